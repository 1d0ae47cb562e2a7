/*
 * Stand-in for the 3D engine's frame buffer (the engine is not available here): a width x height
 * array of ARGB pixels. Clearing and blitting change it; no 3D scene is drawn into it.
 */
package com.threed.jpct;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {
	private final int width, height;
	private final int[] pixels;

	public FrameBuffer(int width, int height) {
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
	}

	public FrameBuffer(GL10 gl, int width, int height) {
		this(width, height);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void clear() {
		clear(RGBColor.BLACK);
	}

	public void clear(RGBColor color) {
		Arrays.fill(pixels, color.getARGB());
	}

	public void clearColorBufferOnly(RGBColor color) {
		clear(color);
	}

	/**
	 * Copies a region of the texture into the target rectangle, scaled by nearest pixel. A
	 * negative source width or height reads that way from the source corner, which flips the
	 * image. A negative transValue copies the texel; otherwise it is mixed in by its own alpha, or
	 * added when additive. This stand-in keeps no finer transparency levels.
	 */
	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight,
			int destWidth, int destHeight, int transValue, boolean additive) {
		for (int j = 0; j < destHeight; j++) {
			int ty = destY + j;
			int sy = sourceOffset(srcY, sourceHeight, j, destHeight);
			if (ty < 0 || ty >= height || sy < 0 || sy >= src.height) {
				continue;
			}
			for (int i = 0; i < destWidth; i++) {
				int tx = destX + i;
				int sx = sourceOffset(srcX, sourceWidth, i, destWidth);
				if (tx < 0 || tx >= width || sx < 0 || sx >= src.width) {
					continue;
				}
				int texel = src.pixels[sy * src.width + sx];
				int k = ty * width + tx;
				pixels[k] = transValue < 0 ? texel : mix(pixels[k], texel, texel >>> 24, additive);
			}
		}
	}

	private static int sourceOffset(int start, int size, int d, int destSize) {
		int offset = (int) ((d + 0.5f) * Math.abs(size) / destSize);
		return size < 0 ? start - 1 - offset : start + offset;
	}

	private static int mix(int dst, int src, int weight, boolean additive) {
		int result = 0xFF000000;
		for (int shift = 0; shift < 24; shift += 8) {
			int d = (dst >> shift) & 0xFF, s = (src >> shift) & 0xFF;
			int c = additive ? Math.min(255, d + s * weight / 255) : (s * weight + d * (255 - weight)) / 255;
			result |= c << shift;
		}
		return result;
	}

	/** The pixels with red and blue swapped, as GL reads them back. */
	public int[] getPixels() {
		int[] out = new int[pixels.length];
		for (int i = 0; i < out.length; i++) {
			int p = pixels[i];
			out[i] = (p & 0xFF00FF00) | ((p & 0xFF) << 16) | ((p >> 16) & 0xFF);
		}
		return out;
	}

	/** Drawing to a screen and freeing GL memory belong to a GL renderer, which this stand-in does not have. */
	public void display() {
	}

	public void dispose() {
	}
}
