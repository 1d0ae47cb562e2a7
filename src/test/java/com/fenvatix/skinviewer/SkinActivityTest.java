/*
 * Drives SkinActivity under Robolectric and checks each viewer job by reading the renderer's
 * private fields through reflection. start builds the activity, takes its renderer and acts as the
 * GL host: it calls onSurfaceCreated and onSurfaceChanged, draws one frame, and frames then draws
 * further frames by hand. Input goes in through touch, drag, menu and key dispatch. After each
 * step glSync waits until the events queued to the GL view have run, then idles the main looper,
 * so assertions see the state those events produced. The controller, activity and renderer fields
 * are shared by all helpers, and the running activity is torn down after every test.
 */
package com.fenvatix.skinviewer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.fenvatix.skinviewer.skinparts.newtemplate.InnerRightArm;
import com.fenvatix.skinviewer.weather.Rain;
import com.fenvatix.skinviewer.weather.Snow;
import com.fenvatix.skinviewer.weather.Weather;
import com.fenvatix.skinviewer.weather.WeatherManager;
import com.threed.jpct.Camera;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The viewer's jobs, through SkinActivity as Robolectric starts it. The test does only the GL
 * host's part: it calls the renderer's onSurfaceChanged and onDrawFrame and waits for queued GL
 * events.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinActivityTest {
	/**
	 * The surface size given to onSurfaceChanged; shown indexes pixels with WIDTH and screenPoint
	 * centres its points on both values, so changing them moves every pixel coordinate the tests
	 * use.
	 */
	private static final int WIDTH = 480, HEIGHT = 800;
	/** Half the view's width at distance 1 in the stand-in engine. */
	private static final float VIEW_HALF_WIDTH = 0.625f;
	/** Main menu rows. */
	private static final int WEATHER = 0, SLANTED = 1, AUTO_ROTATION = 2, PARTS = 3, ZOOM = 4, BEND = 5,
			ANIMATIONS = 6, SHADING = 7, SCREENSHOT = 8, CLOSE = 9, RETURN = 10;

	private ActivityController<SkinActivity> controller;
	private SkinActivity activity;
	/**
	 * Taken from the activity's viewerRenderer field; frames, field and every part lookup go
	 * through it, so they work only after start.
	 */
	private GLSurfaceView.Renderer renderer;

	@Before
	public void setUp() {
		TestDevice.setUp();
	}

	@After
	public void stop() {
		if (controller != null) {
			// Tears the activity down in lifecycle order so the next start gets a fresh instance.
			controller.pause().stop().destroy();
			controller = null;
		}
	}

	private void start(Intent intent) {
		// setup() takes the activity through create, start and resume, so its views and renderer
		// exist when it returns.
		controller = Robolectric.buildActivity(SkinActivity.class, intent).setup();
		activity = controller.get();
		renderer = ReflectionHelpers.getField(activity, "viewerRenderer");
		// The host's calls in their usual order: surface created, surface sized, then a frame.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
		// One frame so every test begins from drawn state; shown can read pixels right away.
		frames(1);
	}

	private void start() {
		start(new Intent());
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			renderer.onDrawFrame(null);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) {
		// Unchecked cast to the caller's type; a mismatch surfaces as a ClassCastException where
		// the result is used.
		return (T) ReflectionHelpers.getField(renderer, name);
	}

	private Object3D part(String name) {
		return field(name);
	}

	private Camera camera() {
		return this.<World>field("mainWorld").getCamera();
	}

	/** Waits for the GL events queued so far, then runs what they posted to the UI thread. */
	private void glSync() throws InterruptedException {
		// The countdown is queued behind every GL event queued so far; the view runs queued events
		// in order, so an open latch means those earlier events have run.
		CountDownLatch latch = new CountDownLatch(1);
		((GLSurfaceView) ReflectionHelpers.getField(activity, "gLView")).queueEvent(latch::countDown);
		// Fails the test instead of hanging if the GL queue does not drain within 10 seconds.
		assertTrue(latch.await(10, TimeUnit.SECONDS));
		// Runs UI work the GL events posted, such as dialogs and toasts, before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog dialog() {
		// Tests call ShadowAlertDialog.reset() first when they need this to be null until a new
		// dialog opens.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Opens the menu and clicks the rows of the dialogs that open in turn. */
	private void menu(int... rows) throws InterruptedException {
		// Each row is clicked in the latest dialog, so rows name a path through nested dialogs:
		// menu(WEATHER, 1) clicks row 0 of the main menu, then row 1 of the weather dialog.
		activity.dialogMenu();
		for (int row : rows) {
			shadowOf(dialog()).clickOnItem(row);
			// Syncing after each click lets a submenu opened through the GL side become the latest
			// dialog before the next row is clicked.
			glSync();
		}
	}

	private void touch(int action, float x, float y) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal and meta state is 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		// Returns the event to the pool once dispatch is done.
		event.recycle();
		glSync();
	}

	private void drag(float[] from, float dx, float dy) throws InterruptedException {
		// Each of the three touches syncs on its own; the UP lands at the moved point, so the
		// gesture ends where it was dragged.
		touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
		touch(MotionEvent.ACTION_MOVE, from[0] + dx, from[1] + dy);
		touch(MotionEvent.ACTION_UP, from[0] + dx, from[1] + dy);
	}

	/** The pixel where a world point shows, by the stand-in engine's projection. */
	private float[] screenPoint(SimpleVector point) {
		Camera camera = camera();
		// d is the offset from camera to point and depth its part along the view direction; the
		// side and up parts divided by depth give coordinates at distance 1, scaled by
		// VIEW_HALF_WIDTH and half the width. A point at depth 2 with side part 0.625 gives 0.3125
		// / 0.625 = 0.5, so x = 240 + 120 = 360. A point on the view axis lands at 240, 400.
		SimpleVector d = point.calcSub(camera.getPosition());
		float depth = d.calcDot(camera.getDirection()), half = WIDTH / 2f;
		// Screen y grows downwards, so the up part is subtracted; the vertical scale also uses the
		// half width, which makes pixels square.
		return new float[] { half + d.calcDot(camera.getSideVector()) / depth / VIEW_HALF_WIDTH * half,
				HEIGHT / 2f - d.calcDot(camera.getUpVector()) / depth / VIEW_HALF_WIDTH * half };
	}

	private static void assertSame(SimpleVector expected, SimpleVector actual) {
		// Hides JUnit's assertSame for vectors: equal means within 1e-4 in distance, not the same
		// reference.
		assertEquals(0, expected.distance(actual), 1e-4f);
	}

	private static void assertMoved(SimpleVector before, SimpleVector after) {
		// The message names the vector that failed to move.
		assertTrue(before + " stayed", before.distance(after) > 1e-4f);
	}

	/** The ARGB pixel at x, y of the last frame. */
	private int shown(int x, int y) {
		// Pixels are stored row by row: x 240, y 400 is index 400 * 480 + 240 = 192240.
		int p = this.<com.threed.jpct.FrameBuffer>field("frameBuffer").getPixels()[y * WIDTH + x];
		// Keeps alpha and green and swaps the low and high colour bytes: 0xFF0000FF becomes
		// 0xFFFF0000. The mask after the shift drops the sign bits that >> carries in.
		return (p & 0xFF00FF00) | ((p & 0xFF) << 16) | ((p >> 16) & 0xFF);
	}

	private File[] screenshots() {
		// listFiles returns null when the folder is missing or unreadable; that case becomes an
		// empty array.
		File[] files = TestDevice.saveFolder().listFiles((dir, name) -> name.startsWith("screenshot_"));
		return files == null ? new File[0] : files;
	}

	// Job 1
	@Test
	public void opensOnTheSkinFileOrTheDefault() throws Exception {
		start();
		// A start with no saved files loads the default skin and background.
		assertEquals(TestDevice.DEFAULT_SKIN, TestDevice.texel("headfront", 0, 0));
		// Setting the alpha byte compares the background colour whatever alpha its texel holds.
		assertEquals(TestDevice.DEFAULT_BACKGROUND, TestDevice.texel("bg", 0, 0) | 0xFF000000);
		assertTrue(part("iRA") instanceof InnerRightArm);
		stop();

		// Clears textures from the earlier start, so the next start must load them again from the
		// newly saved files.
		TextureManager.getInstance().flush();
		TestDevice.save("skin.png", TestDevice.skin(64, new int[] { 8, 8, 8, 8, 0xFF0000FF }));
		TestDevice.save("background.png", TestDevice.skin(64, new int[] { 0, 0, 64, 64, 0xFF00FF00 }));
		start();
		assertEquals(0xFF0000FF, TestDevice.texel("headfront", 3, 3));
		assertEquals(0xFF00FF00, TestDevice.texel("bg", 0, 0) | 0xFF000000);
		assertTrue(part("iRA") instanceof InnerRightArm);
		// The centre of the view shows the saved green background.
		assertEquals(0xFF00FF00, shown(WIDTH / 2, HEIGHT / 2));
		// A touch brings the menu button back, and one frame draws it before its pixels are read.
		touch(MotionEvent.ACTION_DOWN, 5, 5);
		frames(1);
		// The button's light fill, and a dark pixel of the word "Menu" on it.
		assertEquals(0xFFFFFFFF, shown(436, 7));
		assertEquals(0xFF1E1E1E, shown(441, 35));
		stop();

		TextureManager.getInstance().flush();
		// A 32 skin has no inner layer: the inner arm is not an InnerRightArm and no inner body
		// texture is registered.
		TestDevice.save("skin.png", TestDevice.skin(32, new int[] { 8, 8, 8, 8, 0xFFFF0000 }));
		start();
		assertEquals(0xFFFF0000, TestDevice.texel("headfront", 3, 3));
		assertFalse(part("iRA") instanceof InnerRightArm);
		assertFalse(TextureManager.getInstance().containsTexture("innerbodyfront"));
	}

	// Job 2
	@Test
	public void holdsTheGivenItemsInTheHands() throws Exception {
		// The extra is read as a byte; only the right hand gets an item.
		start(new Intent().putExtra("sv3d_items_right", (byte) 2));
		Object3D item = part("rHI"), arm = part("rA");
		World world = field("mainWorld");
		// A ray from the camera towards the item's centre must hit the item first, within 10000
		// units, so nothing hides it.
		SimpleVector toItem = item.getTransformedCenter().calcSub(camera().getPosition()).normalize();
		assertEquals(item, world.calcMinDistanceAndObject3D(camera().getPosition(), toItem, 10000)[1]);
		Object3D left = part("lHI");
		SimpleVector toLeft = left.getTransformedCenter().calcSub(camera().getPosition()).normalize();
		// The left hand got no item, so its ray hits some other object or none.
		assertNotEquals(left, world.calcMinDistanceAndObject3D(camera().getPosition(), toLeft, 10000)[1]);

		// Two rounds, so the item must still follow the arm after it has been moved once.
		for (int i = 0; i < 2; i++) {
			SimpleVector held = item.getTransformedCenter();
			// The item's centre plus (0, 0.33, 1.5) must match vertex 18, corner 1 of the arm;
			// this holds the item fixed to the arm.
			held.add(new SimpleVector(0, 0.33f, 1.5f));
			assertSame(arm.getPolygonManager().getTransformedVertex(18, 1), held);
			SimpleVector before = item.getTransformedCenter();
			drag(screenPoint(arm.getTransformedCenter()), 200, 100);
			frames(1);
			assertMoved(before, item.getTransformedCenter());
		}
	}

	// Job 3
	@Test
	public void dragsTurnPartsOrTheCameraAndTapsOpenTheMenu() throws Exception {
		start();
		Object3D arm = part("rA"), inner = part("iRA"), leg = part("rL");
		// A limb's rotation Y axis is the direction it points; the tests compare these axes to see
		// turns.
		SimpleVector armAxis = arm.getRotationMatrix().getYAxis(), legAxis = leg.getRotationMatrix().getYAxis();
		drag(screenPoint(arm.getTransformedCenter()), 120, 0);
		assertMoved(armAxis, arm.getRotationMatrix().getYAxis());
		// The inner layer must turn together with the outer arm, while the leg stays put.
		assertSame(arm.getRotationMatrix().getYAxis(), inner.getRotationMatrix().getYAxis());
		assertSame(legAxis, leg.getRotationMatrix().getYAxis());

		SimpleVector cameraAt = camera().getPosition();
		// A leftward drag that starts away from the arm turns the camera and is stored as a swipe
		// to the left.
		drag(new float[] { 30, 100 }, -150, 0);
		assertMoved(cameraAt, camera().getPosition());
		assertTrue((Boolean) ReflectionHelpers.getField(activity, "isLastSwipeToLeft"));

		// The menu button fades out over 181 frames; a first tap shows it, a second one opens the menu.
		frames(181);
		// Reset, so dialog() returns null until a new dialog opens.
		ShadowAlertDialog.reset();
		// The first tap on the faded button only shows it, so no dialog opens.
		touch(MotionEvent.ACTION_DOWN, WIDTH - 5, 5);
		touch(MotionEvent.ACTION_UP, WIDTH - 5, 5);
		assertNull(dialog());
		// The second press opens the menu at once, on the DOWN event.
		touch(MotionEvent.ACTION_DOWN, WIDTH - 5, 5);
		assertTrue(dialog().isShowing());
		// Eleven rows, matching the row constants WEATHER to RETURN.
		assertEquals(11, shadowOf(dialog()).getAdapter().getCount());

		ShadowAlertDialog.reset();
		// What the menu key does.
		activity.openOptionsMenu();
		// Idles so what openOptionsMenu posted runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog().isShowing());
	}

	// Job 4
	@Test
	public void weatherSnowsRainsAndStops() throws Exception {
		start();
		WeatherManager weather = field("weatherManager");
		menu(WEATHER, 0);
		// The manager's group field holds the current effect.
		Weather snow = ReflectionHelpers.getField(weather, "group");
		assertTrue(snow instanceof Snow);
		// Index 1 of a particle is its y.
		int flake = snow.getParticles().get(0)[1];
		frames(1);
		// Snow falls 1 pixel a frame and wraps to 0 past HEIGHT: y 800 becomes 801, which is over
		// 800, so 0.
		assertEquals(flake + 1 > HEIGHT ? 0 : flake + 1, snow.getParticles().get(0)[1]);
		menu(WEATHER, 1);
		Weather rain = ReflectionHelpers.getField(weather, "group");
		assertTrue(rain instanceof Rain);
		int drop = rain.getParticles().get(0)[1];
		frames(1);
		// Rain falls 6 a frame: y 797 becomes 803, which is over 800, so 0.
		assertEquals(drop + 6 > HEIGHT ? 0 : drop + 6, rain.getParticles().get(0)[1]);
		menu(WEATHER, 2);
		// Row 2 removes the effect.
		assertFalse(weather.hasGroup());
	}

	// Job 5
	@Test
	public void slantedLimbsToggle() throws Exception {
		start();
		Object3D arm = part("rA"), leg = part("lL"), inner = part("iLA");
		SimpleVector slanted = arm.getRotationMatrix().getYAxis();
		// Limbs start slanted, not straight up.
		assertMoved(new SimpleVector(0, 1, 0), slanted);
		menu(SLANTED);
		assertSame(new SimpleVector(0, 1, 0), arm.getRotationMatrix().getYAxis());
		assertSame(new SimpleVector(0, 1, 0), leg.getRotationMatrix().getYAxis());
		assertSame(new SimpleVector(0, 1, 0), inner.getRotationMatrix().getYAxis());
		menu(SLANTED);
		// The second toggle brings back the exact slanted axis.
		assertSame(slanted, arm.getRotationMatrix().getYAxis());
		assertMoved(new SimpleVector(0, 1, 0), leg.getRotationMatrix().getYAxis());
		menu(SLANTED);
		assertSame(new SimpleVector(0, 1, 0), arm.getRotationMatrix().getYAxis());
	}

	// Job 6
	@Test
	public void autoRotationTurnsTheCameraWhileOn() throws Exception {
		start();
		SimpleVector still = camera().getPosition();
		frames(5);
		// Without auto rotation the camera stays still over frames.
		assertSame(still, camera().getPosition());
		menu(AUTO_ROTATION);
		frames(5);
		SimpleVector turned = camera().getPosition();
		assertMoved(still, turned);
		// The distance from the origin is kept within 1e-3, so the camera circles the origin
		// instead of drifting.
		assertEquals(still.length(), turned.length(), 1e-3f);
		menu(AUTO_ROTATION);
		frames(5);
		assertSame(turned, camera().getPosition());
	}

	// Job 7
	@Test
	public void partsShowAndHideByGroup() throws Exception {
		// Both hands get items, so the item parts in the arm groups exist.
		start(new Intent().putExtra("sv3d_items_right", (byte) 3).putExtra("sv3d_items_left", (byte) 4));
		// Group order matches parts menu rows 0 to 5.
		String[][] groups = { { "oH", "iH", "aH" }, { "oB", "iB", "aB" }, { "rA", "iRA", "aRS", "rHI" },
				{ "lA", "iLA", "aLS", "lHI" }, { "rL", "iRL", "aRF", "aRL" }, { "lL", "iLL", "aLF", "aLL" } };
		for (int row = 0; row < groups.length; row++) {
			menu(PARTS, row);
			for (int other = 0; other < groups.length; other++) {
				for (String name : groups[other]) {
					// Clicking a row hides exactly that group and leaves all others shown.
					assertEquals(name, other != row, part(name).getVisibility());
				}
			}
			// Clicking the same row again shows the group again.
			menu(PARTS, row);
			for (String name : groups[row]) {
				assertTrue(name, part(name).getVisibility());
			}
		}
		// Row 6 closes the dialog.
		menu(PARTS, 6);
		assertFalse(dialog().isShowing());
	}

	// Job 8
	@Test
	public void zoomMovesTheCameraByOne() throws Exception {
		start();
		float distance = camera().getPosition().length();
		// Row 0 moves the camera one unit closer; two clicks on row 1 then end one unit farther
		// than at the start.
		menu(ZOOM, 0);
		frames(1);
		assertEquals(distance - 1, camera().getPosition().length(), 1e-4f);
		menu(ZOOM, 1);
		menu(ZOOM, 1);
		frames(1);
		assertEquals(distance + 1, camera().getPosition().length(), 1e-4f);
	}

	// Job 9
	@Test
	public void bendModeBendsLimbsWhileDragging() throws Exception {
		start();
		Object3D arm = part("rA"), inner = part("iRA");
		float[] at = screenPoint(arm.getTransformedCenter());
		// Vertex 46, corner 1 is the point the bend checks track on both layers.
		SimpleVector tip = arm.getPolygonManager().getTransformedVertex(46, 1);
		SimpleVector innerTip = inner.getPolygonManager().getTransformedVertex(46, 1);
		SimpleVector axis = arm.getRotationMatrix().getYAxis();
		// Bend mode 0 is on from here.
		menu(BEND, 0);
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(MotionEvent.ACTION_MOVE, at[0], at[1] - 40);
		SimpleVector once = arm.getPolygonManager().getTransformedVertex(46, 1);
		touch(MotionEvent.ACTION_MOVE, at[0], at[1] - 50);
		touch(MotionEvent.ACTION_UP, at[0], at[1] - 50);
		SimpleVector twice = arm.getPolygonManager().getTransformedVertex(46, 1);
		// After the second MOVE, only 10 pixels further, the tracked vertex has moved exactly
		// twice as far as after the first.
		assertEquals(2 * once.distance(tip), twice.distance(tip), 1e-4f);
		assertMoved(tip, twice);
		assertMoved(innerTip, inner.getPolygonManager().getTransformedVertex(46, 1));
		// Bending changes the shape but not the arm's rotation.
		assertSame(axis, arm.getRotationMatrix().getYAxis());

		// Row 6 leaves bend mode, so the same drag turns the arm again.
		menu(BEND, 6);
		drag(at, 0, -40);
		assertMoved(axis, arm.getRotationMatrix().getYAxis());
	}

	/** The limb's vertices, in world space. */
	private SimpleVector[] shape(Object3D limb) {
		// 48 polygons of 3 vertices each.
		SimpleVector[] shape = new SimpleVector[48 * 3];
		for (int i = 0; i < shape.length; i++) {
			// i / 3 is the polygon and i % 3 the corner: i = 7 gives polygon 2, corner 1.
			shape[i] = limb.getPolygonManager().getTransformedVertex(i / 3, i % 3);
		}
		return shape;
	}

	private static float change(SimpleVector[] before, SimpleVector[] after) {
		float most = 0;
		for (int i = 0; i < before.length; i++) {
			// The largest move of any single vertex.
			most = Math.max(most, before[i].distance(after[i]));
		}
		return most;
	}

	@Test
	public void everyBendModeBendsAndTheOppositeDragUndoesIt() throws Exception {
		start();
		Object3D leg = part("lL");
		float[] at = screenPoint(leg.getTransformedCenter());
		for (int mode = 0; mode < 6; mode++) {
			menu(BEND, mode);
			SimpleVector[] straight = shape(leg);
			drag(at, 0, -30);
			assertTrue("mode " + mode, change(straight, shape(leg)) > 1e-3f);
			// An equal drag the other way must bring every vertex back within 1e-5.
			drag(at, 0, 30);
			assertEquals("mode " + mode, 0, change(straight, shape(leg)), 1e-5f);
		}
	}

	// Job 10
	@Test
	public void animationsPlayStopAndRecord() throws Exception {
		start();
		Object3D arm = part("rA"), leg = part("lL");
		// Row 1 starts an animation that turns arm and leg over frames; row 0 stops it.
		menu(ANIMATIONS, 1);
		SimpleVector swing = arm.getRotationMatrix().getYAxis();
		frames(4);
		assertMoved(swing, arm.getRotationMatrix().getYAxis());
		assertMoved(swing, leg.getRotationMatrix().getYAxis());
		menu(ANIMATIONS, 0);
		SimpleVector stopped = arm.getRotationMatrix().getYAxis();
		frames(4);
		assertSame(stopped, arm.getRotationMatrix().getYAxis());

		// Rows 2 to 5 each start an animation; the summed axis changes of the four limbs must not
		// be zero.
		for (int row = 2; row <= 5; row++) {
			menu(ANIMATIONS, row);
			SimpleVector[] before = { arm.getRotationMatrix().getYAxis(), part("lA").getRotationMatrix().getYAxis(),
					part("rL").getRotationMatrix().getYAxis(), leg.getRotationMatrix().getYAxis() };
			frames(4);
			assertTrue("animation " + row, arm.getRotationMatrix().getYAxis().distance(before[0])
					+ part("lA").getRotationMatrix().getYAxis().distance(before[1])
					+ part("rL").getRotationMatrix().getYAxis().distance(before[2])
					+ leg.getRotationMatrix().getYAxis().distance(before[3]) > 1e-3f);
		}
		menu(ANIMATIONS, 0);

		// Poses the arm before recording starts.
		drag(screenPoint(arm.getTransformedCenter()), 150, 60);
		SimpleVector posed = arm.getRotationMatrix().getYAxis();
		menu(ANIMATIONS, 6);
		// While recording, animationHandler answers with a toast instead of acting.
		activity.animationHandler();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("You are currently recording an animation!", ShadowToast.getTextOfLatestToast());
		frames(300);
		// After 300 frames recordingCount is back at -1, so recording has ended.
		assertEquals(-1, (int) (Integer) ReflectionHelpers.getField(activity, "recordingCount"));
		frames(3);
		// Three more frames leave the arm on the axis it was posed at.
		assertSame(posed, arm.getRotationMatrix().getYAxis());

		menu(ANIMATIONS, 0);
		menu(BEND, 1);
		// With bend mode 1 on, row 7 is refused with a toast and no recording starts.
		menu(ANIMATIONS, 7);
		assertEquals("Please disable bend mode before recording!", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, (int) (Integer) ReflectionHelpers.getField(activity, "recordingCount"));
	}

	// Job 11
	@Test
	public void shadingSlidersSetTheLightAndCancelRestoresIt() throws Exception {
		start();
		World world = field("mainWorld");
		menu(SHADING, 0);
		((SeekBar) shadowOf(dialog()).getView()).setProgress(200);
		glSync();
		assertEquals(200, world.getAmbientLight()[0]);
		// Cancel puts the ambient light back; its blue component reads 99 afterwards.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		glSync();
		assertEquals(99, world.getAmbientLight()[2]);

		menu(SHADING, 1);
		((SeekBar) shadowOf(dialog()).getView()).setProgress(30);
		glSync();
		assertEquals(30, ((com.threed.jpct.Light) field("mainLightSource")).getIntensity().y, 0);
		// OK keeps the new intensity.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		glSync();
		assertEquals(30, ((com.threed.jpct.Light) field("mainLightSource")).getIntensity().z, 0);
	}

	// Job 12
	@Test
	public void screenshotsLandInTheSaveFolder() throws Exception {
		start();
		// Row 0 saves a full-size shot with the background; row 1 saves one whose centre is fully
		// transparent.
		menu(SCREENSHOT, 0);
		File[] files = screenshots();
		assertEquals(1, files.length);
		Bitmap shot = BitmapFactory.decodeFile(files[0].getPath());
		assertEquals(WIDTH, shot.getWidth());
		assertEquals(HEIGHT, shot.getHeight());
		// Compares RGB only, without alpha.
		assertEquals(TestDevice.DEFAULT_BACKGROUND & 0xFFFFFF, shot.getPixel(WIDTH / 2, HEIGHT / 2) & 0xFFFFFF);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Screenshot saved: screenshot_"));
		// Deleted so that screenshots()[0] is the next shot.
		files[0].delete();

		menu(SCREENSHOT, 1);
		shot = BitmapFactory.decodeFile(screenshots()[0].getPath());
		assertEquals(WIDTH, shot.getWidth());
		assertEquals(0, shot.getPixel(WIDTH / 2, HEIGHT / 2) >>> 24);
		screenshots()[0].delete();

		// With storage unmounted, the toast reports it and no file is written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		menu(SCREENSHOT, 0);
		assertEquals(activity.getString(R.string.no_external_storage), ShadowToast.getTextOfLatestToast());
		assertEquals(0, screenshots().length);
	}

	@Test
	public void savingFallsBackToTheSaveFolderThenFails() throws Exception {
		start();
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The given folder does not exist, so the file lands in the save folder.
		File saved = activity.saveToFile("/no/such/folder", bitmap);
		assertEquals(TestDevice.saveFolder(), saved.getParentFile());
		assertTrue(saved.length() > 0);
		shadowOf(Looper.getMainLooper()).idle();
		// substring(11) drops the 11 characters of "screenshot_", so the toast is the message
		// followed by the rest of the name.
		assertEquals(activity.getString(R.string.msg_savedscreenshot) + saved.getName().substring(11),
				ShadowToast.getTextOfLatestToast());

		saved.delete();
		// The folder can only be deleted once it is empty, so this must follow the file's
		// deletion. A plain file then takes its name and the fallback fails too: saveToFile
		// returns null and shows an error toast.
		TestDevice.saveFolder().delete();
		assertTrue(TestDevice.saveFolder().createNewFile());
		assertNull(activity.saveToFile("/no/such/folder", bitmap));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.skin_save_error)));
	}

	// Job 13
	@Test
	public void returnBackAndPauseCloseTheViewer() throws Exception {
		start();
		// Return finishes the activity; Close only dismisses the menu.
		menu(RETURN);
		assertTrue(activity.isFinishing());
		stop();

		start();
		menu(CLOSE);
		assertFalse(activity.isFinishing());
		assertFalse(dialog().isShowing());
		// Back needs both DOWN and UP to finish the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		stop();

		start();
		// Pausing alone finishes the viewer.
		controller.pause();
		assertTrue(activity.isFinishing());
	}
}
