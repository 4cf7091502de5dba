/*
 * Robolectric tests of the Home screen's backup section: local backup and restore through the
 * backup dialog, deleting a backup, Excel exports by period sent by email, the database sent by
 * email, and an export of all tables. The static helpers here are shared with DriveBackupTest.
 * They place external storage and the FileProvider roots, insert and count dailydata rows through
 * Database, idle the main looper, and work list rows and popup menus. A test opens Home through
 * host(), taps a section, works the dialog that opens and idles. It then checks the latest toast,
 * the files in the backup folder and the row count.
 */
package com.calridex.bookbillmanager.backups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.activity.Activity_Home;
import com.calridex.bookbillmanager.database.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class FragmentBackupsTest {

    /**
     * As on a device, Downloads lies in the external storage that the FileProvider's external-path names; each test
     * has its own, so the FileProvider's cached roots go too.
     */
    @Before
    public void deviceStorage() throws Exception {
        useDeviceStorage();
    }

    /**
     * backupDir() is Downloads/BillBookManager/Backup, so two levels up is the Downloads folder as
     * resolved before this call, and external storage is set to it. FileProvider's static sCache
     * is then emptied by reflection, because its cached roots still name the storage of an earlier
     * test.
     */
    static void useDeviceStorage() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(backupDir().getParentFile().getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Local backups are written to and listed from here; the Excel exports by period go into its
     * ExcelData subfolder.
     */
    static File backupDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BillBookManager/Backup");
    }

    /**
     * Inserts one income row of 100 in Cash under Sales into dailydata. Only the date fields vary,
     * given as day, abbreviated month and year, because those are what the period exports and the
     * bills select on.
     */
    static void addEntry(String date, String month, String year) {
        ContentValues values = new ContentValues();
        values.put("mType", "income");
        values.put("mDate", date);
        values.put("mMonth", month);
        values.put("mYear", year);
        values.put("mAccount", "Cash");
        values.put("mCategory", "Sales");
        values.put("mAmount", "100");
        new Database(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("dailydata", null, values);
    }

    /**
     * Counts dailydata rows through a helper opened anew on each call, so the count is read after
     * any restore has run.
     */
    static long entries() {
        SQLiteDatabase db = new Database(RuntimeEnvironment.getApplication()).getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, "dailydata");
    }

    /**
     * Runs the tasks queued on the main looper that are due now, without moving the clock; delayed
     * posts need idleFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the listener of the most recently shown popup menu with the item, as a tap would, then
     * idles so the work that action posts runs too.
     */
    static void clickMenu(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /** Opens the row menu of the first backup in the dialog's list. */
    static void openRowMenu(Dialog dialog) {
        ListView list = dialog.findViewById(R.id.lv_Backups);
        // Inflates row 0 anew and taps its option button, which shows the popup menu that
        // clickMenu then works.
        list.getAdapter().getView(0, null, list).findViewById(R.id.option).performClick();
    }

    /** Restores the first backup of the dialog's list through its row menu, confirmed. */
    static void restoreFirstBackup(Dialog dialog) {
        openRowMenu(dialog);
        clickMenu(R.id.restore);
        // The confirmation opened by the restore item is the newest dialog, and its txt_Add view
        // confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_Add).performClick();
        idle();
    }

    /** Home, with its Backup drawer row tapped. */
    static Activity host() {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        // Consumes Home's permission request, so later getNextStartedActivity calls return only
        // intents the tests cause.
        shadowOf(home).getNextStartedActivity(); // Home's permission request
        ListView drawer = home.findViewById(R.id.drawer_list);
        // Scans every drawer row for the Backup label; a row without a txt_DrawerMenu view is
        // skipped instead of failing.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            TextView label = row.findViewById(R.id.txt_DrawerMenu);
            if (label != null && label.getText().toString().equals(home.getString(R.string.backup))) {
                drawer.performItemClick(row, i, i);
            }
        }
        // Unlike idle(), this moves the clock 100 ms, so tasks the drawer tap posted with a short
        // delay also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    @Test
    public void backupThenRestoreDropsLaterEntries() {
        addEntry("05", "Jan", "2024");
        Activity activity = host();
        activity.findViewById(R.id.llBackupDevice).performClick();
        // btn_Backups in the dialog that llBackupDevice opened writes the backup.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Backups).performClick();
        idle();
        assertEquals("Backup successful!", ShadowToast.getTextOfLatestToast());
        // Exactly one backup file exists, so restoreFirstBackup picks it as row 0.
        assertEquals(1, backupDir().list().length);

        addEntry("06", "Jan", "2024");
        addEntry("07", "Jan", "2024");
        // The count is 3 before the restore; the one-row backup must bring it to 1.
        assertEquals(3, entries());

        activity.findViewById(R.id.llBackupDevice).performClick();
        restoreFirstBackup(ShadowDialog.getLatestDialog());
        assertEquals("Database Restored successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, entries());
    }

    @Test
    public void restoreStopsWhenTheBackupCannotBeRead() throws Exception {
        Activity activity = host();
        activity.findViewById(R.id.llBackupDevice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Backups).performClick();
        addEntry("06", "Jan", "2024");

        activity.findViewById(R.id.llBackupDevice).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        // The files are deleted after the dialog has listed them, so row 0 names a file that is no
        // longer there.
        for (File file : backupDir().listFiles()) {
            file.delete();
        }
        restoreFirstBackup(list);
        assertEquals(1, entries());
        // The latest toast is still the backup's, so restoring the missing file showed none and
        // left the one row.
        assertEquals("Backup successful!", ShadowToast.getTextOfLatestToast());

        // With a plain file in place of the backup folder, the next backup cannot be written and
        // reports failure.
        backupDir().delete();
        backupDir().createNewFile();
        activity.findViewById(R.id.llBackupDevice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Backups).performClick();
        idle();
        assertEquals("Backup failed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBackupThatCannotBeReadLeavesTheEntries() {
        addEntry("05", "Jan", "2024");
        Activity activity = host();
        // A directory with a backup name stands in the list; restoring it must keep the one row.
        assertTrue(new File(backupDir(), "Invoice Maker 01-01-24_10-00-00.db").mkdirs());

        activity.findViewById(R.id.llBackupDevice).performClick();
        restoreFirstBackup(ShadowDialog.getLatestDialog());
        assertEquals(1, entries());
    }

    @Test
    public void aRestoreThatFailsSaysSo() {
        Activity activity = host();
        assertTrue(new File(backupDir(), "Invoice Maker 01-01-24_10-00-00.db").mkdirs());

        activity.findViewById(R.id.llBackupDevice).performClick();
        restoreFirstBackup(ShadowDialog.getLatestDialog());
        assertEquals("Database restore failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreAfterDeletingABackupUsesTheRowTapped() throws Exception {
        Activity activity = host();
        activity.findViewById(R.id.llBackupDevice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Backups).performClick();
        // A second copy under another name gives the dialog two rows, so deleting one leaves a row
        // to restore.
        File first = backupDir().listFiles()[0];
        Files.copy(first.toPath(), new File(backupDir(), "Invoice Maker 01-01-24_10-00-00.db").toPath());
        addEntry("06", "Jan", "2024");

        activity.findViewById(R.id.llBackupDevice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        openRowMenu(dialog);
        clickMenu(R.id.delete);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // One file is left after the delete.
        assertEquals(1, backupDir().list().length);

        // The same dialog is reused after the delete. Both copies hold the empty database, so
        // restoring whichever row 0 now names gives 0 rows; a row still pointing at the deleted
        // file would have left the 06 row in place.
        restoreFirstBackup(dialog);
        assertEquals("Database Restored successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, entries());
    }

    @Test
    public void excelExportsByPeriodHoldTheirRowsAndGoToEmail() throws Exception {
        // AsyncTasks run inline on the calling thread, so each export finishes within its click
        // and idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Splits today into the stored format; for example, "05-Mar-2024" gives {"05", "Mar",
        // "2024"}.
        String[] today = new SimpleDateFormat("dd-MMM-yyyy").format(new Date()).split("-");
        addEntry(today[0], today[1], today[2]);
        // Four rows: today; another day of this month; this day in another month of this year; and
        // this day and month in 2001. Daily then matches 1 row, Monthly 2, Yearly 3 and All 4.
        addEntry(today[0].equals("01") ? "02" : "01", today[1], today[2]);
        addEntry(today[0], today[1].equals("Jan") ? "Feb" : "Jan", today[2]);
        addEntry(today[0], today[1], "2001");
        Activity activity = host();
        int[] items = {R.id.daily, R.id.monthly, R.id.yearly, R.id.all};
        String[] names = {"Daily", "Monthly", "Yearly", "All"};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(R.id.llExportExcelEmail).performClick();
            clickMenu(items[i]);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_Backups).performClick();
            idle();
            File dir = new File(backupDir(), "ExcelData");
            String prefix = names[i];
            // Each pass adds one file to ExcelData, so the file is picked by its period prefix.
            File[] files = dir.listFiles((d, name) -> name.startsWith(prefix));
            assertEquals(1, files.length);
            // Each sheet has one row more than the entries it matched: Daily 2, Monthly 3, Yearly
            // 4, All 5, which is i + 2.
            assertEquals(names[i], i + 2, Workbook.getWorkbook(files[0]).getSheet(0).getRows());

            // The email goes out through a chooser whose EXTRA_INTENT is the ACTION_SEND carrying
            // the workbook.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(files[0].getName().replace(" ", "%20")));
        }
    }

    @Test
    public void databaseByEmailAttachesTheCopyItMade() {
        Activity activity = host();
        activity.findViewById(R.id.llExportEmail).performClick();
        // The email tap first copies the database into the backup folder; that one file is what
        // the send intent streams.
        File[] files = backupDir().listFiles();
        assertEquals(1, files.length);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(files[0].getName().replace(" ", "%20")));
    }

    @Test
    public void exportAllTablesWritesASheetPerTable() throws Exception {
        addEntry("05", "Jan", "2024");
        addEntry("06", "Jan", "2024");
        Activity activity = host();
        activity.findViewById(R.id.getxl).performClick();
        idle();
        // The all-tables export goes to ExcelDataForPc, beside the backup folder and not inside
        // it.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BillBookManager/ExcelDataForPc");
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        Workbook workbook = Workbook.getWorkbook(files[0]);
        // Two entries give 3 rows; mType sits in column 1 of row 0.
        assertEquals(3, workbook.getSheet("dailydata").getRows());
        assertEquals("mType", workbook.getSheet("dailydata").getCell(1, 0).getContents());
        assertTrue(workbook.getSheet("category") != null);
    }
}
