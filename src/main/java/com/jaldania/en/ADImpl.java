/*
 * Wraps AdMob and Facebook interstitial and rewarded-video ads behind the game's ADInterface. init
 * runs on the UI thread. It starts the AdMob SDK, builds one interstitial and one rewarded ad per
 * network, adds them to shared lists and starts loading every one of them. The lifecycle callbacks
 * fan out to every registered ad. The show methods start at a random ad and scan the list
 * circularly for the first ready one. canShowVideoAd also limits its "no video" toast to one per
 * three seconds.
 */
package com.jaldania.en;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.jaldania.en.ad.AdmobInterstitialAD;
import com.jaldania.en.ad.AdmobRewardedAD;
import com.jaldania.en.ad.FacebookInterstitialAD;
import com.jaldania.en.ad.FacebookRewardedAD;
import com.jaldania.en.ad.IBannerAD;
import com.jaldania.en.ad.IInterstitialAD;
import com.jaldania.en.ad.IRewardedAD;
import com.jaldania.game.pay.ADInterface;
import com.jaldania.game.pay.VideoAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class ADImpl implements ADInterface{

    private Activity activity;

    public static final String ADMOB_APP_ID = "ADMOB_APP_ID_PLACEHOLDER";
    public static final String FACEBOOK_APP_ID = "FACEBOOK_APP_ID_PLACEHOLDER";
    public static final String GAME_ID = "GAME_ID_PLACEHOLDER";

    public static final String ADMOB_REWARDED_VIDEO_ID = "ADMOB_REWARDED_VIDEO_ID_PLACEHOLDER";
    public static final String ADMOB_INTERSTITIAL_ID = "ADMOB_INTERSTITIAL_ID_PLACEHOLDER";

    public static final String FACEBOOK_REWARDED_VIDEO_ID = "FACEBOOK_REWARDED_VIDEO_ID_PLACEHOLDER";
    public static final String FACEBOOK_INTERSTITIAL_ID = "FACEBOOK_INTERSTITIAL_ID_PLACEHOLDER";

    private List<IBannerAD> bannerADs = new ArrayList<>();
    /**
     * Copy-on-write lists let readiness checks iterate on the caller's thread while init adds ads
     * on the UI thread, with no ConcurrentModificationException.
     */
    private List<IInterstitialAD> interstitialADs = new CopyOnWriteArrayList<>();
    private List<IRewardedAD> rewardedADs = new CopyOnWriteArrayList<>();

    /**
     * Time in milliseconds of the last "no video" toast. Because it starts at 0, the first failed
     * check that permits a toast shows one.
     */
    private long noTodeoToastTime;

    public ADImpl(Activity activity){
        this.activity = activity;
    }

    @Override
    public void init(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The SDK is initialized before any AdMob ad object is built. An exception at
                    // any step skips the remaining ads and the final loadADs call.
                    MobileAds.initialize(activity, ADMOB_APP_ID);

                    AdmobInterstitialAD interstitialAD = new AdmobInterstitialAD(activity);
                    interstitialAD.init(ADMOB_INTERSTITIAL_ID);
                    interstitialADs.add(interstitialAD);

                    AdmobRewardedAD rewardedAD = new AdmobRewardedAD(activity);
                    rewardedAD.init(ADMOB_REWARDED_VIDEO_ID);
                    rewardedADs.add(rewardedAD);

                    FacebookInterstitialAD facebookInterstitialAD = new FacebookInterstitialAD(activity);
                    facebookInterstitialAD.init(FACEBOOK_INTERSTITIAL_ID);
                    interstitialADs.add(facebookInterstitialAD);

                    FacebookRewardedAD facebookRewardedAD = new FacebookRewardedAD(activity);
                    facebookRewardedAD.init(FACEBOOK_REWARDED_VIDEO_ID);
                    rewardedADs.add(facebookRewardedAD);

                    // Loading starts once all four ads are registered, so each of them gets a load
                    // call.
                    loadADs();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPause(){

        // Banners go first, then interstitials, then rewarded ads; onResume and onDestroy use the
        // same order.
        for(IBannerAD ad : bannerADs)
            ad.onPause();
        for(IInterstitialAD ad : interstitialADs)
            ad.onPause();
        for(IRewardedAD ad : rewardedADs)
            ad.onPause();
    }

    @Override
    public void onResume(){

        for(IBannerAD ad : bannerADs)
            ad.onResume();
        for(IInterstitialAD ad : interstitialADs)
            ad.onResume();
        for(IRewardedAD ad : rewardedADs)
            ad.onResume();
    }

    @Override
    public void onDestroy(){

        for(IBannerAD ad : bannerADs)
            ad.onDestroy();
        for(IInterstitialAD ad : interstitialADs)
            ad.onDestroy();
        for(IRewardedAD ad : rewardedADs)
            ad.onDestroy();
    }

    @Override
    public void showBannerAd(){

    }

    @Override
    public void hideBannerAd(){

    }

    private void loadADs() {

        for(IInterstitialAD ad : interstitialADs)
            ad.load();
        for(IRewardedAD ad : rewardedADs)
            ad.load();
    }

    @Override
    public boolean canShowInterstitialAd() {

        // Returns true as soon as any one ad reports ready, and false when the list is empty.
        for(IInterstitialAD ad : interstitialADs){
            if(ad.canShow()) return true;
        }

        return false;
    }

    @Override
    public void showInterstitialAd(){

        // This guard means at least one ready ad existed at check time, so size below is not zero.
        if(!canShowInterstitialAd()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{

                    // start at a random ad and show the first one that is ready
                    int size = interstitialADs.size();
                    // num counts the ads still to try. Example: size 2, start at 1; ad 1 is not
                    // ready, so next wraps to 0 and num drops to 1; ad 0 is ready, so it is shown
                    // and setting num to 0 ends the loop. If no ad is ready by then, each one is
                    // tried once and nothing is shown.
                    int next = Math.abs(new Random().nextInt())%size;
                    int num = size;
                    while(num>0){

                        IInterstitialAD ad = interstitialADs.get(next);
                        if(ad.canShow()){
                            ad.show();
                            num = 0;
                        }else{
                            next++;
                            if(next>= size) next = 0;
                            num--;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public boolean canShowVideoAd() {
        // Passes false, so a failed check may show the toast.
        return canShowVideoAd(false);
    }

    @Override
    public boolean canShowVideoAd(boolean allowVideoCompletedError){

        for(IRewardedAD ad : rewardedADs){
            if(ad.canShow()) return true;
        }

        // The toast is skipped when the caller allows failure, or when the last toast came within
        // 3000 ms. Example: a toast at 10000 stores 10000; a check at 12000, 2000 apart, shows
        // none; a check at 13500, 3500 apart, shows it and stores 13500.
        if(!allowVideoCompletedError && System.currentTimeMillis() - noTodeoToastTime > 3000){
            noTodeoToastTime = System.currentTimeMillis();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("ADImpl", "no video show");
                    Toast.makeText(activity, "no video to show", Toast.LENGTH_SHORT).show();
                }
            });
        }

        return false;
    }

    /**
     * Overwritten by each showVideoAd call; the posted task passes the parameter listener, not
     * this field, to the ad.
     */
    private VideoAdListener listener;
    private int videoAdId;
    
    @Override
    public void showVideoAd(final VideoAdListener listener, int videoAdId){

        this.listener = listener;
        this.videoAdId = videoAdId;

        // Unlike showInterstitialAd, no readiness check runs before posting; the listener goes to
        // whichever ad the scan below picks.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{

                    // start at a random ad and show the first one that is ready
                    int size = rewardedADs.size();
                    // Uses the same circular scan as for interstitials: at most size ads are tried
                    // from a random start, and only the first ready one is shown.
                    int next = Math.abs(new Random().nextInt())%size;
                    int num = size;
                    while(num>0){

                        IRewardedAD ad = rewardedADs.get(next);
                        if(ad.canShow()){
                            ad.show(listener);
                            num = 0;
                        }else{
                            next++;
                            if(next>= size) next = 0;
                            num--;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
