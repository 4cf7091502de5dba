/*
 * Builds a printable bill for one daily entry and turns the bill layout into a PDF. onCreate uses
 * the "Id" extra to read the entry's rows from the dailydata table. getData fills the per-product
 * lists and totals and calls setData for the customer and invoice fields. onCreate then reads the
 * company row and the cached signature and QR images, and passes the lists to Bill6Adapter for the
 * recycler. After a fixed delay the savebill view is rendered to a PDF under the app's folder in
 * Downloads. Depending on the "sendactivity" extra, the PDF is either shared to WhatsApp for the
 * customer's number or opened. The database opened in onCreate is used by both query methods and
 * closed in onDestroy.
 */
package com.calridex.bookbillmanager.bill6;

import android.annotation.SuppressLint;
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

public class SeparateEntryBill6 extends AppCompatActivity {
    private RelativeLayout savebill;
    private ImageView signatureiv, qrcodeiv;
    TextView totalqty,totallastamount,totalfinalamount,totalinword;
    TextView business_name;
    TextView addressclients,clintname ;
    TextView mnumberclients, businessaddress, conditions1;
    TextView invoiceno;
    TextView businessname,clintgstno;
    TextView businessagst, businessamobileno,businesspannumber;
    TextView clintnames,invoicedate;
    TextView addressclient;
    TextView bankname, branchname, accountnum, ifsccode,totalproductdiscount,totalproductamount;
    /**
     * Each list gets exactly one value per dailydata row, in cursor order, so all of them stay the
     * same length; the ones handed to Bill6Adapter are read there by that shared index.
     */
    ArrayList<String> pro_name, pro_code, pro_qty, pro_rate, pro_amount, pro_gst, pro_gstamount, pro_totalamount,pro_afterdiscamount,pro_discamount,pro_disper;
    ArrayList<String> catentry;
    /**
     * Opened writable in onCreate, queried by getData and getcompanyData, and closed through
     * helper in onDestroy.
     */
    private SQLiteDatabase database;
    private Database helper;
    RecyclerView billdatarecycler;
    /**
     * customername holds the name from the last row getData read and begins both PDF file names;
     * actiname holds the "sendactivity" extra and chooses between sharing and opening the PDF.
     */
    private String customername,actiname;
    /**
     * str_Id is the "Id" extra passed to getData as the query argument; the other three are filled
     * in setData from the day-month-year text before that text is reformatted.
     */
    private String str_Id, str_Date, str_Month, str_Year;
    /**
     * Shown in onCreate with cancelling disabled; it goes away only when onFinishPDFGeneration in
     * either PDF builder calls dismiss.
     */
    private ProgressDialog progress;
    /**
     * Set only by onSuccess of the PDF listener; sharepdf reads it to build the share URI.
     */
    private File newfile;

