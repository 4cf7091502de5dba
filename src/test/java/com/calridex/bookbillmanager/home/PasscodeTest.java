/*
 * Runs the lock screen the launcher reaches when a passcode is on, and types codes on its keypad.
 * The test saves the company row plus a passcode with the option on, lets the splash screen route,
 * and opens the last screen it started as Activity_Passcode. A wrong code must show "Wrong
 * Password" both as a toast and as the instruction text, and start nothing. The right code must
 * start Home and finish the lock.
 */
package com.calridex.bookbillmanager.home;

import android.os.Looper;
import android.widget.TextView;

import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.activity.Activity_Home;
import com.calridex.bookbillmanager.activity.Activity_Passcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.calridex.bookbillmanager.home.Launch.companyRow;
import static com.calridex.bookbillmanager.home.Launch.last;
import static com.calridex.bookbillmanager.home.Launch.open;
import static com.calridex.bookbillmanager.home.Launch.splash;
import static com.calridex.bookbillmanager.home.Launch.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen the launcher opens takes the right code and refuses a wrong one. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {

    /**
     * Keypad button ids indexed by the digit they type, so KEYS[7] is R.id.button_7.
     */
    private static final int[] KEYS = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
            R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};

    private static void type(Activity_Passcode lock, String code) {
        for (char digit : code.toCharArray()) {
            // Subtracting '0' turns the character into its digit, e.g. '5' - '0' is 5, which
            // selects R.id.button_5; a character other than 0–9 would index outside the array and
            // throw.
            lock.findViewById(KEYS[digit - '0']).performClick();
        }
        lock.findViewById(R.id.button_done).performClick();
        // Runs the work the done click posted to the main thread, such as the toast, before the
        // checks read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rightCodeOpensHomeWrongCodeSaysSo() throws Exception {
        companyRow();
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setKEY_UserPassword("2580");
        // Both settings are saved before splash() runs, because the splash screen picks its route
        // from them; StartTest shows it goes straight to Home without them.
        session.setKEY_UserPasswordOption(Constant.str_Passcode_ON);
        Activity_Passcode lock = open(Activity_Passcode.class, last(started(splash(), 4300)));

        // Differs from the stored 2580 only in its last digit.
        type(lock, "2581");
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        assertEquals("Wrong Password", ((TextView) lock.findViewById(R.id.txt_Instructions)).getText().toString());
        assertNull(shadowOf(lock).getNextStartedActivity());

        type(lock, "2580");
        assertEquals(Activity_Home.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        // Starting Home is not enough: the lock must also finish itself.
        assertTrue(lock.isFinishing());
    }
}
