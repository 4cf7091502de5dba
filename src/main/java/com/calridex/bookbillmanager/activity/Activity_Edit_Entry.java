/*
 * Loads one dailydata row, chosen by the "Id" extra, into an entry form, lets the user change it,
 * and writes it back with an update on the same Id. onCreate binds views in findById and fills
 * them through getBundleData, getData and setData. Only then does setAction attach the listeners,
 * so the prefilled text fires no watcher. Product stock in productdata is kept in step in two
 * halves: loading adds the entry's quantity back to prototalqty and keeps it in myqty, and leaving
 * takes a quantity out again, either the form quantity (save or sendwapp) or myqty (back), as
 * clicktype selects. Tag panels and bottom dialogs pick or add categories and accounts, popups
 * search products and customers while typing, and activity results fill the picture and the phone
 * number, all through one SQLiteDatabase opened in onCreate and closed in onDestroy.
 */
package com.calridex.bookbillmanager.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.FileProvider;

import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.ItemAccounts;
import com.calridex.bookbillmanager.Model.ItemCategory;
import com.calridex.bookbillmanager.Productadd.AdapterProductPopList;
import com.calridex.bookbillmanager.Productadd.ItemProductSearch;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Separatebill.SeparateEntryBill;
import com.calridex.bookbillmanager.Separatebill5.SeparateEntryBill5;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.bill2.SeparateEntryBill2;
import com.calridex.bookbillmanager.bill3.SeparateEntryBill3;
import com.calridex.bookbillmanager.bill4.SeparateEntryBill4;
import com.calridex.bookbillmanager.bill6.SeparateEntryBill6;
import com.calridex.bookbillmanager.bill7.SeparateEntryBill7;
import com.calridex.bookbillmanager.customerdetails.AdapterCustomerPopList;
import com.calridex.bookbillmanager.customerdetails.ItemCustomerSearch;
import com.calridex.bookbillmanager.database.Database;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.gujun.android.taggroup.TagGroup;

import timber.log.Timber;

public class Activity_Edit_Entry extends AppCompatActivity {

    /**
     * Tab rows for the three entry types, the back and save buttons, and llAddMore, which findById
     * hides because this screen edits one existing entry.
     */
    LinearLayout llIncome,llExpense,llTransfer,llBack,llSave,llAddMore;
    /**
     * Underlines under the three tabs. Each branch of setData and each tab click handler makes
     * exactly one of them VISIBLE and the other two INVISIBLE.
     */
    View vIncome,vExpense,vTransfer;
    ImageView iv_ImagePreview;
    RelativeLayout rlDate,rlTime,rlCategory;
    TextView txtDate,txtTime,txtLabelnumber,txtLabelname,reminderdatetxt,remindtimetext,clintcity,lproductdiscounttxt;
    TextView clintstate,clintgstnumber,lproductname,productcodetext,lqtytext,lproductratetxt,lproductgsttxt;
    TextView txtLabelCategory,txtLabelAccount,txtLabelAmount,txtLabelDescription,txtLabelInvoice,txt_IncomeLabel,txt_ExpensesLabel,txt_TransferLabel;
    EditText edtAmount,edtCategory,edtAccount,edtMemo,edt_address,edtcustname,edt_number,reminddateedt,remindtimeedt,clintcityedt,clintstateedt,clintgstedt,productnameeedt;
    EditText productcodeedt,qtyedt,productrateeedt,productgstedt,productdiscounteedt;
    /**
     * Rows that hold the product fields. setData shows them for income and expense and sets them
     * to GONE for any other type.
     */
    LinearLayout pname,pcode,pquantity,pgst;

    ImageView ivnumber;
    /**
     * Opened writable in onCreate and used by every query, insert and update in this class.
     * onDestroy closes it, so no database call may run after that.
     */
    Database helper;
    SQLiteDatabase database;
    /**
     * Picture bytes taken from the loaded row by setData for the preview. The save handlers write
     * Byte_Image, not this field.
     */
    byte[] image;
    /**
     * Bytes of a picture chosen in this session through onActivityResult. It stays null otherwise,
     * and then the update leaves the row's mMemoImage column as it was, because ContentValues
     * carries only the columns put into it.
     */
    byte[] Byte_Image;
    LinearLayout sendwapp;

    /**
     * Entry type. It starts as expense and is replaced by the loaded row's type in setData and by
     * the tab clicks. It is saved as mType, filters categories in addCategoryData, tags new
     * categories in addCateroty, and decides whether edtCategory opens categories or the transfer
     * source accounts.
     */
    String str_AccountType = Constant.str_TYPE_EXPENSES;
    /**
     * Day, month and year parts written as mDate, mMonth and mYear. Both save handlers recompute
     * them from txtDate just before writing, so earlier values matter only in between.
     */
    String str_Date,str_Month,str_Year,str_ImagePath = "",str_Id;
    String reminderstr_Date,reminderstr_Month,reminderstr_Year,selectedname;
    /**
     * Set to "save", "wapp" or "back" right before getnewproductData runs. setnewproductData reads
     * it to choose between subtracting the form quantity and subtracting myqty.
     */
    String clicktype;
    /**
     * Product name as loaded, before any edit. onBackPressed uses it, so the stock credited on
     * load is taken out of that same product even when the name field has changed since.
     */
    String oldproductname;
    LinearLayout ll_AddAccount;

    /**
     * Category names shown as tags, in the same order as the id and name pairs in list_Categorys.
     * addCategoryData rebuilds both, and the GridView click in showAddAccountDialoug indexes
     * list_Category by position.
     */
    ArrayList<String> list_Category;
    ArrayList<ItemCategory> list_Categorys;

    /**
     * Account names and their id and name pairs. getAccountData and getAccountDataFrom both
     * rebuild these two lists, so the loader that ran last decides their contents.
     */
    ArrayList<String> list_Account;
    ArrayList<ItemAccounts> list_Accounts;

    /**
     * Hour and minute read at click time. They serve only as the starting values of the two time
     * pickers.
     */
    int mHour,mMinute;
    /**
     * Quantity added back to stock when the entry loaded, which onBackPressed subtracts again. It
     * stays ZERO when the load does not reach setoldproductData.
     */
    BigDecimal myqty = BigDecimal.ZERO;
    /**
     * Shared by the entry date picker and the reminder date picker. setAction creates it at the
     * current time, not at the loaded entry's date, so both pickers open on today until a date is
     * chosen in either one.
     */
    Calendar myCalendar;
    /**
     * animBounce plays when a tag panel opens and animSlideUp when one closes.
     */
    Animation animBounce, animSlideUp;
    /**
     * mTagGroup_Category lists the categories of the current type, mTagGroup_Account lists
     * accounts, and tag_group_TypeTransfer lists accounts to use as the transfer source in
     * edtCategory. The visibility of the matching scroll view below tells the click handlers
     * whether each panel is open.
     */
    TagGroup mTagGroup_Category,mTagGroup_Account,tag_group_TypeTransfer;
    ScrollView scrollView_TagCategory,scrollView_TagAccountType,scrollviewTagTypeTransfer;
    /**
     * A new Dialog is built each time one is shown. dialogAddAccount appears when a list is empty,
     * and dialogUpdateCategory asks for a new category or account name.
     */
    Dialog dialogAddAccount, dialogUpdateCategory;
    LinearLayout llAddCategory, rlAccount;

    /**
     * Popups under the product name and customer name fields. findById creates them, so setAction,
     * which attaches their item listeners, must run after it.
     */
    private ListPopupWindow mListPopupWindow,mListPopupWindowcustomer;
    /**
     * Results of the latest product search, indexed by popup position in the item click handler.
     * Each keystroke replaces the whole list, as it does list_Searchcustomer below.
     */
    ArrayList<ItemProductSearch> list_Search;
    ArrayList<ItemCustomerSearch> list_Searchcustomer;

