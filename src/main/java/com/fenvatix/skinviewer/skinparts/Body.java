/*
 * Builds the torso as a jPCT mesh: a 2×3×1 box (x ±1, y ±1.5, z ±0.5) centred on its own origin.
 * It has two triangles per face, and each face takes its own texture, for example "bodyfront" on
 * the z = -0.5 face. The finished object is named "body", which SkinRenderer uses to find it and
 * aim the camera.
 */
package com.fenvatix.skinviewer.skinparts;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

public class Body extends Object3D {
	private static final long serialVersionUID = 8216608860877707087L;

	public Body(GLSLShader shader) {
		// Capacity of 12 matches the twelve addTriangle calls, two for each of the six faces.
		super(12);
		SimpleVector p0 = new SimpleVector(-1.0f * 1, -1.0f * 1.5f, -0.5f);
		SimpleVector p1 = new SimpleVector(1.0f * 1, -1.0f * 1.5f, -0.5f);
		SimpleVector p2 = new SimpleVector(-1.0f * 1, 1.0f * 1.5f, -0.5f);
		SimpleVector p3 = new SimpleVector(1.0f * 1, 1.0f * 1.5f, -0.5f);
		SimpleVector p4 = new SimpleVector(-1.0f * 1, -1.0f * 1.5f, 0.5f);
		SimpleVector p5 = new SimpleVector(1.0f * 1, -1.0f * 1.5f, 0.5f);
		SimpleVector p6 = new SimpleVector(-1.0f * 1, 1.0f * 1.5f, 0.5f);
		SimpleVector p7 = new SimpleVector(1.0f * 1, 1.0f * 1.5f, 0.5f);
		// Each face's UVs run from (0,0) to (1,1) across its two triangles, so one texture covers
		// the whole face.
		addTriangle(p0, 0, 0, p2, 0, 1, p1, 1, 0, TextureManager.getInstance().getTextureID("bodyfront"));
		addTriangle(p1, 1, 0, p2, 0, 1, p3, 1, 1, TextureManager.getInstance().getTextureID("bodyfront"));
		addTriangle(p4, 0, 0, p5, 1, 0, p6, 0, 1, TextureManager.getInstance().getTextureID("bodyback"));
		addTriangle(p5, 1, 0, p7, 1, 1, p6, 0, 1, TextureManager.getInstance().getTextureID("bodyback"));
		addTriangle(p4, 0, 0, p0, 0, 1, p5, 1, 0, TextureManager.getInstance().getTextureID("bodytop"));
		addTriangle(p5, 1, 0, p0, 0, 1, p1, 1, 1, TextureManager.getInstance().getTextureID("bodytop"));
		addTriangle(p6, 0, 0, p7, 1, 0, p2, 0, 1, TextureManager.getInstance().getTextureID("bodybottom"));
		addTriangle(p7, 1, 0, p3, 1, 1, p2, 0, 1, TextureManager.getInstance().getTextureID("bodybottom"));
		addTriangle(p0, 0, 0, p4, 1, 0, p2, 0, 1, TextureManager.getInstance().getTextureID("bodyright"));
		addTriangle(p4, 1, 0, p6, 1, 1, p2, 0, 1, TextureManager.getInstance().getTextureID("bodyright"));
		addTriangle(p1, 0, 0, p3, 0, 1, p5, 1, 0, TextureManager.getInstance().getTextureID("bodyleft"));
		addTriangle(p5, 1, 0, p3, 0, 1, p7, 1, 1, TextureManager.getInstance().getTextureID("bodyleft"));
		// SkinRenderer.onDrawFrame finds this object by the name "body", so renaming it breaks
		// that lookup.
		setName("body");
		// -1 turns transparency off for this object.
		setTransparency(-1);
		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		setShader(shader);
		// Compiled for GL rendering, then stripped of data not needed after compiling, then built;
		// all three run only after every triangle has been added.
		this.compile();
		strip();
		build();
	}
}
