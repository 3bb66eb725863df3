package com.quarirex.slots;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.security.SecureRandom;

import org.cocos2dx.lib.ShadowAppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The start, as a device does it: MyApplication first, then the activity that the manifest names
 * as launcher is created, resumed and paused. Not a test: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Device.class)
public class Start {

    /** MyApplication on a device that, as a phone does from its first boot, has an ANDROID_ID. */
    public static class Device extends MyApplication {
        @Override
        public void onCreate() {
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID,
                    Long.toHexString(new SecureRandom().nextLong()));
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch);
        controller.setup();
        ShadowAppActivity.calls();
        controller.pause();
        ShadowAppActivity.calls();
    }
}
