/*
 * Lists the stored products from the "productdata" table in a ListView and lets the user add,
 * view, edit and delete them through dialogs anchored to the bottom of the screen. onCreate opens
 * one writable database, binds the views, wires the listeners and then loads rows through
 * getCategoryData. getCategoryData rebuilds list_Product and hands it to a fresh AdapterProduct,
 * and a successful insert or update calls it again to refresh the list. Tapping a row stores the
 * row view and its position in fields that the popup menu handler, the details dialog's button and
 * the delete confirmation read later. Each of the three dialogs rebinds the shared edit-text and
 * label fields to its own views, so those fields point at whichever dialog was built last.
 */
package com.calridex.bookbillmanager.Productadd;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * The activity is also the popup menu's click listener, so onMenuItemClick receives the choice
 * made for the row tapped last.
 */
public class ActivityProductList extends Activity implements PopupMenu.OnMenuItemClickListener {

    private LinearLayout llBack;
    TextView txt_Header;
    RelativeLayout rl_TopHeader;
    ListView lv_Category;
    AdapterProduct adapterCategory;
    /**
     * Product names in query order, filled alongside list_Product on every load.
     */
    ArrayList<String> list_Category;
    /**
     * Row models in query order. The adapter is built from this same list, so a ListView position
     * is also a valid index here and int_listPosition is used to read from it.
     */
    ArrayList<ItemPoduct> list_Product;
    /**
     * The row view that was tapped last. The delete path passes it to removeListItem to animate
     * it.
     */
    View rowView;
    /**
     * Position of the row tapped last. The popup menu callback only receives the MenuItem, so this
     * field is how it finds the record.
     */
    int int_listPosition;
    /**
     * This activity, kept as the Context for dialogs, toasts and queries and as the popup menu
     * listener.
     */
    ActivityProductList obj_Category;
    FloatingActionButton fab_Add;
    /**
     * Placeholder instances are created in findById, and each show method replaces its dialog with
     * a new instance every time it runs.
     */
    Dialog dialogUpdateCategory,dialogproductdetails,dialogPasscode;
    SQLiteDatabase database;
    Database helper;
    Animation animation;
    /**
     * The edit fields and labels below are shared by all three dialogs. Each dialog rebinds them
     * to its own views when it is built.
     */
    EditText editproname, editprocode, editprorate, editprogst, editproqty;
    TextView txtLabelname, txtLabelcode, txtLabelrate, txtLabelgst, txtLabelqty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productlist);

        obj_Category = this;

        // One writable connection is opened here and used for every query, insert, update and
        // delete until onDestroy closes it.
        helper = new Database(obj_Category);
        database = helper.getWritableDatabase();

        Uttils.changeStatusbar(obj_Category);
        // Shake animation played on the name field when the edit dialog's Done action finds it
        // empty.
        animation = AnimationUtils.loadAnimation(obj_Category, R.anim.sake);
        // findById must run first, because setAction and getCategoryData use lv_Category and
        // fab_Add, which it binds.
        findById();
        setAction();
        getCategoryData();

    }

    /**
     * Reloads every product row into fresh lists, so calling it again after an insert or update
     * replaces the list instead of appending duplicates. Columns are read by index: 0 is the id, 1
     * the type, 2 the name, 3 the code, 4 the rate, 5 the gst and 6 the total quantity. For
     * example, two matching rows yield two ItemPoduct entries and an adapter with two items.
     */
    private void getCategoryData() {
        list_Category = new ArrayList<String>();
        list_Product = new ArrayList<ItemPoduct>();
        // Only rows whose proproduct column equals the literal product are selected, which is the
        // value addCateroty and updateCategory write.
        String Selectquery = "SELECT * FROM " + "productdata" + " WHERE " + "proproduct" + " = '" + "product" + "'";

        try {
            Cursor cursor = database.rawQuery(Selectquery, null);
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Timber.tag("Database").e("DataAlreadyHas");
                        // Reading by index depends on the table's column order, with the id first
                        // and the total quantity seventh.
                        String colrowid = cursor.getString(0);
                        String colproproduct = cursor.getString(1);
                        String colproname = cursor.getString(2);
                        String colprocode = cursor.getString(3);
                        String colprorate = cursor.getString(4);
                        String colprogst = cursor.getString(5);
                        String colprototalqty = cursor.getString(6);
                        list_Category.add(colproname);

                        // The type column is not carried into the model. Only the id, name, code,
                        // rate, gst and quantity are kept.
                        list_Product.add(new ItemPoduct(colrowid, colproname, colprocode, colprorate, colprogst, colprototalqty));
                        Timber.tag("Product").e(colproname);
                        cursor.moveToNext();
                    }
                    // The adapter is attached only after the loop, so the ListView sees the
                    // complete list at once.
                    setAdapter();
                } else {
                    // With no matching rows the adapter is set to null, which leaves the ListView
                    // empty.
                    Timber.tag("Database").e("NoData");
                    adapterCategory = null;
                    lv_Category.setAdapter(adapterCategory);

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed in finally, whether reading succeeds or throws. The outer
                // catch handles a failure of rawQuery itself.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter over list_Product each time instead of notifying the old one.
     */
    private void setAdapter() {
        adapterCategory = new AdapterProduct(obj_Category, list_Product);
        lv_Category.setAdapter(adapterCategory);
    }

    private void setAction() {

        // The header back button closes the activity with the same slide transition used by
        // onBackPressed.
        llBack.setOnClickListener((click) -> {
            finish();
            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);

        });

        lv_Category.setOnItemClickListener((parent, view, position, id) -> {

            // The row view and position are saved before the popup appears, because the menu
            // callback has no other way to learn which row was chosen.
            rowView = view;
            int_listPosition = position;

            PopupMenu popupMenu = new PopupMenu(obj_Category, view);
            popupMenu.setOnMenuItemClickListener(obj_Category);
            popupMenu.inflate(R.menu.menu_category);
            popupMenu.show();

        });
        // The floating button opens the add dialog.
        fab_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddCategoryDialoug("product");
            }
        });

    }

    /**
     * Builds a new add dialog: no title, transparent background, bottom gravity, a custom window
     * animation, and no dismissal on an outside touch. It binds the shared edit and label fields
     * to this dialog's views. Both the keyboard action and the save button require a non-empty
     * name before calling addCateroty.
     */
    private void showAddCategoryDialoug(String proproduct) {

        dialogUpdateCategory = new Dialog(obj_Category);
        // Android requires the window feature to be requested before setContentView adds content.
        dialogUpdateCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogUpdateCategory.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogUpdateCategory.getWindow().setGravity(Gravity.BOTTOM);


        dialogUpdateCategory.getWindow().getAttributes().windowAnimations = R.style.animationName;

        dialogUpdateCategory.setCanceledOnTouchOutside(false);
        dialogUpdateCategory.setContentView(R.layout.dialoug_add_product);

        RelativeLayout rl_Top = (RelativeLayout) dialogUpdateCategory.findViewById(R.id.rl_Top);

        ImageView miv_Back = (ImageView) dialogUpdateCategory.findViewById(R.id.iv_Back);

        TextView mtxt_Header = (TextView) dialogUpdateCategory.findViewById(R.id.txt_Header);

        LinearLayout ll_Main = (LinearLayout) dialogUpdateCategory.findViewById(R.id.ll_Main);

        editproname = dialogUpdateCategory.findViewById(R.id.edt_editproname);
        editprocode = dialogUpdateCategory.findViewById(R.id.edt_editprocode);
        editprorate = dialogUpdateCategory.findViewById(R.id.edt_editprorate);
        editprogst = dialogUpdateCategory.findViewById(R.id.edt_editprogst);
        editproqty =  dialogUpdateCategory.findViewById(R.id.edt_editproqty);
        txtLabelname = dialogUpdateCategory.findViewById(R.id.txtLabelname);
        txtLabelcode = dialogUpdateCategory.findViewById(R.id.txtLabelcode);
        txtLabelrate = dialogUpdateCategory.findViewById(R.id.txtLabelrate);
        txtLabelgst = dialogUpdateCategory.findViewById(R.id.txtLabelgst);
        txtLabelqty = dialogUpdateCategory.findViewById(R.id.txtLabelqty);

        // Touching a field highlights its label. Returning false leaves the touch unconsumed, so
        // the EditText still takes focus and places the cursor.
        editproname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelname);
                return false;
            }
        });

        editprocode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelcode);
                return false;
            }
        });

        editprorate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelrate);
                return false;
            }
        });

        editprogst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelgst);
                return false;
            }
        });

        editproqty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelqty);
                return false;
            }
        });


        mtxt_Header.setText("Product Details");

        miv_Back.setOnClickListener((click) -> {
            dialogUpdateCategory.dismiss();
        });

        editproname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Any keyboard action on the name field saves when the name is non-empty and then
                // returns early. An empty name, or an exception thrown while saving, falls through
                // to the toast below. Returning false lets the keyboard's default handling run as
                // well.
                if (editproname.getText().toString() != null) {
                    try {
                        if (!editproname.getText().toString().equals("")) {

                            addCateroty(editproname.getText().toString(),editprocode.getText().toString(),editprorate.getText().toString(),editprogst.getText().toString(),editproqty.getText().toString());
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
                Uttils.showToast(obj_Category, "Please Add Product Name");

                return false;
            }
        });

        Button btn_Save = (Button) dialogUpdateCategory.findViewById(R.id.btn_Save);


        // Same rule as the keyboard action: the early return after a successful call skips the
        // "add name" toast.
        btn_Save.setOnClickListener((click) -> {
            if (editproname.getText().toString() != null) {
                try {
                    if (!editproname.getText().toString().equals("")) {

                        addCateroty(editproname.getText().toString(),editprocode.getText().toString(),editprorate.getText().toString(),editprogst.getText().toString(),editproqty.getText().toString());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Uttils.showToast(obj_Category, "Please Add Product Name");
        });


        // Size the dialog to the full screen width and a fraction of its content height
        ll_Main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before resizing, so it runs for the first layout
                // pass only. Older API levels use the earlier method name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

                    ll_Main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    ll_Main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int width = ll_Main.getMeasuredWidth();
                int height = ll_Main.getMeasuredHeight();

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The window takes the full display width in pixels and the content height divided
                // by 1.8. For example, content measured at 900 px gives 900 / 1.8 = 500.0, so the
                // window is 500 px tall.
                double dbl_height = height / 1.8;
                dialogUpdateCategory.getWindow().setLayout(metrics.widthPixels, (int) dbl_height);
            }
        });
        // Showing the dialog triggers the first layout pass, which fires the sizing listener
        // above.
        dialogUpdateCategory.show();
    }


    /**
     * Inserts one product row. SQLiteDatabase.insert returns the new row id, or -1 on error, so a
     * value above zero counts as success. On success it shows a toast, dismisses the add dialog
     * and reloads the list. Otherwise, including when a step in the success branch throws,
     * execution falls through to the failure toast and the dialog is still dismissed.
     */
    public void addCateroty(String proname, String procode, String prorate, String progst, String prototalqty) {

        ContentValues values = new ContentValues();
        // The type is fixed to product so that getCategoryData's filter includes the new row.
        values.put("proproduct", "product");
        values.put("proname", proname);
        values.put("procode", procode);
        values.put("prorate", prorate);
        values.put("progst", progst);
        // All values are stored as the text the user typed. Nothing here parses the rate, gst or
        // quantity as numbers.
        values.put("prototalqty", prototalqty);

        long insertedStatus = database.insert("productdata", null, values);
        if (insertedStatus > 0) {
            try {
                Timber.tag("Database").e("Success");
                Uttils.showToast(obj_Category, "Product Added Successfully");
                dialogUpdateCategory.dismiss();
                getCategoryData();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Uttils.showToast(obj_Category, " Product Not Added..\n Please Restart App..");
        dialogUpdateCategory.dismiss();

        Timber.tag("Database").e("Failure");

    }

    /**
     * Binds the activity's views and sets the header text. It also creates placeholder dialogs so
     * the dialog fields are non-null before any dialog is shown.
     */
    private void findById() {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        txt_Header = (TextView) findViewById(R.id.txt_Header);
        txt_Header.setText("Product List");
        lv_Category = (ListView) findViewById(R.id.lv_Category);
        fab_Add = (FloatingActionButton) findViewById(R.id.fab_Add);

        rl_TopHeader = (RelativeLayout) findViewById(R.id.rl_Top);

        dialogproductdetails = new Dialog(obj_Category);
        dialogUpdateCategory = new Dialog(obj_Category);
        dialogPasscode = new Dialog(obj_Category);
    }

    /**
     * Dispatches on the popup menu item id for the row at int_listPosition. The view, edit, delete
     * and cancel ids return true to mark the click as handled, and any other id returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.viewde:

                // Opens the read-only details dialog with the tapped record's values.
                showproductdetailsDialoug(list_Product.get(int_listPosition).getStr_Id(),
                        list_Product.get(int_listPosition).getStr_Name(),
                        list_Product.get(int_listPosition).getStr_code(),
                        list_Product.get(int_listPosition).getStr_rate(),
                        list_Product.get(int_listPosition).getStr_gst(),
                        list_Product.get(int_listPosition).getStr_qty()
                );
                break;

            case R.id.edit:

                // Opens the edit dialog prefilled with the tapped record's values. Its id is
                // passed through so the update can target the same row.
                showEditCategoryDialoug(list_Product.get(int_listPosition).getStr_Id(),
                        list_Product.get(int_listPosition).getStr_Name(),
                        list_Product.get(int_listPosition).getStr_code(),
                        list_Product.get(int_listPosition).getStr_rate(),
                        list_Product.get(int_listPosition).getStr_gst(),
                        list_Product.get(int_listPosition).getStr_qty()
                );
                break;
            case R.id.delete:
                // The confirmation cannot be dismissed by back or an outside touch. Only Yes or No
                // closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to delete ?");
                builder.setTitle("Alert !");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", (acceptDialogue, which) -> {
                    try {
                        // Deletes by the row's proId, the same key that updateCategory matches on.
                        // SQLiteDatabase.delete returns the number of rows removed.
                        int rowaffected = database.delete("productdata", "proId=?", new String[]{list_Product.get(int_listPosition).getStr_Id()});
                        if (rowaffected > 0) {

                            Uttils.showToast(obj_Category, "Deleted Successfully");
                            // The row view's animation starts before the model entry is removed,
                            // then the adapter is told to redraw from the shortened list.
                            removeListItem(rowView, int_listPosition);
                            list_Product.remove(int_listPosition);
                            adapterCategory.notifyDataSetInvalidated();
                        } else {
                            Uttils.showToast(obj_Category, "Failed");
                        }

                    } catch (NullPointerException e) {
                        throw new RuntimeException(e);
                    } catch (OutOfMemoryError e) {
                        throw new RuntimeException(e);
                    } catch (RuntimeException e) {
                        throw new RuntimeException(e);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }

                        // After Yes, the activity finishes whether or not a row was deleted.
                        finish();

                });
                // No only closes the confirmation, leaving the database and the list unchanged.
                builder.setNegativeButton("No", (cancelDialogue, which) -> cancelDialogue.cancel());
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                break;
            // Cancel consumes the click and does nothing else.
            case R.id.cancle:

                break;

            default:
                return false;
        }

        return true;
    }

    protected void removeListItem(View rowView, final int listPosition) {

        // Plays the platform slide-in-left animation on the row view that was captured when the
        // row was tapped.
        rowView.startAnimation(AnimationUtils.loadAnimation(obj_Category, android.R.anim.slide_in_left));

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);
    }

    /**
     * Resets all five labels to the primary background with white text, then gives the chosen
     * label the accent background with primary-colour text, so only one label is highlighted. It
     * acts on the shared label fields, so it changes the labels of the dialog built most recently.
     */
    private void selectededtchangecolor(TextView txtLabel) {
        txtLabelname.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        txtLabelname.setTextColor(getResources().getColor(R.color.white));
        txtLabelcode.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        txtLabelcode.setTextColor(getResources().getColor(R.color.white));
        txtLabelrate.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        txtLabelrate.setTextColor(getResources().getColor(R.color.white));
        txtLabelgst.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        txtLabelgst.setTextColor(getResources().getColor(R.color.white));
        txtLabelqty.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        txtLabelqty.setTextColor(getResources().getColor(R.color.white));

        // These two lines must come after the reset above, or the reset would overwrite the
        // highlight.
        txtLabel.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        txtLabel.setTextColor(getResources().getColor(R.color.colorPrimary));

    }
    /**
     * Builds a new details dialog from the dialoug_details_product layout, with the same window
     * setup as the add dialog, and fills the fields with the values passed in. Its button opens
     * the edit dialog on top without dismissing this one.
     */
    public void showproductdetailsDialoug(String str_Id, String str_Name, String str_code,
                                          String str_rate, String str_gst, String str_qty) {

        dialogproductdetails = new Dialog(obj_Category);

        dialogproductdetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogproductdetails.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogproductdetails.getWindow().setGravity(Gravity.BOTTOM);

        dialogproductdetails.getWindow().getAttributes().windowAnimations = R.style.animationName;

        dialogproductdetails.setCanceledOnTouchOutside(false);
        dialogproductdetails.setContentView(R.layout.dialoug_details_product);

        RelativeLayout rl_Top = (RelativeLayout) dialogproductdetails.findViewById(R.id.rl_Top);

        LinearLayout ll_Main = (LinearLayout) dialogproductdetails.findViewById(R.id.ll_Main);

        final TextView mtxt_Header = (TextView) dialogproductdetails.findViewById(R.id.txt_Header);

        ImageView miv_Back = (ImageView) dialogproductdetails.findViewById(R.id.iv_Back);

        miv_Back.setOnClickListener((click) -> {
            dialogproductdetails.dismiss();

        });
        mtxt_Header.setText("Details Product");
        // Rebinding the shared fields here points later label highlighting and field reads at this
        // dialog's views.
        editproname =  dialogproductdetails.findViewById(R.id.edt_editproname);
        editprocode = dialogproductdetails.findViewById(R.id.edt_editprocode);
        editprorate = dialogproductdetails.findViewById(R.id.edt_editprorate);
        editprogst = dialogproductdetails.findViewById(R.id.edt_editprogst);
        editproqty = dialogproductdetails.findViewById(R.id.edt_editproqty);
        txtLabelname = dialogproductdetails.findViewById(R.id.txtLabelname);
        txtLabelcode = dialogproductdetails.findViewById(R.id.txtLabelcode);
        txtLabelrate = dialogproductdetails.findViewById(R.id.txtLabelrate);
        txtLabelgst = dialogproductdetails.findViewById(R.id.txtLabelgst);
        txtLabelqty = dialogproductdetails.findViewById(R.id.txtLabelqty);

        editproname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelname);
                return false;
            }
        });

        editprocode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelcode);
                return false;
            }
        });

        editprorate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelrate);
                return false;
            }
        });

        editprogst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelgst);
                return false;
            }
        });

        editproqty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelqty);
                return false;
            }
        });
        editproname.setText((str_Name));
        editprocode.setText((str_code));
        editprorate.setText((str_rate));
        editprogst.setText((str_gst));
        editproqty.setText((str_qty));

        ll_Main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

                    ll_Main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    ll_Main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int width = ll_Main.getMeasuredWidth();
                int height = ll_Main.getMeasuredHeight();

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Uses the same 1/1.8 height ratio as the add dialog. For example, 720 px of
                // content gives a 400 px window.
                double dbl_height = height / 1.8;
                dialogproductdetails.getWindow().setLayout(metrics.widthPixels, (int) dbl_height);
            }
        });
        Button btn_Save = (Button) dialogproductdetails.findViewById(R.id.btn_Save);

        btn_Save.setOnClickListener(view -> {
            // The edit dialog is filled from list_Product at int_listPosition, the row last
            // tapped, rather than from this method's parameters.
            showEditCategoryDialoug(list_Product.get(int_listPosition).getStr_Id(),
                    list_Product.get(int_listPosition).getStr_Name(),
                    list_Product.get(int_listPosition).getStr_code(),
                    list_Product.get(int_listPosition).getStr_rate(),
                    list_Product.get(int_listPosition).getStr_gst(),
                    list_Product.get(int_listPosition).getStr_qty()
            );
        });
        dialogproductdetails.show();
    }


    /**
     * Builds a new edit dialog that reuses the add layout under the header "Edit Product" and is
     * prefilled with the given values. Both the save button and the keyboard Done action capture
     * rowid and pass it to updateCategory. The shared edit fields are rebound to this dialog, so
     * the values read on save come from these views.
     */
    public void showEditCategoryDialoug(String rowid, String proname, String procode, String prorate, String progst, String prototalqty) {

        dialogPasscode = new Dialog(obj_Category);

        dialogPasscode.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPasscode.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogPasscode.getWindow().setGravity(Gravity.BOTTOM);

        dialogPasscode.getWindow().getAttributes().windowAnimations = R.style.animationName;

        dialogPasscode.setCanceledOnTouchOutside(false);
        dialogPasscode.setContentView(R.layout.dialoug_add_product);

        RelativeLayout rl_Top = (RelativeLayout) dialogPasscode.findViewById(R.id.rl_Top);

        LinearLayout ll_Main = (LinearLayout) dialogPasscode.findViewById(R.id.ll_Main);

        final TextView mtxt_Header = (TextView) dialogPasscode.findViewById(R.id.txt_Header);

        ImageView miv_Back = (ImageView) dialogPasscode.findViewById(R.id.iv_Back);

        miv_Back.setOnClickListener((click) -> {
            dialogPasscode.dismiss();

        });
        mtxt_Header.setText("Edit Product");
        editproname =  dialogPasscode.findViewById(R.id.edt_editproname);
        editprocode = dialogPasscode.findViewById(R.id.edt_editprocode);
        editprorate = dialogPasscode.findViewById(R.id.edt_editprorate);
        editprogst = dialogPasscode.findViewById(R.id.edt_editprogst);
        editproqty = dialogPasscode.findViewById(R.id.edt_editproqty);
        txtLabelname = dialogPasscode.findViewById(R.id.txtLabelname);
        txtLabelcode = dialogPasscode.findViewById(R.id.txtLabelcode);
        txtLabelrate = dialogPasscode.findViewById(R.id.txtLabelrate);
        txtLabelgst = dialogPasscode.findViewById(R.id.txtLabelgst);
        txtLabelqty = dialogPasscode.findViewById(R.id.txtLabelqty);

        editproname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelname);
                return false;
            }
        });

        editprocode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelcode);
                return false;
            }
        });

        editprorate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelrate);
                return false;
            }
        });

        editprogst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelgst);
                return false;
            }
        });

        editproqty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                selectededtchangecolor(txtLabelqty);
                return false;
            }
        });
        editproname.setText((proname));
        editprocode.setText((procode));
        editprorate.setText((prorate));
        editprogst.setText((progst));
        editproqty.setText((prototalqty));

        editproname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action is handled: it validates, saves or warns, and returns true
                // to consume the event. Other actions return false and keep their default
                // behaviour.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE: //keyboard Done action

                        Timber.tag("Action").e("Done");

                        if (editproname.getText().toString() != null) {

                            if (!editproname.getText().toString().equals("")) {

                                updateCategory(rowid, editproname.getText().toString(),editprocode.getText().toString(),editprorate.getText().toString(),editprogst.getText().toString(),editproqty.getText().toString());
                            } else {
                                // An empty name shows a toast and plays the shake animation on the
                                // name field.
                                Uttils.showToast(obj_Category, "Please  Add Product Name");
                                editproname.startAnimation(animation);
                            }
                        } else {
                            Uttils.showToast(obj_Category, "Please  Add Product Name");
                            editproname.startAnimation(animation);
                        }
                        return true;

                }
                return false;
            }
        });
        ll_Main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

                    ll_Main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    ll_Main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int width = ll_Main.getMeasuredWidth();
                int height = ll_Main.getMeasuredHeight();

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // This dialog uses integer halving instead of dividing by 1.8. For example, 901 px
                // of content gives 901 / 2 = 450 px.
                int dbl_height = height / 2;
                dialogPasscode.getWindow().setLayout(metrics.widthPixels, dbl_height);
            }
        });
        Button btn_Save = (Button) dialogPasscode.findViewById(R.id.btn_Save);

        // The save button applies the same non-empty name rule as the Done action but plays no
        // shake animation.
        btn_Save.setOnClickListener(view -> {
            if (editproname.getText().toString() != null) {

                if (!editproname.getText().toString().equals("")) {

                    updateCategory(rowid, editproname.getText().toString(),editprocode.getText().toString(),editprorate.getText().toString(),editprogst.getText().toString(),editproqty.getText().toString());
                } else {
                    Uttils.showToast(obj_Category, "Please  Add Product Name");
                }
            } else {
                Uttils.showToast(obj_Category, "Please  Add Product Name");
            }
        });
        dialogPasscode.show();
    }

    /**
     * Overwrites every column of the row whose proId equals rowid, including resetting the type to
     * product. SQLiteDatabase.update returns the number of rows changed. When that is above zero,
     * the edit dialog closes and the list reloads. Otherwise a toast is shown and the dialog stays
     * open.
     */
    private void updateCategory(String rowid, String proname, String procode, String prorate, String progst, String prototalqty) {
        ContentValues cv = new ContentValues();

        cv.put("proproduct", "product");
        cv.put("proname", proname);
        cv.put("procode", procode);
        cv.put("prorate", prorate);
        cv.put("progst", progst);
        cv.put("prototalqty", prototalqty);

        long isUpdated = database.update("productdata", cv, "proId=?", new String[]{rowid});
        if (isUpdated > 0) {
            dialogPasscode.dismiss();


            Uttils.showToast(obj_Category, "Product Updated Successfully");
            getCategoryData();

        } else {
            Uttils.showToast(obj_Category, "Product Not Updated Successfully");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate, which was used by every method above.
        database.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applies the same slide transition as the header back button.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }
}
