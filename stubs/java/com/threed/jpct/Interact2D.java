/*
 * Stand-in for the 3D engine's screen-to-world helper (the engine is not available here).
 */
package com.threed.jpct;

public class Interact2D {
	/** Half the view's width at distance 1: a fixed field of view. */
	static final float VIEW_HALF_WIDTH = 0.625f;

	/**
	 * The world direction (not normalized) of the ray from the camera through pixel x, y.
	 */
	public static SimpleVector reproject2D3DWS(Camera camera, FrameBuffer buffer, int x, int y) {
		float half = buffer.getWidth() / 2f;
		SimpleVector ray = camera.getDirection();
		SimpleVector side = camera.getSideVector();
		side.scalarMul((x - half) / half * VIEW_HALF_WIDTH);
		SimpleVector down = camera.getUpVector();
		down.scalarMul(-(y - buffer.getHeight() / 2f) / half * VIEW_HALF_WIDTH);
		ray.add(side);
		ray.add(down);
		return ray;
	}
}
