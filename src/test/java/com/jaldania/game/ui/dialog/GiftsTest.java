package com.jaldania.game.ui.dialog;

import static com.jaldania.game.GameRunner.tap;
import static com.jaldania.game.RaceRunner.root;
import static com.jaldania.game.RaceRunner.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jaldania.game.GameData;
import com.jaldania.game.GameRunner;
import com.jaldania.game.MyGame;
import com.jaldania.game.utils.StringUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 17: the new player's gift bag, opened from the garage, is granted after a rewarded video; a car
 * promotion answered unpaid grants nothing. Job 25: driver and prop upgrades by video.
 */
public class GiftsTest {

	@BeforeClass
	public static void start() throws Exception {
		Taps.toGarage();
		Taps.closeSign();
	}

	@Test
	public void freshGiftBagAndPromotion() throws Exception {
		int[] before = Taps.held();
		tap(() -> root("Garage").getCompositeById("btn_xinshou"));
		GameRunner.waitFor(() -> shown("FreshGiftBag"), 5);
		tap(() -> root("FreshGiftBag").getCompositeById("main").getCompositeById("btn_buy"));
		GameRunner.waitFor(() -> shown("GetProp"), 5);
		int[] after = Taps.held();
		for (int i = 0; i < 4; i++)
			assertEquals(before[i] + 1, after[i]);
		assertEquals(before[4] + 10000, after[4]);
		assertFalse(GameRunner.onRender(() -> MyGame.data.isFreshGiftBag()));

		// The promotion a race offers, for car 3, answered unpaid.
		GameRunner.onRender(() -> {
			GameData.s_promotionIndex = 0;
			MyGame.uiManager.showDialog("Promotion");
			return null;
		});
		before = Taps.held();
		GameRunner.run(0.5f);
		assertTrue(GameRunner.onRender(() -> {
			GameRunner.tap(root("Promotion").getCompositeById("main").getCompositeById("btn_buy"));
			return shown("Charging");
		}));
		GameRunner.waitFor(() -> !shown("Charging"), 5);
		assertFalse(GameRunner.onRender(() -> MyGame.data.careerCarOwned((byte) 3)));
		assertEquals(before[0], Taps.held()[0]);
		// The old price doubles the store's price; a dot after the number ends it.
		assertEquals("was 3.98.", StringUtils.multiply2("was 1.99."));
	}

	/** Taps the item, waits for UpgradeComplete and closes it. */
	private static void upgrade(Callable<Actor> button) throws Exception {
		tap(button);
		GameRunner.waitFor(() -> shown("UpgradeComplete"), 5);
		tap(() -> root("UpgradeComplete").getImageById("mask"));
		GameRunner.waitFor(() -> !shown("UpgradeComplete"), 5);
	}

	private static CompositeItem propButton(int row) {
		return root("UpgradeProp").getCompositeById("main").getCompositeById("prop" + row).getCompositeById("btn_upgrade");
	}

	@Test
	public void upgradesByVideoShowWhatTheNextTapDoes() throws Exception {
		System.setProperty("prop_upgrade_by_ad_rate", "100");
		System.setProperty("leader_upgrade_by_ad_rate", "100");
		GameData data = MyGame.data;
		GameRunner.onRender(() -> {
			data.awardMoney(1000000);
			MyGame.uiManager.showScreen("Leader");
			return null;
		});
		tap(() -> root("Leader").getCompositeById("values").getCompositeById("btn_buy"));
		tap(() -> root("GetLeader").getImageById("mask"));
		int coins = Taps.held()[4];
		Callable<Actor> leaderUpgrade = () -> root("Leader").getCompositeById("values").getCompositeById("btn_upgrade");
		upgrade(leaderUpgrade);
		assertEquals(1, data.getLeaderLevel(0));
		// At rate 100 the new roll offers a video again, and the next tap plays one.
		assertTrue(GameRunner.onRender(() -> ((CompositeItem) leaderUpgrade.call()).getImageById("img_video").isVisible()
				&& !root("Leader").getCompositeById("values").getLabelById("lb_price_upgrade").isVisible()));
		upgrade(leaderUpgrade);
		assertEquals(2, data.getLeaderLevel(0));
		assertEquals(coins, Taps.held()[4]);

		// One roll in four names no row: the dialog is opened again until a row offers a video.
		int row = GameRunner.onRender(() -> {
			for (int n = 0; n < 50; n++) {
				MyGame.uiManager.showDialog("UpgradeProp");
				for (int i = 0; i < 3; i++)
					if (propButton(i).getImageById("img_video").isVisible())
						return i;
			}
			return -1;
		});
		int level = data.getPropLevel(row);
		upgrade(() -> propButton(row));
		assertEquals(level + 1, data.getPropLevel(row));
		assertEquals(coins, Taps.held()[4]);
		// The row now shows its coin price, and the next tap charges it.
		int price = GameRunner.onRender(() -> {
			assertFalse(propButton(row).getImageById("img_video").isVisible());
			assertTrue(propButton(row).getLabelById("lb_money").isVisible());
			return Integer.parseInt(propButton(row).getLabelById("lb_money").getText().toString());
		});
		upgrade(() -> propButton(row));
		assertEquals(level + 2, data.getPropLevel(row));
		assertEquals(coins - price, Taps.held()[4]);
		tap(() -> root("UpgradeProp").getCompositeById("btn_back"));
		GameRunner.waitFor(() -> !shown("UpgradeProp"), 5);
		tap(() -> Taps.topBar("btn_back"));
		GameRunner.waitFor(() -> shown("Garage"), 5);
	}
}
