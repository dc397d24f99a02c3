package com.jaldania.game.ui.dialog;

import static com.jaldania.game.GameRunner.tap;
import static com.jaldania.game.RaceRunner.root;
import static com.jaldania.game.RaceRunner.shown;

import com.jaldania.game.GameRunner;
import com.jaldania.game.MyGame;
import com.jaldania.game.RaceRunner;
import com.jaldania.game.manager.UIManager;
import com.jaldania.game.ui.item.TopBarItem;
import com.uwsoft.editor.renderer.actor.CompositeItem;

import java.lang.reflect.Field;

/**
 * Test helper: takes a player past the tutorial from the title to the garage, closes the day's
 * sign-in, looks up the top bar's items and reads what the player holds, on the render thread.
 */
public final class Taps {

	private Taps() {
	}

	public static CompositeItem topBar(String id) throws Exception {
		Field topbar = UIManager.class.getDeclaredField("topbar");
		topbar.setAccessible(true);
		return ((TopBarItem) topbar.get(MyGame.uiManager)).getRoot().getCompositeById(id);
	}

	/** Starts the game for a player who owns car 0 and has done the tutorial, and taps the title. */
	public static void toGarage() throws Exception {
		RaceRunner.startPastTutorial();
		tap(() -> root("MainMenu").getImageById("_bg"));
		GameRunner.waitFor(() -> shown("Garage"), 10);
	}

	/** Closes the day's sign-in reward and the sign-in dialog that open over the garage on a new day. */
	public static void closeSign() throws Exception {
		GameRunner.waitFor(() -> shown("GetProp"), 5);
		tap(() -> root("GetProp").getImageById("mask"));
		tap(() -> root("Sign").getCompositeById("main").getCompositeById("btn_close"));
		GameRunner.waitFor(() -> !shown("Sign"), 5);
	}

	/** The counts of the four props, the coins, the total paid and the cars owned. */
	static int[] held() throws Exception {
		return GameRunner.onRender(() -> new int[] { MyGame.data.getPropCount(0), MyGame.data.getPropCount(1),
				MyGame.data.getPropCount(2), MyGame.data.getPropCount(3), MyGame.data.rmsGetCareerMoney(),
				MyGame.data.rmsGetChargeTotal(), MyGame.data.getCareerNumCarsOwned() });
	}
}
