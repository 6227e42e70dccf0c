/*
 * Posts the reminder notification asking the user to record entry and exit. Tapping it opens
 * MainActivity, and dismissing it broadcasts to DeleteReceiver. That receiver cancels the
 * scheduled alarm and stops AlarmSoundService.
 */
package com.obrizo.vira.Alarm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.obrizo.vira.Activity.MainActivity;
import com.obrizo.vira.R;

public class AlarmNotificationService extends IntentService {

    /**
     * A fixed ID, so each new reminder replaces the one already shown instead of adding another.
     */
    public static final int NOTIFICATION_ID = 1;

    public AlarmNotificationService() {
        super("AlarmNotificationService");
    }

    @Override
    public void onHandleIntent(Intent intent) {


        sendNotification();
    }

    private void sendNotification() {

        NotificationManager alarmNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder alamNotificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle("یادآوری")
                .setSmallIcon(R.drawable.logo)
                .setStyle(new NotificationCompat.BigTextStyle().bigText("لطفا ورود و خروج خود را ثبت کنید"))
                .setContentText("لطفا ورود و خروج خودرا ثبت کنید").setAutoCancel(false);

        alamNotificationBuilder.setContentIntent(contentIntent);

        Intent intent = new Intent(this, DeleteReceiver.class);

        // When the user dismisses the notification, this broadcast goes to DeleteReceiver.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
        alamNotificationBuilder.setDeleteIntent(pendingIntent);

        if (alarmNotificationManager != null) {
            alarmNotificationManager.notify(NOTIFICATION_ID, alamNotificationBuilder.build());
        } else {
            // Fails hard if the notification service is unavailable.
            throw new AssertionError();
        }
    }
}
