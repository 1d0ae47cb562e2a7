/*
 * Stand-in for the 3D engine's polygon access (the engine is not available here).
 */
package com.threed.jpct;

public class PolygonManager {
	private final Object3D object;

	PolygonManager(Object3D object) {
		this.object = object;
	}

	/** The world position of a triangle's vertex (0 to 2). */
	public SimpleVector getTransformedVertex(int polygonId, int vertexNumber) {
		return object.toWorld(object.getMesh().vertices.get(object.triangles.get(polygonId)[vertexNumber]));
	}
}
