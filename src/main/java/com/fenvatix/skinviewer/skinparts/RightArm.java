/*
 * Builds a 1×3×1 box mesh for the right arm, centred on the origin, from 100 textured triangles.
 * Each of the four long sides is cut into 12 horizontal strips, and each side takes its own named
 * texture from the shared TextureManager. The top and bottom caps are single quads. Once all
 * triangles are added, the constructor attaches the given shader and vertex controller, then calls
 * build() and compile(true) to finish the object.
 */
package com.fenvatix.skinviewer.skinparts;

import com.fenvatix.skinviewer.utils.BendVertexController;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

public class RightArm extends Object3D
{
	private static final long serialVersionUID = -5257845406283197478L;

	public RightArm(GLSLShader shader, BendVertexController bvc)
	{
		// The capacity of 100 is the exact triangle count: 4 sides × 12 strips × 2 triangles + 2
		// caps × 2 triangles.
		super(100);
		TextureManager tM = TextureManager.getInstance();
		int c;
		// Float, so c/size gives fractional texture coordinates rather than integer division to 0.
		float size = 12f;
		SimpleVector upperLeftFront = new SimpleVector(-0.5f, -1.5f, -0.5f);
		SimpleVector upperRightFront = new SimpleVector(0.5f, -1.5f, -0.5f);
		SimpleVector lowerLeftFront = new SimpleVector(-0.5f, 1.5f, -0.5f);
		SimpleVector lowerRightFront = new SimpleVector(0.5f, 1.5f, -0.5f);
		// Front face at z = -0.5. Strips give the mesh a row of vertices every 0.25 units down its
		// length that a per-vertex controller can move, where one quad would leave only the end
		// rows.
		for (c=0; c<size; c++)
		{
			// Prints progress as "1/12.0", because c+1 is added as an int before the string join
			// and size is a float.
			System.out.println(c+1+"/"+size);
			// The formula simplifies to -1.5 + 0.25c, so c = 0 gives -1.5 and the lower edge at c
			// = 11 gives -1.5 + 0.25·12 = 1.5.
			SimpleVector tempULF = new SimpleVector(-0.5f, upperLeftFront.y - (2 * (c * upperLeftFront.y) / size), -0.5f);
			SimpleVector tempURF = new SimpleVector(0.5f, upperRightFront.y - (2 * (c * upperRightFront.y) / size), -0.5f);
			SimpleVector tempLLF = new SimpleVector(-0.5f, upperLeftFront.y - (2 * ((c + 1) * upperLeftFront.y) / size), -0.5f);
			SimpleVector tempLRF = new SimpleVector(0.5f, upperRightFront.y - (2 * ((c + 1) * upperRightFront.y) / size), -0.5f);

			// v runs from c/12 to (c+1)/12, so the texture is laid once down the whole face, with
			// u 0 at x = -0.5 and 1 at x = 0.5.
			addTriangle(tempULF, 0, c/size, tempLLF, 0, (c + 1)/size, tempURF, 1, c/size, tM.getTextureID("outerrightarmfront"));
			addTriangle(tempURF,1, c/size, tempLLF, 0, (c + 1)/size, tempLRF, 1, (c + 1)/size, tM.getTextureID("outerrightarmfront"));
		}
		SimpleVector upperLeftBack = new SimpleVector(-0.5f, -1.5f, 0.5f);
		SimpleVector upperRightBack = new SimpleVector(0.5f, -1.5f, 0.5f);
		SimpleVector lowerLeftBack = new SimpleVector(-0.5f, 1.5f, 0.5f);
		SimpleVector lowerRightBack = new SimpleVector(0.5f, 1.5f, 0.5f);
		// Back face at z = 0.5. Its vertex order is reversed against the front loop because it
		// faces the opposite way, and swapping two vertices would turn a triangle to face inward.
		for (c=0; c<size; c++)
		{
			System.out.println(c+1+"/"+size);
			SimpleVector tempULB = new SimpleVector(-0.5f, upperLeftBack.y - (2 * (c * upperLeftBack.y) / size), 0.5f);
			SimpleVector tempURB = new SimpleVector(0.5f, upperRightBack.y - (2 * (c * upperRightBack.y) / size), 0.5f);
			SimpleVector tempLLB = new SimpleVector(-0.5f, upperLeftBack.y - (2 * ((c + 1) * upperLeftBack.y) / size), 0.5f);
			SimpleVector tempLRB = new SimpleVector(0.5f, upperRightBack.y - (2 * ((c + 1) * upperRightBack.y) / size), 0.5f);

			addTriangle(tempULB, 0, c/size, tempURB, 1, c/size, tempLLB, 0, (c + 1)/size, TextureManager.getInstance().getTextureID("outerrightarmback"));
			addTriangle(tempURB,1, c/size, tempLRB, 1, (c + 1)/size, tempLLB, 0, (c + 1)/size, TextureManager.getInstance().getTextureID("outerrightarmback"));
		}
		// Side at x = -0.5, joining front and back edges. Here u is 0 at the front and 1 at the
		// back.
		for (c=0; c<size; c++)
		{
			System.out.println(c+1+"/"+size);
			SimpleVector tempULF = new SimpleVector(-0.5f, upperLeftFront.y - (2 * (c * upperLeftFront.y) / size), -0.5f);
			SimpleVector tempLLF = new SimpleVector(-0.5f, upperLeftFront.y - (2 * ((c + 1) * upperLeftFront.y) / size), -0.5f);
			SimpleVector tempULB = new SimpleVector(-0.5f, upperLeftBack.y - (2 * (c * upperLeftBack.y) / size), 0.5f);
			SimpleVector tempLLB = new SimpleVector(-0.5f, upperLeftBack.y - (2 * ((c + 1) * upperLeftBack.y) / size), 0.5f);

			addTriangle(tempULF,0, c/size, tempULB, 1, c/size, tempLLF, 0, (c + 1)/size, TextureManager.getInstance().getTextureID("outerrightarmright"));
			addTriangle(tempULB,1, c/size, tempLLB, 1, (c + 1)/size, tempLLF, 0, (c + 1)/size, TextureManager.getInstance().getTextureID("outerrightarmright"));
		}
		// Side at x = 0.5, built from the same y steps so its vertices meet the front and back
		// strips.
		for (c=0; c<size; c++)
		{
			System.out.println(c+1+"/"+size);
			SimpleVector tempURF = new SimpleVector(0.5f, upperRightFront.y - (2 * (c * upperRightFront.y) / size), -0.5f);
			SimpleVector tempLRF = new SimpleVector(0.5f, upperRightFront.y - (2 * ((c + 1) * upperRightFront.y) / size), -0.5f);
			SimpleVector tempURB = new SimpleVector(0.5f, upperRightBack.y - (2 * (c * upperRightBack.y) / size), 0.5f);
			SimpleVector tempLRB = new SimpleVector(0.5f, upperRightBack.y - (2 * ((c + 1) * upperRightBack.y) / size), 0.5f);

			addTriangle(tempURF,0, c/size, tempLRF, 0, (c + 1)/size, tempURB, 1, c/size, TextureManager.getInstance().getTextureID("outerrightarmleft"));
			addTriangle(tempURB,1, c/size, tempLRF, 0, (c + 1)/size, tempLRB, 1, (c + 1)/size, TextureManager.getInstance().getTextureID("outerrightarmleft"));
		}
		// Caps at y = -1.5 and y = 1.5 reuse the corner vectors. They span no length, so they stay
		// a single quad each.
		addTriangle(upperLeftBack, 0, 0, upperLeftFront, 0, 1, upperRightBack, 1, 0, TextureManager.getInstance().getTextureID("outerrightarmtop"));
		addTriangle(upperRightBack, 1, 0, upperLeftFront, 0, 1, upperRightFront, 1, 1, TextureManager.getInstance().getTextureID("outerrightarmtop"));
		addTriangle(lowerLeftBack, 0, 0, lowerRightBack, 1, 0, lowerLeftFront, 0, 1, TextureManager.getInstance().getTextureID("outerrightarmbottom"));
		addTriangle(lowerRightBack, 1, 0, lowerRightFront, 1, 1, lowerLeftFront, 0, 1, TextureManager.getInstance().getTextureID("outerrightarmbottom"));

		this.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		// -1 turns transparency off, so the arm is drawn opaque.
		this.setTransparency(-1);
		this.setName("rightarm");
		this.setShader(shader);
		// True lets the controller change the source mesh rather than a copy.
		this.getMesh().setVertexController(bvc, true);

		// All triangles must be added first. compile(true) marks the object as dynamic so later
		// vertex changes reach the compiled geometry.
		this.build();
		this.compile(true);
	}
}
