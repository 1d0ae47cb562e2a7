/*
 * Builds a cube centered on the origin as a 12-triangle jPCT object, with one quad per face and
 * each face mapped over the whole 0 to 1 range of its own hat texture. The shader constructor
 * makes an opaque, shaded cube with half-size 1.05. The no-argument constructor makes a
 * transparent cube with half-size 1.02 and no shader. Both name the object "hat" and finish with
 * compile(), strip() and build().
 */
package com.fenvatix.skinviewer.skinparts;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

public class OuterHead extends Object3D {
	private static final long serialVersionUID = 3950765561884516490L;
	
	public OuterHead(GLSLShader shader) {
		// Six faces of two triangles each fill this capacity of 12.
		super(12);
		
		// Every corner is ±1.05 on each axis, giving sides 2.1 units long; negative y is the top
		// because jPCT's y axis points down.
		SimpleVector upperLeftFront = new SimpleVector(-1.05f, -1.05f, -1.05f);
		SimpleVector upperRightFront = new SimpleVector(1.05f,  -1.05f, -1.05f);
		SimpleVector lowerLeftFront = new SimpleVector(-1.05f, 1.05f, -1.05f);
		SimpleVector lowerRightFront = new SimpleVector(1.05f, 1.05f, -1.05f);
		
		SimpleVector upperLeftBack = new SimpleVector(-1.05f, -1.05f, 1.05f);
		SimpleVector upperRightBack = new SimpleVector(1.05f,  -1.05f, 1.05f);
		SimpleVector lowerLeftBack = new SimpleVector(-1.05f, 1.05f, 1.05f);
		SimpleVector lowerRightBack = new SimpleVector(1.05f, 1.05f, 1.05f);
		
		
		// The front face on z = -1.05 is split along the diagonal between its lower-left and
		// upper-right corners.
		addTriangle(upperLeftFront, 0, 0, lowerLeftFront, 0, 1, upperRightFront, 1, 0, TextureManager.getInstance().getTextureID("hatfront"));
		addTriangle(upperRightFront, 1, 0, lowerLeftFront, 0, 1, lowerRightFront, 1, 1, TextureManager.getInstance().getTextureID("hatfront"));
		
		// The back quad lists its corners in the opposite turn to the front quad, since it faces
		// the other way.
		addTriangle(upperLeftBack, 0, 0, upperRightBack, 1, 0, lowerLeftBack, 0, 1, TextureManager.getInstance().getTextureID("hatback"));
		addTriangle(upperRightBack, 1, 0, lowerRightBack, 1, 1, lowerLeftBack, 0, 1, TextureManager.getInstance().getTextureID("hatback"));
		
		// The top uses the y = -1.05 corners and the bottom the y = 1.05 corners, each with the
		// full 0 to 1 texture range.
		addTriangle(upperLeftBack, 0, 0, upperLeftFront, 0, 1, upperRightBack, 1, 0, TextureManager.getInstance().getTextureID("hattop"));
		addTriangle(upperRightBack, 1, 0, upperLeftFront, 0, 1, upperRightFront, 1, 1, TextureManager.getInstance().getTextureID("hattop"));
		
		addTriangle(lowerLeftBack, 0, 0, lowerRightBack, 1, 0, lowerLeftFront, 0, 1, TextureManager.getInstance().getTextureID("hatbottom"));
		addTriangle(lowerRightBack, 1, 0, lowerRightFront, 1, 1, lowerLeftFront, 0, 1, TextureManager.getInstance().getTextureID("hatbottom"));
		
		// hatright lies on the x = -1.05 plane and hatleft on x = 1.05, each with u running from
		// the front edge to the back edge.
		addTriangle(upperLeftFront, 0, 0, upperLeftBack, 1, 0, lowerLeftFront, 0, 1, TextureManager.getInstance().getTextureID("hatright"));
		addTriangle(upperLeftBack, 1, 0, lowerLeftBack, 1, 1, lowerLeftFront, 0, 1, TextureManager.getInstance().getTextureID("hatright"));
		
		addTriangle(upperRightFront, 0, 0, lowerRightFront, 0, 1, upperRightBack, 1, 0, TextureManager.getInstance().getTextureID("hatleft"));
		addTriangle(upperRightBack, 1, 0, lowerRightFront, 0, 1, lowerRightBack, 1, 1, TextureManager.getInstance().getTextureID("hatleft"));
		
		// Transparency -1 is off, so the shaded cube is drawn opaque.
		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		setTransparency(-1);
		
		setShader(shader);
		
		setName("hat");
		
		
		
		// compile() is called without the dynamic flag, and unlike the limbs no vertex controller
		// is attached to this object.
		compile();
		strip();
		build();
	}
	
