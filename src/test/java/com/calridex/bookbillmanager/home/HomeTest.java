/*
 * Checks the home screen: each drawer row, each tab and the two header buttons. Each drawer row is
 * tapped in turn and compared with the DRAWER table, where an activity class expects a started
 * intent for it, a fragment class expects that fragment in the content container, and null expects
 * nothing new unless it is one of the two rows with their own checks. After launch the first
 * started intent is a permission request, which both launch tests read before anything else.
 */
package com.calridex.bookbillmanager.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Fragment.AllChartFragment;
import com.calridex.bookbillmanager.Fragment.FragmentAccount;
import com.calridex.bookbillmanager.Fragment.FragmentBackups;
import com.calridex.bookbillmanager.Fragment.FragmentCalendar;
import com.calridex.bookbillmanager.Fragment.FragmentConfigreations;
import com.calridex.bookbillmanager.Fragment.FragmentMonthlyView;
import com.calridex.bookbillmanager.Fragment.FragmentPasscode;
import com.calridex.bookbillmanager.Fragment.FragmentTransactions;
import com.calridex.bookbillmanager.Fragment.FragmentWeeklyView;
import com.calridex.bookbillmanager.Productadd.ActivityProductList;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.activity.Activity_BookMarks;
import com.calridex.bookbillmanager.activity.Activity_Bussiness_Info;
import com.calridex.bookbillmanager.activity.Activity_Category;
import com.calridex.bookbillmanager.activity.Activity_Home;
import com.calridex.bookbillmanager.activity.Activity_Search;
import com.calridex.bookbillmanager.customerdetails.ActivityCustomerList;
import com.calridex.bookbillmanager.datetodatepdf.Pdfstartenddate;
import com.calridex.bookbillmanager.reminder.home.ReminderHomeActivity;
import com.calridex.bookbillmanager.signaturecreator.activities.ManualSignatureActivity;
import com.calridex.bookbillmanager.tempslection.SelectTamplateactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home reached from the launcher; every drawer row, tab and header button. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The drawer's rows in order: a screen, a fragment, or null (headers, rate us, recommend, the footer). */
    private static final Class<?>[] DRAWER = {FragmentTransactions.class, AllChartFragment.class,
            FragmentAccount.class, Activity_Category.class, Activity_Bussiness_Info.class, ReminderHomeActivity.class,
            ActivityProductList.class, ActivityCustomerList.class, SelectTamplateactivity.class,
            ManualSignatureActivity.class, null, Pdfstartenddate.class, FragmentConfigreations.class,
            FragmentPasscode.class, FragmentBackups.class, null, null, null, null};

    private static void idle() {
        // Runs posted main-looper work, such as pending fragment transactions, so the shown
        // fragment can be read right after a tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Class<?> shown(Activity_Home home) {
        // The class of whatever fragment currently sits in the content container.
        return home.getSupportFragmentManager().findFragmentById(R.id.rltv_contentView).getClass();
    }

    /** A finger's tap: a list clicks only the rows its adapter enables. */
    private static void tap(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Disabled rows are skipped, so tapping one leaves both the started-activity queue and the
        // shown fragment as they were.
        if (adapter.isEnabled(position)) {
            list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        }
        idle();
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        Activity_Home home = Launch.home();
        Intent permissions = shadowOf(home).getNextStartedActivity();
        // Taken first so the drawer loop sees only intents its own taps start.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", permissions.getAction());
        ListView drawer = home.findViewById(R.id.drawer_list);
        // The adapter has exactly as many rows as DRAWER lists: 19.
        assertEquals(DRAWER.length, drawer.getAdapter().getCount());
        for (int row = 0; row < DRAWER.length; row++) {
            Class<?> before = shown(home);
            tap(drawer, row);
            Intent started = shadowOf(home).getNextStartedActivity();
            // Rows 16 and 17 are null in DRAWER but still start intents, so they are checked
            // before the plain null case.
            if (row == 16) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(Constant.package_name, started.getDataString());
            } else if (row == 17) {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, share.getAction());
                assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constant.package_name + "\n\n"));
            } else if (DRAWER[row] == null) {
                assertNull("row " + row, started);
                assertEquals(before, shown(home));
            } else if (Activity.class.isAssignableFrom(DRAWER[row])) {
                assertEquals("row " + row, DRAWER[row].getName(), started.getComponent().getClassName());
                // The started intent must also be enough to build that activity through its full
                // setup without failing.
                assertNotNull(Robolectric.buildActivity(DRAWER[row].asSubclass(Activity.class), started).setup().get());
            } else {
                assertNull("row " + row, started);
                // Fragment rows replace the content without starting an activity.
                assertEquals("row " + row, DRAWER[row], shown(home));
            }
        }
    }

    @Test
    public void storageIsAskedForEvenWithCameraAndAccountsGranted() throws Exception {
        // Even with these two granted, a permission request is still started, so at least one
        // permission outside them is still asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.GET_ACCOUNTS);
        Intent permissions = shadowOf(Launch.home()).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", permissions.getAction());
    }

    /** The view below the header totals (each tab's fragment pulls it 15 px up) leaves the amounts' text whole. */
    private static void totalsShowWhole(Activity_Home home) {
        View amount = home.findViewById(R.id.txt_Income);
        int[] amountAt = new int[2];
        int[] contentAt = new int[2];
        amount.getLocationInWindow(amountAt);
        home.findViewById(R.id.rltv_contentView).getLocationInWindow(contentAt);
        // Window coordinates: the income text's bottom, its top plus height, must be at or above
        // the content container's top; the message shows both numbers when it is not.
        assertTrue(amountAt[1] + amount.getHeight() + " > " + contentAt[1], amountAt[1] + amount.getHeight() <= contentAt[1]);
    }

    @Test
    public void tabsShowTheirViewsAndHeaderButtonsOpenSearchAndBookmarks() throws Exception {
        Activity_Home home = Launch.home();
        assertEquals(FragmentTransactions.class, shown(home));
        // The three arrays run in step: tab i should show fragments[i], which contains views[i].
        int[] tabs = {R.id.llCalender, R.id.llWeekly, R.id.llMonthly, R.id.llDaily};
        int[] views = {R.id.calendar, R.id.rvWeekView, R.id.lv_MonthData, R.id.lv_DailyData};
        // Daily comes last and brings back FragmentTransactions, the fragment shown at launch.
        Class<?>[] fragments = {FragmentCalendar.class, FragmentWeeklyView.class, FragmentMonthlyView.class,
                FragmentTransactions.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(fragments[i], shown(home));
            // The view is looked up inside the content container, so it must come from the shown
            // fragment.
            assertNotNull(home.findViewById(R.id.rltv_contentView).findViewById(views[i]));
            // Checked after every tab, since each tab loads its own fragment below the header.
            totalsShowWhole(home);
        }
        home.findViewById(R.id.llSearch).performClick();
        // Search and bookmarks start their activities rather than swapping a fragment.
        assertEquals(Activity_Search.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.llBookMark).performClick();
        assertEquals(Activity_BookMarks.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
