package com.calridex.bookbillmanager.reminder.schedule_reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calridex.bookbillmanager.reminder.InsertBean;
import com.calridex.bookbillmanager.reminder.utils.SharedObjects;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Enabled by AlarmReceiver1.setAlarm. After a reboot it sets the reminder alarm of every unpaid
 * payment again from its stored reminder date and time; setAlarm skips times already past.
 */
public class BootReceiver1 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy H:mm", Locale.US);
        for (InsertBean payment : new SharedObjects(context).dbHandler.getPaymentsByType("Unpaid")) {
            try {
                Calendar cal = Calendar.getInstance();
                cal.setTime(format.parse(payment.getReminderDate() + " " + payment.getReminderTime()));
                new AlarmReceiver1().setAlarm(context, cal, payment.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
