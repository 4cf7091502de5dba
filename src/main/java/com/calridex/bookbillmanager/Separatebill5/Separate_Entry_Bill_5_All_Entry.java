/*
 * Builds a printable bill for one client and one date from the local SQLite database, then saves
 * the finished layout as a PDF in Downloads. onCreate binds the views and reads the Id, cdate,
 * cmonth and cyear extras, then calls getData. getData fills twelve parallel per-row lists, sets
 * the totals, sets the client header through setData, and records customername. getcompanyData
 * fills the seller and bank fields, and three image loaders read logo, signature and QR files from
 * the app cache. The RecyclerView adapter is then built on those lists, and five seconds later
 * makepdfandsave captures the savebill view into a PDF named after customername.
 */
package com.calridex.bookbillmanager.Separatebill5;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.SavebillPdf.PdfGenerator;
import com.calridex.bookbillmanager.SavebillPdf.PdfGeneratorListener;
import com.calridex.bookbillmanager.SavebillPdf.model.FailureResponse;
import com.calridex.bookbillmanager.SavebillPdf.model.SuccessResponse;
import com.calridex.bookbillmanager.Separatebill.Words;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.database.Database;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Each instance shows one bill; the lists and customername are written once, during onCreate, and
 * read later by the adapter and the PDF step.
 */
public class Separate_Entry_Bill_5_All_Entry extends AppCompatActivity {
    TextView businessname,businessaddress,businessagst,businessamobileno,businesspannumber,
            clintcity,clintmobile,clintgstno,invoiceno
            ,supplyplace,conditions1,accountnum,ifsccode;
    RelativeLayout savebill;
    TextView clintname, clintstate, invoicedate, totalinword, bankname, branchname;
    /**
     * Set in setData by splitting the shown invoice date on "-"; each later row overwrites them.
     */
    private String str_Date,str_Year,str_Month,str_Id;
    TextView    totalproductamount;
    TextView    totallastamount ;
    TextView gstamount, totalproductdiscount, totaltax, gsttotal,
            totalwithouttex, totalfinalamount, totalqty;
    RecyclerView billdatarecycler;
    private String cdate;
    private ImageView complogo;
    private ImageView signatureiv;
    private ImageView qrcodeiv;
    private String customername;
    private ProgressDialog progress;
    private Database helper;
    private SQLiteDatabase database;
    private String cyear;
    private String cmonth;
    /**
     * Parallel lists where index i holds one column of the i-th matching dailydata row; getData
     * appends to all twelve together, so every list has the same length.
     */
    ArrayList<String> catentry,pro_name,pro_code,pro_qty,pro_rate,pro_gst,pro_amount,
            pro_gstamount,pro_totalamount,pro_afterdiscamount,pro_discamount,pro_disper;


