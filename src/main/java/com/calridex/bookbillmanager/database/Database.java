/*
 * Defines and manages the schema of the app's SQLite file through SQLiteOpenHelper. Nine tables
 * are created: company, product, daily entries, category, account, images, customer, currency and
 * passcode. onCreate runs every create statement the first time the file is made. onUpgrade drops
 * all nine tables and then calls onCreate, so raising the version number wipes every stored row.
 * Most columns are text, including rates, quantities and amounts, so the database itself sorts and
 * compares them as strings.
 */
package com.calridex.bookbillmanager.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {

    /**
     * Changing this name makes the helper open a different, empty database file.
     */
    public static final String DATABASE_NAME = "BillBookManager.db";

    public static final String TABLE_COMPANY_Data = "companydata";

    public static final String TABLE_PRODUCT_Data = "productdata";

    public static final String TABLE_DAILY_Data = "dailydata";

    public static final String TABLE_CUSTOMER_Data = "customerdata";

    public static final String TABLE_CATEGORY = "category";
    public static final String TABLE_ACCOUNT = "account";

    public static final String TABLE_REPEAT = "repeat";

    public static final String TABLE_CURRENCY = "currency";

    private SQLiteDatabase database;

    /**
     * Phone, zip, account and IFSC columns are text, so leading zeros are kept.
     */
    public static final String COMPANY_DATA_CREATE = "create table "
            + TABLE_COMPANY_Data
            + "(CId integer primary key autoincrement , cnumber text, cobusinessname text,"
            + "coaddress1 text,coaddress2 text,cocity text, costate text, cozipcode text, cogstno text, comobileno text, copanno text,"
            + " cobankname text, cobankbraname text, coacnumber text, cobankifsc text);";

    /**
     * Rates and quantities stored as text sort lexically, so "10" comes before "9"; numbers must
     * be parsed before doing arithmetic on them.
     */
    public static final String PRODUCT_DATA_CREATE = "create table "
            + TABLE_PRODUCT_Data
            + "(proId integer primary key autoincrement ,proproduct text, proname text, procode text , prorate text,"
            + " progst text , prototalqty text, prorecentqty text,  prosellqty text, probuyqty text);";

    /**
     * One row holds both the entry itself (type, split date, amount, client details, reminder) and
     * a single product line with its GST, discount and totals; mMemoImage stores the image bytes
     * inline.
     */
    public static final String DAILY_DATA_CREATE = "create table "
            + TABLE_DAILY_Data
            + "(Id integer primary key autoincrement, mType text, mDate text, mMonth text, mYear text, mTime text,"
            + "mAccount text,mCategory text,mAmount text,mclientfullname text," +
            "mMemo text,UserId text,mMemoImage BLOB,BookMarks text,mAddress text," +
            "mNumber text,mCity text,mState text,mGstno text,mReminderdate text,mRemindertime text," +
            "iproductname text,iproductcode text,iproductqty text,iproductrate text,iproductgst text," +
            "iproductamount text,iproductgstamount text,iproducttotalamount text," +
            "mdiscount text,mdiscountamount text,mafterdiscountamount text);";

    public static final String CATEGORY_DATA_CREATE = "create table "
            + TABLE_CATEGORY
            + "(Id integer primary key autoincrement, mcategory text, mType text);";

    // create accounts table
    public static final String ACCOUNT_DATA_CREATE = "create table "
            + TABLE_ACCOUNT
            + "(Id integer primary key autoincrement, account text);";

    /**
     * This table name is written as a literal here and again in onUpgrade, and the two must match
     * for the drop to work.
     */
    public static final String CREATE_IMAGES_TABLE = "CREATE TABLE ImagesTable " +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "image BLOB NOT NULL " +
            ");";

    public static final String CUSTOMER_DATA_CREATE = "create table "
            + TABLE_CUSTOMER_Data
            + "(cusId integer primary key autoincrement ,custcustomer text, custname text, custmno text , custaddress text"
            + ", custcity text , custstate text, custgst text);";

    /**
     * The literal "currency" must stay equal to TABLE_CURRENCY and to the name used in the drop in
     * onUpgrade.
     */
    public static final String CREATE_CURRENCY_TABLE = "create table " +
            "currency" + "(id " + "integer primary key " +
            "autoincrement, countryName text," +
            "currencyName text," +
            "currencyCode text," +
            "currencySymbol text);";

    // create passcode table
    public static final String PASSCODE_DATA_CREATE = "create table "
            + "passcode"
            + "(Id integer primary key autoincrement, mpasscode text, UserId text, mpasscodeOption text);";

    //constructor
    public Database(Context context) {
        // Version 2: opening a file with a lower stored version runs onUpgrade, which erases all
        // data.
        super(context, DATABASE_NAME, null, 2);

    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only on a fresh file; each plain create statement would fail if its table already
        // existed.
        database.execSQL(COMPANY_DATA_CREATE);
        database.execSQL(PRODUCT_DATA_CREATE);
        database.execSQL(DAILY_DATA_CREATE);
        database.execSQL(CATEGORY_DATA_CREATE);
        database.execSQL(ACCOUNT_DATA_CREATE);
        database.execSQL(CREATE_IMAGES_TABLE);
        database.execSQL(CUSTOMER_DATA_CREATE);
        database.execSQL(CREATE_CURRENCY_TABLE);
        database.execSQL(PASSCODE_DATA_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the upgrade succeed even when an older file lacks some of these tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMPANY_Data);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCT_Data);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DAILY_Data);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNT);
        db.execSQL("DROP TABLE IF EXISTS " + "ImagesTable");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CUSTOMER_Data);
        db.execSQL("DROP TABLE IF EXISTS " + "currency");
        db.execSQL("DROP TABLE IF EXISTS " + "passcode");
        // Rebuilds the empty schema after the drops, so the new file matches a fresh install.
        onCreate(db);
    }
}
