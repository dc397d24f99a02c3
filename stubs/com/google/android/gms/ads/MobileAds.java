package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for com.google.android.gms.ads.MobileAds of the Google Mobile Ads SDK (not served as a jar).
 * There is no ad server here: once initialized with an app id, every load for a set ad unit is served
 * a test ad.
 */
public final class MobileAds {

    private static String applicationId;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        applicationId = applicationCode;
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }

    /** Stand-in only: the error a load for this ad unit ends in, or -1 when an ad is served. */
    public static int loadError(String adUnitId) {
        if (applicationId == null || applicationId.isEmpty()) return AdRequest.ERROR_CODE_INTERNAL_ERROR;
        if (adUnitId == null || adUnitId.isEmpty()) return AdRequest.ERROR_CODE_INVALID_REQUEST;
        return -1;
    }
}
