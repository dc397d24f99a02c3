/*
 * Runs one full-screen fade at a time through static state. startFadeIn or startFadeOut sets the
 * starting alpha and direction, and update moves alpha each frame until it reaches 255 or 0.
 * renderFade tints the screen-sized image with that alpha. init must run before stopFade or either
 * renderFade, since those use s_fadeImage.
 */
package com.jaldania.game;

import adapter.Graphics;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jaldania.game.utils.UIUtils;

public class Fade implements Const {

	public static final int MODULATE	= 0;
	public static final int ALPHA_ADD	= 1;

	static private int s_fadeAlpha;
	static private int s_fadeDir;
	static private int s_fadeStep;
	static private boolean s_fadeColorReached;
	static private boolean s_fading;
	public static Image s_fadeImage;

	public static void init() {
		s_fadeImage = UIUtils.createNinePatchImage("white.png", 10, 10, 1,1,1,1);
		s_fadeImage.setBounds(0.0f, 0.0f, 1138.0f, 640.0f);
		s_fadeImage.setVisible(false);
	}

	public static void update( int dt ){

		if ( s_fading ){
			// Each call changes alpha by dir * step * floor(dt / 8). With step 4 and dt 33, alpha
			// rises 16 per call and a fade in ends on the sixteenth call. A dt below 8 changes
			// nothing, and step stays 0 until setFadeStep is called.
			s_fadeAlpha += s_fadeDir * s_fadeStep * (dt>>3);

			// Finished fading?
			if ( s_fadeDir > 0 && s_fadeAlpha >= 255 ){
				s_fadeAlpha = 255;
				s_fading = false;
			}
			else if ( s_fadeDir < 0 && s_fadeAlpha <= 0 ){
				s_fadeAlpha = 0;
				s_fading = false;
			}
		}

		// Has fade reached peak colour?
		if ( !fadeColourReached() ){

			// On the same call that ends a fade, this marks the colour as reached and stopFade
			// resets alpha to 0 and hides the image, so isFading turns false at once.
			if ( (s_fadeDir > 0 && s_fadeAlpha >= 255) ||
				   (s_fadeDir < 0 && s_fadeAlpha <= 0) ){

				s_fadeColorReached = true;
				stopFade();
			}
		}
	}

	public static void startFadeOut(){
		s_fadeAlpha = 255;
		s_fadeDir = -1;
		s_fading = true;
		s_fadeColorReached = false;
	}

	public static void startFadeIn(){
		s_fadeAlpha = 0;
		s_fadeDir = 1;
		s_fading = true;
		s_fadeColorReached = false;
	}

	public static void stopFade(){
		s_fadeAlpha = 0;
		s_fadeDir = -1;
		s_fading = false;
		s_fadeImage.setVisible(false);
	}

	public static boolean  fadeColourReached(){
		return s_fadeColorReached;
	}

	public static boolean isFading(){
	    return s_fading && !fadeColourReached();
	}
	public static boolean isFadingOut(){
		return isFading() && s_fadeDir == -1;
	}

	public static boolean isFadingIn(){
		return isFading() && s_fadeDir == 1;
	}

	public static int getFadeDir(){
		return s_fadeDir;
	}

	public static int getFadeColour(){
		return s_fadeAlpha;
	}

	public static void setFadeStep( int step ){
		s_fadeStep = step;
	}

	public static void renderFade( Graphics g ){

		s_fadeImage.setVisible(true);
		s_fadeImage.setColor(0, 0, 0, s_fadeAlpha/255.0f);
	}
	public static void renderFade( Graphics g, int type, int alpha ){

		s_fadeAlpha = alpha;
		s_fadeImage.setVisible(true);

		// Any type other than MODULATE tints white.
		if (type == MODULATE) {
			s_fadeImage.setColor(0, 0, 0, s_fadeAlpha/255.0f);
		} else {
			s_fadeImage.setColor(1, 1, 1, s_fadeAlpha/255.0f);
		}
	}
}
