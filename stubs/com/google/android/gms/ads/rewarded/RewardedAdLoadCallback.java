// Stand-in for Google Mobile Ads (an AAR not on Maven Central): hears that a rewarded ad loaded.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd rewardedAd) {
    }
}
