package com.facebook.ads;

/**
 * Stand-in for com.facebook.ads.InterstitialAdListener of Facebook's Audience Network SDK (not served as
 * a jar).
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
