/*
 * Connects the Cocos2d-x game's native code to Android services: Google Play Billing for
 * consumable coin packs, Facebook login, Graph and game requests, Firebase Analytics and
 * Messaging, rewarded ads, and local bonus alarms. Native code calls the public static methods.
 * These go through the static sAppActivity, which is set in onStart and cleared in onStop, so
 * calls made while the activity is stopped do nothing or return defaults. Many of them hop to the
 * UI thread to reach the SDKs, while billing and ad callbacks report back by posting native
 * methods onto the GL thread. Billing setup in onCreate sets mStoreReady and fills mSquDetailsMap,
 * which purchaseItemInternal needs before it can launch a purchase. Alarms are armed in onPause
 * from the game's next bonus time and cancelled again in onResume.
 */
package com.quarirex.slots;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import bolts.AppLinks;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.internal.model.ImmutableList;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * Registered as the billing client's purchases listener in onCreate, so the result of every
 * launched purchase flow arrives at onPurchasesUpdated on this instance.
 */
public class AppActivity extends Cocos2dxActivity implements PurchasesUpdatedListener {

    private static final String TAG = "Slots Surprise";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Turns a purchase-flow result into native calls on the GL thread. An OK result walks each
     * purchase: unfinished ones are reported as errors, and finished ones are granted with
     * itemPurchased and then consumed. A successful consume is followed by consumeStoreItem; a
     * failed one by itemPurchasedError. A failed consume therefore gives native itemPurchased
     * followed by itemPurchasedError for the same sku. Any other response code carries no usable
     * purchase list, so the sku launched last, held in mCurrentSku, is reported instead.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        final BillingResult finalres = billingResult;

