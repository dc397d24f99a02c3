/*
 * Wraps the Mobile Ads rewarded video behind IRewardedAD, acting as its listener. init stores the
 * unit id and registers this object, and load requests an ad under that id. show records the
 * caller's VideoAdListener, then plays a ready ad or starts a load instead. The reward callback
 * tells that listener of completion, and closing an ad reloads. pause, resume and destroy are
 * passed to the SDK with the stored context.
 */
package com.jaldania.en.ad;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jaldania.game.pay.VideoAdListener;

public class AdmobRewardedAD implements RewardedVideoAdListener,
        IRewardedAD {

    private RewardedVideoAd rewardedVideoAd;
    private boolean isLoaded;
    /**
     * Replaced on each show call and null until the first one, which is why onRewarded checks it.
     */
    private VideoAdListener listener;
    private String videoId;
    private final String TAG = AdmobRewardedAD.class.getSimpleName();
    private Context context;

    public AdmobRewardedAD(Context context) {
        this.context = context;
    }

    @Override
    public void init(String idUnitVideo) {
        videoId = idUnitVideo;
        isLoaded = false;
        // Obtained from MobileAds rather than constructed, and bound to this listener until init
        // runs again.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    @Override
    public void load() {
        isLoaded = false;
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedVideoAd.loadAd(videoId, adRequest);
    }

    @Override
    public void show(VideoAdListener listener) {
        // Stored even when no ad is ready, so this listener is still set if the call only starts a
        // load.
        this.listener = listener;
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            // No ad is ready, so a load is requested instead; the caller must call show again once
            // canShow is true.
            load();
        }
    }

    @Override
    public boolean canShow() {
        return isLoaded;
    }

    @Override
    public void onPause() {
        rewardedVideoAd.pause(context);
    }

    @Override
    public void onResume() {
        rewardedVideoAd.resume(context);
    }

    @Override
    public void onDestroy() {
        rewardedVideoAd.destroy(context);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.e(TAG, "onRewarded! currency: " + rewardItem.getType()
                + "  amount: " + rewardItem.getAmount());
        // Always passes 0, whatever the reward amount; the type and amount are only logged.
        if (listener != null) listener.onVideoPlayComplete(0);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.e(TAG, "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.e(TAG, "onRewardedVideoAdClosed");
        // Reloads after closing so the next show can play at once.
        load();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Only logs; isLoaded stays false from load and no retry is made.
        Log.e(TAG, "onRewardedVideoAdFailedToLoad " + errorCode);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.e(TAG, "onRewardedVideoAdLoaded");
        isLoaded = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.e(TAG, "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.e(TAG, "onRewardedVideoStarted");
    }
}
