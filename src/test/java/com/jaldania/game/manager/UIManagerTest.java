/*
 * Checks when UIManager.showRandomPropGift asks for an interstitial. Proxies replace the game's
 * remote config, which answers every call with the adsOn flag, and its ad interface, which records
 * the current call number on each showInterstitialAd. Ten calls run with ads off, then 101 with
 * ads on, and the recorded call numbers are compared with the expected sequence.
 */
package com.jaldania.game.manager;

import static org.junit.Assert.assertEquals;

import com.jaldania.game.MyGame;
import com.jaldania.game.pay.ADInterface;
import com.jaldania.game.pay.RemoteConfig;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UIManagerTest {

	private boolean adsOn;
	/**
	 * The ad proxy reads this field, so each loop keeps it at the number of the showRandomPropGift
	 * call in progress.
	 */
	private int call;
	private final List<Integer> adCalls = new ArrayList<Integer>();

	@Test
	public void interstitialsFollowTheGiftSequenceWhileRemoteConfigAllowsThem() {
		MyGame.remoteConfig = (RemoteConfig) Proxy.newProxyInstance(RemoteConfig.class.getClassLoader(),
				new Class<?>[] { RemoteConfig.class }, (proxy, method, args) -> adsOn);
		MyGame.ad = (ADInterface) Proxy.newProxyInstance(ADInterface.class.getClassLoader(),
				new Class<?>[] { ADInterface.class }, (proxy, method, args) -> {
					if (method.getName().equals("showInterstitialAd"))
						adCalls.add(call);
					// canShowInterstitialAd always answers true, so only the remote config flag
					// decides whether an ad shows.
					return method.getName().equals("canShowInterstitialAd") ? true : null;
				});
		UIManager ui = new UIManager();

		// While remote config says no, nothing shows and the sequence does not move on.
		for (call = 1; call <= 10; call++)
			ui.showRandomPropGift();
		assertEquals(0, adCalls.size());

		// The first call reads entry 1; after entry 51 the sequence goes on from entry 2.
		adsOn = true;
		for (call = 1; call <= 101; call++)
			ui.showRandomPropGift();
		assertEquals(Arrays.asList(8, 16, 21, 27, 33, 39, 46, 51, 58, 66, 71, 77, 83, 89, 96, 101), adCalls);
	}
}
