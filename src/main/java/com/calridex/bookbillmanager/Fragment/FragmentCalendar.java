/*
 * Shows a month grid of income and expense totals read from the dailydata SQLite table, with arrow
 * buttons and a month-picker dialog to change the month. Each onResume looks up the views, resets
 * the navigation calendar to today, loads the month and installs the listeners. getDaiyData
 * collects one key for each day of the selected month that has entries. getAllData then calls
 * getDayData for each key, and getDayData hands its sums to getTotalExpenses, which appends one
 * ItemCalendarView to list_Event and rebuilds the grid adapter. The strings str_SelectedMonth and
 * str_SelectedYear drive the queries, while the 1-based month and year ints drive the grid, so
 * each month change updates both together.
 */
package com.calridex.bookbillmanager.Fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calridex.bookbillmanager.Adapter.AdapterCalendar;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.CalendarView.ItemCalendarView;
import com.calridex.bookbillmanager.Model.ItemDailyData;
import com.calridex.bookbillmanager.Model.ItemDailyDataDetail;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.activity.Activity_Add_Entry;
import com.calridex.bookbillmanager.database.Database;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import timber.log.Timber;

/**
 * Each button gets its own anonymous listener in setAction and callMonthDialog rather than this
 * class's onClick.
 */
public class FragmentCalendar extends Fragment implements View.OnClickListener {

    /**
     * Pattern for the header text and the source of the month and year strings; the split in
     * getCurrentDate and the Uttils.convertDateTime calls all expect text in exactly this form.
     */
    private static final String dateTemplate = "MMM-yyyy";
    /**
     * Navigation calendar moved by the arrows and the month dialog. It is created in
     * getCurrentDate, so it exists only after the first onResume and is reset to the current date
     * on every resume.
     */
    private Calendar cal;
    SessionManager sessionManager;
    /**
     * Running sums of entry costs. They are reset to zero only in getDaiyData, so they keep
     * growing across the days of one load, and the last getTotalExpenses call shows the month
     * totals.
     */
    int int_TotalExpenses;
    int int_TotalIncome;
    /**
     * Distinct day keys of the form date-month-year for the selected month, filled by getDaiyData
     * and walked by getAllData.
     */
    ArrayList<String> list_AllDate;
    ArrayList<ItemDailyData> list_DailyDataData;
    ArrayList<ItemDailyDataDetail> list_DailyDataDetail;
    /**
     * Per-day totals handed to AdapterCalendar. The navigation handlers clear it before loading,
     * and getAllData replaces it with a new list when the month has entries.
     */
    ArrayList<ItemCalendarView> list_Event;
    /**
     * Month abbreviation and year text matched against the mMonth and mYear columns; both must be
     * set before getDaiyData runs.
     */
    String str_SelectedMonth;
    String str_SelectedYear;
    TextView txt_Balance;

    TextView txt_TotalExpenses;
    /**
     * Opened in onCreateView and closed in onDestroyView, so queries only work while the view
     * exists.
     */
    SQLiteDatabase database;
    private AdapterCalendar adapter;
    /**
     * Second calendar, used only to format the header in setGridCellAdapterToDate and kept apart
     * from cal, which does the navigation.
     */
    private Calendar _calendar;
    /**
     * 1-based month (1 to 12) passed to AdapterCalendar with year. The arrow handlers keep both in
     * step with cal by hand, and a dialog pick re-parses them from the header.
     */
    private int month;
    private int year;
    private GridView calendarView;
    ImageView iv_LeftMonth;
    ImageView iv_RightMonth;
    TextView txt_ThisMonthHeader;
    TextView txt_TotalIncome;
    FloatingActionButton fab;
    TextView txt_TotalIncomeLabel;
    TextView txt_TotalExpensesLabel;
    TextView txt_BalanceLabel;
    RelativeLayout rl_ContentView;
    Database helper;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and opens storage here; the views are looked up and filled later, in
        // onResume, through findById.
        rootView = inflater.inflate(R.layout.fragment_calendar, container, false);

        helper = new Database(getActivity());
        database = helper.getWritableDatabase();

        sessionManager = new SessionManager(getActivity());

        // Seeds month and year with the current date; getCurrentDate sets them again on every
        // resume.
        _calendar = Calendar.getInstance(Locale.getDefault());

