/*
 * Builds the jPCT mesh of a 1 × 3 × 1 box centered on the origin, with a named texture on each of
 * its six faces. The front, back and two side faces are each made of 12 horizontal strips of two
 * triangles, so their vertices can be bent along the height, while the top and bottom stay single
 * quads. That adds 100 triangles, the capacity passed to the superclass. The shader and the bend
 * vertex controller are set after the geometry, followed by build() and a dynamic compile.
 */
package com.fenvatix.skinviewer.skinparts;

import com.fenvatix.skinviewer.utils.BendVertexController;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

public class LeftLeg extends Object3D {
	private static final long serialVersionUID = 4705719438846904180L;
	
	public LeftLeg(GLSLShader shader, BendVertexController bvc) {
		// Holds exactly the 96 strip triangles plus 4 cap triangles added here.
		super(100);
		
		// Every outerleftleg texture name must already be registered here, since its id is looked
		// up as each triangle is added.
		TextureManager tM = TextureManager.getInstance();
		
		
		// Corners lie at ±0.5 on x and z and ±1.5 on y, with negative y at the top because jPCT's
		// y axis points down.
		SimpleVector upperLeftFront = new SimpleVector(-0.5f, -1.5f, -0.5f);
		SimpleVector upperRightFront = new SimpleVector(0.5f,  -1.5f, -0.5f);
		SimpleVector lowerLeftFront = new SimpleVector(-0.5f, 1.5f, -0.5f);
		SimpleVector lowerRightFront = new SimpleVector(0.5f, 1.5f, -0.5f);
		
		// The side faces are split into 12 horizontal strips so the vertex controller can bend them
		int c;
        for(c=0; c<12; c++){
        	// Writes "c/12.0" progress lines to standard output, twelve per face.
        	System.out.println((c+1) + "/" + 12f);
            // y = -1.5 - 2·c·(-1.5)/12 = -1.5 + 0.25c; for c = 5 the strip runs from -0.25 to 0,
            // which puts the middle of the leg at the strip boundary between c = 5 and c = 6.
            SimpleVector tempULF = new SimpleVector(-0.5f, upperLeftFront.y - 2*c*upperLeftFront.y/12, -0.5f);
            SimpleVector tempURF = new SimpleVector(0.5f, upperRightFront.y - 2*c*upperRightFront.y/12, -0.5f);
            SimpleVector tempLLF = new SimpleVector(-0.5f, upperLeftFront.y - 2*(c+1)*upperLeftFront.y/12, -0.5f);
            SimpleVector tempLRF = new SimpleVector(0.5f, upperRightFront.y - 2*(c+1)*upperRightFront.y/12, -0.5f);
            // v follows the strip index, from c/12 to (c+1)/12, so strip 5 samples the texture
            // between 5/12 and 6/12 of its height.
            addTriangle(tempULF,0,   c/12f,                tempLLF,0,   (c+1f)/12,       tempURF,1,   c/12f, tM.getTextureID("outerleftlegfront"));
		    addTriangle(tempURF,1,   c/12f,                tempLLF,0,   (c+1f)/12, tempLRF,1,   (c+1f)/12, tM.getTextureID("outerleftlegfront"));
        }
        
		
		SimpleVector upperLeftBack = new SimpleVector(-0.5f, -1.5f, 0.5f);
		SimpleVector upperRightBack = new SimpleVector(0.5f,  -1.5f, 0.5f);
		SimpleVector lowerLeftBack = new SimpleVector(-0.5f, 1.5f, 0.5f);
		SimpleVector lowerRightBack = new SimpleVector(0.5f, 1.5f, 0.5f);
		
		for(c=0; c<12; c++){
        	System.out.println((c+1) + "/" + 12f);
        	SimpleVector tempULB = new SimpleVector(-0.5f, upperLeftBack.y - 2*c*upperLeftBack.y/12, 0.5f);
            SimpleVector tempURB = new SimpleVector(0.5f, upperRightBack.y - 2*c*upperRightBack.y/12, 0.5f);
            SimpleVector tempLLB = new SimpleVector(-0.5f, upperLeftBack.y - 2*(c+1)*upperLeftBack.y/12, 0.5f);
            SimpleVector tempLRB = new SimpleVector(0.5f, upperRightBack.y - 2*(c+1)*upperRightBack.y/12, 0.5f);
            // Corner order is reversed relative to the front strips, since the back face looks the
            // other way.
            addTriangle(tempULB,0,   c/12f,                tempURB,1,   c/12f,        tempLLB,0,   (c+1f)/12, TextureManager.getInstance().getTextureID("outerleftlegback"));
		    addTriangle(tempURB,1,   c/12f,                tempLRB,1,   (c+1f)/12,  tempLLB,0,   (c+1f)/12, TextureManager.getInstance().getTextureID("outerleftlegback"));
        }
		
		for(c=0; c<12; c++){
        	System.out.println((c+1) + "/" + 12f);
        	SimpleVector tempULF = new SimpleVector(-0.5f, upperLeftFront.y - 2*c*upperLeftFront.y/12, -0.5f);
            SimpleVector tempLLF = new SimpleVector(-0.5f, upperLeftFront.y - 2*(c+1)*upperLeftFront.y/12, -0.5f);
            
            SimpleVector tempULB = new SimpleVector(-0.5f, upperLeftBack.y - 2*c*upperLeftBack.y/12, 0.5f);
            SimpleVector tempLLB = new SimpleVector(-0.5f, upperLeftBack.y - 2*(c+1)*upperLeftBack.y/12, 0.5f);
            // Strips on the x = -0.5 plane map u from 0 at the front edge to 1 at the back edge.
            addTriangle(tempULF,0,   c/12f,                tempULB,1,   c/12f,       tempLLF,0,   (c+1f)/12, TextureManager.getInstance().getTextureID("outerleftlegright"));
		    addTriangle(tempULB,1,   c/12f,                 tempLLB,1,   (c+1f)/12,  tempLLF,0,   (c+1f)/12, TextureManager.getInstance().getTextureID("outerleftlegright"));
		}
		
		
		for(c=0; c<12; c++){
        	System.out.println((c+1) + "/" + 12f);
        	SimpleVector tempURF = new SimpleVector(0.5f, upperRightFront.y - 2*c*upperRightFront.y/12, -0.5f);
            SimpleVector tempLRF = new SimpleVector(0.5f, upperRightFront.y - 2*(c+1)*upperRightFront.y/12, -0.5f);
            
            SimpleVector tempURB = new SimpleVector(0.5f, upperRightBack.y - 2*c*upperRightBack.y/12, 0.5f);
            SimpleVector tempLRB = new SimpleVector(0.5f, upperRightBack.y - 2*(c+1)*upperRightBack.y/12, 0.5f);
            // The x = 0.5 side repeats the same strip heights but lists corners in the reverse
            // turn to the x = -0.5 side.
            addTriangle(tempURF,0,   c/12f,                tempLRF,0,   (c+1f)/12,        tempURB,1,   c/12f, TextureManager.getInstance().getTextureID("outerleftlegleft"));
		    addTriangle(tempURB,1,   c/12f,                tempLRF,0,   (c+1f)/12, tempLRB,1,   (c+1f)/12, TextureManager.getInstance().getTextureID("outerleftlegleft"));
		}
		
		
		// The caps are not subdivided; they reuse the unsplit corner vectors at the top and
		// bottom.
		addTriangle(upperLeftBack, 0, 0, upperLeftFront, 0, 1, upperRightBack, 1, 0, TextureManager.getInstance().getTextureID("outerleftlegtop"));
		addTriangle(upperRightBack, 1, 0, upperLeftFront, 0, 1, upperRightFront, 1, 1, TextureManager.getInstance().getTextureID("outerleftlegtop"));
		
		addTriangle(lowerLeftBack, 0, 0, lowerRightBack, 1, 0, lowerLeftFront, 0, 1, TextureManager.getInstance().getTextureID("outerleftlegbottom"));
		addTriangle(lowerRightBack, 1, 0, lowerRightFront, 1, 1, lowerLeftFront, 0, 1, TextureManager.getInstance().getTextureID("outerleftlegbottom"));
		
		
		
		// Collision checks from other objects can hit the leg; -1 disables transparency.
		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
        setTransparency(-1);
        
        setName("leftleg");
        
        setShader(shader);
        
        // Attached before build() and compile(true); the dynamic compile lets the controller's
        // vertex changes reach the compiled mesh.
        getMesh().setVertexController(bvc, true);
        
        build();
        compile(true);
	}
	
}
