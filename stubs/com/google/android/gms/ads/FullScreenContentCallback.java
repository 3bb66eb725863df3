// Stand-in for Google Mobile Ads (an AAR not on Maven Central): hears when an ad is shown and dismissed.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
