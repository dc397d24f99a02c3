package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jaldania.game.GameRunner;
import com.jaldania.game.MyGame;
import com.jaldania.game.manager.GuideManager;
import com.jaldania.game.manager.UIManager;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.item.TopBarItem;
import com.uwsoft.editor.renderer.actor.CompositeItem;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Test helper: takes a player past the tutorial from the title to the garage and taps the items the
 * screens look up, on the render thread.
 */
final class Taps {

	private Taps() {
	}

	static CompositeItem root(String screen) {
		return ((IScreen) MyGame.uiManager.screens.get(screen)).getRoot();
	}

	static boolean shown(String screen) {
		return MyGame.uiManager.screens.containsKey(screen) && root(screen).getStage() != null;
	}

	static CompositeItem topBar(String id) throws Exception {
		Field topbar = UIManager.class.getDeclaredField("topbar");
		topbar.setAccessible(true);
		return ((TopBarItem) topbar.get(MyGame.uiManager)).getRoot().getCompositeById(id);
	}

	/** Starts the game for a player who owns car 0 and has done the tutorial, and taps the title. */
	static void toGarage() throws Exception {
		GameRunner.start();
		GameRunner.onRender(() -> {
			MyGame.data.purchaseCareerCar((byte) 0, false, true);
			MyGame.data.rmsSetGuideIndex(999);
			MyGame.guideManager = new GuideManager();
			return null;
		});
		GameRunner.waitFor(() -> shown("MainMenu"), 60);
		tap(() -> root("MainMenu").getImageById("_bg"));
		GameRunner.waitFor(() -> shown("Garage"), 10);
	}

	/** Closes the day's sign-in reward and the sign-in dialog that open over the garage on a new day. */
	static void closeSign() throws Exception {
		GameRunner.waitFor(() -> shown("GetProp"), 5);
		tap(() -> root("GetProp").getImageById("mask"));
		tap(() -> root("Sign").getCompositeById("main").getCompositeById("btn_close"));
		GameRunner.waitFor(() -> !shown("Sign"), 5);
	}

	/** Lets opening animations end, then taps the item. */
	static void tap(Callable<Actor> item) throws Exception {
		GameRunner.run(0.5f);
		GameRunner.onRender(() -> {
			GameRunner.tap(item.call());
			return null;
		});
	}
}
