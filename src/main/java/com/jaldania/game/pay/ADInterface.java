/*
 * Contract the game calls for video, banner and interstitial ads plus pause, resume and destroy
 * hooks; a platform module supplies the implementation.
 */
package com.jaldania.game.pay;

public interface ADInterface
{
    public void init();

    public boolean canShowVideoAd();

    /**
     * Overload taking a checkLoaded flag; CarTryDialog calls the no-argument form before
     * showVideoAd.
     */
    public boolean canShowVideoAd(boolean checkLoaded);

    /**
     * The listener receives onVideoPlayComplete(amount) after playback; CarTryDialog passes 0 for
     * coins.
     */
    public void showVideoAd(final VideoAdListener l, final int coins);

    public void showBannerAd();

    public void hideBannerAd();

    public void showInterstitialAd();

    public boolean canShowInterstitialAd();

    public void onPause();

    public void onResume();

    public void onDestroy();
}
