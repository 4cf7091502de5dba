/*
 * Shows one saved bill entry as a printable invoice screen, then turns that screen into a PDF.
 * onCreate reads the entry rows and the single company row from the local SQLite database into
 * TextViews and a set of parallel lists that feed the item RecyclerView. It also loads the logo,
 * signature and payment QR images from the app cache folder. After a fixed delay it renders the
 * savebill layout to a PDF: for the "editentry" and "addentry" callers it shares the file to the
 * client's number, and for any other caller it opens the file. The PDF listener callbacks pass the
 * generated file through the newfile field and dismiss the shared progress dialog.
 */
package com.calridex.bookbillmanager.Separatebill;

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
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.database.Database;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Activity that both lays out the invoice and exports it, so every view it fills ends up in the
 * generated PDF.
 */
public class SeparateEntryBill extends AppCompatActivity {

    /**
     * Writable handle from helper, used by the two query methods. It is released through
     * helper.close() in onDestroy.
     */
    private SQLiteDatabase database;
    TextView businessamobileno, businessagst, business_name, businessaddress, businessname, businesspannumber,
            supplyplace, clintmobile,
            conditions1, invoicedate, clintname, clintcity, clintstate, clintgstno, invoiceno,
            totalwithouttex, gstamount, gsttotal, totaltax, totalfinalamount,
            totalinword, bankname, branchname, accountnum, ifsccode, totallastamount,
            totalqty, totalproductamount,totalproductdiscount;
    RecyclerView billdatarecycler;
    private ProgressDialog progress;

    private Database helper;
    /**
     * Parallel per-item columns: index i in each list belongs to the same dailydata row. All but
     * pro_afterdiscamount are handed to CustomAdapter, and pro_afterdiscamount is only summed into
     * totalwithouttex.
     */
    ArrayList<String> catentry, pro_name, pro_qty, pro_rate, pro_amount, pro_gst,
            pro_totalamount, pro_gstamount,pro_discamount,pro_disper,pro_afterdiscamount,pro_code;

    private String str_Id;

