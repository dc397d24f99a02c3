/*
 * Contract the game uses for platform services: payment, prices with change listeners, more games,
 * dialing, an input dialog, language and about text, carrier variant flags, feature switches,
 * music, redeem codes, rating and lifecycle hooks. Asynchronous results come back through
 * PayListener, InputDialogListener, PriceListener and RedeemListener.
 */
package com.jaldania.game.pay;

public interface SDKInterface
{
    public void initApp();

    /**
     * The result arrives later through PayListener.payResult, with the payment id and a success
     * flag.
     */
    public void pay(final int id, final String orderId, final PayListener l);

    public void viewMoreGames();

    public void call(final String phone);

    public void showInputDialog(final String title, final String hint, final InputDialogListener l);

    public int getLang();

    public String getPrice(int id);

    public boolean dynamicPrice();

    public void addPriceListener(final PriceListener l);

    public void notifyPriceChanged();

    public int getAbout();

    /**
     * AboutDialog shows this text as its body.
     */
    public String getAboutStr();

    public String[] getLogo();

    public boolean isTelcomVer();	//CTCC standard
    public boolean isMMVer();		//CMCC MM
    public boolean isUnicomVer();
    public boolean isCMCCVer();		//CMCC fee point
    public boolean isGuangDianVer();	//广电

    public boolean showBuyAtAutoSignDialog();

    public boolean useDiffControl();

    public boolean limit1Pay();

    public boolean limit20Pay();

    public boolean isOpenCrack();

    public boolean isOpenUI();

    public boolean noLimitSell();

    public boolean hasKefu();

    public boolean hasMusicSwitch();

    public boolean hasMoreGames();

    public void exit();

    public boolean isMusicEnabled();

    public void onResume();

    public void onStart();

    public void onPause();

    public void onDestroy();

    public void onMainMenuShow();

    public void redeemCode(final String code, RedeemListener l);

    public void showRate();
}
