/*
 * Builds a month grid for a calendar view and shows per-day income and expense totals read from
 * the SQLite table dailydata. The constructor computes every cell up front in printMonth as a
 * string "day-COLOR-Mon-year": GREY for spill-over days of the neighbouring months, BLUE for
 * today, and WHITE otherwise. getView splits that string and colours the day number. When a
 * passed-in event matches the cell's day and month, getView calls getDayTotal to fill the cell's
 * totals. Tapping a cell sends its "day-Mon-year" tag through onClick to getDayData, which loads
 * that day's rows and opens a dialog through showDialoug that lists them with their sums.
 */
package com.calridex.bookbillmanager.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.CalendarView.ItemCalendarView;
import com.calridex.bookbillmanager.Model.ItemDailyData;
import com.calridex.bookbillmanager.Model.ItemDailyDataDetail;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.activity.Activity_Add_Entry;
import com.calridex.bookbillmanager.database.Database;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * The adapter is its own click listener: each cell's rl_Main is wired to onClick, which reads the
 * date from the cell's tag.
 */
public class AdapterCalendar extends BaseAdapter implements View.OnClickListener {
    private static final String tag = "GridCellAdapter";
    /**
     * Added when numbering the previous month's spill-over days so that the last greyed cell lands
     * on that month's final day; see the trailing loop in printMonth.
     */
    private static final int DAY_OFFSET = 1;
    /**
     * One entry per grid cell in display order, filled once by printMonth from the constructor;
     * getCount and getItem read it directly.
     */
    private final List<String> list;
    /**
     * Running sums that getDayData fills for the tapped day and then passes on to the dialog.
     */
    int int_TotalExpenses;
    int int_TotalIncome;
    SessionManager sessionManager;
    /**
     * Days that have entries; getView matches them on the day and month strings only, so the year
     * of an event is not compared.
     */
    ArrayList<ItemCalendarView> list_Event;
    ArrayList<ItemDailyData> list_DailyDataData;
    ArrayList<ItemDailyDataDetail> list_DailyDataDetail;
    Activity activity;
    /**
     * These point at the views of the row most recently bound in getView; getDayTotal writes into
     * them, so it must run only after getView has reassigned them.
     */
    TextView txt_Total;
    TextView txt_TotalExpenses;
    TextView txt_TotalIncome;
    /**
     * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus one.
     */
    private final String[] weekdays = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private final String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
            "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * February is fixed at 28 here; printMonth adds the leap day itself.
     */
    private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    public final Context _context;
    private TextView gridcell;
    private int daysInMonth;
    private int currentDayOfMonth;
    private int currentWeekDay;
    Database helper;
    SQLiteDatabase database;
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy");

