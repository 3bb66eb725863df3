// Stand-in for the Facebook SDK (an AAR not on Maven Central), a plain sign-in: nothing to set up.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
        Log.d("FacebookSdk", "initialised for " + applicationContext.getPackageName());
    }
}
