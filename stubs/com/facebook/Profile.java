// Stand-in for the Facebook SDK (an AAR not on Maven Central), a plain sign-in: the signed-in
// account's profile; trackers hear of it only when it changes.
package com.facebook;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class Profile {

    private static Profile sCurrent = null;
    static final List<ProfileTracker> sTrackers = new ArrayList<>();

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return sCurrent;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = sCurrent;
        if (old == profile || old != null && profile != null
                && Objects.equals(old.id, profile.id) && Objects.equals(old.name, profile.name)) {
            return;
        }
        sCurrent = profile;
        for (ProfileTracker tracker : new ArrayList<>(sTrackers)) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }

    public String getName() {
        return name;
    }
}
