/*
 * A Group that also holds the camera used by Graphics3D.render(World).
 */
package org.jaldania.m3g;

public class World extends Group {
	private Camera activeCamera = null;
	
	public Camera getActiveCamera() {
		return activeCamera;
	}
	
	public void setActiveCamera(Camera camera) {
		activeCamera = camera;
	}
}
