/*
 * Tests AllTransactionofclint, the screen for the client named by the "Id" extra, over rows
 * written through Rows.add into the app's Database. The first test polls until the background load
 * sets the day list, checks the month totals and layout, then taps the statement button and polls
 * the Downloads folder for the client's PDF, reading page one with iText. The other two pass a
 * list to ShadowPausedAsyncTask.overrideExecutor so AsyncTask work waits until the test runs it,
 * which lets a month change or the screen's teardown land before a load or the PDF task finishes.
 */
package com.calridex.bookbillmanager.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calridex.bookbillmanager.Clientalltransaction.AllTransactionofclint;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.database.Database;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** One client's month by day with totals, and the client's statement PDF. */
@RunWith(RobolectricTestRunner.class)
public class ClientTransactionsTest {

    @Test
    public void clientMonthAndStatementPdf() throws Exception {
        Calendar now = Calendar.getInstance();
        // Month and year are formatted as "MMM" and "yyyy" in the default locale, the form the
        // rows are stored in, and the screen opens on the current month.
        String month = new SimpleDateFormat("MMM").format(now.getTime());
        String year = new SimpleDateFormat("yyyy").format(now.getTime());
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -1);
        Database helper = new Database(RuntimeEnvironment.getApplication());
        ContentValues company = new ContentValues();
        company.put("cnumber", "first");
        company.put("cobusinessname", "Mehta Stores");
        // The company row supplies the name printed at the head of the statement.
        helper.getWritableDatabase().insert("companydata", null, company);
        Rows.add(helper, "income", "05", month, year, "Asha", "INV-A1", "500", "2");
        Rows.add(helper, "expenses", "12", month, year, "Asha", "INV-A2", "200", "1");
        // Last month's row stays out of the month list but goes into the statement.
        Rows.add(helper, "income", "05", new SimpleDateFormat("MMM").format(before.getTime()),
                new SimpleDateFormat("yyyy").format(before.getTime()), "Asha", "INV-A0", "40", "1");
        // Another client's row, kept out of both.
        Rows.add(helper, "income", "05", month, year, "Bala", "INV-B1", "300", "1");
        helper.close();

