/*
 * Displays a 3D character skin with jPCT on a GLSurfaceView and lets the user pose it by dragging
 * parts, bend limbs, play or record animations, add weather, change lighting and save PNG
 * screenshots. SkinActivity runs on the UI thread and hands every scene change to the GL thread
 * through gLView.queueEvent, while the inner ViewerRenderer builds and draws the world on that GL
 * thread. Order matters: onCreate fills the shared TextureManager before constructing the
 * renderer, whose constructor picks real meshes or dummy objects by texture name, and the first
 * onSurfaceChanged assembles the world and then sets hasRendererLoaded. That flag gates drawing,
 * touch handling and most menu choices; the two threads share it with camDistance, objName, the
 * touch-start coordinates and recordingCount, and onPause clears it and finishes the activity.
 */
package com.fenvatix.skinviewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.fenvatix.skinviewer.animation.Animation;
import com.fenvatix.skinviewer.skinparts.Body;
import com.fenvatix.skinviewer.skinparts.InnerHead;
import com.fenvatix.skinviewer.skinparts.LeftArm;
import com.fenvatix.skinviewer.skinparts.LeftLeg;
import com.fenvatix.skinviewer.skinparts.OuterHead;
import com.fenvatix.skinviewer.skinparts.RightArm;
import com.fenvatix.skinviewer.skinparts.RightLeg;
import com.fenvatix.skinviewer.skinparts.armor.ArmorBody;
import com.fenvatix.skinviewer.skinparts.armor.ArmorFoot;
import com.fenvatix.skinviewer.skinparts.armor.ArmorHead;
import com.fenvatix.skinviewer.skinparts.armor.ArmorLeg;
import com.fenvatix.skinviewer.skinparts.armor.ArmorShoulder;
import com.fenvatix.skinviewer.skinparts.newtemplate.InnerBody;
import com.fenvatix.skinviewer.skinparts.newtemplate.InnerLeftArm;
import com.fenvatix.skinviewer.skinparts.newtemplate.InnerLeftLeg;
import com.fenvatix.skinviewer.skinparts.newtemplate.InnerRightArm;
import com.fenvatix.skinviewer.skinparts.newtemplate.InnerRightLeg;
import com.fenvatix.skinviewer.utils.BendVertexController;
import com.fenvatix.skinviewer.utils.CustomArrayAdapter;
import com.fenvatix.skinviewer.utils.CustomEGLConfig;
import com.fenvatix.skinviewer.utils.Item;
import com.fenvatix.skinviewer.utils.SkinTextureLoader;
import com.fenvatix.skinviewer.weather.Rain;
import com.fenvatix.skinviewer.weather.Snow;
import com.fenvatix.skinviewer.weather.WeatherManager;
import com.startapp.android.publish.adsCommon.SDKAdPreferences;
import com.startapp.android.publish.adsCommon.SDKAdPreferences.Gender;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.common.model.AdPreferences;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Light;
import com.threed.jpct.Loader;
import com.threed.jpct.Mesh;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.Date;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The activity owns the GLSurfaceView, the renderer and all touch and menu state; menu and dialog
 * callbacks run on the UI thread, and whatever they must change in the jPCT scene they wrap in a
 * Runnable for the GL thread.
 */
public class SkinActivity extends Activity {
	/**
	 * Interstitial ad helper bound to this activity; an ad is requested in onCreate and requested
	 * again after each back press so one is ready for the next showAd call.
	 */
	private final StartAppAd  ads = new StartAppAd(this);
	/**
	 * Used as the content view; its queueEvent is the path by which UI-thread code reaches the
	 * renderer's objects.
	 */
	private GLSurfaceView gLView;
	private ViewerRenderer viewerRenderer;
	/**
	 * isLastSwipeToLeft picks the auto-rotation direction, isTouchMode pauses auto-rotation while
	 * a finger is down, hasRendererLoaded gates drawing and input, showMenuButton drives the
	 * fading menu icon, and enableBendMode makes limb drags bend meshes instead of rotating them
	 * and blocks recording.
	 */
	private boolean isLastSwipeToLeft, isTouchMode, enableAutoRotation, hasRendererLoaded, showMenuButton, enableBendMode;
	/**
	 * Screen position of the last ACTION_DOWN; every move is measured from this point rather than
	 * from the previous move, so the per-event rotation grows with the distance from where the
	 * finger first landed.
	 */
	private float firstX, firstY;
	/**
	 * recordingCount is -1 when idle and otherwise the next recording slot, counting down to 0;
	 * camDistance is the camera's distance from the origin; menuButtonTransparency counts down
	 * from 180 to -1 while the menu icon fades.
	 */
	private int recordingCount, camDistance, menuButtonTransparency;
	/**
	 * Name of the object hit by the last touch-down, or the literal text "null" when nothing was
	 * hit; the ACTION_MOVE switch chooses what to rotate from this value.
	 */
	private String objName;

	/**
	 * Sets up a full-screen window and the GL view, picks an EGL configuration for OpenGL ES 1 or
	 * 2, loads the textures and builds the renderer, then resets the interaction state and
	 * preloads an ad.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The ad SDK is initialised before the first StartAppAd call in this method.
		StartAppSDK.init(this, getResources().getString(R.string.startapp_devid), getResources().getString(R.string.startapp_appid), new SDKAdPreferences()
				.setAge(12)
				.setGender(Gender.MALE), false);

		// Window features must be requested before setContentView further down, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Make it fullscreen (for KitKat)
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// Sticky immersive mode hides both system bars and hides them again automatically
			// after the user swipes them into view.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
		// Make it fullscreen (for JB)
		else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			// This branch leaves out the sticky flag, so the bars reappear on user interaction and
			// stay visible.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		// Make it fullscreen (for ICS)
		else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Only the navigation bar flag is applied on this API range.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}

		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower
		// 16, so 0x20000 means 2.0; a device reporting 0x30000 (3.0) also passes the test.
		boolean supportsOpenGl2 = configurationInfo.reqGlEsVersion >= 0x20000;

		gLView = new GLSurfaceView(this);
		
		// Translucent window and surface
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// The surface gets a translucent pixel format matching the window format set just above.
		gLView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

		// The EGL context is not preserved on pause
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// The context is dropped on pause, which fits onPause, where the activity finishes and
			// a fresh instance rebuilds every GL resource.
			gLView.setPreserveEGLContextOnPause(false);
		}

		// Without ES 2 support the project's CustomEGLConfig is used below Android 4.2 and the
		// platform chooser with a depth buffer otherwise; with ES 2 support CustomEGLConfig is
		// used with its boolean argument set to true.
		if (!supportsOpenGl2) {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// Manually set the EGL config
				gLView.setEGLConfigChooser(new CustomEGLConfig(16, 0, false, getWindowManager().getDefaultDisplay()));
			} else {
				gLView.setEGLConfigChooser(true);
			}
		} else {
			gLView.setEGLConfigChooser(new CustomEGLConfig(16, 0, true, getWindowManager().getDefaultDisplay()));

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
				// An ES 2 client context is needed by the jPCT FrameBuffer(width, height)
				// constructor used in onSurfaceChanged and by the GLSL shader attached to every
				// part.
				gLView.setEGLContextClientVersion(2);
			}
		}

		setContentView(gLView);

		// TextureManager is a process-wide singleton; the renderer reads the same instance.
		TextureManager texmngr = TextureManager.getInstance();		
		// The skin faces, the background and the menu button go into the shared TextureManager
		// before the renderer looks them up.
		SkinTextureLoader textureLoader = new SkinTextureLoader(this);
		// The renderer constructor later asks this manager for names such as "innerbodyfront" and
		// "armorheadfront", so only what is loaded here becomes a real mesh and every missing name
		// becomes a dummy object.
		textureLoader.loadTex();
		// Registered under "hamburger", the name the renderer constructor looks up for the menu
		// icon.
		textureLoader.addOrReplaceTexture(texmngr, "hamburger", new Texture(BitmapFactory.decodeResource(getResources(), R.drawable.hamburger)));
		// Index 0 holds the right-hand item type and index 1 the left-hand one; a missing extra
		// defaults to 0, which the renderer turns into an empty dummy object.
		byte[] itemTypes = {getIntent().getByteExtra("sv3d_items_right", (byte) 0), getIntent().getByteExtra("sv3d_items_left", (byte) 0)};

		// Built here on the UI thread; the constructor reads textures and the shader sources but
		// leaves placing objects and adding them to the world to onSurfaceChanged on the GL
		// thread.
		viewerRenderer = new ViewerRenderer(itemTypes, supportsOpenGl2, texmngr);
		gLView.setRenderer(viewerRenderer);
		// Continuous mode calls onDrawFrame every frame, and auto-rotation, the menu icon fade,
		// animation playback and recording all advance once per call.
		gLView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

		isLastSwipeToLeft = false;
		isTouchMode = false;
		firstX = 0f;
		hasRendererLoaded = false;
		// Placeholder distance; onSurfaceChanged replaces it with a value derived from the
		// screen's aspect ratio.
		camDistance = 9;
		enableBendMode = false;
		// -1 means no recording is in progress.
		recordingCount = -1;
		// The text "null" is the sentinel for nothing picked, which the move handler sends to its
		// default case, camera rotation.
		objName = "null";
		enableAutoRotation = false;

		// Preloads an interstitial so that onBackPressed has one to show.
		ads.loadAd(new AdPreferences()
		.setAge(15)
		.setGender(Gender.MALE));
	}

	/**
	 * Gives anonymous listeners and Runnables a reference to the activity, where this would mean
	 * the inner object.
	 */
	public SkinActivity getSelf() {
		return this;
	}

	@Override
	public void onBackPressed() {
		// The ad SDK sees the back press first, then super closes the activity, then the loaded ad
		// is shown and the next one requested.
		ads.onBackPressed();
		super.onBackPressed();
		ads.showAd();
		ads.loadAd(new AdPreferences()
		.setAge(15)
		.setGender(Gender.MALE));
	}

	@Override
	public void onResume() {
		// Resumes the rendering thread and notifies the ad SDK; nothing in the scene is rebuilt
		// here because onPause always finishes the activity.
		gLView.onResume();
		super.onResume();
		gLView.onResume();
		ads.onResume();
	}