        month = _calendar.get(Calendar.MONTH) + 1;
        year = _calendar.get(Calendar.YEAR);

        Timber.tag("MyCalendarActivity").d(container.toString());

        return rootView;
    }

    /**
     * Resets cal, month, year and the two query strings to today and writes the MMM-yyyy header.
     * It must run after findById because it writes to txt_ThisMonthHeader.
     */
    private void getCurrentDate() {
        cal = Calendar.getInstance();
        month = cal.get(Calendar.MONTH) + 1;
        year = cal.get(Calendar.YEAR);

        SimpleDateFormat df = new SimpleDateFormat(dateTemplate);
        String date1 = df.format(cal.getTime());

        // Splitting the formatted text on its hyphen puts the month abbreviation in s[0] and the
        // four-digit year in s[1], the forms the query strings use.
        String[] s = date1.split("-");
        str_SelectedMonth = s[0];
        str_SelectedYear = s[1];
        Timber.tag("year").e(str_SelectedYear);
        txt_ThisMonthHeader.setText(date1);

    }

    /**
     * Installs the listeners for the add button, the two month arrows and the header. It reads
     * cal, so getCurrentDate must run first; it is called on every resume, and each
     * setOnClickListener call replaces the previous listener.
     */
    private void setAction() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the add screen closes, this fragment's onResume reloads the month, and that
                // reload is what brings a new entry onto the grid. Any failure to start the
                // screen, OutOfMemoryError included, is rethrown wrapped in a RuntimeException.
                try {
                    Intent intent = new Intent(getActivity(), Activity_Add_Entry.class);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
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

        iv_LeftMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old month's items are dropped first, so a new month with no entries is drawn
                // over an empty list.
                if (list_Event != null) {
                    if (!list_Event.isEmpty()) {
                        list_Event.clear();
                    }
                }
                // Calendar rolls the year itself, so stepping back from the first month lands on
                // the last month of the previous year.
                cal.add(Calendar.MONTH, -1);

                SimpleDateFormat dft = new SimpleDateFormat(dateTemplate);
                String date1 = dft.format(cal.getTime());
                // The query strings come from cal, while month and year below are stepped by hand.
                // The two must agree for the grid and the data to show the same month.
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", date1);
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", date1);

                Timber.tag("Selected").e(str_SelectedMonth);
                Timber.tag("Selectedyear").e(str_SelectedYear);

                // getDaiyData runs before month and year change, so any adapter it builds still
                // uses the old month. setGridCellAdapterToDate below replaces that adapter with
                // one for the new month over the freshly loaded list_Event.
                getDaiyData();
                // Keeps month within 1 to 12. From 1 it wraps to 12 and lowers the year by one;
                // otherwise it just decrements, so 5 becomes 4.
                if (month <= 1) {
                    month = 12;
                    year--;
                } else {
                    month--;
                }

                Timber.tag("MyCalendarActivity").d("Setting Prev Month in GridCellAdapter: " + "Month: " + month + " Year: " + year);
                setGridCellAdapterToDate(month, year);
                Timber.tag("SelectedMonth").e(month + "");

            }
        });

        iv_RightMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list_Event != null) {
                    if (!list_Event.isEmpty()) {
                        list_Event.clear();
                    }
                }
                // Same sequence as the left arrow, one month forward; Calendar carries the year
                // over from the last month to the first.
                cal.add(Calendar.MONTH, 1);
                SimpleDateFormat df = new SimpleDateFormat(dateTemplate);
                String date1 = df.format(cal.getTime());
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", date1);
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", date1);

                Timber.tag("Selected").e(str_SelectedMonth);
                Timber.tag("SelectedYear").e(str_SelectedYear);

                getDaiyData();
                // A month above 11 can only be 12, which wraps to 1 and raises the year by one;
                // any other value steps up, so 11 becomes 12.
                if (month > 11) {
                    month = 1;
                    year++;
                } else {
                    month++;
                }

                Timber.tag("MyCalendarActivity").d("Setting Next Month in GridCellAdapter: " + "Month: " + month + " Year: " + year);
                setGridCellAdapterToDate(month, year);
                Timber.tag("SelectedMonth").e(month + "");
            }
        });

        // Tapping the month header opens the month picker.
        txt_ThisMonthHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callMonthDialog();
            }
        });
    }

    /**
     * Builds and shows a top-aligned, undimmed picker with twelve month labels, year arrows, a
     * this-month shortcut and a close label. The year arrows move only cal; nothing reloads until
     * a month or this-month is tapped, and the dismiss listener restores cal's year from the year
     * field.
     */
    private void callMonthDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        int dialogLayout = R.layout.dialog_month;
        View dialogView = inflater.inflate(dialogLayout, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); //Remove dimming
        dialog.getWindow().setGravity(Gravity.TOP); // show at the top of the screen
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.animationNameAlert;

        TextView jan = (TextView) dialogView.findViewById(R.id.jan);
        TextView feb = (TextView) dialogView.findViewById(R.id.feb);
        TextView mar = (TextView) dialogView.findViewById(R.id.mar);
        TextView apr = (TextView) dialogView.findViewById(R.id.apr);
        TextView may = (TextView) dialogView.findViewById(R.id.may);
        TextView jun = (TextView) dialogView.findViewById(R.id.jun);
        TextView jul = (TextView) dialogView.findViewById(R.id.jul);
        TextView aug = (TextView) dialogView.findViewById(R.id.aug);
        ImageView iv_Left = (ImageView) dialogView.findViewById(R.id.ivLeft);
        TextView dec = (TextView) dialogView.findViewById(R.id.dec);
        ImageView iv_Right = (ImageView) dialogView.findViewById(R.id.ivRight);
        TextView nov = (TextView) dialogView.findViewById(R.id.nov);
        TextView txt_Year = (TextView) dialogView.findViewById(R.id.txtYear);
        TextView oct = (TextView) dialogView.findViewById(R.id.oct);
        TextView sep = (TextView) dialogView.findViewById(R.id.sep);

        // Only month and year are picked here, so start from the first day of the month.
        cal.set(Calendar.DAY_OF_MONTH, 1);

        // The year shown starts from cal, which tracks the month the grid is on, not necessarily
        // today.
        SimpleDateFormat df = new SimpleDateFormat("yyyy");
        String date1 = df.format(cal.getTime());

        txt_Year.setText(date1);

        TextView txt_ThisMonth = (TextView) dialogView.findViewById(R.id.txt_ThisMonth);

        TextView txt_Close = (TextView) dialogView.findViewById(R.id.txt_Close);

        // Jumps back to today's month and year, whatever year the dialog arrows have browsed to.
        txt_ThisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (list_Event != null) {
                    if (!list_Event.isEmpty()) {
                        list_Event.clear();
                    }
                }

                Calendar c = Calendar.getInstance();

                // Only month and year are copied from today; cal's day stays at 1 from the dialog
                // setup.
                cal.set(Calendar.MONTH, c.get(Calendar.MONTH));
                cal.set(Calendar.YEAR, c.get(Calendar.YEAR));


                SimpleDateFormat sdf = new SimpleDateFormat("MMM");
                String monthName = sdf.format(cal.getTime());
                txt_ThisMonthHeader.setText(monthName);

                // This second setText overwrites the month-only text just above, and the parsing
                // below needs the full MMM-yyyy form.
                SimpleDateFormat df = new SimpleDateFormat(dateTemplate);
                String date1 = df.format(cal.getTime());
                txt_ThisMonthHeader.setText(date1);
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                // Parsing the header with the MM pattern gives the 1-based month number the grid
                // expects, so no +1 is needed, unlike with Calendar.MONTH.
                month = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "MM", txt_ThisMonthHeader.getText().toString()));
                year = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString()));

                Timber.tag("Month").e(month + "");
                // Here the grid is rebuilt before loading, over the just-cleared list_Event. If
                // the month has entries, getDaiyData's chain rebuilds the adapter again with the
                // new list; with none, the grid keeps the empty one.
                setGridCellAdapterToDate(month, year);


                getDaiyData();

                dialog.dismiss();
            }
        });

        txt_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Browses years inside the dialog by moving cal itself. If the dialog then closes without
        // a pick, the dismiss listener puts cal's year back.
        iv_Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                cal.add(Calendar.YEAR, -1);
                SimpleDateFormat df = new SimpleDateFormat("yyyy");
                String date1 = df.format(cal.getTime());
                txt_Year.setText(date1);
            }
        });

        iv_Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cal.add(Calendar.YEAR, +1);

                Timber.tag("time").e(String.valueOf(cal.getTime()));
                SimpleDateFormat df1 = new SimpleDateFormat("yyyy");
                String date2 = df1.format(cal.getTime());
                txt_Year.setText(date2);
            }
        });

        jan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (list_Event != null) {
                    if (!list_Event.isEmpty()) {
                        list_Event.clear();
                    }
                }

                // Calendar months are 0-based, so 0 is the first month. cal's day was set to 1
                // when the dialog opened, so no month can roll over into the next one as a lenient
                // Calendar would from day 31.
                cal.set(Calendar.MONTH, 0);

                SimpleDateFormat df = new SimpleDateFormat(dateTemplate);
                String date1 = df.format(cal.getTime());
                txt_ThisMonthHeader.setText(date1);

                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                // The header text is re-parsed rather than read from cal, so month comes out
                // 1-based and year includes any change made with the dialog's year arrows.
                month = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "MM", txt_ThisMonthHeader.getText().toString()));
                year = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString()));

                Timber.tag("Month").e(month + "");
                // Same order as the this-month handler: the grid is built first over the cleared
                // list, then the load rebuilds it when the month has entries.
                setGridCellAdapterToDate(month, year);


                getDaiyData();

                dialog.dismiss();
            }
        });

        feb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (list_Event != null) {
                    if (!list_Event.isEmpty()) {
                        list_Event.clear();
                    }
                }

                // Calendar month 1, the second month; the steps below match the first-month
                // handler.
                cal.set(Calendar.MONTH, 1);

                SimpleDateFormat df = new SimpleDateFormat(dateTemplate);
                String date1 = df.format(cal.getTime());
                txt_ThisMonthHeader.setText(date1);

                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                month = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "MM", txt_ThisMonthHeader.getText().toString()));
                year = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString()));

                Timber.tag("Month").e(month + "");
                setGridCellAdapterToDate(month, year);

                getDaiyData();

                dialog.dismiss();
            }
        });

        mar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (list_Event != null) {
                    if (!list_Event.isEmpty()) {
                        list_Event.clear();
                    }
                }

                cal.set(Calendar.MONTH, 2);

                SimpleDateFormat df = new SimpleDateFormat(dateTemplate);
                String date1 = df.format(cal.getTime());
                txt_ThisMonthHeader.setText(date1);

                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                month = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "MM", txt_ThisMonthHeader.getText().toString()));
                year = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString()));

                Timber.tag("Month").e(month + "");
                setGridCellAdapterToDate(month, year);


                getDaiyData();

                dialog.dismiss();
            }
        });

        apr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (list_Event != null) {
                    if (!list_Event.isEmpty()) {
                        list_Event.clear();
                    }
                }

                // Calendar month 3; the header, the query strings and the 1-based month and year
                // are then rebuilt as in the first-month handler.
                cal.set(Calendar.MONTH, 3);

                SimpleDateFormat df = new SimpleDateFormat(dateTemplate);
                String date1 = df.format(cal.getTime());
                txt_ThisMonthHeader.setText(date1);

                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                month = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "MM", txt_ThisMonthHeader.getText().toString()));
                year = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString()));

                Timber.tag("Month").e(month + "");
                setGridCellAdapterToDate(month, year);


                getDaiyData();

                dialog.dismiss();
            }
        });
        may.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list_Event != null) {
                    if (!list_Event.isEmpty()) {
                        list_Event.clear();
                    }
                }
                cal.set(Calendar.MONTH, 4);

                SimpleDateFormat df = new SimpleDateFormat(dateTemplate);
                String date1 = df.format(cal.getTime());
                txt_ThisMonthHeader.setText(date1);

                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                month = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "MM", txt_ThisMonthHeader.getText().toString()));
                year = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString()));

                Timber.tag("Month").e(month + "");
                setGridCellAdapterToDate(month, year);

                getDaiyData();

                dialog.dismiss();
            }
        });

        jun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (list_Event != null) {
                    if (!list_Event.isEmpty()) {
                        list_Event.clear();
                    }
                }
                // Calendar month 5; the same clear, reparse, rebuild and load sequence follows.
                cal.set(Calendar.MONTH, 5);

                SimpleDateFormat df = new SimpleDateFormat(dateTemplate);
                String date1 = df.format(cal.getTime());
                txt_ThisMonthHeader.setText(date1);

                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                month = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "MM", txt_ThisMonthHeader.getText().toString()));
                year = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString()));

                Timber.tag("Month").e(month + "");
                setGridCellAdapterToDate(month, year);

                getDaiyData();

                dialog.dismiss();

            }
        });

        jul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (list_Event != null) {
                    if (!list_Event.isEmpty()) {
                        list_Event.clear();
                    }
                }
                cal.set(Calendar.MONTH, 6);

                SimpleDateFormat df = new SimpleDateFormat(dateTemplate);
                String date1 = df.format(cal.getTime());
                txt_ThisMonthHeader.setText(date1);

                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                month = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "MM", txt_ThisMonthHeader.getText().toString()));
                year = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString()));

                Timber.tag("Month").e(month + "");
                setGridCellAdapterToDate(month, year);


                getDaiyData();

                dialog.dismiss();

            }
        });

        aug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list_Event != null) {
                    if (!list_Event.isEmpty()) {
                        list_Event.clear();
                    }
                }
                // Calendar month 7; the steps below match the first-month handler.
                cal.set(Calendar.MONTH, 7);

                SimpleDateFormat df = new SimpleDateFormat(dateTemplate);
                String date1 = df.format(cal.getTime());
                txt_ThisMonthHeader.setText(date1);

                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                month = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "MM", txt_ThisMonthHeader.getText().toString()));
                year = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString()));

                Timber.tag("Month").e(month + "");
                setGridCellAdapterToDate(month, year);


                getDaiyData();

                dialog.dismiss();
            }
        });

        sep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list_Event != null) {
                    if (!list_Event.isEmpty()) {
                        list_Event.clear();
                    }
                }
                cal.set(Calendar.MONTH, 8);

                SimpleDateFormat df = new SimpleDateFormat(dateTemplate);
                String date1 = df.format(cal.getTime());
                txt_ThisMonthHeader.setText(date1);

                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                month = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "MM", txt_ThisMonthHeader.getText().toString()));
                year = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString()));

                Timber.tag("Month").e(month + "");
                setGridCellAdapterToDate(month, year);


                getDaiyData();

                dialog.dismiss();
            }
        });

        oct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list_Event != null) {
                    if (!list_Event.isEmpty()) {
                        list_Event.clear();
                    }
                }
                // Calendar month 9; the year comes from cal, so a year picked with the dialog
                // arrows carries into the new month.
                cal.set(Calendar.MONTH, 9);

                SimpleDateFormat df = new SimpleDateFormat(dateTemplate);
                String date1 = df.format(cal.getTime());
                txt_ThisMonthHeader.setText(date1);

                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                month = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "MM", txt_ThisMonthHeader.getText().toString()));
                year = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString()));

                Timber.tag("Month").e(month + "");
                setGridCellAdapterToDate(month, year);


                getDaiyData();

                dialog.dismiss();
            }
        });

        nov.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list_Event != null) {
                    if (!list_Event.isEmpty()) {
                        list_Event.clear();
                    }
                }
                cal.set(Calendar.MONTH, 10);

                SimpleDateFormat df = new SimpleDateFormat(dateTemplate);
                String date1 = df.format(cal.getTime());
                txt_ThisMonthHeader.setText(date1);

                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                month = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "MM", txt_ThisMonthHeader.getText().toString()));
                year = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString()));

                Timber.tag("Month").e(month + "");
                setGridCellAdapterToDate(month, year);


                getDaiyData();

                dialog.dismiss();
            }
        });

        dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list_Event != null) {
                    if (!list_Event.isEmpty()) {
                        list_Event.clear();
                    }
                }
                // Calendar month 11, the last; its handler also closes the dialog after loading.
                cal.set(Calendar.MONTH, 11);

                SimpleDateFormat df = new SimpleDateFormat(dateTemplate);
                String date1 = df.format(cal.getTime());
                txt_ThisMonthHeader.setText(date1);

                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", txt_ThisMonthHeader.getText().toString());
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString());
                month = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "MM", txt_ThisMonthHeader.getText().toString()));
                year = Integer.parseInt(Uttils.convertDateTime("MMM-yyyy", "yyyy", txt_ThisMonthHeader.getText().toString()));

                Timber.tag("Month").e(month + "");
                setGridCellAdapterToDate(month, year);

                getDaiyData();
                dialog.dismiss();
            }
        });


        // Any close of the dialog resets cal's year to the year field. That undoes browsing with
        // the year arrows when no month was picked; after a pick the two already match.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                cal.set(Calendar.YEAR, year);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
            }
        });

        dialog.show();
    }

    /**
     * Reloads the selected month. It shows zero for all three totals, collects one key for each
     * day with entries for str_SelectedMonth and str_SelectedYear, and passes them to getAllData.
     * With no matching rows the labels stay at zero and list_Event keeps whatever it held.
     */
    public void getDaiyData() {
        // The totals reset here and nowhere else, so all days of one load add into the same sums.
        int_TotalIncome = 0;
        int_TotalExpenses = 0;
        String currency = sessionManager.getKEY_SelectedCountryCurrency();
        txt_TotalIncome.setText(currency + int_TotalIncome);

        currency = sessionManager.getKEY_SelectedCountryCurrency();
        txt_TotalExpenses.setText(currency + int_TotalExpenses);

        int balance = int_TotalIncome - int_TotalExpenses;
        currency = sessionManager.getKEY_SelectedCountryCurrency();
        txt_Balance.setText(currency + balance);

        list_AllDate = new ArrayList<>();

        // DESC applies only to mYear, which the WHERE clause fixes along with mMonth, so days are
        // visited in ascending mdate order.
        String str_SQLQuery = "SELECT * FROM dailydata WHERE mMonth = " +
                "'" + str_SelectedMonth + "' AND mYear = " + "'" + str_SelectedYear + "'" + " ORDER BY mdate,mMonth,mYear DESC";
        Timber.tag("Query").e(str_SQLQuery);

        try {
            Cursor c_SQLResult = database.rawQuery(str_SQLQuery, null);
            try {

                // Only a non-empty result is walked, so getAllData runs only when at least one row
                // matched.
                if (c_SQLResult.getCount() > 0) {
                    c_SQLResult.moveToFirst();

                    c_SQLResult.moveToFirst();

                    while (!c_SQLResult.isAfterLast()) {

                        // Columns are read by position, so these indexes depend on the dailydata
                        // column order; positions 2, 3 and 4 make up the day key.
                        String str_DBAutoID = c_SQLResult.getString(0);
                        c_SQLResult.getString(1);
                        String str_DBDate = c_SQLResult.getString(2);
                        String str_DBMonth = c_SQLResult.getString(3);
                        String str_DBYear = c_SQLResult.getString(4);
                        c_SQLResult.getString(5);
                        c_SQLResult.getString(6);
                        String str_DBEntyCategory = c_SQLResult.getString(7);
                        c_SQLResult.getString(8);
                        c_SQLResult.getString(9);
                        c_SQLResult.getString(11);
                        c_SQLResult.getBlob(12);

                        Timber.tag("Database").e(str_DBDate + str_DBMonth + " " + str_DBEntyCategory + " " + str_DBAutoID);
                        // one key per day: date-month-year
                        String str_Month = str_DBDate + "-" + str_DBMonth + "-" + str_DBYear;

                        // Entries on the same day share a key, and the contains check keeps one
                        // key per day, so three rows on one date give a single list entry.
                        if (!list_AllDate.contains(str_Month)) {
                            list_AllDate.add(str_Month);
                        }
                        c_SQLResult.moveToNext();
                    }
                    // Closed before getAllData starts its per-day queries; the finally block
                    // closes it again on every path.
                    c_SQLResult.close();

                    getAllData();
                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Timber.tag("Error").e(e);
            } finally {
                c_SQLResult.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag("Error").e(e);
        }
    }

    /**
     * Only the grid comes from the fragment's own view; every other id is looked up on the host
     * activity, so those ids must exist in the activity layout. It also shows the add button, sets
     * the three summary labels and pulls the activity's content view up by 15 pixels with a
     * negative top margin.
     */
    private void findById(View v) {

        calendarView = (GridView) v.findViewById(R.id.calendar);
        iv_LeftMonth = (ImageView) getActivity().findViewById(R.id.iv_Left);
        iv_RightMonth = (ImageView) getActivity().findViewById(R.id.iv_Right);
        txt_ThisMonthHeader = (TextView) getActivity().findViewById(R.id.txt_Month);
        txt_TotalIncome = (TextView) getActivity().findViewById(R.id.txt_Income);
        txt_TotalExpenses = (TextView) getActivity().findViewById(R.id.txt_Expenses);
        txt_Balance = (TextView) getActivity().findViewById(R.id.txt_Balance);
        txt_TotalIncomeLabel = (TextView) getActivity().findViewById(R.id.txt_IncomeLabel);
        txt_TotalExpensesLabel = (TextView) getActivity().findViewById(R.id.txt_ExpensesLabel);
        txt_BalanceLabel = (TextView) getActivity().findViewById(R.id.txt_BalanceLabel);
        fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);

        txt_TotalIncomeLabel.setText("Income");
        txt_TotalExpensesLabel.setText("Seles");
        txt_BalanceLabel.setText("Balance");

        rl_ContentView = (RelativeLayout) getActivity().findViewById(R.id.rltv_contentView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                rl_ContentView.getLayoutParams();
        layoutParams.setMargins(0, -15, 0, 0);
        rl_ContentView.setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds the grid adapter from the month and year fields and the current list_Event. It runs
     * after each day in a load and once more from onResume.
     */
    private void setAdapter() {
        adapter = new AdapterCalendar(getActivity(), R.id.calendar_day_gridcell, month, year, list_Event);
        adapter.notifyDataSetChanged();
        calendarView.setAdapter(adapter);
    }

    /**
     * Loads every entry for one day of the selected month and year and adds income and expense
     * costs into the running totals. It builds an ItemDailyDataDetail per row into
     * list_DailyDataDetail, then passes the last row's date, month and year to getTotalExpenses.
     */
    private void getDayData(String str_date, String month) {
        list_DailyDataDetail = new ArrayList<>();

        String str_query = "SELECT * FROM dailydata WHERE mMonth = " +
                "'" + str_SelectedMonth + "' AND mDate = " + "'" + str_date + "' AND mYear = ?";
        Timber.tag("QueryData").e(str_query);

        // Declared outside the loop so the last row's values reach getTotalExpenses; the WHERE
        // clause gives all rows in one call the same date, month and year.
        String str_DBDate = null, str_DBMonth = null, str_DBYear = null;

        try {
            Cursor c_SQLResult = database.rawQuery(str_query, new String[]{str_SelectedYear});
            try {

                if (c_SQLResult.getCount() > 0) {
                    c_SQLResult.moveToFirst();

                    c_SQLResult.moveToFirst();

                    while (!c_SQLResult.isAfterLast()) {

                        String str_DBAutoID = c_SQLResult.getString(0);
                        String str_DBEntyType = c_SQLResult.getString(1);
                        str_DBDate = c_SQLResult.getString(2);
                        str_DBMonth = c_SQLResult.getString(3);
                        str_DBYear = c_SQLResult.getString(4);
                        c_SQLResult.getString(5);
                        String str_DBEntyTime = c_SQLResult.getString(6);
                        String str_DBEntyCategory = c_SQLResult.getString(7);
                        int int_DBEntyCost = c_SQLResult.getInt(8);
                        String str_DBEntyPayType = c_SQLResult.getString(9);
                        c_SQLResult.getString(11);
                        byte[] bt_DBEntyFull = c_SQLResult.getBlob(12);
                        String str_DBWhichSMS = c_SQLResult.getString(14);
                        String str_DBEntyDrSMS = c_SQLResult.getString(21);
                        String str_DBEntyDrBalance = c_SQLResult.getString(23);
                        String str_DBEntyItem = c_SQLResult.getString(13);

                        // Only the two known entry types count toward the totals; a row of any
                        // other type is still added to the detail list but adds nothing.
                        if (str_DBEntyType.equals(Constant.str_TYPE_INCOME)) {
                            // The sums carry over from earlier days of this load, so after the
                            // second day income holds both days' income.
                            int_TotalIncome = int_TotalIncome + int_DBEntyCost;
                            Timber.tag("TotalIncome").e(int_TotalIncome + "");
                        } else if (str_DBEntyType.equals(Constant.str_TYPE_EXPENSES)) {
                            int_TotalExpenses = int_TotalExpenses + int_DBEntyCost;
                        }
                        list_DailyDataDetail.add(new ItemDailyDataDetail(str_DBAutoID, str_DBEntyCategory,
                                str_DBEntyTime, str_DBEntyType, int_DBEntyCost, str_DBEntyItem, str_DBEntyPayType,
                                bt_DBEntyFull, str_DBWhichSMS, str_DBEntyDrSMS, str_DBEntyDrBalance,
                                str_DBDate, str_DBMonth, str_DBYear));

                        Timber.tag("DayData").e(str_DBDate + str_DBMonth + " " + str_DBYear + " " + int_DBEntyCost);
                        c_SQLResult.moveToNext();
                    }
                    c_SQLResult.close();

                    // Reached only when the day had rows, so each list_Event item belongs to a day
                    // with at least one entry.
                    getTotalExpenses(str_DBDate, str_DBMonth, str_DBYear);
                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Timber.tag("Error").e(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag("Error").e(e);
        }
    }

    /**
     * Records one day's item and refreshes the summary views, then rebuilds the adapter. Because
     * the totals are running sums, the item and balance include every day processed so far in this
     * load, and the last call leaves the labels at the month totals.
     */
    private void getTotalExpenses(String str_date, String str_month, String str_year) {

        // Balance is income minus expenses: 500 income and 200 expenses give 300.
        int int_temp = int_TotalIncome - int_TotalExpenses;

        // drop the leading zero of single-digit days
        if (Integer.parseInt(str_date) < 10) {
            // replace removes every 0 in the string, and for values under 10 that is only the
            // leading one, so 07 becomes 7 while 10 is never touched. A non-numeric date makes
            // parseInt throw, and getDayData's catch logs it.
            str_date = str_date.replace("0", "");
        }
        ItemCalendarView itemCalendarView = new ItemCalendarView(int_TotalIncome, int_TotalExpenses, int_temp, str_date, str_month, str_year);
        // Appends to the list_Event that getAllData created for this load.
        list_Event.add(itemCalendarView);
        Timber.tag("Event").e("  " + str_month + " " + str_year);

        String str_CurrencySymbols = sessionManager.getKEY_SelectedCountryCurrency();
        txt_TotalIncome.setText(str_CurrencySymbols + int_TotalIncome);

        str_CurrencySymbols = sessionManager.getKEY_SelectedCountryCurrency();
        txt_TotalExpenses.setText(str_CurrencySymbols + int_TotalExpenses);

        str_CurrencySymbols = sessionManager.getKEY_SelectedCountryCurrency();
        txt_Balance.setText(str_CurrencySymbols + int_temp);
        setAdapter();
    }

    /**
     * Starts fresh detail and event lists, then loads each collected day in turn. getDayData
     * receives the first piece of the date-month-year key as the day.
     */
    private void getAllData() {

        list_DailyDataData = new ArrayList<ItemDailyData>();
        list_Event = new ArrayList<ItemCalendarView>();
        Timber.tag("AllDate").e(list_AllDate + "");

        for (int i = 0; i < list_AllDate.size(); i++) {
            String str_Date[] = list_AllDate.get(i).split("-");
            getDayData(str_Date[0], list_AllDate.get(i));
        }
    }

    /**
     * month_temp is 1-based. It is shifted to Calendar's 0-based month below, with the day of
     * month set to 1.
     */
    private void setGridCellAdapterToDate(int month_temp, int year_temp) {
        // A fresh adapter over the current list_Event replaces the old one, so the grid shows
        // whatever list_Event holds at the time of the call.
        adapter = new AdapterCalendar(getActivity(), R.id.calendar_day_gridcell, month_temp, year_temp, list_Event);
        _calendar.set(year_temp, month_temp - 1, 1);

        // The header is rewritten from _calendar with the same MMM-yyyy pattern, so it names the
        // month the grid was just built for.
        txt_ThisMonthHeader.setText(DateFormat.format(dateTemplate, _calendar.getTime()));
        adapter.notifyDataSetChanged();
        calendarView.setAdapter(adapter);
    }


    @Override
    public void onDestroy() {
        Timber.tag("MyCalendarActivity").d("Destroying View ...");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The database opened in onCreateView closes with the view; a recreated view opens a new
        // one.
        database.close();
        super.onDestroyView();
    }

    /**
     * Order matters here. findById binds the views that getCurrentDate and getDaiyData write to,
     * getCurrentDate sets the selected month before the load, and setAction needs the cal that
     * getCurrentDate creates. Running this on each resume returns the grid to the current month
     * and picks up entries added on other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        findById(rootView);
        getCurrentDate();
        getDaiyData();
        setAdapter();
        setAction();
    }

    @Override
    public void onClick(View view) {

    }
}
