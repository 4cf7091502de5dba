/*
 * Builds one printable bill screen from the local SQLite data and turns it into a PDF. It reads
 * every dailydata row with the given Id and the companydata row keyed "first", then fills the
 * header views and parallel product lists that Bill4Adapter renders. After a fixed 5-second delay,
 * the savebill layout is captured into a PDF in the public Downloads folder under the app's name.
 * For the "addentry" and "editentry" callers the PDF is then shared to the customer's number
 * through com.whatsapp; for any other caller it is opened. Shared state links the steps: getData
 * sets customername for the file name, and onSuccess stores newfile, which sharepdf reads once
 * generation finishes.
 */
package com.calridex.bookbillmanager.bill4;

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

import androidx.annotation.NonNull;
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

public class SeparateEntryBill4 extends AppCompatActivity {
    private Database helper;
    private SQLiteDatabase database;

    /**
     * Parallel lists, one element per dailydata row: index i of every list describes the same
     * product line, so they must always be appended together and in the same order.
     */
    ArrayList<String> pro_name, pro_qty, pro_rate, pro_gst, pro_gstamount, pro_totalamount, pro_code, pro_amount, pro_discamount, pro_disper, pro_afterdiscamount;
    /**
     * Category of each row, kept at the same index as the pro_ lists.
     */
    ArrayList<String> catentry;
    TextView invoicedate, totallastamount, conditions1, totalinword, totalfinalamount,
            totalproductdiscount, totalproductamount, businessname,
            businesspannumber, businessaddress, businessagst, businessamobileno, totalqty, invoiceno, addressclient, mnumberclients, clintname, clintnames,
            clintgstno, addressclients, business_name, bankname, branchname, accountnum, ifsccode;
    RecyclerView billdatarecycler;
    private RelativeLayout savebill;
    private ImageView signatureiv, qrcodeiv;
    private String str_Date;
    private String str_Month;
    private String str_Year;
    private ProgressDialog progress;
    /**
     * PDF written by the generator; set in onSuccess and read by sharepdf.
     */
    private File newfile;
    /**
     * Caller tag from the "sendactivity" extra; it selects the share path or the open path after
     * generation.
     */
    private String actiname;
    /**
     * Customer name from the last dailydata row read; used as the prefix of the PDF file name.
     */
    private String customername;
    private String str_Id;

    @SuppressLint({"SetTextI18n", "WrongThread", "UseCompatLoadingForColorStateLists"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.separateentrybill4);
        helper = new Database(this);
        // Kept open for the activity's lifetime and released through helper.close() in onDestroy.
        database = helper.getWritableDatabase();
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

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Any of the listed failures is printed and the screen still builds with whatever was
            // loaded before the failure.
            try {
                str_Id = extras.getString("Id");
                actiname = extras.getString("sendactivity");

                // getData runs first so customername is set before the PDF name is built;
                // getcompanyData then overwrites business_name, which setData filled with the Id.
                getData(str_Id);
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

        // The adapter receives the same list instances getData already filled, so the rows are
        // present when it is attached.
        Bill4Adapter bill1adapter = new Bill4Adapter(this, this, catentry, pro_name, pro_code, pro_qty, pro_rate, pro_amount, pro_gst, pro_afterdiscamount, pro_totalamount, pro_discamount, pro_disper);
        billdatarecycler.setAdapter(bill1adapter);
        billdatarecycler.setLayoutManager(new LinearLayoutManager(this));

        // Not cancelable; it stays up until onFinishPDFGeneration dismisses it in either PDF path.
        progress = new ProgressDialog(this);
        progress.setTitle("Loading");
        progress.setMessage("Please Wait Bill Is Generating...");
        progress.setCancelable(false);
        progress.show();
        // Give the layout time to render before it is captured into the PDF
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
     * Shows the saved signature image, or hides the view and shows a toast when mysign.png is
     * absent; INVISIBLE keeps the view's space in the layout, so the captured bill keeps its
     * shape.
     */
    private void getsign() {
        File newFile = getsignFile();
        boolean exists = newFile.exists();
        if (!exists) {
            signatureiv.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "Signature not added", Toast.LENGTH_SHORT).show();
        } else {
            signatureiv.setVisibility(View.VISIBLE);
            Uri uri = Uri.fromFile(getsignFile());
            signatureiv.setImageURI(uri);
        }
    }

    /**
     * Same handling as getsign, but for paymentqr.png and the QR image view.
     */
    private void getqr() {
        File newFile = getqrFile();
        boolean exists = newFile.exists();
        if (!exists) {
            qrcodeiv.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "Payment QR not added", Toast.LENGTH_SHORT).show();
        } else {
            qrcodeiv.setVisibility(View.VISIBLE);
            Uri uri = Uri.fromFile(getqrFile());
            qrcodeiv.setImageURI(uri);
        }
    }

