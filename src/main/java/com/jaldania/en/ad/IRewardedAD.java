/*
 * Rewarded video contract: init with unit id, load, show reporting completion to a
 * VideoAdListener.
 */
package com.jaldania.en.ad;

import com.jaldania.game.pay.VideoAdListener;

public interface IRewardedAD {
    void init(String idUnitVideo);
    void load();
    void show(VideoAdListener listener);
    boolean canShow();
    void onPause();
    void onResume();
    void onDestroy();
}