        if (finalres.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

            for (Purchase purchase : purchases) {

                // Only the first product of a purchase is reported, so a purchase holding several
                // products is treated as the first one alone.
                final String sku = purchase.getProducts().get(0);

                // A purchase in any state other than PURCHASED, such as one still pending payment,
                // is reported as an error and is neither granted nor consumed here;
                // loadStoreInternal consumes it later if it has become PURCHASED by then.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            itemPurchasedError(sku);
                        }
                    });
                    continue;
                }

                // The purchase token identifies the exact purchase to consume; consuming it is
                // what lets the same coin pack be bought again.
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // The grant is posted before the consume request, so native adds the coins
                    // even if the consume answer arrives late or fails.
                    runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            itemPurchased(sku);
                        }
                    });

                    // Cleared once a purchased item has been handed to native, marking that no
                    // purchase from purchaseItemInternal is waiting any more.
                    mPendingSku = "";

                    billingClient.consumeAsync(consumeParams,new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                    // This billingResult is the consume result and shadows the
                                    // purchase result of the enclosing method.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                        runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                consumeStoreItem(sku);
                                            }
                                        });

                                    }
                                    else {
                                        runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                itemPurchasedError(sku);
                                            }
                                        });
                                    }
                                }
                            }
                    );

                }
                else {
                    runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            itemPurchasedError(sku);
                        }
                    });
                }
            }
        }
        else if (finalres.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // With USER_CANCELED no purchase list is supplied, so mCurrentSku, set by
            // purchaseItemInternal just before the flow was launched, names the sku; before any
            // launch it is "Other".
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    itemPurchasedError(mCurrentSku);
                }
            });
        }
        else {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    itemPurchasedError(mCurrentSku);
                }
            });
        }
    }

    /**
     * Native entry for refreshing the store. The work is posted to the UI thread, and if the
     * activity is stopped the request is dropped without any native callback.
     */
    public static void loadStore() {
        if (sAppActivity != null) {
            sAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sAppActivity.loadStoreInternal();
                }
            });
        }
    }

    /**
     * Native entry for buying a sku. It runs purchaseItemInternal on the UI thread, and while the
     * activity is stopped the call is dropped with no error reported back.
     */
    public static void purchaseItem(final String sku) {
        if (sAppActivity != null) {
            sAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sAppActivity.purchaseItemInternal(sku);
                }
            });
        }
    }






    /////// Firebase Cloud Messaging stuff start

    public static String getRegistrationToken() {
        // Returns the FCM token saved by sendRegistrationToServer, or an empty string when the
        // activity is stopped or reading preferences throws. Runs on the caller's thread without
        // posting anywhere.
        if (sAppActivity != null) {
            try {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(sAppActivity.getApplicationContext());

                // The empty default means no token has been written to preferences yet, which is
                // the case until the asynchronous token fetch in onCreate has completed once.
                String currentToken = sharedPreferences.getString(QuickstartPreferences.REGISTRATION_TOKEN, "");

                if (currentToken == "" && QuickstartPreferences.CURRENT_TOKEN != "" ) {
                    Log.d(TAG, "getRegistrationToken update from static..");
                    currentToken = QuickstartPreferences.CURRENT_TOKEN;
                }

                Log.d(TAG, "getRegistrationToken called");

                return currentToken;
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "getRegistrationToken failed");
                return "";
            }
        }
        else {
            Log.d(TAG, "getRegistrationToken failed");
            return "";
        }
    }

    /////// Firebase Cloud Messaging stuff end






    /////// Firebase Analytics stuff start


    public static void logEvent(final String id) {
        // Logs an analytics event with an empty parameter bundle on the UI thread; the event is
        // lost if the activity is stopped when called.
        if (sAppActivity != null) {
            sAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle params = new Bundle();
                    sAppActivity.mFirebaseAnalytics.logEvent(id, params);
                }
            });
        }
    }

    /**
     * Copies every map entry into the bundle as a string parameter, so numbers arrive in analytics
     * as text. Any exception, including one from a null map, is printed and the event is not
     * logged.
     */
    public static void logEventWithParams(final String id, final Map<String, String> params) {
        if (sAppActivity != null) {
            sAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bundle bundle = new Bundle();

                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            bundle.putString(key, value);
                        }

                        if (sAppActivity.mFirebaseAnalytics != null) {
                            sAppActivity.mFirebaseAnalytics.logEvent(id, bundle);
                        }

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Logs the id with "_Start" appended, so logEventStart("Spin") records an event named
     * "Spin_Start" and pairs with logEventEnd("Spin") producing "Spin_End".
     */
    public static void logEventStart(final String id) {
        if (sAppActivity != null) {
            sAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bundle bundle = new Bundle();

                        if (sAppActivity.mFirebaseAnalytics != null) {
                            sAppActivity.mFirebaseAnalytics.logEvent(id + "_Start", bundle);
                        }

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Counterpart of logEventStart; the id "Spin" becomes the event "Spin_End", with no parameters
     * and no timing attached.
     */
    public static void logEventEnd(final String id) {
        if (sAppActivity != null) {
            sAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bundle bundle = new Bundle();

                        if (sAppActivity.mFirebaseAnalytics != null) {
                            sAppActivity.mFirebaseAnalytics.logEvent(id + "_End", bundle);
                        }

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /////// Firebase Analytics stuff end


    public static String getVersionName() {
        // Comes from the generated BuildConfig, so it always equals the versionName the app was
        // built with; it needs no activity and works while stopped.
        String version = BuildConfig.VERSION_NAME;
        Log.d(TAG, "getVersionName called and returned " + version);
        return version;
    }



    /////// Facebook content start

    public static void facebookLogin() {

        // Starts login with two read permissions on the UI thread. The outcome comes back through
        // onActivityResult into mCallbackManager and the LoginManager callback registered in
        // onCreate, which calls onFacebookSuccess, onFacebookCancel or onFacebookError.
        if (sAppActivity != null) {
            sAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginManager.getInstance().logInWithReadPermissions(sAppActivity, Arrays.asList("public_profile", "user_friends"));
                }
            });
        }
    }

    /**
     * Logs out on the UI thread; no native callback follows, so native code should update its own
     * logged-in state.
     */
    public static void facebookLogout() {

        if (sAppActivity != null) {
            sAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginManager.getInstance().logOut();
                }
            });
        }
    }

    /**
     * Requires a current token, a loaded profile and an unexpired token. Right after login the
     * profile can still be null, so this can return false until the ProfileTracker in onCreate has
     * seen the profile.
     */
    public static boolean isFacebookLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null &&
                Profile.getCurrentProfile() != null &&
                !AccessToken.getCurrentAccessToken().isExpired();
    }

    /**
     * Returns false while the activity is stopped, as well as on any device whose current UI mode
     * type is not television.
     */
    public static boolean isAndroidTv()
    {
        boolean res = false;

        if (sAppActivity != null) {
            UiModeManager uiModeManager = (UiModeManager) sAppActivity.getSystemService(UI_MODE_SERVICE);

            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                Log.d(TAG, "Running on a TV Device");
                res = true;
            }
            else {
                Log.d(TAG, "Running on a non-TV Device");
            }
        }

        return res;
    }

    /**
     * Login callbacks are called straight from the Facebook SDK callbacks on whatever thread
     * delivers them, not posted to the GL thread like the billing callbacks.
     */
    public static native void onFacebookSuccess(String id, String name);
    public static native void onFacebookCancel();
    public static native void onFacebookError(String error);

    /**
     * All three are created in onCreate; the callback manager is shared by the login callback and
     * the game request dialog and is fed from onActivityResult.
     */
    CallbackManager mCallbackManager = null;
    GameRequestDialog mRequestDialog = null;
    AccessTokenTracker mAccessTokenTracker = null;

    /**
     * Unlike facebookLogin this calls LoginManager on the caller's thread. The result goes to the
     * same login callback, and a stopped activity is reported through onFacebookError.
     */
    public static void facebookRequestReadPermissions(ArrayList<String> permissionsToRequest) {
        if (sAppActivity != null) {
            LoginManager.getInstance().logInWithReadPermissions(sAppActivity, permissionsToRequest);
        }
        else {
            onFacebookError("sAppActivity is null!");
        }
    }

    /**
     * Returns the permission set held by the current token, or a new empty set when there is no
     * token or reading it throws.
     */
    public static Set<String> facebookGetPermissionList() {
        Set<String> res = new HashSet<String>();

        try {
            if (AccessToken.getCurrentAccessToken() != null) {
                return AccessToken.getCurrentAccessToken().getPermissions();
            }
            else {
                return res;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return res;
        }
    }

    public static native void onFaceookGraphRequestCompleted(String reqKey, boolean success, String error);

    /**
     * Every outcome is reported once through onFaceookGraphRequestCompleted with reqKey, so native
     * code can match replies to requests. On success the third argument carries the response JSON
     * text rather than an error. Not being logged in and exceptions while building the request are
     * reported at once; the network result arrives later from the SDK.
     */
    public static void facebookGraphRequest(final String reqKey, final String path, final String method, final Map<String, String> params) {
        try {
            if (isFacebookLoggedIn()) {

                GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            // The only success path is a response with no error and a JSON body.
                            if (response != null) {
                                if (response.getError() == null) {
                                    if (response.getJSONObject() != null) {
                                        onFaceookGraphRequestCompleted(reqKey, true, response.getJSONObject().toString());
                                    }
                                    else {
                                        onFaceookGraphRequestCompleted(reqKey, false, "response.getJSONObject() is Null");
                                    }
                                }
                                else {
                                    onFaceookGraphRequestCompleted(reqKey, false, response.getError().getErrorMessage());

                                }
                            }
                            else {
                                onFaceookGraphRequestCompleted(reqKey, false, response.getError().getErrorMessage());
                            }
                        }
                    }
                );

                // The request starts as a "me" request and is then pointed at the caller's path,
                // so any Graph path can be used.
                request.setGraphPath(path);

                Bundle parameters = new Bundle();
                for (String key : params.keySet()) {
                    parameters.putString(key, params.get(key));
                }

                // The method is matched case-insensitively, so "POST" becomes POST. An unknown
                // value such as "put" leaves the method the request already has.
                switch (method.toLowerCase()) {
                    case "get":
                        request.setHttpMethod(HttpMethod.GET);
                        break;

                    case "post":
                        request.setHttpMethod(HttpMethod.POST);
                        break;

                    case "delete":
                        request.setHttpMethod(HttpMethod.DELETE);
                        break;

                    default:
                        break;
                }

                request.setParameters(parameters);
                // Runs the request in the background; the callback above fires later, so this
                // method returns before any result is known.
                request.executeAsync();
            }
            else {
                onFaceookGraphRequestCompleted(reqKey, false, "Not logged in");
            }
        }
        catch (Exception e) {
            onFaceookGraphRequestCompleted(reqKey, false, e.getMessage());
        }
    }

    public static native void onFaceookGameRequestCancelled();
    public static native void onFaceookGameRequestError(final String error);
    public static native void onFaceookGameRequestSuccess(final String requestId);

    /**
     * Builds a game request from the caller's fields, setting the recipients, action type and
     * object id only when they are non-empty. The action type is matched case-insensitively, so
     * "AskFor" selects ASKFOR, and an unknown value sets none. The result reaches the dialog
     * callback registered in onCreate; exceptions while building or showing are sent to
     * onFaceookGameRequestError.
     */
    public static void facebookGameRequestDialog(final String title, final String msg, final String to, final String action_type, final String object_id) {
        if (sAppActivity != null) {
            sAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        GameRequestContent.Builder builder = new GameRequestContent.Builder();

                        builder.setTitle(title);
                        builder.setMessage(msg);

                        if (to != null && !to.isEmpty()) {
                            builder.setTo(to);
                        }

                        if (action_type != null && !action_type.isEmpty()) {
                            switch (action_type.toLowerCase()) {
                                case "send":
                                    builder.setActionType(GameRequestContent.ActionType.SEND);
                                    break;

                                case "askfor":
                                    builder.setActionType(GameRequestContent.ActionType.ASKFOR);
                                    break;

                                case "turn":
                                    builder.setActionType(GameRequestContent.ActionType.TURN);
                                    break;

                                default:
                                    break;
                            }
                        }

                        if (object_id != null && !object_id.isEmpty()) {
                            builder.setObjectId(object_id);
                        }

                        GameRequestContent content = builder.build();


                        sAppActivity.mRequestDialog.show(content);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        onFaceookGameRequestError(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Shows a SEND request with a fixed title and object id. Exceptions are only printed and no
     * native error callback is made, while normal results still go to the dialog callback from
     * onCreate.
     */
    public static void facebookShowRequestSendDialog(final String msg) {
        if (sAppActivity != null) {
            sAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        GameRequestContent content = new GameRequestContent.Builder()
                                        .setTitle("Some Title")
                                        .setMessage(msg)
                                        .setActionType(GameRequestContent.ActionType.SEND)
                                        .setObjectId("YOUR_FACEBOOK_OBJECT_ID")
                                        .build();

                        sAppActivity.mRequestDialog.show(content);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }




    /////// Facebook content end


    public static String getDeviceIdGame() {
        // Reads ANDROID_ID through the base class's static getContext(), so unlike most methods
        // here it does not depend on sAppActivity.
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Product ids queried from Play Billing; each coin amount has a plain and a "_special"
     * variant, and they must match the ids configured for the app in the store.
     */
    static final String SKU_COINS_5000 = "coins_5000";
    static final String SKU_COINS_5000_SPECIAL = "coins_5000_special";
    static final String SKU_COINS_25000 = "coins_25000";
    static final String SKU_COINS_25000_SPECIAL = "coins_25000_special";
    static final String SKU_COINS_50000 = "coins_50000";
    static final String SKU_COINS_50000_SPECIAL = "coins_50000_special";
    static final String SKU_COINS_100000 = "coins_100000";
    static final String SKU_COINS_100000_SPECIAL = "coins_100000_special";
    static final String SKU_COINS_250000 = "coins_250000";
    static final String SKU_COINS_250000_SPECIAL = "coins_250000_special";
    static final String SKU_COINS_500000 = "coins_500000";
    static final String SKU_COINS_500000_SPECIAL = "coins_500000_special";



    // The helper object
    private BillingClient billingClient;

    static final int RC_REQUEST = 10001;


    /**
     * Set in onStart and cleared in onStop; every static entry point checks it, so native calls
     * made while the app is in the background are ignored or return defaults.
     */
    static AppActivity sAppActivity = null;

    /**
     * Set in onCreate before the first hideSystemUI call, which uses it without a null check.
     */
    View mDecorView = null;


    /**
     * These flags record whether this instance armed each alarm. cancelAlarm and cancelAlarmDaily
     * only touch AlarmManager when the matching flag is true, and the flags start false in every
     * new instance.
     */
    boolean mAlarmWasSet = false;
    boolean mAlarmWasSetDaily = false;

    /**
     * Exactly these ids are sent in the product-details query. A sku missing here never gets an
     * entry in mSquDetailsMap, so purchaseItemInternal has no details to launch it with.
     */
    static final String[] SUPPORTED_ITEMS = {

            SKU_COINS_5000,
            SKU_COINS_5000_SPECIAL,
            SKU_COINS_25000,
            SKU_COINS_25000_SPECIAL,
            SKU_COINS_50000,
            SKU_COINS_50000_SPECIAL,
            SKU_COINS_100000,
            SKU_COINS_100000_SPECIAL,
            SKU_COINS_250000,
            SKU_COINS_250000_SPECIAL,
            SKU_COINS_500000,
            SKU_COINS_500000_SPECIAL

    };

    /**
     * Set when a purchase is launched and reset to empty once a purchased item is granted in
     * onPurchasesUpdated.
     */
    String mPendingSku = "";

    /**
     * Names the sku reported in onPurchasesUpdated when a result carries no purchase list; "Other"
     * is what native receives if that happens before any purchase was launched.
     */
    String mCurrentSku = "Other";



    /**
     * Store callbacks are posted to the GL thread, but showNotifications and
     * getNextBonusTimeMillis are called directly from onPause on the UI thread.
     */
    public static native void onStoreLoaded();
    public static native void onStoreError();
    public static native void updateStoreItem(String sku, String title, String description, String price);
    public static native void itemPurchased(String sku);
    public static native void consumeStoreItem(String sku);
    public static native void itemPurchasedError(String sku);
    public static native boolean showNotifications();
    public static native long getNextBonusTimeMillis();








    /////////////////////////////// Reward Ads

    RewardedAd mRewardedVideoAd;

    /**
     * Native reward callbacks. A completed view usually delivers onRewardAdRewarded and then, on
     * dismissal, onRewardAdCanclled, so native code should not treat the second call alone as a
     * failed view.
     */
    public static native void onRewardAdRewarded(int reward);
    public static native void onRewardAdCanclled();


    /**
     * A non-null mRewardedVideoAd means an ad has loaded and not been dismissed yet; the field is
     * set by loadRewardAd and cleared when the ad closes. Returns false while the activity is
     * stopped.
     */
    public static boolean isRewardAdReady() {
        Log.d(TAG, "isRewardAdReady");

        if (sAppActivity != null && sAppActivity.mRewardedVideoAd != null) {
            return true;
        }

        return false;
    }

    /**
     * The activity is captured in a local variable so the posted runnable still has it even if
     * onStop clears sAppActivity before it runs. With no loaded ad, or when show throws, native
     * gets onRewardAdCanclled. The reward amount is posted to the GL thread from the earned-reward
     * listener.
     */
    public static void showRewardAd() {

        Log.d(TAG, "showRewardAd");

        final AppActivity activity = sAppActivity;

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (activity.mRewardedVideoAd != null) {
                            activity.mRewardedVideoAd.show(activity, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    try {
                                        final int reward = rewardItem.getAmount();
                                        Log.d(TAG, "onRewarded  " + reward);

                                        activity.runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                onRewardAdRewarded(reward);
                                            }
                                        });
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                        else {
                            activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    onRewardAdCanclled();
                                }
                            });
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();

                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                onRewardAdCanclled();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Loads one rewarded ad and, once it is loaded, attaches the dismissal callback. A failed load
     * leaves mRewardedVideoAd null, so isRewardAdReady reports false until a later load succeeds.
     */
    private void loadRewardAd() {

        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback(){

            @Override
            public void onAdDismissedFullScreenContent() {
                // The shown ad cannot be reused, so it is dropped and a new load starts before
                // native is told the ad closed.
                mRewardedVideoAd = null;
                loadRewardAd();
                // Runs on every dismissal, including after a reward was earned, so native receives
                // this call after onRewardAdRewarded.
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onRewardAdCanclled();
                    }
                });
            }

            @Override
            public void onAdShowedFullScreenContent() {

            }
        };

        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // The callback is attached to the loaded ad itself, so only ads loaded
                        // through this method report dismissals.
                        mRewardedVideoAd = ad;

                        mRewardedVideoAd.setFullScreenContentCallback(fullScreenContentCallback);
                    }
                });
    }

    /////////////////////////////// Reward Ads











    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: analytics is created before any logEvent call can use it, and
        // mDecorView is read before hideSystemUI. Billing, Facebook, FCM and ads are then
        // initialised, each in its own try block where one is used, so one failing SDK does not
        // stop the others.
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mDecorView = getWindow().getDecorView();
        hideSystemUI();

        try {

            // The billing client lives for the activity and is used from the UI thread and from
            // billing callbacks. Pending purchases are allowed; they reach onPurchasesUpdated in
            // PENDING state and are reported as errors there.
            billingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

            billingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // On success the store is marked ready and loaded right away, so native
                    // receives store callbacks even if it never calls loadStore.
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

                        Log.d(TAG, "Setup successful. Querying inventory.");

                        mStoreReady = true;

                        loadStoreInternal();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // After a disconnect the store stays not ready because nothing here
                    // reconnects, so later loadStore and purchaseItem calls report errors.
                    mStoreReady = false;

                    Log.d(TAG, "Problem setting up In-app Billing");
                }
            });

        }
        catch (Exception e) {
            e.printStackTrace();
        }







        ////////////Facebook/////////////////////////////////
        FacebookSdk.sdkInitialize(getApplicationContext());

        // An inbound app-link target is only logged. Without one, deferred link data is fetched,
        // but its handler does nothing with the result.
        try {
            Uri targetUrl =
                    AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
            if (targetUrl != null) {
                Log.i("Activity", "App Link Target URL: " + targetUrl.toString());
            }
            else {
                AppLinkData.fetchDeferredAppLinkData(
                        this,
                        new AppLinkData.CompletionHandler() {
                            @Override
                            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                            }
                        }
                );
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



        mCallbackManager = CallbackManager.Factory.create();

        // Stopped in onDestroy. When the SDK reports a changed token, the tracker sets it as the
        // current token again.
        mAccessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {
                // Set the access token using
                // currentAccessToken when it's loaded or set.
                AccessToken.setCurrentAccessToken(currentAccessToken);
            }
        };
        // Asks the SDK to refresh the saved token in the background, so isFacebookLoggedIn may
        // change once the refresh completes.
        AccessToken.refreshCurrentAccessTokenAsync();

        // Login success is reported only once a profile name is known, because onFacebookSuccess
        // needs both the user id and the name.
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    // Belongs to the login callback, so each successful login without a loaded
                    // profile replaces it with a new tracker.
                    ProfileTracker mProfileTracker;

                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        try {
                            // With no profile loaded yet, a tracker waits for the first profile
                            // change, stops itself and then reports success; a null new profile
                            // throws inside and is reported through onFacebookError.
                            if (Profile.getCurrentProfile() == null) {
                                // Wait for the profile to load before reporting success
                                mProfileTracker = new ProfileTracker() {
                                    @Override
                                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                        try {
                                            String name = currentProfile.getName();

                                            mProfileTracker.stopTracking();

                                            onFacebookSuccess(loginResult.getAccessToken().getUserId(), name);
                                        }
                                        catch (Exception e) {
                                            e.printStackTrace();
                                            onFacebookError(e.toString());
                                        }
                                    }
                                };

                                mProfileTracker.startTracking();
                            }
                            else {

                                try
                                {
                                    String name = Profile.getCurrentProfile().getName();
                                    onFacebookSuccess(loginResult.getAccessToken().getUserId(), name);
                                }
                                catch(Exception e2)
                                {
                                    e2.printStackTrace();
                                    onFacebookError(e2.toString());
                                }
                            }
                        }
                        catch (Exception e) {
                            onFacebookError(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        onFacebookCancel();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        onFacebookError(exception.toString());
                    }
                });

        // Bound to this activity; its results come back through mCallbackManager, which is why
        // onActivityResult forwards to it.
        mRequestDialog = new GameRequestDialog(this);

        // Callback registration
        mRequestDialog.registerCallback(mCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            // The request id from the SDK is passed to native unchanged.
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                String id = result.getRequestId();

                onFaceookGameRequestSuccess(id);
            }

            @Override
            public void onCancel() {
                onFaceookGameRequestCancelled();
            }

            @Override
            public void onError(FacebookException error) {
                onFaceookGameRequestError(error.getMessage());
            }

        });








        ////////////Firebase Cloud Messaging/////////////////////////////////
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed token fetch is only logged, so the token saved from an earlier
                        // run, if any, stays in preferences.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        // Saves the token so getRegistrationToken can return it to native code.
                        sendRegistrationToServer(token);
                    }
                });

        ////////////Reward Ads/////////////////////////////////

        try {
            // Initialize the Google Mobile Ads SDK.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });


            // The first ad load starts straight after MobileAds.initialize is called, without
            // waiting for the completion callback, whose body is empty.
            loadRewardAd();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the token on the device only: in the static QuickstartPreferences.CURRENT_TOKEN and in
     * default preferences under REGISTRATION_TOKEN. commit writes synchronously, so the value is
     * on disk before this returns.
     */
    private void sendRegistrationToServer(String token) {

        Log.d(TAG, "sendRegistrationToServer");

        QuickstartPreferences.CURRENT_TOKEN = token;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(QuickstartPreferences.REGISTRATION_TOKEN, token);
        editor.commit();
    }


    /**
     * Writes synchronously with commit; failures are printed and otherwise ignored, so callers
     * cannot tell whether the value was stored.
     */
    private void savePreferencesLong(String key, long value) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            editor.commit();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Arms a one-shot wall-clock alarm that wakes the device and broadcasts to TimeAlarm after
     * millis milliseconds; for example 90000 fires 90 seconds after the call. cancelAlarm runs
     * first and its finally writes -1 to "triggerInMillis", which the put below then replaces with
     * millis.
     */
    public void setAlarm(final long millis) {

        try {
            cancelAlarm();

            AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(this, TimeAlarm.class);
            // The receiver class and request code 0 identify this PendingIntent; cancelAlarm
            // builds an identical one so AlarmManager.cancel matches it. The daily alarm uses the
            // same request code with a different receiver class, so the two do not replace each
            // other.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millis, pendingIntent);

            savePreferencesLong("triggerInMillis", millis);

            mAlarmWasSet = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only when this instance set the alarm does it cancel it and remove notification id 1. The
     * finally block always stores -1 under "triggerInMillis", even when nothing was armed or
     * cancelling threw.
     */
    public void cancelAlarm() {

        try {

            if (mAlarmWasSet)
            {
                AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
                Intent intent = new Intent(this, TimeAlarm.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(pendingIntent);

                mAlarmWasSet = false;

                NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(1);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            savePreferencesLong("triggerInMillis", -1);
        }
    }

    /**
     * Same as setAlarm but for TimeAlarmDaily and the "triggerInMillisDaily" key. The alarm still
     * fires once; it recurs only because onPause arms it again each time the app is paused.
     */
    public void setAlarmDaily(final long millis) {

        try {
            cancelAlarmDaily();

            AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(this, TimeAlarmDaily.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millis, pendingIntent);

            savePreferencesLong("triggerInMillisDaily", millis);

            mAlarmWasSetDaily = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors cancelAlarm for the daily alarm, removing notification id 2 and always storing -1
     * under "triggerInMillisDaily".
     */
    public void cancelAlarmDaily() {

        try {

            if (mAlarmWasSetDaily)
            {
                AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
                Intent intent = new Intent(this, TimeAlarmDaily.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(pendingIntent);

                mAlarmWasSetDaily = false;

                NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(2);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            savePreferencesLong("triggerInMillisDaily", -1);
        }
    }

    /**
     * Publishes this instance to the static entry points for as long as it is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        sAppActivity = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here until the next onStart, native calls to the static methods are dropped or
        // return defaults.
        sAppActivity = null;
    }

    /**
     * Both alarms are cancelled on every resume, so bonus alarms exist only while the app is away
     * from the foreground; the system UI is hidden again as well.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            hideSystemUI();
            cancelAlarm();
            cancelAlarmDaily();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Asks native code whether reminders are wanted and when the next bonus is due. For example,
     * 3,600,000 ms arms the bonus alarm one hour ahead and logs 3600.0 seconds. A value of zero or
     * less skips the bonus alarm but still arms the daily one. An exception skips deactivateApp
     * because of the return.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try
        {
            if (showNotifications())
            {
                long timeMillis = getNextBonusTimeMillis();

                if (timeMillis > 0) {
                    setAlarm(timeMillis);
                }

                Log.d("Bonus", "Bonus alert in " + timeMillis + " milli seconds");
                Log.d("Bonus", "Bonus alert in " + timeMillis/1000.0 + " seconds");

                // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day from this pause.
                setAlarmDaily(24 * 60 * 60 * 1000);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        try {
            AppEventsLogger.deactivateApp(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Re-applies immersive mode, since handling the back press may have shown the system bars.
        hideSystemUI();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after dialogs, purchase sheets or ads; immersive flags are re-applied only
        // on gaining focus.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        // Set the IMMERSIVE flags.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        final int newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // Needs mDecorView set, which onCreate does before the first call.
        mDecorView.setSystemUiVisibility(newUiOptions);


        // Each call replaces the previous listener. Whenever the status bar becomes visible, the
        // same flags are applied again to hide it.
        mDecorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Hide the system bars again once the status bar becomes visible
                if ( ( visibility & View.SYSTEM_UI_FLAG_FULLSCREEN ) == 0) {
                    mDecorView.setSystemUiVisibility(newUiOptions);
                }
            }
        });
    }


    /**
     * Runs on the UI thread from loadStore or on the billing callback thread right after setup.
     * When the store is not ready it reports onStoreError. Otherwise it starts two independent
     * asynchronous queries: one consumes owned purchases left from earlier sessions, the other
     * loads product details. Their callbacks can arrive in either order.
     */
    void loadStoreInternal() {
        if (!mStoreReady) {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onStoreError();
                }
            });
            return;
        }

        try {
            Log.d(TAG, "Setup successful. Querying inventory.");

            // Owned in-app purchases are queried so that any left unconsumed, for example when the
            // app closed mid-purchase, get consumed now.
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();

            billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, purchases) -> {

                // Only PURCHASED items are consumed here; pending ones are skipped and stay owned
                // until a later load finds them purchased.
                if (purchases != null) {

                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            continue;
                        }

                        String sku = purchase.getProducts().get(0);

                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        // A successful consume here only calls consumeStoreItem and never
                        // itemPurchased, so native code must handle consumeStoreItem on its own
                        // for purchases recovered this way. Failures are not reported.
                        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            consumeStoreItem(sku);
                                        }
                                    });
                                }
                            }
                        });
                    }

                }
            });

            // One INAPP product entry is built per supported sku and all are requested in a single
            // query.
            List<String> skuList = Arrays.asList(SUPPORTED_ITEMS);

            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();

            for (String sku : skuList) {
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
            }

            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();

            ProductDetailsResponseListener listener = new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> details) {


                    Log.d(TAG, "Query inventory finished.");

                    // On failure native gets onStoreError and mSquDetailsMap keeps whatever an
                    // earlier load stored.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || billingClient == null) {
                        Log.d(TAG, "Failed to query inventory: " + billingResult.getDebugMessage());
                        runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                onStoreError();
                            }
                        });
                        return;
                    }

                    Log.d(TAG, "Query inventory was successful.");

                    // Ids the store does not return are simply absent from details, so they get no
                    // map entry and no updateStoreItem call.
                    for (final ProductDetails skuFinal : details) {
                        mSquDetailsMap.put(skuFinal.getProductId(), skuFinal);

                        Log.d(TAG, "Looking for SKU:" + skuFinal.getProductId());
                        Log.d(TAG, "We have details for " + skuFinal);
                        Log.d(TAG, "Title is " + skuFinal.getTitle());
                        Log.d(TAG, "Description is " + skuFinal.getDescription());
                        // The price is the formatted one-time-purchase price, the offer that INAPP
                        // products carry.
                        Log.d(TAG, "Price is " + skuFinal.getOneTimePurchaseOfferDetails().getFormattedPrice());



                        runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                updateStoreItem(skuFinal.getProductId(), skuFinal.getTitle(), skuFinal.getDescription(), skuFinal.getOneTimePurchaseOfferDetails().getFormattedPrice());
                            }
                        });

                    }

                    // Posted after every updateStoreItem runnable from the loop, so native sees
                    // all item updates before the store is marked loaded.
                    runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            onStoreLoaded();
                        }
                    });

                    Log.d(TAG, "Initial inventory query finished; enabling main UI.");
                }
            };

            // Returns immediately; the listener above runs when the query finishes.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);

        }
        catch (Exception e) {
            e.printStackTrace();

            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onStoreError();
                }
            });
        }
    }

    /**
     * Written by the billing setup callbacks and read on the UI thread by loadStoreInternal and
     * purchaseItemInternal.
     */
    boolean mStoreReady = false;

    /**
     * Keyed by product id and filled by loadStoreInternal, each load replacing the entries it
     * returns. purchaseItemInternal reads from it, so purchases can be launched only after a
     * successful details load.
     */
    final Map<String, ProductDetails> mSquDetailsMap = new HashMap<>();


    /**
     * Launches the Play purchase sheet for a sku whose details were loaded. A non-OK launch result
     * or any exception, including one caused by missing details, is reported as itemPurchasedError
     * at once. When the launch succeeds, the outcome later arrives in onPurchasesUpdated.
     */
    void purchaseItemInternal(final String skuId)
    {
        if (!mStoreReady) {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    itemPurchasedError(skuId);
                }
            });
            return;
        }

        // Recorded before anything can fail, so a pending sku is set even when the launch below
        // errors.
        mPendingSku = skuId;


        try {
            BillingFlowParams.ProductDetailsParams productDetailsParams =
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(mSquDetailsMap.get(skuId))
                            .build();

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(ImmutableList.from(productDetailsParams))
                    .build();


            // Set just before launching so a cancel or error in onPurchasesUpdated, which receives
            // no purchase list, can name this sku.
            mCurrentSku = skuId;
            BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);

            // The launch result only says whether the sheet could be shown, not whether anything
            // was bought.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        itemPurchasedError(skuId);
                    }
                });
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();

            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    itemPurchasedError(skuId);
                }
            });
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Stops the token tracker created in onCreate; an exception, such as from a tracker
            // that was never created, is only printed.
            mAccessTokenTracker.stopTracking();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // Forwarding here is how login and game request results reach the callbacks registered
            // in onCreate; without it neither would fire.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
