/*
 * Drives the passcode screen with its digit keys on a Robolectric Home and checks three things:
 * the values SessionManager stores, the instruction text, and which fragment is shown. The single
 * test relies on its order of steps. First a code is entered twice to set it. With the option ON,
 * reopening the screen asks for the current code, and the right code turns the option OFF. With
 * the option OFF, the screen takes a new code twice again.
 */
package com.calridex.bookbillmanager.stats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.calridex.bookbillmanager.Fragment.FragmentPasscode;
import com.calridex.bookbillmanager.Fragment.FragmentTransactions;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.activity.Activity_Home;
import com.calridex.bookbillmanager.Uttils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Set the passcode, turn it off with the old code and set a new one; a wrong code or retype is refused. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    private Activity_Home home;

    /**
     * Taps the drawer row again on the same Home. The assertion makes sure the next typed digits
     * reach the passcode screen and not the fragment left by the last step.
     */
    private void open() {
        Drawer.tap(home, R.string.passcode);
        assertEquals(FragmentPasscode.class, home.getSupportFragmentManager().findFragmentById(R.id.rltv_contentView).getClass());
    }

    private void type(String code) {
        int[] keys = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
                R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};
        // c - '0' is the index of the digit's button in keys, so '7' gives 7. Only digit strings
        // are supported.
        for (char c : code.toCharArray()) {
            home.findViewById(keys[c - '0']).performClick();
        }
        // Done is pressed after the digits, and idle runs the work it posts, such as replacing the
        // fragment once a code is set.
        home.findViewById(R.id.button_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String instruction() {
        return ((TextView) home.findViewById(R.id.txt_Instructions)).getText().toString();
    }

    @Test
    public void setThenOffWithTheOldCodeThenANewOne() {
        home = Drawer.open(R.string.passcode);
        SessionManager session = new SessionManager(home);
        type("1234");
        type("1243");
        // A retype that differs from the first entry stores nothing and asks for the code again.
        assertEquals("", session.getKEY_UserPassword());
        assertEquals("Your passcode doesn't match! please reenter your passcode", instruction());
        type("1234");
        type("1234");
        assertEquals("1234", session.getKEY_UserPassword());
        assertEquals("ON", session.getKEY_UserPasswordOption());
        assertEquals(FragmentTransactions.class, home.getSupportFragmentManager().findFragmentById(R.id.rltv_contentView).getClass());

        // The code is ON now, so the screen asks for the current code. 9999 is refused and keeps
        // the option ON; 1234 turns it OFF.
        open();
        type("9999");
        assertEquals("Wrong passcode! please try again.", instruction());
        assertEquals("ON", session.getKEY_UserPasswordOption());
        type("1234");
        assertEquals("OFF", session.getKEY_UserPasswordOption());

        // With the option OFF, the screen takes a new code and its retype, and 5678 replaces 1234.
        open();
        type("5678");
        type("5678");
        assertEquals("5678", session.getKEY_UserPassword());
        assertEquals("ON", session.getKEY_UserPasswordOption());
    }
}
