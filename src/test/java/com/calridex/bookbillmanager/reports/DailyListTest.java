/*
 * Tests the month list that Home shows at start inside FragmentTransactions, against dailydata
 * rows seeded in setUp through Rows.add plus one product with stock 8. setUp starts Activity_Home,
 * pops the activity it starts first, and waits for the first load. Every load runs in the
 * background and ends by setting a new adapter, so awaitList follows each arrow, picker or menu
 * action before totals are read; tests that pass a list to ShadowPausedAsyncTask.overrideExecutor
 * hold the loads instead and run them by hand. choose taps Asha's row in day 05's inner list,
 * picks a popup item and answers the activity it started.
 */
package com.calridex.bookbillmanager.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calridex.bookbillmanager.Clientalltransaction.AllTransactionofclint;
import com.calridex.bookbillmanager.Fragment.FragmentTransactions;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.activity.Activity_Edit_Entry;
import com.calridex.bookbillmanager.activity.Activity_Home;
import com.calridex.bookbillmanager.bill6.Activity_Clint_All_Bill6;
import com.calridex.bookbillmanager.bill6.SeparateEntryBill6;
import com.calridex.bookbillmanager.database.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The daily list of a month that Home shows at start, its totals, arrows and picker, and a row's menu. */
@RunWith(RobolectricTestRunner.class)
public class DailyListTest {

    private final Calendar now = Calendar.getInstance();
    private final String month = new SimpleDateFormat("MMM").format(now.getTime());
    private final String year = new SimpleDateFormat("yyyy").format(now.getTime());
    private Database helper;
    private Activity_Home host;
    private long asha;

