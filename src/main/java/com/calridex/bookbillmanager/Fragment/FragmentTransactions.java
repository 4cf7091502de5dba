/*
 * Shows one month of entries from the dailydata table as a list of days, with income, expense and
 * balance totals in a header that lives in the host activity's layout. onResume binds the views,
 * wires the month arrows and month dialog, and picks the month from the session or from today.
 * getDaiyData then reads that month's rows on the UI thread only to collect its distinct days. A
 * GetDailyData task queries each day in the background and builds one ItemDailyData per day, and
 * its onPostExecute binds AdapterDailyData and sums the month totals. cal, str_SelectedMonth and
 * str_SelectedYear hold the chosen month and are shared by the arrows, the dialog and onResume,
 * while one database connection opened in onCreateView serves every query until teardown closes it
 * on AsyncTask's serial executor.
 */
package com.calridex.bookbillmanager.Fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calridex.bookbillmanager.Adapter.AdapterDailyData;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.ItemDailyData;
import com.calridex.bookbillmanager.Model.ItemDailyDataDetail;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.ExpandableHeightListView;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.activity.Activity_Add_Entry;
import com.calridex.bookbillmanager.database.Database;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import timber.log.Timber;

/**
 * Every onResume binds the views and sets the listeners again, so most view fields point into the
 * host activity's layout rather than into rootView.
 */
public class FragmentTransactions extends Fragment {

    /**
     * One connection per created view, used by every query in this class, including those that
     * getDayData runs on GetDailyData's background thread.
     */
    Database helper;
    SQLiteDatabase database;

    View rootView, vWeekly, vMonthly, vDaily, vCalender;
    LinearLayout llBar, ll_NoData, rl_Search;
    ExpandableHeightListView lv_DailyData;
    ImageView iv_BookMarks, iv_LeftMonth, iv_RightMonth, iv_Search;
    TextView txt_ThisMonthHeader, txt_TotalIncome, txt_TotalExpenses, txt_Balance,
            txt_TotalIncomeLabel, txt_TotalExpensesLabel, txt_BalanceLabel,
            txt_OptionHeader;
    RelativeLayout rl_ContentView, rl_HeaderOption, rl_MainHeader, rl_TotalBalance;
    /**
     * The month is the abbreviated name from the "MMM" pattern and the year is four digits. Both
     * go straight into getDaiyData's query, so they must match the text stored in mMonth and
     * mYear.
     */
    String str_SelectedMonth, str_SelectedYear;
    /**
     * Carries the chosen month for the arrow buttons and the month dialog. onResume replaces it,
     * and both the stored-month branch and callMonthDialog set its day to 1.
     */
    Calendar cal;
    SessionManager sessionManager;
    ScrollView scrollView;
    FloatingActionButton fab;

    /**
     * Month sums that calculateTotalMonthExpenses builds from the per-day items. They are doubles,
     * so the header prints them with a decimal point, for example 150.0.
     */
    double int_MonthIncome, int_MonthExpenses, int_MonthTotal;