    @SuppressLint({"SetTextI18n", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.separateentrybill6);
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

        // Loading happens only when the activity was started with extras carrying "Id" and
        // "sendactivity".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                str_Id = bundle.getString("Id");
                actiname = bundle.getString("sendactivity");
                // getData runs before getcompanyData, so the "for " plus company name that
                // getcompanyData writes to business_name replaces the value setData wrote from the
                // entry row.
                getData(str_Id);
                getcompanyData();
                getlogo();
                getsign();
                getqr();
                // The adapter is created after getData, so it receives lists already holding every
                // row of the entry.
                Bill6Adapter bill = new Bill6Adapter(this, this,catentry, pro_name, pro_code, pro_qty, pro_rate, pro_amount, pro_gst,pro_afterdiscamount, pro_totalamount,pro_discamount,pro_disper);
                billdatarecycler.setAdapter(bill);
                billdatarecycler.setLayoutManager(new LinearLayoutManager(this));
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

        // The dialog covers the screen while the PDF is made, and only the generation callbacks
        // dismiss it.
        progress = new ProgressDialog(this);
        progress.setTitle("Get bill");
        progress.setMessage("Wait pdf generating...");
        progress.setCancelable(false);
        progress.show();
        // Both "editentry" and "addentry" lead to the share path, and any other value opens the
        // PDF instead. In each branch, generation runs 5000 ms later on this thread's Handler,
        // after the views filled above have been laid out for fromView(savebill) to capture.
        if (actiname.equals("editentry")) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    makepdfandwhatsapp();
                }
            }, 5000);
        } else if (actiname.equals("addentry")) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    makepdfandwhatsapp();
                }
            }, 5000);
        } else {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    makepdfandopen();
                }
            }, 5000);
        }



    }


    /**
     * Shows the cached signature image. If the file is absent, the view is set to INVISIBLE, which
     * keeps its space in the layout, and a toast reports it.
     */
    private void getsign() {
        File imgFile = getsignFile();

        if (!imgFile.exists()) {
            signatureiv.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "No signature added", Toast.LENGTH_SHORT).show();
        } else {
            signatureiv.setVisibility(View.VISIBLE);
            Uri myUri = Uri.fromFile(imgFile);
            signatureiv.setImageURI(myUri);
        }
    }

    /**
     * Works like getsign, but for the payment QR image stored as paymentqr.png.
     */
    private void getqr() {
        File imgFile = getqrFile();

        if (!imgFile.exists()) {
            qrcodeiv.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "No payment QR added", Toast.LENGTH_SHORT).show();
        } else {
            qrcodeiv.setVisibility(View.VISIBLE);
            Uri myUri = Uri.fromFile(imgFile);
            qrcodeiv.setImageURI(myUri);
        }
    }

    /**
     * Returns the signature path inside the myinvoice folder of the app cache, creating that
     * folder when it is absent. The file itself may not exist; getsign checks for it.
     */
    private File getsignFile() {
        File folder = new File(getCacheDir(), "/myinvoice/");
        if (!folder.exists()) {
            boolean result = folder.mkdir();
            if (result) {
                folder.mkdirs();
            } else {
                Log.e("ERROR", "Cannot create a directory!");
            }

        }


        return new File(folder + "/mysign.png");
    }

    /**
     * Returns the payment QR path in the same cache folder, creating the folder first when needed.
     */
    private File getqrFile() {
        File folder = new File(getCacheDir(), "/myinvoice/");
        if (!folder.exists()) {
            boolean result = folder.mkdir();
            if (result) {
                folder.mkdirs();
            } else {
                Log.e("ERROR", "Cannot create a directory!");
            }

        }


        return new File(folder + "/paymentqr.png");
    }


    /**
     * Returns the logo path in the same cache folder; getlogo checks whether that file exists.
     */
    private File getImageFile() {
        File folder = new File(getCacheDir(), "/myinvoice/");
        if (!folder.exists()) {
            boolean result = folder.mkdir();
            if (result) {
                folder.mkdirs();
            } else {
                Log.e("ERROR", "Cannot create a directory!");
            }

        }


        return new File(folder + "/mylogo.png");
    }

    private void makepdfandwhatsapp() {
        // Output goes to a folder named after the app_name string inside the public Downloads
        // directory; mkdir creates only that last folder level.
        File rootFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), this.getString(R.string.app_name));
        if (!rootFolder.exists()) {
            rootFolder.mkdir();
        }
        String folderPath = rootFolder.getAbsolutePath();
        // The timestamp follows the customer name directly with no separator, with year, month,
        // day, hour, minute and second joined by underscores.
        String datePattern = "yyyy_MM_dd_HH_mm_ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, Locale.US);
        Date now = new Date();
        String fileSuffix = simpleDateFormat.format(now);
        String fileName = customername + fileSuffix;
        // The whole savebill layout is rendered, not just the recycler, so the header, totals and
        // images appear in the PDF as well.
        PdfGenerator.getBuilder()
                .setContext(this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(fileName)
                .setFolderNameOrPath(folderPath)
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
                    }

                    // When generation finishes, the dialog is dismissed and the file is shared;
                    // sharepdf relies on newfile, which only onSuccess sets.
                    @Override
                    public void onFinishPDFGeneration() {
                        progress.dismiss();
                        sharepdf();
                    }

                    @Override
                    public void onSuccess(SuccessResponse response) {
                        super.onSuccess(response);
                        // Keeps the generated file so sharepdf can build its content URI.
                        newfile = response.getFile();
                    }
                });
    }

    private void makepdfandopen() {
        File rootFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), this.getString(R.string.app_name));
        if (!rootFolder.exists()) {
            rootFolder.mkdir();
        }
        String folderPath = rootFolder.getAbsolutePath();
        // Unlike the share path, this name puts a space after the customer name and uses dashes in
        // the date and the time, with a space between them.
        String datePattern = "dd-MM-yyyy HH-mm-ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, Locale.US);
        Date now = new Date();
        String fileSuffix = simpleDateFormat.format(now);
        String fileName = customername + " " + fileSuffix;
        PdfGenerator.getBuilder()
                .setContext(this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(fileName)
                .setFolderNameOrPath(folderPath)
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
                    }

                    @Override
                    public void onFinishPDFGeneration() {
                        progress.dismiss();
                    }

                    @Override
                    public void onSuccess(SuccessResponse response) {
                        super.onSuccess(response);
                        newfile = response.getFile();
                        Toast.makeText(SeparateEntryBill6.this, "Bill generated successfully", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends newfile to the com.whatsapp package as an application/pdf stream addressed to the
     * customer's number.
     */
    private void sharepdf() {
        // This is the text setData wrote: the " Mo:" label followed by the stored mobile number.
        String mobile = mnumberclients.getText().toString();
        // The authority is the package name plus ".provider", and it must match a declared
        // FileProvider whose paths cover the Downloads folder; otherwise getUriForFile throws.
        Uri shareUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", newfile);
        try {
            if (newfile.exists()) {
                Intent shareIntent = new Intent(Intent.ACTION_MAIN);
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                // "91" is placed before the shown text, stripSeparators removes separator
                // characters, and "@s.whatsapp.net" is appended to form the jid extra; the message
                // text is the same unstripped string.
                shareIntent.putExtra("jid", PhoneNumberUtils.stripSeparators("91" + mobile) + "@s.whatsapp.net");
                shareIntent.putExtra(Intent.EXTRA_TEXT, mobile);
                // This replaces the ACTION_MAIN passed to the constructor, so the intent sent is
                // ACTION_SEND, restricted to the com.whatsapp package.
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setPackage("com.whatsapp");
                shareIntent.setType("application/pdf");
                startActivity(shareIntent);
                // The bill screen closes once the share screen has been started.
                finish();
            } else {
                //Toast shows if there is no such file on that external location
                Toast.makeText(getApplicationContext(), "File not found.", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException exception) {
            // startActivity throws this when no activity in com.whatsapp accepts the send intent.
            exception.printStackTrace();
            Toast.makeText(this, "WhatsApp not installed.", Toast.LENGTH_SHORT).show();
        } catch (Exception r) {
            r.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports with a toast when mylogo.png is absent from the cache folder.
     */
    private void getlogo() {
        File imgFile = getImageFile();

        if (!imgFile.exists()) {
            Toast.makeText(this, "Logo not added", Toast.LENGTH_SHORT).show();
        } else {

            Uri myUri = Uri.fromFile(imgFile);

        }
    }

    /**
     * Reads the company row whose cnumber is "first" and fills the business and bank fields.
     * Columns are read by position from SELECT *, so they follow the companydata column order: 2
     * is the name, 3 to 6 are address lines, 7 is the pin, 8 the GST number, 9 the mobile, 10 the
     * value shown as PAN, and 11 to 14 are bank name, branch, account and IFSC.
     */
    private void getcompanyData() {
        String id = "first";
        String Query = "SELECT * FROM " + "companydata" + " WHERE " + "cnumber" + " = '" + id + "'";
        Cursor cursor = database.rawQuery(Query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            cursor.moveToFirst();
            // Every matching row writes the same views, so if more than one row matches, the last
            // one is what is shown.
            while (!cursor.isAfterLast()) {

                cursor.getString(0);
                cursor.getString(1);
                String businessnamestr = cursor.getString(2);
                String businessaddressstr = cursor.getString(3);
                String businessaddress1str = cursor.getString(4);
                String businessaddress2str = cursor.getString(5);
                String businessaddress3str = cursor.getString(6);
                String pincodestr = cursor.getString(7);
                String businessgststr = cursor.getString(8);
                String mnumberstr = cursor.getString(9);
                String businessendtitystr = cursor.getString(10);
                String banknamestr = cursor.getString(11);
                String branchnamestr = cursor.getString(12);
                String accountnumstr = cursor.getString(13);
                String ifsccodestr = cursor.getString(14);

                businessname.setText(businessnamestr);
                business_name.setText("for " + businessnamestr);
                // The parts are joined as four comma-separated lines and then a dash and the pin;
                // for example A, B, C, D and P give "A,B,C,D-P".
                String fulladres = businessaddressstr + "," + businessaddress1str + "," + businessaddress2str + "," + businessaddress3str + "-" + pincodestr;
                businessaddress.setText(fulladres);
                businessagst.setText(" GstIn:" + businessgststr);
                businessamobileno.setText(" Mo:" + mnumberstr);
                businesspannumber.setText(" Pan No:" + businessendtitystr);
                bankname.setText(banknamestr);
                branchname.setText(branchnamestr);
                accountnum.setText(accountnumstr);
                ifsccode.setText(ifsccodestr);

                cursor.moveToNext();
            }
            cursor.close();

        } else {
            cursor.close();
            Timber.tag("Database").e("NoData");
        }
    }

    /**
     * Loads every dailydata row with the given Id. Each row adds one product to the parallel
     * lists. All totals are then recomputed over the lists so far, and setData writes the customer
     * and invoice fields. After the last row, the views show totals for the whole bill.
     */
    private void getData(String id) {
        // The id is bound as an argument so it cannot alter the query
        String Query = "SELECT * FROM " + "dailydata" + " WHERE " + "Id" + " = ?";
        try {
            Cursor cursor = database.rawQuery(Query, new String[]{String.valueOf(id)});
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // Columns are read by position from SELECT *, so these indexes follow the
                        // dailydata column order. Column 11 is read and dropped, 12 is read as a
                        // blob, and 13 is skipped.
                        String businessnamestr = cursor.getString(0);
                        String cat = cursor.getString(1);
                        String day = cursor.getString(2);
                        String month = cursor.getString(3);
                        String year = cursor.getString(4);
                        String week = cursor.getString(5);
                        String dat = cursor.getString(6);
                        String cnum = cursor.getString(7);
                        String gst = cursor.getString(8);
                        String cumername = cursor.getString(9);
                        String inv = cursor.getString(10);
                        cursor.getString(11);
                        byte[] imagelogo = cursor.getBlob(12);
                        String imagestr = " ";
                        String caddress = cursor.getString(14);
                        // Because this is overwritten on each row, customername ends up as the
                        // name from the last row and is used in the PDF file names.
                        customername = cumername;
                        String cmobile = cursor.getString(15);
                        String ccity = cursor.getString(16);
                        String cstate = cursor.getString(17);
                        String cgstin = cursor.getString(18);
                        String cpan = cursor.getString(19);
                        String cpin = cursor.getString(20);
                        String productname = cursor.getString(21);
                        String productcode = cursor.getString(22);
                        String productqty = cursor.getString(23);
                        String productrate = cursor.getString(24);
                        String productgst = cursor.getString(25);
                        String productamount = cursor.getString(26);
                        String productgstamount = cursor.getString(27);
                        String producttotalamount = cursor.getString(28);
                        String productdiscper = cursor.getString(29);
                        String productdiscamount = cursor.getString(30);
                        String productaftdisamount = cursor.getString(31);


                        String tag = "Database";

                        Timber.tag(tag).e(day + month + " " + cnum + " " + cat);
                        catentry.add(cat);
                        pro_name.add(productname);
                        pro_code.add(productcode);
                        pro_qty.add(productqty);
                        pro_rate.add(productrate);
                        pro_gst.add(productgst);
                        pro_amount.add(productamount);
                        pro_gstamount.add(productgstamount);
                        pro_totalamount.add(producttotalamount);
                        pro_discamount.add(productdiscamount);
                        pro_disper.add(productdiscper);
                        pro_afterdiscamount.add(productaftdisamount);
                        // Each total restarts at zero on every row and sums the whole list, so
                        // each pass covers all rows read so far. Discount, amount and
                        // after-discount values must be whole-number strings for Integer.parseInt;
                        // any other text throws, and the catch below ends the read with the views
                        // as they stood.
                        int totalprice = 0;
                        for (int i = 0; i < pro_discamount.size(); i++) {
                            int individualprice = Integer.parseInt(pro_discamount.get(i));
                            totalprice = totalprice + individualprice;
                        }


                        String totalgt = String.valueOf(totalprice);
                        totalproductdiscount.setText("D:" + totalgt);
                        // Quantities are summed as floats, so rows holding "2" and "3" show "Grand
                        // Total:- 5.0".
                        float totalpriceqty = 0;
                        for (int i = 0; i < pro_qty.size(); i++) {
                            float individualprice = Float.parseFloat((pro_qty.get(i)));
                            totalpriceqty = totalpriceqty + individualprice;
                        }
                        String totalqtyt = String.valueOf(totalpriceqty);
                        totalqty.setText("Grand Total:- " + totalqtyt);
                        int totallastprice = 0;
                        for (int i = 0; i < pro_afterdiscamount.size(); i++) {
                            int individualprice = Integer.parseInt(pro_afterdiscamount.get(i));
                            totallastprice = totallastprice + individualprice;
                        }


                        int staticproductamount = 0;
                        for (int i = 0; i < pro_amount.size(); i++) {
                            String s = pro_amount.get(i);
                            int individualprice = Integer.parseInt(s);
                            staticproductamount = staticproductamount + individualprice;
                        }
                        totalproductamount.setText(String.valueOf(staticproductamount));
                        String totallprice = String.valueOf(totallastprice);
                        totallastamount.setText(totallprice);
                        // The final amount equals the after-discount sum. For example,
                        // after-discount values "100" and "250" show 350 in both totallastamount
                        // and totalfinalamount, and the words Words.convert(350) returns, followed
                        // by " Only", appear in totalinword.
                        int restotalprice = totallastprice;
                        totalfinalamount.setText(String.valueOf(restotalprice));
                        String word = Words.convert(restotalprice);
                        totalinword.setText(word + " Only");

                        // setData runs once per row, so the customer, invoice and date fields show
                        // the values from the last row.
                        setData(businessnamestr, cat, day, month, year,
                                week, dat, cnum, gst, cumername,
                                inv, imagestr, imagelogo, caddress, cmobile,
                                ccity, cstate, cgstin, cpan, cpin);

                        cursor.moveToNext();

                    }
                    cursor.close();
                } else {
                    String tag = "Database";
                    Timber.tag(tag).e("NoData");

                }
            } catch (Throwable e) {
                e.printStackTrace();
                String Tag = "Error";
                Timber.tag(Tag).e(e);
            } finally {
                cursor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String Tag = "Error";
            Timber.tag(Tag).e(e);
        }
    }

    /**
     * Writes the customer, invoice and date fields for one row. The date is first shown as
     * day-month-year and split on "-" into str_Date, str_Month and str_Year. That same text is
     * then passed with the patterns "dd-MMM-yyyy" and "dd/MM/yyyy (EEE)" to
     * Uttils.convertDateTime, and the result is shown after " Date:". A date that splits into
     * fewer than three parts throws here, and getData's catch handles it.
     */
    @SuppressLint("SetTextI18n")
    private void setData(String businessnamestr, String cat, String day, String month, String year,
                         String week, String dat, String cnum, String gst, String cumername, String inv,
                         String businessaddressstr, byte[] imagelogo, String caddress, String cmobile,
                         String ccity, String cstate, String cgstin, String cpan, String cpin) {

        // getcompanyData runs after this and sets business_name again, to "for " plus the company
        // name.
        business_name.setText(businessnamestr);
        clintname.setText(" Name: "+cumername);
        clintgstno.setText(" GSTIN: "+cgstin);
        clintnames.setText(" Name: "+cumername);
        // The customer address, city and state appear in two views, each joined with commas.
        addressclients.setText(caddress + "," + ccity + "," + cstate);
        mnumberclients.setText(" Mo:" + cmobile);
        addressclient.setText(caddress+ "," + ccity + "," + cstate);
        invoiceno.setText(" Invoice No: " + inv);
        // The jurisdiction line names the customer's city taken from the entry row.
        conditions1.setText("1. Subject to "+ccity+" Jurisdiction.");
        invoicedate.setText(day + "-" + month + "-" + year);
        String m = invoicedate.getText().toString();
        String[] parts = m.split("-");
        str_Date = parts[0];
        str_Month = parts[1];
        str_Year = parts[2];

        String pro_dateintxt = Uttils.convertDateTime("dd-MMM-yyyy",
                "dd/MM/yyyy (EEE)", invoicedate.getText().toString());
        invoicedate.setText(" Date:" + pro_dateintxt);
        Timber.tag("ConvertedDate").e(pro_dateintxt);
    }

    /**
     * Closing the helper also closes the database obtained from it in onCreate.
     */
    @Override
    protected void onDestroy() {
        helper.close();
        super.onDestroy();
    }
}
