/*
 * Loads one bill from SQLite and shows it in the bill layout, then turns that layout into a PDF.
 * onCreate reads the "Id" and "sendactivity" extras. getData fills parallel line-item lists and
 * the totals from every dailydata row with that Id, and getcompanyData fills the seller and bank
 * fields. The same lists then go to Bill2Adapter for the RecyclerView. After a fixed 5-second
 * delay the savebill view is rendered to a PDF in a Downloads subfolder named after the app. The
 * PDF is then either shared to the client's WhatsApp chat or opened on the device. The PDF
 * callback stores the file in newfile, which sharepdf reads, and the progress dialog shown in
 * onCreate is dismissed when generation finishes.
 */
package com.calridex.bookbillmanager.bill2;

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
 * Activity state is filled once during onCreate and read later by the delayed PDF callbacks, so
 * the views and fields must be set before the 5-second timer fires.
 */
public class SeparateEntryBill2 extends AppCompatActivity {
    /**
     * str_Date, str_Month and str_Year are the three parts split from the invoice date in setData;
     * str_Id is the dailydata key taken from the intent.
     */
    private String str_Id, str_Month, str_Date, str_Year;
    private RelativeLayout savebill;
    TextView businessname, businessaddress, businessagst, businessamobileno, totalproductdiscount, businesspannumber, clintname
            , clintgstno, invoiceno, totallastamount, invoicedate, addressclient, clintnames
            , addressclients, mnumberclients, clintmobile, totalqty, totalproductamount, totalinword, bankname
            , branchname, accountnum, ifsccode, mnumberclient, totalfinalamount, conditions1;
    /**
     * Parallel lists with one entry appended per dailydata row, so index i in every list describes
     * the same line item; catentry holds that row's reference number.
     */
    ArrayList<String> catentry, pro_discamount, pro_name, pro_qty, pro_code, pro_rate, pro_amount, pro_gst, pro_gstamount, pro_totalamount, pro_afterdiscamount, pro_disper;
    RecyclerView billdatarecycler;
    private SQLiteDatabase database;
    private Database helper;
    private ProgressDialog progress;
    /**
     * actiname picks the action after the PDF is built ("editentry" and "addentry" share to
     * WhatsApp, anything else opens the file), and customername becomes the PDF file-name prefix.
     */
    private String actiname, customername;
    /**
     * Set by the PDF onSuccess callback and read by sharepdf; it is the only link between the
     * generated file and the share intent.
     */
    private File newfile;
    /**
     * Filled from PNG files in the app cache folder by getsign and getqr; a missing file leaves
     * the image empty and shows a toast.
     */
    private ImageView qrcodeiv, signatureiv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.separateentrybill2);

        helper = new Database(this);
        // The writable handle is kept for the whole activity lifetime and closed in onDestroy.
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

        // Without extras no data is loaded, and the adapter below is built on empty lists.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each listed error is only printed, so a failure in one loader leaves the fields
            // filled so far on screen and the activity keeps going.
            try {
                str_Id = extras.getString("Id");
                actiname = extras.getString("sendactivity");

                // Fills the lists before the adapter below receives them, so the first layout pass
                // already shows every line item and total.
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

        // The adapter gets the same list instances that getData filled; pro_gstamount is collected
        // but not passed here.
        Bill2Adapter adapter = new Bill2Adapter(this, this,catentry,pro_name,pro_code,pro_qty,pro_rate,pro_amount,pro_gst
        ,pro_afterdiscamount,pro_totalamount,pro_discamount,pro_disper);
        billdatarecycler.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        billdatarecycler.setLayoutManager(layoutManager);

        // Not cancelable, so the screen stays blocked until onFinishPDFGeneration dismisses the
        // dialog.
        progress = new ProgressDialog(this);
        progress.setTitle("Loading");
        progress.setMessage("Please Wait Bill Is Generating...");
        progress.setCancelable(false);
        progress.show();

        // Give the bill layout time to render before capturing it as a PDF
        if (actiname.equals("editentry")) {
            // Both "editentry" and "addentry" lead to the share path after the same delay.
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

            // Any other sendactivity value builds the PDF and opens it on the device instead of
            // sharing it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    makepdfandopen();
                }
            }, 5000);

        }
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so the handle opened in onCreate does not outlive the
        // activity.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

    private void getsign() {
        // getsignFile only builds the path; the existence check here decides whether the image is
        // shown.
        File file = getsignFile();
        if (!file.exists()) {
            Toast.makeText(this, "Signature not added", Toast.LENGTH_SHORT).show();
        } else {
            Uri fileuri = Uri.fromFile(file);
            signatureiv.setImageURI(fileuri);
        }
    }

    private void getqr() {
        File file = getqrFile();
        if (!file.exists()) {
            Toast.makeText(this, "Payment QR not added", Toast.LENGTH_SHORT).show();
        } else {
            Uri fileuri = Uri.fromFile(file);
            qrcodeiv.setImageURI(fileuri);
        }
    }

    private void makepdfandwhatsapp() {
        // The folder sits in the public Downloads directory under the app_name string; mkdir
        // creates only that last level.
        final File docsFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));
        if (!docsFolder.exists()) {
            docsFolder.mkdir();
        }
        String pathofTheFile = docsFolder.getAbsolutePath();
        // The timestamp keeps file names unique per second, which avoids overwriting an earlier
        // bill for the same customer.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        String strDate = format.format(new Date());
        // The customer name is followed directly by the stamp with no separator; if customername
        // was never set, string concatenation makes the prefix the text "null".
        String filename = customername + strDate;
        // The savebill view is captured as it is laid out when this runs, which is why the call
        // waits 5 seconds after onCreate.
        PdfGenerator.getBuilder()
                .setContext(SeparateEntryBill2.this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(filename)
                .setFolderNameOrPath(pathofTheFile)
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
                    public void onFinishPDFGeneration() {


                        // Dismissing first means the dialog is gone before the share screen takes
                        // over.
                        progress.dismiss();

                        // sharepdf depends on onSuccess having already stored newfile when
                        // generation finishes.
                        sharepdf();

                    }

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

    private void makepdfandopen() {
        final File docsFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));

        if (!docsFolder.exists()) {
            docsFolder.mkdir();
        }
        String pathofTheFile = docsFolder.getAbsolutePath();
        // This format differs from the share path by using dashes and a space, so files from the
        // two paths are named differently.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss", Locale.US);
        String strDate = format.format(new Date());
        String filename = customername + strDate;

        // The OPEN action makes the generator open the finished PDF itself; nothing is shared from
        // this path.
        PdfGenerator.getBuilder()
                .setContext(SeparateEntryBill2.this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(filename)
                .setFolderNameOrPath(pathofTheFile)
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
                    public void onFinishPDFGeneration() {

                        // Only dismisses the dialog; the file reference and the toast come from
                        // onSuccess.
                        progress.dismiss();

                    }

                    @Override
                    public void onSuccess(SuccessResponse response) {
                        super.onSuccess(response);
                        newfile = response.getFile();
                        Toast.makeText(SeparateEntryBill2.this, "Bill generated", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onStartPDFGeneration() {
                    }

                });
    }

    private void sharepdf() {

        // The text is what setData wrote, such as " Mo:9876543210", so the " Mo:" label is part of
        // this value.
        String numm = clintmobile.getText().toString();

        // FileProvider throws IllegalArgumentException unless a provider with this authority
        // declares a path that covers the Downloads folder.
        Uri uri = FileProvider.getUriForFile(
                getApplicationContext(),
                getApplicationContext().getPackageName() + ".provider",
                newfile);

        try {
            if (newfile.exists()) {
                // The action set here is replaced by ACTION_SEND below; only the extras added in
                // between carry over.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // WhatsApp chat id: country code plus the client's number
                intent.putExtra("jid", PhoneNumberUtils.stripSeparators("91" + numm) + "@s.whatsapp.net");
                // The message text is the same labelled number string, label included.
                String textmessagetowhatsapp = numm;
                intent.putExtra(Intent.EXTRA_TEXT, textmessagetowhatsapp);
                intent.setAction(Intent.ACTION_SEND);
                // Restricting the intent to this one package makes startActivity throw
                // ActivityNotFoundException when it is not installed, which the first catch
                // reports.
                intent.setPackage("com.whatsapp");
                intent.setType("application/pdf");
                startActivity(intent);
                // Finishing after the hand-off closes the bill screen, so returning from the chat
                // does not show it again.
                finish();

            } else {
                Toast.makeText(getApplicationContext(), "File not found.", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "WhatsApp not installed.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        }


    }

    private void getlogo() {
        // Only reports a missing logo; the logo shares the cache folder used by the signature and
        // QR image.
        File file = getImageFile();
        if (!file.exists()) {
            Toast.makeText(this, "Logo not added", Toast.LENGTH_SHORT).show();
        } else {
            Uri.fromFile(file);
        }
    }

    private File getsignFile() {
        // The myinvoice folder is in the app's private cache directory, so these images can be
        // cleared with the cache.
        File folder = new File(this.getCacheDir(), "/myinvoice/");
        if (!folder.exists()) {
            boolean success = folder.mkdir();
            if (!success) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                // Runs only after mkdir has already succeeded.
                folder.mkdirs();
            }
        }
        // The path is returned even when the folder could not be created; callers check exists()
        // on the file.
        return new File(folder + "/mysign.png");
    }

    /**
     * Same folder logic as getsignFile, pointing at the payment QR image instead.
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
     * Same folder logic as getsignFile, pointing at the logo image.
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

    private void getcompanyData() {
        // Business details are stored under the fixed cnumber value 'first', so only that profile
        // is used on the bill.
        String selectquery = "SELECT * FROM " + "companydata"
                + " WHERE " + "cnumber" + " = '" + "first" + "'";

        Cursor result = database.rawQuery(selectquery, null);
        if (result.getCount() > 0) {
            result.moveToFirst();
            result.moveToFirst();
            // Each row overwrites the same views, so if several rows match, the last one is shown.
            for (; !result.isAfterLast(); result.moveToNext()) {

                // Columns are read by position: 2 is the business name, 3 to 7 the address parts,
                // 8 to 10 GST, mobile and PAN, and 11 to 14 the bank details.
                String refno = result.getString(0);
                String date = result.getString(1);
                String businessnamee = result.getString(2);
                String state = result.getString(3);
                String street = result.getString(4);
                String b_address = result.getString(5);
                String b_district = result.getString(6);
                String b_city = result.getString(7);
                String bgstno = result.getString(8);
                String bmobile = result.getString(9);
                String bpanno = result.getString(10);
                String bankk = result.getString(11);
                String branch = result.getString(12);
                String accntnum = result.getString(13);
                String ifsc = result.getString(14);

                businessname.setText(businessnamee);
                // Joins the parts with commas and a dash before the last one, e.g. state "S",
                // street "T", address "A", district "D" and city "C" give "S,T,A,D-C".
                String businessaddres = state + "," + street + "," + b_address + "," + b_district + "-" + b_city;
                businessaddress.setText(businessaddres);
                businessagst.setText(" GstIn:" + bgstno);
                businessamobileno.setText(" Mo:" + bmobile);
                businesspannumber.setText(" Pan No:" + bpanno);
                bankname.setText(bankk);
                branchname.setText(branch);
                accountnum.setText(accntnum);
                ifsccode.setText(ifsc);

            }
            result.close();
        } else {
            result.close();
            Timber.tag("Database").e("NoData");
        }
    }

    private void getData(String str_id) {
        // The Id is bound as a parameter; several rows can share one Id, one per product line.
        String selectquery = "SELECT * FROM " + "dailydata"
                + " WHERE " + "Id" + " = ?";
        try {
            Cursor result = database.rawQuery(selectquery,
                    new String[]{String.valueOf(str_id)});
            try {
                if (result.getCount() > 0) {
                    result.moveToFirst();
                    result.moveToFirst();
                    // Each matching row adds one product line; customer fields repeat on every row
                    // and are rewritten each pass.
                    for (; !result.isAfterLast(); result.moveToNext()) {
                        String id = result.getString(0);
                        String refno = result.getString(1);
                        String date = result.getString(2);
                        String month = result.getString(3);
                        String year = result.getString(4);
                        String time = result.getString(5);
                        String challanamount = result.getString(6);
                        String deliverystatus = result.getString(7);
                        String paymentstatus = result.getString(8);
                        String customername = result.getString(9);
                        String companyname = result.getString(10);
                        // Column 11 is read and discarded, and column 13 is skipped, so the
                        // address starts at column 14.
                        result.getString(11);
                        byte[] customerlogo = result.getBlob(12);
                        String address = result.getString(14);
                        // Stored in the field so the PDF methods can use it as the file-name
                        // prefix.
                        this.customername = customername;
                        String mobileno = result.getString(15);
                        String city = result.getString(16);
                        String state = result.getString(17);
                        String customergst = result.getString(18);
                        String pannumber = result.getString(19);
                        String sourcename = result.getString(20);
                        Timber.tag("Database").e(date + month + " " + deliverystatus + " " + refno);

                        String pro_name1 = result.getString(21);
                        String pro_code1 = result.getString(22);
                        String pro_qty1 = result.getString(23);
                        String pro_rate1 = result.getString(24);
                        String pro_gst1 = result.getString(25);
                        String pro_amount1 = result.getString(26);
                        String pro_gstamount1 = result.getString(27);
                        String pro_totalamount1 = result.getString(28);
                        String pro_disper1 = result.getString(29);
                        String pro_discamount1 = result.getString(30);
                        String pro_afterdiscamount1 = result.getString(31);
                        // All twelve lists get one entry per row in the same pass, which keeps
                        // their indexes aligned for the adapter.
                        catentry.add(refno);
                        pro_name.add(pro_name1);
                        pro_code.add(pro_code1);
                        pro_qty.add(pro_qty1);
                        pro_rate.add(pro_rate1);
                        pro_gst.add(pro_gst1);
                        pro_amount.add(pro_amount1);
                        pro_gstamount.add(pro_gstamount1);
                        pro_totalamount.add(pro_totalamount1);
                        pro_discamount.add(pro_discamount1);
                        pro_disper.add(pro_disper1);
                        pro_afterdiscamount.add(pro_afterdiscamount1);
                        // Totals are recomputed over all rows added so far on every pass, so after
                        // the last row they cover the whole bill.
                        int dicamount = 0;
                        for (int i = 0; i < pro_discamount.size(); i++) {
                            // Discount values must be whole-number strings; a value like "12.5"
                            // throws NumberFormatException, which ends the loop in the catch
                            // below.
                            dicamount += Integer.parseInt(pro_discamount.get(i));

                        }
                        totalproductdiscount.setText("D:" + String.valueOf(dicamount));

                        // Quantities are parsed as floats, so "2" and "1.5" add up to 3.5 and show
                        // as "Grand Total:- 3.5".
                        float qtytotal = 0;
                        for (int i = 0; i < pro_qty.size(); i++) {
                            qtytotal += Float.parseFloat(pro_qty.get(i));

                        }
                        totalqty.setText("Grand Total:- " + String.valueOf(qtytotal));

                        // The payable total is the sum of after-discount amounts, e.g. 190 and 145
                        // give 335, while the amounts before discount (200 and 150) give 350 for
                        // totalproductamount.
                        int finalamount = 0;
                        for (int i = 0; i < pro_afterdiscamount.size(); i++) {
                            finalamount += Integer.parseInt(pro_afterdiscamount.get(i));

                        }
                        int sumamount = 0;
                        for (int i = 0; i < pro_amount.size(); i++) {
                            sumamount += Integer.parseInt(pro_amount.get(i));

                        }

                        totalproductamount.setText(String.valueOf(sumamount));
                        totallastamount.setText(String.valueOf(finalamount));

                        // The value is finalamount unchanged; no rounding step is applied here.
                        int round = finalamount;
                        totalfinalamount.setText(String.valueOf(round));
                        // The words are built from the final total, and " Only" is appended.
                        String in_words = Words.convert(round);
                        totalinword.setText(in_words + " " + "Only");

                        // The GST parameter gets a single space, and setData does not use it for
                        // any view.
                        setData(id, refno, date, month, year, time, challanamount, deliverystatus,
                                paymentstatus, customername, companyname, " ", customerlogo,
                                address, mobileno, city, state,
                                customergst, pannumber,
                                sourcename);

                    }
                    result.close();
                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Throwable error) {
                error.printStackTrace();
                Timber.tag("Error").e(error);
            } finally {
                // Runs on every path, including after the close in the success branch.
                result.close();
            }
        } catch (Throwable error) {
            error.printStackTrace();
            Timber.tag("Error").e(error);
        }

    }

    private void setData(String str_id, String refno, String date, String month, String year, String time
            , String challanamount, String deliverystatus,
                         String paymentstatus, String customername, String companyname, String gstno, byte[] customerlogo,
                         String address, String mobileno, String city, String state, String customergst, String pannumber, String sourcename) {

        // Customer name and contact appear in two blocks of the layout, so each value is written
        // to both sets of views.
        clintname.setText(" Name: " + customername);
        clintgstno.setText(" GSTIN: " + customergst);
        clintnames.setText(" Name: " + customername);
        addressclients.setText(address + "," + city + "," + state);
        mnumberclients.setText(" Mo:" + mobileno);
        addressclient.setText(address + "," + city + "," + state);
        mnumberclient.setText(" Mo:" + mobileno);
        clintmobile.setText(" Mo:" + mobileno);
        // The invoice number label shows the companyname column of the dailydata row.
        invoiceno.setText(" Invoice No: " + companyname);
        // The jurisdiction line uses the customer's city from the dailydata row.
        conditions1.setText("1. Subject to " + city + " Jurisdiction.");


        // The stored day, month and year are joined with dashes, and that text is split again on
        // "-" into the three date fields; a part that itself contains a dash would shift the
        // pieces.
        invoicedate.setText(date + "-" + month + "-" + year);
        String str_Sel_Date = invoicedate.getText().toString();
        String delimetar = "-";
        String[] split_Date = str_Sel_Date.split(delimetar);
        str_Date = split_Date[0];
        str_Month = split_Date[1];
        str_Year = split_Date[2];

        String passDate = invoicedate.getText().toString();

        // The joined text is passed with "dd-MMM-yyyy" as its source pattern, so the month column
        // is read as month text and shown as "dd/MM/yyyy (EEE)" with the weekday.
        String convertedDate = Uttils.convertDateTime("dd-MMM-yyyy",
                "dd/MM/yyyy (EEE)", passDate);
        // Overwrites the plain dashed date set above with the labelled, converted form.
        invoicedate.setText(" Date:" + convertedDate);
        Timber.tag("ConvertedDate").e(convertedDate);

    }
}
