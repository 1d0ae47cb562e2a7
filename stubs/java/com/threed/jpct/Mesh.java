/*
 * Stand-in for the 3D engine's mesh (the engine is not available here): the object's distinct
 * vertex positions, in the order they were first added, and its vertex controller.
 */
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class Mesh implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	final List<SimpleVector> vertices = new ArrayList<SimpleVector>();
	private GenericVertexController controller;
	private boolean modify;

	/** The index of a vertex at this position, added if none is there yet. */
	int vertexAt(SimpleVector p) {
		for (int i = 0; i < vertices.size(); i++) {
			SimpleVector v = vertices.get(i);
			if (v.x == p.x && v.y == p.y && v.z == p.z) {
				return i;
			}
		}
		vertices.add(new SimpleVector(p));
		return vertices.size() - 1;
	}

	SimpleVector[] copyVertices() {
		SimpleVector[] copy = new SimpleVector[vertices.size()];
		for (int i = 0; i < copy.length; i++) {
			copy[i] = new SimpleVector(vertices.get(i));
		}
		return copy;
	}

	/**
	 * The controller gets copies of the mesh as source and destination. With modify true, each
	 * application also becomes the source of the next one.
	 */
	public void setVertexController(GenericVertexController controller, boolean modify) {
		this.controller = controller;
		this.modify = modify;
		controller.source = copyVertices();
		controller.destination = copyVertices();
	}

	public void applyVertexController() {
		controller.apply();
		for (int i = 0; i < vertices.size(); i++) {
			vertices.get(i).x = controller.destination[i].x;
			vertices.get(i).y = controller.destination[i].y;
			vertices.get(i).z = controller.destination[i].z;
		}
		if (modify) {
			controller.source = copyVertices();
		}
	}
}
