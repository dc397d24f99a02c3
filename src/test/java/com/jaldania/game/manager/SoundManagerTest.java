package com.jaldania.game.manager;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.jaldania.game.GameRunner;
import com.jaldania.game.MyGame;

/**
 * Job 19 (the Setting's sound switch is TitleScreenTest's). Needs an OpenAL device; without a sound
 * card, ALSOFT_DRIVERS=null gives OpenAL Soft's silent one.
 */
public class SoundManagerTest {

	@BeforeClass
	public static void start() throws Exception {
		GameRunner.start();
	}

	@Test
	public void titleMusicAndTheRaceBoostEffectPlayTogether() throws Exception {
		SoundManager sm = MyGame.soundManager;
		// Loading hands over to the title with the menu music; the race's boost loop plays.
		GameRunner.waitFor(() -> sm.getMusicId() == 0 && sm.isSoundPlaying(0), 60);
		assertTrue(GameRunner.onRender(() -> {
			sm.loadSound(24);
			sm.playSound(24, true);
			return sm.isSoundPlaying(24) && sm.isSoundPlaying(0);
		}));
	}
}
