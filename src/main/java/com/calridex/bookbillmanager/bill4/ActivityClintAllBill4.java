/*
 * Builds a bill for one client and one day from the local SQLite database, then saves a PDF
 * snapshot of it. onCreate opens the database and reads the intent extras. It fills the line
 * items, totals and client views through getData, which calls setData for each row, and the
 * business header through getcompanyData. It then loads the signature and QR images from the cache
 * folder. The lists getData fills are the same objects later handed to the RecyclerView adapter.
 * Five seconds after setup, makepdfandsave captures the savebill layout into a PDF whose name uses
 * the customername field that getData sets.
 */
package com.calridex.bookbillmanager.bill4;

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
 * Holds one open database connection and the parallel line-item lists for the life of the screen;
 * the helper is closed in onDestroy.
 */
public class ActivityClintAllBill4 extends AppCompatActivity
{

    TextView businessname,business_name,businessaddress,businessagst,businessamobileno,invoiceno,businesspannumber,conditions1,totallastamount,clintmobile;
    TextView addressclient,mnumberclient,totalproductamount,totalfinalamount,clintname,clintgstno,invoicedate,totalproductdiscount,totalqty;
    RecyclerView billdatarecycler;
    TextView clintnames, addressclients, mnumberclients, totalinword,bankname,branchname,accountnum,ifsccode;

    private ImageView signatureiv,qrcodeiv;
    private String str_Date,cdate ;
    private String str_Month,str_Id,cmonth;
    private String str_Year,cyear,customername;

    /**
     * Parallel lists with one entry per dailydata row in cursor order, so index i in every list
     * belongs to the same row; the totals in getData and the rows in the adapter both rely on this
     * alignment.
     */
    ArrayList<String> pro_name;
    ArrayList<String> catentry;
    ArrayList<String> pro_code;
    ArrayList<String> pro_qty;
    ArrayList<String> pro_rate;
    ArrayList<String> pro_gst;
    ArrayList<String> pro_amount,pro_totalamount,pro_gstamount,pro_discamount,pro_disper,pro_afterdiscamount;
    private RelativeLayout savebill;
    private File newfile;
    private ProgressDialog progress;
    /**
     * Main-thread handler for the delayed PDF capture; onDestroy empties its queue so the capture
     * cannot run after the screen is gone.
     */
    private final Handler handler = new Handler();

    private SQLiteDatabase database;
    private Database helper;

