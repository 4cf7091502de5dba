/*
 * Seeds the app database with a business name and eleven dailydata rows dated against the current
 * year, opens the Generate PDF screen, and drives its quarter, financial-year, last-ten and
 * date-range exports through their buttons and dialogs. Each export is awaited by polling the
 * Downloads backup folder for a PDF whose name starts with that statement's prefix. The PDF's
 * extracted text is then checked for the rows that must and must not appear and for the printed
 * totals. The click helper answers each confirmation with Yes, and every step idles the main
 * looper so posted work runs before the next check.
 */
package com.calridex.bookbillmanager.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.database.Database;
import com.calridex.bookbillmanager.datetodatepdf.Pdfstartenddate;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The Generate PDF screen's four statements, each written as a PDF of the right rows. */
@RunWith(RobolectricTestRunner.class)
public class PdfStatementTest {

    /**
     * Read once per test instance, so every seeded date and expected file name follows the clock's
     * current year; the quarter, financial-year and range cases depend on this year and the one
     * before.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);
    private Pdfstartenddate activity;

    @Before
    public void setUp() {
        Database helper = new Database(RuntimeEnvironment.getApplication());
        ContentValues company = new ContentValues();
        // The business name stored here is what assertRows requires in every statement.
        company.put("cnumber", "first");
        company.put("cobusinessname", "Mehta Stores");
        helper.getWritableDatabase().insert("companydata", null, company);
        // Oldest is the single earliest of the eleven rows, so it is the one a last-ten statement
        // must drop; the six Filler transfers of 1 each make a transfer total of 6 there.
        row(helper, "income", "20100601", "Oldest", "1000");
        for (int i = 0; i < 6; i++) {
            row(helper, "transfer", "20100602", "Filler", "1");
        }
        // The January income and February expense fall in quarter 1; the May income is outside it
        // but inside the February-to-May range; last December's expense lies only in the
        // April-to-March financial year.
        row(helper, "income", year + "0115", "Asha", "500");
        row(helper, "expenses", year + "0210", "Bala", "200");
        row(helper, "income", year + "0501", "Chitra", "70");
        row(helper, "expenses", (year - 1) + "1220", "Dev", "30");
        helper.close();
        // Built after seeding, so whatever the screen loads at start already includes these rows.
        activity = Robolectric.buildActivity(Pdfstartenddate.class).setup().get();
        idle();
    }

    @Test
    public void quarterFinancialYearAndLastTenWriteTheirRowsAndTotals() throws Exception {
        // Quarter 1 of this year, the spinner's first item
        click(R.id.quarterpdf);
        String quarter = awaitPdf("Q1-" + year + "-");
        assertRows(quarter, new String[]{"Asha", "Bala"}, new String[]{"Chitra", "Dev", "Oldest"});
        // Quarter totals: income 500, expenses 200, no transfers, and a transaction total of 500 +
        // 200 = 700.
        assertTrue(quarter, quarter.contains("Total Income :- 500") && quarter.contains("Total Expenses :- 200")
                && quarter.contains("Total Transfer :- 0") && quarter.contains("Total Transaction :- 700"));
        assertEquals("Save Successfully.", ShadowToast.getTextOfLatestToast());

        // Financial year 1 April last year to 31 March this year
        Spinner spinner1 = activity.findViewById(R.id.spinner1);
        String label = (year - 1) + " - " + year;
        // Selects the item whose text equals (year - 1) + " - " + year; when none matches, the
        // selection is left as it was.
        for (int i = 0; i < spinner1.getCount(); i++) {
            if (label.equals(spinner1.getItemAtPosition(i))) spinner1.setSelection(i);
        }
        idle();
        click(R.id.financeyearpdf);
        String financeYear = awaitPdf((year - 1) + "-" + year + " ");
        assertRows(financeYear, new String[]{"Asha", "Bala", "Dev"}, new String[]{"Chitra", "Oldest"});
        // Last December's 30 joins the February 200, giving expenses of 230 and a total of 500 +
        // 230 = 730; the May income falls after the 31 March end.
        assertTrue(financeYear, financeYear.contains("Total Income :- 500") && financeYear.contains("Total Expenses :- 230")
                && financeYear.contains("Total Transaction :- 730"));

        // Last 10: the dialog lists them, the PDF holds them; the oldest of 11 rows is left out
        activity.findViewById(R.id.last10trall).performClick();
        idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_Account);
        // The dialog's list holds ten items although eleven rows exist.
        assertEquals(10, list.getAdapter().getItemCount());
        click(R.id.last10ivpdf);
        String last10 = awaitPdf("10 Transaction ");
        assertRows(last10, new String[]{"Asha", "Bala", "Chitra", "Dev", "Filler"}, new String[]{"Oldest"});
        // Income 500 + 70 = 570, expenses 200 + 30 = 230, transfers 6 × 1 = 6, so the total is 570
        // + 230 + 6 = 806; only Oldest, the earliest row, is missing.
        assertTrue(last10, last10.contains("Total Income :- 570") && last10.contains("Total Expenses :- 230")
                && last10.contains("Total Transfer :- 6") && last10.contains("Total Transaction :- 806"));
    }

    @Test
    public void dateRangeKeepsBothEndDaysAndNothingOutside() throws Exception {
        click(R.id.pdfbtniv);
        // Before any range is chosen, the PDF button toasts this prompt.
        assertEquals("Select date first", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.llmakepdf).performClick();
        idle();
        // The range picker is a platform AlertDialog rather than the appcompat one, so the click
        // helper's check would not press it; it is driven here by hand.
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<DatePicker> pickers = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), pickers);
        // The first DatePicker found in view order is set as the start and the second as the end.
        pickers.get(0).updateDate(year, Calendar.FEBRUARY, 10);
        pickers.get(1).updateDate(year, Calendar.MAY, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TextView selecteddate = activity.findViewById(R.id.selecteddate);
        // Both ends read as dd-MM-yyyy, the same text the PDF's file name is awaited with.
        assertEquals("From 10-02-" + year + " To 01-05-" + year, selecteddate.getText().toString());

        click(R.id.pdfbtniv);
        String range = awaitPdf("10-02-" + year + " To 01-05-" + year);
        // The February expense and the May income sit exactly on the two end days and both count;
        // the January income, last year's row and the 2010 rows fall outside.
        assertRows(range, new String[]{"Bala", "Chitra"}, new String[]{"Asha", "Dev", "Oldest", "Filler"});
        // Totals: 70 income + 200 expenses = 270.
        assertTrue(range, range.contains("Total Income :- 70") && range.contains("Total Expenses :- 200")
                && range.contains("Total Transaction :- 270"));
    }

    @Test
    public void dateRangePickerRebuiltByTheSystemClosesOnOk() {
        // A separate controller is used so the activity can be recreated; the screen built in
        // setUp plays no part.
        ActivityController<Pdfstartenddate> screen = Robolectric.buildActivity(Pdfstartenddate.class).setup();
        screen.get().findViewById(R.id.llmakepdf).performClick();
        idle();
        screen.recreate();
        idle();
        TextView selecteddate = screen.get().findViewById(R.id.selecteddate);
        String before = selecteddate.getText().toString();
        // The picker found after recreation is the one rebuilt for the new activity instance.
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // OK must close the rebuilt picker and leave the range label unchanged.
        assertFalse(picker.isShowing());
        assertEquals(before, selecteddate.getText().toString());
    }

    /**
     * Splits a yyyyMMdd string into parts and keeps the whole string in mReminderdate; for
     * example, "20100601" gives mDate "01", mMonth "06" and mYear "2010". The month here is
     * numeric, unlike the MMM form Rows stores.
     */
    private void row(Database helper, String type, String date, String client, String amount) {
        ContentValues values = new ContentValues();
        values.put("mType", type);
        values.put("mDate", date.substring(6));
        values.put("mMonth", date.substring(4, 6));
        values.put("mYear", date.substring(0, 4));
        values.put("mAccount", "Cash");
        values.put("mclientfullname", client);
        values.put("mMemo", "M" + client);
        values.put("iproductname", "Rice");
        values.put("iproducttotalamount", amount);
        values.put("mReminderdate", date);
        helper.getWritableDatabase().insert("dailydata", null, values);
    }

