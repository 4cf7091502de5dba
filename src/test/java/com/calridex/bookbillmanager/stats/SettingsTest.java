/*
 * Opens the settings fragment from the drawer and checks three of its controls. The first is the
 * passcode switch: a toast and the passcode screen when no code is stored, otherwise a dialog with
 * four boxes for the code and four for the retype. The second is the currency picker, whose choice
 * prefixes amounts on the Stats screen. The third is the language dialog, which stores the
 * language, changes the configuration and starts the splash activity. Data are written straight
 * into the app's database with StatsTest's helpers and dated in the current month, so the Stats
 * screen shows them.
 */
package com.calridex.bookbillmanager.stats;

import static com.calridex.bookbillmanager.stats.StatsTest.category;
import static com.calridex.bookbillmanager.stats.StatsTest.entry;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calridex.bookbillmanager.Fragment.FragmentConfigreations;
import com.calridex.bookbillmanager.Fragment.FragmentPasscode;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.activity.Activity_Currency;
import com.calridex.bookbillmanager.activity.Activity_Home;
import com.calridex.bookbillmanager.activity.Activity_Splash;
import com.calridex.bookbillmanager.database.Database;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The settings screen's passcode switch, currency and language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Captured when JUnit builds the instance for each test method, before any step can change the
     * locale. restoreLocale puts both values back after each test, so a language change does not
     * leak into the next test.
     */
    private final Locale display = Locale.getDefault(Locale.Category.DISPLAY), format = Locale.getDefault(Locale.Category.FORMAT);
    private Activity_Home home;

    @After
    public void restoreLocale() {
        Locale.setDefault(Locale.Category.DISPLAY, display);
        Locale.setDefault(Locale.Category.FORMAT, format);
    }

    private void open() {
        home = Drawer.open(R.string.confrigutions);
        assertEquals(FragmentConfigreations.class, home.getSupportFragmentManager().findFragmentById(R.id.rltv_contentView).getClass());
    }

    /**
     * Reads, through Robolectric's shadow, the drawable resource the switch background was
     * inflated from, so the off and on art can be compared by resource id.
     */
    private int art() {
        return shadowOf(home.findViewById(R.id.txt_Switch).getBackground()).getCreatedFromResId();
    }

    /**
     * Puts one character in each of the four boxes, so code needs at least four characters.
     * Sending IME done from the fourth box is the only submit step this helper performs.
     */
    private void typeIn(android.app.Dialog dialog, int[] boxes, String code) {
        for (int i = 0; i < 4; i++) {
            ((EditText) dialog.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        ((EditText) dialog.findViewById(boxes[3])).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void passcodeSwitch() {
        open();
        SessionManager session = new SessionManager(home);
        // No code is stored yet, so the switch shows the off art, and a tap leads to setting a
        // code first.
        assertEquals(R.drawable.passcode_off, art());
        home.findViewById(R.id.txt_Switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Set Your Passcode First!", ShadowToast.getTextOfLatestToast());
        assertEquals(FragmentPasscode.class, home.getSupportFragmentManager().findFragmentById(R.id.rltv_contentView).getClass());

        // With a stored code and the option OFF, open() rebuilds the fragment so it reads these
        // values. A tap then opens the dialog, and entering and retyping 2468 replaces 1111 and
        // turns the option ON.
        session.setKEY_UserPassword("1111");
        session.setKEY_UserPasswordOption("OFF");
        open();
        home.findViewById(R.id.txt_Switch).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        typeIn(dialog, new int[]{R.id.edt_Password_One, R.id.edt_Password_Two, R.id.edt_Password_Three, R.id.edt_Password_Four}, "2468");
        typeIn(dialog, new int[]{R.id.edt_ReType_Password_One, R.id.edt__ReType_Password_Two, R.id.edt__ReType_Password_Three, R.id.edt__ReType_Password_Four}, "2468");
        assertEquals("2468", session.getKEY_UserPassword());
        assertEquals("ON", session.getKEY_UserPasswordOption());
        assertEquals(R.drawable.passcode_on, art());

    }

    @Test
    public void chosenCurrencyPrefixesAmounts() {
        // The entry is dated with the current month as MMM and the year as yyyy in the default
        // locale, so it falls in the month that Stats opens on.
        String month = new SimpleDateFormat("MMM").format(new Date()), year = new SimpleDateFormat("yyyy").format(new Date());
        SQLiteDatabase db = new Database(RuntimeEnvironment.getApplication()).getWritableDatabase();
        category(db, "Salary", "income");
        entry(db, "income", "Salary", "Cash", 1000, "01", month, year);
        open();
        home.findViewById(R.id.llCurrency).performClick();
        // Robolectric records started activities without launching them, so the recorded intent is
        // used to build Activity_Currency by hand.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_Currency.class.getName(), next.getComponent().getClassName());
        Activity_Currency currency = Robolectric.buildActivity(Activity_Currency.class, next).setup().get();
        ((EditText) currency.findViewById(R.id.currency_code_picker_search)).setText("japanese yen");
        // Idle lets the search filter publish its results before the list's first child is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = currency.findViewById(R.id.currency_code_picker_listview);
        // The first row left by the search is chosen, and txt_Add on the dialog it opens confirms
        // the choice.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_Add).performClick();

        Drawer.tap(home, R.string.stats);
        // The yen sign now precedes the income, which is unchanged at 1000.0.
        assertEquals("\u00a51000.0", ((TextView) home.findViewById(R.id.txt_Income)).getText().toString());
    }

    @Test
    public void languageIsAppliedAndEntriesStayInTheirMonths() {
        String month = new SimpleDateFormat("MMM").format(new Date()), year = new SimpleDateFormat("yyyy").format(new Date());
        SQLiteDatabase db = new Database(RuntimeEnvironment.getApplication()).getWritableDatabase();
        category(db, "Salary", "income");
        entry(db, "income", "Salary", "Cash", 1000, "01", month, year);
        open();
        home.findViewById(R.id.lllang).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the second entry of the language list by position; the checks below show that it
        // stores hi.
        dialog.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", home.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("My_Lang", ""));
        assertEquals("hi", home.getResources().getConfiguration().locale.getLanguage());
        // Applying the language starts the splash activity rather than only redrawing Home.
        assertEquals(Activity_Splash.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A fresh Home built after the change reads the new configuration. The escaped texts are
        // the expected translated labels and are compared as they stand.
        Activity_Home restarted = Robolectric.buildActivity(Activity_Home.class).setup().get();
        assertEquals("\u0926\u0948\u0928\u093f\u0915", ((TextView) ((android.view.ViewGroup) restarted.findViewById(R.id.llDaily)).getChildAt(0)).getText().toString());
        Drawer.tap(restarted, R.string.stats);
        assertEquals("\u0906\u0901\u0915\u0921\u093c\u0947", restarted.getString(R.string.stats));
        // One category row still shows, so the current-month entry is still found after the
        // language change.
        assertEquals(1, ((RecyclerView) restarted.findViewById(R.id.rvPercentagee)).getAdapter().getItemCount());
    }
}
