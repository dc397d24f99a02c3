/*
 * Wraps one Facebook interstitial, and init must run before load, show or onDestroy because it
 * creates the SDK object they use. load clears the ready flag and sends a request. The onAdLoaded
 * and onError callbacks then set the flag that canShow reports. show asks the SDK directly whether
 * an ad is loaded, so canShow and show can disagree. Once a shown ad is dismissed, the next load
 * begins.
 */
package com.jaldania.en.ad;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Facebook interstitial wrapper that acts as its own listener. isLoaded follows the SDK callbacks below.
 */
public class FacebookInterstitialAD implements InterstitialAdListener, IInterstitialAD {

    private InterstitialAd interstitialAd;
    private boolean isLoaded;
    private final String TAG = FacebookInterstitialAD.class.getSimpleName();
    private Context context;

    public FacebookInterstitialAD(Context context) {
        this.context = context;
    }

    @Override
    public void init(String idInterstitialAD) {
        // The listener is set before any load, so every callback for this ad unit reaches this
        // object.
        interstitialAd = new InterstitialAd(context, idInterstitialAD);
        interstitialAd.setAdListener(this);
        isLoaded = false;
    }

    @Override
    public void load() {
        // Cleared before the request, so canShow answers false while the request is in flight.
        isLoaded = false;
        interstitialAd.loadAd();
    }

    @Override
    public void show() {
        // With no ad loaded this does nothing; unlike the rewarded wrapper, it does not start a
        // load.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public boolean canShow() {
        return isLoaded;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e(TAG, "onInterstitialAdLoaded");
        isLoaded = true;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(TAG, "onInterstitialAdFailedToLoad " + adError.getErrorMessage());
        isLoaded = false;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e(TAG, "onInterstitialDisplayed");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e(TAG, "onInterstitialAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e(TAG, "onInterstitialLoggingImpression");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e(TAG, "onInterstitialDismissed");
        // Closing an ad starts the next load, as in AdmobInterstitialAD.
        load();
    }

    @Override
    public void onResume() {
        // do nothing
    }

    @Override
    public void onPause() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        // Releases the SDK ad; the object is not rebuilt until init runs again.
        interstitialAd.destroy();
    }
}
