/*
 * Starts race 24 and tries each of the pause dialog's three buttons in turn. Continue must make
 * lap time run again. Retry, once confirmed, must load a new SceneGame whose bounty reads 0. Back,
 * once confirmed, must return to the garage. Each pause is made with the back key on the game
 * stage and checks that lap time stays put for half a second.
 */
package com.jaldania.game.ui.dialog;

import static com.jaldania.game.RaceRunner.root;
import static com.jaldania.game.RaceRunner.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.jaldania.game.GameRunner;
import com.jaldania.game.MyGame;
import com.jaldania.game.RaceRunner;
import com.jaldania.game.SceneGame;
import com.jaldania.game.ui.screen.GameScreen;
import com.uwsoft.editor.renderer.actor.CompositeItem;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 9: the back key pauses a race (a bounty race); Continue resumes it, Retry restarts it, Back quits to the garage. */
public class PauseDialogTest {

	@BeforeClass
	public static void start() throws Exception {
		RaceRunner.startRace(24);
	}

	/** The bounty panel's score; call on the render thread. */
	private static String bounty() throws Exception {
		// itmBounty is private in GameScreen, so reflection reads the bounty panel from the Game
		// screen held in uiManager.screens.
		Field item = GameScreen.class.getDeclaredField("itmBounty");
		item.setAccessible(true);
		return ((CompositeItem) item.get(MyGame.uiManager.screens.get("Game"))).getLabelById("lb_score").getText().toString();
	}

	/** Pauses with the back key, checks that race time stands, and taps the pause dialog's button. */
	private static void pauseAndTap(String button) throws Exception {
		int time = GameRunner.onRender(() -> {
			// ESCAPE on the Game stage acts as the back key; the pause flag and dialog are checked
			// in the same render call, before another frame passes.
			root("Game").getStage().keyDown(Input.Keys.ESCAPE);
			assertTrue(MyGame.game.m_paused && shown("Pause"));
			return MyGame.game.m_playerCar.getCurrentLapTime();
		});
		// Half a second of frames runs between the two time reads, so the lap time would move if
		// the pause did not hold.
		GameRunner.run(0.5f);
		assertEquals("time stands while paused", time, lapTime());
		GameRunner.onRender(() -> {
			GameRunner.tap(root("Pause").getCompositeById(button));
			return null;
		});
	}

	private static void confirm() throws Exception {
		// Waits 0.4 s of frames before tapping the Ask dialog's confirm button.
		GameRunner.run(0.4f);
		GameRunner.onRender(() -> {
			GameRunner.tap(root("Ask").getCompositeById("main").getCompositeById("btn_confirm"));
			return null;
		});
	}

	private static int lapTime() throws Exception {
		return GameRunner.onRender(() -> MyGame.game.m_playerCar.getCurrentLapTime());
	}

	@Test
	public void pauseResumeRestartQuit() throws Exception {
		pauseAndTap("btn_continue");
		int paused = lapTime();
		assertFalse(GameRunner.onRender(() -> MyGame.game.m_paused || shown("Pause")));
		GameRunner.run(0.3f);
		assertTrue("the race runs again", lapTime() > paused);

		SceneGame race = MyGame.game;
		// The bounty is forced to 500 and shown before the retry, so the later "0" proves the
		// restart reset it.
		GameRunner.onRender(() -> MyGame.game.m_costToState = 500);
		GameRunner.waitFor(() -> "500".equals(bounty()), 3);
		pauseAndTap("btn_retry");
		confirm();
		assertTrue(GameRunner.onRender(() -> shown("GameLoading")));
		// Identity comparison with the race captured before the retry.
		assertNotSame("a new race loads", race, MyGame.game);
		// The restarted race pauses from its intro on.
		GameRunner.waitFor(() -> shown("Game") && MyGame.game.m_state == 3, 10);
		assertEquals("the bounty starts again at 0", "0", GameRunner.onRender(() -> bounty()));

		pauseAndTap("btn_back");
		confirm();
		GameRunner.waitFor(() -> shown("Garage"), 5);
	}
}
