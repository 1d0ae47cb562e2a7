/*
 * The wallpaper service is built under Robolectric, its engine is created and made visible, and
 * then the test pulls the renderer out of the engine's GL view and calls it itself in the order a
 * GL thread would: surface created, surface changed, then frames. Assertions read renderer fields
 * by name and texture pixels through TestDevice, and touches go to the engine, with their effect
 * checked on the next drawn frame. Tests that need particular skin or background files save them
 * before calling start(). After each test the engine is destroyed unless the test already did so
 * and cleared it.
 */
package com.fenvatix.skinviewer;

import static org.junit.Assert.*;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.fenvatix.skinviewer.livewallpaper.SkinViewerLiveWallPaperService;
import com.fenvatix.skinviewer.weather.WeatherManager;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The live wallpaper's jobs, through SkinViewerLiveWallPaperService as Robolectric builds it. The
 * test drives the renderer that the engine hands its view only as the GL thread would.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinViewerLiveWallPaperServiceTest {
	/**
	 * The surface size given to onSurfaceChanged; the centre pixel read later sits at index HEIGHT
	 * / 2 * WIDTH + WIDTH / 2 = 400 * 480 + 240 = 192240.
	 */
	private static final int WIDTH = 480, HEIGHT = 800;

	/**
	 * Set only by start(), so they stay null in a test that never starts the wallpaper.
	 */
	private SkinViewerLiveWallPaperService service;
	private WallpaperService.Engine engine;
	private GLSurfaceView.Renderer renderer;

	@Before
	public void setUp() {
		TestDevice.setUp();
	}

	@After
	public void destroy() {
		// Skips tests that never called start() and the one that destroys the engine itself and
		// nulls the field, so onDestroy is not run twice.
		if (engine != null) {
			engine.onDestroy();
		}
	}

	private void start() {
		service = Robolectric.setupService(SkinViewerLiveWallPaperService.class);
		engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		// The view and its renderer are private, so they are read by field name; mRenderer is the
		// GLSurfaceView's own field holding the renderer the engine set.
		GLSurfaceView view = ReflectionHelpers.getField(engine, "glSurfaceView");
		renderer = ReflectionHelpers.getField(view, "mRenderer");
		// No GL context exists here, so the GL arguments are null; the first frame drawn at the
		// end gives every test a scene to inspect.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
		renderer.onDrawFrame(null);
	}

	/**
	 * The cast is unchecked: a caller binding T to the wrong type gets a ClassCastException where
	 * the value is used, not here.
	 */
	@SuppressWarnings("unchecked")
	private <T> T field(String name) {
		return (T) ReflectionHelpers.getField(renderer, name);
	}

	private void touch(int action, float x) {
		long now = SystemClock.uptimeMillis();
		// Down and event times are equal, and y is the screen's vertical middle, so only x and the
		// action differ between touches; the event is recycled once the engine has handled it.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, HEIGHT / 2f, 0);
		engine.onTouchEvent(event);
		event.recycle();
	}

	/** How far the camera turns about the model over a few frames, seen from above. */
	private double orbit() {
		Camera camera = this.<World>field("mainWorld").getCamera();
		// getPosition returns a copy, so before keeps the old position while frames move the
		// camera.
		SimpleVector before = camera.getPosition();
		for (int i = 0; i < 5; i++) {
			renderer.onDrawFrame(null);
		}
		SimpleVector after = camera.getPosition();
		// The distance from the origin must stay within 1e-3, so the camera circles the model
		// rather than moving in or out.
		assertEquals(before.length(), after.length(), 1e-3f);
		// atan2(x, z) is the camera's angle about the vertical axis; for example, from (0, 0, 10)
		// to (1, 0, 9.95) the turn is about 0.1 radians.
		return Math.atan2(after.x, after.z) - Math.atan2(before.x, before.z);
	}

	// Job 14
	@Test
	public void drawsTheSkinAndBackgroundWithTheCameraOrbiting() throws Exception {
		// A 64-tall skin with a blue 8x8 square at (8, 8), where head-front texel (2, 2) is read,
		// and a background filled green.
		TestDevice.save("skin.png", TestDevice.skin(64, new int[] { 8, 8, 8, 8, 0xFF0000FF }));
		TestDevice.save("background.png", TestDevice.skin(64, new int[] { 0, 0, 64, 64, 0xFF00FF00 }));
		start();
		assertEquals(0xFF0000FF, TestDevice.texel("headfront", 2, 2));
		World world = field("mainWorld");
		assertNotNull(world.getObjectByName("body"));
		assertNotNull(world.getObjectByName("innerleftleg"));
		int p = this.<FrameBuffer>field("frameBuffer").getPixels()[HEIGHT / 2 * WIDTH + WIDTH / 2];
		// Green sits in the middle byte, which the red and blue swap in getPixels leaves alone,
		// and the OR ignores alpha, so only the colour itself is compared.
		assertEquals(0xFF00FF00, p | 0xFF000000);

		double turn = orbit();
		assertNotEquals(0, turn, 1e-6);
		touch(MotionEvent.ACTION_DOWN, 300);
		touch(MotionEvent.ACTION_MOVE, 100);
		// A swipe from x 300 to 100 must turn the orbit the other way from a swipe from 100 to
		// 300, and the right swipe keeps the direction of the untouched start.
		double afterLeftSwipe = orbit();
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 300);
		double afterRightSwipe = orbit();
		assertTrue(afterLeftSwipe * afterRightSwipe < 0);
		assertEquals(Math.signum(turn), Math.signum(afterRightSwipe), 0);
	}

	@Test
	public void oldSkinLayoutHasNoInnerLayer() throws Exception {
		// A 32-tall image is the older layout, which builds single limbs with no inner or outer
		// layer.
		TestDevice.save("skin.png", TestDevice.skin(32, new int[] { 8, 8, 8, 8, 0xFFFF0000 }));
		start();
		assertEquals(0xFFFF0000, TestDevice.texel("headfront", 2, 2));
		World world = field("mainWorld");
		assertNotNull(world.getObjectByName("leftleg"));
		assertNull(world.getObjectByName("innerleftleg"));
		assertNull(world.getObjectByName("innerbody"));
	}

	/** Each limb face of a 64x64 skin is cut from its own place in the image. */
	@Test
	public void limbFacesComeFromTheirOwnRegions() throws Exception {
		// Each limb region is 16x16 of its own colour, so texel (1, 1) of every face of every limb
		// shows whether that face was cut from its own region.
		TestDevice.save("skin.png", TestDevice.skin(64,
				new int[] { 40, 16, 16, 16, 0xFFFF0000 }, // right arm
				new int[] { 40, 32, 16, 16, 0xFF00FF00 }, // right sleeve
				new int[] { 32, 48, 16, 16, 0xFF0000FF }, // left arm
				new int[] { 48, 48, 16, 16, 0xFFFFFF00 }, // left sleeve
				new int[] { 0, 16, 16, 16, 0xFF00FFFF }, // right leg
				new int[] { 0, 32, 16, 16, 0xFFFF00FF }, // right trouser leg
				new int[] { 16, 48, 16, 16, 0xFFFFFFFF }, // left leg
				new int[] { 0, 48, 16, 16, 0xFF000000 })); // left trouser leg
		start();
		String[] limbs = { "innerrightarm", "outerrightarm", "innerleftarm", "outerleftarm", "innerrightleg",
				"outerrightleg", "innerleftleg", "outerleftleg" };
		int[] colours = { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFF00FFFF, 0xFFFF00FF, 0xFFFFFFFF,
				0xFF000000 };
		for (int i = 0; i < limbs.length; i++) {
			for (String face : new String[] { "front", "back", "right", "left", "top", "bottom" }) {
				assertEquals(limbs[i] + face, colours[i], TestDevice.texel(limbs[i] + face, 1, 1));
			}
		}
	}

	// Job 15
	@Test
	public void aSecondQuickTapTogglesWeather() throws Exception {
		start();
		WeatherManager weather = field("weatherManager");
		// One tap alone leaves the weather off; a second tap soon after turns it on, and a third
		// right away turns it off again.
		touch(MotionEvent.ACTION_DOWN, 100);
		renderer.onDrawFrame(null);
		assertFalse(weather.hasGroup());
		touch(MotionEvent.ACTION_DOWN, 100);
		renderer.onDrawFrame(null);
		assertTrue(service.isHasWeather());
		assertTrue(weather.hasGroup());
		touch(MotionEvent.ACTION_DOWN, 100);
		renderer.onDrawFrame(null);
		assertFalse(weather.hasGroup());
		// After a 400 ms pause the next tap counts as a first tap, so the weather stays off.
		Thread.sleep(400);
		touch(MotionEvent.ACTION_DOWN, 100);
		renderer.onDrawFrame(null);
		assertFalse(weather.hasGroup());
	}

	// Job 16
	@Test
	public void hidingPausesAndDestroyingFreesTextures() throws Exception {
		start();
		// Hiding and showing again must keep the textures loaded; only onDestroy frees them, both
		// the skin's and the background's.
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		renderer.onDrawFrame(null);
		assertTrue(TextureManager.getInstance().containsTexture("headfront"));
		engine.onDestroy();
		// Cleared so the @After method does not destroy the engine a second time.
		engine = null;
		assertFalse(TextureManager.getInstance().containsTexture("headfront"));
		assertFalse(TextureManager.getInstance().containsTexture("bg"));
	}
}
