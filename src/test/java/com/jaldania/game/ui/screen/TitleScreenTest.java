package com.jaldania.game.ui.screen;

import static com.jaldania.game.RaceRunner.root;
import static com.jaldania.game.RaceRunner.shown;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jaldania.desktop.DesktopLauncher;
import com.jaldania.game.GameData;
import com.jaldania.game.GameRunner;
import com.jaldania.game.MyGame;
import com.jaldania.game.manager.GuideManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1-3: the start loads to the title; the title's Setting, exit and garage; sound kept across a restart. */
public class TitleScreenTest {

	private static boolean exited;

	@BeforeClass
	public static void start() throws Exception {
		GameRunner.start();
		// A player who has finished the tutorial, for whom the title shows Setting.
		GameRunner.onRender(() -> {
			MyGame.data.rmsSetGuideIndex(999);
			MyGame.guideManager = new GuideManager();
			return null;
		});
	}

	@Test
	public void titleSettingExitAndGarage() throws Exception {
		GameRunner.waitFor(() -> shown("MainMenu"), 60);
		assertFalse(shown("Loading"));
		assertTrue(GameRunner.onRender(() -> MyGame.uiManager.textureCommonBg != null && MyGame.res.m_carShadow != null));

		// Setting: sound off (the music stops), closed, then read back from the saved settings by a new GameData.
		GameRunner.run(1);
		GameRunner.onRender(() -> tap(root("MainMenu").getCompositeById("btn_setting")));
		GameRunner.waitFor(() -> shown("Setting"), 5);
		GameRunner.run(0.5f);
		GameRunner.onRender(() -> tap(root("Setting").getCompositeById("main").getImageById("btn_sound")));
		assertFalse(GameRunner.onRender(() -> MyGame.data.isSoundEnabled() || MyGame.soundManager.getEnabled()
				|| MyGame.soundManager.isSoundPlaying(0)));
		GameRunner.onRender(() -> tap(root("Setting").getCompositeById("main").getCompositeById("btn_close")));
		GameRunner.waitFor(() -> !shown("Setting"), 5);
		assertFalse(GameRunner.onRender(() -> new GameData().isSoundEnabled() || MyGame.soundManager.getEnabled()));

		// Exit goes through the SDK.
		GameRunner.onRender(() -> {
			MyGame.sdk = new DesktopLauncher.DesktopSDK() {
				@Override
				public void exit() {
					exited = true;
				}
			};
			return tap(root("MainMenu").getCompositeById("btn_exit"));
		});
		assertTrue(exited);

		// A tap on the title opens the garage.
		GameRunner.onRender(() -> tap(root("MainMenu").getImageById("_bg")));
		GameRunner.waitFor(() -> shown("Garage") && !shown("MainMenu"), 5);
	}

	static Object tap(Actor actor) {
		GameRunner.tap(actor);
		return null;
	}
}