    /**
     * Returns the path of mysign.png inside the myinvoice folder of the app cache, creating the
     * folder when it is absent; the file itself may not exist.
     */
    private File getsignFile() {
        File folder = new File(getCacheDir(), "/myinvoice/");
        if (!folder.exists()) {
            boolean wasSuccessful = folder.mkdir();
            if (!wasSuccessful) {
                Log.e("ERROR", "Cannot create a directory!");
            } else
                folder.mkdirs();
        }

        return new File(folder + "/mysign.png");
    }

    /**
     * Returns the path of paymentqr.png in the same cache folder, under the same folder-creation
     * rule.
     */
    private File getqrFile() {
        File folder = new File(getCacheDir(), "/myinvoice/");
        if (!folder.exists()) {
            boolean wasSuccessful = folder.mkdir();
            if (!wasSuccessful) {
                Log.e("ERROR", "Cannot create a directory!");
            } else
                folder.mkdirs();
        }

        return new File(folder + "/paymentqr.png");
    }

    /**
     * Returns the path of mylogo.png in the same cache folder, under the same folder-creation
     * rule.
     */
    private File getImageFile() {
        File folder = new File(getCacheDir(), "/myinvoice/");
        if (!folder.exists()) {
            boolean wasSuccessful = folder.mkdir();
            if (!wasSuccessful) {
                Log.e("ERROR", "Cannot create a directory!");
            } else
                folder.mkdirs();
        }

        return new File(folder + "/mylogo.png");
    }

