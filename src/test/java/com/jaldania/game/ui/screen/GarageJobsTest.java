package com.jaldania.game.ui.screen;

import static com.jaldania.game.RaceRunner.root;
import static com.jaldania.game.RaceRunner.shown;
import static com.jaldania.game.ui.screen.TitleScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jaldania.game.GameData;
import com.jaldania.game.GameRunner;
import com.jaldania.game.MyGame;
import com.jaldania.game.manager.GuideManager;
import com.jaldania.game.ui.dialog.Taps;
import com.uwsoft.editor.renderer.actor.CompositeItem;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 4, 5, 6 and 12 in one garage visit: buy a car for coins, browse to a locked one, upgrade the
 * car and a prop, buy and upgrade a driver, read it all back from the save files, try a locked car.
 */
public class GarageJobsTest {

	@BeforeClass
	public static void toGarage() throws Exception {
		// Upgrades are paid in coins here, never offered for a video.
		System.setProperty("prop_upgrade_by_ad_rate", "0");
		System.setProperty("leader_upgrade_by_ad_rate", "0");
		GameRunner.start();
		GameRunner.onRender(() -> {
			MyGame.data.rmsSetGuideIndex(999);
			MyGame.guideManager = new GuideManager();
			return null;
		});
		GameRunner.waitFor(() -> shown("MainMenu"), 60);
		GameRunner.onRender(() -> tap(root("MainMenu").getImageById("_bg")));
		// The daily sign-in opens with its reward on top: close both.
		close("GetProp", () -> root("GetProp").getImageById("mask"));
		close("Sign", () -> root("Sign").getCompositeById("main").getCompositeById("btn_close"));
	}

	private static void close(String dialog, Callable<Actor> item) throws Exception {
		GameRunner.waitFor(() -> shown(dialog), 5);
		GameRunner.run(0.5f);
		GameRunner.onRender(() -> tap(item.call()));
		GameRunner.waitFor(() -> !shown(dialog), 5);
	}

	private static void tapIn(String screen, String... ids) throws Exception {
		GameRunner.onRender(() -> {
			CompositeItem item = root(screen);
			for (String id : ids)
				item = item.getCompositeById(id);
			return tap(item);
		});
	}

	private static void tapTopBar(String id) throws Exception {
		GameRunner.onRender(() -> tap(Taps.topBar(id)));
	}

	private static int money() throws Exception {
		return GameRunner.onRender(() -> MyGame.data.rmsGetCareerMoney());
	}

	private static String topSpeed() throws Exception {
		return GameRunner.onRender(() -> root("Garage").getCompositeById("upgradevalue0").getLabelById("lb_value").getText().toString());
	}

	@Test
	public void garageJobs() throws Exception {
		GameData data = MyGame.data;
		// Job 4: the first car costs 20000 of the 23000 a new player holds (signing in gave 1000).
		assertEquals(23000, money());
		assertEquals("145km/h", topSpeed());
		tapIn("Garage", "btn_buy");
		assertEquals(3000, money());
		assertTrue(data.careerCarOwned((byte) 0));
		close("GetProp", () -> root("GetProp").getImageById("mask"));
		tapIn("Garage", "btn_arrowright");
		assertEquals(1, data.getPlayerCarIndex());
		assertEquals("155km/h", topSpeed());
		assertTrue(GameRunner.onRender(() -> root("Garage").getCompositeById("btn_buy_locked").isVisible()
				&& !root("Garage").getCompositeById("btn_buy").isVisible()));
		tapIn("Garage", "btn_arrowleft");

		// Job 5: race winnings pay for a car upgrade (3 x 10000), a prop upgrade (50000) and, below, a driver.
		GameRunner.onRender(() -> {
			data.awardMoney(200000);
			return null;
		});
		tapIn("Garage", "btn_upgrade");
		assertEquals(173000, money());
		for (int i = 0; i < 3; i++)
			assertEquals(1, data.getCarAccessoryLevel(0, i));
		assertEquals("147km/h", topSpeed());
		close("UpgradeComplete", () -> root("UpgradeComplete").getImageById("mask"));
		tapTopBar("btn_propupgrade");
		GameRunner.waitFor(() -> shown("UpgradeProp"), 5);
		GameRunner.run(0.5f);
		tapIn("UpgradeProp", "main", "prop0", "btn_upgrade");
		assertEquals(1, data.getPropLevel(0));
		assertEquals(123000, money());
		close("UpgradeComplete", () -> root("UpgradeComplete").getImageById("mask"));
		tapIn("UpgradeProp", "btn_back");
		GameRunner.waitFor(() -> !shown("UpgradeProp"), 5);

		// Job 6: buy the first driver (100000) and upgrade it (20000).
		tapIn("Garage", "btn_leader");
		GameRunner.waitFor(() -> shown("Leader"), 5);
		tapIn("Leader", "values", "btn_buy");
		assertTrue(data.isLeaderOwned(0));
		assertEquals(0, data.getPlayerLeaderIndex());
		// Job 12: the coins it took are saved with it.
		assertEquals(23000, (int) GameRunner.onRender(() -> new GameData().rmsGetCareerMoney()));
		close("GetLeader", () -> root("GetLeader").getImageById("mask"));
		tapIn("Leader", "values", "btn_upgrade");
		assertEquals(1, data.getLeaderLevel(0));
		assertEquals(3000, money());
		close("UpgradeComplete", () -> root("UpgradeComplete").getImageById("mask"));

		// Job 12: a new start reads all of it back from the save files.
		GameData loaded = GameRunner.onRender(() -> new GameData());
		assertEquals(3000, loaded.rmsGetCareerMoney());
		assertTrue(loaded.careerCarOwned((byte) 0) && !loaded.careerCarOwned((byte) 1));
		assertEquals(1, loaded.getCarAccessoryLevel(0, 1));
		assertEquals(1, loaded.getPropLevel(0));
		assertTrue(loaded.isLeaderOwned(0));
		assertEquals(1, loaded.getLeaderLevel(0));
		assertEquals(0, loaded.getPlayerLeaderIndex());

		tapTopBar("btn_back");
		GameRunner.waitFor(() -> shown("Garage"), 5);

		// Job 4, trying a locked car: a race end offers car 7; confirmed, the next race is run in it.
		GameRunner.onRender(() -> {
			GameData.s_tryIndex = 7;
			MyGame.uiManager.showDialog("CarTry");
			return null;
		});
		GameRunner.run(0.5f);
		tapIn("CarTry", "main", "btn_confirm");
		GameRunner.waitFor(() -> !shown("CarTry"), 5);
		tapIn("Garage", "bottom", "btn_start");
		GameRunner.waitFor(() -> shown("Lv"), 5);
		GameRunner.run(0.5f);
		tapIn("Lv", "detail", "btn_start");
		GameRunner.waitFor(() -> shown("SelProp"), 5);
		assertEquals(7, data.getPlayerCarIndex());
		assertTrue(GameData.s_isCarTry);
		assertFalse(data.careerCarOwned((byte) 7));
	}
}
