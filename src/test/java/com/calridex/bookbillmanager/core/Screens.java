package com.calridex.bookbillmanager.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.widget.PopupMenu;

import com.calridex.bookbillmanager.database.Database;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the core screen tests share: reading the app's database, the dialog showing, the row popup. */
final class Screens {

    /** The rows the query finds once the main looper has run, each as its columns joined by "|". */
    static List<String> rows(String sql, String... args) {
        idle();
        List<String> rows = new ArrayList<>();
        try (Database db = new Database(RuntimeEnvironment.getApplication());
             Cursor c = db.getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) row.append(i == 0 ? "" : "|").append(c.getString(i));
                rows.add(row.toString());
            }
        }
        return rows;
    }

    static void exec(String sql, Object... args) {
        try (Database db = new Database(RuntimeEnvironment.getApplication())) {
            db.getWritableDatabase().execSQL(sql, args);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Chooses the item of the popup menu that the last row tap opened. */
    static void choose(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }
}
