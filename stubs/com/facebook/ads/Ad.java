package com.facebook.ads;

/**
 * Stand-in for com.facebook.ads.Ad of Facebook's Audience Network SDK (not served as a jar): an ad that
 * loads and is destroyed.
 */
public interface Ad {
    void loadAd();

    void destroy();
}
