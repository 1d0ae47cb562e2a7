/*
 * Stand-in for the 3D engine's colour (the engine is not available here).
 */
package com.threed.jpct;

public class RGBColor implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public static final RGBColor BLACK = new RGBColor(0, 0, 0);
	public static final RGBColor WHITE = new RGBColor(255, 255, 255);
	public static final RGBColor BLUE = new RGBColor(0, 0, 255);

	private final int r, g, b;

	public RGBColor(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	/** Opaque ARGB. */
	int getARGB() {
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}
}
