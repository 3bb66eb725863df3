// Stand-in for Google Mobile Ads (an AAR not on Maven Central): hears the reward that a user earned.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
