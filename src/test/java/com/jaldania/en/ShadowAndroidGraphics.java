package com.jaldania.en;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL. This answers libGDX's check for OpenGL ES 2.0 with yes, so the launcher builds
 * its view; no surface is ever made, so nothing is drawn and MyGame.create() never runs.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