        AllTransactionofclint activity = Robolectric.buildActivity(AllTransactionofclint.class,
                new Intent().putExtra("Id", "Asha")).setup().get();
        ListView days = activity.findViewById(R.id.lv_DailyData);
        // The list loads in the background and gets an adapter only when done; this polls up to
        // 400 × 25 ms, about 10 s, idling the main looper so the result is delivered.
        for (int i = 0; i < 400 && days.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Days 05 and 12; income 500, expenses 200, balance 500 − 200 = 300, shown with one
        // decimal.
        assertEquals(2, days.getAdapter().getCount());
        assertEquals("500.0", ((TextView) activity.findViewById(R.id.txt_Income)).getText().toString());
        assertEquals("200.0", ((TextView) activity.findViewById(R.id.txt_Expenses)).getText().toString());
        assertEquals("300.0", ((TextView) activity.findViewById(R.id.txt_Balance)).getText().toString());
        // the totals row shows whole above the days, which the fragment pulls 15 px up
        View total = activity.findViewById(R.id.txt_Income);
        int[] totalAt = new int[2];
        int[] daysAt = new int[2];
        total.getLocationInWindow(totalAt);
        activity.findViewById(R.id.rltv_contentView).getLocationInWindow(daysAt);
        // The bottom of the totals row must not pass the top of the content view.
        assertTrue(totalAt[1] + total.getHeight() <= daysAt[1]);

        activity.findViewById(R.id.llallbiltra).performClick();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "BillBookManager/Backup/PdfData");
        String text = null;
        for (int i = 0; i < 400 && text == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            File[] files = dir.listFiles();
            for (File f : files == null ? new File[0] : files) {
                // Reading waits for both the file and the success toast, so the PDF is complete
                // before iText opens it.
                if (f.getName().startsWith("Asha") && f.getName().endsWith(".pdf")
                        && "PDF generated.".equals(ShadowToast.getTextOfLatestToast())) {
                    PdfReader reader = new PdfReader(f.getPath());
                    text = PdfTextExtractor.getTextFromPage(reader, 1);
                    reader.close();
                }
            }
            Thread.sleep(25);
        }
        // The statement covers the client's rows from any month, last month's INV-A0 included, and
        // none of the other client's.
        assertTrue(text, text.contains("Mehta Stores") && text.contains("INV-A0") && text.contains("INV-A1")
                && text.contains("INV-A2") && !text.contains("INV-B1"));
        // Income 500 + 40 = 540, expenses 200, outstanding 540 − 200 = 340, transactions 540 + 200
        // = 740.
        assertTrue(text, text.contains("Total Income :- 540") && text.contains("Total Expenses :- 200")
                && text.contains("Outstanding Amount :- 340") && text.contains("Total Transaction :- 740"));
        assertEquals(1, dir.listFiles().length);
    }

    /**
     * Holds the background tasks, moves to last month before the first load has run, then runs
     * both loads in the order queued; the screen must end on last month, with one day and 40.0. It
     * then checks that a screen destroyed while its load is held raises nothing when that load
     * ends.
     */
    @Test
    public void aMonthLeftBeforeItLoadedOrTheScreenLeftShowsAndCrashesNothingOfTheOther() throws Exception {
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -1);
        Database helper = new Database(RuntimeEnvironment.getApplication());
        Rows.add(helper, "income", "05", new SimpleDateFormat("MMM").format(Calendar.getInstance().getTime()),
                new SimpleDateFormat("yyyy").format(Calendar.getInstance().getTime()), "Asha", "INV-A1", "500", "2");
        Rows.add(helper, "income", "05", new SimpleDateFormat("MMM").format(before.getTime()),
                new SimpleDateFormat("yyyy").format(before.getTime()), "Asha", "INV-A0", "40", "1");
        helper.close();
        Intent asha = new Intent().putExtra("Id", "Asha");

        List<Runnable> background = new ArrayList<>();
        // From here each AsyncTask is added to the list instead of running.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        AllTransactionofclint activity = Robolectric.buildActivity(AllTransactionofclint.class, asha).setup().get();
        activity.findViewById(R.id.iv_Left).performClick();
        for (Runnable task : background) {
            task.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_DailyData)).getAdapter().getCount());
        assertEquals("40.0", ((TextView) activity.findViewById(R.id.txt_Income)).getText().toString());

        // Back to the default executor, so crashAfter's blocker on the serial executor holds the
        // next screen's load.
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertNull(Background.crashAfter(() ->
                Robolectric.buildActivity(AllTransactionofclint.class, asha).setup().pause().stop().destroy()));
    }

    /**
     * A statement started just before the screen is destroyed must still be written and announced.
     */
    @Test
    public void statementStartedBeforeLeavingIsStillWritten() throws Exception {
        Calendar now = Calendar.getInstance();
        String month = new SimpleDateFormat("MMM").format(now.getTime());
        String year = new SimpleDateFormat("yyyy").format(now.getTime());
        Database helper = new Database(RuntimeEnvironment.getApplication());
        Rows.add(helper, "income", "05", month, year, "Asha", "INV-A1", "500", "2");
        helper.close();
        ActivityController<AllTransactionofclint> screen = Robolectric.buildActivity(AllTransactionofclint.class,
                new Intent().putExtra("Id", "Asha")).setup();
        shadowOf(Looper.getMainLooper()).idle();

        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        screen.get().findViewById(R.id.llallbiltra).performClick();
        // The screen goes away while the PDF task is held; the task runs only afterwards.
        screen.pause().stop().destroy();
        for (Runnable task : background) {
            task.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PDF generated.", ShadowToast.getTextOfLatestToast());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "BillBookManager/Backup/PdfData");
        // Takes the first .pdf in the folder.
        PdfReader reader = new PdfReader(dir.listFiles((d, name) -> name.endsWith(".pdf"))[0].getPath());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        assertTrue(text, text.contains("INV-A1") && text.contains("Total Income :- 500"));
    }
}
