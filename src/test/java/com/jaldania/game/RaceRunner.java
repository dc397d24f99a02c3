package com.jaldania.game;

import com.jaldania.game.manager.GuideManager;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.item.CountDownItem;
import com.jaldania.game.ui.screen.GameScreen;
import com.uwsoft.editor.renderer.actor.CompositeItem;

import java.lang.reflect.Field;

/**
 * Test helper: starts the game for a player past the tutorial who owns car 0, starts a level with
 * the prop screen's Go button and waits for the race's main state; drives a race on.
 */
public final class RaceRunner {

	private RaceRunner() {
	}

	public static CompositeItem root(String screen) {
		return ((IScreen) MyGame.uiManager.screens.get(screen)).getRoot();
	}

	public static boolean shown(String screen) {
		return MyGame.uiManager.screens.containsKey(screen) && root(screen).getStage() != null;
	}

	/** Starts the game for a player past the tutorial who owns car 0 and waits for the title. */
	public static void startPastTutorial() throws Exception {
		GameRunner.start();
		GameRunner.onRender(() -> {
			MyGame.data.purchaseCareerCar((byte) 0, false, true);
			MyGame.data.rmsSetGuideIndex(999);
			MyGame.guideManager = new GuideManager();
			return null;
		});
		GameRunner.waitFor(() -> shown("MainMenu"), 60);
	}

	/** Starts the game, then the level from the prop screen, and waits for the race to run. */
	public static void startRace(int level) throws Exception {
		startPastTutorial();
		GameRunner.onRender(() -> {
			MyGame.data.setCurrentLevel(level);
			MyGame.uiManager.showScreen("SelProp");
			return null;
		});
		GameRunner.run(0.6f);
		GameRunner.onRender(() -> {
			GameRunner.tap(root("SelProp").getCompositeById("btn_go"));
			return null;
		});
		GameRunner.waitFor(() -> {
			// The intro camera runs some five seconds: advance it as the game's own frames would.
			for (int i = 0; shown("Game") && MyGame.game.m_state == 3 && i < 10; i++)
				MyGame.game.update(40);
			return shown("Game") && MyGame.game.m_state == 6;
		}, 20);
	}

	/**
	 * Fast-forwards the intro camera, the countdown or a second of the race up to a guide's action,
	 * keeping the car near the middle of the road or, to lose, braking for the race's first 20
	 * seconds; returns whether the race runs on.
	 */
	public static boolean drive(boolean lose) throws Exception {
		Field countDown = GameScreen.class.getDeclaredField("countDownItem");
		countDown.setAccessible(true);
		return GameRunner.onRender(() -> {
			if (MyGame.game.m_state == 5)
				((CountDownItem) countDown.get(MyGame.uiManager.screens.get("Game"))).act(3.1f);
			for (int i = 0; i < 25 && (MyGame.game.m_state == 3 || MyGame.game.m_state == 6) && !MyGame.uiManager.isGuideActionShown()
					&& MyGame.game.m_eventResult == 0; i++) {
				float lat = MyGame.game.getPlayerCar().getLateralPosF() / 65536f;
				boolean brake = lose && MyGame.game.m_state == 6 && MyGame.game.getPlayerCar().getCurrentLapTime() < 20000;
				MyGame.game.processKeysDriving(brake ? 6 : lat > 0.25f ? 2 : lat < -0.25f ? 5 : 0, -1);
				MyGame.game.update(40);
			}
			return MyGame.game.m_eventResult == 0;
		});
	}
}
