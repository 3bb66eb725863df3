package com.quarirex.slots;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

/**
 * Shows each FCM data message as notification id 3 and keeps the latest registration token.
 */
public class MyFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "MyFcmListenerService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived");

        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();

        // Only the data payload is read, so title and message are null when those keys are absent.
        String title = data.get("title");
        String message = data.get("message");

        Log.d(TAG, from);
        Log.d(TAG, data.toString());
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        RemoteViews mCustomContentView = new RemoteViews(this.getPackageName(), R.layout.custom_notification);

        Random r = new Random();
        // nextInt(4) yields 0 to 3, one value for each case below, so a background is always set.
        int variant = r.nextInt(4) ; // 0 - 3

        switch (variant)
        {
            case 0 :
                mCustomContentView.setInt(R.id.viewBg, "setBackgroundResource", R.mipmap.notification_bg_1);
                break;
            case 1 :
                mCustomContentView.setInt(R.id.viewBg, "setBackgroundResource", R.mipmap.notification_bg_2);
                break;
            case 2 :
                mCustomContentView.setInt(R.id.viewBg, "setBackgroundResource", R.mipmap.notification_bg_3);
                break;
            case 3 :
                mCustomContentView.setInt(R.id.viewBg, "setBackgroundResource", R.mipmap.notification_bg_4);
                break;

        }

        Intent targetIntent = new Intent(this, AppActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent as the alarm
        // notifications and updates it in place.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mCustomContentView.setTextViewText(R.id.title, title);
        mCustomContentView.setTextViewText(R.id.text, message);

        NotificationCompat.Builder b = new NotificationCompat.Builder(this, MyApplication.NOTIFICATION_CHANNEL);
        b.setSmallIcon(R.mipmap.ic_notifications_white_24dp)
                .setContent(mCustomContentView)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // With the fixed id 3, each new message replaces the previous one. Ids 1 and 2 belong to
        // the alarm notifications.
        mNotifyMgr.notify(3, b.build());

    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        sendRegistrationToServer(s);
    }

    private void sendRegistrationToServer(String token) {
        Log.d(TAG, "sendRegistrationToServer " + token);
        // Holds the token in memory for this process and also stores it under REGISTRATION_TOKEN
        // so it survives a restart. commit writes synchronously.
        QuickstartPreferences.CURRENT_TOKEN = token;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(QuickstartPreferences.REGISTRATION_TOKEN, token);
        editor.commit();
    }

}
