/*
 * Shows one client's transactions for a single month, grouped by day, with income, expense and
 * balance totals in header views that belong to the hosting activity. onResume binds those views,
 * wires the month arrows and the month-picker dialog, and loads the month from the session or from
 * the current date. Each month change runs getDaiyData, which collects the distinct day keys from
 * the dailydata table for the month, year and client. A GetDailyData task then queries each day
 * off the main thread through getDayData, which sums that day's income and expense rows and
 * appends one ItemDailyData to the task's list. onPostExecute shows that list and the month
 * totals, or the no-data state, and the SQLite handle opened in onCreateView is closed on
 * AsyncTask's serial executor once the view goes away, after any load still queued there.
 */
package com.calridex.bookbillmanager.Clientalltransaction;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.calridex.bookbillmanager.Adapter.AdapterDailyData;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.ItemDailyData;
import com.calridex.bookbillmanager.Model.ItemDailyDataDetail;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.ExpandableHeightListView;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.database.Database;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import timber.log.Timber;

/**
 * State lives in plain fields shared by the click handlers, the load task and the lifecycle
 * callbacks. All of it is touched on the main thread except getDayData, which GetDailyData runs in
 * the background.
 */
public class  FragmentClintAllbill extends Fragment {

    ExpandableHeightListView lv_DailyData;
    LinearLayout ll_NoData;
    View rootView;
    Database helper;
    SQLiteDatabase database;
    /**
     * The arrows, header texts, totals and labels all come from the activity's layout in findById,
     * not from this fragment's own view.
     */
    ImageView iv_Search,iv_BookMarks,iv_LeftMonth,iv_RightMonth;
    TextView txt_ThisMonthHeader,txt_TotalIncome,txt_TotalExpenses,txt_Balance;
    TextView txt_TotalIncomeLabel,txt_TotalExpensesLabel,txt_BalanceLabel,txt_OptionHeader;
    /**
     * The month on view. The arrows add or subtract a month and the dialog sets the month or the
     * year, and each change is formatted into the header as MMM-yyyy.
     */
    Calendar cal;
    /**
     * Distinct day keys of the shown month, each one a date, month and year joined with '-', in
     * the order the month query returns them.
     */
    ArrayList<String> list_AllDate;
    /**
     * Days on screen: each getDaiyData call replaces it with an empty list, and a finished task's
     * onPostExecute replaces it with that task's list.
     */
    ArrayList<ItemDailyData> list_DailyDataData;
    /**
     * Rows of the day getDayData is reading. It is a new list per day, so each ItemDailyData keeps
     * its own list.
     */
    ArrayList<ItemDailyDataDetail> list_DailyDataDetail;
    SessionManager sessionManager;
    RelativeLayout rl_MainHeader,rl_HeaderOption;
    LinearLayout rl_Search;
    RelativeLayout rl_TotalBalance,rl_ContentView;
    ScrollView scrollView;
    /**
     * Month and year keys passed to every query. They are taken from the header text through
     * Uttils.convertDateTime with the MMM and yyyy patterns, or read back from the session.
     */
    String str_SelectedMonth,str_SelectedYear;
    /**
     * int_TotalIncome and int_TotalExpenses are one day's sums, written by getDayData on the
     * background thread. The int_Month fields hold the month sums, and the balance is income minus
     * expenses.
     */
    double int_TotalIncome,int_TotalExpenses,int_MonthIncome,int_MonthExpenses,int_MonthTotal;
    /**
     * Number of the client's rows, filled by googleRatting and reset to 0 at each call.
     */
    int int_DatabaseSize=0;
    /**
     * Points at the fragment whose view was created last. getDayData adds expenses and rows
     * through it while getTotalExpenses reads this fragment, so a day's figures land in that day
     * only while both are the same object.
     */
    public static  FragmentClintAllbill fragmentTransactions;
    /**
     * Every query filters mclientfullname by this value. With the no-argument constructor it stays
     * null, String.valueOf turns it into the text "null", and the queries then look for a client
     * of that name.
     */
    private String clintname;

    public FragmentClintAllbill(String clintname) {
        this.clintname = clintname;
    }

