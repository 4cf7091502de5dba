/*
 * Drives the template picker screen under Robolectric. A fresh screen starts with template0
 * selected. Tapping template5 stores 5 under idName in the temlatepnumber preferences and finishes
 * the screen. A second fresh screen then reads the stored index back, so template5 shows selected
 * and template0 does not.
 */
package com.calridex.bookbillmanager.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.tempslection.SelectTamplateactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The template chosen is the one the bill starters read. */
@RunWith(RobolectricTestRunner.class)
public class SelectTemplateTest {

    @Test
    public void choosingATemplateStoresItsIndexAndShowsItChosenNextTime() {
        SelectTamplateactivity screen = Robolectric.buildActivity(SelectTamplateactivity.class).setup().get();
        assertTrue(screen.findViewById(R.id.template0).isSelected());
        screen.findViewById(R.id.template5).performClick();

        assertEquals(5, RuntimeEnvironment.getApplication()
                .getSharedPreferences("temlatepnumber", Context.MODE_PRIVATE).getInt("idName", 0));
        assertTrue(screen.isFinishing());
        // Built after the click so that its setup reads the preference the first screen wrote,
        // which lasts for the rest of the test.
        SelectTamplateactivity again = Robolectric.buildActivity(SelectTamplateactivity.class).setup().get();
        assertTrue(again.findViewById(R.id.template5).isSelected());
        assertTrue(!again.findViewById(R.id.template0).isSelected());
    }
}
