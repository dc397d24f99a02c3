package com.jaldania.game.ui.dialog;

import static com.jaldania.game.GameRunner.tap;
import static com.jaldania.game.RaceRunner.root;
import static com.jaldania.game.RaceRunner.shown;
import static com.jaldania.game.ui.dialog.Taps.topBar;
import static org.junit.Assert.assertTrue;

import com.jaldania.game.GameRunner;
import com.jaldania.game.MyGame;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 16: a free draw, then one bought for 20000 coins, each paying a prop or coins. */
public class LatteryTest {

	@BeforeClass
	public static void start() throws Exception {
		Taps.toGarage();
		Taps.closeSign();
	}

	/** Props held and coins, as {props, coins}. */
	private static int[] held() throws Exception {
		return GameRunner.onRender(() -> new int[] { MyGame.data.getPropCount(0) + MyGame.data.getPropCount(1)
				+ MyGame.data.getPropCount(2) + MyGame.data.getPropCount(3), MyGame.data.rmsGetCareerMoney() });
	}

	/** Taps the draw button and waits for the result card and Continue. */
	private static int[] draw(String button) throws Exception {
		int[] before = held();
		tap(() -> root("Lattery").getCompositeById("main").getCompositeById(button));
		GameRunner.waitFor(() -> root("Lattery").getCompositeById("main").getCompositeById("btn_continue").isVisible(), 10);
		int[] after = held();
		tap(() -> root("Lattery").getCompositeById("main").getCompositeById("btn_continue"));
		return new int[] { after[0] - before[0], after[1] - before[1] };
	}

	@Test
	public void freeAndPaidDraws() throws Exception {
		tap(() -> topBar("btn_lattery"));
		GameRunner.waitFor(() -> shown("Lattery"), 5);
		// A draw pays 1 to 4 of a prop or 15000 coins and more.
		int[] won = draw("btn_free");
		assertTrue(won[0] >= 1 && won[0] <= 4 && won[1] == 0 || won[0] == 0 && won[1] >= 15000);
		assertTrue(GameRunner.onRender(() -> System.currentTimeMillis() / 1000 - MyGame.data.rmsGetLastFreeLatteryTime() < 60));
		won = draw("btn_x1");
		assertTrue(won[0] >= 1 && won[0] <= 4 && won[1] == -20000 || won[0] == 0 && won[1] >= 15000 - 20000);
		// The free draw waits two hours now: the button draws nothing.
		int[] before = held();
		tap(() -> root("Lattery").getCompositeById("main").getCompositeById("btn_free"));
		GameRunner.run(1.5f);
		int[] after = held();
		assertTrue(after[0] == before[0] && after[1] == before[1]);
	}
}
