package com.google.android.gms.ads.reward;

/**
 * Stand-in for com.google.android.gms.ads.reward.RewardedVideoAdListener of the Google Mobile Ads SDK
 * (not served as a jar): the callbacks of a rewarded video.
 */
public interface RewardedVideoAdListener {
    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();
}
