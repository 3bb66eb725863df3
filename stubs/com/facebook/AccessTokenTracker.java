// Stand-in for the Facebook SDK (an AAR not on Maven Central), a plain sign-in: hears of token
// changes from its creation until it stops.
package com.facebook;

public abstract class AccessTokenTracker {

    public AccessTokenTracker() {
        AccessToken.sTrackers.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void stopTracking() {
        AccessToken.sTrackers.remove(this);
    }
}
