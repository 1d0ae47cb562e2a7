/*
 * Builds and draws the animated live-wallpaper figure with jPCT, as a GLSurfaceView renderer. The
 * constructor has the engine load textures, takes the "bg" background texture, compiles one GLSL
 * shader from two raw resources and then sets `loaded`. onSurfaceChanged creates the FrameBuffer,
 * rebuilds every body part in `mainWorld`, poses the parts and places the camera from the screen's
 * aspect ratio. onDrawFrame orbits the camera a little each frame in the last swipe direction and
 * keeps its distance fixed. It then adds or removes weather, blits the background, draws the world
 * and overlays the weather. onSurfaceChanged must run before onDrawFrame because only it assigns
 * `frameBuffer`.
 */
package com.fenvatix.skinviewer.livewallpaper;

import android.opengl.GLSurfaceView;
import android.os.Build;

import com.fenvatix.skinviewer.R;
import com.fenvatix.skinviewer.skinparts.Body;
import com.fenvatix.skinviewer.skinparts.InnerHead;
import com.fenvatix.skinviewer.skinparts.LeftArm;
import com.fenvatix.skinviewer.skinparts.LeftLeg;
import com.fenvatix.skinviewer.skinparts.OuterHead;
import com.fenvatix.skinviewer.skinparts.RightArm;
import com.fenvatix.skinviewer.skinparts.RightLeg;
import com.fenvatix.skinviewer.skinparts.newtemplate.InnerBody;
import com.fenvatix.skinviewer.skinparts.newtemplate.InnerLeftArm;
import com.fenvatix.skinviewer.skinparts.newtemplate.InnerLeftLeg;
import com.fenvatix.skinviewer.skinparts.newtemplate.InnerRightArm;
import com.fenvatix.skinviewer.skinparts.newtemplate.InnerRightLeg;
import com.fenvatix.skinviewer.utils.BendVertexController;
import com.fenvatix.skinviewer.weather.Rain;
import com.fenvatix.skinviewer.weather.Snow;
import com.fenvatix.skinviewer.weather.WeatherManager;
import com.threed.jpct.Camera;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Loader;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SkinRenderer implements GLSurfaceView.Renderer {
	private final World mainWorld;
	private final Camera mainCamera;
	private final Texture backGround;
	private final WeatherManager weatherManager;
	private final GLSLShader shader;
	private FrameBuffer frameBuffer;
	private final OpenGLWallpaperService engine;
	/**
	 * Set to true only as the constructor's last step; both GL callbacks spin on it before
	 * touching any field.
	 */
	private boolean loaded = false;

	public SkinRenderer(OpenGLWallpaperService engine) {
		super();
		Config.unloadImmediately = true;
		this.engine = engine;
		// Must run before getBackGroundTexture and before any part is built, since both look
		// textures up by name in the shared TextureManager.
		engine.loadTex();
		mainWorld = new World();
		mainCamera = mainWorld.getCamera();
		backGround = getBackGroundTexture();
		weatherManager = new WeatherManager();
		// One shader instance is handed to every body part built in onSurfaceChanged.
		shader = new GLSLShader(getStringFromFile(R.raw.alphatest_vs), getStringFromFile(R.raw.alphatest_fs));
		loaded = true;
	}

	/**
	 * Reads a raw resource line by line and appends "\n" after each line, so the lines "a" and "b"
	 * become "a\nb\n". On IOException it opens a fresh stream and reads it with
	 * Loader.loadTextFile. It returns that text if the check passes, or otherwise throws a
	 * RuntimeException that wraps the first exception. The finally block closes the first stream
	 * and reader in both cases.
	 */
	private String getStringFromFile(int resid) {
		InputStream rawstream = engine.getResources().openRawResource(resid);
		BufferedReader in = new BufferedReader(new InputStreamReader(rawstream));
		String line = "";
		String text = "";
		try {
			while ((line = in.readLine()) != null) {
				text += line + "\n";
			}
		} catch (IOException e) {
			InputStream retrystream = engine.getResources().openRawResource(resid);
			text = Loader.loadTextFile(retrystream);
			try {
				retrystream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if ((text != "") && (text != null)) {
				return text;
			} else {
				throw new RuntimeException("Could not get the String from the Resources", e);
			}
		} finally {
			try {
				rawstream.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return text;
	}

	private Texture getBackGroundTexture() {
		// The "bg" entry is read after engine.loadTex() has run in the constructor.
		return TextureManager.getInstance().getTexture("bg");
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		// Waits until the constructor has finished assigning `shader` and the other fields.
		while (!loaded) {
		}
		// Textures are reloaded here because the part constructors below resolve texture ids by
		// name.
		engine.loadTex();
		// On a second size change the old buffer is disposed and the world emptied, so each part
		// is never added twice.
		if (frameBuffer != null) {
			frameBuffer.dispose();
			mainWorld.removeAllObjects();
		}
		// Devices before Froyo get the GL10-based buffer; later ones get the size-only
		// constructor.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			frameBuffer = new FrameBuffer(gl, w, h);
		} else {
			frameBuffer = new FrameBuffer(w, h);
		}
		TextureManager.getInstance().preWarm(frameBuffer);
		InnerHead innerHead = new InnerHead(shader);
		OuterHead outerHead = new OuterHead(shader);
		Body body = new Body(shader);
		RightArm rightArm = new RightArm(shader, new BendVertexController());
		LeftArm leftArm = new LeftArm(shader, new BendVertexController());
		RightLeg rightLeg = new RightLeg(shader, new BendVertexController());
		LeftLeg leftLeg = new LeftLeg(shader, new BendVertexController());
		Object3D innerBody;
		Object3D innerRightArm;
		Object3D innerLeftArm;
		Object3D innerRightLeg;
		Object3D innerLeftLeg;
		TextureManager textureManager = TextureManager.getInstance();
		// A second-layer part is built only when its front texture exists. Otherwise a dummy
		// object fills the variable, so the addObject, translate and rotateZ calls below work
		// unchanged.
		if (textureManager.containsTexture("innerbodyfront")) {
			innerBody = new InnerBody(shader);
		} else {
			innerBody = Object3D.createDummyObj();
		}
		if (textureManager.containsTexture("innerrightarmfront")) {
			innerRightArm = new InnerRightArm(shader, new BendVertexController());
		} else {
			innerRightArm = Object3D.createDummyObj();
		}
		if (textureManager.containsTexture("innerleftarmfront")) {
			innerLeftArm = new InnerLeftArm(shader, new BendVertexController());
		} else {
			innerLeftArm = Object3D.createDummyObj();
		}
		if (textureManager.containsTexture("innerrightlegfront")) {
			innerRightLeg = new InnerRightLeg(shader, new BendVertexController());
		} else {
			innerRightLeg = Object3D.createDummyObj();
		}
		if (textureManager.containsTexture("innerleftlegfront")) {
			innerLeftLeg = new InnerLeftLeg(shader, new BendVertexController());
		} else {
			innerLeftLeg = Object3D.createDummyObj();
		}
		mainWorld.addObject(innerHead);
		mainWorld.addObject(outerHead);
		mainWorld.addObject(body);
		mainWorld.addObject(rightArm);
		mainWorld.addObject(leftArm);
		mainWorld.addObject(rightLeg);
		mainWorld.addObject(leftLeg);
		mainWorld.addObject(innerBody);
		mainWorld.addObject(innerRightArm);
		mainWorld.addObject(innerLeftArm);
		mainWorld.addObject(innerRightLeg);
		mainWorld.addObject(innerLeftLeg);
		// Full white ambient light shows the texture colours without shading.
		mainWorld.setAmbientLight(255, 255, 255);
		// The camera sits at z = -(9/ratio + 1). Portrait 1080×1920 gives ratio 1.778 and z ≈
		// -6.06; landscape 1920×1080 gives ratio 0.5625 and z = -17.
		float ratio = (float) h / w;
		mainCamera.setPosition(0, 0, -9 / ratio - 1.0f);
		mainCamera.lookAt(body.getCenter());
		// Negative y is up here: the body spans y -1.5..1.5, so the 2-unit head centred at -2.51
		// spans -3.51..-1.51, just above the body.
		innerHead.translate(0.f, -2.51f, 0.f);
		outerHead.translate(0.f, -2.605f, 0.f);
		// Arms are offset ±1.8 in x and tilted ±0.207 rad (about 11.9°), legs ±0.63 and ±0.105
		// rad. The inner parts below repeat the same values so they line up with their outer
		// parts.
		rightArm.translate(-1.8f, -0.09f, 0.f);
		leftArm.translate(1.8f, -0.09f, 0.f);
		leftArm.rotateZ(0.207f);
		rightArm.rotateZ(-0.207f);
		rightLeg.translate(-0.63f, 3.03f, 0.f);
		leftLeg.translate(0.63f, 3.03f, 0.f);
		rightLeg.rotateZ(-0.105f);
		leftLeg.rotateZ(0.105f);
		innerRightArm.translate(-1.8f, -0.09f, 0.f);
		innerLeftArm.translate(1.8f, -0.09f, 0.f);
		innerLeftArm.rotateZ(0.207f);
		innerRightArm.rotateZ(-0.207f);
		innerRightLeg.translate(-0.63f, 3.03f, 0.f);
		innerLeftLeg.translate(0.63f, 3.03f, 0.f);
		innerRightLeg.rotateZ(-0.105f);
		innerLeftLeg.rotateZ(0.105f);
		// Reclaims the objects discarded by the rebuild before drawing starts.
		System.runFinalization();
		System.gc();
		MemoryHelper.compact();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		while (!loaded) {
		}
		float direction;
		if (engine.isLastSwipeToLeft()) {
			direction = -1.0f;
		} else {
			direction = 1.0f;
		}
		// loc has length √(2·0.333²) ≈ 0.471, so each frame turns 0.471/60 ≈ 0.00785 rad. The axis
		// is the Y axis of the inverted rotation matrix built from loc's direction.
		SimpleVector loc = new SimpleVector(0.333f, 0.0f, 0.333f);
		Matrix normalMatrix = loc.normalize().getRotationMatrix();
		normalMatrix.rotateAxis(normalMatrix.getYAxis(), -(float) Math.PI / 2.f);
		// Moving in 10 units, rotating, then moving out 10 makes the camera orbit a point ahead of
		// it instead of turning in place.
		mainCamera.moveCamera(Camera.CAMERA_MOVEIN, 10.0f);
		mainCamera.rotateAxis(normalMatrix.invert3x3().getYAxis(), direction * (loc.length() / 60));
		mainCamera.moveCamera(Camera.CAMERA_MOVEOUT, 10.0f);
		// Relies on the part constructed with the name "body" being in the world.
		mainCamera.lookAt(mainWorld.getObjectByName("body").getCenter());
		// check: distance has to be 9/ratio+1 always,
		// even if camera was moved or rotated
		float ratio = (float) frameBuffer.getHeight() / frameBuffer.getWidth();
		// Rescales the position about the origin to undo drift. With a correct distance of 6.0625
		// and a measured 6.1, the position is multiplied by about 0.99385.
		float cameraDistance = mainCamera.getPosition().distance(new SimpleVector(0, 0, 0));
		float correctDistance = 9 / ratio + 1;
		if (cameraDistance > correctDistance + 0.001f || cameraDistance < correctDistance - 0.001f) {
			SimpleVector pos = new SimpleVector(mainCamera.getPosition().x, mainCamera.getPosition().y, mainCamera.getPosition().z);
			pos.scalarMul(correctDistance / cameraDistance);
			mainCamera.setPosition(pos);
		}
		// Snow or Rain is picked 50/50 only when weather is on and no group exists, so a choice
		// persists until weather is turned off.
		if (engine.isHasWeather() && !weatherManager.hasGroup()) {
			if (Math.random() > 0.5) {
				weatherManager.setGroup(new Snow(frameBuffer.getWidth(), frameBuffer.getHeight()));
			} else {
				weatherManager.setGroup(new Rain(frameBuffer.getWidth(), frameBuffer.getHeight()));
			}
		} else if (!engine.isHasWeather() && weatherManager.hasGroup()) {
			weatherManager.resetGroup();
		}
		frameBuffer.clear();
		// variables have been modified, now it should be rendered
		frameBuffer.blit(backGround, 0, backGround.getHeight(), 0, 0, backGround.getWidth(), -backGround.getHeight(), frameBuffer.getWidth(), frameBuffer.getHeight(), -1, false);
		mainWorld.renderScene(frameBuffer);
		// A NullPointerException triggers a texture reload and an ArrayIndexOutOfBoundsException
		// is only logged; either way the frame still gets weather and display.
		try {
			mainWorld.draw(frameBuffer);
		} catch (NullPointerException e) {
			// prevents crash
			e.printStackTrace();
			engine.loadTex();
		} catch (ArrayIndexOutOfBoundsException e) {
			// prevents crash
			e.printStackTrace();
		}
		// Drawn after the world so the particles overlay the figure.
		weatherManager.update(frameBuffer);
		frameBuffer.display();
	}
}
