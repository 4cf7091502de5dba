/*
 * Stores payment reminders in one SQLite table and maps each row to and from an InsertBean. Writes
 * copy the bean's fields into ContentValues and pass both date fields through
 * SharedObjects.convertDateForInsert. Every read turns each cursor row into a new bean, sending
 * the stored dates back through SharedObjects.convertDateForDisplay. Reads filter by id, by exact
 * date, by a date fragment, by a date range or by payment type, and getTotalAmount sums amounts
 * for one payment type. No connection is kept in a field: each method asks the helper for a
 * database itself, so calls need no particular order.
 */
package com.calridex.bookbillmanager.reminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calridex.bookbillmanager.reminder.utils.SharedObjects;

import java.util.ArrayList;

/**
 * The helper creates the file and table on first access. Its only instance state is what
 * SQLiteOpenHelper keeps, so one instance can serve all the methods below.
 */
public class DBHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "PaymentReminder";

    // Payment table name
    private static final String TABLE_PAYMENT = "tblPayment";

    // Payment Table Columns names
    private static final String KEY_ID = "id";
    /**
     * These column names are used by the CREATE statement, by every ContentValues write and by
     * every getColumnIndex lookup. A rename here changes all three together, but an existing table
     * keeps its old columns until onUpgrade runs.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_AMOUNT_TYPE = "amount_type";
    private static final String KEY_COMPANY = "company";
    /**
     * The date column is the one that getPaymentByToday and getPaymentByDate filter on, and the
     * one most list queries sort by. Sorting and comparison act on the stored value, so they
     * follow the form convertDateForInsert produces.
     */
    private static final String KEY_DATE = "date";
    private static final String KEY_REMINDER_DATE = "reminder_date";
    private static final String KEY_REMINDER_TIME = "reminder_time";
    private static final String KEY_PAYMENT_TYPE = "payment_type";

    /**
     * No file is opened here. The first getWritableDatabase or getReadableDatabase call creates or
     * opens the file and runs onCreate or onUpgrade as needed.
     */
    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file has no schema yet. A freshly upgraded database also
        // arrives here through onUpgrade.
        db.execSQL(CREATE_TABLE_PAYMENT);
    }

    /**
     * The id uses AUTOINCREMENT, so ids of deleted rows are not handed out again. Amount is TEXT,
     * which is why getTotalAmount parses it. The DATE columns get SQLite's numeric affinity, so
     * values that are not numbers stay as the text written.
     */
    public static String CREATE_TABLE_PAYMENT = "CREATE TABLE " + TABLE_PAYMENT + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NAME + " TEXT," + KEY_MOBILE + " TEXT," + KEY_EMAIL + " TEXT,"
            + KEY_AMOUNT + " TEXT," + KEY_AMOUNT_TYPE + " TEXT," + KEY_COMPANY + " TEXT," + KEY_DATE + " DATE,"
            + KEY_REMINDER_DATE + " DATE," + KEY_REMINDER_TIME + " TEXT," + KEY_PAYMENT_TYPE + " TEXT" + ")";

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped with all its rows before being recreated. An upgrade therefore
        // loses every stored payment.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAYMENT);

        onCreate(db);
    }

    /**
     * Inserts a new row without an id, leaving the id to the column's AUTOINCREMENT, and returns
     * the new row id narrowed to int. SQLiteDatabase.insert returns -1 when the row could not be
     * inserted, so callers can test for -1.
     */
    public int addPayment(InsertBean bean) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_NAME, bean.getName());
        contentValues.put(KEY_MOBILE, bean.getMobile());
        contentValues.put(KEY_EMAIL, bean.getEmail());
        contentValues.put(KEY_AMOUNT, bean.getAmount());
        contentValues.put(KEY_AMOUNT_TYPE, bean.getAmountType());
        contentValues.put(KEY_COMPANY, bean.getCompany());
        contentValues.put(KEY_REMINDER_TIME, bean.getReminderTime());

        // When a date conversion throws, its key is never put. The insert then stores NULL in that
        // column while the rest of the row is still written.
        try {
            contentValues.put(KEY_DATE, SharedObjects.convertDateForInsert(bean.getDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            contentValues.put(KEY_REMINDER_DATE, SharedObjects.convertDateForInsert(bean.getReminderDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        contentValues.put(KEY_PAYMENT_TYPE, bean.getPaymentType());

        // The handle is closed right after the insert. The logged value is the row id, or -1 on
        // failure.
        long i = sqLiteDatabase.insert(TABLE_PAYMENT, null, contentValues);
        sqLiteDatabase.close();
        Log.e("Insert :", "" + i);
        sqLiteDatabase.close();
        return (int) i;
    }

    /**
     * Rewrites every column of the row whose id equals bean.getId() and returns the number of rows
     * changed. The result is 0 when no row has that id, and never more than 1 because id is the
     * primary key.
     */
    public int updatePayment(InsertBean bean) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_NAME, bean.getName());
        contentValues.put(KEY_MOBILE, bean.getMobile());
        contentValues.put(KEY_EMAIL, bean.getEmail());
        contentValues.put(KEY_AMOUNT, bean.getAmount());
        contentValues.put(KEY_AMOUNT_TYPE, bean.getAmountType());
        contentValues.put(KEY_COMPANY, bean.getCompany());
        contentValues.put(KEY_REMINDER_TIME, bean.getReminderTime());

        // When a date conversion throws here, that key is absent from the update. The row then
        // keeps its previous date instead of getting NULL, which differs from addPayment.
        try {
            contentValues.put(KEY_DATE, SharedObjects.convertDateForInsert(bean.getDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            contentValues.put(KEY_REMINDER_DATE, SharedObjects.convertDateForInsert(bean.getReminderDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        contentValues.put(KEY_PAYMENT_TYPE, bean.getPaymentType());

        // The id is concatenated into the WHERE clause as a number, not bound as an argument.
        int i = sqLiteDatabase.update(TABLE_PAYMENT, contentValues, KEY_ID + " = " + bean.getId(), null);

        sqLiteDatabase.close();
        return i;
    }

    /**
     * Returns a bean filled from the row with the given id. An id of -1 returns an empty bean
     * without touching the database, and an id with no row also returns an empty bean. Callers
     * therefore cannot tell "missing" from "empty" except through the bean's own defaults.
     */
    public InsertBean getSinglePayment(int id) {

        InsertBean bean = new InsertBean();
        String selectQuery = "";
        if (id != -1) {
            selectQuery = "SELECT * FROM " + TABLE_PAYMENT + " WHERE " + KEY_ID + " = " + id;
        } else {
            return bean;
        }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // A zero count skips the mapping entirely, so the bean stays as constructed.
        if (cursor != null && cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {

                // Because id is the primary key, this loop runs at most once.
                do {
                    bean.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                    bean.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                    bean.setMobile(cursor.getString(cursor.getColumnIndex(KEY_MOBILE)));
                    bean.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
                    bean.setAmount(cursor.getString(cursor.getColumnIndex(KEY_AMOUNT)));
                    bean.setAmountType(cursor.getString(cursor.getColumnIndex(KEY_AMOUNT_TYPE)));
                    bean.setCompany(cursor.getString(cursor.getColumnIndex(KEY_COMPANY)));
                    bean.setReminderTime(cursor.getString(cursor.getColumnIndex(KEY_REMINDER_TIME)));
                    // Any exception from reading, logging or converting a date is caught and
                    // printed. Only that date field stays unset, and the bean's remaining fields
                    // are still filled.
                    try {
                        String date = cursor.getString(cursor.getColumnIndex(KEY_DATE));
                        Log.e("Date DB ", date);
                        bean.setDate(SharedObjects.convertDateForDisplay(date));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String reminderDate = cursor.getString(cursor.getColumnIndex(KEY_REMINDER_DATE));
                        Log.e("Reminder Date DB ", reminderDate);
                        bean.setReminderDate(SharedObjects.convertDateForDisplay(reminderDate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bean.setPaymentType(cursor.getString(cursor.getColumnIndex(KEY_PAYMENT_TYPE)));
                }
                while (cursor.moveToNext());
            }
        }
        cursor.close();
        return bean;
    }

    // Getting All Payments
    public ArrayList<InsertBean> getPayments() {
        // Returns every stored payment, ordered ascending by the stored date text. An empty table
        // gives an empty list, never null.
        ArrayList<InsertBean> paymentList = new ArrayList<InsertBean>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_PAYMENT + " ORDER BY "
                + KEY_DATE + " ASC";

        // A writable handle is requested even though this method only reads. That call also
        // creates the database if it does not yet exist.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {
                do {
                    InsertBean product = new InsertBean();

                    product.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                    product.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                    product.setMobile(cursor.getString(cursor.getColumnIndex(KEY_MOBILE)));
                    product.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
                    product.setAmount(cursor.getString(cursor.getColumnIndex(KEY_AMOUNT)));
                    product.setAmountType(cursor.getString(cursor.getColumnIndex(KEY_AMOUNT_TYPE)));
                    product.setCompany(cursor.getString(cursor.getColumnIndex(KEY_COMPANY)));
                    product.setReminderTime(cursor.getString(cursor.getColumnIndex(KEY_REMINDER_TIME)));
                    try {
                        String date = cursor.getString(cursor.getColumnIndex(KEY_DATE));
                        Log.e("Date DB ", date);
                        product.setDate(SharedObjects.convertDateForDisplay(date));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String reminderDate = cursor.getString(cursor.getColumnIndex(KEY_REMINDER_DATE));
                        Log.e("Reminder Date DB ", reminderDate);
                        product.setReminderDate(SharedObjects.convertDateForDisplay(reminderDate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    product.setPaymentType(cursor.getString(cursor.getColumnIndex(KEY_PAYMENT_TYPE)));
                    paymentList.add(product);
                }
                while (cursor.moveToNext());
            }
        }
        // return payment list
        cursor.close();
        return paymentList;
    }

    // Getting payments on an exact date, or by a date fragment (month-year prefix or substring)
    public ArrayList<InsertBean> getPaymentByToday(String today, boolean isExactDate) {
        // Selects payments in one of three modes. With isExactDate the date must equal today
        // exactly. Otherwise, if today contains a dash, the first two dash-separated parts form a
        // LIKE pattern. Failing both, today is matched as a substring anywhere in the date.
        ArrayList<InsertBean> paymentList = new ArrayList<InsertBean>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "";
        String[] selectionArgs;

        if (isExactDate) {
            selectQuery = "SELECT * FROM " + TABLE_PAYMENT + " WHERE " + KEY_DATE +
                    " = ?" + " ORDER BY " + KEY_DATE + " ASC";
            selectionArgs = new String[]{today};
        } else if (today.contains("-")) {
            String[] monthYearArr = today.split("-");
            selectQuery = "SELECT * FROM " + TABLE_PAYMENT + " WHERE " + KEY_DATE +
                    " LIKE ? ORDER BY "
                    + KEY_DATE + " ASC";
            // For today = "12-05" the pattern becomes "%12-05-%". The trailing dash means a row
            // matches only where "12-05" is followed by another dash in the stored text, not where
            // it ends the value.
            selectionArgs = new String[]{"%" + monthYearArr[0] + "-" + monthYearArr[1] + "-%"};
            Log.e("Query ", selectQuery);
        } else {
            selectQuery = "SELECT * FROM " + TABLE_PAYMENT + " WHERE " + KEY_DATE +
                    " LIKE ? ORDER BY " + KEY_DATE + " ASC";
            // For today = "05" the pattern is "%05%", which matches "05" anywhere in the stored
            // date.
            selectionArgs = new String[]{"%" + today + "%"};
            Log.e("Query ", selectQuery);
        }
        // The wildcards live inside the bound argument rather than the SQL text. LIKE still treats
        // them as wildcards, and the user text never becomes part of the statement.
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        Log.e("Count ", cursor.getCount() + "");
        if (cursor != null && cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {
                do {

                    InsertBean bean = new InsertBean();
                    bean.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                    bean.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                    bean.setMobile(cursor.getString(cursor.getColumnIndex(KEY_MOBILE)));
                    bean.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
                    bean.setAmount(cursor.getString(cursor.getColumnIndex(KEY_AMOUNT)));
                    bean.setAmountType(cursor.getString(cursor.getColumnIndex(KEY_AMOUNT_TYPE)));
                    bean.setCompany(cursor.getString(cursor.getColumnIndex(KEY_COMPANY)));
                    bean.setReminderTime(cursor.getString(cursor.getColumnIndex(KEY_REMINDER_TIME)));

                    try {
                        String date = cursor.getString(cursor.getColumnIndex(KEY_DATE));
                        Log.e("Date DB ", date);
                        bean.setDate(SharedObjects.convertDateForDisplay(date));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String reminderDate = cursor.getString(cursor.getColumnIndex(KEY_REMINDER_DATE));
                        Log.e("Reminder Date DB ", reminderDate);
                        bean.setReminderDate(SharedObjects.convertDateForDisplay(reminderDate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bean.setPaymentType(cursor.getString(cursor.getColumnIndex(KEY_PAYMENT_TYPE)));

                    paymentList.add(bean);
                }
                while (cursor.moveToNext());
            }
        }
        // return payment list
        cursor.close();
        return paymentList;
    }

    // Getting payments between two dates
    public ArrayList<InsertBean> getPaymentByDate(String startDate, String endDate) {
        // Returns payments whose stored date lies between startDate and endDate, both ends
        // included. Both bounds must be in the stored form, because the comparison is made on
        // stored values. With no ORDER BY, row order is whatever SQLite returns, and a start
        // greater than the end gives an empty list.
        ArrayList<InsertBean> paymentList = new ArrayList<InsertBean>();

        Log.e("getPaymentBy start : ", startDate);
        Log.e("getPaymentByDate end : ", endDate);
        String selectQuery = "SELECT * FROM " + TABLE_PAYMENT + " WHERE" + " " + KEY_DATE +
                " BETWEEN ? AND ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{startDate, endDate});

        if (cursor != null && cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {
                do {
                    InsertBean bean = new InsertBean();
                    bean.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                    bean.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                    bean.setMobile(cursor.getString(cursor.getColumnIndex(KEY_MOBILE)));
                    bean.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
                    bean.setAmount(cursor.getString(cursor.getColumnIndex(KEY_AMOUNT)));
                    bean.setAmountType(cursor.getString(cursor.getColumnIndex(KEY_AMOUNT_TYPE)));
                    bean.setCompany(cursor.getString(cursor.getColumnIndex(KEY_COMPANY)));
                    bean.setReminderTime(cursor.getString(cursor.getColumnIndex(KEY_REMINDER_TIME)));
                    try {
                        String date = cursor.getString(cursor.getColumnIndex(KEY_DATE));
                        Log.e("Date DB ", date);
                        bean.setDate(SharedObjects.convertDateForDisplay(date));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String reminderDate = cursor.getString(cursor.getColumnIndex(KEY_REMINDER_DATE));
                        Log.e("Reminder Date DB ", reminderDate);
                        bean.setReminderDate(SharedObjects.convertDateForDisplay(reminderDate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bean.setPaymentType(cursor.getString(cursor.getColumnIndex(KEY_PAYMENT_TYPE)));

                    paymentList.add(bean);
                }
                while (cursor.moveToNext());
            }
        }
        // return payment list
        cursor.close();
        return paymentList;
    }

    /**
     * Deletes the row whose id equals bean.getId(). Nothing signals whether a row was removed, and
     * an unknown id simply deletes nothing.
     */
    public void delete(InsertBean bean) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PAYMENT, KEY_ID + "=" + bean.getId(), null);
        db.close();
    }

    /**
     * Adds up the amount of every row with the given payment type and returns the total as a
     * decimal string. For example, amounts "100" and "250" give "350", and no matching rows gives
     * "0". An amount that Integer.parseInt rejects, such as "12.5" or NULL, throws
     * NumberFormatException out of this method.
     */
    public String getTotalAmount(String paymentType) {

        String amount = "";
        int totalAmount = 0;
        String selectQuery = "SELECT " + KEY_AMOUNT + " FROM " + TABLE_PAYMENT + " WHERE "
                + KEY_PAYMENT_TYPE + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{paymentType});

        try {
        // Both the zero-count case and a failed moveToFirst fall to the else branch, so callers
        // always get "0" rather than an empty string.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                int amountInt = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_AMOUNT))) + 0;
                totalAmount += amountInt;
            }
            while (cursor.moveToNext());
            amount = String.valueOf(totalAmount);
            Log.e("getTotalPaidAmount", "" + totalAmount);
        } else {
            amount = String.valueOf(0);
            Log.e("getTotalPaidAmount", "" + 0);
        }
        } finally {
            // The finally block closes the cursor even when parsing an amount throws, so a bad row
            // cannot leave the cursor open.
            cursor.close();
        }
        return amount;
    }

    /**
     * Returns payments whose payment_type equals the argument exactly, ordered ascending by stored
     * date. The match is an equality test, so case and spacing must match what was written.
     */
    public ArrayList<InsertBean> getPaymentsByType(String paymentType) {
        ArrayList<InsertBean> paymentList = new ArrayList<InsertBean>();

        String selectQuery = "SELECT * FROM " + TABLE_PAYMENT + " WHERE "
                + KEY_PAYMENT_TYPE + " = ? ORDER BY "
                + KEY_DATE + " ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{paymentType});

        if (cursor != null && cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {
                do {
                    InsertBean bean = new InsertBean();
                    bean.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                    bean.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                    bean.setMobile(cursor.getString(cursor.getColumnIndex(KEY_MOBILE)));
                    bean.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
                    bean.setAmount(cursor.getString(cursor.getColumnIndex(KEY_AMOUNT)));
                    bean.setAmountType(cursor.getString(cursor.getColumnIndex(KEY_AMOUNT_TYPE)));
                    bean.setCompany(cursor.getString(cursor.getColumnIndex(KEY_COMPANY)));
                    bean.setReminderTime(cursor.getString(cursor.getColumnIndex(KEY_REMINDER_TIME)));
                    try {
                        String date = cursor.getString(cursor.getColumnIndex(KEY_DATE));
                        Log.e("Date DB ", date);
                        bean.setDate(SharedObjects.convertDateForDisplay(date));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String reminderDate = cursor.getString(cursor.getColumnIndex(KEY_REMINDER_DATE));
                        Log.e("Reminder Date DB ", reminderDate);
                        bean.setReminderDate(SharedObjects.convertDateForDisplay(reminderDate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bean.setPaymentType(cursor.getString(cursor.getColumnIndex(KEY_PAYMENT_TYPE)));

                    paymentList.add(bean);
                }
                while (cursor.moveToNext());
            }
        }
        // return payment list
        cursor.close();
        return paymentList;
    }

    // Get Count
    public int getCount() {
        // The count is taken by fetching every row and reading the cursor's row count, so an empty
        // table returns 0.
        String countQuery = "SELECT * FROM " + TABLE_PAYMENT;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Reports whether a row with this id exists. The id arrives as text, but the comparison with
     * the INTEGER primary key applies numeric affinity to it, so "5" finds row 5.
     */
    public boolean isExist(String id) {

        boolean exist;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_PAYMENT + " WHERE "
                + KEY_ID + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{id});
        exist = (cursor.getCount() > 0);
        cursor.close();
        db.close();
        return exist;
    }
}