	@Override
	public void onPause() {
		// Clearing the flag first makes onDrawFrame, onTouchEvent and the gated menus do nothing
		// from here on.
		hasRendererLoaded = false;
		// Any exception from this broadcast is printed and ignored so the rest of the pause still
		// runs.
		try {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		gLView.onPause();
		ads.onPause();
		super.onPause();
		// Every pause ends the activity, so returning to the viewer means a new onCreate that
		// reloads textures and rebuilds the world.
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Shows the custom menu dialog and returns false so no standard options menu is displayed.
		dialogMenu();
		return false;
	}

	/**
	 * Queued because Snow needs the frame buffer size, which exists only after onSurfaceChanged,
	 * and because the weather manager is updated from onDrawFrame on the GL thread; rainHandler
	 * and resetWeatherHandler follow the same pattern.
	 */
	public void snowHandler() {
		gLView.queueEvent(new Runnable() {
			public void run() {
				viewerRenderer.weatherManager.setGroup(new Snow(viewerRenderer.frameBuffer.getWidth(), viewerRenderer.frameBuffer.getHeight()));
			}
		});
	}

	public void rainHandler() {
		gLView.queueEvent(new Runnable() {
			public void run() {
				viewerRenderer.weatherManager.setGroup(new Rain(viewerRenderer.frameBuffer.getWidth(), viewerRenderer.frameBuffer.getHeight()));
			}
		});
	}

	/**
	 * Clears the current weather group on the GL thread.
	 */
	public void resetWeatherHandler() {
		gLView.queueEvent(new Runnable() {
			public void run() {
				viewerRenderer.weatherManager.resetGroup();
			}
		});
	}

	/**
	 * Toggles between straight and slanted limbs on the GL thread. Every listed part first loses
	 * its rotation, including any pose set by dragging; the body layers and the two hand items are
	 * not cleared. The y of the right arm's center is the toggle flag: onSurfaceChanged sets it to
	 * 1 when it first slants the limbs.
	 */
	public void slantedArmsLegsHandler() {
		gLView.queueEvent(new Runnable() {
			public void run() {
				//Reset first
				viewerRenderer.oH.clearRotation();
				viewerRenderer.iH.clearRotation();
				viewerRenderer.rA.clearRotation();
				viewerRenderer.lA.clearRotation();
				viewerRenderer.rL.clearRotation();
				viewerRenderer.lL.clearRotation();
				viewerRenderer.iRA.clearRotation();
				viewerRenderer.iLA.clearRotation();
				viewerRenderer.iRL.clearRotation();
				viewerRenderer.iLL.clearRotation();
				viewerRenderer.aH.clearRotation();
				viewerRenderer.aLF.clearRotation();
				viewerRenderer.aLS.clearRotation();
				viewerRenderer.aLL.clearRotation();
				viewerRenderer.aRF.clearRotation();
				viewerRenderer.aRS.clearRotation();
				viewerRenderer.aRL.clearRotation();

				// A nonzero y means the limbs were slanted; resetting the center to the origin
				// leaves them straight and clears the flag for the next call.
				if (viewerRenderer.rA.getCenter().y != 0) {
					//Re-set center
					viewerRenderer.rA.setCenter(new SimpleVector(0, 0, 0));

				} else {
					//Make them slanted again
					viewerRenderer.lA.rotateZ(0.207f);
					// Same angles as onSurfaceChanged: 0.207 rad (about 11.9°) for arms and
					// shoulder armor, 0.105 rad (about 6°) for legs, feet and leg armor, with
					// opposite signs on the two sides.
					viewerRenderer.rA.rotateZ(-0.207f);
					viewerRenderer.rL.rotateZ(-0.105f);
					viewerRenderer.lL.rotateZ(0.105f);

					viewerRenderer.iLA.rotateZ(0.207f);
					viewerRenderer.iRA.rotateZ(-0.207f);
					viewerRenderer.iRL.rotateZ(-0.105f);
					viewerRenderer.iLL.rotateZ(0.105f);

					viewerRenderer.aLF.rotateZ(0.105f);
					viewerRenderer.aLS.rotateZ(0.207f);
					viewerRenderer.aLL.rotateZ(0.105f);
					viewerRenderer.aRF.rotateZ(-0.105f);
					viewerRenderer.aRS.rotateZ(-0.207f);
					viewerRenderer.aRL.rotateZ(-0.105f);

					// Sets the flag that the next call reads to straighten the limbs.
					viewerRenderer.rA.setCenter(new SimpleVector(0, 1, 0));
				}
			}
		});
	}

	/**
	 * Saves a PNG of the model without background. It runs on the GL thread so it can render into
	 * the renderer's frame buffer directly; the scene is rendered twice, over white and over
	 * black, and both results are merged into one bitmap. Weather is not drawn in this path.
	 */
	@SuppressLint("NewApi")
	public void screenShotTransparencyHandler() {
		gLView.queueEvent(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				// toaster posts to the UI thread, since this code runs on the GL thread.
				toaster(getResources().getString(R.string.menu_item_6_attempt), Toast.LENGTH_SHORT);
				if (hasExternalStorage()) {
					FrameBuffer frame = viewerRenderer.frameBuffer;
					// Result bitmap at the frame buffer's size; both passes are drawn onto it
					// through the canvas.
					Bitmap bmOverlay = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bmOverlay);

					frame.clear();

					// A 2×2 white texture stretched over the whole frame gives an opaque white
					// background for pass 1.
					frame.blit(new Texture(2, 2, RGBColor.WHITE), 0, 0, 0, 0, 2, 2, frame.getWidth(),
							frame.getHeight(), 0, false);
					viewerRenderer.mainWorld.renderScene(frame);
					viewerRenderer.mainWorld.draw(frame);
					// The pixels are read back only after display, once the scene is complete.
					frame.display();

					// Pass 1 renders on an opaque white background. Pixels read back as opaque
					// white count as background and are cleared to transparent. A model
					// pixel that is exactly white is lost here but kept by pass 2, and an exactly
					// black one is lost in pass 2 but kept here. Drawing both onto one canvas
					// therefore keeps each.
					int[] pixels = frame.getPixels();
					int tmpInt, red, blue;

					//Pixels are converted from ABGR to ARGB
					for (int i = 0; i < pixels.length; i++) {
						// Swaps bits 16–23 with bits 0–7 and keeps alpha and green. For
						// 0xFF3366CC: red = 0x33, blue = 0xCC0000, masking leaves 0xFF006600, and
						// the sum is 0xFFCC6633. The white test below uses the unswapped value,
						// which works because white reads the same in either byte order.
						tmpInt = pixels[i];
						red = ((tmpInt & 0xFF0000) >> 16);
						blue = ((tmpInt & 0xFF) << 16);
						tmpInt &= ~0xFF00FF;
						tmpInt += red + blue; 
						if (pixels[i] == Color.WHITE) {
							pixels[i] = 0;

						} else {
							pixels[i] = tmpInt; 
						}
					}

					// Builds a bitmap from the converted pixels at the frame buffer's width and
					// height; when it is drawn, its zeroed background pixels leave the canvas
					// untouched.
					Bitmap bm = Bitmap.createBitmap(pixels, frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
					//Now go draw it - Pass 1 complete
					canvas.drawBitmap(bm, new Matrix(), null);

					//Now pass 2
					frame.clear();

					// Pass 2 repeats the render over an opaque black background.
					frame.blit(new Texture(2, 2, RGBColor.BLACK), 0, 0, 0, 0, 2, 2,
							frame.getWidth(), frame.getHeight(), 0, false);
					viewerRenderer.mainWorld.renderScene(frame);
					viewerRenderer.mainWorld.draw(frame);
					frame.display();

					pixels = frame.getPixels();

					//Pixels are converted from ABGR to ARGB - Again
					for (int i = 0; i < pixels.length; i++) {
						tmpInt = pixels[i];
						red = ((tmpInt & 0xFF0000) >> 16);
						blue = ((tmpInt & 0xFF) << 16);
						tmpInt &= ~0xFF00FF;
						tmpInt += red + blue; 
						// Opaque black is the background colour of this pass.
						if (pixels[i] == Color.BLACK) {
							pixels[i] = 0;
						} else {
							pixels[i] = tmpInt; 
						}
					}

					Bitmap bm2 = Bitmap.createBitmap(pixels, frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
					// Pass 2 is drawn over pass 1 at the origin; its zeroed black-background
					// pixels let pass 1 show through.
					canvas.drawBitmap(bm2, 0, 0, null);

					// saveToFile returns null when every write attempt failed.
					File savedFile = saveToFile(getSavePath().getAbsolutePath(), bmOverlay);

					try {
						// When savedFile is null the calls here throw, and the catch below only
						// prints the trace, so no scan request is sent;
						// MediaScannerConnection.scanFile exists from API 8 and its listener
						// ignores the result.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
							MediaScannerConnection.scanFile(getSelf(), new String[] { getSavePath().getAbsolutePath().toString(), savedFile.getAbsolutePath() }, null,
									new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path, Uri uri) {}
							});

						}

						// These broadcasts ask the system to index the new file so it shows up in
						// gallery apps.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(savedFile.getAbsolutePath())));
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(getResources().getString(R.string.save_screenshot_uri_start) + Environment.getExternalStorageDirectory())));
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse( getResources().getString(R.string.save_screenshot_uri_start) + Environment.getExternalStorageDirectory())));
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					toaster(getResources().getString(R.string.no_external_storage), Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * Saves a PNG of what the screen shows, background, model and weather, rendered once on the GL
	 * thread. Unlike the transparent variant, no pixel is keyed out.
	 */
	@SuppressLint("NewApi")
	public void screenShotBackgroundHandler() {
		gLView.queueEvent(new Runnable() {
			public void run() {
				toaster(getResources().getString(R.string.menu_item_6_attempt), Toast.LENGTH_SHORT);
				if (hasExternalStorage()) {
					FrameBuffer frame = viewerRenderer.frameBuffer;

					frame.clear();
					frame.clearColorBufferOnly(new RGBColor(0, 0, 0));
					frame.clear(new RGBColor(0, 0, 0));

					// Same vertically flipped background blit as in onDrawFrame: the source starts
					// at the texture's bottom row and runs with a negative height.
					viewerRenderer.frameBuffer.blit(viewerRenderer.backGround, 0, viewerRenderer.backGround.getHeight(), 0, 0,
							viewerRenderer.backGround.getWidth(), -viewerRenderer.backGround.getHeight(), frame.getWidth(), frame.getHeight(), 255, true);
					viewerRenderer.mainWorld.renderScene(frame);
					viewerRenderer.mainWorld.draw(frame);
					// Runs the weather step the same way as onDrawFrame, so the current weather
					// appears in the file.
					viewerRenderer.weatherManager.update(frame);

					frame.display();

					int[] pixels = frame.getPixels();
					int tmpInt, red, blue;

					//Pixels are converted from ABGR to ARGB
					for (int i = 0; i < pixels.length; i++) {
						// Subtracting 16777216 (0x01000000) lowers only the alpha byte by one
						// before the same red/blue swap, e.g. 0xFF3366CC becomes 0xFE3366CC and
						// then 0xFECC6633; an alpha of 0 would wrap around to 0xFF.
						tmpInt = pixels[i] - 16777216;
						red = ((tmpInt & 0xFF0000) >> 16);
						blue = ((tmpInt & 0xFF) << 16);
						tmpInt &= ~0xFF00FF;
						tmpInt += red + blue; 

						pixels[i] = tmpInt;
					}
					Bitmap bm = Bitmap.createBitmap(pixels, frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
					File savedFile = saveToFile(getSavePath().getAbsolutePath(), bm);

					try {

						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
							MediaScannerConnection.scanFile(getSelf(), new String[] { getSavePath().getAbsolutePath().toString(), savedFile.getAbsolutePath() }, null,
									new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path, Uri uri) {}
							});
						}

						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(savedFile.getAbsolutePath())));
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(getResources().getString(R.string.save_screenshot_uri_start) + Environment.getExternalStorageDirectory())));
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse( getResources().getString(R.string.save_screenshot_uri_start) + Environment.getExternalStorageDirectory())));
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					toaster(getResources().getString(R.string.no_external_storage), Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * Shows a toast from any thread by posting it to the UI thread; the GL-thread handlers and
	 * saveToFile rely on this.
	 */
	public void toaster(final String message, final int duration) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(SkinActivity.this, message, duration).show();
			}
		});
	}

	/**
	 * Can we save to the External Storage?
	 */
	public boolean hasExternalStorage() {
		// MEDIA_MOUNTED means the shared storage is mounted with read and write access.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * The folder is the storage root plus the path from the skin_save_folder resource.
	 */
	public File getSavePath() {
		File path;

		path = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + getResources().getString(R.string.skin_save_folder));
		// mkdir creates only the last folder level and its result is not checked, while the
		// fallback in saveToFile uses mkdirs.
		path.mkdir();
		return path;
	}

	/**
	 * Writes the bitmap as PNG and returns the written file, trying up to three locations. First
	 * subFileName plus a timestamped name; on any exception, the storage root plus the save
	 * folder, created with mkdirs, under the same name; on a second exception, that folder with a
	 * random number instead of the timestamp. Each success shows a toast; null is returned only
	 * when all three fail.
	 */
	public File saveToFile(final String subFileName, final Bitmap bitmap) {
		File file = null;
		// The date text follows the device locale, so several separator characters named in
		// resources are each replaced to give a usable file name.
		String date = DateFormat.getDateTimeInstance().format(new Date());
		date = date.replace(getResources().getString(R.string.dotspace), getResources().getString(R.string.underscore));
		date = date.replace(getResources().getString(R.string.dot), getResources().getString(R.string.underscore));
		date = date.replace(getResources().getString(R.string.colon), getResources().getString(R.string.underscore));
		date = date.replace(getResources().getString(R.string.space), getResources().getString(R.string.underscore));
		date = date.replace(getResources().getString(R.string.comma), getResources().getString(R.string.empty));
		final String fileName = subFileName + getResources().getString(R.string.slash) + getResources().getString(R.string.screenshot_namestartswith) + date
				+ getResources().getString(R.string.skin_filetype);

		try {
			FileOutputStream out = new FileOutputStream(fileName);
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			final String msg = getResources().getString(R.string.msg_savedscreenshot) + date + getResources().getString(R.string.skin_filetype);
			toaster(msg, Toast.LENGTH_LONG);
			file = new File(fileName);

		} catch (Exception e) {
			e.printStackTrace();
			final String root = Environment.getExternalStorageDirectory().toString();
			final File dir = new File(root + getResources().getString(R.string.skin_save_folder));
			// mkdirs also creates missing parent folders.
			dir.mkdirs();
			final String filename = getResources().getString(R.string.screenshot_namestartswith) + date + getResources().getString(R.string.skin_filetype);
			file = new File(dir, filename);
			// A file with the same timestamped name is removed before writing.
			if (file.exists()) {
				file.delete(); 
			} try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
				toaster(getResources().getString(R.string.msg_savedscreenshot) + date + getResources().getString(R.string.skin_filetype), Toast.LENGTH_LONG);
			} catch (Exception ex) {
				ex.printStackTrace();
				// Number from 0 to 9999; it can repeat, and an equal name overwrites the earlier
				// screenshot.
				int n = new Random().nextInt(10000);

				final String fname = getResources().getString(R.string.screenshot_namestartswith) + n + getResources().getString(R.string.skin_filetype);
				final File newFile = new File(dir, fname);
				if (file.exists()) {
					file.delete(); 
				} 
				try {
					FileOutputStream out = new FileOutputStream(newFile);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
					toaster(getResources().getString(R.string.msg_savedscreenshot) + n + getResources().getString(R.string.skin_filetype), Toast.LENGTH_LONG);
					file = newFile;
				} catch (Exception exx) {
					exx.printStackTrace();
					// The error toast names the folder that could not be written.
					toaster(getResources().getString(R.string.skin_save_error) + getResources().getString(R.string.space) + dir.getAbsolutePath(), Toast.LENGTH_LONG);
					file = null;
				}
			}
		}
		return file;
	}

	/**
	 * Renderer that owns the jPCT world, camera, light and every skin part. The constructor
	 * creates the objects, the first onSurfaceChanged adds and places them on the GL thread, and
	 * onDrawFrame draws one frame per call; as an inner class it reads and writes the activity's
	 * flags directly.
	 */
	class ViewerRenderer implements GLSurfaceView.Renderer {
		// FrameBuffer
		private FrameBuffer frameBuffer;

		/**
		 * The shared TextureManager passed from onCreate, used for the texture-name checks that
		 * choose real meshes or dummies.
		 */
		private final TextureManager textureManager;
		/**
		 * Selects the ES 1 or ES 2 FrameBuffer constructor and whether the outer head layer stays
		 * visible.
		 */
		private final boolean supportsOpenGl2;
		private final World mainWorld;
		private final Camera mainCamera;
		/**
		 * Menu icon; onDrawFrame blits its 32×32 source region into the top-right tenth of the
		 * screen.
		 */
		private final Texture hamburger;
		private final Texture backGround;
		/**
		 * Weather particles; the group is set or cleared through queued handlers and advanced each
		 * frame.
		 */
		private final WeatherManager weatherManager;
		/**
		 * Plays preset animations and stores recorded poses; used only on the GL thread, through
		 * queued events and onDrawFrame.
		 */
		private final Animation animation;

		/**
		 * The single light; its intensity is changed by the lighting slider.
		 */
		private final Light mainLightSource;

		/**
		 * Bend controllers for the outer limbs, always created and passed to the limb meshes;
		 * bendHandler sets their mode and the move handler their direction.
		 */
		private final BendVertexController rAC;
		private final BendVertexController lAC;
		private final BendVertexController rLC;
		private final BendVertexController lLC;

		private final InnerHead iH;
		private final OuterHead oH;
		private final Body oB;
		private final RightArm rA;
		private final LeftArm lA;
		private final RightLeg rL;
		private final LeftLeg lL;
		/**
		 * Hand items: a loaded model for item types 2, 3 and 4, an empty dummy object otherwise;
		 * they are repositioned every frame to follow the arm.
		 */
		private final Object3D rHI;
		private final Object3D lHI;

		/**
		 * Inner body layer, a real mesh only when "innerbodyfront" is loaded, otherwise a dummy
		 * object so the world and the visibility toggles can treat it like any other part.
		 */
		private final Object3D iB;

		/**
		 * Inner-limb controllers are null when their layer's texture is missing. The touch and
		 * bend code check only iRAC before using all four, so they expect the inner arm and leg
		 * textures to be loaded together.
		 */
		private final BendVertexController iRAC;
		private final Object3D iRA;
		private final BendVertexController iLAC;
		private final Object3D iLA;

		private final BendVertexController iRLC;
		private final Object3D iRL;
		private final BendVertexController iLLC;
		private final Object3D iLL;

		/**
		 * Armor parts, each a real mesh only when its front texture is loaded and a dummy
		 * otherwise; legs, feet and shoulders share one mesh class per pair and are told apart by
		 * their translations and names.
		 */
		private final Object3D aH;
		private final Object3D aLL;
		private final Object3D aRL;
		private final Object3D aRF;
		private final Object3D aLF;
		private final Object3D aLS;
		private final Object3D aRS;
		private final Object3D aB;


		/**
		 * Builds every scene object but adds none to the world; itemTypes chooses the hand items
		 * and the TextureManager contents choose which optional layers become real meshes.
		 */
		public ViewerRenderer(final byte[] itemTypes, final boolean supportsEs2, final TextureManager manager) {
			textureManager = manager;

			supportsOpenGl2 = supportsEs2;

			mainWorld = new World();
			mainCamera = mainWorld.getCamera();

			hamburger = textureManager.getTexture("hamburger");
			// getBackGroundTexture falls back to a bundled image when the "bg" lookup throws.
			backGround = getBackGroundTexture();

			weatherManager = new WeatherManager();

			animation = new Animation();

			// Ambient light of 99 on each channel; the ambient slider starts from this red value.
			mainWorld.setAmbientLight(99, 99, 99);
			mainLightSource = new Light(mainWorld);

			mainLightSource.setIntensity(255, 255, 255);

			// The light sits at (0, -27, -27) and, with attenuation and discard distance set to
			// -1, its strength does not depend on distance.
			mainLightSource.setPosition(new SimpleVector(0, -27, -27));
			//Unlimit light distance
			mainLightSource.setAttenuation(-1);
			mainLightSource.setDiscardDistance(-1);

			// One GLSL shader, built from two raw resources, is shared by every part and item;
			// getStringFromFile throws a RuntimeException if a source cannot be read.
			GLSLShader shader = new GLSLShader(getStringFromFile(R.raw.alphatest_vs_2), getStringFromFile(R.raw.alphatest_fs_2));

			rAC = new BendVertexController();
			lAC = new BendVertexController();
			rLC = new BendVertexController();
			lLC = new BendVertexController();

			// Limbs receive their controller so bending changes their mesh vertices.
			iH = new InnerHead(shader);
			oH = new OuterHead(shader);
			oB = new Body(shader);
			rA = new RightArm(shader, rAC);
			lA = new LeftArm(shader, lAC);
			rL = new RightLeg(shader, rLC);
			lL = new LeftLeg(shader, lLC);


			// Right-hand item by type: 2 diamond sword, 3 iron sword, 4 diamond pickaxe; 1, 5, 6
			// and any other value give an empty dummy object, so the default 0 shows no item.
			if (itemTypes[0] == 1) {
				rHI = Object3D.createDummyObj();

			} else if (itemTypes[0] == 2) {
				//Diamond sword
				InputStream itemStream = getResources().openRawResource(R.raw.sword_diamond);
				// COLLISION_CHECK_OTHERS lets the ray picking in selectAnyObjectAt hit the item, so it
				// can be dragged by its name. The swords are turned by -π/2 about X and π/2 about
				// Y; the pickaxe keeps its stored orientation.
				rHI = Loader.loadSerializedObject(itemStream);
				// Transparency -1 turns transparency off for the model, which uses the shared
				// shader like the skin parts.
				rHI.setTransparency(-1);
				rHI.setShader(shader);
				rHI.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
				rHI.rotateX(-1.5707964f);
				rHI.rotateY(1.5707964f);

			} else if (itemTypes[0] == 3) {
				//Iron sword
				InputStream itemStream = getResources().openRawResource(R.raw.sword_iron);
				rHI = Loader.loadSerializedObject(itemStream);
				rHI.setTransparency(-1);
				rHI.setShader(shader);
				rHI.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
				rHI.rotateX(-1.5707964f);
				rHI.rotateY(1.5707964f);

			} else if (itemTypes[0] == 4) {
				//diamond pickaxe
				InputStream itemStream = getResources().openRawResource(R.raw.pickaxe_diamond);
				rHI = Loader.loadSerializedObject(itemStream);
				rHI.setTransparency(-1);
				rHI.setShader(shader);
				rHI.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);				

			} else if (itemTypes[0] == 5) {
				rHI = Object3D.createDummyObj();

			} else if (itemTypes[0] == 6) {
				rHI = Object3D.createDummyObj();
			} else {
				//DUMMY OBJ
				rHI = Object3D.createDummyObj();
			}

			// Left-hand choice, with the same type numbers as the right hand.
			if (itemTypes[1] == 1) {
				lHI = Object3D.createDummyObj();

			} else if (itemTypes[1] == 2) {
				//Diamond sword
				InputStream itemStream = getResources().openRawResource(R.raw.sword_diamond);
				lHI = Loader.loadSerializedObject(itemStream);
				lHI.setTransparency(-1);
				lHI.setShader(shader);
				lHI.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
				lHI.rotateX(-1.5707964f);
				lHI.rotateY(1.5707964f);

			} else if (itemTypes[1] == 3) {
				//Iron sword
				InputStream itemStream = getResources().openRawResource(R.raw.sword_iron);
				lHI = Loader.loadSerializedObject(itemStream);
				lHI.setTransparency(-1);
				lHI.setShader(shader);
				lHI.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
				lHI.rotateX(-1.5707964f);
				lHI.rotateY(1.5707964f);

			} else if (itemTypes[1] == 4) {
				//diamond pickaxe
				InputStream itemStream = getResources().openRawResource(R.raw.pickaxe_diamond);
				lHI = Loader.loadSerializedObject(itemStream);
				lHI.setTransparency(-1);
				lHI.setShader(shader);
				lHI.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);

			} else if (itemTypes[1] == 5) {
				lHI = Object3D.createDummyObj();

			} else if (itemTypes[1] == 6) {
				lHI = Object3D.createDummyObj();
				
			} else {
				//DUMMY OBJ
				lHI = Object3D.createDummyObj();
				lHI.scale(1f);
			}

			//InnerBody
			if(textureManager.containsTexture("innerbodyfront")) {
				// Optional layers depend on which textures SkinTextureLoader put into the manager.
				iB = new InnerBody(shader);
			} else {
				iB = Object3D.createDummyObj();
			}


			//InnerArms
			if(textureManager.containsTexture("innerrightarmfront")) {
				// A controller is created only together with the inner arm mesh that uses it.
				iRAC = new BendVertexController();
				iRA = new InnerRightArm(shader, iRAC);
			} else {
				iRA = Object3D.createDummyObj();
				iRAC = null;
			}
			if(textureManager.containsTexture("innerleftarmfront")) {
				iLAC = new BendVertexController();
				iLA = new InnerLeftArm(shader, iLAC);
			} else {
				iLA = Object3D.createDummyObj();
				iLAC = null;
			}

			//InnerLegs
			if(textureManager.containsTexture("innerrightlegfront")) {
				iRLC = new BendVertexController();
				iRL = new InnerRightLeg(shader, iRLC);
			} else {
				iRL = Object3D.createDummyObj();
				iRLC = null;
			}
			if(textureManager.containsTexture("innerleftlegfront")) {
				iLLC = new BendVertexController();
				iLL = new InnerLeftLeg(shader, iLLC);
			} else {
				iLL = Object3D.createDummyObj();
				iLLC = null;
			}

			//Armor
			if(textureManager.containsTexture("armorheadfront")) {
				aH = new ArmorHead(shader);
			} else {
				aH = Object3D.createDummyObj();
			}
			// One texture name enables both armor legs; the two copies become left and right only
			// through their translations and names in onSurfaceChanged.
			if(textureManager.containsTexture("armorlegfront")) {
				aLL = new ArmorLeg(shader);
				aRL = new ArmorLeg(shader);
			} else {
				aLL = Object3D.createDummyObj();
				aRL = Object3D.createDummyObj();
			}
			if(textureManager.containsTexture("armorfootfront")) {
				aRF = new ArmorFoot(shader);
				aLF = new ArmorFoot(shader);
			} else {
				aRF = Object3D.createDummyObj();
				aLF = Object3D.createDummyObj();
			}

			if(textureManager.containsTexture("armorshoulderfront")) {
				aLS = new ArmorShoulder(shader);
				aRS = new ArmorShoulder(shader);
			} else {
				aLS = Object3D.createDummyObj();
				aRS = Object3D.createDummyObj();
			}
			if(textureManager.containsTexture("armorbodyfront")) {
				aB = new ArmorBody(shader);
			} else {
				aB = Object3D.createDummyObj();
			}
		}

		/**
		 * Takes the "bg" texture from the TextureManager. If that lookup throws, a toast reports
		 * it and the bundled default background is mirrored top to bottom and scaled to 512×512,
		 * or to 256×256 when the first attempt runs out of memory.
		 */
		private Texture getBackGroundTexture() {
			Texture texture = null;

			try {
				TextureManager tm = TextureManager.getInstance();
				texture = tm.getTexture("bg");

			} catch (Exception e) {
				Toast.makeText(getSelf(), "Background error: Using default background", Toast.LENGTH_SHORT).show();

				e.printStackTrace();

				Matrix flip = new Matrix();
				flip.preScale(1f, -1f);

				Bitmap bg = getBackGroundBmp();

				try {
					Bitmap bmFlipped = Bitmap.createBitmap(bg, 0, 0, bg.getWidth(), bg.getHeight(), flip, false);
					Bitmap bmInverted = Bitmap.createScaledBitmap(bmFlipped, 512, 512, false);
					texture = new Texture(bmInverted);
				} catch (OutOfMemoryError e2) {
					e2.printStackTrace();
					Bitmap bmFlipped = Bitmap.createBitmap(bg, 0, 0, bg.getWidth(), bg.getHeight(), flip, false);
					Bitmap bmInverted = Bitmap.createScaledBitmap(bmFlipped, 256, 256, false);
					texture = new Texture(bmInverted);
				}

			}

			return texture;
		}

		/**
		 * Takes the bitmap straight from the drawable; if the cast or lookup throws, the resource
		 * is decoded instead.
		 */
		private Bitmap getBackGroundBmp() {
			Bitmap bitmap = null;
			try {
				Drawable bg = getResources().getDrawable(R.drawable.defaultbackground);
				bitmap =  ((BitmapDrawable)bg).getBitmap();
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.defaultbackground);
			}
			return bitmap;
		}

		/**
		 *  Selects anything at these X,Y coordinates
		 *  @param x
		 *  @param y
		 */
		private Object3D selectAnyObjectAt(final int x, final int y) {
			// Casts a ray from the camera through screen point (x, y) and returns the nearest
			// object it hits within 10000 units, or null. reproject2D3DWS gives the direction in
			// world space and calcMinDistanceAndObject3D returns the distance and object; only
			// objects with collision checks enabled can be hit, as the hand items are in the
			// constructor.
			SimpleVector ray = Interact2D.reproject2D3DWS(mainCamera, frameBuffer, x, y).normalize();
			Object[] res = mainWorld.calcMinDistanceAndObject3D(mainCamera.getPosition(), ray, 10000);
			if (res != null && res[1] != null && res[0] != (Float) 1e12f) {
				return (Object3D) res[1];
			} else {
				return null;
			}
		}

		/**
		 * Scene setup waits for onSurfaceChanged, where the surface size is known.
		 */
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {

			// frameBuffer is null until this first call, so setup runs once; later surface changes
			// keep the first buffer and its size.
			if (frameBuffer == null) {
				// FrameBuffer
				if (!supportsOpenGl2) {
					// The ES 1 constructor takes the GL10 instance; the ES 2 constructor needs
					// only the size.
					frameBuffer = new FrameBuffer(gl, width, height);
				} else {
					frameBuffer = new FrameBuffer(width, height);
				}

				//Go prewarm the textures
				try {
					// Uploads the loaded textures now; running out of memory here is ignored and
					// setup continues.
					TextureManager.getInstance().preWarm(frameBuffer);
				} catch (OutOfMemoryError e) {
				}

				//Build Main World
				mainWorld.addObject(iH);
				// Every part is added, dummies included, so later code can address all of them
				// without null checks.
				mainWorld.addObject(oH);
				mainWorld.addObject(oB);
				mainWorld.addObject(rA);
				mainWorld.addObject(lA);
				mainWorld.addObject(rL);
				mainWorld.addObject(lL);

				mainWorld.addObject(iB);
				mainWorld.addObject(iRA);
				mainWorld.addObject(iLA);
				mainWorld.addObject(iRL);
				mainWorld.addObject(iLL);

				mainWorld.addObject(aB);
				mainWorld.addObject(aH);
				mainWorld.addObject(aLF);
				mainWorld.addObject(aLL);
				mainWorld.addObject(aLS);
				mainWorld.addObject(aRF);
				mainWorld.addObject(aRL);
				mainWorld.addObject(aRS);

				mainWorld.addObject(rHI);
				mainWorld.addObject(lHI);

				// Without ES 2 the outer head layer is hidden and the user is told why.
				if (supportsOpenGl2 == false) {
					oH.setVisibility(false);
					toaster("This device does not support OpenGL2 unfortunately! The second layer is disabled", Toast.LENGTH_LONG);
				}

				//Build Main Camera
				float dScreen = (float) height / width;
				// camDistance = 9·width/height + 2, truncated. A 1080×1920 portrait screen gives
				// 9·0.5625 + 2 = 7.06, so 7; a 1920×1080 landscape screen gives 16 + 2 = 18, so
				// wider screens put the camera further away.
				camDistance = (int) (-9f / dScreen * -1 + 2);

				// The camera looks at the body's center and is turned by π about Y; onDrawFrame
				// keeps this orientation and recomputes only the position.
				mainCamera.setPosition(0, 0, camDistance);
				mainCamera.lookAt(oB.getCenter());
				mainCamera.rotateY(3.1415927f);

				//Fix names
				aLS.setName("armorleftshoulder");
				// These names are the strings the ACTION_MOVE switch in onTouchEvent matches to
				// decide what a drag rotates.
				aLF.setName("armorleftfoot");
				aLL.setName("armorleftleg");
				aRS.setName("armorrightshoulder");
				aRF.setName("armorrightfoot");
				aRL.setName("armorrightleg");
				aH.setName("armorhead");

				rHI.setName("righthanditem");
				lHI.setName("lefthanditem");

				//Set centers for rotation
				rA.setCenter(new SimpleVector(0, 1, 0));

				//Finally apply transformations
				iH.translate(0f, -2.51f, -0.33f);
				// Parts are moved from their own origins to their places on the body, left and
				// right differing only in the sign of x; inner layers use the same offsets as the
				// outer ones, and the armor head follows the head.
				oH.translate(0f, -2.51f, -0.33f);
				rA.translate(-1.503f, 0F, 0f);
				lA.translate(1.503f, 0F, 0f);
				rL.translate(-0.503f, 3.03f, 0f);
				lL.translate(0.503f, 3.03f, 0f);

				iRA.translate(-1.503f, 0F, 0f);
				iLA.translate(1.503f, 0F, 0f);
				iRL.translate(-0.503f, 3.03f, 0f);
				iLL.translate(0.503f, 3.03f, 0f);

				aH.translate(0f, -2.51f, -0.33f);
				aRS.translate(-1.503f, -1.23f, 0F);
				aLS.translate(1.503f, -1.23f, 0F);
				aLL.translate(0.503f, 3.03f, 0f);
				aRL.translate(-0.503f, 3.03f, 0f);
				aLF.translate(0.503f, 4.02f, 0f);
				aRF.translate(-0.503f, 4.02f, 0f);

				rHI.translate(-0.93f, 1.33f, 0.99f);
				lHI.translate(0.93f, 1.33f, 0.99f);

				// Limbs rotate about a point 1.23 units above their center. Foot armor sits 0.99
				// lower than the legs (4.02 against 3.03), so its pivot of 2.22 = 1.23 + 0.99
				// lands on the same point as the leg pivot: 3.03 − 1.23 = 4.02 − 2.22 = 1.80.
				rA.setRotationPivot(new SimpleVector(0, -1.23f, 0));
				lA.setRotationPivot(new SimpleVector(0, -1.23f, 0));
				rL.setRotationPivot(new SimpleVector(0, -1.23f, 0));
				lL.setRotationPivot(new SimpleVector(0, -1.23f, 0));

				iRA.setRotationPivot(new SimpleVector(0, -1.23f, 0));
				iLA.setRotationPivot(new SimpleVector(0, -1.23f, 0));
				iRL.setRotationPivot(new SimpleVector(0, -1.23f, 0));
				iLL.setRotationPivot(new SimpleVector(0, -1.23f, 0));

				aRL.setRotationPivot(new SimpleVector(0, -1.23f, 0));
				aLL.setRotationPivot(new SimpleVector(0, -1.23f, 0));
				aRF.setRotationPivot(new SimpleVector(0, -2.22f, 0));
				aLF.setRotationPivot(new SimpleVector(0, -2.22f, 0));

				rHI.setRotationPivot(new SimpleVector(-1.33f, 0, -1.33f));
				lHI.setRotationPivot(new SimpleVector(1.33f, 0, -1.33f));

				//And finally, make them slanted
				lA.rotateZ(0.207f);
				// Starting pose with slanted limbs, the same angles that slantedArmsLegsHandler
				// reapplies.
				rA.rotateZ(-0.207f);
				rL.rotateZ(-0.105f);
				lL.rotateZ(0.105f);

				iLA.rotateZ(0.207f);
				iRA.rotateZ(-0.207f);
				iRL.rotateZ(-0.105f);
				iLL.rotateZ(0.105f);

				aLF.rotateZ(0.105f);
				aLS.rotateZ(0.207f);
				aLL.rotateZ(0.105f);
				aRF.rotateZ(-0.105f);
				aRS.rotateZ(-0.207f);
				aRL.rotateZ(-0.105f);

				mainWorld.renderScene(frameBuffer);
				mainWorld.draw(frameBuffer);

				// Memory from loading is collected and jPCT's MemoryHelper compacts it before the
				// first real frame.
				System.runFinalization();
				System.gc();
				MemoryHelper.compact();

				//Everything done -> Tell the rendering thread
				hasRendererLoaded = true;
			}
		}

		@Override
		public void onDrawFrame(GL10 gl) {

			// Nothing is drawn, and the buffer is not displayed, until onSurfaceChanged has
			// finished setup; once onPause clears the flag drawing stops again.
			if (hasRendererLoaded) {
				int height = frameBuffer.getHeight();
				int width = frameBuffer.getWidth();

				frameBuffer.clear();

				//Here we blit the background image to the screen.
				//This will copy the full image to a bigger part (if needed) of the screen
				frameBuffer.blit(backGround, 0, backGround.getHeight(), 0, 0, backGround.getWidth(), -backGround.getHeight(), width, height, -1, false);

				//ROTATE AUTOMATICALLY IF ALLOWED
				if (!isTouchMode && enableAutoRotation) {
					// Auto-rotation turns the camera by 0.00333 rad per frame, only while no
					// finger is down, in the direction of the last camera drag; a full turn takes
					// about 1887 frames.
					byte dir = 0;
					if (isLastSwipeToLeft) dir = 1;
					else dir = -1;

					viewerRenderer.mainCamera.rotateY(0.00333f * dir);

				}

				// Position is rebuilt every frame from the origin along the camera's backward
				// direction, so zoom changes to camDistance apply at once and the camera stays at
				// that distance whatever rotation was applied.
				mainCamera.setPosition(0, 0, 0);
				mainCamera.moveCamera(Camera.CAMERA_MOVEOUT, camDistance);

				//Update RightHandItem
				SimpleVector dif1 = rA.getPolygonManager().getTransformedVertex(18, 1);
				dif1.sub(rHI.getTransformedCenter());
				dif1.sub(new SimpleVector(0, 0.33f, 1.5f));
				rHI.translate(dif1);

				//Update LeftHandItem
				SimpleVector dif2 = lA.getPolygonManager().getTransformedVertex(18, 1);
				dif2.sub(lHI.getTransformedCenter());
				dif2.sub(new SimpleVector(0, 0.33f, 1.5f));
				lHI.translate(dif2);

				//Play the current animation
				animation.play(mainWorld);

				// Go on, render
				mainWorld.renderScene(frameBuffer);
				mainWorld.draw(frameBuffer);
				weatherManager.update(frameBuffer);

				//Display the menu button on the foreground
				if (showMenuButton) {
					// The icon fades over 181 frames: transparency is half the counter, so it
					// starts at 90 after a touch and reaches 0, after which the counter hits -1
					// and the icon is hidden.
					frameBuffer.blit(hamburger, 0, 0, width * 9 / 10, 0, 32, 32, width / 10, height / 10, menuButtonTransparency / 2, false);
					menuButtonTransparency--;
					if(menuButtonTransparency == -1) showMenuButton = false;
				}

				// While recording, the head, arm and leg rotation matrices are stored at slot
				// recordingCount each frame. The count drops by one per frame; the frame that
				// stores slot 0 also sets it to -1 and stops recording, so a count started at 299
				// fills 300 slots.
				if (recordingCount > -1) {
					animation.updateRecording(0, viewerRenderer.oH.getRotationMatrix().cloneMatrix(), recordingCount);
					animation.updateRecording(1, viewerRenderer.rA.getRotationMatrix().cloneMatrix(), recordingCount);
					animation.updateRecording(2, viewerRenderer.lA.getRotationMatrix().cloneMatrix(), recordingCount);
					animation.updateRecording(3, viewerRenderer.rL.getRotationMatrix().cloneMatrix(), recordingCount);
					animation.updateRecording(4, viewerRenderer.lL.getRotationMatrix().cloneMatrix(), recordingCount);

					if (recordingCount > 0) {
						recordingCount--;

					} else if (recordingCount == 0) {
						recordingCount--;
						animation.stopRecording(mainWorld);

					}

				}

				// display happens only in frames where the scene was drawn.
				frameBuffer.display();
			}

		}

		// Keeps the camera at camDistance from the center
		private void correction(int width, int height) {
			// Puts the camera back at the origin, moves it out one unit along its backward
			// direction and scales that position to camDistance, e.g. 7 units for camDistance 7,
			// so camera drags never change the distance.
			SimpleVector dv = new SimpleVector(0, 0, 0);
			mainCamera.setPosition(dv);
			mainCamera.moveCamera(Camera.CAMERA_MOVEOUT, 1);
			SimpleVector dv2 = new SimpleVector(mainCamera.getPosition());
			dv2.scalarMul(camDistance / mainCamera.getPosition().distance(dv));
			mainCamera.setPosition(dv2);
		}

		/**
		 * Read a raw resource and return its content as a String.
		 * 
		 * @param id
		 *            the id of the resource to read
		 * 
		 * @return a String with the content of the resource
		 */
		private String getStringFromFile(final int id) {
			// Reads a raw text resource line by line, adding "\n" after each line. On an
			// IOException it rereads the resource with jPCT's Loader.loadTextFile and throws a
			// RuntimeException if that yields nothing; the first stream and reader are closed in
			// all cases.
			String result = "";
			InputStream in1 = getResources().openRawResource(id);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in1));
			String line;
			try {
				while ((line = reader.readLine()) != null) {
					result += line + "\n";
				}
			} catch (IOException ex) {
				InputStream in2 = getResources().openRawResource(id);
				result = Loader.loadTextFile(in2);
				try {

					in2.close();

				} catch (IOException e) {
					e.printStackTrace();
				}

				if (result == "" || result == null)
					throw new RuntimeException("Could not get the String from the Resources", ex);
			} finally {
				try {

					in1.close();
					reader.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return result;
		}

	}

	/**
	 * Zoom submenu; item 0 moves the camera closer and item 1 further away, and both do nothing
	 * until the renderer has loaded.
	 */
	public void zoomHandler() {
		final String[] mainMenuItems = {getResources().getString(R.string.menu_item_9_1),
				getResources().getString(R.string.menu_item_9_2)};

		AlertDialog.Builder dBuilder =  new AlertDialog.Builder(this);
		dBuilder.setTitle(getResources().getString(R.string.menu))
		.setIcon(getResources().getDrawable(R.drawable.icon))
		.setItems(mainMenuItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				if (hasRendererLoaded) {
					switch (which) {
					case 0:
						zoomInHandler();
						break;
					case 1:
						zoomOutHandler();
						break;
					}
				}
			}

		});
		
		AlertDialog dialog = dBuilder.create();
		dialog.show();
	}

	/**
	 * camDistance changes on the GL thread, where onDrawFrame reads it; each step is one unit and
	 * no limit is applied.
	 */
	public void zoomInHandler() {
		gLView.queueEvent(new Runnable() {
			public void run() {
				camDistance--;
			}
		});
	}

	public void zoomOutHandler() {
		gLView.queueEvent(new Runnable() {
			public void run() {
				camDistance++;
			}
		});
	}

	/**
	 * Main menu of eleven labels and icons; the switch below maps each click position to a
	 * handler, so labels and cases must stay in the same order.
	 */
	public void dialogMenu() {
		final String[] mainMenuItems = {getResources().getString(R.string.menu_item_7),
				getResources().getString(R.string.menu_item_4),
				getResources().getString(R.string.menu_item_5),
				getResources().getString(R.string.menu_item_10),
				getResources().getString(R.string.menu_item_9),
				"Bend mode",
				getResources().getString(R.string.menu_item_8),
				"Shading",
				getResources().getString(R.string.menu_item_6),
				getResources().getString(R.string.menu_item_close),
				getResources().getString(R.string.menu_item_return)
		};

		// Entries 5, 6 and 7 keep icon id 0.
		int[] mainMenuImages = new int[11];
		mainMenuImages[0] = R.drawable.menu_weather_snow; 
		mainMenuImages[1] = R.drawable.menu_slanted;
		mainMenuImages[2] = R.drawable.menu_autorotate;
		mainMenuImages[3] = R.drawable.menu_parts;
		mainMenuImages[4] = R.drawable.menu_zoom;
		mainMenuImages[8] = R.drawable.menu_screenshot;
		mainMenuImages[9] = R.drawable.menu_close;
		mainMenuImages[10] = R.drawable.menu_return;

		Item[] items = {new Item(mainMenuItems[0], mainMenuImages[0]),
				new Item(mainMenuItems[1], mainMenuImages[1]),
				new Item(mainMenuItems[2], mainMenuImages[2]),
				new Item(mainMenuItems[3], mainMenuImages[3]),
				new Item(mainMenuItems[4], mainMenuImages[4]),
				new Item(mainMenuItems[5], mainMenuImages[5]),
				new Item(mainMenuItems[6], mainMenuImages[6]),
				new Item(mainMenuItems[7], mainMenuImages[7]),
				new Item(mainMenuItems[8], mainMenuImages[8]),
				new Item(mainMenuItems[9], mainMenuImages[9]),
				new Item(mainMenuItems[10], mainMenuImages[10])
		};

		ArrayAdapter<Item> adapter = new CustomArrayAdapter(this,
				android.R.layout.select_dialog_item, android.R.id.text1, items);

		AlertDialog.Builder dBuilder =  new AlertDialog.Builder(this);
		dBuilder.setTitle(getResources().getString(R.string.menu))
		.setIcon(getResources().getDrawable(R.drawable.icon))
		.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// Choices are ignored until the renderer has loaded; item 9 only dismisses the
				// dialog and item 10 closes the viewer.
				if (hasRendererLoaded) {
					switch (which) {
					case 0:
						weatherHandler();
						break;
					case 1:
						slantedArmsLegsHandler();
						break;
					case 2:
						autoRotationHandler();
						break;
					case 3:
						showHidePartsHandler();
						break;
					case 4:
						zoomHandler();
						break;
					case 5:
						bendHandler();
						break;
					case 6:
						animationHandler();
						break;
					case 7:
						shaderHandler();
						break;
					case 8:
						screenShotHandler();
						break;
					case 9:
						uselessMethod();
						dialog.dismiss();
						break;
					case 10:
						getSelf().finish();
						break;
					}
				}
			}

		});
		
		AlertDialog dialog = dBuilder.create();
		dialog.show();
	}

	/**
	 * Lighting submenu: item 0 opens the ambient light slider and item 1 the light source slider.
	 */
	public void shaderHandler() {
		final String[] mainMenuItems = {"Ambient Background Lighting",
				"Light Source Lighting"
		};

		AlertDialog.Builder dBuilder =  new AlertDialog.Builder(this);
		dBuilder.setTitle(getResources().getString(R.string.menu))
		.setIcon(getResources().getDrawable(R.drawable.icon))
		.setItems(mainMenuItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				if (hasRendererLoaded) {
					shaderHandler(which);
					dialog.dismiss();
				}
			}

		});

		AlertDialog dialog = dBuilder.create();
		dialog.show();
		
	}

	/**
	 * Routes the lighting choice index to its slider dialog; other values do nothing.
	 */
	public void shaderHandler(int index) {
		switch (index) {		
		case 0:
			ambientWorldLightingHandler();
			break;

		case 1:
			lightSourceLightingHandler();
			break;

		}

	}

	/**
	 * Slider dialog for the light's brightness from 0 to 255, starting from its current red
	 * intensity. Each slider change queues the same value for all three channels, so the scene
	 * previews it live; Cancel queues the starting value, while Okay or dismissing otherwise keeps
	 * the last value.
	 */
	public void lightSourceLightingHandler() {
		SeekBar slider = new SeekBar(this);
		slider.setMax(255);
		final int initialValue = (int)viewerRenderer.mainLightSource.getIntensity().x;
		slider.setProgress(initialValue);

		slider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, final int progress,
					boolean fromUser) {

				// The light is changed on the GL thread, which renders with it.
				gLView.queueEvent(new Runnable() {
					public void run() {
						viewerRenderer.mainLightSource.setIntensity(progress, progress, progress);
					}
				});

			}
		});

		AlertDialog.Builder dBuilder =  new AlertDialog.Builder(this);
		dBuilder.setTitle(getResources().getString(R.string.menu))
		.setIcon(getResources().getDrawable(R.drawable.icon))
		.setView(slider)
		.setPositiveButton("Okay", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		})
		.setNegativeButton("Cancel", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				gLView.queueEvent(new Runnable() {
					public void run() {
						viewerRenderer.mainLightSource.setIntensity(initialValue, initialValue, initialValue);
					}
				});

				dialog.dismiss();
			}
		});
		
		AlertDialog dialog = dBuilder.create();
		dialog.show();
	}


	/**
	 * Same slider dialog for the world's ambient light, starting from its red component, which is
	 * 99 unless changed before.
	 */
	public void ambientWorldLightingHandler() {
		SeekBar slider = new SeekBar(this);
		slider.setMax(255);
		final int initialValue = viewerRenderer.mainWorld.getAmbientLight()[0];
		slider.setProgress(initialValue);
		slider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, final int progress,
					boolean fromUser) {

				gLView.queueEvent(new Runnable() {
					public void run() {
						viewerRenderer.mainWorld.setAmbientLight(progress, progress, progress);
					}
				});

			}
		});

		AlertDialog.Builder dBuilder =  new AlertDialog.Builder(this);
		dBuilder.setTitle(getResources().getString(R.string.menu))
		.setIcon(getResources().getDrawable(R.drawable.icon))
		.setView(slider)
		.setPositiveButton("Okay", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		})
		.setNegativeButton("Cancel", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				gLView.queueEvent(new Runnable() {
					public void run() {
						viewerRenderer.mainWorld.setAmbientLight(initialValue, initialValue, initialValue);
					}
				});

				dialog.dismiss();
			}
		});
		
		AlertDialog dialog = dBuilder.create();
		dialog.show();
	}

	/**
	 * Bend submenu: the first six choices select a bend mode for all limb controllers and turn
	 * bend mode on; the last turns it off so drags rotate limbs again.
	 */
	public void bendHandler() {
		final String[] mainMenuItems = {"Curve mode",
				"Bend mode",
				"Elbow/knee mode",
				"Curve mode (sideways)",
				"Bend mode (sideways)",
				"Elbow/knee mode (sideways)",
				"Rotation mode"
		};

		AlertDialog.Builder dBuilder =  new AlertDialog.Builder(this);
		dBuilder.setTitle(getResources().getString(R.string.menu))
		.setIcon(getResources().getDrawable(R.drawable.icon))
		.setItems(mainMenuItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				if (hasRendererLoaded) {
					bendHandler(which);
					dialog.dismiss();
				}
			}

		});

		AlertDialog dialog = dBuilder.create();
		dialog.show();
	}

	/**
	 * Passes the chosen index to every limb controller's selectMode; the inner controllers get it
	 * only when iRAC exists. Cases 0 to 5 differ only in the index they pass, and case 6 clears
	 * enableBendMode, which the first line had set.
	 */
	public void bendHandler(int index) {
		enableBendMode = true;
		switch (index) {		
		case 0:
			//MODE 1;
			enableBendMode = true;
			viewerRenderer.rAC.selectMode(index);
			viewerRenderer.lAC.selectMode(index);
			viewerRenderer.rLC.selectMode(index);
			viewerRenderer.lLC.selectMode(index);

			if (viewerRenderer.iRAC != null) {
				viewerRenderer.iRAC.selectMode(index);
				viewerRenderer.iLAC.selectMode(index);
				viewerRenderer.iRLC.selectMode(index);
				viewerRenderer.iLLC.selectMode(index);
			}

			break;

		case 1:
			//MODE 2;
			enableBendMode = true;
			viewerRenderer.rAC.selectMode(index);
			viewerRenderer.lAC.selectMode(index);
			viewerRenderer.rLC.selectMode(index);
			viewerRenderer.lLC.selectMode(index);

			if (viewerRenderer.iRAC != null) {
				viewerRenderer.iRAC.selectMode(index);
				viewerRenderer.iLAC.selectMode(index);
				viewerRenderer.iRLC.selectMode(index);
				viewerRenderer.iLLC.selectMode(index);
			}

			break;

		case 2:
			//MODE 3;
			enableBendMode = true;
			viewerRenderer.rAC.selectMode(index);
			viewerRenderer.lAC.selectMode(index);
			viewerRenderer.rLC.selectMode(index);
			viewerRenderer.lLC.selectMode(index);

			if (viewerRenderer.iRAC != null) {
				viewerRenderer.iRAC.selectMode(index);
				viewerRenderer.iLAC.selectMode(index);
				viewerRenderer.iRLC.selectMode(index);
				viewerRenderer.iLLC.selectMode(index);
			}

			break;


		case 3:
			//MODE 4;
			enableBendMode = true;
			viewerRenderer.rAC.selectMode(index);
			viewerRenderer.lAC.selectMode(index);
			viewerRenderer.rLC.selectMode(index);
			viewerRenderer.lLC.selectMode(index);
			if (viewerRenderer.iRAC != null) {
				viewerRenderer.iRAC.selectMode(index);
				viewerRenderer.iLAC.selectMode(index);
				viewerRenderer.iRLC.selectMode(index);
				viewerRenderer.iLLC.selectMode(index);
			}

			break;

		case 4:
			//MODE 5;
			enableBendMode = true;
			viewerRenderer.rAC.selectMode(index);
			viewerRenderer.lAC.selectMode(index);
			viewerRenderer.rLC.selectMode(index);
			viewerRenderer.lLC.selectMode(index);
			if (viewerRenderer.iRAC != null) {
				viewerRenderer.iRAC.selectMode(index);
				viewerRenderer.iLAC.selectMode(index);
				viewerRenderer.iRLC.selectMode(index);
				viewerRenderer.iLLC.selectMode(index);
			}
			break;
		case 5:
			//MODE 6;
			enableBendMode = true;
			viewerRenderer.rAC.selectMode(index);
			viewerRenderer.lAC.selectMode(index);
			viewerRenderer.rLC.selectMode(index);
			viewerRenderer.lLC.selectMode(index);

			if (viewerRenderer.iRAC != null) {
				viewerRenderer.iRAC.selectMode(index);
				viewerRenderer.iLAC.selectMode(index);
				viewerRenderer.iRLC.selectMode(index);
				viewerRenderer.iLLC.selectMode(index);
			}

			break;

		case 6:
			//MODE 7;
			enableBendMode = false;
			break;

		}

	}

	/**
	 * Animation submenu; refused with a toast while a recording is counting down.
	 */
	public void animationHandler() {
		if (recordingCount > -1) {
			toaster("You are currently recording an animation!", Toast.LENGTH_SHORT);

		} else {
			final String[] mainMenuItems = {getResources().getString(R.string.menu_item_8_1),
					getResources().getString(R.string.menu_item_8_2),
					"Right swing",
					"Left swing",
					getResources().getString(R.string.menu_item_8_3),
					getResources().getString(R.string.menu_item_8_4),
					"Experimental 5 seconds record mode",
					"Experimental 10 seconds record mode",
					"Experimental 15 seconds record mode"
			};

			AlertDialog.Builder dBuilder =  new AlertDialog.Builder(this);
			dBuilder.setTitle(getResources().getString(R.string.menu))
			.setIcon(getResources().getDrawable(R.drawable.icon))
			.setItems(mainMenuItems, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					if (hasRendererLoaded) {
						animationHandler(which);
						dialog.dismiss();
					}
				}

			});

			AlertDialog dialog = dBuilder.create();
			dialog.show();
		}
	}

	/**
	 * Applies the chosen animation on the GL thread, where the animation plays each frame. Case 0
	 * clears it, cases 1 to 5 hand fifteen step arrays to setAnimation, whose argument order
	 * decides what each array drives, and cases 6 to 8 start a recording.
	 */
	public void animationHandler(final int index) {
		gLView.queueEvent(new Runnable() {
			public void run() {
				switch (index) {
				case 0:
					viewerRenderer.animation.clearAnimation();
					break;

				case 1:
					// Steps of 0.06544985 rad (π/48, 3.75°): 12 steps forward sum to 45°, 24 back
					// to -45°, 12 forward again, so the cycle ends where it began; rArray1 is the
					// mirror image.
					float[] lArray1 = {0f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f, 
							-0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f,
							-0.06544985f, -0.06544985f, -0.06544985f,
							-0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f,
							-0.06544985f, -0.06544985f, -0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f};

					float[] rArray1 = {0f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f,
							-0.06544985f, -0.06544985f, -0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f,
							-0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f,
							-0.06544985f, -0.06544985f, -0.06544985f};

					float[] zeroArray1 = new float[lArray1.length];

					viewerRenderer.animation.setAnimation(viewerRenderer.mainWorld, zeroArray1, zeroArray1, zeroArray1, lArray1, zeroArray1, zeroArray1,
							rArray1, zeroArray1, zeroArray1, rArray1, zeroArray1, zeroArray1, lArray1, zeroArray1, zeroArray1);

					break;

				case 2:
					float[] rLArrayR = {0f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f, 
							-0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f,
							-0.06544985f, -0.06544985f, -0.06544985f,
							-0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f,
							-0.06544985f, -0.06544985f, -0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f};

					// All 48 steps are positive and sum to π, so one pass turns half a revolution.
					float[] rArray2 = {0f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f, 
							0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f};

					float[] zeroLArray1 = new float[rLArrayR.length];

					viewerRenderer.animation.setAnimation(viewerRenderer.mainWorld, zeroLArray1, zeroLArray1, zeroLArray1, rArray2, zeroLArray1, zeroLArray1,
							zeroLArray1, zeroLArray1, zeroLArray1, rLArrayR, zeroLArray1, zeroLArray1, zeroLArray1, zeroLArray1, zeroLArray1);

					break;

				case 3:
					float[] lLArrayR1 = {0f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f, 
							-0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f,
							-0.06544985f, -0.06544985f, -0.06544985f,
							-0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f, -0.06544985f,
							-0.06544985f, -0.06544985f, -0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f};

					float[] rLArrayR2 = {0f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f, 
							0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f, 0.06544985f,
							0.06544985f, 0.06544985f, 0.06544985f};

					float[] lZeroRArray1 = new float[lLArrayR1.length];

					viewerRenderer.animation.setAnimation(viewerRenderer.mainWorld, lZeroRArray1, lZeroRArray1, lZeroRArray1, lZeroRArray1, lZeroRArray1, lZeroRArray1,
							rLArrayR2, lZeroRArray1, lZeroRArray1, lZeroRArray1, lZeroRArray1, lZeroRArray1, lLArrayR1, lZeroRArray1, lZeroRArray1);

					break;

				case 4:
					// First step 2.0943952 rad (120°), then 18 steps of +0.04759989 and 18 of
					// -0.04759989, each run about 0.857 rad (49°), so the last 36 steps return to
					// where the first step left off.
					float[] iArray4a = new float[37];
					iArray4a[0] = 2.0943952f;
					iArray4a[1] = 0.04759989f;
					iArray4a[2] = 0.04759989f;
					iArray4a[3] = 0.04759989f;
					iArray4a[4] = 0.04759989f;
					iArray4a[5] = 0.04759989f;
					iArray4a[6] = 0.04759989f;
					iArray4a[7] = 0.04759989f;
					iArray4a[8] = 0.04759989f;
					iArray4a[9] = 0.04759989f;
					iArray4a[10] = 0.04759989f;
					iArray4a[11] = 0.04759989f;
					iArray4a[12] = 0.04759989f;
					iArray4a[13] = 0.04759989f;

					iArray4a[14] = 0.04759989f;
					iArray4a[15] = 0.04759989f;
					iArray4a[16] = 0.04759989f;
					iArray4a[17] = 0.04759989f;
					iArray4a[18] = 0.04759989f;

					iArray4a[19] = -0.04759989f;
					iArray4a[20] = -0.04759989f;
					iArray4a[21] = -0.04759989f;
					iArray4a[22] = -0.04759989f;
					iArray4a[23] = -0.04759989f;
					iArray4a[24] = -0.04759989f;
					iArray4a[25] = -0.04759989f;
					iArray4a[26] = -0.04759989f;
					iArray4a[27] = -0.04759989f;
					iArray4a[28] = -0.04759989f;
					iArray4a[29] = -0.04759989f;
					iArray4a[30] = -0.04759989f;
					iArray4a[31] = -0.04759989f;
					iArray4a[32] = -0.04759989f;
					iArray4a[33] = -0.04759989f;
					iArray4a[34] = -0.04759989f;
					iArray4a[35] = -0.04759989f;
					iArray4a[36] = -0.04759989f;

					float[] iArray4b = new float[iArray4a.length];
					// Only the first step is nonzero: 0.5235988 rad (30°).
					iArray4b[0] = 0.5235988f;

					float[] iZeroArray = new float[iArray4a.length];

					viewerRenderer.animation.setAnimation(viewerRenderer.mainWorld, iZeroArray, iZeroArray, iZeroArray, iZeroArray, 
							iZeroArray, iZeroArray, iArray4b, iZeroArray, iArray4a, iZeroArray,
							iZeroArray, iZeroArray, iZeroArray, iZeroArray, iZeroArray);

					break;

				case 5:
					// Each of the fifteen arrays holds three random steps from randomFloatArray.
					viewerRenderer.animation.setAnimation(viewerRenderer.mainWorld, randomFloatArray(), randomFloatArray(), randomFloatArray(),
							randomFloatArray(), randomFloatArray(), randomFloatArray(), randomFloatArray(), randomFloatArray(), randomFloatArray(),
							randomFloatArray(), randomFloatArray(),	randomFloatArray(), randomFloatArray(), randomFloatArray(), randomFloatArray());
					break;

				case 6:
					// Has to be disabled during bend mode
					if (enableBendMode) {
						toaster("Please disable bend mode before recording!", Toast.LENGTH_LONG);

					} else {
						// 299 gives 300 slots, indices 299 down to 0, filled one per frame by
						// onDrawFrame; 599 and 899 below give 600 and 900.
						recordingCount = 299;
						com.threed.jpct.Matrix[] oHT = new com.threed.jpct.Matrix[recordingCount + 1];
						com.threed.jpct.Matrix[] rAT = new com.threed.jpct.Matrix[recordingCount + 1];
						com.threed.jpct.Matrix[] lAT = new com.threed.jpct.Matrix[recordingCount + 1];
						com.threed.jpct.Matrix[] rLT = new com.threed.jpct.Matrix[recordingCount + 1];
						com.threed.jpct.Matrix[] lLT = new com.threed.jpct.Matrix[recordingCount + 1];

						// The recording arrays are initialised, then the current pose is stored at
						// the top slot right away; onDrawFrame stores that slot again on the next
						// frame before counting down.
						viewerRenderer.animation.initRecording(viewerRenderer.mainWorld, oHT, rAT.clone(), lAT.clone(), rLT.clone(), lLT.clone());

						viewerRenderer.animation.updateRecording(0, viewerRenderer.oH.getRotationMatrix().cloneMatrix(), recordingCount);
						viewerRenderer.animation.updateRecording(1, viewerRenderer.rA.getRotationMatrix().cloneMatrix(), recordingCount);
						viewerRenderer.animation.updateRecording(2, viewerRenderer.lA.getRotationMatrix().cloneMatrix(), recordingCount);
						viewerRenderer.animation.updateRecording(3, viewerRenderer.rL.getRotationMatrix().cloneMatrix(), recordingCount);
						viewerRenderer.animation.updateRecording(4, viewerRenderer.lL.getRotationMatrix().cloneMatrix(), recordingCount);
					}
					break;

				case 7:
					// Has to be disabled during bend mode
					if (enableBendMode) {
						toaster("Please disable bend mode before recording!", Toast.LENGTH_LONG);

					} else {		
						recordingCount = 599;
						com.threed.jpct.Matrix[] oHT = new com.threed.jpct.Matrix[recordingCount + 1];
						com.threed.jpct.Matrix[] rAT = new com.threed.jpct.Matrix[recordingCount + 1];
						com.threed.jpct.Matrix[] lAT = new com.threed.jpct.Matrix[recordingCount + 1];
						com.threed.jpct.Matrix[] rLT = new com.threed.jpct.Matrix[recordingCount + 1];
						com.threed.jpct.Matrix[] lLT = new com.threed.jpct.Matrix[recordingCount + 1];

						viewerRenderer.animation.initRecording(viewerRenderer.mainWorld, oHT, rAT.clone(), lAT.clone(), rLT.clone(), lLT.clone());

						viewerRenderer.animation.updateRecording(0, viewerRenderer.oH.getRotationMatrix().cloneMatrix(), recordingCount);
						viewerRenderer.animation.updateRecording(1, viewerRenderer.rA.getRotationMatrix().cloneMatrix(), recordingCount);
						viewerRenderer.animation.updateRecording(2, viewerRenderer.lA.getRotationMatrix().cloneMatrix(), recordingCount);
						viewerRenderer.animation.updateRecording(3, viewerRenderer.rL.getRotationMatrix().cloneMatrix(), recordingCount);
						viewerRenderer.animation.updateRecording(4, viewerRenderer.lL.getRotationMatrix().cloneMatrix(), recordingCount);
					}
					break;

				case 8:
					// Has to be disabled during bend mode
					if (enableBendMode) {
						toaster("Please disable bend mode before recording!", Toast.LENGTH_LONG);

					} else {
						recordingCount = 899;
						com.threed.jpct.Matrix[] oHT = new com.threed.jpct.Matrix[recordingCount + 1];
						com.threed.jpct.Matrix[] rAT = new com.threed.jpct.Matrix[recordingCount + 1];
						com.threed.jpct.Matrix[] lAT = new com.threed.jpct.Matrix[recordingCount + 1];
						com.threed.jpct.Matrix[] rLT = new com.threed.jpct.Matrix[recordingCount + 1];
						com.threed.jpct.Matrix[] lLT = new com.threed.jpct.Matrix[recordingCount + 1];

						viewerRenderer.animation.initRecording(viewerRenderer.mainWorld, oHT, rAT.clone(), lAT.clone(), rLT.clone(), lLT.clone());

						viewerRenderer.animation.updateRecording(0, viewerRenderer.oH.getRotationMatrix().cloneMatrix(), recordingCount);
						viewerRenderer.animation.updateRecording(1, viewerRenderer.rA.getRotationMatrix().cloneMatrix(), recordingCount);
						viewerRenderer.animation.updateRecording(2, viewerRenderer.lA.getRotationMatrix().cloneMatrix(), recordingCount);
						viewerRenderer.animation.updateRecording(3, viewerRenderer.rL.getRotationMatrix().cloneMatrix(), recordingCount);
						viewerRenderer.animation.updateRecording(4, viewerRenderer.lL.getRotationMatrix().cloneMatrix(), recordingCount);
					}
					break;

				}
			}

		});
	}

	/**
	 * Creates a random set of float values, for use with random animations
	 *
	 */
	public float[] randomFloatArray() {
		// Three values in [0, 1/9) sharing one random sign; e.g. Math.random() = 0.45 with sign -1
		// gives -0.05.
		int sign = randomSign();
		float r1 = (float) Math.random() / 9f * sign;
		float r2 = (float) Math.random() / 9f * sign;
		float r3 = (float) Math.random() / 9f * sign;

		return new float[] {r1, r2, r3};
	}

	/**
	 * Returns either 1 or -1 based on randomness
	 * 
	 */
	public int randomSign () {
		// Values above 0.5 give -1, others 1, so both signs are about equally likely.
		double d = Math.random();

		if (d > 0.5) return -1;
		else return 1;
	}

	/**
	 * Weather submenu: snow, rain or none. It has no loaded-renderer check of its own; dialogMenu,
	 * which opens it, has one.
	 */
	public void weatherHandler() {
		final String[] mainMenuItems = {getResources().getString(R.string.menu_item_1),
				getResources().getString(R.string.menu_item_2),
				getResources().getString(R.string.menu_item_3)};

		AlertDialog.Builder dBuilder =  new AlertDialog.Builder(this);
		dBuilder.setTitle("Weather").setIcon(getResources().getDrawable(R.drawable.icon))
		.setItems(mainMenuItems, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					snowHandler();
					break;
				case 1:
					rainHandler();
					break;

				case 2:
					resetWeatherHandler();
					break;
				}


			}


		});
		
		AlertDialog dialog = dBuilder.create();
		dialog.show();
	}

	/**
	 * Show/hide submenu: each of the first six items toggles a body region with all its layers,
	 * armor and held item. The new state is the opposite of one representative part's visibility
	 * and is applied to the whole group, so a group whose parts differed is brought back into
	 * line.
	 */
	public void showHidePartsHandler() {
		final String[] menuItems = {getResources().getString(R.string.menu_item_10_1),
				getResources().getString(R.string.menu_item_10_2),
				getResources().getString(R.string.menu_item_10_3),
				getResources().getString(R.string.menu_item_10_4),
				getResources().getString(R.string.menu_item_10_5),
				getResources().getString(R.string.menu_item_10_6), 
				getResources().getString(R.string.menu_item_close)
		};

		AlertDialog.Builder dBuilder = new AlertDialog.Builder(this);
		dBuilder.setTitle(getResources().getString(R.string.menu))
		.setIcon(getResources().getDrawable(R.drawable.icon))
		.setItems(menuItems, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				if (hasRendererLoaded) {
					gLView.queueEvent(new Runnable() {
						public void run() {
							boolean newState;
							switch (which) {
							case 0:
								// Head: outer, inner and armor head change together.
								if (viewerRenderer.oH.getVisibility()) {
									newState = false;

								} else {
									newState = true;
								}

								viewerRenderer.oH.setVisibility(newState);
								viewerRenderer.iH.setVisibility(newState);
								viewerRenderer.aH.setVisibility(newState);

								break;

							case 1:
								if (viewerRenderer.oB.getVisibility()) {
									newState = false;

								} else {
									newState = true;
								}

								viewerRenderer.iB.setVisibility(newState);
								viewerRenderer.oB.setVisibility(newState);
								viewerRenderer.aB.setVisibility(newState);

								break;

							case 2:
								// The right arm group also switches the right shoulder armor and
								// the right-hand item.
								if (viewerRenderer.rA.getVisibility()) {
									newState = false;
								} else {
									newState = true;
								}

								viewerRenderer.rA.setVisibility(newState);
								viewerRenderer.iRA.setVisibility(newState);
								viewerRenderer.aRS.setVisibility(newState);
								viewerRenderer.rHI.setVisibility(newState);

								break;

							case 3:
								if (viewerRenderer.lA.getVisibility()) {
									newState = false;
								} else {
									newState = true;
								}
								viewerRenderer.lA.setVisibility(newState);
								viewerRenderer.iLA.setVisibility(newState);
								viewerRenderer.aLS.setVisibility(newState);
								viewerRenderer.lHI.setVisibility(newState);

								break;

							case 4:
								// The right leg group includes the right leg and foot armor.
								if (viewerRenderer.rL.getVisibility()) {
									newState = false;
								} else {
									newState = true;
								}

								viewerRenderer.rL.setVisibility(newState);
								viewerRenderer.iRL.setVisibility(newState);
								viewerRenderer.aRF.setVisibility(newState);
								viewerRenderer.aRL.setVisibility(newState);

								break;

							case 5:
								if (viewerRenderer.lL.getVisibility()) {
									newState = false;
								} else {
									newState = true;
								}

								viewerRenderer.lL.setVisibility(newState);
								viewerRenderer.iLL.setVisibility(newState);
								viewerRenderer.aLF.setVisibility(newState);
								viewerRenderer.aLL.setVisibility(newState);

								break;

								//Item 6
							case 6:
								uselessMethod();
								dialog.dismiss();
								break;

							}
						}
					});

				}
			}

		});
		
		AlertDialog dialog = dBuilder.create();
		dialog.show();
	}

	/**
	 * Screenshot submenu: item 0 keeps the background and weather, item 1 saves the model on a
	 * transparent background.
	 */
	protected void screenShotHandler() {
		final String[] mainMenuItems = {getResources().getString(R.string.menu_item_6_1),
				getResources().getString(R.string.menu_item_6_2)
		};

		AlertDialog.Builder dBuilder =  new AlertDialog.Builder(this);
		dBuilder.setTitle(getResources().getString(R.string.menu))
		.setIcon(getResources().getDrawable(R.drawable.icon))
		.setItems(mainMenuItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				if (hasRendererLoaded) {
					switch (which) {
					case 0:
						screenShotBackgroundHandler();
						break;

					case 1:
						screenShotTransparencyHandler();
						break;
					}
				}
			}

		});
		
		AlertDialog dialog = dBuilder.create();
		dialog.show();
	}

	/**
	 * Dummy method
	 * 
	 */
	public void uselessMethod() {}

	/**
	 * Toggled on the UI thread and read by onDrawFrame every frame.
	 */
	private void autoRotationHandler() {
		enableAutoRotation = !enableAutoRotation;

	}

	/**
	 * Drives picking and dragging. ACTION_DOWN records the start point and, on the GL thread,
	 * restarts the menu icon fade, opens the menu when the visible icon was tapped and picks the
	 * object under the finger; ACTION_MOVE rotates or bends the picked part, or turns the camera
	 * when nothing was picked. Events before the renderer has loaded go straight to the
	 * superclass.
	 */
	@Override
	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent me) {

		if (!hasRendererLoaded) {

			return super.onTouchEvent(me);
		}

		int action;
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
			action = me.getAction();
		} else {
			// getActionMasked strips the pointer index bits that a multi-touch action can carry.
			action = me.getActionMasked();
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			firstX = me.getX();
			firstY = me.getY();
			// Stops auto-rotation until ACTION_UP.
			isTouchMode = true;
			gLView.queueEvent(new Runnable() {


				public void run() {
					menuButtonTransparency = 180;

					if (showMenuButton) {
						// The tap opens the menu only if the icon was already showing; for a
						// 1080-pixel-wide buffer the x threshold is 972. The dialog is shown from
						// the UI thread.
						if (firstX >= viewerRenderer.frameBuffer.getWidth()*9/10 && firstY <= viewerRenderer.frameBuffer.getHeight()/10) {
							runOnUiThread(new Runnable() {
								public void run() {
									dialogMenu();
								}
							});
						}
					}

					// Any touch makes the icon visible again for another 181 frames.
					showMenuButton = true;

					// Picking runs on the GL thread because it reads the camera and frame buffer.
					Object3D selectedObject = viewerRenderer.selectAnyObjectAt((int) firstX, (int) firstY);

					if (selectedObject != null) {
						objName = selectedObject.getName();
						System.out.println(objName);

					} else {
						objName = "null";
					}
				}
			});
			break;

		case MotionEvent.ACTION_UP:
			isTouchMode = false;
			break;

		case MotionEvent.ACTION_MOVE:
			final float x = me.getX();
			final float y = me.getY();
			gLView.queueEvent(new Runnable() {


				public void run() {
					// While an animation is set, drags always turn the camera, and objName stays
					// "null" until the next touch-down.
					if (viewerRenderer.animation.hasAnimation()) objName = "null";

					switch (objName) {
					case "armorleftshoulder":
					case "leftarm":
					case "innerleftarm":
						// Rotate the left arm along with its inner layer and shoulder armor
						final LeftArm lA = viewerRenderer.lA;
						final Object3D iLA = viewerRenderer.iLA;
						final Object3D armorLeftShoulder = viewerRenderer.aLS;

						// In bend mode only the sign of the vertical offset from the touch-down
						// counts: above it bends one way, below it the other, and an equal y does
						// nothing. Each move event applies the controller once more.
						if (enableBendMode) {
							final Mesh mesh = lA.getMesh();
							final Mesh mesh2 = iLA.getMesh();

							if (y < firstY) {
								if (viewerRenderer.iRAC != null) {
									viewerRenderer.iLAC.selectDirection(true);
									// After the controller changes vertices, touch marks the mesh
									// as changed and the normals and tangents are recalculated so
									// lighting matches the new shape.
									mesh2.applyVertexController();
									iLA.touch();
									iLA.calcNormals();
									iLA.calcTangentVectors();									
								}

								viewerRenderer.lAC.selectDirection(true);
								mesh.applyVertexController();
								lA.touch();
								lA.calcNormals();
								lA.calcTangentVectors();							

							} else if (y > firstY) {	
								if (viewerRenderer.iRAC != null) {
									viewerRenderer.iLAC.selectDirection(false);
									mesh2.applyVertexController();
									iLA.touch();
									iLA.calcNormals();
									iLA.calcTangentVectors();
								}

								viewerRenderer.lAC.selectDirection(false);
								mesh.applyVertexController();
								lA.touch();
								lA.calcNormals();
								lA.calcTangentVectors();
							}

						} else {
							SimpleVector simpleVector = viewerRenderer.mainCamera.getUpVector();

							// The angle is -0.000333 rad per pixel of offset from the touch-down,
							// added again on every move event: 300 px to the right adds -0.0999
							// rad about the camera's up vector each time. All layers get the same
							// angle so they stay aligned.
							lA.rotateAxis(simpleVector, -0.000333f * (x - firstX));
							iLA.rotateAxis(simpleVector, -0.000333f * (x - firstX));
							armorLeftShoulder.rotateAxis(simpleVector, -0.000333f * (x - firstX));

							simpleVector = viewerRenderer.mainCamera.getSideVector();

							lA.rotateAxis(simpleVector, -0.000333f * (y - firstY));
							iLA.rotateAxis(simpleVector, -0.000333f * (y - firstY));
							armorLeftShoulder.rotateAxis(simpleVector, -0.000333f * (y - firstY));
						}
						break;

					// Head drags have no bend mode; the three head layers always rotate together.
					case "armorhead":
					case "head":
					case "hat":
						// Rotate the head along with all 3 layers of the head
						final InnerHead iH = viewerRenderer.iH;
						final OuterHead oH = viewerRenderer.oH;
						final Object3D armorHead = viewerRenderer.aH;

						SimpleVector simpleVector = viewerRenderer.mainCamera.getUpVector();

						iH.rotateAxis(simpleVector, -0.000333f * (x - firstX));
						oH.rotateAxis(simpleVector, -0.000333f * (x - firstX));
						armorHead.rotateAxis(simpleVector, -0.000333f * (x - firstX));

						simpleVector = viewerRenderer.mainCamera.getSideVector();

						iH.rotateAxis(simpleVector, -0.000333f * (y - firstY));
						oH.rotateAxis(simpleVector, -0.000333f * (y - firstY));
						armorHead.rotateAxis(simpleVector, -0.000333f * (y - firstY));
						break;

					case "rightleg":
					case "armorrightleg":
					case "armorrightfoot":
					case "innerrightleg":
						// Rotate the right leg along with its inner layer and armor
						final RightLeg rL = viewerRenderer.rL;
						final Object3D iRL = viewerRenderer.iRL;
						final Object3D armorRightLeg = viewerRenderer.aRL;
						final Object3D armorRightFoot = viewerRenderer.aRF;

						// Same bend handling as the arms, with the leg controllers; the inner leg
						// is guarded by iRAC like the inner arm.
						if (enableBendMode) {
							final Mesh mesh = rL.getMesh();
							final Mesh mesh2 = iRL.getMesh();

							if (y < firstY) {
								if (viewerRenderer.iRAC != null) {
									viewerRenderer.iRLC.selectDirection(true);
									mesh2.applyVertexController();
									iRL.touch();
									iRL.calcNormals();
									iRL.calcTangentVectors();									
								}

								viewerRenderer.rLC.selectDirection(true);
								mesh.applyVertexController();
								rL.touch();
								rL.calcNormals();
								rL.calcTangentVectors();							

							} else if (y > firstY) {
								if (viewerRenderer.iRAC != null) {
									viewerRenderer.iRLC.selectDirection(false);
									mesh2.applyVertexController();
									iRL.touch();
									iRL.calcNormals();
									iRL.calcTangentVectors();
								}

								viewerRenderer.rLC.selectDirection(false);
								mesh.applyVertexController();
								rL.touch();
								rL.calcNormals();
								rL.calcTangentVectors();
							}

						} else {
							simpleVector = viewerRenderer.mainCamera.getUpVector();

							rL.rotateAxis(simpleVector, -0.000333f * (x - firstX));
							iRL.rotateAxis(simpleVector, -0.000333f * (x - firstX));
							armorRightLeg.rotateAxis(simpleVector, -0.000333f * (x - firstX));
							armorRightFoot.rotateAxis(simpleVector, -0.000333f * (x - firstX));

							simpleVector = viewerRenderer.mainCamera.getSideVector();

							rL.rotateAxis(simpleVector, -0.000333f * (y - firstY));
							iRL.rotateAxis(simpleVector, -0.000333f * (y - firstY));
							armorRightLeg.rotateAxis(simpleVector, -0.000333f * (y - firstY));
							armorRightFoot.rotateAxis(simpleVector, -0.000333f * (y - firstY));
						}
						break;

					case "armorrightshoulder":
					case "rightarm":
					case "innerrightarm":
						// Rotate the right arm along with its inner layer and shoulder armor
						final RightArm rA = viewerRenderer.rA;
						final Object3D iRA = viewerRenderer.iRA;
						final Object3D armorRightShoulder = viewerRenderer.aRS;

						if (enableBendMode) {
							final Mesh mesh = rA.getMesh();
							final Mesh mesh2 = iRA.getMesh();

							if (y < firstY) {

								if (viewerRenderer.iRAC != null) {
									viewerRenderer.iRAC.selectDirection(true);
									mesh2.applyVertexController();
									iRA.touch();
									iRA.calcNormals();
									iRA.calcTangentVectors();									
								}

								viewerRenderer.rAC.selectDirection(true);
								mesh.applyVertexController();
								rA.touch();
								rA.calcNormals();
								rA.calcTangentVectors();								

							} else if (y > firstY) {
								if (viewerRenderer.iRAC != null) {
									viewerRenderer.iRAC.selectDirection(false);
									mesh2.applyVertexController();
									iRA.touch();
									iRA.calcNormals();
									iRA.calcTangentVectors();
								}

								viewerRenderer.rAC.selectDirection(false);
								mesh.applyVertexController();
								rA.touch();
								rA.calcNormals();
								rA.calcTangentVectors();
							}

						} else {
							simpleVector = viewerRenderer.mainCamera.getUpVector();

							rA.rotateAxis(simpleVector, -0.000333f * (x - firstX));
							iRA.rotateAxis(simpleVector, -0.000333f * (x - firstX));
							armorRightShoulder.rotateAxis(simpleVector, -0.000333f * (x - firstX));

							simpleVector = viewerRenderer.mainCamera.getSideVector();

							rA.rotateAxis(simpleVector, -0.000333f * (y - firstY));
							iRA.rotateAxis(simpleVector, -0.000333f * (y - firstY));
							armorRightShoulder.rotateAxis(simpleVector, -0.000333f * (y - firstY));
						}
						break;

					case "armorleftfoot":
					case "armorleftleg":
					case "leftleg":
					case "innerleftleg":
						// Rotate the left leg along with its inner layer and armor
						final LeftLeg lL = viewerRenderer.lL;
						final Object3D iLL = viewerRenderer.iLL;
						final Object3D armorLeftLeg = viewerRenderer.aLL;
						final Object3D armorLeftFoot = viewerRenderer.aLF;

						if (enableBendMode) {
							final Mesh mesh = lL.getMesh();
							final Mesh mesh2 = iLL.getMesh();

							if (y < firstY) {

								if (viewerRenderer.iRAC != null) {
									viewerRenderer.iLLC.selectDirection(true);
									mesh2.applyVertexController();
									iLL.touch();
									iLL.calcNormals();
									iLL.calcTangentVectors();									
								}

								viewerRenderer.lLC.selectDirection(true);
								mesh.applyVertexController();
								lL.touch();
								lL.calcNormals();
								lL.calcTangentVectors();							

							} else if (y > firstY) {
								if (viewerRenderer.iRAC != null) {
									viewerRenderer.iLLC.selectDirection(false);
									mesh2.applyVertexController();
									iLL.touch();
									iLL.calcNormals();
									iLL.calcTangentVectors();
								}

								viewerRenderer.lLC.selectDirection(false);
								mesh.applyVertexController();
								lL.touch();
								lL.calcNormals();
								lL.calcTangentVectors();
							}

						} else {
							simpleVector = viewerRenderer.mainCamera.getUpVector();

							lL.rotateAxis(simpleVector, -0.000333f * (x - firstX));
							iLL.rotateAxis(simpleVector, -0.000333f * (x - firstX));
							armorLeftLeg.rotateAxis(simpleVector, -0.000333f * (x - firstX));
							armorLeftFoot.rotateAxis(simpleVector, -0.000333f * (x - firstX));

							simpleVector = viewerRenderer.mainCamera.getSideVector();

							lL.rotateAxis(simpleVector, -0.000333f * (y - firstY));
							iLL.rotateAxis(simpleVector, -0.000333f * (y - firstY));
							armorLeftLeg.rotateAxis(simpleVector, -0.000333f * (y - firstY));
							armorLeftFoot.rotateAxis(simpleVector, -0.000333f * (y - firstY));
						}
						break;

					// Hand items only rotate; onDrawFrame moves them back to the arm every frame.
					case "lefthanditem":	
						// Rotate the item in the left hand.
						final Object3D lItem = viewerRenderer.lHI;

						simpleVector = viewerRenderer.mainCamera.getUpVector();
						lItem.rotateAxis(simpleVector, -0.000333f * (x - firstX));

						simpleVector = viewerRenderer.mainCamera.getSideVector();
						lItem.rotateAxis(simpleVector, -0.000333f * (y - firstY));
						break;

					case "righthanditem":
						// Rotate the item in the right hand.
						final Object3D rItem = viewerRenderer.rHI;

						simpleVector = viewerRenderer.mainCamera.getUpVector();
						rItem.rotateAxis(simpleVector, -0.000333f * (x - firstX));

						simpleVector = viewerRenderer.mainCamera.getSideVector();
						rItem.rotateAxis(simpleVector, -0.000333f * (y - firstY));
						break;

					// The swipe direction is saved for auto-rotation, the camera is turned by
					// 0.000333 rad per pixel of offset from the touch-down, and correction
					// restores the camera's distance from the model.
					default:
						// Here we have to press on an area where there is no 3D object.
						// We enable camera rotation
						if (firstX < x) {
							isLastSwipeToLeft = false;
						} else {
							isLastSwipeToLeft = true;
						}

						viewerRenderer.mainCamera.rotateY(0.000333f * (firstX - x));
						viewerRenderer.mainCamera.rotateX(0.000333f * (firstY - y));

						viewerRenderer.correction(viewerRenderer.frameBuffer.getWidth(), viewerRenderer.frameBuffer.getHeight());
						break;
					}
					return;
				}
			});
		}

		try {
			// Every touch event blocks the UI thread for 18 ms, which caps handling at about 55
			// events per second and with it the number of queued drag steps.
			Thread.sleep(18);
		} catch (Exception e) {
		}
		return super.onTouchEvent(me);
	}
}
