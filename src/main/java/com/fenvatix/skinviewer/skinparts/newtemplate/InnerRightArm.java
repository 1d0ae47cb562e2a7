/*
 * Builds a textured arm-part box as a jPCT Object3D, all inside the constructor. Each of the four
 * long sides is cut into 12 strips along y, so it carries rows of vertices between the two ends,
 * while the top and bottom are single quads. Each face takes its texture by name from the
 * TextureManager singleton. The shader and vertex controller are attached only after all triangles
 * exist, and build and compile come last so they see the finished triangle list.
 */
package com.fenvatix.skinviewer.skinparts.newtemplate;

import com.fenvatix.skinviewer.utils.BendVertexController;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

public class InnerRightArm extends Object3D{
	
	private static final long serialVersionUID = -7365346510763227804L;

	public InnerRightArm(GLSLShader shader, BendVertexController bendController){
		// The capacity of 100 triangles is filled exactly: 4 sides x 12 strips x 2 triangles = 96,
		// plus 2 for the top and 2 for the bottom. Raising slicecount or adding faces needs a
		// larger value here.
		super(100);		
		
		// The corners span a box 0.96 wide in x and deep in z and 2.96 tall in y, centred on the
		// origin, with the upper end at y = -1.48 and the front at z = -0.48.
		SimpleVector upperLeftFront = new SimpleVector(-0.48f, -1.48f, -0.48f);
		SimpleVector upperRightFront = new SimpleVector(0.48f, -1.48f, -0.48f);
		SimpleVector lowerLeftFront = new SimpleVector(-0.48f, 1.48f, -0.48f);
		SimpleVector lowerRightFront = new SimpleVector(0.48f, 1.48f, -0.48f);
		
		SimpleVector upperLeftBack = new SimpleVector(-0.48f, -1.48f, 0.48f);
		SimpleVector upperRightBack = new SimpleVector(0.48f, -1.48f, 0.48f);
		SimpleVector lowerLeftBack = new SimpleVector(-0.48f, 1.48f, 0.48f);
		SimpleVector lowerRightBack = new SimpleVector(0.48f, 1.48f, 0.48f);
		
		TextureManager textureManager = TextureManager.getInstance();
		
		int slicecount = 12;

		/** Front **/
		
		for(int i = 0; i < slicecount; i++){
			System.out.println((i+1) + "/" + 12f);
			// The y values reduce to -1.48 + i * 2.96 / 12, so strip i runs from row i to row i+1:
			// i = 0 spans -1.48 to about -1.2333, and i = 11 ends at 1.48. V is i / 12, so each
			// strip maps onto the matching twelfth of the texture.
			SimpleVector tempULF = new SimpleVector(-0.48f,
					upperLeftFront.y - (2*i*upperLeftFront.y)/slicecount,
					-0.48f);
			SimpleVector tempURF = new SimpleVector(0.48f,
					upperRightFront.y - (2*i*upperRightFront.y)/slicecount,
					-0.48f);
			SimpleVector tempLLF = new SimpleVector(-0.48f,
					upperLeftFront.y - (2*(i+1)*upperLeftFront.y)/slicecount,
					-0.48f);
			SimpleVector tempLRF = new SimpleVector(0.48f,
					upperRightFront.y - (2*(i+1)*upperRightFront.y)/slicecount,
					-0.48f);
			
			this.addTriangle(tempULF, 0f, (((float)i)/slicecount),
					tempLLF, 0f, (((float)(i+1))/slicecount),
					tempURF, 1f, (((float)i)/slicecount),
					textureManager.getTextureID("innerrightarmfront"));
			this.addTriangle(tempURF, 1f, (((float)i)/slicecount),
					tempLLF, 0f, (((float)(i+1))/slicecount),
					tempLRF, 1f, (((float)(i+1))/slicecount),
					textureManager.getTextureID("innerrightarmfront"));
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
			
			// The vertices are listed in the reverse order to the front loop, so this face at z =
			// 0.48 winds the opposite way.
			this.addTriangle(tempULB, 0f, (((float)i)/slicecount),
					tempURB, 1f, (((float)i)/slicecount),
					tempLLB, 0f, (((float)(i+1))/slicecount),
					TextureManager.getInstance().getTextureID("innerrightarmback"));
			this.addTriangle(tempURB, 1f, (((float)i)/slicecount),
					tempLRB, 1f, (((float)(i+1))/slicecount),
					tempLLB, 0f, (((float)(i+1))/slicecount),
					TextureManager.getInstance().getTextureID("innerrightarmback"));
		}
		
		/** Left **/
		
		for(int i = 0; i < slicecount; i++){
			System.out.println((i+1) + "/" + 12f);
			// This loop covers the x = -0.48 side, with U running from 0 at the front edge to 1 at
			// the back edge, and it takes the texture named innerrightarmright.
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
					TextureManager.getInstance().getTextureID("innerrightarmright"));
			this.addTriangle(tempULB, 1f, (((float)i)/slicecount),
					tempLLB, 1f, (((float)(i+1))/slicecount),
					tempLLF, 0f, (((float)(i+1))/slicecount),
					TextureManager.getInstance().getTextureID("innerrightarmright"));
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
			
			// The x = 0.48 side uses the texture named innerrightarmleft, again with U 0 at the
			// front and 1 at the back.
			this.addTriangle(tempURF, 0f, (((float)i)/slicecount),
					tempLRF, 0f, (((float)(i+1))/slicecount),
					tempURB, 1f, (((float)i)/slicecount),
					TextureManager.getInstance().getTextureID("innerrightarmleft"));
			this.addTriangle(tempURB, 1f, (((float)i)/slicecount),
					tempLRF, 0f, (((float)(i+1))/slicecount),
					tempLRB, 1f, (((float)(i+1))/slicecount),
					TextureManager.getInstance().getTextureID("innerrightarmleft"));
		}
		
		/** Top **/
		
		this.addTriangle(upperLeftBack, 0f, 0f,
				upperLeftFront, 0f, 1f,
				upperRightBack, 1f, 0f,
				TextureManager.getInstance().getTextureID("innerrightarmtop"));
		// With the triangle above, this forms the unsliced top cap at y = -1.48, with U across x
		// and V running from the back (0) to the front (1).
		this.addTriangle(upperRightBack, 1f, 0f,
				upperLeftFront, 0f, 1f,
				upperRightFront, 1f, 1f,
				TextureManager.getInstance().getTextureID("innerrightarmtop"));
		
		/** Bottom **/
		
		this.addTriangle(lowerLeftBack, 0f, 0f,
				lowerRightBack, 1f, 0f,
				lowerLeftFront, 0f, 1f,
				TextureManager.getInstance().getTextureID("innerrightarmbottom"));
		this.addTriangle(lowerRightBack, 1f, 0f,
				lowerRightFront, 1f, 1f,
				lowerLeftFront, 0f, 1f,
				TextureManager.getInstance().getTextureID("innerrightarmbottom"));
		
		// Collision tests started from elsewhere can hit this part.
		this.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		
		// -1 means no transparency.
		this.setTransparency(-1);
		this.setName("innerrightarm");
		
		this.setShader(shader);
		
		// The controller is attached once every triangle exists, and the twelve vertex rows per
		// side are what it has to work with between the two ends.
		this.getMesh().setVertexController(bendController, true);
		
		this.build();
		// compile(true) compiles the object as dynamic, so the vertex data can still change after
		// compilation as the controller alters it.
		this.compile(true);
	}
	
}
