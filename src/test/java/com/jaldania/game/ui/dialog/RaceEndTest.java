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
import com.jaldania.game.RaceRunner;
import com.jaldania.game.data.VipData;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 10: a race driven to its end shows the win, with its rewards saved, then a lost one the fail and a car offer. */
public class RaceEndTest {

	@BeforeClass
	public static void start() throws Exception {
		Taps.toGarage();
		Taps.closeSign();
	}

	@Test(timeout = 90000)
	public void winSavesRewardsThenFailOffersACar() throws Exception {
		// At VIP 1 a race pays its level reward rate (120 %).
		int rate = GameRunner.onRender(() -> {
			MyGame.data.rmsSetChargeTotal(MyGame.vip.getVipCondition(1));
			return MyGame.vip.getVipValue(MyGame.data.rmsGetVipLv(), VipData.VIP_TYPE_LEVEL_REWARD_ADJUSTMENT);
		});
		assertEquals(120, rate);
		int money = race(false);
		assertEquals(0, (int) GameRunner.onRender(() -> MyGame.data.getCurrentLevel()));
		GameRunner.waitFor(() -> shown("Win"), 5);
		// First win of level 0: its purse twice, with the coins and drift picked up.
		int award = GameRunner.onRender(() -> (2 * MyGame.events.getEventPurse(0) + MyGame.game.m_coinGet + MyGame.game.m_driftScoreThisRace) * rate / 100);
		assertEquals(award, (int) GameRunner.onRender(() -> MyGame.game.m_totalAward));
		assertTrue(GameRunner.onRender(() -> MyGame.game.m_bestLapTime > 0));
		int bestLap = GameRunner.onRender(() -> MyGame.game.m_bestLapTime);
		int track = GameRunner.onRender(() -> MyGame.events.getEventTrackID(0));
		GameData saved = GameRunner.onRender(() -> new GameData());
		assertEquals(money + award, saved.rmsGetCareerMoney());
		assertTrue(saved.getEventClearedStatus(0) && saved.getEventUnLockedStatus(1));
		assertEquals(bestLap, saved.rmsGetTrackBestLapTime(track));
		endDialog("Win");
		tap(() -> root("Win").getCompositeById("btn_next"));
		GameRunner.waitFor(() -> shown("Garage"), 10);

		// Level 1, now unlocked and picked, lost: coins and drift only, nothing cleared, a car to try.
		money = race(true);
		assertEquals(1, (int) GameRunner.onRender(() -> MyGame.data.getCurrentLevel()));
		GameRunner.waitFor(() -> shown("Fail"), 5);
		award = GameRunner.onRender(() -> (MyGame.game.m_coinGet + MyGame.game.m_driftScoreThisRace) * rate / 100);
		assertEquals(award, (int) GameRunner.onRender(() -> MyGame.game.m_totalAward));
		endDialog("Fail");
		assertTrue(GameRunner.onRender(() -> shown("CarTry") && GameData.s_tryIndex >= 6));
		saved = GameRunner.onRender(() -> new GameData());
		assertEquals(money + award, saved.rmsGetCareerMoney());
		assertFalse(saved.getEventClearedStatus(1) || saved.getEventUnLockedStatus(2));
	}

	/**
	 * Starts the picked level from the garage and fast-forwards its intro, countdown and race to the
	 * end, winning or, braking for its first 20 seconds, losing; returns the coins held before.
	 */
	static int race(boolean lose) throws Exception {
		tap(() -> root("Garage").getCompositeById("bottom").getCompositeById("btn_start"));
		GameRunner.waitFor(() -> shown("Lv"), 10);
		tap(() -> root("Lv").getCompositeById("detail").getCompositeById("btn_start"));
		GameRunner.waitFor(() -> shown("SelProp"), 10);
		tap(() -> root("SelProp").getCompositeById("btn_go"));
		GameRunner.waitFor(() -> shown("Game") && MyGame.game.m_state >= 3, 60);
		int money = GameRunner.onRender(() -> MyGame.data.rmsGetCareerMoney());
		while (RaceRunner.drive(lose))
			;
		return money;
	}

	/** Plays the dialog's count of the award and what follows it. */
	static void endDialog(String dialog) throws Exception {
		GameRunner.onRender(() -> {
			for (int i = 0; i < 8; i++)
				root(dialog).act(1);
			return null;
		});
	}
}
