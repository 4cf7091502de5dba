/*
 * Shows one saved bill as a printable invoice and turns that layout into a PDF. onCreate reads the
 * entry's rows from the dailydata table by the passed "Id" and the company profile from
 * companydata, fills text views and a RecyclerView, and loads the logo, signature and payment QR
 * images from the cache folder. Five seconds later it captures the savebill layout into a PDF
 * under the public Downloads folder. When "sendactivity" is "editentry" or "addentry", the
 * finished PDF is shared to WhatsApp and the activity closes; any other value opens the PDF
 * instead. The product lists, customername, newfile and the progress dialog are state that these
 * steps share.
 */
package com.calridex.bookbillmanager.Separatebill5;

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
 * Activity that holds the invoice views plus parallel per-row lists; every field is filled in
 * onCreate before the delayed PDF step reads the finished layout.
 */
public class SeparateEntryBill5 extends AppCompatActivity {
    private SQLiteDatabase database;
    private Database helper;
    /**
     * Shown at the end of onCreate and dismissed only from the PDF listeners'
     * onFinishPDFGeneration, so the screen stays blocked until generation ends.
     */
    private ProgressDialog progress;

    private ImageView qrcodeiv,signatureiv;
    private ImageView complogo;

    TextView businessname,invoiceno,invoicedate,businessaddress;
    TextView businessamobileno,businessagst,businesspannumber;
    TextView totalinword,totallastamount,totalqty;
    TextView gstamount,totalproductamount,totaltax;
    TextView totalwithouttex,gsttotal,totalfinalamount;
    TextView totalproductdiscount,business_name;
    TextView clintname,clintcity,clintstate,clintgstno,conditions1;
    TextView clintmobile,supplyplace;
    TextView bankname;
    TextView accountnum;
    TextView ifsccode,branchname;
    RecyclerView billdatarecycler;

    /**
     * The twelve lists below are parallel: index i in each holds one column of the same dailydata
     * row, appended together in getData.
     */
    ArrayList<String> pro_name;
    ArrayList<String> pro_code;
    ArrayList<String> pro_amount;
    ArrayList<String> pro_qty;
    ArrayList<String> pro_rate;
    ArrayList<String> pro_gst;
    ArrayList<String> pro_gstamount;
    ArrayList<String> pro_totalamount;
    ArrayList<String> pro_discamount;
    ArrayList<String> pro_disper;
    ArrayList<String> catentry;
    ArrayList<String> pro_afterdiscamount;

    /**
     * Taken from the "sendactivity" extra; it decides between sharing to WhatsApp and opening the
     * PDF.
     */
    private String actiname;

    private String str_Id;
    private String str_Date,str_Month,str_Year;
    /**
     * Column 9 of the entry row; it becomes the leading part of the PDF file name.
     */
    private String customername;

    /**
     * Root view captured by PdfGenerator, so everything filled into it ends up in the PDF.
     */
    private RelativeLayout savebill;

    /**
     * Set by the PDF listener's onSuccess and read by sharepdf.
     */
    private File newfile;

