package com.jaldania.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.jaldania.desktop.DesktopLauncher;
import com.jaldania.game.data.CarData;
import com.jaldania.game.data.EventData;
import com.jaldania.game.data.LeaderData;
import com.jaldania.game.data.TrackData;
import com.jaldania.game.manager.ResourceManager;
import com.jaldania.game.manager.SoundManager;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** The save files' rules that a plain garage visit does not reach: files of an older and a newer version. */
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
		for (String f : new String[] { "s", "d", "e" })
			Gdx.files.local(f).delete();
	}

	@Test
	public void oldFilesLoadAndNewerOnesReset() {
		MyGame.data = new GameData();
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
}
