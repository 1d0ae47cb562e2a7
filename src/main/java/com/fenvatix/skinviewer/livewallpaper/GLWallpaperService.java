/*
 * Wallpaper service whose engine renders OpenGL into the wallpaper surface by hosting a
 * GLSurfaceView that draws through the engine's SurfaceHolder. onCreate creates the view and picks
 * its EGL configuration and client version from the device's reported GLES support. A subclass
 * then calls setRenderer, which repeats that setup before attaching the renderer. Visibility
 * changes pause and resume the view only once a renderer is set, and onDestroy tears the view down
 * and flushes the jPCT TextureManager singleton.
 */
package com.fenvatix.skinviewer.livewallpaper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.fenvatix.skinviewer.utils.CustomEGLConfig;
import com.threed.jpct.TextureManager;

/**
 * An implementation of WallpaperService, using OpenGL.
 */

@SuppressLint("NewApi")
public abstract class GLWallpaperService extends WallpaperService {

    public class GLEngine extends Engine {

        class WallpaperGLSurfaceView extends GLSurfaceView {
            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            /**
             * Returning the engine's holder makes the GL view draw into the wallpaper surface
             * instead of a surface of its own.
             */
            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            /**
             * Calls onDetachedFromWindow directly, which in GLSurfaceView shuts down the render
             * thread; the engine's onDestroy relies on this.
             */
            public void onDestroy() {
                super.onDetachedFromWindow();
            }

        }

        private WallpaperGLSurfaceView glSurfaceView;
        /**
         * Guards onResume/onPause, since GLSurfaceView has no render thread until setRenderer has
         * been called.
         */
        private boolean rendererHasBeenSet;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            // The view is created once per engine and is nulled again in onDestroy.
            if (glSurfaceView == null) {

                glSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
                ActivityManager activityManager = (ActivityManager) GLWallpaperService.this.getSystemService(Context.ACTIVITY_SERVICE);
                ConfigurationInfo configInfo = activityManager.getDeviceConfigurationInfo();
                // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means
                // GLES 2.0 and any 2.x or later version passes.
                boolean supportsEs2 = configInfo.reqGlEsVersion >= 0x20000;

                if (!supportsEs2) {
                    // Without GLES 2, a CustomEGLConfig for the default display is used below API
                    // 17; otherwise the stock chooser requesting a depth buffer is used.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        glSurfaceView.setEGLConfigChooser(new CustomEGLConfig(16, 0,
                                false, ((WindowManager) GLWallpaperService.this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay()));
                    } else {
                        glSurfaceView.setEGLConfigChooser(true);
                    }
                } else {
                    // With GLES 2, CustomEGLConfig first gets the window manager's default
                    // display, then the view's own display if a NoSuchMethodError is raised, and
                    // finally the stock depth-buffer chooser if that fails too.
                    try {
                        WindowManager wM = (WindowManager) GLWallpaperService.this.getSystemService(WINDOW_SERVICE);
                        glSurfaceView.setEGLConfigChooser(new CustomEGLConfig(16, 0,
                                true, wM.getDefaultDisplay()));
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();

                        try {
                            glSurfaceView.setEGLConfigChooser(new CustomEGLConfig(16, 0,
                                    true, glSurfaceView.getDisplay()));
                        } catch (NoSuchMethodError f) {
                            f.printStackTrace();

                            glSurfaceView.setEGLConfigChooser(true);
                        }
                    }

                    // Requests a GLES 2 context; GLSurfaceView accepts this only before
                    // setRenderer, and the method exists from API 8.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        glSurfaceView.setEGLContextClientVersion(2);
                    }
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (rendererHasBeenSet) {
                if (visible) {
                    glSurfaceView.onResume();
                } else {
                    glSurfaceView.onPause();
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            // The render thread is stopped before the shared texture store is flushed; nulling the
            // view afterwards lets a later onCreate build a fresh one.
            glSurfaceView.onDestroy();
            TextureManager.getInstance().flush();
            glSurfaceView = null;
        }

        /**
         * Configures the EGL setup of the surface view and then sets the renderer,
         * see {@link GLSurfaceView#setRenderer(GLSurfaceView.Renderer)}.
         *
         * @param renderer The renderer to use for doing the GL drawing.
         */
        protected void setRenderer(android.opengl.GLSurfaceView.Renderer renderer) {

            // Repeats the EGL chooser and client-version choice from onCreate. GLSurfaceView
            // accepts these only before setRenderer, so this order must be kept, and glSurfaceView
            // must already exist from onCreate.
            ActivityManager activityManager = (ActivityManager) GLWallpaperService.this.getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo configInfo = activityManager.getDeviceConfigurationInfo();
            boolean supportsEs2 = configInfo.reqGlEsVersion >= 0x20000;

            if (!supportsEs2) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    glSurfaceView.setEGLConfigChooser(new CustomEGLConfig(16, 0,
                            false, ((WindowManager) GLWallpaperService.this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay()));
                } else {
                    glSurfaceView.setEGLConfigChooser(true);
                }
            } else {
                try {
                    WindowManager wM = (WindowManager) GLWallpaperService.this.getSystemService(WINDOW_SERVICE);
                    glSurfaceView.setEGLConfigChooser(new CustomEGLConfig(16, 0,
                            true, wM.getDefaultDisplay()));
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();

                    try {
                        glSurfaceView.setEGLConfigChooser(new CustomEGLConfig(16, 0,
                                true, glSurfaceView.getDisplay()));
                    } catch (NoSuchMethodError f) {
                        f.printStackTrace();

                        glSurfaceView.setEGLConfigChooser(true);
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    glSurfaceView.setEGLContextClientVersion(2);
                }
            }

            glSurfaceView.setRenderer(renderer);
            // From here on, onVisibilityChanged pauses and resumes the view.
            rendererHasBeenSet = true;

            System.gc();
        }

        /**
         * Check out the docs for
         * {@link GLSurfaceView#setPreserveEGLContextOnPause(boolean)}
         *
         * @param preserveOnPause Preserve the EGL content when pausing.
         */
        @SuppressLint("NewApi")
        protected void setPreserveEGLContextOnPause(boolean preserveOnPause) {
            // Below API 11 the call has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                glSurfaceView.setPreserveEGLContextOnPause(preserveOnPause);
            }
        }

        /**
         * Check out the docs for
         * {@link GLSurfaceView#setEGLContextClientVersion(int)}
         *
         * @param version the EGL context client version
         */
        @SuppressLint("NewApi")
        protected void setEGLContextClientVersion(int version) {
            // Takes effect only when called before setRenderer; on GLES 2 devices, setRenderer
            // sets version 2 anyway.
            glSurfaceView.setEGLContextClientVersion(version);
        }
    }
}