    /**
     * month is 1-based (1 = January), since printMonth subtracts one before indexing the arrays.
     * The context is cast to Activity, so passing any other Context throws ClassCastException. The
     * database is opened once here and reused by every query.
     */
    public AdapterCalendar(Context _context, int resourceId, int month, int year, ArrayList<ItemCalendarView> list_Event) {
        this._context = _context;
        this.list = new ArrayList<String>();
        Timber.tag(tag).d("==> Passed in Date FOR Month: " + month + " Year: " + year);
        Calendar calendar = Calendar.getInstance();
        // Today's day of month is kept so that printMonth can mark today's cell BLUE.
        setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
        setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));
        Timber.tag(tag).d("New Calendar:= " + calendar.getTime().toString());
        Timber.tag(tag).d("CurrentDayOfWeek :" + getCurrentWeekDay());
        Timber.tag(tag).d("CurrentDayOfMonth :" + getCurrentDayOfMonth());
        this.list_Event = list_Event;
        helper=new Database(_context);
        database=helper.getWritableDatabase();
        activity=(Activity) _context;
        sessionManager=new SessionManager(_context);

        // The whole grid is built here, before the adapter is handed to any view.
        printMonth(month, year);

    }

    private String getMonthAsString(int i) {
        return months[i];
    }

    private String getWeekDayAsString(int i) {
        return weekdays[i];
    }

    private int getNumberOfDaysOfMonth(int i) {
        return daysOfMonth[i];
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Takes a 1-based month mm and a year yy, and appends cells in order: the previous month's
     * days that share the first week, every day of this month, then days of the next month.
     */
    private void printMonth(int mm, int yy) {
        Timber.tag(tag).d("==> printMonth: mm: " + mm + " yy: " + yy);
        int trailingSpaces = 0;
        int daysInPrevMonth = 0;
        int prevMonth = 0;
        int prevYear = 0;
        int nextMonth = 0;
        int nextYear = 0;

        // Zero-based from here on, matching the arrays, GregorianCalendar and Calendar.MONTH.
        int currentMonth = mm - 1;
        String currentMonthName = getMonthAsString(currentMonth);
        daysInMonth = getNumberOfDaysOfMonth(currentMonth);


        Timber.tag(tag).d("Current Month:  " + currentMonthName + " having " + daysInMonth + " days.");

        // Day 1 of the month, used only to find its weekday and whether the year is a leap year.
        GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);
        Timber.tag(tag).d("Gregorian Calendar:= " + cal.getTime().toString());


        // December and January cross a year boundary, so the neighbouring months are chosen by
        // hand. For December, the next month is January of yy+1; for January, the previous month
        // is December of yy-1.
        if (currentMonth == 11) {

            prevMonth = currentMonth - 1;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            nextMonth = 0;
            prevYear = yy;
            nextYear = yy + 1;
            Timber.tag(tag).d("*->PrevYear: " + prevYear + " PrevMonth:"
                    + prevMonth + " NextMonth: " + nextMonth
                    + " NextYear: " + nextYear);
        } else if (currentMonth == 0) {

            prevMonth = 11;
            prevYear = yy - 1;
            nextYear = yy;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            nextMonth = 1;
            Timber.tag(tag).d("**--> PrevYear: " + prevYear + " PrevMonth:"
                    + prevMonth + " NextMonth: " + nextMonth
                    + " NextYear: " + nextYear);
        } else {

            prevMonth = currentMonth - 1;
            nextMonth = currentMonth + 1;
            nextYear = yy;
            prevYear = yy;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            Timber.tag(tag).d("***---> PrevYear: " + prevYear + " PrevMonth:"
                    + prevMonth + " NextMonth: " + nextMonth
                    + " NextYear: " + nextYear);
        }

        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives how many previous-month
        // cells come before day 1 in a Sunday-first row. For example, a month that starts on a
        // Wednesday (4) gets 3.
        int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
        trailingSpaces = currentWeekDay;
        Timber.tag("Terfdf").e("Week Day:" + currentWeekDay + " is "
                + getWeekDayAsString(currentWeekDay));
        Timber.tag(tag).d("Week Day:" + currentWeekDay + " is "
                + getWeekDayAsString(currentWeekDay));
        Timber.tag(tag).d("No. Trailing space to Add: " + trailingSpaces);
        Timber.tag(tag).d("No. of Days in Previous Month: " + daysInPrevMonth);


        // In a leap year February (mm 2) gets 29 days, and for March (mm 3) the previous month,
        // February, gets 29 so that its spill-over numbers end on 29.
        if (cal.isLeapYear(cal.get(Calendar.YEAR))) {
            if (mm == 2) {
                ++daysInMonth;
            } else if (mm == 3) {
                ++daysInPrevMonth;
            }

        }

        // Trailing Month days
        for (int i = 0; i < trailingSpaces; i++) {
            Timber.tag(tag).d(
                    "PREV MONTH:= " + prevMonth + " => "
                            + getMonthAsString(prevMonth) + " "
                            + String.valueOf((daysInPrevMonth - trailingSpaces + DAY_OFFSET)
                            + i));
            // Numbers count up to the last day of the previous month: with 31 days and 3 spaces
            // the cells are 29, 30 and 31 (31 - 3 + 1 + i).
            String strDay=String.valueOf((daysInPrevMonth
                    - trailingSpaces + DAY_OFFSET)
                    + i) + "-GREY" + "-" + getMonthAsString(prevMonth) + "-"
                    + prevYear;
            list.add(strDay);
        }

        // Current Month Days
        for (int i = 1; i <= daysInMonth; i++) {
            Timber.tag(currentMonthName).d(String.valueOf(i) + " "
                    + getMonthAsString(currentMonth) + " " + yy);
            // The day number, month and year are compared with today's date.
            if (i == getCurrentDayOfMonth() && currentMonth == Calendar.getInstance().get(Calendar.MONTH)
                    && yy == Calendar.getInstance().get(Calendar.YEAR)) {
                list.add(String.valueOf(i) + "-BLUE" + "-"
                        + getMonthAsString(currentMonth) + "-" + yy);
            } else {
                list.add(String.valueOf(i) + "-WHITE" + "-"
                        + getMonthAsString(currentMonth) + "-" + yy);
            }
        }

        // Leading Month days
        for (int i = 0; i < list.size() % 7; i++) {
            Timber.tag(tag).d("NEXT MONTH:= " + getMonthAsString(nextMonth));
            list.add(String.valueOf(i + 1) + "-GREY" + "-"
                    + getMonthAsString(nextMonth) + "-" + nextYear);
        }
    }

    /**
     * Returns an empty map of event counts per day.
     */
    private HashMap<String, Integer> findNumberOfEventsPerMonth(int year,
                                                                int month) {
        HashMap<String, Integer> map = new HashMap<String, Integer>();


        return map;
    }


    @Override
    public View getView(int position, View row, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) _context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);


        // A recycled row keeps its earlier contents, so the totals text is cleared below before
        // this cell's values are written.
        if (row == null) {
            row = inflater.inflate(R.layout.list_calendar, parent, false);
        }

        RelativeLayout rl_Main;
        rl_Main=(RelativeLayout)row.findViewById(R.id.rl_Main);

        gridcell = (TextView) row.findViewById(R.id.calendar_day_gridcell);
        // Clicks on the cell reach this adapter's onClick, which gets the date from the tag set
        // further down.
        rl_Main.setOnClickListener(this);
        txt_TotalIncome=(TextView)row.findViewById(R.id.txt_TotalIncome);
        txt_TotalExpenses=(TextView)row.findViewById(R.id.txt_TotalExpenses);
        txt_Total=(TextView)row.findViewById(R.id.txt_Total);
        txt_TotalIncome.setText("");
        txt_TotalExpenses.setText("");
        txt_Total.setText("");

        Timber.tag(tag).d("Current Day: " + getCurrentDayOfMonth());
        String[] day_color = list.get(position).split("-");
        String theday = day_color[0];
        String themonth = day_color[2];
        String theyear = day_color[3];

        Timber.tag("TheDay").e(theday);

        if((list_Event != null) && (!list_Event.isEmpty())) {

            for(int i=0;i<list_Event.size();i++)
            {
                Timber.tag("Day").e(list_Event.get(i).getStr_Day()+" "+list_Event.get(i).getStr_Month());

                if((list_Event.get(i).getStr_Day().equals(theday)) && (list_Event.get(i).getStr_Month().equals(themonth)))
                {
                    // Grey cells of the neighbouring months are skipped, so they never show totals
                    // even when an event lists that day and month.
                    if((day_color[1].equals("WHITE")) || (day_color[1].equals("BLUE"))) {
                        txt_TotalExpenses = (TextView) row.findViewById(R.id.txt_TotalExpenses);
                        txt_TotalIncome = (TextView) row.findViewById(R.id.txt_TotalIncome);
                        txt_Total = (TextView) row.findViewById(R.id.txt_Total);
                        txt_TotalExpenses.setVisibility(View.VISIBLE);
                        txt_TotalIncome.setVisibility(View.VISIBLE);
                        txt_Total.setVisibility(View.VISIBLE);
                        String dayToday=list_Event.get(i).getStr_Day();
                        Timber.tag("dayToday").e(dayToday);
                        // The totals are queried with the event's year, not the cell's, and
                        // written into the txt_ fields assigned just above.
                        getDayTotal(list_Event.get(i).getStr_Day(),list_Event.get(i).getStr_Month(),list_Event.get(i).getInt_Year());
                    }
                }
            }
        }

        Timber.tag("Day").e(theday);
        Timber.tag("Month").e(themonth);

        gridcell.setText(theday);
        // The tag carries the unpadded day, e.g. "7-Mar-2024"; onClick splits it.
        rl_Main.setTag(theday + "-" + themonth + "-" + theyear);
        Timber.tag(tag).d("Setting GridCell " + theday + "-" + themonth + "-"
                + theyear);


        // The colour follows the second field of the entry: light grey for spill-over days, black
        // for days of this month, and orrange for today.
        if (day_color[1].equals("GREY")) {
            gridcell.setTextColor(_context.getResources().getColor(R.color.lightgray));
        }
        if (day_color[1].equals("WHITE")) {
            gridcell.setTextColor(_context.getResources().getColor(R.color.black));
        }
        if (day_color[1].equals("BLUE")) {
            gridcell.setTextColor(_context.getResources().getColor(R.color.orrange));
        }

        return row;
    }


    /**
     * Sums the day's dailydata rows into income and expenses and writes them, each with the
     * session's currency prefix, into the current row's txt_ fields. Rows whose type matches
     * neither constant are read but not counted. With no rows nothing is written, so the fields
     * keep the empty text set in getView.
     */
    private void getDayTotal(String day,String mon,String year)
    {
        String strDayInTotal=day;
        String strMonthInTotal=mon;
        String strYearInTotal=year;
        int int_Income = 0;
        int int_Expenses = 0;

        // mDate is compared as text, so a one-digit day is padded ("7" becomes "07"); a two-digit
        // day is passed unchanged.
        if(strDayInTotal.length()==1) {
            strDayInTotal = ("0")+strDayInTotal;
        }

        Timber.tag("strDayInTotal").e(strDayInTotal);

        // Values are bound as ? parameters rather than concatenated into the SQL.
        String selectQuery1 = "SELECT * FROM dailydata WHERE mMonth = ? AND mDate = ? AND mYear = ?";
        Timber.tag("QueryData").e(selectQuery1);
        try {
            Cursor cursor = database.rawQuery(selectQuery1, new String[]{strMonthInTotal, strDayInTotal, String.valueOf(strYearInTotal)});
            try {
                String str_TYPE;
                String str_DATE;
                String str_MONTH;
                String str_YEAR;
                int int_AMOUNT;

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (cursor.isAfterLast() == false) {
                        cursor.getString(0);
                        str_TYPE = cursor.getString(1);
                        str_DATE = cursor.getString(2);
                        str_MONTH = cursor.getString(3);
                        str_YEAR = cursor.getString(4);
                        // Columns are read by position: 1 is the type and 8 the amount, so a
                        // change to the table's column order breaks these sums.
                        int_AMOUNT = cursor.getInt(8);


                        if (str_TYPE.equals(Constant.str_TYPE_INCOME)) {
                            int_Income = int_Income + int_AMOUNT;
                            Timber.tag("TotalIncomeCalendar").e(""+int_Income);

                        } else if (str_TYPE.equals(Constant.str_TYPE_EXPENSES)) {
                            int_Expenses = int_Expenses + int_AMOUNT;
                            Timber.tag("TotalExpensesCalendar").e(int_Expenses+str_DATE);
                        }

                        Timber.tag("DayDataCalendar").e(str_DATE + str_MONTH + " " + str_YEAR + " " + int_AMOUNT);

                        cursor.moveToNext();


                    }
                    txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency() +int_Income);
                    txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency()+int_Expenses);
                    // The net total is income minus expenses; for example, 500 income and 200
                    // expenses show the prefix followed by 300.
                    txt_Total.setText(sessionManager.getKEY_SelectedCountryCurrency()+(int_Income-int_Expenses));
                    cursor.close();
                }
                else
                {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Timber.tag("Error").e(e);
            } finally {
                cursor.close();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Timber.tag("Error").e(e);
        }
    }

    @Override
    public void onClick(View view) {
        String date_month_year = (String) view.getTag();
        Timber.tag("Selecteddate").e(date_month_year);

        String[] TagDate=date_month_year.split("-");

        String date=TagDate[0];
        String month=TagDate[1];
        String year=TagDate[2];

        getDayData(date,month,year);


    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getCurrentDayOfMonth() {
        return currentDayOfMonth;
    }

    private void setCurrentDayOfMonth(int currentDayOfMonth) {
        this.currentDayOfMonth = currentDayOfMonth;
    }

    public void setCurrentWeekDay(int currentWeekDay) {
        this.currentWeekDay = currentWeekDay;
    }

    public int getCurrentWeekDay() {
        return currentWeekDay;
    }


    /**
     * Loads every dailydata row for the tapped day into list_DailyDataDetail and sums income and
     * expenses into the int_Total fields. It then opens the dialog through getTotalData when rows
     * exist, or directly with zero totals when none do.
     */
    private void getDayData(String day,String mon,String year)
    {
        String strDayInTotal=day;
        String strMonthInTotal=mon;
        String strYearInTotal=year;

        int_TotalIncome = 0;
        int_TotalExpenses = 0;

        // A fresh list for each tap, so the dialog shows only this day's rows.
        list_DailyDataDetail=new ArrayList<ItemDailyDataDetail>();

        if(strDayInTotal.length()==1) {
            strDayInTotal = ("0")+strDayInTotal;
        }

        Timber.tag("strDayInTotal").e(strDayInTotal);

        String selectQuery1 = "SELECT * FROM dailydata WHERE mMonth = ? AND mDate = ? AND mYear = ?";
        Timber.tag("QueryData").e(selectQuery1);
        try {
            Cursor cursor = database.rawQuery(selectQuery1, new String[]{strMonthInTotal, strDayInTotal, strYearInTotal});
            try {
                String str_DBID;
                String str_TYPE;
                String str_DATE = null;
                String str_MONTH = null;
                String str_YEAR = null;
                String str_PAYMENT_MODE;
                String str_CURRENCY;
                int int_AMOUNT;
                String str_COMMENT;
                byte[] img_imageOne;
                String str_ImagePathOne;
                String str_ImagePathTwo;
                String str_Server;
                String str_Local;
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    // Columns are read at fixed positions: 0 id, 1 type, 2 day, 3 month, 4 year, 6
                    // payment mode, 7 currency, 8 amount, 9 comment, 12 image blob, 13 and 14
                    // image paths, and 21 and 23 the server and local values.
                    while (cursor.isAfterLast() == false) {
                        str_DBID = cursor.getString(0);
                        str_TYPE = cursor.getString(1);
                        str_DATE = cursor.getString(2);
                        str_MONTH = cursor.getString(3);
                        str_YEAR = cursor.getString(4);
                        cursor.getString(5);
                        str_PAYMENT_MODE = cursor.getString(6);
                        str_CURRENCY = cursor.getString(7);
                        int_AMOUNT = cursor.getInt(8);
                        str_COMMENT = cursor.getString(9);
                        cursor.getString(11);
                        img_imageOne = cursor.getBlob(12);
                        str_ImagePathOne = cursor.getString(13);
                        str_ImagePathTwo = cursor.getString(14);
                        str_Server = cursor.getString(21);
                        str_Local = cursor.getString(23);


                        if (str_TYPE.equals(Constant.str_TYPE_INCOME)) {
                            int_TotalIncome = int_TotalIncome + int_AMOUNT;
                        } else if (str_TYPE.equals(Constant.str_TYPE_EXPENSES)) {
                            int_TotalExpenses = int_TotalExpenses + int_AMOUNT;
                        }



                        list_DailyDataDetail.add(new ItemDailyDataDetail(str_DBID, str_CURRENCY, str_PAYMENT_MODE, str_TYPE, int_AMOUNT, str_ImagePathOne, str_COMMENT, img_imageOne, str_ImagePathTwo, str_Server, str_Local, str_DATE, str_MONTH, str_YEAR));
                        cursor.moveToNext();

                    }
                    cursor.close();
                    // The date passed on is the one stored in the last row read, not the tapped
                    // text.
                    getTotalData(str_DATE,str_MONTH,str_YEAR,int_TotalIncome,int_TotalExpenses);
                }
                else
                {
                    Timber.tag("Database").e("NoData");
                    // With no rows, the dialog still opens with zero totals and an empty list, and
                    // its Add button still works.
                    showDialoug(strDayInTotal,strMonthInTotal,strYearInTotal,0,0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Timber.tag("Error").e(e);
            } finally {
                cursor.close();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Timber.e(e);
        }
    }


    /**
     * Opens the dialog only when the day produced at least one row; getDayData sets
     * list_DailyDataDetail before this call.
     */
    private void getTotalData(String day,String month,String year,int income,int expense)
    {
        Timber.tag("TotalData").e(""+list_DailyDataDetail.size());

        if((list_DailyDataDetail != null) && (!list_DailyDataDetail.isEmpty())) {
            showDialoug(day,month,year,income,expense);
        }
    }


    /**
     * Builds a title-less, centred dialog from dialoug_expense showing the day, its weekday name,
     * the currency-prefixed totals and a list of the day's rows. It reads list_DailyDataDetail, so
     * getDayData must fill that list first.
     */
    private void showDialoug(String day,String month,String year,int income,int expense)
    {
        // Joined as dd-Mon-yyyy, e.g. "07-Mar-2024", which is the form inputFormate parses.
        String date=day+"-"+month+"-"+year;
        Timber.tag("Dt").e(date);

        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animationNameAlert;
        // Touches outside the dialog are ignored; the Close and Add buttons both dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialoug_expense);

        TextView txt_Add=(TextView)dialog.findViewById(R.id.txt_Add);
        TextView txt_Close=(TextView)dialog.findViewById(R.id.txt_Close);
        TextView txt_Day=(TextView)dialog.findViewById(R.id.txt_Day);
        TextView txt_Date=(TextView)dialog.findViewById(R.id.txt_Date);
        TextView txt_Year=(TextView)dialog.findViewById(R.id.txt_Year);
        TextView txt_Income=(TextView)dialog.findViewById(R.id.txt_Income);
        TextView txt_Expense=(TextView)dialog.findViewById(R.id.txt_Expense);

        txt_Date.setText(day);
        txt_Year.setText(month);

        String str_Income=sessionManager.getKEY_SelectedCountryCurrency()+income;
        String str_Expense=sessionManager.getKEY_SelectedCountryCurrency()+expense;
        txt_Income.setText(str_Income);
        txt_Expense.setText(str_Expense);



        SimpleDateFormat dayFormate=new SimpleDateFormat("EEEE");
        // Month names are parsed with Locale.ENGLISH to match the English abbreviations in the
        // months array, while the weekday name is formatted in the default locale.
        SimpleDateFormat inputFormate=new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Date d = null;

        try {
            d = inputFormate.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The weekday comes from the parsed date; in an English locale, "07-Mar-2024" gives
        // "Thursday".
        String dayOfTheWeek = dayFormate.format(d);
        Timber.tag("Day").e(dayOfTheWeek);
        txt_Day.setText(dayOfTheWeek);


        txt_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addEntry=new Intent(_context, Activity_Add_Entry.class);
                // Activity_Add_Entry receives the dd-Mon-yyyy date under the key DATE.
                addEntry.putExtra("DATE",date);
                _context.startActivity(addEntry);
                dialog.dismiss();
            }
        });

        txt_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        final RelativeLayout relativeLayout=(RelativeLayout)dialog.findViewById(R.id.ll_Main);
        final ListView listView=(ListView)dialog.findViewById(R.id.lv_Expense);

        if((list_DailyDataDetail != null) && (!list_DailyDataDetail.isEmpty()))
        {
            // AdapterExpenses renders the rows; with an empty list no adapter is set and the list
            // stays blank.
            AdapterExpenses adapter=new AdapterExpenses(_context,list_DailyDataDetail);
            listView.setAdapter(adapter);
        }
        else
        {
            Timber.tag("listDay").e("trye");
        }

        // Size the dialog to the full screen width and the measured content height
        relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so that the resize runs only once; before
                // Jelly Bean the removal method has its older name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int width = relativeLayout.getMeasuredWidth();
                int height = relativeLayout.getMeasuredHeight();

                DisplayMetrics displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int int_Width = displaymetrics.widthPixels;
                // The height is the measured content height, not the screen height, so a short
                // list gives a short dialog.
                int int_Height =height;

                dialog.getWindow().setLayout(int_Width ,int_Height);
            }
        });

        dialog.show();

    }

}
