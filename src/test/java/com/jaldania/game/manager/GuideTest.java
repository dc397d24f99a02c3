package com.jaldania.game.manager;

import static com.jaldania.game.GameRunner.tap;
import static com.jaldania.game.RaceRunner.root;
import static com.jaldania.game.RaceRunner.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jaldania.game.GameData;
import com.jaldania.game.GameRunner;
import com.jaldania.game.MyGame;
import com.jaldania.game.RaceRunner;
import com.jaldania.game.ui.IScreen;
import com.uwsoft.editor.renderer.actor.CompositeItem;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 11: from a fresh save the guide leads from the garage to the first race, which runs the tutorial. */
public class GuideTest {

	@BeforeClass
	public static void start() throws Exception {
		GameRunner.start();
	}

	static int step() throws Exception {
		return GameRunner.onRender(() -> MyGame.guideManager.getGuideIndex());
	}

	/** Taps the guide's talk twice: the first shows all its text, the second moves the guide on. */
	static void talk(int step) throws Exception {
		GameRunner.waitFor(() -> MyGame.uiManager.isGuideTalkShown(), 5);
		assertEquals(step, step());
		Field f = UIManager.class.getDeclaredField("guideTalkDialog");
		f.setAccessible(true);
		CompositeItem talk = ((IScreen) f.get(MyGame.uiManager)).getRoot();
		tap(() -> talk.getImageById("mask"));
		tap(() -> talk.getImageById("mask"));
	}

	/** Taps the item the guide's action points at, which moves the guide on. */
	static void action(int step, Callable<Actor> item) throws Exception {
		GameRunner.waitFor(() -> MyGame.uiManager.isGuideActionShown(), 10);
		assertEquals(step, step());
		tap(item);
		assertEquals(step + 1, step());
	}

	@Test(timeout = 90000)
	public void guideLeadsThroughTheFirstRace() throws Exception {
		GameRunner.waitFor(() -> shown("MainMenu"), 60);
		tap(() -> root("MainMenu").getImageById("_bg"));
		GameRunner.waitFor(() -> shown("Garage"), 10);
		talk(1);
		// Step 2 hands over car 0 and three props, shown one by one.
		GameRunner.waitFor(() -> shown("GetProp"), 5);
		assertTrue(GameRunner.onRender(() -> MyGame.data.careerCarOwned((byte) 0) && MyGame.data.getPropCount(0) > 0));
		while (GameRunner.onRender(() -> shown("GetProp")))
			tap(() -> root("GetProp").getImageById("mask"));
		talk(4);
		action(5, () -> root("Garage").getCompositeById("bottom").getCompositeById("btn_start"));
		action(6, () -> root("Lv").getCompositeById("detail").getCompositeById("btn_start"));
		action(7, () -> root("SelProp").getCompositeById("btn_go"));

		GameRunner.waitFor(() -> shown("Game") && MyGame.game.m_state >= 3, 60);
		while (GameRunner.onRender(() -> MyGame.game.m_state != 6))
			RaceRunner.drive(false);
		String[] buttons = { "bottom/btn_left", "bottom/btn_left", "right/btn_missile", "right/btn_shield", "right/btn_nitro" };
		while (step() < 13) {
			if (GameRunner.onRender(() -> MyGame.uiManager.isGuideActionShown())) {
				String[] b = buttons[step() - 8].split("/");
				action(step(), () -> root("Game").getCompositeById(b[0]).getCompositeById(b[1]));
			}
			RaceRunner.drive(false);
		}
		// Step 13 ends the tutorial race as a win further on.
		while (GameRunner.onRender(() -> MyGame.game.m_eventResult == 0))
			RaceRunner.drive(false);
		assertEquals(1, GameRunner.onRender(() -> MyGame.game.m_eventResult).intValue());
		GameRunner.waitFor(() -> shown("Win"), 5);
		GameRunner.onRender(() -> {
			for (int i = 0; i < 8; i++)
				root("Win").act(1);
			return null;
		});
		action(14, () -> root("Win").getCompositeById("btn_next"));
		GameRunner.waitFor(() -> shown("Garage") && MyGame.uiManager.isGuideTalkShown(), 10);
		assertEquals(15, new GameData().rmsGetGuideIndex());
	}
}
