/*
 * Declares the analytics hooks the game reports through: activity lifecycle, player level, mission
 * start/finish/fail, item buys and uses, bonuses, real-money payments, free-form events, leader
 * and car purchases, and video ad shows and rewards. The Android launcher forwards onResume,
 * onPause and onDestroy to whatever instance is set, and only when one is set. Overloads share the
 * names bonus and pay, so callers pick the form by argument types.
 */
package com.jaldania.cargame;

public interface Analystic {

	public void onResume();

	public void onPause();
	
	public void onStart();
	
	public void onDestroy();

	public void setPlayerLevel(int player_id_level);

	public void startLevel(String missionName);

	public void finishLevel(String missionName);

	public void failLevel(String missionName);

	public void buy(String itemName, int inCurrency, double inUseTime);

	public void use(String itemName, int inCurrency, double inUseTime);

	public void bonus(String itemName, int num, double inCurrency,
			int inTrigger);

	public void redeem(String bankName, String loginName);

	public void bonus(double inAmount, int inTrigger);
	
	public void pay(double inCurrencyAmount, double virtualCurrencyAmount,
			int paymentType);
	
	public void pay(double inCurrencyAmount, String currencyType,
			int virtualCurrencyAmount, double channelAmount, int channelType);

	public void onEvent(String s);
	
	public void buyLeader(int toLeader, boolean isCoin);
	public void buyCar(int carType, boolean isCoin,boolean succ);
	
	public void showVideoAD(String name);
	
	public void awardVideoAD(String name);

}
