package com.jaldania.desktop;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.swing.JOptionPane;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.jaldania.cargame.Analystic;
import com.jaldania.cargame.android.SDKImpl;
import com.jaldania.game.MyGame;
import com.jaldania.game.pay.ADInterface;
import com.jaldania.game.pay.InputDialogListener;
import com.jaldania.game.pay.PayListener;
import com.jaldania.game.pay.RedeemListener;
import com.jaldania.game.pay.RemoteConfig;
import com.jaldania.game.pay.VideoAdListener;

/**
 * Stand-in for the phone: opens the real MyGame in a 1138 x 640 desktop window and hands it the plain
 * services a phone's launcher would. Purchases are answered unpaid and redeem codes refused; analytics
 * logs each event; remote config answers the system properties under the keys com.jaldania.en.RemoteConfig
 * reads (e.g. -Dcross_ad_show_rate=100), else as a config that was never fetched; ads only log that
 * they show, and every rewarded video is watched to its end.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		setServices();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Racer 3D");
		config.setWindowedMode(1138, 640);
		// A phone draws at most 60 frames a second; Fade moves nothing on frames under 8 ms.
		config.setForegroundFPS(60);
		new Lwjgl3Application(new MyGame(), config);
	}

	public static void setServices() {
		MyGame.sdk = new DesktopSDK();
		MyGame.analystic = (Analystic) Proxy.newProxyInstance(Analystic.class.getClassLoader(),
				new Class<?>[] { Analystic.class }, (proxy, method, margs) -> {
					System.out.println("analytics: " + method.getName()
							+ (margs == null ? "[]" : Arrays.toString(margs)));
					return null;
				});
		MyGame.remoteConfig = new PropertyRemoteConfig();
		MyGame.ad = new DesktopAD();
	}

	/**
	 * Stand-in for the phone's ad networks: videos and interstitials are always ready, each show logs one
	 * line, and a video completes at once with the listener called on the render thread.
	 */
	public static class DesktopAD implements ADInterface {
		public void init() {
		}

		public boolean canShowVideoAd() {
			return true;
		}

		public boolean canShowVideoAd(boolean checkLoaded) {
			return true;
		}

		public void showVideoAd(VideoAdListener l, int coins) {
			System.out.println("ad: rewarded video played");
			Gdx.app.postRunnable(() -> l.onVideoPlayComplete(0));
		}

		public void showBannerAd() {
			System.out.println("ad: banner shown");
		}

		public void hideBannerAd() {
			System.out.println("ad: banner hidden");
		}

		public void showInterstitialAd() {
			System.out.println("ad: interstitial shown");
		}

		public boolean canShowInterstitialAd() {
			return true;
		}

		public void onPause() {
		}

		public void onResume() {
		}

		public void onDestroy() {
		}
	}

	/** The desktop has no store: every purchase fails and every redeem code is refused. */
	public static class DesktopSDK extends SDKImpl {
		@Override
		public void pay(int index, String name, PayListener l) {
			Gdx.app.postRunnable(() -> l.payResult(index, false));
		}

		@Override
		public void redeemCode(String code, RedeemListener l) {
			Gdx.app.postRunnable(() -> l.redeemResult(false, null));
		}

		@Override
		public void showInputDialog(String def, String tips, InputDialogListener l) {
			new Thread(() -> {
				String text = JOptionPane.showInputDialog(null, def, tips);
				Gdx.app.postRunnable(() -> l.inputResult(text != null, text));
			}).start();
		}

		@Override
		public void exit() {
			Gdx.app.exit();
		}
	}

	/** Remote config values from system properties; without them, the values of a config never fetched. */
	public static class PropertyRemoteConfig implements RemoteConfig {
		private static int getInt(String key, int def) {
			return Integer.getInteger(key, def);
		}

		private static boolean getBool(String key) {
			return Boolean.getBoolean(key);
		}

		public boolean getForceDiffControl() {
			return getBool("force_diff_control");
		}

		public boolean changeScreenShowAd() {
			return getBool("change_screen_show_ad");
		}

		public int getShowCarTryRate() {
			return getInt("show_car_try_rate", -1);
		}

		public int getShowGiftBagRate() {
			return getInt("show_gift_bag_rate", 0);
		}

		public int getPropUpgradeByAdRate() {
			return getInt("prop_upgrade_by_ad_rate", 10);
		}

		public int getLeaderUpgradeByAdRate() {
			return getInt("leader_upgrade_by_ad_rate", 10);
		}

		public int getCrossAdShowRate() {
			return getInt("cross_ad_show_rate", 0);
		}

		public String getCrossAdUrl() {
			return System.getProperty("cross_ad_url", "market://details?id=com.example.racing");
		}

		public String getCrossAdImage() {
			return System.getProperty("cross_ad_image", "cross_ad.gif");
		}
	}
}
