/*
 * Builds one client's invoice screen from the local SQLite database and exports it as a PDF.
 * onCreate reads the client id and date parts from the intent. getData then fills parallel product
 * lists and running totals from the matching dailydata rows, and calls setData for the client and
 * invoice header. getcompanyData fills the seller and bank block, and the signature and payment QR
 * images are loaded from the app cache folder. The filled lists go to a RecyclerView adapter and a
 * non-cancelable progress dialog appears. After a fixed delay, makepdfandsave renders the savebill
 * layout into a timestamped PDF in Downloads and dismisses the dialog when generation finishes.
 */
package com.calridex.bookbillmanager.bill3;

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
 * Expects the intent extras Id, cdate, cmonth and cyear; without a bundle the lists stay empty,
 * but the adapter is still attached and the delayed PDF export still runs.
 */
public class ActivityClintAllBill3 extends AppCompatActivity {

    TextView  businessname, businessaddress, businessagst,businessamobileno,businesspannumber,
            clintname,clintgstno,invoiceno,invoicedate,addressclient,clintmobile,totalqty,totalproductamount,totallastamount,totalproductdiscount,
            totalinword,mnumberclient,totalfinalamount,ifsccode,accountnum,bankname,branchname,business_name,
            clintnames,addressclients,mnumberclients,conditions1;

    /**
     * Parallel per-row lists: index i in every list belongs to the same dailydata row, because
     * getData appends one value to each list per row, in the same pass.
     */
    ArrayList<String>   pro_name, pro_code, pro_qty, pro_rate,pro_amount,  pro_gst ,pro_gstamount, pro_totalamount,pro_afterdiscamount,
            pro_discamount, pro_disper,catentry;

    RecyclerView billdatarecycler;

    private ImageView qrcodeiv;
    private ImageView signatureiv;
    private RelativeLayout savebill;

    private String str_Id;
    private String cdate,cmonth,cyear;
    private String str_Date, str_Month, str_Year;
    /**
     * customername is overwritten for each row in getData, so the last matching row's name goes
     * into the PDF file name; if no row matches it stays null and the string concatenation
     * produces "null" in the name.
     */
    private String customername,actiname;

