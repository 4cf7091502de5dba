/*
 * Shows a form for editing one saved payment reminder: it fills the form from the database record
 * whose ID arrives in the fragment arguments, then writes the edited values back and reschedules
 * that record's alarm. onCreateView binds the views and loads the record through getRecord before
 * any text or radio listeners are attached, then wires the click handlers and watchers. The picker
 * dialogs update the on-screen labels and the shared mDay, mMonth, mYear, mHour, mMinute and
 * remindTime fields, which the update branch of onClick reads to build the alarm time. The call,
 * SMS and share actions pass the phone number or a generated message to other apps through
 * intents.
 */
package com.calridex.bookbillmanager.reminder.update;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.reminder.InsertBean;
import com.calridex.bookbillmanager.reminder.home.ReminderHomeActivity;
import com.calridex.bookbillmanager.reminder.schedule_reminder.AlarmReceiver1;
import com.calridex.bookbillmanager.reminder.utils.SharedObjects;

import java.util.Calendar;

/**
 * Serves as the single click listener for the update button and every action row, and onClick
 * dispatches on the clicked view's id.
 */
public class UpdatePaymentFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.edt_editproqty)
    Toolbar toolbar;

    @BindView(R.id.fill_vertical)
    TextView txtTitle;

    View view;

    @BindView(R.id.btnSubmit)
    EditText edtName;

    @BindView(R.id.btnRestore)
    EditText edtMobile;

    @BindView(R.id.btnOk)
    EditText edtEmail;

    @BindView(R.id.btnUpdate)
    EditText edtPayment;

    @BindView(R.id.expand_activities_button)
    TextView txtDate;

    @BindView(R.id.fill)
    TextView txtRemindDate;

    @BindView(R.id.fill_horizontal)
    TextView txtRemindTime;

    @BindView(R.id.ambleBold)
    Button btnUpdate;


    @BindView(R.id.chip3)
    LinearLayout llReminderDate;

    @BindView(R.id.chip_group)
    LinearLayout llReminderTime;

    @BindView(R.id.chart)
    LinearLayout llCall;

    @BindView(R.id.chronometer)
    LinearLayout llShare;

    @BindView(R.id.chkFees)
    LinearLayout llSMS;

    @BindView(R.id.checked)
    LinearLayout llDueDate;

    @BindView(R.id.cancle)
    TextInputLayout inputLayoutName;

    @BindView(R.id.cancel_button)
    TextInputLayout inputLayoutMobile;

    @BindView(R.id.cancel_action)
    TextInputLayout inputLayoutEmail;

    @BindView(R.id.canclerestore)
    TextInputLayout inputLayoutPayment;

    @BindView(R.id.button_5)
    ImageView imgCalendar;

    @BindView(R.id.button_done)
    ImageView imgRemindTime;

    @BindView(R.id.button_delete)
    ImageView imgRemindMe;

    /**
     * Row ID of the record being edited, parsed from the "ID" argument; it is also the alarm key,
     * so cancelling and setting the alarm target the same alarm.
     */
    int recordId;

    /**
     * Reused on each successful update, with date, hour, minute and second overwritten before the
     * alarm is scheduled.
     */
    private Calendar mCalendar;
    private AlarmReceiver1 mAlarmReceiver;
    /**
     * Hold the stored reminder date and time split on "-" and ":"; they are read only inside
     * getRecord.
     */
    private String[] mDateSplit;
    private String[] mTimeSplit;

    @BindView(R.id.date_picker_header_end)
    RadioGroup rgPaidType;

    @BindView(R.id.date_picker_month)
    RadioGroup rgPaymentType;


    /**
     * Zero-based child positions of the checked buttons in each group; posPaymentType 0 selects
     * the "You have to pay" wording in the SMS and share messages.
     */
    int posPaidType;
    int posPaymentType;

    private RadioButton radioPaymentType;
    private RadioButton radioAmountType;

    /**
     * Text values kept in step with the radio groups by their listeners; the update branch
     * recomputes both from the checked button's label before saving.
     */
    String amountType;
    String paymentType;

    /**
     * Reminder date and time parts shared by getRecord, the picker dialogs and the update branch;
     * mMonth is 1-based (first month = 1) until the update converts it for Calendar.
     */
    public int mYear;
    public int mMinute;
    public int mDay;
    public int mMonth;
    public int mHour;


    /**
     * Record loaded by getRecord and changed in place on update; it is assigned only there, so
     * updating depends on an ID argument having been supplied.
     */
    InsertBean beanUpdate;

    /**
     * Raw 24-hour "H:mm" string that is saved, kept separate from the formatted text shown in
     * txtRemindTime.
     */
    String remindTime;

    /**
     * Created in onCreateView; its dbHandler performs both the single-record read and the update.
     */
    SharedObjects sharedObjects;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_update_payment, container, false);
        ButterKnife.bind(this, view);
        sharedObjects = new SharedObjects(getActivity());
        // Hides the host activity's mainll while this form is shown; a successful update makes it
        // visible again before going back.
        if (getUserVisibleHint()) {
            ((ReminderHomeActivity) getActivity()).mainll.setVisibility(View.GONE);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ReminderHomeActivity) getActivity()).onBackPressed();
            }
        });
        // Starts with the keyboard hidden; requestFocus switches it to always visible when
        // validation moves focus to a field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The ID arrives as a string and is parsed here; a non-numeric value makes parseInt
            // throw NumberFormatException.
            recordId = Integer.parseInt(bundle.getString("ID"));
            Log.e("ID : ", "" + recordId);
            // Loading runs before setEdtListeners, the prefix stripper and the radio-group
            // listeners are attached, so filling fields and checking buttons fires none of them. A
            // stored number keeps any leading 0 or +, and getRecord sets the position fields
            // itself.
            getRecord(recordId);
        }

        // Registered before the prefix-stripping watcher, so on edtMobile the error-clearing
        // watcher runs first on each change.
        setEdtListeners();

        mCalendar = Calendar.getInstance();
        mAlarmReceiver = new AlarmReceiver1();
        btnUpdate.setOnClickListener(this);
        llCall.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llSMS.setOnClickListener(this);
        llDueDate.setOnClickListener(this);
        llReminderDate.setOnClickListener(this);
        llReminderTime.setOnClickListener(this);
        // Both take the inflated root so their listeners can find the checked button by its id.
        bindRadioGroupPaidType(view);
        bindRadioGroupPaymentType(view);

        // Strip a leading "0" or "+" from the entered number
        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires only once the trimmed text has more than one character, so a lone "0" or
                // "+" stays until more is typed. Calling setText re-enters this watcher, so "+0123"
                // becomes "0123" and then "123".
                if (edtMobile.getText().toString().trim().length() > 1) {
                    String strText = edtMobile.getText().toString().trim();
                    String substring = strText.substring(0, 1);
                    if (substring.equalsIgnoreCase("0") || substring.equalsIgnoreCase("+")) {
                        edtMobile.setText(strText.substring(1, strText.length()));
                        edtMobile.setSelection(edtMobile.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return view;
    }

    /**
     * Each watcher clears its field's error as soon as the text changes, so an error set by a
     * validate method disappears once the user edits that field.
     */
    private void setEdtListeners() {
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                inputLayoutName.setErrorEnabled(false);
                inputLayoutName.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                inputLayoutEmail.setErrorEnabled(false);
                inputLayoutEmail.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                inputLayoutMobile.setErrorEnabled(false);
                inputLayoutMobile.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtPayment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                inputLayoutPayment.setErrorEnabled(false);
                inputLayoutPayment.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the toolbar title here; the title view is bound in onCreateView, which runs before
        // this callback.
        txtTitle.setText(getResources().getString(R.string.update_payment));
        txtTitle.setTextSize(14);
    }

    /**
     * Picks the due date only; unlike the reminder picker it leaves mDay, mMonth and mYear
     * untouched, so it does not affect the alarm time.
     */
    private void showDueDateDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setContentView(R.layout.datepicker_layout);
        // Not cancelable, so back presses and outside touches do not close it and the done button
        // is the way out.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind bit while keeping the other window flags.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final DatePicker datePicker = dialog.findViewById(R.id.datePicker);
        Button doneButton = dialog.findViewById(R.id.btnDismissDate);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strDay = String.valueOf(datePicker.getDayOfMonth());
                // DatePicker months are 0-based, so adding 1 gives the usual month number: the
                // first month gives "1". The day-month-year string is unpadded, and convertDate
                // turns it into the label text; if it throws, the label keeps its old text but the
                // dialog still closes.
                String strMonth = String.valueOf(datePicker.getMonth() + 1);
                String strYear = String.valueOf(datePicker.getYear());

                try {
                    txtDate.setText(SharedObjects.convertDate(strDay + "-" + strMonth + "-" + strYear));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    private void showRemindDateDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setContentView(R.layout.datepicker_layout);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final DatePicker datePicker = dialog.findViewById(R.id.datePicker);
        Button doneButton = dialog.findViewById(R.id.btnDismissDate);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String strDay = String.valueOf(datePicker.getDayOfMonth());
                String strMonth = String.valueOf(datePicker.getMonth() + 1);
                String strYear = String.valueOf(datePicker.getYear());

                // Stores the numeric parts that the update branch uses for the alarm, with mMonth
                // kept 1-based to match what getRecord parses from the stored date.
                mDay = datePicker.getDayOfMonth();
                mMonth = datePicker.getMonth() + 1;
                mYear = datePicker.getYear();

                try {
                    txtRemindDate.setText(SharedObjects.convertDate(strDay + "-" + strMonth + "-" + strYear));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Shows the picker in 12-hour mode, but getCurrentHour still returns 0 to 23, so the values
     * stored are 24-hour.
     */
    private void showTimeDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setContentView(R.layout.timepicker_layout);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TimePicker timePicker = dialog.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(false);
        Button doneButton = dialog.findViewById(R.id.btnDismissTime);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strHour = String.valueOf(timePicker.getCurrentHour());
                mHour = timePicker.getCurrentHour();
                mMinute = timePicker.getCurrentMinute();
                // Builds an unpadded-hour, zero-padded-minute 24-hour string: 9 h 5 min gives
                // "9:05" and 21 h 30 min gives "21:30". That raw form goes to remindTime for
                // saving and for getRecord's split on ":", while convertMyTime's result is only
                // displayed.
                String time = strHour + ":" + (timePicker.getCurrentMinute() < 10 ? "0" + timePicker.getCurrentMinute() : String.valueOf(timePicker.getCurrentMinute()));
                remindTime = time;
                try {
                    String myFormattedTime = SharedObjects.convertMyTime(time);
                    Log.e("formattedTime", myFormattedTime);
                    txtRemindTime.setText(myFormattedTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    String mobileIntent;
    String messageIntent;

    @Override
    public void onClick(View view) {
        // Each case matches one of the views registered with this listener in onCreateView.
        switch (view.getId()) {
            case R.id.llCall:
                // Dials only when the number is non-empty and its untrimmed length is at least 10;
                // otherwise the error is set on the EditText itself rather than its
                // TextInputLayout. ACTION_DIAL opens the dialer with the number filled in and does
                // not place the call.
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
                    callPhone(edtMobile.getText().toString().trim());
                }
                break;

            case R.id.llSMS:
                Log.e("SMS", "click");
                mobileIntent = edtMobile.getText().toString().trim();

                // Position 0 of the payment-type group is Payable, so the contact owes the user;
                // any other position gives the reverse wording. The message is built before the
                // number check, and the same checks as the call case decide whether it is sent.
                if (posPaymentType == 0) {
                    messageIntent = "Hi " + edtName.getText().toString() +
                            ",\nYou have to pay " + edtPayment.getText().toString() + ",by " + txtDate.getText().toString() + " to me.";
                } else {
                    messageIntent = "Hi " + edtName.getText().toString() +
                            ",\nI have to pay " + edtPayment.getText().toString() + ",by " + txtDate.getText().toString() + " to you.";

                }
                if (TextUtils.isEmpty(edtMobile.getText().toString().trim())) {
                    edtMobile.setError("Please enter Mobile");
                    requestFocus(edtMobile);
                } else if (edtMobile.getText().toString().length() < 10) {
                    edtMobile.setError("Please enter valid Mobile");
                    requestFocus(edtMobile);
                } else {
                    sendSms(edtMobile.getText().toString().trim(), messageIntent);
                }
                break;

            // Sharing needs no phone number, so it skips the mobile checks and always opens the
            // chooser.
            case R.id.llShare:
                if (posPaymentType == 0) {
                    messageIntent = "Hi " + edtName.getText().toString() +
                            ",\nYou have to pay " + edtPayment.getText().toString() + ",by " + txtDate.getText().toString() + " to me.";
                } else {
                    messageIntent = "Hi " + edtName.getText().toString() +
                            ",\nI have to pay " + edtPayment.getText().toString() + ",by " + txtDate.getText().toString() + " to you.";

                }
                sharePayment(messageIntent);
                break;

            case R.id.btnUpdate:
                // The && chain stops at the first failing check, so each tap shows one error, in
                // the order name, mobile, email, amount, due date, reminder date, reminder time.
                if (validateName() && validateMobile() && validateEmail() && validatePayment() && validateDate() && validateReminderDate() && validateReminderTime()) {
                    ((ReminderHomeActivity) getActivity()).mainll.setVisibility(View.VISIBLE);
                    beanUpdate.setName(edtName.getText().toString().trim());
                    beanUpdate.setMobile(edtMobile.getText().toString().trim());
                    beanUpdate.setEmail(edtEmail.getText().toString().trim());
                    beanUpdate.setAmount(edtPayment.getText().toString().trim());
                    // Company is always saved as empty on update.
                    beanUpdate.setCompany("");
                    beanUpdate.setDate(txtDate.getText().toString().trim());
                    beanUpdate.setReminderDate(txtRemindDate.getText().toString().trim());
                    beanUpdate.setReminderTime(remindTime);
                    // The type strings come from the checked button's label rather than the
                    // listener-maintained fields; any label other than Payable saves Receivable,
                    // and any other than Unpaid saves Paid.
                    radioPaymentType = this.view.findViewById(rgPaymentType.getCheckedRadioButtonId());
                    if (radioPaymentType.getText().toString().equalsIgnoreCase("Payable")) {
                        amountType = "Payable";
                    } else {
                        amountType = "Receivable";
                    }
                    beanUpdate.setAmountType(amountType);
                    radioAmountType = this.view.findViewById(rgPaidType.getCheckedRadioButtonId());
                    if (radioAmountType.getText().toString().equalsIgnoreCase("Unpaid")) {
                        paymentType = "Unpaid";
                    } else {
                        paymentType = "Paid";
                    }
                    beanUpdate.setPaymentType(paymentType);

                    // A positive result from updatePayment counts as success, and only then is the
                    // alarm rescheduled and the screen closed.
                    if (sharedObjects.dbHandler.updatePayment(beanUpdate) > 0) {
                        // The pre-decrement turns the 1-based month into Calendar's 0-based MONTH
                        // (3 becomes 2) and also writes that value back into mMonth.
                        mCalendar.set(Calendar.MONTH, --mMonth);
                        mCalendar.set(Calendar.YEAR, mYear);
                        mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
                        mCalendar.set(Calendar.HOUR_OF_DAY, mHour);
                        mCalendar.set(Calendar.MINUTE, mMinute);
                        mCalendar.set(Calendar.SECOND, 0);
                        // Cancels the alarm registered under this record ID before setting the new
                        // one, so the record ends with one alarm at the edited time.
                        mAlarmReceiver.cancelAlarm(getActivity(), recordId);
                        mAlarmReceiver.setAlarm(getActivity(), mCalendar, recordId);
                        // The snackbar is anchored to txtDate and shown just before the screen is
                        // left.
                        Snackbar.make(txtDate, "Record updated Successfully", Snackbar.LENGTH_SHORT).setActionTextColor(getResources().getColor(android.R.color.holo_green_dark)).show();
                        ((ReminderHomeActivity) getActivity()).onBackPressed();
                    } else {
                        Snackbar.make(txtDate, "Cannot update Record. Please try again.", Snackbar.LENGTH_SHORT).setActionTextColor(getResources().getColor(android.R.color.holo_red_dark)).show();
                    }
                }
                break;

            case R.id.llDueDate:
                showDueDateDialog();
                break;

            case R.id.llReminderDate:
                showRemindDateDialog();
                break;

            case R.id.llReminderTime:
                showTimeDialog();
                break;
        }
    }


    /**
     * Wraps ACTION_SEND in a chooser so the user picks the target app, and appends to the text a
     * store listing address built from this app's package name.
     */
    private void sharePayment(String body) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, body + "\n\nReminder using : http://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_using)));
    }

    /**
     * ACTION_SENDTO with an sms: URI targets messaging apps, and the message goes in the sms_body
     * extra.
     */
    private void sendSms(String phoneNo, String msg) {
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + phoneNo));
        smsIntent.putExtra("sms_body", msg);
        startActivity(smsIntent);
    }

    private void callPhone(String phoneNo) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phoneNo));
        startActivity(callIntent);
    }

    private boolean validateName() {
        if (TextUtils.isEmpty(edtName.getText().toString().trim())) {
            inputLayoutName.setErrorEnabled(true);
            inputLayoutName.setError("Please enter name");
            requestFocus(edtName);
            return false;
        }

        return true;
    }

    /**
     * Email is optional: an empty field passes, and only non-empty text must satisfy
     * SharedObjects.isValidEmail.
     */
    public boolean validateEmail() {
        if (!TextUtils.isEmpty(edtEmail.getText().toString().trim()) && !SharedObjects.isValidEmail(edtEmail.getText().toString().trim())) {
            inputLayoutEmail.setErrorEnabled(true);
            inputLayoutEmail.setError("Please enter valid email id");
            requestFocus(edtEmail);
            return false;
        }
        return true;
    }

    /**
     * Requires a non-empty number of at least 10 characters after trimming; each failure puts the
     * error on the TextInputLayout and focuses the field.
     */
    public boolean validateMobile() {
        if (TextUtils.isEmpty(edtMobile.getText().toString().trim())) {
            inputLayoutMobile.setErrorEnabled(true);
            inputLayoutMobile.setError("Please enter mobile");
            requestFocus(edtMobile);
            return false;
        }
        if (!TextUtils.isEmpty(edtMobile.getText().toString().trim()) && edtMobile.getText().toString().trim().length() < 10) {
            inputLayoutMobile.setErrorEnabled(true);
            inputLayoutMobile.setError("Please enter valid mobile");
            requestFocus(edtMobile);
            return false;
        }

        return true;
    }


    private boolean validatePayment() {
        if (TextUtils.isEmpty(edtPayment.getText().toString().trim())) {
            inputLayoutPayment.setErrorEnabled(true);
            inputLayoutPayment.setError("Please enter amount");
            requestFocus(edtPayment);
            return false;
        }

        return true;
    }


    /**
     * Checks only that the due-date label has some text; it does not compare against a placeholder
     * as the reminder checks do.
     */
    private boolean validateDate() {
        if (TextUtils.isEmpty(txtDate.getText().toString())) {
            Toast.makeText(getActivity(), "Please select due date", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Treats the placeholder label "Reminder Date", in any case, as unselected; any other text
     * passes, an empty label included.
     */
    private boolean validateReminderDate() {
        if (txtRemindDate.getText().toString().equalsIgnoreCase("Reminder Date")) {
            Toast.makeText(getActivity(), "Please select reminder date", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Same placeholder rule as the reminder date, matched against "Reminder Time".
     */
    private boolean validateReminderTime() {
        if (txtRemindTime.getText().toString().equalsIgnoreCase("Reminder Time")) {
            Toast.makeText(getActivity(), "Please select reminder time", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Fills every field from the stored record and derives the reminder parts. The stored date
     * must be day-month-year and the time H:mm, because indexes 0 to 2 and 0 to 1 of the splits go
     * to Integer.parseInt; for example "14:05" gives mHour 14 and mMinute 5.
     */
    private void getRecord(int id) {
        beanUpdate = sharedObjects.dbHandler.getSinglePayment(id);
        edtName.setText(beanUpdate.getName());
        edtMobile.setText(beanUpdate.getMobile());
        edtEmail.setText(beanUpdate.getEmail());
        edtPayment.setText(beanUpdate.getAmount());
        txtDate.setText(beanUpdate.getDate());
        txtRemindDate.setText(beanUpdate.getReminderDate());
        remindTime = beanUpdate.getReminderTime();
        try {
            // Only the label uses the converted form; remindTime keeps the stored raw value, and a
            // conversion failure leaves the label unchanged.
            txtRemindTime.setText(SharedObjects.convertMyTime(beanUpdate.getReminderTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDateSplit = beanUpdate.getReminderDate().split("-");
        mTimeSplit = beanUpdate.getReminderTime().split(":");
        // Positions are set by hand because the radio listeners are not attached yet; an empty or
        // unrecognised type leaves the group's current selection and the position field as they
        // were.
        if (!TextUtils.isEmpty(beanUpdate.getAmountType())) {
            amountType = beanUpdate.getAmountType();
            if (beanUpdate.getAmountType().equalsIgnoreCase("Payable")) {
                posPaymentType = 0;
                rgPaymentType.check(R.id.rbPayable);
            } else if (beanUpdate.getAmountType().equalsIgnoreCase("Receivable")) {
                posPaymentType = 1;
                rgPaymentType.check(R.id.rbReceivable);
            }
        }

        // Looks up the checked button only to log its label.
        radioPaymentType = view.findViewById(rgPaymentType.getCheckedRadioButtonId());
        Log.e("Payment ", radioPaymentType.getText().toString());
        if (!TextUtils.isEmpty(beanUpdate.getPaymentType())) {
            paymentType = beanUpdate.getPaymentType();
            if (beanUpdate.getPaymentType().equalsIgnoreCase("Unpaid")) {
                posPaidType = 0;
                rgPaidType.check(R.id.rbUnPaid);
            } else if (beanUpdate.getPaymentType().equalsIgnoreCase("Paid")) {
                rgPaidType.check(R.id.rbPaid);
                posPaidType = 1;
            }
        }

        radioAmountType = view.findViewById(rgPaidType.getCheckedRadioButtonId());
        Log.e("Paid ", radioAmountType.getText().toString());

        // mMonth stays 1-based here, matching what the reminder date picker stores.
        mDay = Integer.parseInt(mDateSplit[0]);
        mMonth = Integer.parseInt(mDateSplit[1]);
        mYear = Integer.parseInt(mDateSplit[2]);
        mHour = Integer.parseInt(mTimeSplit[0]);
        mMinute = Integer.parseInt(mTimeSplit[1]);
    }

    /**
     * Maps the checked button's position among the group's children to a type: 0 is Payable, 1 is
     * Receivable, and any other position leaves amountType unchanged, so the order of the buttons
     * in the layout matters.
     */
    private void bindRadioGroupPaymentType(final View parentView) {
        rgPaymentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                posPaymentType = rgPaymentType.indexOfChild(parentView.findViewById(checkedId));
                if (posPaymentType == 0) {
                    amountType = "Payable";
                } else if (posPaymentType == 1) {
                    amountType = "Receivable";
                }
            }
        });
    }

    /**
     * Same position mapping for the paid group: 0 is Unpaid, 1 is Paid, and other positions leave
     * paymentType unchanged.
     */
    private void bindRadioGroupPaidType(final View parentView) {
        rgPaidType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                posPaidType = rgPaidType.indexOfChild(parentView.findViewById(checkedId));
                if (posPaidType == 0) {
                    paymentType = "Unpaid";
                } else if (posPaidType == 1) {
                    paymentType = "Paid";
                }
            }
        });
    }

    /**
     * Raises the keyboard only when the view actually took focus, and the window then stays in
     * always-visible mode.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
