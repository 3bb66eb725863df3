/*
 * Checks the device facts that AppActivity exposes as static methods: the version name, the
 * ANDROID_ID and whether the device counts as a television. It also checks that a second
 * application start logs the id with its MD5 digest. Each test builds a fresh activity under
 * Robolectric after clearing ShadowAppActivity's static record of game callbacks.
 */
package com.quarirex.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.provider.Settings;

import java.util.List;

import org.cocos2dx.lib.ShadowAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private Application app;

    @Before
    public void setUp() {
        // The recorded callbacks are static on the shadow, so they are cleared here or the earlier
        // tests' calls would show up in calls().
        ShadowAppActivity.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void versionAndDeviceIdAreTheDevicesAndTheStartLogsTheIdsPaddedMd5() throws Exception {
        // The id is stored before the activity is built, so anything that reads it during startup
        // already sees it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device738");
        Robolectric.buildActivity(AppActivity.class).setup();

        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, AppActivity.getVersionName());
        assertEquals("device738", AppActivity.getDeviceIdGame());

        // Robolectric has already run the application's onCreate once. The log is cleared and
        // onCreate runs again, so get(0) is the line this second run writes.
        ShadowLog.clear();
        app.onCreate();
        // The expected digest is 32 hex digits and starts with zeros, so the logged value must
        // keep its leading zeros.
        assertEquals("deviceId = device738, deviceIdMd5 = 000b936957b18f28ca8f0b6ce494e7bc",
                ShadowLog.getLogsForTag("Slots").get(0).msg);
    }

    @Test
    public void tvLauncherStartsTheScreenOnATelevision() {
        // The UI mode is set before the TV activity is created, because isAndroidTv is read only
        // after that activity has started.
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // The manifest must send the leanback launcher intent to TvAppActivity. get(0) throws if
        // no activity matches.
        assertEquals(TvAppActivity.class.getName(), launchers.get(0).activityInfo.name);

        Robolectric.buildActivity(TvAppActivity.class, launch).setup();
        // onStoreLoaded in the record shows that the TV screen's startup reaches the store load.
        assertTrue(ShadowAppActivity.calls().contains("onStoreLoaded()"));
        assertTrue(AppActivity.isAndroidTv());
    }

    @Test
    public void aPhoneIsNoTelevision() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Robolectric's default UI mode is not television.
        assertFalse(AppActivity.isAndroidTv());
    }
}
