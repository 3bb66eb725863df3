/*
 * Checks AppActivity's links to outside services while the game runs. These are analytics events,
 * which are read back from the FirebaseAnalytics log tag, the messaging token and its updates,
 * push messages shown as notification 3, and reward ads. Each test builds the activity first and
 * then clears the callback record, so startup calls are left out.
 */
package com.quarirex.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.ShadowAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private ActivityController<AppActivity> controller;

    @Before
    public void setUp() {
        // setup comes before reset, so the store callbacks recorded during startup are cleared.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        ShadowAppActivity.reset();
    }

    @Test
    public void analyticsEventsReachFirebase() {
        ShadowLog.clear();
        AppActivity.logEvent("spin");
        AppActivity.logEventWithParams("win", Collections.singletonMap("coins", "500"));
        AppActivity.logEventStart("level");
        AppActivity.logEventEnd("level");

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        // logEventWithParams passes its map as the event's parameters. logEventStart and
        // logEventEnd add _Start and _End to the event name.
        assertEquals(Arrays.asList("event spin {}", "event win {coins=500}", "event level_Start {}", "event level_End {}"), events);
    }

    @Test
    public void registrationTokenIsTheLatestWhileTheGameRuns() {
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), AppActivity.getRegistrationToken());

        // A new token from the messaging service replaces the token the activity holds.
        Robolectric.setupService(MyFcmListenerService.class).onNewToken("t2");
        assertEquals("t2", AppActivity.getRegistrationToken());

        controller.pause().stop();
        // Once the activity is stopped, the token reads as an empty string instead of the last
        // value.
        assertEquals("", AppActivity.getRegistrationToken());
    }

    @Test
    public void pushMessageShowsNotificationThreeThatOpensTheGame() {
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        // The message's title and message entries become the notification's title and text.
        service.onMessageReceived(message("Bonus", "Spin now"));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(3);
        assertEquals("Bonus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Spin now", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.layout.custom_notification, notification.contentView.getLayoutId());
        // Auto-cancel makes a tap dismiss the notification.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Each push uses id 3, so the second message replaces the first and the manager holds just
        // one notification.
        service.onMessageReceived(message("Later", "Come back"));
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Later", shadowOf(manager).getNotification(3).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void rewardAdRewardsThenLoadsAnother() {
        assertTrue(AppActivity.isRewardAdReady());
        // The ad shown is kept, so the test can check afterwards that a different one was loaded.
        RewardedAd shown = controller.get().mRewardedVideoAd;

        AppActivity.showRewardAd();
        // The reward of 250 is reported first. Closing the ad is then reported through the
        // cancelled callback, even after a reward.
        assertEquals(Arrays.asList("onRewardAdRewarded(250)", "onRewardAdCanclled()"), ShadowAppActivity.calls());
        assertTrue(AppActivity.isRewardAdReady());
        // After it is shown, the ad is replaced by a newly loaded one, which leaves the activity
        // ready again.
        assertNotSame(shown, controller.get().mRewardedVideoAd);
    }

    @Test
    public void withoutAnAdShowingIsCancelled() {
        // A null ad stands for one that has not loaded. Showing it then reports only the cancelled
        // callback.
        controller.get().mRewardedVideoAd = null;
        assertFalse(AppActivity.isRewardAdReady());
        AppActivity.showRewardAd();
        assertEquals(Collections.singletonList("onRewardAdCanclled()"), ShadowAppActivity.calls());
    }

    private static RemoteMessage message(String title, String text) {
        Bundle bundle = new Bundle();
        // The activity's notification reads title and message. from names the topic the message
        // was sent to.
        bundle.putString("from", "/topics/bonus");
        bundle.putString("title", title);
        bundle.putString("message", text);
        return new RemoteMessage(bundle);
    }
}
