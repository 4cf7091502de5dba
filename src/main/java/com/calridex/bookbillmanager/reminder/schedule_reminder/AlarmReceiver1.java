/*
 * Turns a per-payment alarm into a reminder notification and manages that alarm. setAlarm
 * schedules a broadcast back to this receiver that carries the payment id as the string extra
 * "ID". When the alarm fires, onReceive loads the payment through SharedObjects and posts a
 * notification. Tapping it opens UpdatePaymentActivity, and its actions dial, text or open
 * WhatsApp for the payment's mobile. The payment id is the alarm's request code and the
 * notification id, so cancelAlarm must get the same id that setAlarm used; setting an alarm
 * enables BootReceiver1, and cancelling one disables it once no unpaid payment remains.
 */
package com.calridex.bookbillmanager.reminder.schedule_reminder;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.reminder.InsertBean;
import com.calridex.bookbillmanager.reminder.update.UpdatePaymentActivity;
import com.calridex.bookbillmanager.reminder.utils.SharedObjects;

import java.net.URLEncoder;
import java.util.Calendar;

public class AlarmReceiver1 extends WakefulBroadcastReceiver {
    /**
     * Written afresh by setAlarm and cancelAlarm and used only within that same call.
     */
    PendingIntent mPendingIntent;
    AlarmManager mAlarmManager;
    SharedObjects sharedObjects;
    private NotificationManager mNotificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id arrives as a string. Integer.parseInt throws NumberFormatException if the extra
        // is missing or not numeric, so every sender must put a numeric "ID".
        String positionstr = intent.getStringExtra("ID");
        int position = Integer.parseInt(positionstr);
        sharedObjects = new SharedObjects(context);
        InsertBean payment = sharedObjects.dbHandler.getSinglePayment(position);
        String title = payment.getName();
        Intent notificationIntent = new Intent(context, UpdatePaymentActivity.class);
        notificationIntent.putExtra("ID", Integer.toString(position));
        // Request code position keeps one tap intent per payment. The id goes back in under "ID"
        // in the same string form, so the activity receives the payment this alarm was set for.
        PendingIntent contentIntent = PendingIntent.getActivity(context, position,
                notificationIntent , PendingIntent.FLAG_IMMUTABLE);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"fcm_default_channel")
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_expense_manager))
                .setSmallIcon(R.drawable.ic_alarm_on_white_24dp)
                .setContentTitle(payment.getName()+" : Payment Reminder")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(payment.getAmountType()+" Amount is "+ payment.getAmount()))
                .setContentText(payment.getAmount())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);

        String msg = "";
        if (!TextUtils.isEmpty(payment.getAmountType())) {
            if (payment.getAmountType().equals("Receivable")) {
                msg = "Hi " + payment.getName() + ",\nYou have to pay " + payment.getAmount() + " by " + payment.getDate();
            } else {
                msg = "Hi " + payment.getName() + ",\nI have to pay " + payment.getAmount() + " by " + payment.getDate();
            }
        }
        Log.e("SMS",msg);
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + payment.getMobile()));
        smsIntent.putExtra("sms_body", msg);

        Intent callIntent = new Intent("android.intent.action.DIAL");
        callIntent.setData(Uri.parse("tel:"+payment.getMobile()));

        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        String url;
        try {
            String intro="Hi Welcome to Payment reminder\n"+msg;
            // If encoding throws, the exception is only printed and intent1 is left without data.
            url = "https://api.whatsapp.com/send?phone=" + "91"+payment.getMobile() + "&text=" + URLEncoder.encode(intro, "UTF-8");
            intent1.setPackage("com.whatsapp");
            intent1.setData(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Their tel:, sms: and https: data differ, so each gets its own PendingIntent. The SMS one
        // takes the payment id, as payments with one mobile share its sms: data, and its body is
        // updated each time.
        PendingIntent makeCallIntent = PendingIntent.getActivity(context, 0, callIntent, PendingIntent.FLAG_IMMUTABLE);
        PendingIntent messageIntent = PendingIntent.getActivity(context, position, smsIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent intentWP = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);

        builder.addAction(R.drawable.ic_call, "Call", makeCallIntent);
        builder.addAction(R.drawable.ic_sms, "SMS", messageIntent);
        builder.addAction(R.drawable.ic_sms, "WhatsApp", intentWP);

        // Channels exist from Android O on. Creating one that already exists keeps the existing
        // channel, so doing it on every alarm does not reset the user's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("fcm_default_channel", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }
        // Posting under the payment id replaces any earlier reminder for that payment instead of
        // adding a second one. setOnlyAlertOnce keeps the replacement silent while the old one is
        // still shown.
        mNotificationManager.notify(position, builder.build());
    }


    /**
     * Schedules one non-repeating alarm for the time in cal, with position as the request code so
     * that each payment has its own alarm.
     */
    public void setAlarm(Context mContext, Calendar cal, int position) {

        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mContext, AlarmReceiver1.class);
        intent.putExtra("ID", Integer.toString(position));
        mPendingIntent = PendingIntent.getBroadcast(mContext, position, intent, PendingIntent.FLAG_IMMUTABLE);

        Calendar calNow = Calendar.getInstance();
        // The wall-clock gap is added to the elapsed-realtime clock, so a later change of the
        // device clock does not move the alarm. For example, cal two hours ahead gives targetTime
        // 7,200,000 ms, and the alarm fires at elapsedRealtime() + 7,200,000. A past time
        // schedules nothing.
        long targetTime = cal.getTimeInMillis() - calNow.getTimeInMillis();
        if (cal.getTimeInMillis() < System.currentTimeMillis()) {
            Log.e("Time", "Past");
        } else {
            mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + targetTime, mPendingIntent);
            Log.e("Time", "not Past");
        }
        // BootReceiver1 is enabled even when the time was past and no alarm was set.
        ComponentName receiver = new ComponentName(mContext, BootReceiver1.class);
        PackageManager pm = mContext.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Cancels by rebuilding the same PendingIntent. Extras are not part of PendingIntent matching,
     * so this intent without "ID" still matches the one setAlarm made with the same position as
     * request code.
     */
    public void cancelAlarm(Context context, int position) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent myIntent = new Intent(context, AlarmReceiver1.class);
        mPendingIntent = PendingIntent.getBroadcast(context, position, myIntent, PendingIntent.FLAG_IMMUTABLE);
        mAlarmManager.cancel(mPendingIntent);
        ComponentName receiver = new ComponentName(context, BootReceiver1.class);
        PackageManager pm = context.getPackageManager();

        // BootReceiver1 sets every unpaid payment's alarm again, so it is turned off only when no
        // unpaid payment is left.
        if (new SharedObjects(context).dbHandler.getPaymentsByType("Unpaid").isEmpty()) {
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }
}
