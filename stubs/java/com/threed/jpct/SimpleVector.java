/*
 * Stand-in for the 3D engine's vector class (the engine is not available here): the vector
 * arithmetic that the project's code calls, and the helpers the other stand-in classes use.
 */
package com.threed.jpct;

public class SimpleVector implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public float x, y, z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public SimpleVector(double x, double y, double z) {
		this((float) x, (float) y, (float) z);
	}

	public SimpleVector(SimpleVector v) {
		this(v.x, v.y, v.z);
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/** A unit vector of this direction; this one stays as it is. */
	public SimpleVector normalize() {
		float l = length();
		return l == 0 ? new SimpleVector(this) : new SimpleVector(x / l, y / l, z / l);
	}

	public float distance(SimpleVector v) {
		return calcSub(v).length();
	}

	public void add(SimpleVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public void sub(SimpleVector v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}

	public void scalarMul(float f) {
		x *= f;
		y *= f;
		z *= f;
	}

	public SimpleVector calcAdd(SimpleVector v) {
		return new SimpleVector(x + v.x, y + v.y, z + v.z);
	}

	public SimpleVector calcSub(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	public float calcDot(SimpleVector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public SimpleVector calcCross(SimpleVector v) {
		return new SimpleVector(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	/**
	 * A rotation whose z axis points along this vector, with its y axis as close to the world's
	 * y axis as that allows.
	 */
	public Matrix getRotationMatrix() {
		SimpleVector zAxis = normalize();
		SimpleVector up = Math.abs(zAxis.y) > 0.999f ? new SimpleVector(0, 0, 1) : new SimpleVector(0, 1, 0);
		SimpleVector xAxis = up.calcCross(zAxis).normalize();
		SimpleVector yAxis = zAxis.calcCross(xAxis);
		return Matrix.fromAxes(xAxis, yAxis, zAxis);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
