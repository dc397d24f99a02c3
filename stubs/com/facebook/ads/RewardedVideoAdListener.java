package com.facebook.ads;

/**
 * Stand-in for com.facebook.ads.RewardedVideoAdListener of Facebook's Audience Network SDK (not served as
 * a jar).
 */
public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
