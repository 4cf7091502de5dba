/*
 * Shows one month's income and expense totals split into Sunday-to-Saturday rows, and lets the
 * user move to other months with arrows or pick one from a dialog. Each change of month calls
 * calculateWeek, which walks a working Calendar through up to six weeks to build the rows. For
 * each row it calls getDiffernceDate, which calls getDayData day by day; getDayData queries the
 * dailydata table and adds amounts into shared double fields. calculteWeekTotal then gives the row
 * list to the RecyclerView and prints the month totals. The sums live in fields, so calculateWeek
 * must reset them and must run before calculteWeekTotal. Apart from the RecyclerView, the views it
 * fills belong to the hosting activity.
 */
package com.calridex.bookbillmanager.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calridex.bookbillmanager.Adapter.AdapterWeekView;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.GetWeekView.ItemCalculateWeek;
import com.calridex.bookbillmanager.Model.GetWeekView.ItemGetWeekView;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.database.Database;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FragmentWeeklyView extends Fragment {

    /**
     * Today's 0-based month and year, set only by getCurrentMonth; later navigation reads c
     * instead.
     */
    int month, year;
    RecyclerView rvWeek;
    ImageView ivRightMonth, ivLeftMonth;
    TextView txtSelectMonth;
    TextView txt_Balance, txt_TotalExpensesLabel, txt_TotalIncome, txt_TotalExpenses, txt_TotalIncomeLabel,
            txt_BalanceLabel;
    /**
     * Calendar behind the month arrows and the month dialog. It starts at the moment the fragment
     * object is built, and only its month and year are read when recomputing.
     */
    Calendar c = Calendar.getInstance();

    /**
     * One entry per kept row, appended by getDiffernceDate, and shown by the adapter that
     * calculteWeekTotal sets.
     */
    ArrayList<ItemGetWeekView> list_WeekTotal;
    /**
     * Row labels in the form "dd.MM ~ dd.MM", which are only written to the log.
     */
    ArrayList<String> weekArray;
    /**
     * Start and end "dd.MM" strings of each row kept for the selected month, in calendar order.
     */
    ArrayList<ItemCalculateWeek> list_AllWeek;
    /**
     * Working calendar that calculateWeek moves forward day by day; it is created in
     * getCurrentMonth and reused on every later call.
     */
    Calendar cal;
    /**
     * Parses the "dd.MM.yyyy" strings that calculateWeek passes to getDiffernceDate.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * The first two are one row's running sums, which getDayData adds to. The last two collect the
     * selected month's totals across all rows.
     */
    double int_TotalIncome, int_TotalExpenses, int_MonthTotalIncome, int_MonthTotalExpenses;
    SessionManager sessionManager;
    RelativeLayout rl_ContentView;
    Database helper;
    /**
     * Opened in onCreateView and closed in onDestroyView; getDayData queries through it.
     */
    SQLiteDatabase database;
    FloatingActionButton fab;

    public FragmentWeeklyView() {
        // Required empty public constructor
    }

    /**
     * The setup order matters. The formatter and database come first because calculateWeek uses
     * them, the views are found before getCurrentMonth writes into them, and the listeners are
     * attached last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_weekly_view, container, false);
        dateFormatter = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        helper = new Database(getActivity());
        database = helper.getWritableDatabase();
        sessionManager = new SessionManager(getActivity());
        findById(view);
        getCurrentMonth();
        setAction();
        return view;
    }

    /**
     * Shows the present month and fills the list for it. Anything thrown here, including an
     * OutOfMemoryError, is rethrown wrapped in a RuntimeException, so a failure ends view
     * creation.
     */
    private void getCurrentMonth() {
        try {
            cal = Calendar.getInstance();
            month = cal.get(Calendar.MONTH);
            year = cal.get(Calendar.YEAR);
            SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
            String formattedDate = df.format(cal.getTime());
            txtSelectMonth.setText(formattedDate);
            // calculateWeek must run first, because calculteWeekTotal only displays the lists and
            // month totals it leaves in the fields.
            calculateWeek(month, year);
            calculteWeekTotal();
        } catch (OutOfMemoryError out) {
            throw new RuntimeException(out);
        } catch (IllegalArgumentException illegalArgumentException) {
            throw new RuntimeException(illegalArgumentException);
        } catch (RuntimeException runtimeException) {
            throw new RuntimeException(runtimeException);
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Publishes what calculateWeek produced. Amounts are Java doubles joined to the session's
     * currency prefix. For example, income 1200 and expenses 450.5 show as prefix "1200.0" and
     * prefix "450.5", with a balance of prefix "749.5".
     */
    private void calculteWeekTotal() {
        // A new adapter is set on each call, so the list shown is always the latest list_WeekTotal
        // object.
        rvWeek.setAdapter(new AdapterWeekView(getActivity(), list_WeekTotal));
        double Balance = int_MonthTotalIncome - int_MonthTotalExpenses;
        txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthTotalIncome);
        txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthTotalExpenses);
        txt_Balance.setText(sessionManager.getKEY_SelectedCountryCurrency() + Balance);
    }

    /**
     * Rebuilds the rows and all totals for the given 0-based month of year. A row is kept when its
     * Sunday or its Saturday lies in the month, which keeps every week that touches it, so a month
     * gets four to six rows. Exceptions are printed and swallowed, leaving whatever was built up
     * to that point.
     */
    public void calculateWeek(int month, int year) {
        try {
            // New lists and zeroed month totals on each call. The adapter set earlier keeps
            // pointing at the old list until calculteWeekTotal replaces it.
            weekArray = new ArrayList<>();
            list_AllWeek = new ArrayList<>();
            list_WeekTotal = new ArrayList<>();
            int_MonthTotalIncome = 0;
            int_MonthTotalExpenses = 0;
            if (weekArray != null && !weekArray.isEmpty()) {
                weekArray.clear();
            }
            // DAY_OF_WEEK Sunday with DAY_OF_WEEK_IN_MONTH 0 resolves, together with YEAR and
            // MONTH below, to the Sunday one week before the month's first Sunday, which is one to
            // seven days before the 1st. For example, if the 1st is a Wednesday, the first Sunday
            // is the 5th, so the start is the Sunday three days before the 1st and that row ends
            // on Saturday the 4th.
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            cal.set(Calendar.DAY_OF_WEEK_IN_MONTH, 0);
            cal.set(Calendar.HOUR, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            String week_in_year = String.valueOf(cal.get(Calendar.WEEK_OF_YEAR));
            Log.e("week_in_year", week_in_year);
            String timezone = String.valueOf(cal.getTimeZone().getDisplayName());
            Log.e("timezone", timezone);
            SimpleDateFormat timeformat = new SimpleDateFormat("dd.MM");
            SimpleDateFormat sdf = new SimpleDateFormat("M");
            // Makes at most six passes. Each pass reads the Sunday, moves six days to the
            // Saturday, then one more day to reach the next Sunday.
            for (int i = 0; i < 6; i++) {
                String startDate = timeformat.format(cal.getTime());
                // sdf gives the 1-based month as text, such as "3" for March, which parseInt turns
                // into a number.
                int startMonth = Integer.parseInt(sdf.format(cal.getTime()));
                Log.e("startDate_" + i, timeformat.format(cal.getTime()));
                for (int j = 0; j < 6; j++) {
                    try {
                        cal.add(Calendar.DAY_OF_MONTH, 1);
                        System.out.println(timeformat.format(cal.getTime()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.e("endDate_" + i, timeformat.format(cal.getTime()));
                String endDate = timeformat.format(cal.getTime());
                Log.e("gettime", String.valueOf(sdf.format(cal.getTime())));
                // sdf gives the month as 1 to 12 while the month parameter is 0-based, hence month
                // + 1. A row whose Saturday lies outside the month is listed only when its Sunday
                // lies in it.
                if ((month + 1) != Integer.parseInt(sdf.format(cal.getTime()))) {
                    if ((month + 1) == startMonth) {
                        weekArray.add(startDate + " ~ " + endDate);
                        Log.e("break", "yes");
                        list_AllWeek.add(new ItemCalculateWeek(startDate, endDate));
                    }
                    // At index 0 the Saturday can fall in the previous month, when the 1st is a
                    // Sunday; that row is skipped and the loop goes on. Only at index 4 or later
                    // can the Saturday pass the month's end, since row 3 ends by day 27 at most,
                    // so stopping there ends the month.
                    if (i >= 4) {
                        break;
                    }
                } else {
                    weekArray.add(startDate + " ~ " + endDate);
                    list_AllWeek.add(new ItemCalculateWeek(startDate, endDate));
                }
                try {
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (int test = 0; test < weekArray.size(); test++) {
                Log.e("week_" + test, String.valueOf(weekArray.get(test)));
            }
            for (int t = 0; t < list_AllWeek.size(); t++) {
                Log.e("TestWeeek" + t, list_AllWeek.get(t).getStr_StartDate() + " " + list_AllWeek.get(t).getStr_EndDate());
                // getDiffernceDate needs these at zero, because the entry it adds for the row
                // reports whatever they hold after its days are summed.
                int_TotalIncome = 0;
                int_TotalExpenses = 0;
                // Row dates hold only day and month, so the year is appended to match
                // dateFormatter's "dd.MM.yyyy": the selected one, but a row that crosses New Year
                // has its December end in the year before and its January end in the year after.
                String startDate = list_AllWeek.get(t).getStr_StartDate() + "." + (month == 0 && list_AllWeek.get(t).getStr_StartDate().endsWith(".12") ? year - 1 : year);
                String endDate = list_AllWeek.get(t).getStr_EndDate() + "." + (month == 11 && list_AllWeek.get(t).getStr_EndDate().endsWith(".01") ? year + 1 : year);
                getDiffernceDate(startDate, endDate, t, month);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums income and expenses for the row at index Pos in list_AllWeek and appends the result to
     * list_WeekTotal. The caller must zero int_TotalIncome and int_TotalExpenses first. Only the
     * row's days in SelectedMonth (0-based) go to the month totals.
     */
    public void getDiffernceDate(String StartDate, String EndDate, int Pos, int SelectedMonth) throws ParseException {
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = dateFormatter.parse(StartDate);
            try {
                date2 = dateFormatter.parse(EndDate);
            } catch (ParseException er) {
                er.printStackTrace();
                Log.e("Error", er.getMessage());
                Calendar start = Calendar.getInstance();
                start.setTime(date1);
                Calendar end = Calendar.getInstance();
                end.setTime(date2);
                while (!start.after(end)) {
                }
                String week_date = list_AllWeek.get(Pos).getStr_StartDate() + " ~ " + list_AllWeek.get(Pos).getStr_EndDate();
                int_MonthTotalIncome = int_MonthTotalIncome + int_TotalIncome;
                int_MonthTotalExpenses = int_MonthTotalExpenses + int_TotalExpenses;
                list_WeekTotal.add(new ItemGetWeekView(week_date, int_TotalIncome, int_TotalExpenses));
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Calendar start = Calendar.getInstance();
            start.setTime(date1);
            Calendar end = Calendar.getInstance();
            end.setTime(date2);
            while (!start.after(end)) {
            }
            String week_date = list_AllWeek.get(Pos).getStr_StartDate() + " ~ " + list_AllWeek.get(Pos).getStr_EndDate();
            int_MonthTotalIncome = int_MonthTotalIncome + int_TotalIncome;
            int_MonthTotalExpenses = int_MonthTotalExpenses + int_TotalExpenses;
            list_WeekTotal.add(new ItemGetWeekView(week_date, int_TotalIncome, int_TotalExpenses));
            date2 = null;
        }
        Calendar start = Calendar.getInstance();
        start.setTime(date1);
        Calendar end = Calendar.getInstance();
        end.setTime(date2);
        // Steps through the days from start to end inclusive, making one getDayData call per day,
        // which is seven for a full row.
        while (!start.after(end)) {
            // Gets the Date's toString text, given with the pattern that toString uses, as
            // "dd-MMM-yyyy" text. Splitting it on '-' then yields the day, month and year parts
            // that getDayData matches against the table.
            String Gettime = Uttils.convertDateTime("EEE MMM dd HH:mm:ss z yyyy", "dd-MMM-yyyy", start.getTime() + "");
            // Read before the calendar is moved on, so it refers to the day being summed.
            boolean inMonth = start.get(Calendar.MONTH) == SelectedMonth;
            start.add(Calendar.DAY_OF_MONTH, 1);
            String Date_not = Gettime;
            String[] separated = Date_not.split("-");
            String day = separated[0];
            String month = separated[1];
            String year = separated[2];
            // These snapshots let the day's own amounts be found as a difference once getDayData
            // has added to the row sums. For example, with 50 income before and a 20 entry that
            // day, the row reaches 70 and the month gains 70 - 50 = 20.
            double dayIncome = int_TotalIncome, dayExpenses = int_TotalExpenses;
            getDayData(day, month, year, Pos);
            if (inMonth) {
                int_MonthTotalIncome = int_MonthTotalIncome + int_TotalIncome - dayIncome;
                int_MonthTotalExpenses = int_MonthTotalExpenses + int_TotalExpenses - dayExpenses;
            }
        }
        // Adds one list entry per row, in row order, labelled "dd.MM ~ dd.MM", with the sums of
        // all its days.
        String week_date = list_AllWeek.get(Pos).getStr_StartDate() + " ~ " + list_AllWeek.get(Pos).getStr_EndDate();
        list_WeekTotal.add(new ItemGetWeekView(week_date, int_TotalIncome, int_TotalExpenses));
    }

    /**
     * Adds every dailydata entry of one day to int_TotalIncome or int_TotalExpenses according to
     * its type; entries of any other type add nothing. Date, Month and Year are compared as text
     * with mDate, mMonth and mYear, so they must match how rows are stored. pos is only logged.
     */
    private void getDayData(String Date, String Month, String Year, int pos) {
        try {
            Cursor cursor = null;
            try {
                Log.e("Position", "" + pos);
                String GET_DAILYDATA = "SELECT * FROM dailydata WHERE mDate = '" + Date + "' AND mMonth = '" + Month + "' AND mYear = '" + Year + "'";
                Log.e("Query", GET_DAILYDATA);
                cursor = database.rawQuery(GET_DAILYDATA, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
                        // Columns are read by position: index 1 holds the type compared below and
                        // index 8 the amount that is summed.
                        String txt_iId = cursor.getString(0);
                        String txt_iType = cursor.getString(1);
                        String txt_iNote = cursor.getString(2);
                        String txt_iCategory = cursor.getString(3);
                        String txt_iMode = cursor.getString(4);
                        String txt_iPayee = cursor.getString(5);
                        String txt_iLabel = cursor.getString(6);
                        String txt_iTime = cursor.getString(7);
                        double float_iAmount = cursor.getDouble(8);
                        String txt_mDate = cursor.getString(9);
                        String txt_mFromAccount = cursor.getString(11);
                        byte[] bytes = cursor.getBlob(12);
                        // A null type makes equals throw. The catch below then ends this day's
                        // loop, keeping the amounts already added.
                        if (txt_iType.equals(Constant.str_TYPE_INCOME)) {
                            int_TotalIncome = int_TotalIncome + float_iAmount;
                            Log.e("TotalIncome", int_TotalIncome + "");
                        } else if (txt_iType.equals(Constant.str_TYPE_EXPENSES)) {
                            int_TotalExpenses = int_TotalExpenses + float_iAmount;
                            Log.e("TotalExpenses", int_TotalExpenses + txt_iNote);
                        }
                        Log.e("DayData", txt_iNote + txt_iCategory + " " + txt_iTime + " " + float_iAmount + " ");
                        cursor.moveToNext();
                    }
                    cursor.close();
                } else {
                    Log.e("Database", "NoData");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error", e.getMessage());
            } finally {
                // Closes the cursor on every path, including when the loop throws before reaching
                // the close above.
                if (cursor != null) cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets listeners on the activity's month label and arrows; setOnClickListener replaces any
     * earlier ones on these shared views when a new view is created.
     */
    private void setAction() {
        /* Select Right Month */
        ivRightMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add keeps the day within the new month's length, so day 31 becomes 28
                // or 29 when moving into February, and repeated steps never skip a month.
                c.add(Calendar.MONTH, 1);
                SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
                txtSelectMonth.setText(df.format(c.getTime()));
                // Recomputes from c, not from the month and year fields, which keep today's month.
                calculateWeek(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
                calculteWeekTotal();
            }
        });
        /* Select Left Month */
        ivLeftMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.add(Calendar.MONTH, -1);
                SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
                txtSelectMonth.setText(df.format(c.getTime()));
                calculateWeek(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
                calculteWeekTotal();
            }
        });
        /* Call Month Dialog */
        txtSelectMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callMonthDialog();
            }
        });
    }

    /**
     * Only the RecyclerView comes from the fragment's own layout. Every other view is looked up in
     * the activity, so the host must contain these ids, or the first call on a missing one throws
     * a NullPointerException.
     */
    private void findById(View view) {
        rvWeek = view.findViewById(R.id.rvWeekView);
        ivRightMonth = getActivity().findViewById(R.id.iv_Right);
        ivLeftMonth = getActivity().findViewById(R.id.iv_Left);
        txtSelectMonth = getActivity().findViewById(R.id.txt_Month);
        rvWeek.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        /* TextView Item Show */
        txt_TotalIncome = getActivity().findViewById(R.id.txt_Income);
        txt_TotalExpenses = getActivity().findViewById(R.id.txt_Expenses);
        txt_Balance = getActivity().findViewById(R.id.txt_Balance);
        /* TextView Item Text Label */
        txt_TotalIncomeLabel = getActivity().findViewById(R.id.txt_IncomeLabel);
        txt_TotalExpensesLabel = getActivity().findViewById(R.id.txt_ExpensesLabel);
        txt_BalanceLabel = getActivity().findViewById(R.id.txt_BalanceLabel);
        txt_TotalIncomeLabel.setText(R.string.income);
        txt_TotalExpensesLabel.setText(R.string.expense);
        txt_BalanceLabel.setText(R.string.bal);
        /* Floating */
        fab = getActivity().findViewById(R.id.fab);
        // Hides the activity's floating button while this view is built; nothing in this class
        // shows it again.
        fab.setVisibility(View.GONE);
        /* Content view margin */
        rl_ContentView = getActivity().findViewById(R.id.rltv_contentView);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_ContentView.getLayoutParams();
        // A top margin of -15 pixels, the unit setMargins takes, pulls the activity's content area
        // upward.
        lp.setMargins(0, -15, 0, 0);
        rl_ContentView.setLayoutParams(lp);
    }

    /**
     * Month picker. The year arrows change c's year at once, choosing a month sets c's month and
     * recomputes, and cancelling restores the year c had when the dialog opened.
     */
    private void callMonthDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_month, null);
        alertDialog.setView(dialogView);
        final AlertDialog dialog = alertDialog.create();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// remove FLAG_DIM_BEHIND
        dialog.getWindow().setGravity(Gravity.TOP);// show at the top
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.animationNameAlert;//Apply animation
        /* Find By id */
        TextView jan = dialogView.findViewById(R.id.jan);
        TextView feb = dialogView.findViewById(R.id.feb);
        TextView mar = dialogView.findViewById(R.id.mar);
        TextView apr = dialogView.findViewById(R.id.apr);
        TextView may = dialogView.findViewById(R.id.may);
        TextView jun = dialogView.findViewById(R.id.jun);
        TextView jul = dialogView.findViewById(R.id.jul);
        TextView aug = dialogView.findViewById(R.id.aug);
        ImageView ivLeftYear = dialogView.findViewById(R.id.ivLeft);
        TextView dec = dialogView.findViewById(R.id.dec);
        ImageView ivRightYear = dialogView.findViewById(R.id.ivRight);
        TextView nov = dialogView.findViewById(R.id.nov);
        final TextView textYear = dialogView.findViewById(R.id.txtYear);
        TextView oct = dialogView.findViewById(R.id.oct);
        TextView sep = dialogView.findViewById(R.id.sep);
        // Moving c to day 1 first keeps the month buttons exact. A lenient Calendar on day 31 with
        // MONTH set to April would roll into the 1st of May.
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Saved so that onCancel can undo the year arrows when no month is chosen. Choosing a
        // month ends with dismiss, which does not run the cancel listener, so the browsed year is
        // kept.
        final int shownYear = c.get(Calendar.YEAR);
        SimpleDateFormat df = new SimpleDateFormat("yyyy");
        String formattedDate = df.format(c.getTime());
        textYear.setText(formattedDate);
        TextView txtThisMonth = dialogView.findViewById(R.id.txt_ThisMonth);
        TextView txtClose = dialogView.findViewById(R.id.txt_Close);
        /* Set Action */
        txtThisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to today's month and year. c is still on day 1 from above, so setting the
                // month cannot overflow.
                Calendar calendar = Calendar.getInstance();
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.YEAR, year);
                SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
                txtSelectMonth.setText(df.format(c.getTime()));
                calculateWeek(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
                calculteWeekTotal();
                dialog.dismiss();
            }
        });
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss, so the cancel listener restores the year.
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                c.set(Calendar.YEAR, shownYear);
            }
        });
        ivLeftYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes only the dialog's year label; the fragment's month label and list change
                // once a month is chosen.
                c.add(Calendar.YEAR, -1);
                SimpleDateFormat df = new SimpleDateFormat("yyyy");
                textYear.setText(df.format(c.getTime()));
            }
        });
        ivRightYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.add(Calendar.YEAR, 1);
                Log.e("time", String.valueOf(c.getTime()));
                SimpleDateFormat df = new SimpleDateFormat("yyyy");
                textYear.setText(df.format(c.getTime()));
            }
        });
        jan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month index 0 is January, and the buttons below use 1 to 11 in calendar order,
                // in whatever year the arrows left in c.
                c.set(Calendar.MONTH, 0);
                SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
                txtSelectMonth.setText(df.format(c.getTime()));
                calculateWeek(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
                calculteWeekTotal();
                dialog.dismiss();
            }
        });
        feb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.set(Calendar.MONTH, 1);
                SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
                txtSelectMonth.setText(df.format(c.getTime()));
                calculateWeek(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
                calculteWeekTotal();
                dialog.dismiss();
            }
        });
        mar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.set(Calendar.MONTH, 2);
                SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
                txtSelectMonth.setText(df.format(c.getTime()));
                calculateWeek(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
                calculteWeekTotal();
                dialog.dismiss();
            }
        });
        apr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.set(Calendar.MONTH, 3);
                SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
                txtSelectMonth.setText(df.format(c.getTime()));
                calculateWeek(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
                calculteWeekTotal();
                dialog.dismiss();
            }
        });
        may.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.set(Calendar.MONTH, 4);
                SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
                txtSelectMonth.setText(df.format(c.getTime()));
                calculateWeek(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
                calculteWeekTotal();
                dialog.dismiss();
            }
        });
        jun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.set(Calendar.MONTH, 5);
                SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
                txtSelectMonth.setText(df.format(c.getTime()));
                calculateWeek(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
                calculteWeekTotal();
                dialog.dismiss();
            }
        });
        jul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.set(Calendar.MONTH, 6);
                SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
                txtSelectMonth.setText(df.format(c.getTime()));
                calculateWeek(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
                calculteWeekTotal();
                dialog.dismiss();
            }
        });
        aug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.set(Calendar.MONTH, 7);
                SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
                txtSelectMonth.setText(df.format(c.getTime()));
                calculateWeek(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
                calculteWeekTotal();
                dialog.dismiss();
            }
        });
        sep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.set(Calendar.MONTH, 8);
                SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
                txtSelectMonth.setText(df.format(c.getTime()));
                calculateWeek(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
                calculteWeekTotal();
                dialog.dismiss();
            }
        });
        oct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.set(Calendar.MONTH, 9);
                SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
                txtSelectMonth.setText(df.format(c.getTime()));
                calculateWeek(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
                calculteWeekTotal();
                dialog.dismiss();
            }
        });
        nov.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.set(Calendar.MONTH, 10);
                SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
                txtSelectMonth.setText(df.format(c.getTime()));
                calculateWeek(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
                calculteWeekTotal();
                dialog.dismiss();
            }
        });
        dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.set(Calendar.MONTH, 11);
                SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
                txtSelectMonth.setText(df.format(c.getTime()));
                calculateWeek(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
                calculteWeekTotal();
                dialog.dismiss();
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the handle opened in onCreateView; a new view opens its own again.
        if (database != null) database.close();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
