/*
 * Builds a printable invoice for one stored entry, saves it as a PDF in a folder named after the
 * app under public Downloads, then either shares it over WhatsApp or opens it. onCreate reads the
 * entry Id and the calling screen's tag from the intent extras. getData fills the header views and
 * a set of parallel per-row lists from the dailydata table, and getcompanyData fills the seller
 * and bank details from companydata; the signature and QR images are then loaded from the cache
 * folder. Bill7Adapter shows the lists in the RecyclerView. After a fixed delay the savebill
 * layout is captured by PdfGenerator, and the listener callbacks pass the resulting file through
 * the newfile field to sharepdf.
 */
package com.calridex.bookbillmanager.bill7;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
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
 * Each run needs an "Id" extra naming a dailydata row and a "sendactivity" extra that picks
 * between sharing and opening the PDF.
 */
public class SeparateEntryBill7 extends AppCompatActivity {

    TextView businessname,businessaddress,businessagst,businessamobileno,businesspannumber;
    TextView clintname,clintgstno;
    TextView invoiceno,invoicedate;
    TextView totalproductdiscount;
    TextView addressclient,clintnames,addressclients,mnumberclients;
    TextView totalqty,totalproductamount,totallastamount;
    TextView bankname, branchname, accountnum, ifsccode;
    TextView totalfinalamount, business_name, conditions1;
    TextView totalinword;

    RecyclerView billdatarecycler;
    private RelativeLayout savebill;

    /**
     * Parallel per-row lists: each dailydata row adds exactly one item to every list, so a given
     * index refers to the same row across all of them. getData fills them, and the adapter
     * receives these same list objects.
     */
    ArrayList<String> catentry,pro_name,pro_code,pro_qty,pro_rate,pro_amount,pro_gst,pro_gstamount,pro_totalamount,pro_afterdiscamount,pro_discamount,pro_disper;

    /**
     * Writable handle from the Database helper. Both getData and getcompanyData run their queries
     * through it.
     */
    private SQLiteDatabase database;

    private Database helper;

    /**
     * Shown once in onCreate and dismissed in onFinishPDFGeneration in both the share and the open
     * paths.
     */
    private ProgressDialog progress;

    /**
     * customername is set by getData and later used as the start of the PDF file name; str_Date,
     * str_Month and str_Year are split out of the invoice date in setData.
     */
    private String str_Date, str_Month, str_Year, actiname, customername, str_Id;

    /**
     * Assigned in the onSuccess callback of PdfGenerator and read by sharepdf to build the content
     * URI and to check that the file exists.
     */
    private File newfile;

