/*
 * Drives ReminderHomeActivity directly: fills its add form with a due date of 15 January 2030 and
 * a reminder on 14 January at 09:05, then checks the list, the paid and unpaid totals, the alarms
 * and the rows DBHandler reads back. Tapping a row replaces the main layout with an edit fragment
 * in flContainer, whose update saves and shows the list again. The second test checks that the add
 * form, the edit fragment and UpdatePaymentActivity each refuse bad input and leave the stored row
 * as it was.
 */
package com.calridex.bookbillmanager.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.reminder.DBHandler;
import com.calridex.bookbillmanager.reminder.InsertBean;
import com.calridex.bookbillmanager.reminder.home.ReminderHomeActivity;
import com.calridex.bookbillmanager.reminder.update.UpdatePaymentActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Payment reminders from their home screen: add, list with totals, edit, mark paid, delete, call/SMS/share. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRemindersTest {

    /**
     * Reads back the payments the screens stored.
     */
    private final DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());

    @Test
    public void addEditMarkPaidContactAndDelete() {
        ReminderHomeActivity home = Robolectric.buildActivity(ReminderHomeActivity.class).setup().get();
        add(home, "Ravi", "9876543210", "ravi@shop.in", "500", R.id.rbPayable);
        add(home, "Meena", "9123456789", "", "300", R.id.rbReceivable);

        ListView list = home.findViewById(R.id.lvPayments);
        assertEquals(2, list.getAdapter().getCount());
        // Both new payments count as unpaid whether payable or receivable: 500 + 300 = 800.
        assertEquals("Unpaid: 800", text(home, R.id.txtUnpaid));
        assertEquals("Paid: 0", text(home, R.id.txtPaid));
        // The daily alarm and one reminder alarm for each payment.
        assertEquals(3, shadowOf(home.getSystemService(AlarmManager.class)).getScheduledAlarms().size());

        // Edit Meena (receivable): new amount, marked paid; her contact actions first.
        int meena = row(list, "Meena");
        // Opens the edit fragment for Meena's row and hides mainll.
        shadowOf(list).performItemClick(meena);
        idle();
        View form = home.getSupportFragmentManager().findFragmentById(R.id.flContainer).getView();
        assertEquals(View.GONE, home.mainll.getVisibility());
        EditText amount = form.findViewById(R.id.edtPayment);
        assertEquals("300", amount.getText().toString());
        amount.setText("350");
        form.findViewById(R.id.rbPaid).performClick();

        form.findViewById(R.id.llCall).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9123456789", call.getDataString());
        form.findViewById(R.id.llSMS).performClick();
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals("sms:9123456789", sms.getDataString());
        // The SMS body already uses the edited 350 before Update is tapped, with the due date as
        // dd-MM-yyyy.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("Hi Meena,\nI have to pay 350,by 15-01-2030"));
        form.findViewById(R.id.llShare).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        // Share wraps an ACTION_SEND in a chooser; the inner intent sits in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi Meena,\nI have to pay 350"));

        form.findViewById(R.id.btnUpdate).performClick();
        idle();
        // Update saves the new amount and the Paid state, and keeps the amount type as Receivable.
        InsertBean saved = db.getSinglePayment(idOf("Meena"));
        assertEquals("350", saved.getAmount());
        assertEquals("Paid", saved.getPaymentType());
        assertEquals("Receivable", saved.getAmountType());
        assertEquals(View.VISIBLE, home.mainll.getVisibility());
        assertEquals("Paid: 350", text(home, R.id.txtPaid));
        // Meena's 350 moves to paid, leaving only Ravi's 500 unpaid.
        assertEquals("Unpaid: 500", text(home, R.id.txtUnpaid));

        // Delete Ravi with a long tap and the confirmation.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row(list, "Ravi"), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the delete the confirmation posted before the store and list are counted.
        idle();
        assertEquals(1, db.getCount());
        assertEquals(1, list.getAdapter().getCount());
        // Only Meena is left and she is paid, so nothing is unpaid.
        assertEquals("Unpaid: 0", text(home, R.id.txtUnpaid));
    }

    @Test
    public void badFormsAreRefused() {
        ReminderHomeActivity home = Robolectric.buildActivity(ReminderHomeActivity.class).setup().get();
        // An empty name is refused, so nothing is stored.
        add(home, "", "9876543210", "", "500", R.id.rbPayable);
        assertEquals(0, db.getCount());
        // "ravi@" is refused as an e-mail.
        add(home, "Ravi", "9876543210", "ravi@", "500", R.id.rbPayable);
        assertEquals(0, db.getCount());
        // The same payment with a valid e-mail is stored; the edits below start from it.
        add(home, "Ravi", "9876543210", "ravi@shop.in", "500", R.id.rbPayable);
        int id = idOf("Ravi");

        // The edit fragment refuses a bad e-mail.
        shadowOf((ListView) home.findViewById(R.id.lvPayments)).performItemClick(0);
        idle();
        View form = home.getSupportFragmentManager().findFragmentById(R.id.flContainer).getView();
        EditText mobile = form.findViewById(R.id.edtMobile);
        mobile.setText("  ");
        // The field holds the spaces as typed; the mobile is then set back to a valid number so
        // that only the e-mail is wrong.
        assertEquals("  ", mobile.getText().toString());
        mobile.setText("9876543210");
        ((EditText) form.findViewById(R.id.edtEmail)).setText("not-an-email");
        form.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Please enter valid email id", ((TextInputLayout) form.findViewById(R.id.inputLayoutEmail)).getError().toString());
        // The refused update leaves the stored e-mail unchanged.
        assertEquals("ravi@shop.in", db.getSinglePayment(id).getEmail());

        // The edit activity (opened from a notification) refuses an empty name.
        UpdatePaymentActivity edit = Robolectric.buildActivity(UpdatePaymentActivity.class,
                new Intent().putExtra("ID", String.valueOf(id))).setup().get();
        // The activity loaded the payment named by the "ID" extra, passed as a string, and fills
        // its form with it.
        EditText name = edit.findViewById(R.id.edtName);
        assertEquals("Ravi", name.getText().toString());
        name.setText("");
        edit.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Please enter name", name.getError().toString());
        // The error is set on the name field, and the stored name is unchanged.
        assertEquals("Ravi", db.getSinglePayment(id).getName());
    }

    /**
     * Fills the add form, ticks the payable or receivable radio, and sets the due date, reminder
     * date and time through their pickers before tapping Add. The looper is idled after each
     * picker so its value is applied before the next field.
     */
    private void add(ReminderHomeActivity home, String name, String mobile, String email, String amount, int amountType) {
        ((EditText) home.findViewById(R.id.edtName)).setText(name);
        ((EditText) home.findViewById(R.id.edtMobile)).setText(mobile);
        ((EditText) home.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) home.findViewById(R.id.edtPayment)).setText(amount);
        ((RadioButton) home.findViewById(amountType)).setChecked(true);
        home.findViewById(R.id.llDueDate).performClick();
        DatePickerDialog due = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here: 0 is January, which shows as 15-01-2030 in the SMS text.
        due.updateDate(2030, 0, 15);
        due.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        home.findViewById(R.id.llReminderDate).performClick();
        DatePickerDialog remind = (DatePickerDialog) ShadowDialog.getLatestDialog();
        remind.updateDate(2030, 0, 14);
        remind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        home.findViewById(R.id.llReminderTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        home.findViewById(R.id.btnAdd).performClick();
        idle();
    }

    private int idOf(String name) {
        // Matches the exact stored name; throws if no payment has it.
        for (InsertBean bean : db.getPayments()) {
            if (name.equals(bean.getName())) return bean.getId();
        }
        throw new AssertionError(name + " not stored");
    }

    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches the start of each item's toString, so the first item beginning with the name
            // is taken; throws if none does.
            if (list.getAdapter().getItem(i).toString().startsWith(name)) return i;
        }
        throw new AssertionError(name + " not listed");
    }

    private static String text(ReminderHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
