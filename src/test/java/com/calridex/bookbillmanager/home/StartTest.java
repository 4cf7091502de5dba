/*
 * Starts the splash screen from the launcher intent, then reads where it routes and what it has
 * put in the database. On a fresh install, with no company row, it routes to the business info
 * screen and seeds 5 accounts, 12 expense categories and 7 income categories; a second launch adds
 * no rows. With the company row saved it routes to Home, and with a passcode set and turned on, to
 * the passcode screen; in both cases it starts exactly one screen.
 */
package com.calridex.bookbillmanager.home;

import android.content.Intent;

import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.activity.Activity_Bussiness_Info;
import com.calridex.bookbillmanager.activity.Activity_Home;
import com.calridex.bookbillmanager.activity.Activity_Passcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.calridex.bookbillmanager.home.Launch.companyRow;
import static com.calridex.bookbillmanager.home.Launch.count;
import static com.calridex.bookbillmanager.home.Launch.last;
import static com.calridex.bookbillmanager.home.Launch.splash;
import static com.calridex.bookbillmanager.home.Launch.started;
import static org.junit.Assert.assertEquals;

/** The launcher seeds the defaults once and routes after its delay. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * started() returns screens oldest first, so the route is the last one.
     */
    private static String route(List<Intent> started) {
        return last(started).getComponent().getClassName();
    }

    @Test
    public void freshInstallSeedsOnceThenAsksForTheBusiness() throws Exception {
        // Waits 4300 ms for the splash delay, and keeps waiting while screens are still being
        // started.
        List<Intent> first = started(splash(), 4300);
        assertEquals(Activity_Bussiness_Info.class.getName(), route(first));
        assertEquals(5, count("SELECT count(*) FROM account"));
        assertEquals(12, count("SELECT count(*) FROM category WHERE mType = '" + Constant.str_TYPE_EXPENSES + "'"));
        assertEquals(7, count("SELECT count(*) FROM category WHERE mType = '" + Constant.str_TYPE_INCOME + "'"));

        // A second launch, only set up; afterwards the counts are still 5 accounts and 12 + 7 = 19
        // categories.
        splash();
        assertEquals(5, count("SELECT count(*) FROM account"));
        assertEquals(19, count("SELECT count(*) FROM category"));
    }

    @Test
    public void withTheCompanyRowGoesHomeOrToTheLock() throws Exception {
        companyRow();
        List<Intent> open = started(splash(), 4300);
        // Exactly one screen started, so the splash screen goes to Home directly.
        assertEquals(1, open.size());
        assertEquals(Activity_Home.class.getName(), route(open));

        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setKEY_UserPassword("1234");
        session.setKEY_UserPasswordOption(Constant.str_Passcode_ON);
        // Same database and session as above; only the passcode settings changed, and they switch
        // the route.
        List<Intent> locked = started(splash(), 4300);
        assertEquals(1, locked.size());
        assertEquals(Activity_Passcode.class.getName(), route(locked));
    }
}
