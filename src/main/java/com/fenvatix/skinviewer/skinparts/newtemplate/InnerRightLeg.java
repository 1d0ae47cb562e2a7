/*
 * Builds a textured leg-part box as a jPCT Object3D in its constructor, with the same geometry as
 * the matching arm part. Each long side is made of 12 strips stacked along y, and the top and
 * bottom are single quads. Texture IDs are looked up by name in the TextureManager singleton as
 * the triangles are added, so they are fixed at construction.
 */
package com.fenvatix.skinviewer.skinparts.newtemplate;

import com.fenvatix.skinviewer.utils.BendVertexController;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

public class InnerRightLeg extends Object3D{
	
	private static final long serialVersionUID = 8281649274350087241L;

	public InnerRightLeg(GLSLShader shader, BendVertexController bendController){
		// 100 is exactly the number of triangles added below: 96 from 4 sliced sides of 12 strips
		// with 2 triangles each, and 4 from the two caps.
		super(100);		
		
		SimpleVector upperLeftFront = new SimpleVector(-0.48f, -1.48f, -0.48f);
		SimpleVector upperRightFront = new SimpleVector(0.48f, -1.48f, -0.48f);
		SimpleVector lowerLeftFront = new SimpleVector(-0.48f, 1.48f, -0.48f);
		SimpleVector lowerRightFront = new SimpleVector(0.48f, 1.48f, -0.48f);
		
		SimpleVector upperLeftBack = new SimpleVector(-0.48f, -1.48f, 0.48f);
		SimpleVector upperRightBack = new SimpleVector(0.48f, -1.48f, 0.48f);
		SimpleVector lowerLeftBack = new SimpleVector(-0.48f, 1.48f, 0.48f);
		SimpleVector lowerRightBack = new SimpleVector(0.48f, 1.48f, 0.48f);
		
		TextureManager textureManager = TextureManager.getInstance();
		
		// Each long side is cut into this many strips of height 2.96 / 12, about 0.2467. A larger
		// value would add more triangles than the capacity set above.
		int slicecount = 12;
		
		/** Front **/
		
		for(int i = 0; i < slicecount; i++){
			// Prints a progress line such as 1/12.0 for every strip of every side, so each
			// construction writes 48 lines to standard output.
			System.out.println((i+1) + "/" + 12f);
			SimpleVector tempULF = new SimpleVector(-0.48f,
					upperLeftFront.y - (2*i*upperLeftFront.y)/slicecount,
					-0.48f);
			SimpleVector tempURF = new SimpleVector(0.48f,
					upperRightFront.y - (2*i*upperRightFront.y)/slicecount,
					-0.48f);
			// The lower row uses i + 1. For i = 0 its y is -1.48 + 2.96 / 12, about -1.2333, and
			// its V is 1 / 12, about 0.0833, so the next strip's upper row has the same position
			// and V.
			SimpleVector tempLLF = new SimpleVector(-0.48f,
					upperLeftFront.y - (2*(i+1)*upperLeftFront.y)/slicecount,
					-0.48f);
			SimpleVector tempLRF = new SimpleVector(0.48f,
					upperRightFront.y - (2*(i+1)*upperRightFront.y)/slicecount,
					-0.48f);
			
			this.addTriangle(tempULF, 0f, (((float)i)/slicecount),
					tempLLF, 0f, (((float)(i+1))/slicecount),
					tempURF, 1f, (((float)i)/slicecount),
					textureManager.getTextureID("innerrightlegfront"));
			this.addTriangle(tempURF, 1f, (((float)i)/slicecount),
					tempLLF, 0f, (((float)(i+1))/slicecount),
					tempLRF, 1f, (((float)(i+1))/slicecount),
					textureManager.getTextureID("innerrightlegfront"));
		}
		
		/** Back **/
		
		for(int i = 0; i < slicecount; i++){
			System.out.println((i+1) + "/" + 12f);
			SimpleVector tempULB = new SimpleVector(-0.48f,
					upperLeftBack.y - (2*i*upperLeftBack.y)/slicecount,
					0.48f);
			SimpleVector tempURB = new SimpleVector(0.48f,
					upperRightBack.y - (2*i*upperRightBack.y)/slicecount,
					0.48f);
			SimpleVector tempLLB = new SimpleVector(-0.48f,
					upperLeftBack.y - (2*(i+1)*upperLeftBack.y)/slicecount,
					0.48f);
			SimpleVector tempLRB = new SimpleVector(0.48f,
					upperRightBack.y - (2*(i+1)*upperRightBack.y)/slicecount,
					0.48f);
			
			// Back triangles list their vertices in the opposite order to the front ones, so the
			// winding at z = 0.48 is reversed.
			this.addTriangle(tempULB, 0f, (((float)i)/slicecount),
					tempURB, 1f, (((float)i)/slicecount),
					tempLLB, 0f, (((float)(i+1))/slicecount),
					TextureManager.getInstance().getTextureID("innerrightlegback"));
			this.addTriangle(tempURB, 1f, (((float)i)/slicecount),
					tempLRB, 1f, (((float)(i+1))/slicecount),
					tempLLB, 0f, (((float)(i+1))/slicecount),
					TextureManager.getInstance().getTextureID("innerrightlegback"));
		}
		
		/** Left **/
		
		for(int i = 0; i < slicecount; i++){
			System.out.println((i+1) + "/" + 12f);
			// The side at x = -0.48 is textured from innerrightlegright, with U 0 along the front
			// edge and 1 along the back edge.
			SimpleVector tempULF = new SimpleVector(-0.48f,
					upperLeftFront.y - (2*i*upperLeftFront.y)/slicecount,
					-0.48f);
			SimpleVector tempLLF = new SimpleVector(-0.48f,
					upperLeftFront.y - (2*(i+1)*upperLeftFront.y)/slicecount,
					-0.48f);
			SimpleVector tempULB = new SimpleVector(-0.48f,
					upperLeftBack.y - (2*i*upperLeftBack.y)/slicecount,
					0.48f);
			SimpleVector tempLLB = new SimpleVector(-0.48f,
					upperLeftBack.y - (2*(i+1)*upperLeftBack.y)/slicecount,
					0.48f);
			
			this.addTriangle(tempULF, 0f, (((float)i)/slicecount),
					tempULB, 1f, (((float)i)/slicecount),
					tempLLF, 0f, (((float)(i+1))/slicecount),
					TextureManager.getInstance().getTextureID("innerrightlegright"));
			this.addTriangle(tempULB, 1f, (((float)i)/slicecount),
					tempLLB, 1f, (((float)(i+1))/slicecount),
					tempLLF, 0f, (((float)(i+1))/slicecount),
					TextureManager.getInstance().getTextureID("innerrightlegright"));
		}
		
		/** Right **/
		
		for(int i = 0; i < slicecount; i++){
			System.out.println((i+1) + "/" + 12f);
			SimpleVector tempURF = new SimpleVector(0.48f,
					upperRightFront.y - (2*i*upperRightFront.y)/slicecount,
					-0.48f);
			SimpleVector tempLRF = new SimpleVector(0.48f,
					upperRightFront.y - (2*(i+1)*upperRightFront.y)/slicecount,
					-0.48f);
			SimpleVector tempURB = new SimpleVector(0.48f,
					upperRightBack.y - (2*i*upperRightBack.y)/slicecount,
					0.48f);
			SimpleVector tempLRB = new SimpleVector(0.48f,
					upperRightBack.y - (2*(i+1)*upperRightBack.y)/slicecount,
					0.48f);
			
			// The side at x = 0.48 uses innerrightlegleft, again with U 0 at the front and 1 at
			// the back.
			this.addTriangle(tempURF, 0f, (((float)i)/slicecount),
					tempLRF, 0f, (((float)(i+1))/slicecount),
					tempURB, 1f, (((float)i)/slicecount),
					TextureManager.getInstance().getTextureID("innerrightlegleft"));
			this.addTriangle(tempURB, 1f, (((float)i)/slicecount),
					tempLRF, 0f, (((float)(i+1))/slicecount),
					tempLRB, 1f, (((float)(i+1))/slicecount),
					TextureManager.getInstance().getTextureID("innerrightlegleft"));
		}
		
		/** Top **/
		
		this.addTriangle(upperLeftBack, 0f, 0f,
				upperLeftFront, 0f, 1f,
				upperRightBack, 1f, 0f,
				TextureManager.getInstance().getTextureID("innerrightlegtop"));
		// This and the triangle above form the top cap at y = -1.48 from the corner vectors alone,
		// with the whole texture stretched over it.
		this.addTriangle(upperRightBack, 1f, 0f,
				upperLeftFront, 0f, 1f,
				upperRightFront, 1f, 1f,
				TextureManager.getInstance().getTextureID("innerrightlegtop"));
		
		/** Bottom **/
		
		this.addTriangle(lowerLeftBack, 0f, 0f,
				lowerRightBack, 1f, 0f,
				lowerLeftFront, 0f, 1f,
				TextureManager.getInstance().getTextureID("innerrightlegbottom"));
		this.addTriangle(lowerRightBack, 1f, 0f,
				lowerRightFront, 1f, 1f,
				lowerLeftFront, 0f, 1f,
				TextureManager.getInstance().getTextureID("innerrightlegbottom"));
		
		// -1 means the part is drawn without transparency.
		this.setTransparency(-1);
		this.setName("innerrightleg");
		
		this.setShader(shader);
		
		// COLLISION_CHECK_OTHERS lets other collision checks detect this part.
		this.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
				
		// The controller is set on the mesh after all triangles are in place, and the slice rows
		// give it vertices along the length to move.
		this.getMesh().setVertexController(bendController, true);
		
		this.build();
		// build runs after every triangle is added, and compile(true) marks the object dynamic so
		// changes the controller makes to the mesh can still take effect after compilation.
		this.compile(true);
	}
	
}
