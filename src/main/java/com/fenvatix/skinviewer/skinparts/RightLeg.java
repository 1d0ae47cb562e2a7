/*
 * Builds the right leg as a 1×3×1 box of 100 triangles, with the same layout as the arm: four
 * sides cut into 12 horizontal strips and single-quad caps. Each face takes its own
 * "outerrightleg…" texture. The constructor then attaches the shader and the vertex controller,
 * and calls build() and compile(true) last.
 */
package com.fenvatix.skinviewer.skinparts;

import com.fenvatix.skinviewer.utils.BendVertexController;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

public class RightLeg extends Object3D
{
	private static final long serialVersionUID = 8223363127837467932L;

	public RightLeg(GLSLShader shader, BendVertexController bvc)
	{
		// 4 sides × 12 strips × 2 triangles plus 4 cap triangles fills these 100 slots exactly.
		super(100);
		TextureManager tM = TextureManager.getInstance();
		int c;
		// Number of strips per side. It is kept as a float so c/size and (c+1)/size stay
		// fractional.
		float size = 12f;
		SimpleVector upperLeftFront = new SimpleVector(-0.5f, -1.5f, -0.5f);
		SimpleVector upperRightFront = new SimpleVector(0.5f, -1.5f, -0.5f);
		SimpleVector lowerLeftFront = new SimpleVector(-0.5f, 1.5f, -0.5f);
		SimpleVector lowerRightFront = new SimpleVector(0.5f, 1.5f, -0.5f);
		// Front face at z = -0.5. Strip c spans y from -1.5 + 0.25c to -1.5 + 0.25(c+1), so strip
		// 0 is -1.5 to -1.25.
		for (c=0; c<size; c++)
		{
			System.out.println(c+1+"/"+size);
			// Subtracting 2·c·y/size from y = -1.5 walks from -1.5 toward +1.5 in steps of 3/12.
			SimpleVector tempULF = new SimpleVector(-0.5f, upperLeftFront.y - (2 * (c * upperLeftFront.y) / size), -0.5f);
			SimpleVector tempURF = new SimpleVector(0.5f, upperRightFront.y - (2 * (c * upperRightFront.y) / size), -0.5f);
			SimpleVector tempLLF = new SimpleVector(-0.5f, upperLeftFront.y - (2 * ((c + 1) * upperLeftFront.y) / size), -0.5f);
			SimpleVector tempLRF = new SimpleVector(0.5f, upperRightFront.y - (2 * ((c + 1) * upperRightFront.y) / size), -0.5f);

			// v for strip c is c/12 to (c+1)/12, so strip 5 samples v 0.4167 to 0.5 of the front
			// texture.
			addTriangle(tempULF, 0, c/size, tempLLF, 0, (c + 1)/size, tempURF, 1, c/size, tM.getTextureID("outerrightlegfront"));
			addTriangle(tempURF,1, c/size, tempLLF, 0, (c + 1)/size, tempLRF, 1, (c + 1)/size, tM.getTextureID("outerrightlegfront"));
		}
		SimpleVector upperLeftBack = new SimpleVector(-0.5f, -1.5f, 0.5f);
		SimpleVector upperRightBack = new SimpleVector(0.5f, -1.5f, 0.5f);
		SimpleVector lowerLeftBack = new SimpleVector(-0.5f, 1.5f, 0.5f);
		SimpleVector lowerRightBack = new SimpleVector(0.5f, 1.5f, 0.5f);
		// Back face at z = 0.5, with the vertex order mirrored from the front so it winds outward
		// on the opposite side.
		for (c=0; c<size; c++)
		{
			System.out.println(c+1+"/"+size);
			SimpleVector tempULB = new SimpleVector(-0.5f, upperLeftBack.y - (2 * (c * upperLeftBack.y) / size), 0.5f);
			SimpleVector tempURB = new SimpleVector(0.5f, upperRightBack.y - (2 * (c * upperRightBack.y) / size), 0.5f);
			SimpleVector tempLLB = new SimpleVector(-0.5f, upperLeftBack.y - (2 * ((c + 1) * upperLeftBack.y) / size), 0.5f);
			SimpleVector tempLRB = new SimpleVector(0.5f, upperRightBack.y - (2 * ((c + 1) * upperRightBack.y) / size), 0.5f);

			addTriangle(tempULB, 0, c/size, tempURB, 1, c/size, tempLLB, 0, (c + 1)/size, TextureManager.getInstance().getTextureID("outerrightlegback"));
			addTriangle(tempURB,1, c/size, tempLRB, 1, (c + 1)/size, tempLLB, 0, (c + 1)/size, TextureManager.getInstance().getTextureID("outerrightlegback"));
		}
		// Face at x = -0.5. Front edges get u 0 and back edges u 1.
		for (c=0; c<size; c++)
		{
			System.out.println(c+1+"/"+size);
			SimpleVector tempULF = new SimpleVector(-0.5f, upperLeftFront.y - (2 * (c * upperLeftFront.y) / size), -0.5f);
			SimpleVector tempLLF = new SimpleVector(-0.5f, upperLeftFront.y - (2 * ((c + 1) * upperLeftFront.y) / size), -0.5f);
			SimpleVector tempULB = new SimpleVector(-0.5f, upperLeftBack.y - (2 * (c * upperLeftBack.y) / size), 0.5f);
			SimpleVector tempLLB = new SimpleVector(-0.5f, upperLeftBack.y - (2 * ((c + 1) * upperLeftBack.y) / size), 0.5f);

			addTriangle(tempULF,0, c/size, tempULB, 1, c/size, tempLLF, 0, (c + 1)/size, TextureManager.getInstance().getTextureID("outerrightlegright"));
			addTriangle(tempULB,1, c/size, tempLLB, 1, (c + 1)/size, tempLLF, 0, (c + 1)/size, TextureManager.getInstance().getTextureID("outerrightlegright"));
		}
		// Face at x = 0.5. It shares y steps with the front and back loops, so its corner vertices
		// line up with theirs.
		for (c=0; c<size; c++)
		{
			System.out.println(c+1+"/"+size);
			SimpleVector tempURF = new SimpleVector(0.5f, upperRightFront.y - (2 * (c * upperRightFront.y) / size), -0.5f);
			SimpleVector tempLRF = new SimpleVector(0.5f, upperRightFront.y - (2 * ((c + 1) * upperRightFront.y) / size), -0.5f);
			SimpleVector tempURB = new SimpleVector(0.5f, upperRightBack.y - (2 * (c * upperRightBack.y) / size), 0.5f);
			SimpleVector tempLRB = new SimpleVector(0.5f, upperRightBack.y - (2 * ((c + 1) * upperRightBack.y) / size), 0.5f);

			addTriangle(tempURF,0, c/size, tempLRF, 0, (c + 1)/size, tempURB, 1, c/size, TextureManager.getInstance().getTextureID("outerrightlegleft"));
			addTriangle(tempURB,1, c/size, tempLRF, 0, (c + 1)/size, tempLRB, 1, (c + 1)/size, TextureManager.getInstance().getTextureID("outerrightlegleft"));
		}
		// Top cap at y = -1.5 and bottom cap at y = 1.5, one quad each with the full texture.
		addTriangle(upperLeftBack, 0, 0, upperLeftFront, 0, 1, upperRightBack, 1, 0, TextureManager.getInstance().getTextureID("outerrightlegtop"));
		addTriangle(upperRightBack, 1, 0, upperLeftFront, 0, 1, upperRightFront, 1, 1, TextureManager.getInstance().getTextureID("outerrightlegtop"));
		addTriangle(lowerLeftBack, 0, 0, lowerRightBack, 1, 0, lowerLeftFront, 0, 1, TextureManager.getInstance().getTextureID("outerrightlegbottom"));
		addTriangle(lowerRightBack, 1, 0, lowerRightFront, 1, 1, lowerLeftFront, 0, 1, TextureManager.getInstance().getTextureID("outerrightlegbottom"));

		// -1 disables transparency, so the leg renders opaque.
		this.setTransparency(-1);
		this.setName("rightleg");
		this.setShader(shader);
		this.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		// True applies the controller's changes to the source mesh itself.
		this.getMesh().setVertexController(bvc, true);

		// Runs after every triangle is added. compile(true) makes the compiled object dynamic so
		// moved vertices are uploaded again.
		this.build();
		this.compile(true);
	}
}
