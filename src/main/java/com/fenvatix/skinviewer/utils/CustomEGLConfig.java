/*
 * Picks the EGL configuration for a GLSurfaceView. The constructor derives minimum colour channel
 * sizes from the display's pixel format and stores the depth, stencil and OpenGL ES version that
 * were requested. chooseConfig first counts the configs that match a minimal spec, then fetches
 * them all, and the three-argument overload keeps the smallest config that still meets every
 * minimum. When nothing matches the minimal spec, it falls back to a query that asks only for a
 * 16-bit depth buffer.
 */
package com.fenvatix.skinviewer.utils;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.Display;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

	public class CustomEGLConfig implements GLSurfaceView.EGLConfigChooser {
		// Subclasses can adjust these values:
		protected int mRedSize;
		protected int mGreenSize;
		protected int mBlueSize;
		protected int mAlphaSize;
		protected int mDepthSize;
		protected int mStencilSize;
		protected boolean openGL2;
		private static int EGL_OPENGL_ES2_BIT = 4;
		private static int EGL_OPENGL_ES1_BIT = 1;
		/**
		 * Each spec asks for a window-renderable config of the chosen ES version.
		 * EGL_TRANSPARENT_TYPE is paired with EGL_NONE, and a final EGL_NONE ends the list.
		 */
		private static int[] mMinimumSpec2 = { EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_SURFACE_TYPE,
			      EGL10.EGL_WINDOW_BIT, EGL10.EGL_TRANSPARENT_TYPE, EGL10.EGL_NONE, EGL10.EGL_NONE };
		private static int[] mMinimumSpec1 = { EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES1_BIT, EGL10.EGL_SURFACE_TYPE,
			      EGL10.EGL_WINDOW_BIT, EGL10.EGL_TRANSPARENT_TYPE, EGL10.EGL_NONE, EGL10.EGL_NONE };
		
		/**
		 * A one-element scratch buffer that every findConfigAttrib call overwrites.
		 */
		private int[] mValue = new int[1];

		public CustomEGLConfig(int nDepth, int nStencil, boolean openGL2, Display display) {

			int a, r, g, b;

			int initialValue = 1;
			// If display is null, the NullPointerException is caught and the format stays at 1, so
			// the PixelFormat branch below still runs.
			int currentFormat = initialValue;
			try {
				currentFormat = display.getPixelFormat();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if (currentFormat > 0) {
				PixelFormat info = new PixelFormat();

				PixelFormat.getPixelFormatInfo(currentFormat, info);
				if (PixelFormat.formatHasAlpha(currentFormat)) {
					if (info.bitsPerPixel >= 24) {
						a = 8;
					} else {
						a = 6;
					}
				} else
					a = 0;
				// Example: a 16-bit format with no alpha gives minimums of 5/6/5 and alpha 0. A
				// format value of 0 or below skips all of this and asks for 8 bits per channel.
				if (info.bitsPerPixel >= 24) {
					r = g = b = 8;
				} else if (info.bitsPerPixel >= 16) {
					r = b = 5;
					g = 6;
				} else {
					r = g = b = 4;
				}
			} else {
				a = r = g = b = 8;
			}
			mRedSize = r;
			mGreenSize = g;
			mBlueSize = b;
			mAlphaSize = a;
			mDepthSize = nDepth;
			mStencilSize = nStencil;
			this.openGL2 = openGL2;
		}

		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

			// Get the number of minimally matching EGL configurations
			int[] num_config = new int[1];
	      if(openGL2){
	    	  egl.eglChooseConfig(display, mMinimumSpec2, null, 0, num_config);
	      }else {
	    	  egl.eglChooseConfig(display, mMinimumSpec1, null, 0, num_config);
	      }

			// The first eglChooseConfig call passes a null array and only fills num_config with
			// the number of matches.
			int numConfigs = num_config[0];

			// The fallback returns the first config with at least 16 depth bits, or null if even
			// that query finds nothing.
			if (numConfigs <= 0) {
				int[] mHalfAnswer = { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
				EGLConfig[] check = new EGLConfig[1];
				int[] num = new int[1];
				egl.eglChooseConfig(display, mHalfAnswer, check, 1, num);
				return check[0];
			}

			// Allocate then read the array of minimally matching EGL configs
			EGLConfig[] configs = new EGLConfig[numConfigs];
	      if(openGL2){
	    	  egl.eglChooseConfig(display, mMinimumSpec2, configs, numConfigs, num_config);
	      }else {
	    	  egl.eglChooseConfig(display, mMinimumSpec1, configs, numConfigs, num_config);
	      }

			// Now return the "best" one
			EGLConfig better = chooseConfig(egl, display, configs);
			// The result is null when no config meets every minimum, so the error reports how many
			// candidates were rejected.
			if (better == null) {
				throw new RuntimeException("Could not find a matching configuration out of " + configs.length
				      + " available.");
			} else {
				return better;
			}
		}

		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {

			EGLConfig better = null;

			int bestR = Integer.MAX_VALUE;
			int bestG = Integer.MAX_VALUE;
			int bestB = Integer.MAX_VALUE;
			int bestA = Integer.MAX_VALUE;
			int bestD = Integer.MAX_VALUE;
			int bestS = Integer.MAX_VALUE;

			for (EGLConfig config : configs) {
				int r = findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
				int g = findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
				int b = findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
				int a = findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
				int d = findConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
				int s = findConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
				// A config replaces the current best only if all six sizes are at or below the
				// best's and at or above the minimums. Because of this the result depends on
				// order: with minimums 5/6/5, a list of 8/8/8 then 5/6/5 ends on 5/6/5, but in the
				// reverse order 8/8/8 is rejected. An attribute that cannot be read counts as 0,
				// which fails any minimum above 0.
				if ((r <= bestR) && (g <= bestG) && (b <= bestB) && (a <= bestA) && (d <= bestD) && (s <= bestS)
				      && ((r >= mRedSize) && (g >= mGreenSize) && (b >= mBlueSize) && (a >= mAlphaSize)
				            && (d >= mDepthSize) && (s >= mStencilSize))) {
					bestR = r;
					bestG = g;
					bestB = b;
					bestA = a;
					bestD = d;
					bestS = s;
					better = config;
				}
			}
			return better;
		}

		/**
		 * Returns defaultValue when eglGetConfigAttrib reports failure.
		 */
		private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {

			if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
				return mValue[0];
			}
			return defaultValue;
		}
	}
