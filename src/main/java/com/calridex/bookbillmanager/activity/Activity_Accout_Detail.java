/*
 * Shows one account's income and expenses for a chosen month, either as a list of days with month
 * totals or as a line chart of daily expenses. Each onResume binds the views, reads the account
 * name from the intent, resets the month to today and reloads. A reload runs a main-thread query
 * that collects the distinct days of the month across all accounts. It then starts GetDailyData,
 * which queries each of those days for this account only, on a worker thread. The task builds day
 * sums in shared scratch fields and appends each day to its own list. On the main thread it
 * installs that list only if no later reload has started, then shows the list and totals or the
 * empty state. The Calendar field cal holds the month on screen: the arrows and the month dialog
 * move it, and the selected month and year text is parsed back from the header before each reload.
 */
package com.calridex.bookbillmanager.activity;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.calridex.bookbillmanager.Adapter.AdapterAccountData;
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
 * onCreate only opens the database and session; all view binding happens in onResume, so anything
 * that touches a view field must run after the first onResume.
 */
public class Activity_Accout_Detail extends AppCompatActivity
{
    /**
     * Distinct "day-month-year" keys of the selected month, in first-seen order. Each reload
     * assigns a new list, and GetDailyData compares the reference it captured against this field
     * to tell whether it is still current.
     */
    ArrayList<String> list_AllDate;
    /**
     * One entry per day that has rows for this account. Besides the empty list assigned at reload
     * start, only GetDailyData.onPostExecute sets it. It feeds the list adapter, the month totals
     * and the chart.
     */
    ArrayList<ItemDailyData> list_DailyDataData;
    /**
     * Scratch list for the day getDayData is reading, written on the task thread. A new list is
     * made for each day, so each ItemDailyData keeps its own.
     */
    ArrayList<ItemDailyDataDetail> list_DailyDataDetail;
    Activity_Accout_Detail obj_AccountDetail;
    LineChart chart;
    /**
     * Month sums. getAccountDetail zeros them at every reload and calculateTotalMonthExpenses adds
     * onto them, so they must be zero before that call or another month's amounts would be
     * included.
     */
    double int_MonthIncome, int_MonthExpenses;
    /**
     * Day sums, written by getDayData on the task thread and read right after by getTotalExpenses
     * for the same day.
     */
    double int_TotalIncome, int_TotalExpenses;
    double int_MonthTotal;
    RelativeLayout rl_Top;
    LinearLayout llBack;
    LinearLayout ll_NoData, ll_TotalExpenses;
    ImageView iv_LeftMonth, iv_RightMonth;
    ScrollView scrollView;
    TextView txt_Header, txt_TotalIncome, txt_TotalExpenses, txt_Balance, txt_Chart;
    TextView txt_TotalIncomeLabel, txt_TotalExpensesLabel, txt_BalanceLabel;
    TextView txt_ThisMonthHeader;
    ExpandableHeightListView lv_DailyData;
    /**
     * The str_Month field holds the last x-axis label built by the chart formatter; locals named
     * str_Month elsewhere shadow it. str_SelectedMonth and str_SelectedYear are the MMM and yyyy
     * text the month query compares against.
     */
    String str_Month = "0", str_AccountName, str_SelectedMonth, str_SelectedYear;
    /**
     * The month on screen. getCurrentDate resets it to now on each resume, and the arrow buttons
     * and month dialog move it.
     */
    Calendar cal;
    SessionManager sessionManager;
    SQLiteDatabase database;
    Database helper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accout_detail);
        obj_AccountDetail = this;
        Uttils.changeStatusbar(Activity_Accout_Detail.this);
        // A writable database is opened once here and used both by the month query on the main
        // thread and by the per-day queries on the task thread.
        helper = new Database(obj_AccountDetail);
        database = helper.getWritableDatabase();
        sessionManager = new SessionManager(obj_AccountDetail);
    }

    /**
     * Builds one point per entry of list_DailyDataData: x is the entry's index and y its total
     * expenses as a float. Entries follow the month query's descending mdate order, so index 0 is
     * the first day in that order. Example: days with expenses 150 and 0 give points (0,150) and
     * (1,0). Each call replaces the chart's data.
     */
    public void setChartData()
    {
        ArrayList<Entry> yVals = new ArrayList<>();

        for (int i = 0; i < list_DailyDataData.size(); i++)
        {
            yVals.add(new Entry(i, (float) list_DailyDataData.get(i).getInt_TotalExpenses()));
            Timber.tag("Data").e(i + " " + (float) list_DailyDataData.get(i).getInt_TotalExpenses());
        }

        // The label is the name the chart gives this data set; the colours come from the app's
        // accent and dark primary resources.
        LineDataSet set1 = new LineDataSet(yVals, "Expenses values");
        set1.setColor(ContextCompat.getColor(Activity_Accout_Detail.this, R.color.colorAccent));
        set1.setValueTextColor(ContextCompat.getColor(Activity_Accout_Detail.this, R.color.colorPrimaryDark));
        IAxisValueFormatter formatter = new IAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                // Only in-range positions get a label taken from that entry's date, cut from
                // "dd-MMM-yyyy" to "dd". Positions at or past the list size get "0". The result is
                // held in the str_Month field, which only this formatter uses.
                if (value >= list_DailyDataData.size())
                {
                    try
                    {
                        str_Month = "0";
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
                else
                {
                    // The label is read from entry (int) value, so 2.0 picks the third day.
                    // Because granularity is 1, the axis asks for whole steps.
                    if (list_DailyDataData != null && !list_DailyDataData.isEmpty() && list_DailyDataData.size() > 0)
                    {

                        try
                        {
                            // convertDateTime cuts a key such as 05-Mar-2024 to 05. If it throws
                            // one of the caught types, str_Month keeps the label from the previous
                            // call.
                            str_Month = list_DailyDataData.get((int) value).getStr_Date() + "";
                            str_Month = Uttils.convertDateTime("dd-MMM-yyyy", "dd", str_Month);
                            Timber.tag("Date").e(str_Month);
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
                return str_Month;
            }

        };

        // The x-axis sits below the plot and steps by one, so each label maps to exactly one day
        // index.
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1

        try
        {
            xAxis.setValueFormatter(formatter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // Only the left axis shows values.
        chart.getAxisRight().setEnabled(false);

        // configure y-axis
        YAxis yAxis1 = chart.getAxisLeft();
        yAxis1.setGranularity(1f); // minimum axis-step (interval) is 1

        // create a data object with the data sets
        LineData data = new LineData(set1);

        // add data
        chart.setData(data);

        // draw points over time
        chart.animateX(1000);
        // invalidate redraws the chart with the new data after the animation is set up.
        chart.invalidate();
    }

    /**
     * Resets cal to the current moment and derives the header text MMM-yyyy plus the selected
     * month and year from it. In an English locale, a date in March 2024 gives header Mar-2024,
     * month Mar and year 2024. Because onResume calls this every time, returning to the screen
     * always jumps back to the current month. Any exception is rethrown unchecked.
     */
    private void getCurrentDate()
    {
        try
        {
            SimpleDateFormat sdf;
            cal = Calendar.getInstance();

            sdf = new SimpleDateFormat("MMM-yyyy");
            String strDate = sdf.format(cal.getTime());

            // Month and year are parsed back out of the formatted text rather than read from cal,
            // so they always match the header.
            str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", strDate);
            str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", strDate);

            txt_ThisMonthHeader.setText(strDate);
        }
        catch (NullPointerException e)
        {
            throw new RuntimeException(e);
        }
        catch (OutOfMemoryError e)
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

    /**
     * Reloads the month on the main thread. It zeros the month sums and labels, then asks for
     * every dailydata row of the selected month and year regardless of account, newest mdate
     * first. It keeps one key per distinct day and hands the per-day, per-account work to
     * GetDailyData. With no rows at all it shows the empty state directly.
     */
    private void getAccountDetail()
    {
        int_MonthIncome = 0;
        int_MonthExpenses = 0;
        int_MonthTotal = 0;
        // A double concatenated with empty text shows as 0.0; the balance label also shows the
        // zeroed income here.
        txt_TotalIncome.setText(int_MonthIncome + "");
        txt_TotalExpenses.setText(int_MonthExpenses + "");
        txt_Balance.setText(int_MonthIncome + "");
        // New lists are assigned rather than the old ones cleared. A running GetDailyData still
        // holds the old key list and detects that it is stale through the changed reference.
        list_AllDate = new ArrayList<>();
        list_DailyDataData = new ArrayList<>();
        // Month and year are compared as text, for example mMonth = 'Mar' AND mYear = '2024'. Rows
        // of every account match at this stage.
        String query = "SELECT * FROM dailydata WHERE mMonth = " + "'" + str_SelectedMonth + "'" + " AND mYear = " + "'" + str_SelectedYear + "'" + " ORDER BY mdate DESC";
        Timber.tag("Query").e(query);

        try
        {
            Cursor cursor = database.rawQuery(query, null);

            try
            {
                if (cursor.getCount() > 0)
                {
                    String str_Id;
                    String str_Date;
                    String str_Title;
                    String str_Category;
                    String str_Type;
                    String str_Currency;
                    String str_Amount;
                    byte[] byte_Image;
                    String str_Image;
                    String str_Peyee;
                    String str_CurrentTime;
                    String str_Year;
                    String str_Month;
                    cursor.moveToFirst();
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast())
                    {
                        // Only columns 2, 3 and 4 shape the result; the other values read here are
                        // only logged or not used.
                        str_Id = cursor.getString(0);
                        str_Type = cursor.getString(1);
                        str_Date = cursor.getString(2);
                        str_Month = cursor.getString(3);
                        str_Year = cursor.getString(4);
                        str_CurrentTime = cursor.getString(5);
                        str_Title = cursor.getString(6);
                        str_Category = cursor.getString(7);
                        str_Amount = cursor.getString(8);
                        str_Peyee = cursor.getString(9);
                        str_Currency = cursor.getString(11);
                        byte_Image = cursor.getBlob(12);
                        str_Image = cursor.getString(13);
                        Timber.tag("Database").e(str_Date + str_Month + " " + str_Category + " " + str_Id + " " + str_Image);
                        // The key joins date, month and year with dashes, e.g. 05, Mar and 2024
                        // give 05-Mar-2024. None of the three parts may contain a dash, because
                        // GetDailyData splits the key on it.
                        String str_SelectedAllDate = str_Date + "-" + str_Month + "-" + str_Year;

                        // contains keeps each day once. Several rows on one day give a single key,
                        // placed where the first such row came.
                        if (!list_AllDate.contains(str_SelectedAllDate))
                        {
                            list_AllDate.add(str_SelectedAllDate);
                        }

                        cursor.moveToNext();
                    }

                    cursor.close();
                    // This only starts the task, so the method returns before any day is loaded.
                    // The labels keep the zeros set above until onPostExecute runs.
                    getAllData();
                }
                else
                {
                    Timber.tag("Database").e("NoData");
                    // With no rows for the month, the adapter is cleared and setNoData then shows
                    // the empty-state panel.
                    lv_DailyData.setAdapter(null);
                    scrollView.setVisibility(View.GONE);
                    ll_NoData.setVisibility(View.GONE);
                    setNoData();
                }
            }
            catch (Throwable e)
            {
                // Failures are logged and swallowed, leaving the zeroed labels from the top of the
                // method.
                e.printStackTrace();
                Timber.tag("Error").e(e);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            Timber.e(e);
        }
    }

    /**
     * Shows the empty state: the month sums as text (callers zero them first, so 0.0) and a fixed
     * 0.00 balance. The list panel is hidden and the no-data panel shown.
     */
    private void setNoData()
    {
        txt_TotalIncome.setText(int_MonthIncome + "");
        txt_TotalExpenses.setText(int_MonthExpenses + "");
        txt_Balance.setText("0.00");

        scrollView.setVisibility(View.GONE);
        ll_NoData.setVisibility(View.VISIBLE);
    }

    private void getAllData()
    {
        // The task captures list_AllDate when it is constructed here, so the key list must be
        // complete before this call.
        new GetDailyData().execute();
        Timber.tag("AllDate").e("%s", list_AllDate);
    }

    /**
     * Adds each day's income and expenses onto the month sums, then shows them and the balance
     * with the session's currency text in front. Example: days (income 500, expenses 200) and (0,
     * 150) give income 500.0, expenses 350.0 and balance 150.0. A null or empty list changes
     * nothing.
     */
    public void calculateTotalMonthExpenses()
    {

        if (list_DailyDataData != null && !list_DailyDataData.isEmpty())
        {
            for (int i = 0; i < list_DailyDataData.size(); i++)
            {
                try
                {
                    // A day whose values throw one of the caught types is skipped, and the
                    // remaining days still count.
                    double income = list_DailyDataData.get(i).getInt_TotalIncome();
                    double expenses = list_DailyDataData.get(i).getInt_TotalExpenses();
                    Timber.tag("Month").e(income + " " + expenses);
                    int_MonthExpenses = int_MonthExpenses + expenses;
                    int_MonthIncome = int_MonthIncome + income;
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
            try
            {
                // The balance is income minus expenses and may be negative, e.g. 100 in and 250
                // out gives -150.0.
                int_MonthTotal = int_MonthIncome - int_MonthExpenses;

                // Amounts appear in Java's default double text, e.g. 350.0, not rounded to two
                // places, unlike the fixed 0.00 in setNoData.
                txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthIncome);
                txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthExpenses);
                txt_Balance.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthTotal);
                Timber.tag("TotalData").e(int_MonthIncome + " " + int_MonthExpenses + " " + int_MonthTotal);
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
     * Loads every day of the captured key list off the main thread, then on the main thread
     * installs the result and shows either the list or the empty state.
     */
    public class GetDailyData extends AsyncTask<Void, Void, Void>
    {
        // The task keeps the day keys it was started with and fills its own list, so a reload
        // that replaces the fields while it runs neither feeds it the new keys nor gets its days.
        final ArrayList<String> dates = list_AllDate;
        final ArrayList<ItemDailyData> days = new ArrayList<>();

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Each key is split back into its parts, e.g. 05-Mar-2024 into 05, Mar and 2024, and
            // passed with the whole key to getDayData. getDayData appends to days only if this
            // account has rows that day, so days keeps the key order but may be shorter.
            for (int i = 0; i < dates.size(); i++)
            {
                String[] separated = dates.get(i).split("-");
                String str_Date = separated[0];
                String str_Month = separated[1];
                String str_Year = separated[2];
                String str_Alldate = dates.get(i);

                getDayData(str_Date, str_Month, str_Year, str_Alldate, days);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // Runs on the main thread after every day has been read.
            super.onPostExecute(result);
            // A later reload has replaced the keys: its own task shows that month.
            if (dates != list_AllDate) return;
            // The shared field changes only here, so the adapter and chart never see a half-filled
            // list.
            list_DailyDataData = days;

            if (list_DailyDataData != null)
            {
                try
                {
                    if (!list_DailyDataData.isEmpty())
                    {
                        scrollView.setVisibility(View.VISIBLE);
                        ll_NoData.setVisibility(View.GONE);
                        AdapterAccountData obj_AccountData = new AdapterAccountData(obj_AccountDetail, list_DailyDataData);
                        // The list view is sized to its children after the adapter is attached.
                        // The totals are computed last, from the installed list.
                        lv_DailyData.setAdapter(obj_AccountData);
                        Uttils.setListViewHeightBasedOnChildren(lv_DailyData);
                        calculateTotalMonthExpenses();
                        // Returning here skips the empty-state reset below.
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

            // Reached when no day had rows for this account, or when filling the list threw a
            // caught type. For example, a month whose rows all belong to other accounts ends here
            // with zero totals and the no-data panel.
            int_MonthIncome = 0;
            int_MonthExpenses = 0;
            setNoData();
        }
    }


    /**
     * Reads every row of one day for the current account, runs on the task thread, and collects
     * each row as an ItemDailyDataDetail. Income and expense amounts are summed into the shared
     * day sums. The four arguments are bound as text; with no account extra, String.valueOf turns
     * the null name into the text null.
     */
    private void getDayData(String str_GetDate, String str_GetMonth, String str_GetYear, String str_AllDate, ArrayList<ItemDailyData> days)
    {
        // These are reset on each call because the sums and the list belong to this one day only.
        list_DailyDataDetail = new ArrayList<>();
        int_TotalIncome = 0;
        int_TotalExpenses = 0;
        String selectQuery = "SELECT * FROM dailydata WHERE mDate = ? AND mMonth = ? AND mYear = ? AND mAccount = ?";
        Cursor cursor;

        try
        {
            cursor = database.rawQuery(selectQuery, new String[]{str_GetDate, str_GetMonth, str_GetYear, String.valueOf(str_AccountName)});

            // With no rows, nothing is appended for this day.
            if (cursor.getCount() <= 0)
            {
                Timber.tag("Database").e("NoData");
            }
            else
            {
                String str_Id;
                String str_Date;
                String str_Title;
                String str_Category;
                String str_Type;
                int int_Amount;
                String str_Peyee;
                byte[] byte_Image;
                String str_Image;
                String str_Col14;
                String str_Col21;
                String str_Col23;
                String str_Year;
                String str_Month;
                cursor.moveToFirst();
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    str_Id = cursor.getString(0);
                    str_Type = cursor.getString(1);
                    str_Date = cursor.getString(2);
                    str_Month = cursor.getString(3);
                    str_Year = cursor.getString(4);
                    // Columns 5 and 11 are read and their values discarded.
                    cursor.getString(5);
                    str_Title = cursor.getString(6);
                    str_Category = cursor.getString(7);
                    // The amount is read as an int here, while getAccountDetail reads the same
                    // column as text.
                    int_Amount = cursor.getInt(8);
                    str_Peyee = cursor.getString(9);
                    cursor.getString(11);
                    byte_Image = cursor.getBlob(12);
                    str_Image = cursor.getString(13);
                    str_Col14 = cursor.getString(14);
                    str_Col21 = cursor.getString(21);
                    str_Col23 = cursor.getString(23);
                    // Rows whose type matches neither constant are still listed below but add to
                    // neither sum. Example: rows of income 500, expenses 120 and expenses 30 give
                    // the day income 500.0 and expenses 150.0.
                    if (str_Type.equals(Constant.str_TYPE_INCOME))
                    {
                        try
                        {
                            double IncomeDay = int_TotalIncome;
                            IncomeDay = IncomeDay + int_Amount;
                            int_TotalIncome = IncomeDay;
                            Timber.tag("TotalIncome").e("%s", int_TotalIncome);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    else if (str_Type.equals(Constant.str_TYPE_EXPENSES))
                    {
                        double ExpensesIncomeDay = int_TotalExpenses;
                        ExpensesIncomeDay = ExpensesIncomeDay + int_Amount;
                        int_TotalExpenses = ExpensesIncomeDay;
                        Timber.tag("TotalExpenses").e(int_TotalExpenses + str_Date);
                    }

                    try
                    {
                        list_DailyDataDetail.add(new ItemDailyDataDetail(str_Id, str_Category, str_Title, str_Type, int_Amount, str_Image, str_Peyee, byte_Image, str_Col14, str_Col21, str_Col23, str_Date, str_Month, str_Year));


                        Timber.tag("DayData").e(str_Date + str_Month + " " + str_Category + " " + str_Title);

                        cursor.moveToNext();
                    }
                    catch (Exception e)
                    {
                    }
                }
                cursor.close();
                // A day is appended only when this account has rows for it. Days that exist only
                // in other accounts never reach the list.
                getTotalExpenses(str_AllDate, days);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            Timber.e(e);
        }
    }

    /**
     * Appends the day key with the day sums and detail list that getDayData just built. It must
     * run right after that day's loop, before the next getDayData call resets the shared fields.
     */
    private void getTotalExpenses(String str_AllDate, ArrayList<ItemDailyData> days)
    {
        days.add(new ItemDailyData(str_AllDate, int_TotalIncome, int_TotalExpenses, list_DailyDataDetail));
    }

    /**
     * Reads the account name from the Account extra and shows it in the header. With no extras,
     * str_AccountName keeps its previous value, null on first start, and the header keeps its
     * layout text.
     */
    private void getBundleData()
    {
        Bundle extra = getIntent().getExtras();

        if (extra != null && !extra.isEmpty())
        {
            str_AccountName = extra.getString("Account");
            txt_Header.setText(str_AccountName);
        }
    }

    /**
     * Wires the toolbar and month controls. onResume calls this every time; each call replaces the
     * earlier listener on the same view rather than adding another.
     */
    private void setAction()
    {
        txt_Chart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The list panel's visibility is the toggle state. Hiding it rebuilds the chart
                // from the current list_DailyDataData. When the month has no data the panel is
                // already hidden, so a tap shows it again instead.
                if (scrollView.getVisibility() == View.VISIBLE)
                {
                    txt_Chart.setText(obj_AccountDetail.getResources().getString(R.string.icon_list));
                    setChartData();
                    scrollView.setVisibility(View.GONE);
                }
                else
                {
                    txt_Chart.setText(obj_AccountDetail.getResources().getString(R.string.icon_chart));
                    scrollView.setVisibility(View.VISIBLE);
                }
            }
        });

        llBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                // The slide animation replaces the default exit transition of the finishing
                // activity.
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        txt_ThisMonthHeader.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callMonthDialog();
            }
        });

        iv_LeftMonth.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // cal.add rolls across years and clamps the day: one step back from Jan-2024 gives
                // Dec-2023, and from 31 March gives the last day of February. Failures here are
                // rethrown unchecked, not swallowed as in the data methods.
                try
                {
                    // Set the date one month back
                    cal.add(Calendar.MONTH, -1);
                    txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                    str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                    str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                    Timber.tag("Selected").e(str_SelectedMonth);
                    getAccountDetail();

                }
                catch (NullPointerException e)
                {
                    throw new RuntimeException(e);
                }
                catch (OutOfMemoryError e)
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

        iv_RightMonth.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Set the date one month forward
                    cal.add(Calendar.MONTH, +1);
                    txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                    str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                    str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                    Timber.tag("Selected").e(str_SelectedMonth);
                    getAccountDetail();
                }
                catch (NullPointerException e)
                {
                    throw new RuntimeException(e);
                }
                catch (OutOfMemoryError e)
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

    }

    /**
     * Shows a month picker at the top of the screen, without dimming and on a transparent
     * background. The year arrows change cal's year and show it. Choosing a month or txt_ThisMonth
     * sets cal, updates the header and selected strings, reloads and dismisses. Closing cancels
     * the dialog.
     */
    private void callMonthDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(obj_AccountDetail);

        LayoutInflater layoutInflater = obj_AccountDetail.getLayoutInflater();

        View dialogView = layoutInflater.inflate(R.layout.dialog_month, null);

        builder.setView(dialogView);
        final AlertDialog create = builder.create();
        create.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        create.getWindow().setGravity(Gravity.TOP);
        create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        create.getWindow().getAttributes().windowAnimations = R.style.animationNameAlert;

        TextView jan, feb, mar, apr, may, jun, jul, aug, dec, nov, oct, sep, txtYear;
        final ImageView ivLeft, ivRight;

        jan = (TextView) dialogView.findViewById(R.id.jan);
        feb = (TextView) dialogView.findViewById(R.id.feb);
        mar = (TextView) dialogView.findViewById(R.id.mar);
        apr = (TextView) dialogView.findViewById(R.id.apr);
        may = (TextView) dialogView.findViewById(R.id.may);
        jun = (TextView) dialogView.findViewById(R.id.jun);
        jul = (TextView) dialogView.findViewById(R.id.jul);
        aug = (TextView) dialogView.findViewById(R.id.aug);
        ivLeft = (ImageView) dialogView.findViewById(R.id.ivLeft);
        dec = (TextView) dialogView.findViewById(R.id.dec);
        ivRight = (ImageView) dialogView.findViewById(R.id.ivRight);
        nov = (TextView) dialogView.findViewById(R.id.nov);
        txtYear = (TextView) dialogView.findViewById(R.id.txtYear);
        oct = (TextView) dialogView.findViewById(R.id.oct);
        sep = (TextView) dialogView.findViewById(R.id.sep);

        // The year shown starts from cal, so the picker opens on the year of the month currently
        // displayed. Closing without a month puts that year back.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        final int shownYear = cal.get(Calendar.YEAR);
        // dismiss after a month pick does not fire this listener, so a chosen year stays. Only a
        // cancel, from txt_Close or any other cancel of the dialog, restores the year.
        create.setOnCancelListener(dialog -> cal.set(Calendar.YEAR, shownYear));
        txtYear.setText(new SimpleDateFormat("yyyy").format(cal.getTime()));

        final TextView txt_ThisMonth = (TextView) dialogView.findViewById(R.id.txt_ThisMonth);
        final TextView txt_Close = (TextView) dialogView.findViewById(R.id.txt_Close);

        txt_ThisMonth.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // get calendar instance
                Calendar now = Calendar.getInstance();

                // set the current month
                cal.set(Calendar.MONTH, now.get(Calendar.MONTH));

                // set the current year
                cal.set(Calendar.YEAR, now.get(Calendar.YEAR));

                // Header and selected strings come from cal after both sets, so using this from a
                // past year still jumps to the current month and year.
                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getAccountDetail();
                create.dismiss();
            }
        });

        txt_Close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // cancel, not dismiss, so the cancel listener puts back the year shown when the
                // dialog opened.
                create.cancel();
            }
        });

        ivLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The year is changed on cal itself; closing the dialog without picking a month
                // puts it back. The header and data are not reloaded until a month is chosen.
                cal.add(Calendar.YEAR, -1);
                txtYear.setText(new SimpleDateFormat("yyyy").format(cal.getTime()));
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same as ivLeft, one year forward: only cal and the year label change.
                cal.add(Calendar.YEAR, +1);
                Timber.tag("time").e(String.valueOf( cal.getTime()));
                txtYear.setText(new SimpleDateFormat("yyyy").format(cal.getTime()));
            }
        });

        jan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Calendar months count from 0, so January is 0 and December 11. Each month view
                // below sets its own index and then runs the same reload steps.
                cal.set(Calendar.MONTH, 0);

                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getAccountDetail();
                create.dismiss();
            }
        });

        feb.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The day was set to 1 when the dialog opened, so from 31 January this gives 1
                // February rather than a lenient roll into March.
                cal.set(Calendar.MONTH, 1);

                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getAccountDetail();
                create.dismiss();
            }
        });

        mar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cal.set(Calendar.MONTH, 2);

                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getAccountDetail();
                create.dismiss();
            }
        });

        apr.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cal.set(Calendar.MONTH, 3);

                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getAccountDetail();
                create.dismiss();
            }
        });

        may.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cal.set(Calendar.MONTH, 4);

                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getAccountDetail();
                create.dismiss();
            }
        });

        jun.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cal.set(Calendar.MONTH, 5);

                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getAccountDetail();
                create.dismiss();
            }
        });

        jul.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cal.set(Calendar.MONTH, 6);

                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getAccountDetail();
                create.dismiss();
            }
        });
        aug.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cal.set(Calendar.MONTH, 7);

                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getAccountDetail();
                create.dismiss();
            }
        });

        sep.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cal.set(Calendar.MONTH, 8);

                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getAccountDetail();
                create.dismiss();
            }
        });

        oct.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cal.set(Calendar.MONTH, 9);

                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getAccountDetail();
                create.dismiss();
            }
        });

        nov.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cal.set(Calendar.MONTH, 10);

                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getAccountDetail();
                create.dismiss();
            }
        });

        dec.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cal.set(Calendar.MONTH, 11);

                txt_ThisMonthHeader.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                getAccountDetail();
                create.dismiss();
            }
        });

        create.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                // Colours the dialog's standard negative and positive buttons once the dialog is
                // shown; month choice itself goes through the views of the inflated layout.
                create.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                create.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
            }
        });

        create.show();
    }

    /**
     * Binds every view field, so it must run before any method that touches them. The chart toggle
     * gets the FontAwesome font so the icon strings set in setAction draw in it.
     */
    private void findById()
    {
        txt_Chart = (TextView) findViewById(R.id.iv_Chart);
        Uttils.setupFont(obj_AccountDetail, txt_Chart, "FontAwesome.otf");
        rl_Top = (RelativeLayout) findViewById(R.id.rl_Top);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        ll_TotalExpenses = (LinearLayout) findViewById(R.id.ll_TotalExpenses);
        ll_NoData = (LinearLayout) findViewById(R.id.ll_NoData);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        txt_Header = (TextView) findViewById(R.id.txt_Header);
        lv_DailyData = (ExpandableHeightListView) findViewById(R.id.lv_DailyData);
        txt_TotalIncome = (TextView) findViewById(R.id.txt_Income);
        txt_TotalExpenses = (TextView) findViewById(R.id.txt_Expenses);
        txt_Balance = (TextView) findViewById(R.id.txt_Balance);
        txt_TotalIncomeLabel = (TextView) findViewById(R.id.txt_IncomeLabel);
        txt_TotalExpensesLabel = (TextView) findViewById(R.id.txt_ExpensesLabel);
        txt_BalanceLabel = (TextView) findViewById(R.id.txt_BalanceLabel);
        txt_ThisMonthHeader = (TextView) findViewById(R.id.txt_Month);
        iv_LeftMonth = (ImageView) findViewById(R.id.iv_Left);
        iv_RightMonth = (ImageView) findViewById(R.id.iv_Right);
        chart = (LineChart) findViewById(R.id.chart);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Order matters: views first, then the account name getDayData filters on, then cal and
        // the selected month, then listeners that use cal, and the reload last. Doing this on
        // every resume rebinds views, rereads the extra and resets to the current month each time
        // the screen returns.
        findById();
        getBundleData();
        getCurrentDate();
        setAction();
        getAccountDetail();
    }
}
