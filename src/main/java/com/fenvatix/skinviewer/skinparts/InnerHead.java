/*
 * Builds the inner head as a jPCT mesh: a 2×2×2 cube centred on its own origin. The cube has two
 * triangles per face, each face textured from a named "head…" texture such as "headfront" on the z
 * = -1 face. It is named "head" and uses the shader passed in; SkinRenderer moves it 2.51 units up
 * in negative y to sit on the body.
 */
package com.fenvatix.skinviewer.skinparts;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

public class InnerHead extends Object3D {
	private static final long serialVersionUID = 4848178494608221837L;

	public InnerHead(GLSLShader shader) {
		// Capacity of 12 matches the twelve triangles added below.
		super(12);
		SimpleVector p0 = new SimpleVector(-1.0f, -1.0f, -1.0f);
		SimpleVector p1 = new SimpleVector(1.0f, -1.0f, -1.0f);
		SimpleVector p2 = new SimpleVector(-1.0f, 1.0f, -1.0f);
		SimpleVector p3 = new SimpleVector(1.0f, 1.0f, -1.0f);
		SimpleVector p4 = new SimpleVector(-1.0f, -1.0f, 1.0f);
		SimpleVector p5 = new SimpleVector(1.0f, -1.0f, 1.0f);
		SimpleVector p6 = new SimpleVector(-1.0f, 1.0f, 1.0f);
		SimpleVector p7 = new SimpleVector(1.0f, 1.0f, 1.0f);
		// Vertex order and UV layout follow Body face for face, so head and body textures share
		// the same orientation.
		addTriangle(p0, 0, 0, p2, 0, 1, p1, 1, 0, TextureManager.getInstance().getTextureID("headfront"));
		addTriangle(p1, 1, 0, p2, 0, 1, p3, 1, 1, TextureManager.getInstance().getTextureID("headfront"));
		addTriangle(p4, 0, 0, p5, 1, 0, p6, 0, 1, TextureManager.getInstance().getTextureID("headback"));
		addTriangle(p5, 1, 0, p7, 1, 1, p6, 0, 1, TextureManager.getInstance().getTextureID("headback"));
		addTriangle(p4, 0, 0, p0, 0, 1, p5, 1, 0, TextureManager.getInstance().getTextureID("headtop"));
		addTriangle(p5, 1, 0, p0, 0, 1, p1, 1, 1, TextureManager.getInstance().getTextureID("headtop"));
		addTriangle(p6, 0, 0, p7, 1, 0, p2, 0, 1, TextureManager.getInstance().getTextureID("headbottom"));
		addTriangle(p7, 1, 0, p3, 1, 1, p2, 0, 1, TextureManager.getInstance().getTextureID("headbottom"));
		addTriangle(p0, 0, 0, p4, 1, 0, p2, 0, 1, TextureManager.getInstance().getTextureID("headright"));
		addTriangle(p4, 1, 0, p6, 1, 1, p2, 0, 1, TextureManager.getInstance().getTextureID("headright"));
		addTriangle(p1, 0, 0, p3, 0, 1, p5, 1, 0, TextureManager.getInstance().getTextureID("headleft"));
		addTriangle(p5, 1, 0, p3, 0, 1, p7, 1, 1, TextureManager.getInstance().getTextureID("headleft"));
		// Transparency off, collision mode, shader and the compile-strip-build order are the same
		// as in Body.
		setName("head");
		setTransparency(-1);
		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		setShader(shader);
		this.compile();
		strip();
		build();
	}
}
