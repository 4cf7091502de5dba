/*
 * Test helpers that write product and entry rows straight into the app's SQLite database and read
 * single values back. Every call opens the database through a new Database helper, so rows written
 * here are seen by the screens under test and by value. pickFromLookUp clicks a row in the list
 * inside the most recently shown popup window.
 */
package com.calridex.bookbillmanager.entries;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calridex.bookbillmanager.database.Database;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Rows the entry screens read, written the way the app's other screens write them. */
final class EntriesData {

    static SQLiteDatabase db() {
        return new Database(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static long product(String name, String rate, String gst, String stock) {
        ContentValues v = new ContentValues();
        v.put("proproduct", "product");
        v.put("proname", name);
        // procode is the name in upper case, so Pen gets PEN.
        v.put("procode", name.toUpperCase());
        v.put("prorate", rate);
        v.put("progst", gst);
        v.put("prototalqty", stock);
        // Returns the new row id, or -1 if the insert fails, as SQLiteDatabase.insert does.
        return db().insert("productdata", null, v);
    }

    /** A saved entry dated 05-Mar-2024; product, qty and rate may be null. */
    static long entry(String type, String category, String account, String client, String amount,
                      String product, String qty, String rate, String bookmark) {
        ContentValues v = new ContentValues();
        v.put("mType", type);
        v.put("mDate", "05");
        v.put("mMonth", "Mar");
        v.put("mYear", "2024");
        v.put("mTime", "10:00 AM");
        v.put("mCategory", category);
        v.put("mAccount", account);
        v.put("mAmount", amount);
        v.put("mclientfullname", client);
        v.put("mMemo", "7");
        v.put("UserId", "1");
        v.put("BookMarks", bookmark);
        v.put("mReminderdate", "20240305");
        v.put("iproductname", product);
        v.put("iproductqty", qty);
        v.put("iproductrate", rate);
        // GST is fixed at 18 for every seeded entry, whatever product is given.
        v.put("iproductgst", "18");
        v.put("mdiscount", "");
        return db().insert("dailydata", null, v);
    }

    static String value(String sql, String... args) {
        Cursor c = db().rawQuery(sql, args);
        try {
            // Only the first column of the first row is read; no row gives null.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            // Closed in finally so the cursor is released even if reading throws.
            c.close();
        }
    }

    /** Taps a row of the look-up list the screen showed last. */
    static void pickFromLookUp(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // The row view is built from the adapter rather than found among the list's children.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    /**
     * Private so the helpers are used only statically.
     */
    private EntriesData() {
    }
}
