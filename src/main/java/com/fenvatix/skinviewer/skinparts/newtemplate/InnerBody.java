/*
 * Builds one opaque box mesh of twelve textured triangles for the inner body, spanning x ±0.98, y
 * ±1.48 and z ±0.48. Each of the six faces is two triangles covering the full 0..1 texture range,
 * with its own texture looked up by name in the shared TextureManager. The object is then named,
 * given collision and the caller's shader, and compiled, stripped and built.
 */
package com.fenvatix.skinviewer.skinparts.newtemplate;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

public class InnerBody
extends Object3D
{

	private static final long serialVersionUID = 4857431521850651653L;

	public InnerBody(GLSLShader shader)
	{
		// Reserves room for exactly the twelve triangles added below, which is two for each of the
		// six faces.
		super(12);
		
		SimpleVector upperLeftFront  = new SimpleVector(-0.98, -1.48f, -0.48f);
		SimpleVector upperRightFront = new SimpleVector( 0.98, -1.48f, -0.48f);
		SimpleVector lowerLeftFront  = new SimpleVector(-0.98,  1.48f, -0.48f);
		SimpleVector lowerRightFront = new SimpleVector( 0.98,  1.48f, -0.48f);
		SimpleVector upperLeftBack   = new SimpleVector(-0.98, -1.48f, 0.48f);
		SimpleVector upperRightBack  = new SimpleVector( 0.98, -1.48f, 0.48f);
		SimpleVector lowerLeftBack   = new SimpleVector(-0.98,  1.48f, 0.48f);
		SimpleVector lowerRightBack  = new SimpleVector( 0.98,  1.48f, 0.48f);
		
		
		// FRONT
		addTriangle(upperLeftFront,  0f, 0f, 
					lowerLeftFront,  0f, 1f, 
					upperRightFront, 1f, 0f, TextureManager.getInstance().getTextureID("innerbodyfront"));	
		// The second triangle reuses the first one's upper-right/lower-left diagonal, so the pair
		// fills the quad with u running left to right and v top to bottom.
		addTriangle(upperRightFront, 1f, 0f, 
					lowerLeftFront, 0f, 1f, 
					lowerRightFront,  1f, 1f, TextureManager.getInstance().getTextureID("innerbodyfront"));	
		// BACK
		addTriangle(upperLeftBack,  0f, 0f, 
					upperRightBack, 1f, 0f, 
					lowerLeftBack,  0f, 1f, TextureManager.getInstance().getTextureID("innerbodyback"));	
		// Back triangles list their corners in the reverse order of the front ones, which flips
		// the winding so this face points the opposite way.
		addTriangle(upperRightBack,  1f, 0f, 
					lowerRightBack, 1f, 1f, 
					lowerLeftBack,  0f, 1f, TextureManager.getInstance().getTextureID("innerbodyback"));	
		
		// TOP
		addTriangle(upperLeftBack,  0f, 0f, 
					upperLeftFront, 0f, 1f, 
					upperRightBack, 1f, 0f, TextureManager.getInstance().getTextureID("innerbodytop"));	
		addTriangle(upperRightBack,  1f, 0f, 
					upperLeftFront, 0f, 1f,
					upperRightFront, 1f, 1f, TextureManager.getInstance().getTextureID("innerbodytop"));	
		// BOTTOM
		addTriangle(lowerLeftBack,  0f, 0f, 
					lowerRightBack, 1f, 0f, 
					lowerLeftFront,  0f, 1f, TextureManager.getInstance().getTextureID("innerbodybottom"));	
		addTriangle(lowerRightBack,  1f, 0f, 
					lowerRightFront, 1f, 1f, 
					lowerLeftFront,  0f, 1f, TextureManager.getInstance().getTextureID("innerbodybottom"));
		// RIGHT
		addTriangle(upperLeftFront,  0f, 0f, 
					upperLeftBack,  1f, 0f, 
					lowerLeftFront,  0f, 1f, TextureManager.getInstance().getTextureID("innerbodyright"));	
		// The face at x = -0.98 puts its front edge at u = 0 and its back edge at u = 1.
		addTriangle(upperLeftBack, 1f, 0f, 
					lowerLeftBack, 1f, 1f, 
					lowerLeftFront,  0f, 1f, TextureManager.getInstance().getTextureID("innerbodyright"));	
		// LEFT
		addTriangle(upperRightFront,  0f, 0f, 
					lowerRightFront, 0f, 1f, 
					upperRightBack,  1f, 0f, TextureManager.getInstance().getTextureID("innerbodyleft"));	
		addTriangle(upperRightBack, 1f, 0f, 
					lowerRightFront, 0f, 1f, 
					lowerRightBack, 1f, 1f, TextureManager.getInstance().getTextureID("innerbodyleft"));
		
		
		setName("innerbody");
		// A value of -1 turns transparency off, so the box draws opaque.
		setTransparency(-1);
		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		setShader(shader);
		compile();
		strip();
		build();
	}
	
}