    @SuppressLint({"SetTextI18n", "SourceLockedOrientation"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.separateentrybill5);

        helper = new Database(this);
        // The one handle shared by getcompanyData and getData; both run raw queries on it.
        database = helper.getWritableDatabase();

        qrcodeiv = findViewById(R.id.qrcodeiv);
        savebill = findViewById(R.id.savebill);
        signatureiv = findViewById(R.id.signatureiv);
        complogo = findViewById(R.id.complogo);
        businessname = findViewById(R.id.businessname);
        businessaddress = findViewById(R.id.businessaddress);
        businessagst = findViewById(R.id.businessagst);
        businessamobileno = findViewById(R.id.businessamobileno);
        businesspannumber = findViewById(R.id.businesspannumber);
        totalproductdiscount = findViewById(R.id.totalproductdiscount);
        clintname = findViewById(R.id.clintname);
        clintcity = findViewById(R.id.clintcity);
        clintgstno = findViewById(R.id.clintgstno);
        clintstate = findViewById(R.id.clintstate);
        invoiceno = findViewById(R.id.invoiceno);
        invoicedate = findViewById(R.id.invoicedate);
        supplyplace = findViewById(R.id.supplyplace);
        clintmobile = findViewById(R.id.clintmobile);
        totalqty = findViewById(R.id.totalqty);
        totalproductamount = findViewById(R.id.totalproductamount);
        gstamount = findViewById(R.id.gstamount);
        totallastamount = findViewById(R.id.totallastamount);
        totalinword = findViewById(R.id.totalinword);
        bankname = findViewById(R.id.bankname);

        branchname = findViewById(R.id.branchname);
        accountnum = findViewById(R.id.accountnum);
        ifsccode = findViewById(R.id.ifsccode);
        totalwithouttex = findViewById(R.id.totalwithouttex);
        gsttotal = findViewById(R.id.gsttotal);
        totaltax = findViewById(R.id.totaltax);
        totalfinalamount = findViewById(R.id.totalfinalamount);
        billdatarecycler = findViewById(R.id.billdatarecycler);
        conditions1 = findViewById(R.id.conditions1);

        pro_name = new ArrayList<>();
        pro_code = new ArrayList<>();
        pro_qty = new ArrayList<>();
        pro_rate = new ArrayList<>();
        pro_amount = new ArrayList<>();
        pro_gst = new ArrayList<>();
        pro_gstamount = new ArrayList<>();
        pro_totalamount = new ArrayList<>();
        pro_afterdiscamount = new ArrayList<>();
        pro_discamount = new ArrayList<>();
        pro_disper = new ArrayList<>();
        catentry = new ArrayList<>();

        // Without extras no query runs, so the lists stay empty and the adapter shows no rows.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                // The "Id" extra is used as the client's full name in getData's WHERE clause, not
                // as a row id.
                str_Id = bundle.getString("Id");
                cdate = bundle.getString("cdate");
                cmonth = bundle.getString("cmonth");
                cyear = bundle.getString("cyear");
                // getData must run before the adapter is built at the end of onCreate, because it
                // is what fills the lists the adapter shows.
                getData(str_Id,cdate,cmonth,cyear);
                getcompanyData();

                getlogo();
                getsign();
                getqr();

            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException |
                     Resources.NotFoundException | NullPointerException |
                     StackOverflowError | IllegalArgumentException e) {
                // getData catches its own Throwables, so this catch only sees failures from the
                // later loaders; one of them throwing skips the loaders after it but still lets
                // the adapter and PDF steps run.
                e.printStackTrace();
            }
        }


        // pro_afterdiscamount is not passed here; it is only used for the total-without-tax figure
        // in getData.
        Custom_Adapter_5_all adapter = new Custom_Adapter_5_all(Separate_Entry_Bill_5_All_Entry.this,
                Separate_Entry_Bill_5_All_Entry.this, catentry, pro_name,
                pro_code, pro_qty, pro_rate,
                pro_amount, pro_gst, pro_gstamount,
                pro_totalamount, pro_discamount, pro_disper);
        billdatarecycler.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(Separate_Entry_Bill_5_All_Entry.this);
        billdatarecycler.setLayoutManager(layoutManager);



        // Made non-cancellable so the user cannot leave before the PDF is built; it is dismissed
        // only in onFinishPDFGeneration.
        progress = new ProgressDialog(this);
        progress.setTitle("Loading");
        progress.setMessage("Please Wait Bill Is Generating...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();

        // The no-argument Handler posts to the looper of the calling main thread, so
        // makepdfandsave runs 5000 ms after onCreate returns, on the UI thread, once the views
        // hold the loaded text and images.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {

           makepdfandsave();

        }, 5000);




    }


    /**
     * Writes into a folder named after the app under the public Downloads directory; mkdir creates
     * only that last level.
     */
    private void makepdfandsave() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));
        if (!folder.exists()) {
            //noinspection ResultOfMethodCallIgnored
            folder.mkdir();
        }
        String folderDir = folder.getAbsolutePath();
        Date date = new Date();
        // Hyphens replace colons in the time part, so the stamp can go straight into a file name,
        // e.g. "dd-MM-yyyy HH-mm-ss" gives day-month-year hour-minute-second.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss", Locale.US);
        String strDate = df.format(date);

        // customername comes from the last row getData read; if no row matched it is still null
        // and the name starts with the text "null".
        String pdffilename = customername + " " + strDate;

        // The PDF is rendered from the savebill view as it is drawn at that moment, and the file
        // is opened once it is created.
        PdfGenerator.getBuilder().setContext(this)
                .fromViewSource().fromView(savebill)
                /*
                 * "fromViewSource()" uses the given view as the source
                 * for generating the PDF.
                 */
                .setFileName(pdffilename) // YOur PDF file name
                .setFolderNameOrPath(folderDir)
                .actionAfterPDFGeneration(PdfGenerator.ActionAfterPDFGeneration.OPEN)
                .build(new PdfGeneratorListener() {

                    @Override
                    public void onFailure(FailureResponse failureResponse) {
                        super.onFailure(failureResponse);
                    }

                    @Override
                    public void showLog(String log) {
                        // extra logs detail
                        super.showLog(log);
                    }

                    @Override
                    public void onStartPDFGeneration() {

                    }

                    @Override
                    public void onFinishPDFGeneration() {

                        // The only place the loading dialog is closed.
                        progress.dismiss();

                    }

                    @Override
                    public void onSuccess(SuccessResponse response) {
                        super.onSuccess(response);
                        // Shown in addition to the library's own success handling called just
                        // above.
                        Toast.makeText(Separate_Entry_Bill_5_All_Entry.this, "Bill generated successfully", Toast.LENGTH_SHORT).show();
                    }
                });


    }


    /**
     * Shows the signature PNG from the cache folder, or a prompt toast when the file is absent;
     * getqr and getlogo follow the same pattern with their own files.
     */
    private void getsign()
    {
        File file = getsignFile();
        if(!file.exists()){
            Toast.makeText(this, "Please Select Signature", Toast.LENGTH_SHORT).show();
        }
        else {

            Uri uri = Uri.fromFile(file);
            signatureiv.setImageURI(uri);
        }
    }

    private void getqr()
    {
        File file = getqrFile();
        if(!file.exists()){
            Toast.makeText(this, "Please Select Payment QR", Toast.LENGTH_SHORT).show();
        }
        else {

            Uri uri = Uri.fromFile(file);
            qrcodeiv.setImageURI(uri);
        }
    }

    private void getlogo()
    {
        File file = getImageFile();
        if(!file.exists()){
            Toast.makeText(this, "Please Select Logo Image", Toast.LENGTH_SHORT).show();
        }
        else {

            Uri uri = Uri.fromFile(file);
            complogo.setImageURI(uri);
        }
    }

    /**
     * Returns the path of mysign.png in the cache folder myinvoice, creating the folder first when
     * needed; it does not check that the file exists, so callers test exists() themselves.
     */
    private File getsignFile() {

        File folder = new File(getCacheDir(), "/myinvoice/");

        if (!folder.exists())
            if (!folder.mkdir()){
                Log.e("ERROR", "Cannot create a directory!");
            }else{
                // Reached only after mkdir has just created the folder.
                folder.mkdirs();
            }
        // File.toString gives the folder path, so this joins it with the file name.
        return new File(folder + "/mysign.png");
    }

    /**
     * Same folder logic as getsignFile, returning paymentqr.png.
     */
    private File getqrFile() {

        File folder = new File(getCacheDir(), "/myinvoice/");

        if (!folder.exists())
            if (!folder.mkdir()){
                Log.e("ERROR", "Cannot create a directory!");
            }else{
                folder.mkdirs();
            }
        return new File(folder + "/paymentqr.png");
    }

    /**
     * Same folder logic as getsignFile, returning mylogo.png.
     */
    private File getImageFile() {

        File folder = new File(getCacheDir(), "/myinvoice/");

        if (!folder.exists())
            if (!folder.mkdir()){
                Log.e("ERROR", "Cannot create a directory!");
            }else{
                folder.mkdirs();
            }
        return new File(folder + "/mylogo.png");
    }





    /**
     * Reads the seller row whose cnumber is 'first' and copies its columns, by position 0 to 14,
     * into the business and bank views; if several rows match, the last one's values stay on
     * screen.
     */
    private void getcompanyData() {
        String selectQuery;
        selectQuery = "SELECT * FROM " + "companydata" + " WHERE " + "cnumber" + " = '" + "first" + "'";


        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String cNumber = cursor.getString(0);
                String cImageUri = cursor.getString(1);
                String cName = cursor.getString(2);
                String caddressl1 = cursor.getString(3);
                String caddressl2 = cursor.getString(4);
                String caddressl3 = cursor.getString(5);
                String ccity = cursor.getString(6);
                String cpincode = cursor.getString(7);
                String cgstnumber = cursor.getString(8);
                String cmobilenumber = cursor.getString(9);
                String cpannumber = cursor.getString(10);
                String cbankname = cursor.getString(11);
                String cbranchname = cursor.getString(12);
                String caccountnum = cursor.getString(13);
                String cifsccode = cursor.getString(14);

                businessname.setText(cName);
                // Joins three address lines, city and pincode, e.g. lines A, B, C, city X and pin
                // 123 give "A,B,C,X-123".
                String add = caddressl1+","+caddressl2+","+caddressl3+","+ccity+"-"+cpincode;
                businessaddress.setText(add);
                businessagst.setText(cgstnumber);
                businessamobileno.setText("Mo:"+cmobilenumber);
                businesspannumber.setText("Pan No:"+cpannumber);
                bankname.setText(cbankname);
                branchname.setText(cbranchname);
                accountnum.setText(caccountnum);
                ifsccode.setText(cifsccode);


                cursor.moveToNext();
            }
            // once cursor kicked out of the loop it's time to close this instance
            cursor.close();
        } else {
            // No matching row leaves the seller fields as they are in the layout.
            Timber.tag("Database").e("NoData");
            cursor.close();
        }


    }


    /**
     * Loads every dailydata row for one client and date into the parallel lists and recomputes all
     * totals after each row, so once the loop ends the totals cover all rows.
     */
    private void getData(String clintnamefull, String date, String month, String year) {
        String selectQuery;
        // Select All Query
        selectQuery = "SELECT * FROM " + "dailydata" + " WHERE " + "mclientfullname" + " = ? AND " + "mYear" + " = ? AND " + "mMonth" + " = ? AND " + "mDate" + " = ?";
        // The arguments follow the placeholder order in the query (name, year, month, date), not
        // the order of this method's parameters.
        String[] selectionArgs = new String[]{String.valueOf(clintnamefull), String.valueOf(year),
                String.valueOf(month), String.valueOf(date)};

        // The cursor is also closed by this try-with-resources block, so an exception part-way
        // through still releases it.
        try (Cursor cursor = database.rawQuery(selectQuery, selectionArgs)) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String mId = cursor.getString(0);
                    String mCategory = cursor.getString(1);
                    String mDate = cursor.getString(2);
                    String mMonth = cursor.getString(3);
                    String mYear = cursor.getString(4);
                    String mdisc = cursor.getString(5);
                    String mdisperc = cursor.getString(6);
                    String mcgst = cursor.getString(7);
                    String mpgst = cursor.getString(8);
                    String mclintname = cursor.getString(9);
                    String minvoiceno = cursor.getString(10);
                    String manme = cursor.getString(11);
                    // Column 12 is read as a blob and column 13 is skipped; text resumes at column
                    // 14.
                    byte[] mity = cursor.getBlob(12);
                    String maddtxt = cursor.getString(14);
                    // Overwritten on each row, so it ends with the last row's client name;
                    // makepdfandsave uses it for the file name.
                    customername = mclintname;
                    String mmobilen = cursor.getString(15);
                    String mcity = cursor.getString(16);
                    String mstate = cursor.getString(17);
                    String mgstn = cursor.getString(18);
                    String mpan = cursor.getString(19);
                    String mtype = cursor.getString(20);

                    Timber.tag("Database").e(mDate + mMonth + " " + mcgst + " " + mCategory);

                    String mpro_name = cursor.getString(21);
                    String mpro_code = cursor.getString(22);
                    String mpro_qty = cursor.getString(23);
                    String mpro_rate = cursor.getString(24);
                    String mpro_gst = cursor.getString(25);
                    String mpro_amount = cursor.getString(26);
                    String mpro_gstamount = cursor.getString(27);
                    String mpro_totalamount = cursor.getString(28);
                    // Discount amount comes from column 30 and discount percent from column 29,
                    // the reverse of their read order.
                    String mpro_discamount = cursor.getString(30);
                    String mpro_disper = cursor.getString(29);
                    String mpro_afterdiscamount = cursor.getString(31);

                    catentry.add(mCategory);
                    pro_name.add(mpro_name);
                    pro_code.add(mpro_code);
                    pro_qty.add(mpro_qty);
                    pro_rate.add(mpro_rate);
                    pro_gst.add(mpro_gst);
                    pro_amount.add(mpro_amount);
                    pro_gstamount.add(mpro_gstamount);
                    pro_totalamount.add(mpro_totalamount);
                    pro_discamount.add(mpro_discamount);
                    pro_disper.add(mpro_disper);
                    pro_afterdiscamount.add(mpro_afterdiscamount);


                    // Amounts are parsed as whole numbers; a stored value such as "12.5" or an
                    // empty string throws NumberFormatException, which the catch below turns into
                    // a log entry and which ends the loop with only the rows read so far.
                    int totaldiscount = 0;
                    for (int i = 0; i < pro_discamount.size(); i++) {
                        String total = pro_discamount.get(i);
                        // The sum is recomputed over the whole list on each row; with discounts
                        // "10" and "5" the text reads "D:10" after the first row and "D:15" after
                        // the second.
                        totaldiscount = totaldiscount + Integer.parseInt(total);
                    }
                    totalproductdiscount.setText("D:" + String.valueOf(totaldiscount));


                    int totalamount = 0;
                    for (int i = 0; i < pro_totalamount.size(); i++) {
                        String total = pro_totalamount.get(i);
                        totalamount = totalamount + Integer.parseInt(total);
                    }
                    // The grand total fills two views and is also passed to Words.convert; rows
                    // totalling "100" and "250" show 350 and the converted text followed by "
                    // Only".
                    totallastamount.setText(String.valueOf(totalamount));
                    totalfinalamount.setText(String.valueOf(totalamount));
                    String totalamountword = Words.convert(totalamount);

                    totalinword.setText(totalamountword + " Only");


                    int totalgst = 0;
                    for (int i = 0; i < pro_gstamount.size(); i++) {
                        String total = pro_gstamount.get(i);
                        totalgst = totalgst + Integer.parseInt(total);
                    }
                    // The same GST sum is shown in three views.
                    gstamount.setText(String.valueOf(totalgst));
                    gsttotal.setText(String.valueOf(totalgst));
                    totaltax.setText(String.valueOf(totalgst));


                    // Quantities are parsed as floats, so fractional quantities work, and
                    // String.valueOf prints a whole sum with a decimal, e.g. 3 as "3.0".
                    float totalproqty = 0;
                    for (int i = 0; i < pro_qty.size(); i++) {
                        String prdamnt = pro_qty.get(i);
                        totalproqty = totalproqty + Float.parseFloat(prdamnt);
                    }
                    totalqty.setText(String.valueOf(totalproqty));


                    // Sum of the after-discount amounts, shown as the total without tax.
                    int totalwithoutgst = 0;
                    for (int i = 0; i < pro_afterdiscamount.size(); i++) {
                        String prdamnt = pro_afterdiscamount.get(i);
                        totalwithoutgst = totalwithoutgst + Integer.parseInt(prdamnt);
                    }


                    int totalproductamount = 0;
                    for (int i = 0; i < pro_amount.size(); i++) {
                        String prdamnt = pro_amount.get(i);
                        totalproductamount = totalproductamount + Integer.parseInt(prdamnt);
                    }
                    // The local int of the same name hides the field, so this. is needed to reach
                    // the TextView.
                    this.totalproductamount.setText(String.valueOf(totalproductamount));
                    totalwithouttex.setText(String.valueOf(totalwithoutgst));



                    // Called on every row, so the client header fields end up showing the last
                    // row's values.
                    setData(mId, mCategory, mDate, mMonth, mYear, mdisc
                            , mdisperc, mcgst, mpgst, mclintname,
                            minvoiceno,
                            manme, mity, maddtxt, mmobilen, mcity, mstate, mgstn, mpan, mtype
                    );






                    cursor.moveToNext();
                }
                // once cursor kicked out of the loop it's time to close this instance
                cursor.close();
            } else {
                Timber.tag("Database").e("NoData");

            }
        } catch (Throwable e) {
            e.printStackTrace();
            Timber.tag("Error").e(e);
        }

    }

    /**
     * Fills the client header views and rewrites the invoice date from the stored date, month and
     * year parts.
     */
    @SuppressLint("SetTextI18n")
    private void setData(String mId, String mCategory, String mDate, String mMonth, String mYear, String mdisc, String mdisperc, String mcgst,
                         String mpgst, String mclintname, String minvoiceno, String manme,
                         byte[] mity, String maddtxt, String mmobilen, String mcity,
                         String mstate, String mgstn, String mpan, String mtype) {

        clintname.setText("Name: " + mclintname);
        clintcity.setText("Address : " + maddtxt +","+mcity+","+ mstate);
        clintstate.setText("State: " + mstate);
        clintgstno.setText("GSTIN: " + mgstn);
        supplyplace.setText("Supply Place: " + mcity +","+ mstate);
        clintmobile.setText("Mo:"+ mmobilen);
        invoiceno.setText("Invoice No: " + minvoiceno);
        conditions1.setText("1. Subject to " + mcity +" Jurisdiction.");
        // The three parts are joined with "-" so the split below can take them back apart; a part
        // that itself contains "-" would shift the pieces.
        invoicedate.setText(mDate + "-" + mMonth + "-" + mYear);

        String inputPattern;

        inputPattern = "dd-MMM-yyyy";

        String outputPattern;

        outputPattern = "dd/MM/yyyy (EEE)";


        String outputDate;


        String inputDate = invoicedate.getText().toString();
        String[] stringArray1 = inputDate.split("-");
        str_Date = stringArray1[0];
        str_Month = stringArray1[1];
        str_Year = stringArray1[2];

        // The joined date text is handed to Uttils.convertDateTime with input pattern dd-MMM-yyyy
        // and output pattern dd/MM/yyyy (EEE), and the result replaces the view text with a
        // "Date:" prefix.
        outputDate = Uttils.convertDateTime(inputPattern, outputPattern, invoicedate.getText().toString());
        invoicedate.setText("Date:" + outputDate);
        Timber.tag("ConvertedDate").e(outputDate);
    }


}
