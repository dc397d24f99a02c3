package org.jaldania.m3g;

/**
 * Polygon settings held by an Appearance; Mesh draws with back-face culling whatever they say.
 */
public class PolygonMode extends Object3D {
	private int winding = 168; // 168 counter-clockwise, 169 clockwise
	private boolean perspectiveCorrection = false;

	public void setPerspectiveCorrectionEnable(boolean enable) {
		perspectiveCorrection = enable;
	}

	public void setWinding(int winding) {
		this.winding = winding;
	}
}
