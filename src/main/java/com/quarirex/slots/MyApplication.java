package com.quarirex.slots;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MyApplication extends Application {
    final static String TAG = "Slots";
    // The channel of the bonus, daily and push notifications, made before any receiver or service
    // of the process runs; Android 8.0 and later drop a notification without one.
    final static String NOTIFICATION_CHANNEL = "notifications";

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        String deviceId = getDeviceIdGame();
        // Runs on every process start and logs the ANDROID_ID and its MD5 at debug level.
        Log.d(TAG, "deviceId = " + deviceId + ", deviceIdMd5 = " + md5(deviceId));
    }

    /**
     * Returns the 32-digit lowercase hex MD5 of the string's default-charset bytes, or an empty
     * string if hashing throws.
     */
    public String md5(String value) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(value.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            BigInteger number = new BigInteger(1,messageDigest);
            // BigInteger drops leading zeros, so the result is left-padded. A digest whose first
            // byte is 0x0a gives 31 digits and gets one "0".
            result = number.toString(16);
            while (result.length() < 32) result = "0" + result;
            return result;
        }
        catch (Exception ex) { }

        return result;
    }

    public String getDeviceIdGame() {
        return Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
