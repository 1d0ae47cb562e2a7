/*
 * Builds the opaque inner left leg, whose geometry matches the inner arm: a box of x and z ±0.48
 * and y ±1.48. The front, back and both vertical sides are sliced into twelve bands stacked along
 * y, each with its own strip of texture, while the top and bottom are single quads. Textures come
 * by name from the shared TextureManager. After the faces are added, collision, transparency,
 * name, the caller's shader and the vertex controller are set, and only then is the mesh built and
 * dynamically compiled.
 */
package com.fenvatix.skinviewer.skinparts.newtemplate;

import com.fenvatix.skinviewer.utils.BendVertexController;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

public class InnerLeftLeg
extends Object3D
{

	private static final long serialVersionUID = -5809598299210867753L;
	
	public InnerLeftLeg(GLSLShader shader, BendVertexController bvc)
	{
		// Capacity of 100 equals the triangles added: 96 from four sides of 12 two-triangle bands,
		// plus 4 for the top and bottom.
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
		
		// Band count shared by all four loops. Changing it changes the triangle total, so the
		// capacity above must change with it.
		float steps = 12f;
		float stepIncrement = 1f;
		
		// FRONT
		for(int i = 0; i < steps; i += stepIncrement)
		{
			// Progress output per band, printed as "i+1/12.0".
			System.out.println((i + 1) + "/" + steps);
			SimpleVector tempULF = new SimpleVector(-0.48f, upperLeftFront.y  - ((i 		* ((2f * upperLeftFront.y)) 	  / steps)), -0.48f);
			SimpleVector tempURF = new SimpleVector( 0.48f, upperRightFront.y - ((i			* ((2f * upperRightFront.y)) 	  / steps)), -0.48f);
			// Lower edge of band i uses i + 1. At i = 11 the upper edge is -1.48 + 11·0.2467 ≈
			// 1.2333 and the lower edge reaches exactly 1.48, so the last band meets the bottom
			// corners.
			SimpleVector tempLLF = new SimpleVector(-0.48f, upperLeftFront.y  - (((i + 1.0f) * ((2f * upperLeftFront.y)) 	  / steps)), -0.48f);
			SimpleVector tempLRF = new SimpleVector( 0.48f, upperRightFront.y - (((i + 1.0f) * ((2f * upperRightFront.y)) 	  / steps)), -0.48f);
			
			// Texture v tracks the band: at i = 11 it spans 11/12 ≈ 0.9167 to 1, the bottom strip
			// of the front image.
			addTriangle(tempULF, 0f, 	i/steps, 
						 tempLLF, 0f, 	(i + 1.0f)/steps, 
						 tempURF, 1.0f, i/steps, tM.getTextureID("innerleftlegfront"));	
			addTriangle(tempURF, 1.0f, 	 i/steps, 
						tempLLF, 0f, 	(i + 1.0f)/steps, 
						 tempLRF, 1.0f, (i + 1.0f)/steps, tM.getTextureID("innerleftlegfront"));
		}
		
		// BACK
		for(int i = 0; i < steps; i += stepIncrement)
		{
			System.out.println((i + 1) + "/" + steps);
			// At z = +0.48 the corner order is reversed compared with the front, so these
			// triangles face the other way.
			SimpleVector tempULB = new SimpleVector(-0.48f, upperLeftBack.y  - ((i 		* ((2f * upperLeftBack.y)) / steps)),  0.48f);
			SimpleVector tempURB = new SimpleVector(0.48f,  upperRightBack.y - ((i		* ((2f * upperRightBack.y)) / steps)), 0.48f);
			SimpleVector tempLLB = new SimpleVector(-0.48f, upperLeftBack.y  - (((i + 1.0f) * ((2f * upperLeftBack.y)) / steps)),  0.48f);
			SimpleVector tempLRB = new SimpleVector(0.48f, upperRightBack.y - (((i + 1.0f) * ((2f * upperRightBack.y)) / steps)), 0.48f);
			
			addTriangle(tempULB, 0f, 	i/steps, 
						tempURB, 1.0f, i/steps, 
						tempLLB, 0f, 	(i + 1.0f)/steps, 
						TextureManager.getInstance().getTextureID("innerleftlegback"));	
			addTriangle(tempURB, 1.0f, 	i/steps, 
						tempLRB, 1.0f, (i + 1.0f)/steps, 
						tempLLB, 0f, 	(i + 1.0f)/steps, 
						TextureManager.getInstance().getTextureID("innerleftlegback"));	
		}
		
		
		// RIGHT
		for(int i = 0; i < steps; i += stepIncrement)
		{
			System.out.println((i + 1) + "/" + steps);
			// Side at x = -0.48 maps the front edge to u = 0 and the back edge to u = 1, band by
			// band.
			SimpleVector tempULF = new SimpleVector(-0.48f, upperLeftFront.y  - ((i * ((2f * upperLeftFront.y)) / steps)), -0.48f);
			SimpleVector tempLLF = new SimpleVector(-0.48f, upperLeftFront.y  - (((i + 1.0f) * ((2f * upperLeftFront.y)) / steps)), -0.48f);
			SimpleVector tempULB = new SimpleVector(-0.48f, upperLeftBack.y  - ((i * ((2f * upperLeftBack.y)) / steps)),  0.48f);
			SimpleVector tempLLB = new SimpleVector(-0.48f, upperLeftBack.y  - (((i + 1.0f) * ((2f * upperLeftBack.y)) / steps)),  0.48f);
			
			addTriangle(tempULF, 0f, 	i/steps, 
						tempULB, 1.0f, i/steps, 
						tempLLF, 0f, 	(i + 1.0f)/steps, 
						TextureManager.getInstance().getTextureID("innerleftlegright"));	
			addTriangle(tempULB, 1.0f, 	i/steps, 
						tempLLB, 1.0f, (i + 1.0f)/steps, 
						tempLLF, 0f, 	(i + 1.0f)/steps, 
						TextureManager.getInstance().getTextureID("innerleftlegright"));	
		}
		
		
		// LEFT
		for(int i = 0; i < steps; i += stepIncrement)
		{
			System.out.println((i + 1) + "/" + steps);
			// Side at x = +0.48 uses the same banding and mapping, with the front edge at u = 0.
			SimpleVector tempURF = new SimpleVector( 0.48f, upperRightFront.y - ((i * ((2f * upperRightFront.y)) / steps)), -0.48f);
			SimpleVector tempLRF = new SimpleVector( 0.48f, upperRightFront.y - (((i + 1.0f) * ((2f * upperRightFront.y)) / steps)), -0.48f);
			SimpleVector tempURB = new SimpleVector( 0.48f, upperRightBack.y - ((i * ((2f * upperRightBack.y)) / steps)),  0.48f);
			SimpleVector tempLRB = new SimpleVector( 0.48f, upperRightBack.y - (((i + 1.0f) * ((2f * upperRightBack.y)) / steps)),  0.48f);
			
			addTriangle(tempURF, 0f, 	i/steps, 
						tempLRF, 0f, 	(i + 1.0f)/steps, 
						tempURB, 1.0f, i/steps,
					 	TextureManager.getInstance().getTextureID("innerleftlegleft"));
			addTriangle(tempURB, 1.0f, 	i/steps, 
						tempLRF, 0f, 	(i + 1.0f)/steps,
						tempLRB, 1.0f, (i + 1.0f)/steps, 
						TextureManager.getInstance().getTextureID("innerleftlegleft"));
		}
		
		
		// TOP
		addTriangle(upperLeftBack,   0f, 0f, 
					upperLeftFront,  0f, 1f, 
					upperRightBack,  1f, 0f, 
					TextureManager.getInstance().getTextureID("innerleftlegtop"));	
		addTriangle(upperRightBack,  1f, 0f, 
					upperLeftFront,  0f, 1f,
					upperRightFront, 1f, 1f, 
					TextureManager.getInstance().getTextureID("innerleftlegtop"));	
		
		
		// BOTTOM
		addTriangle(lowerLeftBack,   0f, 0f, 
					lowerRightBack,  1f, 0f, 
					lowerLeftFront,  0f, 1f, 
					TextureManager.getInstance().getTextureID("innerleftlegbottom"));	
		// The bottom quad at y = +1.48 uses the back corners at v = 0 and the front corners at v =
		// 1.
		addTriangle(lowerRightBack,  1f, 0f, 
				 	lowerRightFront, 1f, 1f, 
					lowerLeftFront,  0f, 1f, 
					TextureManager.getInstance().getTextureID("innerleftlegbottom"));	
	
		
		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		setTransparency(-1);
		setName("innerleftleg");
		setShader(shader);
		// The vertex controller is set on the mesh before build and compile, so it works on the
		// banded vertices created above.
		getMesh().setVertexController(bvc, true);
		build();
		// Compiled last and as dynamic, the jPCT mode for geometry that a vertex controller may
		// alter after compilation.
		compile(true);
	}
	
}
