package com.fenvatix.skinviewer.skinparts.armor;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

/**
 * A textured cube 1.08 units on each side (half-size 0.54), centred on the origin. Each face uses
 * its own texture.
 */
public class ArmorFoot extends Object3D {

	/**
	 * Changing this value stops previously serialized instances from loading.
	 */
	private static final long serialVersionUID = 7200153221477329085L;

	/**
	 * The texture names "armorfoot..." must be registered before construction, since their IDs are
	 * read only here. Unlike the body, head and leg, this part leaves the collision mode
	 * unchanged.
	 */
	public ArmorFoot(GLSLShader shader) {
		// Creates a new foot object, made out of 12 triangles (6 faces)
		super(12);
		
		// UL| *----------* |UR
		// LL| *----------* |LR
		// Create four basic vectors for the front of the foot
		SimpleVector frontUpperLeft = new SimpleVector(-0.54f, -0.54f, -0.54f);
		// This is the same corner layout as the other armor parts, scaled to 0.54 on every axis.
		SimpleVector frontUpperRight = new SimpleVector(0.54f, -0.54f, -0.54f);
		SimpleVector frontLowerLeft = new SimpleVector(-0.54f, 0.54f, -0.54f);
		SimpleVector frontLowerRight = new SimpleVector(0.54f, 0.54f, -0.54f);
		
		// Create four basic vectors for the back of the foot
		SimpleVector backUpperLeft = new SimpleVector(-0.54f, -0.54f, 0.54f);
		SimpleVector backUpperRight = new SimpleVector(0.54f, -0.54f, 0.54f);
		SimpleVector backLowerLeft = new SimpleVector(-0.54f, 0.54f, 0.54f);
		SimpleVector backLowerRight = new SimpleVector(0.54f, 0.54f, 0.54f);
		
		// Create the front face
		addTriangle(frontUpperLeft, 0, 0, frontLowerLeft, 0, 1, frontUpperRight, 1, 0, TextureManager.getInstance().getTextureID("armorfootfront"));
		// The two triangles meet along the upper-right to lower-left diagonal. Each corner takes a
		// 0 or 1 texture coordinate, so the full texture covers the face.
		addTriangle(frontUpperRight, 1, 0, frontLowerLeft, 0, 1, frontLowerRight, 1, 1, TextureManager.getInstance().getTextureID("armorfootfront"));
		
		// Create the back face
		addTriangle(backUpperLeft, 0, 0, backUpperRight, 1, 0, backLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorfootback"));
		// The order is reversed from the front face, so this face points toward +z.
		addTriangle(backUpperRight, 1, 0, backLowerRight, 1, 1, backLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorfootback"));
	
		// Create the top face
		addTriangle(backUpperLeft, 0, 0, frontUpperLeft, 0, 1, backUpperRight, 1, 0, TextureManager.getInstance().getTextureID("armorfoottop"));
		addTriangle(backUpperRight, 1, 0, frontUpperLeft, 0, 1, frontUpperRight, 1, 1, TextureManager.getInstance().getTextureID("armorfoottop"));
		
		// Create the bottom face
		addTriangle(backLowerLeft, 0, 0, backLowerRight, 1, 0, frontLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorfootbottom"));
		addTriangle(backLowerRight, 1, 0, frontLowerRight, 1, 1, frontLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorfootbottom"));
	
		// Create the right face
		addTriangle(frontUpperLeft, 0, 0, backUpperLeft, 1, 0, frontLowerLeft, 0, 1,  TextureManager.getInstance().getTextureID("armorfootright"));
		addTriangle(backUpperLeft, 1, 0, backLowerLeft, 1, 1, frontLowerLeft, 0, 1,  TextureManager.getInstance().getTextureID("armorfootright"));
		
		// Create the left face
		addTriangle(frontUpperRight, 0, 0, frontLowerRight, 0, 1, backUpperRight, 1, 0,  TextureManager.getInstance().getTextureID("armorfootleft"));
		addTriangle(backUpperRight, 1, 0, frontLowerRight, 0, 1, backLowerRight, 1, 1,  TextureManager.getInstance().getTextureID("armorfootleft"));
		
		// Disable transparency rendering
		setTransparency(-1);
		
		// Set the shader
		setShader(shader);
		
		// Compile the object
		compile();
		
		// Free data no longer needed after compiling
		strip();
		
		// Build the model
		build();
	}

}
