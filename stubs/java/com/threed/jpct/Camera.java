/*
 * Stand-in for the 3D engine's camera (the engine is not available here): a position and an
 * orientation whose columns are the camera's side, down and forward directions (y points down,
 * and the camera first looks along +z).
 */
package com.threed.jpct;

public class Camera implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public static final int CAMERA_MOVEIN = 1;
	public static final int CAMERA_MOVEOUT = 2;

	private SimpleVector position = new SimpleVector();
	private Matrix orientation = new Matrix();

	public SimpleVector getPosition() {
		return new SimpleVector(position);
	}

	public void setPosition(float x, float y, float z) {
		position = new SimpleVector(x, y, z);
	}

	public void setPosition(SimpleVector v) {
		position = new SimpleVector(v);
	}

	public SimpleVector getSideVector() {
		return new SimpleVector(orientation.m[0][0], orientation.m[1][0], orientation.m[2][0]);
	}

	public SimpleVector getUpVector() {
		SimpleVector down = orientation.getYAxis();
		down.scalarMul(-1);
		return down;
	}

	public SimpleVector getDirection() {
		return new SimpleVector(orientation.m[0][2], orientation.m[1][2], orientation.m[2][2]);
	}

	/** Faces the point, keeping the camera's side level. */
	public void lookAt(SimpleVector target) {
		SimpleVector forward = target.calcSub(position).normalize();
		SimpleVector side = new SimpleVector(0, 1, 0).calcCross(forward);
		side = side.length() < 1e-6f ? getSideVector() : side.normalize();
		orientation = Matrix.fromAxes(side, forward.calcCross(side), forward);
	}

	/** Turns about the camera's own side axis. */
	public void rotateX(float angle) {
		orientation.rotateAxis(getSideVector(), angle);
	}

	/** Turns about the camera's own down axis. */
	public void rotateY(float angle) {
		orientation.rotateAxis(orientation.getYAxis(), angle);
	}

	/** Turns about a world axis; the position stays. */
	public void rotateAxis(SimpleVector axis, float angle) {
		orientation.rotateAxis(axis, angle);
	}

	/** Moves forwards (CAMERA_MOVEIN) or backwards (CAMERA_MOVEOUT) by distance. */
	public void moveCamera(int mode, float distance) {
		SimpleVector step = getDirection();
		step.scalarMul(mode == CAMERA_MOVEOUT ? -distance : distance);
		position.add(step);
	}
}