    /** The form the FragmentManager calls when it restores the activity; the activity then replaces it with a named one. */
    public FragmentClintAllbill() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_transections,container,false);
        // A new helper and writable handle are made for each created view. Every query in this
        // class goes through this handle until onDestroyView or onDetach queues its close.
        helper= new Database(getActivity());
        database=helper.getWritableDatabase();
        sessionManager=new SessionManager(getActivity());

        // Set here so that getDayData's writes through fragmentTransactions reach this fragment.
        fragmentTransactions=this;

        return rootView;
    }

    /**
     * Counts the client's rows one by one into int_DatabaseSize. The count starts from 0, so a
     * failing query or an empty result leaves it at 0.
     */
    private void googleRatting(final String clientname) {
        int_DatabaseSize=0;
        String query = "SELECT * FROM dailydata WHERE mclientfullname = ?";
        Timber.tag("Query").e(query);
        try {
            // The name is bound as an argument, so quotes in a client name cannot change the SQL.
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(clientname)});
            try {
                if (c.getCount() > 0) {
                    // The loop ends with the count equal to c.getCount(). The cursor is closed
                    // only on this non-empty path.
                    c.moveToFirst();
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        int_DatabaseSize++;
                        c.moveToNext();
                    }
                    c.close();
                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Throwable th) {
                th.printStackTrace();
                Timber.tag("Error").e(th);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Timber.tag("Error").e(th);
        }
        // The two tests together hold only when the count is exactly 2.
        if (int_DatabaseSize < 3) {
            if (int_DatabaseSize >= 2) {
                if (!sessionManager.getKEY_IsRatted().equals("")) {
                    sessionManager.getKEY_IsRatted();
                }
            }
        }
    }

    /**
     * Wires the header's month text and arrows. It runs on every onResume, and since
     * setOnClickListener replaces a view's single listener, repeated calls do not stack handlers.
     */
    private void setAction() {

        ArrayList<String> list_Options=new ArrayList<>();
        list_Options.add(Constant.str_VIEW_TYPE_DAILY);
        list_Options.add(Constant.str_VIEW_TYPE_CALENDAR);
        list_Options.add(Constant.str_VIEW_TYPE_WEEKLY);
        list_Options.add(Constant.str_VIEW_TYPE_MONTHLY);

        txt_ThisMonthHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callMonthDialog();
            }
        });

        iv_LeftMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar.add clamps the day to the new month's length, so the month moves by
                // exactly one. For example, 31 March minus one month is 28 or 29 February, and the
                // header shows Feb.
                cal.add(Calendar.MONTH,-1);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                txt_ThisMonthHeader.setText(sdf.format(cal.getTime()));

                // Month and year are taken back out of the header text, so the query keys always
                // match what the header shows.
                str_SelectedMonth=Uttils.convertDateTime("MMM-yyyy","MMM",txt_ThisMonthHeader.getText().toString());
                str_SelectedYear=Uttils.convertDateTime("MMM-yyyy","yyyy",txt_ThisMonthHeader.getText().toString());
                Timber.tag("Selected").e(str_SelectedMonth);

                // Stored in the session so the next onResume reopens this month. The dialog's
                // month picks below do not write these keys.
                sessionManager.setKEY_UserSelectedMonth(str_SelectedMonth);
                sessionManager.setKEY_UserSelectedYear(str_SelectedYear);

                getDaiyData();
            }
        });

        iv_RightMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the left arrow, one month forward. For example, 31 January plus
                // one month gives the last day of February.
                cal.add(Calendar.MONTH,1);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                txt_ThisMonthHeader.setText(sdf.format(cal.getTime()));

                str_SelectedMonth=Uttils.convertDateTime("MMM-yyyy","MMM",txt_ThisMonthHeader.getText().toString());
                str_SelectedYear=Uttils.convertDateTime("MMM-yyyy","yyyy",txt_ThisMonthHeader.getText().toString());
                sessionManager.setKEY_UserSelectedMonth(str_SelectedMonth);
                sessionManager.setKEY_UserSelectedYear(str_SelectedYear);
                Timber.tag("Selected").e(str_SelectedMonth);
                getDaiyData();
            }
        });
    }

    /**
     * Reloads the shown month in two stages: this method finds which days have rows, then
     * GetDailyData reads each day. Each call makes a fresh list_AllDate, which is also how a task
     * still running from an earlier call knows to drop its result.
     */
    public void getDaiyData() {
        int_MonthIncome=0;
        int_MonthExpenses=0;
        int_MonthTotal=0;

        // The totals show a bare 0.0 with no currency prefix until onPostExecute or setNoData
        // writes them again. The balance shows the income, which is 0 at this point.
        txt_TotalIncome.setText(""+int_MonthIncome);
        txt_TotalExpenses.setText(""+int_MonthExpenses);
        txt_Balance.setText(""+int_MonthIncome);

        list_AllDate=new ArrayList<>();
        list_DailyDataData=new ArrayList<>();

        // Rows come sorted by mdate descending. Since a key is added the first time its day is
        // seen, the days keep that order in the list.
        String query = "SELECT * FROM dailydata" +
                " WHERE mMonth = ? AND mYear = ? AND mclientfullname = ? ORDER BY mdate DESC";
        Timber.tag("Query").e(query);
        try {
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(str_SelectedMonth),
                    String.valueOf(str_SelectedYear), String.valueOf(clintname)});
            try {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    c.moveToFirst();

                    while (!c.isAfterLast()) {

                        // Columns are read by position, so these reads follow dailydata's column
                        // order.
                        String mid = c.getString(0);
                        String mtype = c.getString(1);
                        String mdate = c.getString(2);
                        String mmonth = c.getString(3);
                        String myear = c.getString(4);
                        String mday = c.getString(5);
                        String mcategory = c.getString(6);
                        String mworkdone = c.getString(7);
                        String mamount = c.getString(8);
                        String mmodeofpayment = c.getString(9);
                        String mclientfullname = c.getString(11);
                        byte[] mphoto = c.getBlob(12);
                        String mnote = c.getString(13);

                        Timber.tag("Database").e(mdate+mmonth+" "+mworkdone+" "+mid+" "+mnote);

                        // A row with date d, month m and year y gives the key "d-m-y". With the
                        // contains check, three rows on the same day still yield one key.
                        String date=mdate+"-"+mmonth+"-"+myear;
                        if(!list_AllDate.contains(date))
                            list_AllDate.add(date);

                        c.moveToNext();
                    }
                    // The cursor is closed before the task starts, because the task runs its own
                    // queries on the same handle.
                    c.close();
                    // Per-day queries run in GetDailyData, so list_DailyDataData stays empty until
                    // that task hands its list over. onPostExecute then shows the list and the
                    // month totals.
                    new GetDailyData().execute();

                } else {
                    Timber.tag("Database").e("NoData");
                    // With no rows the list is cleared at once and no task starts. An older task
                    // still running then finds list_AllDate replaced and drops its result.
                    lv_DailyData.setAdapter(null);
                    setNoData();
                }
            } catch (Throwable th) {
                // A failure is logged and shown as a toast. The screen keeps what it showed, with
                // the totals already reset to 0.0.
                th.printStackTrace();
                Timber.tag("Error").e(th);
                Uttils.showToast(getActivity(),th.getMessage());
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Timber.tag("Error").e(th);
            Uttils.showToast(getActivity(),th.getMessage());
        }

    }

    /**
     * Shows the empty state: the session's currency string before the month sums, which are 0 at
     * each call in this class, and a fixed 0.0 balance. The list's scroll view is hidden.
     */
    private void setNoData() {
        txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency()+int_MonthIncome);
        txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency()+int_MonthExpenses);
        txt_Balance.setText(sessionManager.getKEY_SelectedCountryCurrency()+"0.0");
        ll_NoData.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Adds up every day's income and expenses into the month fields, from zero on every call, as
     * it may run before GetDailyData has handed its list over and again when it ends. Balance is income minus expenses, e.g. 500 and 120 show 380. With a null or
     * empty list it does nothing and the zeros stay.
     */
    public void calculateTotalMonthExpenses() {
        if(list_DailyDataData!=null&&!list_DailyDataData.isEmpty()){
            int_MonthIncome=0;
            int_MonthExpenses=0;
            // Each day's sums come from getDayData, so the month totals add up only the rows typed
            // as income or as expenses.
            for(int i=0;i<list_DailyDataData.size();i++){
                double income=list_DailyDataData.get(i).getInt_TotalIncome();
                double expenses=list_DailyDataData.get(i).getInt_TotalExpenses();
                Timber.tag("Month").e(income+" "+expenses);
                int_MonthExpenses=int_MonthExpenses+expenses;
                int_MonthIncome=int_MonthIncome+income;
            }
            int_MonthTotal=int_MonthIncome-int_MonthExpenses;
            txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency()+int_MonthIncome);
            txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency()+int_MonthExpenses);
            txt_Balance.setText(sessionManager.getKEY_SelectedCountryCurrency()+int_MonthTotal);

            Timber.tag("TotalData").e(int_MonthIncome+" "+int_MonthExpenses+" "+int_MonthTotal);
        }

    }

    /**
     * Runs on GetDailyData's background thread. It reads every row of one day for the client, sums
     * the income and expense amounts, and appends one ItemDailyData to days through
     * getTotalExpenses. A day with no rows or a failing query appends nothing, so days can end up
     * shorter than the key list.
     */
    private void getDayData(String mdate, String mmonth, String mclientfullname, String myear, String date, ArrayList<ItemDailyData> days) {
        // A new list rather than a cleared one, because the previous day's ItemDailyData still
        // holds the old list.
        list_DailyDataDetail = new ArrayList<>();
        // The per-day sums start from zero on each call.
        int_TotalIncome=0;
        int_TotalExpenses=0;

        // SQLite column names are case-insensitive, so mDate matches the mdate column that
        // getDaiyData sorts on.
        String query = "SELECT * FROM dailydata WHERE mDate = ? AND mMonth = ? AND mclientfullname = ? AND mYear = ?";
        try {
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(mdate), String.valueOf(mmonth),
                    String.valueOf(mclientfullname), String.valueOf(myear)});
            try {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    c.moveToFirst();

                    while (!c.isAfterLast()) {
                        String mid = c.getString(0);
                        String mtype = c.getString(1);
                        String mdate1 = c.getString(2);
                        String mmonth1 = c.getString(3);
                        String myear1 = c.getString(4);
                        String mday = c.getString(5);
                        String mcategory = c.getString(6);
                        String mworkdone = c.getString(7);
                        // Amounts are read through getInt and added as whole numbers, even though
                        // the sums are kept as doubles.
                        int mamount = Integer.valueOf(c.getInt(8));
                        String mmodeofpayment = c.getString(9);
                        String mclientfullname1 = c.getString(11);
                        byte[] mphoto = c.getBlob(12);
                        String mnote = c.getString(13);
                        String mAudio = c.getString(14);
                        String mTo = c.getString(21);
                        String mImagePath = c.getString(23);

                        // Rows whose type matches neither constant still go into the day's list
                        // but count toward neither sum. A null type throws, and the catch below
                        // skips getTotalExpenses, so that day is not appended.
                        if(mtype.equals(Constant.str_TYPE_INCOME)){
                            int_TotalIncome=int_TotalIncome+Double.valueOf(mamount);
                            Timber.tag("TotalIncome").e(fragmentTransactions.int_TotalIncome+"");
                        }
                        else if(mtype.equals(Constant.str_TYPE_EXPENSES)){
                            fragmentTransactions.int_TotalExpenses=fragmentTransactions.int_TotalExpenses+Double.valueOf(mamount);
                            Timber.tag("TotalExpenses").e(fragmentTransactions.int_TotalExpenses+mdate1);
                        }
                        fragmentTransactions.list_DailyDataDetail.add(new ItemDailyDataDetail(mid,mworkdone,mcategory
                                ,mtype,mamount,mnote,mmodeofpayment,mphoto,mAudio,mTo
                                ,mImagePath,mdate1,mmonth1,myear1));
                        Timber.tag("DayData").e(mdate1+mmonth1+" "+mworkdone+" "+(double) mamount+"-"+mtype,new Object[0]);

                        c.moveToNext();
                        fragmentTransactions=this;
                    }
                    c.close();
                    // Called only after the last row, so the day is appended once, with its
                    // complete sums and row list.
                    getTotalExpenses(date,days);

                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Exception th) {
                th.printStackTrace();
                Timber.tag("Error").e(th);
                Uttils.showToast(getActivity(),th.getMessage());
            }
        } catch (Exception th) {
            th.printStackTrace();
            Timber.tag("Error").e(th);
            Uttils.showToast(getActivity(),th.getMessage());
        }

    }

    /**
     * Builds the day entry from the sums and the list that getDayData has just filled. The "d-m-y"
     * key string becomes the entry's date.
     */
    private void getTotalExpenses(String date, ArrayList<ItemDailyData> days) {
        days.add(new ItemDailyData(date,int_TotalIncome, int_TotalExpenses,list_DailyDataDetail));
    }

    /**
     * Loads the days for one getDaiyData call. AsyncTask.execute runs tasks one after another on
     * its serial executor, the same executor the database close is queued on.
     */
    public class GetDailyData extends AsyncTask<Void,Void,Void> {
        // The task keeps the day keys it was started with and fills its own list, so a reload
        // that replaces the fields while it runs neither feeds it the new keys nor gets its days.
        final ArrayList<String> dates=list_AllDate;
        final ArrayList<ItemDailyData> days=new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs one query per entry of dates, appending to days in the same order.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            for(int j=0;j<dates.size();j++){
                // Splitting at '-' gives back the date, month and year only while none of the
                // three contains a '-'. A key with fewer than three parts throws here.
                String[] data=dates.get(j).split("-");
                String mdate=data[0];
                String mmonth=data[1];
                String myear=data[2];
                // clintname filters the day query, and each result goes into this task's own days
                // list.
                getDayData(mdate,mmonth,clintname,myear,dates.get(j),days);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A later reload has replaced the keys: its own task shows that month.
            if(dates!=list_AllDate) return;
            // The task's list becomes the shown list, so calculateTotalMonthExpenses now sees the
            // finished days.
            list_DailyDataData=days;
            if(list_DailyDataData!=null){
                try {
                    if(!list_DailyDataData.isEmpty()){
                        ll_NoData.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        lv_DailyData.setAdapter(new AdapterDailyData(getActivity(),list_DailyDataData));
                        Uttils.setListViewHeightBasedOnChildren(lv_DailyData);

                        // The totals are computed after the list is set, so they cover the same
                        // days the list shows.
                        calculateTotalMonthExpenses();
                        return;
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e2) {
                    e2.printStackTrace();
                } catch (ActivityNotFoundException e3) {
                    e3.printStackTrace();
                } catch (Resources.NotFoundException e4) {
                    e4.printStackTrace();
                } catch (NullPointerException e5) {
                    e5.printStackTrace();
                } catch (StackOverflowError e6) {
                    e6.printStackTrace();
                } catch (IllegalArgumentException e7) {
                    e7.printStackTrace();
                }
            }
            // Reached with an empty list or after a caught error. The month sums are zeroed so
            // setNoData shows 0.0.
            int_MonthIncome = 0;
            int_MonthExpenses = 0;
            setNoData();

        }

    }

    /**
     * Opens a month grid at the top of the screen for cal's year. Picking a month or the
     * current-month entry moves cal, rewrites the header and the month keys, and reloads. The year
     * arrows change only cal's year until a month is picked.
     */
    private void callMonthDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // No parent is passed because the dialog puts the view into its own window.
        final View dialogView = inflater.inflate(R.layout.dialog_month, null);

        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();

        // The dialog drops in at the top of the screen with a transparent background and without
        // darkening what lies behind it.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);;
        alertDialog.getWindow().setGravity(Gravity.TOP);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.animationNameAlert;

        TextView txt_Jan=(TextView)dialogView.findViewById(R.id.jan);
        TextView txt_Feb=(TextView)dialogView.findViewById(R.id.feb);
        TextView txt_Mar=(TextView)dialogView.findViewById(R.id.mar);
        TextView txt_Apr=(TextView)dialogView.findViewById(R.id.apr);
        TextView txt_May=(TextView)dialogView.findViewById(R.id.may);
        TextView txt_Jun=(TextView)dialogView.findViewById(R.id.jun);
        TextView txt_Jul=(TextView)dialogView.findViewById(R.id.jul);
        TextView txt_Aug=(TextView)dialogView.findViewById(R.id.aug);
        ImageView iv_Left=(ImageView)dialogView.findViewById(R.id.ivLeft);
        TextView txt_Dec=(TextView)dialogView.findViewById(R.id.dec);
        ImageView iv_Right=(ImageView)dialogView.findViewById(R.id.ivRight);
        TextView txt_Nov=(TextView)dialogView.findViewById(R.id.nov);
        final TextView txt_Year=(TextView)dialogView.findViewById(R.id.txtYear);

        TextView txt_Oct=(TextView)dialogView.findViewById(R.id.oct);
        TextView txt_Sep=(TextView)dialogView.findViewById(R.id.sep);

        // Closing without a month puts the shown year back.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // The year is captured after moving cal to the 1st, and the month arrows of the dialog
        // only touch the year, so restoring the year on cancel brings cal back to the month that
        // was on view.
        final int shownYear = cal.get(Calendar.YEAR);
        // Hung on cancel, not dismiss. The Close text, the back key and outside touches cancel,
        // while month picks call dismiss, so a year chosen with a pick is kept.
        alertDialog.setOnCancelListener(dialog -> cal.set(Calendar.YEAR, shownYear));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        txt_Year.setText(sdf.format(cal.getTime()));

        TextView txt_ThismonthDailog=(TextView)dialogView.findViewById(R.id.txt_ThisMonth);
        TextView txt_Close=(TextView)dialogView.findViewById(R.id.txt_Close);

        txt_ThismonthDailog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves cal to the current month and year.
                Calendar newCalendar = Calendar.getInstance();
                // The day stays on the 1st, so setting the month and then the year cannot roll
                // into the next month.
                cal.set(Calendar.MONTH,newCalendar.get(Calendar.MONTH));
                cal.set(Calendar.YEAR,newCalendar.get(Calendar.YEAR));

                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                txt_ThisMonthHeader.setText(sdf.format(cal.getTime()));

                str_SelectedMonth=Uttils.convertDateTime("MMM-yyyy","MMM",txt_ThisMonthHeader.getText().toString());
                str_SelectedYear=Uttils.convertDateTime("MMM-yyyy","yyyy",txt_ThisMonthHeader.getText().toString());

                getDaiyData();
                alertDialog.dismiss();
            }
        });

        txt_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel, not dismiss, so the cancel listener puts the shown year back.
                alertDialog.cancel();
            }
        });

        iv_Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changes cal's year at once, so the next month pick uses it. Closing the dialog
                // without a pick puts the shown year back.
                cal.add(Calendar.YEAR,-1);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                txt_Year.setText(sdf.format(cal.getTime()));
            }
        });

        iv_Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the left arrow, one year forward. The Timber line logs cal's full date.
                cal.add(Calendar.YEAR,1);
                Timber.tag("time").e(String.valueOf(cal.getTime()));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                txt_Year.setText(sdf.format(cal.getTime()));

            }
        });

        txt_Jan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar months count from 0, so 0 is January and 11 is December. cal is on the
                // 1st, so the month picked is the month shown.
                cal.set(Calendar.MONTH,0);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                txt_ThisMonthHeader.setText(sdf.format(cal.getTime()));

                str_SelectedMonth=Uttils.convertDateTime("MMM-yyyy","MMM",txt_ThisMonthHeader.getText().toString());
                str_SelectedYear=Uttils.convertDateTime("MMM-yyyy","yyyy",txt_ThisMonthHeader.getText().toString());

                getDaiyData();
                alertDialog.dismiss();

            }
        });

        txt_Feb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // February is index 1. If cal were on the 30th, setting month 1 would give early
                // March under lenient Calendar; on the 1st it stays February.
                cal.set(Calendar.MONTH,1);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                txt_ThisMonthHeader.setText(sdf.format(cal.getTime()));

                str_SelectedMonth=Uttils.convertDateTime("MMM-yyyy","MMM",txt_ThisMonthHeader.getText().toString());
                str_SelectedYear=Uttils.convertDateTime("MMM-yyyy","yyyy",txt_ThisMonthHeader.getText().toString());

                getDaiyData();
                alertDialog.dismiss();
            }
        });

        txt_Mar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH,2);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                txt_ThisMonthHeader.setText(sdf.format(cal.getTime()));

                str_SelectedMonth=Uttils.convertDateTime("MMM-yyyy","MMM",txt_ThisMonthHeader.getText().toString());
                str_SelectedYear=Uttils.convertDateTime("MMM-yyyy","yyyy",txt_ThisMonthHeader.getText().toString());

                getDaiyData();
                alertDialog.dismiss();
            }
        });

        txt_Apr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH,3);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                txt_ThisMonthHeader.setText(sdf.format(cal.getTime()));

                str_SelectedMonth=Uttils.convertDateTime("MMM-yyyy","MMM",txt_ThisMonthHeader.getText().toString());
                str_SelectedYear=Uttils.convertDateTime("MMM-yyyy","yyyy",txt_ThisMonthHeader.getText().toString());

                getDaiyData();
                // Right after getDaiyData the shown list is empty, so this call changes nothing.
                // The totals come from the task's onPostExecute.
                calculateTotalMonthExpenses();
                alertDialog.dismiss();
            }
        });

        txt_May.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH,4);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                txt_ThisMonthHeader.setText(sdf.format(cal.getTime()));

                str_SelectedMonth=Uttils.convertDateTime("MMM-yyyy","MMM",txt_ThisMonthHeader.getText().toString());
                str_SelectedYear=Uttils.convertDateTime("MMM-yyyy","yyyy",txt_ThisMonthHeader.getText().toString());

                getDaiyData();
                alertDialog.dismiss();
            }
        });

        txt_Jun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH,5);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                txt_ThisMonthHeader.setText(sdf.format(cal.getTime()));

                str_SelectedMonth=Uttils.convertDateTime("MMM-yyyy","MMM",txt_ThisMonthHeader.getText().toString());
                str_SelectedYear=Uttils.convertDateTime("MMM-yyyy","yyyy",txt_ThisMonthHeader.getText().toString());

                getDaiyData();
                alertDialog.dismiss();

            }
        });

        txt_Jul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH,6);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                txt_ThisMonthHeader.setText(sdf.format(cal.getTime()));

                str_SelectedMonth=Uttils.convertDateTime("MMM-yyyy","MMM",txt_ThisMonthHeader.getText().toString());
                str_SelectedYear=Uttils.convertDateTime("MMM-yyyy","yyyy",txt_ThisMonthHeader.getText().toString());

                getDaiyData();
                alertDialog.dismiss();

            }
        });

        txt_Aug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH,7);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                txt_ThisMonthHeader.setText(sdf.format(cal.getTime()));

                str_SelectedMonth=Uttils.convertDateTime("MMM-yyyy","MMM",txt_ThisMonthHeader.getText().toString());
                str_SelectedYear=Uttils.convertDateTime("MMM-yyyy","yyyy",txt_ThisMonthHeader.getText().toString());

                getDaiyData();
                alertDialog.dismiss();

            }
        });

        txt_Sep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH,8);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                txt_ThisMonthHeader.setText(sdf.format(cal.getTime()));

                str_SelectedMonth=Uttils.convertDateTime("MMM-yyyy","MMM",txt_ThisMonthHeader.getText().toString());
                str_SelectedYear=Uttils.convertDateTime("MMM-yyyy","yyyy",txt_ThisMonthHeader.getText().toString());

                getDaiyData();
                alertDialog.dismiss();

            }
        });

        txt_Oct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH,9);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                txt_ThisMonthHeader.setText(sdf.format(cal.getTime()));

                str_SelectedMonth=Uttils.convertDateTime("MMM-yyyy","MMM",txt_ThisMonthHeader.getText().toString());
                str_SelectedYear=Uttils.convertDateTime("MMM-yyyy","yyyy",txt_ThisMonthHeader.getText().toString());

                getDaiyData();
                alertDialog.dismiss();

            }
        });

        txt_Nov.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.set(Calendar.MONTH,10);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                txt_ThisMonthHeader.setText(sdf.format(cal.getTime()));

                str_SelectedMonth=Uttils.convertDateTime("MMM-yyyy","MMM",txt_ThisMonthHeader.getText().toString());
                str_SelectedYear=Uttils.convertDateTime("MMM-yyyy","yyyy",txt_ThisMonthHeader.getText().toString());

                getDaiyData();
                alertDialog.dismiss();

            }
        });

        txt_Dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // December is 11, the last index.
                cal.set(Calendar.MONTH,11);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                txt_ThisMonthHeader.setText(sdf.format(cal.getTime()));

                str_SelectedMonth=Uttils.convertDateTime("MMM-yyyy","MMM",txt_ThisMonthHeader.getText().toString());
                str_SelectedYear=Uttils.convertDateTime("MMM-yyyy","yyyy",txt_ThisMonthHeader.getText().toString());

                getDaiyData();
                alertDialog.dismiss();

            }
        });

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface arg0) {

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
            }
        });

        alertDialog.show();

    }

    /**
     * Binds views from two places: the list and no-data views from this fragment's layout, and the
     * header, arrows, totals and labels from the activity, so the activity's layout must hold
     * those ids. It runs on every onResume and puts the activity header back into the month view.
     */
    private void findById(View rootView) {
        lv_DailyData=(ExpandableHeightListView) rootView.findViewById(R.id.lv_DailyData);
        ll_NoData=(LinearLayout)rootView.findViewById(R.id.ll_NoData);

        iv_Search=(ImageView)getActivity().findViewById(R.id.iv_Search);
        iv_BookMarks=(ImageView)getActivity().findViewById(R.id.iv_Bookmark);

        iv_LeftMonth=(ImageView)getActivity().findViewById(R.id.iv_Left);
        iv_RightMonth=(ImageView)getActivity().findViewById(R.id.iv_Right);
        txt_ThisMonthHeader=(TextView)getActivity().findViewById(R.id.txt_Month);
        txt_TotalIncome=(TextView)getActivity().findViewById(R.id.txt_Income);
        txt_TotalExpenses=(TextView)getActivity().findViewById(R.id.txt_Expenses);
        txt_Balance=(TextView)getActivity().findViewById(R.id.txt_Balance);
        txt_TotalIncomeLabel=(TextView)getActivity().findViewById(R.id.txt_IncomeLabel);
        txt_TotalExpensesLabel=(TextView)getActivity().findViewById(R.id.txt_ExpensesLabel);
        txt_BalanceLabel=(TextView)getActivity().findViewById(R.id.txt_BalanceLabel);
        rl_MainHeader=(RelativeLayout)getActivity().findViewById(R.id.rl_MainHeader);
        rl_HeaderOption=(RelativeLayout)getActivity().findViewById(R.id.rl_HeaderOther);
        rl_Search=(LinearLayout) getActivity().findViewById(R.id.rl_Search);
        rl_TotalBalance=(RelativeLayout)getActivity().findViewById(R.id.ll_Top);
        txt_OptionHeader=(TextView)getActivity().findViewById(R.id.txt_HeaderOption);

        // The option header is hidden and the main header, search bar and totals row are shown.
        rl_HeaderOption.setVisibility(View.GONE);
        rl_MainHeader.setVisibility(View.VISIBLE);
        rl_Search.setVisibility(View.VISIBLE);
        rl_TotalBalance.setVisibility(View.VISIBLE);

        ll_NoData=(LinearLayout)rootView.findViewById(R.id.ll_NoData);
        scrollView=(ScrollView)rootView.findViewById(R.id.scrollview);


        rl_ContentView=(RelativeLayout)getActivity().findViewById(R.id.rltv_contentView) ;

        RelativeLayout.LayoutParams plparams = (RelativeLayout.LayoutParams) rl_ContentView.getLayoutParams();
        // setMargins takes pixels, so the -15 top margin pulls the content view up by 15 pixels
        // whatever the screen density.
        plparams.setMargins(0,-15,0,0);
        rl_ContentView.setLayoutParams(plparams);

        // The total labels are set from string resources on each bind.
        txt_TotalIncomeLabel.setText(R.string.income);
        txt_TotalExpensesLabel.setText(R.string.expense);
        txt_BalanceLabel.setText(R.string.bal);

    }

    /**
     * cal starts at today's date, not the 1st. The arrows still move by whole months, because add
     * clamps the day.
     */
    private void getCurrentDate() {
        cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
        String dateFormatedceil = sdf.format(cal.getTime());

        // The month and year keys come from the same formatted text that the header shows.
        str_SelectedMonth=Uttils.convertDateTime("MMM-yyyy","MMM",dateFormatedceil);
        str_SelectedYear=Uttils.convertDateTime("MMM-yyyy","yyyy",dateFormatedceil);
        txt_ThisMonthHeader.setText(dateFormatedceil);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The database is closed from whichever of onDestroyView and onDetach runs first; a second
        // close does nothing. onCreateView opens a new one whenever the view is
        // rebuilt.
        if(database.isOpen()){
            Timber.e("inDetach");
            // database::close binds to the handle held right now, so a handle opened by a later
            // onCreateView is not closed by this queued task.
            AsyncTask.SERIAL_EXECUTOR.execute(database::close);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(database.isOpen()){
            Timber.e("inDestroy");
            // Closed on the executor GetDailyData runs on, so a load still running ends its
            // queries first.
            AsyncTask.SERIAL_EXECUTOR.execute(database::close);
        }
    }

    /**
     * Rebinds the views and listeners, counts the client's rows, then loads a month: the session's
     * month and year if one is stored, otherwise the current month. Any failure in this part is
     * caught and logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        findById(rootView);
        setAction();
        googleRatting(clintname);
        try {
            if(sessionManager.getKEY_UserSelectedMonth()==null||sessionManager.getKEY_UserSelectedMonth().equals("")){
                getCurrentDate();
                getDaiyData();
                // The list is still empty here, so this leaves the zeros. The task fills in the
                // totals when it ends.
                calculateTotalMonthExpenses();
            }else{
                cal = Calendar.getInstance();
                str_SelectedMonth=sessionManager.getKEY_UserSelectedMonth();
                str_SelectedYear=sessionManager.getKEY_UserSelectedYear();

                // getDaiyData reads only the month and year strings, not the header or cal, so it
                // can run before they are set below.
                getDaiyData();
                calculateTotalMonthExpenses();

                String mMonth=str_SelectedMonth+"-"+str_SelectedYear;
                txt_ThisMonthHeader.setText(mMonth);
                // With the MMM to MM patterns, "Mar" would give "03": mm is 3, and Calendar month
                // 2 is March counted from 0.
                int mm=Integer.parseInt(Uttils.convertDateTime("MMM","MM",str_SelectedMonth));

                // Setting year, month and day together also puts cal on the 1st. If parsing fails,
                // cal stays at the current date.
                cal.set(Integer.parseInt(str_SelectedYear), mm-1,1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
