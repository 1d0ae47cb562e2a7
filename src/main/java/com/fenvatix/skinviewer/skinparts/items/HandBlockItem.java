/*
 * Creates an empty, opaque jPCT object named "righthanditem" with room for twelve triangles, using
 * the given shader, then compiles, strips and builds it.
 */
package com.fenvatix.skinviewer.skinparts.items;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;

public class HandBlockItem
extends Object3D
{

	private static final long serialVersionUID = 1765888208426130619L;

	public HandBlockItem(GLSLShader shader)
	{
		super(12);
		
		setName("righthanditem");
		setTransparency(-1);
		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		setShader(shader);
		compile();
		strip();
		build();
	}
	
}
