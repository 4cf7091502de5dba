/*
 * Builds Home through its full lifecycle with Robolectric, throws away the first activity it
 * starts (Home's permission request), and taps the drawer row whose text matches a string
 * resource. Tests then read or drive the fragment that the tap loads into Home.
 */
package com.calridex.bookbillmanager.stats;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.activity.Activity_Home;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Home as the app shows it, with one of its drawer rows tapped. */
final class Drawer {

    static Activity_Home open(int label) {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        shadowOf(home).getNextStartedActivity(); // Home's permission request
        tap(home, label);
        return home;
    }

    static void tap(Activity_Home home, int label) {
        ListView drawer = home.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            TextView text = row.findViewById(R.id.txt_DrawerMenu);
            // Each row is inflated fresh from the adapter rather than taken from the list's
            // children. Every row whose text equals the label is clicked, so two rows with the
            // same label would both be tapped.
            if (text != null && text.getText().toString().equals(home.getString(label))) {
                drawer.performItemClick(row, i, i);
            }
        }
        // Idling for a set time runs tasks posted with a delay of up to 100 ms, as well as those
        // already due, so the fragment switch has finished when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