    /**
     * Renders savebill into Downloads/<app name>/<customername><timestamp>.pdf with no action
     * after generation; sharing happens in onFinishPDFGeneration instead.
     */
    private void makepdfandwhatsapp() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdir();
        }
        String albumPath = file.getAbsolutePath();
        // Locale.US keeps the digits ASCII; the underscores make the name sortable by time and
        // free of spaces.
        String timestamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
        String uid = customername + timestamp;
        PdfGenerator.getBuilder()
                .setContext(SeparateEntryBill4.this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(uid)
                .setFolderNameOrPath(albumPath)
                .build(new PdfGeneratorListener() {
                    @Override
                    public void onFailure(@NonNull FailureResponse failureResponse) {
                        super.onFailure(failureResponse);
                    }

                    @Override
                    public void showLog(String log) {
                        super.showLog(log);
                    }

                    @Override
                    public void onStartPDFGeneration() {

                    }

                    // Dismisses the dialog and then shares; sharepdf depends on onSuccess having
                    // already set newfile.
                    @Override
                    public void onFinishPDFGeneration() {
                        progress.dismiss();
                        sharepdf();

                    }

                    // Keeps the generated file so sharepdf can build a content URI for it.
                    @Override
                    public void onSuccess(@NonNull SuccessResponse response) {
                        super.onSuccess(response);
                        newfile = response.getFile();
                    }
                });
    }

    /**
     * Same capture as makepdfandwhatsapp, but the name joins customername and a dd-MM-yyyy
     * HH-mm-ss timestamp with a space, and the generator opens the PDF itself.
     */
    private void makepdfandopen() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdir();
        }
        String albumPath = file.getAbsolutePath();
        String timestamp = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss", Locale.US).format(new Date());
        String uid = customername + " " + timestamp;
        PdfGenerator.getBuilder()
                .setContext(SeparateEntryBill4.this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(uid)
                .setFolderNameOrPath(albumPath)
                .actionAfterPDFGeneration(PdfGenerator.ActionAfterPDFGeneration.OPEN)
                .build(new PdfGeneratorListener() {
                    @Override
                    public void onFailure(@NonNull FailureResponse failureResponse) {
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

                    // Stores the file and confirms with a toast; nothing here shares it.
                    @Override
                    public void onSuccess(@NonNull SuccessResponse response) {
                        super.onSuccess(response);
                        newfile = response.getFile();
                        Toast.makeText(SeparateEntryBill4.this,"Bill generated successfully",Toast.LENGTH_SHORT).show();

                    }
                });
    }


    /**
     * Sends the generated PDF to the customer's mobile number through the com.whatsapp package and
     * closes this screen once the send activity is started.
     */
    private void sharepdf() {
        String mobilenumber = mnumberclients.getText().toString();
        // The authority is the package name plus ".provider"; FileProvider needs this to match a
        // provider declared by the app for the Downloads path.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", newfile);
        try {
            if (newfile.exists()) {
                // The action given here is replaced by ACTION_SEND at setAction below; only the
                // extras set in between carry over.
                Intent shareintent = new Intent(Intent.ACTION_MAIN);
                shareintent.putExtra(Intent.EXTRA_STREAM, uri);
                shareintent.putExtra("jid", PhoneNumberUtils.stripSeparators("91" + mobilenumber) + "@s.whatsapp.net");
                shareintent.putExtra(Intent.EXTRA_TEXT, mobilenumber);
                shareintent.setAction(Intent.ACTION_SEND);
                // Pinning the package means startActivity throws ActivityNotFoundException when
                // that app is absent, which the catch below turns into a toast.
                shareintent.setPackage("com.whatsapp");
                shareintent.setType("application/pdf");
                startActivity(shareintent);
                // Closes the bill screen right after handing the PDF to the other app.
                finish();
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
     * Only reports a missing mylogo.png with a toast.
     */
    private void getlogo() {
        File newFile = getImageFile();
        boolean exists = newFile.exists();
        if (!exists) {
            Toast.makeText(this, "No logo added", Toast.LENGTH_SHORT).show();
        } else {
            Uri.fromFile(getImageFile());

        }
    }

    /**
     * Fills the business and bank views from companydata rows whose cnumber is "first", reading
     * columns by position 0 to 14. Each row overwrites the same views, so with several rows the
     * last one is shown.
     */
    private void getcompanyData() {

        StringBuilder query = new StringBuilder();
        // The key is a fixed literal, so building the SQL by concatenation puts no outside input
        // into the query.
        query.append("SELECT * FROM ").append("companydata").append(" WHERE cnumber = '").append("first").append("'");


        Cursor subcategorycursor = database.rawQuery(query.toString(), null);

        // With no matching row only a log line is written, and the views keep their layout text.
        if (subcategorycursor.getCount() > 0) {

            subcategorycursor.moveToFirst();
            subcategorycursor.moveToFirst();
            while (!subcategorycursor.isAfterLast()) {

                String cnumber = subcategorycursor.getString(0);
                String timestamp = subcategorycursor.getString(1);
                String str_business = subcategorycursor.getString(2);
                String str_businesssteet = subcategorycursor.getString(3);
                String str_businesscity = subcategorycursor.getString(4);
                String str_businessstate = subcategorycursor.getString(5);
                String str_businesspin = subcategorycursor.getString(6);
                String str_businesszone = subcategorycursor.getString(7);
                String str_businessgst = subcategorycursor.getString(8);
                String str_businessmobile = subcategorycursor.getString(9);
                String str_businesspan = subcategorycursor.getString(10);
                String str_bankname = subcategorycursor.getString(11);
                String str_branchname = subcategorycursor.getString(12);
                String str_accountnum = subcategorycursor.getString(13);
                String str_ifsc = subcategorycursor.getString(14);


                businessname.setText(str_business);
                business_name.setText("for "+str_business);

                // Joined as street,city,state,pin-zone with no spaces.
                String address = (str_businesssteet + "," + str_businesscity + "," +
                        str_businessstate + "," + str_businesspin + "-" + str_businesszone);


                businessaddress.setText(address);
                businessagst.setText(" GstIn:" + str_businessgst);
                businessamobileno.setText(" Mo:" + str_businessmobile);
                businesspannumber.setText(" Pan No:" + str_businesspan);
                bankname.setText(str_bankname);
                branchname.setText(str_branchname);
                accountnum.setText(str_accountnum);
                ifsccode.setText(str_ifsc);

                subcategorycursor.moveToNext();
            }
        } else {
            Timber.tag("Database").e("NoData");
        }
        subcategorycursor.close();

    }

    /**
     * Loads every dailydata row with this Id into the parallel lists and sets the totals and
     * client header. Columns are read by position, so the table's column order is a precondition.
     */
    @SuppressLint({"Range", "SetTextI18n"})
    private void getData(String category_Id) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM ").append("dailydata").append(" WHERE Id = ?");

        try {
            // The Id is bound as a parameter instead of being concatenated into the SQL.
            Cursor cursor = database.rawQuery(query.toString(), new String[]{String.valueOf(category_Id)});
            try {

                if (cursor.getCount() > 0) {

                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        String Id = cursor.getString(0);
                        String category = cursor.getString(1);
                        String day = cursor.getString(2);
                        String month = cursor.getString(3);
                        String year = cursor.getString(4);
                        String date = cursor.getString(5);
                        String week = cursor.getString(6);
                        String time = cursor.getString(7);
                        String timeStamp = cursor.getString(8);
                        String customername = cursor.getString(9);
                        String invoiceno = cursor.getString(10);
                        String invoicevvn = cursor.getString(11);
                        byte[] customersign = cursor.getBlob(12);
                        String address = cursor.getString(14);
                        SeparateEntryBill4.this.customername = customername;
                        String mobile = cursor.getString(15);
                        String city = cursor.getString(16);
                        String str_State = cursor.getString(17);
                        String str_Gst = cursor.getString(18);
                        String address2 = cursor.getString(19);
                        String address3 = cursor.getString(20);

                        Timber.tag("Database").e(day + month + " " + time + " " + category);

                        String pname = cursor.getString(21);
                        String pcode = cursor.getString(22);
                        String pqty = cursor.getString(23);
                        String prate = cursor.getString(24);
                        String pgst = cursor.getString(25);
                        String pamount = cursor.getString(26);
                        String pgstamount = cursor.getString(27);
                        String ptotalamount = cursor.getString(28);
                        // Column 30 is the discount amount and column 29 the discount percent, the
                        // reverse of the order used for the surrounding columns.
                        String pdiscamount = cursor.getString(30);
                        String pdisper = cursor.getString(29);
                        String pafterdiscount = cursor.getString(31);

                        catentry.add(category);
                        pro_name.add(pname);
                        pro_code.add(pcode);
                        pro_qty.add(pqty);
                        pro_rate.add(prate);
                        pro_gst.add(pgst);
                        pro_amount.add(pamount);
                        pro_gstamount.add(pgstamount);
                        pro_totalamount.add(ptotalamount);
                        pro_discamount.add(pdiscamount);
                        pro_disper.add(pdisper);
                        pro_afterdiscamount.add(pafterdiscount);

                        // Totals are recomputed over all rows read so far after each row, so after
                        // the loop they cover every row. For example, discounts "10" and "25" give
                        // 35 and "D:35".
                        int disamount = 0;
                        for (int i = 0; i < pro_discamount.size(); i++) {

                            // Integer.parseInt throws on a decimal or empty string; the throw
                            // reaches the inner catch and ends the loop, leaving earlier rows in
                            // the lists.
                            disamount = disamount + Integer.parseInt(pro_discamount.get(i));

                        }
                        String productdiscountstr = String.valueOf(disamount);
                        totalproductdiscount.setText("D:" + productdiscountstr);


                        // Quantities are summed as floats, so "2" and "1.5" give 3.5, shown as
                        // "Grand Total:- 3.5".
                        float qty = 0;
                        for (int i = 0; i < pro_qty.size(); i++) {

                            qty = qty + Float.parseFloat(pro_qty.get(i));

                        }
                        String lastamountstr = String.valueOf(qty);
                        totalqty.setText("Grand Total:- " + lastamountstr);

                        // The after-discount sum feeds three places: totallastamount,
                        // totalfinalamount and the amount in words.
                        int pafterdiscamount = 0;
                        for (int i = 0; i < pro_afterdiscamount.size(); i++) {

                            pafterdiscamount = pafterdiscamount + Integer.parseInt(pro_afterdiscamount.get(i));

                        }


                        int totalamount = 0;
                        for (int i = 0; i < pro_amount.size(); i++) {

                            totalamount = totalamount + Integer.parseInt(pro_amount.get(i));

                        }

                        String totalamountstr = String.valueOf(totalamount);
                        String lastamountstr2 = String.valueOf(pafterdiscamount);
                        // Already an int, so it is the same value as the after-discount sum.
                        int roundNumber = pafterdiscamount;
                        String lastamountstr23 = String.valueOf(roundNumber);

                        totalproductamount.setText(totalamountstr);
                        totallastamount.setText(lastamountstr2);
                        totalfinalamount.setText(lastamountstr23);
                        // The words text gets " Only" appended, e.g. a total of 350 is converted
                        // and shown as "<words> Only".
                        String result = Words.convert(roundNumber);
                        totalinword.setText(result + " Only");


                        // The header views are rewritten for each row, so the last row's customer
                        // and invoice data are what appears.
                        setData(Id, category, day, month, year, date, week, time, timeStamp, customername, invoiceno, " ", customersign, address, mobile, city, str_State, str_Gst, address2, address3);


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
     * Writes one row's customer, invoice and date fields into the header views and reformats the
     * invoice date.
     */
    @SuppressLint("SetTextI18n")
    private void setData(String Id, String category, String day, String month, String year, String date, String week, String time, String timeStamp, String customername, String invoiceno, String staffname, byte[] customersign, String address, String mobile, String city, String str_State, String str_Gst, String address2, String address3) {

        // In onCreate this text is later replaced by "for <business>" when getcompanyData finds a
        // company row.
        business_name.setText( Id);
        clintname.setText(" Name: " + customername);
        clintgstno.setText(" GSTIN: " + str_Gst);
        clintnames.setText(" Name: " + customername);
        addressclients.setText(address + "," + city + "," + str_State);
        mnumberclients.setText(" Mo:" + mobile);
        addressclient.setText(address + "," + city + "," + str_State);
        this.invoiceno.setText(" Invoice No: " + invoiceno);
        // The jurisdiction line uses the customer's city from the row.
        conditions1.setText("1. Subject to " + city + " Jurisdiction.");
        invoicedate.setText(day + "-" + month + "-" + year);

        // Splits the day-month-year text back into its three parts; fewer than two dashes makes
        // s[2] throw, which getData's catch handles.
        String d1 = invoicedate.getText().toString();
        String[] s = d1.split("-");
        str_Date = s[0];
        str_Month = s[1];
        str_Year = s[2];

        String str_replaceDate = invoicedate.getText().toString();
        // Passes the text to Uttils.convertDateTime with input pattern dd-MMM-yyyy and output
        // pattern dd/MM/yyyy (EEE), and shows the result after " Date:".
        String convertedDate = Uttils.convertDateTime("dd-MMM-yyyy", "dd/MM/yyyy (EEE)", str_replaceDate);
        invoicedate.setText(" Date:" + convertedDate);
        Timber.tag("ConvertedDate").e(convertedDate);


    }

    /**
     * Closing the helper releases the writable database opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        helper.close();
        super.onDestroy();
    }


}
