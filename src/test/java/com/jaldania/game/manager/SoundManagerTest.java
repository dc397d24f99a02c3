package com.jaldania.game.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.jaldania.game.GameRunner;
import com.jaldania.game.MyGame;
import com.jaldania.game.ui.IScreen;
import com.uwsoft.editor.renderer.actor.CompositeItem;

/** Needs an OpenAL device; without a sound card, ALSOFT_DRIVERS=null gives OpenAL Soft's silent one. */
public class SoundManagerTest {

	@BeforeClass
	public static void start() throws Exception {
		GameRunner.start();
	}

	@Test
	public void screenMusicAndEffectsPlayAndTheSettingSwitchSilencesThem() throws Exception {
		SoundManager sm = MyGame.soundManager;
		// Loading hands over to the title with the menu music; the race's boost loop plays.
		GameRunner.waitFor(() -> sm.getMusicId() == 0 && sm.isSoundPlaying(0), 60);
		assertTrue(GameRunner.onRender(() -> {
			sm.loadSound(24);
			sm.playSound(24, true);
			return sm.isSoundPlaying(24);
		}));

		GameRunner.onRender(() -> {
			MyGame.uiManager.showDialog("Setting");
			return null;
		});
		GameRunner.run(0.5f);
		CompositeItem main = ((IScreen) MyGame.uiManager.loadScreen("Setting")).getRoot().getCompositeById("main");
		GameRunner.onRender(() -> {
			GameRunner.tap(main.getImageById("btn_sound"));
			GameRunner.tap(main.getCompositeById("btn_close"));
			sm.playSound(24, true);
			return null;
		});
		GameRunner.run(0.5f);
		assertFalse(GameRunner.onRender(() -> sm.isSoundPlaying(0) || sm.isSoundPlaying(24)));
		// Kept: the settings file holds the switch after its version int.
		assertEquals(0, Gdx.files.local("s").readBytes()[4]);

		// Switched on again, the music comes back.
		GameRunner.onRender(() -> {
			MyGame.uiManager.showDialog("Setting");
			return null;
		});
		GameRunner.run(0.5f);
		GameRunner.onRender(() -> {
			GameRunner.tap(main.getImageById("btn_sound"));
			return null;
		});
		GameRunner.waitFor(() -> sm.isSoundPlaying(0), 5);
	}
}
