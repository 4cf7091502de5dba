/*
 * Checks that the send-bill button on both the add and the edit entry screen starts the template
 * activity matching the index stored in shared preferences. Each loop round writes an index with
 * choose, builds a fresh screen, clicks the button through send and compares the started intent's
 * class with TEMPLATES at that index. A package named com.whatsapp is registered before every
 * test, and the edit test seeds one entry that every round reopens.
 */
package com.calridex.bookbillmanager.entries;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Separatebill.SeparateEntryBill;
import com.calridex.bookbillmanager.Separatebill5.SeparateEntryBill5;
import com.calridex.bookbillmanager.activity.Activity_Add_Entry;
import com.calridex.bookbillmanager.bill2.SeparateEntryBill2;
import com.calridex.bookbillmanager.bill3.SeparateEntryBill3;
import com.calridex.bookbillmanager.bill4.SeparateEntryBill4;
import com.calridex.bookbillmanager.bill6.SeparateEntryBill6;
import com.calridex.bookbillmanager.bill7.SeparateEntryBill7;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calridex.bookbillmanager.entries.EntriesData.entry;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Save and send the bill opens the template chosen in the bill-template screen (index 0..6), from Add and Edit alike. */
@RunWith(RobolectricTestRunner.class)
public class BillRoutingTest {

    /**
     * Index t here is the class expected when preference value t is stored; seven classes, so
     * indexes 0 to 6.
     */
    private static final Class<?>[] TEMPLATES = {SeparateEntryBill.class, SeparateEntryBill2.class, SeparateEntryBill3.class,
            SeparateEntryBill4.class, SeparateEntryBill5.class, SeparateEntryBill6.class, SeparateEntryBill7.class};

    /**
     * Runs before each test, so the shadow package manager reports com.whatsapp as installed to
     * the screens.
     */
    @Before
    public void whatsAppInstalled() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void choose(int template) {
        // commit writes synchronously, so the value is in place before the next activity is built
        // and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("temlatepnumber", 0).edit().putInt("idName", template).commit();
    }

    private static Intent send(Activity a) {
        a.findViewById(R.id.sendwapp).performClick();
        // Returns null if the click started nothing, which makes the callers' getComponent call
        // fail the test.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void addEntryOpensTheChosenTemplate() {
        for (int t = 0; t < TEMPLATES.length; t++) {
            choose(t);
            // A new screen each round so it reads the freshly stored index; the fields below give
            // a complete entry of rate 10, quantity 1 and 0 GST.
            Activity a = Robolectric.buildActivity(Activity_Add_Entry.class).setup().get();
            ((EditText) a.findViewById(R.id.edt_Category)).setText("Sales");
            ((EditText) a.findViewById(R.id.edt_Account)).setText("Cash");
            ((EditText) a.findViewById(R.id.productrateeedt)).setText("10");
            ((EditText) a.findViewById(R.id.qtyedt)).setText("1");
            ((EditText) a.findViewById(R.id.productgstedt)).setText("0");
            Intent bill = send(a);
            assertEquals(TEMPLATES[t].getName(), bill.getComponent().getClassName());
            assertEquals("addentry", bill.getStringExtra("sendactivity"));
        }
    }

    @Test
    public void editEntryOpensTheChosenTemplate() {
        // Seeded once; each round opens a new edit screen on the same row.
        long id = entry("income", "Sales", "Cash", "Anna", "10", null, null, "10", "False");
        for (int t = 0; t < TEMPLATES.length; t++) {
            choose(t);
            Intent bill = send(EditEntryTest.open(id));
            assertEquals(TEMPLATES[t].getName(), bill.getComponent().getClassName());
            assertEquals(String.valueOf(id), bill.getStringExtra("Id"));
        }
    }
}
