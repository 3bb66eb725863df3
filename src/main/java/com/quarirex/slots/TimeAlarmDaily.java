package com.quarirex.slots;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.Random;

/**
 * Daily counterpart of TimeAlarm. It uses the wheel layout, notification id 2 and the
 * triggerInMillisDaily key.
 */
public class TimeAlarmDaily extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Random r = new Random();

            String title = context.getString(R.string.app_name);
            String text = "Your Daily Bonus is ready!";

            // Values 0 to 3 cover all four cases, so the default text is always replaced.
            int variant = r.nextInt(4); // 0 - 3

            RemoteViews mCustomContentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_wheel);

            switch (variant)
            {
                case 0 :
                    // The code point is above 0xFFFF, so toChars returns a surrogate pair and the
                    // text grows by two chars.
                    text = "You can collect your Free daily Bonus " + new String(Character.toChars(0x1F4B0));
                    mCustomContentView.setInt(R.id.viewBg, "setBackgroundResource", R.mipmap.notification_bg_1);
                    break;
                case 1 :
                    text = "Did you collect today's Bonus? " + new String(Character.toChars(0x1F4B0));
                    mCustomContentView.setInt(R.id.viewBg, "setBackgroundResource", R.mipmap.notification_bg_2);
                    break;
                case 2 :
                    text = "Your BONUS coins are waiting.\nAct now! " + new String(Character.toChars(0x1F4B0));
                    mCustomContentView.setInt(R.id.viewBg, "setBackgroundResource", R.mipmap.notification_bg_3);
                    break;
                case 3 :
                    text = "Free coins! Your free daily coins bonus is available to collect! " + new String(Character.toChars(0x1F4B0));
                    mCustomContentView.setInt(R.id.viewBg, "setBackgroundResource", R.mipmap.notification_bg_4);
                    break;

            }

            Intent targetIntent = new Intent(context, AppActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mCustomContentView.setTextViewText(R.id.title, title);
            mCustomContentView.setTextViewText(R.id.text, text);

            NotificationCompat.Builder b = new NotificationCompat.Builder(context, MyApplication.NOTIFICATION_CHANNEL);
            b.setSmallIcon(R.mipmap.ic_notifications_white_24dp)
                    .setContent(mCustomContentView)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);

            NotificationManager mNotifyMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 2 matches cancel(2) in cancelAlarmDaily and replaces any earlier daily
            // notification.
            mNotifyMgr.notify(2, b.build());

            // Writing -1 stops boot from re-arming the daily alarm. It is skipped if any earlier
            // step throws.
            savePreferencesLong(context, "triggerInMillisDaily", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes synchronously with commit. Any failure is printed and otherwise ignored.
     */
    private void savePreferencesLong(Context context, String preferenceName, long value) {
        SharedPreferences myPrefs = null;
        try {
            myPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putLong(preferenceName, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
