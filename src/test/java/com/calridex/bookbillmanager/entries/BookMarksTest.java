/*
 * Exercises the bookmarks screen against seeded rows: only rows whose BookMarks column is True are
 * listed, and each row's popup menu either starts the edit screen or, after a confirm dialog,
 * clears the bookmark. The choose helper drives both menu actions on the same list position, and
 * the empty case checks the no-data view.
 */
package com.calridex.bookbillmanager.entries;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.activity.Activity_BookMarks;
import com.calridex.bookbillmanager.activity.Activity_Edit_Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static com.calridex.bookbillmanager.entries.EntriesData.entry;
import static com.calridex.bookbillmanager.entries.EntriesData.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bookmarked entries are listed; a row's menu edits it or takes the bookmark off. */
@RunWith(RobolectricTestRunner.class)
public class BookMarksTest {

    private static void choose(ListView list, int position, int item) {
        // The row view is built from the adapter and clicked directly rather than found among the
        // list's children; the click is what brings up the popup menu read next.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener with the item found by id, as a tap on that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void listsBookmarksThenEditsAndUnbookmarks() {
        entry("income", "Sales", "Cash", "Anna", "100", null, null, "100", "True");
        entry("expenses", "Rent", "Bank", "Dan", "30", null, null, "30", "False");
        entry("expenses", "Fuel", "Card", "Eve", "20", null, null, "20", "True");

        Activity_BookMarks a = Robolectric.buildActivity(Activity_BookMarks.class).setup().get();
        ListView list = a.findViewById(R.id.lv_BookMarks);
        // Two of the three rows are bookmarked, Anna's and Eve's; Dan's is not.
        assertEquals(2, list.getAdapter().getCount());

        choose(list, 1, R.id.edit);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_Edit_Entry.class.getName(), next.getComponent().getClassName());
        // Keeps the id of the row at position 1 so the later unbookmark can be checked on that
        // same row.
        String id = next.getStringExtra("Id");

        choose(list, 1, R.id.bookmarks);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper after the dialog click before the database is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("False", value("SELECT BookMarks FROM dailydata WHERE Id=?", id));
        assertEquals("1", value("SELECT count(*) FROM dailydata WHERE BookMarks='True'"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void noBookmarksShowsTheEmptyView() {
        entry("income", "Sales", "Cash", "Anna", "100", null, null, "100", "False");
        Activity_BookMarks a = Robolectric.buildActivity(Activity_BookMarks.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_NoData).getVisibility());
    }
}
