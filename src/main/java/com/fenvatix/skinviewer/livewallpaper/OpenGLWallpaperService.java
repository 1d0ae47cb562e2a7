/*
 * A live wallpaper service whose engines render through an OpenGL renderer supplied by a subclass.
 * Each engine turns touch input into two flags kept on the service: a double tap toggles the
 * weather flag, and a horizontal drag records which way the last swipe went. Renderers get the
 * service itself, so they can read these flags.
 */
package com.fenvatix.skinviewer.livewallpaper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fenvatix.skinviewer.utils.SkinTextureLoader;

public abstract class OpenGLWallpaperService extends GLWallpaperService {

	@Override
	public WallpaperService.Engine onCreateEngine() {
		// Each call makes a new engine, but the touch state lives in the service, so every engine
		// reads and writes the same fields.
		return new OpenGLES2Engine();
	}

	private boolean											 isLastSwipeToLeft	= false;

	private float											 firstX;

	/**
	 * Starts at 0, so the first tap can never count as a double tap: current time minus 333 is
	 * never below 0.
	 */
	private long											 lastTouch;

	private boolean											 hasWeather			= false;

	/**
	 * Called from each engine's onCreate with this service, so renderers can read the weather and
	 * swipe flags.
	 */
	abstract GLSurfaceView.Renderer getNewRenderer(OpenGLWallpaperService context);

	public boolean isHasWeather() {
		return this.hasWeather;
	}

	public void setHasWeather(final boolean hasWeather) {
		this.hasWeather = hasWeather;
	}

	public boolean isLastSwipeToLeft() {
		return this.isLastSwipeToLeft;
	}

	public void setLastSwipeToLeft(final boolean isLastSwipeToLeft) {
		this.isLastSwipeToLeft = isLastSwipeToLeft;
	}

	class OpenGLES2Engine extends GLEngine {

		public GLSurfaceView.Renderer getNewSkinRenderer() {
			return new SkinRenderer(OpenGLWallpaperService.this);
		}

		public void loadTextures() {
			OpenGLWallpaperService.this.loadTex();
		}

		@Override
		public void onCreate(final SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			final ActivityManager activityManager = (ActivityManager) OpenGLWallpaperService.this.getSystemService(Context.ACTIVITY_SERVICE);
			final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
			// The top 16 bits of reqGlEsVersion hold the major version, so 0x20000 means OpenGL ES
			// 2.0.
			final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

			if (supportsEs2) {
				this.setEGLContextClientVersion(2);
				this.setPreserveEGLContextOnPause(false);
				this.setRenderer(OpenGLWallpaperService.this.getNewRenderer(OpenGLWallpaperService.this));
			} else {
				// Without ES 2 support, the same renderer is set but no client version 2 context
				// is requested.
				this.setRenderer(OpenGLWallpaperService.this.getNewRenderer(OpenGLWallpaperService.this));
			}

		}

		@Override
		@SuppressLint("NewApi")
		public void onTouchEvent(final MotionEvent event) {
			final int action;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				action = event.getAction();
			} else {
				// The masked action strips the pointer index, so a second finger going down gives
				// ACTION_POINTER_DOWN and matches neither case.
				action = event.getActionMasked();
			}

			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				OpenGLWallpaperService.this.firstX = event.getX();
				// a second touch within 333 ms toggles the weather
				if (System.currentTimeMillis() - 333 < OpenGLWallpaperService.this.lastTouch) {
					OpenGLWallpaperService.this.setHasWeather(!isHasWeather());
				}
				// This is updated on every down, so with downs at 1000, 1200 and 1400 ms the
				// second toggles (867 < 1000) and the third toggles back (1067 < 1200).
				OpenGLWallpaperService.this.lastTouch = System.currentTimeMillis();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				final float lastX = event.getX();
				// The move is compared with the down position, not the previous move, and an
				// unchanged X keeps the old flag.
				if (OpenGLWallpaperService.this.firstX < lastX) {
					OpenGLWallpaperService.this.setLastSwipeToLeft(false);
				}
				if (OpenGLWallpaperService.this.firstX > lastX) {
					OpenGLWallpaperService.this.setLastSwipeToLeft(true);
				}
				break;
			}
			}
		}

		@Override
		public void onVisibilityChanged(final boolean visible) {
			super.onVisibilityChanged(visible);
		}
	}

	/**
	 * Cuts the skin and background into the shared TextureManager, as SkinTextureLoader does for
	 * the viewer too.
	 */
	public void loadTex() {
		// A new loader is made for each call, with this service passed as its context.
		new SkinTextureLoader(this).loadTex();
	}

}
