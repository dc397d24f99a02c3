/*
 * Base class holding a node's separate translation, scale and rotation plus a general matrix, all
 * public and read directly by Node.applyTransform to build combined. The getters copy components
 * into caller-supplied arrays, and the setters replace them, except scale, which multiplies.
 */
package org.jaldania.m3g;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

public abstract class Transformable extends Object3D {
	public Vector3 scale = new Vector3(1, 1, 1);
	public Quaternion rotation = new Quaternion();
	public Vector3 position = new Vector3();
	public Matrix4 matrix = new Matrix4();
	public Matrix4 combined = new Matrix4(); //[combined] local transform combined with those of the parents.
	
	/**
	 * @param angleAxis from rotation quaternion, organized as
	 * (angle:float, x_axis:float, y_axis:float, z_axis:float)
	 */
	public void getOrientation(float[] angleAxis) {
		float x, y, z, angle;
		x = this.rotation.x;
		y = this.rotation.y;
		z = this.rotation.z;
		// Assuming a unit quaternion, acos(w) is half the rotation angle; for example w = cos 45
		// degrees gives 90 degrees once doubled and converted.
		angle = (float) Math.acos(this.rotation.w);
		angle *= 2;
		angleAxis[0] = angle * 360 / (float)(Math.PI * 2); //Convert rad to deg.
		float halfAngle = angle / 2;
		// The axis is the vector part divided by sin of the half angle; when that sine is zero, as
		// for the identity with w = 1, the angle is reported as 0 and x, y, z are copied
		// unchanged.
		if (MathUtils.sin(halfAngle) > 0 || MathUtils.sin(halfAngle) < 0) {
			angleAxis[1] = x / MathUtils.sin(halfAngle);
			angleAxis[2] = y / MathUtils.sin(halfAngle);
			angleAxis[3] = z / MathUtils.sin(halfAngle);
		}
		else {
			angleAxis[0] = 0;
			angleAxis[1] = x;
			angleAxis[2] = y;
			angleAxis[3] = z;
		}
	}

	public void getScale(float[] scales) {
		scales[0] = scale.x;
		scales[1] = scale.y;
		scales[2] = scale.z;
	}

	public void getTranslation(float[] position) {
		position[0] = this.position.x;
		position[1] = this.position.y;
		position[2] = this.position.z;
	}

	/**
	 * Only the general matrix is copied; position, rotation and scale are not part of the result.
	 */
	public Transform getTransform() {
		Transform t = new Transform();
		t.setMatrix(matrix);
		return t;
	}

	public void scale(float sx, float sy, float sz) {
		scale.x *= sx;
		scale.y *= sy;
		scale.z *= sz;
	}

	/**
	 * The quaternion is updated in place from an angle in degrees; a zero axis gives the identity.
	 */
	public void setOrientation(float angle, float ax, float ay, float az) {
		rotation = rotation.setFromAxis(ax, ay, az, angle);
	}
	
	public void setScale(float sx, float sy, float sz) {
		scale.set(sx, sy, sz);
	}

	public void setTransform(Transform transform) {
		matrix.set(transform.getMatrix());
	}
	
	public void setTranslation(float tx, float ty, float tz) {
		position.set(tx, ty, tz);
	}

}
