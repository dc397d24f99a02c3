package com.jaldania.game.pay;

/**
 * Read-only settings the game queries: boolean flags, integer rates and strings for the
 * cross-promotion ad.
 */
public interface RemoteConfig
{
	public boolean getForceDiffControl();
	public boolean changeScreenShowAd();
	public int getShowCarTryRate();
	public int getShowGiftBagRate();
	public int getPropUpgradeByAdRate();
	public int getLeaderUpgradeByAdRate();
	public int getCrossAdShowRate();//显示互推广告的概率
	public String getCrossAdUrl();//互推广告下载的地址
	public String getCrossAdImage();
}
