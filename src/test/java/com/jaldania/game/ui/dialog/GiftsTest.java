package com.jaldania.game.ui.dialog;

import static com.jaldania.game.GameRunner.tap;
import static com.jaldania.game.RaceRunner.root;
import static com.jaldania.game.RaceRunner.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaldania.game.GameData;
import com.jaldania.game.GameRunner;
import com.jaldania.game.MyGame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 17: the new player's gift bag, opened from the garage, is granted after a rewarded video; a car
 * promotion answered unpaid grants nothing.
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
	}
}
