/*
 * Lists the bookmarked transactions from the dailydata table and lets the user either edit one or
 * clear its bookmark from a popup menu. onCreate opens a writable database and wires the views.
 * onResume reloads the list each time the screen becomes visible, so it is rebuilt after returning
 * from the edit screen. A row tap stores the row's position, and onMenuItemClick later uses that
 * position to pick the item from list_Search.
 */
package com.calridex.bookbillmanager.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calridex.bookbillmanager.Adapter.AdapterSearch;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.SearchView.ItemSearch;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.database.Database;

import java.util.ArrayList;

import timber.log.Timber;

public class Activity_BookMarks extends Activity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Holds this activity as the context for the adapter, the popup menu and the database helper.
     */
    Activity_BookMarks obj_BookMarks;
    ListView lv_BookMarks;
    ArrayList<ItemSearch> list_Search;
    Database helper;
    SQLiteDatabase database;
    TextView txt_Header;
    LinearLayout llBack, ll_NoData, ll_TotalExpenses;
    RelativeLayout rl_TopHeader;
    /**
     * Running sums: income and expense totals grow by each loaded row's amount, and the month
     * fields are zeroed when no bookmark exists.
     */
    double int_MonthTotal, int_TotalIncome, int_TotalExpenses, int_MonthIncome, int_MonthExpenses;
    View rowView;
    /**
     * Position of the last tapped row, set before the popup is shown and read in onMenuItemClick
     * to pick the matching entry in list_Search.
     */
    int int_listPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_marks);
        obj_BookMarks = Activity_BookMarks.this;
        Uttils.changeStatusbar(Activity_BookMarks.this);
        helper = new Database(obj_BookMarks);
        // One writable connection is kept for the activity's lifetime and serves both the query
        // and the bookmark update.
        database = helper.getWritableDatabase();
        // findById must run before setAction, because the listeners are attached to the views it
        // looks up.
        findById();
        setAction();
    }

    private void setAction() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        lv_BookMarks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                try {

                    rowView = view;
                    int_listPosition = position;
                    PopupMenu popupMenu = new PopupMenu(obj_BookMarks, view);
                    // The activity itself handles the popup's choices through onMenuItemClick.
                    popupMenu.setOnMenuItemClickListener(obj_BookMarks);
                    popupMenu.inflate(R.menu.menu_bookmarks);
                    popupMenu.show();

                } catch (NullPointerException e) {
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
    }

    private void findById() {

        lv_BookMarks = findViewById(R.id.lv_BookMarks);

        txt_Header = findViewById(R.id.txt_Header);
        txt_Header.setText("Bookmark Transaction");

        llBack = findViewById(R.id.llBack);

        ll_NoData = findViewById(R.id.ll_NoData);
        rl_TopHeader = findViewById(R.id.rl_Top);
        ll_TotalExpenses = findViewById(R.id.ll_TotalExpenses);
    }

    private void setAdapter() {
        lv_BookMarks.setAdapter(new AdapterSearch(obj_BookMarks, list_Search));
    }

    /**
     * Builds a new list on each call from the rows whose BookMarks column equals the true marker,
     * newest mdate first, then shows either the list or the empty panel.
     */
    private void getBookMarks() {

        list_Search = new ArrayList<>();

        StringBuilder str_SQL_SQ = new StringBuilder().append("SELECT * FROM ").append("dailydata").append(" WHERE BookMarks = '").append(Constant.str_BookMarks_True).append("'  ORDER BY mdate DESC");
        try {
            Cursor cursor = database.rawQuery(str_SQL_SQ.toString(), null);
            try {
                // An empty result goes to setAdapternull, so the no-data panel replaces the list.
                if (0 < cursor.getCount()) {

                    cursor.moveToFirst();
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {

                        // Columns are read by index, so this order must match the table's column
                        // order: 0 id, 1 type, 2 year, 3 month, 4 day, 6 category, 7 description,
                        // 8 amount, 9 payment id, 10 payment, 13 tags. Columns 5, 11 and 12 are
                        // read and discarded.
                        String str_Id = cursor.getString(0);
                        String str_Type = cursor.getString(1);
                        String str_Year = cursor.getString(2);
                        String str_Month = cursor.getString(3);
                        String str_Date = cursor.getString(4);
                        cursor.getString(5);
                        String str_Category = cursor.getString(6);
                        String str_Description = cursor.getString(7);
                        double int_Amount = cursor.getDouble(8);
                        String str_PaymentId = cursor.getString(9);
                        String str_Payment = cursor.getString(10);

                        cursor.getString(11);

                        cursor.getBlob(12);
                        String str_Tag = cursor.getString(13);
                        String str_Tags = cursor.getString(13);

                        Timber.tag("Database").e(str_Year + str_Month + " " + str_Description + " " + str_Id + " " + str_Tag);

                        // Income
                        if (str_Type.equals(Constant.str_TYPE_INCOME)) {
                            int_TotalIncome = int_TotalIncome + int_Amount;
                            String testdata = int_TotalIncome + "";
                            Timber.tag("TotalIncome").e(testdata);
                        }
                        // Expenses
                        else {
                            int_TotalExpenses = int_TotalExpenses + int_Amount;
                            Timber.tag("TotalExpenses").e(int_TotalExpenses + str_Year);
                        }

                        // Joins the parts in year-month-day order with hyphens, using the stored
                        // values as they are, without padding.
                        String str_FullDate = str_Year + "-" + str_Month + "-" + str_Date;
                        // Visibility is set inside the loop, so the list is shown as soon as at
                        // least one row exists.
                        ll_NoData.setVisibility(View.GONE);
                        lv_BookMarks.setVisibility(View.VISIBLE);
                        list_Search.add(new ItemSearch(str_Id, str_FullDate, str_Description, str_Category, str_Type, int_Amount, str_PaymentId, str_Payment, str_Tags));
                        cursor.moveToNext();
                    }
                    cursor.close();
                    // A new adapter replaces the old one on every reload instead of updating it.
                    setAdapter();
                } else {
                    setAdapternull();
                }
            } catch (Throwable th) {
                th.printStackTrace();
                Timber.e(th);
            } finally {
                // The finally block closes the cursor on every path through the read.
                cursor.close();
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
            Timber.e(th2);
        }
    }

    /**
     * Shows the empty panel, hides the list and detaches its adapter, and resets the month totals
     * to zero.
     */
    private void setAdapternull() {
        ll_NoData.setVisibility(View.VISIBLE);

        lv_BookMarks.setVisibility(View.GONE);
        lv_BookMarks.setAdapter(null);

        int_MonthTotal = 0;
        int_MonthIncome = 0;
        int_MonthExpenses = 0;

    }

    @Override
    public boolean onMenuItemClick(MenuItem popupmenu) {
        switch (popupmenu.getItemId()) {

            case R.id.edit:

                // Only the row's id is sent to the edit screen, under the key "Id".
                String str_Id = list_Search.get(int_listPosition).getStr_Id();

                Bundle b = new Bundle();
                b.putString("Id", str_Id);

                Intent i = new Intent(obj_BookMarks, Activity_Edit_Entry.class);
                // With CLEAR_TOP, an edit activity already in the task is brought forward and the
                // activities above it are removed.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.putExtras(b);
                obj_BookMarks.startActivity(i);
                return true;

            // After confirmation, sets the row's BookMarks column to the false marker; the
            // transaction row itself is kept.
            case R.id.bookmarks:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder
                        .setMessage("Do you want to delete ?")
                        .setTitle("Delete Alert !");

                // The dialog can't be dismissed by touching outside it, so the user has to choose
                // Yes or No.
                builder.setCancelable(false);
                builder.setPositiveButton("Yes",
                        (dialog, id) -> {

                            String str_Id1 = list_Search.get(int_listPosition).getStr_Id();
                            ContentValues values = new ContentValues();
                            values.put("BookMarks", Constant.str_BookMarks_False);

                            // update returns the number of affected rows; a value above zero means
                            // the id matched a row.
                            if (database.update("dailydata", values, "Id=?", new String[]{str_Id1}) > 0) {
                                Uttils.showToast(obj_BookMarks, "Remove from bookmarks successfully");
                                getBookMarks();
                            } else {
                                Uttils.showToast(getApplicationContext(), "Failed");
                            }
                            // Runs after both outcomes, so choosing Yes always closes this screen.
                            finish();
                        });

                builder.setNegativeButton("No",
                        (dialog, id) -> dialog.cancel());

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                return true;

            // Cancel does nothing beyond letting the menu close.
            case R.id.cancle:

                return true;

            default:
                return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here covers both the first display and the return from the edit screen.
        getBookMarks();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Plays the same slide animation as the back control set up in setAction.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }
}
