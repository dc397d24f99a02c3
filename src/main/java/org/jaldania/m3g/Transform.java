/*
 * Wraps one Matrix4 that callers build up by post-multiplying rotations, scales, translations and
 * other transforms; nodes and bones copy it in and out through setMatrix and getMatrix.
 */
package org.jaldania.m3g;

import com.badlogic.gdx.math.Matrix4;

public class Transform {
	private Matrix4 matrix;
	public Transform() {
		matrix = new Matrix4();
	}
	
	/**
	 * Needs at least 16 entries, read row by row and stored transposed for Matrix4's column-major
	 * array: fs[3], the first row's last entry, lands in temp[12], the x translation.
	 */
	public void set(float[] fs) {
		float[] temp = new float[fs.length];
		temp[0] = fs[0];
		temp[1] = fs[4];
		temp[2] = fs[8];
		temp[3] = fs[12];
		temp[4] = fs[1];
		temp[5] = fs[5];
		temp[6] = fs[9];
		temp[7] = fs[13];
		temp[8] = fs[2];
		temp[9] = fs[6];
		temp[10] = fs[10];
		temp[11] = fs[14];
		temp[12] = fs[3];
		temp[13] = fs[7];
		temp[14] = fs[11];
		temp[15] = fs[15];

		matrix.set(temp);
	}
	
	public void setIdentity() {
		matrix.idt();
	}
	
	public void set(Transform transform) {
		matrix.set(transform.matrix);
	}
	
	public void postRotate(float angle, float ax, float ay, float az) {
		// The angle stays in degrees; only the argument order changes to libGDX's axis first, then
		// angle.
		matrix.rotate(ax, ay, az, angle);
	}
	
	public void postScale(float sx, float sy, float sz) {
		matrix.scale(sx, sy, sz);
	}
	
	public void postTranslate(float tx, float ty, float tz) {
		matrix.translate(tx, ty, tz);
	}
	
	public void postMultiply(Transform transform) {
		matrix.mul(transform.matrix);
	}
	
	public void invert() {
		matrix.inv();
	}
	
	public void transform(float[] vectors) {
		// Four floats (x, y, z, w) per vector; length 10 gives 2 vectors and the last 2 floats are
		// skipped.
		float[] m = matrix.val;
		for (int i = 0; i + 3 < vectors.length; i += 4) {
			float x = vectors[i], y = vectors[i + 1], z = vectors[i + 2], w = vectors[i + 3];
			for (int r = 0; r < 4; r++) {
				// matrix.val is column-major, so m[r], m[r+4], m[r+8], m[r+12] form row r, and
				// each vector becomes M times v.
				vectors[i + r] = m[r] * x + m[r + 4] * y + m[r + 8] * z + m[r + 12] * w;
			}
		}
	}
	
	/**
	 * Returns the live matrix, not a copy, so changing it changes this transform.
	 */
	public Matrix4 getMatrix() {
		return matrix;
	}
	
	public void setMatrix(Matrix4 mat) {
		matrix.set(mat);
	}
}
