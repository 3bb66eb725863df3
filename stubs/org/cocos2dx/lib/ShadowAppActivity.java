// Stand-in for the engine's native half (C++ behind JNI): a Robolectric shadow that receives every
// static native method of AppActivity, prints and records each call, and answers the game's state
// (notifications on, next bonus time) from what a run (-Dgame.showNotifications,
// -Dgame.nextBonusTimeMillis) or a test sets.
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarirex.slots.AppActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {

    private static final List<String> sCalls = Collections.synchronizedList(new ArrayList<String>());
    public static boolean sShowNotifications = Boolean.getBoolean("game.showNotifications");
    public static long sNextBonusTimeMillis = Long.getLong("game.nextBonusTimeMillis", 0L);

    /**
     * Lets the engine's thread finish what it holds, then forgets the calls and sets the game's
     * state back to what the run gives.
     */
    public static void reset() {
        calls();
        sCalls.clear();
        sShowNotifications = Boolean.getBoolean("game.showNotifications");
        sNextBonusTimeMillis = Long.getLong("game.nextBonusTimeMillis", 0L);
    }

    /** The calls the engine has had, once the main and the engine's thread have run all they hold. */
    public static List<String> calls() {
        shadowOf(Looper.getMainLooper()).idle();
        if (Cocos2dxActivity.sGLThread != null) {
            shadowOf(Cocos2dxActivity.sGLThread.getLooper()).idle();
        }
        synchronized (sCalls) {
            return new ArrayList<>(sCalls);
        }
    }

    private static void record(String method, Object... args) {
        String call = method + "(" + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ")) + ")";
        System.out.println("engine <- " + call);
        sCalls.add(call);
    }

    @Implementation
    protected static void onFacebookSuccess(String id, String name) { record("onFacebookSuccess", id, name); }

    @Implementation
    protected static void onFacebookCancel() { record("onFacebookCancel"); }

    @Implementation
    protected static void onFacebookError(String error) { record("onFacebookError", error); }

    @Implementation
    protected static void onFaceookGraphRequestCompleted(String reqKey, boolean success, String error) {
        record("onFaceookGraphRequestCompleted", reqKey, success, error);
    }

    @Implementation
    protected static void onFaceookGameRequestCancelled() { record("onFaceookGameRequestCancelled"); }

    @Implementation
    protected static void onFaceookGameRequestError(String error) { record("onFaceookGameRequestError", error); }

    @Implementation
    protected static void onFaceookGameRequestSuccess(String requestId) { record("onFaceookGameRequestSuccess", requestId); }

    @Implementation
    protected static void onStoreLoaded() { record("onStoreLoaded"); }

    @Implementation
    protected static void onStoreError() { record("onStoreError"); }

    @Implementation
    protected static void updateStoreItem(String sku, String title, String description, String price) {
        record("updateStoreItem", sku, title, description, price);
    }

    @Implementation
    protected static void itemPurchased(String sku) { record("itemPurchased", sku); }

    @Implementation
    protected static void consumeStoreItem(String sku) { record("consumeStoreItem", sku); }

    @Implementation
    protected static void itemPurchasedError(String sku) { record("itemPurchasedError", sku); }

    @Implementation
    protected static boolean showNotifications() { return sShowNotifications; }

    @Implementation
    protected static long getNextBonusTimeMillis() { return sNextBonusTimeMillis; }

    @Implementation
    protected static void onRewardAdRewarded(int reward) { record("onRewardAdRewarded", reward); }

    @Implementation
    protected static void onRewardAdCanclled() { record("onRewardAdCanclled"); }
}
