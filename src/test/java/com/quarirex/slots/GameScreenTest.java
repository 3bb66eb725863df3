/*
 * Starts the game the way the launcher does and checks what AppActivity's startup leaves behind.
 * That means one store update per supported item and then the store-loaded callback, the messaging
 * token, a ready reward ad, the keep-screen-on flag and immersive full screen. It then checks that
 * immersive mode returns after a focus change and after a pause and resume.
 */
package com.quarirex.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.WindowManager;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import org.cocos2dx.lib.ShadowAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /**
     * Only these three bits are compared, through a mask, because the decor view may also carry
     * other visibility flags.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Before
    public void setUp() {
        ShadowAppActivity.reset();
    }

    @Test
    public void launcherStartsTheWholeScreen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one activity answers the launcher intent, and it must be AppActivity.
        assertEquals(1, launchers.size());
        assertEquals(AppActivity.class.getName(), launchers.get(0).activityInfo.name);

        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        AppActivity activity = controller.get();

        List<String> calls = ShadowAppActivity.calls();
        // The record must hold one updateStoreItem per SUPPORTED_ITEMS entry, in array order,
        // followed by exactly one onStoreLoaded and nothing else.
        assertEquals(AppActivity.SUPPORTED_ITEMS.length + 1, calls.size());
        for (int i = 0; i < AppActivity.SUPPORTED_ITEMS.length; i++) {
            assertTrue(calls.get(i).startsWith("updateStoreItem(" + AppActivity.SUPPORTED_ITEMS[i] + ", "));
        }
        assertEquals("onStoreLoaded()", calls.get(AppActivity.SUPPORTED_ITEMS.length));
        // During startup the activity takes the token that FirebaseMessaging gives.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), AppActivity.getRegistrationToken());
        assertTrue(AppActivity.isRewardAdReady());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        View decor = activity.getWindow().getDecorView();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);

        // Clearing the flags and then giving the window focus must bring all three flags back.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        activity.onWindowFocusChanged(true);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);

        // The flags are cleared again so that this check covers the resume path by itself, apart
        // from the focus change.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        controller.pause().resume();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
    }
}
