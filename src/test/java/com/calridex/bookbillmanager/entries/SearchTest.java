/*
 * Checks the search screen: a query submitted with the keyboard's done action lists entries whose
 * client name matches, fills income, expense and balance totals, and a row click starts the edit
 * screen with that entry's Id. A query with no match shows the no-data view and zero totals, and
 * an empty query gets a toast.
 */
package com.calridex.bookbillmanager.entries;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.activity.Activity_Edit_Entry;
import com.calridex.bookbillmanager.activity.Activity_Search;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.calridex.bookbillmanager.entries.EntriesData.entry;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search entries by client name, with totals; a tap opens the entry for editing. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String totals(Activity_Search a) {
        // The totals are looked up from the window's decor view, which holds the whole screen's
        // layout.
        View v = a.getWindow().getDecorView();
        return text(v, R.id.txt_Income) + "|" + text(v, R.id.txt_Expenses) + "|" + text(v, R.id.txt_Balance);
    }

    private static void search(Activity_Search a, String q) {
        EditText e = a.findViewById(R.id.edtSearch);
        e.setText(q);
        // Submits the query with the done action, as the keyboard's done key would.
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void findsClientEntriesWithTotalsAndOpensOne() {
        long anna = entry("income", "Sales", "Cash", "Anna", "100", null, null, "100", "False");
        entry("expenses", "Rent", "Bank", "Joanna", "30", null, null, "30", "False");
        entry("income", "Sales", "Cash", "Bob", "50", null, null, "50", "False");

        Activity_Search a = Robolectric.buildActivity(Activity_Search.class).setup().get();
        search(a, "anna");

        ListView list = a.findViewById(R.id.lv_Search);
        // The match ignores case and takes part of the name: anna finds Anna and Joanna but not
        // Bob.
        assertEquals(2, list.getAdapter().getCount());
        // Income 100 from Anna, expenses 30 from Joanna, balance 100 − 30 = 70.
        assertEquals("100|30|70", totals(a));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Sales", text(row, R.id.txt_Category));

        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_Edit_Entry.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(anna), next.getStringExtra("Id"));

        // The same screen searched again, so totals and list must be replaced and not added to.
        search(a, "zed");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_NoData).getVisibility());
        assertEquals("0|0|0", totals(a));
    }

    @Test
    public void emptySearchIsRefused() {
        Activity_Search a = Robolectric.buildActivity(Activity_Search.class).setup().get();
        search(a, "");
        assertEquals("Please Add Text For Search", ShadowToast.getTextOfLatestToast());
    }
}
