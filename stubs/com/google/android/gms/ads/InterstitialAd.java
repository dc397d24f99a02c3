package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for com.google.android.gms.ads.InterstitialAd of the Google Mobile Ads SDK (not served as a
 * jar). A load reports on the main thread, as MobileAds.loadError decides; a loaded ad shows once, and
 * as nothing is drawn here it opens and closes at once.
 */
public final class InterstitialAd {

    private final Handler main;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        main = new Handler(context.getMainLooper());
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        final int error = MobileAds.loadError(adUnitId);
        main.post(() -> {
            loaded = error < 0;
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailedToLoad(error);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        main.post(() -> {
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }
}
