/*
 * Drives AppActivity's static Facebook calls against the SDK that the test run provides, and reads
 * the results back as the callback strings ShadowAppActivity records. It covers login and
 * permissions, Graph requests, game request dialogs, app link handling and failure reports. Every
 * test starts logged out, with an activity built and an empty record, so a test sees only the
 * calls it makes itself.
 */
package com.quarirex.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.cocos2dx.lib.ShadowAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    /**
     * The user id that login answers with. It is matched inside the recorded callback strings.
     */
    private static final String ME = "100004217530912";

    @Before
    public void setUp() {
        // Logging out comes first so that no session is left over. The activity is built next so
        // the static calls have an activity. The record is cleared last so the startup callbacks,
        // such as the store load, are left out.
        LoginManager.getInstance().logOut();
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowAppActivity.reset();
    }

    @Test
    public void loginGrantsPermissionsUntilLogout() {
        AppActivity.facebookLogin();
        // Login finishes before facebookLogin returns, so its success callback is already recorded
        // here.
        assertEquals(Collections.singletonList("onFacebookSuccess(" + ME + ", Sam Spinner)"), ShadowAppActivity.calls());
        assertTrue(AppActivity.isFacebookLoggedIn());
        // Permissions come back as a set and are compared with a HashSet, so their order does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList("public_profile", "user_friends")), AppActivity.facebookGetPermissionList());

        AppActivity.facebookRequestReadPermissions(new ArrayList<>(Collections.singletonList("email")));
        // Asking for email adds to the permissions already granted and keeps public_profile and
        // user_friends.
        assertEquals(new HashSet<>(Arrays.asList("public_profile", "user_friends", "email")), AppActivity.facebookGetPermissionList());

        AppActivity.facebookLogout();
        assertFalse(AppActivity.isFacebookLoggedIn());
        assertTrue(AppActivity.facebookGetPermissionList().isEmpty());
    }

    @Test
    public void graphRequestAnswersTheUsersOwnNode() {
        AppActivity.facebookLogin();
        // Clears the login callback, so the list holds only the Graph reply.
        ShadowAppActivity.reset();
        AppActivity.facebookGraphRequest("k1", "me", "GET", Collections.singletonMap("fields", "id,name"));
        // The reply carries the request key, a success flag and the JSON body, with id before
        // name.
        assertEquals(Collections.singletonList("onFaceookGraphRequestCompleted(k1, true, {\"id\":\"" + ME + "\",\"name\":\"Sam Spinner\"})"),
                ShadowAppActivity.calls());
    }

    @Test
    public void gameRequestsAreSentUnderNewIds() {
        AppActivity.facebookGameRequestDialog("Gift", "Come and play", "", "send", "obj1");
        AppActivity.facebookShowRequestSendDialog("hi");
        List<String> calls = ShadowAppActivity.calls();
        assertEquals(2, calls.size());
        assertTrue(calls.get(0).matches("onFaceookGameRequestSuccess\\(\\d+\\)"));
        assertTrue(calls.get(1).matches("onFaceookGameRequestSuccess\\(\\d+\\)"));
        // Both dialogs report success with an id made only of digits, and the two ids differ.
        assertNotEquals(calls.get(0), calls.get(1));
    }

    @Test
    public void appLinkTargetIsLoggedElseDeferredDataIsAskedFor() {
        ShadowLog.clear();
        Bundle target = new Bundle();
        target.putString("target_url", "https://example.com/bonus");
        // The target URL sits in a Bundle under the al_applink_data extra, with the key
        // target_url.
        Intent link = new Intent(Intent.ACTION_VIEW).putExtra("al_applink_data", target);
        Robolectric.buildActivity(AppActivity.class, link).setup();
        assertEquals("App Link Target URL: https://example.com/bonus", ShadowLog.getLogsForTag("Activity").get(0).msg);
        // When the intent has a link target, no deferred link data is asked for.
        assertTrue(ShadowLog.getLogsForTag("AppLinkData").isEmpty());

        Robolectric.buildActivity(AppActivity.class).setup();
        // The log is not cleared between the two activities. A count of 1 therefore means only the
        // second activity, started without a link, asked for deferred data.
        assertEquals(1, ShadowLog.getLogsForTag("AppLinkData").size());
    }

    @Test
    public void failuresAreReported() {
        // This request is sent before login, so it fails with the message Not logged in.
        AppActivity.facebookGraphRequest("k3", "me", "GET", Collections.<String, String>emptyMap());
        AppActivity.facebookLogin();
        AppActivity.facebookGraphRequest("k2", "no/such/path", "GET", Collections.<String, String>emptyMap());
        AppActivity.facebookGameRequestDialog("Gift", "", "", "send", "obj1");

        List<String> calls = ShadowAppActivity.calls();
        assertEquals("onFaceookGraphRequestCompleted(k3, false, Not logged in)", calls.get(0));
        // Index 1 holds the login success, so the failure for k2 is at index 2. Only its start is
        // checked, because the error text is not pinned.
        assertTrue(calls.get(2).startsWith("onFaceookGraphRequestCompleted(k2, false, "));
        // An empty message makes the game request fail with this error rather than send.
        assertEquals("onFaceookGameRequestError(Must specify a message for the request)", calls.get(3));
        assertEquals(4, calls.size());
    }
}