	/**
	 * This variant sets no shader and uses a slightly tighter box, 2.04 units a side against 2.1.
	 */
	public OuterHead(){
		super(12);
		
		SimpleVector upperLeftFront = new SimpleVector(-1.02f, -1.02f, -1.02f);
		SimpleVector upperRightFront = new SimpleVector(1.02f,  -1.02f, -1.02f);
		SimpleVector lowerLeftFront = new SimpleVector(-1.02f, 1.02f, -1.02f);
		SimpleVector lowerRightFront = new SimpleVector(1.02f, 1.02f, -1.02f);
		
		SimpleVector upperLeftBack = new SimpleVector(-1.02f, -1.02f, 1.02f);
		SimpleVector upperRightBack = new SimpleVector(1.02f,  -1.02f, 1.02f);
		SimpleVector lowerLeftBack = new SimpleVector(-1.02f, 1.02f, 1.02f);
		SimpleVector lowerRightBack = new SimpleVector(1.02f, 1.02f, 1.02f);
		
		
		addTriangle(upperLeftFront, 0, 0, lowerLeftFront, 0, 1, upperRightFront, 1, 0, TextureManager.getInstance().getTextureID("hatfront"));
		addTriangle(upperRightFront, 1, 0, lowerLeftFront, 0, 1, lowerRightFront, 1, 1, TextureManager.getInstance().getTextureID("hatfront"));
		
		addTriangle(upperLeftBack, 0, 0, upperRightBack, 1, 0, lowerLeftBack, 0, 1, TextureManager.getInstance().getTextureID("hatback"));
		addTriangle(upperRightBack, 1, 0, lowerRightBack, 1, 1, lowerLeftBack, 0, 1, TextureManager.getInstance().getTextureID("hatback"));
		
		addTriangle(upperLeftBack, 0, 0, upperLeftFront, 0, 1, upperRightBack, 1, 0, TextureManager.getInstance().getTextureID("hattop"));
		addTriangle(upperRightBack, 1, 0, upperLeftFront, 0, 1, upperRightFront, 1, 1, TextureManager.getInstance().getTextureID("hattop"));
		
		addTriangle(lowerLeftBack, 0, 0, lowerRightBack, 1, 0, lowerLeftFront, 0, 1, TextureManager.getInstance().getTextureID("hatbottom"));
		addTriangle(lowerRightBack, 1, 0, lowerRightFront, 1, 1, lowerLeftFront, 0, 1, TextureManager.getInstance().getTextureID("hatbottom"));
		
		addTriangle(upperLeftFront, 0, 0, upperLeftBack, 1, 0, lowerLeftFront, 0, 1, TextureManager.getInstance().getTextureID("hatright"));
		addTriangle(upperLeftBack, 1, 0, lowerLeftBack, 1, 1, lowerLeftFront, 0, 1, TextureManager.getInstance().getTextureID("hatright"));
		
		addTriangle(upperRightFront, 0, 0, lowerRightFront, 0, 1, upperRightBack, 1, 0, TextureManager.getInstance().getTextureID("hatleft"));
		addTriangle(upperRightBack, 1, 0, lowerRightFront, 0, 1, lowerRightBack, 1, 1, TextureManager.getInstance().getTextureID("hatleft"));
		
		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		// Transparency is switched on here with the value 333. The name stays "hat", so objects
		// from both constructors share one name.
		setTransparency(333);
		setName("hat");
		
		compile();
		strip();
		build();
	}
}
