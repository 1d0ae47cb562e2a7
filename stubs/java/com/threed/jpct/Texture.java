/*
 * Stand-in for the 3D engine's texture (the engine is not available here): its ARGB pixels,
 * taken from a Bitmap or filled with one colour.
 */
package com.threed.jpct;

import android.graphics.Bitmap;

import java.util.Arrays;

public class Texture implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private static boolean fourBpp, mipmapping;

	final int width, height;
	final int[] pixels;
	private boolean filtering = true;

	public Texture(Bitmap bitmap) {
		this(bitmap, false);
	}

	/** Without useAlpha, every pixel is taken as opaque. */
	public Texture(Bitmap bitmap, boolean useAlpha) {
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		if (!useAlpha) {
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] |= 0xFF000000;
			}
		}
	}

	public Texture(int width, int height, RGBColor color) {
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
		Arrays.fill(pixels, color.getARGB());
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setFiltering(boolean filtering) {
		this.filtering = filtering;
	}

	/** Upload formats for a GL renderer, which this stand-in does not have. */
	public static void defaultTo4bpp(boolean use) {
		fourBpp = use;
	}

	public static void defaultToMipmapping(boolean use) {
		mipmapping = use;
	}
}
