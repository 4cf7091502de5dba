/*
 * Hosts FragmentClintAllbill for one client key and exports that client's dailydata rows as a PDF
 * by way of a spreadsheet. onCreate opens the database, reads the client key from the launching
 * intent's extras, wires the header buttons and shows the fragment for that key. Tapping the
 * export row zeroes the running totals and starts GeClientAllTransaction. On a worker thread it
 * writes the matching rows into an .xls under Downloads and adds up quantity, income, expense and
 * other amounts in activity fields. Back on the UI thread it hands the file and totals to
 * excel2pdfbill and deletes the .xls.
 */
package com.calridex.bookbillmanager.Clientalltransaction;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Separatebill.excel2pdfbill;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.activity.Activity_Search;
import com.calridex.bookbillmanager.database.Database;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import timber.log.Timber;

/**
 * Activity whose fields also carry the export's shared state. The worker thread fills the totals,
 * their string forms and strBillFileName, and onPostExecute reads them on the UI thread, so
 * changing them while an export runs would alter the PDF's figures.
 */
@SuppressWarnings("ALL")
public class AllTransactionofclint extends FragmentActivity {

      /**
       * Income total minus expense total as text, recomputed after every exported row and passed
       * to excel2pdfbill as the settlement figure.
       */
      private String sattlment;
    RelativeLayout rltv_header;
    LinearLayout llBack, llSearch, ll_TotalExpenses, llallbiltra;
    TextView txt_ThisMonthHeader;
    ImageView iv_Search, iv_header_left, iv_LeftMonth, iv_RightMonth,iv_billalltra;
    Database helper;
    /**
     * Opened once in onCreate and shared by getcompanydata and the export task; onDestroy closes
     * it.
     */
    SQLiteDatabase database;
    SessionManager sessionManager;
 /**
  * str_Id is the client key from the intent's "Id" extra; it selects the fragment's client,
  * filters dailydata by mclientfullname and prefixes the file name. The sum strings are the text
  * forms of the totals handed to excel2pdfbill.
  */
 private  String str_Id,sumofamountstr,sumofexpstr,sumofincomestr,sumoftrasstr;
    // The workbook name the export wrote; its PDF step opens this same file.
    private String strBillFileName;
 /**
  * Request code for the permission calls; nothing in this class assigns it, so it stays at the int
  * default 0.
  */
 int MY_PER;
    /**
     * Set by getcompanydata during an export and passed to the PDF step; when companydata has no
     * matching row it keeps its previous value, null on the first export.
     */
    String mybusinessname;
    /**
     * Scratch lists that the export loop rebuilds with one value per row; the totals live in the
     * int fields below, not in these lists.
     */
    ArrayList<String> exarrray,incomearray,transarrray;
    ArrayList<String> pro_afterdiscamount;

