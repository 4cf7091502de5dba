/*
 * Shows a splash screen while it prepares storage and the local database, then sends the user to
 * the next screen after a delay. On creation it opens one writable database that all methods
 * share, creates the export folders under Downloads, and seeds default accounts and categories
 * when the category table is empty. In debuggable builds it also copies the database file to
 * external storage. A timer then checks for a company record and the stored password settings to
 * choose between the home screen, the passcode screen and the business-info screen. onDestroy
 * cancels the pending timer and closes the shared database, so every query must run before this
 * screen finishes.
 */
package com.calridex.bookbillmanager.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;

import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.database.Database;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class Activity_Splash extends Activity {

    /****** Object declaration ************/
    Activity_Splash obj_Splash;
    /*********  Session Manager***/
    SessionManager sessionManager; //Store UserLogin session
    /********Database****/
    Database helper;
    /**
     * Writable handle opened once in onCreate and used by the seeding methods and the timer's
     * lookup; onDestroy closes it.
     */
    SQLiteDatabase database;

    /**
     * Default account names, filled only when seeding; addAccountInDatabase inserts them in list
     * order.
     */
    ArrayList<String> list_AccountDefault;

    /**
     * Default category names for each type; each list starts with the same "+ Add More" entry,
     * which is stored as an ordinary row with its type.
     */
    ArrayList<String> list_CategoryDefaultExpenses;
    ArrayList<String> list_CategoryDefaultIncome;

    /**
     * Held so onDestroy can cancel the routing task if the screen is destroyed before the 4000 ms
     * delay ends.
     */
    Timer openingTimer;

    //variable for Filewriting
    String directory_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) .toString() + File.separator + ".BillBookManager/ExcelDataForPc";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        /*************************************************
         * Initialization of Data
         ****************/
        obj_Splash = Activity_Splash.this;
        // Holds the password settings that checkforPassword reads when the timer fires.
        sessionManager = new SessionManager(obj_Splash);
        Uttils.changeStatusbar(obj_Splash);
        /**************************
         * DataBase
         ***************************************/
        helper = new Database(obj_Splash);
        // Opened before any seeding or lookup, because getDefultData and the timer task both use
        // this handle.
        database = helper.getWritableDatabase();

        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!file.exists()) {
            file.mkdirs();

        }

        // A folder named by Constant.FILE_NAME directly under Downloads, created as a directory
        // rather than a file.
        File file2 = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)) +File.separator+ Constant.FILE_NAME);
        if (!file2.exists()) {
            file2.mkdirs();
        }


        // directory_path nests two folders under Downloads, and mkdirs creates both in one call.
        File mediaStorageDirectory = new File(directory_path);
        if (!mediaStorageDirectory.exists()) {
            mediaStorageDirectory.mkdirs();

        }
        // Seeding runs on the main thread before the timer is scheduled, so the defaults exist
        // before any later screen reads them.
        getDefultData();
        // This only schedules work and onCreate continues at once, so copyDatabase below still
        // runs well before routing.
        startMainScreen();



        copyDatabase(Activity_Splash.this,"BillBookManager.db");
    }

    /**
     * Builds the three default lists and starts the insert chain: accounts first, then categories
     * through addAccountInDatabase. It is called only when the category table is empty.
     */
    private void addDefaultData() {

        list_AccountDefault = new ArrayList<>();
        list_AccountDefault.add("+ Add More");
        list_AccountDefault.add("Cash");
        list_AccountDefault.add("Accounts");
        list_AccountDefault.add("Card");
        list_AccountDefault.add("Credit Card");

        list_CategoryDefaultExpenses = new ArrayList<>();
        list_CategoryDefaultExpenses.add("+ Add More");
        list_CategoryDefaultExpenses.add("Food");
        list_CategoryDefaultExpenses.add("Social Life");
        list_CategoryDefaultExpenses.add("Self-development");
        list_CategoryDefaultExpenses.add("Transportation");
        list_CategoryDefaultExpenses.add("Gift");
        list_CategoryDefaultExpenses.add("Beauty");
        list_CategoryDefaultExpenses.add("Health");
        list_CategoryDefaultExpenses.add("Household");
        list_CategoryDefaultExpenses.add("Education");
        list_CategoryDefaultExpenses.add("Other");
        list_CategoryDefaultExpenses.add("Rent");


        list_CategoryDefaultIncome=new ArrayList<>();
        list_CategoryDefaultIncome.add("+ Add More");
        list_CategoryDefaultIncome.add("Allowance");
        list_CategoryDefaultIncome.add("Salary");
        list_CategoryDefaultIncome.add("Profit");
        list_CategoryDefaultIncome.add("Cash");
        list_CategoryDefaultIncome.add("Bonus");
        list_CategoryDefaultIncome.add("Other");

        addAccountInDatabase();


    }

    /**
     * Inserts one account row per name, which on a fresh table adds 5 rows: "+ Add More", Cash,
     * Accounts, Card and Credit Card. It then hands off to addCategotyInDatabase so that
     * categories are seeded in the same pass.
     */
    private void addAccountInDatabase() {
        for (int i = 0; i < list_AccountDefault.size(); i++) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("account",list_AccountDefault.get(i));
            long rowId = database.insert("account", null, contentValues);
            // SQLiteDatabase.insert returns the new row ID, or -1 on error; either outcome is only
            // logged and the loop moves on to the next name.
            if (rowId > 0) {
                Timber.tag("Database").e("Success");

            }else{
                Timber.tag("Database").e("Failure");
            }
        }

        addCategotyInDatabase();


    }
    /**
     * Debug aid that copies the named database file byte for byte into DB_DEBUG on external
     * storage, overwriting any earlier copy. It does nothing in builds without the debuggable flag
     * or when the database file does not exist yet.
     */
    public static void copyDatabase(Context ctx, String dbName) {
        if ((ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        FileOutputStream fos = null;
        // getDatabasePath resolves the app's private path for the name; the file may not exist
        // yet, hence the check below.
        String dbPath = ctx.getDatabasePath(dbName).getPath();
        File test= new File(dbPath);
        Timber.tag("testing").d(" testing db path " + dbPath);
        Timber.tag("testing").d(" testing db exist " + test.exists());

        if (test.exists()) {

            try {
                // Fixed absolute path; mkdir creates only this last folder, not its parents.
                File sd = new File("/mnt/sdcard/DB_DEBUG");
                if (!sd.exists()) {
                    sd.mkdir();
                }
                // Copy the database
                String backupDbPath = sd.getAbsolutePath() + "/" + dbName;
                fos = new FileOutputStream(backupDbPath);
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(dbPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copies in 1024-byte chunks, and read returns -1 at end of file, which ends the
                // loop. A 2500-byte file takes three writes: 1024, 1024 and 452.
                byte[] buf = new byte[1024];
                int i;
                try {

                    while ((i = fis.read(buf)) > 0) {
                        fos.write(buf, 0, i);

                    }
                    fos.flush();
                    // The streams are closed here on success; the finally block closes fos again,
                    // which has no effect on an already closed stream.
                    try {
                        fos.close();
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Inserts each expense name tagged with Constant.str_TYPE_EXPENSES, then each income name
     * tagged with Constant.str_TYPE_INCOME, all into the same category table. Fresh seeding adds
     * 12 expense rows and 7 income rows, 19 in all. Names such as "Other" and "+ Add More" appear
     * under both types and are kept apart only by mType.
     */
    private void addCategotyInDatabase() {

        for (int i=0;i<list_CategoryDefaultExpenses.size();i++){
            ContentValues contentValues = new ContentValues();
            contentValues.put("mcategory",list_CategoryDefaultExpenses.get(i));
            contentValues.put("mType",Constant.str_TYPE_EXPENSES);
            long rowId = database.insert("category", null, contentValues);
            if (rowId > 0) {
                Timber.tag("Database").e("Success");
            }else{
                Timber.tag("Database").e("Failure");
            }

        }

        for (int i=0;i<list_CategoryDefaultIncome.size();i++) {
            ContentValues contentValues=new ContentValues();
            contentValues.put("mcategory",list_CategoryDefaultIncome.get(i));
            contentValues.put("mType",Constant.str_TYPE_INCOME);
            long rowId = database.insert("category", null, contentValues);
            if (rowId > 0) {
                Timber.tag("Database").e("Success");
            }else{
                Timber.tag("Database").e("Failure");
            }

        }


    }

    /**
     * Decides whether to seed by counting category rows. Any row at all means the defaults are
     * already present, and each row's second column is logged; an empty table triggers
     * addDefaultData. Accounts are seeded in that same call, so the account table is never checked
     * on its own.
     */
    private void getDefultData() {
        try {
            Cursor cur = database.rawQuery("SELECT * FROM category", null);
            try {
                if (cur.getCount() > 0) {
                    if (cur.moveToFirst()) {
                        cur.moveToFirst();
                        while (!cur.isAfterLast()) {
                            Timber.tag("Database").e("DataAlreadyHas");
                            // Index 1 is the second column returned by SELECT *.
                            Timber.tag("Category").e(cur.getString(1));


                            cur.moveToNext();
                        }
                        cur.close();
                    }
                } else {
                    Timber.tag("Database").e("NoData");
                    addDefaultData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the cursor on every path; closing a cursor that was already closed above
                // has no further effect.
                cur.close();
            }
        }catch (Exception ex){
            // Also catches a failure of the query itself, for example when the table is missing.
            ex.printStackTrace();
        }
    }

    /**
     * Schedules a single routing task 4000 ms after onCreate; it runs on the Timer's own
     * background thread, not the main thread.
     */
    private void startMainScreen() {

        openingTimer = new Timer();
        openingTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                // If no companydata row has cnumber equal to the literal 'first', the user is sent
                // to Activity_Bussiness_Info. The row is counted before routing finishes this
                // screen, whose onDestroy closes the database.
                String
                        selectQuery = "SELECT * FROM " + "companydata" + " WHERE " + "cnumber" + " = '" + "first" + "'";


                Cursor cursor1 = database.rawQuery(selectQuery, null);
                int count = cursor1.getCount();
                cursor1.close();

                // The screen chosen by password is started first, so Activity_Bussiness_Info may
                // be started after it.
                checkforPassword();
                if (count == 0) {

                    Intent intent = new Intent(Activity_Splash.this, Activity_Bussiness_Info.class);
                    startActivity(intent);

                }

            }
        }, 4000);
    }

    /**
     * Routes by the stored password settings. With no password (null or empty) it goes straight to
     * Activity_Home. With a password and the option equal to Constant.str_Passcode_ON it goes to
     * Activity_Passcode. With any other option it waits a further 4000 ms and then opens
     * Activity_Home, which is about 8000 ms after onCreate: 4000 ms for the first timer plus 4000
     * ms for this one.
     */
    private void checkforPassword() {
        final String str_UserPassword=sessionManager.getKEY_UserPassword();
        final String str_UserPasswordOption=sessionManager.getKEY_UserPasswordOption();

        Timber.tag("Password").e(str_UserPasswordOption);

        if (str_UserPassword== null || str_UserPassword.equals("")){

            try {
                Intent intent = new Intent(obj_Splash, Activity_Home.class);
                // CLEAR_TOP removes the activities above an existing instance of the target from
                // the task, and NO_ANIMATION suppresses the transition.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing the splash leads to onDestroy, which closes the shared database.
                obj_Splash.finish();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }else{

            if (str_UserPasswordOption.equals(Constant.str_Passcode_ON)) {
                try {
                    Intent intent = new Intent(obj_Splash, Activity_Passcode.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    obj_Splash.finish();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            else{

                try {
                    // A separate Timer that is not stored in openingTimer, while onDestroy cancels
                    // only openingTimer.
                    Timer opening = new Timer();
                    opening.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            Intent intent = new Intent(obj_Splash, Activity_Home.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            obj_Splash.finish();
                        }
                    }, 4000);


                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }

        }

    }







    /**
     * Cancelling the routing task before it runs means a splash closed within the first 4000 ms
     * starts no further screen. The isOpen check keeps close from running on a handle that is
     * already closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (openingTimer != null) {
            openingTimer.cancel();
        }
        if (database.isOpen()){
            Timber.e("inDestroy");
            database.close();
        }

    }
}
