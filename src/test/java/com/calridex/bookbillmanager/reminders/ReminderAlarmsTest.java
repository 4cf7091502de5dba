/*
 * Robolectric tests for the reminder alarms: payments are stored through the DBHandler that
 * SharedObjects exposes, alarms are read back from the ShadowAlarmManager and notifications from
 * the ShadowNotificationManager. The shadow only records alarms, so each test fires a receiver
 * itself by handing it a saved or hand-built intent. The first test runs its steps in a fixed
 * order: the per-payment alarm and its notification, then the daily service once notifications are
 * cleared, then a reboot played by cancelling every alarm and broadcasting BOOT_COMPLETED. The
 * helpers build an unpaid payment of 500, fire a reminder by id and read an SMS body back.
 */
package com.calridex.bookbillmanager.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.reminder.DBHandler;
import com.calridex.bookbillmanager.reminder.InsertBean;
import com.calridex.bookbillmanager.reminder.home.ReminderHomeActivity;
import com.calridex.bookbillmanager.reminder.schedule_reminder.AlarmReceiver1;
import com.calridex.bookbillmanager.reminder.schedule_reminder.BootReceiver1;
import com.calridex.bookbillmanager.reminder.scheduler.AlarmReceiver;
import com.calridex.bookbillmanager.reminder.scheduler.SchedulingService;
import com.calridex.bookbillmanager.reminder.update.UpdatePaymentActivity;
import com.calridex.bookbillmanager.reminder.utils.SharedObjects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The per-payment alarm and its notification, the daily "due today" notifications, re-arming after a reboot. */
@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
    /**
     * Alarms set or cancelled through alarmManager show up here, which is how the tests see what
     * the receivers scheduled.
     */
    private final ShadowAlarmManager alarms = shadowOf(alarmManager);
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    @Test
    public void alarmsPostNotificationsAndComeBackAfterBoot() {
        DBHandler db = new SharedObjects(app).dbHandler;
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Calendar.getInstance().getTime());
        String next = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(tomorrow.getTime());
        // The id addPayment returns is also the notification id and the "ID" extra, which is how
        // later steps find each payment. Ravi is due today and Meena tomorrow, and both remind
        // tomorrow.
        int ravi = db.addPayment(payment("Ravi", "Receivable", today, next));
        int meena = db.addPayment(payment("Meena", "Payable", next, next));

        // The per-payment alarm goes off at its time and posts the payment's notification with its actions.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 2);
        new AlarmReceiver1().setAlarm(app, at, ravi);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The per-payment alarm runs on the elapsed-realtime clock: two hours is 7,200,000 ms past
        // now, and the 5 s margin absorbs the time spent between building the Calendar and this
        // check.
        assertTrue(Math.abs(alarm.triggerAtTime - (SystemClock.elapsedRealtime() + 2 * 3600_000L)) < 5000);
        // Passing the alarm's saved intent to onReceive plays the alarm going off.
        new AlarmReceiver1().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Notification reminder = notifications.getNotification(ravi);
        assertEquals("Ravi : Payment Reminder", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(3, reminder.actions.length);
        assertEquals("Call", reminder.actions[0].title);
        // Action 1 is the SMS one; a Receivable payment is worded as what the contact has to pay.
        Intent sms = shadowOf(reminder.actions[1].actionIntent).getSavedIntent();
        assertTrue(sms.getStringExtra("sms_body").startsWith("Hi Ravi,\nYou have to pay 500"));
        // Cleared so the count below sees only what the daily service posts.
        app.getSystemService(NotificationManager.class).cancelAll();

        // The daily service notifies only the payment due today; tapping it opens that payment's form.
        new AlarmReceiver().setAlarm(app);
        SchedulingService service = Robolectric.buildIntentService(SchedulingService.class).create().get();
        // Called directly, so the work runs on the test thread; only Ravi's date matches today, so
        // one notification is expected, not two.
        service.onHandleIntent(new Intent());
        assertEquals(1, notifications.size());
        Notification due = notifications.getAllNotifications().get(0);
        assertEquals("Ravi : Payment Reminder", due.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("fcm_default_channel", due.getChannelId());
        // The tap opens the saved content intent as an activity, and the form filled from it must
        // show that payment's name.
        UpdatePaymentActivity form = Robolectric.buildActivity(UpdatePaymentActivity.class,
                shadowOf(due.contentIntent).getSavedIntent()).setup().get();
        assertEquals("Ravi", ((EditText) form.findViewById(R.id.edtName)).getText().toString());

        // A reboot clears the alarms; BOOT_COMPLETED sets the daily one and each unpaid payment's again.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : new ArrayList<>(alarms.getScheduledAlarms())) {
            alarmManager.cancel(scheduled.operation);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast to the receivers that set the alarms
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> armed = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(scheduled.operation).getSavedIntent();
            // Keys each alarm by receiver and ID extra; the daily alarm carries no ID, so its key
            // ends in "null" through string concatenation.
            armed.add(intent.getComponent().getShortClassName() + " " + intent.getStringExtra("ID"));
            if (intent.getStringExtra("ID") == null) { // the daily one: tomorrow at 10:00, then every day
                // Unlike the per-payment alarm, the daily trigger is a wall-clock time, so it
                // formats as the next day at 10:00.
                assertEquals(next + " 10:00", new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(scheduled.triggerAtTime));
                assertEquals(AlarmManager.INTERVAL_DAY, scheduled.interval);
            }
        }
        // Sorted so scheduling order doesn't matter: "schedule_reminder" sorts before "scheduler"
        // because '_' is below 'r', and Ravi's entry must sort before Meena's as text. Both unpaid
        // payments are armed again, whatever their dates.
        armed.sort(null);
        assertEquals(List.of(".reminder.schedule_reminder.AlarmReceiver1 " + ravi,
                ".reminder.schedule_reminder.AlarmReceiver1 " + meena,
                ".reminder.scheduler.AlarmReceiver null"), armed);
    }

    /**
     * Fires Ravi's reminder, raises his amount to 650 in the database and fires again: the second
     * notification replaces the first under the same id, and its SMS action must carry 650, so the
     * body comes from the payment as it is at fire time. A Payable payment is worded as what the
     * user has to pay.
     */
    @Test
    public void smsActionCarriesEachPaymentsCurrentMessage() {
        DBHandler db = new SharedObjects(app).dbHandler;
        int ravi = db.addPayment(payment("Ravi", "Receivable", "15-01-2030", "14-01-2030"));
        int meena = db.addPayment(payment("Meena", "Payable", "15-01-2030", "14-01-2030"));
        remind(ravi);
        InsertBean edited = db.getSinglePayment(ravi);
        edited.setAmount("650");
        db.updatePayment(edited);
        remind(ravi);
        remind(meena);
        assertEquals("Hi Ravi,\nYou have to pay 650 by 15-01-2030", smsBody(ravi));
        assertEquals("Hi Meena,\nI have to pay 500 by 15-01-2030", smsBody(meena));
    }

    /**
     * Arms both payments, deletes Ravi's through the home screen, and checks that BootReceiver1
     * stays enabled, since Meena's alarm still has to be set again after a reboot.
     */
    @Test
    public void deletingOnePaymentKeepsTheBootReceiverForTheOthers() {
        DBHandler db = new SharedObjects(app).dbHandler;
        int ravi = db.addPayment(payment("Ravi", "Receivable", "15-01-2030", "14-01-2030"));
        int meena = db.addPayment(payment("Meena", "Payable", "15-01-2030", "14-01-2030"));
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 2);
        new AlarmReceiver1().setAlarm(app, at, ravi);
        new AlarmReceiver1().setAlarm(app, at, meena);

        // Ravi's reminder is deleted from the reminders screen, with a long tap and the confirmation.
        ReminderHomeActivity home = Robolectric.buildActivity(ReminderHomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.lvPayments);
        // The adapter's order isn't assumed; the row is found by the item's text, which begins
        // with the name.
        int row = list.getAdapter().getItem(0).toString().startsWith("Ravi") ? 0 : 1;
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirmation posted to the main looper before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, db.getCount());

        // Meena's alarm still stands, so the receiver that sets it again after a reboot stays on.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver1.class)));
    }

    private void remind(int id) {
        // Builds the intent an alarm would carry, with the id as a string under "ID".
        new AlarmReceiver1().onReceive(app, new Intent().putExtra("ID", String.valueOf(id)));
    }

    private String smsBody(int id) {
        // Index 1 is the SMS action, as in the first test.
        return shadowOf(notifications.getNotification(id).actions[1].actionIntent).getSavedIntent().getStringExtra("sms_body");
    }

    /**
     * Fixtures differ only in name, amount type and dates; the amount 500, the time 10:30 and the
     * Unpaid state are shared, which is why the expected SMS bodies say 500 and both payments are
     * armed again after boot.
     */
    private static InsertBean payment(String name, String amountType, String date, String reminderDate) {
        InsertBean bean = new InsertBean();
        bean.setName(name);
        bean.setMobile("9876543210");
        bean.setEmail("");
        bean.setAmount("500");
        bean.setAmountType(amountType);
        bean.setCompany("");
        bean.setDate(date);
        bean.setReminderDate(reminderDate);
        bean.setReminderTime("10:30");
        bean.setPaymentType("Unpaid");
        return bean;
    }
}
