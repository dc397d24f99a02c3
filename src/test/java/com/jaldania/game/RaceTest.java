/*
 * Drives a race on level 0 through taps on the race screen, as a finger would. Car state is
 * sampled on the render thread before and after real frames run, so movement and race time show as
 * changed numbers. Steering is held through stage presses with frames running between press and
 * release. The props test grants props, then taps each prop button and checks its effect within a
 * single render callback.
 */
package com.jaldania.game;

import static com.jaldania.game.GameRunner.press;
import static com.jaldania.game.RaceRunner.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jaldania.game.ui.screen.GameScreen;
import com.uwsoft.editor.renderer.actor.CompositeItem;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 8: a race loads, counts down and drives under taps: forward, steering, missile, shield, nitro. */
public class RaceTest {

	@BeforeClass
	public static void start() throws Exception {
		// Runs once for the class; the race is already in its main state when the test begins.
		RaceRunner.startRace(0);
	}

	private static int[] car() throws Exception {
		// Read in one render call so all three values come from the same frame: index 0 is spline
		// distance, 1 is lap time, 2 is lateral position.
		return GameRunner.onRender(() -> new int[] { MyGame.game.m_playerCar.getSplineDistance(),
				MyGame.game.m_playerCar.getCurrentLapTime(), MyGame.game.m_playerCar.getLateralPosF() });
	}

	/** Holds a steering button of the bottom bar for the time. */
	private static void hold(String button, float seconds) throws Exception {
		GameRunner.onRender(() -> {
			press(root("Game").getCompositeById("bottom").getCompositeById(button), true);
			return null;
		});
		// The sleep lets frames run while the button stays down, so the steer takes effect before
		// the release.
		GameRunner.run(seconds);
		GameRunner.onRender(() -> {
			press(root("Game").getCompositeById("bottom").getCompositeById(button), false);
			return null;
		});
	}

	private static int missiles() {
		int n = 0;
		for (TrackObject o : MyGame.game.m_trackObjects)
			if (o.isInitialised() && o.getObjectType() == 40)
				n++;
		return n;
	}

	@Test
	public void driveSteerAndProps() throws Exception {
		// The racer just ahead on the grid is marked on the track with its place.
		Field ahead = GameScreen.class.getDeclaredField("carIndactorAhead");
		ahead.setAccessible(true);
		GameRunner.waitFor(() -> {
			Actor marker = (Actor) ahead.get(MyGame.uiManager.screens.get("Game"));
			return marker.getStage() != null && marker.isVisible();
		}, 3);
		int[] a = car();
		GameRunner.run(0.5f);
		int[] b = car();
		assertTrue("the car drives forward", b[0] > a[0]);
		assertTrue("the race time runs", b[1] > a[1]);
		assertNotEquals("00:00.0", GameRunner.onRender(() -> root("Game").getCompositeById("hud").getLabelById("lb_time").getText().toString()));
		hold("btn_right", 0.4f);
		int[] c = car();
		assertTrue("right steers right", c[2] > b[2]);
		// Compared with c, the lateral position left after steering right.
		hold("btn_left", 0.8f);
		assertTrue("left steers left", car()[2] < c[2]);

		// No frame runs between a tap and its check, so each assert sees the tap's immediate
		// effect.
		GameRunner.onRender(() -> {
			for (int type = 0; type < 3; type++)
				MyGame.data.purchaseProp(type, 0);
			CompositeItem right = root("Game").getCompositeById("right");
			GameRunner.tap(right.getCompositeById("btn_missile"));
			assertEquals(MyGame.props.getPropEffectValue(0), missiles());
			GameRunner.tap(right.getCompositeById("btn_shield"));
			assertEquals(MyGame.props.getPropEffectValue(2), MyGame.game.m_playerCar.getShieldCount());
			GameRunner.tap(right.getCompositeById("btn_nitro"));
			assertTrue(MyGame.game.m_playerCar.isBoosting());
			for (int type = 0; type < 3; type++)
				assertEquals("each prop is spent", 0, MyGame.data.getPropCount(type));
			return null;
		});
	}
}
