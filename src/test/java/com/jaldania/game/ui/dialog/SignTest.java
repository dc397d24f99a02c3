package com.jaldania.game.ui.dialog;

import static com.jaldania.game.GameRunner.tap;
import static com.jaldania.game.RaceRunner.root;
import static com.jaldania.game.RaceRunner.shown;
import static com.jaldania.game.ui.dialog.Taps.topBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jaldania.game.GameRunner;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 14: the first garage visit of a day signs in and pays day 1; buying all days is answered unpaid. */
public class SignTest {

	@BeforeClass
	public static void start() throws Exception {
		Taps.toGarage();
	}

	private static String signedText() throws Exception {
		return GameRunner.onRender(() -> root("Sign").getCompositeById("main").getLabelById("lb_signdaily").getText().toString());
	}

	@Test
	public void dailySignIn() throws Exception {
		GameRunner.waitFor(() -> shown("GetProp"), 5);
		int coins = GameRunner.onRender(() -> MyGame.data.rmsGetCareerMoney());
		// Day 1 pays 1000 coins on top of the 22000 a new player starts with; the day is marked.
		assertEquals(23000, coins);
		assertEquals(1, (int) GameRunner.onRender(() -> MyGame.data.getSignedCount()));
		assertFalse(GameRunner.onRender(() -> MyGame.data.isNewDay()));
		assertEquals(StrData.getStr(35, 1), signedText());
		tap(() -> root("GetProp").getImageById("mask"));

		// "Get all" goes through the store, which answers unpaid: the dialog closes and nothing is added.
		tap(() -> root("Sign").getCompositeById("main").getCompositeById("btn_buy"));
		GameRunner.waitFor(() -> !shown("Sign"), 5);
		// Opened again the same day from the top bar, it pays nothing more.
		tap(() -> topBar("btn_sign"));
		GameRunner.waitFor(() -> shown("Sign"), 5);
		GameRunner.run(0.5f);
		assertFalse(GameRunner.onRender(() -> shown("GetProp")));
		assertEquals(coins, (int) GameRunner.onRender(() -> MyGame.data.rmsGetCareerMoney()));
		assertEquals(1, (int) GameRunner.onRender(() -> MyGame.data.getSignedCount()));
		assertEquals(StrData.getStr(35, 1), signedText());
	}
}
