/*
 * Each test builds the launcher activity under Robolectric, which sets the static MyGame services,
 * and checks one part of the wiring. The parts are the lifecycle forwarding order, billing against
 * a fake Play Store, refusal of redeem codes, ad callbacks, and remote config with analytics
 * logging. Work posted to the main looper runs only when idle() drains it. So asserts placed
 * before idle() see the state from before those callbacks.
 */
package com.jaldania.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaldania.cargame.Analystic;
import com.jaldania.game.MyGame;
import com.jaldania.game.pay.ADInterface;
import com.jaldania.game.pay.PayListener;
import com.jaldania.game.pay.SDKInterface;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The Android start under Robolectric. There is no GL here, so MyGame.create() never runs: tests call
 * what it would (sdk.initApp(), ad.init()) themselves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidStartTest {

	/** Stands in for the Play Store's billing service: a price per item, a buy intent, consumed tokens kept. */
	static class FakePlayStore extends IInAppBillingService.Stub {
		/**
		 * Tokens passed to consumePurchase, in call order, so a test can tell which purchases were
		 * consumed.
		 */
		final List<String> consumed = new ArrayList<>();

		public int isBillingSupported(int apiVersion, String packageName, String type) {
			// 0 is the billing OK response, given for every API version and item type.
			return 0;
		}

		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
			ArrayList<String> details = new ArrayList<>();
			// Each requested item gets the price "€" plus its own id, so coin0 is priced "€coin0"
			// and an answer shows which item it came from.
			for (String sku : skus.getStringArrayList("ITEM_ID_LIST"))
				details.add("{\"productId\":\"" + sku + "\",\"price\":\"€" + sku + "\"}");
			Bundle b = new Bundle();
			b.putStringArrayList("DETAILS_LIST", details);
			return b;
		}

		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
			Bundle b = new Bundle();
			// The buy intent wraps an empty Intent; its only use is giving the launcher an intent
			// sender to start.
			b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
			return b;
		}

		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			consumed.add(purchaseToken);
			return 0;
		}
	}

	private static void idle() {
		// Runs every task queued on the main looper, including the service connection and any
		// posted SDK callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static <T> T recorded(Class<T> type, T service, List<String> calls) {
		// Records "Type.method" before delegating with the same arguments, so the list keeps the
		// call order across all the wrapped services.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
			calls.add(type.getSimpleName() + "." + m.getName());
			return m.invoke(service, args);
		});
	}

	@Test
	public void launcherHandsInServicesAndForwardsLifecycle() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(AndroidLauncher.class.getName(), launch.getComponent().getClassName());
		// setup() runs create, start and resume, so init has already replaced the MyGame services.
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class, launch).setup();
		assertTrue(MyGame.sdk instanceof SDKImpl && MyGame.ad instanceof ADImpl);
		assertTrue(MyGame.analystic instanceof AnalysticImpl && MyGame.remoteConfig instanceof RemoteConfig);

		List<String> results = new ArrayList<>();
		GoogleIabAdapter.setListener((paid, token) -> results.add(paid + token));
		// The cancelled result, even with null data, reaches the listener as unpaid; the token
		// adds nothing, so the entry is just "false".
		controller.get().onActivityResult(1001, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("false"), results);

		List<String> calls = new ArrayList<>();
		// The services are wrapped after setup, so only lifecycle calls from here on are recorded.
		MyGame.sdk = recorded(SDKInterface.class, MyGame.sdk, calls);
		MyGame.ad = recorded(ADInterface.class, MyGame.ad, calls);
		MyGame.analystic = recorded(Analystic.class, MyGame.analystic, calls);
		// The expected list shows that pause, resume and destroy each reach sdk, analytics and ad
		// in that order, while stop forwards nothing.
		controller.pause().resume().pause().stop().destroy();
		assertEquals("SDKInterface.onPause Analystic.onPause ADInterface.onPause"
				+ " SDKInterface.onResume Analystic.onResume ADInterface.onResume"
				+ " SDKInterface.onPause Analystic.onPause ADInterface.onPause"
				+ " SDKInterface.onDestroy Analystic.onDestroy ADInterface.onDestroy", String.join(" ", calls));
	}

	@Test
	public void billingReadsPricesAndConsumesOnlyPaidPurchases() throws Exception {
		FakePlayStore store = new FakePlayStore();
		// Binding to the Play Store billing component now yields the fake store.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "InAppBillingService"), store);
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		CountDownLatch priced = new CountDownLatch(1);
		// The latch falls once prices arrive; initApp starts the bind, and idle() lets the
		// connection callback run.
		MyGame.sdk.addPriceListener(priced::countDown);
		MyGame.sdk.initApp();
		idle();
		assertTrue(priced.await(10, TimeUnit.SECONDS));
		// Pay id 4 is priced from item coin0 and pay id 24 from leader4.
		assertEquals("€coin0", MyGame.sdk.getPrice(4));
		assertEquals("€leader4", MyGame.sdk.getPrice(24));

		List<String> results = new ArrayList<>();
		PayListener listener = (payId, paid) -> results.add(payId + ":" + paid);
		MyGame.sdk.pay(4, "coin0", listener);
		// The request code of the buy intent the launcher started, reused for both results below.
		int requestCode = shadowOf(launcher).getLastIntentSenderRequest().requestCode;
		// A cancelled result with response code 1 reports pay id 4 as unpaid.
		launcher.onActivityResult(requestCode, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
		MyGame.sdk.pay(5, "coin1", listener);
		// A RESULT_OK with purchase data reports pay id 5 as paid and consumes token1.
		launcher.onActivityResult(requestCode, Activity.RESULT_OK, new Intent()
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"coin1\",\"purchaseToken\":\"token1\"}"));
		idle();
		assertEquals(Arrays.asList("4:false", "5:true"), results);
		// Only the paid purchase's token is consumed; the cancelled one leaves the store
		// untouched.
		assertEquals(Arrays.asList("token1"), store.consumed);
	}

	@Test
	public void redeemRefusesAWrongCheckDigitAndAnEmptyCodeAndPaysNothing() {
		Robolectric.buildActivity(AndroidLauncher.class).setup();
		List<String> results = new ArrayList<>();
		// Both answers arrive before the assert without idling: false, with null rewards.
		for (String code : new String[]{"AUS1234563", ""})
			MyGame.sdk.redeemCode(code, (ok, rewards) -> results.add(ok + " " + Arrays.deepToString(rewards)));
		assertEquals(Arrays.asList("false null", "false null"), results);
	}

	@Test
	public void rewardedVideoPaysThroughItsListener() {
		Robolectric.buildActivity(AndroidLauncher.class).setup();
		MyGame.ad.init();
		// Right after init nothing has loaded yet; idle() lets both ad types finish loading.
		assertFalse(MyGame.ad.canShowVideoAd(true));
		idle();
		assertTrue(MyGame.ad.canShowInterstitialAd() && MyGame.ad.canShowVideoAd());

		MyGame.ad.showInterstitialAd();
		List<Integer> paid = new ArrayList<>();
		MyGame.ad.showVideoAd(paid::add, 50);
		idle();
		// Either provider's log line counts as proof that the interstitial was shown.
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.matches("onInterstitial(AdOpened|Displayed)")));
		// The listener receives 0, not the 50 passed to showVideoAd.
		assertEquals(Arrays.asList(0), paid);
		// Closing each ad starts a new load, so after idling both can show again.
		assertTrue(MyGame.ad.canShowInterstitialAd() && MyGame.ad.canShowVideoAd());
	}

	@Test
	public void remoteConfigAnswersDefaultsThenFetchedValuesAndAnalyticsLogsLevels() {
		// With no server values, the config answers its defaults.
		FirebaseRemoteConfig.server = null;
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		assertEquals(-1, MyGame.remoteConfig.getShowCarTryRate());
		assertEquals("cross_ad.gif", MyGame.remoteConfig.getCrossAdImage());

		FirebaseRemoteConfig.server = Map.of("show_car_try_rate", "30", "change_screen_show_ad", "true");
		RemoteConfig config = new RemoteConfig(launcher);
		// A new RemoteConfig keeps the default -1 until idle() delivers the fetch.
		assertEquals(-1, config.getShowCarTryRate());
		idle();
		assertEquals(30, config.getShowCarTryRate());
		assertTrue(config.changeScreenShowAd());
		// After the fetch, a key the server lacks answers "" rather than the default
		// "cross_ad.gif".
		assertEquals("", config.getCrossAdImage());

		MyGame.analystic.startLevel("3");
		MyGame.analystic.finishLevel("3");
		MyGame.analystic.failLevel("4");
		// finishLevel and failLevel both log level_end, with success 1 and 0.
		assertEquals(Arrays.asList("Logging event: name=level_start, params=Bundle[{level_name=3}]",
				"Logging event: name=level_end, params=Bundle[{success=1, level_name=3}]",
				"Logging event: name=level_end, params=Bundle[{success=0, level_name=4}]"),
				ShadowLog.getLogsForTag("FA").stream().map(l -> l.msg).collect(Collectors.toList()));
	}
}
