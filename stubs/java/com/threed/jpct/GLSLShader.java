/*
 * Stand-in for the 3D engine's shader (the engine is not available here): it keeps the two
 * sources; nothing compiles them.
 */
package com.threed.jpct;

public class GLSLShader {
	private final String vertexSource, fragmentSource;

	public GLSLShader(String vertexSource, String fragmentSource) {
		this.vertexSource = vertexSource;
		this.fragmentSource = fragmentSource;
	}
}
