/*
 * Robolectric tests of the Drive screen and the list screen it opens. The tests cover uploading a
 * backup, listing the uploaded file, downloading it into the local backup folder, restoring from
 * that folder, and deleting it from the list and from the Drive folder under the app's files
 * directory. Each test drives the UI by clicks and idles the main looper so posted work runs
 * before toasts and counts are checked. Database rows, the backup folder and the restore dialog
 * are reached through the static helpers shared with FragmentBackupsTest.
 */
package com.calridex.bookbillmanager.backups;

import static com.calridex.bookbillmanager.backups.FragmentBackupsTest.addEntry;
import static com.calridex.bookbillmanager.backups.FragmentBackupsTest.backupDir;
import static com.calridex.bookbillmanager.backups.FragmentBackupsTest.clickMenu;
import static com.calridex.bookbillmanager.backups.FragmentBackupsTest.entries;
import static com.calridex.bookbillmanager.backups.FragmentBackupsTest.idle;
import static com.calridex.bookbillmanager.backups.FragmentBackupsTest.openRowMenu;
import static com.calridex.bookbillmanager.backups.FragmentBackupsTest.restoreFirstBackup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.activity.Activity_Drive;
import com.calridex.bookbillmanager.drivelink.ListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DriveBackupTest {

    /**
     * Shares the storage set-up of FragmentBackupsTest, so backups land where the FileProvider
     * roots expect them.
     */
    @Before
    public void deviceStorage() throws Exception {
        FragmentBackupsTest.useDeviceStorage();
    }

    @Test
    public void uploadListDownloadRestoreAndDeleteOnTheDrive() {
        // One row exists when the upload runs, so the uploaded backup holds exactly one row; the
        // restore later checks for that count.
        addEntry("05", "Jan", "2024");
        Activity_Drive drive = Robolectric.buildActivity(Activity_Drive.class).setup().get();
        // The idle lets the sign-in that setup() started finish; tapping Upload before that only
        // asks the user to wait, as the second test shows.
        idle();
        drive.findViewById(R.id.btn_Upload).performClick();
        idle();
        assertEquals("Backup uploaded to Drive!", ShadowToast.getTextOfLatestToast());
        drive.findViewById(R.id.btn_DriveList).performClick();
        idle();
        // The list screen is built from the intent the Drive screen started, so its file list
        // comes from the listing just made.
        ListActivity list = Robolectric.buildActivity(ListActivity.class, shadowOf(drive).getNextStartedActivity()).setup().get();
        ListView files = list.findViewById(R.id.id_file_list);
        assertEquals(1, files.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row; its buttons act on file 0 and
        // are tapped again after the restore.
        View row = files.getAdapter().getView(0, null, files);

        row.findViewById(R.id.id_file_download).performClick();
        idle();
        assertEquals("Successfully downloaded file ...!!", ShadowToast.getTextOfLatestToast());
        // The download puts one file into the local backup folder, which the restore dialog then
        // lists as its first row.
        assertEquals(1, backupDir().list().length);

        // Two more rows after the backup bring the count to 3; the restore must bring it back to
        // 1.
        addEntry("06", "Jan", "2024");
        addEntry("07", "Jan", "2024");
        list.findViewById(R.id.btn_restorefile).performClick();
        restoreFirstBackup(ShadowDialog.getLatestDialog());
        assertEquals("Database Restored successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, entries());

        // The same row is reused after the restore; deleting empties both the adapter and the
        // Drive folder under getFilesDir().
        row.findViewById(R.id.id_file_delete).performClick();
        idle();
        assertEquals("Successfully deleted file ...!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, files.getAdapter().getCount());
        assertEquals(0, new File(list.getFilesDir(), "Drive").list().length);
    }

    @Test
    public void tapsBeforeTheSignInEndsAskToWait() {
        addEntry("05", "Jan", "2024");
        // With the static helper cleared and only create() run, the sign-in has not completed when
        // the buttons are tapped.
        Activity_Drive.mDriveServiceHelper = null;
        Activity_Drive drive = Robolectric.buildActivity(Activity_Drive.class).create().get();
        drive.findViewById(R.id.btn_Upload).performClick();
        assertEquals("Google sign in not completed!", ShadowToast.getTextOfLatestToast());
        // Resetting makes the next check see a toast from the list tap, not the one Upload left
        // behind.
        ShadowToast.reset();
        drive.findViewById(R.id.btn_DriveList).performClick();
        assertEquals("Google sign in not completed!", ShadowToast.getTextOfLatestToast());
        // Idling completes the pending sign-in, so the same Upload tap now succeeds.
        idle();
        drive.findViewById(R.id.btn_Upload).performClick();
        idle();
        assertEquals("Backup uploaded to Drive!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBackupThatCannotBeReadLeavesTheEntries() {
        addEntry("05", "Jan", "2024");
        // A directory with a backup-style .db name is listed by the restore dialog but cannot be
        // read as a database.
        assertTrue(new File(backupDir(), "Invoice Maker 01-01-24_10-00-00.db").mkdirs());
        // An empty file list in the intent lets the list screen be built without going through
        // Drive.
        Intent intent = new Intent().putParcelableArrayListExtra("fileList", new ArrayList<>());
        ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();

        list.findViewById(R.id.btn_restorefile).performClick();
        restoreFirstBackup(ShadowDialog.getLatestDialog());
        assertEquals("Database restore failed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, entries());
    }

    @Test
    public void localBackupsAreSharedAndDeleted() throws Exception {
        addEntry("05", "Jan", "2024");
        backupDir().mkdirs();
        File backup = new File(backupDir(), "Invoice Maker 01-01-24_10-00-00.db");
        Intent intent = new Intent().putParcelableArrayListExtra("fileList", new ArrayList<>());
        ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        // Copying the live database file under the backup name makes the listed row a real
        // database.
        Files.copy(list.getDatabasePath("BillBookManager.db").toPath(), backup.toPath());

        list.findViewById(R.id.btn_restorefile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        openRowMenu(dialog);
        clickMenu(R.id.share);
        // Share starts a chooser, and the send intent sits inside it as EXTRA_INTENT.
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", send.getType());
        // The FileProvider URI percent-encodes the spaces in the file name, so the name is matched
        // with %20.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Invoice%20Maker%2001-01-24_10-00-00.db"));

        openRowMenu(dialog);
        clickMenu(R.id.delete);
        // txt_Add in the newest dialog confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_Add).performClick();
        idle();
        assertFalse(backup.exists());
        assertEquals(0, ((ListView) dialog.findViewById(R.id.lv_Backups)).getAdapter().getCount());
    }
}
