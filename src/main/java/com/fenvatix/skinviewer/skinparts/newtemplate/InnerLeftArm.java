/*
 * Builds the opaque inner left arm as a 0.96 × 2.96 × 0.96 box around the origin. Its four
 * vertical sides are each cut into twelve horizontal bands, while the top and bottom stay single
 * quads. Each band takes the matching slice of its side's texture, looked up by name in the shared
 * TextureManager. The caller's shader and vertex controller are attached before the mesh is built
 * and compiled, and the extra vertices along y are there for that controller to move.
 */
package com.fenvatix.skinviewer.skinparts.newtemplate;

import com.fenvatix.skinviewer.utils.BendVertexController;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

public class InnerLeftArm
extends Object3D
{

	private static final long serialVersionUID = 6968354092319982170L;
	
	public InnerLeftArm(GLSLShader shader, BendVertexController bvc)
	{
		// 100 triangles fit the mesh exactly: 4 banded sides × 12 bands × 2 triangles = 96, plus 2
		// each for top and bottom.
		super(100);
		
		SimpleVector upperLeftFront  = new SimpleVector(-0.48f, -1.48f, -0.48f);
		SimpleVector upperRightFront = new SimpleVector( 0.48f, -1.48f, -0.48f);
		SimpleVector lowerLeftFront  = new SimpleVector(-0.48f,  1.48f, -0.48f);
		SimpleVector lowerRightFront = new SimpleVector( 0.48f,  1.48f, -0.48f);
		SimpleVector upperLeftBack   = new SimpleVector(-0.48f, -1.48f, 0.48f);
		SimpleVector upperRightBack  = new SimpleVector( 0.48f, -1.48f, 0.48f);
		SimpleVector lowerLeftBack   = new SimpleVector(-0.48f,  1.48f, 0.48f);
		SimpleVector lowerRightBack  = new SimpleVector( 0.48f,  1.48f, 0.48f);
		
		TextureManager tM = TextureManager.getInstance();
		
		// Number of horizontal bands per side; raising it also means raising the triangle count
		// passed to super.
		float steps = 12f;
		float stepIncrement = 1f;
		
		// FRONT
		for(int i = 0; i < steps; i += stepIncrement)
		{
			// Prints progress such as "1/12.0", and the total shows a decimal because steps is a
			// float.
			System.out.println((i + 1) + "/" + steps);
			// Band edge y_i = upper.y - i*(2*upper.y)/steps goes from -1.48 at i = 0 to +1.48 at i
			// = 12. For i = 1 it is -1.48 + 2.96/12 ≈ -1.2333, so each band is about 0.2467 tall.
			SimpleVector tempULF = new SimpleVector(-0.48f, upperLeftFront.y  - ((i 		* ((2f * upperLeftFront.y)) 	  / steps)), -0.48f);
			SimpleVector tempURF = new SimpleVector( 0.48f, upperRightFront.y - ((i			* ((2f * upperRightFront.y)) 	  / steps)), -0.48f);
			SimpleVector tempLLF = new SimpleVector(-0.48f, upperLeftFront.y  - (((i + 1.0f) * ((2f * upperLeftFront.y)) 	  / steps)), -0.48f);
			SimpleVector tempLRF = new SimpleVector( 0.48f, upperRightFront.y - (((i + 1.0f) * ((2f * upperRightFront.y)) 	  / steps)), -0.48f);
			
			// v runs from i/steps to (i+1)/steps, so band i samples the matching twelfth of the
			// front texture and the bands join into one unbroken image.
			addTriangle(tempULF, 0f, 	i/steps, 
						 tempLLF, 0f, 	(i + 1.0f)/steps, 
						 tempURF, 1.0f, i/steps, tM.getTextureID("innerleftarmfront"));	
			addTriangle(tempURF, 1.0f, 	 i/steps, 
						tempLLF, 0f, 	(i + 1.0f)/steps, 
						 tempLRF, 1.0f, (i + 1.0f)/steps, tM.getTextureID("innerleftarmfront"));
		}
		
		// BACK
		for(int i = 0; i < steps; i += stepIncrement)
		{
			System.out.println((i + 1) + "/" + steps);
			// Back bands use the same y steps at z = +0.48, but their corners are listed in
			// reverse order to flip the winding.
			SimpleVector tempULB = new SimpleVector(-0.48f, upperLeftBack.y  - ((i 		* ((2f * upperLeftBack.y)) / steps)),  0.48f);
			SimpleVector tempURB = new SimpleVector(0.48f,  upperRightBack.y - ((i		* ((2f * upperRightBack.y)) / steps)), 0.48f);
			SimpleVector tempLLB = new SimpleVector(-0.48f, upperLeftBack.y  - (((i + 1.0f) * ((2f * upperLeftBack.y)) / steps)),  0.48f);
			SimpleVector tempLRB = new SimpleVector(0.48f, upperRightBack.y - (((i + 1.0f) * ((2f * upperRightBack.y)) / steps)), 0.48f);
			
			addTriangle(tempULB, 0f, 	i/steps, 
						tempURB, 1.0f, i/steps, 
						tempLLB, 0f, 	(i + 1.0f)/steps, 
						TextureManager.getInstance().getTextureID("innerleftarmback"));	
			addTriangle(tempURB, 1.0f, 	i/steps, 
						tempLRB, 1.0f, (i + 1.0f)/steps, 
						tempLLB, 0f, 	(i + 1.0f)/steps, 
						TextureManager.getInstance().getTextureID("innerleftarmback"));	
		}
		
		
		// RIGHT
		for(int i = 0; i < steps; i += stepIncrement)
		{
			System.out.println((i + 1) + "/" + steps);
			// Side at x = -0.48: each band joins its front and back edges, with u = 0 at the front
			// and u = 1 at the back.
			SimpleVector tempULF = new SimpleVector(-0.48f, upperLeftFront.y  - ((i * ((2f * upperLeftFront.y)) / steps)), -0.48f);
			SimpleVector tempLLF = new SimpleVector(-0.48f, upperLeftFront.y  - (((i + 1.0f) * ((2f * upperLeftFront.y)) / steps)), -0.48f);
			SimpleVector tempULB = new SimpleVector(-0.48f, upperLeftBack.y  - ((i * ((2f * upperLeftBack.y)) / steps)),  0.48f);
			SimpleVector tempLLB = new SimpleVector(-0.48f, upperLeftBack.y  - (((i + 1.0f) * ((2f * upperLeftBack.y)) / steps)),  0.48f);
			
			addTriangle(tempULF, 0f, 	i/steps, 
						tempULB, 1.0f, i/steps, 
						tempLLF, 0f, 	(i + 1.0f)/steps, 
						TextureManager.getInstance().getTextureID("innerleftarmright"));	
			addTriangle(tempULB, 1.0f, 	i/steps, 
						tempLLB, 1.0f, (i + 1.0f)/steps, 
						tempLLF, 0f, 	(i + 1.0f)/steps, 
						TextureManager.getInstance().getTextureID("innerleftarmright"));	
		}
		
		
		// LEFT
		for(int i = 0; i < steps; i += stepIncrement)
		{
			System.out.println((i + 1) + "/" + steps);
			// Same banding at x = +0.48, again with the front edge at u = 0.
			SimpleVector tempURF = new SimpleVector( 0.48f, upperRightFront.y - ((i * ((2f * upperRightFront.y)) / steps)), -0.48f);
			SimpleVector tempLRF = new SimpleVector( 0.48f, upperRightFront.y - (((i + 1.0f) * ((2f * upperRightFront.y)) / steps)), -0.48f);
			SimpleVector tempURB = new SimpleVector( 0.48f, upperRightBack.y - ((i * ((2f * upperRightBack.y)) / steps)),  0.48f);
			SimpleVector tempLRB = new SimpleVector( 0.48f, upperRightBack.y - (((i + 1.0f) * ((2f * upperRightBack.y)) / steps)),  0.48f);
			
			addTriangle(tempURF, 0f, 	i/steps, 
						tempLRF, 0f, 	(i + 1.0f)/steps, 
						tempURB, 1.0f, i/steps,
					 	TextureManager.getInstance().getTextureID("innerleftarmleft"));
			addTriangle(tempURB, 1.0f, 	i/steps, 
						tempLRF, 0f, 	(i + 1.0f)/steps,
						tempLRB, 1.0f, (i + 1.0f)/steps, 
						TextureManager.getInstance().getTextureID("innerleftarmleft"));
		}
		
		
		// TOP
		addTriangle(upperLeftBack,   0f, 0f, 
					upperLeftFront,  0f, 1f, 
					upperRightBack,  1f, 0f, 
					TextureManager.getInstance().getTextureID("innerleftarmtop"));	
		// Top and bottom lie flat in a single y plane, so each needs only one quad.
		addTriangle(upperRightBack,  1f, 0f, 
					upperLeftFront,  0f, 1f,
					upperRightFront, 1f, 1f, 
					TextureManager.getInstance().getTextureID("innerleftarmtop"));	
		
		
		// BOTTOM
		addTriangle(lowerLeftBack,   0f, 0f, 
					lowerRightBack,  1f, 0f, 
					lowerLeftFront,  0f, 1f, 
					TextureManager.getInstance().getTextureID("innerleftarmbottom"));	
		addTriangle(lowerRightBack,  1f, 0f, 
					lowerRightFront, 1f, 1f, 
					lowerLeftFront,  0f, 1f, 
					TextureManager.getInstance().getTextureID("innerleftarmbottom"));	
	
		
		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		setTransparency(-1);
		setName("innerleftarm");
		setShader(shader);
		// The controller is attached before build and compile, and the banded sides give it
		// vertices along the arm's length to move.
		getMesh().setVertexController(bvc, true);
		build();
		// compile(true) compiles the object as dynamic, the jPCT mode for meshes whose vertices
		// change after compilation.
		compile(true);
	}
	
}
