/*
 * Banner ad contract: init with a unit id, show, lifecycle hooks.
 */
package com.jaldania.en.ad;

public interface IBannerAD {
    void init(String idBannerAD);
    void show();
    void onPause();
    void onResume();
    void onDestroy();
}
