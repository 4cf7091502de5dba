/*
 * Seeds the app's database with categories and daily entries, opens the Stats screen from the
 * drawer, and checks the header totals, the pie slices and the list of categories. Rows are
 * written before Home is built, so the screen finds them when it loads. The screen opens on the
 * income page; btexp switches to expenses, and iv_Left moves to the previous month. entry and
 * category are static so SettingsTest can seed its data the same way. Totals are compared as shown
 * text, such as 1000.0.
 */
package com.calridex.bookbillmanager.stats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.activity.Activity_Home;
import com.calridex.bookbillmanager.database.Database;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The drawer's Stats screen, month totals per category as a pie and a list. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    /**
     * Inserts one dailydata row. Day, month and year go into separate columns, with the month as a
     * short month name as these tests format it.
     */
    static void entry(SQLiteDatabase db, String type, String category, String account, double amount, String day, String month, String year) {
        ContentValues v = new ContentValues();
        v.put("mType", type);
        v.put("mDate", day);
        v.put("mMonth", month);
        v.put("mYear", year);
        v.put("mAccount", account);
        v.put("mCategory", category);
        v.put("mAmount", amount);
        db.insert("dailydata", null, v);
    }

    /**
     * Adds one category row of the given type; each test adds a category for every one its entries
     * use.
     */
    static void category(SQLiteDatabase db, String name, String type) {
        ContentValues v = new ContentValues();
        v.put("mcategory", name);
        v.put("mType", type);
        db.insert("category", null, v);
    }

    @Test
    public void expensesPieAndTotalsOfTheMonth() {
        String month = new SimpleDateFormat("MMM").format(new Date()), year = new SimpleDateFormat("yyyy").format(new Date());
        SQLiteDatabase db = new Database(RuntimeEnvironment.getApplication()).getWritableDatabase();
        category(db, "Food", "expenses");
        category(db, "Rent", "expenses");
        category(db, "Fuel", "expenses");
        category(db, "Salary", "income");
        entry(db, "expenses", "Food", "Cash", 100, "02", month, year);
        entry(db, "expenses", "Food", "Cash", 50, "03", month, year);
        entry(db, "expenses", "Rent", "Cash", 300, "04", month, year);
        entry(db, "expenses", "Fuel", "Card", 150, "05", month, year);
        entry(db, "income", "Salary", "Card", 1000, "01", month, year);
        // Same month name but year 1999, so this row must not count, and Food stays at 100 + 50 =
        // 150.
        entry(db, "expenses", "Food", "Cash", 999, "02", month, "1999");

        Activity_Home home = Drawer.open(R.string.stats);
        shadowOf(Looper.getMainLooper()).idle();
        // income page first: the income is counted once
        assertEquals("1000.0", ((TextView) home.findViewById(R.id.txt_Income)).getText().toString());

        // On the expenses page, 100 + 50 + 300 + 150 = 600 and the balance is 1000 - 600 = 400.
        // The income still reads 1000.0 after the switch.
        home.findViewById(R.id.btexp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1000.0", ((TextView) home.findViewById(R.id.txt_Income)).getText().toString());
        assertEquals("600.0", ((TextView) home.findViewById(R.id.txt_Expenses)).getText().toString());
        assertEquals("400.0", ((TextView) home.findViewById(R.id.txt_Balance)).getText().toString());
        // Slices come in the order Food, Rent, Fuel. Each one's value over the sum is checked,
        // 150/600, 300/600 and 150/600, rather than the raw values.
        List<PieEntry> slices = ((PieChart) home.findViewById(R.id.piExpensee)).getData().getDataSet().getEntries();
        float sum = 0;
        for (PieEntry e : slices) {
            sum += e.getValue();
        }
        assertEquals(3, slices.size());
        assertEquals("Food", slices.get(0).getLabel());
        assertEquals(150f / 600f, slices.get(0).getValue() / sum, 0.001f);
        assertEquals(300f / 600f, slices.get(1).getValue() / sum, 0.001f);
        assertEquals(150f / 600f, slices.get(2).getValue() / sum, 0.001f);
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rvPercentagee)).getAdapter().getItemCount());

        // The previous month has no rows, so the no-data panel replaces the main one.
        home.findViewById(R.id.iv_Left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_NoDatae).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_Maine).getVisibility());
    }

    @Test
    public void aTypeWithNoRowsStillShowsTheMonthInTheHeader() {
        String month = new SimpleDateFormat("MMM").format(new Date()), year = new SimpleDateFormat("yyyy").format(new Date());
        SQLiteDatabase db = new Database(RuntimeEnvironment.getApplication()).getWritableDatabase();
        category(db, "Salary", "income");
        category(db, "Food", "expenses");
        entry(db, "income", "Salary", "Cash", 1000, "01", month, year);

        Activity_Home home = Drawer.open(R.string.stats);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btexp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_NoDatae).getVisibility());
        assertEquals("1000.0", ((TextView) home.findViewById(R.id.txt_Income)).getText().toString());
        assertEquals("0.0", ((TextView) home.findViewById(R.id.txt_Expenses)).getText().toString());
        assertEquals("1000.0", ((TextView) home.findViewById(R.id.txt_Balance)).getText().toString());
    }

    /** The header's income, expenses and balance, then each list row with its slice's share of the pie. */
    private static String shown(Activity_Home home) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.txt_Income, R.id.txt_Expenses, R.id.txt_Balance}) {
            shown.append(((TextView) home.findViewById(id)).getText()).append(' ');
        }
        List<PieEntry> slices = ((PieChart) home.findViewById(R.id.piExpensee)).getData().getDataSet().getEntries();
        float sum = 0;
        for (PieEntry e : slices) {
            sum += e.getValue();
        }
        RecyclerView list = home.findViewById(R.id.rvPercentagee);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows are created and bound through the adapter itself, so the text read does not
            // depend on which rows the RecyclerView has laid out.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            // List row i is paired with slice i, so both must be in the same order. Locale.US
            // keeps the decimal point a dot, so 200/1700 prints as 11.8.
            shown.append("| ").append(((TextView) row.itemView.findViewById(R.id.txt_Category)).getText()).append(' ')
                    .append(((TextView) row.itemView.findViewById(R.id.txt_Total)).getText())
                    .append(String.format(Locale.US, " %.1f%% ", 100 * slices.get(i).getValue() / sum));
        }
        // trim drops the trailing space left after the last row.
        return shown.toString().trim();
    }

    @Test
    public void otherCountsOnlyTheRowsOfTheTypeShown() {
        String month = new SimpleDateFormat("MMM").format(new Date()), year = new SimpleDateFormat("yyyy").format(new Date());
        SQLiteDatabase db = new Database(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String name : new String[]{"Salary", "Profit", "Other"}) {
            category(db, name, "income");
        }
        for (String name : new String[]{"Food", "Rent", "Other"}) {
            category(db, name, "expenses");
        }
        entry(db, "income", "Salary", "Cash", 1000, "01", month, year);
        entry(db, "income", "Profit", "Cash", 500, "01", month, year);
        entry(db, "income", "Other", "Cash", 200, "02", month, year);
        entry(db, "expenses", "Food", "Cash", 300, "02", month, year);
        entry(db, "expenses", "Rent", "Cash", 700, "03", month, year);
        entry(db, "expenses", "Other", "Cash", 50, "03", month, year);

        Activity_Home home = Drawer.open(R.string.stats);
        shadowOf(Looper.getMainLooper()).idle();
        // Income is 1000 + 500 + 200 = 1700, expenses are 300 + 700 + 50 = 1050, and the balance
        // is 650. Other exists under both types, and each page must count only its own rows:
        // 200/1700 = 11.8% on income and 50/1050 = 4.8% on expenses.
        assertEquals("1700.0 1050.0 650.0 | Salary 1000.0 58.8% | Profit 500.0 29.4% | Other 200.0 11.8%", shown(home));
        home.findViewById(R.id.btexp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1700.0 1050.0 650.0 | Food 300.0 28.6% | Rent 700.0 66.7% | Other 50.0 4.8%", shown(home));
    }

    @Test
    public void aCategoryOfZeroKeepsTheCategoriesAfterIt() {
        String month = new SimpleDateFormat("MMM").format(new Date()), year = new SimpleDateFormat("yyyy").format(new Date());
        SQLiteDatabase db = new Database(RuntimeEnvironment.getApplication()).getWritableDatabase();
        category(db, "Food", "expenses");
        category(db, "Rent", "expenses");
        entry(db, "expenses", "Food", "Cash", 0, "02", month, year);
        entry(db, "expenses", "Rent", "Cash", 300, "03", month, year);

        Activity_Home home = Drawer.open(R.string.stats);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btexp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Food's only entry is 0, so its slice is 0.0%. Rent, after it, must still show 300.0 at
        // 100.0%, and the balance is 0 - 300 = -300.0.
        assertEquals("0.0 300.0 -300.0 | Food 0.0 0.0% | Rent 300.0 100.0%", shown(home));
    }
}
