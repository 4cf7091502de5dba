/*
 * Loads one stored payment reminder into an edit form, lets the user change its fields, due date
 * and reminder date and time, then writes it back and reschedules its alarm. onCreate binds views
 * and, when an ID extra is present, reads that record through getRecord, which fills the form and
 * seeds remindTime and the mDay, mMonth, mYear, mHour and mMinute fields. The reminder dialogs
 * overwrite those same fields, and the update click reads them to build the Calendar passed to
 * AlarmReceiver1, but only after the database update reports success. The radio-group listeners
 * keep posPaymentType and posPaidType as child positions, which both saving and the share and SMS
 * text depend on. Share, SMS and call actions pass the form's current values to other apps through
 * intents.
 */
package com.calridex.bookbillmanager.reminder.update;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.reminder.InsertBean;
import com.calridex.bookbillmanager.reminder.schedule_reminder.AlarmReceiver1;
import com.calridex.bookbillmanager.reminder.utils.SharedObjects;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Calendar;

public class UpdatePaymentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * ButterKnife fills these annotated fields during ButterKnife.bind in bindView, so they stay
     * null until bindView has run.
     */
    @BindView(R.id.btnSubmit)
    MaterialEditText edtName;
    @BindView(R.id.btnRestore)
    MaterialEditText edtMobile;
    @BindView(R.id.btnOk)
    MaterialEditText edtEmail;
    @BindView(R.id.btnUpdate)
    MaterialEditText edtPayment;
    @BindView(R.id.btnDismissTime)
    MaterialEditText edtCompany;

    /**
     * What is saved depends on the position of the checked button inside each group, not on its
     * view id.
     */
    @BindView(R.id.date_picker_header_end)
    RadioGroup rgPaidType;
    @BindView(R.id.date_picker_month)
    RadioGroup rgPaymentType;
    @BindView(R.id.expand_activities_button)
    TextView txtDate;
    @BindView(R.id.fill)
    TextView txtRemindDate;
    @BindView(R.id.fill_horizontal)
    TextView txtRemindTime;

    @BindView(R.id.checked)
    LinearLayout llDueDate;
    @BindView(R.id.chip3)
    LinearLayout llReminderDate;
    @BindView(R.id.chip_group)
    LinearLayout llReminderTime;
    @BindView(R.id.ambleBold)
    Button btnUpdate;
    @BindView(R.id.chart)
    LinearLayout llCall;
    @BindView(R.id.chronometer)
    LinearLayout llShare;
    @BindView(R.id.chkFees)
    LinearLayout llSMS;

    @BindView(R.id.button_5)
    ImageView imgCalendar;
    @BindView(R.id.button_done)
    ImageView imgRemindTime;
    @BindView(R.id.button_delete)
    ImageView imgRemindMe;

    /**
     * Copies of the optional NAME and MOBILE extras; when an ID extra is also present, getRecord
     * runs afterwards and overwrites the form fields these filled.
     */
    String name, mobile;
    /**
     * remindTime holds the raw hour:minute text that gets saved, taken from the record in
     * getRecord and replaced by showTimeDialog; txtRemindTime only shows a converted form and is
     * never read back.
     */
    String remindTime, paymentType, amountType;
    /**
     * Record loaded by getRecord; the update click reuses its id, so updating requires the
     * activity to have been started with an ID extra.
     */
    InsertBean beanUpdate;
    String messageIntent, mobileIntent;
    SharedObjects sharedObjects;
    /**
     * Index of the checked child within its radio group, written by the listeners; it stays 0
     * until a check event fires.
     */
    int posPaymentType, posPaidType;
    /**
     * Parts of the reminder moment, with mMonth counted from 1 as in the stored record and in the
     * picker plus one; it becomes Calendar's zero-based month only when the alarm is scheduled.
     */
    public int mYear, mMonth, mDay, mHour, mMinute;
    private String[] mTimeSplit;
    private String[] mDateSplit;
    /**
     * A single instance is created in bindView and reused; scheduling sets the fields down to
     * SECOND, so milliseconds keep whatever value the instance was created with.
     */
    private Calendar mCalendar;
    private AlarmReceiver1 mAlarmReceiver;
    /**
     * Parsed from the ID extra; it is both the key for loading the record and the identifier used
     * when cancelling and setting its alarm.
     */
    int recordId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_payment);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.baseline_arrow_back_24);
        }

        // Keeps the keyboard hidden when the screen opens; requestFocus switches this to always
        // visible after a failed validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must come before reading the extras, because getRecord needs the bound views and the
        // SharedObjects instance created here.
        bindView();

        if (getIntent() != null) {
            if (getIntent().hasExtra("NAME")) {
                name = getIntent().getExtras().getString("NAME");
                edtName.setText(name);
            }
            if (getIntent().hasExtra("MOBILE")) {
                mobile = getIntent().getExtras().getString("MOBILE");
                edtMobile.setText(mobile);
            }

            if (getIntent().hasExtra("ID")) {
                // The ID extra has to be a String holding a decimal integer; anything else,
                // including a missing string, makes Integer.parseInt throw NumberFormatException.
                recordId = Integer.parseInt(getIntent().getExtras().getString("ID"));
                Log.e("ID : ", "" + recordId);
                getRecord(recordId);
            }
        }
    }

    private void bindView() {
        // Binding comes first so the listener registrations below do not hit null fields.
        ButterKnife.bind(this);

        sharedObjects = new SharedObjects(UpdatePaymentActivity.this);
        mCalendar = Calendar.getInstance();
        mAlarmReceiver = new AlarmReceiver1();

        // Every clickable view shares this activity as its listener, and onClick tells them apart
        // by view id.
        btnUpdate.setOnClickListener(this);
        llCall.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llSMS.setOnClickListener(this);
        llDueDate.setOnClickListener(this);
        llReminderDate.setOnClickListener(this);
        llReminderTime.setOnClickListener(this);

        // The listeners are registered before getRecord calls check(), so those calls already set
        // posPaidType and posPaymentType to match the loaded record.
        bindRadioGroupPaidType();
        bindRadioGroupPaymentType();
    }

    private void getRecord(int id) {
        beanUpdate = sharedObjects.dbHandler.getSinglePayment(id);

        edtName.setText(beanUpdate.getName());
        edtMobile.setText(beanUpdate.getMobile());
        edtEmail.setText(beanUpdate.getEmail());
        edtPayment.setText(beanUpdate.getAmount());
        // An empty company is skipped, so the field keeps whatever the layout gave it.
        if (!TextUtils.isEmpty(beanUpdate.getCompany()))
            edtCompany.setText(beanUpdate.getCompany());

        txtDate.setText(beanUpdate.getDate());
        txtRemindDate.setText(beanUpdate.getReminderDate());
        // The raw stored time is kept for saving, while the label shows convertMyTime's output; if
        // the conversion throws, the label is left unchanged and the stack trace is printed.
        remindTime = beanUpdate.getReminderTime();
        try {
            txtRemindTime.setText(SharedObjects.convertMyTime(beanUpdate.getReminderTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reminder date is read as day-month-year separated by '-', and the time as
        // hour:minute; for example, parts "5" and "3" give mDay 5 and mMonth 3, and "14:07" gives
        // mHour 14 and mMinute 7.
        mDateSplit = beanUpdate.getReminderDate().split("-");
        mTimeSplit = beanUpdate.getReminderTime().split(":");

        // An empty or unrecognised amount type falls back to the Payable button; each check() call
        // fires the listener bound earlier.
        if (TextUtils.isEmpty(beanUpdate.getAmountType()))
            rgPaymentType.check(R.id.rbPayable);
        else
        if (beanUpdate.getAmountType().equals("Payable"))
            rgPaymentType.check(R.id.rbPayable);
        else if (beanUpdate.getAmountType().equals("Receivable"))
            rgPaymentType.check(R.id.rbReceivable);
        else
            rgPaymentType.check(R.id.rbPayable);

        // Same fallback for the paid state: anything other than "Paid" checks the unpaid button.
        if (TextUtils.isEmpty(beanUpdate.getPaymentType()))
            rgPaidType.check(R.id.rbUnPaid);
        else
        if (beanUpdate.getPaymentType().equals("Unpaid"))
            rgPaidType.check(R.id.rbUnPaid);
        else if (beanUpdate.getPaymentType().equals("Paid"))
            rgPaidType.check(R.id.rbPaid);
        else
            rgPaidType.check(R.id.rbUnPaid);

        // The parsing happens after the radio checks, so a reminder date or time without enough
        // parts, or with non-numeric parts, throws here during onCreate.
        mDay = Integer.parseInt(mDateSplit[0]);
        mMonth = Integer.parseInt(mDateSplit[1]);
        mYear = Integer.parseInt(mDateSplit[2]);

        mHour = Integer.parseInt(mTimeSplit[0]);
        mMinute = Integer.parseInt(mTimeSplit[1]);
    }

    private void bindRadioGroupPaymentType() {
        rgPaymentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button's position to the stored word: position 0 gives Payable,
                // position 1 gives Receivable, and any other value gives Payable, so reordering
                // the group's children changes what is saved.
                View radioButton = findViewById(checkedId);
                posPaymentType = rgPaymentType.indexOfChild(radioButton);
                switch (posPaymentType) {
                    case 0:
                        amountType = "Payable";
                        break;
                    case 1:
                        amountType = "Receivable";
                        break;
                    default:
                        amountType = "Payable";
                        break;
                }
            }
        });
    }

    private void bindRadioGroupPaidType() {
        rgPaidType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Position 0 gives Unpaid, position 1 gives Paid, and any other value gives
                // Unpaid.
                View radioButton = findViewById(checkedId);
                posPaidType = rgPaidType.indexOfChild(radioButton);
                switch (posPaidType) {
                    case 0:
                        paymentType = "Unpaid";
                        break;
                    case 1:
                        paymentType = "Paid";
                        break;
                    default:
                        paymentType = "Unpaid";
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way to close it, and that button
     * always applies the picked date; this changes only the due-date label and does not affect the
     * alarm fields.
     */
    private void showDueDateDialog() {
        final Dialog dialog = new Dialog(UpdatePaymentActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setContentView(R.layout.datepicker_layout);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowManager = window.getAttributes();
        windowManager.gravity = Gravity.CENTER;
        // Clears the blur-behind flag while keeping every other window flag.
        windowManager.flags = windowManager.flags & ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowManager);
        // The dialog spans the full screen width and is as tall as its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
        Button btnDismiss = (Button) dialog.findViewById(R.id.btnDismissDate);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String day = String.valueOf(datePicker.getDayOfMonth());
                // DatePicker months are zero-based, so adding one gives the 1-based month; the
                // text is built unpadded, for example day 5 and getMonth 2 give "5-3-" followed by
                // the year before convertDate formats it.
                String month = String.valueOf(datePicker.getMonth() + 1);
                String year = String.valueOf(datePicker.getYear());
                try {
                    // If convertDate throws, the previous label stays and the stack trace is
                    // printed.
                    txtDate.setText(SharedObjects.convertDate(day + "-" + month + "-" + year));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Works like the due-date dialog, except that it also stores the picked day, month and year in
     * the fields the alarm is built from.
     */
    private void showRemindDateDialog() {
        final Dialog dialog = new Dialog(UpdatePaymentActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setContentView(R.layout.datepicker_layout);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowManager = window.getAttributes();
        windowManager.gravity = Gravity.CENTER;
        windowManager.flags = windowManager.flags & ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowManager);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
        Button btnDismiss = (Button) dialog.findViewById(R.id.btnDismissDate);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String day = String.valueOf(datePicker.getDayOfMonth());
                String month = String.valueOf(datePicker.getMonth() + 1);
                String year = String.valueOf(datePicker.getYear());
                // These are set before the conversion is attempted, so the alarm fields change
                // even when the label update fails.
                mDay = datePicker.getDayOfMonth();
                mMonth = datePicker.getMonth() + 1;
                mYear = datePicker.getYear();
                try {
                    txtRemindDate.setText(SharedObjects.convertDate(day + "-" + month + "-" + year));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Same non-cancellable dialog setup, but with a time picker; confirming updates both
     * remindTime and the alarm hour and minute.
     */
    private void showTimeDialog() {
        final Dialog dialog = new Dialog(UpdatePaymentActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setContentView(R.layout.timepicker_layout);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowManager = window.getAttributes();
        windowManager.gravity = Gravity.CENTER;
        windowManager.flags = windowManager.flags & ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowManager);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
        // This affects only the picker's display; getCurrentHour still returns 0 to 23.
        timePicker.setIs24HourView(false);

        Button btnDismiss = (Button) dialog.findViewById(R.id.btnDismissTime);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hour is left unpadded and the minute is padded to two digits, so 9:05
                // becomes "9:05" and 14:30 becomes "14:30"; this raw form is what gets saved.
                String hour = String.valueOf(timePicker.getCurrentHour());
                mHour = timePicker.getCurrentHour();
                mMinute = timePicker.getCurrentMinute();
                String minute = timePicker.getCurrentMinute() < 10 ? "0" +
                        timePicker.getCurrentMinute() :
                        String.valueOf(timePicker.getCurrentMinute());
                remindTime = hour + ":" + minute;
                try {
                    String time = SharedObjects.convertMyTime(remindTime);
                    Log.e("formattedTime", time);
                    txtRemindTime.setText(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id.
        switch (v.getId()) {
            case R.id.llDueDate:
                showDueDateDialog();
                break;
            case R.id.llReminderDate:
                showRemindDateDialog();
                break;
            case R.id.llReminderTime:
                showTimeDialog();
                break;
            case R.id.btnUpdate:
                // The validators run in order and stop at the first failure; each one reports its
                // own error, which is why the branch bodies are empty.
                if (!validateName(edtName)) {

                } else if (!validateMobile(edtMobile)) {

                } else if (!validateEmail(edtEmail)) {

                } else if (!validatePayment(edtPayment)) {

                } else if (!validateDate()) {

                } else if (!validateReminderDate()) {

                } else {
                    // A new bean is built from the current form; the reminder time comes from
                    // remindTime rather than from the formatted label.
                    InsertBean bean = new InsertBean();
                    bean.setName(edtName.getText().toString().trim());
                    bean.setMobile(edtMobile.getText().toString().trim());
                    bean.setEmail(edtEmail.getText().toString().trim());
                    bean.setAmount(edtPayment.getText().toString().trim());
                    bean.setCompany(edtCompany.getText().toString().trim());
                    bean.setDate(txtDate.getText().toString().trim());
                    bean.setReminderDate(txtRemindDate.getText().toString().trim());
                    bean.setReminderTime(remindTime);
                    // The types are recomputed from the stored positions: only position 0 means
                    // Payable or Unpaid, and any other position means Receivable or Paid.
                    if (posPaymentType == 0)
                        amountType = "Payable";
                    else
                        amountType = "Receivable";

                    bean.setAmountType(amountType);
                    if (posPaidType == 0)
                        paymentType = "Unpaid";
                    else
                        paymentType = "Paid";

                    bean.setPaymentType(paymentType);
                    bean.setId(beanUpdate.getId());

                    // A result above zero counts as success, and only then is the alarm
                    // rescheduled and the screen closed.
                    if (sharedObjects.dbHandler.updatePayment(bean) > 0) {
                        // The pre-decrement turns the 1-based month into Calendar's zero-based
                        // one, for example 3 becomes 2, and leaves that lowered value in mMonth.
                        mCalendar.set(Calendar.MONTH, --mMonth);
                        mCalendar.set(Calendar.YEAR, mYear);
                        mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
                        mCalendar.set(Calendar.HOUR_OF_DAY, mHour);
                        mCalendar.set(Calendar.MINUTE, mMinute);
                        mCalendar.set(Calendar.SECOND, 0);

                        // The old alarm for this record is cancelled before the new one is set,
                        // with both calls keyed by recordId.
                        mAlarmReceiver.cancelAlarm(getApplicationContext(), recordId);
                        mAlarmReceiver.setAlarm(getApplicationContext(), mCalendar, recordId);
                        Snackbar.make(txtDate, "Record updated Successfully", Snackbar.LENGTH_SHORT)
                                .setActionTextColor(getResources().getColor(android.R.color.holo_green_dark))
                                .show();
                        // The activity closes right after the snackbar is shown.
                        onBackPressed();
                    } else {
                        Snackbar.make(txtDate, "Cannot update Record. Please try again.", Snackbar.LENGTH_SHORT)
                                .setActionTextColor(getResources().getColor(android.R.color.holo_red_dark))
                                .show();
                    }
                }
                break;

            case R.id.llShare:
                // With position 0 the contact is told they have to pay; any other position says
                // the user has to pay. The message uses the untrimmed field text.
                if (posPaymentType == 0)
                    messageIntent = "Hi " + edtName.getText().toString() + ",\n" +
                            "You have to pay " + edtPayment.getText().toString() + " by " + txtDate.getText().toString();
                else
                    messageIntent = "Hi " + edtName.getText().toString() + ",\n" +
                            "I have to pay " + edtPayment.getText().toString() + " by " + txtDate.getText().toString();

                sharePayment(messageIntent);
                break;
            case R.id.llSMS:
                Log.e("SMS", "click");
                mobileIntent = edtMobile.getText().toString().trim();
                if (posPaymentType == 0)
                    messageIntent = "Hi " + edtName.getText().toString() + ",\n" +
                            "You have to pay " + edtPayment.getText().toString() + " by " + txtDate.getText().toString();
                else
                    messageIntent = "Hi " + edtName.getText().toString() + ",\n" +
                            "I have to pay " + edtPayment.getText().toString() + " by " + txtDate.getText().toString();

                // Applies the same rule as validateMobile: the trimmed text must be non-empty and
                // the untrimmed text must be at least 10 characters long.
                if (TextUtils.isEmpty(edtMobile.getText().toString().trim())) {
                    edtMobile.setError("Please enter Mobile");
                    requestFocus(edtMobile);
                } else if (edtMobile.getText().toString().length() < 10) {
                    edtMobile.setError("Please enter valid Mobile");
                    requestFocus(edtMobile);
                } else {
                    // Uses the trimmed number, while the length check above counted any
                    // surrounding spaces.
                    sendSms(edtMobile.getText().toString().trim(), messageIntent);

                }
                break;
            case R.id.llCall:
                mobileIntent = edtMobile.getText().toString().trim();
                Log.e("Call", "click");
                if (TextUtils.isEmpty(edtMobile.getText().toString().trim())) {
                    edtMobile.setError("Please enter Mobile");
                    requestFocus(edtMobile);
                } else if (edtMobile.getText().toString().length() < 10) {
                    edtMobile.setError("Please enter valid Mobile");
                    requestFocus(edtMobile);
                } else {
                    Log.e("Call no ", edtMobile.getText().toString().trim());
                    // The number must pass the same two mobile checks before the dialer is opened.
                    callPhone(edtMobile.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Shares plain text with a store link built from the package name, through a chooser titled
     * from a string resource. Each catch wraps the failure in a new RuntimeException, so any
     * failure while starting the chooser, including OutOfMemoryError, surfaces as a
     * RuntimeException.
     */
    private void sharePayment(String message) {
        try {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, message + "\n\n" +
                    "Reminder using : http://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(share, getResources().getString(R.string.share_using)));
        } catch (Resources.NotFoundException e) {
            throw new RuntimeException(e);
        } catch (NullPointerException e) {
            throw new RuntimeException(e);
        } catch (OutOfMemoryError e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (SecurityException e) {
            throw new RuntimeException(e);
        } catch (RuntimeException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * The SENDTO intent with an sms: URI and an sms_body extra opens a messaging app with the
     * number and text filled in, and nothing is sent from here; failures are rethrown wrapped in
     * RuntimeException.
     */
    private void sendSms(final String mobileNo, String message) {
        try {
            Intent smsIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("sms:" + mobileNo));
            smsIntent.putExtra("sms_body", message);
            startActivity(smsIntent);
        } catch (NullPointerException e) {
            throw new RuntimeException(e);
        } catch(OutOfMemoryError e){
            throw new RuntimeException(e);
        }
        catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        }catch (SecurityException e) {
            throw new RuntimeException(e);
        }catch (RuntimeException e) {
            throw new RuntimeException(e);
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call; failures
     * are rethrown wrapped in RuntimeException.
     */
    private void callPhone(String mobileNo) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + mobileNo));
            startActivity(callIntent);

        } catch (NullPointerException e) {
            throw new RuntimeException(e);
        } catch(OutOfMemoryError e){
            throw new RuntimeException(e);
        }
        catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        }catch (SecurityException e) {
            throw new RuntimeException(e);
        }catch (RuntimeException e) {
            throw new RuntimeException(e);
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The untrimmed text is checked, so a name made only of spaces passes.
     */
    private boolean validateName(MaterialEditText editText) {
        if (!TextUtils.isEmpty(editText.getText().toString())) {
        } else {
            editText.setError("Please enter name");
            requestFocus(editText);
            return false;
        }
        return true;
    }
    /**
     * Only checks that the text is non-empty; the content is not checked to be numeric.
     */
    private boolean validatePayment(MaterialEditText editText) {
        if (!TextUtils.isEmpty(editText.getText().toString())) {
        } else {
            editText.setError("Please enter Payment");
            requestFocus(editText);
            return false;
        }
        return true;
    }
    /**
     * Emptiness is tested on the trimmed text and the length on the untrimmed text, so any spaces
     * count toward the 10-character minimum.
     */
    private boolean validateMobile(MaterialEditText editText) {

        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setError("Please enter Mobile");
            requestFocus(editText);
            return false;
        } else if (editText.getText().toString().length() < 10) {
            editText.setError("Please enter valid Mobile");
            requestFocus(editText);
            return false;
        }
        return true;
    }
    /**
     * After the emptiness check, the format check is delegated to SharedObjects.isValidEmail on
     * the trimmed text.
     */
    private boolean validateEmail(MaterialEditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setError("Please enter Email ID");
            requestFocus(editText);
            return false;
        } else if (!SharedObjects.isValidEmail(editText.getText().toString().trim())) {
            editText.setError("Please enter valid Email ID");
            requestFocus(editText);
            return false;
        }
        return true;
    }
    /**
     * Any non-empty due-date label passes.
     */
    private boolean validateDate() {
        if (!TextUtils.isEmpty(txtDate.getText().toString()))
            return true;
        else {
            Snackbar.make(txtDate, "Please select Date", Snackbar.LENGTH_SHORT)
                    .setActionTextColor(getResources().getColor(android.R.color.holo_red_dark))
                    .show();
            return false;
        }
    }
    /**
     * Only the exact label "Reminder Date" counts as not yet chosen; any other text, including an
     * empty label, passes.
     */
    private boolean validateReminderDate() {
        if (!txtRemindDate.getText().toString().equals("Reminder Date"))
            return true;
        else {
            Snackbar.make(txtRemindDate, "Please select reminder date", Snackbar.LENGTH_SHORT)
                    .setActionTextColor(getResources().getColor(android.R.color.holo_red_dark))
                    .show();
            return false;
        }
    }
    /**
     * The keyboard is switched to always visible only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Both a successful update and the toolbar home arrow come through here to close the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow is routed to onBackPressed, and the item is still passed on to the
        // superclass afterwards.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