    private String actiname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.separateentrybill_4_all_entry);
        // The writable database stays open for the whole activity and is shared by getData and
        // getcompanyData; it is released through helper.close in onDestroy.
        helper = new Database(this);
        database = helper.getWritableDatabase();


        qrcodeiv=findViewById(R.id.qrcodeiv);
        savebill=findViewById(R.id.savebill);
        signatureiv=findViewById(R.id.signatureiv);

        businessname=findViewById(R.id.businessname);
        business_name=findViewById(R.id.business_name);
        businessaddress=findViewById(R.id.businessaddress);
        businessagst=findViewById(R.id.businessagst);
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



        // The lists must exist before getData runs, because it appends to them, and before the
        // adapter below is created with them.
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

        // Without extras nothing is queried, the lists stay empty and the delayed PDF is still
        // generated from the unfilled layout.
        final Bundle intent = getIntent().getExtras();
        if(intent!=null)
        {
            try
            {


                str_Id = intent.getString("Id");
                cdate = intent.getString("cdate");
                cmonth = intent.getString("cmonth");
                cyear = intent.getString("cyear");
                // The Id extra is matched against the client full-name column, and the three date
                // extras against mDate, mMonth and mYear.
                getData(str_Id,cdate ,cmonth ,cyear);


                // These run after getData, so customername is already set; if one of them throws,
                // the calls after it are skipped.
                getcompanyData();
                getlogo();
                getsign();
                getqr();

            }
            catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException |
                    Resources.NotFoundException | NullPointerException | StackOverflowError |
                    IllegalArgumentException e)
            {
                // Only the listed error types are caught here; getData catches its own failures,
                // so these come mainly from the company query and the image loading.
                e.printStackTrace();
            }
        }




        // The adapter gets the very list objects getData filled, so the rows it shows match the
        // computed totals.
        Bill4ClientAlltransAdapter adapter = new Bill4ClientAlltransAdapter(ActivityClintAllBill4.this,this,catentry,
                pro_name,pro_code,pro_qty,pro_rate,pro_amount,pro_gst,pro_afterdiscamount,pro_totalamount,
                pro_discamount,pro_disper );
        billdatarecycler.setAdapter(adapter);
        billdatarecycler.setLayoutManager(new LinearLayoutManager(this));

        // Not cancelable, so the user waits for the capture; it is closed only in
        // onFinishPDFGeneration.
        progress=new ProgressDialog(this);
        //set title
        progress.setTitle("Get bill");
        //set message
        progress.setMessage("Wait pdf generating...");
        //set cancelable
        progress.setCancelable(false);
        progress.show();

        // let the bill views render before capturing them into the PDF
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs on the main thread after the delay; if the activity is destroyed first,
                // onDestroy removes this callback before it fires.
                makepdfandsave();
            }
        }, 5000L);


    }

    @Override
    protected void onDestroy() {
        // Drops the pending capture before the database helper is closed, so makepdfandsave cannot
        // run against a finished activity.
        handler.removeCallbacksAndMessages(null);
        helper.close();
        super.onDestroy();
    }

    /**
     * Writes the PDF into a folder named after the app inside the public Downloads directory,
     * using a name built from the client name and the current time.
     */
    private void makepdfandsave()
    {

        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),getString(R.string.app_name));
        // mkdir creates only the last folder level, so the Downloads directory itself has to exist
        // already.
        if (!path.exists()){
            path.mkdir();
        }


        String filepath=path.getAbsolutePath();

        // Hyphens in the time part keep colons out of the file name, and Locale.US keeps the
        // digits the same on every device locale; 14:05:09 becomes "14-05-09".
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss", Locale.US);
        String formattedDate = df.format(new Date());
        // If getData found no rows, customername is still null and string concatenation makes the
        // name start with "null".
        String filenamee=customername+" "+formattedDate;



        // Renders the savebill layout as it looks at this moment, so every view must already be
        // filled; after generation the library is told to open the file.
        PdfGenerator.getBuilder()
                .setContext(this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(filenamee)
                .setFolderNameOrPath(filepath)

                .actionAfterPDFGeneration(PdfGenerator.ActionAfterPDFGeneration.OPEN)
                .build(new PdfGeneratorListener() {

                    @Override
                    public void onFailure(FailureResponse failureResponse) {

                        // A failure is only passed to the listener's default handling; no message
                        // is shown to the user here.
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

                        // Closes the dialog shown in onCreate; this is the only place it is
                        // dismissed.
                        progress.dismiss();

                    }



                    @Override
                    public void onSuccess(SuccessResponse response) {

                        super.onSuccess(response);
                        // The toast is shown on top of the listener's default success handling.
                        Toast.makeText(ActivityClintAllBill4.this, "Bill generated", Toast.LENGTH_SHORT).show();


                    }

                });



    }

    /**
     * Shows the saved signature image when its file exists in the cache folder; otherwise it only
     * shows a toast.
     */
    private void getsign()
    {

        if (!getsignFile().exists())
        {
            Toast.makeText(this, "No signature added", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Uri imageUri = Uri.fromFile(getsignFile());
            signatureiv.setImageURI(imageUri);

        }


    }


    /**
     * Checks for the logo file in the cache folder and shows a toast when it is absent.
     */
    private void getlogo()
    {

        if (!getImageFile().exists())
        {
            Toast.makeText(this, "Logo not added", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Uri imageUri = Uri.fromFile(getImageFile());

        }



    }
    /**
     * Same pattern as getsign, for the payment QR image.
     */
    private void getqr()
    {

        if (!getqrFile().exists())
        {
            Toast.makeText(this, "Payment QR not added", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Uri imageUri = Uri.fromFile(getqrFile());
            qrcodeiv.setImageURI(imageUri);

        }



    }

    /**
     * Returns the path of mysign.png in the myinvoice folder under the app cache directory, trying
     * to create the folder first; the returned file may not exist, which is why callers check
     * exists().
     */
    private File getsignFile() {
        File folder = getCacheDir();
        File dir = new File(folder, "/myinvoice/");

        if (!dir.exists()) {
            if (!dir.mkdir()) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                dir.mkdirs();
            }
        }
        return new File(dir + "/mysign.png");
    }

    /**
     * Same folder as getsignFile, returning paymentqr.png.
     */
    private File getqrFile()
    {
        File folder = getCacheDir();
        File dir = new File(folder, "/myinvoice/");

        if (!dir.exists()) {
            if (!dir.mkdir()) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                dir.mkdirs();
            }
        }
        return new File(dir + "/paymentqr.png");
    }

    /**
     * Same folder as getsignFile, returning mylogo.png.
     */
    private File getImageFile() {
        File folder = getCacheDir();
        File dir = new File(folder, "/myinvoice/");

        if (!dir.exists()) {
            if (!dir.mkdir()) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                dir.mkdirs();
            }
        }
        return new File(dir + "/mylogo.png");
    }



    /**
     * Reads the business profile row whose cnumber is "first" and writes its fields into the
     * header and bank views.
     */
    private void getcompanyData()
    {
        String selectquery2 = "SELECT * FROM " + "companydata"
                + " WHERE cnumber = '" + "first" + "'";

        Cursor cursor2 = database.rawQuery(selectquery2, null);
        if (cursor2.getCount() > 0) {
            cursor2.moveToFirst();

            cursor2.moveToFirst();
            // Columns are read by position, so the companydata column order must match these
            // indexes; when several rows match, the last row's values stay on screen.
            while (!cursor2.isAfterLast()) {
                String value_Idofrecord = cursor2.getString(0);
                String value_Datetime = cursor2.getString(1);
                String value_businessname = cursor2.getString(2);
                String value_street = cursor2.getString(3);
                String value_area = cursor2.getString(4);
                String value_city = cursor2.getString(5);
                String value_pincode = cursor2.getString(6);
                String value_state = cursor2.getString(7);
                String value_gstno = cursor2.getString(8);
                String value_mobile = cursor2.getString(9);
                String value_pannumber = cursor2.getString(10);
                String value_bankname = cursor2.getString(11);
                String value_branchname = cursor2.getString(12);
                String value_accountno = cursor2.getString(13);
                String value_ifsccode = cursor2.getString(14);




                businessname.setText(value_businessname);
                business_name.setText("for "+value_businessname);
                // The address is shown as street,area,city,pincode-state.
                businessaddress.setText(value_street+","+value_area+","+value_city+","+value_pincode+"-"+value_state);
                businessagst.setText(" GstIn:"+value_gstno);
                businessamobileno.setText(" Mo:"+value_mobile);
                businesspannumber.setText(" Pan No:"+value_pannumber);

                bankname.setText(value_bankname);
                branchname.setText(value_branchname);
                accountnum.setText(value_accountno);
                ifsccode.setText(value_ifsccode);

                cursor2.moveToNext();


            }
            // The cursor is closed in both branches, with or without data.
            cursor2.close();


        }

        else
        {
            cursor2.close();
            Timber.tag("Database").e("NoData");

        }
    }
    /**
     * Loads every dailydata row for the client and date and appends each row's product fields to
     * the shared lists; on each row it also recomputes the totals and client details.
     */
    private void getData(String str_Id,String cdate,String cmonth,String cyear)
    {



        String selectquery2 = "SELECT * FROM " + "dailydata"
                + " WHERE mclientfullname = ? AND mYear = ?"
                + " AND mMonth = ? AND mDate = ?";
        // The values are bound as selection arguments, not concatenated into the SQL;
        // String.valueOf turns a missing extra into the text "null".
        String[] selectionArgs = new String[]{String.valueOf(str_Id), String.valueOf(cyear),
                String.valueOf(cmonth), String.valueOf(cdate)};

        try
        {
            Cursor cursor2 = database.rawQuery(selectquery2, selectionArgs);
            // looping through all table rows and adding to list

            try {
                if (cursor2.getCount() > 0) {
                    cursor2.moveToFirst();

                    cursor2.moveToFirst();
                    // Each row is one product line, and the client columns repeat on every row, so
                    // the client views end up showing the last row's values.
                    while (!cursor2.isAfterLast()) {
                        String value_Idofrecord = cursor2.getString(0);
                        String value_typeofaccount = cursor2.getString(1);
                        String value_clintdate = cursor2.getString(2);
                        String value_clintmonth = cursor2.getString(3);
                        String value_clintyear = cursor2.getString(4);
                        String value_clintdatetime = cursor2.getString(5);
                        String value_clintday = cursor2.getString(6);
                        String value_clintmonthint = cursor2.getString(7);
                        String value_clintyearint = cursor2.getString(8);
                        String value_clintfullname = cursor2.getString(9);
                        String value_clinttempname = cursor2.getString(10);
                        String value_clintbalancetype = cursor2.getString(11);
                        byte[] value_clintimage = cursor2.getBlob(12);
                        // Column 13 is skipped; all indexes are positional, so a change in the
                        // table's column order shifts every value read below.
                        String value_clintaddress = cursor2.getString(14);
                        // Overwritten on each row, so the PDF file name uses the last row's client
                        // name.
                        customername = value_clintfullname;
                        String value_clintpnumber = cursor2.getString(15);
                        String value_clintcity = cursor2.getString(16);
                        String value_clintstate = cursor2.getString(17);
                        String value_clintgstno = cursor2.getString(18);
                        String value_clintcompanyname = cursor2.getString(19);
                        String value_clintholdername = cursor2.getString(20);
                        Timber.tag("Database").e(value_clintdate + value_clintmonth + " " + value_clintmonthint + " " + value_typeofaccount);



                        String pvalue_productname = cursor2.getString(21);
                        String pvalue_productcode = cursor2.getString(22);
                        String pvalue_productquantity = cursor2.getString(23);
                        String pvalue_productrate = cursor2.getString(24);
                        String pvalue_productgst = cursor2.getString(25);
                        String pvalue_productamount = cursor2.getString(26);
                        String pvalue_productgstamount = cursor2.getString(27);
                        String pvalue_producttotalamount = cursor2.getString(28);
                        String pvalue_productdisper = cursor2.getString(29);
                        String pvalue_productdiscamount = cursor2.getString(30);
                        String pvalue_productafterdiscamount = cursor2.getString(31);


                        // Every list receives exactly one entry per row, which keeps their indexes
                        // aligned.
                        catentry.add(value_typeofaccount);
                        pro_name.add(pvalue_productname);
                        pro_code.add(pvalue_productcode);
                        pro_qty.add(pvalue_productquantity);
                        pro_rate.add(pvalue_productrate);
                        pro_gst.add(pvalue_productgst);
                        pro_amount.add(pvalue_productamount);
                        pro_gstamount.add(pvalue_productgstamount);
                        pro_totalamount.add(pvalue_producttotalamount);
                        pro_discamount.add(pvalue_productdiscamount);
                        pro_disper.add(pvalue_productdisper);
                        pro_afterdiscamount.add(pvalue_productafterdiscamount);















                        // The totals loop over every row added so far, so they are recomputed on
                        // each row and only the pass after the last row leaves the final figures;
                        // discounts "10" and "5" show "D:10" after the first row and "D:15" after
                        // the second.
                        int totalproductdiscountc=0;
                        for (int j=0; j<pro_discamount.size(); j++)
                        {
                            // Discount, amount and after-discount values are parsed as whole
                            // numbers; a value with a decimal point throws NumberFormatException,
                            // which the Throwable catch below logs, and the rest of that row's
                            // work is skipped.
                            totalproductdiscountc=totalproductdiscountc+Integer.parseInt(pro_discamount.get(j).toString());
                        }
                        totalproductdiscount.setText("D:"+String.valueOf(totalproductdiscountc));




                        // Quantities are parsed as floats, so "1.5" and "2" add up to 3.5 and show
                        // as "Grand Total:- 3.5".
                        float totalqtyc=0.00f;
                        for (int j=0; j<pro_qty.size(); j++)
                        {
                            totalqtyc=totalqtyc+Float.parseFloat(pro_qty.get(j).toString());
                        }
                        totalqty.setText("Grand Total:- "+String.valueOf(totalqtyc));







                        // The sum of the after-discount amounts is shown twice, as the last amount
                        // and as the final amount.
                        int finalamcount=0;
                        for (int j=0; j<pro_afterdiscamount.size(); j++)
                        {
                            finalamcount=finalamcount+Integer.parseInt(pro_afterdiscamount.get(j).toString());
                        }



                        int amcount=0;
                        for (int j=0; j<pro_amount.size(); j++)
                        {
                            amcount=amcount+Integer.parseInt(pro_amount.get(j).toString());
                        }
                        // The sum of the amounts before discount.
                        totalproductamount.setText(String.valueOf(amcount));



                        totallastamount.setText(String.valueOf(finalamcount));

                        // finalamcount is already whole, so it is used as is.
                        int roundoffdata = finalamcount;
                        totalfinalamount.setText(String.valueOf(roundoffdata));

                        // The whole-number total goes to Words.convert, and its result is shown
                        // followed by " Only".
                        String amountInWords = Words.convert(roundoffdata);
                        totalinword.setText(amountInWords+" Only");

                        // Argument order matters: clinttempname goes in as startname, which is
                        // shown as the invoice number, and a single space is passed as i.
                        setData(value_Idofrecord,value_typeofaccount,
                                value_clintdate,
                                value_clintmonth,
                                value_clintyear,
                                value_clintdatetime,
                                value_clintday,
                                value_clintmonthint,
                                value_clintyearint,
                                value_clintfullname,
                                value_clinttempname," ",
                                value_clintimage,
                                value_clintaddress,
                                value_clintpnumber,
                                value_clintcity,
                                value_clintstate,
                                value_clintgstno,
                                value_clintcompanyname,
                                value_clintholdername



                        );








                        cursor2.moveToNext();


                    }
                    // The cursor is closed here after a full loop. The finally below also closes it
                    // when there is no data or a row throws.
                    cursor2.close();


                }

                else {
                    // With no rows the lists stay empty, the total views keep their layout text
                    // and customername stays null.
                    Timber.tag("Database").e("NoData");

                }
            }
            catch (Throwable e) {
                e.printStackTrace();
                Timber.tag("Error").e(e);
            }
            finally {
                // Runs on every path, so the cursor is closed even when a row throws partway
                // through.
                cursor2.close();
            }


        }




        catch (Throwable e)
        {
            // Catches errors thrown by rawQuery itself, before any cursor exists.
            e.printStackTrace();
            Timber.tag("Error").e(e);
        }




    }
    /**
     * Writes one row's client details into both client blocks of the bill, sets the jurisdiction
     * line and reformats the date; getData calls it once per row.
     */
    private void setData(String value_idofrecord, String value_typeofaccount, String value_Date, String value_Month, String value_Year, String datetime, String day, String value_monthnumber, String value_yearnumber, String name, String startname,
                         String i, byte[] toByteArray, String s, String mobileno, String city, String state, String s1, String value_clintcompanyname,String value_clintholdername)

    {
        clintname.setText(" Name: "+name);
        clintgstno.setText(" GSTIN: "+s1);

        clintnames.setText(" Name: "+name);
        addressclients.setText(" Address : "+s+","+city+","+state);
        mnumberclients.setText(" Mo:"+mobileno);

        addressclient.setText(" Address : "+s+","+city+","+state);
        mnumberclient.setText(" Mo:"+mobileno);
        clintmobile.setText(" Mo:"+mobileno);
        invoiceno.setText(" Invoice No: "+ startname);
        // The jurisdiction line uses the client's city.
        conditions1.setText("1. Subject to " + city + " Jurisdiction.");


        // The three date parts are joined with hyphens and then split back; if a part itself holds
        // a hyphen, the split gives more than three pieces and the fields get shifted values.
        invoicedate.setText(value_Date+"-"+value_Month+"-"+value_Year);


        String strSplit[] = invoicedate.getText().toString().split("-");
        str_Date = strSplit[0];
        str_Month = strSplit[1];
        str_Year = strSplit[2];
        // The joined date text is passed with input pattern dd-MMM-yyyy and output pattern
        // dd/MM/yyyy (EEE), and the result replaces the raw date shown.
        String convertedDate= Uttils.convertDateTime("dd-MMM-yyyy", "dd/MM/yyyy (EEE)", invoicedate.getText().toString());
        invoicedate.setText(" Date:"+convertedDate);

        Timber.tag("ConvertedDate").e(convertedDate);





    }
    }
