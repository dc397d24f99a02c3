/*
 * Wraps one Facebook rewarded video unit behind IRewardedAD. init must run before load, show,
 * onDestroy or canShow's first true, since it builds the ad object they use and registers this
 * class for its callbacks. A video closing starts the next load, so a video is kept ready between
 * shows.
 */
package com.jaldania.en.ad;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.jaldania.game.pay.VideoAdListener;

/**
 * Facebook rewarded video wrapper that acts as its own SDK listener and forwards the reward to the
 * VideoAdListener given to show().
 */
public class FacebookRewardedAD implements RewardedVideoAdListener, IRewardedAD {

    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set only by onAdLoaded and cleared by init and load; showing or an error leaves it as is, so
     * canShow stays true after a show until the close reloads.
     */
    private boolean isLoaded;
    /**
     * Stays as the last one given to show and is never cleared, so any later completion goes to
     * it.
     */
    private VideoAdListener listener;
    private final String TAG = FacebookRewardedAD.class.getSimpleName();
    private Context context;

    public FacebookRewardedAD(Context context) {
        this.context = context;
    }

    @Override
    public void init(String idUnitVideo) {
        rewardedVideoAd = new RewardedVideoAd(context, idUnitVideo);
        rewardedVideoAd.setAdListener(this);
        isLoaded = false;
    }

    @Override
    public void load() {
        isLoaded = false;
        rewardedVideoAd.loadAd();
    }

    @Override
    public void show(VideoAdListener listener) {
        // As in AdmobRewardedAD: the listener is kept, and with no video ready this only starts a load.
        this.listener = listener;
        // Asks the SDK itself rather than isLoaded.
        if (rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        } else {
            load();
        }
    }

    @Override
    public boolean canShow() {
        return isLoaded;
    }

    @Override
    public void onPause() {
        // do nothing
    }

    @Override
    public void onResume() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        rewardedVideoAd.destroy();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e(TAG, "onRewardedVideoAdLoaded");
        isLoaded = true;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(TAG, "onRewardedVideoAdFailedToLoad " + adError.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e(TAG, "onRewardedVideoAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e(TAG, "onRewardedVideoLoggingImpression");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.e(TAG, "onRewardedVideoCompleted");
        // Null until show has been called once.
        if (listener != null) listener.onVideoPlayComplete(0);
    }

    @Override
    public void onRewardedVideoClosed() {
        Log.e(TAG, "onRewardedVideoClosed");
        load();
    }
}
