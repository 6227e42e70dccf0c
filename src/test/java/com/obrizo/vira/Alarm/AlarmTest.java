/*
 * Checks the daily reminder path with Robolectric shadows of AlarmManager, the application and
 * NotificationManager. Before each test the preferences hold a logged-in manager and saatSTART 8
 * with daqiqeSTART 30. With alarm_set true, MainActivity schedules a repeating alarm. The first
 * test hands that alarm's saved intent to AlarmReceiver, follows the services it starts into
 * AlarmNotificationService, and dismisses the notification through DeleteReceiver, which must
 * cancel the alarm and stop the sound service. The second test covers check() with and without
 * rooze_tatil, and turning the reminder off.
 */
package com.obrizo.vira.Alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obrizo.vira.Activity.MainActivity;
import com.obrizo.vira.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminder alarm: scheduled by MainActivity, rung by AlarmReceiver, cancelled by DeleteReceiver. */
public class AlarmTest extends ServerTest {

    /**
     * Shadow of the system AlarmManager, read for scheduled alarms; refreshed before each test.
     */
    private ShadowAlarmManager alarms;
    /**
     * Shadow of the application, whose queues record the services started and stopped.
     */
    private ShadowApplication app;

    @Before
    public void loggedIn() {
        prefs().edit().putString("user", "admin").putString("code", "1000").putInt("post", 1)
                .putInt("saatSTART", 8).putInt("daqiqeSTART", 30).commit();
        alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void reminderRingsAndIsDismissed() {
        // All three reminder switches are on, so check() is not expected to skip the ring.
        prefs().edit().putBoolean("alarm_set", true).putBoolean("rooze_tatil", true).putBoolean("rooze_jome", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Request code 133 and the AlarmReceiver component identify the PendingIntent MainActivity
        // scheduled.
        assertEquals(133, shadowOf(alarm.operation).getRequestCode());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The alarm repeats daily and fires at the hour and minute stored in saatSTART and
        // daqiqeSTART.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // The system hands the alarm's intent to the manifest receiver (Robolectric does not).
        new AlarmReceiver().onReceive(context(), new Intent(shadowOf(alarm.operation).getSavedIntent()));
        // Started services come off the queue in order: the sound service first, then the
        // notification service.
        assertEquals(AlarmSoundService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        Intent notify = app.getNextStartedService();
        assertEquals(AlarmNotificationService.class.getName(), notify.getComponent().getClassName());
        // buildIntentService does not run the service by itself; create() followed by
        // handleIntent() runs its work, which posts the notification.
        Robolectric.buildIntentService(AlarmNotificationService.class, notify).create().handleIntent();
        Notification notification = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(AlarmNotificationService.NOTIFICATION_ID);

        // The deleteIntent is the one sent when the user clears the notification.
        Intent dismissed = shadowOf(notification.deleteIntent).getSavedIntent();
        assertEquals(DeleteReceiver.class.getName(), dismissed.getComponent().getClassName());
        new DeleteReceiver().onReceive(context(), dismissed);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Dismissal must both cancel the scheduled alarm and stop the sound service.
        assertEquals(AlarmSoundService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void reminderOffIsCancelledAndSilentAndHolidaysSkippedUnlessAsked() {
        prefs().edit().putBoolean("alarm_set", true).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(alarms.getScheduledAlarms().isEmpty());
        // The same arguments give false with the default preferences and true once rooze_tatil is
        // set.
        assertFalse(new AlarmReceiver().check(22, 8));
        prefs().edit().putBoolean("rooze_tatil", true).commit();
        assertTrue(new AlarmReceiver().check(22, 8));

        prefs().edit().putBoolean("alarm_set", false).commit();
        // Pausing and resuming makes MainActivity read alarm_set again and cancel the alarm.
        main.pause().resume();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // With alarm_set false, the receiver starts no service at all.
        new AlarmReceiver().onReceive(context(), new Intent(context(), AlarmReceiver.class));
        assertNull(app.getNextStartedService());
    }
}
