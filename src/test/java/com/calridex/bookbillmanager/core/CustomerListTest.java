/*
 * Covers the customer list. An empty add is refused, the add dialog is filled from the contact
 * picker, and the stored row is viewed, edited and deleted. The picker is answered with a content
 * URI under the contacts authority, and a stub provider registered there returns a fixed number
 * and name. Each step is checked against customerdata through the Screens helpers, and the screen
 * stays open after the last delete.
 */
package com.calridex.bookbillmanager.core;

import static com.calridex.bookbillmanager.core.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.ListView;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.customerdetails.ActivityCustomerList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;

/** A customer is added (an empty name is refused, the contact picker fills number and name), viewed, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {

    /** The contacts app's answer to the picked phone row. */
    static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same single row for any URI or selection, in the phone number and display
         * name columns the screen reads.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.NUMBER, Phone.DISPLAY_NAME});
            // Stored as 919876543210: the dashes, space and leading zeros are dropped, leaving
            // country code 91 and the ten digits.
            cursor.addRow(new Object[]{"0091-98765 43210", "Ravi Kumar"});
            return cursor;
        }
        /**
         * Only query is served; the other operations return null or zero.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void addPickViewEditDelete() {
        ActivityCustomerList activity = Robolectric.buildActivity(ActivityCustomerList.class).setup().get();
        activity.findViewById(R.id.fab_Add).performClick();
        Dialog add = dialog();
        add.findViewById(R.id.btn_Save).performClick();
        assertEquals("Please Add Customer Name", toast());

        add.findViewById(R.id.ivnumber).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Phone.CONTENT_TYPE, pick.getType());
        // Registered after the pick intent and before its result, so the screen's lookup on the
        // returned URI reaches this stub.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new Contacts());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        ((EditText) add.findViewById(R.id.edt_editcuscity)).setText("Pune");
        add.findViewById(R.id.btn_Save).performClick();
        // custcustomer holds the constant customer, beside the picked name, the cleaned number and
        // the typed city.
        assertEquals(Arrays.asList("customer|Ravi Kumar|919876543210|Pune"),
                rows("SELECT custcustomer, custname, custmno, custcity FROM customerdata"));

        ListView list = activity.findViewById(R.id.lv_Customer);
        rowMenu(list, 0, R.id.viewde);
        Dialog details = dialog();
        assertEquals("919876543210", ((EditText) details.findViewById(R.id.edt_editcusmono)).getText().toString());
        // In the details dialog the btn_Save button opens the edit dialog, which is taken next as
        // the latest dialog.
        details.findViewById(R.id.btn_Save).performClick();
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.edt_editcusname)).setText("Ravi K.");
        edit.findViewById(R.id.btn_Save).performClick();
        assertEquals(Arrays.asList("Ravi K.|Pune"), rows("SELECT custname, custcity FROM customerdata"));

        rowMenu(list, 0, R.id.delete);
        confirm();
        assertEquals(Arrays.asList(), rows("SELECT * FROM customerdata"));
        // Deleting the last row refreshes the list in place: the screen stays open and its adapter
        // is empty.
        assertFalse(activity.isFinishing());
        assertEquals(0, list.getAdapter().getCount());
    }
}