    private ImageView signatureiv,qrcodeiv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.separateentrybill7);

        // The database must be open before getData and getcompanyData run below.
        helper = new Database(this);
        database = helper.getWritableDatabase();

        savebill = findViewById(R.id.savebill);
        signatureiv = findViewById(R.id.signatureiv);
        qrcodeiv = findViewById(R.id.qrcodeiv);
        businessname = findViewById(R.id.businessname);
        businessaddress = findViewById(R.id.businessaddress);
        businessagst = findViewById(R.id.businessagst);
        businessamobileno = findViewById(R.id.businessamobileno);
        totalproductdiscount = findViewById(R.id.totalproductdiscount);
        businesspannumber = findViewById(R.id.businesspannumber);
        clintname = findViewById(R.id.clintname);
        clintgstno = findViewById(R.id.clintgstno);
        invoiceno = findViewById(R.id.invoiceno);
        totallastamount = findViewById(R.id.totallastamount);
        invoicedate = findViewById(R.id.invoicedate);
        addressclient = findViewById(R.id.addressclient);

        clintnames = findViewById(R.id.clintnames);
        addressclients = findViewById(R.id.addressclients);
        mnumberclients = findViewById(R.id.mnumberclients);

        totalqty = findViewById(R.id.totalqty);
        totalproductamount = findViewById(R.id.totalproductamount);
        totalinword = findViewById(R.id.totalinword);
        bankname = findViewById(R.id.bankname);
        branchname = findViewById(R.id.branchname);
        accountnum = findViewById(R.id.accountnum);
        ifsccode = findViewById(R.id.ifsccode);
        totalfinalamount = findViewById(R.id.totalfinalamount);
        billdatarecycler = findViewById(R.id.billdatarecycler);
        business_name = findViewById(R.id.business_name);
        conditions1 = findViewById(R.id.conditions1);

        pro_name  = new ArrayList<String>();
        pro_code  = new ArrayList<String>();
        pro_qty  = new ArrayList<String>();
        pro_rate  = new ArrayList<String>();
        pro_amount = new ArrayList<String>();
        pro_gst  = new ArrayList<String>();
        pro_gstamount  = new ArrayList<String>();
        pro_totalamount  = new ArrayList<String>();
        pro_afterdiscamount  = new ArrayList<String>();
        pro_discamount  = new ArrayList<String>();
        pro_disper  = new ArrayList<String>();
        catentry  = new ArrayList<String>();


        // When there are no extras, nothing is loaded, but the adapter and the progress dialog are
        // still set up with empty lists.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {

                str_Id = extras.getString("Id");
                actiname = extras.getString("sendactivity");

                // getData runs before getcompanyData, so the "for " plus company name that
                // getcompanyData writes into business_name replaces the value setData put there.
                // If companydata has no matching row, business_name keeps the value from setData.
                getData( str_Id );
                getcompanyData();
                getlogo();
                getsign();
                getqr();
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
            } catch (IllegalArgumentException e ) {
                e.printStackTrace();
            }
        }
        // Built after getData, so the lists already hold every row. The adapter is given the same
        // list objects, not copies made here.
        Bill7Adapter databilladapter = new Bill7Adapter( SeparateEntryBill7.this,SeparateEntryBill7.this,catentry, pro_name, pro_code, pro_qty, pro_rate, pro_amount, pro_gst,pro_afterdiscamount,pro_totalamount,pro_discamount,pro_disper);
        billdatarecycler.setAdapter(databilladapter);
        billdatarecycler.setLayoutManager(new LinearLayoutManager(SeparateEntryBill7.this));


        // Not cancelable, so the user waits until one of the PDF listeners dismisses it.
        progress = new ProgressDialog(SeparateEntryBill7.this);
        progress.setTitle("Loading");
        progress.setMessage("Please Wait Bill Is Generating...");
        progress.setCancelable(false);
        progress.show();

        // actiname is compared with "editentry" and "addentry"; both lead to makepdfandwhatsapp,
        // and any other value leads to makepdfandopen. In every branch the capture of savebill
        // starts 5000 ms later, after the views filled above have been laid out.
        if (actiname.equals("editentry")) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    makepdfandwhatsapp();
                }
            }, 5000);

        }
        else if (actiname.equals("addentry")) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    makepdfandwhatsapp();
                }
            }, 5000);

        } else {
        // Fallback for any other caller tag: the PDF is opened instead of being shared.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                makepdfandopen();
            }
        }, 5000);
    }


    }

    /**
     * The signature view is hidden with INVISIBLE, not GONE, so the layout keeps its space when no
     * signature image is present.
     */
    private void getsign() {
        if (!getsignFile().exists()) {

          signatureiv.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "Signature not added", Toast.LENGTH_SHORT).show();
        } else {
            signatureiv.setVisibility(View.VISIBLE);
            Uri file = Uri.fromFile(getsignFile());
            signatureiv.setImageURI(file);
        }
    }

    /**
     * Same as getsign, but for the payment QR image, paymentqr.png.
     */
    private void getqr() {
        if (!getqrFile().exists()) {

            qrcodeiv.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "Payment QR not added", Toast.LENGTH_SHORT).show();
        } else {
            qrcodeiv.setVisibility(View.VISIBLE);
            Uri file = Uri.fromFile(getqrFile());
            qrcodeiv.setImageURI(file);
        }
    }

    /**
     * Returns the expected path of mysign.png in the myinvoice folder under the app cache
     * directory and creates that folder if it is missing. It does not check whether the image
     * itself exists; getsign does that.
     */
    private File getsignFile() {
        //Find the dir to save cached images
        File cacheDir;

        cacheDir = getCacheDir();


        // The leading and trailing slashes do not change the result: File resolves this to a child
        // directory named myinvoice under cacheDir.
        File f = new File(cacheDir, "/myinvoice/");
        if (!f.exists()) {

            boolean success = f.mkdir();
            if (!success) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                f.mkdirs();
            }

        }
        // Builds the path by string concatenation of the folder and the file name, giving
        // <cache>/myinvoice/mysign.png.
        File f1 = new File(f + "/mysign.png");

        return f1;
    }

    /**
     * Same folder logic as getsignFile; returns <cache>/myinvoice/paymentqr.png.
     */
    private File getqrFile() {
        //Find the dir to save cached images
        File cacheDir;

        cacheDir = getCacheDir();

        File f = new File(cacheDir, "/myinvoice/");
        if (!f.exists()) {

            boolean success = f.mkdir();
            if (!success) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                f.mkdirs();
            }

        }
        File f1 = new File(f + "/paymentqr.png");
        return f1;
    }

    /**
     * Same folder logic as getsignFile; returns <cache>/myinvoice/mylogo.png, which getlogo
     * checks.
     */
    private File getImageFile() {
        //Find the dir to save cached images
        File cacheDir;

        cacheDir = getCacheDir();

        File f = new File(cacheDir, "/myinvoice/");
        if (!f.exists()) {

            boolean success = f.mkdir();
            if (!success) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                f.mkdirs();
            }

        }
        File f1 = new File(f + "/mylogo.png");

        return f1;
    }

    /**
     * Renders savebill to a PDF and, when generation finishes, hands it to sharepdf.
     */
    private void makepdfandwhatsapp() {

        // Target folder is Downloads/<app name>. Only one level is created with mkdir, and its
        // return value is not checked.
        File pdfFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));
        if (!pdfFolder.exists()) {
            pdfFolder.mkdir();
        }

        String pdfPath = pdfFolder.getAbsolutePath();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        Date date = new Date();

        // The customer name is followed directly by the timestamp with no separator, for example a
        // customer "Client" gives "Client" plus yyyy_MM_dd_HH_mm_ss. The second-level timestamp
        // keeps repeated bills for the same customer from sharing a name within different seconds.
        String fileName = customername + sdf.format(date);

        // The PDF is taken from the savebill view as it is currently drawn, so it contains
        // whatever the loaders set before the delayed call.
        PdfGenerator.getBuilder()
                .setContext(this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(fileName)
                .setFolderNameOrPath(pdfPath)
                .build(new PdfGeneratorListener() {
                    @Override
                    public void onFailure(FailureResponse failureResponse) {
                        super.onFailure(failureResponse);
                    }

                    @Override
                    public void showLog(String log) {
                        super.showLog(log);
                    }

                    // sharepdf reads newfile, which only onSuccess assigns, so sharing depends on
                    // onSuccess having run before this callback.
                    @Override
                    public void onFinishPDFGeneration() {

                        progress.dismiss();

                        sharepdf();

                    }

                    // Keeps the generated file for sharepdf.
                    @Override
                    public void onSuccess(SuccessResponse response) {
                        super.onSuccess(response);

                        newfile = response.getFile();


                    }

                    @Override
                    public void onStartPDFGeneration() {

                    }
                });

    }

    /**
     * Same capture as makepdfandwhatsapp, but the PDF is opened after generation instead of being
     * shared, and the user gets a success toast.
     */
    private void makepdfandopen() {

        File pdfFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));
        if (!pdfFolder.exists()) {
            pdfFolder.mkdir();
        }

        String pdfPath = pdfFolder.getAbsolutePath();

        // Unlike the share path, this name uses a space and a day-first timestamp: customer name,
        // " ", then dd-MM-yyyy HH-mm-ss.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss", Locale.US);
        Date date = new Date();

        String fileName = customername +" "+ sdf.format(date);



        // actionAfterPDFGeneration(OPEN) lets the library open the file, so this listener only
        // dismisses the dialog and stores the file.
        PdfGenerator.getBuilder()
                .setContext(this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(fileName)
                .setFolderNameOrPath(pdfPath)
                .actionAfterPDFGeneration(PdfGenerator.ActionAfterPDFGeneration.OPEN)
                .build(new PdfGeneratorListener() {
                    @Override
                    public void onFailure(FailureResponse failureResponse) {
                        super.onFailure(failureResponse);
                    }

                    @Override
                    public void showLog(String log) {
                        super.showLog(log);
                    }

                    // Dismisses the dialog shown in onCreate; nothing else happens here in this
                    // path.
                    @Override
                    public void onFinishPDFGeneration() {

                        progress.dismiss();

                    }

                    // newfile is stored here too, although in this path only sharepdf would read
                    // it.
                    @Override
                    public void onSuccess(SuccessResponse response) {
                        super.onSuccess(response);

                        newfile = response.getFile();
                        Toast.makeText(SeparateEntryBill7.this, "Bill generated successfully", Toast.LENGTH_SHORT).show();


                    }

                    @Override
                    public void onStartPDFGeneration() {

                    }
                });



    }



    /**
     * Sends newfile as a PDF stream to the WhatsApp package, addressed to the client's number, and
     * closes this screen once the send activity has started.
     */
    private void sharepdf() {

        String clientmobile = mnumberclients.getText().toString();

        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared for the app. The call is made outside the try, so an exception here is not
        // caught by the handlers below.
        Uri Imageuri = FileProvider.getUriForFile(
                getApplicationContext(),
                getApplicationContext().getPackageName() + ".provider",newfile);
        try {
            if (newfile.exists()) {
                // The intent is created with ACTION_MAIN, but setAction below replaces that with
                // ACTION_SEND before it is started.
                Intent share = new Intent(Intent.ACTION_MAIN);
                share.putExtra(Intent.EXTRA_STREAM, Imageuri);
                // The "jid" extra is "91" plus the number text, with separators removed, plus
                // "@s.whatsapp.net".
                share.putExtra("jid", PhoneNumberUtils.stripSeparators("91"+clientmobile) + "@s.whatsapp.net"); //here  is ur contact number
                share.putExtra(Intent.EXTRA_TEXT, clientmobile);
                share.setAction(Intent.ACTION_SEND);
                share.setPackage("com.whatsapp");
                share.setType("application/pdf");
                startActivity(share);
                // Runs only after startActivity succeeds; if no activity can handle the intent,
                // the catch below shows a toast and the screen stays open.
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "File not found.", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(SeparateEntryBill7.this, "WhatsApp not installed.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SeparateEntryBill7.this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Only reports a missing mylogo.png with a toast; when the file exists, a Uri is built but no
     * view is changed.
     */
    private void getlogo() {
        if (!getImageFile().exists()) {
            Toast.makeText(this, "Logo not added", Toast.LENGTH_SHORT).show();
        } else {
            Uri file = Uri.fromFile(getImageFile());
        }
    }

    /**
     * Reads the company profile row and writes the seller, address, tax and bank details into the
     * header and footer views.
     */
    private void getcompanyData() {


        // The match value 'first' is a fixed literal inside the SQL text, so no user input goes
        // into this query.
        String query = "SELECT * FROM " + "companydata" + " WHERE " + "cnumber" + " = '" + "first" + "'";

        Cursor c = database.rawQuery(query, null);

        // With no matching row, only a log line is written and the company views keep their layout
        // defaults.
        if(c.getCount()>0) {

            c.moveToFirst();
            c.moveToFirst();

            // Every matching row overwrites the same views, so when there are several rows the
            // last one read wins.
            while (!c.isAfterLast()) {

                String str_bnum = c.getString(1);
                String str_bname = c.getString(2);
                String str_ba1 = c.getString(3);
                String str_ba2 = c.getString(4);
                String str_ba3 = c.getString(5);
                String str_bcity = c.getString(6);
                String str_bpin = c.getString(7);
                String str_bgst = c.getString(8);
                String str_bmono = c.getString(9);
                String str_pannum = c.getString(10);
                String str_bname1 = c.getString(11);
                String str_branchname1 = c.getString(12);
                String str_ba4 = c.getString(13);
                String str_ba5 = c.getString(14);


                businessname.setText(str_bname);
                business_name.setText("for "+str_bname);
                // Joins the three address lines, the city and the PIN, for example "Shop 4,Main
                // Rd,Ward 2,Pune-411001". A null column appears as "null" in the text.
                String address = str_ba1+","+str_ba2+","+str_ba3+","+str_bcity+"-"+str_bpin;
                businessaddress.setText(address);
                businessagst.setText(" GstIn:"+str_bgst);
                businessamobileno.setText(" Mo:"+str_bmono);
                businesspannumber.setText(" Pan No:"+str_pannum);
                bankname.setText(str_bname1);
                branchname.setText(str_branchname1);
                accountnum.setText(str_ba4);
                ifsccode.setText(str_ba5);

                // The cursor is closed after the loop in this branch and before logging in the
                // other, so it is closed on both paths.
                c.moveToNext();
            }
            c.close();
        }
        else
        {
            Timber.tag("Database").e("NoData");
            c.close();
        }
    }

    /**
     * Loads every dailydata row with the given Id, appends one item per row to each parallel list,
     * recomputes the totals and fills the client and invoice views through setData.
     */
    private void getData(final String  Id){

        // Id is passed as a bound argument rather than joined into the SQL text.
        String query= "SELECT * FROM "+ "dailydata"+ " WHERE "  + "Id"+ " = ?";
        try {
            final Cursor c = database.rawQuery(query, new String[]{String.valueOf(Id)});
            try {
                // With no rows the views keep their layout defaults and the lists stay empty, so
                // the adapter shows nothing.
                if(c.getCount()>0) {

                    c.moveToFirst();
                    c.moveToFirst();



                    while (!c.isAfterLast()) {


                        // Column indexes are positional under SELECT *, so they depend on the
                        // table's column order. Column 13 is not read.
                        final String str_Bussunessid = c.getString(0);
                        final String str_mainkeyid = c.getString(1);
                        final String str_dateid = c.getString(2);
                        final String str_monthid = c.getString(3);
                        final String str_yearid = c.getString(4);

                        final String str_customergstin = c.getString(5);
                        final String str_productthdisc = c.getString(6);
                        final String str_timeid = c.getString(7);
                        final String str_esignid = c.getString(8);
                        final String str_customername = c.getString(9);
                        final String str_customerinvoiceno = c.getString(10);
                        final String str_customerremark = c.getString(11);
                        final byte[] str_customersign = c.getBlob(12);
                        // The customer name from this row replaces customername, so the PDF file
                        // name uses the name from the last row read.
                        final String str_customerjunction = c.getString(14);
                        customername = str_customername;

                        final String str_customermobile = c.getString(15);
                        final String str_customercity = c.getString(16);
                        final String str_customerstate = c.getString(17);
                        final String str_customergst = c.getString(18);
                        final String str_customerpan = c.getString(19);
                        final String str_customerfrontimage = c.getString(20);

                        Timber.tag("Database").e(str_dateid + str_monthid + " " + str_timeid + " " + str_mainkeyid);

                        final String str_productname = c.getString(21);
                        final String str_productcode = c.getString(22);
                        final String str_productqty = c.getString(23);
                        final String str_productamount = c.getString(24);
                        final String str_productsgst = c.getString(25);
                        final String str_productcgst = c.getString(26);
                        final String str_productdisc = c.getString(27);
                        final String str_producttotalamount = c.getString(28);
                        final String str_productdiscamount = c.getString(29);
                        final String str_productthamount = c.getString(30);
                        final String str_productthdiscamount = c.getString(31);

                        // The list fed by each column does not follow the column names: pro_rate
                        // gets column 24, pro_gst column 25, pro_amount column 26, pro_discamount
                        // column 30, pro_disper column 29 and pro_afterdiscamount column 31. The
                        // totals below depend on this mapping.
                        catentry.add(str_mainkeyid);
                        pro_name.add(str_productname);
                        pro_code.add(str_productcode);
                        pro_qty.add(str_productqty);
                        pro_rate.add(str_productamount);
                        pro_gst.add(str_productsgst);
                        pro_amount.add(str_productcgst);
                        pro_gstamount.add(str_productdisc);
                        pro_totalamount.add(str_producttotalamount);
                        pro_discamount.add(str_productthamount);
                        pro_disper.add(str_productdiscamount);
                        pro_afterdiscamount.add(str_productthdiscamount);


                        // The totals are summed again over all rows read so far each time a row is
                        // added, so the values written after the last row cover every row.
                        // Integer.parseInt needs whole-number text; a value such as "12.5" throws,
                        // which the Throwable handler below catches, and the remaining rows are
                        // skipped.
                        int disamount = 0;
                        for (int i = 0; i < pro_discamount.size(); i++) {
                            disamount += Integer.parseInt(pro_discamount.get(i));
                        }

                        String totlaproductr = "D:" + String.valueOf(disamount);
                        totalproductdiscount.setText(totlaproductr);

                        // Quantities are parsed as floats, so fractional amounts are allowed, for
                        // example "2" and "1.5" give "Grand Total:- 3.5".
                        float qtysum = 0.0f;
                        for (int i = 0; i < pro_qty.size(); i++) {
                            qtysum += Float.parseFloat(pro_qty.get(i));
                        }
                        String totalqtyr = "Grand Total:- " + String.valueOf(qtysum);
                        totalqty.setText(totalqtyr);

                        // Sums the after-discount amounts, from column 31, which give both the
                        // last amount and the final total.
                        int amount2 = 0;
                        for (int i = 0; i < pro_afterdiscamount.size(); i++) {
                            amount2 += Integer.parseInt(pro_afterdiscamount.get(i));


                        }

                        // Sums pro_amount, from column 26, and shows the result as the product
                        // amount total.
                        int amount3 = 0;
                        for (int i = 0; i < pro_amount.size(); i++) {
                            amount3 += Integer.parseInt(pro_amount.get(i));
                        }

                        totalproductamount.setText(String.valueOf(amount3));
                        totallastamount.setText(String.valueOf(amount2));

                        // The final figure is the integer after-discount sum, for example rows of
                        // 100 and 250 give 350, which is shown as "350" and in words.
                        int r = amount2;
                        totalfinalamount.setText(String.valueOf(r));
                        // The text from Words.convert for the total is followed by " Only" in the
                        // amount-in-words view.
                        String value = Words.convert(r);
                        totalinword.setText(value + " Only");


                        // The remark column is not passed on; a single space goes in its place.
                        setData(str_Bussunessid, str_mainkeyid, str_dateid, str_monthid, str_yearid,
                                 str_customergstin,str_productthdisc, str_timeid, str_esignid, str_customername, str_customerinvoiceno,
                                " ", str_customersign, str_customerjunction, str_customermobile, str_customercity, str_customerstate, str_customergst, str_customerpan, str_customerfrontimage);

                        c.moveToNext();

                    }
                    c.close();
                }else{
                    Timber.tag("Database").e( "NoData" );
                }
            }
            catch (Throwable e) {
                // Catches failures while reading rows, including number parsing. The views keep
                // whatever the rows read before the failure set, and the finally block still
                // closes the cursor.
                e.printStackTrace();
                Timber.tag("Error").e(e);

            }
            finally {
                c.close();
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            Timber.tag("Error").e(e);

        }
    }

    /**
     * Writes one row's client and invoice fields into the header views, then reformats the invoice
     * date. Called once per row, so the last row's values are the ones left on screen.
     */
    private void setData(String str_Bussunessid, String str_mainkeyid, String str_dateid, String str_monthid, String str_yearid,  String str_customergstin, String str_productthdisc,
                         String str_timeid, String str_esignid, String str_customername, String str_customerinvoiceno, String str_customerremark, byte[] str_customersign, String str_customerjunction,
                         String str_customermobile, String str_customercity, String str_customerstate, String str_customergst, String str_customerpan, String str_customerfrontimage) {

        // This value is later replaced by the "for " plus company name text from getcompanyData,
        // which onCreate calls after getData.
        business_name.setText(str_Bussunessid);
        clintname.setText(" Name: "+str_customername);
        clintgstno.setText(" GSTIN: "+str_customergst);
        clintnames.setText(" Name: "+str_customername);
        // The client address is built from the junction, city and state columns, for example
        // "Station Rd,Nashik,Maharashtra". It is written to both address views.
        addressclients.setText(str_customerjunction+","+str_customercity+","+str_customerstate);

        mnumberclients.setText(" Mo:"+str_customermobile);
        addressclient.setText(str_customerjunction+","+str_customercity+","+str_customerstate);
        invoiceno.setText(" Invoice No: "+str_customerinvoiceno);
        conditions1.setText("1. Subject to "+str_customercity+" Jurisdiction.");


        // The date is first written as day-month-year joined by "-", so the split below can read
        // the three parts back out by position.
        invoicedate.setText(str_dateid +"-"+str_monthid+"-"+str_yearid);

        // For example the parts "05", "03" and "2024" give the text "05-03-2024", which splits
        // into indexes 0, 1 and 2 as day, month and year.
        str_Date = invoicedate.getText().toString().split("-")[0];

        str_Month = invoicedate.getText().toString().split("-")[1];

        str_Year = invoicedate.getText().toString().split("-")[2];




        // Passes the joined date text and the two patterns, "dd-MMM-yyyy" and "dd/MM/yyyy (EEE)",
        // to Uttils.convertDateTime, whose result becomes the date label.
        final String startDate = Uttils.convertDateTime("dd-MMM-yyyy",
                "dd/MM/yyyy" + " (EEE)", invoicedate.getText().toString());

        // Replaces the plain date with the converted text after the " Date:" label. str_Date,
        // str_Month and str_Year were read before this, so they still hold the unconverted parts.
        invoicedate.setText(" Date:"+startDate);

        Timber.tag("ConvertedDate").e(startDate);




    }


}
