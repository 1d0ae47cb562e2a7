package com.fenvatix.skinviewer.skinparts.armor;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

/**
 * A textured box 1.02 wide, 3.02 tall and 1.02 deep. It matches the body's height at half its
 * width and is centred on the origin.
 */
public class ArmorLeg extends Object3D {

	/**
	 * Changing this value stops previously serialized instances from loading.
	 */
	private static final long serialVersionUID = -3037735434180451381L;

	/**
	 * The texture names "armorleg..." must be registered before construction, since their IDs are
	 * looked up only here. Twelve triangles are added, matching the capacity passed to super.
	 */
	public ArmorLeg(GLSLShader shader) {
		// Creates a new leg object, made out of 12 triangles (6 faces)
		super(12);
		
		// UL| *----------* |UR
		// LL| *----------* |LR
		// Create four basic vectors for the front of the leg
		SimpleVector frontUpperLeft = new SimpleVector(-0.51f, -1.51f, -0.51f);
		// The x and z half-extents of 0.51 match the body's depth. The y half-extent of 1.51
		// matches the body's height.
		SimpleVector frontUpperRight = new SimpleVector(0.51f, -1.51f, -0.51f);
		SimpleVector frontLowerLeft = new SimpleVector(-0.51f, 1.51f, -0.51f);
		SimpleVector frontLowerRight = new SimpleVector(0.51f, 1.51f, -0.51f);
		
		// Create four basic vectors for the back of the leg
		SimpleVector backUpperLeft = new SimpleVector(-0.51f, -1.51f, 0.51f);
		SimpleVector backUpperRight = new SimpleVector(0.51f, -1.51f, 0.51f);
		SimpleVector backLowerLeft = new SimpleVector(-0.51f, 1.51f, 0.51f);
		SimpleVector backLowerRight = new SimpleVector(0.51f, 1.51f, 0.51f);
		
		// Create the front face
		addTriangle(frontUpperLeft, 0, 0, frontLowerLeft, 0, 1, frontUpperRight, 1, 0, TextureManager.getInstance().getTextureID("armorlegfront"));
		// The triangles share the upper-right to lower-left diagonal, and the 0/1 coordinates
		// cover the face with the whole texture.
		addTriangle(frontUpperRight, 1, 0, frontLowerLeft, 0, 1, frontLowerRight, 1, 1, TextureManager.getInstance().getTextureID("armorlegfront"));
		
		// Create the back face
		addTriangle(backUpperLeft, 0, 0, backUpperRight, 1, 0, backLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorlegback"));
		// This is the reverse of the front winding, so the face points toward +z.
		addTriangle(backUpperRight, 1, 0, backLowerRight, 1, 1, backLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorlegback"));
	
		// Create the top face
		addTriangle(backUpperLeft, 0, 0, frontUpperLeft, 0, 1, backUpperRight, 1, 0, TextureManager.getInstance().getTextureID("armorlegtop"));
		addTriangle(backUpperRight, 1, 0, frontUpperLeft, 0, 1, frontUpperRight, 1, 1, TextureManager.getInstance().getTextureID("armorlegtop"));
		
		// Create the bottom face
		addTriangle(backLowerLeft, 0, 0, backLowerRight, 1, 0, frontLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorlegbottom"));
		addTriangle(backLowerRight, 1, 0, frontLowerRight, 1, 1, frontLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorlegbottom"));
	
		// Create the right face
		addTriangle(frontUpperLeft, 0, 0, backUpperLeft, 1, 0, frontLowerLeft, 0, 1,  TextureManager.getInstance().getTextureID("armorlegright"));
		addTriangle(backUpperLeft, 1, 0, backLowerLeft, 1, 1, frontLowerLeft, 0, 1,  TextureManager.getInstance().getTextureID("armorlegright"));
		
		// Create the left face
		addTriangle(frontUpperRight, 0, 0, frontLowerRight, 0, 1, backUpperRight, 1, 0,  TextureManager.getInstance().getTextureID("armorlegleft"));
		addTriangle(backUpperRight, 1, 0, frontLowerRight, 0, 1, backLowerRight, 1, 1,  TextureManager.getInstance().getTextureID("armorlegleft"));
		
		// Disable transparency rendering
		setTransparency(-1);
		
		// Set the shader
		setShader(shader);
		
		// Let other objects collide with this one
		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		
		// Compile the object
		compile();
		
		// Free data no longer needed after compiling
		strip();
		
		// Build the model
		build();
	}

}
