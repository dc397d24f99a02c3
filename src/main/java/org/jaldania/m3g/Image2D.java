/*
 * Wraps a libGDX Texture so it can be placed in an Appearance texture slot.
 */
package org.jaldania.m3g;

import com.badlogic.gdx.graphics.Texture;

public class Image2D extends Object3D {
	public Texture texture = null;

	public Image2D(Texture texture) {
		this.texture = texture;
	}

}
