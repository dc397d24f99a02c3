package com.jaldania.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.math.Vector2;
import com.jaldania.game.manager.GuideManager;
import com.jaldania.game.ui.IScreen;
import com.uwsoft.editor.renderer.actor.CompositeItem;

/**
 * Test helper: starts the game for a player past the tutorial who owns car 0, starts a level with
 * the prop screen's Go button and waits for the race's main state; presses and releases actors.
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

	/** Starts the game, then the level from the prop screen, and waits for the race to run. */
	public static void startRace(int level) throws Exception {
		GameRunner.start();
		GameRunner.waitFor(() -> shown("MainMenu"), 60);
		GameRunner.onRender(() -> {
			MyGame.data.purchaseCareerCar((byte) 0, false, true);
			MyGame.data.rmsSetGuideIndex(999);
			MyGame.guideManager = new GuideManager();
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

	/** Presses (down) or releases the actor at its middle, on the render thread. */
	public static void press(Actor actor, boolean down) {
		Stage stage = actor.getStage();
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage.stageToScreenCoordinates(p);
		if (down)
			stage.touchDown((int) p.x, (int) p.y, 0, 0);
		else
			stage.touchUp((int) p.x, (int) p.y, 0, 0);
	}
}