    @Before
    public void setUp() {
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -1);
        helper = new Database(RuntimeEnvironment.getApplication());
        // Asha's income of 500 on day 05 carries quantity 2, the amount her delete puts back into
        // stock.
        asha = Rows.add(helper, "income", "05", month, year, "Asha", "INV-1", "500", "2");
        Rows.add(helper, "expenses", "05", month, year, "Bala", "INV-2", "200", "1");
        // Income of 70 on day 12, so the month has two days.
        Rows.add(helper, "income", "12", month, year, "Chitra", "INV-3", "70", "1");
        // Same day and month a year earlier, which must not count.
        Rows.add(helper, "income", "05", month, String.valueOf(now.get(Calendar.YEAR) - 1), "Dev", "INV-0", "1000", "1");
        // Last month's only row: an expense of 30 on day 20.
        Rows.add(helper, "expenses", "20", new SimpleDateFormat("MMM").format(before.getTime()),
                new SimpleDateFormat("yyyy").format(before.getTime()), "Esha", "INV-4", "30", "1");
        ContentValues product = new ContentValues();
        product.put("proname", "Rice");
        product.put("prototalqty", "8");
        helper.getWritableDatabase().insert("productdata", null, product);
        host = Robolectric.buildActivity(Activity_Home.class).setup().get();
        shadowOf(host).getNextStartedActivity(); // Home's permission request
        awaitList();
    }

    @Test
    public void monthDaysTotalsArrowsAndPicker() {
        ListView days = host.findViewById(R.id.lv_DailyData);
        assertEquals(2, days.getAdapter().getCount());
        // Income 500 + 70 = 570, expenses 200, balance 570 − 200 = 370.
        assertTotals("570.0", "200.0", "370.0");
        // day 05 holds Asha and Bala, not last year's Dev
        assertEquals(2, detail(1).getAdapter().getCount());

        host.findViewById(R.id.iv_Left).performClick();
        awaitList();
        // Last month has one day, the 20th; its only row is the 30 expense, so the balance is 0 −
        // 30 = −30.
        assertEquals(1, ((ListView) host.findViewById(R.id.lv_DailyData)).getAdapter().getCount());
        assertTotals("0.0", "30.0", "-30.0");

        host.findViewById(R.id.txt_Month).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's This Month goes back to the current month, and the header reads month-year.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ThisMonth).performClick();
        awaitList();
        assertTotals("570.0", "200.0", "370.0");
        assertEquals(month + "-" + year, ((TextView) host.findViewById(R.id.txt_Month)).getText().toString());
    }

    /**
     * The picker's year is moved ahead by one and the dialog closed without a choice; the left
     * arrow must then step back from the month shown, landing on last month's totals rather than
     * on a month in the next year.
     */
    @Test
    public void aPickerClosedAYearOnLeavesTheArrowsInTheShownYear() {
        host.findViewById(R.id.txt_Month).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_Close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.iv_Left).performClick();
        awaitList();
        assertTotals("0.0", "30.0", "-30.0");
    }

    /**
     * Left and right are both tapped before either load runs; running the held loads in order must
     * leave the current month shown, not the month passed through.
     */
    @Test
    public void aMonthLeftBeforeItLoadedLeavesOnlyTheShownMonth() {
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        host.findViewById(R.id.iv_Left).performClick();
        host.findViewById(R.id.iv_Right).performClick();
        for (Runnable task : background) {
            task.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ListView) host.findViewById(R.id.lv_DailyData)).getAdapter().getCount());
        assertTotals("570.0", "200.0", "370.0");
    }

    /**
     * The fragment is removed while its load waits behind crashAfter's blocker, and the load must
     * end without an uncaught exception; commitNow applies the removal at once.
     */
    @Test
    public void leavingTheListWhileItLoadsLetsTheLoadEnd() throws Exception {
        assertNull(Background.crashAfter(() -> {
            host.findViewById(R.id.iv_Left).performClick();
            host.getSupportFragmentManager().beginTransaction().remove(FragmentTransactions.fragmentTransactions).commitNow();
        }));
    }

    @Test
    public void rowMenuOpensEditBillsAndClientAndDeletesWithStockBack() {
        // With idName 5 in this preferences file, the bill item starts SeparateEntryBill6.
        RuntimeEnvironment.getApplication().getSharedPreferences("temlatepnumber", 0).edit().putInt("idName", 5).commit();
        Intent edit = choose(R.id.edit);
        assertEquals(Activity_Edit_Entry.class.getName(), edit.getComponent().getClassName());
        assertEquals(String.valueOf(asha), edit.getStringExtra("Id"));
        Intent bill = choose(R.id.sendpdf);
        assertEquals(SeparateEntryBill6.class.getName(), bill.getComponent().getClassName());
        assertEquals("adapter", bill.getStringExtra("sendactivity"));
        Intent dayBill = choose(R.id.clinttodaybill);
        assertEquals(Activity_Clint_All_Bill6.class.getName(), dayBill.getComponent().getClassName());
        assertEquals("Asha", dayBill.getStringExtra("Id"));
        // The day bill gets the client, the row's day and its year.
        assertEquals("05", dayBill.getStringExtra("cdate"));
        assertEquals(year, dayBill.getStringExtra("cyear"));
        Intent client = choose(R.id.clintallbill);
        assertEquals(AllTransactionofclint.class.getName(), client.getComponent().getClassName());
        assertEquals("Asha", client.getStringExtra("Id"));

        // Bookmarking starts nothing and reloads the list, so awaitList comes before the column is
        // read.
        assertNull(choose(R.id.bookmarks));
        awaitList();
        assertEquals("True", column("BookMarks"));

        // Stock 8 plus Asha's quantity 2 gives 10, and the totals lose her 500: income 70, balance
        // 70 − 200 = −130.
        assertEquals("10", deleteAsha());
        assertEquals(0, helper.getReadableDatabase().rawQuery("SELECT * FROM dailydata WHERE Id = ?",
                new String[]{String.valueOf(asha)}).getCount());
        assertTotals("70.0", "200.0", "-130.0");
    }

    @Test
    public void deletingAnEntryWithADecimalQuantityPutsThatQuantityBack() {
        // The quantity is changed straight in the table, and an arrow there and back reloads the
        // list so the row holds 1.5; the delete then gives 8 + 1.5 = 9.5.
        helper.getWritableDatabase().execSQL("UPDATE dailydata SET iproductqty = '1.5' WHERE Id = ?", new Object[]{asha});
        host.findViewById(R.id.iv_Left).performClick();
        awaitList();
        host.findViewById(R.id.iv_Right).performClick();
        awaitList();
        assertEquals("9.5", deleteAsha());
    }

    /** Deletes Asha's entry through its row menu; answers the product's stock after. */
    private String deleteAsha() {
        choose(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitList();
        // Only one product row exists, so the first row holds its stock.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT prototalqty FROM productdata", null);
        c.moveToFirst();
        String stock = c.getString(0);
        c.close();
        return stock;
    }

    private ListView detail(int day) {
        ListView days = host.findViewById(R.id.lv_DailyData);
        // Building the day row with no view to reuse gives its inner list of that day's entries.
        View row = days.getAdapter().getView(day, null, days);
        return row.findViewById(R.id.lv_DailyDataDetail);
    }

    /** Taps Asha's row and picks the menu item; answers the activity it started, if any. */
    private Intent choose(int item) {
        // Index 1 is day 05, where Asha's row is.
        ListView entries = detail(1);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            View row = entries.getAdapter().getView(i, null, entries);
            if ("Asha".equals(((TextView) row.findViewById(R.id.txt_Content)).getText().toString())) {
                // Tapping the row opens its popup menu; the listener is then called directly with
                // the chosen item.
                row.findViewById(R.id.ll_Main).performClick();
            }
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    private String column(String name) {
        // The column name is joined into the SQL; only fixed names from this class are passed.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT " + name + " FROM dailydata WHERE Id = ?",
                new String[]{String.valueOf(asha)});
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }

    private void assertTotals(String income, String expenses, String balance) {
        assertEquals(income, ((TextView) host.findViewById(R.id.txt_Income)).getText().toString());
        assertEquals(expenses, ((TextView) host.findViewById(R.id.txt_Expenses)).getText().toString());
        assertEquals(balance, ((TextView) host.findViewById(R.id.txt_Balance)).getText().toString());
    }

    /** Waits for the list task: the adapter is set anew on each load. */
    private void awaitList() {
        ListView days = host.findViewById(R.id.lv_DailyData);
        // A load counts as done only when the adapter object changes, so after the first load a
        // comparison with the old adapter is needed, not a null check.
        Object old = days.getAdapter();
        // Gives up after 200 × 25 ms, about 5 s, without failing, so a load that never lands shows
        // as a wrong value in the next assertion.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (days.getAdapter() != null && days.getAdapter() != old) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
