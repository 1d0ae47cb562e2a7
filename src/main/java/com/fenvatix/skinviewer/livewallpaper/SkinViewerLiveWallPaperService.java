/*
 * Live wallpaper service whose renderer factory returns a new SkinRenderer bound to the given
 * service.
 */
package com.fenvatix.skinviewer.livewallpaper;

import android.opengl.GLSurfaceView;

public class SkinViewerLiveWallPaperService extends OpenGLWallpaperService {
	@Override
	GLSurfaceView.Renderer getNewRenderer(OpenGLWallpaperService s) {
		return new SkinRenderer(s);
	}

}
