/*
 * Builds a printable invoice screen for one dailydata record, then turns that screen into a PDF.
 * onCreate reads a record id and a caller tag from the intent extras. It fills the views from the
 * dailydata rows with that id and from the companydata row keyed 'first', and loads the signature
 * and payment QR images from the app cache. The same rows feed parallel lists that back the
 * RecyclerView through Bill3Adapter. After a fixed delay the savebill layout is rendered to a PDF
 * in a Downloads subfolder named after the app; callers tagged editentry or addentry have the file
 * shared to WhatsApp, and all others have it opened.
 */
package com.calridex.bookbillmanager.bill3;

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

/**
 * Holds the filled invoice views, the per-line lists and the generated file between the loading,
 * PDF and share steps; newfile is written by a PDF callback and read later by sharepdf.
 */
public class SeparateEntryBill3 extends AppCompatActivity {
    private Database helper;
    private SQLiteDatabase database;
    private RelativeLayout savebill;
    private ImageView signatureiv, qrcodeiv;
    TextView businessname, businessaddress, businessagst, businessamobileno, totalproductdiscount, businesspannumber,
            clintname, clintgstno, invoiceno, totallastamount, invoicedate, addressclient, clintnames, addressclients
            , mnumberclients, totalqty, totalproductamount, totalinword, bankname, branchname, accountnum, ifsccode,
            totalfinalamount, business_name, conditions1;
    RecyclerView billdatarecycler;
    /**
     * Parallel lists: getData appends one value to each list per dailydata row, so index i in
     * every list describes the same line item, and the adapter relies on them staying the same
     * length.
     */
    ArrayList<String> pro_name, pro_code, pro_qty, pro_rate, pro_amount, pro_gst, pro_gstamount, pro_totalamount,
            pro_afterdiscamount, catentry, pro_discamount, pro_disper;
    /**
     * Set only in a PDF onSuccess callback, and null until generation succeeds.
     */
    private File newfile;
    /**
     * customername is filled by getData and later used as the PDF file-name prefix; actiname
     * chooses between sharing and opening the PDF.
     */
    private String str_Date, str_Month, str_Year, str_Id, customername, actiname;
    private ProgressDialog progress;

