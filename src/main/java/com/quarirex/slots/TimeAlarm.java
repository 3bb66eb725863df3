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
 * Receiver for the alarm set by setAlarm. It posts bonus notification id 1 and clears the stored
 * delay.
 */
public class TimeAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Random r = new Random();

            String title = context.getString(R.string.app_name);
            // Fallback text only: with nextInt(4), every case below replaces it.
            String text = "Your Bonus is ready!";

            int variant = r.nextInt(4); // 0 - 3

            RemoteViews mCustomContentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);

            switch (variant)
            {
                case 0 :
                    text = "You can collect your Free Bonus";
                    mCustomContentView.setInt(R.id.viewBg, "setBackgroundResource", R.mipmap.notification_bg_1);
                    break;
                case 1 :
                    text = "Did you collect today's Bonus?";
                    mCustomContentView.setInt(R.id.viewBg, "setBackgroundResource", R.mipmap.notification_bg_2);
                    break;
                case 2 :
                    text = "Your BONUS coins are waiting.\nAct now!";
                    mCustomContentView.setInt(R.id.viewBg, "setBackgroundResource", R.mipmap.notification_bg_3);
                    break;
                case 3 :
                    text = "Free coins! Your free coins bonus is available to collect!";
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
            // Id 1 matches cancel(1) in cancelAlarm, and a later alarm replaces this notification.
            mNotifyMgr.notify(1, b.build());

            // Writing -1 marks the alarm as used, so boot will not re-arm it. If an earlier step
            // throws, this is skipped, the delay stays stored and is re-armed at the next boot.
            savePreferencesLong(context, "triggerInMillis", -1);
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
