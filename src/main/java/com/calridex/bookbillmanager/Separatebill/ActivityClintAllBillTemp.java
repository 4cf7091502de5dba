/*
 * Builds a printable bill for one client and day, then saves it as a PDF. onCreate reads the Id,
 * cdate, cmonth and cyear extras and loads every matching dailydata row into parallel per-item
 * lists and running totals. It also fills the company, bank and image views from the database and
 * from cache files, then hands the lists to a CustomAdapter for the item rows. After a fixed delay
 * the savebill layout is rendered to a PDF in a Downloads subfolder, named after the client read
 * by getData. A non-cancelable progress dialog blocks the screen until the generator reports that
 * it has finished.
 */
package com.calridex.bookbillmanager.Separatebill;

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
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.database.Database;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class ActivityClintAllBillTemp extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; database below is the writable handle taken from
     * it, and both queries use that handle.
     */
    private Database helper;
    private SQLiteDatabase database;
    RecyclerView billdatarecycler;
    /**
     * Parallel lists: index i in each holds one field of the i-th dailydata row read by getData,
     * so they must always grow together; catentry takes column 1 and the pro_ lists take columns
     * 21 to 31.
     */
    ArrayList<String> catentry,pro_name, pro_code, pro_qty, pro_rate, pro_amount, pro_gst, pro_gstamount, pro_totalamount, pro_discamount,  pro_disper, pro_afterdiscamount;
    TextView totalwithouttex,gsttotal,totaltax,totalqty,totalproductamount,gstamount,totallastamount,totalinword,totalfinalamount,bankname,branchname,accountnum,ifsccode;
    private ImageView qrcodeiv, signatureiv,complogo;
    TextView clintname, clintgstno, clintstate, clintmobile, clintcity,conditions1;
    TextView businessname, businessaddress, businesspannumber, businessagst,businessamobileno,totalproductdiscount;
    TextView invoiceno, supplyplace, invoicedate;
    private RelativeLayout savebill;
    /**
     * str_Id holds the Id extra, which getData matches against the client full name column;
     * customername is set from column 9 of each row, so it ends up as the last row's value and
     * becomes the PDF file name prefix.
     */
    private String str_Id, cdate, cmonth, cyear, str_Date, str_Month, str_Year, customername;
    /**
     * Shown in onCreate before the delayed save, and dismissed only from the listener's
     * onFinishPDFGeneration.
     */
    private ProgressDialog progress;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.separateentrybill_1_all_entry);
        helper = new Database(ActivityClintAllBillTemp.this);
        database = helper.getWritableDatabase();
        qrcodeiv=findViewById(R.id.qrcodeiv);
        savebill= findViewById(R.id.savebill);
        signatureiv=findViewById(R.id.signatureiv);
        complogo=findViewById(R.id.complogo);

        //companydata
        businessname=findViewById(R.id.businessname);
        businessaddress=findViewById(R.id.businessaddress);
        businessagst=findViewById(R.id.businessagst);
        businessamobileno=findViewById(R.id.businessamobileno);
        businesspannumber=findViewById(R.id.businesspannumber);
        totalproductdiscount=findViewById(R.id.totalproductdiscount);

        clintname=findViewById(R.id.clintname);
        clintcity=findViewById(R.id.clintcity);
        clintgstno=findViewById(R.id.clintgstno);
        clintstate=findViewById(R.id.clintstate);

        invoiceno=findViewById(R.id.invoiceno);
        invoicedate=findViewById(R.id.invoicedate);
        supplyplace=findViewById(R.id.supplyplace);
        clintmobile=findViewById(R.id.clintmobile);


        totalqty=findViewById(R.id.totalqty);
        totalproductamount=findViewById(R.id.totalproductamount);
        gstamount=findViewById(R.id.gstamount);
        totallastamount=findViewById(R.id.totallastamount);
        totalinword=findViewById(R.id.totalinword);
        bankname=findViewById(R.id.bankname);
        branchname=findViewById(R.id.branchname);
        accountnum=findViewById(R.id.accountnum);
        ifsccode=findViewById(R.id.ifsccode);
        totalwithouttex=findViewById(R.id.totalwithouttex);
        gsttotal=findViewById(R.id.gsttotal);
        totaltax=findViewById(R.id.totaltax);
        totalfinalamount=findViewById(R.id.totalfinalamount);

        billdatarecycler = findViewById(R.id.billdatarecycler);

        conditions1=findViewById(R.id.conditions1);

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


        // Without extras nothing is loaded: the lists stay empty, the texts keep their layout
        // values, and the PDF is still generated after the delay, with a file name starting with
        // the text null because customername was never set.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                str_Id = extras.getString("Id");
                cdate = extras.getString("cdate");
                cmonth = extras.getString("cmonth");
                cyear = extras.getString("cyear");
                // getData runs first because it also sets customername; it catches its own
                // Throwables, so a bad row ends its loop without reaching the catches below.
                getData(str_Id,cdate,cmonth,cyear);
                // getcompanyData has no catch of its own, so only the error types listed below are
                // handled here when it throws; any other exception leaves onCreate.
                getcompanyData();
                getlogo();
                getsign();
                getqr();


            } catch (OutOfMemoryError
                    outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                arrayIndexOutOfBoundsException.printStackTrace();
            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            } catch (Resources.NotFoundException notFoundException) {
                notFoundException.printStackTrace();
            } catch (NullPointerException nullPointerException) {
                nullPointerException.printStackTrace();
            } catch (StackOverflowError stackOverflowError) {
                stackOverflowError.printStackTrace();
            } catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
            }
        }

       // Built after the loaders, so the lists already hold every row read when they are passed
       // in.
       CustomAdapter customAdapter = new CustomAdapter(ActivityClintAllBillTemp.this,ActivityClintAllBillTemp.this,catentry, pro_name, pro_code, pro_qty, pro_rate, pro_amount, pro_gst, pro_gstamount, pro_totalamount, pro_discamount, pro_disper);
       billdatarecycler.setAdapter(customAdapter);
       billdatarecycler.setLayoutManager(new LinearLayoutManager(ActivityClintAllBillTemp.this));

        progress = new ProgressDialog(ActivityClintAllBillTemp.this);
        progress.setTitle("Loading");
        progress.setMessage("Wait bill generating...");
        // Not cancelable, so back or an outside touch cannot close it; it stays up until
        // onFinishPDFGeneration runs.
        progress.setCancelable(false);
        progress.show();
        // Give the bill layout time to render before saving it as PDF
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, because the no-argument Handler binds to the looper of
                // the thread that created it, which here is onCreate's.
                makepdfandsave();
            }
        }, 5000);

        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the helper releases the database that getData and getcompanyData queried; the
        // PDF step does not touch the database.
        if (helper != null) {
            helper.close();
        }
    }

    private void makepdfandsave() {
        String folderPath = "";
        // The target folder is named after the app_name string and sits inside the public
        // Downloads directory; mkdir creates only that last level, so Downloads itself must
        // already exist.
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));
        if (!directory.exists()) {
            directory.mkdir();
        }
        folderPath = directory.getAbsolutePath();

        // Hyphens replace the slash and colon separators, which cannot appear in a file name, and
        // Locale.US keeps the digits ASCII whatever the device language; for example, a file saved
        // at 14:05:09 gets the time part 14-05-09.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss", Locale.US);
        String filename = timeStampFormat.format(new Date());
        PdfGenerator.getBuilder()
                .setContext(ActivityClintAllBillTemp.this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(""+customername+" "+filename)
                .setFolderNameOrPath(folderPath)
                .actionAfterPDFGeneration(PdfGenerator.ActionAfterPDFGeneration.OPEN)
                .build(new PdfGeneratorListener() {

                    @Override
                    public void onFailure(FailureResponse failureResponse) {
                        // Delegates to the empty default in PdfGeneratorListener, so a failure
                        // shows no message; closing the dialog still depends on
                        // onFinishPDFGeneration.
                        super.onFailure(failureResponse);
                    }

                    @Override
                    public void showLog(String log) {
                        super.showLog(log);
                    }


                    @Override
                    public void onFinishPDFGeneration() {
                        // The only place the dialog is dismissed; progress is assigned in onCreate
                        // before this runnable is posted, so it is set by the time this runs.
                        progress.dismiss();
                    }

                    @Override
                    public void onSuccess(SuccessResponse response) {
                        super.onSuccess(response);
                        Toast.makeText(ActivityClintAllBillTemp.this, "Bill generated",Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onStartPDFGeneration() {

                    }

                });

    }

    /**
     * Shows the stored signature in signatureiv, or a toast if mysign.png is absent; getsignFile
     * is called twice, builds the same path both times and may create the myinvoice folder as a
     * side effect.
     */
    private void getsign() {
        File filee = getsignFile();
        if (!filee.exists()) {
            Toast.makeText(ActivityClintAllBillTemp.this, "No signature select",
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            Uri myUri = Uri.fromFile(getsignFile());
            signatureiv.setImageURI(myUri);
        }
    }


    /**
     * Same pattern as getsign, for paymentqr.png into qrcodeiv.
     */
    private void getqr() {
        File filee = getqrFile();
        if (!filee.exists()) {
            Toast.makeText(ActivityClintAllBillTemp.this, "No select payment QR",
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            Uri myUri = Uri.fromFile(getqrFile());
            qrcodeiv.setImageURI(myUri);
        }
    }

    /**
     * Returns cacheDir/myinvoice/mysign.png without checking that the file exists; the folder is
     * created when missing, an error is logged if mkdir fails, and the same path is returned
     * either way.
     */
    private File getsignFile() {
        File folder = getCacheDir();
        File imageFile = new File(folder, "/myinvoice/");
        if (!imageFile.exists()) {
            if (!imageFile.mkdir()) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                imageFile.mkdirs();
            }
        }
        imageFile = new File(imageFile+"/mysign.png");
        return imageFile;
    }

    /**
     * Same folder handling as getsignFile; only the file name differs.
     */
    private File getqrFile() {
        File folder = getCacheDir();
        File imageFile = new File(folder, "/myinvoice/");
        if (!imageFile.exists()) {
            if (!imageFile.mkdir()) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                imageFile.mkdirs();
            }
        }
        imageFile = new File(imageFile+"/paymentqr.png");
        return imageFile;
    }

    /**
     * Path of mylogo.png in the same cache folder, with the same folder handling.
     */
    private File getImageFile() {
        File folder = getCacheDir();
        File imageFile = new File(folder, "/myinvoice/");
        if (!imageFile.exists()) {
            if (!imageFile.mkdir()) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                imageFile.mkdirs();
            }
        }
        imageFile = new File(imageFile+"/mylogo.png");
        return imageFile;
    }


    /**
     * Same pattern for the logo; onCreate calls it before getsign and getqr, so with all three
     * images missing, three toasts are queued in that order.
     */
    private void getlogo(){
        File filee = getImageFile();
        if (!filee.exists()) {
            Toast.makeText(ActivityClintAllBillTemp.this, "Please Select Logo Image",
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            Uri myUri = Uri.fromFile(getImageFile());
            complogo.setImageURI(myUri);
        }
    }


    /**
     * Reads the companydata rows whose cnumber is first and writes the company name, address,
     * GSTIN, mobile, PAN and bank fields into the header and bank texts.
     */
    private void getcompanyData() {
        String selectQuery = "SELECT * FROM " + "companydata" + " WHERE " + "cnumber" + " = '" + "first" + "'";
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            cursor.moveToFirst();
            // If several rows match, each pass overwrites the same texts, so the last row's values
            // are the ones shown.
            while (!cursor.isAfterLast()) {
                String cnumber = cursor.getString(0);
                // Column positions are fixed, so the table must have at least 15 columns in this
                // order; this local complogo shadows the ImageView field of the same name.
                String complogo = cursor.getString(1);
                String company_name = cursor.getString(2);
                String company_address1 = cursor.getString(3);
                String company_address2 = cursor.getString(4);
                String company_address3 = cursor.getString(5);
                String company_address4 = cursor.getString(6);
                String company_address5 = cursor.getString(7);
                String gstinno = cursor.getString(8);
                String companymobile = cursor.getString(9);
                String panno = cursor.getString(10);
                String bankname = cursor.getString(11);
                String branchname = cursor.getString(12);
                String accountnum = cursor.getString(13);
                String ifscnum = cursor.getString(14);

                businessname.setText(company_name);
                // Example: parts A, B, C, D and 123 give A,B,C,D-123; a null part appears as the
                // text null.
                String comp_massage=company_address1+","+company_address2+","+company_address3+","+company_address4+"-"+company_address5;
                businessaddress.setText(comp_massage);
                businessagst.setText("GstIn:"+gstinno);
                businessamobileno.setText("Mo:"+companymobile);
                businesspannumber.setText("Pan No:"+panno);

                // The this. prefix is needed because the locals above share these field names and
                // would otherwise hide the TextViews.
                this.bankname.setText(bankname);
                this.branchname.setText(branchname);
                this.accountnum.setText(accountnum);
                this.ifsccode.setText(ifscnum);

                cursor.moveToNext();
            }

        } else {
            // With no match, these texts keep their layout values.
            Timber.tag("Database").e("NoData");
        }
        cursor.close();
    }



    /**
     * str_Mobile receives the Id extra and is matched against mclientfullname; the other three
     * arguments are matched against mDate, mMonth and mYear.
     */
    private void getData(String str_Mobile,String dffdate,String dffmonth,String dffyear) {

        String selectQuery = "SELECT * FROM " + "dailydata" + " WHERE " + "mclientfullname" + " = ?" + " AND " + "mYear" + " = ?" + " AND " + "mMonth" + " = ?" + " AND " + "mDate" + " = ?";
        // Bound in the same order as the four placeholders: name, year, month, date;
        // String.valueOf turns a null argument into the text null rather than throwing.
        String[] selectionArgs = new String[]{String.valueOf(str_Mobile), String.valueOf(dffyear), String.valueOf(dffmonth), String.valueOf(dffdate)};
        try {
            Cursor cursor = database.rawQuery(selectQuery, selectionArgs);
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String pid = cursor.getString(0);
                        String pdate = cursor.getString(1);
                        String ppmonth = cursor.getString(2);
                        String pfinalmonth = cursor.getString(3);
                        String pfinalyear = cursor.getString(4);
                        String pfinaldate = cursor.getString(5);
                        String pfinaltime = cursor.getString(6);
                        String pentrydate = cursor.getString(7);
                        String pentrytime = cursor.getString(8);
                        String pclientname = cursor.getString(9);
                        String pbillnum = cursor.getString(10);
                        String ptotalammount = cursor.getString(11);
                        // Column 12 is read as a blob and column 13 is skipped; indices are
                        // positional, so any change in the dailydata column order shifts every
                        // value below.
                        byte[] pexmemo = cursor.getBlob(12);
                        String pexpensenumber = cursor.getString(14);
                        // Overwritten on every row, so after the loop it holds the last row's
                        // client name, which makepdfandsave uses in the file name.
                        this.customername = pclientname;
                        String pclientnumber = cursor.getString(15);
                        String pclientcity = cursor.getString(16);
                        String pclientstate = cursor.getString(17);
                        String pclintgstno = cursor.getString(18);
                        String pclinttotaltax = cursor.getString(19);
                        String pclinttotcgst = cursor.getString(20);

                        Timber.tag("Database").e(ppmonth + pfinalmonth + " " + pentrydate + " " + pdate);
                        String proname = cursor.getString(21);
                        String procode = cursor.getString(22);
                        String proqty = cursor.getString(23);
                        String prorate = cursor.getString(24);
                        String progst = cursor.getString(25);
                        String proamount = cursor.getString(26);
                        String progstamount = cursor.getString(27);
                        String prototalamount = cursor.getString(28);
                        String prodiscountpercentage = cursor.getString(29);
                        String prodiscarntamount = cursor.getString(30);
                        String proafterdiscountamnt = cursor.getString(31);
                        // All twelve lists get one entry per row, which keeps index i aligned
                        // across them for the adapter.
                        catentry.add(pdate);
                        pro_name.add(proname);
                        pro_code.add(procode);
                        pro_qty.add(proqty);
                        pro_rate.add(prorate);
                        pro_gst.add(progst);
                        pro_amount.add(proamount);
                        pro_gstamount.add(progstamount);
                        pro_totalamount.add(prototalamount);
                        pro_discamount.add(prodiscarntamount);
                        pro_disper.add(prodiscountpercentage);
                        pro_afterdiscamount.add(proafterdiscountamnt);

                        // Each total is recomputed over every row read so far, so the texts are
                        // rewritten on each pass and end with the sums of all rows; for example,
                        // discount amounts 10 then 5 show D:10 after the first row and D:15 after
                        // the second.
                        int sum_discamnt = 0;
                        for (int i = 0; i < pro_discamount.size(); i++) {
                            // parseInt throws on a blank, decimal or null value; the Throwable
                            // catch below then stops reading, so texts not yet updated keep their
                            // previous values and later rows are not added.
                            sum_discamnt = (sum_discamnt + Integer.parseInt(pro_discamount.get(i)));
                        }
                        totalproductdiscount.setText("D:"+String.valueOf(sum_discamnt));

                        int sum_catagory = 0;
                        for (int i = 0; i < pro_totalamount.size(); i++) {
                            sum_catagory = (sum_catagory + Integer.parseInt(pro_totalamount.get(i)));
                        }
                        totallastamount.setText(String.valueOf(sum_catagory));
                        // The final amount is just the sum of the per-item total amounts; the same
                        // number goes to Words.convert for the amount-in-words text, with Only
                        // appended.
                        int finalbillamount=sum_catagory;
                        totalfinalamount.setText(String.valueOf(finalbillamount));
                        String totalinwordm= Words.convert(finalbillamount);
                        totalinword.setText(totalinwordm+" Only");

                        // The GST sum fills three texts with the same value.
                        int sum_ugst = 0;
                        for (int i = 0; i < pro_gstamount.size(); i++) {
                            sum_ugst = (sum_ugst + Integer.parseInt(pro_gstamount.get(i)));
                        }
                        gstamount.setText(String.valueOf(sum_ugst));
                        gsttotal.setText(String.valueOf(sum_ugst));
                        totaltax.setText(String.valueOf(sum_ugst));

                        // Quantities are summed as float, unlike the amounts, so decimals parse
                        // here; for example, 2 and 1.5 give 3.5, while whole quantities still
                        // print with a trailing .0, such as 3.0.
                        float sum_qty = 0;
                        for (int i = 0; i < pro_qty.size(); i++) {
                            sum_qty = (sum_qty + Float.parseFloat(pro_qty.get(i)));
                        }
                        totalqty.setText(String.valueOf(sum_qty));

                        int sum_afterdis = 0;
                        for (int i = 0; i < pro_afterdiscamount.size(); i++) {
                            sum_afterdis = (sum_afterdis + Integer.parseInt(pro_afterdiscamount.get(i)));
                        }


                        // totalproductamount shows the base-amount sum, while totalwithouttex
                        // shows the after-discount sum computed just above.
                        int sum_baseamount = 0;
                        for (int i = 0; i < pro_amount.size(); i++) {
                            sum_baseamount = (sum_baseamount + Integer.parseInt(pro_amount.get(i)));
                        }
                        totalproductamount.setText(String.valueOf(sum_baseamount));
                        totalwithouttex.setText(String.valueOf(sum_afterdis));

                        // The client and invoice texts are rewritten on every row; all rows share
                        // one client name and day, so the header shows the last row's bill number
                        // and details.
                        setData(pid, pdate, ppmonth, pfinalmonth, pfinalyear, pfinaldate, pfinaltime, pentrydate, pentrytime, pclientname, pbillnum, " ", pexmemo, pexpensenumber, pclientnumber, pclientcity, pclientstate, pclintgstno, pclinttotaltax, pclinttotcgst);
                        cursor.moveToNext();
                    }

                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Timber.tag("Error").e(e);
            } finally {
                cursor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Timber.tag("Error").e(e);
        }
    }

    /**
     * Fills the client, supply place, invoice number and jurisdiction texts from one dailydata
     * row, then builds the invoice date from columns 2 to 4 joined with hyphens.
     */
    private void setData(String pid, String pdate, String ppmonth, String pfinalmonth, String pfinalyear, String pfinaldate, String pfinaltime, String pentrydate, String pentrytime, String pclientname, String pbillnum, String ptotalammount, byte[] pexmemo, String pexpensenumber, String pclientnumber, String pclientcity, String pclientstate, String pclintgstno, String pclinttotaltax, String pclinttotcgst) {

        clintname.setText("Name: " + pclientname);
        clintcity.setText("City: " + pclientcity);
        clintstate.setText("State: " + pclientstate);
        clintgstno.setText("GSTIN: " + pclintgstno);
        supplyplace.setText("Supply Place: "+pclientcity+","+pclientstate);
        clintmobile.setText("Mo:" + pclientnumber);
        invoiceno.setText("Invoice No: " + pbillnum);

        conditions1.setText("1. Subject to " + pclientcity + " Jurisdiction.");

        // The joined text must split into at least three parts on hyphens; otherwise reading
        // items1[2] throws ArrayIndexOutOfBoundsException, which getData's Throwable catch
        // handles.
        invoicedate.setText(ppmonth + "-" + pfinalmonth + "-" + pfinalyear);
        String[] items1 = invoicedate.getText().toString().split("-");
        str_Date = items1[0];
        str_Month = items1[1];
        str_Year = items1[2];
        // The hyphen-joined text goes to Uttils.convertDateTime with input pattern dd-MMM-yyyy and
        // output pattern dd/MM/yyyy (EEE); in standard date-pattern letters, the middle field MMM
        // is a short month name.
        final String convertedDate = Uttils.convertDateTime("dd-MMM-yyyy", "dd/MM/yyyy (EEE)", invoicedate.getText().toString());

        // The Date: prefix is added only after conversion, so the split and the conversion above
        // see the bare hyphen-joined text.
        invoicedate.setText("Date:"+convertedDate);
        Timber.tag("ConvertedDate").e(convertedDate);
    }


}
