/*
 * Inserts one dailydata row from the given type, date parts, client, memo, amount and quantity,
 * filling the remaining columns with fixed values.
 */
package com.calridex.bookbillmanager.reports;

import android.content.ContentValues;

import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.database.Database;

/** Test data: one dailydata row in the form Add entry stores (day "dd", month "MMM", year "yyyy"). */
class Rows {
    /**
     * The amount goes into both mAmount and iproducttotalamount, with a fixed rate of 10 and the
     * BookMarks false constant; the result is insert's row id, which SQLiteDatabase gives as -1
     * when the insert fails.
     */
    static long add(Database helper, String type, String day, String month, String year, String client,
                    String memo, String amount, String qty) {
        ContentValues values = new ContentValues();
        values.put("mType", type);
        values.put("mDate", day);
        values.put("mMonth", month);
        values.put("mYear", year);
        values.put("mAccount", "Cash");
        values.put("mCategory", "Sales");
        values.put("mAmount", amount);
        values.put("mclientfullname", client);
        values.put("mMemo", memo);
        values.put("BookMarks", Constant.str_BookMarks_False);
        values.put("iproductname", "Rice");
        values.put("iproductqty", qty);
        values.put("iproductrate", "10");
        values.put("iproducttotalamount", amount);
        return helper.getWritableDatabase().insert("dailydata", null, values);
    }
}
