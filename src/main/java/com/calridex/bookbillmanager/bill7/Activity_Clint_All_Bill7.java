/*
 * Builds a printable invoice screen for one client's entries on one date, then saves that screen
 * as a PDF. onCreate reads a client name and day, month and year from the intent extras. getData
 * fills parallel per-line lists, the totals and the client header from matching dailydata rows,
 * and getcompanyData fills the business header and bank fields. Signature and payment QR images
 * are loaded from the app cache, and the lists are handed to a RecyclerView adapter. A
 * non-cancelable progress dialog is then shown, and five seconds later makepdfandsave renders the
 * savebill layout into a PDF under Downloads, dismissing the dialog when generation finishes.
 */
package com.calridex.bookbillmanager.bill7;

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

public class Activity_Clint_All_Bill7 extends AppCompatActivity {
 /**
  * Parallel lists filled row by row in getData, so index i in each list describes the same bill
  * line. Every list gains exactly one entry per row read.
  */
 ArrayList<String> pro_name,pro_code,catentry,pro_rate,pro_gst,pro_qty,pro_amount,pro_gstamount,pro_totalamount,pro_afterdiscamount,pro_discamount,pro_disper;
TextView accountnum,totallastamount,clintgstno,clintname, bankname,
        branchname,businesspannumber, invoicedate,business_name,invoiceno,businessname, ifsccode,businessaddress,totalproductamount, clintnames,mnumberclients, mnumberclient,businessagst,addressclients,addressclient, businessamobileno, conditions1,totalproductdiscount,clintmobile, totalqty,totalinword;
    private String cmonth;
    private String cyear;
    private String cdate;
    /**
     * Holds the "Id" extra, which getData matches against the client full-name column rather than
     * a row id.
     */
    private String str_Id;
    private String str_Date;
    /**
     * customername is overwritten by getData for each row, so it holds the client name of the last
     * row read. It stays null when no row matched, and string concatenation then makes the PDF
     * name start with "null".
     */
    private String str_Month,customername;
    private String str_Year;
    private String actiname;
    /**
     * Shown at the end of onCreate and dismissed only in onFinishPDFGeneration. Because it is not
     * cancelable, it stays up until that callback runs.
     */
    private ProgressDialog progress;
    private ImageView qrcodeiv,signatureiv;
    private RelativeLayout savebill;
    RecyclerView billdatarecycler;
    private Database helper;
    private File newfile;
    TextView totalfinalamount;
    /**
     * Opened writable once in onCreate, used by both queries, and closed in onDestroy.
     */
    private SQLiteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.separateentrybill7);
        helper = new Database(this);
        database = helper.getWritableDatabase();

        qrcodeiv=findViewById(R.id.qrcodeiv);
        savebill=findViewById(R.id.savebill);
        signatureiv=findViewById(R.id.signatureiv);
        businessname = findViewById(R.id.businessname);
        business_name = findViewById(R.id.business_name);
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




        pro_name = new ArrayList<String>();
        pro_code = new ArrayList<String>();
        pro_qty = new ArrayList<String>();
        pro_rate = new ArrayList<String>();
        pro_amount = new ArrayList<String>();
        pro_gst = new ArrayList<String>();
        pro_gstamount = new ArrayList<String>();
        pro_totalamount = new ArrayList<String>();
        pro_afterdiscamount = new ArrayList<String>();
        pro_discamount = new ArrayList<String>();
        pro_disper = new ArrayList<String>();
        catentry = new ArrayList<String>();




        // When there are no extras nothing is loaded, but the progress dialog and the delayed PDF
        // capture below still run.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try{
                str_Id = extras.getString("Id");
                cdate=extras.getString("cdate");
                cmonth=extras.getString("cmonth");
                cyear = extras.getString("cyear");

                // getData must run before the adapter is built, because it fills the lists the
                // adapter receives.
                getData(str_Id,cdate,cmonth,cyear);
                getcompanyData();
                getlogo();
                getsign();
                getqr();



                // The same list objects filled above are passed in. Note that pro_afterdiscamount
                // comes before pro_totalamount in the argument order.
                Bill7ClientAlltransAdapter newAdapter = new Bill7ClientAlltransAdapter(this, this,catentry,pro_name,pro_code, pro_qty,pro_rate,pro_amount,pro_gst,pro_afterdiscamount,pro_totalamount,pro_discamount,pro_disper);
                billdatarecycler.setAdapter(newAdapter);
                billdatarecycler.setLayoutManager(new LinearLayoutManager(this));

            }catch ( OutOfMemoryError outOfMemoryError){
                outOfMemoryError.printStackTrace();

            } catch ( ArrayIndexOutOfBoundsException outOfBoundsException){
                outOfBoundsException.printStackTrace();

            } catch ( ActivityNotFoundException activityNotFoundException){
                activityNotFoundException.printStackTrace();

            } catch ( Resources.NotFoundException notFoundException){
                notFoundException.printStackTrace();

            } catch ( NullPointerException nullPointerException){
                nullPointerException.printStackTrace();

            }catch ( StackOverflowError s){
                s.printStackTrace();

            }


            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
        }


            progress = new ProgressDialog(Activity_Clint_All_Bill7.this);
            progress.setTitle("Get bill");
            progress.setMessage("Wait pdf generating...");

            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
            progress.show();

            // The no-argument Handler posts to the current (main) thread's looper. The PDF is
            // therefore built on the UI thread 5000 ms after onCreate, from whatever the savebill
            // layout shows at that moment.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    makepdfandsave();
                }
            }, 5000);

         }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (database != null) {
            database.close();
        }
    }

    /**
     * Writes the PDF into Downloads/<app name>. The file name is the customer name, a space, then
     * a timestamp in dd-MM-yyyy HH-mm-ss form; hyphens replace colons in the time part.
     */
    private void makepdfandsave() {

        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));

        // mkdir creates only the final app-named folder, so the public Downloads directory must
        // already exist.
        if (!folder.exists()) {
            folder.mkdir();
        }

        final String folderName = folder.getAbsolutePath();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss", Locale.US);
        String date = simpleDateFormat.format(new Date());
        String filename = customername + " " + date;

        // The savebill layout is the capture source, and OPEN is requested as the action after
        // generation. The callbacks below drive the dialog and the toast.
        PdfGenerator.getBuilder()
                .setContext(this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(filename)
                .setFolderNameOrPath(folderName)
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

                    // This is the only place the progress dialog from onCreate is dismissed.
                    @Override
                    public void onFinishPDFGeneration() {
                        progress.dismiss();

                    }

                    @Override
                    public void onSuccess(SuccessResponse response) {
                        super.onSuccess(response);

                        Toast.makeText(Activity_Clint_All_Bill7.this, "Bill generated", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Shows the cached signature image when the file exists; otherwise it shows a toast and the
     * image view is left unchanged.
     */
    private void getsign() {
        if (!getsignFile().exists()) {
            Toast.makeText(this, "No signature added", Toast.LENGTH_SHORT).show();

        } else {
            Uri imageUri = Uri.fromFile(getsignFile());
            signatureiv.setImageURI(imageUri);
        }
    }

    /**
     * Only reports through a toast when the logo file is missing.
     */
    private void getlogo() {
        if (!getImageFile().exists()) {
            Toast.makeText(this, "No logo added", Toast.LENGTH_SHORT).show();

        } else {
            Uri.fromFile(getImageFile());
        }
    }

    /**
     * Same pattern as getsign, but for the payment QR image and qrcodeiv.
     */
    private void getqr() {
        if (!getqrFile().exists()) {
            Toast.makeText(this, "No payment QR added", Toast.LENGTH_SHORT).show();

        } else {
            Uri imageUri = Uri.fromFile(getqrFile());
            qrcodeiv.setImageURI(imageUri);
        }
    }

    /**
     * Returns cacheDir/myinvoice/mysign.png whether or not the file exists, creating the myinvoice
     * folder first if needed. Callers decide by calling exists().
     */
    private File getsignFile() {
        File folder = getCacheDir();

        File newFile = new File(folder, "/myinvoice/");
        if (!newFile.exists()) {
            if (!newFile.mkdir()) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                newFile.mkdirs();
            }
        }
        // Joins the folder's path string with the file name, giving .../myinvoice/mysign.png.
        File imageFile = new File(newFile + "/mysign.png");


        return imageFile;
    }


    /**
     * Same folder as getsignFile; returns the path of paymentqr.png.
     */
    private File getqrFile() {
        File folder = getCacheDir();

        File newFile = new File(folder, "/myinvoice/");
        if (!newFile.exists()) {
            if (!newFile.mkdir()) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                newFile.mkdirs();
            }
        }
        File imageFile = new File(newFile + "/paymentqr.png");

        return imageFile;
    }



    /**
     * Same folder as the other two helpers; returns the path of mylogo.png.
     */
    private File getImageFile() {
        File folder = getCacheDir();
        File newFile = new File(folder, "/myinvoice/");
        if (!newFile.exists()) {
            if (!newFile.mkdir()) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                newFile.mkdirs();
            }
        }
        File imageFile = new File(newFile + "/mylogo.png");

        return imageFile;
    }


        /**
         * Reads companydata rows whose cnumber equals the literal "first" and copies them into the
         * business header and bank fields. If several rows match, each overwrites the views, so
         * the last row is what shows.
         */
        private void getcompanyData() {
            String TABLE_NAME = "companydata";
            String KEY_CHDATE = "cnumber";

            Cursor junk3 = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_CHDATE + " = '" + "first" + "'", null);

            if (junk3.getCount() > 0) {

                junk3.moveToFirst();

                junk3.moveToFirst();
                while (!junk3.isAfterLast()) {
                    // Column positions used below: 2 name, 3 to 7 address parts, 8 GST number, 9
                    // mobile, 10 PAN, 11 to 14 bank, branch, account and IFSC.
                    String ch = junk3.getString(0);
                    String mdate = junk3.getString(1);
                    String companyname = junk3.getString(2);
                    String address = junk3.getString(3);
                    String address2 = junk3.getString(4);
                    String address3 = junk3.getString(5);
                    String address4 = junk3.getString(6);
                    String address5 = junk3.getString(7);
                    String gstnum = junk3.getString(8);
                    String mobile = junk3.getString(9);
                    String pan = junk3.getString(10);
                    String bank = junk3.getString(11);
                    String branch = junk3.getString(12);
                    String account = junk3.getString(13);
                    String ifsc = junk3.getString(14);


                    businessname.setText(companyname);
                    business_name.setText("for "+companyname);
                    // Parts a, b, c, d and e become "a,b,c,d-e", with the last part after a
                    // hyphen.
                    String businessadd = address + "," + address2 + "," + address3 + "," +address4 + "-" + address5;
                    businessaddress.setText(businessadd);
                    businessagst.setText(" GstIn:" + gstnum);
                    businessamobileno.setText(" Mo:" + mobile);
                    businesspannumber.setText(" Pan No:" + pan);
                    bankname.setText(bank);
                    branchname.setText(branch);
                    accountnum.setText(account);
                    ifsccode.setText(ifsc);

                    junk3.moveToNext();
                }

                junk3.close();

            } else {

                Timber.tag("Database").e("NoData");
                junk3.close();
            }

        }



    /**
     * Selects dailydata rows for one client on one day, with the values bound as selection
     * arguments in year, month, date order. Each row is one bill line appended to the shared
     * lists. The totals are recomputed over the whole lists after each row, so after the loop they
     * cover every line.
     */
    private void getData(String str_name, String cdate, String cmonth, String cyear) {

        String TABLE_NAME = "dailydata";

        String KEY_DATE = "mDate";
        String KEY_MONTH = "mMonth";
        String KEY_YEAR = "mYear";
        String KEY_CLIENT_NAME = "mclientfullname";

        try {
            Cursor junk3;
            junk3 = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_CLIENT_NAME + " = ? AND " + KEY_YEAR + " = ? AND " + KEY_MONTH + " = ? AND " + KEY_DATE + " = ?",
                    new String[]{String.valueOf(str_name), String.valueOf(cyear), String.valueOf(cmonth), String.valueOf(cdate)});
            try {
                if (junk3.getCount() > 0) {

                    junk3.moveToFirst();

                    junk3.moveToFirst();
                    while (!junk3.isAfterLast()) {
                        final String id = junk3.getString(0);
                        final String ctype = junk3.getString(1);
                        final String mdate = junk3.getString(2);
                        final String mmonth = junk3.getString(3);
                        final String myear = junk3.getString(4);
                        final String tproqty = junk3.getString(5);
                        final String tamount = junk3.getString(6);
                        final String tgstamount = junk3.getString(7);
                        final String tabf = junk3.getString(8);
                        final String clientname = junk3.getString(9);
                        final String invoiceno = junk3.getString(10);
                        junk3.getString(11);

                        // Column 12 is read as a blob and passed to setData as clientpic. Column
                        // 13 is not read.
                        final byte[] clientpic = junk3.getBlob(12);

                        final String address = junk3.getString(14);
                        customername = clientname;
                        final String mobile = junk3.getString(15);
                        final String city = junk3.getString(16);
                        final String add = junk3.getString(17);
                        final String clientgstin = junk3.getString(18);
                        final String clientstatus = junk3.getString(19);
                        final String cll = junk3.getString(20);

                        Timber.tag("Database").e(mdate + mmonth + " " + clientname + " " + ctype);

                        // Columns 21 to 31 hold the per-line product values. Each goes into the
                        // list at the same index as the other lists.
                        final String pro_name1 = junk3.getString(21);
                        final String pro_code1 = junk3.getString(22);
                        final String pro_qty1 = junk3.getString(23);
                        final String pro_rate1 = junk3.getString(24);
                        final String pro_gst1 = junk3.getString(25);
                        final String pro_amount1 = junk3.getString(26);
                        final String pro_gstamount1 = junk3.getString(27);
                        final String pro_total_amount1 = junk3.getString(28);
                        final String pro_disc1 = junk3.getString(29);
                        final String pro_discamount1 = junk3.getString(30);
                        final String pro_aftdiscamount = junk3.getString(31);

                        catentry.add(ctype);
                        pro_name.add(pro_name1);
                        pro_code.add(pro_code1);
                        pro_qty.add(pro_qty1);
                        pro_rate.add(pro_rate1);
                        pro_gst.add(pro_gst1);
                        pro_amount.add(pro_amount1);
                        pro_gstamount.add(pro_gstamount1);
                        pro_totalamount.add(pro_total_amount1);
                        pro_discamount.add(pro_discamount1);
                        pro_disper.add(pro_disc1);
                        pro_afterdiscamount.add(pro_aftdiscamount);




                        // Example: discount amounts "10" and "5" give "D:15". A value that is not
                        // a whole number, such as "12.5" or "", makes parseInt throw
                        // NumberFormatException. The catch below handles it, and no further rows
                        // are read.
                        int totaldis=0;
                        for(int i=0; i<pro_discamount.size();i++){
                            totaldis+=Integer.parseInt(pro_discamount.get(i));

                        }

                        totalproductdiscount.setText("D:"+String.valueOf(totaldis));


                        // Quantities are parsed as floats, so "1.5" and "2" sum to 3.5, shown as
                        // "Grand Total:- 3.5". Whole quantities still print with ".0", for example
                        // "2.0".
                        float totalproductqty=0;
                        for(int i=0; i<pro_qty.size();i++)
                        {
                            totalproductqty+=Float.parseFloat(pro_qty.get(i));
                        }

                        totalqty.setText("Grand Total:- "+String.valueOf(totalproductqty));


                        // Sum of the after-discount line amounts, which becomes the bill's final
                        // total.
                        int totalamountaftdis=0;
                        for(int i=0; i<pro_afterdiscamount.size();i++)
                        {
                            totalamountaftdis+=Integer.parseInt(pro_afterdiscamount.get(i));
                        }

                        // Sum of the line amounts before discount, shown separately from the
                        // after-discount total.
                        int totalproducamount=0;
                        for(int i=0; i<pro_amount.size();i++){
                            totalproducamount+=Integer.parseInt(pro_amount.get(i));
                        }

                        totalproductamount.setText(String.valueOf(totalproducamount));
                        totallastamount.setText(String.valueOf(totalamountaftdis));

                        // The final total equals the after-discount sum; nothing else is added to
                        // it here.
                        int totalfinal=totalamountaftdis;

                        totalfinalamount.setText(String.valueOf(totalfinal));



                        // The integer total is converted to words, and " Only" is appended.
                        String wordresult= Words.convert(totalfinal);
                        totalinword.setText(wordresult+" Only");



                        // setData runs once per row, so the client header and date reflect the
                        // last row read. invopdf is passed as a single space.
                        setData(id, ctype, mdate, mmonth, myear, tproqty, tamount, tgstamount,  tabf, clientname,  invoiceno, " ", clientpic, address, mobile, city, add, clientgstin, clientstatus, cll);
                        junk3.moveToNext();
                    }

                    junk3.close();


                } else {

                    Timber.tag("Database").e("NoData");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Timber.tag("Error").e(e);
            } finally {
                junk3.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Timber.tag("Error").e(e);
        }

    }


    /**
     * Writes the client name, GSTIN, address, mobile and invoice number into the header views, and
     * puts the city into the jurisdiction line. The address shows as address, city and the extra
     * field joined by commas.
     */
    private void setData(String id, String ctype, String mdate, String mmonth, String myear, String tproqty, String tamount, String tgstamount,  String tabf, String clientname, String invoicenum, String invopdf, byte[] clientpic, String address, String mobile, String city, String add, String gstin, String clientstatus, String cll) {

        clintname.setText(" Name: "+clientname);
        clintgstno.setText(" GSTIN: "+gstin);
        clintnames.setText(" Name: "+clientname);
        addressclients.setText(" Address : "+address+","+city+","+add);
        mnumberclients.setText(" Mo:"+mobile);
        addressclient.setText(" Address : "+address+","+city+","+add);
        mnumberclient.setText(" Mo:"+mobile);
        clintmobile.setText(" Mo:"+mobile);
        invoiceno.setText(" Invoice No: "+invoicenum);
        conditions1.setText("1. Subject to " + city + " Jurisdiction.");




        // The date is assembled as "d-m-y" and split back on "-". A part that itself contains "-"
        // would shift the pieces, and fewer than three parts throws
        // ArrayIndexOutOfBoundsException, which getData's catch handles.
        invoicedate.setText(mdate + "-" + mmonth + "-" + myear);
        String[] clrmdatearray = invoicedate.getText().toString().split("-");
        str_Date = clrmdatearray[0];
        str_Month = clrmdatearray[1];
        str_Year = clrmdatearray[2];

        // The joined date is passed with an input pattern expecting a text month (MMM) and an
        // output pattern of day/month/year plus the weekday. The result replaces the label after a
        // " Date:" prefix.
        String valid_until = Uttils.convertDateTime("dd-MMM-yyyy", "dd/MM/yyyy (EEE)", invoicedate.getText().toString());
        invoicedate.setText(" Date:" + valid_until);


        Timber.tag("ConvertedDate").e(valid_until);


    }


}
