// Stand-in for Google Mobile Ads (an AAR not on Maven Central): a rewarded ad that loads at once with
// the reward of stubs/rewarded-ad.properties; showing it grants the reward, then reports it shown
// and dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class RewardedAd {

    private final RewardItem reward;
    private FullScreenContentCallback fullScreenContentCallback;

    private RewardedAd(RewardItem reward) {
        this.reward = reward;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        Properties ad = new Properties();
        try (Reader in = new InputStreamReader(
                RewardedAd.class.getResourceAsStream("/rewarded-ad.properties"), StandardCharsets.UTF_8)) {
            ad.load(in);
        } catch (Exception e) {
            return;
        }
        loadCallback.onAdLoaded(new RewardedAd(new RewardItem(Integer.parseInt(ad.getProperty("amount")))));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        listener.onUserEarnedReward(reward);
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
