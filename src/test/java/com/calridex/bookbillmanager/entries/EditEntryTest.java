/*
 * Drives the edit entry screen opened on a seeded dailydata row and checks both the saved row and
 * the linked product's prototalqty stock. The stock asserts follow one pattern: opening the screen
 * adds the entry's quantity back to stock, save or send takes the new quantity out once, and back
 * restores the stock as it was before opening. Further tests cover the time picker, required-field
 * toasts, adding an account from its dialog, hiding product rows for transfers and filling number
 * and name from a contact pick served by the Contacts provider.
 */
package com.calridex.bookbillmanager.entries;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.activity.Activity_Edit_Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.calridex.bookbillmanager.entries.EntriesData.entry;
import static com.calridex.bookbillmanager.entries.EntriesData.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit entry loads a row, updates it and keeps the product's stock in step. */
@RunWith(RobolectricTestRunner.class)
public class EditEntryTest {

    static Activity_Edit_Entry open(long id) {
        // The screen is given its row through the Id extra, passed as a string.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_Edit_Entry.class).putExtra("Id", String.valueOf(id));
        return Robolectric.buildActivity(Activity_Edit_Entry.class, i).setup().get();
    }

    private static String stock() {
        return value("SELECT prototalqty FROM productdata WHERE proname='Pen'");
    }

    /** Pen's stock, then Ink's. */
    private static String stocks() {
        // group_concat over the ordered subquery joins both values with a bar, for example 45|20.
        return value("SELECT group_concat(prototalqty, '|') FROM (SELECT prototalqty FROM productdata ORDER BY proname DESC)");
    }

    @Test
    public void updatesTheRowAndTakesTheNewQuantityFromStock() {
        EntriesData.product("Pen", "10", "18", "45");
        long first = entry("income", "Sales", "Cash", "Anna", "59", "Pen", "5", "10", "False");
        long second = entry("expenses", "Rent", "Bank", "Dan", "500", null, null, "500", "False");

        Activity_Edit_Entry a = open(first);
        assertEquals("Anna", ((EditText) a.findViewById(R.id.edt_custname)).getText().toString());
        // Stock was seeded at 45 and the entry holds quantity 5, so opening the screen has already
        // put those 5 back: 45 + 5 = 50.
        assertEquals("50", stock());
        ((EditText) a.findViewById(R.id.qtyedt)).setText("8");
        ((EditText) a.findViewById(R.id.edt_Category)).setText("Service");
        a.findViewById(R.id.llSave).performClick();

        assertEquals("Update Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // Quantity 8 at rate 10 is 80, and with the 18 % GST gives 94.4, stored as 94, just as the
        // seeded 59 fits 5 × 10 × 1.18; the reminder date keeps its seeded value.
        assertEquals("Service|8|94|20240305", value("SELECT mCategory||'|'||iproductqty||'|'||mAmount||'|'||mReminderdate FROM dailydata WHERE Id=?", "" + first));
        // 50 − 8 = 42: the new quantity is taken from the stock that opening restored.
        assertEquals("42", stock());
        // The other row is left as seeded, so the update touches only the edited Id.
        assertEquals("Rent|500", value("SELECT mCategory||'|'||mAmount FROM dailydata WHERE Id=?", "" + second));
    }

    @Test
    public void backPutsTheStockAsItWas() {
        EntriesData.product("Pen", "10", "18", "45");
        Activity_Edit_Entry a = open(entry("income", "Sales", "Cash", "Anna", "59", "Pen", "5", "10", "False"));
        assertEquals("50", stock());
        ((EditText) a.findViewById(R.id.qtyedt)).setText("8");
        a.onBackPressed();
        // Back undoes the add made on opening, so stock returns to 45 rather than staying at 50 or
        // dropping to 42.
        assertEquals("45", stock());
    }

    @Test
    public void decimalQuantitiesArePutBackAndTakenAgain() {
        EntriesData.product("Pen", "10", "18", "47.5");
        Activity_Edit_Entry a = open(entry("income", "Sales", "Cash", "Anna", "29", "Pen", "2.5", "10", "False"));
        // 47.5 + 2.5 = 50, so fractional quantities are added back without rounding.
        assertEquals("50", stock());
        ((EditText) a.findViewById(R.id.qtyedt)).setText("1.5");
        a.findViewById(R.id.llSave).performClick();
        // 50 − 1.5 = 48.5.
        assertEquals("48.5", stock());
    }

    @Test
    public void changingTheProductMovesTheStockOnSaveAndNotOnBack() {
        EntriesData.product("Pen", "10", "18", "45");
        EntriesData.product("Ink", "5", "0", "20");
        long id = entry("income", "Sales", "Cash", "Anna", "59", "Pen", "5", "10", "False");

        Activity_Edit_Entry a = open(id);
        ((EditText) a.findViewById(R.id.productnameeedt)).setText("Ink");
        ((EditText) a.findViewById(R.id.qtyedt)).setText("3");
        a.onBackPressed();
        // Back after switching to Ink leaves Pen at its seeded 45 and Ink untouched at 20.
        assertEquals("45|20", stocks());

        a = open(id);
        ((EditText) a.findViewById(R.id.productnameeedt)).setText("Ink");
        ((EditText) a.findViewById(R.id.qtyedt)).setText("3");
        a.findViewById(R.id.llSave).performClick();
        // Save moves the stock: Pen keeps the 5 put back on opening, 50, and Ink gives up the new
        // 3, 20 − 3 = 17.
        assertEquals("50|17", stocks());
    }

    @Test
    public void sendingTheBillClosesTheScreenAfterTakingTheStockOnce() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registers com.whatsapp with the shadow package manager, as BillRoutingTest does before
        // each test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        EntriesData.product("Pen", "10", "18", "45");
        Activity_Edit_Entry a = open(entry("income", "Sales", "Cash", "Anna", "59", "Pen", "5", "10", "False"));
        ((EditText) a.findViewById(R.id.qtyedt)).setText("8");
        a.findViewById(R.id.sendwapp).performClick();

        assertTrue(a.isFinishing());
        // 42 = 50 − 8, so the send path took the new quantity once; taking it twice would leave
        // 34.
        assertEquals("42", stock());
    }

