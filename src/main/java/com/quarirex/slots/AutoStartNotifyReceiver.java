package com.quarirex.slots;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Re-arms the two bonus alarms after a reboot from delays kept in default shared preferences,
 * where -1 means nothing is pending.
 */
public class AutoStartNotifyReceiver extends BroadcastReceiver {

    boolean mAlarmWasSet = false;
    boolean mAlarmWasSetDaily = false;


    /**
     * Returns -1 both when the key is absent and when reading fails, so callers treat either case
     * as "no alarm scheduled".
     */
    private long loadPreferencesLong(Context context, String preferenceName) {
        SharedPreferences myPrefs = null;
        try {
            myPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            return myPrefs.getLong(preferenceName, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
        {
            long triggerInMillis = loadPreferencesLong(context, "triggerInMillis");
            // A stored zero still counts as scheduled and fires at once. The value is a delay
            // added to the current time, so the alarm fires that long after boot.
            if (triggerInMillis >= 0) {
                setAlarm(context, triggerInMillis);
            }

            long triggerInMillisDaily = loadPreferencesLong(context, "triggerInMillisDaily");
            if (triggerInMillisDaily >= 0) {
                setAlarmDaily(context, triggerInMillisDaily);
            }

        }
    }

    public void setAlarm(Context context, long triggerInMillis) {
        try {
            // Cancels first so that only one TimeAlarm alarm is pending. The cancel only acts if
            // this same instance set the alarm.
            cancelAlarm(context);
            AlarmManager am =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, TimeAlarm.class);
            // Request code 0 and the TimeAlarm target must match cancelAlarm's PendingIntent, or
            // AlarmManager.cancel will not find this alarm.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, i,
                    PendingIntent.FLAG_ONE_SHOT);
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+triggerInMillis, pi);
            mAlarmWasSet = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cancelAlarm(Context context) {
        try {
            if (mAlarmWasSet) {
                Intent intent = new Intent(context, TimeAlarm.class);
                PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(sender);
                mAlarmWasSet = false;

                NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 1 is the id TimeAlarm posts with, so cancelling also removes a bonus
                // notification already on screen.
                notificationManager.cancel(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setAlarmDaily(Context context, long triggerInMillis) {
        try {
            cancelAlarmDaily(context);
            AlarmManager am =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, TimeAlarmDaily.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, i,
                    PendingIntent.FLAG_ONE_SHOT);
            // This is a single alarm and does not repeat; a later one exists only if setAlarmDaily
            // runs again.
            am.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+triggerInMillis, pi);
            mAlarmWasSetDaily = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cancelAlarmDaily(Context context) {
        try {
            if (mAlarmWasSetDaily) {
                Intent intent = new Intent(context, TimeAlarmDaily.class);
                PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(sender);
                mAlarmWasSetDaily = false;

                NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 2 is the id TimeAlarmDaily posts with.
                notificationManager.cancel(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
