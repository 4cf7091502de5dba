/*
 * Edits one company profile (business name, address, tax and bank details) and three images (logo,
 * signature, payment QR). The text is kept in a single companydata row keyed by cnumber 'first',
 * and each image is a fixed PNG file in a cache subfolder. onCreate binds the views and fills the
 * fields from the static draft in Constant. It then lets the stored row overwrite that draft,
 * loads the images and wires the listeners. Tapping an image saves the draft, then runs gallery
 * pick, UCrop crop and a self-restart so the new screen reloads everything. Save validates three
 * fields, then updates or inserts the row.
 */
package com.calridex.bookbillmanager.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calridex.bookbillmanager.Constant;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.database.Database;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import timber.log.Timber;

/**
 * Serves as both click and touch listener for the edit fields, and as click listener for the three
 * image views; both callbacks switch on the view id.
 */
public class Activity_Bussiness_Info extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

    ImageView logoimage, signiv, backbtn,qrcodeiv;
    /**
     * Each label here pairs with the EditText of the same prefix; selectededtchangecolor recolours
     * these labels to show which field is active.
     */
    TextView savebtn,tvskip,busstext,add1text,add2text,citytext,statetext,ziptext,mnotext,gstnotext,pannotext,
            banknametext,branchnametext,acnotext,ifsctext;
    EditText bussedt,add1edt,add2edt,cityedt,stateedt,zipedt,mnoedt,gstnoedt,pannoedt,
            banknameedt,branchnameedt,acnoedt,ifscedt;
    /**
     * Opened in onCreate and closed in onDestroy; every query and write in this screen goes
     * through this handle.
     */
    SQLiteDatabase database;
    Database helper;
    /**
     * Records which image the pending crop belongs to ("logo", "sign" or "QR"). It is set when a
     * gallery pick returns and read when the crop result arrives; the initial empty value falls to
     * the logo branch.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addcompinfo);
        helper = new Database(this);
        database = helper.getWritableDatabase();
        // Must run before getcompanyData and setAction, since both use the view fields assigned
        // here.
        findById();
        // Runs after findById has put the Constant values in the fields, so a stored row
        // overwrites them; without a row the Constant values stay.
        getcompanyData();
        setAction();

        // Each loader toasts when its file is missing, so a first visit with no images shows up to
        // three toasts.
        getlogo();
        getsign();
        getqr();
    }

    /**
     * Shows the saved signature file if it exists; otherwise it toasts and puts the placeholder
     * drawable back, while getlogo and getqr leave the view as it is in that case.
     */
    private void getsign() {
        if (!getImagesign().exists()) {
            Toast.makeText(Activity_Bussiness_Info.this, "Please reselect signature", Toast.LENGTH_SHORT).show();
            signiv.setImageResource(R.drawable.add_signature);
        } else {
            Uri imageUri = Uri.fromFile(getImagesign());
            signiv.setImageURI(imageUri);
        }
    }
    /**
     * Shows the payment QR file from the cache folder when it exists, else only toasts.
     */
    private void getqr() {
        if (!getImageqr().exists()) {
            Toast.makeText(Activity_Bussiness_Info.this, "Please reselect payment QR", Toast.LENGTH_SHORT).show();
        } else {
            Uri imageUri = Uri.fromFile(getImageqr());
            qrcodeiv.setImageURI(imageUri);
        }
    }

    /**
     * Shows the logo file from the cache folder when it exists, else only toasts.
     */
    private void getlogo() {
        if (!getImageFile().exists()) {
            Toast.makeText(Activity_Bussiness_Info.this, "Please reselect logo", Toast.LENGTH_SHORT).show();
        } else {
            Uri imageUri = Uri.fromFile(getImageFile());
            logoimage.setImageURI(imageUri);
        }
    }

    /**
     * Binds every view, then seeds each edit field from the matching static field in Constant.
     */
    private void findById() {
        tvskip = findViewById(R.id.tvskip);
        signiv = findViewById(R.id.signiv);
        logoimage = findViewById(R.id.logoimage);
        backbtn = findViewById(R.id.backbtn);
        savebtn = findViewById(R.id.savebtn);
        qrcodeiv= findViewById(R.id.qrcodeiv);

        busstext = findViewById(R.id.busstext);
        add1text = findViewById(R.id.add1text);
        add2text = findViewById(R.id.add2text);
        citytext = findViewById(R.id.citytext);
        statetext = findViewById(R.id.statetext);
        ziptext = findViewById(R.id.ziptext);
        mnotext = findViewById(R.id.mnotext);
        gstnotext = findViewById(R.id.gstnotext);
        pannotext = findViewById(R.id.pannotext);
        banknametext = findViewById(R.id.banknametext);
        branchnametext = findViewById(R.id.branchnametext);
        acnotext = findViewById(R.id.acnotext);
        ifsctext = findViewById(R.id.ifsctext);

        bussedt = findViewById(R.id.bussedt);
        add1edt = findViewById(R.id.add1edt);
        add2edt = findViewById(R.id.add2edt);
        cityedt = findViewById(R.id.cityedt);
        stateedt = findViewById(R.id.stateedt);
        zipedt = findViewById(R.id.zipedt);
        mnoedt = findViewById(R.id.mnoedt);
        gstnoedt = findViewById(R.id.gstnoedt);
        pannoedt = findViewById(R.id.pannoedt);
        banknameedt = findViewById(R.id.banknameedt);
        branchnameedt = findViewById(R.id.branchnameedt);
        acnoedt = findViewById(R.id.acnoedt);
        ifscedt = findViewById(R.id.ifscedt);

        // Constant holds the draft that storedetail captured before an image pick, so typed text
        // survives the restart that follows a crop.
        bussedt.setText(Constant.bussedt);
        add1edt.setText(Constant.add1edt);
        add2edt.setText(Constant.add2edt);
        cityedt.setText(Constant.cityedt);
        stateedt.setText(Constant.stateedt);
        zipedt.setText(Constant.zipedt);
        mnoedt.setText(Constant.mnoedt);
        gstnoedt.setText(Constant.gstnoedt);
        pannoedt.setText(Constant.pannoedt);
        banknameedt.setText(Constant.banknameedt);
        branchnameedt.setText(Constant.branchnameedt);
        acnoedt.setText(Constant.acnoedt);
        ifscedt.setText(Constant.ifscedt);
    }

    /**
     * Edit fields get both a touch and a click listener, so the label highlight changes on the
     * first tap as well as on later clicks.
     */
    private void setAction() {
        qrcodeiv.setOnClickListener(this);
        signiv.setOnClickListener(this);
        logoimage.setOnClickListener(this);

        bussedt.setOnTouchListener(this);
        bussedt.setOnClickListener(this);
        add1edt.setOnTouchListener(this);
        add1edt.setOnClickListener(this);
        add2edt.setOnTouchListener(this);
        add2edt.setOnClickListener(this);
        cityedt.setOnTouchListener(this);
        cityedt.setOnClickListener(this);
        stateedt.setOnTouchListener(this);
        stateedt.setOnClickListener(this);
        zipedt.setOnTouchListener(this);
        zipedt.setOnClickListener(this);
        mnoedt.setOnTouchListener(this);
        mnoedt.setOnClickListener(this);
        gstnoedt.setOnTouchListener(this);
        gstnoedt.setOnClickListener(this);
        pannoedt.setOnTouchListener(this);
        pannoedt.setOnClickListener(this);
        banknameedt.setOnTouchListener(this);
        banknameedt.setOnClickListener(this);
        branchnameedt.setOnTouchListener(this);
        branchnameedt.setOnClickListener(this);
        acnoedt.setOnTouchListener(this);
        acnoedt.setOnClickListener(this);
        ifscedt.setOnTouchListener(this);
        ifscedt.setOnClickListener(this);

        // storedetail runs first, so Constant keeps the typed values even when addataindatabase
        // rejects the input.
        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storedetail();
                addataindatabase(view);
            }
        });

        // Back leaves without writing to the database.
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Skip behaves exactly like back.
        tvskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void addataindatabase(View v) {
        // The trimmed values serve only the empty checks; the values stored below are the
        // untrimmed field text.
        String style = bussedt.getText().toString().trim();
        String totalnumofitem = add1edt.getText().toString().trim();
        String discount1 = zipedt.getText().toString().trim();

        if (v == null || style.equals("")) {
            Uttils.showToast(this, "Please enter business name");
        } else if (discount1 == null || discount1.equals("")) {
            Uttils.showToast(this, "Please enter zip code");
        } else if (totalnumofitem == null || totalnumofitem.equals("")) {
            Uttils.showToast(this, "Please add address first");
        } else {
            ContentValues values = new ContentValues();
            // CId and cnumber are fixed values, so every save targets the same single row.
            values.put("CId", "1");
            values.put("cnumber", "first");
            values.put("cobusinessname", bussedt.getText().toString());
            values.put("coaddress1", add1edt.getText().toString());
            values.put("coaddress2", add2edt.getText().toString());
            values.put("cocity", cityedt.getText().toString());
            values.put("costate", stateedt.getText().toString());
            values.put("cozipcode", zipedt.getText().toString());
            values.put("cogstno", gstnoedt.getText().toString());
            values.put("comobileno", mnoedt.getText().toString());
            values.put("copanno", pannoedt.getText().toString());
            values.put("cobankname", banknameedt.getText().toString());
            values.put("cobankbraname", branchnameedt.getText().toString());
            values.put("coacnumber", acnoedt.getText().toString());
            values.put("cobankifsc", ifscedt.getText().toString());
            // Update the single company row, or insert it if it does not exist yet
            long numn = database.update("companydata", values, "cnumber=?", new String[]{"first"});
            // update returns the count of changed rows; zero means no row with cnumber 'first'
            // exists yet.
            if (numn > 0) {
                Uttils.showToast(this, "Update successfully");
                finish();
            } else {
                // insert returns the new row id, or -1 on error; a positive id closes the screen
                // with no toast, unlike the update path.
                long num = database.insert("companydata", null, values);
                if (num > 0) {
                    finish();
                } else {
                    Uttils.showToast(this, "Failed");
                }
            }
        }
    }

    /**
     * Loads the company row and copies result columns 2 to 14 into the edit fields by position.
     * The table's column order therefore decides where text lands: 2 name, 3 and 4 address lines,
     * 5 city, 6 state, 7 zip, 8 GST, 9 mobile, 10 PAN, 11 to 14 bank name, branch, account and
     * IFSC.
     */
    private void getcompanyData() {
        String Query = "SELECT * FROM " +
                "companydata" + " WHERE cnumber = " + "'" + "first" + "'";
        Cursor cursor = database.rawQuery(Query, null);
        String id;
        String number;
        String business;
        String add1;
        String add2;
        String city;
        String state;
        String zip;
        String gstno;
        String mno;
        String pan;
        String bankname;
        String branchname;
        String accountno;
        String ifsc;
        // With no row, the fields keep the Constant values that findById set, and a toast asks for
        // details.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            cursor.moveToFirst();
            // Walks every matching row; if more than one exists, the last row's values end up in
            // the fields.
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                id = cursor.getString(0);
                number = cursor.getString(1);
                business = cursor.getString(2);
                add1 = cursor.getString(3);
                add2 = cursor.getString(4);
                city = cursor.getString(5);
                state = cursor.getString(6);
                zip = cursor.getString(7);
                gstno = cursor.getString(8);
                mno = cursor.getString(9);
                pan = cursor.getString(10);
                bankname = cursor.getString(11);
                branchname = cursor.getString(12);
                accountno = cursor.getString(13);
                ifsc = cursor.getString(14);

                bussedt.setText(business);
                add1edt.setText(add1);
                add2edt.setText(add2);
                cityedt.setText(city);
                stateedt.setText(state);
                zipedt.setText(zip);
                gstnoedt.setText(gstno);
                mnoedt.setText(mno);
                pannoedt.setText(pan);
                banknameedt.setText(bankname);
                branchnameedt.setText(branchname);
                acnoedt.setText(accountno);
                ifscedt.setText(ifsc);
            }
        } else {
            Toast.makeText(Activity_Bussiness_Info.this, "Please Enter Details", Toast.LENGTH_SHORT).show();
            Timber.tag("Database").e("NoData");
        }
        // Closed on both branches, so the cursor is released whether or not a row was found.
        cursor.close();
    }

    /**
     * First resets all thirteen labels to white text on the primary colour, then paints only the
     * given label with an accent background and primary text. Exactly one label stays highlighted;
     * without the reset, the previously chosen label would stay accent too.
     */
    private void selectededtchangecolor(TextView tview) {
        busstext.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        busstext.setTextColor(getResources().getColor(R.color.white));
        add1text.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        add1text.setTextColor(getResources().getColor(R.color.white));
        add2text.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        add2text.setTextColor(getResources().getColor(R.color.white));
        citytext.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        citytext.setTextColor(getResources().getColor(R.color.white));
        statetext.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        statetext.setTextColor(getResources().getColor(R.color.white));
        ziptext.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ziptext.setTextColor(getResources().getColor(R.color.white));
        mnotext.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mnotext.setTextColor(getResources().getColor(R.color.white));
        gstnotext.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        gstnotext.setTextColor(getResources().getColor(R.color.white));
        pannotext.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        pannotext.setTextColor(getResources().getColor(R.color.white));
        banknametext.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        banknametext.setTextColor(getResources().getColor(R.color.white));
        branchnametext.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        branchnametext.setTextColor(getResources().getColor(R.color.white));
        acnotext.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        acnotext.setTextColor(getResources().getColor(R.color.white));
        ifsctext.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ifsctext.setTextColor(getResources().getColor(R.color.white));
        tview.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tview.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Default back handling; no draft is saved here, so Constant holds only what an earlier
     * storedetail captured.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Closes the database before its helper. The screen finishes itself after every crop, so each
     * instance releases its own connection here.
     */
    @Override
    protected void onDestroy() {
        database.close();
        helper.close();
        super.onDestroy();
    }

    /**
     * Copies all thirteen fields into static fields of Constant. findById reads them back on the
     * next onCreate, which carries typed text across the picker, crop and restart.
     */
    public void storedetail() {
        Constant.bussedt = bussedt.getText().toString();
        Constant.add1edt = add1edt.getText().toString();
        Constant.add2edt = add2edt.getText().toString();
        Constant.cityedt = cityedt.getText().toString();
        Constant.stateedt = stateedt.getText().toString();
        Constant.zipedt = zipedt.getText().toString();
        Constant.mnoedt = mnoedt.getText().toString();
        Constant.gstnoedt = gstnoedt.getText().toString();
        Constant.pannoedt = pannoedt.getText().toString();
        Constant.banknameedt = banknameedt.getText().toString();
        Constant.branchnameedt = branchnameedt.getText().toString();
        Constant.acnoedt = acnoedt.getText().toString();
        Constant.ifscedt = ifscedt.getText().toString();
    }

    /**
     * Edit field ids highlight their label. Image ids save the draft first, because the image flow
     * ends with this screen restarting, and then open that image's options dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acnoedt:
                selectededtchangecolor(acnotext);
                break;
            case R.id.add1edt:
                selectededtchangecolor(add1text);
                break;
            case R.id.add2edt:
                selectededtchangecolor(add2text);
                break;
            case R.id.banknameedt:
                selectededtchangecolor(banknametext);
                break;
            case R.id.branchnameedt:
                selectededtchangecolor(branchnametext);
                break;
            case R.id.bussedt:
                selectededtchangecolor(busstext);
                break;
            case R.id.cityedt:
                selectededtchangecolor(citytext);
                break;
            case R.id.gstnoedt:
                selectededtchangecolor(gstnotext);
                break;
            case R.id.ifscedt:
                selectededtchangecolor(ifsctext);
                break;
            case R.id.logoimage:
                storedetail();
                openImagesDocument();
                break;
            case R.id.mnoedt:
                selectededtchangecolor(mnotext);
                break;
            case R.id.pannoedt:
                selectededtchangecolor(pannotext);
                break;
            case R.id.qrcodeiv:
                storedetail();
                openqrcodeDocument();
                break;
            case R.id.signiv:
                storedetail();
                opensignDocument();
                break;
            case R.id.stateedt:
                selectededtchangecolor(statetext);
                break;
            case R.id.zipedt:
                selectededtchangecolor(ziptext);
                break;
        }
    }

    /**
     * Offers gallery pick, delete or cancel for the logo. The tapped option is matched by its
     * text, so renaming an option needs the matching equals check changed too. A gallery pick uses
     * request code 111, which onActivityResult maps to the logo file.
     */
    private void openImagesDocument() {
        final CharSequence[] options = {"Choose from Gallery", "Delete Logo", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Bussiness_Info.this);
        builder.setTitle("Select Logo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 111);
                } else if (options[item].equals("Delete Logo")) {
                    if (!getImageFile().exists()) {
                        Toast.makeText(Activity_Bussiness_Info.this, "No logo selected", Toast.LENGTH_SHORT).show();
                    } else {
                        // A second dialog confirms the delete, and it only opens when a logo file
                        // exists.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Bussiness_Info.this);
                        builder.setMessage("Do you want to delete ?");
                        builder.setTitle("Alert !");
                        // Not cancelable, so only Yes or No closes the confirmation.
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", (di, i) -> {
                            // Removes the cached logo file; later loads find nothing and keep the
                            // view empty.
                            getImageFile().delete();
                            logoimage.setImageResource(R.drawable.compny_logo);
                            Toast.makeText(Activity_Bussiness_Info.this, "Logo removed successfully ", Toast.LENGTH_SHORT).show();
                            di.cancel();
                        });
                        builder.setNegativeButton("No", (di, i) -> {
                            di.cancel();
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }

        });
        builder.show();
    }

    /**
     * Same flow as the logo dialog for the signature, with request code 222 and the add_signature
     * placeholder after a delete.
     */
    private void opensignDocument() {
        final CharSequence[] options = {"Choose from Gallery", "Delete Sign", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Select Sign!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 222);
                } else if (options[item].equals("Delete Sign")) {
                    // With no signature file there is nothing to delete, so only a toast appears.
                    if (!getImagesign().exists()) {
                        Toast.makeText(Activity_Bussiness_Info.this, "Sign Not Set", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Bussiness_Info.this);
                        builder.setMessage("Do you want to delete ?");
                        builder.setTitle("Alert !");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", (di, i) -> {
                            getImagesign().delete();
                            signiv.setImageResource(R.drawable.add_signature);
                            Toast.makeText(Activity_Bussiness_Info.this, "Signature Removed", Toast.LENGTH_SHORT).show();
                            di.cancel();
                        });
                        builder.setNegativeButton("No", (di, i) -> {
                            di.cancel();
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }

        });
        builder.show();
    }
    /**
     * Same flow for the payment QR, with request code 333 and the payment_qr placeholder after a
     * delete.
     */
    private void openqrcodeDocument() {
        final CharSequence[] options = {"Choose from Gallery", "Delete QR Code", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Select Payment QR!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 333);
                } else if (options[item].equals("Delete QR Code")) {
                    if (!getImageqr().exists()) {
                        Toast.makeText(Activity_Bussiness_Info.this, "Payment QR Not Set", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Bussiness_Info.this);
                        builder.setMessage("Do you want to delete ?");
                        builder.setTitle("Alert !");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", (di, i) -> {
                            getImageqr().delete();
                            qrcodeiv.setImageResource(R.drawable.payment_qr);
                            Toast.makeText(Activity_Bussiness_Info.this, "QR Successfully Deleted", Toast.LENGTH_SHORT).show();
                            di.cancel();
                        });
                        builder.setNegativeButton("No", (di, i) -> {
                            di.cancel();
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }

        });
        builder.show();
    }

    /**
     * Works in two stages. A gallery result (111, 222 or 333) records the target in id and starts
     * UCrop, with the picked image as source and that image's fixed cache file as destination. The
     * crop result then comes back under UCrop.REQUEST_CROP. Any result other than RESULT_OK is
     * ignored, so a cancelled pick or crop leaves the files unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Cropped image is back; the id tells which picker started the crop
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            // UCrop hands back the destination URI given to UCrop.of, that is, one of the cache
            // files.
            final Uri resultUri = UCrop.getOutput(imageReturnedIntent);
            // Asks the media scanner to index the cropped file.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
            sendBroadcast(mediaScanIntent);
            // Starts a fresh copy of this screen and finishes this one. The new onCreate reloads
            // all three images from their files, and the fields from Constant or the stored row.
            // The setImageURI calls below only affect the instance that is closing.
            startActivity(getIntent());
            if (id.equals("logo")){
                logoimage.setImageURI(resultUri);
            }else if (id.equals("sign")){
                signiv.setImageURI(resultUri);
            }else if (id.equals("QR")){
                qrcodeiv.setImageURI(resultUri);
            }else{
                logoimage.setImageURI(resultUri);
            }
            finish();
        } else if (requestCode == 111 && resultCode == RESULT_OK) {
            // A null intent gives no source image, so no crop starts and id keeps its old value.
            if (imageReturnedIntent != null) {
                id = "logo";
                Uri sourceUri = imageReturnedIntent.getData();
                // The crop writes straight over the logo file, so a successful crop replaces any
                // earlier logo.
                Uri destinationUri = Uri.fromFile(getImageFile());
                openCropActivity(sourceUri, destinationUri);
            }
        } else if (requestCode == 222 && resultCode == RESULT_OK) {
            if (imageReturnedIntent != null) {
                id = "sign";
                Uri sourceUri = imageReturnedIntent.getData();
                Uri destinationUri = Uri.fromFile(getImagesign());
                openCropActivity(sourceUri, destinationUri);
            }
        }else if (requestCode == 333 && resultCode == RESULT_OK) {
            if (imageReturnedIntent != null) {
                id = "QR";
                Uri sourceUri = imageReturnedIntent.getData();
                Uri destinationUri = Uri.fromFile(getImageqr());
                openCropActivity(sourceUri, destinationUri);
            }
        }
    }

    /**
     * UCrop returns to this activity's onActivityResult with UCrop.REQUEST_CROP, which the first
     * branch there handles.
     */
    private void openCropActivity(Uri sourceUri, Uri destinationUri) {
        UCrop.of(sourceUri, destinationUri)
                .start(Activity_Bussiness_Info.this);
    }

    /**
     * Builds the path of the logo file in the myinvoice folder under the app cache directory,
     * creating the folder if it is missing. The file itself is not created, which is why callers
     * test exists(). If the folder cannot be made, the method only logs and still returns the
     * path.
     */
    private File getImageFile() {
        File imageFile = null;
        File path2 = this.getCacheDir();
        File folder2 = new File(path2, "/myinvoice/");
        if (!folder2.exists()) {
            boolean success = folder2.mkdir();

            if (!success) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                folder2.mkdirs();
            }
        }
        String newName = "mylogo.png";
        imageFile = new File(folder2 + "/" + newName);
        return imageFile;
    }

    /**
     * Same path logic as getImageFile, for the signature file in the same folder.
     */
    private File getImagesign() {
        File imgFile = null;
        File path2 = this.getCacheDir();
        File folder2 = new File(path2, "/myinvoice/");
        if (!folder2.exists()) {
            boolean success = folder2.mkdir();
            if (!success) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {

                folder2.mkdirs();
            }
        }
        String newName = "mysign.png";

        imgFile = new File(folder2 + "/" + newName);
        return imgFile;
    }
    /**
     * Same path logic as getImageFile, for the payment QR file in the same folder.
     */
    private File getImageqr() {
        File imgFile = null;
        File path2 = this.getCacheDir();
        File folder2 = new File(path2, "/myinvoice/");
        if (!folder2.exists()) {
            boolean success = folder2.mkdir();
            if (!success) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {

                folder2.mkdirs();
            }
        }
        String newName = "paymentqr.png";

        imgFile = new File(folder2 + "/" + newName);
        return imgFile;
    }

    /**
     * Gives the same label highlighting as onClick for the edit fields. Returning false leaves the
     * event unconsumed, so the field still takes focus and its click listener can still fire.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.acnoedt:
                selectededtchangecolor(acnotext);
                break;
            case R.id.add1edt:
                selectededtchangecolor(add1text);
                break;
            case R.id.add2edt:
                selectededtchangecolor(add2text);
                break;
            case R.id.banknameedt:
                selectededtchangecolor(banknametext);
                break;
            case R.id.branchnameedt:
                selectededtchangecolor(branchnametext);
                break;
            case R.id.bussedt:
                selectededtchangecolor(busstext);
                break;
            case R.id.cityedt:
                selectededtchangecolor(citytext);
                break;
            case R.id.gstnoedt:
                selectededtchangecolor(gstnotext);
                break;
            case R.id.ifscedt:
                selectededtchangecolor(ifsctext);
                break;
            case R.id.mnoedt:
                selectededtchangecolor(mnotext);
                break;
            case R.id.pannoedt:
                selectededtchangecolor(pannotext);
                break;
            case R.id.stateedt:
                selectededtchangecolor(statetext);
                break;
            case R.id.zipedt:
                selectededtchangecolor(ziptext);
                break;
        }
        return false;
    }
}
