package com.facebook.ads;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for com.facebook.ads.RewardedVideoAd of Facebook's Audience Network SDK (not served as a jar).
 * There is no ad server here: a load for a set placement id is served a test video, one without fails;
 * each reports on the main thread. A loaded video shows once and, as nothing is drawn here, plays through
 * and closes at once. After destroy it reports nothing more.
 */
public class RewardedVideoAd implements Ad {

    private final Handler main;
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        main = new Handler(context.getMainLooper());
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        loaded = false;
        post(() -> {
            loaded = placementId != null && !placementId.isEmpty();
            if (loaded) listener.onAdLoaded(this);
            else listener.onError(this, new AdError(1001, "No fill"));
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        post(() -> {
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    private void post(final Runnable callback) {
        main.post(() -> {
            if (!destroyed) callback.run();
        });
    }
}
