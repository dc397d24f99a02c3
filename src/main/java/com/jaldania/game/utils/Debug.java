package com.jaldania.game.utils;

import com.badlogic.gdx.Gdx;
import com.jaldania.game.GameConfig;

/**
 * Debug output for the game, written only when GameConfig.DEBUG is set. Messages go to the libGDX log
 * when an application runs, else to standard output. A failed ASSERT is reported there, not thrown, so a
 * release build keeps running.
 */
public class Debug {

	private static final String TAG = "Car3D";

	public static void log(String msg) {
		if (!GameConfig.DEBUG) {
			return;
		}
		if (Gdx.app != null) {
			Gdx.app.log(TAG, msg);
		} else {
			System.out.println(TAG + ": " + msg);
		}
	}

	public static void ASSERT(boolean condition, String msg) {
		if (condition || !GameConfig.DEBUG) {
			return;
		}
		if (Gdx.app != null) {
			Gdx.app.error(TAG, "ASSERT failed: " + msg, new AssertionError(msg));
		} else {
			new AssertionError(msg).printStackTrace();
		}
	}
}