    public static FragmentTransactions fragmentTransactions;
    /**
     * Number of rows in dailydata, counted again from zero by googleRatting on each resume.
     */
    int int_DatabaseSize = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_transections, container, false);
        helper = new Database(getActivity());
        // A new writable database is opened each time the view is created. onDestroyView and
        // onDetach both close it, and a second close does nothing.
        database = helper.getWritableDatabase();
        sessionManager = new SessionManager(getActivity());
        // Stored statically so AdapterDailyDataDetail can reload this list after a delete or bookmark.
        fragmentTransactions = this;
        return rootView;
    }

    /**
     * Walks every row of dailydata and adds one to int_DatabaseSize per row. A failed query or
     * cursor step is logged, and the count keeps whatever value it had reached.
     */
    private void googleRatting() {
        int_DatabaseSize = 0;

        String databaseQueryMAllMulti = "SELECT * FROM dailydata";
        Timber.tag("Query").e(databaseQueryMAllMulti);
        try {
            Cursor c = database.rawQuery(databaseQueryMAllMulti, null);
            try {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    c.moveToFirst();
                    while (!c.isAfterLast()) {

                        int_DatabaseSize = int_DatabaseSize + 1;

                        c.moveToNext();
                    }
                    c.close();
                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Timber.tag("Error").e(throwable);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Timber.tag("Error").e(throwable);
        }

        if (int_DatabaseSize < 3 && int_DatabaseSize >= 2) {
            if (!sessionManager.getKEY_IsRatted().equals("")) {
                sessionManager.getKEY_IsRatted();
            }
        }
    }

    /**
     * Runs on every resume. setOnClickListener replaces any earlier listener, so the handlers do
     * not pile up across resumes.
     */
    private void setAction() {
        ArrayList<String> list_MonthHeaderLabel = new ArrayList<>();
        list_MonthHeaderLabel.add(Constant.str_VIEW_TYPE_DAILY);
        list_MonthHeaderLabel.add(Constant.str_VIEW_TYPE_CALENDAR);
        list_MonthHeaderLabel.add(Constant.str_VIEW_TYPE_WEEKLY);
        list_MonthHeaderLabel.add(Constant.str_VIEW_TYPE_MONTHLY);

        // Tapping the month header opens the year and month picker.
        txt_ThisMonthHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callMonthDialog();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Activity_Add_Entry.class));
            }
        });
        iv_LeftMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add carries into the year, so stepping back from the first month gives
                // the last month of the previous year. If the current day does not exist in the
                // target month, add pins it to that month's last day instead of spilling into the
                // next one.
                cal.add(Calendar.MONTH, -1);
                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                // The header text is parsed back into its month and year parts, so the query keys
                // always follow what the header shows.
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());

                Timber.tag("Selected").e(str_SelectedMonth);
                // Only the two arrow handlers save the choice in the session. onResume reads it
                // back to reopen the same month, while picks made in the month dialog are not
                // stored.
                sessionManager.setKEY_UserSelectedMonth(str_SelectedMonth);
                sessionManager.setKEY_UserSelectedYear(str_SelectedYear);
                getDaiyData();
            }
        });
        iv_RightMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cal.add(Calendar.MONTH, 1);
                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());

                sessionManager.setKEY_UserSelectedMonth(str_SelectedMonth);
                sessionManager.setKEY_UserSelectedYear(str_SelectedYear);
                Timber.tag("Selected").e(str_SelectedMonth);
                getDaiyData();
            }
        });
    }

    /**
     * Day keys of the chosen month, without repeats and in the order the month query returns them.
     * GetDailyData keeps a reference to the list it started with and compares it with this field
     * when it finishes.
     */
    ArrayList<String> list_AllDate;

    /**
     * Runs on the UI thread. It resets the header to bare zeros, replaces list_AllDate and
     * list_DailyDataData, reads the month's rows only to gather their days, and passes those days
     * to the GetDailyData task. Because list_DailyDataData is emptied here, a
     * calculateTotalMonthExpenses call made right after this returns without changing anything;
     * the totals arrive when the task's onPostExecute calls it.
     */
    public void getDaiyData() {
        int_MonthIncome = 0;
        int_MonthExpenses = 0;
        int_MonthTotal = 0;
        txt_TotalIncome.setText(int_MonthIncome + "");
        txt_TotalExpenses.setText(int_MonthExpenses + "");
        // The balance shows int_MonthIncome, which was just set to zero.
        txt_Balance.setText(int_MonthIncome + "");
        list_AllDate = new ArrayList<>();
        list_DailyDataData = new ArrayList<>();
        String databaseQueryMAllMulti = "SELECT * FROM dailydata WHERE "
                + "mMonth = '" + str_SelectedMonth + "' AND "
                + "mYear = '" + str_SelectedYear + "' "
                + "ORDER BY "
                + "mdate DESC";
        Timber.tag("Query").e(databaseQueryMAllMulti);
        try {
            // A failed query is logged and shown as a toast. The header stays zeroed and the list
            // keeps its previous adapter.
            Cursor c = database.rawQuery(databaseQueryMAllMulti, null);
            try {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    c.moveToFirst();

                    while (!c.isAfterLast()) {

                        // Columns are read by position, so dailydata's column order must match
                        // these indexes: 0 id, 2 day, 3 month, 4 year, 7 name and 13 memo.
                        String str_InsertUserId = c.getString(0);
                        c.getString(1);
                        String str_InsertDate = c.getString(2);
                        String str_InsertMonth = c.getString(3);
                        String str_InsertYear = c.getString(4);
                        c.getString(5);
                        c.getString(6);
                        String str_Insertname = c.getString(7);
                        c.getString(8);
                        c.getString(9);
                        c.getString(11);
                        c.getBlob(12);
                        String str_InsertMemo = c.getString(13);

                        Timber.tag("Database").e(str_InsertDate + str_InsertMonth + " " + str_Insertname + " " + str_InsertUserId + " " + str_InsertMemo);

                        // The three date columns are joined with hyphens to form a day key.
                        // GetDailyData splits the key on "-" again, so none of the three values
                        // may contain a hyphen. Rows from the same day collapse into one key: five
                        // rows spread over two days give two keys.
                        String str_Date = str_InsertDate + "-" + str_InsertMonth + "-" + str_InsertYear;
                        if (!list_AllDate.contains(str_Date)) {
                            list_AllDate.add(str_Date);
                        }
                        c.moveToNext();
                    }
                    c.close();
                    // Starts the background load. The list and totals change only when that task
                    // finishes.
                    getAllData();
                } else {
                    Timber.tag("Database").e("NoData");
                    // Clearing the adapter removes the previous month's rows before the no-data
                    // view is shown.
                    lv_DailyData.setAdapter(null);

                    setNoData();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Timber.tag("Error").e(throwable);
                Uttils.showToast(getActivity(), throwable.getMessage());
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Timber.tag("Error").e(throwable);
            Uttils.showToast(getActivity(), throwable.getMessage());
        }
    }

    /**
     * Both totals read 0.0 here because every caller sets them to zero first. The no-data view
     * replaces the scrolling list.
     */
    private void setNoData() {
        txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthIncome);
        txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthExpenses);
        txt_Balance.setText(sessionManager.getKEY_SelectedCountryCurrency() + "0.0");
        ll_NoData.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Any exception thrown while starting the task is rethrown wrapped in a RuntimeException.
     * execute() runs the task on AsyncTask's serial executor, so loads run one after another and
     * never overlap.
     */
    private void getAllData() {
        try {
            new GetDailyData().execute();
            Timber.tag("AllDate").e(list_AllDate + "");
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

    /**
     * Adds each day's income and expenses from list_DailyDataData into the month fields and writes
     * them to the header with the session's currency prefix. A null or empty list leaves both the
     * fields and the header unchanged.
     */
    public void calculateTotalMonthExpenses() {
        if (list_DailyDataData != null && !list_DailyDataData.isEmpty()) {
            // Callers may run this before GetDailyData has handed its list over and again when it
            // ends, so the sums start from zero on every call.
            int_MonthIncome = 0;
            int_MonthExpenses = 0;
            for (int i = 0; i < list_DailyDataData.size(); i++) {
                double intIncome = list_DailyDataData.get(i).getInt_TotalIncome();
                double intExpenses = list_DailyDataData.get(i).getInt_TotalExpenses();
                Timber.tag("Month").e(intIncome + " " + intExpenses);
                // Example: days of 100 income / 40
                // expenses and 0 income / 25 expenses give income 100.0, expenses 65.0 and balance
                // 35.0.
                int_MonthExpenses = int_MonthExpenses + intExpenses;
                int_MonthIncome = int_MonthIncome + intIncome;
            }
            // The balance is income minus expenses and can be negative.
            int_MonthTotal = int_MonthIncome - int_MonthExpenses;
            txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthIncome + "");
            txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthExpenses + "");
            txt_Balance.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthTotal);
            Timber.tag("TotalData").e(int_MonthIncome + " " + int_MonthExpenses + " " + int_MonthTotal);
        }
    }

    /**
     * Calls getDayData for each day key off the UI thread and shows the result in onPostExecute.
     * The day list follows the key order, so the newest days come first, as the mdate DESC query
     * returns them.
     */
    public class GetDailyData extends AsyncTask<Void, Void, Void> {
        // The task keeps the day keys it was started with and fills its own list, so a reload
        // that replaces the fields while it runs neither feeds it the new keys nor gets its days.
        final ArrayList<String> dates = list_AllDate;
        final ArrayList<ItemDailyData> days = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each key splits into day, month and year for getDayData's query. A key with fewer
            // than three parts throws here.
            for (int i = 0; i < dates.size(); i++) {
                String[] strings = dates.get(i).split("-");
                String dDate = strings[0];
                String dMonth = strings[1];
                String dYear = strings[2];
                getDayData(dDate, dMonth, dYear, dates.get(i), days);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A later reload has replaced the keys: its own task shows that month.
            if (dates != list_AllDate) return;
            // From this point the adapter shows this list and calculateTotalMonthExpenses sums it.
            list_DailyDataData = days;

            if (list_DailyDataData != null) {

                try {
                    if (!list_DailyDataData.isEmpty()) {
                        ll_NoData.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        lv_DailyData.setAdapter(new AdapterDailyData(getActivity(), list_DailyDataData));
                        Uttils.setListViewHeightBasedOnChildren(lv_DailyData);
                        // The month totals in the header come from here, after doInBackground has
                        // appended one ItemDailyData per day to the list shown.
                        calculateTotalMonthExpenses();
                        return;
                    }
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
            // Reached when no day produced an item or when binding threw. The totals are set to
            // zero and the no-data view is shown.
            int_MonthIncome = 0;
            int_MonthExpenses = 0;
            setNoData();
        }
    }

    /**
     * One ItemDailyData per day of the chosen month, newest first. getDaiyData empties it and
     * GetDailyData's onPostExecute fills it.
     */
    ArrayList<ItemDailyData> list_DailyDataData;
    /**
     * Scratch state for the day that getDayData is reading, which getTotalExpenses packs into an
     * item. It is written on the background thread, and only the serial running of the loads keeps
     * two days from mixing.
     */
    ArrayList<ItemDailyDataDetail> list_DailyDataDetail;
    double int_TotalIncome, int_TotalExpenses;

    /**
     * Reads every row of one day, adds each row's amount to the income or expense total according
     * to its type, and makes a detail item for each row. Afterwards getTotalExpenses appends one
     * ItemDailyData for the day to days. A day whose query returns no rows adds nothing.
     */
    private void getDayData(String dDate, String dMonth, String dYear, String key, ArrayList<ItemDailyData> days) {
        list_DailyDataDetail = new ArrayList<>();
        int_TotalIncome = 0;
        int_TotalExpenses = 0;

        // The day and month are written into the SQL text, while the year is bound as the ?
        // argument. Rows within the day come back ordered by memo, descending.
        String databaseQueryMAll = "SELECT * FROM "
                + "dailydata"
                + " WHERE "
                + "mDate"
                + " = '"
                + dDate
                + "' AND "
                + "mMonth"
                + " = '"
                + dMonth
                + "' AND mYear = ? ORDER BY "
                + "mMemo"
                + " DESC";

        try {
            Cursor c = database.rawQuery(databaseQueryMAll, new String[]{dYear});
            try {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    c.moveToFirst();

                    while (!c.isAfterLast()) {

                        String str_InsertUserId = c.getString(0);
                        String str_Inserttype = c.getString(1);
                        String str_InsertDate = c.getString(2);
                        String str_InsertMonth = c.getString(3);
                        String str_InsertYear = c.getString(4);
                        c.getString(5);
                        // The amount is read twice: column 6 as text and column 8 as an int. Only
                        // the int is added to the totals.
                        String str_Insertamount = c.getString(6);
                        String str_Insertname = c.getString(7);
                        int int_Insertamount = c.getInt(8);
                        String str_Insetproducts = c.getString(9);
                        c.getString(11);
                        byte[] mImage = c.getBlob(12);
                        String str_InsertMemo = c.getString(13);
                        String str_insertCCode = c.getString(14);
                        String str_insertAccount = c.getString(21);
                        String str_insertPayee = c.getString(23);

                        // The type is compared with the two constants. A row matching neither
                        // still appears in the detail list but adds to neither total. For example,
                        // income of 100 and 50 with an expense of 30 gives a day of 150.0 income
                        // and 30.0 expenses.
                        if (str_Inserttype.equals(Constant.str_TYPE_INCOME)) {
                            try {
                                int_TotalIncome = int_TotalIncome + int_Insertamount;
                                Timber.tag("TotalIncome").e("" + int_TotalIncome);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Timber.tag("Error").e(e);
                                Uttils.showToast(getActivity(), e.getMessage());
                            }
                        } else if (str_Inserttype.equals(Constant.str_TYPE_EXPENSES)) {
                            int_TotalExpenses = int_TotalExpenses + int_Insertamount;
                            Timber.tag("TotalExpenses").e(int_TotalExpenses + str_InsertDate);
                        }
                        try {
                            list_DailyDataDetail.add(new ItemDailyDataDetail(str_InsertUserId,
                                    str_Insertname,
                                    str_Insertamount,
                                    str_Inserttype,
                                    int_Insertamount,
                                    str_InsertMemo,
                                    str_Insetproducts,
                                    mImage,
                                    str_insertCCode,
                                    str_insertAccount,
                                    str_insertPayee,
                                    str_InsertDate,
                                    str_InsertMonth,
                                    str_InsertYear));
                            Timber.tag("DayData").e(str_InsertDate + str_InsertMonth + " " + str_Insertname + " " + (double) int_Insertamount + "-" + str_Inserttype);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Timber.tag("Error").e(e);
                            Uttils.showToast(getActivity(), e.getMessage());
                        }

                        c.moveToNext();
                        fragmentTransactions = this;
                    }
                    c.close();
                    // This runs only after every row of the day has been read, so the item gets
                    // the day's final totals and its full detail list.
                    getTotalExpenses(key, days);
                } else {
                    Timber.tag("Database").e("NoData");

                }
            } catch (Exception e) {
                e.printStackTrace();
                Timber.tag("Error").e(e);
                Uttils.showToast(getActivity(), e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag("Error").e(e);
            Uttils.showToast(getActivity(), e.getMessage());
        }

    }

    /**
     * Its month parameter receives the day key from getDayData, and that key becomes the item's
     * label. It reads the day fields, so it must run after getDayData has finished the day's rows.
     */
    private void getTotalExpenses(String month, ArrayList<ItemDailyData> days) {
        days.add(new ItemDailyData(month, int_TotalIncome, int_TotalExpenses, list_DailyDataDetail));
    }

    /**
     * Opens a year and month picker at the top of the screen, with no dimming and a transparent
     * background. Picking a month or "this month" reloads the list and dismisses the dialog, while
     * Close cancels it.
     */
    private void callMonthDialog() {
        final AlertDialog.Builder dialogAdd = new AlertDialog.Builder(getActivity());
        LayoutInflater inflaterDetail = getActivity().getLayoutInflater();
        final View dialogViewDetail = inflaterDetail.inflate(R.layout.dialog_month, null);
        dialogAdd.setView(dialogViewDetail);
        final AlertDialog create = dialogAdd.create();
        create.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        create.getWindow().setGravity(Gravity.TOP);
        create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        create.getWindow().getAttributes().windowAnimations = R.style.animationNameAlert;

        TextView jan, feb, mar, apr, may, jun, jul, aug, sep, oct, nov, dec, txtYear;
        ImageView ivLeft, ivRight;
        TextView txtThisMonth, txtClose;
        jan = dialogViewDetail.findViewById(R.id.jan);
        feb = dialogViewDetail.findViewById(R.id.feb);
        mar = dialogViewDetail.findViewById(R.id.mar);
        apr = dialogViewDetail.findViewById(R.id.apr);
        may = dialogViewDetail.findViewById(R.id.may);
        jun = dialogViewDetail.findViewById(R.id.jun);
        jul = dialogViewDetail.findViewById(R.id.jul);
        aug = dialogViewDetail.findViewById(R.id.aug);
        ivLeft = dialogViewDetail.findViewById(R.id.ivLeft);
        dec = dialogViewDetail.findViewById(R.id.dec);
        ivRight = dialogViewDetail.findViewById(R.id.ivRight);
        nov = dialogViewDetail.findViewById(R.id.nov);
        txtYear = dialogViewDetail.findViewById(R.id.txtYear);
        oct = dialogViewDetail.findViewById(R.id.oct);
        sep = dialogViewDetail.findViewById(R.id.sep);

        // Shows the year of cal. The arrows below move cal's year, and the month buttons then set
        // the month on that year. Closing without a month puts the shown year back.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // The day was set to 1 first so that setting MONTH in the buttons cannot roll over; day 31
        // set into a 30-day month would otherwise move into the following month.
        final int shownYear = cal.get(Calendar.YEAR);
        // dismiss() does not fire this cancel listener, so a picked month keeps the year the
        // arrows chose. Only a cancel, such as Close or back, puts the shown year back.
        create.setOnCancelListener(dialog -> cal.set(Calendar.YEAR, shownYear));
        txtYear.setText(new SimpleDateFormat("yyyy").format(cal.getTime()));

        txtThisMonth = dialogViewDetail.findViewById(R.id.txt_ThisMonth);
        txtClose = dialogViewDetail.findViewById(R.id.txt_Close);

        txtThisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes today's month and year.
                Calendar calendar = Calendar.getInstance();
                int toMonth = calendar.get(Calendar.MONTH);
                int toYear = calendar.get(Calendar.YEAR);
                cal.set(Calendar.MONTH, toMonth);
                cal.set(Calendar.YEAR, toYear);
                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                // Like the month buttons, this reloads the list without saving the choice to the
                // session.
                getDaiyData();
                create.dismiss();
            }
        });

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create.cancel();
            }
        });

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the dialog's year label changes. The header and the list wait until a month
                // is picked.
                cal.add(Calendar.YEAR, -1);
                txtYear.setText(new SimpleDateFormat("yyyy").format(cal.getTime()));
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.add(Calendar.YEAR, 1);
                Timber.tag("time").e(cal.getTime() + "");
                txtYear.setText(new SimpleDateFormat("yyyy").format(cal.getTime()));
            }
        });

        jan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar months start at 0, so 0 is January and 11 is December. The year is
                // whatever the dialog's arrows left in cal.
                cal.set(Calendar.MONTH, 0);
                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getDaiyData();
                create.dismiss();
            }
        });

        feb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH, 1);
                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getDaiyData();
                create.dismiss();
            }
        });

        mar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH, 2);
                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getDaiyData();
                create.dismiss();
            }
        });

        apr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH, 3);
                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getDaiyData();
                calculateTotalMonthExpenses();
                create.dismiss();
            }
        });

        may.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH, 4);
                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getDaiyData();
                create.dismiss();
            }
        });

        jun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH, 5);
                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getDaiyData();
                create.dismiss();
            }
        });

        jul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH, 6);
                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getDaiyData();
                create.dismiss();
            }
        });

        aug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH, 7);
                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getDaiyData();
                create.dismiss();
            }
        });

        sep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH, 8);
                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getDaiyData();
                create.dismiss();
            }
        });

        oct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH, 9);
                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getDaiyData();
                create.dismiss();
            }
        });

        nov.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH, 10);
                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getDaiyData();
                create.dismiss();
            }
        });

        dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH, 11);
                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getDaiyData();
                create.dismiss();
            }
        });

        create.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                create.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                create.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
            }
        });
        create.show();
    }

    /**
     * Binds the list and no-data views from rootView, and the header, arrows, totals and fab from
     * the host activity. It then puts that shared header into this screen's daily mode: the daily
     * indicator and main header are shown, and the other indicators and the option header are
     * hidden. It must run before setAction and getDaiyData, which use these fields.
     */
    private void findById(View rootView) {
        lv_DailyData = rootView.findViewById(R.id.lv_DailyData);
        ll_NoData = rootView.findViewById(R.id.ll_NoData);
        llBar = getActivity().findViewById(R.id.llBar);
        llBar.setVisibility(View.VISIBLE);

        vDaily = getActivity().findViewById(R.id.vDaily);
        vCalender = getActivity().findViewById(R.id.vCalender);
        vMonthly = getActivity().findViewById(R.id.vMonthly);
        vWeekly = getActivity().findViewById(R.id.vWeekly);

        vDaily.setVisibility(View.VISIBLE);
        vCalender.setVisibility(View.GONE);
        vWeekly.setVisibility(View.GONE);
        vMonthly.setVisibility(View.GONE);

        iv_Search = getActivity().findViewById(R.id.iv_Search);
        iv_BookMarks = getActivity().findViewById(R.id.iv_Bookmark);
        iv_LeftMonth = getActivity().findViewById(R.id.iv_Left);
        iv_RightMonth = getActivity().findViewById(R.id.iv_Right);
        txt_ThisMonthHeader = getActivity().findViewById(R.id.txt_Month);
        txt_TotalIncome = getActivity().findViewById(R.id.txt_Income);
        txt_TotalExpenses = getActivity().findViewById(R.id.txt_Expenses);
        txt_Balance = getActivity().findViewById(R.id.txt_Balance);
        txt_TotalIncomeLabel = getActivity().findViewById(R.id.txt_IncomeLabel);
        txt_TotalExpensesLabel = getActivity().findViewById(R.id.txt_ExpensesLabel);
        txt_BalanceLabel = getActivity().findViewById(R.id.txt_BalanceLabel);
        rl_MainHeader = getActivity().findViewById(R.id.rl_MainHeader);
        rl_HeaderOption = getActivity().findViewById(R.id.rl_HeaderOther);
        rl_Search = getActivity().findViewById(R.id.rl_Search);
        rl_TotalBalance = getActivity().findViewById(R.id.ll_Top);
        txt_OptionHeader = getActivity().findViewById(R.id.txt_HeaderOption);

        rl_HeaderOption.setVisibility(View.GONE);
        rl_MainHeader.setVisibility(View.VISIBLE);
        rl_Search.setVisibility(View.VISIBLE);
        rl_TotalBalance.setVisibility(View.VISIBLE);
        fab = getActivity().findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);

        ll_NoData = rootView.findViewById(R.id.ll_NoData);
        scrollView = rootView.findViewById(R.id.scrollview);

        rl_ContentView = getActivity().findViewById(R.id.rltv_contentView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_ContentView.getLayoutParams();
        // A top margin of -15 pixels moves the content view up.
        params.setMargins(0, -15, 0, 0);
        rl_ContentView.setLayoutParams(params);

        // The labels are reset because other screens can write to the same header views.
        txt_TotalIncomeLabel.setText(R.string.income);
        txt_TotalExpensesLabel.setText(R.string.expense);
        txt_BalanceLabel.setText(R.string.bal);
    }

    /**
     * Sets cal to now and the chosen month and year to today's, then shows them in the header.
     * Nothing is saved to the session.
     */
    private void getCurrentDate() {
        cal = Calendar.getInstance();
        String monthYear = new SimpleDateFormat("MMM-yyyy").format(cal.getTime());
        str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", monthYear);
        str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", monthYear);
        txt_ThisMonthHeader.setText(monthYear);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (database.isOpen()) {
            Timber.e("inDetach");
            // The isOpen check runs now, but the close runs later on the serial executor, after
            // any load already queued there.
            AsyncTask.SERIAL_EXECUTOR.execute(database::close);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (database.isOpen()) {
            Timber.e("inDestroy");
            // Closed on the executor GetDailyData runs on, so a load still running ends its
            // queries first.
            AsyncTask.SERIAL_EXECUTOR.execute(database::close);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Views are bound first because setAction, googleRatting's session read and getDaiyData
        // all use the bound fields.
        findById(rootView);
        setAction();
        googleRatting();
        try {
            // A month saved in the session wins over today.
            if (sessionManager.getKEY_UserSelectedMonth() != null && !sessionManager.getKEY_UserSelectedMonth().equals("")) {
                cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                str_SelectedMonth = sessionManager.getKEY_UserSelectedMonth();
                str_SelectedYear = sessionManager.getKEY_UserSelectedYear();
                getDaiyData();
                calculateTotalMonthExpenses();

                // The header is rebuilt from the saved parts in the same "MMM-yyyy" form the
                // arrows write.
                String date = str_SelectedMonth + "-" + str_SelectedYear;
                txt_ThisMonthHeader.setText(date);
                // The saved month name becomes its two-digit number, and one is subtracted because
                // Calendar months start at 0. March gives 3 and index 2, and cal moves to day 1 of
                // that month so the arrows and the dialog start from it.
                date = Uttils.convertDateTime("MMM", "MM", str_SelectedMonth);
                int mm = Integer.parseInt(date);
                cal.set(Integer.parseInt(str_SelectedYear), mm - 1, 1);
            } else {
                getCurrentDate();
                getDaiyData();
                calculateTotalMonthExpenses();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
