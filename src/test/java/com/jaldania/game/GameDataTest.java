package com.jaldania.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.jaldania.desktop.DesktopLauncher;
import com.jaldania.game.data.CarData;
import com.jaldania.game.data.EventData;
import com.jaldania.game.data.LeaderData;
import com.jaldania.game.data.TrackData;
import com.jaldania.game.manager.GuideManager;
import com.jaldania.game.manager.ResourceManager;
import com.jaldania.game.manager.SoundManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The save files' rules that a plain garage visit or one race does not reach: files of an older and a
 * newer version, records kept per track, the guide's saved resume points.
 */
public class GameDataTest {

	@BeforeClass
	public static void tables() {
		Gdx.files = new Lwjgl3Files();
		DesktopLauncher.setServices();
		MyGame.soundManager = new SoundManager();
		MyGame.resManager = new ResourceManager();
		MyGame.cars = new CarData();
		MyGame.tracks = new TrackData();
		MyGame.events = new EventData();
		MyGame.leaders = new LeaderData();
	}

	@Before
	public void freshSave() {
		for (String f : new String[] { "s", "d", "e" })
			Gdx.files.local(f).delete();
		MyGame.data = new GameData();
	}

	@Test
	public void oldFilesLoadAndNewerOnesReset() {
		MyGame.data.purchaseCareerCar((byte) 0, false, true);
		MyGame.data.saveRMSGameData();

		// A file from before the guide index was saved: a player who owns a car has done the guide.
		byte[] d = Gdx.files.local("d").readBytes();
		Gdx.files.local("d").writeBytes(Arrays.copyOf(d, d.length - 9), false);
		GameData old = new GameData();
		assertTrue(old.careerCarOwned((byte) 0));
		assertEquals(999, old.rmsGetGuideIndex());
		assertEquals(d.length, Gdx.files.local("d").length());

		// A file of a newer version starts the game over.
		d[3] = 1;
		Gdx.files.local("d").writeBytes(d, false);
		GameData reset = new GameData();
		assertEquals(0, reset.getCareerNumCarsOwned());
		assertEquals(1, reset.rmsGetGuideIndex());
		assertEquals(22000, reset.rmsGetCareerMoney());
		assertEquals(0, Gdx.files.local("d").readBytes()[3]);
	}

	@Test
	public void recordsKeepTheBestOfTheirTrack() {
		GameData data = MyGame.data;
		data.loadTrack(3);
		for (int time : new int[] { 500, 600, 400 }) {
			data.submitBestLapTime(time);
			data.submitBestRaceTime(time * 2);
			data.submitBiggestDriftScores(time);
		}
		assertEquals(400, data.rmsGetTrackBestLapTime(3));
		assertEquals(800, data.rmsGetTrackBestRaceTime(3));
		assertEquals(600, data.rmsGetTrackBiggestDriftScores(3));
		assertEquals(0, data.rmsGetTrackBestLapTime(4));
		data.saveRMSGameData();
		assertEquals(400, new GameData().rmsGetTrackBestLapTime(3));
	}

	@Test
	public void guideSavesWhereARestartResumes() {
		GuideManager guide = new GuideManager();
		int[] resume = new int[22];
		for (int step = 2; step <= 21; step++) {
			guide.next();
			assertEquals(step, guide.getGuideIndex());
			resume[step] = new GameData().rmsGetGuideIndex();
		}
		// Steps 3, 13 and 18 set a restart to resume further on; at 21 the guide counts as done.
		int[][] expected = { { 2, 1 }, { 3, 4 }, { 12, 4 }, { 13, 15 }, { 17, 15 }, { 18, 19 }, { 20, 19 }, { 21, 999 } };
		for (int[] e : expected)
			assertEquals("step " + e[0], e[1], resume[e[0]]);
		guide.next();
		assertFalse(guide.isGuide());
	}
}
