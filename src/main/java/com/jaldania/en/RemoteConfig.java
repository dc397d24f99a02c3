/*
 * Serves game tuning values from Firebase Remote Config, with built-in defaults until a fetch has
 * succeeded. The constructor posts setup to the UI thread and fetches with a one-hour cache. On
 * success it activates the values and sets isLoaded, which every getter checks first.
 */
package com.jaldania.en;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfig implements com.jaldania.game.pay.RemoteConfig {

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Stays false if the fetch fails or throws. Nothing here retries, so the defaults then hold
     * for this object's lifetime.
     */
    private boolean isLoaded;

    @Override
    public int getShowCarTryRate(){
        // isLoaded is tested first, so mFirebaseRemoteConfig, which is assigned only inside the
        // posted task, is never read before the fetch callback has run. Defaults are -1 here, 10
        // for both upgrade rates, 0 for the other rates and false for the flags.
        return isLoaded?(int)mFirebaseRemoteConfig.getLong("show_car_try_rate") : -1;
    }

    @Override
    public int getPropUpgradeByAdRate(){
        return isLoaded?(int)mFirebaseRemoteConfig.getLong("prop_upgrade_by_ad_rate") : 10;
    }

    @Override
    public int getLeaderUpgradeByAdRate(){
        return isLoaded?(int)mFirebaseRemoteConfig.getLong("leader_upgrade_by_ad_rate") : 10;
    }

    @Override
    public boolean changeScreenShowAd(){
        return isLoaded && mFirebaseRemoteConfig.getBoolean("change_screen_show_ad");
    }

    @Override
    public String getCrossAdImage(){
        // Until values are loaded, a bundled image name and a store URL are returned instead.
        return isLoaded?mFirebaseRemoteConfig.getString("cross_ad_image"):"cross_ad.gif";
    }

    @Override
    public String getCrossAdUrl(){
        return isLoaded?mFirebaseRemoteConfig.getString("cross_ad_url"):"market://details?id=com.example.racing";
    }

    @Override
    public int getCrossAdShowRate(){
        return isLoaded? (int)mFirebaseRemoteConfig.getLong("cross_ad_show_rate"):0;
    }

    @Override
    public boolean getForceDiffControl(){
        return isLoaded && mFirebaseRemoteConfig.getBoolean("force_diff_control");
    }

    @Override
    public int getShowGiftBagRate(){
        return isLoaded?(int)mFirebaseRemoteConfig.getLong("show_gift_bag_rate") : 0;
    }

    public RemoteConfig(Activity activity) {
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                try {
                    mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

                    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                            .setDeveloperModeEnabled(false)
                            .build();
                    mFirebaseRemoteConfig.setConfigSettings(configSettings);

                    long cacheExpiration = 3600;
                    // Developer mode was disabled just above, so this keeps the 3600-second
                    // expiration; a zero expiration would make every fetch bypass the cache.
                    if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                        cacheExpiration = 0;
                    }

                    mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.d("RemoteConfig", "Fetch Succeeded");
                                // Fetched values reach the getters only after activation, so
                                // isLoaded is set after this call.
                                mFirebaseRemoteConfig.activateFetched();
                                isLoaded = true;
                            } else {
                                Log.e("RemoteConfig", "Fetch Failed");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("RemoteConfig", "Fetch Exception");
                }
            }
        });
    }
}
