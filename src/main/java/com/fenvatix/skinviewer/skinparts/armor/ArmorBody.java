package com.fenvatix.skinviewer.skinparts.armor;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

/**
 * A textured box 2.04 wide, 3.02 tall and 1.02 deep, centred on the origin. Each of its six faces
 * takes its own texture by name.
 */
public class ArmorBody extends Object3D {

	/**
	 * Object3D is serializable, so changing this value stops older serialized instances from
	 * loading.
	 */
	private static final long serialVersionUID = 3113134331781623265L;

	/**
	 * The texture names "armorbody..." must be registered with the TextureManager before this
	 * runs, because their IDs are looked up only here. The 12 passed to super matches the twelve
	 * triangles added below.
	 */
	public ArmorBody(GLSLShader shader) {
		// Creates a new body object, made out of 12 triangles (6 faces)
		super(12);
		
		// UL| *----------* |UR
		// LL| *----------* |LR
		// Create four basic vectors for the front of the body
		SimpleVector frontUpperLeft = new SimpleVector(-1.02, -1.51f, -0.51f);
		// Upper corners sit at y = -1.51 and lower ones at 1.51, so y grows downward. Mixing
		// double and float literals makes Java pick the double constructor.
		SimpleVector frontUpperRight = new SimpleVector(1.02, -1.51f, -0.51f);
		SimpleVector frontLowerLeft = new SimpleVector(-1.02, 1.51f, -0.51f);
		SimpleVector frontLowerRight = new SimpleVector(1.02, 1.51f, -0.51f);
		
		// Create four basic vectors for the back of the body
		SimpleVector backUpperLeft = new SimpleVector(-1.02, -1.51f, 0.51f);
		SimpleVector backUpperRight = new SimpleVector(1.02, -1.51f, 0.51f);
		SimpleVector backLowerLeft = new SimpleVector(-1.02, 1.51f, 0.51f);
		SimpleVector backLowerRight = new SimpleVector(1.02, 1.51f, 0.51f);
		
		// Create the front face
		addTriangle(frontUpperLeft, 0, 0, frontLowerLeft, 0, 1, frontUpperRight, 1, 0, TextureManager.getInstance().getTextureID("armorbodyfront"));
		// Both triangles share the upper-right to lower-left diagonal, and the 0/1 texture
		// coordinates stretch the whole texture over the face.
		addTriangle(frontUpperRight, 1, 0, frontLowerLeft, 0, 1, frontLowerRight, 1, 1, TextureManager.getInstance().getTextureID("armorbodyfront"));
		
		// Create the back face
		addTriangle(backUpperLeft, 0, 0, backUpperRight, 1, 0, backLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorbodyback"));
		// The corners are listed in the reverse order of the front face, so this face points
		// outward along +z.
		addTriangle(backUpperRight, 1, 0, backLowerRight, 1, 1, backLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorbodyback"));
	
		// Create the top face
		addTriangle(backUpperLeft, 0, 0, frontUpperLeft, 0, 1, backUpperRight, 1, 0, TextureManager.getInstance().getTextureID("armorbodytop"));
		// On the top and bottom faces, the back edge maps to texture v = 0 and the front edge to v
		// = 1.
		addTriangle(backUpperRight, 1, 0, frontUpperLeft, 0, 1, frontUpperRight, 1, 1, TextureManager.getInstance().getTextureID("armorbodytop"));
		
		// Create the bottom face
		addTriangle(backLowerLeft, 0, 0, backLowerRight, 1, 0, frontLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorbodybottom"));
		addTriangle(backLowerRight, 1, 0, frontLowerRight, 1, 1, frontLowerLeft, 0, 1, TextureManager.getInstance().getTextureID("armorbodybottom"));
	
		// Create the right face
		addTriangle(frontUpperLeft, 0, 0, backUpperLeft, 1, 0, frontLowerLeft, 0, 1,  TextureManager.getInstance().getTextureID("armorbodyright"));
		addTriangle(backUpperLeft, 1, 0, backLowerLeft, 1, 1, frontLowerLeft, 0, 1,  TextureManager.getInstance().getTextureID("armorbodyright"));
		
		// Create the left face
		addTriangle(frontUpperRight, 0, 0, frontLowerRight, 0, 1, backUpperRight, 1, 0,  TextureManager.getInstance().getTextureID("armorbodyleft"));
		addTriangle(backUpperRight, 1, 0, frontLowerRight, 0, 1, backLowerRight, 1, 1,  TextureManager.getInstance().getTextureID("armorbodyleft"));
		
		// Set the object name
		setName("armorbody");
		
		// Disable transparency rendering
		setTransparency(-1);
		
		// Let other objects collide with this one
		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		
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