    /**
     * Main-thread handler that runs the delayed PDF build; onDestroy clears its pending callbacks.
     */
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.separateentrybill5);
        helper = new Database(this);
        // Opened once here and shared by getData and getcompanyData; onDestroy closes it.
        database = helper.getWritableDatabase();

        qrcodeiv = findViewById(R.id.qrcodeiv);
        savebill = findViewById(R.id.savebill);
        signatureiv = findViewById(R.id.signatureiv);
        complogo = findViewById(R.id.complogo);

        businessname = findViewById(R.id.businessname);
        businessaddress = findViewById(R.id.businessaddress);
        businessagst = findViewById(R.id.businessagst);
        businessamobileno = findViewById(R.id.businessamobileno);
        totalproductdiscount = findViewById(R.id.totalproductdiscount);
        businesspannumber = findViewById(R.id.businesspannumber);
        business_name = findViewById(R.id.business_name);
        conditions1 = findViewById(R.id.conditions1);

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

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            try {
                str_Id = extras.getString("Id");
                actiname = extras.getString("sendactivity");

                // Order matters: setData, called from getData, writes the row Id into
                // businessname, and getcompanyData runs afterwards and overwrites it with the
                // company name when a company row exists.
                getData(str_Id);
                getcompanyData();
                getlogo();
                getsign();
                getqr();
            }catch (OutOfMemoryError e){
                e.printStackTrace();
            }catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (StackOverflowError e){
                e.printStackTrace();
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }


        }
        // The adapter receives the same list objects getData just filled, so it shows those rows;
        // pro_afterdiscamount is not passed and is only used for the totals.
        Custom_Adapter_5 adapter = new Custom_Adapter_5(this,SeparateEntryBill5.this,catentry,pro_name,pro_code,pro_qty,pro_rate,pro_amount,pro_gst,pro_gstamount,pro_totalamount,pro_discamount,pro_disper);
        billdatarecycler.setAdapter(adapter);
        billdatarecycler.setLayoutManager(new LinearLayoutManager(this));

        progress = new ProgressDialog(SeparateEntryBill5.this);
        progress.setTitle("Loading");
        progress.setMessage("Please Wait Bill Is Generating...");
        progress.setCancelable(false);
        progress.show();

        // "editentry" and "addentry" both lead to sharing; any other value falls to the open
        // branch.
        if (actiname.equals("editentry")){
            // Posting with a 5000 ms delay makes the capture run after onCreate has returned, once
            // the views filled above have been laid out.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    makepdfandwhatsapp();
                }
            }, 5000);

        }else if (actiname.equals("addentry")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    makepdfandwhatsapp();
                }
            }, 5000);
        } else {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    makepdfandopen();
                }
            }, 5000);

        }

    }

    /**
     * Shows the signature image when mysign.png exists in the cache folder; otherwise it hides the
     * view and asks the user to pick a signature.
     */
    private void getsign() {
        if (!getsignFile().exists()) {
            signatureiv.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "Please Select Signature", Toast.LENGTH_SHORT).show();
        } else {
            signatureiv.setVisibility(View.VISIBLE);
            Uri imageUri = Uri.fromFile(getsignFile());
            signatureiv.setImageURI(imageUri);
        }
    }
    /**
     * Same pattern as getsign, for paymentqr.png.
     */
    private void getqr() {
        if (!getqrFile().exists()) {
            qrcodeiv.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "Please Select Payment QR", Toast.LENGTH_SHORT).show();
        } else {
            qrcodeiv.setVisibility(View.VISIBLE);
            Uri imageUri = Uri.fromFile(getqrFile());
            qrcodeiv.setImageURI(imageUri);
        }
    }

    /**
     * Ensures the myinvoice folder exists under the app cache directory and returns the path to
     * mysign.png there, whether or not that file exists; callers check exists().
     */
    private File getsignFile() {
        File folder = getCacheDir();
        File file1 = new File(folder, "/myinvoice/");
        if (!file1.exists()) {
            boolean wasSuccessful = file1.mkdir();
            if (!wasSuccessful) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                file1.mkdirs();
            }
        }
        return new File(file1 + "/mysign.png");
    }
    /**
     * Same folder handling as getsignFile, returning the paymentqr.png path.
     */
    private File getqrFile() {
        File folder = getCacheDir();
        File file1 = new File(folder, "/myinvoice/");
        if (!file1.exists()) {
            boolean wasSuccessful = file1.mkdir();
            if (!wasSuccessful) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                file1.mkdirs();
            }
        }
        return new File(file1 + "/paymentqr.png");
    }

    /**
     * Same folder handling, returning the mylogo.png path used by getlogo.
     */
    private File getImageFile() {
        File folder = getCacheDir();

        File file1 = new File(folder, "/myinvoice/");
        if (!file1.exists()) {
            boolean wasSuccessful = file1.mkdir();
            if (!wasSuccessful) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                file1.mkdirs();
            }
        }

        return new File(file1 + "/mylogo.png");

    }

    /**
     * Builds the PDF from savebill into Downloads/<app name> with no automatic action afterwards,
     * then hands the file to sharepdf when generation finishes.
     */
    private void makepdfandwhatsapp() {

        File pdfFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));

        // mkdir creates only this last folder level; the public Downloads directory itself is
        // expected to exist already.
        if (!pdfFolder.exists()) {
            pdfFolder.mkdir();
        }
        String path = pdfFolder.getAbsolutePath();

        // The file name is customername followed directly by the underscore-separated timestamp,
        // with no separator between them; a null customername would show up as the text "null".
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
        String text = customername;
        String filename = text+timeStamp;

        PdfGenerator.getBuilder()
                .setContext(SeparateEntryBill5.this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(""+filename)
                .setFolderNameOrPath(path)
                .build(new PdfGeneratorListener() {
                    @Override
                    public void onFailure(FailureResponse failureResponse) {
                        super.onFailure(failureResponse);

                    }

                    @Override
                    public void showLog(String log) {
                        super.showLog(log);
                    }

                    @Override
                    public void onStartPDFGeneration() {
                    /*When PDF generation begins to start*/

                    }

                    // Dismisses the dialog and then shares the file. sharepdf relies on newfile,
                    // which only onSuccess sets, so onSuccess must have run before this callback.
                    @Override
                    public void onFinishPDFGeneration() {
                        progress.dismiss();
                        /*When PDF generation is finished*/
                        sharepdf();

                    }

                    // Keeps the generated file for sharepdf.
                    @Override
                    public void onSuccess(SuccessResponse response) {
                        super.onSuccess(response);
                        newfile = response.getFile();
                    }
                });
    }
    /**
     * Same capture as makepdfandwhatsapp, but asks PdfGenerator to open the file after it is
     * written, and nothing is shared.
     */
    private void makepdfandopen() {

        File pdfFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));

        if (!pdfFolder.exists()) {
            pdfFolder.mkdir();
        }
        String path = pdfFolder.getAbsolutePath();

        // The name here puts a space between customername and a dash-separated day-month-year time
        // stamp, unlike the sharing variant.
        String timeStamp = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss", Locale.US).format(new Date());
        String text = customername;
        String filename = text + " "+ timeStamp;



        PdfGenerator.getBuilder()
                .setContext(SeparateEntryBill5.this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(""+filename)
                .setFolderNameOrPath(path)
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

                    @Override
                    public void onStartPDFGeneration() {
                    /*When PDF generation begins to start*/

                    }

                    @Override
                    public void onFinishPDFGeneration() {
                        progress.dismiss();
                        /*When PDF generation is finished*/

                    }

                    @Override
                    public void onSuccess(SuccessResponse response) {
                        super.onSuccess(response);
                        // Stores the file and confirms with a toast; nothing else in this path
                        // reads newfile.
                        newfile = response.getFile();
                        Toast.makeText(SeparateEntryBill5.this, "Bill generated successfully", Toast.LENGTH_SHORT).show();

                    }
                });
    }
    /**
     * Sends newfile to WhatsApp, addressed to the client mobile shown on the bill, and closes the
     * activity once the share screen has started.
     */
    private void sharepdf() {
        String tmob = clintmobile.getText().toString();

        // Runs before the try, so a failure here is not caught by the handlers below; the
        // authority must match a FileProvider declared for this package with the ".provider"
        // suffix.
        Uri fileShareUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", newfile);

        try {
            if (newfile.exists()) {
                // The intent is created as ACTION_MAIN and switched to ACTION_SEND below, before
                // it is started.
                Intent shareIntent = new Intent(Intent.ACTION_MAIN);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileShareUri);
                shareIntent.putExtra("jid", PhoneNumberUtils.stripSeparators("91" + tmob) + "@s.whatsapp.net");
                shareIntent.putExtra(Intent.EXTRA_TEXT, clintmobile.getText().toString());
                shareIntent.setAction(Intent.ACTION_SEND);
                // Limiting the intent to the WhatsApp package means no chooser appears; if that
                // app is missing, startActivity throws ActivityNotFoundException, which is caught
                // below.
                shareIntent.setPackage("com.whatsapp");
                shareIntent.setType("application/pdf");
                startActivity(shareIntent);
                // The activity finishes only after a successful start; if the file is missing or
                // an error occurs, it stays open.
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "File not found.", Toast.LENGTH_SHORT).show();
            }
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "WhatsApp not installed.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the company logo from mylogo.png when present; otherwise it hides the view and prompts
     * the user to choose one.
     */
    private void getlogo() {
        if (!getImageFile().exists()) {
            complogo.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "Please Select Logo Image", Toast.LENGTH_SHORT).show();
        } else {
            complogo.setVisibility(View.VISIBLE);
            Uri imageUri = Uri.fromFile(getImageFile());
            complogo.setImageURI(imageUri);
        }

    }

    /**
     * Loads the company profile row whose cnumber is 'first' into the header and bank fields;
     * columns 2 to 14 are read by position, so they depend on the companydata column order.
     */
    private void getcompanyData() {

        String select = "SELECT * FROM " + "companydata" +" WHERE "  + "cnumber" + " = '" + "first" + "'";
        Cursor c = database.rawQuery(select, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            c.moveToFirst();
            // If several rows match, each one overwrites the same views, so the last row's values
            // are shown.
            while(!c.isAfterLast()) {

                c.getString(0);
                c.getString(1);
                String compName = c.getString(2);
                String add1 = c.getString(3);
                String add2 = c.getString(4);
                String add3 = c.getString(5);
                String compCity = c.getString(6);
                String compPin = c.getString(7);
                String compGst = c.getString(8);
                String compMobile = c.getString(9);
                String compPan = c.getString(10);
                String bankNam = c.getString(11);
                String branchNam = c.getString(12);
                String accountNum = c.getString(13);
                String ifscCode = c.getString(14);

                businessname.setText(compName);
                // This footer name gets a leading " For ", while businessname gets the plain name.
                business_name.setText(" For "+compName);

                // The address parts are joined with commas and the pin follows a dash: "A", "B",
                // "C", city "X", pin "100" give "A,B,C,X-100".
                String fulladdress = add1+","+add2+","+add3+","+compCity+"-"+compPin;
                businessaddress.setText(fulladdress);

                businessagst.setText(compGst);
                businessamobileno.setText(" Mo:"+compMobile);

                businesspannumber.setText(" Pan No:"+compPan);

                bankname.setText(bankNam);
                branchname.setText(branchNam);
                accountnum.setText(accountNum);
                ifsccode.setText(ifscCode);

                c.moveToNext();
            }
            c.close();
        } else {
            c.close();
            Timber.tag("Database").e("NoData");
        }

    }
    /**
     * Reads every dailydata row with the given Id. Each row adds one product line to the parallel
     * lists, and after each row the totals are recomputed and setData refills the header views.
     */
    private void getData(String passedidValue) {
        // The Id is bound as a query argument instead of being joined into the SQL text.
        String select = "SELECT * FROM " + "dailydata" +" WHERE "  + "Id" + " = ?";
        try {
            Cursor c = database.rawQuery(select, new String[]{String.valueOf(passedidValue)});
            try {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        String string = c.getString(0);
                        String Category = c.getString(1);
                        String day = c.getString(2);
                        String month = c.getString(3);
                        String year = c.getString(4);
                        String clientname = c.getString(5);
                        String customermob = c.getString(6);
                        String address = c.getString(7);
                        String cliemail = c.getString(8);
                        String custname = c.getString(9);
                        String compBillNo = c.getString(10);
                        // Columns 11 and 13 are not used, and the blob in column 12 only travels
                        // on to setData, which does not use it.
                        c.getString(11);
                        byte[] bilsignImage = c.getBlob(12);
                        String custaddress = c.getString(14);
                        // Each row overwrites this value, so the PDF name uses the last row's
                        // customer name.
                        customername = custname;
                        String custmobile = c.getString(15);
                        String compplaceofsupply = c.getString(16);
                        String statename = c.getString(17);
                        String gstin = c.getString(18);
                        String shiptoname = c.getString(19);
                        String shiptoaddress = c.getString(20);

                        Timber.tag("Database").e(day+month+" "+address+" "+Category);

                        // product line of this entry
                        String prodname = c.getString(21);
                        String prodcode = c.getString(22);
                        String prodqty = c.getString(23);
                        String prodrate = c.getString(24);
                        String prodgstrate = c.getString(25);
                        String prodamount = c.getString(26);
                        String prodgstamount = c.getString(27);
                        String prodtotalamount = c.getString(28);
                        String discpercentage = c.getString(29);
                        String discount = c.getString(30);
                        String afterdiscamount = c.getString(31);


                        // All twelve lists grow together here, so their sizes stay equal and index
                        // i refers to the same row in each.
                        catentry.add(Category);
                        pro_name.add(prodname);
                        pro_code.add(prodcode);
                        pro_qty.add(prodqty);
                        pro_rate.add(prodrate);
                        pro_gst.add(prodgstrate);
                        pro_amount.add(prodamount);
                        pro_gstamount.add(prodgstamount);
                        pro_totalamount.add(prodtotalamount);
                        pro_discamount.add(discount);
                        pro_disper.add(discpercentage);
                        pro_afterdiscamount.add(afterdiscamount);


                        // Every total is recomputed from the whole list after each row, so the
                        // views end up showing the sum over all rows: totals "100" and "250" give
                        // 350 after the second row.
                        int discountcal = 0;
                        for (int q = 0; q < pro_discamount.size(); q++) {
                            // Amounts are parsed as whole numbers. A value such as "12.5", or a
                            // null, throws; the catch below logs it, and this row's totals and
                            // setData call are skipped, as are any later rows.
                            discountcal += Integer.parseInt(pro_discamount.get(q));
                        }
                        totalproductdiscount.setText("D:"+String.valueOf(discountcal));

                        int totamount = 0;
                        for (int q = 0; q < pro_totalamount.size(); q++) {
                            totamount += Integer.parseInt(pro_totalamount.get(q));
                        }
                        totallastamount.setText(String.valueOf(totamount));

                        // The final amount equals the summed row totals; no further tax or
                        // discount is applied here.
                        int totalamt = totamount;

                        totalfinalamount.setText(String.valueOf(totalamt));
                        // The same integer total is written out in words through Words.convert,
                        // followed by " Only".
                        String Total_Amt_Words = Words.convert(totalamt);
                        totalinword.setText(Total_Amt_Words+" Only");


                        int gstamnt = 0;
                        for (int q = 0; q < pro_gstamount.size(); q++) {
                            gstamnt += Integer.parseInt(pro_gstamount.get(q));
                        }
                        gstamount.setText(String.valueOf(gstamnt));
                        // The one GST sum fills three separate views.
                        gsttotal.setText(String.valueOf(gstamnt));
                        totaltax.setText(String.valueOf(gstamnt));


                        // Quantities are summed as floats, so "1.5" and "2" give 3.5, which is
                        // shown as "3.5", and whole sums show as, for example, "3.0".
                        float prodqdy = 0;
                        for (int q = 0; q < pro_qty.size(); q++) {
                            prodqdy += Float.parseFloat(pro_qty.get(q));
                        }
                        totalqty.setText(String.valueOf(prodqdy));

                        int afterdisamount = 0;
                        for (int q = 0; q < pro_afterdiscamount.size(); q++) {
                            afterdisamount += Integer.parseInt(pro_afterdiscamount.get(q));
                        }

                        int prodamnt = 0;
                        for (int q = 0; q < pro_amount.size(); q++) {
                            prodamnt += Integer.parseInt(pro_amount.get(q));
                        }
                        totalproductamount.setText(String.valueOf(prodamnt));
                        // The "without tax" figure is the sum of the after-discount amounts, not
                        // the plain product amounts shown just above.
                        totalwithouttex.setText(String.valueOf(afterdisamount));


                        // The totalamount argument is passed as a single space, and setData does
                        // not use it.
                        setData(string, Category, day, month, year, clientname, customermob, address, cliemail, custname, compBillNo, " ", bilsignImage, custaddress, custmobile, compplaceofsupply, statename, gstin, shiptoname, shiptoaddress);
                        c.moveToNext();

                    }
                    c.close();

                } else {
                    Timber.tag("Database").e("NoData");
                }

            } catch (Throwable exception) {
                exception.printStackTrace();
                Timber.tag("Error").e(exception);
            } finally {
                c.close();
            }


        }catch (Throwable exception) {
            exception.printStackTrace();
            Timber.tag("Error").e(exception);

        }
    }

    /**
     * Fills the client, invoice number, supply place, jurisdiction and date views from one entry
     * row; only some of the parameters are used.
     */
    private void setData(String idValue, String category, String Dday, String Dmonth, String Dyear, String clientname, String clientmob, String clientaddress, String clientemail, String name, String compbillno, String totalamount, byte[] bilsignimage, String custadrress, String custmobile, String compplaceofsupply, String statename, String gstin, String shiptoname, String shiptoaddress) {

        clintname.setText(name);

        // This shows the row Id only until getcompanyData writes the company name over it.
        businessname.setText(idValue);
        clintcity.setText(custadrress + ", "+compplaceofsupply+ ","+statename);
        clintstate.setText(statename);
        clintgstno.setText(" GSTIN: " + gstin);
        supplyplace.setText(" Supply Place: "+compplaceofsupply+" , "+statename);
        clintmobile.setText(custmobile);
        invoiceno.setText(" Invoice No: " + compbillno);
        // The jurisdiction line reuses the place of supply.
        conditions1.setText("1. Subject to "+compplaceofsupply + " Jurisdiction.");

        // The date is first written as day-month-year joined by dashes, so it can be split and
        // converted below.
        invoicedate.setText(Dday + "-"
                + Dmonth + "-" + Dyear);

        // The split expects three dash-separated parts; fewer parts throw
        // ArrayIndexOutOfBoundsException, which getData's catch logs.
        String eventdate[] = invoicedate.getText().toString().split("-");
        str_Date = eventdate[0];
        str_Month = eventdate[1];
        str_Year = eventdate[2];

        // The conversion reads the text as "dd-MMM-yyyy", so the stored month is expected as a
        // three-letter name, and rewrites it as "dd/MM/yyyy (EEE)", which adds the weekday.
        String productdate = Uttils.convertDateTime("dd-MMM-yyyy", "dd/MM/yyyy (EEE)", invoicedate.getText().toString());
        invoicedate.setText(" Date:"+productdate);

        Timber.tag("ConvertedDate").e(productdate);

    }

    /**
     * Removing the pending callbacks stops a delayed PDF build from running after the activity is
     * gone. The shared database is then closed, after which no query may run.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        database.close();
        super.onDestroy();
    }


}
