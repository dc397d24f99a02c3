package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in for com.google.android.gms.ads.reward.RewardedVideoAd of the Google Mobile Ads SDK (not
 * served as a jar), got from MobileAds.getRewardedVideoAdInstance. A load reports on the main thread, as
 * MobileAds.loadError decides; a loaded video shows once and, as nothing is drawn here, plays through at
 * once, granting one of its ad unit as the reward. After destroy it reports nothing more.
 */
public final class RewardedVideoAd {

    private final Handler main;
    private RewardedVideoAdListener listener;
    private String adUnitId;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        main = new Handler(context.getMainLooper());
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        loaded = false;
        final int error = MobileAds.loadError(adUnitId);
        post(() -> {
            loaded = error < 0;
            if (loaded) listener.onRewardedVideoAdLoaded();
            else listener.onRewardedVideoAdFailedToLoad(error);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        final String type = adUnitId;
        post(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewarded(new RewardItem() {
                public String getType() {
                    return type;
                }

                public int getAmount() {
                    return 1;
                }
            });
            listener.onRewardedVideoAdClosed();
        });
    }

    /** Nothing plays in the background here, so there is nothing to pause. */
    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }

    private void post(final Runnable callback) {
        main.post(() -> {
            if (listener != null) callback.run();
        });
    }
}
