/*
 * Runs the daily payment check on IntentService's worker thread and posts one notification for
 * each payment the query returns. onHandleIntent formats today's date as yyyy-MM-dd and passes it
 * to getPaymentByToday through SharedObjects. It calls sendNotification for each result, then
 * AlarmReceiver.completeWakefulIntent to release the wake lock that AlarmReceiver took. Each
 * notification opens UpdatePaymentActivity for that payment and offers call, SMS and WhatsApp
 * actions for its mobile.
 */
package com.calridex.bookbillmanager.reminder.scheduler;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.reminder.InsertBean;
import com.calridex.bookbillmanager.reminder.update.UpdatePaymentActivity;
import com.calridex.bookbillmanager.reminder.utils.SharedObjects;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SchedulingService extends IntentService {
    public static final String TAG = "Payment Scheduler Service";
    String format = "yyyy-MM-dd";
    String currentDate;
    ArrayList<InsertBean> arrPayments;
    SharedObjects sharedObjects;
    /**
     * Pre-incremented before each notify, so ids run 17, 18 and so on within one instance.
     * Notifications from one run never replace each other, and unlike AlarmReceiver1 they are not
     * keyed by payment id.
     */
    public int NOTIFICATION_ID = 16;
    private NotificationManager mNotificationManager;
    private PendingIntent pendingIntent;

    public SchedulingService() {
        super("SchedulingService");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        Log.e("Schedule Service ", "called");
        Calendar calendar = Calendar.getInstance();
        String date_n = new SimpleDateFormat(format).format(calendar.getTime());
        currentDate = date_n;
        sharedObjects = new SharedObjects(SchedulingService.this);
        arrPayments = sharedObjects.dbHandler.getPaymentByToday(currentDate, true);
        Log.e("Service arr Size : ", "" + arrPayments.size());
        for (int i = 0; i < arrPayments.size(); i++) {
            sendNotification(arrPayments.get(i));
        }
        // Called only after the loop, so the device stays awake until every notification has been
        // posted.
        AlarmReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(InsertBean payment) {

        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Vibration pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
        long[] pattern = {0, 100, 200, 300};

        // Falls back from the notification sound to the ringtone. The last step asks for the
        // notification sound once more, so the value can still end up null.
        if (defaultSoundUri == null) {
            defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

            if (defaultSoundUri == null) {
                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel("fcm_default_channel", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this, "fcm_default_channel").setSmallIcon(R.mipmap.logo_expense_manager)
                .setContentTitle(payment.getName() + " : Payment Reminder")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(payment.getAmount()))
                .setContentText(payment.getAmount());
        // Sound, vibration and lights set on the builder apply below Android O. From O on, the
        // channel's own settings govern them.
        mBuilder.setSound(defaultSoundUri);
        mBuilder.setVibrate(pattern);
        mBuilder.setLights(Color.WHITE, 500, 500);

        Intent notificationIntent = new Intent(this, UpdatePaymentActivity.class);
        Bundle bundle = new Bundle();

        // ID goes in as a string, as UpdatePaymentActivity reads it and AlarmReceiver1 sends it.
        bundle.putString("ID", String.valueOf(payment.getId()));
        // "UPDATE" true travels with the id here, whereas AlarmReceiver1's tap intent carries only
        // "ID".
        bundle.putBoolean("UPDATE", true);
        notificationIntent.putExtras(bundle);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + payment.getMobile()));
        smsIntent.putExtra("sms_body", "Invoice Maker Payment reminder");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        String url;
        try {

            String intro = "Hi Welcome To Payment Reminder";
            // If encoding throws, the exception is printed and the intent keeps only its package.
            url = "https://api.whatsapp.com/send?" + "phone=" + "91" + payment.getMobile() + "&text=" + URLEncoder.encode(intro, "UTF-8");
            intent.setPackage("com.whatsapp");
            intent.setData(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent callIntent = new Intent("android.intent.action.DIAL");
        callIntent.setData(Uri.parse("tel:" + payment.getMobile()));
        // One request code per payment so each notification keeps its own extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, payment.getId(), notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        // Call, SMS and WhatsApp intents share request code 0 and differ only by their URI data,
        // so payments with different mobiles get separate PendingIntents. Without
        // FLAG_UPDATE_CURRENT, an existing one for the same mobile is reused as it was first made.
        // The SMS body and WhatsApp text here do not vary by payment.
        PendingIntent makeCallIntent = PendingIntent.getActivity(this, 0, callIntent, PendingIntent.FLAG_IMMUTABLE);
        PendingIntent messageIntent = PendingIntent.getActivity(this, 0, smsIntent, PendingIntent.FLAG_IMMUTABLE);
        PendingIntent intentWP = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        mBuilder.setContentIntent(contentIntent);
        mBuilder.addAction(R.drawable.ic_call, "Call", makeCallIntent);
        mBuilder.addAction(R.drawable.ic_sms, "Send SMS", messageIntent);
        mBuilder.addAction(R.drawable.ic_sms, "WhatsApp", intentWP);

        mBuilder.setAutoCancel(true);
        mNotificationManager.notify(++NOTIFICATION_ID, mBuilder.build());
    }
}
