// Stand-in for Google Mobile Ads (an AAR not on Maven Central): an ad's reward.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {

    private final int amount;

    RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
