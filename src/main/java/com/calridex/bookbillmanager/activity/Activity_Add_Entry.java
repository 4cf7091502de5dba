/*
 * Records one income, expense or transfer entry, with optional customer, product and image
 * details, as a row in the dailydata table of the app's SQLite database. onCreate opens one
 * writable database that every query and insert here shares. It then looks up the views and builds
 * the two search popups in findById, attaches every listener in setAction, and fills the date from
 * today and then from the DATE extra when one is present. The Income, Expense and Transfer tabs
 * set str_AccountType, which filters the category tags and is saved as mType. Three buttons save:
 * llSave closes the screen afterwards, llAddMore clears some fields for the next entry, and
 * sendwapp opens a bill screen for the new row. Each of them computes the amount from rate,
 * quantity, discount and GST, then subtracts the entered quantity from the picked product's stock.
 */
package com.calridex.bookbillmanager.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;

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

/**
 * Screen state lives in fields rather than in locals, so the anonymous listeners, the three save
 * handlers and the helper methods all read the same view references, date parts, picked ids and
 * image bytes.
 */
public class Activity_Add_Entry extends AppCompatActivity
{
    /**
     * Points at this activity so anonymous listeners can pass it as the Context for toasts,
     * dialogs and popups, where a bare this would mean the listener object.
     */
    Activity_Add_Entry objAddEntry;
    TextView txtLabelCategory, txtLabelAccount, txtLabelInvoice, txtLabelDescription, txt_IncomeLabel, txt_ExpensesLabel, txt_TransferLabel;
    TextView txtTransferNote, txtDate, txtTime, txtLabelnumber, txtLabelname, remindtimetext, reminderdatetxt;
    EditText edtCategory, edtAccount, edtcustname, edtMemo;
    /**
     * llSave, llAddMore and sendwapp are the three save buttons; ll_AddAccount and rlAccount are
     * the add button and container that go with the account tag panels.
     */
    LinearLayout llIncome, llExpense, llTransfer, llSave, ll_AddAccount, llBack, rlAccount;
    /**
     * llFees holds the fee checkbox and input and is made visible only by the Transfer tab.
     */
    LinearLayout llFees, llAddCategory, sendwapp;
    /**
     * Underline markers under the three tabs; the selected tab's marker is VISIBLE and the other
     * two INVISIBLE, so the layout does not shift between tabs.
     */
    View vIncome, vExpense, vTransfer;
    EditText qtyedt, productgstedt, productdiscounteedt, productrateeedt, productcodeedt, productnameeedt, remindtimeedt, reminddateedt;
    EditText edt_number, edt_address, edt_Fees;
    String selectedname;
    TextView lproductname, productcodetext, lqtytext, lproductratetxt, lproductdiscounttxt, lproductgsttxt;
    ImageView ivnumber;
    RelativeLayout rlDate, rlTime, rlCategory;
    /**
     * str_Date, str_Month and str_Year hold the day, month abbreviation and year split from
     * dd-MMM-yyyy text, and are saved as mDate, mMonth and mYear. str_AccountType starts as the
     * expense type and changes only through the three tab clicks.
     */
    String str_Date, str_Month, str_Year, str_AccountType = Constant.str_TYPE_EXPENSES;
    /**
     * Three tag panels: scrollView_TagCategory for categories, scrollView_TagAccountType for
     * accounts (labelled To in Transfer mode), and scrollviewTagTypeTransfer for the From account
     * in Transfer mode.
     */
    ScrollView scrollView_TagCategory, scrollView_TagAccountType, scrollviewTagTypeTransfer;
    TagGroup tag_group_TypeTransfer, mTagGroup_Category, mTagGroup_Account;
    EditText clintgstedt, clintstateedt, clintcityedt;
    TextView clintgstnumber, clintstate, clintcity;
    LinearLayout llAddMore, cdmain;
    LinearLayout pname, pcode, pquantity, pgst;
    /**
     * animBounce plays when a tag panel opens, animSlideUp when it closes.
     */
    Animation animBounce, animSlideUp;
    /**
     * Request code for the gallery pick handled in onActivityResult; there, 100 reads the image at
     * fileUri and 1001 reads a picked contact.
     */
    private static final int SELECT_FILE = 1888;
    /**
     * Rebuilt on every showAddCategoryDialoug call; the dialog's back and save handlers dismiss
     * whichever instance is stored here last.
     */
    Dialog dialogUpdateCategory;
    /**
     * Date text from the DATE extra in dd-MMM-yyyy form, or null when the screen opens without
     * that extra.
     */
    String calDate, mCurrentPhotoPath;
    /**
     * list_Category and list_Account hold the plain names shown as tags; list_Categorys and
     * list_Accounts hold id and name pairs. All four are replaced with new lists on every load.
     */
    ArrayList<String> list_Category, list_Account;
    ArrayList<ItemCategory> list_Categorys;
    ArrayList<ItemAccounts> list_Accounts;
    /**
     * Product search results; position n in this list is row n of the product popup, which the
     * item click relies on.
     */
    ArrayList<ItemProductSearch> list_Search;
    ImageView iv_ImagePreview;
    CheckBox chkFees;
    private Uri fileUri;
    int mHour, mMinute;
    Calendar myCalendar;
    /**
     * PNG bytes of the picked image, stored as mMemoImage by every insert including the fee row.
     * Null until an image is picked, and set back to null by clearScreen.
     */
    byte[] Byte_Image;
    /**
     * idstr is the next memo number shown in edtMemo. selectedproductid is the id of the product
     * picked from the popup, used after a save to update that product's stock. selectedcustomerid
     * is set on a customer pick.
     */
    String str_ImagePath = "", idstr, selectedproductid, selectedcustomerid;
    /**
     * Opened writable in onCreate and closed in onDestroy; every query, insert and update in this
     * screen goes through this one handle.
     */
    SQLiteDatabase database;
    Database helper;
    ArrayList<ItemCustomerSearch> list_Searchcustomer;
    /**
     * Product suggestions anchored under productnameeedt. The name watcher sets the anchor and
     * size on each change, and search fills it.
     */
    private ListPopupWindow mListPopupWindow;
    /**
     * Customer suggestions anchored under edtcustname, filled by searchclient from
     * list_Searchcustomer.
     */
    private ListPopupWindow mListPopupWindowcustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_entry);
        objAddEntry = Activity_Add_Entry.this;
        Uttils.changeStatusbar(objAddEntry);
        animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        // The database must be open before findById, which counts dailydata rows to choose the
        // next memo number.
        helper = new Database(this);
        database = helper.getWritableDatabase();


        // findById must come before setAction: the listeners attach to the views it looks up, and
        // the two popups it creates receive their item click listeners there.
        findById();
        setAction();
        // getCurrentDate runs before getBundleData, so a DATE extra, when present, replaces
        // today's date both in txtDate and in the three date parts.
        getCurrentDate();
        getBundleData();
        // These product rows are looked up after setAction. The tab listeners touch them only when
        // clicked, and by then the fields are set.
        pname = (LinearLayout) findViewById(R.id.pname);
        pcode = (LinearLayout) findViewById(R.id.pcode);
        pquantity = (LinearLayout) findViewById(R.id.pquantity);
        pgst = (LinearLayout) findViewById(R.id.pgst);
    }

    /**
     * Overrides today's date with the DATE extra, which is read as dd-MMM-yyyy. The display text
     * is rebuilt as dd/MM/yyyy (EEE) and the extra is split into day, month and year. If the value
     * is malformed, the exception is caught and printed: whatever was assigned before the failing
     * step keeps its new value, and the rest keeps today's values.
     */
    private void getBundleData()
    {
        calDate = getIntent().getStringExtra("DATE");
        if (calDate != null)
        {
            try
            {
                Timber.tag("dateIntent").e(calDate);
                txtDate.setText(Uttils.convertDateTime("dd-MMM-yyyy", "dd/MM/yyyy (EEE)", calDate));
                // dd-MMM-yyyy has exactly two dashes, giving three parts. A value with fewer parts
                // throws ArrayIndexOutOfBoundsException, which is caught below.
                String splitArray[] = calDate.split("-");
                str_Date = splitArray[0];
                str_Month = splitArray[1];
                str_Year = splitArray[2];
            }
            catch (OutOfMemoryError e)
            {
                e.printStackTrace();
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                e.printStackTrace();
            }
            catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (Resources.NotFoundException e)
            {
                e.printStackTrace();
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
            catch (StackOverflowError e)
            {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows today's date as dd/MM/yyyy (EEE) and the current time as hh:mm a, both formatted in
     * the default locale. It then derives str_Date, str_Month and str_Year from the date text it
     * just displayed.
     */
    private void getCurrentDate()
    {
        String fullDate_NextYear = new SimpleDateFormat("dd/MM/yyyy (EEE)").format(new Date());
        System.out.println(fullDate_NextYear);
        txtDate.setText(fullDate_NextYear);

        String currentTime = new SimpleDateFormat("hh:mm a").format(new Date());
        System.out.println(currentTime);
        Uttils.printLog(currentTime);
        txtTime.setText(currentTime);

        // The parts are read back from txtDate rather than from a Date object, so they always
        // match what the screen shows. Converting to dd-MMM-yyyy and splitting on '-' yields a
        // two-digit day, a month abbreviation and a four-digit year.
        String convertedDate = Uttils.convertDateTime("dd/MM/yyyy (EEE)", "dd-MMM-yyyy", txtDate.getText().toString());
        Timber.tag("ConvertedDate").e(convertedDate);
        String splitArrayConvertedDate[] = convertedDate.split("-");
        str_Date = splitArrayConvertedDate[0];
        str_Month = splitArrayConvertedDate[1];
        str_Year = splitArrayConvertedDate[2];
    }

    /**
     * Attaches every listener on the screen, using the views and popups that findById set. Most
     * handlers only move the label highlight or open and close tag panels. The three save handlers
     * write rows, and the two popup item handlers copy a picked product or customer into the form.
     */
    private void setAction()
    {
        ivnumber.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // ACTION_PICK with the phone content type lets the user pick one phone entry.
                    // The result comes back to onActivityResult under request code 1001, which
                    // fills the number and the customer name.
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_PICK);
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(i, 1001);
                }
                catch (OutOfMemoryError e)
                {
                    throw new RuntimeException(e);
                }
                catch (NullPointerException e)
                {
                    throw new RuntimeException(e);
                }
                catch (IllegalStateException e)
                {
                    throw new RuntimeException(e);
                }
                catch (RuntimeException e)
                {
                    throw new RuntimeException(e);
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
        });

        llBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // overridePendingTransition is called right after finish, so the slide animation
                // applies to this exit.
                finish();
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });
        chkFees.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The fee input is shown only while the box is checked. The save handlers check
                // the box again, together with the Transfer type and a non-empty fee, before
                // writing the fee row.
                if (isChecked)
                    edt_Fees.setVisibility(View.VISIBLE);
                else
                    edt_Fees.setVisibility(View.GONE);
            }
        });

        edtcustname.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectededtchangecolor(txtLabelDescription);

            }
        });

        // Returning false leaves the touch event to the EditText, so it still takes focus and
        // opens the keyboard. The highlight runs on each touch event, which only repeats the same
        // colour changes.
        edtcustname.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                selectededtchangecolor(txtLabelDescription);
                return false;
            }
        });

        // Customer name search popup
        edtcustname.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // Dismissing before every change keeps an old popup from staying up when the new
                // text has no matches, because the no-match path in searchclient only clears the
                // adapter.
                mListPopupWindowcustomer.dismiss();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Each change runs a LIKE '%text%' query. Empty text matches every customer with a
                // non-null name, so clearing the field lists all customers.
                String str_Search = s.toString();
                mListPopupWindowcustomer.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                mListPopupWindowcustomer.setAnchorView(edtcustname);
                mListPopupWindowcustomer.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // searchclient shows the popup itself when at least one row matches; otherwise the
                // popup stays dismissed.
                searchclient(str_Search);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                return;
            }
        });

        productnameeedt.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                selectededtchangecolor(lproductname);
                return false;
            }
        });

        // Product name search popup
        productnameeedt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // Same dismiss-then-search cycle as the customer watcher, for product names.
                mListPopupWindow.dismiss();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String str_Search = s.toString();
                mListPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                mListPopupWindow.setAnchorView(productnameeedt);
                mListPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // search fills list_Search and shows the popup only when a product name contains
                // the typed text.
                search(str_Search);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                return;
            }
        });

        productnameeedt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectededtchangecolor(lproductname);
            }
        });

        productcodeedt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectededtchangecolor(productcodetext);
            }
        });

        productcodeedt.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                selectededtchangecolor(productcodetext);
                return false;
            }
        });


        qtyedt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectededtchangecolor(lqtytext);
            }
        });

        qtyedt.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                selectededtchangecolor(lqtytext);
                return false;
            }
        });


        productrateeedt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectededtchangecolor(lproductratetxt);
            }
        });

        productrateeedt.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                selectededtchangecolor(lproductratetxt);
                return false;
            }
        });


        productdiscounteedt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectededtchangecolor(lproductdiscounttxt);
            }
        });

        productdiscounteedt.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                selectededtchangecolor(lproductdiscounttxt);
                return false;
            }
        });


        productgstedt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectededtchangecolor(lproductgsttxt);
            }
        });

        productgstedt.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                selectededtchangecolor(lproductgsttxt);
                return false;
            }
        });


        edtMemo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectededtchangecolor(txtLabelInvoice);
            }
        });

        clintstateedt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectededtchangecolor(clintstate);
            }
        });

        clintstateedt.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                selectededtchangecolor(clintstate);
                return false;
            }
        });

        clintcityedt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectededtchangecolor(clintcity);
            }
        });

        clintcityedt.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                selectededtchangecolor(clintcity);
                return false;
            }
        });


        clintgstedt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectededtchangecolor(clintgstnumber);
            }
        });

        clintgstedt.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                selectededtchangecolor(clintgstnumber);
                return false;
            }
        });


        edtMemo.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                selectededtchangecolor(txtLabelInvoice);
                return false;
            }
        });

        // Toggles the category picker. For Income and Expense it opens the current type's category
        // tags, or closes them if they are open. In Transfer mode this field is labelled From, so
        // it opens or closes the account list in the transfer panel instead.
        edtCategory.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectededtchangecolor(txtLabelCategory);
                if (!str_AccountType.equals(Constant.str_TYPE_TRANSFER))
                {
                    try
                    {
                        // The account panel is closed first, so only one tag panel is open at a
                        // time.
                        if (scrollView_TagAccountType.getVisibility() == View.VISIBLE)
                        {
                            try
                            {
                                scrollView_TagAccountType.startAnimation(animSlideUp);
                                scrollView_TagAccountType.setVisibility(View.GONE);
                                ll_AddAccount.setVisibility(View.GONE);
                                rlAccount.setVisibility(View.GONE);
                            }
                            catch (OutOfMemoryError e)
                            {
                                e.printStackTrace();
                            }
                            catch (ArrayIndexOutOfBoundsException e)
                            {
                                e.printStackTrace();
                            }
                            catch (ActivityNotFoundException e)
                            {
                                e.printStackTrace();
                            }
                            catch (Resources.NotFoundException e)
                            {
                                e.printStackTrace();
                            }
                            catch (NullPointerException e)
                            {
                                e.printStackTrace();
                            }
                            catch (StackOverflowError e)
                            {
                                e.printStackTrace();
                            }
                            catch (IllegalArgumentException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // When the panel is hidden, addCategoryData loads and shows it, and the
                        // return skips the hiding steps below. Reaching those steps means the
                        // panel was open, so this click closes it.
                        if (scrollView_TagCategory.getVisibility() == View.GONE)
                        {
                            try
                            {
                                addCategoryData();
                                return;
                            }
                            catch (OutOfMemoryError e)
                            {
                                e.printStackTrace();
                            }
                            catch (ArrayIndexOutOfBoundsException e)
                            {
                                e.printStackTrace();
                            }
                            catch (ActivityNotFoundException e)
                            {
                                e.printStackTrace();
                            }
                            catch (Resources.NotFoundException e)
                            {
                                e.printStackTrace();
                            }
                            catch (NullPointerException e)
                            {
                                e.printStackTrace();
                            }
                            catch (StackOverflowError e)
                            {
                                e.printStackTrace();
                            }
                            catch (IllegalArgumentException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        scrollView_TagCategory.startAnimation(animSlideUp);
                        scrollView_TagCategory.setVisibility(View.GONE);
                        llAddCategory.setVisibility(View.GONE);
                        rlCategory.setVisibility(View.GONE);
                    }
                    catch (OutOfMemoryError e)
                    {
                        e.printStackTrace();
                    }
                    catch (ArrayIndexOutOfBoundsException e)
                    {
                        e.printStackTrace();
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Resources.NotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    }
                    catch (StackOverflowError e)
                    {
                        e.printStackTrace();
                    }
                    catch (IllegalArgumentException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    // In Transfer mode the From choice is an account. getAccountDataFrom fills
                    // tag_group_TypeTransfer from the account table, and the To panel is closed so
                    // that both account lists are never open together.
                    if (scrollviewTagTypeTransfer.getVisibility() == View.GONE)
                    {
                        try
                        {
                            scrollView_TagAccountType.startAnimation(animSlideUp);
                            scrollView_TagAccountType.setVisibility(View.GONE);
                            ll_AddAccount.setVisibility(View.GONE);
                            rlAccount.setVisibility(View.GONE);
                            getAccountDataFrom();
                        }
                        catch (OutOfMemoryError e)
                        {
                            e.printStackTrace();
                        }
                        catch (ArrayIndexOutOfBoundsException e)
                        {
                            e.printStackTrace();
                        }
                        catch (ActivityNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        catch (Resources.NotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        catch (NullPointerException e)
                        {
                            e.printStackTrace();
                        }
                        catch (StackOverflowError e)
                        {
                            e.printStackTrace();
                        }
                        catch (IllegalArgumentException e)
                        {
                            e.printStackTrace();
                        }
                    } else
                    {
                        // A click while the From list is open closes it together with the To
                        // panel.
                        try
                        {
                            scrollviewTagTypeTransfer.startAnimation(animSlideUp);
                            scrollviewTagTypeTransfer.setVisibility(View.GONE);
                            scrollView_TagAccountType.startAnimation(animSlideUp);
                            scrollView_TagAccountType.setVisibility(View.GONE);
                            ll_AddAccount.setVisibility(View.GONE);
                            rlAccount.setVisibility(View.GONE);
                        }
                        catch (OutOfMemoryError e)
                        {
                            e.printStackTrace();
                        }
                        catch (ArrayIndexOutOfBoundsException e)
                        {
                            e.printStackTrace();
                        }
                        catch (ActivityNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        catch (Resources.NotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        catch (NullPointerException e)
                        {
                            e.printStackTrace();
                        }
                        catch (StackOverflowError e)
                        {
                            e.printStackTrace();
                        }
                        catch (IllegalArgumentException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        mTagGroup_Category.setOnTagClickListener(new TagGroup.OnTagClickListener()
        {
            @Override
            public void onTagClick(String tag)
            {
                // A tag reading '+ Add More' opens the add dialog instead of being taken as a
                // category. Any other tag is trimmed and copied into the field, and the panel
                // closes.
                if (tag.equals("+ Add More"))
                {
                    showAddCategoryDialoug("Category");
                } else
                {
                    edtCategory.setText(tag.trim());
                    scrollView_TagCategory.setVisibility(View.GONE);
                    scrollView_TagCategory.startAnimation(animSlideUp);
                    llAddCategory.setVisibility(View.GONE);
                    rlCategory.setVisibility(View.GONE);

                    // Runs only when the account field is empty: it highlights the account label
                    // and opens the account list as the next step. An account that is already
                    // chosen is left as it is.
                    if (!(edtAccount.getText().toString() != null) || edtAccount.getText().toString().equals(""))
                    {
                        try
                        {
                            selectededtchangecolor(txtLabelAccount);
                            getAccountData();
                        }
                        catch (OutOfMemoryError e)
                        {
                            e.printStackTrace();
                        }
                        catch (ArrayIndexOutOfBoundsException e)
                        {
                            e.printStackTrace();
                        }
                        catch (ActivityNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        catch (Resources.NotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        catch (NullPointerException e)
                        {
                            e.printStackTrace();
                        }
                        catch (StackOverflowError e)
                        {
                            e.printStackTrace();
                        }
                        catch (IllegalArgumentException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        mTagGroup_Account.setOnTagClickListener(new TagGroup.OnTagClickListener()
        {
            @Override
            public void onTagClick(String tag)
            {
                if (tag.equals("+ Add More"))
                {
                    showAddCategoryDialoug("Account");
                } else
                {
                    // The picked name becomes the account, and both account panels close, so this
                    // handler also ends a Transfer From or To choice cleanly.
                    edtAccount.setText(tag.trim());
                    scrollView_TagAccountType.setVisibility(View.GONE);
                    scrollView_TagAccountType.startAnimation(animSlideUp);
                    scrollviewTagTypeTransfer.setVisibility(View.GONE);
                    scrollviewTagTypeTransfer.startAnimation(animSlideUp);
                    ll_AddAccount.setVisibility(View.GONE);
                    rlAccount.setVisibility(View.GONE);
                    // When the customer name is still empty, only the label highlight moves to it;
                    // no list or keyboard is opened.
                    if (!(edtcustname.getText().toString() != null) || edtcustname.getText().toString().equals(""))
                    {
                        try
                        {
                            selectededtchangecolor(txtLabelDescription);
                        }
                        catch (OutOfMemoryError e)
                        {
                            e.printStackTrace();
                        }
                        catch (ArrayIndexOutOfBoundsException e)
                        {
                            e.printStackTrace();
                        }
                        catch (ActivityNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        catch (Resources.NotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        catch (NullPointerException e)
                        {
                            e.printStackTrace();
                        }
                        catch (StackOverflowError e)
                        {
                            e.printStackTrace();
                        }
                        catch (IllegalArgumentException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // In Transfer mode the picked From account goes into edtCategory, which every save stores
        // as mCategory, and the To account stays in edtAccount as mAccount.
        tag_group_TypeTransfer.setOnTagClickListener(new TagGroup.OnTagClickListener()
        {
            @Override
            public void onTagClick(String tag)
            {
                if (tag.equals("+ Add More"))
                {
                    showAddCategoryDialoug("Category");
                } else
                {
                    edtCategory.setText(tag.trim());
                    scrollviewTagTypeTransfer.setVisibility(View.GONE);
                    scrollviewTagTypeTransfer.startAnimation(animSlideUp);
                    ll_AddAccount.setVisibility(View.GONE);
                    rlAccount.setVisibility(View.GONE);
                    // As with the category tags, an empty To field makes the account list open
                    // right after the From pick.
                    if (!(edtAccount.getText().toString() != null) || edtAccount.getText().toString().equals(""))
                    {
                        try
                        {
                            selectededtchangecolor(txtLabelAccount);
                            getAccountData();
                        }
                        catch (Resources.NotFoundException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Toggles the account list. If it is hidden, the category containers and the From list are
        // closed first, then getAccountData fills and shows mTagGroup_Account and the handler
        // returns. If it is open, the steps at the end close every account panel.
        edtAccount.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectededtchangecolor(txtLabelAccount);

                if (scrollView_TagAccountType.getVisibility() == View.GONE)
                {
                    try
                    {
                        if (scrollView_TagCategory.getVisibility() == View.VISIBLE)
                        {
                            try
                            {
                                llAddCategory.setVisibility(View.GONE);
                                rlCategory.setVisibility(View.GONE);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        if (scrollviewTagTypeTransfer.getVisibility() == View.VISIBLE)
                        {

                            try
                            {
                                scrollviewTagTypeTransfer.setVisibility(View.GONE);
                                ll_AddAccount.setVisibility(View.GONE);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        getAccountData();
                        return;
                    }
                    catch (OutOfMemoryError e)
                    {
                        e.printStackTrace();
                    }
                    catch (ArrayIndexOutOfBoundsException e)
                    {
                        e.printStackTrace();
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Resources.NotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    }
                    catch (StackOverflowError e)
                    {
                        e.printStackTrace();
                    }
                    catch (IllegalArgumentException e)
                    {
                        e.printStackTrace();
                    }

                }
                scrollView_TagAccountType.startAnimation(animSlideUp);
                scrollView_TagAccountType.setVisibility(View.GONE);
                scrollviewTagTypeTransfer.startAnimation(animSlideUp);
                scrollviewTagTypeTransfer.setVisibility(View.GONE);
                ll_AddAccount.setVisibility(View.GONE);
                rlAccount.setVisibility(View.GONE);
            }
        });

        // The argument picks the target table: 'Category' inserts into category with the current
        // type, and any other value inserts into account.
        llAddCategory.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAddCategoryDialoug("Category");
            }
        });

        ll_AddAccount.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAddCategoryDialoug("Account");
            }
        });

        // Switches to Income. str_AccountType decides which categories addCategoryData lists and
        // is stored as mType. The category is cleared because categories are kept per type, while
        // the account stays because the account query has no type filter.
        llIncome.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                llExpense.setBackground(getDrawable(R.drawable.roundcorner_tab));
                llTransfer.setBackground(getDrawable(R.drawable.roundcorner_tab));
                llIncome.setBackground(getDrawable(R.drawable.roundcorner_tab_select));
                txt_IncomeLabel.setTextColor(getColor(R.color.colorPrimary));
                txt_ExpensesLabel.setTextColor(getColor(R.color.white));
                txt_TransferLabel.setTextColor(getColor(R.color.white));
                str_AccountType = Constant.str_TYPE_INCOME;
                txtLabelCategory.setText("Category");
                txtLabelAccount.setText("Account");
                // The memo label reads Receipt for Income and Transfer, and Invoice for Expense.
                txtLabelInvoice.setText("Receipt");
                vIncome.setVisibility(View.VISIBLE);
                vExpense.setVisibility(View.INVISIBLE);
                vTransfer.setVisibility(View.INVISIBLE);
                txtTransferNote.setVisibility(View.GONE);
                llFees.setVisibility(View.INVISIBLE);
                edtCategory.setText("");
                // Open panels close so tags of the previous type do not stay on screen next to the
                // new labels.
                closeAllDialogs();
                // Income and Expense show the product rows again after a Transfer has hidden them.
                pname.setVisibility(View.VISIBLE);
                pcode.setVisibility(View.VISIBLE);
                pgst.setVisibility(View.VISIBLE);
                pquantity.setVisibility(View.VISIBLE);
            }
        });

        // Same steps as Income, but sets the expense type and labels the memo field Invoice.
        llExpense.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                llExpense.setBackground(getDrawable(R.drawable.roundcorner_tab_select));
                llTransfer.setBackground(getDrawable(R.drawable.roundcorner_tab));
                llIncome.setBackground(getDrawable(R.drawable.roundcorner_tab));
                txt_IncomeLabel.setTextColor(getColor(R.color.white));
                txt_ExpensesLabel.setTextColor(getColor(R.color.colorPrimary));
                txt_TransferLabel.setTextColor(getColor(R.color.white));
                str_AccountType = Constant.str_TYPE_EXPENSES;
                txtLabelCategory.setText("Category");
                txtLabelAccount.setText("Account");
                txtLabelInvoice.setText("Invoice");
                vIncome.setVisibility(View.INVISIBLE);
                vExpense.setVisibility(View.VISIBLE);
                vTransfer.setVisibility(View.INVISIBLE);
                txtTransferNote.setVisibility(View.GONE);
                llFees.setVisibility(View.INVISIBLE);
                edtCategory.setText("");
                closeAllDialogs();
                pname.setVisibility(View.VISIBLE);
                pcode.setVisibility(View.VISIBLE);
                pgst.setVisibility(View.VISIBLE);
                pquantity.setVisibility(View.VISIBLE);
            }
        });

        // Transfer relabels the two pickers From and To, shows the fee row and note, and hides the
        // product rows. The saves still read the product fields, so values typed before switching
        // are stored anyway.
        llTransfer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                llExpense.setBackground(getDrawable(R.drawable.roundcorner_tab));
                llTransfer.setBackground(getDrawable(R.drawable.roundcorner_tab_select));
                llIncome.setBackground(getDrawable(R.drawable.roundcorner_tab));
                txt_IncomeLabel.setTextColor(getColor(R.color.white));
                txt_ExpensesLabel.setTextColor(getColor(R.color.white));
                txt_TransferLabel.setTextColor(getColor(R.color.colorPrimary));
                str_AccountType = Constant.str_TYPE_TRANSFER;
                txtLabelCategory.setText("From");
                txtLabelAccount.setText("To");
                txtLabelInvoice.setText("Receipt");
                vIncome.setVisibility(View.INVISIBLE);
                vExpense.setVisibility(View.INVISIBLE);
                vTransfer.setVisibility(View.VISIBLE);
                edtCategory.setText("");
                llFees.setVisibility(View.VISIBLE);
                txtTransferNote.setVisibility(View.VISIBLE);
                closeAllDialogs();
                pname.setVisibility(View.GONE);
                pcode.setVisibility(View.GONE);
                pgst.setVisibility(View.GONE);
                pquantity.setVisibility(View.GONE);
            }
        });

        // Created before myCalendar is assigned below. That is fine because the listener reads the
        // field only when a date is picked, after setAction has finished.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                // DatePicker months are zero-based, like Calendar.MONTH, so monthOfYear is stored
                // without adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };

        // The picker opens on myCalendar, which starts at the current moment and is moved only by
        // this picker. A DATE extra changes the text and the date parts, but not where the picker
        // opens.
        myCalendar = Calendar.getInstance();
        rlDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each click builds a new dialog starting on myCalendar, so it reopens on the date
                // last picked.
                new DatePickerDialog(Activity_Add_Entry.this, date,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        rlTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The clock is read on every click, so the dialog opens at the current time, not
                // at the time shown in txtTime. The false argument makes the picker use 12-hour
                // mode.
                Calendar mcurrentTime = Calendar.getInstance();
                mHour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                mMinute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(Activity_Add_Entry.this, new TimePickerDialog.OnTimeSetListener()
                {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute)
                    {
                        // Hours 0 to 11 become AM, with minutes padded to two digits: hour 9 and
                        // minute 5 give '9:05 AM'. The return skips the PM formatting below.
                        if (selectedHour < 12)
                        {
                            try
                            {
                                // midnight hour is shown as 12 AM
                                int houreAm = selectedHour == 0 ? 12 : selectedHour;
                                txtTime.setText(houreAm + ":" + String.format(Locale.US, "%02d", selectedMinute) + " AM");
                                return;
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // Hours 12 to 23 become PM by subtracting 12: hour 15 and minute 5 give 3
                        // and then '3:05 PM'.
                        int houre = (selectedHour - 12);
                        // noon hour is shown as 12 PM
                        if (houre == 0)
                        {
                            houre = 12;
                        }
                        txtTime.setText(houre + ":" + String.format(Locale.US, "%02d", selectedMinute) + " PM");
                    }

                }, mHour, mMinute, false);


                mTimePicker.show();
            }
        });

        edt_number.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // The number field highlights txtLabelnumber, and the address field below
                // highlights txtLabelname.
                selectededtchangecolor(txtLabelnumber);
                return false;
            }
        });

        edt_address.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                selectededtchangecolor(txtLabelname);
                return false;
            }
        });

        // Saves like llSave, then opens the chosen bill screen for the new row if WhatsApp is
        // installed.
        sendwapp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String mCategory = edtCategory.getText().toString().trim();
                String mRate = productrateeedt.getText().toString().trim();
                String mAccount = edtAccount.getText().toString().trim();
                // Category, account and rate are checked in that order, and the first empty one
                // stops the save with its own message. The null checks never fail, since trim
                // returns a String.
                if (view != null && !mCategory.equals(""))
                {
                    if (mAccount != null && !mAccount.equals(""))
                    {
                        if (mRate != null && !mRate.equals(""))
                        {
                            // The fee row is written before the entry row, and only for a Transfer
                            // with the box checked and a fee typed. It stays in the table even if
                            // the entry insert below fails.
                            if (chkFees.isChecked() && str_AccountType.equals(Constant.str_TYPE_TRANSFER) && !edt_Fees.getText().toString().equals(""))
                            {
                                addTransferFees();
                            }
                            // The reminder date field is overwritten with the entry date as eight
                            // digits in yyyyMMdd, so mReminderdate holds the entry date and not
                            // what was typed. This also replaces the text addTransferFees put
                            // there.
                            String selcteddatetime = Uttils.convertDateTime("dd/MM/yyyy (EEE)", "yyyyMMdd", txtDate.getText().toString());
                            reminddateedt.setText(selcteddatetime);


                            // Text fields are stored as typed; only the amount columns below are
                            // computed.
                            ContentValues values = new ContentValues();
                            values.put("mType", str_AccountType);
                            values.put("mDate", str_Date);
                            values.put("mMonth", str_Month);
                            values.put("mYear", str_Year);
                            values.put("mTime", txtTime.getText().toString());
                            values.put("mAccount", edtAccount.getText().toString());
                            values.put("mCategory", edtCategory.getText().toString());
                            values.put("mclientfullname", edtcustname.getText().toString());
                            values.put("mMemo", edtMemo.getText().toString());
                            values.put("mMemoImage", Byte_Image);
                            values.put("mAddress", edt_address.getText().toString());
                            values.put("mNumber", edt_number.getText().toString());
                            values.put("mCity", clintcityedt.getText().toString());
                            values.put("mState", clintstateedt.getText().toString());
                            values.put("mGstno", clintgstedt.getText().toString());
                            values.put("mRemindertime", remindtimeedt.getText().toString());
                            values.put("mReminderdate", reminddateedt.getText().toString());
                            values.put("BookMarks", Constant.str_BookMarks_False);
                            values.put("iproductname", productnameeedt.getText().toString());
                            values.put("iproductcode", productcodeedt.getText().toString());
                            // An empty quantity is stored as '0', and a typed '0' is stored as it
                            // is.
                            values.put("iproductqty", qtyedt.getText().toString().equals("") ? "0" : qtyedt.getText().toString());
                            values.put("iproductrate", productrateeedt.getText().toString());
                            values.put("iproductgst", productgstedt.getText().toString());
                            values.put("mdiscount", productdiscounteedt.getText().toString());

                            // Quantity is parsed as a float and rate as an int, and the product is
                            // cast back to int, which drops the fraction: qty 2.5 × rate 99 =
                            // 247.5 becomes 247. As in llSave, an empty or "0" quantity counts as
                            // one unit and an empty GST as 0.
                            int result = qtyedt.getText().toString().equals("0") || qtyedt.getText().toString().equals("") ? Integer.parseInt(productrateeedt.getText().toString()) : (int) (Float.parseFloat(qtyedt.getText().toString()) * Integer.parseInt(productrateeedt.getText().toString()));
                            // With no discount, the amount before and after discount is the same.
                            // GST is result × rate / 100 with integer division: 300 at 18 gives
                            // 5400 / 100 = 54, so the total is 354.
                            if (productdiscounteedt.getText().toString().equals("0") || productdiscounteedt.getText().toString().equals(""))
                            {
                                values.put("mdiscountamount", String.valueOf(0));
                                values.put("iproductamount", String.valueOf(result));
                                values.put("mafterdiscountamount", String.valueOf(result));
                                int gstamount = productgstedt.getText().toString().equals("") ? 0 : result * Integer.parseInt(productgstedt.getText().toString()) / 100;
                                int totalamount = result + gstamount;
                                values.put("iproductgstamount", String.valueOf(gstamount));
                                values.put("iproducttotalamount", String.valueOf(totalamount));
                                result = totalamount;
                            } else
                            {
                                // Discount and GST are whole-number percentages, applied in that
                                // order with integer division. 300 at 5% off gives 15 and leaves
                                // 285; 12% GST on 285 is 3420 / 100 = 34, so the total is 319.
                                int discountamount = result * Integer.parseInt(productdiscounteedt.getText().toString()) / 100;
                                int discountafer = result - discountamount;
                                values.put("mdiscountamount", String.valueOf(discountamount));
                                values.put("iproductamount", String.valueOf(result));
                                values.put("mafterdiscountamount", String.valueOf(discountafer));
                                int gstamount = productgstedt.getText().toString().equals("") ? 0 : discountafer * Integer.parseInt(productgstedt.getText().toString()) / 100;
                                int totalamount = discountafer + gstamount;
                                values.put("iproductgstamount", String.valueOf(gstamount));
                                values.put("iproducttotalamount", String.valueOf(totalamount));
                                result = totalamount;
                            }

                            // result already holds the whole-number total after discount and GST.
                            // Math.round widens it to float and returns the same whole number.
                            values.put("mAmount", Math.round(result));
                            values.put("UserId", "1");

                            // SQLiteDatabase.insert returns the new row id, or -1 on error, so num
                            // > 0 means the row was written.
                            long num = database.insert("dailydata", null, values);
                            if (num > 0)
                            {
                                // The picked product's stock is reduced before the bill screen
                                // opens. getproductData catches its own errors, so a stock problem
                                // does not undo or block the saved row.
                                getproductData(selectedproductid);
                                // The bill screen opens only when isAppInstalled finds the package
                                // named here. Otherwise a toast says so and the screen closes,
                                // with the entry and the stock change already saved.
                                if (isAppInstalled("com.whatsapp"))
                                {
                                    // lastId reads column 0 of the last row returned by select *
                                    // from dailydata; the insert above guarantees at least one
                                    // row. That value is shown in edtMemo and sent as the Id
                                    // extra.
                                    String id = String.valueOf(lastId());
                                    edtMemo.setText(id);

                                    Bundle extras = new Bundle();
                                    extras.putString("Id", id);
                                    extras.putString("sendactivity", "addentry");
                                    // The "idName" value in the "temlatepnumber" preferences picks
                                    // one of seven bill screens, 0 to 6. A missing value reads as
                                    // 0, and any other number falls back to SeparateEntryBill.
                                    SharedPreferences prefs0 = getSharedPreferences("temlatepnumber", MODE_PRIVATE);
                                    int idNameSelected = prefs0.getInt("idName", 0);
                                    if (idNameSelected == 0)
                                    {
                                        Intent share = new Intent(Activity_Add_Entry.this, SeparateEntryBill.class);
                                        // CLEAR_TOP finishes any activities above an existing
                                        // instance of the bill screen in the task. NO_ANIMATION
                                        // skips the window transition.
                                        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        share.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        share.putExtras(extras);
                                        startActivity(share);
                                    } else if (idNameSelected == 1)
                                    {
                                        Intent share = new Intent(Activity_Add_Entry.this, SeparateEntryBill2.class);
                                        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        share.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        share.putExtras(extras);
                                        startActivity(share);
                                    } else if (idNameSelected == 2)
                                    {
                                        Intent share = new Intent(Activity_Add_Entry.this, SeparateEntryBill3.class);
                                        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        share.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        share.putExtras(extras);
                                        startActivity(share);
                                    } else if (idNameSelected == 3)
                                    {
                                        Intent share = new Intent(Activity_Add_Entry.this, SeparateEntryBill4.class);
                                        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        share.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        share.putExtras(extras);
                                        startActivity(share);
                                    } else if (idNameSelected == 4)
                                    {
                                        Intent share = new Intent(Activity_Add_Entry.this, SeparateEntryBill5.class);
                                        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        share.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        share.putExtras(extras);
                                        startActivity(share);
                                    } else
                                    {
                                        // Values 5 and 6 are settled in this ternary, so all
                                        // values from 4 upward reach the else branch above.
                                        Intent share = new Intent(Activity_Add_Entry.this, idNameSelected == 5 ? SeparateEntryBill6.class : idNameSelected == 6 ? SeparateEntryBill7.class : SeparateEntryBill.class);
                                        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        share.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        share.putExtras(extras);
                                        startActivity(share);
                                    }
                                } else
                                {
                                    // This screen is closed here but not after starting a bill
                                    // screen, so in that case it stays in the back stack under the
                                    // bill.
                                    Toast.makeText(objAddEntry, "App is not currently installed on your phone", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            } else
                            {
                                Uttils.showToast(objAddEntry, "Failed");
                            }
                        } else
                        {
                            Uttils.showToast(objAddEntry, "Please Add Amount");
                        }
                    } else
                    {
                        Uttils.showToast(objAddEntry, "Please Select Account Type");
                    }
                } else
                {
                    Uttils.showToast(objAddEntry, "Please Select Category");
                }
            }
        });

        // Checks category, account and rate in that order and stops at the first empty one with
        // its own message. On success it writes the fees row (a transfer with the box checked and
        // a fee typed), then the entry row, updates product stock and closes the screen.
        llSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String mCategory = edtCategory.getText().toString().trim();
                String mRate = productrateeedt.getText().toString().trim();
                String mAccount = edtAccount.getText().toString().trim();
                if (view != null && !mCategory.equals(""))
                {
                    if (mAccount != null && !mAccount.equals(""))
                    {
                        if (mRate != null && !mRate.equals(""))
                        {
                            // Same fee rule as in sendwapp: the fee row is inserted first and
                            // stays even if the entry insert fails.
                            if (chkFees.isChecked() && str_AccountType.equals(Constant.str_TYPE_TRANSFER) && !edt_Fees.getText().toString().equals(""))
                            {
                                addTransferFees();
                            }
                            String selcteddatetime = Uttils.convertDateTime("dd/MM/yyyy (EEE)", "yyyyMMdd", txtDate.getText().toString());
                            reminddateedt.setText(selcteddatetime);

                            ContentValues values = new ContentValues();
                            values.put("mType", str_AccountType);
                            values.put("mDate", str_Date);
                            values.put("mMonth", str_Month);
                            values.put("mYear", str_Year);
                            values.put("mTime", txtTime.getText().toString());
                            values.put("mAccount", edtAccount.getText().toString());
                            values.put("mCategory", edtCategory.getText().toString());
                            values.put("mclientfullname", edtcustname.getText().toString());
                            values.put("mMemo", edtMemo.getText().toString());
                            values.put("mMemoImage", Byte_Image);
                            values.put("mAddress", edt_address.getText().toString());
                            values.put("mNumber", edt_number.getText().toString());
                            values.put("mCity", clintcityedt.getText().toString());
                            values.put("mState", clintstateedt.getText().toString());
                            values.put("mGstno", clintgstedt.getText().toString());
                            values.put("mRemindertime", remindtimeedt.getText().toString());
                            values.put("mReminderdate", reminddateedt.getText().toString());
                            values.put("BookMarks", Constant.str_BookMarks_False);
                            values.put("iproductname", productnameeedt.getText().toString());
                            values.put("iproductcode", productcodeedt.getText().toString());
                            values.put("iproductrate", productrateeedt.getText().toString());
                            values.put("iproductgst", productgstedt.getText().toString());
                            values.put("mdiscount", productdiscounteedt.getText().toString());

                            // The rate must be a whole number, since it is parsed with
                            // Integer.parseInt and is the base of every amount column.
                            int result = Integer.parseInt(productrateeedt.getText().toString());
                            // An empty or '0' quantity is saved as '0' and counts as one unit of
                            // the rate. Otherwise rate × quantity is truncated to int: 120 × 1.5 =
                            // 180, and 45 × 1.25 = 56.25 becomes 56.
                            if (qtyedt.getText().toString().equals("0") || qtyedt.getText().toString().equals(""))
                            {
                                values.put("iproductqty", String.valueOf(0));
                            } else
                            {
                                values.put("iproductqty", qtyedt.getText().toString());


                                result = (int) (result * Float.parseFloat(qtyedt.getText().toString()));
                            }


                            // Discount and GST are whole-number percentages, applied in that order
                            // with integer division. Rate 200 and quantity 3 give 600; 10% off
                            // leaves 540; 18% GST is 9720 / 100 = 97, for a total of 637.
                            if (productdiscounteedt.getText().toString().equals("0") || productdiscounteedt.getText().toString().equals(""))
                            {
                                values.put("mdiscountamount", String.valueOf(0));
                                values.put("iproductamount", String.valueOf(result));
                                values.put("mafterdiscountamount", String.valueOf(result));
                                int gstamount = 0;
                                // A '0' or empty GST adds nothing. Otherwise GST is taken on the
                                // full amount: 600 at 5% is 3000 / 100 = 30, for a total of 630.
                                if (productgstedt.getText().toString().equals("0") || productgstedt.getText().toString().equals(""))
                                {
                                    gstamount = 0;
                                } else
                                {
                                    gstamount = result * Integer.parseInt(productgstedt.getText().toString()) / 100;
                                }

                                int totalamount = result + gstamount;
                                values.put("iproductgstamount", String.valueOf(gstamount));
                                values.put("iproducttotalamount", String.valueOf(totalamount));
                                result = totalamount;
                            } else
                            {
                                // The discount is worked out on the pre-discount amount, and GST
                                // below on what remains after it.
                                int discountamount = result * Integer.parseInt(productdiscounteedt.getText().toString()) / 100;
                                int discountafer = result - discountamount;
                                values.put("mdiscountamount", String.valueOf(discountamount));
                                values.put("iproductamount", String.valueOf(result));
                                values.put("mafterdiscountamount", String.valueOf(discountafer));
                                int gstamount = 0;
                                if (productgstedt.getText().toString().equals("0") || productgstedt.getText().toString().equals(""))
                                {
                                    gstamount = 0;
                                } else
                                {
                                    gstamount = discountafer * Integer.parseInt(productgstedt.getText().toString()) / 100;
                                }


                                int totalamount = discountafer + gstamount;
                                values.put("iproductgstamount", String.valueOf(gstamount));
                                values.put("iproducttotalamount", String.valueOf(totalamount));
                                result = totalamount;
                            }

                            // UserId is written as '1' for every row this screen inserts.
                            values.put("UserId", "1");
                            values.put("mAmount", Math.round(result));

                            long num = database.insert("dailydata", null, values);
                            if (num > 0)
                            {
                                // Stock is updated only after the row is written, then the screen
                                // closes. On failure it stays open with all entries kept, so the
                                // user can retry.
                                getproductData(selectedproductid);
                                finish();
                            } else
                            {
                                Uttils.showToast(objAddEntry, "Failed");
                            }
                        } else
                        {
                            Uttils.showToast(objAddEntry, "Please Add Amount");
                        }
                    } else
                    {
                        Uttils.showToast(objAddEntry, "Please Select Account Type");
                    }
                } else
                {
                    Uttils.showToast(objAddEntry, "Please Select Category");
                }
            }
        });

        // Saves like llSave but writes no fee row, then keeps the screen open for the next entry.
        // It shows the next memo number, reports 'Added', and clears category, account, customer
        // name and image, while date, time, contact and product fields keep their values.
        llAddMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String mCategory = edtCategory.getText().toString().trim();
                String mRate = productrateeedt.getText().toString().trim();
                String mAccount = edtAccount.getText().toString().trim();
                if (view != null)
                {
                    try
                    {
                        // An empty category skips the whole block and reaches the message at the
                        // end. Each other branch inside the try returns before that message.
                        if (!mCategory.equals(""))
                        {
                            if (mAccount != null && !mAccount.equals(""))
                            {
                                if (mRate != null && !mRate.equals(""))
                                {
                                    String selcteddatetime = Uttils.convertDateTime("dd/MM/yyyy (EEE)", "yyyyMMdd", txtDate.getText().toString());
                                    // As in the other saves, mReminderdate is set to the entry
                                    // date in yyyyMMdd form, not to what was typed.
                                    reminddateedt.setText(selcteddatetime);

                                    ContentValues values = new ContentValues();
                                    values.put("mType", str_AccountType);
                                    values.put("mDate", str_Date);
                                    values.put("mMonth", str_Month);
                                    values.put("mYear", str_Year);
                                    values.put("mTime", txtTime.getText().toString());
                                    values.put("mAccount", edtAccount.getText().toString());
                                    values.put("mCategory", edtCategory.getText().toString());
                                    values.put("mclientfullname", edtcustname.getText().toString());
                                    values.put("mMemo", edtMemo.getText().toString());
                                    values.put("mMemoImage", Byte_Image);
                                    values.put("mAddress", edt_address.getText().toString());
                                    values.put("mNumber", edt_number.getText().toString());
                                    values.put("mCity", clintcityedt.getText().toString());
                                    values.put("mState", clintstateedt.getText().toString());
                                    values.put("mGstno", clintgstedt.getText().toString());
                                    values.put("mRemindertime", remindtimeedt.getText().toString());
                                    values.put("mReminderdate", reminddateedt.getText().toString());


                                    values.put("BookMarks", Constant.str_BookMarks_False);
                                    values.put("iproductname", productnameeedt.getText().toString());
                                    values.put("iproductcode", productcodeedt.getText().toString());
                                    values.put("iproductrate", productrateeedt.getText().toString());
                                    values.put("iproductgst", productgstedt.getText().toString());
                                    values.put("mdiscount", productdiscounteedt.getText().toString());

                                    // Same amount rules as llSave: an empty or '0' quantity counts
                                    // as one unit, and discount and GST are whole-number
                                    // percentages with integer division.
                                    int result = Integer.parseInt(productrateeedt.getText().toString());
                                    if (qtyedt.getText().toString().equals("0") || qtyedt.getText().toString().equals(""))
                                    {
                                        values.put("iproductqty", String.valueOf(0));
                                    } else
                                    {
                                        values.put("iproductqty", qtyedt.getText().toString());


                                        result = (int) (result * Float.parseFloat(qtyedt.getText().toString()));
                                    }


                                    if (productdiscounteedt.getText().toString().equals("0") || productdiscounteedt.getText().toString().equals(""))
                                    {
                                        values.put("mdiscountamount", String.valueOf(0));
                                        values.put("iproductamount", String.valueOf(result));
                                        values.put("mafterdiscountamount", String.valueOf(result));
                                        int gstamount = 0;
                                        if (productgstedt.getText().toString().equals("0") || productgstedt.getText().toString().equals(""))
                                        {
                                            gstamount = 0;
                                        } else
                                        {
                                            gstamount = result * Integer.parseInt(productgstedt.getText().toString()) / 100;
                                        }

                                        int totalamount = result + gstamount;
                                        values.put("iproductgstamount", String.valueOf(gstamount));
                                        values.put("iproducttotalamount", String.valueOf(totalamount));
                                        result = totalamount;
                                    } else
                                    {
                                        int discountamount = result * Integer.parseInt(productdiscounteedt.getText().toString()) / 100;
                                        int discountafer = result - discountamount;
                                        values.put("mdiscountamount", String.valueOf(discountamount));
                                        values.put("iproductamount", String.valueOf(result));
                                        values.put("mafterdiscountamount", String.valueOf(discountafer));
                                        int gstamount = 0;
                                        if (productgstedt.getText().toString().equals("0") || productgstedt.getText().toString().equals(""))
                                        {
                                            gstamount = 0;
                                        } else
                                        {
                                            gstamount = discountafer * Integer.parseInt(productgstedt.getText().toString()) / 100;
                                        }


                                        int totalamount = discountafer + gstamount;
                                        values.put("iproductgstamount", String.valueOf(gstamount));
                                        values.put("iproducttotalamount", String.valueOf(totalamount));
                                        result = totalamount;
                                    }

                                    values.put("UserId", "1");
                                    values.put("mAmount", Math.round(result));

                                    long num = database.insert("dailydata", null, values);
                                    if (num > 0)
                                    {
                                        // The next memo number is the last row's column 0 plus
                                        // one, so 57 becomes 58. It is set before clearScreen,
                                        // which leaves edtMemo alone.
                                        idstr = String.valueOf(lastId() + 1);
                                        edtMemo.setText(idstr);
                                        // Stock is reduced by the quantity still shown in qtyedt,
                                        // which clearScreen does not clear, so saving again with
                                        // the same product lowers it again.
                                        getproductData(selectedproductid);
                                        Uttils.showToast(objAddEntry, "Added");
                                        clearScreen();
                                        return;
                                    }
                                    Uttils.showToast(objAddEntry, "Failed");
                                    return;
                                }
                                Uttils.showToast(objAddEntry, "Please Add Amount");
                                return;
                            }
                            Uttils.showToast(objAddEntry, "Please Select Account Type");
                            return;
                        }
                    }
                    catch (OutOfMemoryError e)
                    {
                        e.printStackTrace();
                    }
                    catch (ArrayIndexOutOfBoundsException e)
                    {
                        e.printStackTrace();
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Resources.NotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    }
                    catch (StackOverflowError e)
                    {
                        e.printStackTrace();
                    }
                    catch (IllegalArgumentException e)
                    {
                        e.printStackTrace();
                    }
                }
                Uttils.showToast(objAddEntry, "Please Select Category");
            }
        });

        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The picked product's id is kept for the stock update after a save; name, code,
                // rate and GST are copied into the form.
                selectedproductid = list_Search.get(position).getStr_Id();
                String productname = list_Search.get(position).getStr_Name();
                String productcode = list_Search.get(position).getStr_code();
                String productrate = list_Search.get(position).getStr_rate();
                String productgst = list_Search.get(position).getStr_gst();
                // setText triggers the name watcher, which reruns the search and may reopen the
                // popup. The dismiss after these lines closes it again.
                productnameeedt.setText(productname);
                productcodeedt.setText(productcode);
                productrateeedt.setText(productrate);
                productgstedt.setText(productgst);
                mListPopupWindow.dismiss();
            }
        });

        mListPopupWindowcustomer.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Every customer field comes from the same position in list_Searchcustomer, the
                // list the adapter was built from by the latest searchclient call.
                selectedcustomerid = list_Searchcustomer.get(position).getcustomer_id();
                String customername = list_Searchcustomer.get(position).getcustomer_Name();
                String customermobile = list_Searchcustomer.get(position).getcustomer_mono();
                String customeraddress = list_Searchcustomer.get(position).getcustomer_address();
                String customercity = list_Searchcustomer.get(position).getcustomer_city();
                String customerstate = list_Searchcustomer.get(position).getcustomer_state();
                String customergst = list_Searchcustomer.get(position).getcustomer_gst();
                // As with products, setText reruns the customer search through the watcher, and
                // the dismiss that follows closes the popup it may open.
                edtcustname.setText(customername);
                edt_number.setText(customermobile);
                edt_address.setText(customeraddress);
                clintcityedt.setText(customercity);
                clintstateedt.setText(customerstate);
                clintgstedt.setText(customergst);
                mListPopupWindowcustomer.dismiss();
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * case becomes false.
     */
    private boolean isAppInstalled(String packageName)
    {
        try
        {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Same check as isAppInstalled: a NameNotFoundException is swallowed and the method falls
     * through to the final false.
     */
    private boolean appInstalledOrNot(String uri)
    {
        PackageManager pm = getPackageManager();
        try
        {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }

        return false;
    }

    /**
     * Writes an extra dailydata row of type "Seles" with category "Other" and customer name
     * "Fees". It shares the entry's date, time, account, contact and product fields. Its amount is
     * the fee typed in edt_Fees, which must be a number.
     */
    private void addTransferFees()
    {
        String selcteddatetime = Uttils.convertDateTime("dd/MM/yyyy (EEE)", "dd-MMM-yyyy", txtDate.getText().toString());
        // The day, month abbreviation and year are joined with no separator, e.g. '05' + 'Mar' +
        // year. This text becomes the fee row's mReminderdate, and the caller then replaces the
        // field with yyyyMMdd for the entry row.
        selcteddatetime = str_Date + str_Month + str_Year;
        reminddateedt.setText(selcteddatetime);


        ContentValues values = new ContentValues();
        // The row gets the fixed type 'Seles', category 'Other' and customer name 'Fees'. Its
        // account is the entry's edtAccount, which Transfer mode labels To.
        values.put("mType", "Seles");
        values.put("mDate", str_Date);
        values.put("mMonth", str_Month);
        values.put("mYear", str_Year);
        values.put("mTime", txtTime.getText().toString());
        // Date, time, memo, image, contact and reminder values are copied from the entry, so both
        // rows share them.
        values.put("mAccount", edtAccount.getText().toString());
        values.put("mCategory", "Other");
        values.put("mclientfullname", "Fees");
        values.put("mMemo", edtMemo.getText().toString());
        values.put("mMemoImage", Byte_Image);
        values.put("mAddress", edt_address.getText().toString());
        values.put("mNumber", edt_number.getText().toString());
        values.put("mCity", clintcityedt.getText().toString());
        values.put("mState", clintstateedt.getText().toString());
        values.put("mGstno", clintgstedt.getText().toString());
        values.put("mRemindertime", remindtimeedt.getText().toString());
        values.put("mReminderdate", reminddateedt.getText().toString());
        values.put("BookMarks", Constant.str_BookMarks_False);
        values.put("iproductname", productnameeedt.getText().toString());
        values.put("iproductcode", productcodeedt.getText().toString());
        // Product fields are copied as typed, but the amount columns below ignore them and use
        // only the fee.
        values.put("iproductqty", qtyedt.getText().toString().equals("") ? "0" : qtyedt.getText().toString());
        values.put("iproductrate", productrateeedt.getText().toString());
        values.put("iproductgst", productgstedt.getText().toString());
        values.put("mdiscount", productdiscounteedt.getText().toString());

        // The fee row's amount is the fee typed in edt_Fees.
        int result = Integer.parseInt(edt_Fees.getText().toString());
        // No discount or GST applies: a fee of 25 gives 25 as the amount, the after-discount
        // amount and the total, with 0 for discount and GST.
        values.put("mdiscountamount", String.valueOf(0));
        values.put("iproductamount", String.valueOf(result));
        values.put("mafterdiscountamount", String.valueOf(result));
        values.put("iproductgstamount", String.valueOf(0));
        values.put("iproducttotalamount", String.valueOf(result));

        values.put("UserId", "1");
        values.put("mAmount", Math.round(result));


        // A failed insert only shows 'Failed'. The caller does not check it and goes on to write
        // the entry row.
        long num = database.insert("dailydata", null, values);
        if (num <= 0)
        {
            Uttils.showToast(objAddEntry, "Failed");
        }
    }

    /**
     * Clears category, account, customer name and the image bytes, so the next save stores no
     * image unless a new one is picked. Every other field keeps its value.
     */
    private void clearScreen()
    {
        edtCategory.setText("");
        edtAccount.setText("");
        edtcustname.setText("");
        Byte_Image = null;
    }

    /**
     * Each of the three tag panels that is visible is hidden with the slide-up animation, along
     * with its add button and container. Panels that are already hidden are left alone, so no
     * closing animation plays for them.
     */
    private void closeAllDialogs()
    {
        if (scrollView_TagCategory.getVisibility() == View.VISIBLE)
        {
            try
            {
                scrollView_TagCategory.startAnimation(animSlideUp);
                scrollView_TagCategory.setVisibility(View.GONE);
                llAddCategory.setVisibility(View.GONE);
                rlCategory.setVisibility(View.GONE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (scrollView_TagAccountType.getVisibility() == View.VISIBLE)
        {
            try
            {
                scrollView_TagAccountType.startAnimation(animSlideUp);
                scrollView_TagAccountType.setVisibility(View.GONE);
                ll_AddAccount.setVisibility(View.GONE);
                rlAccount.setVisibility(View.GONE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (scrollviewTagTypeTransfer.getVisibility() == View.VISIBLE)
        {
            try
            {
                scrollviewTagTypeTransfer.startAnimation(animSlideUp);
                scrollviewTagTypeTransfer.setVisibility(View.GONE);
                ll_AddAccount.setVisibility(View.GONE);
                rlAccount.setVisibility(View.GONE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a dialog at the bottom of the screen for typing a new name. With str 'Category' the
     * save inserts into category under the current type; with any other value it inserts into
     * account. On success the new name fills the matching field and the tag list reloads with it.
     */
    public void showAddCategoryDialoug(final String str)
    {
        dialogUpdateCategory = new Dialog(objAddEntry);
        dialogUpdateCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogUpdateCategory.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogUpdateCategory.getWindow().setGravity(Gravity.BOTTOM);
        dialogUpdateCategory.getWindow().getAttributes().windowAnimations = R.style.animationName;
        // Touches outside the dialog do not close it; the back icon, a successful or failed save,
        // or the system back key do.
        dialogUpdateCategory.setCanceledOnTouchOutside(false);

        dialogUpdateCategory.setContentView(R.layout.dialoug_update_cateogory);

        ImageView iv_Back = (ImageView) dialogUpdateCategory.findViewById(R.id.iv_Back);
        TextView txt_Header = (TextView) dialogUpdateCategory.findViewById(R.id.txt_Header);
        final LinearLayout ll_Main = (LinearLayout) dialogUpdateCategory.findViewById(R.id.ll_Main);
        final EditText edt_EditCategory = (EditText) dialogUpdateCategory.findViewById(R.id.edt_EditCategory);
        RelativeLayout rl_Top = (RelativeLayout) dialogUpdateCategory.findViewById(R.id.rl_Top);

        if (str.equals("Category"))
        {
            try
            {
                edt_EditCategory.setHint("Add Category Here");
                txt_Header.setText("Category");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            try
            {
                edt_EditCategory.setHint("Add Account Here");
                txt_Header.setText("Account");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        iv_Back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogUpdateCategory.dismiss();
            }
        });

        Button btn_Save = (Button) dialogUpdateCategory.findViewById(R.id.btn_Save);
        Uttils.setupFont(objAddEntry, edt_EditCategory, "Roboto-Regular.ttf");
        Uttils.setupFont(objAddEntry, btn_Save, "Roboto-Regular.ttf");
        btn_Save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // An empty name falls through to the message below and the dialog stays open. A
                // non-empty name is saved, and the handler returns.
                if (edt_EditCategory.getText().toString() != null)
                {
                    try
                    {
                        if (!edt_EditCategory.getText().toString().equals(""))
                        {
                            if (str.equals("Category"))
                            {
                                addCateroty();
                                return;
                            } else
                            {
                                addAccount();
                                return;
                            }
                        }
                    }
                    catch (OutOfMemoryError e)
                    {
                        e.printStackTrace();
                    }
                    catch (ArrayIndexOutOfBoundsException e)
                    {
                        e.printStackTrace();
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Resources.NotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    }
                    catch (StackOverflowError e)
                    {
                        e.printStackTrace();
                    }
                    catch (IllegalArgumentException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (str.equals("Category"))
                {
                    Uttils.showToast(objAddEntry, "Please Add Category Name");
                } else
                {
                    Uttils.showToast(objAddEntry, "Please Add Account Name");
                }
            }

            private void addAccount()
            {
                ContentValues values = new ContentValues();
                // Only the name is stored. Accounts have no type column here, so a new account
                // appears under every tab.
                values.put("account", edt_EditCategory.getText().toString().trim());
                long num = database.insert("account", null, values);
                if (num > 0)
                {
                    try
                    {
                        Timber.tag("Database").e("Success");
                        Uttils.showToast(objAddEntry, "Account Added Successfully");
                        dialogUpdateCategory.dismiss();
                        edtAccount.setText(edt_EditCategory.getText().toString());
                        // getAccountData reloads the tags so the new account shows, and reopens
                        // the account panel.
                        getAccountData();
                        return;
                    }
                    catch (OutOfMemoryError e)
                    {
                        e.printStackTrace();
                    }
                    catch (ArrayIndexOutOfBoundsException e)
                    {
                        e.printStackTrace();
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Resources.NotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    }
                    catch (StackOverflowError e)
                    {
                        e.printStackTrace();
                    }
                    catch (IllegalArgumentException e)
                    {
                        e.printStackTrace();
                    }
                }
                Timber.tag("Database").e("Failure");
                Uttils.showToast(objAddEntry, "Account Not Added Successfully");
                dialogUpdateCategory.dismiss();
            }

            private void addCateroty()
            {
                ContentValues values = new ContentValues();
                values.put("mcategory", edt_EditCategory.getText().toString().trim());
                // The category is tied to the current tab's type, so addCategoryData lists it only
                // while that tab is selected.
                values.put("mType", str_AccountType);
                long num = database.insert("category", null, values);
                if (num > 0)
                {
                    try
                    {
                        Timber.tag("Database").e("Success");
                        Uttils.showToast(objAddEntry, "Category Added Successfully");
                        dialogUpdateCategory.dismiss();
                        edtCategory.setText(edt_EditCategory.getText().toString());
                        // addCategoryData reloads the tags from the table and shows the category
                        // panel with the new entry.
                        addCategoryData();
                        return;
                    }
                    catch (OutOfMemoryError e)
                    {
                        e.printStackTrace();
                    }
                    catch (ArrayIndexOutOfBoundsException e)
                    {
                        e.printStackTrace();
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Resources.NotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    }
                    catch (StackOverflowError e)
                    {
                        e.printStackTrace();
                    }
                    catch (IllegalArgumentException e)
                    {
                        e.printStackTrace();
                    }
                }
                Uttils.showToast(objAddEntry, "Category Not Added Successfully");
                dialogUpdateCategory.dismiss();
                Timber.tag("Database").e("Failure");
            }
        });

        // The window is sized once, after the first layout. The listener removes itself, then sets
        // the window to full screen width and half of ll_Main's measured height, so 900 px becomes
        // 450 px.
        ViewTreeObserver observer = ll_Main.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // removeGlobalOnLayoutListener is the name used before API 16; from 16 on,
                // removeOnGlobalLayoutListener replaces it.
                if (Build.VERSION.SDK_INT < 16)
                {
                    ll_Main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else
                {
                    ll_Main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int width = ll_Main.getMeasuredWidth();
                int height = ll_Main.getMeasuredHeight();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int newHeight = (height / 2);
                dialogUpdateCategory.getWindow().setLayout(displayMetrics.widthPixels, newHeight);
            }
        });
        dialogUpdateCategory.show();
    }

    /**
     * Rebuilds list_Account and list_Accounts from the account table, reading column 0 as id and
     * column 1 as name, and shows the names in mTagGroup_Account with the bounce animation. With
     * no rows the tag group is not updated and the panel keeps its current visibility.
     */
    private void getAccountData()
    {
        list_Account = new ArrayList<>();
        list_Accounts = new ArrayList<>();
        try
        {
            Cursor cursor = database.rawQuery("SELECT * FROM account", null);
            try
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        Timber.tag("Database").e("DataAlreadyHas");
                        String str_Id = cursor.getString(0);
                        String str_Account = cursor.getString(1);
                        list_Account.add(str_Account);
                        list_Accounts.add(new ItemAccounts(str_Id, str_Account));

                        Timber.tag("Category").e(str_Account);
                        cursor.moveToNext();
                    }
                    cursor.close();
                    mTagGroup_Account.setTags(list_Account);
                    scrollView_TagAccountType.setVisibility(View.VISIBLE);
                    scrollView_TagAccountType.startAnimation(animBounce);
                    // The add button is hidden while the panel container is shown.
                    ll_AddAccount.setVisibility(View.GONE);
                    rlAccount.setVisibility(View.VISIBLE);
                } else
                {
                    Timber.tag("Database").e("NoData");
                    cursor.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (StackOverflowError e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same load as getAccountData, but the names go to tag_group_TypeTransfer, the panel that
     * Transfer mode uses for the From account.
     */
    private void getAccountDataFrom()
    {
        list_Account = new ArrayList<>();
        list_Accounts = new ArrayList<>();
        try
        {
            Cursor cursor = database.rawQuery("SELECT * FROM account", null);
            try
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        Timber.tag("Database").e("DataAlreadyHas");
                        String str_Id = cursor.getString(0);
                        String str_Account = cursor.getString(1);
                        list_Account.add(str_Account);
                        list_Accounts.add(new ItemAccounts(str_Id, str_Account));

                        Timber.tag("Category").e(str_Account);
                        cursor.moveToNext();
                    }
                    cursor.close();
                    tag_group_TypeTransfer.setTags(list_Account);
                    scrollviewTagTypeTransfer.setVisibility(View.VISIBLE);
                    scrollviewTagTypeTransfer.startAnimation(animBounce);
                    ll_AddAccount.setVisibility(View.GONE);
                    rlAccount.setVisibility(View.VISIBLE);
                } else
                {
                    Timber.tag("Database").e("NoData");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (StackOverflowError e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lists categories whose mType equals str_AccountType, so each tab sees only its own
     * categories. Column 0 is read as the id and column 1 as the name. With no rows the panel is
     * not opened.
     */
    private void addCategoryData()
    {
        list_Category = new ArrayList<>();
        list_Categorys = new ArrayList<>();

        String MyQuery = "SELECT * FROM category WHERE mType = '" + str_AccountType + "'";
        try
        {
            Cursor cursor = database.rawQuery(MyQuery, null);
            try
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        Timber.tag("Database").e("DataAlreadyHas");
                        String str_Id = cursor.getString(0);
                        String str_Category = cursor.getString(1);
                        list_Category.add(str_Category);
                        list_Categorys.add(new ItemCategory(str_Id, str_Category));

                        Timber.tag("Category").e(str_Category);
                        cursor.moveToNext();
                    }
                    cursor.close();
                    mTagGroup_Category.setTags(list_Category);
                    scrollView_TagCategory.setVisibility(View.VISIBLE);
                    llAddCategory.setVisibility(View.GONE);
                    rlCategory.setVisibility(View.VISIBLE);
                    scrollView_TagCategory.startAnimation(animBounce);
                } else
                {
                    Timber.tag("Database").e("NoData");
                    cursor.close();

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (StackOverflowError e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs after a date is picked. It shows the date with US names, converts it to dd-MMM-yyyy,
     * shows that text in a toast, and splits it into the three date parts that every save stores.
     */
    private void updateLabel()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy (EEE)", Locale.US);
        txtDate.setText(sdf.format(myCalendar.getTime()));

        String date = Uttils.convertDateTime("dd/MM/yyyy (EEE)", "dd-MMM-yyyy", txtDate.getText().toString());
        Toast.makeText(objAddEntry, "" + date, Toast.LENGTH_SHORT).show();

        Timber.tag("ConvertedDate").e(date);
        // Splitting on '-' gives day, month abbreviation and year, e.g. '05', 'Mar' and a
        // four-digit year.
        String splitArray[] = date.split("-");
        str_Date = splitArray[0];
        str_Month = splitArray[1];
        str_Year = splitArray[2];
    }

    /**
     * Looks up every view, puts the next entry number in the memo field, and creates the two
     * search popups. setAction attaches listeners to all of these, so this must run first.
     */
    private void findById()
    {

        cdmain = (LinearLayout) findViewById(R.id.cdmain);
        clintcity = (TextView) findViewById(R.id.clintcity);
        clintstate = (TextView) findViewById(R.id.clintstate);
        clintgstnumber = (TextView) findViewById(R.id.clintgstnumber);

        lproductname = (TextView) findViewById(R.id.lproductname);
        productcodetext = (TextView) findViewById(R.id.productcodetext);
        lqtytext = (TextView) findViewById(R.id.lqtytext);
        lproductratetxt = (TextView) findViewById(R.id.lproductratetxt);
        lproductdiscounttxt = (TextView) findViewById(R.id.lproductdiscounttxt);
        lproductgsttxt = (TextView) findViewById(R.id.lproductgsttxt);


        productnameeedt = (EditText) findViewById(R.id.productnameeedt);
        productcodeedt = (EditText) findViewById(R.id.productcodeedt);
        qtyedt = (EditText) findViewById(R.id.qtyedt);
        productrateeedt = (EditText) findViewById(R.id.productrateeedt);
        productdiscounteedt = (EditText) findViewById(R.id.productdiscounteedt);
        productgstedt = (EditText) findViewById(R.id.productgstedt);


        txtLabelnumber = (TextView) findViewById(R.id.txtLabelnumber);
        txtLabelname = (TextView) findViewById(R.id.txtLabelname);
        reminderdatetxt = (TextView) findViewById(R.id.reminderdatetxt);
        remindtimetext = (TextView) findViewById(R.id.remindtimetext);

        ivnumber = (ImageView) findViewById(R.id.ivnumber);

        edt_number = (EditText) findViewById(R.id.edt_number);
        edt_address = (EditText) findViewById(R.id.edt_address);
        reminddateedt = (EditText) findViewById(R.id.reminddateedt);
        remindtimeedt = (EditText) findViewById(R.id.remindtimeedt);
        clintcityedt = (EditText) findViewById(R.id.clintcityedt);
        clintstateedt = (EditText) findViewById(R.id.clintstateedt);
        clintgstedt = (EditText) findViewById(R.id.clintgstedt);
        sendwapp = (LinearLayout) findViewById(R.id.sendwapp);


        llIncome = (LinearLayout) findViewById(R.id.llIncome);
        // The Expense tab's id is lLExpense, with a capital L after the first letter.
        llExpense = (LinearLayout) findViewById(R.id.lLExpense);
        llTransfer = (LinearLayout) findViewById(R.id.llTransfer);
        vIncome = findViewById(R.id.vIncome);
        vExpense = findViewById(R.id.vExpense);
        vTransfer = findViewById(R.id.vTransfer);
        rlDate = (RelativeLayout) findViewById(R.id.rlDate);
        rlTime = (RelativeLayout) findViewById(R.id.rlTime);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtLabelCategory = (TextView) findViewById(R.id.txtLabelCategory);
        txtLabelAccount = (TextView) findViewById(R.id.txtLabelAccount);
        txtLabelDescription = (TextView) findViewById(R.id.txtLabelDescription);
        txtLabelInvoice = (TextView) findViewById(R.id.txtLabelInvoice);
        txtTransferNote = (TextView) findViewById(R.id.txtTransferNote);
        txt_IncomeLabel = (TextView) findViewById(R.id.txt_IncomeLabel);
        txt_ExpensesLabel = (TextView) findViewById(R.id.txt_ExpensesLabel);
        txt_TransferLabel = (TextView) findViewById(R.id.txt_TransferLabel);
        edtCategory = (EditText) findViewById(R.id.edt_Category);
        edtAccount = (EditText) findViewById(R.id.edt_Account);
        edtcustname = (EditText) findViewById(R.id.edt_custname);
        edtMemo = (EditText) findViewById(R.id.edt_Memo);
        llSave = (LinearLayout) findViewById(R.id.llSave);
        llAddMore = (LinearLayout) findViewById(R.id.llAddMore);
        iv_ImagePreview = (ImageView) findViewById(R.id.iv_MemoPreview);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        scrollView_TagCategory = (ScrollView) findViewById(R.id.scrollviewTagCategory);
        mTagGroup_Category = (TagGroup) findViewById(R.id.tag_group_Category);
        scrollView_TagAccountType = (ScrollView) findViewById(R.id.scrollviewTagType);
        mTagGroup_Account = (TagGroup) findViewById(R.id.tag_group_Type);
        scrollviewTagTypeTransfer = (ScrollView) findViewById(R.id.scrollviewTagTypeTransfer);
        tag_group_TypeTransfer = (TagGroup) findViewById(R.id.tag_group_TypeTransfer);
        llAddCategory = (LinearLayout) findViewById(R.id.ll_AddCategory);
        rlCategory = (RelativeLayout) findViewById(R.id.rlCategory);
        ll_AddAccount = (LinearLayout) findViewById(R.id.ll_AddAccount);
        rlAccount = (LinearLayout) findViewById(R.id.rlAccount);
        llFees = (LinearLayout) findViewById(R.id.llFees);
        chkFees = (CheckBox) findViewById(R.id.chkFees);
        edt_Fees = (EditText) findViewById(R.id.edt_Fees);

        // An empty table gives '1'. Otherwise lastId reads column 0 of the last row and adds one,
        // so 41 gives '42'. The count check keeps lastId from running on an empty table, where
        // moveToLast has no row to move to.
        long count = getProfilesCount();
        if (count == 0)
        {
            idstr = "1";
        } else
        {
            idstr = String.valueOf(lastId() + 1);
        }
        edtMemo.setText(idstr);

        // Both popups are created here without an anchor or adapter. The text watchers set the
        // anchor and size on each change, and the search methods set the adapter.
        mListPopupWindow = new ListPopupWindow(objAddEntry, null);
        mListPopupWindowcustomer = new ListPopupWindow(objAddEntry, null);

    }

    /**
     * Handles three request codes: 100 reads an image from fileUri, SELECT_FILE reads a gallery
     * image, and 1001 reads a picked contact. Any result other than RESULT_OK is ignored, so a
     * cancelled pick changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK)
        {
            return;
        }
        Cursor cursor;
        Bitmap bitmap = null;
        if (requestCode == 100)
        {
            // The image is shown, then scaled so its longer side is 500 px. The PNG bytes of the
            // scaled copy become Byte_Image, and the preview switches to the scaled copy.
            str_ImagePath = fileUri.getPath();
            try
            {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            iv_ImagePreview.setVisibility(View.VISIBLE);
            iv_ImagePreview.setImageBitmap(bitmap);
            Bitmap resizedBitmap = getResizedBitmap(bitmap, 500);
            Byte_Image = profileImage(resizedBitmap);
            iv_ImagePreview.setImageBitmap(resizedBitmap);

        } else if (requestCode == SELECT_FILE)
        {
            Uri uri = intent.getData();
            // saveImageInDB first sets Byte_Image to the file's raw bytes. The resized PNG at the
            // end of this branch replaces them, so the bytes that get saved are the PNG.
            saveImageInDB(uri);

            String[] projection = {MediaStore.Images.Media.DATA};
            // The DATA column gives a file path, which BitmapFactory then uses to read the size
            // and the pixels from the file.
            cursor = managedQuery(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String selectedImagePath = cursor.getString(column_index);

            Bitmap bm;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only the size is read, not the pixels, so the sample size
            // can be chosen before the full decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selectedImagePath, options);

            final int REQUIRED_SIZE = 200;

            int scale = 1;
            // The sample size doubles while both halved dimensions stay at least 200. A 4000×3000
            // image goes through 2 and 4 to 8, then stops because 3000 / 8 / 2 = 187 is below 200,
            // so it decodes at about 500×375.
            while (options.outWidth / scale / 2 >= REQUIRED_SIZE && options.outHeight / scale / 2 >= REQUIRED_SIZE)
            {
                scale *= 2;
            }
            options.inSampleSize = scale;
            // The flag is cleared so the second decode reads pixels at the chosen sample size.
            options.inJustDecodeBounds = false;
            str_ImagePath = selectedImagePath;
            Timber.tag("Image Path").i(str_ImagePath);
            File file = new File(str_ImagePath);

            bm = BitmapFactory.decodeFile(selectedImagePath, options);
            iv_ImagePreview.setVisibility(View.VISIBLE);
            iv_ImagePreview.setImageBitmap(bm);
            // The decoded bitmap is scaled once more so its longer side is 500 px. Unlike the
            // other branch, the preview keeps the decoded bitmap, not the scaled one.
            Bitmap resizedBitmap = getResizedBitmap(bm, 500);
            Byte_Image = profileImage(resizedBitmap);
        } else if (requestCode == 1001)
        {
            Uri result = intent.getData();
            if (result != null)
            {
                String number = null;
                ContentResolver cr = getContentResolver();
                Cursor cur = cr.query(result, null, null, null, null);
                managedQuery(result, null, null, null, null);
                if (cur != null)
                {
                    // When the cursor has several rows, the number and name from the last row win.
                    while (cur.moveToNext())
                    {
                        number = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        selectedname = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    }
                    cur.close();
                    if (number != null)
                    {
                        // Dashes are removed first, and the empty check skips a number that was
                        // only dashes.
                        String value = number.replaceAll("-", "");
                        if (!TextUtils.isEmpty(value))
                        {
                            // The number is URL-decoded, a leading 00 becomes +, and every
                            // non-digit is stripped: '0044 20' becomes '+44 20' and finally
                            // '4420'. The contact's display name replaces the customer name.
                            edt_number.setText(extractDigits(toInternationalPrefix(decodeNumber(value))), EditText.BufferType.EDITABLE);
                            edtcustname.setText(selectedname, EditText.BufferType.EDITABLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Scales so the longer side equals maxSize while keeping the aspect ratio; smaller images are
     * enlarged. 4000×3000 has ratio 1.33 and becomes 500×375; 3000×4000 has ratio 0.75 and becomes
     * 375×500; a square takes the else branch and becomes 500×500.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize)
    {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1)
        {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else
        {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * PNG is lossless, so the quality argument 100 does not change the output. The returned bytes
     * are what the saves store as mMemoImage.
     */
    private byte[] profileImage(Bitmap b)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] array = bos.toByteArray();
        return array;
    }

    /**
     * Reads the whole content at the Uri into Byte_Image through Uttils.getBytes, closing the
     * stream in finally. A read error, including a missing file, is printed and leaves Byte_Image
     * unchanged. The method returns true in every case.
     */
    Boolean saveImageInDB(Uri selectedImage)
    {
        try
        {

            InputStream iStream = getContentResolver().openInputStream(selectedImage);
            try
            {
                byte[] inputData = Uttils.getBytes(iStream);
                Byte_Image = inputData;
            }
            finally
            {
                iStream.close();
            }
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }

        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The shared handle is closed only when the activity is destroyed, after which none of its
        // listeners run.
        database.close();
    }

    private String decodeNumber(String value)
    {
        // Uri.decode turns percent escapes back into characters. Empty or null text is returned as
        // it is, because TextUtils.isEmpty accepts null.
        return !TextUtils.isEmpty(value) ? Uri.decode(value) : value;
    }

    public static String toInternationalPrefix(String phone)
    {
        // Only a leading 00 is changed. Once startsWith has matched, the first occurrence that
        // replaceFirst finds is the one at the start, so '0044' becomes '+44' while '4400' is left
        // alone.
        if (!TextUtils.isEmpty(phone) && phone.startsWith("00"))
        {
            return phone.replaceFirst("00", "+");
        }
        return phone;
    }

    /**
     * Returns column 0 of the last row of select * from dailydata. It needs at least one row:
     * findById checks the count first, and the save paths call it only after a successful insert.
     */
    public int lastId()
    {
        String countQuery = "select * from dailydata";
        Cursor cursor = database.rawQuery(countQuery, null);
        cursor.moveToLast();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Keeps only characters that Character.digit accepts in base 10, so '+', spaces and brackets
     * are dropped: '+44 (20)' gives '4420'. Null returns null, and digits from other scripts come
     * out as ASCII digits because the int value is appended.
     */
    public static String extractDigits(final String number)
    {
        if (number == null)
        {
            return null;
        }
        int len = number.length();
        final StringBuilder stripped = new StringBuilder(len);
        for (int i = 0; i < len; i++)
        {
            int val = Character.digit(number.charAt(i), 10);
            if (val != -1)
            {
                stripped.append(val);
            }
        }
        return stripped.toString();
    }

    public long getProfilesCount()
    {
        // Counts every row in dailydata with DatabaseUtils.queryNumEntries; findById uses the
        // count to decide whether lastId can be called.
        long cnt = DatabaseUtils.queryNumEntries(database, "dailydata");
        return cnt;
    }

    /**
     * Moves the highlight. Every form label is reset to the backgroundwhite fill with white text,
     * then the given label gets the colorAccent fill with colorPrimary text. The label passed in
     * must be one of those reset here, or it would stay highlighted after another field is chosen.
     */
    private void selectededtchangecolor(TextView selectedid)
    {
        txtLabelCategory.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        txtLabelCategory.setTextColor(getResources().getColor(R.color.white));
        txtLabelAccount.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        txtLabelAccount.setTextColor(getResources().getColor(R.color.white));
        txtLabelDescription.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        txtLabelDescription.setTextColor(getResources().getColor(R.color.white));
        txtLabelInvoice.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        txtLabelInvoice.setTextColor(getResources().getColor(R.color.white));
        txtLabelnumber.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        txtLabelnumber.setTextColor(getResources().getColor(R.color.white));

        txtLabelname.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        txtLabelname.setTextColor(getResources().getColor(R.color.white));

        reminderdatetxt.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        reminderdatetxt.setTextColor(getResources().getColor(R.color.white));
        remindtimetext.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        remindtimetext.setTextColor(getResources().getColor(R.color.white));

        lproductname.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        lproductname.setTextColor(getResources().getColor(R.color.white));

        productcodetext.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        productcodetext.setTextColor(getResources().getColor(R.color.white));

        lqtytext.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        lqtytext.setTextColor(getResources().getColor(R.color.white));

        lproductratetxt.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        lproductratetxt.setTextColor(getResources().getColor(R.color.white));

        lproductdiscounttxt.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        lproductdiscounttxt.setTextColor(getResources().getColor(R.color.white));

        lproductgsttxt.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        lproductgsttxt.setTextColor(getResources().getColor(R.color.white));

        clintcity.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        clintcity.setTextColor(getResources().getColor(R.color.white));

        clintstate.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        clintstate.setTextColor(getResources().getColor(R.color.white));

        clintgstnumber.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        clintgstnumber.setTextColor(getResources().getColor(R.color.white));

        // The selected label is coloured last, so the reset above cannot undo it.
        selectedid.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        selectedid.setTextColor(getResources().getColor(R.color.colorPrimary));

    }

    /**
     * Fills list_Searchcustomer with customers whose custname contains the text anywhere, using
     * SQLite's LIKE, which ignores case for ASCII letters. Columns 0 and 2 to 7 give id, name,
     * phone, address, city, state and GST; column 1 is not read. No match clears the popup's
     * adapter.
     */
    private void searchclient(String Search)
    {
        list_Searchcustomer = new ArrayList<>();
        String SearchQuery = "SELECT * FROM customerdata WHERE custname LIKE ?";

        Timber.tag("Query").e(SearchQuery);
        try
        {
            // The text goes in as a bound argument, so quotes in it do not break the SQL, but %
            // and _ typed by the user still act as LIKE wildcards.
            Cursor cursor = database.rawQuery(SearchQuery, new String[]{"%" + Search + "%"});
            try
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        String str_ID = cursor.getString(0);
                        String str_Name = cursor.getString(2);
                        String str_Phone = cursor.getString(3);
                        String str_Address = cursor.getString(4);
                        String str_city = cursor.getString(5);
                        String str_state = cursor.getString(6);
                        String str_Gst = cursor.getString(7);

                        list_Searchcustomer.add(new ItemCustomerSearch(str_ID, str_Name, str_Phone, str_Address, str_city, str_state, str_Gst));
                        cursor.moveToNext();
                    }
                    cursor.close();
                    // The popup is shown only after the list is complete, because
                    // setAdaptercustomer builds the adapter over the list as it stands.
                    setAdaptercustomer();
                } else
                {
                    Timber.tag("Database").e("NoData");
                    mListPopupWindowcustomer.setAdapter(null);
                    cursor.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fills list_Search with products whose proname contains the text, reading columns 0 and 2 to
     * 6 as id, name, code, rate, GST and stock. Then it shows the product popup, or clears its
     * adapter when nothing matches.
     */
    private void search(String Search)
    {
        list_Search = new ArrayList<>();
        String SearchQuery = "SELECT * FROM productdata WHERE proname LIKE ?";

        Timber.tag("Query").e(SearchQuery);
        try
        {
            Cursor cursor = database.rawQuery(SearchQuery, new String[]{"%" + Search + "%"});
            try
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        String str_Id = cursor.getString(0);
                        String str_Name = cursor.getString(2);
                        String str_code = cursor.getString(3);
                        String str_rate = cursor.getString(4);
                        String str_gst = cursor.getString(5);
                        String str_totalqty = cursor.getString(6);

                        list_Search.add(new ItemProductSearch(str_Id, str_Name, str_code, str_rate, str_gst, str_totalqty));
                        cursor.moveToNext();
                    }
                    cursor.close();
                    setAdapter();
                } else
                {
                    Timber.tag("Database").e("NoData");
                    // The popup was already dismissed by the watcher before this search, so
                    // clearing the adapter leaves nothing on screen.
                    mListPopupWindow.setAdapter(null);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setAdapter()
    {
        // A new adapter is built over list_Search after each search, and the popup opens at the
        // anchor the watcher set.
        mListPopupWindow.setAdapter(new AdapterProductPopList(this, list_Search));
        mListPopupWindow.show();
    }

    private void setAdaptercustomer()
    {
        // Same as setAdapter, for the customer list and popup.
        mListPopupWindowcustomer.setAdapter(new AdapterCustomerPopList(this, list_Searchcustomer));
        mListPopupWindowcustomer.show();
    }

    /**
     * Finds the product whose proId equals the given id and passes each matching row to
     * setproductData, which stores the new stock. Any Throwable, including a NumberFormatException
     * from the quantity, is caught and logged with Timber, so the entry row inserted before this
     * call stays saved.
     */
    private void getproductData(String selectedproductid)
    {
        String MyQuery = "SELECT * FROM productdata WHERE proId = '" + selectedproductid + "'";
        try
        {
            Cursor cursor = database.rawQuery(MyQuery, null);
            try
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        String str_id = cursor.getString(0);
                        String str_name = cursor.getString(2);
                        String str_code = cursor.getString(3);
                        String str_rate = cursor.getString(4);
                        String str_gst = cursor.getString(5);
                        String str_totalqty = cursor.getString(6);
                        // The stock update matches rows by selectedproductid; str_id is passed
                        // along as well.
                        setproductData(str_id, selectedproductid, str_name, str_code, str_rate, str_gst, str_totalqty);
                        cursor.moveToNext();
                    }
                    cursor.close();
                } else
                {
                    Timber.tag("Database").e("NoData");
                    cursor.close();
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
                Timber.tag("Error").e(e);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            Timber.tag("Error").e(e);
        }
    }

    /**
     * Stores the product's stock as the stored total minus the entered quantity, e.g. 50 − 3 = 47
     * and 50 − 2.5 = 47.5. An empty quantity, which the entry stores as 0, throws
     * NumberFormatException here, which getproductData catches and logs, leaving the stock as it
     * was, as a quantity of 0 does.
     */
    private void setproductData(String id, String productId, String name, String code, String rate, String gst, String totalqty)
    {
        ContentValues values = new ContentValues();
        values.put("proname", name);
        values.put("procode", code);
        values.put("prorate", rate);
        values.put("progst", gst);
        // BigDecimal keeps decimal quantities exact. stripTrailingZeros drops forms like '47.50',
        // and toPlainString prints the result without an exponent: 100 − 40 would strip to 6E+1
        // but prints as '60'.
        String totalqtyleft = new BigDecimal(totalqty).subtract(new BigDecimal(qtyedt.getText().toString())).stripTrailingZeros().toPlainString();
        values.put("prototalqty", totalqtyleft);

        // The row is matched by productId. If no row is updated, the same values are inserted as a
        // new product row, and only a failed insert shows 'Failed'.
        long num = database.update("productdata", values, "proId=?", new String[]{productId});
        if (num <= 0)
        {
            long num1 = database.insert("productdata", null, values);
            if (num1 <= 0)
            {
                Uttils.showToast(objAddEntry, "Failed");
            }
        }
    }
}
