/*
 * Builds a printable bill for one client on one day, fills it from the local SQLite database, and
 * then saves the bill layout as a PDF. onCreate reads the Id, cdate, cmonth and cyear extras and
 * runs getData first. getData fills the parallel product lists, writes every total, and sets the
 * client header through setData. getcompanyData, getlogo, getsign and getqr then fill the seller
 * block and the images from the companydata table and from cached PNG files. Only after loading
 * are the filled lists handed to the row adapter, and a progress dialog stays up until the delayed
 * makepdfandsave captures the savebill view, naming the file after customername.
 */
package com.calridex.bookbillmanager.bill6;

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
import android.view.View;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class Activity_Clint_All_Bill6 extends AppCompatActivity {
    RecyclerView billdatarecycler;
    TextView businessagst, businessamobileno, invoiceno, clintname, clintcity, businessaddress, businesspannumber, invoicedate;
    TextView businessname, supplyplace, clintstate, clintgstno, gsttotal, totalwithouttex;
    TextView clintmobile, totalqty, totalproductamount, gstamount, totallastamount, totalinword, totaltax;
    TextView bankname, branchname, accountnum, ifsccode, conditions1, totalproductdiscount, totalfinalamount;
    /**
     * Parallel lists with one entry per dailydata row. getData appends to all of them in the same
     * loop pass, so index i in each list describes the same product line, and the adapter reads
     * them by position.
     */
    ArrayList<String> pro_name, pro_qty, pro_rate, pro_amount, pro_gst, pro_gstamount, pro_totalamount, pro_code;
    ArrayList<String> pro_discamount, pro_afterdiscamount, pro_disper;
    ArrayList<String> catentry;
    private SQLiteDatabase database;
    private Database helper;
    /**
     * str_Id holds the Id extra, which getData matches against the client full name column.
     * str_Date, str_Month and str_Year get the dash-split parts of the invoice date in setData.
     * customername is overwritten by each row that is read, so it ends up holding the last row's
     * client name.
     */
    private String str_Id, cdate, cmonth, cyear, str_Date, str_Month, str_Year, customername;
    private ImageView complogo, signatureiv, qrcodeiv;
    private RelativeLayout savebill;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.separateentrybill_6_all_entry);

        // The helper and the writable database are opened before any query runs, because getData
        // and getcompanyData both read through this database field.
        helper = new Database(Activity_Clint_All_Bill6.this);
        database = helper.getWritableDatabase();

        qrcodeiv = (ImageView) findViewById(R.id.qrcodeiv);
        savebill = (RelativeLayout) findViewById(R.id.savebill);
        signatureiv = (ImageView) findViewById(R.id.signatureiv);
        complogo = (ImageView) findViewById(R.id.complogo);
        businessname = (TextView) findViewById(R.id.businessname);
        businessaddress = (TextView) findViewById(R.id.businessaddress);
        businessagst = (TextView) findViewById(R.id.businessagst);
        businessamobileno = (TextView) findViewById(R.id.businessamobileno);
        businesspannumber = (TextView) findViewById(R.id.businesspannumber);
        totalproductdiscount = (TextView) findViewById(R.id.totalproductdiscount);
        clintname = (TextView) findViewById(R.id.clintname);
        clintcity = (TextView) findViewById(R.id.clintcity);
        clintgstno = (TextView) findViewById(R.id.clintgstno);
        clintstate = (TextView) findViewById(R.id.clintstate);
        invoiceno = (TextView) findViewById(R.id.invoiceno);
        invoicedate = (TextView) findViewById(R.id.invoicedate);
        supplyplace = (TextView) findViewById(R.id.supplyplace);
        clintmobile = (TextView) findViewById(R.id.clintmobile);
        totalqty = (TextView) findViewById(R.id.totalqty);
        totalproductamount = (TextView) findViewById(R.id.totalproductamount);
        gstamount = (TextView) findViewById(R.id.gstamount);
        totallastamount = (TextView) findViewById(R.id.totallastamount);
        totalinword = (TextView) findViewById(R.id.totalinword);
        bankname = (TextView) findViewById(R.id.bankname);
        branchname = (TextView) findViewById(R.id.branchname);
        accountnum = (TextView) findViewById(R.id.accountnum);
        ifsccode = (TextView) findViewById(R.id.ifsccode);
        totalwithouttex = (TextView) findViewById(R.id.totalwithouttex);
        gsttotal = (TextView) findViewById(R.id.gsttotal);
        totaltax = (TextView) findViewById(R.id.totaltax);
        totalfinalamount = (TextView) findViewById(R.id.totalfinalamount);
        billdatarecycler = (RecyclerView) findViewById(R.id.billdatarecycler);
        conditions1 = (TextView) findViewById(R.id.conditions1);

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
        catentry=new ArrayList<>();

        Bundle extras = getIntent().getExtras();
        // With no extras nothing is queried, so the lists stay empty, the adapter shows no rows,
        // and the PDF is still produced from the unfilled layout.
        if (extras != null) {
            try {

                str_Id = extras.getString("Id");
                cdate = extras.getString("cdate");
                cmonth = extras.getString("cmonth");
                cyear = extras.getString("cyear");

                // getData must run first, because it fills the lists and customername that the
                // adapter and makepdfandsave use later.
                getData(str_Id, cdate, cmonth, cyear);
                getcompanyData();
                getlogo();
                getsign();
                getqr();

            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e) {
                // Any of the listed errors is only printed. The remaining loader calls in this
                // block are skipped, but the activity goes on, so the bill is built from whatever
                // was loaded before the failure.
                e.printStackTrace();
            }
        }

        // The adapter gets the same list objects that getData filled. Building it after loading
        // means the lists are complete before the first layout pass.
        Bill6ClientAlltransAdapter adapter = new Bill6ClientAlltransAdapter(this, Activity_Clint_All_Bill6.this,catentry, pro_name, pro_code, pro_qty, pro_rate, pro_amount, pro_gst, pro_afterdiscamount, pro_totalamount, pro_discamount, pro_disper);
        billdatarecycler.setAdapter(adapter);
        billdatarecycler.setLayoutManager(new LinearLayoutManager(this));

        progress = new ProgressDialog(this);
        progress.setTitle("Get bill");
        progress.setMessage("Wait bill Generating...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog

        // The user can't dismiss the dialog. Only onFinishPDFGeneration in makepdfandsave closes
        // it, so it stays up for as long as that callback doesn't arrive.
        progress.show();

        // give the bill layout time to render before capturing it as a PDF
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                makepdfandsave();
            }
        }, 5000);

    }// end of on create


    private void makepdfandsave() {
        // The output folder is a subfolder, named after the app_name string, inside the public
        // Downloads directory. mkdir creates only that last level, so Downloads itself must
        // already exist.
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));
        if (!path.exists()) {
            path.mkdir();
        }
        @SuppressLint("SimpleDateFormat")
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss", Locale.US);
        Date date = new Date();
        String gg = dateFormat.format(date);

        String mpath = path.getAbsolutePath();

        // The timestamp is appended straight after the client name with no separator. If getData
        // found no rows, customername is still null and string concatenation makes the name start
        // with "null".
        String strFullPath = this.customername + gg;

        // Renders the savebill view into a PDF with this file name inside mpath, and asks the
        // generator to open the file afterwards. The listener below receives the progress and
        // result callbacks.
        PdfGenerator.getBuilder().setContext(this).fromViewSource().fromView(savebill).setFileName(strFullPath).setFolderNameOrPath(mpath).actionAfterPDFGeneration(PdfGenerator.ActionAfterPDFGeneration.OPEN).build(new PdfGeneratorListener() {
            @Override
            public void onFailure(FailureResponse failureResponse) {
                super.onFailure(failureResponse);
            }

            @Override
            public void showLog(String log) {
                super.showLog(log);
            }

            @Override
            public void onFinishPDFGeneration() {
                // This is the only place the progress dialog shown in onCreate is dismissed.
                progress.dismiss();
            }

            @Override
            public void onStartPDFGeneration() {

            }

            @Override
            public void onSuccess(SuccessResponse response) {
                super.onSuccess(response);
                // The toast is shown only on the success callback. The failure callback just
                // passes through to the default listener behaviour.
                Toast.makeText(Activity_Clint_All_Bill6.this, "Bill generated", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the payment QR from the cached paymentqr.png when that file exists. Otherwise the
     * image view keeps its layout content and a toast says no QR was added.
     */
    private void getqr() {
        File Qbit = getqrFile();
        if (!Qbit.exists()) {
            Toast.makeText(this, "No payment QR added", Toast.LENGTH_SHORT).show();

        } else {
            Uri imgUri = Uri.fromFile(getqrFile());

            qrcodeiv.setImageURI(imgUri);
        }
    }

    /**
     * Same pattern as getqr, applied to the company logo in mylogo.png.
     */
    private void getlogo() {
        File impfile = getImageFile();
        if (!impfile.exists()) {
            Toast.makeText(this, "No logo added", Toast.LENGTH_SHORT).show();
        } else {
            Uri imgUri = Uri.fromFile(getImageFile());
            complogo.setImageURI(imgUri);
        }

    }

    /**
     * Unlike the logo and the QR, a missing signature also hides its view. INVISIBLE keeps the
     * view's space in the layout, so the surrounding bill content does not shift.
     */
    private void getsign() {
        File files = getsignFile();
        if (!files.exists()) {
            signatureiv.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "No signature added", Toast.LENGTH_SHORT).show();
        } else {
            // setting sign image in imageview access by URI
            signatureiv.setVisibility(View.VISIBLE);
            Uri imgUri = Uri.fromFile(getsignFile());
            signatureiv.setImageURI(imgUri);

        }
    }

    /**
     * Returns the path of mysign.png in the myinvoice folder under the app cache directory,
     * creating the folder when it is missing and logging if that fails. The file itself is never
     * created here, which is why callers test exists().
     */
    private File getsignFile() {
        File folder = new File(this.getCacheDir(), "/myinvoice/");
        if (!folder.exists()) {

            boolean success = folder.mkdir();

            if (!success) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {

                folder.mkdirs();
            }
        }
        File imageFile = new File(folder + "/mysign.png");
        return imageFile;
    }

    /**
     * Same cache folder handling as getsignFile, returning paymentqr.png.
     */
    private File getqrFile() {
        File folder = new File(this.getCacheDir(), "/myinvoice/");
        if (!folder.exists()) {

            boolean success = folder.mkdir();

            if (!success) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {

                folder.mkdirs();
            }
        }
        return new File(folder + "/paymentqr.png");
    }


    /**
     * Same cache folder handling as getsignFile, returning mylogo.png.
     */
    private File getImageFile() {
        File folder = new File(this.getCacheDir(), "/myinvoice/");
        if (!folder.exists()) {

            boolean success = folder.mkdir();

            if (!success) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {

                folder.mkdirs();
            }
        }
        return new File(folder + "/mylogo.png");

    }

    /**
     * Loads the seller's details from the companydata row whose cnumber is 'first' and writes them
     * into the header and bank fields. Columns are read by fixed position 0 to 14, so a change in
     * the table's column order changes which value lands in which view.
     */
    private void getcompanyData() {

        String GET_WORK_QUERY = "SELECT * FROM " + "companydata" + " WHERE cnumber = " + "'" + "first" + "'";

        Cursor c = database.rawQuery(GET_WORK_QUERY, null);
        try {
        if (c.getCount() > 0) {
            c.moveToFirst();
            c.moveToFirst();

            // If several rows match, each pass overwrites the same views, so the last row wins.
            while (!c.isAfterLast()) {

                String id = c.getString(0);
                String cnumber= c.getString(1);
                String cname = c.getString(2);
                String caddress1 = c.getString(3);
                String caddress2 = c.getString(4);
                String caddress3 = c.getString(5);
                String cstate = c.getString(6);
                String ccountry = c.getString(7);
                String cgst = c.getString(8);
                String cmobile = c.getString(9);
                String cpan = c.getString(10);
                String cbank = c.getString(11);
                String cbranch = c.getString(12);
                String caccnum = c.getString(13);
                String cifsc = c.getString(14);

                businessname.setText(cname);

                // The three address lines, state and country are joined as
                // "a1,a2,a3,state-country". A null column appears as the text "null" through
                // string concatenation.
                String address = caddress1 + "," + caddress2 + "," + caddress3 + "," + cstate + "-" + ccountry;

                businessaddress.setText(address);


                businessagst.setText("   " + cgst);


                businessamobileno.setText("Mo : " + cmobile);


                businesspannumber.setText(" " + cpan);

                bankname.setText(cbank);
                branchname.setText(cbranch);
                accountnum.setText(caccnum);
                ifsccode.setText(cifsc);

                c.moveToNext();
            }
            c.close();
        } else {

            // With no matching row only a log line is written, and the seller fields keep their
            // layout defaults.
            Timber.tag("Database").e("NoData");

        }
        } finally {
            // The finally block closes the cursor on every path, including an exception thrown
            // from a setText call inside the loop.
            c.close();
        }

    }

    /**
     * Reads every dailydata row for one client on one day and turns each row into a product line.
     * The first parameter is the client full name (the Id extra), matched together with year,
     * month and date. All four are bound as query arguments rather than spliced into the SQL text.
     */
    private void getData(String clintname, String cdate, String cmonth, String cyear) {

        String GET_WORK_QUERY = "SELECT * FROM " + "dailydata" + " WHERE " + "mclientfullname" + " = ?" + " AND " + "mYear" + " = ?" + " AND " + "mMonth" + " = ?" + " AND " + "mDate" + " = ?";

        // The outer catch covers a failure of rawQuery itself, before any cursor exists. The inner
        // catch covers errors while reading rows.
        try {
            Cursor c = database.rawQuery(GET_WORK_QUERY, new String[]{String.valueOf(clintname), String.valueOf(cyear), String.valueOf(cmonth), String.valueOf(cdate)});
            try {
                if (c.getCount() > 0) {

                    c.moveToFirst();
                    c.moveToFirst();
                    String colid, catentry, date, mmonth, myear,signinfo,signiviti,signdesgni,receiveinfo, mclientname,atoz, mbillno, procode;
                    String proname, qty,address,cmobile,ccity,cstate,cgst,cperson,cpermobile, rate, gsttax,totalamount,disper,discamount,afterdiscamount;
                    byte[] proimg;

                    // Each pass reads one row, appends its product values to the parallel lists,
                    // recomputes every total over all list entries so far, and rewrites the header
                    // through setData. After the last row, the views show totals over all rows.
                    while (!c.isAfterLast()) {

                        colid = c.getString(0);
                        catentry = c.getString(1);
                        date = c.getString(2);
                        mmonth = c.getString(3);
                        myear = c.getString(4);
                        signinfo=c.getString(5);
                        signiviti=c.getString(6);
                        signdesgni=c.getString(7);
                        receiveinfo=c.getString(8);
                        mclientname = c.getString(9);
                        mbillno = c.getString(10);
                        atoz = c.getString(11);
                        proimg = c.getBlob(12);//proimz
                        // Column 13 is not read here; the indexes continue from 14.
                        address=c.getString(14);
                        customername = mclientname;
                        cmobile=c.getString(15);
                        ccity=c.getString(16);
                        cstate=c.getString(17);
                        cgst=c.getString(18);
                        cperson=c.getString(19);
                        cpermobile=c.getString(20);

                        Timber.tag("Database").e(date + mmonth + " " + signdesgni + " " + catentry);

                        proname = c.getString(21);//pname
                        procode=c.getString(22);//pcode
                        qty = c.getString(23);//qty
                        rate = c.getString(24);//rate
                        gsttax = c.getString(25);//gsttax
                        totalamount = c.getString(26);//totalamount
                        String pgsttotal=c.getString(27);
                        String pgrandtotal=c.getString(28);
                        disper=c.getString(29);
                        discamount=c.getString(30);
                        afterdiscamount=c.getString(31);

                        this.catentry.add(catentry);
                        pro_name.add(proname);
                        pro_code.add(procode);
                        pro_qty.add(qty);
                        pro_rate.add(rate);
                        pro_gst.add(gsttax);
                        pro_amount.add(totalamount);
                        pro_gstamount.add(pgsttotal);
                        pro_totalamount.add(pgrandtotal);
                        pro_discamount.add(discamount);
                        pro_disper.add(disper);
                        pro_afterdiscamount.add(afterdiscamount);

                        // The discount total sums each row's discount amount as an int, so "10"
                        // and "5" show "D:15". Integer.parseInt throws NumberFormatException on
                        // values like "12.5", an empty string or null. The inner catch then ends
                        // the loop, leaving the views as the previous pass set them.
                        int sumdisamount = 0;
                        for (int ds=0;ds<pro_discamount.size();ds++){
                            int a = Integer.parseInt(pro_discamount.get(ds));
                            sumdisamount = sumdisamount+a;
                        }
                        totalproductdiscount.setText("D:"+String.valueOf(sumdisamount));


                        // The grand total sums each row's grand-total column, so "118" and "236"
                        // give 354. That number is shown in both totallastamount and
                        // totalfinalamount and is passed to Words.convert. Int addition wraps
                        // around past Integer.MAX_VALUE.
                        int suma = 0;
                        int tm;
                        for (int i=0;i<pro_totalamount.size();i++){

                            int a = Integer.parseInt(pro_totalamount.get(i));
                            suma = suma+a;
                        }
                        totallastamount.setText(String.valueOf(suma));
                        tm = suma;

                        totalfinalamount.setText(String.valueOf(tm));

                        String convert = Words.convert(tm);
                        // The converted text is shown with " Only" appended.
                        totalinword.setText(convert + " Only");


                        // The GST amounts are summed once, and the same number fills gstamount,
                        // gsttotal and totaltax.
                        int sumg = 0;
                        for (int g=0;g<pro_gstamount.size();g++){
                            int a = Integer.parseInt(pro_gstamount.get(g));
                            sumg = sumg+a;
                        }
                        gstamount.setText(String.valueOf(sumg));


                        gsttotal.setText(String.valueOf(sumg));
                        totaltax.setText(String.valueOf(sumg));

                        // Quantities are summed as floats, so fractional quantities work: "1.5"
                        // and "2" show "3.5". Whole numbers "2" and "3" show "5.0", because
                        // String.valueOf of a float keeps the decimal part.
                        float sumqt = 0;
                        for (int q=0;q<pro_qty.size();q++){
                            float a = Float.parseFloat(pro_qty.get(q));
                            sumqt = sumqt+a;
                        }
                        totalqty.setText(String.valueOf(sumqt));

                        // The after-discount sum goes to totalwithouttex, while the following
                        // loop's sum of pre-discount amounts goes to totalproductamount.
                        int sumaa = 0;
                        for (int i=0;i<pro_afterdiscamount.size();i++){
                            int a = Integer.parseInt(pro_afterdiscamount.get(i));
                            sumaa = sumaa+a;
                        }

                        int sumaaa = 0;
                        for (int i=0;i<pro_amount.size();i++){
                            int a = Integer.parseInt(pro_amount.get(i));
                            sumaaa = sumaaa+a;
                        }
                        totalproductamount.setText(String.valueOf(sumaaa));
                        totalwithouttex.setText(String.valueOf(sumaa));

                        // The rate argument is passed as a single space. setData rewrites the
                        // client and invoice fields on every row, so the last row's values remain.
                        setData(colid, catentry, date, mmonth, myear,signinfo,signiviti,signdesgni,receiveinfo, mclientname, mbillno, " ", proimg,address,cmobile,ccity,cstate,cgst,cperson,cpermobile);
                        c.moveToNext();
                    }
                    c.close();
                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Throwable innerError) {
                innerError.printStackTrace();
                Timber.tag("Error").e(innerError);

            } finally {
                c.close();
            }
        } catch (Throwable outerError) {
            outerError.printStackTrace();
            Timber.tag("Error").e(outerError);

        }
    }

    /**
     * Writes the client header, invoice number, jurisdiction line and invoice date for one row.
     * The date is first set as "date-month-year", then read back from the TextView and split on
     * "-" into str_Date, str_Month and str_Year. Fewer than three parts throws
     * ArrayIndexOutOfBoundsException, which getData's inner catch handles.
     */
    private void setData
            (String colid, String catentry, String date, String mmonth, String myear,String signinfo,String signiviti,String signdesgni,String receiveinfo, String mclientname, String mbillno, String rate, byte[] proimg,String address,String cmobile,String ccity,String cstate,String cgst,String cperson,String cpermobile) {
        clintname.setText("Name: " + mclientname);

        clintcity.setText("Address: "+address+","+ccity+","+cstate);
        clintstate.setText("State: "+cstate);
        clintgstno.setText("GSTIN: "+cgst);
        supplyplace.setText("Supply Place: "+ccity+","+cstate);
        clintmobile.setText("Mo:"+cmobile);

        invoiceno.setText("Invoice No: "+mbillno);

        conditions1.setText("1. Subject to " +ccity+" Jurisdiction.");
        invoicedate.setText(date+"-"+mmonth+"-"+myear);
        String dateformat = "dd-MMM-yyyy";
        String dateformat1 = "dd/MM/yyyy (EEE)";
        String myInputText = invoicedate.getText().toString();
        String[] sDate = myInputText.split("-");
        str_Date =  sDate[0];
        str_Month = sDate[1];
        str_Year = sDate[2];

        // The dash-joined text is passed to Uttils.convertDateTime together with the patterns
        // dd-MMM-yyyy and dd/MM/yyyy (EEE). Its result then replaces the field, prefixed with
        // "Date:".
        String convertDate = Uttils.convertDateTime(dateformat, dateformat1, invoicedate.getText().toString());
        invoicedate.setText("Date:" + convertDate);
        Timber.tag("ConvertedDate").e(convertDate);
    }


}//end