    /** Clicks an export button and answers Yes to its confirmation. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
        // getLatestDialog can still return an earlier dialog that is already dismissed, so Yes is
        // pressed only when an appcompat dialog is showing; a click that opens no confirmation
        // passes straight through.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            if (confirm.isShowing()) {
                confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
            }
        }
    }

    /** Waits for the export task and returns the text of the PDF whose name starts with prefix; its .xls is gone. */
    private String awaitPdf(String prefix) throws Exception {
        // Polls up to 400 times, idling the main looper and sleeping 25 ms on each pass, so the
        // export gets at least ten seconds of real time before the AssertionError.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "BillBookManager/Backup/PdfData");
        for (int i = 0; i < 400; i++) {
            idle();
            File[] files = dir.listFiles();
            File pdf = null;
            boolean xls = false;
            // listFiles returns null while the folder does not exist yet; that case is treated as
            // an empty folder.
            for (File f : files == null ? new File[0] : files) {
                if (f.getName().startsWith(prefix) && f.getName().endsWith(".pdf")) pdf = f;
                if (f.getName().startsWith(prefix) && f.getName().endsWith(".xls")) xls = true;
            }
            // A PDF seen beside an .xls with the same prefix is passed over until a later pass
            // finds only the PDF.
            if (pdf != null && !xls) {
                PdfReader reader = new PdfReader(pdf.getPath());
                StringBuilder text = new StringBuilder();
                // iText numbers pages from 1; a newline after each page keeps text from adjacent
                // pages apart.
                for (int p = 1; p <= reader.getNumberOfPages(); p++) {
                    text.append(PdfTextExtractor.getTextFromPage(reader, p)).append('\n');
                }
                reader.close();
                return text.toString();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no PDF " + prefix);
    }

    private static void assertRows(String text, String[] in, String[] out) {
        // Every statement must carry the business name seeded in setUp; in lists text that must
        // appear and out lists text that must not.
        assertTrue(text, text.contains("Mehta Stores"));
        for (String s : in) assertTrue(s + " missing in " + text, text.contains(s));
        for (String s : out) assertFalse(s + " wrongly in " + text, text.contains(s));
    }

    /**
     * Depth-first, so pickers are added in the order they sit in the view tree.
     */
    private static void collect(View view, List<DatePicker> pickers) {
        if (view instanceof DatePicker) pickers.add((DatePicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), pickers);
        }
    }

    private static void idle() {
        // Runs each task on the paused main looper that is due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
