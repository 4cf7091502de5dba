/*
 * Shows a list of daily entries, one row per ItemDailyDataDetail, and turns a tap on a row into a
 * popup menu of actions on that entry. Each row is colored and labeled by the entry's type and
 * shows icons for an attached image and a bookmark. Menu actions either start other screens,
 * passing the entry's Id or description in a Bundle, or change the SQLite database through the one
 * writable handle the constructor opens. Deleting first adds the entry's product quantity to
 * matching productdata rows and then removes the dailydata row. After a delete or a bookmark
 * change, the static FragmentTransactions instance is asked to reload its data; the delete path
 * does this only when that instance is non-null.
 */
package com.calridex.bookbillmanager.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calridex.bookbillmanager.Clientalltransaction.AllTransactionofclint;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Fragment.FragmentTransactions;
import com.calridex.bookbillmanager.Model.ItemDailyDataDetail;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Separatebill.ActivityClintAllBillTemp;
import com.calridex.bookbillmanager.Separatebill.SeparateEntryBill;
import com.calridex.bookbillmanager.Separatebill5.SeparateEntryBill5;
import com.calridex.bookbillmanager.Separatebill5.Separate_Entry_Bill_5_All_Entry;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.activity.Activity_Edit_Entry;
import com.calridex.bookbillmanager.bill2.ActivityClintAllBill2;
import com.calridex.bookbillmanager.bill2.SeparateEntryBill2;
import com.calridex.bookbillmanager.bill3.ActivityClintAllBill3;
import com.calridex.bookbillmanager.bill3.SeparateEntryBill3;
import com.calridex.bookbillmanager.bill4.ActivityClintAllBill4;
import com.calridex.bookbillmanager.bill4.SeparateEntryBill4;
import com.calridex.bookbillmanager.bill6.Activity_Clint_All_Bill6;
import com.calridex.bookbillmanager.bill6.SeparateEntryBill6;
import com.calridex.bookbillmanager.bill7.Activity_Clint_All_Bill7;
import com.calridex.bookbillmanager.bill7.SeparateEntryBill7;
import com.calridex.bookbillmanager.database.Database;

import java.math.BigDecimal;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * The rows come from the list the caller passes in, held by reference. Nothing in this adapter
 * adds to that list or removes from it, so getCount changes only when the list changes outside
 * this class.
 */
public class AdapterDailyDataDetail extends BaseAdapter {

    /**
     * The constructor replaces this with its argument, so rows never read from the empty list made
     * here. getCount, getItem and getView all index straight into whichever list the caller
     * supplied.
     */
    ArrayList<ItemDailyDataDetail> data = new ArrayList<>();
    /**
     * Must be an Activity: getView casts it to reach a layout inflater, so a plain application
     * Context would throw ClassCastException when the first row is built.
     */
    Context context;
    /**
     * A single writable handle, opened in the constructor and shared by the delete, bookmark and
     * product-quantity code. Because it is opened eagerly, a failure to open the database shows up
     * when the adapter is built, not on the first menu tap.
     */
    SQLiteDatabase database;
    /**
     * Read on every bind to get the currency symbol printed in front of each amount.
     */
    SessionManager sessionManager;
    Database helper;

    /**
     * Keeps the caller's list by reference and opens the writable database at once, before any row
     * is drawn.
     */
    public AdapterDailyDataDetail(Context context, ArrayList<ItemDailyDataDetail> data) {
        this.context = context;
        this.data = data;
        helper = new Database(context);
        database = helper.getWritableDatabase();
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so ids change whenever the list order changes
        // and have no link to the entry's database Id.
        return i;
    }