    /**
     * customername is set from the client-name column in getData and becomes the prefix of each
     * generated PDF file name.
     */
    private String customername,str_Date,str_Month,str_Year;
    /**
     * Set by the PDF listener's onSuccess and read by sharepdf, so it is null until a PDF has been
     * generated.
     */
    private File newfile;
    /**
     * Root layout that PdfGenerator renders; only what is inside it appears in the PDF.
     */
    private RelativeLayout savebill;
    private ImageView complogo,signatureiv,qrcodeiv;
    /**
     * Caller tag from the "sendactivity" extra. It decides whether the PDF is shared or opened
     * after generation.
     */
    private String actiname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.separateentrybill1);

        helper = new Database(this);
        // Opened once here and shared by getData and getcompanyData for the life of the activity.
        database = helper.getWritableDatabase();
        qrcodeiv = findViewById(R.id.qrcodeiv);
        savebill=findViewById(R.id.savebill);
        signatureiv = findViewById(R.id.signatureiv);
        complogo=findViewById(R.id.complogo);
        businessname=findViewById(R.id.businessname);
        businessaddress=findViewById(R.id.businessaddress);
        businessagst=findViewById(R.id.businessagst);
        businessamobileno=findViewById(R.id.businessamobileno);
        totalproductdiscount=findViewById(R.id.totalproductdiscount);
        businesspannumber=findViewById(R.id.businesspannumber);
        business_name=findViewById(R.id.business_name);
        conditions1=findViewById(R.id.conditions1);
        clintname=findViewById(R.id.clintname);
        clintcity=findViewById(R.id.clintcity);
        clintgstno=findViewById(R.id.clintgstno);
        clintstate=findViewById(R.id.clintstate);
        invoiceno=findViewById(R.id.invoiceno);
        invoicedate=findViewById(R.id.invoicedate);
        supplyplace=findViewById(R.id.supplyplace);
        clintmobile=findViewById(R.id.clintmobile);
        totalqty=findViewById(R.id.totalqty);
        totalproductamount=findViewById(R.id.totalproductamount);
        gstamount=findViewById(R.id.gstamount);
        totallastamount=findViewById(R.id.totallastamount);
        totalinword=findViewById(R.id.totalinword);
        bankname=findViewById(R.id.bankname);
        branchname=findViewById(R.id.branchname);
        accountnum=findViewById(R.id.accountnum);
        ifsccode=findViewById(R.id.ifsccode);
        totalwithouttex=findViewById(R.id.totalwithouttex);
        gsttotal=findViewById(R.id.gsttotal);
        totaltax=findViewById(R.id.totaltax);
        totalfinalamount=findViewById(R.id.totalfinalamount);
        billdatarecycler=findViewById(R.id.billdatarecycler);

        // The lists must exist before getData runs, because getData appends to them row by row.
        pro_name=new ArrayList<>();
        pro_code=new ArrayList<>();
        pro_qty=new ArrayList<>();
        pro_rate=new ArrayList<>();
        pro_amount=new ArrayList<>();
        pro_gst=new ArrayList<>();
        pro_gstamount =new ArrayList<>();
        pro_totalamount=new ArrayList<>();
        pro_afterdiscamount=new ArrayList<>();
        pro_discamount=new ArrayList<>();
        pro_disper=new ArrayList<>();
        catentry =new ArrayList<>();

        Bundle extras = getIntent().getExtras();
        // Get data
        if (extras != null) {

            // Loading order: entry data first (it also sets customername and the totals), then
            // company data, then the three optional images. An error thrown here is only printed,
            // and the screen goes on with whatever was filled so far.
            try {
                str_Id = extras.getString("Id");
                actiname = extras.getString("sendactivity");
                // If the lookup finds no row, the lists stay empty and the adapter shows no items.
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

        // The adapter gets the same list instances getData filled, so it shows exactly the loaded
        // rows.
        CustomAdapter customAdapter=new CustomAdapter(this,this, catentry, pro_name, pro_code,pro_qty,
                pro_rate, pro_amount,
                pro_gst, pro_gstamount,pro_totalamount,pro_discamount,pro_disper);

        billdatarecycler.setAdapter(customAdapter);
        billdatarecycler.setLayoutManager(new LinearLayoutManager(this));

        // Not cancelable, so the user cannot dismiss it. It is closed only in the
        // onFinishPDFGeneration callbacks.
        progress = new ProgressDialog(this);
        progress.setTitle("Loading");
        progress.setMessage("Wait bill is generating...");
        progress.setCancelable(false);
        progress.show();
        // "editentry" and "addentry" both lead to makepdfandwhatsapp after 5000 ms. Any other tag
        // opens the PDF instead. The delayed post runs on the main thread after onCreate has
        // returned.
        if (actiname.equals("editentry")){
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    makepdfandwhatsapp();
                }
            }, 5000);   //5 seconds
        }else if (actiname.equals("addentry")){
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    makepdfandwhatsapp();
                }
            }, 5000);   //5 seconds
        }else {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    makepdfandopen();
                }
            }, 5000);   //5 seconds
        }

    }

    @Override
    protected void onDestroy() {
        // Closing the helper closes the database opened in onCreate, after which neither query
        // method may run.
        super.onDestroy();
        if (helper != null) {
            helper.close();
        }
    }

    /**
     * Loads the signature image from the cache file if it exists. INVISIBLE, rather than GONE,
     * keeps the view's space in the layout, so the invoice layout does not shift when the image is
     * absent.
     */
    private void getsign() {
        File fileimage = getsignFile();
        if (!fileimage.exists()) {
            signatureiv.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "No signature selected", Toast.LENGTH_SHORT).show();
        }else {
            signatureiv.setVisibility(View.VISIBLE);
            Uri uri2 = Uri.fromFile(getsignFile());
            signatureiv.setImageURI(uri2);
        }
    }

    /**
     * Same pattern as getsign, for the payment QR file: hidden with a toast if the file is absent,
     * otherwise displayed from its file Uri.
     */
    private void getqr() {
        File fileimage = getqrFile();
        if (!fileimage.exists()) {
            qrcodeiv.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "No payment QR selected", Toast.LENGTH_SHORT).show();
        }else {
            qrcodeiv.setVisibility(View.VISIBLE);
            Uri uri2 = Uri.fromFile(getqrFile());
            qrcodeiv.setImageURI(uri2);
        }
    }

    /**
     * Writes the PDF into a folder named after the app under the public Downloads directory.
     * sharepdf is called from onFinishPDFGeneration and reads newfile, so it relies on onSuccess
     * having set newfile before the finish callback fires.
     */
    private void makepdfandwhatsapp() {

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                 getString(R.string.app_name));
        // mkdir creates only the last level, which is enough because the Downloads directory is
        // the parent.
        if (!file.exists()) {
            file.mkdir();
        }

        String file2 =file.getAbsolutePath();

        // The file name is customername directly followed by the timestamp in this pattern, with
        // no separator between them. Seconds in the timestamp keep repeated exports from sharing a
        // name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        Date resultdate = new Date();

        String t = sdf.format(resultdate);
        String e = customername+t ;
        PdfGenerator.getBuilder()
                .setContext(SeparateEntryBill.this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(e)
                .setFolderNameOrPath(file2)
                .build(new PdfGeneratorListener() {
                    @Override
                    public void onFailure(FailureResponse failureResponse) {

                        super.onFailure(failureResponse);
                    }

                    @Override
                    public void showLog(String log) {

                        super.showLog(log);
                    }

                    // Dismisses the progress dialog opened in onCreate, then hands the file to
                    // sharepdf.
                    @Override
                    public void onFinishPDFGeneration() {
                        progress.dismiss();
                        sharepdf();

                    }

                    // Stores the generated file for sharepdf.
                    @Override
                    public void onSuccess(SuccessResponse response) {

                        super.onSuccess(response);
                        newfile = response.getFile();
                    }

                    @Override
                    public void onStartPDFGeneration() {

                        /*When PDF generation begins to start*/
                    }

                });
    }

    /**
     * Same export as makepdfandwhatsapp, but the builder's OPEN action shows the file after
     * generation. The activity stays on screen, and there is no sharing step.
     */
    private void makepdfandopen() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                 getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdir();
        }

        String file2 =file.getAbsolutePath();

        // This variant puts a space between the client name and a dash-separated timestamp. For
        // example, a client named X gets a file name of the form "X dd-MM-yyyy HH-mm-ss" with the
        // fields filled in.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss", Locale.US);
        Date resultdate = new Date();

        String t = sdf.format(resultdate);
        String e = customername+" "+t;

        PdfGenerator.getBuilder()
                .setContext(SeparateEntryBill.this)
                .fromViewSource()
                .fromView(savebill)
                .setFileName(e)
                .setFolderNameOrPath(file2)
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

                    // Only closes the dialog here; opening the file is left to the builder's OPEN
                    // action.
                    @Override
                    public void onFinishPDFGeneration() {
                        progress.dismiss();
                    }

                    // Keeps the file reference and tells the user the bill was generated.
                    @Override
                    public void onSuccess(SuccessResponse response) {
                        super.onSuccess(response);

                        newfile = response.getFile();
                        Toast.makeText(SeparateEntryBill.this, "Bill generated", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onStartPDFGeneration() {
                        /*When PDF generation begins to start*/
                    }
                });
    }

    /**
     * Sends the generated PDF to the app with the package named in setPackage, addressed by the
     * client number. On success the activity finishes. A missing target app or any other exception
     * only shows a toast.
     */
    private void sharepdf() {

        // This is the displayed text, which setData prefixed with " Mo:" rather than the bare
        // number.
        String mobilenumber = clintmobile.getText().toString();

        // The authority must be the package name plus ".provider" to match the FileProvider
        // declared for this app. getUriForFile runs before the try, so its exceptions are not
        // caught by the handlers below.
        Uri phoneUri = FileProvider.getUriForFile(getApplicationContext(),
                getApplicationContext().getPackageName() + ".provider",
                newfile);

        try {
            if (newfile.exists()) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, phoneUri);
                // The jid extra is built by prepending fixed digits to the displayed mobile text
                // and passing the whole string through stripSeparators.
                share.putExtra("jid", PhoneNumberUtils.stripSeparators("91" + mobilenumber) + "@s.whatsapp.net");
                // The message text is the same displayed mobile label.
                share.putExtra(Intent.EXTRA_TEXT, clintmobile.getText().toString());
                share.setAction(Intent.ACTION_SEND);
                share.setPackage("com.whatsapp");
                share.setType("application/pdf");
                startActivity(share);
                // Closes the bill screen once the share intent has started, so back navigation
                // skips it.
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "File not found.", Toast.LENGTH_SHORT).show();
            }
        } catch (android.content.ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            Toast.makeText(this, "WhatsApp not installed.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern as getsign, for the company logo at mylogo.png.
     */
    private void getlogo() {
        File fileimage = getImageFile();
        if (!fileimage.exists()) {
            complogo.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "No logo selected", Toast.LENGTH_SHORT).show();
        }else {
            complogo.setVisibility(View.VISIBLE);
            Uri uri2 = Uri.fromFile(getImageFile());
            complogo.setImageURI(uri2);
        }
    }

    /**
     * All three image paths live in the "myinvoice" folder under the app cache directory. Each
     * file-path method creates the folder if needed and only builds the path, without checking
     * that the file exists.
     */
    private File getsignFile() {
        File folder = new File(getCacheDir(), "/myinvoice/");
        if (!folder.exists()) {
            if (!folder.mkdir()) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                folder.mkdirs();
            }
        }
        // The returned File may not exist; getsign checks exists() before using it.
        return new File(folder+"/mysign.png");
    }


    /**
     * Path of the payment QR image shown by getqr.
     */
    private File getqrFile() {
        File folder = new File(getCacheDir(), "/myinvoice/");
        if (!folder.exists()) {
            if (!folder.mkdir()) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                folder.mkdirs();
            }
        }
        return new File(folder+"/paymentqr.png");
    }

    /**
     * Path of the company logo shown by getlogo.
     */
    private File getImageFile() {
        File folder = new File(getCacheDir(), "/myinvoice/");
        if (!folder.exists()) {
            if (!folder.mkdir()) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                folder.mkdirs();
            }
        }
        return new File(folder+"/mylogo.png");
    }

    /**
     * Reads the company row whose cnumber is 'first' and fills the business header and bank
     * fields. If more than one row matches, each later row overwrites the same TextViews, so the
     * last row wins.
     */
    private void getcompanyData() {
        String query = "SELECT * FROM " + "companydata" + " WHERE " + "cnumber" + " = '" + "first" + "'";
        Cursor cursor = database.rawQuery(query, null);
        try {
        // No matching row only logs; the header views keep their layout text.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String id = cursor.getString(0);
                String locationid = cursor.getString(1);
                String compname = cursor.getString(2);
                String street = cursor.getString(3);
                String area = cursor.getString(4);
                String city = cursor.getString(5);
                String state = cursor.getString(6);
                String pincode = cursor.getString(7);
                String gstin = cursor.getString(8);
                String mobile = cursor.getString(9);
                String pannumber = cursor.getString(10);
                String bName = cursor.getString(11);
                String bbranchname = cursor.getString(12);
                String baccountNumber = cursor.getString(13);
                String bIFSCCode = cursor.getString(14);

                businessname.setText(compname);
                // business_name carries the "For <company>" line, separate from the businessname
                // header.
                business_name.setText(" For "+compname);
                // Address format is street,area,city,state-pincode. For example, parts A, B, C, D
                // and 123 become "A,B,C,D-123".
                String businessaddress1 = street + "," + area + "," + city + "," + state + "-" + pincode;
                businessaddress.setText(businessaddress1);
                businessagst.setText(" GstIn:"+gstin);
                businessamobileno.setText(" Mo:"+ mobile);
                businesspannumber.setText(" Pan No:"+pannumber);
                bankname.setText(bName);
                branchname.setText(bbranchname);
                accountnum.setText(baccountNumber);
                ifsccode.setText(bIFSCCode);

                cursor.moveToNext();
            }
            cursor.close();

        } else {
            Timber.tag("Database").e("NoData");
        }
        } finally {
            // The finally block closes the cursor on every path, including the no-data branch that
            // skips the close above.
            cursor.close();
        }
    }

    /**
     * Loads every dailydata row with the given Id: one row per bill item, each repeating the bill
     * header columns. For each row it appends the item fields to the parallel lists, recomputes
     * all totals over the lists so far, and rewrites the header through setData. So after the last
     * row, the totals and header reflect the whole bill.
     */
    private void getData(String str_id) {
        String query = "SELECT * FROM " + "dailydata" + " WHERE " + "Id" + " = ?";
        try {
            // The Id is bound as a parameter, so its text is not spliced into the SQL.
            Cursor cursor = database.rawQuery(query, new String[]{str_id});
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String comanyname1 = cursor.getString(0);
                        String categoryentry12 = cursor.getString(1);
                        String entrydate1 = cursor.getString(2);
                        String entrymonth1 = cursor.getString(3);
                        String entryyear1 = cursor.getString(4);
                        String entrytime1 = cursor.getString(5);
                        String str_MonthYear1 = cursor.getString(6);
                        String entryarea1 = cursor.getString(7);
                        String mainmonth1 = cursor.getString(8);
                        String clientname1 = cursor.getString(9);
                        String invoiceno1 = cursor.getString(10);
                        String refno10 = cursor.getString(11);
                        // Column 12 is read as a blob and passed on to setData; column 13 is not
                        // read.
                        byte[] supplyplace1 = cursor.getBlob(12);
                        String clientaddres1 = cursor.getString(14);
                        // Kept for the PDF file names. It holds the client name of the last row
                        // read.
                        customername = clientname1;
                        String clientmobile1 = cursor.getString(15);
                        String clientcity1 = cursor.getString(16);
                        String clientstate1 = cursor.getString(17);
                        String clientgstno1 = cursor.getString(18);
                        String taxamount1 = cursor.getString(19);
                        String finalamount = cursor.getString(20);

                        Timber.tag("Database").e(entrydate1 + "" + entrymonth1 + " " + entryarea1 + " " + categoryentry12);

                                // Item columns do not map in order. Column 26 goes to pro_amount,
                                // 27 to pro_gstamount, 28 to pro_totalamount, 29 to pro_disper, 30
                                // to pro_discamount and 31 to pro_afterdiscamount.
                                String productname1 =cursor.getString(21);
                                String productcode1 =cursor.getString(22);
                                String prencate2 = cursor.getString(29);
                                String preprice2 = cursor.getString(30);
                                String preloyaltyprice2 = cursor.getString(28);
                                String preqty2 = cursor.getString(23);
                                String prepercentage2 = cursor.getString(25);
                                String prerate2 = cursor.getString(24);
                                String preacualper2 = cursor.getString(27);
                                String pretotalamnt2 = cursor.getString(26);
                                String pretotalafterdiscamount = cursor.getString(31);

                                catentry.add(categoryentry12);
                                pro_name.add(productname1);
                                pro_code.add(productcode1);
                                pro_qty.add(preqty2);
                                pro_rate.add(prerate2);
                                pro_gst.add(prepercentage2);
                                pro_amount.add(pretotalamnt2);
                                pro_gstamount.add(preacualper2);
                                pro_totalamount.add(preloyaltyprice2);
                                pro_discamount.add(preprice2);
                                pro_disper.add(prencate2);
                                pro_afterdiscamount.add(pretotalafterdiscamount);


                        // Every sum below is recomputed from scratch over the whole list on each
                        // row. For example, discounts "5" and "10" on two rows give "D:15" after
                        // the second row. parseInt throws on values such as "12.5" or an empty
                        // string, and the inner catch then skips the rest of that row and any
                        // later rows.
                        int totaldisamount=0;
                        for (int i = 0; i < pro_discamount.size(); i++) {
                            totaldisamount = totaldisamount + Integer.parseInt(pro_discamount.get(i));
                        }
                        totalproductdiscount.setText("D:"+String.valueOf(totaldisamount));

                        // The sum of pro_totalamount is the grand total. It is written to both
                        // totallastamount and totalfinalamount. For example, "120" and "80" give
                        // 200.
                        int totalfinalamt=0;
                        for (int i = 0; i < pro_totalamount.size(); i++) {
                            totalfinalamt = totalfinalamt + Integer.parseInt(pro_totalamount.get(i));
                        }
                        totallastamount.setText(String.valueOf(totalfinalamt));
                        int newamt =totalfinalamt;
                        totalfinalamount.setText(String.valueOf(newamt));

                        // The grand total is converted to words and given an " Only" suffix. For
                        // example, 200 becomes Words.convert(200) followed by " Only".
                        String test=Words.convert(newamt);
                        String newtest=test+" "+"Only";
                        totalinword.setText(newtest);

                        // One GST sum fills three views: gstamount, gsttotal and totaltax.
                        int totalgstamount=0;
                        for (int i = 0; i < pro_gstamount.size(); i++) {
                            totalgstamount = totalgstamount + Integer.parseInt(pro_gstamount.get(i));
                        }
                        gstamount.setText(String.valueOf(totalgstamount));
                        gsttotal.setText(String.valueOf(totalgstamount));
                        totaltax.setText(String.valueOf(totalgstamount));

                        // Quantities are parsed as floats, so fractional amounts are allowed. For
                        // example, "2" and "1.5" give "3.5".
                        float totalqty2=0;
                        for (int i = 0; i < pro_qty.size(); i++) {
                            totalqty2 = totalqty2 + Float.parseFloat(pro_qty.get(i));
                        }
                        totalqty.setText(String.valueOf(totalqty2));

                        // The after-discount sum goes to totalwithouttex. The pre-discount amount
                        // sum goes to totalproductamount.
                        int totalamount=0;
                        for (int i = 0; i < pro_afterdiscamount.size(); i++) {
                            totalamount = totalamount + Integer.parseInt(pro_afterdiscamount.get(i));
                        }
                        int totalqtyamount=0;
                        for (int i = 0; i < pro_amount.size(); i++) {
                            totalqtyamount = totalqtyamount + Integer.parseInt(pro_amount.get(i));
                        }
                        totalproductamount.setText(String.valueOf(totalqtyamount));

                        totalwithouttex.setText(String.valueOf(totalamount));

                        // The twelfth argument is a fixed single space rather than the refno
                        // column value.
                        setData(comanyname1, categoryentry12, entrydate1, entrymonth1, entryyear1, entrytime1,
                                str_MonthYear1, entryarea1, mainmonth1, clientname1, invoiceno1,
                                " ", supplyplace1, clientaddres1, clientmobile1, clientcity1, clientstate1,
                                clientgstno1, taxamount1,finalamount);

                        cursor.moveToNext();
                    }
                    cursor.close();
                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Throwable th) {
                th.printStackTrace();
                Timber.tag("Error").e(th);
            } finally {
                cursor.close();
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Timber.tag("Error").e(th);
        }
    }

    /**
     * Fills the client and invoice header views from one row's values. It also rewrites the
     * invoice date into the display form, and the date parts are kept in str_Date, str_Month and
     * str_Year.
     */
    private void setData(String comanyname1, String categoryentry12, String entrydate1, String entrymonth1, String entryyear1, String entrytime1, String str_monthyear1, String entryarea1, String mainmonth1, String clientname1, String invoiceno1, String s, byte[] supplyplace1, String clientaddres1, String clientmobile1, String clientcity1, String clientstate1, String clientgstno1, String taxamount1, String finalamount) {

        clintname.setText(" Name: "+clientname1);
        businessname.setText(comanyname1);
        // The city line combines the client address and city.
        clintcity.setText(" City: "+clientaddres1+", "+clientcity1);
        clintstate.setText(" State: "+clientstate1);
        clintgstno.setText(" GSTIN: "+clientgstno1);
        supplyplace.setText(" Supply Place: "+clientcity1+" , "+clientstate1);
        clintmobile.setText(" Mo:"+clientmobile1);
        invoiceno.setText(" Invoice No: "+invoiceno1);
        // The jurisdiction line in the conditions uses the client's city.
        conditions1.setText("1. Subject to "+clientcity1+" Jurisdiction.");

        // The date is first assembled as day-month-year with dashes, so the split below yields
        // exactly three parts. A dash inside any part would shift or add parts.
        invoicedate.setText(entrydate1 +"-"+entrymonth1 +"-"+ entryyear1);
        String datename=invoicedate.getText().toString();
        String[] separated = datename.split("-");
        str_Date=separated[0];
        str_Month=separated[1];
        str_Year=separated[2];
        // Both pattern strings are passed as they stand, together with the assembled date text.
        // The result replaces the date shown in invoicedate.
        String dummy_endValue_Date ="dd-MMM-yyyy";
        String start_value_date ="dd/MM/yyyy (EEE)";
        String date1=Uttils.convertDateTime(dummy_endValue_Date, start_value_date, invoicedate.getText().toString());
        // Only the converted form, with a " Date:" prefix, stays on screen and in the PDF.
        invoicedate.setText(" Date:"+date1);
        Timber.tag("ConvertedDate").e(date1);

    }

}
