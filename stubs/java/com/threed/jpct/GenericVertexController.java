/*
 * Stand-in for the 3D engine's vertex controller base (the engine is not available here):
 * apply() reads the source vertices and writes the destination ones, which the mesh then takes.
 */
package com.threed.jpct;

public abstract class GenericVertexController implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	SimpleVector[] source;
	SimpleVector[] destination;

	public SimpleVector[] getSourceMesh() {
		return source;
	}

	public SimpleVector[] getDestinationMesh() {
		return destination;
	}

	public abstract void apply();
}
