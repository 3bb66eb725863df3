// Stand-in for the Facebook SDK (an AAR not on Maven Central), a plain sign-in: hears of profile
// changes while tracking.
package com.facebook;

public abstract class ProfileTracker {

    public ProfileTracker() {
        startTracking();
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        if (!Profile.sTrackers.contains(this)) {
            Profile.sTrackers.add(this);
        }
    }

    public void stopTracking() {
        Profile.sTrackers.remove(this);
    }
}
