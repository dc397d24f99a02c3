/*
 * Wraps a Google Mobile Ads interstitial behind IInterstitialAD and acts as its own AdListener, so
 * SDK callbacks keep the isLoaded flag current. init must run before load or show, because both
 * use the InterstitialAd it creates. Closing an ad starts a new load, so another one is requested
 * after each showing. The lifecycle hooks do nothing.
 */
package com.jaldania.en.ad;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialAD extends AdListener implements IInterstitialAD {

    private InterstitialAd interstitialAd;
    /**
     * Set to true only by onAdLoaded, and cleared by init, load and onAdFailedToLoad; canShow
     * returns it as it stands.
     */
    private boolean isLoaded;
    private final String TAG = AdmobInterstitialAD.class.getSimpleName();
    private Context context;

    public AdmobInterstitialAD(Context context) {
        this.context = context;
    }

    @Override
    public void init(String idInterstitialAD) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(idInterstitialAD);
        // Registering this object is what routes onAdLoaded and onAdClosed back here to update
        // isLoaded and reload.
        interstitialAd.setAdListener(this);
        isLoaded = false;
    }

    @Override
    public void load() {
        // Cleared before the request so canShow stays false until the SDK reports a loaded ad.
        isLoaded = false;
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void show() {
        // Asks the SDK rather than isLoaded; if nothing is loaded the call does nothing and starts
        // no load.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public boolean canShow() {
        return isLoaded;
    }

    @Override
    public void onAdLoaded() {
        Log.e(TAG, "onInterstitialAdLoaded");
        isLoaded = true;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e(TAG, "onInterstitialAdFailedToLoad " + errorCode);
        isLoaded = false;
    }

    @Override
    public void onAdOpened() {
        Log.e(TAG, "onInterstitialAdOpened");
    }

    @Override
    public void onAdLeftApplication() {
        Log.e(TAG, "onInterstitialAdLeftApplication");
    }

    @Override
    public void onAdClosed() {
        Log.e(TAG, "onInterstitialAdClosed");
        // Requests the next ad as soon as this one closes, so a later show has one ready.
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
        // do nothing
    }
}
