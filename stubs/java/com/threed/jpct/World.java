/*
 * Stand-in for the 3D engine's world (the engine is not available here): its objects, camera
 * and ambient light, and ray picking on the world-space triangles. It renders nothing.
 */
package com.threed.jpct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class World implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	/** The distance a ray reports when it hits nothing. */
	public static final float RAY_MISSES = 1e12f;

	private final List<Object3D> objects = new ArrayList<Object3D>();
	private final Camera camera = new Camera();
	private final int[] ambient = new int[3];

	public Camera getCamera() {
		return camera;
	}

	public void addObject(Object3D object) {
		objects.add(object);
	}

	public void removeAllObjects() {
		objects.clear();
	}

	public Enumeration<Object3D> getObjects() {
		return Collections.enumeration(new ArrayList<Object3D>(objects));
	}

	/** The first object of that name, or null. */
	public Object3D getObjectByName(String name) {
		for (Object3D o : objects) {
			if (o.getName().equals(name)) {
				return o;
			}
		}
		return null;
	}

	public void setAmbientLight(int r, int g, int b) {
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
	}

	public int[] getAmbientLight() {
		return ambient.clone();
	}

	/**
	 * The nearest hit of the ray on the triangles of visible objects with collision on, as
	 * {distance, object}; a miss gives {RAY_MISSES, null}. Hits farther than ignoreIfLarger count
	 * as misses.
	 */
	public Object[] calcMinDistanceAndObject3D(SimpleVector origin, SimpleVector direction, float ignoreIfLarger) {
		float best = RAY_MISSES;
		Object3D hit = null;
		for (Object3D o : objects) {
			if (!o.getVisibility() || o.collisionMode == Object3D.COLLISION_CHECK_NONE) {
				continue;
			}
			for (int t = 0; t < o.triangles.size(); t++) {
				PolygonManager pm = o.getPolygonManager();
				float d = intersect(origin, direction, pm.getTransformedVertex(t, 0), pm.getTransformedVertex(t, 1),
						pm.getTransformedVertex(t, 2));
				if (d >= 0 && d < best && d <= ignoreIfLarger) {
					best = d;
					hit = o;
				}
			}
		}
		return new Object[] { best, hit };
	}

	/** Ray and triangle (Moeller-Trumbore): the ray parameter of the hit, or -1. */
	private static float intersect(SimpleVector origin, SimpleVector dir, SimpleVector a, SimpleVector b, SimpleVector c) {
		SimpleVector e1 = b.calcSub(a), e2 = c.calcSub(a);
		SimpleVector p = dir.calcCross(e2);
		float det = e1.calcDot(p);
		if (Math.abs(det) < 1e-9f) {
			return -1;
		}
		SimpleVector s = origin.calcSub(a);
		float u = s.calcDot(p) / det;
		SimpleVector q = s.calcCross(e1);
		float v = dir.calcDot(q) / det;
		if (u < 0 || v < 0 || u + v > 1) {
			return -1;
		}
		return e2.calcDot(q) / det;
	}

	public void renderScene(FrameBuffer buffer) {
	}

	public void draw(FrameBuffer buffer) {
	}
}
