// Stand-in for the Facebook SDK (an AAR not on Maven Central), a plain sign-in: signs in the stand-
// in account of stubs/facebook-account.properties with the permissions asked (added to those it
// holds), sets the current token and profile and tells the registered callback.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class LoginManager {

    private static final LoginManager sInstance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Properties account = new Properties();
        try (Reader in = new InputStreamReader(
                LoginManager.class.getResourceAsStream("/facebook-account.properties"), StandardCharsets.UTF_8)) {
            account.load(in);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(new FacebookException(e.toString()));
            }
            return;
        }
        String id = account.getProperty("id");
        Set<String> granted = new HashSet<>(permissions);
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null && current.getUserId().equals(id)) {
            granted.addAll(current.getPermissions());
        }
        AccessToken token = new AccessToken(id, granted);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(id, account.getProperty("name")));
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
