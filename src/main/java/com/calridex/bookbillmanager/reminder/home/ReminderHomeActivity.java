/*
 * Drives the reminder screen. onCreate binds the views, arms the daily alarm through AlarmReceiver
 * and fills the list. The picker dialogs write the chosen dates and time into text views and into
 * the shared mCalendar, which addPayment uses to set a one-off AlarmReceiver1 alarm keyed by the
 * new row's id. After an add, a delete or a return from editing, arrPayments and the totals are
 * reloaded from dbHandler so list positions keep matching their beans.
 */
package com.calridex.bookbillmanager.reminder.home;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.reminder.InsertBean;
import com.calridex.bookbillmanager.reminder.schedule_reminder.AlarmReceiver1;
import com.calridex.bookbillmanager.reminder.scheduler.AlarmReceiver;
import com.calridex.bookbillmanager.reminder.update.UpdatePaymentFragment;
import com.calridex.bookbillmanager.reminder.utils.SharedObjects;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Payment reminders: the paid and unpaid totals, a form to add a reminder, and the list of all
 * reminders. A tap edits one in UpdatePaymentFragment, a long tap deletes it. Opening this screen
 * also arms the daily "due today" alarm.
 */
public class ReminderHomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The list and the add form. UpdatePaymentFragment hides it while it is shown.
     */
    public LinearLayout mainll;
    EditText edtName, edtMobile, edtEmail, edtPayment;
    RadioGroup rgPaymentType, rgPaidType;
    TextView txtDate, txtRemindDate, txtRemindTime, txtPaid, txtUnpaid;
    ListView lvPayments;
    SharedObjects sharedObjects;
    /**
     * Matches the adapter rows one for one: a tapped position indexes straight into this list, so
     * the list must be replaced together with the adapter, as loadPayments does.
     */
    ArrayList<InsertBean> arrPayments = new ArrayList<>();
    /**
     * One calendar shared by the pickers: the reminder date picker sets its date, the time picker
     * sets its hour and minute, and addPayment schedules at whatever it holds. It starts at the
     * current time, and the due date picker only reads it for its starting value.
     */
    Calendar mCalendar = Calendar.getInstance();
    /**
     * Time in H:mm form, for example 9:05. It stays null until a time is picked, and addPayment
     * treats null as missing.
     */
    String remindTime;
    AlarmReceiver1 mAlarmReceiver = new AlarmReceiver1();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.reminder);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        mainll = findViewById(R.id.mainll);
        edtName = findViewById(R.id.edtName);
        edtMobile = findViewById(R.id.edtMobile);
        edtEmail = findViewById(R.id.edtEmail);
        edtPayment = findViewById(R.id.edtPayment);
        rgPaymentType = findViewById(R.id.rgPaymentType);
        rgPaidType = findViewById(R.id.rgPaidType);
        txtDate = findViewById(R.id.txtDate);
        txtRemindDate = findViewById(R.id.txtRemindDate);
        txtRemindTime = findViewById(R.id.txtRemindTime);
        txtPaid = findViewById(R.id.txtPaid);
        txtUnpaid = findViewById(R.id.txtUnpaid);
        lvPayments = findViewById(R.id.lvPayments);
        findViewById(R.id.llDueDate).setOnClickListener(this);
        findViewById(R.id.llReminderDate).setOnClickListener(this);
        findViewById(R.id.llReminderTime).setOnClickListener(this);
        findViewById(R.id.btnAdd).setOnClickListener(this);
        lvPayments.setOnItemClickListener((parent, view, position, id) -> showUpdate(arrPayments.get(position)));
        lvPayments.setOnItemLongClickListener((parent, view, position, id) -> {
            confirmDelete(arrPayments.get(position));
            return true;
        });

        sharedObjects = new SharedObjects(this);
        new AlarmReceiver().setAlarm(this);
        loadPayments();
    }

    /**
     * Reads every row again, builds one two-line text per bean (name, amount, type and status,
     * then the due date), and refreshes the paid and unpaid totals. The adapter and arrPayments
     * are replaced together so each tap maps to the right bean.
     */
    void loadPayments() {
        arrPayments = sharedObjects.dbHandler.getPayments();
        ArrayList<String> rows = new ArrayList<>();
        for (InsertBean bean : arrPayments) {
            rows.add(bean.getName() + "   " + bean.getAmount() + "   " + bean.getAmountType() + ", " + bean.getPaymentType() + "\nDue " + bean.getDate());
        }
        lvPayments.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        txtPaid.setText("Paid: " + sharedObjects.dbHandler.getTotalAmount("Paid"));
        txtUnpaid.setText("Unpaid: " + sharedObjects.dbHandler.getTotalAmount("Unpaid"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDueDate:
            case R.id.llReminderDate:
                // Both date rows share one dialog, and target decides which text view gets the
                // result.
                final TextView target = v.getId() == R.id.llDueDate ? txtDate : txtRemindDate;
                new DatePickerDialog(this, (view, year, month, day) -> {
                    try {
                        // The picker month is 0-based, hence the +1. For day 5, month 2, year 2024
                        // the text is "5-3-2024", which convertDate pads to "05-03-2024". If
                        // parsing fails, the text stays as it was.
                        target.setText(SharedObjects.convertDate(day + "-" + (month + 1) + "-" + year));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the reminder date moves the alarm calendar; the due date is used for
                    // display and storage only.
                    if (target == txtRemindDate) {
                        mCalendar.set(year, month, day);
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.llReminderTime:
                new TimePickerDialog(this, (view, hour, minute) -> {
                    // Minutes are padded to two digits and hours left as they are, giving the
                    // stored H:mm form. Hour 9 and minute 5 give "9:05", which is shown as "09:05
                    // AM".
                    remindTime = hour + ":" + (minute < 10 ? "0" + minute : String.valueOf(minute));
                    mCalendar.set(Calendar.HOUR_OF_DAY, hour);
                    mCalendar.set(Calendar.MINUTE, minute);
                    try {
                        txtRemindTime.setText(SharedObjects.convertMyTime(remindTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), false).show();
                break;
            case R.id.btnAdd:
                addPayment();
                break;
        }
    }

    /**
     * The checks run in order and only the first failure is reported: a non-empty name, a mobile
     * of at least 10 characters, an email in valid form if one is given, an amount of digits only
     * (so no decimal point or minus sign), and then the three pickers.
     */
    private void addPayment() {
        String email = edtEmail.getText().toString().trim();
        String amount = edtPayment.getText().toString().trim();
        if (TextUtils.isEmpty(edtName.getText().toString().trim())) {
            edtName.setError("Please enter name");
        } else if (edtMobile.getText().toString().trim().length() < 10) {
            edtMobile.setError("Please enter valid mobile");
        } else if (!TextUtils.isEmpty(email) && !SharedObjects.isValidEmail(email)) {
            edtEmail.setError("Please enter valid email id");
        } else if (TextUtils.isEmpty(amount) || !TextUtils.isDigitsOnly(amount)) {
            edtPayment.setError("Please enter amount");
        } else if (TextUtils.isEmpty(txtDate.getText()) || remindTime == null
                || txtRemindDate.getText().toString().equals(getString(R.string.reminder_date))) {
            Toast.makeText(this, "Please select due date, reminder date and time", Toast.LENGTH_LONG).show();
        } else {
            InsertBean bean = new InsertBean();
            bean.setName(edtName.getText().toString().trim());
            bean.setMobile(edtMobile.getText().toString().trim());
            bean.setEmail(email);
            bean.setAmount(amount);
            bean.setCompany("");
            bean.setDate(txtDate.getText().toString());
            bean.setReminderDate(txtRemindDate.getText().toString());
            bean.setReminderTime(remindTime);
            // The label text of the checked radio button becomes the stored type, so each group
            // needs a button checked.
            bean.setAmountType(((RadioButton) findViewById(rgPaymentType.getCheckedRadioButtonId())).getText().toString());
            bean.setPaymentType(((RadioButton) findViewById(rgPaidType.getCheckedRadioButtonId())).getText().toString());
            // The returned row id also becomes the alarm id, which is what lets confirmDelete
            // cancel the same alarm later.
            int id = sharedObjects.dbHandler.addPayment(bean);
            // Zeroes the seconds so the alarm fires at the start of the chosen minute;
            // milliseconds are left unchanged.
            mCalendar.set(Calendar.SECOND, 0);
            mAlarmReceiver.setAlarm(this, mCalendar, id);
            // Only the text fields are cleared. The picked dates, the time and the radio choices
            // stay for the next entry.
            edtName.setText("");
            edtMobile.setText("");
            edtEmail.setText("");
            edtPayment.setText("");
            loadPayments();
        }
    }

    private void showUpdate(InsertBean bean) {
        UpdatePaymentFragment fragment = new UpdatePaymentFragment();
        Bundle bundle = new Bundle();
        // The id is passed as text under the key "ID"; the fragment goes on the back stack so back
        // closes it through onBackPressed.
        bundle.putString("ID", String.valueOf(bean.getId()));
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).addToBackStack(null).commit();
    }

    private void confirmDelete(final InsertBean bean) {
        new AlertDialog.Builder(this)
                .setMessage("Delete the reminder of " + bean.getName() + "?")
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // Deletes the row and cancels its alarm by the same id that addPayment used,
                    // then reloads the list.
                    sharedObjects.dbHandler.delete(bean);
                    mAlarmReceiver.cancelAlarm(this, bean.getId());
                    loadPayments();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Closes the edit screen when it is shown, then lists the saved changes.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Pops at once so the reload below runs after the edit screen is gone. mainll is shown
            // again because the edit screen hid it.
            getSupportFragmentManager().popBackStackImmediate();
            mainll.setVisibility(View.VISIBLE);
            loadPayments();
        } else {
            super.onBackPressed();
        }
    }
}
