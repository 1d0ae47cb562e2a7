/*
 * Stand-in for the 3D engine's matrix class (the engine is not available here): a 3x3 rotation.
 * A vector turns as m * v; the columns are the turned x, y and z axes.
 */
package com.threed.jpct;

public class Matrix implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	final float[][] m = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };

	static Matrix fromAxes(SimpleVector xAxis, SimpleVector yAxis, SimpleVector zAxis) {
		Matrix r = new Matrix();
		SimpleVector[] axes = { xAxis, yAxis, zAxis };
		for (int c = 0; c < 3; c++) {
			r.m[0][c] = axes[c].x;
			r.m[1][c] = axes[c].y;
			r.m[2][c] = axes[c].z;
		}
		return r;
	}

	/**
	 * A turn by angle about axis. A positive angle about z carries +y towards +x, as the limbs'
	 * slant expects of rotateZ (the left arm, at +x, swings out).
	 */
	static Matrix rotation(SimpleVector axis, float angle) {
		SimpleVector k = axis.normalize();
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle), t = 1 - c;
		Matrix r = new Matrix();
		r.m[0][0] = t * k.x * k.x + c;
		r.m[0][1] = t * k.x * k.y + s * k.z;
		r.m[0][2] = t * k.x * k.z - s * k.y;
		r.m[1][0] = t * k.x * k.y - s * k.z;
		r.m[1][1] = t * k.y * k.y + c;
		r.m[1][2] = t * k.y * k.z + s * k.x;
		r.m[2][0] = t * k.x * k.z + s * k.y;
		r.m[2][1] = t * k.y * k.z - s * k.x;
		r.m[2][2] = t * k.z * k.z + c;
		return r;
	}

	Matrix times(Matrix o) {
		Matrix r = new Matrix();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				r.m[i][j] = m[i][0] * o.m[0][j] + m[i][1] * o.m[1][j] + m[i][2] * o.m[2][j];
			}
		}
		return r;
	}

	SimpleVector transform(SimpleVector v) {
		return new SimpleVector(m[0][0] * v.x + m[0][1] * v.y + m[0][2] * v.z,
				m[1][0] * v.x + m[1][1] * v.y + m[1][2] * v.z,
				m[2][0] * v.x + m[2][1] * v.y + m[2][2] * v.z);
	}

	void setTo(Matrix o) {
		for (int i = 0; i < 3; i++) {
			System.arraycopy(o.m[i], 0, m[i], 0, 3);
		}
	}

	/** Turns this rotation further about a world axis. */
	public void rotateAxis(SimpleVector axis, float angle) {
		setTo(rotation(axis, angle).times(this));
	}

	public Matrix cloneMatrix() {
		Matrix r = new Matrix();
		r.setTo(this);
		return r;
	}

	/** The inverse of a rotation, which is its transpose. */
	public Matrix invert3x3() {
		Matrix r = new Matrix();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				r.m[i][j] = m[j][i];
			}
		}
		return r;
	}

	public SimpleVector getYAxis() {
		return new SimpleVector(m[0][1], m[1][1], m[2][1]);
	}
}
