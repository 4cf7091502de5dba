/*
 * Seeds two accounts, Cash and Card, with entries for this month and one Cash expense from 1999.
 * It then checks the accounts overview on the home screen and the per-account detail screen. The
 * overview nets each account over all its entries and totals those nets. The detail screen shows
 * one account's current month day by day, from AsyncTask work that the tests either run inline or
 * hold back and release later. A reflective count of open handles on the app database checks that
 * rebinding day rows leaves none open.
 */
package com.calridex.bookbillmanager.stats;

import static com.calridex.bookbillmanager.stats.StatsTest.entry;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.activity.Activity_Home;
import com.calridex.bookbillmanager.activity.Activity_Accout_Detail;
import com.calridex.bookbillmanager.database.Database;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Accounts overview and one account's month, day by day, with its chart. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Current month as a three-letter name and year as four digits, so the seeded entries fall in
     * the month the detail screen opens on.
     */
    private final String month = new SimpleDateFormat("MMM").format(new Date()), year = new SimpleDateFormat("yyyy").format(new Date());

    @Before
    public void twoAccounts() {
        SQLiteDatabase db = new Database(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String name : new String[]{"Cash", "Card"}) {
            ContentValues v = new ContentValues();
            v.put("account", name);
            db.insert("account", null, v);
        }
        // Cash gets +500 on day 02 and -200 on day 05 this month plus -70 in 1999; Card gets +100
        // and -250, both on day 03.
        entry(db, "income", "Salary", "Cash", 500, "02", month, year);
        entry(db, "expenses", "Food", "Cash", 200, "05", month, year);
        entry(db, "income", "Salary", "Card", 100, "03", month, year);
        entry(db, "expenses", "Rent", "Card", 250, "03", month, year);
        entry(db, "expenses", "Food", "Cash", 70, "02", month, "1999");
    }

    @Test
    public void overviewNetsEachAccountAndOpensItsDetail() {
        Activity_Home home = Drawer.open(R.string.accounts);
        shadowOf(Looper.getMainLooper()).idle();
        // Cash nets 500 - 200 - 70 = 230 under income and Card nets 100 - 250 = -150, shown as 150
        // under expenses; the balance is 230 - 150 = 80, so the 1999 row counts here.
        assertEquals("230.0", ((TextView) home.findViewById(R.id.txt_Income)).getText().toString());
        assertEquals("150.0", ((TextView) home.findViewById(R.id.txt_Expenses)).getText().toString());
        assertEquals("80.0", ((TextView) home.findViewById(R.id.txt_Balance)).getText().toString());
        assertEquals("Liabilities", ((TextView) home.findViewById(R.id.txt_ExpensesLabel)).getText().toString());

        ListView list = home.findViewById(R.id.lv_AccountData);
        // populateItems lays out the rows so getChildAt can reach both.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        // the row of "Cash" (the list is shown last account first) nets all its entries: 500 - 200 - 70
        assertEquals("Cash", ((TextView) list.getChildAt(1).findViewById(R.id.txt_AccountName)).getText().toString());
        assertEquals("230.0", ((TextView) list.getChildAt(1).findViewById(R.id.txt_AccountIncome)).getText().toString());
        // Tapping Cash's card starts the detail screen with the account name in the Account extra.
        list.getChildAt(1).findViewById(R.id.card_Account).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_Accout_Detail.class.getName(), next.getComponent().getClassName());
        assertEquals("Cash", next.getStringExtra("Account"));
    }

    @Test
    public void aRowReusedForAnotherAccountShowsOnlyThatAccountsNet() {
        ListView list = Drawer.open(R.string.accounts).findViewById(R.id.lv_AccountData);
        // Card (first, net expense 150) drawn into the row that showed Cash (net income 230)
        View row = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        // Card's net fills the expense field, while both income fields must be blanked rather than
        // keep the 230 left in the reused row.
        assertEquals("Card", ((TextView) row.findViewById(R.id.txt_AccountName)).getText().toString());
        assertEquals("150.0", ((TextView) row.findViewById(R.id.txt_AccountExpenses)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.txt_AccountIncome)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.txt_HeaderIncome)).getText().toString());
    }

    @Test
    public void aMonthLeftAndBackBeforeItLoadedListsItsDaysOnce() {
        List<Runnable> background = new ArrayList<>();
        // Background tasks are queued instead of run, so both arrow clicks happen before any month
        // load finishes.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Activity_Accout_Detail detail = Robolectric.buildActivity(Activity_Accout_Detail.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Accout_Detail.class).putExtra("Account", "Cash")).setup().get();
        detail.findViewById(R.id.iv_Left).performClick();
        detail.findViewById(R.id.iv_Right).performClick();
        // The queued loads then run in order and the looper delivers their results; Cash's two
        // days this month, 02 and 05, must appear once each, not doubled by the load for the month
        // left and returned to.
        for (Runnable task : background) {
            task.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_DailyData)).getAdapter().getCount());
        // Income of 500 is this month's alone; the 1999 expense belongs to another year.
        assertEquals("500.0", ((TextView) detail.findViewById(R.id.txt_Income)).getText().toString());
    }

    @Test
    public void detailListsTheAccountsDaysOfThisMonthAndChartsThem() {
        // Loads run inline, so the looper idle below delivers their results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity_Accout_Detail detail = Robolectric.buildActivity(Activity_Accout_Detail.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Accout_Detail.class).putExtra("Account", "Cash")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // This month's 500 income and 200 expense give a balance of 300 over two listed days; the
        // 1999 row is left out.
        assertEquals("500.0", ((TextView) detail.findViewById(R.id.txt_Income)).getText().toString());
        assertEquals("200.0", ((TextView) detail.findViewById(R.id.txt_Expenses)).getText().toString());
        assertEquals("300.0", ((TextView) detail.findViewById(R.id.txt_Balance)).getText().toString());
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_DailyData)).getAdapter().getCount());

        // the month picker moved a year on and closed: the arrows stay in this year
        detail.findViewById(R.id.txt_Month).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_Close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Left then right must land back on this month, with 500 income again, not on the month a
        // year ahead that the closed picker showed.
        detail.findViewById(R.id.iv_Left).performClick();
        detail.findViewById(R.id.iv_Right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("500.0", ((TextView) detail.findViewById(R.id.txt_Income)).getText().toString());

        detail.findViewById(R.id.iv_Chart).performClick();
        LineChart chart = detail.findViewById(R.id.chart);
        // The chart holds one point per listed day: day 05 comes first with its 200, then day 02.
        assertEquals(2, chart.getData().getDataSet().getEntries().size());
        assertEquals(200f, chart.getData().getDataSet().getEntries().get(0).getY(), 0f);
        assertEquals("05", chart.getXAxis().getLabel(0));
        assertEquals("02", chart.getXAxis().getLabel(1));
    }

    @Test
    public void daysBoundAgainLeaveNoDatabaseOpen() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity_Accout_Detail detail = Robolectric.buildActivity(Activity_Accout_Detail.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Accout_Detail.class).putExtra("Account", "Cash")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView days = detail.findViewById(R.id.lv_DailyData);
        // The first day's row is made once and its inner entry list held; the open-handle count
        // taken next is the baseline.
        View row = days.getAdapter().getView(0, null, days);
        ListView entries = row.findViewById(R.id.lv_DailyDataDetail);
        int open = openDatabases();

        // The one row drawn again and again, as when the list scrolls; the entry lists it drops are kept, so a
        // handle they leave open stays counted.
        List<ListAdapter> dropped = new ArrayList<>();
        // i % 2 alternates positions 1 and 0, six times, into the same row view, as a scrolling
        // list recycles it.
        for (int i = 1; i <= 6; i++) {
            dropped.add(entries.getAdapter());
            days.getAdapter().getView(i % 2, row, days);
        }
        // A handle opened by any rebind and left open would raise the count above the baseline.
        assertEquals(open, openDatabases());
    }

    /** How many handles on the app's database are open now. */
    private static int openDatabases() throws Exception {
        // sActiveDatabases is a private static map in SQLiteDatabase whose keys are its instances;
        // the keys are copied before iterating so the map may change meanwhile.
        Field active = SQLiteDatabase.class.getDeclaredField("sActiveDatabases");
        active.setAccessible(true);
        int open = 0;
        for (Object db : new ArrayList<>(((Map<?, ?>) active.get(null)).keySet())) {
            // Only open handles on this app's database file count, matched by the path ending with
            // its name.
            if (((SQLiteDatabase) db).isOpen() && ((SQLiteDatabase) db).getPath().endsWith(Database.DATABASE_NAME)) {
                open++;
            }
        }
        return open;
    }
}
