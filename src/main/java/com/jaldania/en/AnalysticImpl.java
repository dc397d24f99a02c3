/*
 * Logs game progress, purchases, redemptions and video-ad events to Firebase Analytics, each as
 * one named event with a Bundle of parameters. The Firebase instance is obtained once in the
 * constructor and reused by every logging method.
 */
package com.jaldania.en;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaldania.cargame.Analystic;

public class AnalysticImpl implements Analystic {

    private FirebaseAnalytics mFirebaseAnalytics;

    private Context context;

    public AnalysticImpl(Context context){
        this.context = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void onStart(){

    }
    @Override
    public void onResume(){

    }
    @Override
    public void onPause(){

    }

    @Override
    public void onDestroy(){
    }

    @Override
    public void onEvent(String event) {
    }

    @Override
    public void setPlayerLevel(int level) {
    }

    @Override
    public void startLevel(String level) {
        // Uses Firebase's predefined LEVEL_START event and LEVEL_NAME parameter rather than custom
        // strings.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, level);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_START, bundle);
    }

    @Override
    public void finishLevel(String level) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, level);
        // Finishing and failing both log LEVEL_END for the level. Only SUCCESS differs, 1 here and
        // 0 in failLevel, so reports must split on that parameter to tell them apart.
        bundle.putLong(FirebaseAnalytics.Param.SUCCESS, 1);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_END, bundle);
    }

    @Override
    public void failLevel(String level) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, level);
        bundle.putLong(FirebaseAnalytics.Param.SUCCESS, 0);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_END, bundle);
    }

    @Override
    public void pay(double amount, double iapamt, int iaptype) {
    }

    @Override
    public void pay(double amount, String s, int i, double amt, int i3) {
    }

    @Override
    public void buy(String s, int i, double v) {
    }

    @Override
    public void use(String game, int amount, double price) {
    }

    @Override
    public void bonus(double v, int i) {
    }

    @Override
    public void bonus(String bonus_id, int bonus_type, double v, int i) {
    }

    @Override
    public void buyCar(int id, boolean coin, boolean free) {
        Bundle bundle = new Bundle();
        // Custom event whose keys are case-sensitive: ID holds the car id, and the coin and free
        // flags are stored as passed.
        bundle.putInt("ID", id);
        bundle.putBoolean("free", free);
        bundle.putBoolean("coin", coin);
        mFirebaseAnalytics.logEvent("BuyCar", bundle);
    }

    @Override
    public void buyLeader(int id, boolean free) {
        Bundle bundle = new Bundle();
        bundle.putInt("ID", id);
        bundle.putBoolean("free", free);
        mFirebaseAnalytics.logEvent("BuyLeader", bundle);
    }

    @Override
    public void redeem(String type, String country) {
        Bundle bundle = new Bundle();
        bundle.putString("Type", type);
        bundle.putString("Country", country);
        mFirebaseAnalytics.logEvent("Redeem", bundle);
    }

    @Override
    public void showVideoAD(String type) {
        Bundle bundle = new Bundle();
        // Both video-ad methods put the ad type under the Name key; shows are logged as
        // ShowVideoAD and rewards as AwardVideoID.
        bundle.putString("Name", type);
        mFirebaseAnalytics.logEvent("ShowVideoAD", bundle);
    }

    @Override
    public void awardVideoAD(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("Name", type);
        mFirebaseAnalytics.logEvent("AwardVideoID", bundle);
    }
}
