package com.fenvatix.skinviewer.skinparts.armor;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

/**
 * A textured cube 1.02 units on each side (half-size 0.51), centred on the origin.
 */
public class ArmorShoulder extends Object3D {

	/**
	 * Changing this value stops previously serialized instances from loading.
	 */
	private static final long serialVersionUID = 4128112031550733951L;

	/**
	 * The texture names "armorshoulder..." must be registered beforehand, because their IDs are
	 * read only here. Unlike the body, head and leg, no collision mode is set.
	 */
	public ArmorShoulder(GLSLShader shader) {
		// Creates a new shoulder object, made out of 12 triangles (6 faces)
		super(12);
		
		// UL| *----------* |UR
		// LL| *----------* |LR
		// Create four basic vectors for the front of the shoulder
		SimpleVector frontUpperLeft = new SimpleVector(-0.51f, -0.51f, -0.51f);
		// The half-size of 0.51 on every axis equals the leg's width and depth.
		SimpleVector frontUpperRight = new SimpleVector(0.51f, -0.51f, -0.51f);
		SimpleVector frontLowerLeft = new SimpleVector(-0.51f, 0.51f, -0.51f);
		SimpleVector frontLowerRight = new SimpleVector(0.51f, 0.51f, -0.51f);
		
		// Create four basic vectors for the back of the shoulder
		SimpleVector backUpperLeft = new SimpleVector(-0.51f, -0.51f, 0.51f);
		SimpleVector backUpperRight = new SimpleVector(0.51f, -0.51f, 0.51f);
		SimpleVector backLowerLeft = new SimpleVector(-0.51f, 0.51f, 0.51f);
		SimpleVector backLowerRight = new SimpleVector(0.51f, 0.51f, 0.51f);
		
		// Create the front face
		addTriangle(frontUpperLeft, 0, 0, frontLowerLeft, 0, 1, frontUpperRight, 1, 0, TextureManager.getInstance().getTextureID("armorshoulderfront"));
		// Both triangles split the face along the upper-right to lower-left diagonal. Together
		// their 0/1 coordinates span the full texture.
		addTriangle(frontUpperRight, 1, 0, frontLowerLeft, 0, 1, frontLowerRight, 1, 1, TextureManager.getInstance().getTextureID("armorshoulderfront"));
		
		// Create the back face
		addTriangle(backUpperLeft, 0, 0, backUpperRight, 1, 0, backLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorshoulderback"));
		// The corners are ordered opposite to the front face, so this face points outward along
		// +z.
		addTriangle(backUpperRight, 1, 0, backLowerRight, 1, 1, backLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorshoulderback"));
	
		// Create the top face
		addTriangle(backUpperLeft, 0, 0, frontUpperLeft, 0, 1, backUpperRight, 1, 0, TextureManager.getInstance().getTextureID("armorshouldertop"));
		addTriangle(backUpperRight, 1, 0, frontUpperLeft, 0, 1, frontUpperRight, 1, 1, TextureManager.getInstance().getTextureID("armorshouldertop"));
		
		// Create the bottom face
		addTriangle(backLowerLeft, 0, 0, backLowerRight, 1, 0, frontLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorshoulderbottom"));
		addTriangle(backLowerRight, 1, 0, frontLowerRight, 1, 1, frontLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorshoulderbottom"));
	
		// Create the right face
		addTriangle(frontUpperLeft, 0, 0, backUpperLeft, 1, 0, frontLowerLeft, 0, 1,  TextureManager.getInstance().getTextureID("armorshoulderright"));
		addTriangle(backUpperLeft, 1, 0, backLowerLeft, 1, 1, frontLowerLeft, 0, 1,  TextureManager.getInstance().getTextureID("armorshoulderright"));
		
		// Create the left face
		addTriangle(frontUpperRight, 0, 0, frontLowerRight, 0, 1, backUpperRight, 1, 0,  TextureManager.getInstance().getTextureID("armorshoulderleft"));
		addTriangle(backUpperRight, 1, 0, frontLowerRight, 0, 1, backLowerRight, 1, 1,  TextureManager.getInstance().getTextureID("armorshoulderleft"));
		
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
