package com.calridex.bookbillmanager.backups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.ListView;
import android.widget.PopupMenu;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.database.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FragmentBackupsTest {

    static File backupDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BillBookManager/Backup");
    }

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

    static long entries() {
        SQLiteDatabase db = new Database(RuntimeEnvironment.getApplication()).getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, "dailydata");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickMenu(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /** Opens the row menu of the first backup in the dialog's list. */
    static void openRowMenu(Dialog dialog) {
        ListView list = dialog.findViewById(R.id.lv_Backups);
        list.getAdapter().getView(0, null, list).findViewById(R.id.option).performClick();
    }

    static Activity host() {
        Activity activity = Robolectric.buildActivity(BackupsHost.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void backupThenRestoreDropsLaterEntries() {
        addEntry("05", "Jan", "2024");
        Activity activity = host();
        activity.findViewById(R.id.llBackupDevice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Backups).performClick();
        idle();
        assertEquals("Backup successful!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backupDir().list().length);

        addEntry("06", "Jan", "2024");
        addEntry("07", "Jan", "2024");
        assertEquals(3, entries());

        activity.findViewById(R.id.llBackupDevice).performClick();
        openRowMenu(ShadowDialog.getLatestDialog());
        clickMenu(R.id.restore);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_Add).performClick();
        idle();
        assertEquals("Database Restored successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, entries());
    }
}
