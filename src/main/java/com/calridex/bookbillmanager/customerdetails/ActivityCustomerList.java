/*
 * Shows the customers stored in the local SQLite table "customerdata" (rows whose custcustomer
 * column is "customer") in a ListView, and lets the user add, view, edit and delete them. onCreate
 * opens one writable database kept in the field database, binds the views, wires the listeners,
 * then calls getCustomerData, which rebuilds list_customer and the adapter from a query. Tapping a
 * row stores the row view and position in rowView and int_listPosition and opens a popup menu;
 * onMenuItemClick reads those two fields to delete, edit or show that entry. The add, view and
 * edit dialogs are rebuilt on each open and rebind the shared editcus* and txtLabel* fields, so
 * the save, touch and contact-pick handlers act on the dialog opened last.
 */
package com.calridex.bookbillmanager.customerdetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.database.Database;

import java.util.ArrayList;

import timber.log.Timber;

public class ActivityCustomerList extends Activity implements PopupMenu.OnMenuItemClickListener{
    /**
     * Opened once in onCreate to supply the writable database that every query, insert, update and
     * delete in this activity goes through.
     */
    Database helper;
    ActivityCustomerList obj_Customer;
    TextView txt_Header;
    ListView lv_Customer;
    FloatingActionButton fab_Add;
    /**
     * findById creates all three as empty dialogs, so a check such as
     * dialogviewcustomerdetails.isShowing() in showEditCustomerDialoug never meets null; each show
     * method then replaces its dialog with a fresh instance.
     */
    Dialog dialogviewcustomerdetails, dialogaddcustomer, dialogeditcustomer;
    /**
     * Shared input fields, reassigned each time the add, view or edit dialog opens; the save
     * handlers and onActivityResult read whichever views were bound last.
     */
    EditText editcusname, editcusmono, editcusaddress, editcuscity, editcusstate, editcusgstno;
    private LinearLayout llBack;
    RelativeLayout rl_TopHeader;
    SQLiteDatabase database;
    /**
     * Holds only the customer names, filled in the same loop and order as list_customer.
     */
    ArrayList<String> list_Customer;
    /**
     * Full rows in cursor order; the adapter is built from this list, so ListView position n is
     * list_customer.get(n), which the popup menu handlers rely on.
     */
    ArrayList<ItemCustomer> list_customer;
    AdapterCustomer adapterCustomer;
    /**
     * Loaded from R.anim.sake and played on the name field when the edit form is submitted with an
     * empty name.
     */
    Animation animation;
    /**
     * Field labels of the add or edit dialog, highlighted one at a time by selectededtchangecolor
     * as the user touches the matching input.
     */
    TextView txtLabelmono, txtLabeladdress, txtLabelname, txtLabelcity, txtLabelstate, txtLabelgst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerlist);

        obj_Customer = ActivityCustomerList.this;
        helper = new Database(obj_Customer);
        // Opened before any view is bound, because getCustomerData and every later write use this
        // same database object.
        database = helper.getWritableDatabase();
        Uttils.changeStatusbar(obj_Customer);
        animation = AnimationUtils.loadAnimation(obj_Customer, R.anim.sake);
        // findById must run before setAction and getCustomerData, since both use lv_Customer,
        // llBack and fab_Add, which stay null until it binds them.
        findById();
        setAction();
        getCustomerData();

    }

    /**
     * Rebuilds both lists from scratch on every call, so calling it after an insert or update
     * shows the new state; errors from the query or the loop are printed and swallowed, leaving
     * the screen as it was.
     */
    private void getCustomerData() {
        list_Customer = new ArrayList<>();
        list_customer = new ArrayList<>();
        // Only rows whose custcustomer equals "customer" are read; addCateroty and updateCustomer
        // always write that value, so rows saved here always show up here.
        String str_Query = "SELECT * FROM " + "customerdata"
                + " WHERE " + "custcustomer" + " = '" + "customer"
                + "'";
        try {
            Cursor cursor = database.rawQuery(str_Query, null);
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        Timber.tag("Database").e("DataAlreadyHas");
                        // Columns are read by position, which with SELECT * follows the table's
                        // column order: 0 is the id, 2 to 7 are name, mobile, address, city, state
                        // and GST number; column 1 is read but not kept.
                        String CustId = cursor.getString(0);
                        cursor.getString(1);
                        String Name = cursor.getString(2);
                        String mno = cursor.getString(3);
                        String address = cursor.getString(4);
                        String city = cursor.getString(5);
                        String state = cursor.getString(6);
                        String gstno = cursor.getString(7);

                        list_Customer.add(Name);
                        list_customer.add(new ItemCustomer(CustId, Name, mno, address, city, state, gstno));
                        Timber.tag("Customer").e(Name);

                        cursor.moveToNext();
                    }
                    cursor.close();
                    // The adapter is rebuilt only when at least one row came back; the empty case
                    // below detaches it instead.
                    setAdapter();
                } else {
                    // With no matching rows the list shows nothing and adapterCustomer becomes
                    // null.
                    Timber.tag("Database").e("NoData");
                    adapterCustomer = null;
                    lv_Customer.setAdapter(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure while building or attaching the adapter, OutOfMemoryError included, is rethrown
     * wrapped in a RuntimeException, so it ends the activity instead of being swallowed the way
     * getCustomerData's errors are.
     */
    private void setAdapter() {
        try {
            adapterCustomer = new AdapterCustomer(obj_Customer, list_customer);
            lv_Customer.setAdapter(adapterCustomer);
        } catch (NullPointerException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (OutOfMemoryError e) {
            throw new RuntimeException(e);
        } catch (RuntimeException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void setAction() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The same slide_up and slide_down pair is used by onBackPressed, so both ways out
                // of the screen animate alike.
                overridePendingTransition(com.calridex.bookbillmanager.R.anim.slide_up, com.calridex.bookbillmanager.R.anim.slide_down);
            }
        });

        lv_Customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // These two fields must be set before the popup shows, because onMenuItemClick
                    // has no other way to learn which row was tapped.
                    rowView = view;
                    int_listPosition = position;
                    PopupMenu popupMenu = new PopupMenu(obj_Customer, view);
                    // The activity itself handles the menu choices in onMenuItemClick.
                    popupMenu.setOnMenuItemClickListener(obj_Customer);
                    popupMenu.inflate(R.menu.menu_category);
                    popupMenu.show();
                } catch (NullPointerException e) {
                    throw new RuntimeException(e);
                } catch (IllegalArgumentException e) {
                    throw new RuntimeException(e);
                } catch (OutOfMemoryError e) {
                    throw new RuntimeException(e);
                } catch (RuntimeException e) {
                    throw new RuntimeException(e);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });

        fab_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddCustomerDialoug("customer");

            }
        });
    }


    /**
     * Resets all six labels to the backgroundwhite background and white text, then marks only the
     * given label with colorAccent and colorPrimary, so exactly one label is highlighted at a
     * time. It needs the label fields bound by the add or edit dialog first; it is only called
     * from touch listeners set up inside those dialogs.
     */
    private void selectededtchangecolor(TextView txtLabel) {
        txtLabelname.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        txtLabelname.setTextColor(getResources().getColor(R.color.white));
        txtLabelmono.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        txtLabelmono.setTextColor(getResources().getColor(R.color.white));
        txtLabeladdress.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        txtLabeladdress.setTextColor(getResources().getColor(R.color.white));
        txtLabelgst.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        txtLabelgst.setTextColor(getResources().getColor(R.color.white));
        txtLabelcity.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        txtLabelcity.setTextColor(getResources().getColor(R.color.white));
        txtLabelstate.setBackgroundColor(getResources().getColor(R.color.backgroundwhite));
        txtLabelstate.setTextColor(getResources().getColor(R.color.white));

        txtLabel.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        txtLabel.setTextColor(getResources().getColor(R.color.colorPrimary));

    }



    /**
     * Builds a new bottom-aligned dialog on each call with no title bar and a transparent window
     * background; touches outside it do not close it, so it closes only through iv_Back or a
     * successful save.
     */
    private void showAddCustomerDialoug(String customer) {
        dialogaddcustomer = new Dialog(obj_Customer);
        dialogaddcustomer.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogaddcustomer.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialogaddcustomer.getWindow().setGravity(Gravity.BOTTOM);
        // Applies the enter and exit animations defined by the animationName style to this
        // dialog's window.
        dialogaddcustomer.getWindow().getAttributes().windowAnimations = R.style.animationName;
        dialogaddcustomer.setCanceledOnTouchOutside(false);

        dialogaddcustomer.setContentView(com.calridex.bookbillmanager.R.layout.dialoug_add_customer);

        RelativeLayout rl_Top = (RelativeLayout) dialogaddcustomer.findViewById(com.calridex.bookbillmanager.R.id.rl_Top);
        ImageView iv_Back = (ImageView) dialogaddcustomer.findViewById(com.calridex.bookbillmanager.R.id.iv_Back);

        TextView txt_Header = (TextView) dialogaddcustomer.findViewById(com.calridex.bookbillmanager.R.id.txt_Header);

        LinearLayout ll_Main = (LinearLayout) dialogaddcustomer.findViewById(com.calridex.bookbillmanager.R.id.ll_Main);
        // Rebinds the shared input and label fields to this dialog's views, so the handlers below
        // and onActivityResult fill and read this form.
        editcusname = (EditText) dialogaddcustomer.findViewById(R.id.edt_editcusname);
        editcusmono = (EditText) dialogaddcustomer.findViewById(R.id.edt_editcusmono);
        editcusaddress = (EditText) dialogaddcustomer.findViewById(R.id.edt_editcusaddress);
        editcuscity = (EditText) dialogaddcustomer.findViewById(R.id.edt_editcuscity);
        editcusstate = (EditText) dialogaddcustomer.findViewById(R.id.edt_editcusstate);
        editcusgstno = (EditText) dialogaddcustomer.findViewById(R.id.edt_editcusgstno);
        txtLabelname = (TextView) dialogaddcustomer.findViewById(R.id.txtLabelname);
        txtLabelmono = (TextView) dialogaddcustomer.findViewById(R.id.txtLabelmono);
        txtLabeladdress = (TextView) dialogaddcustomer.findViewById(R.id.txtLabeladdress);
        txtLabelcity = (TextView) dialogaddcustomer.findViewById(R.id.txtLabelcity);
        txtLabelstate = (TextView) dialogaddcustomer.findViewById(R.id.txtLabelstate);
        txtLabelgst = (TextView) dialogaddcustomer.findViewById(R.id.txtLabelgst);
        ImageView profile_pic_temp = (ImageView) dialogaddcustomer.findViewById(R.id.ivnumber);

        // Lets the user pick a phone number from the contacts
        profile_pic_temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_PICK);
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    // Request code 1001 is the only case onActivityResult handles.
                    startActivityForResult(i, 1001);

                } catch (OutOfMemoryError e) {
                    throw new RuntimeException(e);
                } catch (NullPointerException e) {
                    throw new RuntimeException(e);
                } catch (IllegalStateException e) {
                    throw new RuntimeException(e);
                } catch (RuntimeException e) {
                    throw new RuntimeException(e);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

            }
        });

        // Each touch listener returns false, so the EditText still receives the touch and takes
        // focus and the cursor after the label is highlighted.
        editcusname.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                selectededtchangecolor(txtLabelname);
                return false;
            }
        });

        editcusmono.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                selectededtchangecolor(txtLabelmono);
                return false;
            }
        });

        editcusaddress.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                selectededtchangecolor(txtLabeladdress);
                return false;
            }
        });

        editcuscity.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                selectededtchangecolor(txtLabelcity);
                return false;
            }
        });

        editcusstate.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                selectededtchangecolor(txtLabelstate);
                return false;
            }
        });

        editcusgstno.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                selectededtchangecolor(txtLabelgst);
                return false;
            }
        });


        txt_Header.setText("Customer Details");

        iv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogaddcustomer.dismiss();
            }
        });

        // Any editor action from the name field's keyboard, not only Done, submits the form;
        // returning false lets the keyboard apply its default action afterwards.
        editcusname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (editcusname.getText().toString() != null) {
                    try {
                        if (!editcusname.getText().toString().equals("")) {
                            // addCateroty dismisses this dialog and reloads the list on success;
                            // the return skips the missing-name toast below.
                            addCateroty(editcusname.getText().toString(), editcusmono.getText().toString(), editcusaddress.getText().toString(),
                                    editcuscity.getText().toString(), editcusstate.getText().toString(), editcusgstno.getText().toString());
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                    }
                }
                Uttils.showToast(obj_Customer, "Please Add Customer Name");

                return false;
            }
        });

        Button btn_Save = (Button) dialogaddcustomer.findViewById(R.id.btn_Save);
        // Same check as the editor action: a non-empty name saves through addCateroty, otherwise a
        // toast asks for the name.
        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editcusname.getText().toString() != null) {
                    try {
                        if (!editcusname.getText().toString().equals("")) {
                            addCateroty(editcusname.getText().toString(), editcusmono.getText().toString(), editcusaddress.getText().toString(),
                                    editcuscity.getText().toString(), editcusstate.getText().toString(), editcusgstno.getText().toString());
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Uttils.showToast(obj_Customer, "Please Add Customer Name");
            }
        });

        // The listener removes itself on its first call, so the window is resized once, after
        // ll_Main has been measured; the older removeGlobalOnLayoutListener is used below Jelly
        // Bean, where the newer method does not exist.
        ll_Main.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                            ll_Main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        else
                            ll_Main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ll_Main.getMeasuredWidth();
                        int linearHeight = ll_Main.getMeasuredHeight();

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                        double height = linearHeight;
                        // The window gets the full screen width and two thirds of the measured
                        // content height, for example 900 px measured gives (int)(900 / 1.5) = 600
                        // px.
                        double value = height / 1.5;

                        dialogaddcustomer
                                .getWindow()
                                .setLayout(displayMetrics.widthPixels,
                                        (int) value);

                    }
                });


        // Showing the dialog triggers the layout pass that runs the resize listener above.
        dialogaddcustomer.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent selectInfo) {
        super.onActivityResult(requestCode, resultCode, selectInfo);
        // A cancelled pick or any other non-OK result changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1001:
                // The returned URI identifies the picked phone entry; a null URI is ignored.
                Uri contactUri = selectInfo.getData();
                if (contactUri != null) {
                    Cursor cursorAddress = getContentResolver().query(contactUri, null, null, null, null);
                    managedQuery(contactUri, null, null, null, null);
                    if (cursorAddress != null) {
                        String phone = null;
                        String name = null;
                        // If the cursor has several rows, the values of the last row win.
                        while (cursorAddress.moveToNext()) {
                            phone = cursorAddress.getString(cursorAddress.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            name = cursorAddress.getString(cursorAddress.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        }
                        cursorAddress.close();
                        if (phone != null) {
                            // Hyphens are stripped first; an empty string afterwards leaves the
                            // form untouched.
                            phone = phone.replaceAll("-", "");
                            if (!TextUtils.isEmpty(phone)) {
                                phone = decodePhone(phone);
                                // Traced for "0044 20-7946": hyphen removal gives "0044 207946",
                                // decoding leaves it as is, the prefix step gives "+44 207946",
                                // and digitsOnly drops the plus and space to give "44207946".
                                phone = digitsOnly(replaceInternationalPrefix(phone));
                                // These writes go to the fields bound by the dialog opened last,
                                // normally the add dialog, which is where the pick is started.
                                editcusmono.setText(phone, TextView.BufferType.EDITABLE);
                                editcusname.setText(name, TextView.BufferType.EDITABLE);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Turns percent escapes back into characters through Uri.decode, for example "%2B91" becomes
     * "+91"; null and empty input are returned unchanged.
     */
    private String decodePhone(String s) {
        if (!TextUtils.isEmpty(s)) {
            return Uri.decode(s);
        }
        return s;
    }

    /**
     * Keeps only the characters that Character.digit accepts in base 10 and appends their numeric
     * values, so "+91 98-76" becomes "919876" and digits from other Unicode scripts come out as
     * ASCII digits. Null gives null and empty gives empty.
     */
    public static String digitsOnly(String input) {
        if (input == null) {
            return null;
        }

        final int len = input.length();
        final StringBuilder out = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            final int digit = Character.digit(input.charAt(i), 10);
            if (digit != -1) {
                out.append(digit);
            }
        }
        return out.toString();
    }

    /**
     * Only a string that starts with "00" is changed, and replaceFirst then replaces that leading
     * pair: "0091..." becomes "+91...", while "100" or "0" are returned as they are.
     */
    public static String replaceInternationalPrefix(String s) {
        if (!TextUtils.isEmpty(s) && s.startsWith("00")) {
            return s.replaceFirst("00","+");
        }
        return s;
    }

    /**
     * The first parameter carries the customer name and is stored in custname.
     * SQLiteDatabase.insert returns the new row id, or -1 on failure, so any id above zero counts
     * as success.
     */
    public void addCateroty(String billnoE, String cusmono, String custadress, String custcity, String custstate, String custgst) {
        ContentValues values = new ContentValues();
        // Tagging the row with "customer" is what makes getCustomerData's WHERE clause pick it up.
        values.put("custcustomer", "customer");
        values.put("custname", billnoE);
        values.put("custmno", cusmono);
        values.put("custaddress", custadress);
        values.put("custcity", custcity);
        values.put("custstate", custstate);
        values.put("custgst", custgst);

        long long_Inserted = database.insert("customerdata", null, values);
        if (long_Inserted > 0) {
            try {
                Timber.tag("Database").e("Success");
                Uttils.showToast(obj_Customer, "Customer Added Successfully");
                dialogaddcustomer.dismiss();
                // Reloading after the insert rebuilds list_customer, so the new row shows with its
                // database id and can be edited or deleted at once.
                getCustomerData();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the insert returns -1 or the success block above throws; the dialog is
        // closed in both cases.
        Uttils.showToast(obj_Customer, " Customer Not Added..\n Please Restart App..");
        dialogaddcustomer.dismiss();
        Timber.tag("Database").e("Failure");
    }

    /**
     * Binds the activity's views and creates placeholder dialogs; the screen header text is set
     * here, while each dialog sets its own header later.
     */
    private void findById() {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        txt_Header = (TextView) findViewById(R.id.txt_Header);
        txt_Header.setText("Customer List");

        lv_Customer = (ListView) findViewById(R.id.lv_Customer);
        fab_Add = (FloatingActionButton) findViewById(R.id.fab_Add);
        rl_TopHeader = (RelativeLayout) findViewById(R.id.rl_Top);

        dialogviewcustomerdetails = new Dialog(obj_Customer);
        dialogaddcustomer = new Dialog(obj_Customer);
        dialogeditcustomer = new Dialog(obj_Customer);
    }

    /**
     * Set by the list item click and read by onMenuItemClick and the details dialog's button; both
     * refer to the most recently tapped row.
     */
    View rowView;
    int int_listPosition;

    @Override
    public boolean onMenuItemClick(MenuItem item){
        // cancle only closes the menu; all four known items return true, and unknown ids return
        // false so other handlers may take them.
        switch (item.getItemId()) {
            case R.id.cancle:
                break;
            case R.id.delete:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage("Do you want to delete ?");
                builder1.setTitle("Alert !");
                builder1.setCancelable(false);
                builder1.setPositiveButton("Yes", (dialog, which) -> {
                    try {
                        // The row is deleted by the cusId of the tapped entry; delete returns the
                        // number of rows removed, so zero means no row had that id and the Failed
                        // toast shows.
                        if(database.delete("customerdata", "cusId" + "=?", new String[]{list_customer.get(int_listPosition).getCust_Id()}) > 0){
                            Uttils.showToast(obj_Customer,"Deleted successfully");
                            // The id is read before list_customer.remove, so the in-memory entry
                            // is dropped only after the database row is gone; the adapter is then
                            // told its data changed so the row disappears.
                            removeListItem(rowView,int_listPosition);
                            list_customer.remove(int_listPosition);
                            adapterCustomer.notifyDataSetInvalidated();
                        }else{
                            Uttils.showToast(obj_Customer, "Failed");
                        }
                    } catch (OutOfMemoryError e) {
                        throw new RuntimeException(e);
                    } catch (NullPointerException e) {
                        throw new RuntimeException(e);
                    } catch (IllegalArgumentException e) {
                        throw new RuntimeException(e);
                    } catch (RuntimeException e) {
                        throw new RuntimeException(e);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });

                builder1.setNegativeButton("No", (dialog, which) -> {
                    // Choosing No only closes the confirmation; because the builder is not
                    // cancelable, Yes or No is the only way out.
                    dialog.cancel();
                });

                AlertDialog connecting_alert = builder1.create();
                connecting_alert.show();
                break;
            case R.id.edit:
                // Passes the tapped entry's current values so the edit form opens prefilled; the
                // id is what updateCustomer matches on.
                showEditCustomerDialoug(list_customer.get(int_listPosition).getCust_Id(),
                        list_customer.get(int_listPosition).getCust_name(),
                        list_customer.get(int_listPosition).getCust_mono(),
                        list_customer.get(int_listPosition).getCust_address(),
                        list_customer.get(int_listPosition).getCust_city(),
                        list_customer.get(int_listPosition).getCust_state(),
                        list_customer.get(int_listPosition).getCust_gst());
                break;
            case R.id.viewde:
                showcustomerdetailsDialoug(list_customer.get(int_listPosition).getCust_Id(),
                        list_customer.get(int_listPosition).getCust_name(),
                        list_customer.get(int_listPosition).getCust_mono(),
                        list_customer.get(int_listPosition).getCust_address(),
                        list_customer.get(int_listPosition).getCust_city(),
                        list_customer.get(int_listPosition).getCust_state(),
                        list_customer.get(int_listPosition).getCust_gst());
                break;
            default:
                return false;
        }
        return true;
    }
    /**
     * Plays the platform slide_in_left animation on the tapped row's view; the entry itself is
     * removed by the caller right after this returns.
     */
    protected void removeListItem(View view, final int position) {
        Animation anim = AnimationUtils.loadAnimation(obj_Customer, android.R.anim.slide_in_left);
        view.startAnimation(anim);
        Handler handle = new Handler();

        handle.postDelayed(new Runnable() {
            public void run() {

            }
        }, 1000);
    }

    /**
     * Shows the given values in a bottom-aligned dialog built fresh on each call, with the same
     * window setup as the add dialog. It rebinds editcusname to this dialog's name field, while
     * the other inputs stay local.
     */
    public void showcustomerdetailsDialoug(String id, String name, String mono, String address, String city, String state, String gstno) {
        dialogviewcustomerdetails = new Dialog(obj_Customer);
        dialogviewcustomerdetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogviewcustomerdetails.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialogviewcustomerdetails.getWindow().setGravity(Gravity.BOTTOM);
        dialogviewcustomerdetails.getWindow().getAttributes().windowAnimations = R.style.animationName;
        dialogviewcustomerdetails.setCanceledOnTouchOutside(false);

        dialogviewcustomerdetails.setContentView(com.calridex.bookbillmanager.R.layout.dialoug_details_customer);

        RelativeLayout rl_Top = (RelativeLayout) dialogviewcustomerdetails.findViewById(com.calridex.bookbillmanager.R.id.rl_Top);

        LinearLayout ll_Main = (LinearLayout) dialogviewcustomerdetails.findViewById(com.calridex.bookbillmanager.R.id.ll_Main);

        TextView txt_Header = (TextView) dialogviewcustomerdetails.findViewById(com.calridex.bookbillmanager.R.id.txt_Header);

        ImageView iv_Back = (ImageView) dialogviewcustomerdetails.findViewById(R.id.iv_Back);

        iv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogviewcustomerdetails.dismiss();
            }
        });


        txt_Header.setText("Details Customer");
        editcusname = (EditText) dialogviewcustomerdetails.findViewById(R.id.edt_editcusname);
        EditText edtmno = (EditText) dialogviewcustomerdetails.findViewById(R.id.edt_editcusmono);
        EditText edtaddress = (EditText) dialogviewcustomerdetails.findViewById(R.id.edt_editcusaddress);
        EditText edtcity = (EditText) dialogviewcustomerdetails.findViewById(R.id.edt_editcuscity);
        EditText edtstate = (EditText) dialogviewcustomerdetails.findViewById(R.id.edt_editcusstate);
        EditText edtGSTnumber = (EditText) dialogviewcustomerdetails.findViewById(R.id.edt_editcusgstno);

        editcusname.setText(name);
        edtmno.setText(mono);
        edtaddress.setText(address);
        edtcity.setText(city);
        edtstate.setText(state);
        edtGSTnumber.setText(gstno);

        ll_Main.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                            ll_Main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        else
                            ll_Main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ll_Main.getMeasuredWidth();
                        int linearHeight = ll_Main.getMeasuredHeight();

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                        double height = linearHeight;
                        double value = height / 1.5;

                        dialogviewcustomerdetails
                                .getWindow()
                                .setLayout(displayMetrics.widthPixels,
                                        (int) value);

                    }
                });

        // The button opens the edit form for the entry at int_listPosition, which is the row whose
        // details are shown, and showEditCustomerDialoug closes this dialog first.
        Button btn_Save = (Button) dialogviewcustomerdetails.findViewById(R.id.btn_Save);
        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditCustomerDialoug(list_customer.get(int_listPosition).getCust_Id(),
                        list_customer.get(int_listPosition).getCust_name(),
                        list_customer.get(int_listPosition).getCust_mono(),
                        list_customer.get(int_listPosition).getCust_address(),
                        list_customer.get(int_listPosition).getCust_city(),
                        list_customer.get(int_listPosition).getCust_state(),
                        list_customer.get(int_listPosition).getCust_gst());
            }
        });

        dialogviewcustomerdetails.show();
    }

    /**
     * Closes the details dialog if it is open, then builds the edit form on the same layout as the
     * add dialog, prefilled with the given values. The save paths pass customerId to
     * updateCustomer, so the row is matched by id, not by list position.
     */
    public void showEditCustomerDialoug(String customerId, String name, String mono, String address, String city, String state, String gstno) {

        if(dialogviewcustomerdetails.isShowing()){
            dialogviewcustomerdetails.dismiss();
        }
        dialogeditcustomer = new Dialog(obj_Customer);
        dialogeditcustomer.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogeditcustomer.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialogeditcustomer.getWindow().setGravity(Gravity.BOTTOM);
        dialogeditcustomer.getWindow().getAttributes().windowAnimations = R.style.animationName;
        dialogeditcustomer.setCanceledOnTouchOutside(false);

        dialogeditcustomer.setContentView(com.calridex.bookbillmanager.R.layout.dialoug_add_customer);

        RelativeLayout rl_Top = (RelativeLayout) dialogeditcustomer.findViewById(com.calridex.bookbillmanager.R.id.rl_Top);

        LinearLayout ll_Main = (LinearLayout) dialogeditcustomer.findViewById(com.calridex.bookbillmanager.R.id.ll_Main);

        TextView txt_Header = (TextView) dialogeditcustomer.findViewById(com.calridex.bookbillmanager.R.id.txt_Header);

        ImageView iv_Back = (ImageView) dialogeditcustomer.findViewById(R.id.iv_Back);

        iv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogeditcustomer.dismiss();
            }
        });

        txt_Header.setText("Edit Customer");

        // Rebinding the shared fields makes selectededtchangecolor and the save handlers act on
        // this form's views.
        editcusname = (EditText) dialogeditcustomer.findViewById(R.id.edt_editcusname);
        editcusmono = (EditText) dialogeditcustomer.findViewById(R.id.edt_editcusmono);
        editcusaddress = (EditText) dialogeditcustomer.findViewById(R.id.edt_editcusaddress);
        editcuscity = (EditText) dialogeditcustomer.findViewById(R.id.edt_editcuscity);
        editcusstate = (EditText) dialogeditcustomer.findViewById(R.id.edt_editcusstate);
        editcusgstno = (EditText) dialogeditcustomer.findViewById(R.id.edt_editcusgstno);
        txtLabelname = (TextView) dialogeditcustomer.findViewById(R.id.txtLabelname);
        txtLabelmono = (TextView) dialogeditcustomer.findViewById(R.id.txtLabelmono);
        txtLabeladdress = (TextView) dialogeditcustomer.findViewById(R.id.txtLabeladdress);
        txtLabelcity = (TextView) dialogeditcustomer.findViewById(R.id.txtLabelcity);
        txtLabelstate = (TextView) dialogeditcustomer.findViewById(R.id.txtLabelstate);
        txtLabelgst = (TextView) dialogeditcustomer.findViewById(R.id.txtLabelgst);

        editcusname.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                selectededtchangecolor(txtLabelname);
                return false;
            }
        });

        editcusmono.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                selectededtchangecolor(txtLabelmono);
                return false;
            }
        });

        editcusaddress.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                selectededtchangecolor(txtLabeladdress);
                return false;
            }
        });

        editcuscity.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                selectededtchangecolor(txtLabelcity);
                return false;
            }
        });

        editcusstate.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                selectededtchangecolor(txtLabelstate);
                return false;
            }
        });

        editcusgstno.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                selectededtchangecolor(txtLabelgst);
                return false;
            }
        });

        editcusname.setText(name);
        editcusmono.setText(mono);
        editcusaddress.setText(address);
        editcuscity.setText(city);
        editcusstate.setText(state);
        editcusgstno.setText(gstno);

        editcusname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Unlike the add form, only the Done action submits here, and returning true
                // consumes it so the keyboard does not also apply its default action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Timber.tag("Action").e("Done");
                    if (editcusname.getText().toString() != null && !editcusname.getText().toString().equals("")) {
                        updateCustomer(customerId, editcusname.getText().toString(), editcusmono.getText().toString(),
                                editcusaddress.getText().toString(), editcuscity.getText().toString(), editcusstate.getText().toString(), editcusgstno.getText().toString());
                    } else {
                        Uttils.showToast(obj_Customer, "Please  Add Customer Name");
                        // An empty name shows a toast and plays the animation on the name field
                        // instead of saving.
                        editcusname.startAnimation(animation);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        ll_Main.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                            ll_Main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        else
                            ll_Main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ll_Main.getMeasuredWidth();
                        int linearHeight = ll_Main.getMeasuredHeight();

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                        double height = linearHeight;
                        // Same sizing rule as the add dialog: full screen width and the measured
                        // height divided by 1.5.
                        double value = height / 1.5;

                        dialogeditcustomer
                                .getWindow()
                                .setLayout(displayMetrics.widthPixels,
                                        (int) value);
                    }
                });

        Button btn_Save = (Button) dialogeditcustomer.findViewById(R.id.btn_Save);
        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button applies the same non-empty name rule as the Done action, without the
                // animation.
                if (editcusname.getText().toString() != null && !editcusname.getText().toString().equals("")) {
                    updateCustomer(customerId, editcusname.getText().toString(), editcusmono.getText().toString(),
                            editcusaddress.getText().toString(), editcuscity.getText().toString(), editcusstate.getText().toString(), editcusgstno.getText().toString());
                } else {
                    Uttils.showToast(obj_Customer, "Please  Add Customer Name");
                }
            }
        });

        dialogeditcustomer.show();
    }

    /**
     * Overwrites every stored field of the row whose cusId matches, and sets custcustomer back to
     * "customer" so the row stays visible to getCustomerData. update returns the number of rows
     * changed; on zero the dialog stays open with its input.
     */
    private void updateCustomer(String userId, String name, String mobilenum, String address, String city, String state, String gst) {
        ContentValues values = new ContentValues();
        values.put("custcustomer", "customer");
        values.put("custname", name);
        values.put("custmno", mobilenum);
        values.put("custaddress", address);
        values.put("custcity", city);
        values.put("custstate", state);
        values.put("custgst", gst);
        long val = database.update("customerdata", values, "cusId" + "=?", new String[]{userId});
        if (val > 0) {
            dialogeditcustomer.dismiss();
            Uttils.showToast(obj_Customer, "Customer Updated Successfully");
            // Reloading after the update rebuilds the list so the edited values show at once.
            getCustomerData();
        } else {
            Uttils.showToast(obj_Customer, "Customer Not Updated Successfully");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applies the same slide transition as the header back button when the activity closes.
        overridePendingTransition(com.calridex.bookbillmanager.R.anim.slide_up, com.calridex.bookbillmanager.R.anim.slide_down);
    }
}
