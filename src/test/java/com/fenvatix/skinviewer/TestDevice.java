package com.fenvatix.skinviewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device the tests run on (GL ES 2.0, mounted external storage), skin and background files in
 * its save folder, and the pixels the loaded textures hold.
 */
final class TestDevice {
	static final int DEFAULT_SKIN = 0xFFBE8C64, DEFAULT_BACKGROUND = 0xFF5A96D2;

	static void setUp() {
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(gles2);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TextureManager.getInstance().flush();
	}

	static File saveFolder() {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ RuntimeEnvironment.getApplication().getString(R.string.skin_save_folder));
	}

	/** A skin of that height, grey, with each {x, y, width, height, colour} region filled. */
	static Bitmap skin(int height, int[]... regions) {
		Bitmap bitmap = Bitmap.createBitmap(64, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF808080);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		for (int[] r : regions) {
			paint.setColor(r[4]);
			canvas.drawRect(r[0], r[1], r[0] + r[2], r[1] + r[3], paint);
		}
		return bitmap;
	}

	static void save(String name, Bitmap bitmap) throws IOException {
		File folder = saveFolder();
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The ARGB pixel at x, y of the named texture. */
	static int texel(String name, int x, int y) {
		Texture texture = TextureManager.getInstance().getTexture(name);
		int w = texture.getWidth(), h = texture.getHeight();
		FrameBuffer buffer = new FrameBuffer(w, h);
		buffer.blit(texture, 0, 0, 0, 0, w, h, w, h, -1, false);
		int p = buffer.getPixels()[y * w + x];
		// getPixels gives red and blue swapped, as GL reads back.
		return (p & 0xFF00FF00) | ((p & 0xFF) << 16) | ((p >> 16) & 0xFF);
	}

	private TestDevice() {
	}
}
