/*
 * Sets the cross-ad show rate to 100 and waits for a GifImage among the garage root's children. It
 * then goes to the leader screen and back, and checks on the render thread that the gif is visible
 * with a positive width.
 */
package com.jaldania.game.ui.dialog;

import static com.jaldania.game.GameRunner.tap;
import static com.jaldania.game.RaceRunner.root;
import static com.jaldania.game.RaceRunner.shown;
import static com.jaldania.game.ui.dialog.Taps.topBar;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jaldania.game.GameRunner;
import com.jaldania.game.GifImage;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 20: with cross_ad_show_rate=100 the garage loads cross_ad.gif and shows it from its next visit. */
public class CrossAdTest {

	@BeforeClass
	public static void start() throws Exception {
		// The property is set before the garage is reached, so the rate is already 100 when the
		// garage first loads.
		System.setProperty("cross_ad_show_rate", "100");
		Taps.toGarage();
		Taps.closeSign();
	}

	private static GifImage gif() {
		for (Actor actor : root("Garage").getChildren())
			if (actor instanceof GifImage)
				return (GifImage) actor;
		// Null means no gif has been added yet; the test's waitFor keeps polling until one
		// appears.
		return null;
	}

	@Test
	public void gifShownInGarage() throws Exception {
		GameRunner.waitFor(() -> gif() != null, 5);
		tap(() -> root("Garage").getCompositeById("btn_leader"));
		GameRunner.waitFor(() -> shown("Leader"), 5);
		tap(() -> topBar("btn_back"));
		GameRunner.waitFor(() -> shown("Garage"), 5);
		assertTrue(GameRunner.onRender(() -> gif().isVisible() && gif().getWidth() > 0));
	}
}