    /**
     * The order of the calls matters. findById and the four p* rows must be bound before
     * getBundleData, because setData writes into those views and toggles the rows. getBundleData
     * runs before setAction, so the prefilled names reach no TextWatcher and open no search popup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_entry);
        Uttils.changeStatusbar(Activity_Edit_Entry.this);
        animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        helper = new Database(this);
        database = helper.getWritableDatabase();
        findById();
        pname = findViewById(R.id.pname);
        pcode = findViewById(R.id.pcode);
        pquantity = findViewById(R.id.pquantity);
        pgst = findViewById(R.id.pgst);
        getBundleData();
        // Attaches every listener and also creates myCalendar, so the date pickers depend on this
        // call having run.
        setAction();
    }

    /**
     * Returns true when PackageManager can resolve the package name. An unknown name raises
     * NameNotFoundException, which gives false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Does the same lookup as isAppInstalled and returns the flag. The sendwapp handler calls it
     * to decide between opening a bill screen and showing a notice.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Reads the "Id" extra into str_Id, which both update calls later use as their WHERE argument,
     * and loads that row. With no extras nothing is loaded. The listed errors are only printed, so
     * the form keeps whatever setData had written before the failure.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                str_Id = bundle.getString("Id");
                Timber.tag("Id").e(str_Id);

                getData(str_Id);
            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | java.lang.NullPointerException | StackOverflowError | java.lang.IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The query binds the Id as an argument, so the value needs no escaping. Columns are read by
     * position, which ties this method to the column order of dailydata; columns 13 and 26 to 28
     * are not read here. A failing query or read is logged, and the form stays as it is.
     */
    private void getData(String id) {
        String selectQuery = "SELECT * FROM dailydata WHERE Id = ?";
        Cursor cursor;
        try {
            cursor = database.rawQuery(selectQuery, new String[]{id});
        } catch (Throwable e) {
            e.printStackTrace();
            Timber.tag("Error").e(e);
            return;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                // Each matching row overwrites the form and calls getoldproductData, so the Id is
                // expected to match one row; a second match would credit stock a second time.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    String Id = cursor.getString(0);
                    String mType = cursor.getString(1);
                    String mRealDate = cursor.getString(2);
                    String mRealMonth = cursor.getString(3);
                    String mRealYear = cursor.getString(4);
                    String mTime = cursor.getString(5);
                    String mAccount = cursor.getString(6);
                    String mCategory = cursor.getString(7);
                    String mAmount = cursor.getString(8);
                    String mClintName = cursor.getString(9);
                    String mMemo = cursor.getString(10);
                    String mImage = cursor.getString(11);
                    byte[] mMemoImage = cursor.getBlob(12);

                    String mAddress = cursor.getString(14);
                    String mNumber = cursor.getString(15);
                    String mCity = cursor.getString(16);
                    String mState = cursor.getString(17);
                    String mgstno = cursor.getString(18);
                    String mreminderdate = cursor.getString(19);
                    String mremindertime = cursor.getString(20);
                    String iproductname = cursor.getString(21);
                    String iproductcode = cursor.getString(22);
                    String iproductqty = cursor.getString(23);
                    String iproductrate = cursor.getString(24);
                    String iproductgst = cursor.getString(25);

                    String mdiscount = cursor.getString(29);
                    Timber.tag("Database").e(mRealDate + mRealMonth + " " + mCategory + " " + mType);

                    // setData must run before getoldproductData, because that method reads the
                    // quantity from qtyedt and setData is what fills it.
                    setData(Id, mType, mRealDate, mRealMonth, mRealYear, mTime, mAccount, mCategory, mAmount, mClintName, mMemo, mImage, mMemoImage, mAddress, mNumber, mCity, mState, mgstno, mreminderdate, mremindertime, iproductname, iproductcode, iproductqty, iproductrate, iproductgst, mdiscount);

                    oldproductname = iproductname;
                    // Adds this entry's quantity back to the product's stock while the entry is
                    // open; leaving the screen takes a quantity out again. Example: stock 20 with
                    // an entry quantity of 3 becomes 23 here, and myqty becomes 3.
                    getoldproductData(iproductname);
                }
                cursor.close();
            } else {

                Timber.tag("Database").e("NoData");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Timber.tag("Error").e(e);
        }

    }

    /**
     * Fills the form from one row. The type selects one of three tab looks. Any type other than
     * income or expense is shown as a transfer, which relabels the two pickers From and To and
     * hides the product rows.
     */
    private void setData(String Id, String type, String RealDate, String RealMonth, String RealYear, String Time, String Account, String Category, String Amount, String clientname, String Memo, String Image,
                         byte[] mMemoImage, String address, String number, String city, String state, String gst, String reminderdate, String remidertime, String productname, String productcode, String productqty, String productrate, String productgst, String djscounnumberedt) {

        if (type.equals(Constant.str_TYPE_INCOME)) {
            try {
                llExpense.setBackground(getDrawable(R.drawable.roundcorner_tab));
                llTransfer.setBackground(getDrawable(R.drawable.roundcorner_tab));
                llIncome.setBackground(getDrawable(R.drawable.roundcorner_tab_select));
                txt_IncomeLabel.setTextColor(getColor(R.color.colorPrimary));
                txt_ExpensesLabel.setTextColor(getColor(R.color.white));
                txt_TransferLabel.setTextColor(getColor(R.color.white));
                vIncome.setVisibility(View.VISIBLE);
                vExpense.setVisibility(View.INVISIBLE);
                vTransfer.setVisibility(View.INVISIBLE);
                str_AccountType = Constant.str_TYPE_INCOME;
                txtLabelCategory.setText("Category");
                txtLabelAccount.setText("Account");
                pname.setVisibility(View.VISIBLE);
                pcode.setVisibility(View.VISIBLE);
                pgst.setVisibility(View.VISIBLE);
                pquantity.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals(Constant.str_TYPE_EXPENSES)) {
            try {
                llExpense.setBackground(getDrawable(R.drawable.roundcorner_tab_select));
                llTransfer.setBackground(getDrawable(R.drawable.roundcorner_tab));
                llIncome.setBackground(getDrawable(R.drawable.roundcorner_tab));
                txt_IncomeLabel.setTextColor(getColor(R.color.white));
                txt_ExpensesLabel.setTextColor(getColor(R.color.colorPrimary));
                txt_TransferLabel.setTextColor(getColor(R.color.white));
                vIncome.setVisibility(View.INVISIBLE);
                vExpense.setVisibility(View.VISIBLE);
                vTransfer.setVisibility(View.INVISIBLE);
                str_AccountType = Constant.str_TYPE_EXPENSES;
                txtLabelCategory.setText("Category");
                txtLabelAccount.setText("Account");
                pname.setVisibility(View.VISIBLE);
                pcode.setVisibility(View.VISIBLE);
                pgst.setVisibility(View.VISIBLE);
                pquantity.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                llExpense.setBackground(getDrawable(R.drawable.roundcorner_tab));
                llTransfer.setBackground(getDrawable(R.drawable.roundcorner_tab_select));
                llIncome.setBackground(getDrawable(R.drawable.roundcorner_tab));
                txt_IncomeLabel.setTextColor(getColor(R.color.white));
                txt_ExpensesLabel.setTextColor(getColor(R.color.white));
                txt_TransferLabel.setTextColor(getColor(R.color.colorPrimary));
                vIncome.setVisibility(View.INVISIBLE);
                vExpense.setVisibility(View.INVISIBLE);
                vTransfer.setVisibility(View.VISIBLE);
                str_AccountType = Constant.str_TYPE_TRANSFER;
                txtLabelCategory.setText("From");
                txtLabelAccount.setText("To");
                pname.setVisibility(View.GONE);
                pcode.setVisibility(View.GONE);
                pgst.setVisibility(View.GONE);
                pquantity.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // These setText calls run before setAction adds the watchers, so filling the product and
        // customer names here starts no search.
        edtAccount.setText(Account);
        edtCategory.setText(Category);
        edt_address.setText(address);
        edt_number.setText(number);
        reminddateedt.setText(reminderdate);
        remindtimeedt.setText(remidertime);
        edtAmount.setText(Amount);
        edtMemo.setText(Memo);
        edtcustname.setText(clientname);
        productnameeedt.setText(productname);
        productcodeedt.setText(productcode);
        qtyedt.setText(productqty);
        productrateeedt.setText(productrate);
        productgstedt.setText(productgst);
        clintcityedt.setText(city);
        productdiscounteedt.setText(djscounnumberedt);
        clintstateedt.setText(state);
        clintgstedt.setText(gst);

        // A stored picture goes to the preview and into image. Byte_Image stays null, so saving
        // without a new picture leaves the stored one in place.
        if (mMemoImage != null) {
            try {
                image = mMemoImage;
                iv_ImagePreview.setVisibility(View.VISIBLE);
                iv_ImagePreview.setImageBitmap(Uttils.getImage(mMemoImage));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Rebuilds the day-month-year text from the three stored parts, the dd-MMM-yyyy shape that
        // the save handlers write. It splits that text into str_Date, str_Month and str_Year, then
        // shows it as dd/MM/yyyy (EEE), the shape that updateLabel and the save handlers parse
        // back.
        txtDate.setText(RealDate + "-" + RealMonth + "-" + RealYear);
        txtTime.setText(Time);

        String[] separated = txtDate.getText().toString().split("-");
        str_Date = separated[0];
        str_Month = separated[1];
        str_Year = separated[2];

        String convertedDate = Uttils.convertDateTime("dd-MMM-yyyy", "dd/MM/yyyy (EEE)", txtDate.getText().toString());
        txtDate.setText(convertedDate);

        Timber.tag("ConvertedDate").e(convertedDate);
    }

    /**
     * Wires every listener. Each field gets both a click and a touch listener that call
     * selectededtchangecolor. The touch listeners return false, so the event still reaches the
     * EditText for focus, cursor placement and its click listener.
     */
    private void setAction() {
        // Opens the contact picker limited to phone entries. The result returns under request code
        // 1001 in onActivityResult, which fills the number and the customer name.
        ivnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_PICK);
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(i, 1001);
            }
        });
        // Goes through onBackPressed, so the back button on screen also runs the stock restore
        // before finishing.
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        edtcustname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectededtchangecolor(txtLabelDescription);
            }
        });
        edtcustname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelDescription);
                return false;
            }
        });
        // beforeTextChanged closes the previous popup. onTextChanged anchors it under the field
        // and searches, and the popup opens again only when searchclient finds matching rows,
        // since only that case calls show().
        edtcustname.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mListPopupWindowcustomer.dismiss();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mListPopupWindowcustomer.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                mListPopupWindowcustomer.setAnchorView(edtcustname);
                mListPopupWindowcustomer.setHeight(ListPopupWindow.WRAP_CONTENT);
                searchclient(s.toString());
            }
        });
        productnameeedt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectededtchangecolor(lproductname);
            }
        });
        // Same pattern for products: the old popup closes, then search reopens it under the
        // product name field when productdata has matches.
        productnameeedt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mListPopupWindow.dismiss();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mListPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                mListPopupWindow.setAnchorView(productnameeedt);
                mListPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                search(s.toString());
            }
        });
        productnameeedt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                selectededtchangecolor(lproductname);
                return false;
            }
        });
        productcodeedt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectededtchangecolor(productcodetext);
            }
        });
        productcodeedt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                selectededtchangecolor(productcodetext);
                return false;
            }
        });
        qtyedt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectededtchangecolor(lqtytext);
            }
        });
        qtyedt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                selectededtchangecolor(lqtytext);
                return false;
            }
        });
        productrateeedt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectededtchangecolor(lproductratetxt);
            }
        });
        productrateeedt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                selectededtchangecolor(lproductratetxt);
                return false;
            }
        });
        productdiscounteedt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectededtchangecolor(lproductdiscounttxt);
            }
        });
        productdiscounteedt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                selectededtchangecolor(lproductdiscounttxt);
                return false;
            }
        });
        productgstedt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectededtchangecolor(lproductgsttxt);
            }
        });
        clintstateedt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectededtchangecolor(clintstate);
            }
        });
        clintstateedt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                selectededtchangecolor(clintstate);
                return false;
            }
        });
        clintcityedt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectededtchangecolor(clintcity);
            }
        });
        clintcityedt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                selectededtchangecolor(clintcity);
                return false;
            }
        });
        clintgstedt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectededtchangecolor(clintgstnumber);
            }
        });
        clintgstedt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                selectededtchangecolor(clintgstnumber);
                return false;
            }
        });
        productgstedt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                selectededtchangecolor(lproductgsttxt);
                return false;
            }
        });
        edtMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectededtchangecolor(txtLabelInvoice);
            }
        });
        edtMemo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelInvoice);
                return false;
            }
        });

        // Highlights the reminder date label and opens a picker at myCalendar's current date. A
        // chosen date is written into reminddateedt as dd/MM/yyyy (EEE). Because myCalendar is
        // shared, the entry date picker next opens at this date too.
        reminddateedt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectededtchangecolor(reminderdatetxt);
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        reminddateedt.setText(new SimpleDateFormat("dd/MM/yyyy (EEE)", Locale.US).format(myCalendar.getTime()));
                        String convertedDate = Uttils.convertDateTime("dd/MM/yyyy (EEE)", "dd-MMM-yyyy", txtDate.getText().toString());
                        Timber.tag("ConvertedDate").e(convertedDate);
                        String[] separated = convertedDate.split("-");
                        reminderstr_Date = separated[0];
                        reminderstr_Month = separated[1];
                        reminderstr_Year = separated[2];
                    }
                };

                int year = myCalendar.get(Calendar.YEAR);
                int month = myCalendar.get(Calendar.MONTH);
                int day = myCalendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(Activity_Edit_Entry.this, date, year, month,
                        day).show();
            }
        });

        // The picker starts at the time of the click, not at the stored reminder time, because
        // mHour and mMinute are read again on every click.
        remindtimeedt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectededtchangecolor(remindtimetext);
                Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);

                final TimePickerDialog tpd = new TimePickerDialog(Activity_Edit_Entry.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // false above selects the 12-hour dial. Hours arrive as 0–23: hours below
                        // 12 are marked AM, and those from 12 upward lose 12 and are marked PM;
                        // hour 0 of either half shows as 12.
                        if (hourOfDay < 12) {
                            try {
                                remindtimeedt.setText((hourOfDay == 0 ? 12 : hourOfDay) + ":" + String.format(Locale.US, "%02d", minute) + " AM");
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        hourOfDay = hourOfDay - 12;
                        remindtimeedt.setText((hourOfDay == 0 ? 12 : hourOfDay) + ":" + String.format(Locale.US, "%02d", minute) + " PM");
                    }
                }, mHour, mMinute, false);
                tpd.show();
            }
        });

        // For income and expense, this first closes the account panel if it is open, then toggles
        // the category panel: it loads the panel from the table when closed and slides it away
        // when open. For a transfer, edtCategory holds the source account, so the account list in
        // the transfer tag group is toggled instead.
        edtCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectededtchangecolor(txtLabelCategory);

                if (!str_AccountType.equals(Constant.str_TYPE_TRANSFER)) {
                    try {
                        if (scrollView_TagAccountType.getVisibility() == View.VISIBLE) {
                            scrollView_TagAccountType.startAnimation(animSlideUp);
                            scrollView_TagAccountType.setVisibility(View.GONE);
                            ll_AddAccount.setVisibility(View.GONE);
                            rlAccount.setVisibility(View.GONE);
                        }
                        if (scrollView_TagCategory.getVisibility() == View.GONE) {

                            // addCategoryData opens the panel itself, or opens the empty-list
                            // dialog when the current type has no categories.
                            addCategoryData();
                        } else {
                            scrollView_TagCategory.startAnimation(animSlideUp);
                            scrollView_TagCategory.setVisibility(View.GONE);
                            llAddCategory.setVisibility(View.GONE);
                            rlCategory.setVisibility(View.GONE);
                        }
                    } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Opening the transfer list also closes the regular account panel, so only one
                    // account list shows at a time.
                    if (scrollviewTagTypeTransfer.getVisibility() == View.GONE) {
                        try {
                            scrollView_TagAccountType.startAnimation(animSlideUp);
                            scrollView_TagAccountType.setVisibility(View.GONE);
                            ll_AddAccount.setVisibility(View.GONE);
                            rlAccount.setVisibility(View.GONE);
                            getAccountDataFrom();
                        } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            scrollviewTagTypeTransfer.startAnimation(animSlideUp);
                            scrollviewTagTypeTransfer.setVisibility(View.GONE);
                            scrollView_TagAccountType.startAnimation(animSlideUp);
                            scrollView_TagAccountType.setVisibility(View.GONE);
                            ll_AddAccount.setVisibility(View.GONE);
                            rlAccount.setVisibility(View.GONE);
                        } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // A tag reading + Add More opens the add dialog. Any other tag becomes the category and
        // closes the panel. When no account is chosen yet, the account label is highlighted and
        // the account panel opens next.
        mTagGroup_Category.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                if (tag.equals("+ Add More")) {
                    showAddCategoryDialoug("Category");
                } else {
                    edtCategory.setText(tag.trim());
                    scrollView_TagCategory.setVisibility(View.GONE);
                    scrollView_TagCategory.startAnimation(animSlideUp);
                    llAddCategory.setVisibility(View.GONE);
                    rlCategory.setVisibility(View.GONE);
                    if (edtAccount.getText().toString()== null || edtAccount.getText().toString().equals("")){
                        selectededtchangecolor(txtLabelAccount);
                        getAccountData();
                    }
                }
            }
        });

        // Sets the account and closes both account panels. When edtAmount is still empty, the
        // amount label is highlighted as the next step.
        mTagGroup_Account.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                if (tag.equals("+ Add More")) {
                    showAddCategoryDialoug("Account");
                } else {
                    edtAccount.setText(tag.trim());
                    scrollView_TagAccountType.setVisibility(View.GONE);
                    scrollView_TagAccountType.startAnimation(animSlideUp);
                    scrollviewTagTypeTransfer.setVisibility(View.GONE);
                    scrollviewTagTypeTransfer.startAnimation(animSlideUp);
                    ll_AddAccount.setVisibility(View.GONE);
                    rlAccount.setVisibility(View.GONE);
                    if (edtAmount.getText().toString()== null || edtAmount.getText().toString().equals("")){
                        selectededtchangecolor(txtLabelAmount);
                    }
                }
            }
        });
        // Puts the chosen source account into edtCategory. As with categories, the account list
        // opens when the destination account is still empty.
        tag_group_TypeTransfer.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                if (tag.equals("+ Add More")) {
                    showAddCategoryDialoug("Category");
                } else {

                    edtCategory.setText(tag.trim());
                    scrollviewTagTypeTransfer.setVisibility(View.GONE);
                    scrollviewTagTypeTransfer.startAnimation(animSlideUp);
                    ll_AddAccount.setVisibility(View.GONE);
                    rlAccount.setVisibility(View.GONE);
                    if (edtAccount.getText().toString()== null || edtAccount.getText().toString().equals("")){
                        selectededtchangecolor(txtLabelAccount);
                        getAccountData();
                    }
                }
            }
        });

        // Toggles the account panel. When it opens, the category add row and the transfer list are
        // hidden first. When it closes, both account lists slide away.
        edtAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectededtchangecolor(txtLabelAccount);
                if (scrollView_TagAccountType.getVisibility() == View.GONE) {
                    if (scrollView_TagCategory.getVisibility() == View.VISIBLE) {
                        llAddCategory.setVisibility(View.GONE);
                        rlCategory.setVisibility(View.GONE);
                    }if (scrollviewTagTypeTransfer.getVisibility() == View.VISIBLE){
                        scrollviewTagTypeTransfer.setVisibility(View.GONE);
                        ll_AddAccount.setVisibility(View.GONE);
                    }
                    getAccountData();
                } else {

                    scrollView_TagAccountType.startAnimation(animSlideUp);
                    scrollView_TagAccountType.setVisibility(View.GONE);
                    scrollviewTagTypeTransfer.startAnimation(animSlideUp);
                    scrollviewTagTypeTransfer.setVisibility(View.GONE);
                    ll_AddAccount.setVisibility(View.GONE);
                    rlAccount.setVisibility(View.GONE);
                }
            }
        });

        // Both add rows open the same name dialog, which treats "Category" as a category and any
        // other title as an account.
        llAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddCategoryDialoug("Category");
            }
        });

        ll_AddAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddCategoryDialoug("Account");
            }
        });

        // Switches to income. The category is cleared because categories are stored per type, and
        // open panels close so a list of the old type does not stay on screen.
        llIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llExpense.setBackground(getDrawable(R.drawable.roundcorner_tab));
                llTransfer.setBackground(getDrawable(R.drawable.roundcorner_tab));
                llIncome.setBackground(getDrawable(R.drawable.roundcorner_tab_select));
                txt_IncomeLabel.setTextColor(getColor(R.color.colorPrimary));
                txt_ExpensesLabel.setTextColor(getColor(R.color.white));
                txt_TransferLabel.setTextColor(getColor(R.color.white));
                str_AccountType = Constant.str_TYPE_INCOME;
                txtLabelCategory.setText("Category");
                txtLabelAccount.setText("Account");
                vIncome.setVisibility(View.VISIBLE);
                vExpense.setVisibility(View.INVISIBLE);
                vTransfer.setVisibility(View.INVISIBLE);

                edtCategory.setText("");
                closeAllDialogs();
            }
        });
        // Switches to expense, clearing the category and closing panels for the same reason as the
        // income tab.
        llExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llExpense.setBackground(getDrawable(R.drawable.roundcorner_tab_select));
                llTransfer.setBackground(getDrawable(R.drawable.roundcorner_tab));
                llIncome.setBackground(getDrawable(R.drawable.roundcorner_tab));
                txt_IncomeLabel.setTextColor(getColor(R.color.white));
                txt_ExpensesLabel.setTextColor(getColor(R.color.colorPrimary));
                txt_TransferLabel.setTextColor(getColor(R.color.white));
                str_AccountType = Constant.str_TYPE_EXPENSES;
                vIncome.setVisibility(View.INVISIBLE);
                vExpense.setVisibility(View.VISIBLE);
                vTransfer.setVisibility(View.INVISIBLE);
                txtLabelCategory.setText("Category");
                txtLabelAccount.setText("Account");
                edtCategory.setText("");
                closeAllDialogs();
            }
        });
        // Switches to transfer and relabels the pickers From and To. edtCategory is cleared
        // because it now holds a source account instead of a category.
        llTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llExpense.setBackground(getDrawable(R.drawable.roundcorner_tab));
                llTransfer.setBackground(getDrawable(R.drawable.roundcorner_tab_select));
                llIncome.setBackground(getDrawable(R.drawable.roundcorner_tab));

                txt_IncomeLabel.setTextColor(getColor(R.color.white));
                txt_ExpensesLabel.setTextColor(getColor(R.color.white));
                txt_TransferLabel.setTextColor(getColor(R.color.colorPrimary));

                str_AccountType = Constant.str_TYPE_TRANSFER;
                vIncome.setVisibility(View.INVISIBLE);
                vExpense.setVisibility(View.INVISIBLE);
                vTransfer.setVisibility(View.VISIBLE);

                edtCategory.setText("");
                txtLabelCategory.setText("From");
                txtLabelAccount.setText("To");
                closeAllDialogs();
            }
        });

        // Created here at the current time. The entry date picker and the reminder date picker
        // both read it and write it.
        myCalendar = Calendar.getInstance();
        // Stores the chosen date in myCalendar and lets updateLabel refresh txtDate and the three
        // date parts.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };

        // Opens the picker at myCalendar's date, which is today until a date has been chosen in
        // this session.
        rlDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = myCalendar.get(Calendar.YEAR);
                int month = myCalendar.get(Calendar.MONTH);
                int day = myCalendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(Activity_Edit_Entry.this, date, year, month,
                        day).show();
            }
        });

        // Same 12-hour conversion as the reminder time. Example: 13:05 shows as 1:05 PM, 0:30 as
        // 12:30 AM and 12:00 as 12:00 PM, and minutes always get two digits.
        rlTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);

                final TimePickerDialog tpd = new TimePickerDialog(Activity_Edit_Entry.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (hourOfDay < 12) {
                            txtTime.setText((hourOfDay == 0 ? 12 : hourOfDay) + ":" + String.format(Locale.US, "%02d", minute) + " AM");

                        } else {
                            hourOfDay = hourOfDay - 12;
                            txtTime.setText((hourOfDay == 0 ? 12 : hourOfDay) + ":" + String.format(Locale.US, "%02d", minute) + " PM");
                        }
                    }
                }, mHour, mMinute, false);
                tpd.show();
            }
        });

        // Touching the number field highlights txtLabelnumber, and touching the address field
        // below highlights txtLabelname.
        edt_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelnumber);
                return false;
            }
        });

        edt_address.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelname);
                return false;
            }
        });
        // Saves exactly as llSave does. Then, if the package checked by appInstalledOrNot is
        // present, it opens the bill screen chosen by the saved template and passes the entry Id,
        // and in either case it finishes.
        sendwapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs in order (category, account, then product rate) and stops at the
                // first empty one with its own toast. The rate is what the "Add Amount" toast
                // refers to.
                String category = edtCategory.getText().toString().trim();
                String Amount = productrateeedt.getText().toString().trim();
                String account = edtAccount.getText().toString().trim();

                if (view != null && !category.equals("")) {
                    if (account != null && !account.equals("")) {
                        if (Amount != null && !Amount.equals("")) {
                            // Recomputes the date parts from the displayed date, so the saved
                            // values follow the latest picker choice or the value set on load.
                            String convertedDate = Uttils.convertDateTime("dd/MM/yyyy (EEE)", "dd-MMM-yyyy", txtDate.getText().toString());
                            String[] separated = convertedDate.split("-");
                            str_Date = separated[0];
                            str_Month = separated[1];
                            str_Year = separated[2];
                            String convertedDate1 = Uttils.convertDateTime("dd/MM/yyyy (EEE)", "yyyyMMdd", txtDate.getText().toString());
                            reminddateedt.setText(convertedDate1);

                            // ContentValues holds only the columns put here. Any column not listed
                            // keeps its stored value, for example mMemoImage when no new picture
                            // exists.
                            ContentValues cv = new ContentValues();
                            cv.put("mType", str_AccountType);
                            cv.put("mDate", str_Date);
                            cv.put("mMonth", str_Month);
                            cv.put("mYear", str_Year);
                            cv.put("mTime", txtTime.getText().toString());
                            cv.put("mAccount", edtAccount.getText().toString());
                            cv.put("mCategory", edtCategory.getText().toString());
                            cv.put("mclientfullname", edtcustname.getText().toString());
                            cv.put("mMemo", edtMemo.getText().toString());
                            cv.put("mAddress", edt_address.getText().toString());
                            cv.put("mNumber", edt_number.getText().toString());
                            cv.put("mCity", clintcityedt.getText().toString());
                            cv.put("mState", clintstateedt.getText().toString());
                            cv.put("mGstno", clintgstedt.getText().toString());
                            cv.put("mRemindertime", remindtimeedt.getText().toString());
                            cv.put("mReminderdate", reminddateedt.getText().toString());
                            cv.put("iproductname", productnameeedt.getText().toString());
                            cv.put("iproductcode", productcodeedt.getText().toString());
                            cv.put("iproductrate", productrateeedt.getText().toString());
                            cv.put("iproductgst", productgstedt.getText().toString());
                            cv.put("mdiscount", productdiscounteedt.getText().toString());

                            // The stored amount is rebuilt from the product fields and does not
                            // come from edtAmount, which the screen hides. Rate, discount
                            // and GST are parsed as whole numbers, while quantity may be decimal.
                            // Worked example: rate 250, quantity 3, discount 10 and GST 18 give
                            // 750 gross, 75 discount, 675 after discount, 121 GST (12150 / 100,
                            // truncated) and 796 total.
                            int pproductrateeedt = Integer.parseInt(productrateeedt.getText().toString());
                            int pproductqtyedt, pproduuctdascount, gstamt;
                            // An empty or 0 quantity stores 0 and charges the rate once; rate 250
                            // with an empty quantity gives 250 gross. Other quantities are
                            // multiplied as float and truncated: rate 99 with quantity 1.5 gives
                            // 148, not 148.5.
                            if (qtyedt.getText().toString().equals("0") || qtyedt.getText().toString().equals("")) {
                                cv.put("iproductqty", String.valueOf(0));
                                pproductqtyedt = pproductrateeedt;
                            } else {
                                cv.put("iproductqty", qtyedt.getText().toString());
                                pproductqtyedt = (int) (Float.parseFloat(qtyedt.getText().toString()) * pproductrateeedt);
                            }
                            // An empty or 0 discount stores a zero discount and uses the gross as
                            // the after-discount amount. Otherwise the discount is truncated: 148
                            // at 10 percent gives 14 (1480 / 100), leaving 134.
                            if (productdiscounteedt.getText().toString().equals("0") || productdiscounteedt.getText().toString().equals("")) {
                                cv.put("mdiscountamount", String.valueOf(0));
                                cv.put("iproductamount", String.valueOf(pproductqtyedt));
                                cv.put("mafterdiscountamount", String.valueOf(pproductqtyedt));
                                pproduuctdascount = 0;
                            } else {
                                pproduuctdascount = pproductqtyedt * Integer.parseInt(productdiscounteedt.getText().toString()) / 100;
                                int daystamount = pproductqtyedt - pproduuctdascount;
                                cv.put("mdiscountamount", String.valueOf(pproduuctdascount));
                                cv.put("iproductamount", String.valueOf(pproductqtyedt));
                                cv.put("mafterdiscountamount", String.valueOf(daystamount));
                            }
                            int atfterdiscountalll = (pproductqtyedt - pproduuctdascount);

                            // GST follows the same truncation on the after-discount amount: 134 at
                            // 18 percent gives 24 (2412 / 100), for a total of 158.
                            if (productgstedt.getText().toString().equals("0") || productgstedt.getText().toString().equals("")) {
                                gstamt = 0;
                            } else {
                                gstamt = atfterdiscountalll * Integer.parseInt(productgstedt.getText().toString()) / 100;
                            }
                            int productrateafterdiscount = atfterdiscountalll + gstamt;
                            cv.put("iproductgstamount", String.valueOf(gstamt));
                            cv.put("iproducttotalamount", String.valueOf(productrateafterdiscount));
                            cv.put("UserId", "1");
                            cv.put("mAmount", Math.round(productrateafterdiscount));

                            // The picture column is written only when a picture was chosen in this
                            // session.
                            if (Byte_Image != null && !Byte_Image.equals("")) {
                                cv.put("mMemoImage", Byte_Image);
                            }

                            Timber.tag("Id").e(str_Id);

                            // Marks the save path, so setnewproductData subtracts the form
                            // quantity and not myqty.
                            clicktype = "wapp";
                            // update returns the number of changed rows, so 0 means that no row
                            // has str_Id and nothing was written.
                            if (database.update("dailydata", cv, "Id=?", new String[]{str_Id}) > 0) {
                                // Takes the saved quantity out of the stock of the product now
                                // named, which may differ from the product credited on load.
                                // Example: stock 23 after the load credit, saved quantity 5, gives
                                // 18.
                                getnewproductData(productnameeedt.getText().toString());

                                Uttils.showToast(Activity_Edit_Entry.this, "Update Successfully");
                                // The bill screen receives only the entry Id and the sendactivity
                                // marker naming this screen.
                                if (appInstalledOrNot("com.whatsapp")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Id", str_Id);
                                    bundle.putString("sendactivity", "editentry");
                                    // The saved template index chooses the bill screen, 0 to 6
                                    // for the first to the seventh. Any other value falls back to
                                    // the first.
                                    SharedPreferences prefs = getSharedPreferences("temlatepnumber", MODE_PRIVATE);
                                    int whichtemplate = prefs.getInt("idName", 0);
                                    if (whichtemplate == 0) {
                                        Intent intent = new Intent(Activity_Edit_Entry.this, SeparateEntryBill.class);
                                        // Every template branch adds CLEAR_TOP and NO_ANIMATION
                                        // and the same bundle. Only the target class differs.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if (whichtemplate == 1) {
                                        Intent intent = new Intent(Activity_Edit_Entry.this, SeparateEntryBill2.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if (whichtemplate == 2) {
                                        try {
                                            Intent intent = new Intent(Activity_Edit_Entry.this, SeparateEntryBill3.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            intent.putExtras(bundle);
                                            startActivity(intent);

                                        } catch (OutOfMemoryError | Exception e) {
                                            throw new RuntimeException(e);
                                        }
                                    } else if (whichtemplate == 4) {
                                        try {
                                            Intent intent = new Intent(Activity_Edit_Entry.this, SeparateEntryBill5.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        } catch (OutOfMemoryError | Exception e) {
                                            throw new RuntimeException(e);
                                        }
                                    }else {
                                        try {
                                            Intent intent = new Intent(Activity_Edit_Entry.this, whichtemplate == 3 ? SeparateEntryBill4.class : whichtemplate == 5 ? SeparateEntryBill6.class : whichtemplate == 6 ? SeparateEntryBill7.class : SeparateEntryBill.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }  catch (OutOfMemoryError | Exception e) {
                                            throw new RuntimeException(e);
                                        }
                                    }
                                    // Finishing removes the edit form from the back stack, so Back
                                    // from the bill screen does not return to it.
                                    finish();
                                } else {
                                    // Without the package, the entry is still saved and stock
                                    // still updated. The screen only shows a notice and closes.
                                    Toast.makeText(Activity_Edit_Entry.this, "App is not currently installed on your phone", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            } else {
                                Uttils.showToast(Activity_Edit_Entry.this, "Failed");
                            }
                        } else {
                            Uttils.showToast(Activity_Edit_Entry.this, "Please Add Amount");
                        }
                    } else {
                        Uttils.showToast(Activity_Edit_Entry.this, "Please Select Account Type");
                    }
                } else {
                    Uttils.showToast(Activity_Edit_Entry.this, "Please Select Category");
                }

            }
        });
        // Same validation, same ContentValues and same amount arithmetic as the sendwapp handler.
        // On success it updates stock and closes without opening a bill.
        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String category = edtCategory.getText().toString().trim();
                String Amount = productrateeedt.getText().toString().trim();
                String account = edtAccount.getText().toString().trim();

                if (view != null && !category.equals("")) {
                    if (account != null && !account.equals("")) {
                        if (Amount != null && !Amount.equals("")) {
                            String convertedDate = Uttils.convertDateTime("dd/MM/yyyy (EEE)", "dd-MMM-yyyy", txtDate.getText().toString());
                            String[] separated = convertedDate.split("-");
                            str_Date = separated[0];
                            str_Month = separated[1];
                            str_Year = separated[2];
                            String convertedDate1 = Uttils.convertDateTime("dd/MM/yyyy (EEE)", "yyyyMMdd", txtDate.getText().toString());
                            reminddateedt.setText(convertedDate1);

                            ContentValues cv = new ContentValues();
                            cv.put("mType", str_AccountType);
                            cv.put("mDate", str_Date);
                            cv.put("mMonth", str_Month);
                            cv.put("mYear", str_Year);
                            cv.put("mTime", txtTime.getText().toString());
                            cv.put("mAccount", edtAccount.getText().toString());
                            cv.put("mCategory", edtCategory.getText().toString());
                            cv.put("mclientfullname", edtcustname.getText().toString());
                            cv.put("mMemo", edtMemo.getText().toString());
                            cv.put("mAddress", edt_address.getText().toString());
                            cv.put("mNumber", edt_number.getText().toString());
                            cv.put("mCity", clintcityedt.getText().toString());
                            cv.put("mState", clintstateedt.getText().toString());
                            cv.put("mGstno", clintgstedt.getText().toString());
                            cv.put("mRemindertime", remindtimeedt.getText().toString());
                            cv.put("mReminderdate", reminddateedt.getText().toString());
                            cv.put("iproductname", productnameeedt.getText().toString());
                            cv.put("iproductcode", productcodeedt.getText().toString());
                            cv.put("iproductrate", productrateeedt.getText().toString());
                            cv.put("iproductgst", productgstedt.getText().toString());
                            cv.put("mdiscount", productdiscounteedt.getText().toString());

                            int pproductrateeedt = Integer.parseInt(productrateeedt.getText().toString());
                            int pproductqtyedt, pproduuctdascount, gstamt;
                            if (qtyedt.getText().toString().equals("0") || qtyedt.getText().toString().equals("")) {
                                cv.put("iproductqty", String.valueOf(0));
                                pproductqtyedt = pproductrateeedt;
                            } else {
                                cv.put("iproductqty", qtyedt.getText().toString());
                                pproductqtyedt = (int) (Float.parseFloat(qtyedt.getText().toString()) * pproductrateeedt);
                            }
                            if (productdiscounteedt.getText().toString().equals("0") || productdiscounteedt.getText().toString().equals("")) {
                                cv.put("mdiscountamount", String.valueOf(0));
                                cv.put("iproductamount", String.valueOf(pproductqtyedt));
                                cv.put("mafterdiscountamount", String.valueOf(pproductqtyedt));
                                pproduuctdascount = 0;
                            } else {
                                pproduuctdascount = pproductqtyedt * Integer.parseInt(productdiscounteedt.getText().toString()) / 100;
                                int daystamount = pproductqtyedt - pproduuctdascount;
                                cv.put("mdiscountamount", String.valueOf(pproduuctdascount));
                                cv.put("iproductamount", String.valueOf(pproductqtyedt));
                                cv.put("mafterdiscountamount", String.valueOf(daystamount));
                            }
                            int atfterdiscountalll = (pproductqtyedt - pproduuctdascount);

                            if (productgstedt.getText().toString().equals("0") || productgstedt.getText().toString().equals("")) {
                                gstamt = 0;
                            } else {
                                gstamt = atfterdiscountalll * Integer.parseInt(productgstedt.getText().toString()) / 100;
                            }
                            int productrateafterdiscount = atfterdiscountalll + gstamt;
                            cv.put("iproductgstamount", String.valueOf(gstamt));
                            cv.put("iproducttotalamount", String.valueOf(productrateafterdiscount));
                            cv.put("UserId", "1");
                            cv.put("mAmount", Math.round(productrateafterdiscount));

                            if (Byte_Image != null && !Byte_Image.equals("")) {
                                cv.put("mMemoImage", Byte_Image);
                            }

                            Timber.tag("Id").e(str_Id);
                            // The save marker makes setnewproductData subtract the form quantity.
                            clicktype = "save";
                            if (database.update("dailydata", cv, "Id=?", new String[]{str_Id}) > 0) {
                                getnewproductData(productnameeedt.getText().toString());
                                Uttils.showToast(Activity_Edit_Entry.this, "Update Successfully");
                                finish();
                            } else {
                                Uttils.showToast(Activity_Edit_Entry.this, "Failed");
                            }
                        } else {
                            Uttils.showToast(Activity_Edit_Entry.this, "Please Add Amount");
                        }
                    } else {
                        Uttils.showToast(Activity_Edit_Entry.this, "Please Select Account Type");
                    }
                } else {
                    Uttils.showToast(Activity_Edit_Entry.this, "Please Select Category");
                }
            }
        });
        // Fills name, code, rate and GST from the chosen row, leaving quantity and discount as
        // typed. dismiss comes last because setting the name fires the watcher, which searches
        // again and can reopen the popup.
        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String proname = list_Search.get(position).getStr_Name();
                proname = list_Search.get(position).getStr_Name();
                String procode = list_Search.get(position).getStr_code();
                String prorate = list_Search.get(position).getStr_rate();
                String progst = list_Search.get(position).getStr_gst();

                productnameeedt.setText(proname);
                productcodeedt.setText(procode);
                productrateeedt.setText(prorate);
                productgstedt.setText(progst);

                mListPopupWindow.dismiss();
            }
        });


        // Copies name, number, address, city, state and GST into the form. dismiss again comes
        // after setText, which fires the customer watcher.
        mListPopupWindowcustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String custid = list_Searchcustomer.get(position).getcustomer_id();
                String customername = list_Searchcustomer.get(position).getcustomer_Name();
                String custmono = list_Searchcustomer.get(position).getcustomer_mono();
                String custaddress = list_Searchcustomer.get(position).getcustomer_address();
                String custcity = list_Searchcustomer.get(position).getcustomer_city();
                String customerstate = list_Searchcustomer.get(position).getcustomer_state();
                String customergst = list_Searchcustomer.get(position).getcustomer_gst();

                edtcustname.setText(customername);
                edt_number.setText(custmono);
                edt_address.setText(custaddress);
                clintcityedt.setText(custcity);
                clintstateedt.setText(customerstate);
                clintgstedt.setText(customergst);

                mListPopupWindowcustomer.dismiss();
            }
        });

    }

    /**
     * Loads every account into both list fields and shows them in the transfer tag group as the
     * source list. Column 0 is the id and column 1 the name. An empty table is only logged, unlike
     * getAccountData, which opens the empty-list dialog.
     */
    private void getAccountDataFrom() {
        list_Account = new ArrayList<>();
        list_Accounts = new ArrayList<>();
        String selectQuery = "SELECT * FROM account";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, null);
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        Timber.tag("Database").e("DataAlreadyHas");
                        String Id = cursor.getString(0);
                        String account = cursor.getString(1);
                        list_Account.add(account);
                        list_Accounts.add(new ItemAccounts(Id, account));

                        Timber.tag("Category").e(account);
                    }
                    cursor.close();
                    tag_group_TypeTransfer.setTags(list_Account);
                    scrollviewTagTypeTransfer.setVisibility(View.VISIBLE);
                    scrollviewTagTypeTransfer.startAnimation(animBounce);
                    ll_AddAccount.setVisibility(View.GONE);
                    rlAccount.setVisibility(View.VISIBLE);
                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats myCalendar for display, then converts that text to dd-MMM-yyyy to split it, so the
     * three stored parts always match what is shown.
     */
    private void updateLabel() {
        txtDate.setText(new SimpleDateFormat("dd/MM/yyyy (EEE)", Locale.US).format(myCalendar.getTime()));
        String convertedDate = Uttils.convertDateTime("dd/MM/yyyy (EEE)", "dd-MMM-yyyy", txtDate.getText().toString());
        Timber.tag("ConvertedDate").e(convertedDate);
        String[] separated = convertedDate.split("-");
        str_Date = separated[0];
        str_Month = separated[1];
        str_Year = separated[2];
    }

    /**
     * Closes each of the three tag panels that is open, playing the slide animation only for
     * those, and hides the add rows and containers that belong to them.
     */
    private void closeAllDialogs() {
        if (scrollView_TagCategory.getVisibility() == View.VISIBLE) {
            scrollView_TagCategory.startAnimation(animSlideUp);
            scrollView_TagCategory.setVisibility(View.GONE);
            llAddCategory.setVisibility(View.GONE);
            rlCategory.setVisibility(View.GONE);
        }
        if (scrollView_TagAccountType.getVisibility() == View.VISIBLE) {
            scrollView_TagAccountType.startAnimation(animSlideUp);
            scrollView_TagAccountType.setVisibility(View.GONE);
            ll_AddAccount.setVisibility(View.GONE);
            rlAccount.setVisibility(View.GONE);
        }

        if (scrollviewTagTypeTransfer.getVisibility() == View.VISIBLE) {
            scrollviewTagTypeTransfer.startAnimation(animSlideUp);
            scrollviewTagTypeTransfer.setVisibility(View.GONE);
            ll_AddAccount.setVisibility(View.GONE);
            rlAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new bottom dialog for one name on every call. A Title of "Category" adds a
     * category; any other text adds an account.
     */
    public void showAddCategoryDialoug(String Title) {
        dialogUpdateCategory = new Dialog(Activity_Edit_Entry.this);
        dialogUpdateCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        dialogUpdateCategory.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialogUpdateCategory.getWindow().setGravity(Gravity.BOTTOM);
        dialogUpdateCategory.getWindow().getAttributes().windowAnimations = R.style.animationName;
        // Outside taps do not close the dialog; the back icon does.
        dialogUpdateCategory.setCanceledOnTouchOutside(false);
        dialogUpdateCategory.setContentView(R.layout.dialoug_update_cateogory);

        ImageView iv_Back = dialogUpdateCategory.findViewById(R.id.iv_Back);
        TextView txt_Header = dialogUpdateCategory.findViewById(R.id.txt_Header);
        LinearLayout linearLayout = dialogUpdateCategory.findViewById(R.id.ll_Main);
        final EditText edt_EditCategory = dialogUpdateCategory.findViewById(R.id.edt_EditCategory);
        RelativeLayout rl_Top = dialogUpdateCategory.findViewById(R.id.rl_Top);

        if (Title.equals("Category")) {
            edt_EditCategory.setHint("Add Category Here");
            txt_Header.setText("Category");
        } else {
            edt_EditCategory.setHint("Add Account Here");
            txt_Header.setText("Account");
        }

        iv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUpdateCategory.dismiss();
            }
        });

        Button btn_Save = dialogUpdateCategory.findViewById(R.id.btn_Save);

        Uttils.setupFont(Activity_Edit_Entry.this, edt_EditCategory, "Roboto-Regular.ttf");
        Uttils.setupFont(Activity_Edit_Entry.this, btn_Save, "Roboto-Regular.ttf");

        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text shows a toast naming the missing field and leaves the dialog open.
                // The text is trimmed only when it is inserted.
                if (edt_EditCategory.getText().toString() != null && !edt_EditCategory.getText().toString().equals("")) {
                    if (Title.equals("Category")) {
                        addCateroty();
                    } else {
                        addAccount();
                    }
                } else {
                    if (Title.equals("Category")) {
                        Uttils.showToast(Activity_Edit_Entry.this, "Please Add Category Name");
                    } else {
                        Uttils.showToast(Activity_Edit_Entry.this, "Please Add Account Name");
                    }
                }
            }

            // insert returns the new row id, or -1 on failure, so a positive value means success.
            // On success the dialog closes, edtAccount takes the typed text, and getAccountData
            // reloads the panel so the new name appears among the tags.
            private void addAccount() {
                ContentValues contentValues = new ContentValues();
                contentValues.put("account", edt_EditCategory.getText().toString().trim());
                long auto = database.insert("account", null, contentValues);
                if (auto > 0) {
                    Timber.tag("Database").e("Success");
                    Uttils.showToast(Activity_Edit_Entry.this, "Account Added Successfully");
                    dialogUpdateCategory.dismiss();
                    edtAccount.setText(edt_EditCategory.getText().toString());
                    getAccountData();
                } else {
                    Timber.tag("Database").e("Failure");
                    Uttils.showToast(Activity_Edit_Entry.this, "Account Not Added Successfully");
                    dialogUpdateCategory.dismiss();
                }
            }

            // Stores the category under the current str_AccountType, so it appears only under that
            // tab. On success the category field takes the name, and addCategoryData reloads the
            // panel.
            private void addCateroty() {
                ContentValues cv = new ContentValues();
                cv.put("mcategory", edt_EditCategory.getText().toString().trim());
                cv.put("mType", str_AccountType);
                long auto = database.insert("category", null, cv);
                if (auto > 0) {
                    Timber.tag("Database").e("Success");
                    Uttils.showToast(Activity_Edit_Entry.this, "Category Added Successfully");
                    dialogUpdateCategory.dismiss();
                    edtCategory.setText(edt_EditCategory.getText().toString());
                    addCategoryData();
                } else {
                    Uttils.showToast(Activity_Edit_Entry.this, "Category Not Added Successfully");
                    dialogUpdateCategory.dismiss();
                    Timber.tag("Database").e("Failure");
                }
            }

        });

        // After the first layout pass, sets the dialog to the full screen width and half of its
        // content's measured height. The listener removes itself, so this runs once per dialog.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // gets called after layout has been done but before display
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    linearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int width = linearLayout.getMeasuredWidth();
                int height = linearLayout.getMeasuredHeight();

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                dialogUpdateCategory.getWindow().setLayout(metrics.widthPixels, height / 2);
            }
        });
        dialogUpdateCategory.show();
    }

    /**
     * Loads all accounts into both list fields, puts them into mTagGroup_Account and opens the
     * account panel. With no accounts, it opens the empty-list dialog titled Accounts instead.
     */
    private void getAccountData() {
        list_Account = new ArrayList<>();
        list_Accounts = new ArrayList<>();
        String selectQuery = "SELECT * FROM account";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, null);
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        Timber.tag("Database").e("DataAlreadyHas");
                        String Id = cursor.getString(0);
                        String account = cursor.getString(1);
                        list_Account.add(account);
                        list_Accounts.add(new ItemAccounts(Id, account));

                        Timber.tag("Category").e(account);
                    }
                    cursor.close();
                    mTagGroup_Account.setTags(list_Account);
                    scrollView_TagAccountType.setVisibility(View.VISIBLE);
                    scrollView_TagAccountType.startAnimation(animBounce);
                    ll_AddAccount.setVisibility(View.GONE);
                    rlAccount.setVisibility(View.VISIBLE);
                } else {
                    showAddAccountDialoug("Accounts");
                    Timber.tag("Database").e("NoData");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads only the categories whose mType equals str_AccountType and opens the category panel.
     * With none for this type, it opens the empty-list dialog titled Category.
     */
    private void addCategoryData() {
        list_Category = new ArrayList<>();
        list_Categorys = new ArrayList<>();
        String selectQuery = "SELECT * FROM category WHERE mType = '" + str_AccountType + "'";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, null);
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        Timber.tag("Database").e("DataAlreadyHas");
                        String Id = cursor.getString(0);
                        String category = cursor.getString(1);
                        list_Category.add(category);
                        list_Categorys.add(new ItemCategory(Id, category));

                        Timber.tag("Category").e(category);
                    }
                    cursor.close();
                    mTagGroup_Category.setTags(list_Category);
                    scrollView_TagCategory.setVisibility(View.VISIBLE);
                    llAddCategory.setVisibility(View.GONE);
                    rlCategory.setVisibility(View.VISIBLE);
                    scrollView_TagCategory.startAnimation(animBounce);
                } else {
                    showAddAccountDialoug("Category");
                    Timber.tag("Database").e("NoData");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bottom dialog shown when a list is empty, titled Accounts or Category. Its add icon passes
     * the same title on; "Accounts" counts as an account there because showAddCategoryDialoug
     * treats any title other than "Category" as one.
     */
    private void showAddAccountDialoug(String Title) {
        dialogAddAccount = new Dialog(this);
        dialogAddAccount.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddAccount.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialogAddAccount.getWindow().setGravity(Gravity.BOTTOM);
        dialogAddAccount.getWindow().getAttributes().windowAnimations = R.style.animationName;
        dialogAddAccount.setCanceledOnTouchOutside(false);
        dialogAddAccount.setContentView(R.layout.dialoug_add_category);

        TextView txt_Header = dialogAddAccount.findViewById(R.id.txt_Header);
        ImageView iv_Close = dialogAddAccount.findViewById(R.id.iv_Close);
        ImageView iv_Edit = dialogAddAccount.findViewById(R.id.iv_Edit);

        if (Title.equals("Accounts")) {
            txt_Header.setText("Accounts");
        } else {
            txt_Header.setText("Category");
        }

        iv_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only a dialog that is still showing.
                if (dialogAddAccount != null && dialogAddAccount.isShowing()) {
                    dialogAddAccount.dismiss();
                }

            }
        });
        // The add icon opens the add dialog for the same list, since an empty list has nothing to pick.
        iv_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddAccount.dismiss();
                showAddCategoryDialoug(Title);
            }
        });
        LinearLayout linearLayout = dialogAddAccount.findViewById(R.id.ll_Main);
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // gets called after layout has been done but before display
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    linearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int width = linearLayout.getMeasuredWidth();
                int height = linearLayout.getMeasuredHeight();

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                // Width is the screen width, and height is fixed at 700 pixels whatever the
                // content measures.
                dialogAddAccount.getWindow().setLayout(metrics.widthPixels, 700);
            }
        });

        GridView gridViewCategory = dialogAddAccount.findViewById(R.id.gridView_Category);
        // The position indexes list_Account or list_Category, whichever list the loaders filled
        // last.
        gridViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Title.equals("Accounts")) {
                    edtAccount.setText(list_Account.get(position));
                } else {
                    edtCategory.setText(list_Category.get(position));
                }
                dialogAddAccount.dismiss();
            }
        });

        dialogAddAccount.show();
    }

    /**
     * Binds every view field used by this class. The popups are created here so that setAction can
     * attach their item listeners.
     */
    private void findById() {

        lproductdiscounttxt = findViewById(R.id.lproductdiscounttxt);
        txt_IncomeLabel = findViewById(R.id.txt_IncomeLabel);
        txt_ExpensesLabel = findViewById(R.id.txt_ExpensesLabel);
        txt_TransferLabel = findViewById(R.id.txt_TransferLabel);

        clintcity = findViewById(R.id.clintcity);
        clintstate = findViewById(R.id.clintstate);
        clintgstnumber = findViewById(R.id.clintgstnumber);
        lproductname = findViewById(R.id.lproductname);
        productcodetext = findViewById(R.id.productcodetext);
        lqtytext = findViewById(R.id.lqtytext);
        lproductratetxt = findViewById(R.id.lproductratetxt);
        lproductgsttxt = findViewById(R.id.lproductgsttxt);
        productnameeedt = findViewById(R.id.productnameeedt);
        productdiscounteedt = findViewById(R.id.productdiscounteedt);
        productcodeedt = findViewById(R.id.productcodeedt);
        qtyedt = findViewById(R.id.qtyedt);
        productrateeedt = findViewById(R.id.productrateeedt);
        productgstedt = findViewById(R.id.productgstedt);
        txtLabelnumber = findViewById(R.id.txtLabelnumber);
        txtLabelname = findViewById(R.id.txtLabelname);
        reminderdatetxt = findViewById(R.id.reminderdatetxt);
        remindtimetext = findViewById(R.id.remindtimetext);
        ivnumber = findViewById(R.id.ivnumber);
        edt_number = findViewById(R.id.edt_number);
        edt_address = findViewById(R.id.edt_address);
        reminddateedt = findViewById(R.id.reminddateedt);
        remindtimeedt = findViewById(R.id.remindtimeedt);
        clintcityedt = findViewById(R.id.clintcityedt);
        clintstateedt = findViewById(R.id.clintstateedt);
        clintgstedt = findViewById(R.id.clintgstedt);
        sendwapp = findViewById(R.id.sendwapp);


        llIncome = findViewById(R.id.llIncome);
        llExpense = findViewById(R.id.lLExpense);
        llTransfer = findViewById(R.id.llTransfer);
        vIncome = findViewById(R.id.vIncome);
        vExpense = findViewById(R.id.vExpense);
        vTransfer = findViewById(R.id.vTransfer);
        rlDate = findViewById(R.id.rlDate);
        rlTime = findViewById(R.id.rlTime);
        txtDate = findViewById(R.id.txtDate);
        txtTime = findViewById(R.id.txtTime);
        txtLabelnumber = findViewById(R.id.txtLabelnumber);
        txtLabelname = findViewById(R.id.txtLabelname);
        reminderdatetxt = findViewById(R.id.reminderdatetxt);
        remindtimetext = findViewById(R.id.remindtimetext);

        txtLabelCategory = findViewById(R.id.txtLabelCategory);
        txtLabelAccount = findViewById(R.id.txtLabelAccount);
        txtLabelAmount = findViewById(R.id.txtLabelAmount);
        txtLabelDescription = findViewById(R.id.txtLabelDescription);
        txtLabelInvoice = findViewById(R.id.txtLabelInvoice);

        edtAmount = findViewById(R.id.edt_Amount);
        edtCategory = findViewById(R.id.edt_Category);
        edtAccount = findViewById(R.id.edt_Account);

        edtcustname = findViewById(R.id.edt_custname);
        edtMemo = findViewById(R.id.edt_Memo);
        llSave = findViewById(R.id.llSave);

        llAddMore = findViewById(R.id.llAddMore);
        // The add-more row stays hidden because this screen edits one existing entry.
        llAddMore.setVisibility(View.GONE);

        iv_ImagePreview = findViewById(R.id.iv_MemoPreview);
        llBack = findViewById(R.id.llBack);

        scrollView_TagCategory = findViewById(R.id.scrollviewTagCategory);
        mTagGroup_Category = findViewById(R.id.tag_group_Category);

        scrollView_TagAccountType = findViewById(R.id.scrollviewTagType);
        mTagGroup_Account = findViewById(R.id.tag_group_Type);

        scrollviewTagTypeTransfer = findViewById(R.id.scrollviewTagTypeTransfer);
        tag_group_TypeTransfer = findViewById(R.id.tag_group_TypeTransfer);

        llAddCategory = findViewById(R.id.ll_AddCategory);
        rlCategory = findViewById(R.id.rlCategory);
        ll_AddAccount = findViewById(R.id.ll_AddAccount);
        rlAccount = findViewById(R.id.rlAccount);

        // Null attributes give the default popup style. Anchor, width and height are set on each
        // keystroke in setAction.
        mListPopupWindow = new ListPopupWindow(this, null);
        mListPopupWindowcustomer = new ListPopupWindow(this, null);

    }

    /**
     * Starts the camera only when some app can handle ACTION_IMAGE_CAPTURE, and hands it a
     * FileProvider URI to write into. The authority, package name plus .provider, has to match a
     * FileProvider declared for the app, or getUriForFile throws IllegalArgumentException.
     * onActivityResult reads fileUri back only for request code 100.
     */
    private void dispatchTakePictureIntent(int actionCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                File f = createImageFile();
                if (f != null) {
                    fileUri = null;
                    try {
                        fileUri = FileProvider.getUriForFile(Activity_Edit_Entry.this, getApplicationContext().getPackageName() + ".provider", createImageFile());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(takePictureIntent, actionCode);
                }
            } catch (IOException e) {

            }
        }
    }

    /**
     * Output URI of the last camera request, read in onActivityResult for request code 100.
     */
    private Uri fileUri;

    /**
     * createTempFile adds digits after the JPEG_ and timestamp prefix and appends .jpg, placing
     * the file in DCIM/Camera of shared storage. It throws IOException when that folder cannot
     * take the file.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File albumF = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File imageF = File.createTempFile(imageFileName, ".jpg", albumF);
        // Keeps a file: form of the absolute path, which is logged below.
        mCurrentPhotoPath = "file:" + imageF.getAbsolutePath();
        Timber.tag("CurrentPath").e(mCurrentPhotoPath);
        return imageF;
    }

    /**
     * Request code of a gallery pick, handled by the second branch of onActivityResult.
     */
    private static final int SELECT_FILE = 1888;
    String mCurrentPhotoPath;

    /**
     * Only RESULT_OK results are handled, so a cancelled picker changes nothing. Code 100 is the
     * camera, SELECT_FILE the gallery and 1001 the contact picker. The first two leave a PNG of
     * the picture, longest side 500, in Byte_Image for the next save.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {

                // str_ImagePath records where the picture lives; the save handlers store bytes,
                // not this path.
                str_ImagePath = fileUri.getPath();

                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), fileUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                iv_ImagePreview.setVisibility(View.VISIBLE);
                iv_ImagePreview.setImageBitmap(bitmap);

                // The stored bytes come from the 500-pixel copy, not from the full photo, and the
                // preview shows that copy too.
                Bitmap my_img2 = getResizedBitmap(bitmap, 500);
                Byte_Image = profileImage(my_img2);
                iv_ImagePreview.setImageBitmap(my_img2);

            } else if (requestCode == SELECT_FILE) {
                Uri selectedImageUri = data.getData();

                // Reads the raw file bytes into Byte_Image. The PNG written at the end of this
                // branch replaces them, so the stored picture is the resized one.
                saveImageInDB(selectedImageUri);

                String[] projection = {MediaStore.Images.Media.DATA};
                // Queries the DATA column to get a file path that BitmapFactory can decode.
                Cursor cursor = managedQuery(selectedImageUri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String selectedImagePath = cursor.getString(column_index);

                // Read the bounds first to pick a sample size for decoding
                BitmapFactory.Options options = new BitmapFactory.Options();

                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(selectedImagePath, options);

                // The sample size doubles while halving once more still leaves both sides at least
                // 200. Example: 2000 by 1000 gives 2, then 4, and stops because 1000 / 8 is 125.
                // The decode is 500 by 250, which getResizedBitmap keeps at 500 by 250.
                int inSampleSize = 1;
                while (options.outWidth / inSampleSize / 2 >= 200 && options.outHeight / inSampleSize / 2 >= 200) {
                    inSampleSize *= 2;
                }
                options.inSampleSize = inSampleSize;
                options.inJustDecodeBounds = false;

                str_ImagePath = selectedImagePath;
                Timber.tag("Image Path").i(str_ImagePath);

                File file = new File(str_ImagePath);
                Bitmap bitmapProfilePicture = BitmapFactory.decodeFile(selectedImagePath, options);

                iv_ImagePreview.setVisibility(View.VISIBLE);
                iv_ImagePreview.setImageBitmap(bitmapProfilePicture);
                Bitmap my_img2 = getResizedBitmap(bitmapProfilePicture, 500);
                Byte_Image = profileImage(my_img2);
            } else if (requestCode == 1001) {
                // Reads the number and the display name from the chosen row. When the cursor has
                // several rows, the last one wins.
                Uri d = data.getData();
                if (d != null) {
                    String phoneNumber = null;
                    Cursor c = getContentResolver().query(d, null, null, null, null);

                    if (c != null) {
                        while (c.moveToNext()) {
                            phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            selectedname = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        }
                        c.close();

                        // A row without a number ends the handling here, leaving the form
                        // unchanged.
                        if (phoneNumber == null) return;

                        // Example: 0012-345 loses its hyphens to become 0012345, toIntlPrefix
                        // turns it into +12345, and digitsOnly leaves 12345 in edt_number.
                        phoneNumber = phoneNumber.replaceAll("-", "");

                        if (!TextUtils.isEmpty(phoneNumber)) {

                            phoneNumber = digitsOnly(toIntlPrefix(decodeNumber(phoneNumber)));
                            edt_number.setText(phoneNumber, TextView.BufferType.EDITABLE);
                            // The contact's display name goes into the customer name, as in Add.
                            edtcustname.setText(selectedname, TextView.BufferType.EDITABLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Percent-decodes the number, for example %2B becomes +. Null or empty text is returned
     * unchanged.
     */
    private String decodeNumber(String val) {
        return TextUtils.isEmpty(val) ? val : Uri.decode(val);
    }

    /**
     * Swaps only a leading 00 for +. replaceFirst reads 00 as a regex, which matches those two
     * literal digits, and since the text starts with them, the first match is the leading pair.
     */
    public static String toIntlPrefix(String ph) {
        return TextUtils.isEmpty(ph) ? ph : ph.startsWith("00") ? ph.replaceFirst("00", "+") : ph;
    }

    /**
     * Keeps decimal digits from any script and appends each one as its numeric value, so non-ASCII
     * digits come out as 0 to 9. Every other character is dropped, and null gives null.
     */
    public static String digitsOnly(String ph) {
        if (ph == null) return null;
        int len = ph.length();
        StringBuilder sb = new StringBuilder(len);
        for (int p = 0; p < len; p++) {
            final int num = Character.digit(ph.charAt(p), 10 /* accept only decimal digits */);
            if (num != -1) sb.append(num);
        }
        return sb.toString();
    }


    /**
     * Scales so the longer side equals maxSize while keeping the ratio, which also enlarges small
     * pictures. Example: 1000 by 2000 has ratio 0.5, giving height 500 and width 250. A square
     * takes the else branch and becomes 500 by 500.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. The returned bytes become
     * Byte_Image.
     */
    private byte[] profileImage(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    /**
     * Reads the whole stream into Byte_Image through Uttils.getBytes. It returns true on success,
     * and null when the file cannot be opened or read, in which case Byte_Image keeps its earlier
     * value.
     */
    Boolean saveImageInDB(Uri selectedImage) {
        try {
            InputStream imageStream = getContentResolver().openInputStream(
                    selectedImage);
            Byte_Image = Uttils.getBytes(imageStream);

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Closes the shared connection after the platform teardown; no query may run after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
    }

    /**
     * Resets every label to the primary background and white text, then marks the given one with
     * the accent background and primary text. The reset has to come first because the given label
     * is one of those reset.
     */
    private void selectededtchangecolor(TextView txtLabelDescription1) {
        txtLabelCategory.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        txtLabelCategory.setTextColor(getResources().getColor(R.color.white));

        txtLabelAccount.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        txtLabelAccount.setTextColor(getResources().getColor(R.color.white));

        txtLabelAmount.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        txtLabelAmount.setTextColor(getResources().getColor(R.color.white));

        txtLabelDescription.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        txtLabelDescription.setTextColor(getResources().getColor(R.color.white));

        txtLabelInvoice.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        txtLabelInvoice.setTextColor(getResources().getColor(R.color.white));
        txtLabelnumber.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        txtLabelnumber.setTextColor(getResources().getColor(R.color.white));

        txtLabelname.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        txtLabelname.setTextColor(getResources().getColor(R.color.white));

        reminderdatetxt.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        reminderdatetxt.setTextColor(getResources().getColor(R.color.white));
        remindtimetext.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        remindtimetext.setTextColor(getResources().getColor(R.color.white));
        lproductname.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        lproductname.setTextColor(getResources().getColor(R.color.white));
        productcodetext.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        productcodetext.setTextColor(getResources().getColor(R.color.white));
        lqtytext.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        lqtytext.setTextColor(getResources().getColor(R.color.white));
        lproductratetxt.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        lproductratetxt.setTextColor(getResources().getColor(R.color.white));
        lproductgsttxt.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        lproductgsttxt.setTextColor(getResources().getColor(R.color.white));

        clintcity.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        clintcity.setTextColor(getResources().getColor(R.color.white));
        clintstate.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        clintstate.setTextColor(getResources().getColor(R.color.white));
        clintgstnumber.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        clintgstnumber.setTextColor(getResources().getColor(R.color.white));
        lproductdiscounttxt.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        lproductdiscounttxt.setTextColor(getResources().getColor(R.color.white));


        txtLabelDescription1.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        txtLabelDescription1.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Substring match through a bound LIKE pattern, so an empty term lists every customer, and %
     * or _ in the term act as wildcards. Each row becomes an ItemCustomerSearch built from column
     * 0 and columns 2 to 7. With no match, the popup adapter is cleared.
     */
    private void searchclient(String term) {
        list_Searchcustomer = new ArrayList<>();

        String selectQuery = "SELECT * FROM customerdata WHERE custname LIKE ?";
        Timber.tag("Query").e(selectQuery);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, new String[]{"%" + term + "%"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    String Id = cursor.getString(0);
                    String pcustomer_id = cursor.getString(1);
                    String pcustomer_Name = cursor.getString(2);
                    String pcustomer_mono = cursor.getString(3);
                    String pcustomer_address = cursor.getString(4);
                    String pcustomer_city = cursor.getString(5);
                    String pcustomer_state = cursor.getString(6);
                    String pcustomer_gst = cursor.getString(7);
                    list_Searchcustomer.add(new ItemCustomerSearch(Id, pcustomer_Name, pcustomer_mono, pcustomer_address, pcustomer_city, pcustomer_state, pcustomer_gst));
                }
                cursor.close();
                setAdaptercustomer();
            } else {
                Timber.tag("Database").e("NoData");
                mListPopupWindowcustomer.setAdapter(null);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            // Closes the cursor on every path, including after an exception during the read.
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Product search built the same way: a bound LIKE on proname, items built from column 0 and
     * columns 2 to 6, and a null adapter when nothing matches.
     */
    private void search(String term) {
        list_Search = new ArrayList<>();

        String selectQuery = "SELECT * FROM productdata WHERE proname LIKE ?";
        Timber.tag("Query").e(selectQuery);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, new String[]{"%" + term + "%"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                    String Id = cursor.getString(0);
                    String pproduct_id = cursor.getString(1);
                    String pproduct_Name = cursor.getString(2);
                    String pproduct_code = cursor.getString(3);
                    String pproduct_rate = cursor.getString(4);
                    String pproduct_gst = cursor.getString(5);
                    String pproduct_quantiy = cursor.getString(6);
                    list_Search.add(new ItemProductSearch(Id, pproduct_Name,pproduct_code,pproduct_rate,pproduct_gst,pproduct_quantiy));
                }
                cursor.close();
                setAdapter();

            } else {
                Timber.tag("Database").e("NoData");
                mListPopupWindow.setAdapter(null);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * A new adapter over the latest results on each search. show() opens the popup at the anchor
     * set in the watcher.
     */
    private void setAdapter() {
        mListPopupWindow.setAdapter(new AdapterProductPopList(this, list_Search));
        mListPopupWindow.show();
    }

    private void setAdaptercustomer() {
        mListPopupWindowcustomer.setAdapter(new AdapterCustomerPopList(this, list_Searchcustomer));
        mListPopupWindowcustomer.show();
    }

    /**
     * Finds the product by exact name and takes a quantity out of its stock through
     * setnewproductData. A freely typed name that matches no product changes nothing. Parse errors
     * thrown further down are caught here and only logged.
     */
    private void getnewproductData(String productname) {
        String selectQuery = "SELECT * FROM productdata WHERE proname = ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, new String[]{productname});
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        String pproduct_id = cursor.getString(0);
                        String pdomainid = cursor.getString(1);
                        String pproduct_Name = cursor.getString(2);
                        String pproduct_code = cursor.getString(3);
                        String pproduct_rate = cursor.getString(4);
                        String pproduct_gst = cursor.getString(5);
                        String pproduct_quantiy = cursor.getString(6);

                        setnewproductData(pproduct_id, productname, pproduct_Name, pproduct_code, pproduct_rate, pproduct_gst, pproduct_quantiy);
                    }
                    cursor.close();

                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Timber.tag("Error").e(e);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Timber.tag("Error").e(e);
        }
    }

    /**
     * Subtracts from the row's stored quantity: myqty on the back path, the form quantity
     * otherwise. stripTrailingZeros with toPlainString gives 18.5 for 18.50 and 20 for 20.0, with
     * no exponent. The update matches by proname, so every row with that name receives the new
     * total.
     */
    private void setnewproductData(String pproduct_id, String productname, String pproduct_Name, String pproduct_code, String pproduct_rate, String pproduct_gst, String pproduct_quantiy) {
        ContentValues cv = new ContentValues();
        BigDecimal quantiy = new BigDecimal(pproduct_quantiy);
        // Example: stock 23 after the load credit, with myqty 3, returns to 20.
        if (clicktype.equals("back")) {
            String myfinalqty = quantiy.subtract(myqty).stripTrailingZeros().toPlainString();
            cv.put("prototalqty", myfinalqty);
            database.update("productdata", cv, "proname=?", new String[]{pproduct_Name});
        } else {
            // A decimal quantity counts as it is. An empty value, which the row stores as 0, throws
            // NumberFormatException, which the caller's catch absorbs, leaving prototalqty
            // unchanged, as a quantity of 0 does.
            BigDecimal qtyyed = new BigDecimal(qtyedt.getText().toString());
            String myfinalqty = quantiy.subtract(qtyyed).stripTrailingZeros().toPlainString();
            cv.put("prototalqty", myfinalqty);
            database.update("productdata", cv, "proname=?", new String[]{pproduct_Name});
        }
    }

    /**
     * Load-side counterpart of getnewproductData. It finds the product by exact name, and
     * setoldproductData adds the form quantity back to it. Errors are only logged.
     */
    private void getoldproductData(String productname) {
        String selectQuery = "SELECT * FROM productdata WHERE proname = ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, new String[]{productname});
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        String pproduct_id = cursor.getString(0);
                        String pdomainid = cursor.getString(1);
                        String pproduct_Name = cursor.getString(2);
                        String pproduct_code = cursor.getString(3);
                        String pproduct_rate = cursor.getString(4);
                        String pproduct_gst = cursor.getString(5);
                        String pproduct_quantiy = cursor.getString(6);

                        setoldproductData(pproduct_id, productname, pproduct_Name, pproduct_code, pproduct_rate, pproduct_gst, pproduct_quantiy);
                    }
                    cursor.close();

                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Timber.tag("Error").e(e);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Timber.tag("Error").e(e);
        }
    }

    /**
     * Adds the quantity shown in qtyedt to prototalqty and records it in myqty for onBackPressed.
     * Rows are matched by proname, not by id, so every productdata row with that name gets the
     * same new total. An empty quantity makes the BigDecimal parse throw. The Throwable catch
     * in getoldproductData absorbs it, so the stock stays as it was and myqty keeps its earlier
     * value, which is 0 on first load.
     */
    private void setoldproductData(String pproduct_id, String productname, String pproduct_Name, String pproduct_code, String pproduct_rate, String pproduct_gst, String pproduct_quantiy) {
        ContentValues cv = new ContentValues();
        BigDecimal quantiy = new BigDecimal(pproduct_quantiy);
        BigDecimal qtyyed = new BigDecimal(qtyedt.getText().toString());
        myqty = qtyyed;
        // Example: stock 20 plus 3 gives 23, and 2.50 plus 0.5 gives 3 once trailing zeros are
        // stripped.
        String myfinalqty = quantiy.add(qtyyed).stripTrailingZeros().toPlainString();
        cv.put("prototalqty", myfinalqty);
        database.update("productdata", cv, "proname=?", new String[]{pproduct_Name});
    }

    /**
     * Every exit through back takes myqty out of the originally loaded product again, undoing the
     * credit made in getData. When no entry loaded, oldproductname is null, the bound query
     * throws, and the catch in getnewproductData absorbs it. The screen then finishes with the
     * slide animation.
     */
    @Override
    public void onBackPressed() {
        clicktype = "back";
        getnewproductData(oldproductname);
        finish();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }
}