    @Test
    public void pickedNoonTimeIsSavedAsTwelveWithTwoDigitMinutes() {
        long id = entry("income", "Sales", "Cash", "Anna", "59", null, null, "10", "False");
        Activity_Edit_Entry a = open(id);
        a.findViewById(R.id.rlTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Noon with minute 5; the expected text shows hour 12 rather than 0 and the minute padded
        // to 05.
        picker.updateTime(12, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        a.findViewById(R.id.llSave).performClick();

        assertEquals("12:05 PM", value("SELECT mTime FROM dailydata WHERE Id=?", "" + id));
    }

    @Test
    public void refusesEntryWithoutCategoryOrAmount() {
        long id = entry("income", "Sales", "Cash", "Anna", "59", null, null, "10", "False");
        Activity_Edit_Entry a = open(id);
        ((EditText) a.findViewById(R.id.edt_Category)).setText("");
        a.findViewById(R.id.llSave).performClick();
        assertEquals("Please Select Category", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.edt_Category)).setText("Sales");
        ((EditText) a.findViewById(R.id.productrateeedt)).setText("");
        for (int button : new int[]{R.id.llSave, R.id.sendwapp}) {
            // Reset so each button's toast is checked on its own and not left over from the
            // previous click.
            ShadowToast.reset();
            a.findViewById(button).performClick();
            assertEquals("Please Add Amount", ShadowToast.getTextOfLatestToast());
        }
        // Neither refused click changed the row: category, amount and rate are still as seeded.
        assertEquals("Sales|59|10", value("SELECT mCategory||'|'||mAmount||'|'||iproductrate FROM dailydata WHERE Id=?", "" + id));
    }

    @Test
    public void anEmptyAccountTableOffersToAddOneFromItsDialog() {
        // The entry's account is empty, and the test starts with no rows in the account table.
        Activity_Edit_Entry a = open(entry("income", "Sales", "", "Anna", "59", null, null, "10", "False"));
        a.findViewById(R.id.edt_Account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_Edit).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edt_EditCategory)).setText("Wallet");
        add.findViewById(R.id.btn_Save).performClick();

        // The new account is stored in the account table and copied into the screen's account
        // field.
        assertEquals("Wallet", value("SELECT account FROM account"));
        assertEquals("Wallet", ((EditText) a.findViewById(R.id.edt_Account)).getText().toString());
    }

    @Test
    public void loadedTransferHidesTheProductRows() {
        Activity_Edit_Entry a = open(entry("transfer", "Cash", "Bank", "", "300", null, null, "300", "False"));
        assertEquals(View.GONE, a.findViewById(R.id.pname).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.pquantity).getVisibility());
    }

    /** The phone book the contact picker returns from: one contact. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true reports that the provider loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Every query, whatever its Uri or selection, gets a new cursor with the same single
            // row of number and display name.
            MatrixCursor c = new MatrixCursor(new String[]{Phone.NUMBER, Phone.DISPLAY_NAME});
            c.addRow(new Object[]{"0044-20-555", "Maya"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickedContactFillsNumberAndCustomerName() {
        // Registered under the contacts authority so the content Uri returned below resolves to
        // this provider.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new Contacts());
        Activity_Edit_Entry a = open(entry("income", "Sales", "Cash", "Anna", "59", null, null, "10", "False"));
        a.findViewById(R.id.ivnumber).performClick();
        // The pick request the number icon started; its intent is handed back with the result.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));

        // The provider's number 0044-20-555 shows with its dashes and leading 00 removed.
        assertEquals("4420555", ((EditText) a.findViewById(R.id.edt_number)).getText().toString());
        assertEquals("Maya", ((EditText) a.findViewById(R.id.edt_custname)).getText().toString());
    }
}
