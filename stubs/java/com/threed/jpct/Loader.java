/*
 * Stand-in for the 3D engine's file loader (the engine is not available here). It reads no
 * model format: a serialized model becomes a plain box.
 */
package com.threed.jpct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Loader {
	public static String loadTextFile(InputStream in) {
		return new String(readAll(in));
	}

	/** Reads the stream and gives a plain box of 12 triangles in its place. */
	public static Object3D loadSerializedObject(InputStream in) {
		readAll(in);
		Object3D box = new Object3D(12);
		SimpleVector[] c = new SimpleVector[8];
		for (int i = 0; i < 8; i++) {
			c[i] = new SimpleVector((i & 1) == 0 ? -0.1f : 0.1f, (i & 2) == 0 ? -0.1f : 0.1f, (i & 4) == 0 ? -0.8f : 0.8f);
		}
		int[][] faces = { { 0, 1, 3, 2 }, { 4, 6, 7, 5 }, { 0, 4, 5, 1 }, { 2, 3, 7, 6 }, { 0, 2, 6, 4 }, { 1, 5, 7, 3 } };
		for (int[] f : faces) {
			box.addTriangle(c[f[0]], 0, 0, c[f[1]], 1, 0, c[f[2]], 1, 1, TextureManager.TEXTURE_NOTFOUND);
			box.addTriangle(c[f[0]], 0, 0, c[f[2]], 1, 1, c[f[3]], 0, 1, TextureManager.TEXTURE_NOTFOUND);
		}
		box.build();
		return box;
	}

	private static byte[] readAll(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
