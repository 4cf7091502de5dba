/*
 * Drives Home through a real launch, puts in entries by tapping the fab and filling Add entry,
 * then checks the calendar, weekly and monthly tabs. A test reaches the months of its entries by
 * clicking the arrows a counted number of times, worked out from today's date, so it holds in
 * whatever month it runs. Header totals are read with the session's currency prefixed. Calendar
 * cells are found by the tag on their rl_Main view, and weekly or monthly rows by drawing every
 * adapter position and matching its label. The fields shown, home and cur are set in @Before and
 * shared by all helpers.
 */
package com.calridex.bookbillmanager.home;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.activity.Activity_Add_Entry;
import com.calridex.bookbillmanager.activity.Activity_Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.calridex.bookbillmanager.home.Launch.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Entries of two days, two months and two years put in through Add entry from Home; the calendar,
 * weekly and monthly tabs show the rows and totals of the period shown, and their arrows move it.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodViewsTest {

    /**
     * The controller is kept, not only the activity, so a test can pause Home while Add entry is
     * open and resume it afterwards.
     */
    private ActivityController<Activity_Home> shown;
    private Activity_Home home;
    /**
     * Currency text from the session; every expected amount on screen starts with it.
     */
    private String cur;

    /**
     * Runs work posted to the main thread, such as dialogs opening or views reloading, so the next
     * read sees it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Add entry opened from the given starter, dated through its date picker unless the starter gave the date. */
    private void addEntry(Intent opened, int year, int month, int day, int type, String category, String amount) {
        Activity_Add_Entry add = open(Activity_Add_Entry.class, opened);
        // A year of 0 means the starter already carries the date, as the day dialog's Add does
        // through its DATE extra, so the picker is left alone.
        if (year > 0) {
            add.findViewById(R.id.rlDate).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // The month is zero-based as in Calendar, e.g. Calendar.MARCH is 2.
            picker.updateDate(year, month, day);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        // Type is the id of the income or expense toggle, R.id.llIncome or R.id.lLExpense.
        add.findViewById(type).performClick();
        ((EditText) add.findViewById(R.id.edt_Category)).setText(category);
        ((EditText) add.findViewById(R.id.edt_Account)).setText("Cash");
        ((EditText) add.findViewById(R.id.productrateeedt)).setText(amount);
        add.findViewById(R.id.llSave).performClick();
        idle();
        // Save finishes Add entry, so this fails if the entry was refused.
        assertTrue(add.isFinishing());
    }

    /**
     * The fab starts Add entry; the start is only recorded on Home's shadow, so the test takes
     * that intent and builds the screen from it.
     */
    private void addFromDaily(int year, int month, int day, int type, String category, String amount) {
        home.findViewById(R.id.fab).performClick();
        addEntry(shadowOf(home).getNextStartedActivity(), year, month, day, type, category, amount);
    }

    private void tab(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    /**
     * Each click moves the shown period one step: a month on the calendar and weekly tabs, a year
     * on the monthly tab. The looper is idled once after all clicks.
     */
    private void arrow(int id, int times) {
        for (int i = 0; i < times; i++) {
            home.findViewById(id).performClick();
        }
        idle();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * The header's period label, then income, expenses and balance, each expected with the
     * currency in front.
     */
    private void totals(String period, String income, String expenses, String balance) {
        assertEquals(period, text(R.id.txt_Month));
        assertEquals(cur + income, text(R.id.txt_Income));
        assertEquals(cur + expenses, text(R.id.txt_Expenses));
        assertEquals(cur + balance, text(R.id.txt_Balance));
    }

    /** Months from now back to March 2024, the period of the entries. */
    private static int monthsBackToMarch2024() {
        Calendar now = Calendar.getInstance();
        // Calendar months are zero-based, so in June 2025 this is (2025 - 2024) * 12 + 5 - 2 = 15
        // clicks back to March 2024.
        return (now.get(Calendar.YEAR) - 2024) * 12 + now.get(Calendar.MONTH) - Calendar.MARCH;
    }

    @Before
    public void entriesThroughAddEntry() throws Exception {
        // Saves the company row, then goes from the splash screen to Home with no passcode.
        shown = Launch.homeShown();
        home = shown.get();
        cur = new SessionManager(RuntimeEnvironment.getApplication()).getKEY_SelectedCountryCurrency();
        // The four entries give March 2024 income 100 and expenses 30 (balance 70), February 2024
        // income 50, and March 2023 an expense of 7; the tests' totals follow from these.
        addFromDaily(2024, Calendar.MARCH, 5, R.id.llIncome, "Salary", "100");
        addFromDaily(2024, Calendar.MARCH, 12, R.id.lLExpense, "Food", "30");
        addFromDaily(2024, Calendar.FEBRUARY, 5, R.id.llIncome, "Bonus", "50");
        addFromDaily(2023, Calendar.MARCH, 5, R.id.lLExpense, "Rent", "7");
    }

    /** The calendar cell of a day of the shown month, and the texts of its totals. */
    private View cell(String dayMonthYear) {
        return cell(dayMonthYear, null);
    }

    /** The same, drawn into the given cell view as the grid reuses one when scrolled. */
    private View cell(String dayMonthYear, View reused) {
        GridView grid = home.findViewById(R.id.calendar);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A non-null reused view is drawn into rather than a new one, as the grid does when it
            // scrolls.
            View cell = adapter.getView(i, reused, grid);
            // Tags are "d-MMM-yyyy" with no leading zero, e.g. "5-Mar-2024"; a day not in the grid
            // throws.
            if (dayMonthYear.equals(cell.findViewById(R.id.rl_Main).getTag())) {
                return cell;
            }
        }
        throw new AssertionError("no cell " + dayMonthYear);
    }

    private ListView dayDialog(View cell) {
        // Tapping a day opens a dialog whose lv_Expense list holds that day's entries.
        cell.findViewById(R.id.rl_Main).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(R.id.lv_Expense);
    }

    @Test
    public void calendarShowsTheMonthItsDaysAndAddsToADay() {
        tab(R.id.llCalender);
        arrow(R.id.iv_Left, monthsBackToMarch2024());
        // Balance is income minus expenses: 100 - 30 = 70.
        totals("Mar-2024", "100", "30", "70");
        View fifth = cell("5-Mar-2024");
        assertEquals(cur + "100", ((TextView) fifth.findViewById(R.id.txt_TotalIncome)).getText().toString());
        // A day with no entries hides its income text.
        assertEquals(View.GONE, cell("6-Mar-2024").findViewById(R.id.txt_TotalIncome).getVisibility());
        // Drawing 6 March into the view that held 5 March must empty the income text, so the 100
        // does not carry over into a reused cell.
        assertEquals("", ((TextView) cell("6-Mar-2024", cell("5-Mar-2024")).findViewById(R.id.txt_TotalIncome)).getText().toString());
        ListView entries = dayDialog(fifth);
        assertEquals(1, entries.getAdapter().getCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_Add).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        // The DATE extra is zero-padded, "05-Mar-2024", unlike the cell tags.
        assertEquals("05-Mar-2024", add.getStringExtra("DATE"));
        // Home is paused while Add entry is open, as when a started screen covers it, and resumed
        // after it saves.
        shown.pause();
        addEntry(add, 0, 0, 0, R.id.lLExpense, "Food", "20");
        shown.resume();
        idle();
        // back on Home, the header and the grid show this month
        Date now = new Date();
        // After resuming, Home shows the current month again, with no entries of its own.
        totals(new SimpleDateFormat("MMM-yyyy").format(now), "0", "0", "0");
        // Throws if today's cell is missing from the grid.
        cell(new SimpleDateFormat("d-MMM-yyyy").format(now));
        arrow(R.id.iv_Left, monthsBackToMarch2024());
        // 5 March now holds the 100 income and the new 20 expense.
        assertEquals(2, dayDialog(cell("5-Mar-2024")).getAdapter().getCount());

        arrow(R.id.iv_Left, 1);
        totals("Feb-2024", "50", "0", "50");
        arrow(R.id.iv_Right, 1);
        // March's expenses are now 30 + 20 = 50, so the balance is 100 - 50 = 50.
        totals("Mar-2024", "100", "50", "50");
    }

    @Test
    public void calendarDayOpensInAnotherLanguage() {
        Locale english = Locale.getDefault();
        // Under a German default locale the English-style tag "5-Mar-2024" must still find the
        // cell, and its dialog the one entry.
        Locale.setDefault(Locale.GERMANY);
        try {
            tab(R.id.llCalender);
            arrow(R.id.iv_Left, monthsBackToMarch2024());
            assertEquals(1, dayDialog(cell("5-Mar-2024")).getAdapter().getCount());
        } finally {
            // Restored in finally so later tests keep the locale they started with.
            Locale.setDefault(english);
        }
    }

    /** Opens the month picker, moves it a year on and closes it without picking a month. */
    private void pickerClosedAYearOn() {
        // Tapping the period label opens the month picker.
        home.findViewById(R.id.txt_Month).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.ivRight).performClick();
        // Closed after moving a year on but with no month picked.
        picker.findViewById(R.id.txt_Close).performClick();
        idle();
    }

    @Test
    public void aClosedMonthPickerLeavesTheYearShown() {
        tab(R.id.llCalender);
        pickerClosedAYearOn();
        arrow(R.id.iv_Left, monthsBackToMarch2024());
        // The same click count from today still reaches March 2024, so the closed picker changed
        // nothing.
        totals("Mar-2024", "100", "30", "70");

        tab(R.id.llWeekly);
        pickerClosedAYearOn();
        arrow(R.id.iv_Left, monthsBackToMarch2024());
        // The weekly tab shows amounts with one decimal, unlike the calendar.
        totals("Mar-2024", "100.0", "30.0", "70.0");
    }

    /** "income expenses" of the row with that label in the weekly or monthly list shown. */
    private String row(int labelId, String label) {
        List<View> rows = new ArrayList<>();
        RecyclerView weeks = home.findViewById(R.id.rvWeekView);
        ListView months = home.findViewById(R.id.lv_MonthData);
        // Only the list of the shown tab is found; the other is null and its loop is skipped.
        for (int i = 0; weeks != null && i < weeks.getAdapter().getItemCount(); i++) {
            // Each position is bound into a fresh holder of view type 0, so every row is read, not
            // only the ones laid out.
            RecyclerView.ViewHolder holder = weeks.getAdapter().createViewHolder(weeks, 0);
            weeks.getAdapter().bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        for (int i = 0; months != null && i < months.getAdapter().getCount(); i++) {
            rows.add(months.getAdapter().getView(i, null, months));
        }
        for (View row : rows) {
            if (label.equals(((TextView) row.findViewById(labelId)).getText().toString())) {
                // Both texts already carry the currency, e.g. "€100.0 €0.0" when the currency is
                // "€".
                return ((TextView) row.findViewById(R.id.txt_Income)).getText() + " "
                        + ((TextView) row.findViewById(R.id.txt_Expenses)).getText();
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void weeklyShowsTheWeeksOfTheMonth() {
        // Entries around June 2025: 27 May expense 40; 2 June income 300 and expense 60; 17 June
        // income 500; 30 June expense 25; 3 July income 70; 2 January income 10.
        addFromDaily(2025, Calendar.MAY, 27, R.id.lLExpense, "Food", "40");
        addFromDaily(2025, Calendar.JUNE, 2, R.id.llIncome, "Salary", "300");
        addFromDaily(2025, Calendar.JUNE, 2, R.id.lLExpense, "Food", "60");
        addFromDaily(2025, Calendar.JUNE, 17, R.id.llIncome, "Salary", "500");
        addFromDaily(2025, Calendar.JUNE, 30, R.id.lLExpense, "Food", "25");
        addFromDaily(2025, Calendar.JULY, 3, R.id.llIncome, "Salary", "70");
        addFromDaily(2025, Calendar.JANUARY, 2, R.id.llIncome, "Salary", "10");
        tab(R.id.llWeekly);
        arrow(R.id.iv_Left, monthsBackToMarch2024());
        totals("Mar-2024", "100.0", "30.0", "70.0");
        // Weeks run Sunday to Saturday and are labelled "dd.MM ~ dd.MM"; 5 March 2024 falls in the
        // week of Sunday 3 March.
        assertEquals(cur + "100.0 " + cur + "0.0", row(R.id.txt_Week, "03.03 ~ 09.03"));
        assertEquals(cur + "0.0 " + cur + "30.0", row(R.id.txt_Week, "10.03 ~ 16.03"));
        arrow(R.id.iv_Left, 1);
        totals("Feb-2024", "50.0", "0.0", "50.0");
        arrow(R.id.iv_Right, 1);
        totals("Mar-2024", "100.0", "30.0", "70.0");

        // the rows are the weeks holding a day of the month (June 2025 starts on a Sunday, May ends on a
        // Saturday); a row counts all its days, the totals only the month's
        RecyclerView weeks = home.findViewById(R.id.rvWeekView);
        // Fifteen months on from March 2024: nine to December 2024, then six to June 2025.
        arrow(R.id.iv_Right, 15);
        // Only June's days count: income 300 + 500 = 800, expenses 60 + 25 = 85, balance 715; the
        // 70 of 3 July is left out.
        totals("Jun-2025", "800.0", "85.0", "715.0");
        // Five weeks: 01.06, 08.06, 15.06, 22.06 and 29.06, the last running into July.
        assertEquals(5, weeks.getAdapter().getItemCount());
        assertEquals(cur + "300.0 " + cur + "60.0", row(R.id.txt_Week, "01.06 ~ 07.06"));
        // The last row counts all seven of its days, so it holds July's 70 next to the 25 of 30
        // June.
        assertEquals(cur + "70.0 " + cur + "25.0", row(R.id.txt_Week, "29.06 ~ 05.07"));
        arrow(R.id.iv_Left, 1);
        // May's only entry is the 40 expense, so the balance is negative.
        totals("May-2025", "0.0", "40.0", "-40.0");
        // May 2025 starts on a Thursday, so its weeks start 27.04, 04.05, 11.05, 18.05 and 25.05,
        // again five rows.
        assertEquals(5, weeks.getAdapter().getItemCount());
        assertEquals(cur + "0.0 " + cur + "40.0", row(R.id.txt_Week, "25.05 ~ 31.05"));
        // a row across New Year holds days of both years
        arrow(R.id.iv_Left, 4);
        totals("Jan-2025", "10.0", "0.0", "10.0");
        // 1 January 2025 is a Wednesday, so its first week starts on Sunday 29 December and holds
        // the 10 of 2 January.
        assertEquals(cur + "10.0 " + cur + "0.0", row(R.id.txt_Week, "29.12 ~ 04.01"));
        arrow(R.id.iv_Left, 1);
        totals("Dec-2024", "0.0", "0.0", "0.0");
        // December's totals are zero, yet its last row is the same week and still shows January's
        // 10.
        assertEquals(cur + "10.0 " + cur + "0.0", row(R.id.txt_Week, "29.12 ~ 04.01"));
    }

    @Test
    public void monthlyShowsTheMonthsOfTheYear() {
        tab(R.id.llMonthly);
        // On the monthly tab each click is a year, so this is the current year minus 2024 clicks.
        arrow(R.id.iv_Left, Calendar.getInstance().get(Calendar.YEAR) - 2024);
        // 2024 income 100 + 50 = 150, expenses 30, balance 120; the March 2023 expense is left
        // out.
        totals("2024", "150.0", "30.0", "120.0");
        assertEquals(cur + "100.0 " + cur + "30.0", row(R.id.txt_Month, "Mar"));
        assertEquals(cur + "50.0 " + cur + "0.0", row(R.id.txt_Month, "Feb"));
        arrow(R.id.iv_Left, 1);
        // 2023 holds only the 7 rent expense.
        totals("2023", "0.0", "7.0", "-7.0");
        arrow(R.id.iv_Right, 1);
        totals("2024", "150.0", "30.0", "120.0");
    }
}
