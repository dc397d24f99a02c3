/*
 * Implements the game's SDK interface as a local stub: most hooks are empty or return a fixed
 * answer, reporting no carrier versions, no extra menu buttons and no payment limits. Two methods
 * do real work. pay reports success from a background thread after two seconds, and exit ends the
 * process. getAboutStr reads its text from StrData using the id returned by getAbout.
 */
package com.jaldania.cargame.android;

import com.jaldania.game.Const;
import com.jaldania.game.data.StrData;
import com.jaldania.game.pay.InputDialogListener;
import com.jaldania.game.pay.PayListener;
import com.jaldania.game.pay.PriceListener;
import com.jaldania.game.pay.RedeemListener;
import com.jaldania.game.pay.SDKInterface;

public class SDKImpl implements SDKInterface,Const {

	
	public void call(String phone) {
		
	}

	public boolean dynamicPrice() {
		return true;
	}

	/**
	 * Returns an empty price string for every index.
	 */
	public String getPrice(int i) {
		return "";
	}

	public boolean hasKefu() {
		return false;
	}

	public boolean hasMoreGames() {
		return false;
	}
	
	public void viewMoreGames(){
		System.out.println("View More Games");
	}

	public boolean hasMusicSwitch() {
		return false;
	}

	public void initApp() {
	}

	public boolean isCMCCVer() {
		return false;
	}

	public boolean isGuangDianVer() {
		return false;
	}

	public boolean isMMVer() {
		return false;
	}

	public boolean isMusicEnabled() {
		return true;
	}

	public void notifyPriceChanged() {

	}

	public void onDestroy() {

	}

	public void onMainMenuShow() {

	}

	public void onPause() {

	}

	public void onResume() {

	}

	public void onStart() {

	}

	public boolean showBuyAtAutoSignDialog() {
		return true;
	}

	public void showInputDialog(String def, String tips,
			InputDialogListener l) {

	}

	public boolean isOpenUI() {
		return true;
	}

	public boolean isTelcomVer() {
		return false;
	}

	public boolean isUnicomVer() {
		return false;
	}

	public boolean limit20Pay() {
		return false;
	}

	// Simulated payment: always reports success after a short delay
	public void pay(final int index, String name, final PayListener l) {
		// The result arrives on this new thread, not the caller's, so a listener that touches UI
		// or game state has to hand the work to the right thread itself.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Success is reported even if the sleep was interrupted.
				l.payResult(index, true);
			}
		}.start();
	}

	public void addPriceListener(PriceListener l) {
	}

	public boolean useDiffControl() {
		return false;
	}

	public void showRate() {

	}

	public void exit() {
		// Ends the JVM at once with status 0, without going through the activity's own shutdown
		// callbacks.
		System.exit(0);
	}

	public boolean isOpenCrack() {
		return false;
	}

	public boolean noLimitSell() {
		return  false;
	}

	public void redeemCode(String code, RedeemListener l){

	}

	@Override
	public boolean limit1Pay() {
		return false;
	}

	@Override
	public int getLang() {
		// Fixed at 1 whatever the device settings.
		return 1;
	}

	@Override
	public int getAbout() {
		return 130;
	}

	@Override
	public String getAboutStr() {
		// Looks up text for the id from getAbout (130) in StrData, so changing that id changes the
		// text shown.
		return StrData.getStr(getAbout());
	}

	@Override
	public String[] getLogo() {
		// Returns null rather than an empty array, so callers have to check for null.
		return null;
	}
}
