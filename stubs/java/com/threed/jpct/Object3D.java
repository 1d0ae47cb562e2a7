/*
 * Stand-in for the 3D engine's object (the engine is not available here). It keeps the scene
 * state the project changes and reads: triangles over shared vertices, name, visibility,
 * collision mode, translation, rotation, rotation pivot and centre. Nothing is drawn. A world
 * position is the object-space point turned about the pivot, then translated.
 */
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class Object3D implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public static final int COLLISION_CHECK_NONE = 0;
	public static final int COLLISION_CHECK_OTHERS = 1;

	private static int count;

	private final Mesh mesh = new Mesh();
	final List<int[]> triangles = new ArrayList<int[]>();
	private String name = "object" + (++count);
	private boolean visible = true;
	int collisionMode = COLLISION_CHECK_NONE;
	private int transparency = -1;
	private GLSLShader shader;
	private final SimpleVector translation = new SimpleVector();
	private Matrix rotation = new Matrix();
	private SimpleVector pivot = new SimpleVector();
	private boolean pivotSet;
	private SimpleVector center = new SimpleVector();

	public Object3D(int maxTriangles) {
	}

	public static Object3D createDummyObj() {
		return new Object3D(0);
	}

	public int addTriangle(SimpleVector v1, float u1, float w1, SimpleVector v2, float u2, float w2, SimpleVector v3,
			float u3, float w3, int textureId) {
		triangles.add(new int[] { mesh.vertexAt(v1), mesh.vertexAt(v2), mesh.vertexAt(v3) });
		return triangles.size() - 1;
	}

	SimpleVector toWorld(SimpleVector p) {
		SimpleVector w = rotation.transform(p.calcSub(pivot));
		w.add(pivot);
		w.add(translation);
		return w;
	}

	/** Sets the centre to the middle of the vertices' bounds, and the pivot there unless one is set. */
	public void build() {
		if (!mesh.vertices.isEmpty()) {
			SimpleVector min = new SimpleVector(mesh.vertices.get(0)), max = new SimpleVector(min);
			for (SimpleVector v : mesh.vertices) {
				min = new SimpleVector(Math.min(min.x, v.x), Math.min(min.y, v.y), Math.min(min.z, v.z));
				max = new SimpleVector(Math.max(max.x, v.x), Math.max(max.y, v.y), Math.max(max.z, v.z));
			}
			center = new SimpleVector((min.x + max.x) / 2, (min.y + max.y) / 2, (min.z + max.z) / 2);
		}
		if (!pivotSet) {
			pivot = new SimpleVector(center);
		}
	}

	public Mesh getMesh() {
		return mesh;
	}

	public PolygonManager getPolygonManager() {
		return new PolygonManager(this);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getVisibility() {
		return visible;
	}

	public void setVisibility(boolean visible) {
		this.visible = visible;
	}

	public void setCollisionMode(int mode) {
		collisionMode = mode;
	}

	public void setTransparency(int transparency) {
		this.transparency = transparency;
	}

	public void setShader(GLSLShader shader) {
		this.shader = shader;
	}

	public void translate(float x, float y, float z) {
		translation.add(new SimpleVector(x, y, z));
	}

	public void translate(SimpleVector v) {
		translation.add(v);
	}

	public void rotateX(float angle) {
		rotation.rotateAxis(new SimpleVector(1, 0, 0), angle);
	}

	public void rotateY(float angle) {
		rotation.rotateAxis(new SimpleVector(0, 1, 0), angle);
	}

	public void rotateZ(float angle) {
		rotation.rotateAxis(new SimpleVector(0, 0, 1), angle);
	}

	public void rotateAxis(SimpleVector axis, float angle) {
		rotation.rotateAxis(axis, angle);
	}

	public void clearRotation() {
		rotation = new Matrix();
	}

	/** The live rotation: turning the object changes it. */
	public Matrix getRotationMatrix() {
		return rotation;
	}

	public void setRotationMatrix(Matrix matrix) {
		rotation = matrix.cloneMatrix();
	}

	public void setRotationPivot(SimpleVector pivot) {
		this.pivot = new SimpleVector(pivot);
		pivotSet = true;
	}

	public SimpleVector getCenter() {
		return new SimpleVector(center);
	}

	public void setCenter(SimpleVector center) {
		this.center = new SimpleVector(center);
	}

	public SimpleVector getTransformedCenter() {
		return toWorld(center);
	}

	/** Scaling is not kept: the project scales by 1 only. */
	public void scale(float factor) {
	}

	/** The calls below prepare the object for a GL renderer, which this stand-in does not have. */
	public void compile() {
	}

	public void compile(boolean dynamic) {
	}

	public void strip() {
	}

	public void touch() {
	}

	public void calcNormals() {
	}

	public void calcTangentVectors() {
	}
}