    private ProgressDialog progress;
    /**
     * Opened once in onCreate and shared by both query methods; it is released by closing the
     * helper in onDestroy.
     */
    private SQLiteDatabase database;
    private Database helper;
    private File newfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.separateentrybill_3_all_entry);

        helper = new Database(this);
        database = helper.getWritableDatabase();


        qrcodeiv=findViewById(R.id.qrcodeiv);
        savebill=findViewById(R.id.savebill);


        signatureiv=findViewById(R.id.signatureiv);
        businessname = findViewById(R.id.businessname);
        business_name = findViewById(R.id.business_name);
        businessaddress = findViewById(R.id.businessaddress);
        businessagst = findViewById(R.id.businessagst);
        businessamobileno=findViewById(R.id.businessamobileno);
        totalproductdiscount=findViewById(R.id.totalproductdiscount);
        businesspannumber=findViewById(R.id.businesspannumber);


        clintname=findViewById(R.id.clintname);
        clintgstno=findViewById(R.id.clintgstno);
        invoiceno=findViewById(R.id.invoiceno);
        totallastamount=findViewById(R.id.totallastamount);
        invoicedate=findViewById(R.id.invoicedate);
        addressclient=findViewById(R.id.addressclient);

        clintnames=findViewById(R.id.clintnames);
        addressclients=findViewById(R.id.addressclients);
        mnumberclients=findViewById(R.id.mnumberclients);
        clintmobile=findViewById(R.id.clintmobile);
        totalqty=findViewById(R.id.totalqty);
        totalproductamount=findViewById(R.id.totalproductamount);
        totalinword=findViewById(R.id.totalinword);

        bankname=findViewById(R.id.bankname);
        branchname=findViewById(R.id.branchname);
        accountnum=findViewById(R.id.accountnum);
        ifsccode=findViewById(R.id.ifsccode);
        mnumberclient=findViewById(R.id.mnumberclient);
        totalfinalamount=findViewById(R.id.totalfinalamount);
        billdatarecycler=findViewById(R.id.billdatarecycler);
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
        // Loading runs synchronously on the main thread before the adapter is built, so the
        // adapter starts with already-filled lists and needs no change notification.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                str_Id = bundle.getString("Id");
                cdate =bundle.getString("cdate");
                cmonth=bundle.getString("cmonth");
                cyear=bundle.getString("cyear");
                getData(str_Id,cdate,cmonth,cyear);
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
        Bill3ClientAlltransAdapter adapter = new Bill3ClientAlltransAdapter(this,  this,catentry, pro_name, pro_code, pro_qty, pro_rate, pro_amount,
                pro_gst, pro_afterdiscamount, pro_totalamount,pro_discamount, pro_disper);
        billdatarecycler.setAdapter(adapter);
        billdatarecycler.setLayoutManager(new LinearLayoutManager(this));

        // Not cancelable, so the user cannot dismiss it before the listener's
        // onFinishPDFGeneration callback closes it.
        progress = new ProgressDialog(this);
        progress.setTitle("Get Bill");
        progress.setMessage("Wait bill is generating...");
        progress.setCancelable(false);
        progress.show();
        // give the views time to be laid out before rendering them to PDF
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                makepdfandsave();
            }
        }, 5000L);

    }

    @Override
    protected void onDestroy() {
        if (helper != null) {
            helper.close();
        }
        super.onDestroy();
    }
    private void makepdfandsave() {
        String folderaddress;

        // The target is Downloads/<app name>; mkdir creates only this last level, so the public
        // Downloads directory itself must already exist.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));
        if (!folder.exists()) {
            folder.mkdir();
        }
        folderaddress = folder.getAbsolutePath();

        // Hyphens replace slashes and colons because the timestamp becomes part of a file name,
        // where a slash would be read as a path separator.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss", Locale.US);
        Date d1 = new Date();
        String nowdate = sdf.format(d1);

        final String newcustomername = customername + " " + nowdate;


        // Renders the savebill view and everything inside it, so every view filled in onCreate
        // must already be laid out; the OPEN action asks the generator to open the file once it is
        // written.
        PdfGenerator.getBuilder()
                .setContext(this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(newcustomername)
                .setFolderNameOrPath(folderaddress)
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
                        // This is the only place the dialog shown in onCreate is closed.
                        progress.dismiss();
                    }

                    @Override
                    public void onSuccess(SuccessResponse response) {
                        super.onSuccess(response);
                        Toast.makeText(ActivityClintAllBill3.this, "Bill generated", Toast.LENGTH_SHORT).show();
                    }
                });

    }
    private void getsign() {
        File file = getsignFile();

        // A missing file only shows a toast; the image view keeps whatever the layout gives it.
        if (!file.exists()) {
            Toast.makeText(this, "Signature not added", Toast.LENGTH_SHORT).show();

        } else {
            Uri path = Uri.fromFile(getsignFile());
            signatureiv.setImageURI(path);
        }

    }

    private void getlogo() {
        File file = getImageFile();

        if (!file.exists()) {
            Toast.makeText(this, "Logo not added", Toast.LENGTH_SHORT).show();

        } else {
            Uri.fromFile(getImageFile());

        }
    }


    private void getqr() {
        File file = getqrFile();

        if (!file.exists()) {
            Toast.makeText(this, "Payment QR not added", Toast.LENGTH_SHORT).show();

        } else {
            Uri path = Uri.fromFile(getqrFile());
            qrcodeiv.setImageURI(path);
        }

    }
    /**
     * All three file getters share the cache subfolder myinvoice and create it on demand, then
     * return the path whether or not the image exists, so callers must check exists() themselves.
     */
    private File getsignFile() {
        File folder = getCacheDir();
        File newFolder = new File(folder, "/myinvoice/");

        if (!newFolder.exists()) {

            if (!newFolder.mkdir()) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                newFolder.mkdirs();
            }
        }

        File imageFile = new File(newFolder + "/mysign.png");
        return imageFile;
    }

    private File getqrFile() {
        File folder = getCacheDir();
        File newFolder = new File(folder, "/myinvoice/");

        if (!newFolder.exists()) {

            if (!newFolder.mkdir()) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                newFolder.mkdirs();
            }
        }

        File imageFile = new File(newFolder + "/paymentqr.png");
        return imageFile;
    }

    private File getImageFile() {
        File folder = getCacheDir();
        File newFolder = new File(folder, "/myinvoice/");
        if (!newFolder.exists()) {

            if (!newFolder.mkdir()) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                newFolder.mkdirs();
            }

        }
        File imageFile = new File(newFolder + "/mylogo.png");
        return imageFile;
    }
    private void getcompanyData() {
        // Uses the single company row keyed by the fixed value 'first'; the query has only
        // literals, so it takes no bound arguments.
        String selectQuery = "SELECT * FROM " + "companydata" + " WHERE " + "cnumber" + " = '" + "first" + "'";
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (cursor.moveToFirst()) {
                // If more than one row matches, each pass overwrites the same views, so the last
                // row's values are the ones shown.
                do {
                    String id = cursor.getString(0);
                    String cnumber = cursor.getString(1);
                    String name = cursor.getString(2);
                    String addressL1 = cursor.getString(3);
                    String addressL2 = cursor.getString(4);
                    String addressL3 = cursor.getString(5);
                    String addressL4 = cursor.getString(6);
                    String addressL5 = cursor.getString(7);
                    String gst = cursor.getString(8);
                    String mobileno = cursor.getString(9);
                    String pannumber = cursor.getString(10);
                    String bname = cursor.getString(11);
                    String bbank = cursor.getString(12);
                    String baccount = cursor.getString(13);
                    String bifsc = cursor.getString(14);


                    businessname.setText(name);
                    business_name.setText("for " + name);
                    // Joins the five address parts with commas and a final hyphen, e.g.
                    // L1,L2,L3,L4-L5.
                    String address = addressL1 + "," + addressL2 + "," + addressL3 + "," + addressL4 + "-" + addressL5;
                    businessaddress.setText(address);
                    businessagst.setText(" GstIn:" + gst);
                    businessamobileno.setText(" Mo:"+mobileno);
                    businesspannumber.setText(" Pan No:"+pannumber);
                    bankname.setText(bname);
                    branchname.setText(bbank);
                    accountnum.setText(baccount);
                    ifsccode.setText(bifsc);
                    cursor.moveToNext();
                } while (!cursor.isAfterLast()); // Loop while are not the last row
            }
            cursor.close();

        } else {
            cursor.close();
            Timber.tag("Database").e("NoData");
        }

    }


    private void getData(String id,String cdate,String cmonth,String cyear) {

        // The placeholders are bound in the order name, year, month, date; the Id extra is
        // compared against mclientfullname, not against a numeric key.
        String selectQuery = "SELECT * FROM " + "dailydata" + " WHERE " + "mclientfullname" + " = ?" + " AND " + "mYear" + " = ?" + " AND " + "mMonth" + " = ?" + " AND " + "mDate" + " = ?";
        try {
            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(id), String.valueOf(cyear), String.valueOf(cmonth), String.valueOf(cdate)});
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    if (cursor.moveToFirst()) {
                        do {
                            String entryid = cursor.getString(0);
                            String categoryi = cursor.getString(1);
                            String entrydate = cursor.getString(2);
                            String entrymonth = cursor.getString(3);
                            String entryyear = cursor.getString(4);
                            String gstpercentagei = cursor.getString(5);
                            String gsttypei = cursor.getString(6);
                            String totalbillamount = cursor.getString(7);
                            String invoicetitle = cursor.getString(8);
                            String tclientfullname = cursor.getString(9);
                            String invoicenumberi = cursor.getString(10);
                            // Column 11 is read but not kept, and column 13 is never read; setData
                            // receives a single space in that argument slot.
                            cursor.getString(11);
                            byte[] clientblob = cursor.getBlob(12);
                            String addressL2i = cursor.getString(14);
                             customername = tclientfullname;
                            String clientmobile = cursor.getString(15);
                            String addressL3i = cursor.getString(16);
                            String addressL4i = cursor.getString(17);
                            String tclientgst = cursor.getString(18);
                            String tclientstatename = cursor.getString(19);
                            String tclientstatecode = cursor.getString(20);
                            Timber.tag("Database").e(entrydate+entrymonth+" "+totalbillamount+" "+categoryi);

                            String transproductname = cursor.getString( 21);
                            String transproductcode = cursor.getString( 22);
                            String transproductrqty = cursor.getString( 23);
                            String transproductrate = cursor.getString( 24);
                            String transproducttax = cursor.getString( 25);
                            String transproductamt = cursor.getString( 26);
                            String transproducttaxamt = cursor.getString( 27);
                            String transproducttotalamt = cursor.getString( 28);
                            String transproductdiscpercent = cursor.getString( 29);
                            String transproductdiscamt = cursor.getString( 30);
                            String transproductafterdiscamt = cursor.getString( 31);



                            catentry.add(categoryi);
                            pro_name.add(transproductname);
                            pro_code.add(transproductcode);
                            pro_qty.add(transproductrqty);
                            pro_rate.add(transproductrate);
                            pro_gst.add(transproducttax);
                            pro_amount.add(transproductamt);
                            pro_gstamount.add(transproducttaxamt);
                            pro_totalamount.add(transproducttotalamt);
                            pro_discamount.add(transproductdiscamt);
                            pro_disper.add(transproductdiscpercent);
                            pro_afterdiscamount.add(transproductafterdiscamt);
                            // total product discount amount
                            int discp = 0;
                            for (int t = 0; t < pro_discamount.size(); t++) {
                                // parseInt accepts only whole-number strings; a value like "12.5"
                                // throws NumberFormatException, which the Throwable handler below
                                // catches, ending the read of further rows.
                                discp += Integer.parseInt(pro_discamount.get(t));
                            }
                            totalproductdiscount.setText("D:" + String.valueOf(discp));

                            // total product qty amount
                            float numbephnineyt = 0.0f;
                            for (int t = 0; t < pro_qty.size(); t++) {
                                // Quantities are parsed as floats, so fractional values add up:
                                // "1.5" and "2" show "Grand Total:- 3.5".
                                numbephnineyt += Float.parseFloat(pro_qty.get(t));
                            }
                            totalqty.setText("Grand Total:- " + String.valueOf(numbephnineyt));

                            // p is the payable total, the sum of after-discount amounts; e.g. 450
                            // and 300 give 750, which appears in totallastamount, in
                            // totalfinalamount and, through Words.convert with " Only" appended,
                            // in the amount-in-words line.
                            int p = 0;
                            for (int i = 0; i < pro_afterdiscamount.size(); i++) {
                                p += Integer.parseInt(pro_afterdiscamount.get(i));
                            }

                            //Total product amount by rate qty
                            int m = 0;
                            // m sums the line amounts before discount and is shown separately from
                            // p.
                            for (int i = 0; i < pro_amount.size(); i++) {
                                m += Integer.parseInt(pro_amount.get(i));
                            }
                            totalproductamount.setText(String.valueOf(m));
                            totallastamount.setText(String.valueOf(p));

                            int a = p;

                            totalfinalamount.setText(String.valueOf(a));
                            String pts2 = Words.convert(a);
                            totalinword.setText(pts2 + " Only");



                            // Called once per row, so the header ends up showing the client
                            // details and date of the last matching row.
                            setData(entryid, categoryi, entrydate, entrymonth, entryyear, gstpercentagei, gsttypei, totalbillamount, invoicetitle, tclientfullname, invoicenumberi,
                                    " ", clientblob, addressL2i, clientmobile, addressL3i, addressL4i, tclientgst, tclientstatename, tclientstatecode);



                            cursor.moveToNext();
                        } while (!cursor.isAfterLast()); // Loop while are not the last row
                    }

                    cursor.close();

                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Throwable tx) {
                tx.printStackTrace();
                Timber.tag("Error").e(tx);
            } finally {
                cursor.close();
            }
        } catch (Throwable tx) {
            tx.printStackTrace();
            Timber.tag("Error").e(tx);
        }

    }

    /**
     * Fills the client and invoice header. Name, address and mobile number are written to two sets
     * of views (for example clintname and clintnames), so each block of the layout shows them.
     */
    private void setData(String entryid, String mcategory, String cdate, String cmonth, String cyear, String gstpercentagei, String gsttypei, String totalbillamount, String invoicetitle,
                         String tclientfullname, String invoicenumberi, String s, byte[] clientblob, String addressL2i, String clientmobile, String addressL3i, String addressL4i, String tclientgst, String tclientstatename, String tclientstatecode) {

        clintname.setText(" Name: " + tclientfullname);
        clintgstno.setText(" GSTIN: " + tclientgst);
        clintnames.setText(" Name: "+tclientfullname);
        addressclients.setText(" Address : " + addressL2i + "," + addressL3i + "," + addressL4i);
        mnumberclients.setText(" Mo:" + clientmobile);
        addressclient.setText(" Address : " + addressL2i + "," + addressL3i + "," + addressL4i);
        mnumberclient.setText(" Mo:" + clientmobile);
        clintmobile.setText(" Mo:" + clientmobile);
        invoiceno.setText(" Invoice No: " + invoicenumberi);
        // The jurisdiction line uses the third client address part.
        conditions1.setText("1. Subject to "+ addressL3i + " Jurisdiction.");



        // The date text is built as day-month-year and split back on "-" into the str_ fields; a
        // part that itself contains a hyphen would shift the pieces, and fewer than three pieces
        // throw ArrayIndexOutOfBoundsException, which getData's handler logs.
        invoicedate.setText(cdate + "-" + cmonth + "-" + cyear);
        String forebill = invoicedate.getText().toString();
        String[] billcal = forebill.split("-");
        str_Date = billcal[0];
        str_Month = billcal[1];
        str_Year = billcal[2];
        String presentDateTime = invoicedate.getText().toString();
        // Called with input pattern dd-MMM-yyyy, which reads the month as a month-name
        // abbreviation, and output pattern dd/MM/yyyy followed by the weekday in parentheses.
        String neartime = Uttils.convertDateTime("dd-MMM-yyyy", "dd/MM/yyyy (EEE)", presentDateTime);
        invoicedate.setText(" Date:" + neartime);

        Timber.tag("ConvertedDate").e(neartime);

    }
}
