package com.fenvatix.skinviewer.skinparts.armor;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

/**
 * A textured cube 2.16 units on each side (half-size 1.08), twice the size of the foot, centred on
 * the origin.
 */
public class ArmorHead extends Object3D {

	/**
	 * Changing this value stops previously serialized instances from loading.
	 */
	private static final long serialVersionUID = 8641755282698371780L;

	/**
	 * The texture names "armorhead..." must already be registered, because their IDs are read only
	 * here. After compile, strip and build the mesh is final, so any geometry changes belong
	 * before those calls.
	 */
	public ArmorHead(GLSLShader shader) {
		// Creates a new head object, made out of 12 triangles (6 faces)
		super(12);
		
		// UL| *----------* |UR
		// LL| *----------* |LR
		// Create four basic vectors for the front of the head
		SimpleVector frontUpperLeft = new SimpleVector(-1.08f, -1.08f, -1.08f);
		// Upper corners use negative y and lower corners positive y. Front corners sit at z =
		// -1.08.
		SimpleVector frontUpperRight = new SimpleVector(1.08f, -1.08f, -1.08f);
		SimpleVector frontLowerLeft = new SimpleVector(-1.08f, 1.08f, -1.08f);
		SimpleVector frontLowerRight = new SimpleVector(1.08f, 1.08f, -1.08f);
		
		// Create four basic vectors for the back of the head
		SimpleVector backUpperLeft = new SimpleVector(-1.08f, -1.08f, 1.08f);
		SimpleVector backUpperRight = new SimpleVector(1.08f, -1.08f, 1.08f);
		SimpleVector backLowerLeft = new SimpleVector(-1.08f, 1.08f, 1.08f);
		SimpleVector backLowerRight = new SimpleVector(1.08f, 1.08f, 1.08f);
		
		// Create the front face
		addTriangle(frontUpperLeft, 0, 0, frontLowerLeft, 0, 1, frontUpperRight, 1, 0, TextureManager.getInstance().getTextureID("armorheadfront"));
		// Sharing the upper-right to lower-left diagonal, these two triangles map the full 0..1
		// texture onto the face.
		addTriangle(frontUpperRight, 1, 0, frontLowerLeft, 0, 1, frontLowerRight, 1, 1, TextureManager.getInstance().getTextureID("armorheadfront"));
		
		// Create the back face
		addTriangle(backUpperLeft, 0, 0, backUpperRight, 1, 0, backLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorheadback"));
		// The corners run in the opposite order to the front face so that this face points
		// outward.
		addTriangle(backUpperRight, 1, 0, backLowerRight, 1, 1, backLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorheadback"));
	
		// Create the top face
		addTriangle(backUpperLeft, 0, 0, frontUpperLeft, 0, 1, backUpperRight, 1, 0, TextureManager.getInstance().getTextureID("armorheadtop"));
		addTriangle(backUpperRight, 1, 0, frontUpperLeft, 0, 1, frontUpperRight, 1, 1, TextureManager.getInstance().getTextureID("armorheadtop"));
		
		// Create the bottom face
		addTriangle(backLowerLeft, 0, 0, backLowerRight, 1, 0, frontLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorheadbottom"));
		addTriangle(backLowerRight, 1, 0, frontLowerRight, 1, 1, frontLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorheadbottom"));
	
		// Create the right face
		addTriangle(frontUpperLeft, 0, 0, backUpperLeft, 1, 0, frontLowerLeft, 0, 1,  TextureManager.getInstance().getTextureID("armorheadright"));
		addTriangle(backUpperLeft, 1, 0, backLowerLeft, 1, 1, frontLowerLeft, 0, 1,  TextureManager.getInstance().getTextureID("armorheadright"));
		
		// Create the left face
		addTriangle(frontUpperRight, 0, 0, frontLowerRight, 0, 1, backUpperRight, 1, 0,  TextureManager.getInstance().getTextureID("armorheadleft"));
		addTriangle(backUpperRight, 1, 0, frontLowerRight, 0, 1, backLowerRight, 1, 1,  TextureManager.getInstance().getTextureID("armorheadleft"));
		
		// Let other objects collide with this one
		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		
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
