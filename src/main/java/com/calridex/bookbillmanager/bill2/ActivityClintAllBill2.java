/*
 * Builds a printable invoice screen for one client's entries on one day and saves it as a PDF.
 * onCreate reads the client and date from the intent extras; getData loads the matching dailydata
 * rows into twelve parallel lists, fills the totals and calls setData for the client header;
 * getcompanyData fills the seller and bank block from companydata; the image helpers check the app
 * cache for logo, signature and payment QR images. The lists then go to a RecyclerView adapter, a
 * progress dialog is shown, and after a delay makepdfandsave renders the savebill layout into a
 * PDF under Downloads, closing the dialog when generation finishes.
 */
package com.calridex.bookbillmanager.bill2;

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
 * State is filled in onCreate and read later by the delayed PDF step, so these fields must be set
 * before that runnable fires.
 */
public class ActivityClintAllBill2 extends AppCompatActivity {
    private ImageView qrcodeiv;
    private ProgressDialog progress;
    private Database helper;
    private SQLiteDatabase database;
    private ImageView signatureiv;
    /**
     * Values from the launching intent; str_Id is matched against the client full name column in
     * getData, not against a row id.
     */
    private String str_Id, cdate, cmonth, cyear;
    /**
     * Day, month and year pieces split back out of the invoice date text in setData.
     */
    private  String str_Date,str_Month,str_Year;
    /**
     * Root of the invoice layout; this is the view rendered into the PDF.
     */
    private  RelativeLayout savebill;
    TextView conditions1;
    RecyclerView billdatarecycler;
    TextView invoiceno;
    TextView totallastamount;
    TextView invoicedate;
    TextView totalfinalamount;
    TextView accountnum;
    TextView mnumberclient;
    TextView ifsccode;
    TextView branchname;
    TextView bankname;
    TextView totalinword;
    TextView totalproductamount;
    TextView totalproductdiscount;
    TextView totalqty;
    TextView mnumberclients;
    TextView clintmobile;
    TextView addressclient;
    TextView addressclients;
    TextView clintnames;
    TextView clintgstno;
    TextView clintname;
    TextView businesspannumber;
    TextView businessamobileno;
    TextView businessagst;
    TextView businessaddress;
    TextView businessname;
    /**
     * Parallel lists: index i in every list (and in catentry) describes the same dailydata row, so
     * they must always be added to together and in the same order.
     */
    ArrayList<String> pro_name;
    ArrayList<String> pro_code;
    ArrayList<String> pro_qty;
    ArrayList<String> pro_rate;
    ArrayList<String> pro_gst;
    ArrayList<String> pro_amount;
    ArrayList<String> pro_afterdiscamount;
    ArrayList<String> pro_totalamount;
    ArrayList<String> pro_discamount;
    ArrayList<String> pro_disper;
    ArrayList<String> pro_gstamount;
    ArrayList<String> catentry;
    /**
     * customername is set from each fetched row and becomes the PDF file name prefix.
     */
    private File newfile;
    private String actiname;
    private String customername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.separateentrybill_2_all_entry);
        helper = new Database(this);
        // One writable connection kept for the activity's life; it is released through the helper
        // in onDestroy.
        database = helper.getWritableDatabase();

        qrcodeiv = findViewById(R.id.qrcodeiv);
        savebill = findViewById(R.id.savebill);
        signatureiv = findViewById(R.id.signatureiv);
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
        clintmobile = findViewById(R.id.clintmobile);
        totalqty = findViewById(R.id.totalqty);
        totalproductamount = findViewById(R.id.totalproductamount);
        totalinword = findViewById(R.id.totalinword);
        bankname = findViewById(R.id.bankname);
        branchname = findViewById(R.id.branchname);
        accountnum = findViewById(R.id.accountnum);
        ifsccode = findViewById(R.id.ifsccode);
        mnumberclient = findViewById(R.id.mnumberclient);
        totalfinalamount = findViewById(R.id.totalfinalamount);
        billdatarecycler = findViewById(R.id.billdatarecycler);
        conditions1 = findViewById(R.id.conditions1);
        pro_name=new ArrayList<>();
        pro_code=new ArrayList<>();
        pro_qty=new ArrayList<>();
        pro_rate=new ArrayList<>();
        pro_amount=new ArrayList<>();
        pro_gst=new ArrayList<>();
        pro_gstamount=new ArrayList<>();
        pro_totalamount=new ArrayList<>();
        pro_afterdiscamount=new ArrayList<>();
        pro_discamount=new ArrayList<>();
        pro_disper=new ArrayList<>();
        catentry=new ArrayList<>();


        // Without extras no query runs, the lists stay empty, and the PDF is still generated after
        // the delay with customername null.
        Bundle bundle1 = this.getIntent().getExtras();
        if (bundle1 != null) {
            try {
                str_Id = bundle1.getString("Id");
                cdate = bundle1.getString("cdate");
                cmonth = bundle1.getString("cmonth");
                cyear = bundle1.getString("cyear");
                // Lists are filled synchronously here, before the adapter below is created, so the
                // adapter sees every row without any change notification.
                getData(str_Id, cdate, cmonth, cyear);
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
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // The adapter receives the same list instances that getData filled.
        Bill2ClientAlltransAdapter mAdapter = new Bill2ClientAlltransAdapter(this,this,catentry, pro_name, pro_code, pro_qty, pro_rate, pro_amount, pro_gst, pro_afterdiscamount, pro_totalamount, pro_discamount, pro_disper);
        billdatarecycler.setAdapter(mAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        billdatarecycler.setLayoutManager(layoutManager);

        progress = new ProgressDialog(ActivityClintAllBill2.this);
        progress.setTitle("Get bill");
        progress.setMessage("Wait bill is generating...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        // The dialog stays up until the PDF listener's finish callback dismisses it.
        progress.show();

        // give the views time to lay out before rendering them to PDF
        final Handler handler = new Handler();
        // Fixed 5000 ms wait; the timer only starts generation, the listener closes the dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                makepdfandsave();
            }
        }, 5000);

    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened through the same helper in onCreate.
        helper.close();
        super.onDestroy();
    }


    /**
     * Renders the savebill view to a PDF named after the customer and the current time, saved in
     * Downloads/<app name>, and opened once generated.
     */
    private void makepdfandsave() {
        File downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File folder = new File(downloadsFolder, getString(R.string.app_name));
        // mkdir creates only the app-named folder, so it depends on the public Downloads directory
        // already existing.
        if (!folder.exists()) {
            folder.mkdir();
        }
        String mainpathfolder = folder.getAbsolutePath();
        // Hyphens separate the time fields so no colons or slashes reach the file name; Locale.US
        // keeps the digits ASCII.
        String pattern = "dd-MM-yyyy HH-mm-ss";
        String dateInString = new SimpleDateFormat(pattern, Locale.US).format(new Date());

        // For customer "A Traders" the name is "A Traders " followed by day-month-year and
        // hour-minute-second; if getData found no row, string concatenation gives a "null "
        // prefix.
        String newnametosave = customername + " " + dateInString;
        // The builder turns the already laid-out view into the PDF; OPEN asks it to open the file
        // once written.
        PdfGenerator.getBuilder()
                .setContext(ActivityClintAllBill2.this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(newnametosave)
                .setFolderNameOrPath(mainpathfolder)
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

                    // The only place the progress dialog from onCreate is dismissed.
                    @Override
                    public void onFinishPDFGeneration() {
                        /*When PDF generation is finished*/
                        progress.dismiss();
                    }

                    // A toast is shown only on success; failures are just passed to the default
                    // listener handling.
                    @Override
                    public void onSuccess(SuccessResponse response) {
                        super.onSuccess(response);
                        Toast.makeText(ActivityClintAllBill2.this, "Bill generated", Toast.LENGTH_SHORT).show();

                    }
                });


    }



    /**
     * Loads the cached signature image into its view, or shows a toast when the file is absent.
     */
    private void getsign() {
        if (getsignFile().exists() == false) {
            Toast.makeText(ActivityClintAllBill2.this, "Signature not added", Toast.LENGTH_SHORT).show();
        } else {
            Uri imageUri = Uri.fromFile(getsignFile());
            signatureiv.setImageURI(imageUri);

        }

    }
    /**
     * Only reports a missing logo; unlike the other two helpers, no view is set here.
     */
    private void getlogo() {
        if (getImageFile().exists() == false) {
            Toast.makeText(ActivityClintAllBill2.this, "Logo not added", Toast.LENGTH_SHORT).show();
        } else {
            Uri imageUri = Uri.fromFile(getImageFile());

        }

    }
    /**
     * Loads the cached payment QR image into its view, or shows a toast when the file is absent.
     */
    private void getqr() {
        if (getqrFile().exists() == false) {
            Toast.makeText(ActivityClintAllBill2.this, "No payment QR added", Toast.LENGTH_SHORT).show();
        } else {
            Uri imageUri = Uri.fromFile(getqrFile());
            qrcodeiv.setImageURI(imageUri);
        }

    }

    /**
     * Returns a File handle under cacheDir/myinvoice whether or not the image exists; callers must
     * check exists() before loading it.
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

        // The folder's path string is joined with the file name to form the full path.
        File imageFile = new File(folder + "/mysign.png");
        return imageFile;
    }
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

        File imageFile = new File(folder + "/paymentqr.png");
        return imageFile;
    }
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

        File imageFile = new File(folder + "/mylogo.png");
        return imageFile;
    }
    private void getcompanyData() {

        // Fixed query for the company row whose cnumber is 'first'; no user input is inserted.
        String selectQuery = "SELECT * FROM " + "companydata" + " WHERE " + "cnumber" + " = '" + "first" + "'";
        Cursor cursor = database.rawQuery(selectQuery, null);

        // Columns are read by position 0 to 14, so this depends on the companydata column order.
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            // If several rows match, each overwrites the same views and the last one wins.
            if (cursor.moveToFirst()) {
                do {
                    String cparty_id = cursor.getString(0);
                    String cfirmname = cursor.getString(1);
                    String cbname = cursor.getString(2);
                    String caddress1 = cursor.getString(3);
                    String caddress2 = cursor.getString(4);
                    String caddress3 = cursor.getString(5);
                    String ccity = cursor.getString(6);
                    String cpincode = cursor.getString(7);
                    String cgstinno = cursor.getString(8);
                    String cmobile = cursor.getString(9);
                    String cpanno = cursor.getString(10);
                    String cbnname = cursor.getString(11);
                    String cbranchname = cursor.getString(12);
                    String caccno = cursor.getString(13);
                    String cifsccode = cursor.getString(14);
                    businessname.setText(cbname);
                    // Parts a, b, c, City and PIN give "a,b,c,City-PIN"; a null part prints as
                    // "null".
                    String cfulladdress = caddress1 + "," + caddress2 + "," + caddress3 + "," + ccity + "-" + cpincode;
                    businessaddress.setText(cfulladdress);
                    businessagst.setText(" GstIn:" + cgstinno);
                    businessamobileno.setText(" Mo:" + cmobile);
                    businesspannumber.setText(" Pan No:" + cpanno);
                    bankname.setText(cbnname);
                    branchname.setText(cbranchname);
                    accountnum.setText(caccno);
                    ifsccode.setText(cifsccode);


                } while (cursor.moveToNext());
            }

            // closing cursor
            cursor.close();
        } else {
            cursor.close();
            Timber.tag("Database").e("NoData");
        }

    }
    private void getData(String str_Client_Initial, String str_Date, String str_Month, String str_Year) {

        // Placeholder order is name, year, month, date; the selection arguments below must follow
        // that order.
        String selectQuery = "SELECT * FROM " + "dailydata" + " WHERE " + "mclientfullname" + " = ? AND " + "mYear" + " = ?" + " AND " + "mMonth" + " = ?" + " AND " + "mDate" + " = ?";
        // The method takes date, month, year, but the array lists year, month, date to match the
        // placeholders in the query.
        String[] selectionArgs = new String[]{String.valueOf(str_Client_Initial), String.valueOf(str_Year), String.valueOf(str_Month), String.valueOf(str_Date)};

        try {
            Cursor cursor = database.rawQuery(selectQuery, selectionArgs);
            // The inner try makes sure the cursor is closed even when a row fails to parse.
            try {
                // looping through all rows and adding to list
                if (cursor.getCount() > 0) {

                    cursor.moveToFirst();

                    if (cursor.moveToFirst()) {
                        do {
                            String mID = cursor.getString(0);
                            String mcatnameentry = cursor.getString(1);
                            String mDate = cursor.getString(2);
                            String mMonth = cursor.getString(3);
                            String mYear = cursor.getString(4);
                            String mhour = cursor.getString(5);
                            String mminute = cursor.getString(6);
                            String ampm = cursor.getString(7);
                            String msysdatetime = cursor.getString(8);
                            String mclientfullname = cursor.getString(9);
                            String mbillnumber = cursor.getString(10);
                            String mbillnumbercol = cursor.getString(11);
                            // Columns are positional; index 13 is skipped and 12 is read as a
                            // blob.
                            byte[] mbillimage = cursor.getBlob(12);
                            String mclientfulladdress = cursor.getString(14);
                            String mclientmobileno = cursor.getString(15);
                            String mclientarea = cursor.getString(16);
                            String mclientstate = cursor.getString(17);
                            String mclientgstin = cursor.getString(18);
                            String mclientpan = cursor.getString(19);
                            String mclientMsme = cursor.getString(20);
                            // Every row matches the same client name, so this holds that name
                            // after the loop.
                            customername = mclientfullname;

                            Timber.tag("Database").e(mDate + mMonth + " " + ampm + " " + mcatnameentry);
                            String pro_names = cursor.getString(21);
                            String mproduct_code = cursor.getString(22);
                            String mproduct_qty = cursor.getString(23);
                            String mproduct_rate = cursor.getString(24);
                            String mproduct_gst = cursor.getString(25);
                            String muniteprice = cursor.getString(26);
                            String mproduct_after_gst_amnt = cursor.getString(27);
                            String mproduct_final_amnt = cursor.getString(28);
                            String mproduct_disc = cursor.getString(29);
                            String mproduct_discamount = cursor.getString(30);
                            String mafterdiscamount = cursor.getString(31);
                            catentry.add(mcatnameentry);
                            pro_name.add(pro_names);
                            pro_code.add(mproduct_code);
                            pro_qty.add(mproduct_qty);
                            pro_rate.add(mproduct_rate);
                            pro_gst.add(mproduct_gst);
                            pro_amount.add(muniteprice);
                            pro_gstamount.add(mproduct_after_gst_amnt);
                            pro_totalamount.add(mproduct_final_amnt);
                            pro_discamount.add(mproduct_discamount);
                            pro_disper.add(mproduct_disc);
                            pro_afterdiscamount.add(mafterdiscamount);
                            // Totals are recomputed from scratch over all rows gathered so far on
                            // each pass; only the last pass's values remain on screen. Discount
                            // amounts "5" and "10" show "D:15" after the second row.
                            int sum = 0;
                            for (int i = 0; i < pro_discamount.size(); i++) {
                                // A value that is not a whole number, such as "12.5", or null
                                // throws NumberFormatException; the catch below logs it and the
                                // remaining rows are not read, though rows already added stay in
                                // the lists.
                                sum += Integer.parseInt(pro_discamount.get(i));
                            }
                            totalproductdiscount.setText("D:" + String.valueOf(sum));
                            // Quantities are summed as floats, so 1.5 and 2 give "Grand Total:-
                            // 3.5".
                            float sums = 0;
                            for (int i = 0; i < pro_qty.size(); i++) {
                                sums += Float.parseFloat(pro_qty.get(i));
                            }
                            totalqty.setText("Grand Total:- " + String.valueOf(sums));
                            // Sum of after-discount amounts; this becomes the final total and its
                            // words.
                            int afterdiso = 0;
                            for (int i = 0; i < pro_afterdiscamount.size(); i++) {
                                afterdiso += Integer.parseInt(pro_afterdiscamount.get(i));
                            }
                            // Sum of unit-price amounts, shown as the product amount total.
                            int amountpro = 0;
                            for (int i = 0; i < pro_amount.size(); i++) {
                                amountpro += Integer.parseInt(pro_amount.get(i));
                            }
                            totalproductamount.setText(String.valueOf(amountpro));
                            totallastamount.setText(String.valueOf(afterdiso));

                            // The grand total is the after-discount sum as is; Words.convert turns
                            // that integer into text, suffixed with " Only".
                            int lastamount = afterdiso;
                            totalfinalamount.setText(String.valueOf(lastamount));
                            String toWordsResult = Words.convert(lastamount);
                            totalinword.setText(toWordsResult + " Only");

                            // Called for every row, so the header ends up showing the last row's
                            // client, bill number and date.
                            setData(mID,mcatnameentry,mDate, mMonth, mYear, mhour, mminute, ampm,msysdatetime,mclientfullname,mbillnumber," ",mbillimage,mclientfulladdress,mclientmobileno,mclientarea,mclientstate,mclientgstin,mclientpan,mclientMsme);

                        } while (cursor.moveToNext());
                    }

                } else {
                    Timber.tag("Database").e("NoData");
                }

            } catch (Throwable e) {
                e.printStackTrace();
                Timber.tag("Error").e(e);
            } finally {
                // closing cursor
                cursor.close();
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Timber.tag("Error").e(e);
        }
    }
    /**
     * Writes the client block, invoice number, jurisdiction line and formatted date into the
     * header views.
     */
    private void setData(String mID, String mcatnameentry, String mDate, String mMonth, String mYear,String mhour,String mminute,String ampm,String msysdatetime,String mclientfullname,String mbillnumber,String mbillnumbercol,byte[] mbillimage,String mclientfulladdress,String mclientmobileno,String mclientarea,String mclientstate,String mclientgstin,String mclientpan,String mclientMsme) {

        clintname.setText(" Name: "+mclientfullname);
        clintgstno.setText(" GSTIN: "+mclientgstin);
        clintnames.setText(" Name: "+mclientfullname);
        addressclients.setText(mclientfulladdress+","+mclientarea+","+mclientstate);
        mnumberclients.setText(" Mo:"+mclientmobileno);
        addressclient.setText(mclientfulladdress+","+mclientarea+","+mclientstate);
        mnumberclient.setText(" Mo:"+mclientmobileno);
        clintmobile.setText(" Mo:"+mclientmobileno);
        invoiceno.setText(" Invoice No: "+mbillnumber);
        // The jurisdiction clause uses the client's area.
        conditions1.setText("1. Subject to "+mclientarea+" Jurisdiction.");

        // Parts D, M and Y are joined as "D-M-Y" and split back on '-'; a part that itself
        // contains '-' shifts the pieces, and fewer than three pieces throws, which getData's
        // catch logs.
        String oldstring = mDate+"-"+mMonth+"-"+mYear;
        invoicedate.setText(oldstring);
        String getToMonth = invoicedate.getText().toString();
        String[] splitvlur = getToMonth.split("-");
        str_Date  = splitvlur[0];
        str_Month=splitvlur[1];
        str_Year=splitvlur[2];
        // Uttils.convertDateTime is given input pattern dd-MMM-yyyy and output pattern dd/MM/yyyy
        // (EEE), so the joined text must follow the input pattern.
        String mystring= Uttils.convertDateTime("dd-MMM-yyyy","dd/MM/yyyy (EEE)",invoicedate.getText().toString());
        invoicedate.setText(" Date:"+mystring);
        Timber.tag("ConvertedDate").e(mystring);

    }
}
