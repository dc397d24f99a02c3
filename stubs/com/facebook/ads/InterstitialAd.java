package com.facebook.ads;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for com.facebook.ads.InterstitialAd of Facebook's Audience Network SDK (not served as a jar).
 * There is no ad server here: a load for a set placement id is served a test ad, one without fails; each
 * reports on the main thread. A loaded ad shows once and, as nothing is drawn here, is dismissed at once.
 * After destroy it reports nothing more.
 */
public class InterstitialAd implements Ad {

    private final Handler main;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        main = new Handler(context.getMainLooper());
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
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
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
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