    /**
     * Loads the data, binds the list and schedules PDF generation. getData runs before
     * getcompanyData, so the company row's "for " plus name text replaces the value setData put
     * into business_name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.separateentrybill3);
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
        Bundle extras2 = getIntent().getExtras();
        if (extras2 != null) {
            // One try covers all loaders, so a listed error thrown by any of them skips the
            // loaders after it. The screen is still built and the PDF still scheduled with
            // whatever was filled by then.
            try {
                str_Id = extras2.getString("Id");
                actiname = extras2.getString("sendactivity");
                getData(str_Id);
                //get company data
                getcompanyData();
                //getlogo
                getlogo();
                //get sign
                getsign();
                //get qrcode
                getqr();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e1) {
                e1.printStackTrace();
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            } catch (Resources.NotFoundException e3) {
                e3.printStackTrace();
            } catch (NullPointerException e11) {
                e11.printStackTrace();
            } catch (StackOverflowError e12) {
                e12.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Built after getData so the adapter sees the filled lists; the argument order must match
        // Bill3Adapter's constructor, and pro_afterdiscamount comes before pro_totalamount here.
        Bill3Adapter adapter = new Bill3Adapter(this, this, catentry, pro_name, pro_code, pro_qty, pro_rate, pro_amount,
                pro_gst, pro_afterdiscamount, pro_totalamount, pro_discamount, pro_disper);
        billdatarecycler.setAdapter(adapter);
        billdatarecycler.setLayoutManager(new LinearLayoutManager(this));

        // Set non-cancelable so the screen stays put while the view is captured; it is dismissed
        // only from onFinishPDFGeneration.
        progress = new ProgressDialog(this);
        progress.setTitle("Get bill");
        progress.setMessage("Wait pdf generating...");
        progress.setCancelable(false);
        progress.show();

        // editentry and addentry both lead to sharing, and any other tag opens the PDF. Each path
        // waits 5000 ms before rendering, so the views filled above have been through layout by
        // the time savebill is captured.
        if (actiname.equals("editentry")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    makepdfandwhatsapp();
                }
            }, 5000);
        } else if (actiname.equals("addentry")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    makepdfandwhatsapp();
                }
            }, 5000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    makepdfandopen();
                }
            }, 5000);
        }
    }

    /**
     * Shows the saved signature when its cache file exists; otherwise the view becomes INVISIBLE,
     * which keeps its space in the layout, and a toast is shown.
     */
    private void getsign() {
        File file2sign = getsignFile();
        if (!file2sign.exists()) {
            signatureiv.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "Signature not added", Toast.LENGTH_SHORT).show();
        } else {
            signatureiv.setVisibility(View.VISIBLE);
            Uri uri = Uri.fromFile(file2sign);
            signatureiv.setImageURI(uri);
        }
    }

    /**
     * Follows the same pattern as getsign, for the payment QR image.
     */
    private void getqr() {
        File file2qr = getqrFile();
        if (!file2qr.exists()) {
            qrcodeiv.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "Payment QR not added", Toast.LENGTH_SHORT).show();
        } else {
            qrcodeiv.setVisibility(View.VISIBLE);
            Uri uri = Uri.fromFile(file2qr);
            qrcodeiv.setImageURI(uri);
        }
    }

    /**
     * Resolves cacheDir/myinvoice/mysign.png and creates the folder when it is absent. If creation
     * fails, only an error is logged and the path is still returned, so the caller's exists()
     * check fails and the image is hidden.
     */
    private File getsignFile() {
        File mydir = this.getCacheDir();
        File mydir1 = new File(mydir, "/myinvoice/");
        if (!mydir1.exists()) {
            boolean fileCreated = mydir1.mkdir();
            if (!fileCreated) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                mydir1.mkdirs();
            }
        }
        return new File(mydir1 + "/mysign" + ".png");
    }

    /**
     * Uses the same folder logic as getsignFile and returns paymentqr.png.
     */
    private File getqrFile() {
        File mydir = this.getCacheDir();
        File mydir1 = new File(mydir, "/myinvoice/");
        if (!mydir1.exists()) {
            boolean fileCreated = mydir1.mkdir();
            if (!fileCreated) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                mydir1.mkdirs();
            }
        }
        return new File(mydir1 + "/paymentqr" + ".png");
    }

    /**
     * Uses the same folder logic and returns mylogo.png, which only getlogo reads.
     */
    private File getImageFile() {
        File mydir = this.getCacheDir();
        File mydir1 = new File(mydir, "/myinvoice/");
        if (!mydir1.exists()) {
            boolean fileCreated = mydir1.mkdir();
            if (!fileCreated) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                mydir1.mkdirs();
            }
        }
        return new File(mydir1 + "/mylogo" + ".png");
    }

    /**
     * Renders savebill to a PDF and, once generation finishes, passes the file on to sharepdf.
     */
    private void makepdfandwhatsapp() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));
        // Creates only the last folder level; mkdir does not create missing parents.
        if (!folder.exists()) {
            folder.mkdir();
        }
        String folderName1 = folder.getAbsolutePath();

        // timestamp keeps file names distinct
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        String format = currentDate.format(new Date());
        // The name is the customer name followed directly by the stamp with no separator; for
        // example, a customer "Shop" gives "Shop" plus a yyyy_MM_dd_HH_mm_ss stamp.
        String reportFileName = customername + format;

        PdfGeneratorListener mylistener = new PdfGeneratorListener() {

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

            // sharepdf reads newfile, so it depends on onSuccess having stored the file before
            // this callback runs.
            @Override
            public void onFinishPDFGeneration() {
                progress.dismiss();
                sharepdf();

            }

            @Override
            public void onSuccess(SuccessResponse response) {
                super.onSuccess(response);
                newfile = response.getFile();

            }
        };
        // Builds the PDF from the savebill view hierarchy into folderName1 under reportFileName,
        // and the listener above receives the result.
        PdfGenerator.getBuilder()
                .setContext(this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(reportFileName)
                .setFolderNameOrPath(folderName1)
                .build(mylistener);
    }

    /**
     * Renders the same way as makepdfandwhatsapp, but the library opens the PDF itself after
     * generation. The stamp here uses the dd-MM-yyyy HH-mm-ss pattern, with a space between date
     * and time.
     */
    private void makepdfandopen() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));
        if (!folder.exists()) {
            folder.mkdir();
        }
        String folderName1 = folder.getAbsolutePath();

        // timestamp keeps file names distinct
        SimpleDateFormat currentDate = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss", Locale.US);
        String format = currentDate.format(new Date());
        String reportFileName = customername + format;

        PdfGeneratorListener mylistener = new PdfGeneratorListener() {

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
                Toast.makeText(SeparateEntryBill3.this, "Bill generated successfully", Toast.LENGTH_SHORT).show();
            }
        };
        PdfGenerator.getBuilder()
                .setContext(this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(reportFileName)
                .setFolderNameOrPath(folderName1)
                .actionAfterPDFGeneration(PdfGenerator.ActionAfterPDFGeneration.OPEN)
                .build(mylistener);
    }

    /**
     * Sends newfile as a PDF stream to the WhatsApp package and closes this screen once the send
     * activity has started.
     */
    private void sharepdf() {
        String contact = mnumberclients.getText().toString();
        // The authority is the package name plus ".provider", which must match the FileProvider
        // declared for the app so the receiving app can read the file.
        Uri uri = FileProvider.getUriForFile(this.getApplicationContext(), this.getApplicationContext()
                .getPackageName() + ".provider", newfile);
        try {
            if (newfile.exists()) {
                // Created as ACTION_MAIN but switched to ACTION_SEND below, so the intent that is
                // started is a SEND.
                Intent share = new Intent(Intent.ACTION_MAIN);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra("jid", PhoneNumberUtils.stripSeparators("91" + contact) + "@s.whatsapp.net");
                share.putExtra(Intent.EXTRA_TEXT, contact);
                share.setAction(Intent.ACTION_SEND);
                share.setPackage("com.whatsapp");
                share.setType("application/pdf");
                startActivity(share);
                // finish runs only after startActivity returns without throwing; when the package
                // is missing, the catch below keeps the screen open and shows a toast.
                SeparateEntryBill3.this.finish();
            } else {
                Toast.makeText(getApplicationContext(), "File not found.", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "WhatsApp not installed.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reports a missing logo with a toast; when the file exists, no view is updated here.
     */
    private void getlogo() {
        File fileMy = getImageFile();
        if (!fileMy.exists()) {
            Toast.makeText(this, "Logo not added", Toast.LENGTH_SHORT).show();
        } else {
            Uri.fromFile(fileMy);
        }
    }

    /**
     * Fills the business header, the bank details and the footer name from companydata rows whose
     * cnumber is 'first'. Columns are read by position 0 to 14, so the table's column order must
     * match. When several rows match, each overwrites the views and the last one wins.
     */
    private void getcompanyData() {
        String selectAllQuery = "SELECT * FROM " + "companydata" + " WHERE " +
                "cnumber" + " = '" + "first" + "'";

        Cursor cursor = database.rawQuery(selectAllQuery, null);

        if (cursor.getCount() > 0) {
            // Loop through the result set and process each row
            cursor.moveToFirst();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String cnumber = cursor.getString(0);
                String cname = cursor.getString(1);
                String businessName = cursor.getString(2);
                String businessAddress = cursor.getString(3);
                String businessAddress2 = cursor.getString(4);
                String businessAddress3 = cursor.getString(5);
                String businessCity = cursor.getString(6);
                String businessPincode = cursor.getString(7);
                String businessGstin = cursor.getString(8);
                String businessmobile = cursor.getString(9);
                String businessPanNumber = cursor.getString(10);
                String businessBankname = cursor.getString(11);
                String businessBranchname = cursor.getString(12);
                String businessAccountno = cursor.getString(13);
                String businessIfsccode = cursor.getString(14);

                businessname.setText(businessName);
                business_name.setText("for " + businessName);
                // Joins the address lines, the city and the pincode; for example, parts "A", "B",
                // "C", city "X" and pin "1" give "A,B,C,X-1".
                String addr = businessAddress + "," + businessAddress2 + "," + businessAddress3 + "," + businessCity + "-" + businessPincode;
                businessaddress.setText(addr);
                businessagst.setText(" GstIn:" + businessGstin);
                businessamobileno.setText(" Mo:" + businessmobile);
                businesspannumber.setText(" Pan No:" + businessPanNumber);
                bankname.setText(businessBankname);
                branchname.setText(businessBranchname);
                accountnum.setText(businessAccountno);
                ifsccode.setText(businessIfsccode);
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            // No data found in the database
            Timber.tag("Database").e("NoData");
            cursor.close();
        }
    }

    /**
     * Reads every dailydata row with the given Id, one row per line item, and appends its product
     * columns to the parallel lists. The totals are recomputed after each row, so after the last
     * row they cover all items. Columns are read by position; column 11 is read and discarded and
     * column 13 is skipped.
     */
    @SuppressLint("SetTextI18n")
    private void getData(String draftId) {

        String selectAllQuery = "SELECT * FROM " + "dailydata" + " WHERE " +
                "Id" + " = ?";
        try {
            // The id is passed as a bound argument instead of being joined into the SQL text.
            Cursor cursor = database.rawQuery(selectAllQuery, new String[]{String.valueOf(draftId)});
            try {
                if (cursor.getCount() > 0) {
                    // Loop through the result set and process each row
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String businessname = cursor.getString(0);
                        String categoryentry = cursor.getString(1);
                        String dayinsert = cursor.getString(2);
                        String month = cursor.getString(3);
                        String year = cursor.getString(4);
                        String timeformat = cursor.getString(5);
                        String invoiceformat = cursor.getString(6);
                        String paymenttype = cursor.getString(7);
                        String updatetimecurrent = cursor.getString(8);
                        String clientname = cursor.getString(9);
                        String invoiceNo = cursor.getString(10);
                        cursor.getString(11);
                        byte[] imagedata = cursor.getBlob(12);
                        String customeraddress = cursor.getString(14);
                        customername = clientname;
                        String customermobile = cursor.getString(15);
                        String customercity = cursor.getString(16);
                        String customerstate = cursor.getString(17);
                        String customergstin = cursor.getString(18);
                        String extracharge = cursor.getString(19);
                        String lastbillamount = cursor.getString(20);
                        //for product
                        Timber.tag("Database").e(dayinsert + month + " " + paymenttype + " " + categoryentry);
                        String proname = cursor.getString(21);
                        String procode = cursor.getString(22);
                        String proqty = cursor.getString(23);
                        String prorate = cursor.getString(24);
                        String progst = cursor.getString(25);
                        String proamount = cursor.getString(26);
                        String progstamount = cursor.getString(27);
                        String prototalamount = cursor.getString(28);
                        String prodiscpercent = cursor.getString(29);
                        String prodiscamount = cursor.getString(30);
                        String proamountafterdisc = cursor.getString(31);

                        //adding to arraylist
                        catentry.add(categoryentry);
                        pro_name.add(proname);
                        pro_code.add(procode);
                        pro_qty.add(proqty);
                        pro_rate.add(prorate);
                        pro_gst.add(progst);
                        pro_amount.add(proamount);
                        pro_gstamount.add(progstamount);
                        pro_totalamount.add(prototalamount);
                        pro_discamount.add(prodiscamount);
                        pro_disper.add(prodiscpercent);
                        pro_afterdiscamount.add(proamountafterdisc);

                        //total all the item discount
                        int total1 = 0;
                        for (int p = 0; p < pro_discamount.size(); p++) {
                            total1 = total1 + Integer.parseInt(pro_discamount.get(p));
                        }
                        String dis = String.valueOf(total1);
                        totalproductdiscount.setText("D:" + dis);

                        //total all the item quantity
                        float total3 = 0;
                        for (int i = 0; i < pro_qty.size(); i++) {
                            float rr1 = Float.parseFloat(pro_qty.get(i));
                            total3 += rr1;
                        }
                        String numberAsString13 = String.valueOf(total3);
                        totalqty.setText("Grand Total:- " + numberAsString13);

                        //total all the item amount after discount
                        int total22 = 0;
                        for (int l = 0; l < pro_afterdiscamount.size(); l++) {
                            total22 = total22 + Integer.parseInt(pro_afterdiscamount.get(l));
                        }

                        //total all the item amount before discount
                        int total2 = 0;
                        for (int k = 0; k < pro_amount.size(); k++) {
                            total2 = total2 + Integer.parseInt(pro_amount.get(k));
                        }
                        String amount1 = String.valueOf(total2);
                        totalproductamount.setText(amount1);

                        String amount = String.valueOf(total22);
                        totallastamount.setText(amount);

                        int number1 = total22;
                        String numberAsString1 = String.valueOf(number1);
                        totalfinalamount.setText(numberAsString1);

                        String words = Words.convert(number1);
                        totalinword.setText(words + " Only");
                        // Header fields come from the current row, so with several rows the last
                        // row's values stay on screen. The bank name argument is a single space,
                        // and setData does not read it.
                        setData(businessname, categoryentry, dayinsert, month, year, timeformat, invoiceformat,
                                paymenttype, updatetimecurrent, clientname, invoiceNo,
                                " ", imagedata, customeraddress, customermobile, customercity,
                                customerstate, customergstin, extracharge, lastbillamount);
                        cursor.moveToNext();
                    }
                    cursor.close();
                } else {
                    // No data found in the database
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
     * Writes the customer name, GSTIN, address and mobile, the invoice number, the jurisdiction
     * line and the formatted date into the header views.
     */
    private void setData(String businessname, String catentry, String dayinsert, String month, String year, String
            timedata, String invoiceformat, String paymenttype,
                         String updatetimecurrent, String customername, String invoiceNo,
                         String bankname, byte[] imagedata, String customeraddress,
                         String customermobile, String customercity, String customerstate, String customergstin,
                         String extracharge, String lastbillamount) {

        business_name.setText(businessname);
        clintname.setText(" Name: " + customername);
        clintgstno.setText(" GSTIN: " + customergstin);
        clintnames.setText(" Name: " + customername);
        // The same address text goes to both addressclient and addressclients.
        String addr = customeraddress + "," + customercity + "," + customerstate;
        addressclients.setText(addr);
        mnumberclients.setText(" Mo:" + customermobile);
        addressclient.setText(addr);
        invoiceno.setText(" Invoice No: " + invoiceNo);
        conditions1.setText("1. Subject to " + customercity + " Jurisdiction.");
        // invoicedate is first set to day-month-year so it can be split back into parts. The text
        // needs at least two hyphens, otherwise dd[2] throws ArrayIndexOutOfBoundsException, which
        // getData's inner catch logs.
        invoicedate.setText(dayinsert + "-" + month + "-" + year);
        //set date format
        String[] dd = invoicedate.getText().toString().split("-");
        str_Date = dd[0];
        str_Month = dd[1];
        str_Year = dd[2];
        String fromDate = invoicedate.getText().toString();
        // The source pattern dd-MMM-yyyy expects the month column to hold a short month name, not
        // a number. The text returned for the dd/MM/yyyy (EEE) target pattern replaces the field
        // after " Date:".
        String fromDateFormat = "dd-MMM-yyyy";
        String toDateFormat = "dd/MM/yyyy (EEE)";
        String result = Uttils.convertDateTime(fromDateFormat, toDateFormat, fromDate);
        invoicedate.setText(" Date:" + result);
        Timber.tag("ConvertedDate").e(result);
    }
}
