package com.google.android.gms.ads.reward;

/**
 * Stand-in for com.google.android.gms.ads.reward.RewardItem of the Google Mobile Ads SDK (not served as
 * a jar): what a watched rewarded video grants.
 */
public interface RewardItem {
    String getType();

    int getAmount();
}
