// Stand-in for the Facebook SDK (an AAR not on Maven Central), a plain sign-in: the signed-in
// account's token; trackers hear of the current token only when it changes.
package com.facebook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AccessToken {

    private static final long VALIDITY_MILLIS = 60L * 24 * 60 * 60 * 1000;

    private static AccessToken sCurrent = null;
    static final List<AccessTokenTracker> sTrackers = new ArrayList<>();

    private final String userId;
    private final Set<String> permissions;
    private final Date expires;

    public AccessToken(String userId, Set<String> permissions) {
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
        this.expires = new Date(System.currentTimeMillis() + VALIDITY_MILLIS);
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = sCurrent;
        if (accessToken == old) {
            return;
        }
        sCurrent = accessToken;
        for (AccessTokenTracker tracker : new ArrayList<>(sTrackers)) {
            tracker.onCurrentAccessTokenChanged(old, accessToken);
        }
    }

    /** Renews the current token's validity. */
    public static void refreshCurrentAccessTokenAsync() {
        if (sCurrent != null) {
            setCurrentAccessToken(new AccessToken(sCurrent.userId, sCurrent.permissions));
        }
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
