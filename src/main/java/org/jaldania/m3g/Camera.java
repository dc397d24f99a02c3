package org.jaldania.m3g;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;

/**
 * A perspective camera node. It looks down its own -Z axis with +Y up, placed by combined, so
 * applyTransform must run before getCamera in the same frame.
 */
public class Camera extends Node {
	private PerspectiveCamera camera = new PerspectiveCamera();

	/**
	 * fovy is the vertical field of view in degrees; the aspect ratio follows the screen.
	 */
	public void setPerspective(float fovy, float near, float far) {
		camera.fieldOfView = fovy;
		camera.near = near;
		camera.far = far;
	}

	/**
	 * The libGDX camera placed at this node; Graphics3D.begin calls its update().
	 */
	public com.badlogic.gdx.graphics.Camera getCamera() {
		camera.viewportWidth = Gdx.graphics.getWidth();
		camera.viewportHeight = Gdx.graphics.getHeight();
		camera.position.set(0, 0, 0).mul(combined);
		camera.direction.set(0, 0, -1).rot(combined).nor();
		camera.up.set(0, 1, 0).rot(combined).nor();
		return camera;
	}

	public void getProjection(Transform transform) {
		getCamera().update();
		transform.setMatrix(camera.projection);
	}
}
