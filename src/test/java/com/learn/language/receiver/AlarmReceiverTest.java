/*
 * Follows the daily reminder from start to finish. scheduleDailyAlarm registers a repeating alarm,
 * and firing its PendingIntent runs AlarmReceiver, which posts a notification. cancelDailyAlarm
 * then removes the alarm. The alarm and notification managers are Robolectric shadows, so
 * scheduled alarms and posted notifications can be read back.
 */
package com.learn.language.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Looper;

import app.core.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void dailyAlarmPostsTheReminderUntilCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.scheduleDailyAlarm(app, 1440);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 86,400,000 ms is one day, so the alarm repeats daily.
        assertEquals(86_400_000L, alarm.getIntervalMs());
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(alarm.getTriggerAtMs());
        // The first trigger must fall on today's date at 07:00.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        assertEquals(7, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, start.get(Calendar.MINUTE));

        PendingIntent operation = alarm.operation;
        // The operation must be a broadcast aimed at AlarmReceiver, so firing it reaches onReceive
        // rather than starting an activity.
        assertTrue(shadowOf(operation).isBroadcast());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(operation).getSavedIntent().getComponent().getClassName());
        operation.send();
        // The broadcast is delivered on the main looper, which must be idled before the
        // notification exists.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Learn Polish", posted.get(0).extras.getString(Notification.EXTRA_TITLE));

        AppUtils.cancelDailyAlarm(app);
        // After cancelling, the shadow holds no scheduled alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