    ArrayList<String> qtyarray;
   /**
    * Running totals, zeroed by the export click and raised once per exported row. sumoqty adds
    * parsed floats, and the compound assignment turns each result back into an int, so quantities
    * 1.5 and 1.5 give 1 and then 2.
    */
   int sumofamount=0,sumoqty=0, sumofincome=0, sumofexp=0, sumoftras=0;
    private String sumoqtystr;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clintalltransa);
        // Any failure during setup is rethrown wrapped in a RuntimeException, so a setup error
        // ends the activity's creation instead of being swallowed.
        try {

            helper = new Database(this);
            database = helper.getWritableDatabase();
            sessionManager = new SessionManager(this);
            // Clears any stored month and year choice so the session starts without a selected
            // period.
            sessionManager.setKEY_UserSelectedMonth("");
            sessionManager.setKEY_UserSelectedYear("");
            Uttils.changeStatusbar(this);
            requestPermissions();

            // idMapping must run before setAction, which attaches listeners to the views it finds;
            // setAction also reads str_Id, which the fragment below needs.
            idMapping();
            setAction();

            // Built with the str_Id that setAction has just read; replace swaps out whatever
            // rltv_contentView currently holds.
            FragmentClintAllbill fragment = new FragmentClintAllbill(str_Id);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_animation_fade_out, R.anim.fragment_animation_fade_in);
            transaction.replace(R.id.rltv_contentView, fragment).commit();

        } catch (OutOfMemoryError e) {
            throw new RuntimeException(e);
        } catch (NullPointerException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (RuntimeException e) {
            throw new RuntimeException(e);
        } catch (Exception e){
            throw  new RuntimeException(e);
        }
    }

    /**
     * The nested checks reduce to one case, because storage that is not granted counts as denied,
     * so the inner early return is skipped. If one of the caught exceptions occurs, control also
     * falls through to the Granted log.
     */
    private void requestPermissions() {
        // The request path is taken whenever storage is not granted;
        // otherwise the method just logs.
        if (ContextCompat.checkSelfPermission(AllTransactionofclint.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            try {
                if ((ContextCompat.checkSelfPermission(AllTransactionofclint.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || ((ContextCompat.checkSelfPermission(AllTransactionofclint.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(AllTransactionofclint.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED))) {
                    if ((ContextCompat.checkSelfPermission(AllTransactionofclint.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) && (ContextCompat.checkSelfPermission(AllTransactionofclint.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED) && (ContextCompat.checkSelfPermission(AllTransactionofclint.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_DENIED)) {
                        return;
                    }
                    Timber.tag("Permissions").e("Denied");
                    requestStoragePermission();
                    return;
                }
            } catch (OutOfMemoryError e){
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e){
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e){
                e.printStackTrace();
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
        Timber.tag("Permissions").e("Granted");
    }


    /**
     * With no rationale to show for any of the three permissions, it asks for storage, camera,
     * accounts and notifications together and returns. When a rationale applies, or the first
     * request throws, control reaches the request for the first three only. Results come back
     * under request code MY_PER.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(AllTransactionofclint.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(AllTransactionofclint.this, Manifest.permission.CAMERA)) {
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(AllTransactionofclint.this, Manifest.permission.GET_ACCOUNTS)) {
        } else {
            try {
                // Request permissions
                ActivityCompat.requestPermissions(AllTransactionofclint.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.GET_ACCOUNTS,Manifest.permission.POST_NOTIFICATIONS}, MY_PER);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ActivityCompat.requestPermissions(AllTransactionofclint.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.GET_ACCOUNTS}, MY_PER);
        Timber.tag("Permissions").e("In Request");
    }

    @SuppressLint("SetTextI18n")
    private void setAction() {
        // Reads the client key before any export can run; without extras str_Id stays null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            try {
                 str_Id = bundle.getString("Id");
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e){
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e){
                e.printStackTrace();
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }


        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens Activity_Search; any failure in starting it is rethrown wrapped in a
                    // RuntimeException.
                    Intent intent = new Intent(AllTransactionofclint.this, Activity_Search.class);
                    startActivity(intent);
                }catch (ActivityNotFoundException e) {
                    throw new RuntimeException(e);
                } catch (NullPointerException e) {
                    throw new RuntimeException(e);
                } catch (OutOfMemoryError e) {
                    throw new RuntimeException(e);
                } catch (RuntimeException e) {
                    throw new RuntimeException(e);
                }catch (Exception e){
                    throw  new RuntimeException(e);
                }
            }
        });

        llallbiltra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zeroes the totals and replaces the scratch lists so each export starts from
                // nothing; otherwise a second export would add onto the first one's totals.
                pro_afterdiscamount =new ArrayList<>();
                pro_afterdiscamount.clear();
                exarrray=new ArrayList<>();
                exarrray.clear();
                qtyarray=new ArrayList<>();
                qtyarray.clear();
                incomearray=new ArrayList<>();
                incomearray.clear();
                transarrray=new ArrayList<>();
                transarrray.clear();
                sumofamount=0;
                sumofincome=0;
                sumofexp=0;
                sumoftras=0;
                sumoqty=0;

                // An AsyncTask instance can run only once, so each click creates a fresh task.
                GeClientAllTransaction exportBillsAsyncTasknew = new GeClientAllTransaction();
                exportBillsAsyncTasknew.execute();

            }
        });

        List<String> list = new ArrayList<String>();
        list.add(Constant.str_VIEW_TYPE_DAILY);
        list.add(Constant.str_VIEW_TYPE_CALENDAR);
        list.add(Constant.str_VIEW_TYPE_WEEKLY);
        list.add(Constant.str_VIEW_TYPE_MONTHLY);

        @SuppressLint({"NonConstantResourceId", "ResourceType"}) ArrayAdapter<String> dataAdapter_Type = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, list);

        iv_header_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                onBackPressed();
            }
        });

    }

    @SuppressLint("ClickableViewAccessibility")
    public void hideSoftKeyboard() {
        // Acts only when a view has focus, since the window token comes from that view.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        }
    }


    private void idMapping() {
        rltv_header = (RelativeLayout) findViewById(R.id.rltv_header);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        iv_header_left = (ImageView) findViewById(R.id.iv_header_left);
        iv_LeftMonth = (ImageView) findViewById(R.id.iv_Left);
        iv_RightMonth = (ImageView) findViewById(R.id.iv_Right);
        iv_Search = (ImageView) findViewById(R.id.iv_Search);
        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        llallbiltra = (LinearLayout) findViewById(R.id.llallbiltra);
        iv_billalltra = (ImageView) findViewById(R.id.iv_billalltra);

        txt_ThisMonthHeader = (TextView) findViewById(R.id.txt_Month);
        ll_TotalExpenses = (LinearLayout) findViewById(R.id.ll_TotalExpenses);
        Uttils.setupFont(AllTransactionofclint.this,txt_ThisMonthHeader,"Roboto-Regular.ttf");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
      // A running export task holds its own reference, so the handle stays open until it ends.
      if(database.isOpen()){
            Timber.e("inDestroyHome");
            database.close();
        }
    }

    /**
     * Called from the export's worker thread. Reads companydata rows whose cnumber is the literal
     * first and keeps column 2 of the last row read in mybusinessname; with no rows it only logs
     * and leaves the field unchanged.
     */
    private void getcompanydata() {



        String myPath2 = "SELECT * FROM " + "companydata" + " WHERE cnumber = '" + "first" + "'";
        Cursor cursor2 = database.rawQuery(myPath2, null);

        if (cursor2.getCount() > 0) {

            cursor2.moveToFirst();

            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {

                mybusinessname = cursor2.getString(2);
                cursor2.moveToNext();
            }
            cursor2.close();
        } else {
            cursor2.close();
            Timber.tag("Database").e("NoData");
        }
    }

    /**
     * The steps run in a fixed order: onPreExecute and onPostExecute on the UI thread, with
     * doInBackground on a worker thread between them. This order is what lets onPostExecute read
     * the strBillFileName and totals that doInBackground wrote.
     */
    public class GeClientAllTransaction extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Taken before the worker thread starts and given back by releaseReference in
            // onPostExecute.
            database.acquireReference();
            Uttils.showProgressDialoug(AllTransactionofclint.this);
        }

        @Override
        public Void doInBackground(Void... voids) {
            WritableWorkbook workbook;
            WritableSheet sheet;
            WritableCellFormat contentCellFormat;
            String myPath2;
            try {

                String mFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                        File.separator + Constant.FILE_NAME;
                File mediaStorageDir = new File(mFolder);

                // Check whether this directory exists
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                // The name is the id followed by the timestamp, so id C1 at 09:41 on 5 March 2024
                // gives C105-03-24 09-41.xls. onPostExecute opens the file by this name.
                strBillFileName = str_Id + getCurrentTimeStamp() + ".xls";
                String folder_main = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                        File.separator + Constant.FILE_NAME + File.separator + Constant.pdfdata;
                File f = new File(folder_main);
                // mkdir creates only one level, so it relies on mkdirs having created the app
                // folder above.
                if (!f.isDirectory()) {
                    f.mkdir();
                }
                File file = new File(f, strBillFileName);
                WorkbookSettings wbSettings = new WorkbookSettings();
                wbSettings.setLocale(new Locale("en", "EN"));
                // The sheet is filled in memory and saved by workbook.write near the end of this
                // method.
                workbook = Workbook.createWorkbook(file, wbSettings);
                WritableFont titleFont = new WritableFont(WritableFont.TIMES, 10);
                titleFont.setBoldStyle(WritableFont.BOLD);
                //Define cell format
                WritableCellFormat titleCellFormat = new WritableCellFormat(titleFont);
                titleCellFormat.setAlignment(Alignment.CENTRE);

                WritableCellFormat headerCellFormat = new WritableCellFormat(titleFont);
                headerCellFormat.setAlignment(Alignment.LEFT);
                WritableFont contentFont = new WritableFont(WritableFont.TIMES, 10);
                contentCellFormat = new WritableCellFormat(contentFont);
                contentCellFormat.setAlignment(Alignment.CENTRE);
                //Create sheet
                sheet = workbook.createSheet("Data", 1);
                CellView cell;
                // Marks columns 0 through 23 as auto-sized, which covers the seven columns 0 to 6
                // that are used.
                for (int i=0;i<=23;i++) {
                    cell = sheet.getColumnView(i);
                    cell.setAutosize(true);
                    sheet.setColumnView(i, cell);
                }
                // Row 0 holds the seven headings, which is why each data row below is written at
                // cursor position plus one.
                sheet.addCell(new Label(0, 0, "Memo", titleCellFormat));
                sheet.addCell(new Label(1, 0, "Date", titleCellFormat));
                sheet.addCell(new Label(2, 0, "Product", titleCellFormat));
                sheet.addCell(new Label(3, 0, "Qty", titleCellFormat));
                sheet.addCell(new Label(4, 0, "Rate", titleCellFormat));
                sheet.addCell(new Label(5, 0, "Income", titleCellFormat));
                sheet.addCell(new Label(6, 0, "Expense", titleCellFormat));

                getcompanydata();

                myPath2 = "SELECT * FROM " + "dailydata" + " WHERE mclientfullname = ?";
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // Rows written so far are still saved when reading the data fails
            Cursor cursor2 = null;
            try {

                // The client key is bound as a query argument and compared with mclientfullname; a
                // null key is passed as the text null by String.valueOf.
                cursor2 = database.rawQuery(myPath2, new String[]{String.valueOf(str_Id)});

                if (cursor2.getCount() > 0) {

                    cursor2.moveToFirst();

                    cursor2.moveToFirst();
                    while (!cursor2.isAfterLast()) {

                        // Columns are read by position, so these indices depend on the dailydata
                        // column order: 1 bill mode, 2 to 4 day, month and year, 10 memo, 21
                        // product, 23 quantity, 24 price, 28 net amount.
                        String getId2 = cursor2.getString(0);
                        String getMbillmode = cursor2.getString(1);
                        String getMDate = cursor2.getString(2);
                        String getMMonth = cursor2.getString(3);
                        String getMyear = cursor2.getString(4);
                        String getMdate = cursor2.getString(6);
                        String getMinvoiceNumber = cursor2.getString(9);
                        String getMmemonumber = cursor2.getString(10);
                        String getMproducttype = cursor2.getString(21);
                        String getMproductquantity = cursor2.getString(23);
                        String getMproductprice = cursor2.getString(24);
                        String getMNetAmount = cursor2.getString(28);
                        Timber.tag("cursor_position").e(String.valueOf(cursor2.getPosition()));
                        // Keeps the last two characters of the year, so 2024 gives 24; Math.max
                        // keeps a shorter year whole instead of producing a negative index.
                        String Mcyear = getMyear.substring(Math.max(getMyear.length() - 2, 0));

                        // The first record, at position 0, lands in row 1 under the headings.
                        // Column 1 joins day, month and two-digit year with hyphens.
                        sheet.addCell(new Label(0, cursor2.getPosition()+1, getMmemonumber, contentCellFormat));
                        sheet.addCell(new Label(1, cursor2.getPosition()+1, getMDate+"-"+getMMonth+"-"+Mcyear, contentCellFormat));
                        sheet.addCell(new Label(2, cursor2.getPosition()+1, getMproducttype, contentCellFormat));
                        sheet.addCell(new Label(3, cursor2.getPosition()+1, getMproductquantity, contentCellFormat));
                        sheet.addCell(new Label(4, cursor2.getPosition()+1, getMproductprice, contentCellFormat));

                        // Each row gets a fresh one-element list, so the loop adds only this row's
                        // quantity; a quantity that is not a number throws, and the catch below
                        // ends the row loop.
                        qtyarray =new ArrayList<>();
                        qtyarray.add(getMproductquantity);
                        for (int i = 0; i < qtyarray.size(); i++) {
                            sumoqty += Float.parseFloat(qtyarray.get(i));
                        }

                        // Only income and expenses fill a money column. Income goes under Income
                        // and expenses under Expense; any other mode leaves both blank and is
                        // added to sumoftras only.
                        if (getMbillmode.equals(Constant.str_TYPE_INCOME)) {
                            sheet.addCell(new Label(5, cursor2.getPosition()+1, getMNetAmount, contentCellFormat));

                            sheet.addCell(new Label(6, cursor2.getPosition()+1, " ", contentCellFormat));
                            incomearray =new ArrayList<>();
                            incomearray.add(getMNetAmount);
                            for (int i=0;i<incomearray.size();i++){
                                // Integer.parseInt accepts only whole numbers, so a net amount
                                // such as 12.50 throws here, and the catch below stops the loop,
                                // leaving later rows out of the file.
                                sumofincome += Integer.parseInt(incomearray.get(i));
                            }

                        } else  if (getMbillmode.equals(Constant.str_TYPE_EXPENSES)) {
                        sheet.addCell(new Label(5, cursor2.getPosition()+1, " ", contentCellFormat));

                        sheet.addCell(new Label(6, cursor2.getPosition()+1, getMNetAmount, contentCellFormat));
                        exarrray =new ArrayList<>();
                        exarrray.add(getMNetAmount);
                        for (int i=0;i<exarrray.size();i++){
                            sumofexp += Integer.parseInt(exarrray.get(i));
                        }
                        } else {
                            sheet.addCell(new Label(5, cursor2.getPosition()+1, " ", contentCellFormat));

                            sheet.addCell(new Label(6, cursor2.getPosition()+1, " ", contentCellFormat));
                            transarrray =new ArrayList<>();
                            transarrray.add(getMNetAmount);
                            for (int i=0;i<transarrray.size();i++){
                                sumoftras += Integer.parseInt(transarrray.get(i));
                            }
                        }


                        pro_afterdiscamount =new ArrayList<>();
                        pro_afterdiscamount.add(getMNetAmount);
                        for (int i = 0; i < pro_afterdiscamount.size(); i++) {
                            // Every mode counts toward sumofamount, so it equals income plus
                            // expenses plus other modes; 500, 320 and 40 give 860.
                            sumofamount += Integer.parseInt(pro_afterdiscamount.get(i));
                        }
                        Log.e("Pdfstartenddateamnt", String.valueOf(sumofamount));

                       // Settlement is income minus expenses, so 500 income and 320 expenses give 180.
                       // Other modes do not count toward it.
                       int sattlmentt=sumofincome-sumofexp;
                        sattlment=String.valueOf(sattlmentt);

                        // The string forms are refreshed after each row, so after the loop they
                        // hold the final totals. With no matching rows they are not set here and
                        // keep the values of an earlier export, or null on the first one.
                        sumofamountstr  =String.valueOf(sumofamount);
                        sumofincomestr  =String.valueOf(sumofincome);
                        sumofexpstr  =String.valueOf(sumofexp);
                          sumoftrasstr  =String.valueOf(sumoftras);
                        sumoqtystr=String.valueOf(sumoqty);

                        cursor2.moveToNext();
                    }

                    sheet.getWritableCell(5, cursor2.getPosition() + 2);
                    // After the loop the cursor is past the last record, so its position equals
                    // the row count, and position plus one is the row below the data. With three
                    // records, data fills rows 1 to 3 and the expense total goes in row 4 of the
                    // Expense column.
                    sheet.addCell(new Label(6, cursor2.getPosition() + 1, sumofexpstr, contentCellFormat));
                    cursor2.close();
                } else {
                    // A Toast needs a thread with a Looper, so the no-data message is posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AllTransactionofclint.this,"data not",Toast.LENGTH_SHORT).show();
                        }
                    });
                    Timber.tag("Database").e("NoData");
                    cursor2.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The cursor is closed here as well, because the normal close calls are skipped
                // when an exception is thrown mid-loop.
                if (cursor2 != null) cursor2.close();
            }

            try {
                // write and then close save the sheet to the file; an error here is only printed,
                // and onPostExecute still runs.
                workbook.write();
                workbook.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            String currentTimeStamp = getCurrentTimeStamp();
            super.onPostExecute(aVoid);
            database.releaseReference();
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_SUBJECT, currentTimeStamp + "Expenses Sheet");
            i.putExtra(Intent.EXTRA_TEXT, "Greeting from Bill Book Manager,\n\nPlease find " + currentTimeStamp + " Expenses sheet from  Attachment");
            // Uses the same folder chain as folder_main in doInBackground, so this points at the
            // workbook just written.
            String strFileUri = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                    File.separator + Constant.FILE_NAME + File.separator + Constant.pdfdata + File.separator + strBillFileName;
            String path = strFileUri;
            try {
                excel2pdfbill.main(path,str_Id,mybusinessname,sumofamountstr,sumofincomestr,sumofexpstr,sumoftrasstr,sattlment,sumoqtystr);
                // Reached only when excel2pdfbill.main returns without throwing; on an exception
                // the .xls stays on disk.
                File file = new File(strFileUri);
                boolean deleted = file.delete();
                Toast.makeText(AllTransactionofclint.this, "PDF generated.", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                Toast.makeText(AllTransactionofclint.this, "Something Went Wrong.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Outside the try, so the progress dialog opened in onPreExecute closes on both
            // success and failure.
            Uttils.dismissDialoug();

        }
    }
    /**
     * Formats the current time as dd-MM-yy hh-mm in the default locale. hh is the 12-hour clock
     * with no AM or PM marker, so 14:05 and 02:05 both give 02-05 for the time part. The export
     * uses this for its file name.
     */
    public static String getCurrentTimeStamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy hh-mm");
        String currentTimeStamp = dateFormat.format(new Date());
        return currentTimeStamp;
    }

}
