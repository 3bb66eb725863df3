/*
 * Checks the reminders AppActivity sets while the game is in the background. On pause it schedules
 * a bonus alarm for the .TimeAlarm receiver and a daily alarm for the .TimeAlarmDaily receiver,
 * and saves each delay in the default shared preferences. On resume it cancels both, clears the
 * notifications and saves -1. Fired alarms post notifications 1 and 2, and a boot broadcast
 * schedules again only the delays still saved. The game's state comes from ShadowAppActivity's
 * static sShowNotifications and sNextBonusTimeMillis, which are set before each pause.
 */
package com.quarirex.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.cocos2dx.lib.ShadowAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, so DAY / 1000 is 86,400 seconds.
     */
    private static final long DAY = 24 * 60 * 60 * 1000;

    private Context app;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        ShadowAppActivity.reset();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Each pending alarm's receiver, with how far ahead of now it is due, to the second. AppActivity,
     * instrumented for its shadow, reads Robolectric's clock; the receivers read the system's.
     */
    private Map<String, Long> dueInSeconds(long now) {
        // The map is keyed by the receiver's short class name, so two alarms for the same receiver
        // would become one entry, with the later one kept. It is compared with Map.of through
        // equals, so order does not matter.
        Map<String, Long> due = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The difference is rounded to whole seconds. For example, an alarm due 60,400 ms
            // after now gives 60.4, which rounds to 60.
            due.put(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName(),
                    Math.round((alarm.triggerAtTime - now) / 1000.0));
        }
        return due;
    }

    @Test
    public void pauseSetsBothRemindersAndResumeClearsThem() {
        ShadowAppActivity.sShowNotifications = true;
        ShadowAppActivity.sNextBonusTimeMillis = 60000;
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup().pause();

        // With a next bonus time of 60,000 ms, the bonus alarm is due in 60 s and the daily alarm
        // in 86,400 s.
        assertEquals(Map.of(".TimeAlarm", 60L, ".TimeAlarmDaily", DAY / 1000), dueInSeconds(ShadowSystem.currentTimeMillis()));
        // The preferences hold delays, not times of day: 60,000 ms and one day.
        assertEquals(60000, preferences.getLong("triggerInMillis", 0));
        assertEquals(DAY, preferences.getLong("triggerInMillisDaily", 0));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two notifications are posted before the resume, so that the resume's clearing of them
        // can be seen.
        manager.notify(1, new Notification());
        manager.notify(2, new Notification());
        controller.resume();

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, notifications.size());
        // -1 means no reminder is waiting. The boot test below shows that such an entry is not
        // scheduled again.
        assertEquals(-1, preferences.getLong("triggerInMillis", 0));
        assertEquals(-1, preferences.getLong("triggerInMillisDaily", 0));
    }

    @Test
    public void remindersFollowTheGameState() {
        ShadowAppActivity.sShowNotifications = true;
        // A next bonus time of 0 gives no bonus alarm, so only the daily alarm is set.
        ShadowAppActivity.sNextBonusTimeMillis = 0;
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup().pause();
        assertEquals(Map.of(".TimeAlarmDaily", DAY / 1000), dueInSeconds(ShadowSystem.currentTimeMillis()));

        controller.resume();
        // With notifications turned off, no alarm is set at all, even though a bonus time is
        // given.
        ShadowAppActivity.sShowNotifications = false;
        ShadowAppActivity.sNextBonusTimeMillis = 60000;
        controller.pause();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmsPostTheirNotifications() {
        ShadowAppActivity.sShowNotifications = true;
        ShadowAppActivity.sNextBonusTimeMillis = 60000;
        Robolectric.buildActivity(AppActivity.class).setup().pause();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // fireAlarm only sends the broadcasts. The main looper is run until idle on the next
            // line so the receivers get them.
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The bonus text is one of these four, and the test accepts any of them.
        List<String> texts = Arrays.asList("You can collect your Free Bonus", "Did you collect today's Bonus?",
                "Your BONUS coins are waiting.\nAct now!", "Free coins! Your free coins bonus is available to collect!");
        Notification bonus = notifications.getNotification(1);
        assertEquals(R.layout.custom_notification, bonus.contentView.getLayoutId());
        assertEquals("Slots Surprise", bonus.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(texts.contains(bonus.extras.getString(Notification.EXTRA_TEXT)));
        // Tapping the bonus notification opens AppActivity.
        assertEquals(AppActivity.class.getName(), shadowOf(bonus.contentIntent).getSavedIntent().getComponent().getClassName());

        Notification daily = notifications.getNotification(2);
        assertEquals(R.layout.custom_notification_wheel, daily.contentView.getLayoutId());
        // The daily text ends with a space and one emoji, written here as a surrogate pair.
        assertTrue(daily.extras.getString(Notification.EXTRA_TEXT).endsWith(" \uD83D\uDCB0"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(bonus.getChannelId()));
        assertNotNull(manager.getNotificationChannel(daily.getChannelId()));
        // Firing an alarm saves -1 in its preference, so a later boot will not schedule it again.
        assertEquals(-1, preferences.getLong("triggerInMillis", 0));
        assertEquals(-1, preferences.getLong("triggerInMillisDaily", 0));
    }

    @Test
    public void bootReArmsOnlyStoredReminders() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // With no delays saved in the fresh preferences, a boot schedules nothing.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // commit writes at once, so the receiver called on the next line already reads these
        // values.
        preferences.edit().putLong("triggerInMillis", 5000).putLong("triggerInMillisDaily", -1).commit();
        // The receiver is called directly with the package-replaced action and schedules nothing.
        // Only the boot broadcast below brings the alarm back.
        new AutoStartNotifyReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The saved 5,000 ms becomes an alarm 5 s after the system clock, which the receivers
        // read. The daily entry holds -1, so it is not scheduled.
        assertEquals(Map.of(".TimeAlarm", 5L), dueInSeconds(System.currentTimeMillis()));
    }
}
