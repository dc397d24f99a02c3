/*
 * Interstitial contract: init with unit id, load, show once canShow.
 */
package com.jaldania.en.ad;

public interface IInterstitialAD {
    void init(String idInterstitialAD);
    void load();
    void show();
    boolean canShow();
    void onPause();
    void onResume();
    void onDestroy();
}
