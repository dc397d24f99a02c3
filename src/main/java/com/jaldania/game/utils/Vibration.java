/*
 * Vibrates the device for the given milliseconds only while MyGame.data reports vibration enabled;
 * the constants are three preset durations.
 */
package com.jaldania.game.utils;

import com.badlogic.gdx.Gdx;
import com.jaldania.game.MyGame;

public class Vibration {
	
	public static final int VIBRATION_SHORT = 250;
	public static final int VIBRATION_MEDIUM = 400;
	public static final int VIBRATION_LONG = 600;
	
	
	public static void vibrate(int milliseconds) {
		if(MyGame.data.isVibrationEnabled()) {
			Gdx.input.vibrate(milliseconds);
		}
	}
	
	

}
