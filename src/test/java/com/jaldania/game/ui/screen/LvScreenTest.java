/*
 * Drives the level and prop picker through taps, reading state on the render thread. From the
 * garage it opens the level list and checks that a locked level hides the start button. It then
 * starts level 0, buys one prop on the next screen and follows Go through the loading screen into
 * a race. The class setup only reaches the garage and closes the day's sign-in, so the test begins
 * with a player sitting in the garage.
 */
package com.jaldania.game.ui.screen;

import static com.jaldania.game.GameRunner.tap;
import static com.jaldania.game.RaceRunner.root;
import static com.jaldania.game.RaceRunner.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jaldania.game.GameRunner;
import com.jaldania.game.MyGame;
import com.jaldania.game.ui.dialog.Taps;
import com.uwsoft.editor.renderer.actor.CompositeItem;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 7: from the garage's start, pick a level (a locked one cannot start) and a prop; Go loads the race. */
public class LvScreenTest {

	@BeforeClass
	public static void toGarage() throws Exception {
		Taps.toGarage();
		Taps.closeSign();
	}

	/**
	 * Reads the Lv screen's private lvItemObjects array by reflection, finding the screen by name
	 * in the UI manager's screens; the slot is an index into that array.
	 */
	private static Actor level(int slot) throws Exception {
		Field f = LvScreen.class.getDeclaredField("lvItemObjects");
		f.setAccessible(true);
		return ((CompositeItem[]) f.get(MyGame.uiManager.screens.get("Lv")))[slot];
	}

	@Test
	public void pickLevelAndPropThenLoad() throws Exception {
		tap(() -> root("Garage").getCompositeById("bottom").getCompositeById("btn_start"));
		GameRunner.waitFor(() -> shown("Lv"), 5);
		// Looked up once; the later checks read this same composite's start button as it is shown
		// or hidden.
		CompositeItem detail = GameRunner.onRender(() -> root("Lv").getCompositeById("detail"));
		tap(() -> level(1));
		assertFalse("a locked level cannot start", GameRunner.onRender(() -> detail.getCompositeById("btn_start").isVisible()));
		tap(() -> level(0));
		assertTrue(GameRunner.onRender(() -> detail.getCompositeById("btn_start").isVisible()));
		tap(() -> detail.getCompositeById("btn_start"));
		assertTrue(GameRunner.onRender(() -> shown("SelProp") && MyGame.data.getCurrentLevel() == 0));

		// Slot 1 sells prop type 0, the missile, for coins.
		int money = GameRunner.onRender(() -> MyGame.data.rmsGetCareerMoney());
		tap(() -> root("SelProp").getCompositeById("main").getCompositeById("prop1").getCompositeById("btn_get"));
		GameRunner.onRender(() -> {
			assertEquals(1, MyGame.data.getPropCount(0));
			// The price comes from the prop table, so the check holds whatever the missile costs;
			// the assertions run inside onRender so they read the data on the render thread.
			assertEquals(money - MyGame.props.getPropPrice(0), MyGame.data.rmsGetCareerMoney());
			return null;
		});

		tap(() -> root("SelProp").getCompositeById("btn_go"));
		assertTrue(GameRunner.onRender(() -> shown("GameLoading")));
		GameRunner.waitFor(() -> shown("Game"), 10);
		// Checks that the race loaded: its lap count matches event 0, and a track with sections
		// and a spline of non-zero length show that the track was built.
		GameRunner.onRender(() -> {
			assertEquals(MyGame.events.getEventLaps(0), MyGame.game.m_raceMaxLaps);
			assertTrue(MyGame.game.m_numTrackSections > 0 && MyGame.game.m_trackRailSpline.getMaxDistance() > 0);
			return null;
		});
	}
}
