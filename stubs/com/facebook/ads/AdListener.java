package com.facebook.ads;

/**
 * Stand-in for com.facebook.ads.AdListener of Facebook's Audience Network SDK (not served as a jar): how
 * a load ends, and a shown ad's clicks and impressions (none here, as nothing is drawn).
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
