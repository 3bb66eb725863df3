// Stand-in for the Facebook SDK (an AAR not on Maven Central), a plain sign-in: logs the app's
// activation events.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void deactivateApp(Context context) {
        Log.d("AppEventsLogger", "app deactivated: " + context.getPackageName());
    }
}
