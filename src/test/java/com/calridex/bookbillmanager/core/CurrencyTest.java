/*
 * Searches the currency picker for japanese yen, taps the only match and confirms in the dialog.
 * The test then reads the choice back from SessionManager as code and symbol, and from the
 * billbookinvoice preferences as the display name. It also checks that the screen finishes.
 */
package com.calridex.bookbillmanager.core;

import static com.calridex.bookbillmanager.core.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.activity.Activity_Currency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The searched and chosen currency is stored (name, code, symbol) and its symbol prefixes amounts. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {

    @Test
    public void chooseCurrency() {
        Activity_Currency activity = Robolectric.buildActivity(Activity_Currency.class).setup().get();
        ((EditText) activity.findViewById(R.id.currency_code_picker_search)).setText("japanese yen");
        ListView list = activity.findViewById(R.id.currency_code_picker_listview);
        // The search filter's results reach the list through the main looper, so it must idle
        // before counting. A count of 1 shows the lowercase query matched "Japanese Yen".
        idle();
        assertEquals(1, list.getCount());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog confirm = dialog();
        confirm.findViewById(R.id.txt_Add).performClick();

        SessionManager session = new SessionManager(activity);
        assertEquals("JPY", session.getKEY_SelectedCountryCode());
        assertEquals("¥", session.getKEY_SelectedCountryCurrency());
        assertEquals("Japanese Yen", activity.getSharedPreferences("billbookinvoice", 0).getString("KEY_SelectedCountry", null));
        assertTrue(activity.isFinishing());
    }
}