    /**
     * Binds one row. It reuses the view and its holder when one is given, fills text and icons
     * from the entry at this position, wires the tap to the popup menu and then colors the row by
     * type. Each property that one branch sets is also set in the other branches, because a
     * recycled view arrives still showing the entry it held before.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        RecordHolder holder = null;

        // A null view means no recycled row is available. The layout is inflated, its child views
        // are looked up once, and they are cached in a RecordHolder stored as the view's tag.
        if (view == null) {
            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the view; the list adds the returned view itself.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.list_daiydata_detail, parent, false);
            holder = new RecordHolder();

            holder.imgStatus = (ImageView) view.findViewById(R.id.imgStatus);
            holder.txt_Category = (TextView) view.findViewById(R.id.txt_Category);

            holder.txt_Account = (TextView) view.findViewById(R.id.txt_Account);
            holder.txt_Expenses = (TextView) view.findViewById(R.id.txt_Amount);
            holder.tvtype = (TextView) view.findViewById(R.id.tvtype);

            holder.labelCategory = (TextView) view.findViewById(R.id.labelCategory);
            holder.labelAccountType = (TextView) view.findViewById(R.id.labelAccountType);
            holder.labelDescription = (TextView) view.findViewById(R.id.labelDescription);

            holder.txt_Content = (TextView) view.findViewById(R.id.txt_Content);
            holder.txt_CameraIcon = (TextView) view.findViewById(R.id.txt_CameraIcon);
            holder.txt_BookmarkIcon = (TextView) view.findViewById(R.id.txt_BookMars);

            holder.ll_Main = (LinearLayout) view.findViewById(R.id.ll_Main);
            holder.llAmount = (LinearLayout) view.findViewById(R.id.llAmount);

            view.setTag(holder);
        } else {
            // For a recycled row, the holder saved by setTag at creation returns the same child
            // views without another search of the view tree.
            holder = (RecordHolder) view.getTag();
        }

        //Category and Account Name
        holder.txt_Category.setText(data.get(position).getStr_Category());
        holder.txt_Account.setText(data.get(position).getStr_Account());

        //Amount Expense
        String symbollocal = sessionManager.getKEY_SelectedCountryCurrency();
        double IntTotalExpense = data.get(position).getInt_TotalExpense();
        // The amount is the raw double appended to the symbol, so Java's default double text
        // appears: 250 prints as "250.0" and 12.5 as "12.5", with no digit grouping or fixed
        // number of decimals.
        holder.txt_Expenses.setText(symbollocal + IntTotalExpense);


        //Description
        holder.txt_Content.setText(data.get(position).getStr_Desc());

        Uttils.setupFont(context, holder.txt_Category, "Roboto-Regular.ttf");
        Uttils.setupFont(context, holder.txt_Account, "Roboto-Regular.ttf");
        Uttils.setupFont(context, holder.txt_Content, "Roboto-Regular.ttf");

        Uttils.setupFont(context, holder.txt_Expenses, "Roboto-Regular.ttf");

        Uttils.setupFont(context, holder.txt_CameraIcon, "FontAwesome.otf");
        Uttils.setupFont(context, holder.txt_BookmarkIcon, "FontAwesome.otf");

        //Camera icon when an image is attached
        if (data.get(position).getImage() != null && !data.get(position).getImage().equals("")) {
            // Any non-null, non-empty image value shows the camera icon, and null or "" hides it
            // in the else branch. Both branches are needed because a recycled row may still show
            // the icon from an earlier entry.
            holder.txt_CameraIcon.setVisibility(View.VISIBLE);
        } else {
            holder.txt_CameraIcon.setVisibility(View.GONE);
        }

        //Bookmark icon
        if (data.get(position).getStr_BookMarks() != null && !data.get(position).getStr_BookMarks().equals("")) {
            // Only the exact, case-sensitive text "True" shows the bookmark icon. Any other
            // non-empty value, such as "true", hides it, and so do null and "" in the outer else.
            if (data.get(position).getStr_BookMarks().equals("True")) {
                holder.txt_BookmarkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.txt_BookmarkIcon.setVisibility(View.GONE);
            }
        } else {
            holder.txt_BookmarkIcon.setVisibility(View.GONE);
        }

        // The entry itself is stored on the clickable layout, and the listener reads it back from
        // the tapped view's tag. The menu therefore acts on the entry bound to this row at the
        // time of the tap.
        holder.ll_Main.setTag(data.get(position));
        // A new listener is set on every bind and replaces the old one, so a recycled row always
        // passes its current position and entry to the menu.
        holder.ll_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ItemDailyDataDetail itemDailyDataDetail = (ItemDailyDataDetail) view.getTag();
                if (itemDailyDataDetail != null) {
                    showPopupMenu(view, position, itemDailyDataDetail);
                }
            }
        });

        // The type decides colors and labels, and getStr_Type must be non-null because equals is
        // called on it. Income and expense rows get a status background and the labels "Category
        // Type" and "Account Type". Any type that matches neither constant takes the last branch:
        // it gets no status background and the labels "Transfer For" and "To".
        if (data.get(position).getStr_Type().equals(Constant.str_TYPE_INCOME)) {
            try {
                holder.imgStatus.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_status_green_income));
                holder.tvtype.setTextColor(context.getResources().getColor(R.color.red_cr));
                // Logs the type string under the tag "strType" at error level, for income rows
                // only.
                Timber.tag("strType").e(data.get(position).getStr_Type());
                holder.labelCategory.setText("Category Type");
                holder.labelAccountType.setText("Account Type");
                holder.txt_Expenses.setTextColor(context.getResources().getColor(R.color.green));
            } catch (Resources.NotFoundException e) {
                // The catch covers a missing drawable or color resource. The row is still returned
                // with whatever was set before the throw.
                e.printStackTrace();
            }
        } else if (data.get(position).getStr_Type().equals(Constant.str_TYPE_EXPENSES)) {
            try {
                holder.imgStatus.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_status_red_expense));
                holder.tvtype.setTextColor(context.getResources().getColor(R.color.red));
                holder.labelCategory.setText("Category Type");
                holder.labelAccountType.setText("Account Type");
                holder.txt_Expenses.setTextColor(context.getResources().getColor(R.color.red_expense));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // A null background clears a status drawable that a recycled income or expense row
                // may still carry.
                holder.imgStatus.setBackgroundDrawable(null);
                holder.labelCategory.setText("Transfer For");
                holder.labelAccountType.setText("To");
                holder.txt_Expenses.setTextColor(context.getResources().getColor(R.color.transferColor));
                if (!data.get(position).getStr_Type().equals(Constant.str_TYPE_EXPENSES)) {
                    holder.tvtype.setTextColor(context.getResources().getColor(R.color.transferColor));
                } else if (data.get(position).getStr_Type().equals(Constant.str_TYPE_EXPENSES)) {
                    holder.tvtype.setTextColor(context.getResources().getColor(R.color.colorAccent));
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Builds and shows the action menu for one row. The click listener is attached before the menu
     * is inflated, and the bookmark flag decides which menu file is inflated, so only items in
     * that file can reach the switch. Position is passed on to the row animation after a delete
     * and to the bookmark helpers.
     */
    private void showPopupMenu(View view, final int position, final ItemDailyDataDetail itemDailyDataDetail) {

        PopupMenu popup = new PopupMenu(context, view);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Cases that start a screen return true straight away. The delete and cancle cases
                // break out and reach the trailing return true. Any other item id returns false,
                // which tells the popup the click was not handled.
                switch (item.getItemId()) {
                    case R.id.edit:
                        try {
                            // The edit screen receives the entry's database Id under the "Id" key.
                            Bundle bundle = new Bundle();
                            bundle.putString("Id", itemDailyDataDetail.getStr_Id());

                            Intent intent = new Intent(context, Activity_Edit_Entry.class);
                            // Every screen launch in this listener sets CLEAR_TOP and
                            // NO_ANIMATION. With CLEAR_TOP, if the target activity is already in
                            // the task, the activities above it are cleared instead of a second
                            // copy being stacked on top.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Each catch wraps the failure in a new RuntimeException and rethrows
                            // it, so a failed launch still ends in an uncaught exception. The
                            // caught type only changes how the failure is wrapped, not what
                            // happens next. Every launch below follows the same pattern.
                            throw new RuntimeException(e);
                        } catch (NullPointerException e) {
                            throw new RuntimeException(e);
                        } catch (OutOfMemoryError e) {
                            throw new RuntimeException(e);
                        } catch (RuntimeException e) {
                            throw new RuntimeException(e);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        return true;
                    case R.id.sendpdf:
                        // The bill screens receive the entry's Id plus "sendactivity" set to
                        // "adapter". The bundle is built once and shared by whichever branch below
                        // runs.
                        Bundle bundle = new Bundle();
                        bundle.putString("Id", itemDailyDataDetail.getStr_Id());
                        bundle.putString("sendactivity", "adapter");
                        // The integer stored under "idName" in the "temlatepnumber" preferences
                        // picks which screen opens. 0 is used when nothing has been stored yet.
                        SharedPreferences sharedPreferences = context.getSharedPreferences("temlatepnumber", Context.MODE_PRIVATE);
                        int mValue = sharedPreferences.getInt("idName", 0); //0 is the default value.

                        // The values 0 to 6 map in order to SeparateEntryBill and then
                        // SeparateEntryBill2 through SeparateEntryBill7. Any other number, such as
                        // 7 or -1, falls back to SeparateEntryBill, the same as 0. For example, a
                        // stored 3 opens SeparateEntryBill4.
                        if (mValue == 0) {
                            try {
                                Intent intent = new Intent(context, SeparateEntryBill.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                throw new RuntimeException(e);
                            } catch (NullPointerException e) {
                                throw new RuntimeException(e);
                            } catch (OutOfMemoryError e) {
                                throw new RuntimeException(e);
                            } catch (IllegalArgumentException e) {
                                throw new RuntimeException(e);
                            } catch (RuntimeException e) {
                                throw new RuntimeException(e);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else if (mValue == 1) {
                            try {
                                Intent intent = new Intent(context, SeparateEntryBill2.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                throw new RuntimeException(e);
                            } catch (NullPointerException e) {
                                throw new RuntimeException(e);
                            } catch (OutOfMemoryError e) {
                                throw new RuntimeException(e);
                            } catch (IllegalArgumentException e) {
                                throw new RuntimeException(e);
                            } catch (RuntimeException e) {
                                throw new RuntimeException(e);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else if (mValue == 2) {
                            try {
                                Intent intent = new Intent(context, SeparateEntryBill3.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                throw new RuntimeException(e);
                            } catch (NullPointerException e) {
                                throw new RuntimeException(e);
                            } catch (OutOfMemoryError e) {
                                throw new RuntimeException(e);
                            } catch (IllegalArgumentException e) {
                                throw new RuntimeException(e);
                            } catch (RuntimeException e) {
                                throw new RuntimeException(e);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else if (mValue == 3) {
                            try {
                                Intent intent = new Intent(context, SeparateEntryBill4.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                throw new RuntimeException(e);
                            } catch (NullPointerException e) {
                                throw new RuntimeException(e);
                            } catch (OutOfMemoryError e) {
                                throw new RuntimeException(e);
                            } catch (IllegalArgumentException e) {
                                throw new RuntimeException(e);
                            } catch (RuntimeException e) {
                                throw new RuntimeException(e);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else if (mValue == 4) {
                            try {
                                Intent intent = new Intent(context, SeparateEntryBill5.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                throw new RuntimeException(e);
                            } catch (NullPointerException e) {
                                throw new RuntimeException(e);
                            } catch (OutOfMemoryError e) {
                                throw new RuntimeException(e);
                            } catch (IllegalArgumentException e) {
                                throw new RuntimeException(e);
                            } catch (RuntimeException e) {
                                throw new RuntimeException(e);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else if (mValue == 5) {
                            try {
                                Intent intent = new Intent(context, SeparateEntryBill6.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                throw new RuntimeException(e);
                            } catch (NullPointerException e) {
                                throw new RuntimeException(e);
                            } catch (OutOfMemoryError e) {
                                throw new RuntimeException(e);
                            } catch (IllegalArgumentException e) {
                                throw new RuntimeException(e);
                            } catch (RuntimeException e) {
                                throw new RuntimeException(e);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else if (mValue == 6) {
                            try {
                                Intent intent = new Intent(context, SeparateEntryBill7.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                throw new RuntimeException(e);
                            } catch (NullPointerException e) {
                                throw new RuntimeException(e);
                            } catch (OutOfMemoryError e) {
                                throw new RuntimeException(e);
                            } catch (IllegalArgumentException e) {
                                throw new RuntimeException(e);
                            } catch (RuntimeException e) {
                                throw new RuntimeException(e);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            // Fallback for stored values outside 0 to 6; it opens the same screen
                            // as the 0 branch.
                            try {
                                Intent intent = new Intent(context, SeparateEntryBill.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                throw new RuntimeException(e);
                            } catch (NullPointerException e) {
                                throw new RuntimeException(e);
                            } catch (OutOfMemoryError e) {
                                throw new RuntimeException(e);
                            } catch (IllegalArgumentException e) {
                                throw new RuntimeException(e);
                            } catch (RuntimeException e) {
                                throw new RuntimeException(e);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                        return true;

                    // Nothing is changed until the user confirms; choosing No only closes the
                    // dialog.
                    case R.id.delete:

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Do you want to delete ?");
                        builder.setTitle("Alert !");
                        // Not cancelable, so the user must answer Yes or No; the back button or a
                        // tap outside does not dismiss the dialog.
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", (dialog, which) -> {
                            // This local name points to the adapter's shared handle and only
                            // shadows the field inside this lambda.
                            SQLiteDatabase database = AdapterDailyDataDetail.this.database;

                            // The product adjustment runs before the row is deleted.
                            // getproductData catches and logs all of its own errors, so a failed
                            // adjustment never stops the delete below.
                            String proName = itemDailyDataDetail.getStr_proname();
                            String proQty = itemDailyDataDetail.getStr_proqty();
                            getproductData(proName, proQty);
                            // Deletes by the entry's Id. The result is the number of rows removed,
                            // so 0 means no row had that Id and "Failed" is shown. The product
                            // quantities have already been changed by this point either way.
                            long delete = database.delete("dailydata", "Id=?", new String[]{itemDailyDataDetail.getStr_Id()});

                            if (delete <= 0) {
                                Uttils.showToast(context, "Failed");
                            } else {
                                Uttils.showToast(context, "Entry deleted");
                            }

                            // Runs whether or not the delete removed a row. It only animates the
                            // tapped row view and does not touch data.
                            removeListItem(view, position);
                            // The static fragment field is checked for null first, so the
                            // daily-data reload and the month total run only when it is set.
                            if (FragmentTransactions.fragmentTransactions != null) {
                                FragmentTransactions.fragmentTransactions.getDaiyData();
                                FragmentTransactions.fragmentTransactions.calculateTotalMonthExpenses();
                            }

                            dialog.cancel();
                        });
                        builder.setNegativeButton("No", (dialog, which) -> dialog.cancel());
                        builder.create().show();
                        // The break leads to the trailing return true, so the menu click counts as
                        // handled while the dialog is still open.
                        break;

                    // This choice changes nothing; it breaks out to the trailing return true so
                    // the menu simply closes.
                    case R.id.cancle:
                        break;

                    case R.id.bookmarks:
                        // An entry whose flag equals str_BookMarks_False is bookmarked at once,
                        // without a prompt. Any other value goes through a confirmation dialog
                        // before removal. equals is called on the flag here as well, so the flag
                        // must not be null.
                        if (itemDailyDataDetail.getStr_BookMarks().equals(Constant.str_BookMarks_False)) {
                            addAsBookMarks(position, itemDailyDataDetail);
                        } else {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                            builder1.setMessage("Add as bookmark ?");
                            builder1.setTitle("Alert !");
                            builder1.setCancelable(false);
                            // Yes removes the bookmark and closes the dialog; No only closes it.
                            builder1.setPositiveButton("Yes", (dialog, which) -> {
                                removeFromBookMarks(position, itemDailyDataDetail);
                                dialog.cancel();
                            });
                            builder1.setNegativeButton("No", (dialog, which) -> dialog.cancel());
                            builder1.create().show();
                        }
                        return true;
                    case R.id.clinttodaybill:
                        Bundle bundle1 = new Bundle();
                        // This bundle's "Id" key carries the entry's description text, not its
                        // database Id, along with its date, month and year strings. The same four
                        // keys go to whichever screen is chosen below.
                        bundle1.putString("Id", itemDailyDataDetail.getStr_Desc());
                        bundle1.putString("cdate", itemDailyDataDetail.getStr_date());
                        bundle1.putString("cmonth", itemDailyDataDetail.getStr_month());
                        bundle1.putString("cyear", itemDailyDataDetail.getStr_year());
                        // Uses the same preference as the PDF case. The values 0 to 6 select
                        // ActivityClintAllBillTemp, ActivityClintAllBill2, ActivityClintAllBill3,
                        // ActivityClintAllBill4, Separate_Entry_Bill_5_All_Entry,
                        // Activity_Clint_All_Bill6 and Activity_Clint_All_Bill7, and any other
                        // value falls back to ActivityClintAllBillTemp. For example, a stored 4
                        // opens Separate_Entry_Bill_5_All_Entry.
                        SharedPreferences sharedPreferences1 = context.getSharedPreferences("temlatepnumber", Context.MODE_PRIVATE);
                        int mValue1 = sharedPreferences1.getInt("idName", 0); //0 is the default value.

                        if (mValue1 == 0) {
                            try {
                                Intent intent = new Intent(context, ActivityClintAllBillTemp.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtras(bundle1);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                throw new RuntimeException(e);
                            } catch (NullPointerException e) {
                                throw new RuntimeException(e);
                            } catch (OutOfMemoryError e) {
                                throw new RuntimeException(e);
                            } catch (IllegalArgumentException e) {
                                throw new RuntimeException(e);
                            } catch (RuntimeException e) {
                                throw new RuntimeException(e);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else if (mValue1 == 1) {
                            try {
                                Intent intent = new Intent(context, ActivityClintAllBill2.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtras(bundle1);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                throw new RuntimeException(e);
                            } catch (NullPointerException e) {
                                throw new RuntimeException(e);
                            } catch (OutOfMemoryError e) {
                                throw new RuntimeException(e);
                            } catch (IllegalArgumentException e) {
                                throw new RuntimeException(e);
                            } catch (RuntimeException e) {
                                throw new RuntimeException(e);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else if (mValue1 == 2) {
                            try {
                                Intent intent = new Intent(context, ActivityClintAllBill3.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtras(bundle1);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                throw new RuntimeException(e);
                            } catch (NullPointerException e) {
                                throw new RuntimeException(e);
                            } catch (OutOfMemoryError e) {
                                throw new RuntimeException(e);
                            } catch (IllegalArgumentException e) {
                                throw new RuntimeException(e);
                            } catch (RuntimeException e) {
                                throw new RuntimeException(e);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else if (mValue1 == 3) {
                            try {
                                Intent intent = new Intent(context, ActivityClintAllBill4.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtras(bundle1);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                throw new RuntimeException(e);
                            } catch (NullPointerException e) {
                                throw new RuntimeException(e);
                            } catch (OutOfMemoryError e) {
                                throw new RuntimeException(e);
                            } catch (IllegalArgumentException e) {
                                throw new RuntimeException(e);
                            } catch (RuntimeException e) {
                                throw new RuntimeException(e);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else if (mValue1 == 4) {
                            try {
                                Intent intent = new Intent(context, Separate_Entry_Bill_5_All_Entry.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtras(bundle1);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                throw new RuntimeException(e);
                            } catch (NullPointerException e) {
                                throw new RuntimeException(e);
                            } catch (OutOfMemoryError e) {
                                throw new RuntimeException(e);
                            } catch (IllegalArgumentException e) {
                                throw new RuntimeException(e);
                            } catch (RuntimeException e) {
                                throw new RuntimeException(e);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else if (mValue1 == 5) {
                            try {
                                Intent intent = new Intent(context, Activity_Clint_All_Bill6.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtras(bundle1);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                throw new RuntimeException(e);
                            } catch (NullPointerException e) {
                                throw new RuntimeException(e);
                            } catch (OutOfMemoryError e) {
                                throw new RuntimeException(e);
                            } catch (IllegalArgumentException e) {
                                throw new RuntimeException(e);
                            } catch (RuntimeException e) {
                                throw new RuntimeException(e);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else if (mValue1 == 6) {
                            try {
                                Intent intent = new Intent(context, Activity_Clint_All_Bill7.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtras(bundle1);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                throw new RuntimeException(e);
                            } catch (NullPointerException e) {
                                throw new RuntimeException(e);
                            } catch (OutOfMemoryError e) {
                                throw new RuntimeException(e);
                            } catch (IllegalArgumentException e) {
                                throw new RuntimeException(e);
                            } catch (RuntimeException e) {
                                throw new RuntimeException(e);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            // Fallback for stored values outside 0 to 6; it opens the same screen
                            // as the 0 branch.
                            try {
                                Intent intent = new Intent(context, ActivityClintAllBillTemp.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtras(bundle1);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                throw new RuntimeException(e);
                            } catch (NullPointerException e) {
                                throw new RuntimeException(e);
                            } catch (OutOfMemoryError e) {
                                throw new RuntimeException(e);
                            } catch (IllegalArgumentException e) {
                                throw new RuntimeException(e);
                            } catch (RuntimeException e) {
                                throw new RuntimeException(e);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                        return true;
                    case R.id.clintallbill:
                        try {
                            Bundle bundle12 = new Bundle();
                            // As in the previous case, "Id" carries the description text.
                            // AllTransactionofclint is started with only that string and no date
                            // keys.
                            bundle12.putString("Id", itemDailyDataDetail.getStr_Desc());
                            Intent intent = new Intent(context, AllTransactionofclint.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.putExtras(bundle12);
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            throw new RuntimeException(e);
                        } catch (NullPointerException e) {
                            throw new RuntimeException(e);
                        } catch (OutOfMemoryError e) {
                            throw new RuntimeException(e);
                        } catch (IllegalArgumentException e) {
                            throw new RuntimeException(e);
                        } catch (RuntimeException e) {
                            throw new RuntimeException(e);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        return true;
                    default:
                        return false;
                }

                // Reached only from the delete and cancle cases, whose break leaves the switch.
                return true;
            }
        });

        // The inflated menu follows the bookmark flag: a value equal to str_BookMarks_False gets
        // the add-bookmark menu, and any other value gets the remove menu. A null flag throws
        // here, before the popup is shown.
        if (itemDailyDataDetail.getStr_BookMarks().equals(Constant.str_BookMarks_False)) {
            popup.inflate(R.menu.menu_expenses_add_as_bookmarks);
        } else {
            popup.inflate(R.menu.menu_expenses_remove_bookmarks);
        }
        popup.show();
    }

    /**
     * Sets BookMarks to str_BookMarks_False on the dailydata row with this entry's Id. On success
     * it reloads through FragmentTransactions.fragmentTransactions without a null check, so that
     * instance must be set whenever this runs. If no row matches, the method only shows a toast.
     */
    private void removeFromBookMarks(int position, ItemDailyDataDetail itemDailyDataDetail) {
        ContentValues cvUpdateBook = new ContentValues();
        cvUpdateBook.put("BookMarks", Constant.str_BookMarks_False);
        // update returns the number of changed rows, so any count above 0 means the Id matched at
        // least one row.
        long updateBooks = database.update("dailydata", cvUpdateBook, "Id=?", new String[]{itemDailyDataDetail.getStr_Id()});

        if (updateBooks > 0) {
            Uttils.showToast(context, "Remove From Bookmarks");
            FragmentTransactions.fragmentTransactions.getDaiyData();
        } else {
            Uttils.showToast(context, "Failed");
        }
    }

    /**
     * Same steps as removeFromBookMarks, but writes str_BookMarks_True. The same precondition
     * holds: the static fragment instance must be set.
     */
    private void addAsBookMarks(int position, ItemDailyDataDetail itemDailyDataDetail) {
        ContentValues cvUpdateBook = new ContentValues();
        cvUpdateBook.put("BookMarks", Constant.str_BookMarks_True);
        long updateBooks = database.update("dailydata", cvUpdateBook, "Id=?", new String[]{itemDailyDataDetail.getStr_Id()});
        if (updateBooks > 0) {
            Uttils.showToast(context, "Added  as Bookmarks");
            FragmentTransactions.fragmentTransactions.getDaiyData();
        } else {
            Uttils.showToast(context, "Failed");
        }
    }

    /**
     * Plays the platform slide_in_left animation on the given view, which is the tapped row layout
     * passed down from showPopupMenu. It does not touch data.
     */
    protected void removeListItem(final View v, final int currentPos) {
        Animation anim = AnimationUtils.loadAnimation(context,
                android.R.anim.slide_in_left);
        v.startAnimation(anim);

        final Handler handler = new Handler();
        Runnable run = new Runnable() {
            @Override
            public void run() {
            }
        };
        handler.postDelayed(run, 1000);
    }

    /**
     * Finds every productdata row whose proname equals the entry's product name and hands each row
     * to setproductData along with the entry's quantity. When no row matches, the count is 0 and
     * nothing changes. Both blocks catch Throwable and only log it, so this method never throws to
     * the delete path.
     */
    private void getproductData (String proName , String proQty){
        // The ? placeholder binds the name as a value, so a product name containing quotes is
        // matched literally and cannot change the SQL text.
        String selectQuery = "SELECT * FROM productdata WHERE proname = ?";
        try {
            @SuppressLint("Recycle") Cursor c = database.rawQuery(selectQuery, new String[]{proName});
            try {

                // moveToFirst followed by the loop until isAfterLast visits each matching row
                // once, in cursor order.
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        // Columns are read by index because the query uses SELECT *, so these
                        // positions follow the table's column order. Index 6 is the total that
                        // setproductData adds to, and index 2 is the name its update matches on.
                        // Column 1 is read and its value is dropped.
                        String Id = c.getString(0);
                        c.getString(1);
                        String strstoredproname = c.getString(2);
                        String strprocode = c.getString(3);
                        String strprorate = c.getString(4);
                        String strprogst = c.getString(5);
                        String prototalqty = c.getString(6);
                        // Each pass hands over that row's own total. The update inside matches on
                        // the stored name rather than on Id, so it reaches every productdata row
                        // with that name.
                        setproductData(Id, proName, strstoredproname, strprocode,
                                strprorate, strprogst, prototalqty,proQty);
                        c.moveToNext();
                    }
                    c.close();
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
                Timber.tag("Error").e(ignored);
            } finally {
                // The finally block closes the cursor whether the loop finishes or throws part
                // way.
                c.close();
            }
        } catch (Throwable ignored) {
            // Catches failures from rawQuery itself, which happen before any cursor exists.
            ignored.printStackTrace();
            Timber.tag("Error").e(ignored);
        }
    }

    /**
     * Adds the entry's quantity to the product's stored total. For example, prototalqty "10" and
     * proQty "3" store 13, and proQty "2.5" stores 12.5. Both values must be plain number text:
     * "" or null makes the BigDecimal parse throw, and the caller's catch only logs it.
     */
    private void setproductData(String id, String strproname, String strstoredproname,
                            String strprocode, String strprorate,
                            String strprogst, String prototalqty, String proQty) {
        ContentValues cv = new ContentValues();
        // BigDecimal keeps decimal quantities exact: "0.1" plus "0.2" stores "0.3", where double
        // arithmetic would give 0.30000000000000004.
        BigDecimal no1 = new BigDecimal(prototalqty);
        BigDecimal no2 = new BigDecimal(proQty);
        // stripTrailingZeros alone would turn 100 into 1E+2; toPlainString prints it back as
        // "100". Likewise "10.50" plus "2" becomes "12.5".
        String result = no1.add(no2).stripTrailingZeros().toPlainString();
        cv.put("prototalqty", result);
        // The match is on the stored name from column 2, not on id, so every row that shares that
        // name receives this same result.
        database.update("productdata", cv, "proname=?", new String[]{strstoredproname});
    }


    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups. One holder
     * lives in the tag of each inflated view.
     */
    static class RecordHolder {

        TextView txt_Category, txt_Account, txt_Expenses, txt_Content, txt_CameraIcon, txt_BookmarkIcon,tvtype;
        TextView labelCategory, labelAccountType, labelDescription;
        ImageView imgStatus;
        LinearLayout ll_Main,llAmount;
    }
}
