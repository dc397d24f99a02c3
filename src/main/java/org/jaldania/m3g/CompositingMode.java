package org.jaldania.m3g;

/**
 * Per-pixel settings held by an Appearance; Mesh blends by its blend mode, not by these.
 */
public class CompositingMode extends Object3D {
	private int blending = 68; // 68 replace; 64 alpha, 65 alpha add, 66 modulate
	private float alphaThreshold = 0;
	private boolean depthTest = true;
	private boolean depthWrite = true;

	public int getBlending() {
		return blending;
	}

	public void setAlphaThreshold(float threshold) {
		alphaThreshold = threshold;
	}

	public void setDepthTestEnable(boolean enable) {
		depthTest = enable;
	}

	public void setDepthWriteEnable(boolean enable) {
		depthWrite = enable;
	}
}
