package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdListener of the Google Mobile Ads SDK (not served as a jar):
 * the callbacks of an ad, each doing nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
