/*
 * Builds every texture the skin model and its backdrop need from two source bitmaps, and registers
 * each one by a fixed name in the jPCT TextureManager singleton. loadTex takes each source from
 * the storage save folder when storage is mounted and the file exists, and from bundled drawables
 * otherwise. It then cuts the skin into per-face bitmaps, mirroring some and stretching the
 * 12-pixel-tall ones, and wraps each in an unfiltered Texture. A 64×32 skin yields one arm set and
 * one leg set shared by both sides; any other size yields separate inner and outer sets for each
 * limb plus an inner body. The background is flipped, squared to a screen-dependent power-of-two
 * side with shrinking retries, and registered with the faces before the manager is compressed.
 */
package com.fenvatix.skinviewer.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import com.fenvatix.skinviewer.R;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.util.BitmapHelper;

import java.io.File;

/**
 * Loads the user's skin (skin.png in the save folder, else the bundled default) and background
 * into the shared TextureManager, cut into the names the body parts look up. The live wallpaper
 * and the viewer both use it.
 */
public class SkinTextureLoader extends ContextWrapper {

	/**
	 * All resource lookups and the window-service query in this class go through the wrapped
	 * context, so it must be a usable Context before loadTex or any getter is called.
	 */
	public SkinTextureLoader(Context base) {
		super(base);
	}

	/**
	 * Work runs in three stages that must stay in this order: choose the two source bitmaps, build
	 * every Texture for the detected layout plus the background, and only then register them all
	 * and compress. The lint suppression covers the Display.getSize call, which is reached only
	 * behind the SDK check further down. An exception thrown while cutting or sizing reaches the
	 * caller. The only errors caught here are OutOfMemoryError on the larger background attempts
	 * and NullPointerException from compression.
	 */
	@SuppressLint("NewApi")
	public void loadTex() {
		// Both bitmaps start unassigned. Every arm of the if below assigns each of them exactly
		// once, which the compiler's definite-assignment check relies on before they are used.
		Bitmap skinBM;
		Bitmap bgBM;
		// When storage is not mounted, the custom files are never even checked, so a skin saved
		// there earlier is ignored until storage is mounted again.
		if (this.hasExternalStorage()) {
			if (this.doesCustomSkinFileExist()) {
				// A custom skin is taken whenever the file exists, whatever its size. Its
				// dimensions only matter later, when they select one of the two cutting layouts.
				skinBM = this.getCustomSkin();
			} else {
				skinBM = this.getDefaultSkin();
			}
			// The background is chosen independently of the skin, so a custom skin can appear over
			// the bundled background and the reverse.
			if (this.doesCustomBGFileExist()) {
				bgBM = this.getCustomBG();
			} else {
				bgBM = this.getDefaultBG();
			}
		} else {
			skinBM = this.getDefaultSkin();
			bgBM = this.getDefaultBG();
		}
		// Runs a collection before the long series of bitmap cuts, copies and scalings that
		// follows.
		System.gc();
		// These are defaults for textures created afterwards, so they must be set before any
		// Texture below is constructed.
		Texture.defaultTo4bpp(true);
		// Together with the 4bpp default above, this applies to every Texture built in this call,
		// the background included, because all of them are constructed after these two calls.
		Texture.defaultToMipmapping(true);
		// The manager is a process-wide singleton. Textures registered here are visible to any
		// code that looks them up by name, and a later loadTex call overwrites the same entries.
		final TextureManager tm = TextureManager.getInstance();

		// mHor negates x, so regions cut through it are mirrored left to right. mVer negates y and
		// is used only to flip the background.
		Matrix mHor = new Matrix();
		mHor.preScale(-1, 1);
		Matrix mVer = new Matrix();
		mVer.preScale(1, -1);
		new Texture(2, 2, RGBColor.BLUE);

		// Only a bitmap exactly 64 wide and 32 tall takes the legacy layout. Every other size goes
		// to the second branch, which cuts regions down to row 64, so a skin there must be at
		// least 64×64 or createBitmap throws.
		if (this.hasOldSkinDimensions(skinBM)) {

			// Cut arguments are source x, source y, width and height. The head faces span columns
			// 0 to 31 of rows 8 to 15 as right, front, left and back at x 0, 8, 16 and 24, with
			// the top and bottom above them in rows 0 to 7 at x 8 and 16. Each region must lie
			// inside skinBM, which a 64×32 image satisfies.
			final Bitmap headfront = Bitmap.createBitmap(skinBM, 8, 8, 8, 8);
			final Bitmap headtop = Bitmap.createBitmap(skinBM, 8, 0, 8, 8);
			final Bitmap headback = Bitmap.createBitmap(skinBM, 24, 8, 8, 8);
			// Only the right face is mirrored while it is cut; the other faces are taken as they
			// lie in the skin image.
			final Bitmap headright = Bitmap.createBitmap(skinBM, 0, 8, 8, 8, mHor, false);
			// The left face is taken unmirrored at x 16, between the front at x 8 and the back at
			// x 24.
			final Bitmap headleft = Bitmap.createBitmap(skinBM, 16, 8, 8, 8);
			final Bitmap headbottom = Bitmap.createBitmap(skinBM, 16, 0, 8, 8);
			// The true flag keeps the alpha channel of each face. The background texture further
			// down is built without it.
			final Texture headfrontTex = new Texture(headfront, true);
			final Texture headtopTex = new Texture(headtop, true);
			final Texture headbackTex = new Texture(headback, true);
			final Texture headrightTex = new Texture(headright, true);
			final Texture headleftTex = new Texture(headleft, true);
			final Texture headbottomTex = new Texture(headbottom, true);
			// Each face Texture is configured right after it is constructed and before it is
			// registered, so its filtering setting is already in place when anything first looks
			// it up by name.
			headfrontTex.setFiltering(false);
			headtopTex.setFiltering(false);
			headbackTex.setFiltering(false);
			headrightTex.setFiltering(false);
			headleftTex.setFiltering(false);
			headbottomTex.setFiltering(false);

			// Each hat face sits 32 pixels to the right of the matching head face, for example the
			// hat front at x 40 against the head front at x 8.
			final Bitmap hatfront = Bitmap.createBitmap(skinBM, 40, 8, 8, 8);
			final Bitmap hattop = Bitmap.createBitmap(skinBM, 40, 0, 8, 8);
			final Bitmap hatback = Bitmap.createBitmap(skinBM, 56, 8, 8, 8);
			// As with the head, only the right hat face is mirrored. Its region starts at x 32,
			// which is the head right face's x 0 plus 32.
			final Bitmap hatright = Bitmap.createBitmap(skinBM, 32, 8, 8, 8, mHor, false);
			final Bitmap hatleft = Bitmap.createBitmap(skinBM, 48, 8, 8, 8);
			final Bitmap hatbottom = Bitmap.createBitmap(skinBM, 48, 0, 8, 8);
			final Texture hatfrontTex = new Texture(hatfront, true);
			final Texture hattopTex = new Texture(hattop, true);
			final Texture hatbackTex = new Texture(hatback, true);
			final Texture hatrightTex = new Texture(hatright, true);
			final Texture hatleftTex = new Texture(hatleft, true);
			final Texture hatbottomTex = new Texture(hatbottom, true);
			hatfrontTex.setFiltering(false);
			hattopTex.setFiltering(false);
			hatbackTex.setFiltering(false);
			hatrightTex.setFiltering(false);
			hatleftTex.setFiltering(false);
			hatbottomTex.setFiltering(false);

			// A face 12 pixels tall is not power-of-two sized, so it is stretched to 64×64 before
			// it becomes a texture. The 8×8 and 4×4 tops and bottoms already are, and are used as
			// cut. The stretch is uneven: an 8×12 front grows 8× across and about 5.3× down, and a
			// 4×12 side grows 16× across.
			final Bitmap bodyfront = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 20, 20, 8, 12), 64, 64, false);
			// The body block sits in columns 16 to 39, below the head: right at x 16 (4 wide),
			// front at x 20 (8 wide), left at x 28 (4 wide) and back at x 32 (8 wide), all 12 tall
			// from row 20. The top and bottom are cut 8×8 from row 16 at x 20 and 28 and are used
			// without scaling.
			final Bitmap bodytop = Bitmap.createBitmap(skinBM, 20, 16, 8, 8);
			// Unlike the head and hat backs, the body back is mirrored before it is stretched, and
			// so is the body right face below.
			final Bitmap bodyback = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 32, 20, 8, 12, mHor, false), 64,
					64, false);
			final Bitmap bodyright = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 16, 20, 4, 12, mHor, false), 64,
					64, false);
			// Worked: the 4×12 cut at x 28 covers columns 28 to 31, directly right of the front at
			// columns 20 to 27, and it is taken unmirrored.
			final Bitmap bodyleft = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 28, 20, 4, 12), 64, 64, false);
			final Bitmap bodybottom = Bitmap.createBitmap(skinBM, 28, 16, 8, 8);
			final Texture bodyfrontTex = new Texture(bodyfront, true);
			final Texture bodytopTex = new Texture(bodytop, true);
			final Texture bodybackTex = new Texture(bodyback, true);
			final Texture bodyrightTex = new Texture(bodyright, true);
			final Texture bodyleftTex = new Texture(bodyleft, true);
			final Texture bodybottomTex = new Texture(bodybottom, true);
			// Filtering is off on every skin face so the stretched pixels stay hard-edged blocks
			// instead of blurring into each other.
			bodyfrontTex.setFiltering(false);
			bodytopTex.setFiltering(false);
			bodybackTex.setFiltering(false);
			bodyrightTex.setFiltering(false);
			bodyleftTex.setFiltering(false);
			bodybottomTex.setFiltering(false);

			// The arm block repeats the body pattern 40 columns to the right with 4-wide faces:
			// right at x 40 (mirrored), front at 44, left at 48 and back at 52, all from row 20.
			// The top and bottom are at x 44 and 48 in row 16.
			final Bitmap armfront = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 44, 20, 4, 12), 64, 64, false);
			// Arm and leg tops and bottoms are 4×4, already power-of-two sized, so they are not
			// scaled.
			final Bitmap armtop = Bitmap.createBitmap(skinBM, 44, 16, 4, 4);
			// Only the right arm face is mirrored. The back at x 52 is taken as it lies, unlike
			// the body back.
			final Bitmap armback = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 52, 20, 4, 12), 64, 64, false);
			final Bitmap armright = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 40, 20, 4, 12, mHor, false), 64,
					64, false);
			final Bitmap armleft = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 48, 20, 4, 12), 64, 64, false);
			final Bitmap armbottom = Bitmap.createBitmap(skinBM, 48, 16, 4, 4);
			final Texture armfrontTex = new Texture(armfront, true);
			final Texture armtopTex = new Texture(armtop, true);
			final Texture armbackTex = new Texture(armback, true);
			final Texture armrightTex = new Texture(armright, true);
			final Texture armleftTex = new Texture(armleft, true);
			final Texture armbottomTex = new Texture(armbottom, true);
			armfrontTex.setFiltering(false);
			armtopTex.setFiltering(false);
			armbackTex.setFiltering(false);
			armrightTex.setFiltering(false);
			armleftTex.setFiltering(false);
			armbottomTex.setFiltering(false);

			// The leg block uses the arm offsets shifted 40 columns left. Its sides sit at x 0
			// (mirrored), 4, 8 and 12, with the top and bottom at x 4 and 8 in row 16.
			final Bitmap legfront = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 4, 20, 4, 12), 64, 64, false);
			final Bitmap legtop = Bitmap.createBitmap(skinBM, 4, 16, 4, 4);
			final Bitmap legback = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 12, 20, 4, 12), 64, 64, false);
			final Bitmap legright = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 0, 20, 4, 12, mHor, false), 64,
					64, false);
			final Bitmap legleft = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 8, 20, 4, 12), 64, 64, false);
			final Bitmap legbottom = Bitmap.createBitmap(skinBM, 8, 16, 4, 4);
			final Texture legfrontTex = new Texture(legfront, true);
			final Texture legtopTex = new Texture(legtop, true);
			final Texture legbackTex = new Texture(legback, true);
			final Texture legrightTex = new Texture(legright, true);
			final Texture legleftTex = new Texture(legleft, true);
			final Texture legbottomTex = new Texture(legbottom, true);
			legfrontTex.setFiltering(false);
			legtopTex.setFiltering(false);
			legbackTex.setFiltering(false);
			legrightTex.setFiltering(false);
			legleftTex.setFiltering(false);
			legbottomTex.setFiltering(false);

			// bgTex gets no initial value. Every path through the tier chain below either assigns
			// it or ends in a thrown error, so it is always set by the time it is registered.
			Texture bgTex;
			int bgScale;
			// Display.getSize exists from API 13; older releases read the width and height
			// straight from the Display.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
				final Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				final Point realSize = new Point();
				// getSize fills the Point it is given, leaving the width in x and the height in y
				// for the max below.
				display.getSize(realSize);
				// Only the longer side counts, so portrait and landscape select the same tier.
				bgScale = Math.max(realSize.x, realSize.y);
			} else {
				final Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				// On this path the int width and height come straight from the Display. They feed
				// the same max, so tier selection behaves the same on both paths.
				bgScale = Math.max(display.getWidth(), display.getHeight());
			}
			// The background side follows the longer screen side: up to 512 gives 256, up to 1024
			// gives 512, up to 1536 gives 1024, and anything larger gives 2048. For 1920×1080,
			// 1920 selects 2048; for 1280×720, 1280 selects 1024. The image is flipped vertically
			// through mVer and squeezed to a square whatever its aspect ratio.
			if (bgScale <= 512) {
				// Each attempt first copies the whole background through mVer at its source size
				// and then scales that copy to the square side. Two full-size bitmaps therefore
				// exist briefly alongside the final one. This smallest tier makes a single attempt
				// with no retry.
				bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
						bgBM.getHeight(), mVer, false), 256, 256, false));
			} else if (bgScale <= 1024) {
				// Worked: a 1024×600 screen gives bgScale 1024, which still lands in this tier
				// because the test is <=. It tries 512 first and falls back to 256 on failure.
				try {
					bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
							bgBM.getHeight(), mVer, false), 512, 512, false));
				} catch (OutOfMemoryError e) {
					// The trace is only logged. The gc runs before the smaller retry so that
					// memory from the failed attempt can be reclaimed first.
					e.printStackTrace();
					System.gc();
					bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
							bgBM.getHeight(), mVer, false), 256, 256, false));
				}
			} else if (bgScale <= 1536) {
				// On OutOfMemoryError each tier runs a gc and retries at half the side, down to
				// 256. The 256 attempt has no catch, so a failure there ends loadTex with the
				// error.
				try {
					// Worked: a 1280×720 screen gives bgScale 1280, so this tries 1024, then 512,
					// then 256, moving down one step after each OutOfMemoryError.
					bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
							bgBM.getHeight(), mVer, false), 1024, 1024, false));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
					try {
						bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
								bgBM.getHeight(), mVer, false), 512, 512, false));
					} catch (OutOfMemoryError e2) {
						e2.printStackTrace();
						System.gc();
						bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
								bgBM.getHeight(), mVer, false), 256, 256, false));
					}
				}
			} else {
				try {
					// Worked at four bytes per pixel: a 2048 square takes 2048 × 2048 × 4 =
					// 16,777,216 bytes. That is four times the 4,194,304 bytes of the 1024 retry
					// below, before counting the flipped full-size copy made first.
					bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
							bgBM.getHeight(), mVer, false), 2048, 2048, false));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
					try {
						bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
								bgBM.getHeight(), mVer, false), 1024, 1024, false));
					} catch (OutOfMemoryError e2) {
						e2.printStackTrace();
						System.gc();
						try {
							bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
									bgBM.getHeight(), mVer, false), 512, 512, false));
						} catch (OutOfMemoryError e3) {
							e3.printStackTrace();
							System.gc();
							bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
									bgBM.getHeight(), mVer, false), 256, 256, false));
						}
					}
				}
			}

			// Replacing by name lets loadTex run again against the TextureManager singleton
			// without adding a second entry for any name.
			this.addOrReplaceTexture(tm, "bg", bgTex);

			// Nothing is registered until every face and the background have been built. An
			// exception from any cut above therefore leaves the manager holding whatever an
			// earlier call registered.
			this.addOrReplaceTexture(tm, "headfront", headfrontTex);
			this.addOrReplaceTexture(tm, "headtop", headtopTex);
			this.addOrReplaceTexture(tm, "headback", headbackTex);
			this.addOrReplaceTexture(tm, "headright", headrightTex);
			this.addOrReplaceTexture(tm, "headleft", headleftTex);
			this.addOrReplaceTexture(tm, "headbottom", headbottomTex);

			this.addOrReplaceTexture(tm, "hatfront", hatfrontTex);
			this.addOrReplaceTexture(tm, "hattop", hattopTex);
			this.addOrReplaceTexture(tm, "hatback", hatbackTex);
			this.addOrReplaceTexture(tm, "hatright", hatrightTex);
			this.addOrReplaceTexture(tm, "hatleft", hatleftTex);
			this.addOrReplaceTexture(tm, "hatbottom", hatbottomTex);

			// In this layout the body names receive the row-16 body faces, and no innerbody or
			// inner limb names are registered at all. Only the outer limb names are filled.
			this.addOrReplaceTexture(tm, "bodyfront", bodyfrontTex);
			this.addOrReplaceTexture(tm, "bodytop", bodytopTex);
			this.addOrReplaceTexture(tm, "bodyback", bodybackTex);
			this.addOrReplaceTexture(tm, "bodyright", bodyrightTex);
			this.addOrReplaceTexture(tm, "bodyleft", bodyleftTex);
			this.addOrReplaceTexture(tm, "bodybottom", bodybottomTex);

			// A 64×32 skin holds only one arm and one leg, so the same Texture objects are
			// registered under both the right and the left names, and both sides always show
			// identical faces.
			this.addOrReplaceTexture(tm, "outerrightarmfront", armfrontTex);
			this.addOrReplaceTexture(tm, "outerrightarmtop", armtopTex);
			this.addOrReplaceTexture(tm, "outerrightarmback", armbackTex);
			this.addOrReplaceTexture(tm, "outerrightarmright", armrightTex);
			this.addOrReplaceTexture(tm, "outerrightarmleft", armleftTex);
			this.addOrReplaceTexture(tm, "outerrightarmbottom", armbottomTex);

			this.addOrReplaceTexture(tm, "outerleftarmfront", armfrontTex);
			this.addOrReplaceTexture(tm, "outerleftarmtop", armtopTex);
			this.addOrReplaceTexture(tm, "outerleftarmback", armbackTex);
			this.addOrReplaceTexture(tm, "outerleftarmright", armrightTex);
			this.addOrReplaceTexture(tm, "outerleftarmleft", armleftTex);
			this.addOrReplaceTexture(tm, "outerleftarmbottom", armbottomTex);

			this.addOrReplaceTexture(tm, "outerrightlegfront", legfrontTex);
			this.addOrReplaceTexture(tm, "outerrightlegtop", legtopTex);
			this.addOrReplaceTexture(tm, "outerrightlegback", legbackTex);
			this.addOrReplaceTexture(tm, "outerrightlegright", legrightTex);
			this.addOrReplaceTexture(tm, "outerrightlegleft", legleftTex);
			this.addOrReplaceTexture(tm, "outerrightlegbottom", legbottomTex);

			this.addOrReplaceTexture(tm, "outerleftlegfront", legfrontTex);
			this.addOrReplaceTexture(tm, "outerleftlegtop", legtopTex);
			this.addOrReplaceTexture(tm, "outerleftlegback", legbackTex);
			this.addOrReplaceTexture(tm, "outerleftlegright", legrightTex);
			this.addOrReplaceTexture(tm, "outerleftlegleft", legleftTex);
			this.addOrReplaceTexture(tm, "outerleftlegbottom", legbottomTex);

		} else {

			// The head and hat occupy rows 0 to 15 the same way in both layouts, so these cuts
			// match the 64×32 branch exactly.
			final Bitmap headfront = Bitmap.createBitmap(skinBM, 8, 8, 8, 8);
			final Bitmap headtop = Bitmap.createBitmap(skinBM, 8, 0, 8, 8);
			final Bitmap headback = Bitmap.createBitmap(skinBM, 24, 8, 8, 8);
			final Bitmap headright = Bitmap.createBitmap(skinBM, 0, 8, 8, 8, mHor, false);
			final Bitmap headleft = Bitmap.createBitmap(skinBM, 16, 8, 8, 8);
			final Bitmap headbottom = Bitmap.createBitmap(skinBM, 16, 0, 8, 8);
			final Texture headfrontTex = new Texture(headfront, true);
			final Texture headtopTex = new Texture(headtop, true);
			final Texture headbackTex = new Texture(headback, true);
			final Texture headrightTex = new Texture(headright, true);
			final Texture headleftTex = new Texture(headleft, true);
			final Texture headbottomTex = new Texture(headbottom, true);
			headfrontTex.setFiltering(false);
			headtopTex.setFiltering(false);
			headbackTex.setFiltering(false);
			headrightTex.setFiltering(false);
			headleftTex.setFiltering(false);
			headbottomTex.setFiltering(false);

			final Bitmap hatfront = Bitmap.createBitmap(skinBM, 40, 8, 8, 8);
			final Bitmap hattop = Bitmap.createBitmap(skinBM, 40, 0, 8, 8);
			final Bitmap hatback = Bitmap.createBitmap(skinBM, 56, 8, 8, 8);
			final Bitmap hatright = Bitmap.createBitmap(skinBM, 32, 8, 8, 8, mHor, false);
			final Bitmap hatleft = Bitmap.createBitmap(skinBM, 48, 8, 8, 8);
			final Bitmap hatbottom = Bitmap.createBitmap(skinBM, 48, 0, 8, 8);
			final Texture hatfrontTex = new Texture(hatfront, true);
			final Texture hattopTex = new Texture(hattop, true);
			final Texture hatbackTex = new Texture(hatback, true);
			final Texture hatrightTex = new Texture(hatright, true);
			final Texture hatleftTex = new Texture(hatleft, true);
			final Texture hatbottomTex = new Texture(hatbottom, true);
			hatfrontTex.setFiltering(false);
			hattopTex.setFiltering(false);
			hatbackTex.setFiltering(false);
			hatrightTex.setFiltering(false);
			hatleftTex.setFiltering(false);
			hatbottomTex.setFiltering(false);

			// In this layout the faces named innerbody come from rows 16 to 31, and the faces
			// named body come from the same columns in rows 32 to 47.
			final Bitmap innerbodyfront = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 20, 20, 8, 12), 64, 64,
					false);
			// The innerbody cuts read the same regions that the 64×32 branch registers under the
			// body names. A legacy body and a tall skin's innerbody therefore come from identical
			// pixels.
			final Bitmap innerbodytop = Bitmap.createBitmap(skinBM, 20, 16, 8, 8);
			final Bitmap innerbodyback = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 32, 20, 8, 12, mHor, false),
					64, 64, false);
			final Bitmap innerbodyright = Bitmap.createScaledBitmap(
					Bitmap.createBitmap(skinBM, 16, 20, 4, 12, mHor, false), 64, 64, false);
			final Bitmap innerbodyleft = Bitmap
					.createScaledBitmap(Bitmap.createBitmap(skinBM, 28, 20, 4, 12), 64, 64, false);
			final Bitmap innerbodybottom = Bitmap.createBitmap(skinBM, 28, 16, 8, 8);
			final Texture innerbodyfrontTex = new Texture(innerbodyfront, true);
			final Texture innerbodytopTex = new Texture(innerbodytop, true);
			final Texture innerbodybackTex = new Texture(innerbodyback, true);
			final Texture innerbodyrightTex = new Texture(innerbodyright, true);
			final Texture innerbodyleftTex = new Texture(innerbodyleft, true);
			final Texture innerbodybottomTex = new Texture(innerbodybottom, true);
			innerbodyfrontTex.setFiltering(false);
			innerbodytopTex.setFiltering(false);
			innerbodybackTex.setFiltering(false);
			innerbodyrightTex.setFiltering(false);
			innerbodyleftTex.setFiltering(false);
			innerbodybottomTex.setFiltering(false);

			// Worked: each body cut here is its innerbody counterpart moved 16 rows down. The
			// front moves from (20, 20) to (20, 36) and the top from (20, 16) to (20, 32).
			final Bitmap bodyfront = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 20, 36, 8, 12), 64, 64, false);
			final Bitmap bodytop = Bitmap.createBitmap(skinBM, 20, 32, 8, 8);
			final Bitmap bodyback = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 32, 36, 8, 12, mHor, false), 64,
					64, false);
			final Bitmap bodyright = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 16, 36, 4, 12, mHor, false), 64,
					64, false);
			final Bitmap bodyleft = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 28, 36, 4, 12), 64, 64, false);
			final Bitmap bodybottom = Bitmap.createBitmap(skinBM, 28, 32, 8, 8);
			final Texture bodyfrontTex = new Texture(bodyfront, true);
			final Texture bodytopTex = new Texture(bodytop, true);
			final Texture bodybackTex = new Texture(bodyback, true);
			final Texture bodyrightTex = new Texture(bodyright, true);
			final Texture bodyleftTex = new Texture(bodyleft, true);
			final Texture bodybottomTex = new Texture(bodybottom, true);
			bodyfrontTex.setFiltering(false);
			bodytopTex.setFiltering(false);
			bodybackTex.setFiltering(false);
			bodyrightTex.setFiltering(false);
			bodyleftTex.setFiltering(false);
			bodybottomTex.setFiltering(false);

			// The inner right arm uses exactly the legacy arm regions, columns 40 to 55 from row
			// 16, with the right face mirrored as before.
			final Bitmap innerrightarmfront = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 44, 20, 4, 12), 64, 64,
					false);
			final Bitmap innerrightarmtop = Bitmap.createBitmap(skinBM, 44, 16, 4, 4);
			final Bitmap innerrightarmback = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 52, 20, 4, 12), 64, 64,
					false);
			final Bitmap innerrightarmright = Bitmap.createScaledBitmap(
					Bitmap.createBitmap(skinBM, 40, 20, 4, 12, mHor, false), 64, 64, false);
			final Bitmap innerrightarmleft = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 48, 20, 4, 12), 64, 64,
					false);
			final Bitmap innerrightarmbottom = Bitmap.createBitmap(skinBM, 48, 16, 4, 4);
			final Texture innerrightarmfrontTex = new Texture(innerrightarmfront, true);
			final Texture innerrightarmtopTex = new Texture(innerrightarmtop, true);
			final Texture innerrightarmbackTex = new Texture(innerrightarmback, true);
			final Texture innerrightarmrightTex = new Texture(innerrightarmright, true);
			final Texture innerrightarmleftTex = new Texture(innerrightarmleft, true);
			final Texture innerrightarmbottomTex = new Texture(innerrightarmbottom, true);
			innerrightarmfrontTex.setFiltering(false);
			innerrightarmtopTex.setFiltering(false);
			innerrightarmbackTex.setFiltering(false);
			innerrightarmrightTex.setFiltering(false);
			innerrightarmleftTex.setFiltering(false);
			innerrightarmbottomTex.setFiltering(false);

			// The outer right arm repeats the inner right arm's columns 16 rows lower. For
			// example, its front is at (44, 36) against (44, 20).
			final Bitmap outerrightarmfront = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 44, 36, 4, 12), 64,
					64, false);
			final Bitmap outerrightarmtop = Bitmap.createBitmap(skinBM, 44, 32, 4, 4);
			final Bitmap outerrightarmback = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 52, 36, 4, 12), 64, 64,
					false);
			final Bitmap outerrightarmright = Bitmap.createScaledBitmap(
					Bitmap.createBitmap(skinBM, 40, 36, 4, 12, mHor, false), 64, 64, false);
			final Bitmap outerrightarmleft = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 48, 36, 4, 12), 64, 64,
					false);
			final Bitmap outerrightarmbottom = Bitmap.createBitmap(skinBM, 48, 32, 4, 4);
			final Texture outerrightarmfrontTex = new Texture(outerrightarmfront, true);
			final Texture outerrightarmtopTex = new Texture(outerrightarmtop, true);
			final Texture outerrightarmbackTex = new Texture(outerrightarmback, true);
			final Texture outerrightarmrightTex = new Texture(outerrightarmright, true);
			final Texture outerrightarmleftTex = new Texture(outerrightarmleft, true);
			final Texture outerrightarmbottomTex = new Texture(outerrightarmbottom, true);
			outerrightarmfrontTex.setFiltering(false);
			outerrightarmtopTex.setFiltering(false);
			outerrightarmbackTex.setFiltering(false);
			outerrightarmrightTex.setFiltering(false);
			outerrightarmleftTex.setFiltering(false);
			outerrightarmbottomTex.setFiltering(false);

			// The inner right leg reads the same regions as the legacy leg, columns 0 to 15 from
			// row 16.
			final Bitmap innerrightlegfront = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 4, 20, 4, 12), 64, 64,
					false);
			final Bitmap innerrightlegtop = Bitmap.createBitmap(skinBM, 4, 16, 4, 4);
			final Bitmap innerrightlegback = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 12, 20, 4, 12), 64, 64,
					false);
			final Bitmap innerrightlegright = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 0, 20, 4, 12, mHor,
					false), 64, 64, false);
			final Bitmap innerrightlegleft = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 8, 20, 4, 12), 64, 64,
					false);
			final Bitmap innerrightlegbottom = Bitmap.createBitmap(skinBM, 8, 16, 4, 4);
			final Texture innerrightlegfrontTex = new Texture(innerrightlegfront, true);
			final Texture innerrightlegtopTex = new Texture(innerrightlegtop, true);
			final Texture innerrightlegbackTex = new Texture(innerrightlegback, true);
			final Texture innerrightlegrightTex = new Texture(innerrightlegright, true);
			final Texture innerrightlegleftTex = new Texture(innerrightlegleft, true);
			final Texture innerrightlegbottomTex = new Texture(innerrightlegbottom, true);
			innerrightlegfrontTex.setFiltering(false);
			innerrightlegtopTex.setFiltering(false);
			innerrightlegbackTex.setFiltering(false);
			innerrightlegrightTex.setFiltering(false);
			innerrightlegleftTex.setFiltering(false);
			innerrightlegbottomTex.setFiltering(false);

			// These leg faces use the same columns as the inner right leg, 16 rows lower, starting
			// at row 32 instead of row 16.
			final Bitmap outerrightlegfront = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 4, 36, 4, 12), 64, 64,
					false);
			final Bitmap outerrightlegtop = Bitmap.createBitmap(skinBM, 4, 32, 4, 4);
			final Bitmap outerrightlegback = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 12, 36, 4, 12), 64, 64,
					false);
			final Bitmap outerrightlegright = Bitmap.createScaledBitmap(
					Bitmap.createBitmap(skinBM, 0, 36, 4, 12, mHor, false), 64, 64, false);
			final Bitmap outerrightlegleft = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 8, 36, 4, 12), 64, 64,
					false);
			final Bitmap outerrightlegbottom = Bitmap.createBitmap(skinBM, 8, 32, 4, 4);
			final Texture outerrightlegfrontTex = new Texture(outerrightlegfront, true);
			final Texture outerrightlegtopTex = new Texture(outerrightlegtop, true);
			final Texture outerrightlegbackTex = new Texture(outerrightlegback, true);
			final Texture outerrightlegrightTex = new Texture(outerrightlegright, true);
			final Texture outerrightlegleftTex = new Texture(outerrightlegleft, true);
			final Texture outerrightlegbottomTex = new Texture(outerrightlegbottom, true);
			outerrightlegfrontTex.setFiltering(false);
			outerrightlegtopTex.setFiltering(false);
			outerrightlegbackTex.setFiltering(false);
			outerrightlegrightTex.setFiltering(false);
			outerrightlegleftTex.setFiltering(false);
			outerrightlegbottomTex.setFiltering(false);

			// The outer left leg keeps the leg column offsets 0, 4, 8 and 12 but starts at row 48.
			// Its 12-tall faces from row 52 end at row 63, the last row of a 64-tall skin.
			final Bitmap outerleftlegfront = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 4, 52, 4, 12), 64, 64,
					false);
			final Bitmap outerleftlegtop = Bitmap.createBitmap(skinBM, 4, 48, 4, 4);
			final Bitmap outerleftlegback = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 12, 52, 4, 12), 64, 64,
					false);
			final Bitmap outerleftlegright = Bitmap.createScaledBitmap(
					Bitmap.createBitmap(skinBM, 0, 52, 4, 12, mHor, false), 64, 64, false);
			final Bitmap outerleftlegleft = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 8, 52, 4, 12), 64, 64,
					false);
			final Bitmap outerleftlegbottom = Bitmap.createBitmap(skinBM, 8, 48, 4, 4);
			final Texture outerleftlegfrontTex = new Texture(outerleftlegfront, true);
			final Texture outerleftlegtopTex = new Texture(outerleftlegtop, true);
			final Texture outerleftlegbackTex = new Texture(outerleftlegback, true);
			final Texture outerleftlegrightTex = new Texture(outerleftlegright, true);
			final Texture outerleftlegleftTex = new Texture(outerleftlegleft, true);
			final Texture outerleftlegbottomTex = new Texture(outerleftlegbottom, true);
			outerleftlegfrontTex.setFiltering(false);
			outerleftlegtopTex.setFiltering(false);
			outerleftlegbackTex.setFiltering(false);
			outerleftlegrightTex.setFiltering(false);
			outerleftlegleftTex.setFiltering(false);
			outerleftlegbottomTex.setFiltering(false);

			// The inner left leg sits beside it in columns 16 to 31: right at 16 (mirrored), front
			// at 20, left at 24 and back at 28, with the top and bottom at x 20 and 24 in row 48.
			final Bitmap innerleftlegfront = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 20, 52, 4, 12), 64, 64,
					false);
			final Bitmap innerleftlegtop = Bitmap.createBitmap(skinBM, 20, 48, 4, 4);
			final Bitmap innerleftlegback = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 28, 52, 4, 12), 64, 64,
					false);
			final Bitmap innerleftlegright = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 16, 52, 4, 12, mHor,
					false), 64, 64, false);
			final Bitmap innerleftlegleft = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 24, 52, 4, 12), 64, 64,
					false);
			final Bitmap innerleftlegbottom = Bitmap.createBitmap(skinBM, 24, 48, 4, 4);
			final Texture innerleftlegfrontTex = new Texture(innerleftlegfront, true);
			final Texture innerleftlegtopTex = new Texture(innerleftlegtop, true);
			final Texture innerleftlegbackTex = new Texture(innerleftlegback, true);
			final Texture innerleftlegrightTex = new Texture(innerleftlegright, true);
			final Texture innerleftlegleftTex = new Texture(innerleftlegleft, true);
			final Texture innerleftlegbottomTex = new Texture(innerleftlegbottom, true);
			innerleftlegfrontTex.setFiltering(false);
			innerleftlegtopTex.setFiltering(false);
			innerleftlegbackTex.setFiltering(false);
			innerleftlegrightTex.setFiltering(false);
			innerleftlegleftTex.setFiltering(false);
			innerleftlegbottomTex.setFiltering(false);

			// The inner left arm follows in columns 32 to 47 with the same pattern: right at 32
			// (mirrored), front at 36, left at 40 and back at 44, with the top and bottom at x 36
			// and 40.
			final Bitmap innerleftarmfront = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 36, 52, 4, 12), 64, 64,
					false);
			final Bitmap innerleftarmtop = Bitmap.createBitmap(skinBM, 36, 48, 4, 4);
			final Bitmap innerleftarmback = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 44, 52, 4, 12), 64, 64,
					false);
			final Bitmap innerleftarmright = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 32, 52, 4, 12, mHor,
					false), 64, 64, false);
			final Bitmap innerleftarmleft = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 40, 52, 4, 12), 64, 64,
					false);
			final Bitmap innerleftarmbottom = Bitmap.createBitmap(skinBM, 40, 48, 4, 4);
			final Texture innerleftarmfrontTex = new Texture(innerleftarmfront, true);
			final Texture innerleftarmtopTex = new Texture(innerleftarmtop, true);
			final Texture innerleftarmbackTex = new Texture(innerleftarmback, true);
			final Texture innerleftarmrightTex = new Texture(innerleftarmright, true);
			final Texture innerleftarmleftTex = new Texture(innerleftarmleft, true);
			final Texture innerleftarmbottomTex = new Texture(innerleftarmbottom, true);
			innerleftarmfrontTex.setFiltering(false);
			innerleftarmtopTex.setFiltering(false);
			innerleftarmbackTex.setFiltering(false);
			innerleftarmrightTex.setFiltering(false);
			innerleftarmleftTex.setFiltering(false);
			innerleftarmbottomTex.setFiltering(false);

			// The outer left arm takes columns 48 to 63. Its back at x 60 is 4 wide and ends at
			// column 63, so the skin must be at least 64 wide as well as 64 tall.
			final Bitmap outerleftarmfront = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 52, 52, 4, 12), 64, 64,
					false);
			final Bitmap outerleftarmtop = Bitmap.createBitmap(skinBM, 52, 48, 4, 4);
			final Bitmap outerleftarmback = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 60, 52, 4, 12), 64, 64,
					false);
			final Bitmap outerleftarmright = Bitmap.createScaledBitmap(
					Bitmap.createBitmap(skinBM, 48, 52, 4, 12, mHor, false), 64, 64, false);
			final Bitmap outerleftarmleft = Bitmap.createScaledBitmap(Bitmap.createBitmap(skinBM, 56, 52, 4, 12), 64, 64,
					false);
			final Bitmap outerleftarmbottom = Bitmap.createBitmap(skinBM, 56, 48, 4, 4);
			final Texture outerleftarmfrontTex = new Texture(outerleftarmfront, true);
			final Texture outerleftarmtopTex = new Texture(outerleftarmtop, true);
			final Texture outerleftarmbackTex = new Texture(outerleftarmback, true);
			final Texture outerleftarmrightTex = new Texture(outerleftarmright, true);
			final Texture outerleftarmleftTex = new Texture(outerleftarmleft, true);
			final Texture outerleftarmbottomTex = new Texture(outerleftarmbottom, true);
			outerleftarmfrontTex.setFiltering(false);
			outerleftarmtopTex.setFiltering(false);
			outerleftarmbackTex.setFiltering(false);
			outerleftarmrightTex.setFiltering(false);
			outerleftarmleftTex.setFiltering(false);
			outerleftarmbottomTex.setFiltering(false);

			Texture bgTex;
			int bgScale;
			// The background is sized with the same tiers and retry chain as in the 64×32 branch.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
				final Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				final Point realSize = new Point();
				display.getSize(realSize);
				bgScale = Math.max(realSize.x, realSize.y);
			} else {
				final Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				bgScale = Math.max(display.getWidth(), display.getHeight());
			}
			// Worked: a 480×320 screen gives bgScale 480, which reaches this single 256 attempt
			// with no catch around it.
			if (bgScale <= 512) {
				bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
						bgBM.getHeight(), mVer, false), 256, 256, false));
			} else if (bgScale <= 1024) {
				try {
					bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
							bgBM.getHeight(), mVer, false), 512, 512, false));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
					bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
							bgBM.getHeight(), mVer, false), 256, 256, false));
				}
			} else if (bgScale <= 1536) {
				try {
					bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
							bgBM.getHeight(), mVer, false), 1024, 1024, false));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
					try {
						bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
								bgBM.getHeight(), mVer, false), 512, 512, false));
					} catch (OutOfMemoryError e2) {
						e2.printStackTrace();
						System.gc();
						bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
								bgBM.getHeight(), mVer, false), 256, 256, false));
					}
				}
			} else {
				// Only screens whose longer side exceeds 1536, such as 1920 or 2560, reach this
				// tier, and it can take up to four attempts.
				try {
					bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
							bgBM.getHeight(), mVer, false), 2048, 2048, false));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
					try {
						bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
								bgBM.getHeight(), mVer, false), 1024, 1024, false));
					} catch (OutOfMemoryError e2) {
						e2.printStackTrace();
						System.gc();
						try {
							bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
									bgBM.getHeight(), mVer, false), 512, 512, false));
						} catch (OutOfMemoryError e3) {
							e3.printStackTrace();
							System.gc();
							bgTex = new Texture(Bitmap.createScaledBitmap(Bitmap.createBitmap(bgBM, 0, 0, bgBM.getWidth(),
									bgBM.getHeight(), mVer, false), 256, 256, false));
						}
					}
				}
			}

			this.addOrReplaceTexture(tm, "bg", bgTex);

			this.addOrReplaceTexture(tm, "headfront", headfrontTex);
			this.addOrReplaceTexture(tm, "headtop", headtopTex);
			this.addOrReplaceTexture(tm, "headback", headbackTex);
			this.addOrReplaceTexture(tm, "headright", headrightTex);
			this.addOrReplaceTexture(tm, "headleft", headleftTex);
			this.addOrReplaceTexture(tm, "headbottom", headbottomTex);

			this.addOrReplaceTexture(tm, "hatfront", hatfrontTex);
			this.addOrReplaceTexture(tm, "hattop", hattopTex);
			this.addOrReplaceTexture(tm, "hatback", hatbackTex);
			this.addOrReplaceTexture(tm, "hatright", hatrightTex);
			this.addOrReplaceTexture(tm, "hatleft", hatleftTex);
			this.addOrReplaceTexture(tm, "hatbottom", hatbottomTex);

			// Names registered only in this branch, such as innerbodyfront or innerleftarmtop, are
			// not removed by a later call that takes the 64×32 branch. That call replaces only the
			// names it registers itself.
			this.addOrReplaceTexture(tm, "innerbodyfront", innerbodyfrontTex);
			this.addOrReplaceTexture(tm, "innerbodytop", innerbodytopTex);
			this.addOrReplaceTexture(tm, "innerbodyback", innerbodybackTex);
			this.addOrReplaceTexture(tm, "innerbodyright", innerbodyrightTex);
			this.addOrReplaceTexture(tm, "innerbodyleft", innerbodyleftTex);
			this.addOrReplaceTexture(tm, "innerbodybottom", innerbodybottomTex);

			this.addOrReplaceTexture(tm, "bodyfront", bodyfrontTex);
			this.addOrReplaceTexture(tm, "bodytop", bodytopTex);
			this.addOrReplaceTexture(tm, "bodyback", bodybackTex);
			this.addOrReplaceTexture(tm, "bodyright", bodyrightTex);
			this.addOrReplaceTexture(tm, "bodyleft", bodyleftTex);
			this.addOrReplaceTexture(tm, "bodybottom", bodybottomTex);

			// Each limb here has its own Texture objects, so the right and left sides can show
			// different faces.
			this.addOrReplaceTexture(tm, "innerrightarmfront", innerrightarmfrontTex);
			this.addOrReplaceTexture(tm, "innerrightarmtop", innerrightarmtopTex);
			this.addOrReplaceTexture(tm, "innerrightarmback", innerrightarmbackTex);
			this.addOrReplaceTexture(tm, "innerrightarmright", innerrightarmrightTex);
			this.addOrReplaceTexture(tm, "innerrightarmleft", innerrightarmleftTex);
			this.addOrReplaceTexture(tm, "innerrightarmbottom", innerrightarmbottomTex);

			this.addOrReplaceTexture(tm, "outerrightarmfront", outerrightarmfrontTex);
			this.addOrReplaceTexture(tm, "outerrightarmtop", outerrightarmtopTex);
			this.addOrReplaceTexture(tm, "outerrightarmback", outerrightarmbackTex);
			this.addOrReplaceTexture(tm, "outerrightarmright", outerrightarmrightTex);
			this.addOrReplaceTexture(tm, "outerrightarmleft", outerrightarmleftTex);
			this.addOrReplaceTexture(tm, "outerrightarmbottom", outerrightarmbottomTex);

			this.addOrReplaceTexture(tm, "innerrightlegfront", innerrightlegfrontTex);
			this.addOrReplaceTexture(tm, "innerrightlegtop", innerrightlegtopTex);
			this.addOrReplaceTexture(tm, "innerrightlegback", innerrightlegbackTex);
			this.addOrReplaceTexture(tm, "innerrightlegright", innerrightlegrightTex);
			this.addOrReplaceTexture(tm, "innerrightlegleft", innerrightlegleftTex);
			this.addOrReplaceTexture(tm, "innerrightlegbottom", innerrightlegbottomTex);

			this.addOrReplaceTexture(tm, "outerrightlegfront", outerrightlegfrontTex);
			this.addOrReplaceTexture(tm, "outerrightlegtop", outerrightlegtopTex);
			this.addOrReplaceTexture(tm, "outerrightlegback", outerrightlegbackTex);
			this.addOrReplaceTexture(tm, "outerrightlegright", outerrightlegrightTex);
			this.addOrReplaceTexture(tm, "outerrightlegleft", outerrightlegleftTex);
			this.addOrReplaceTexture(tm, "outerrightlegbottom", outerrightlegbottomTex);

			this.addOrReplaceTexture(tm, "outerleftlegfront", outerleftlegfrontTex);
			this.addOrReplaceTexture(tm, "outerleftlegtop", outerleftlegtopTex);
			this.addOrReplaceTexture(tm, "outerleftlegback", outerleftlegbackTex);
			this.addOrReplaceTexture(tm, "outerleftlegright", outerleftlegrightTex);
			this.addOrReplaceTexture(tm, "outerleftlegleft", outerleftlegleftTex);
			this.addOrReplaceTexture(tm, "outerleftlegbottom", outerleftlegbottomTex);

			this.addOrReplaceTexture(tm, "innerleftlegfront", innerleftlegfrontTex);
			this.addOrReplaceTexture(tm, "innerleftlegtop", innerleftlegtopTex);
			this.addOrReplaceTexture(tm, "innerleftlegback", innerleftlegbackTex);
			this.addOrReplaceTexture(tm, "innerleftlegright", innerleftlegrightTex);
			this.addOrReplaceTexture(tm, "innerleftlegleft", innerleftlegleftTex);
			this.addOrReplaceTexture(tm, "innerleftlegbottom", innerleftlegbottomTex);

			this.addOrReplaceTexture(tm, "outerleftarmfront", outerleftarmfrontTex);
			this.addOrReplaceTexture(tm, "outerleftarmtop", outerleftarmtopTex);
			this.addOrReplaceTexture(tm, "outerleftarmback", outerleftarmbackTex);
			this.addOrReplaceTexture(tm, "outerleftarmright", outerleftarmrightTex);
			this.addOrReplaceTexture(tm, "outerleftarmleft", outerleftarmleftTex);
			this.addOrReplaceTexture(tm, "outerleftarmbottom", outerleftarmbottomTex);

			this.addOrReplaceTexture(tm, "innerleftarmfront", innerleftarmfrontTex);
			this.addOrReplaceTexture(tm, "innerleftarmtop", innerleftarmtopTex);
			this.addOrReplaceTexture(tm, "innerleftarmback", innerleftarmbackTex);
			this.addOrReplaceTexture(tm, "innerleftarmright", innerleftarmrightTex);
			this.addOrReplaceTexture(tm, "innerleftarmleft", innerleftarmleftTex);
			this.addOrReplaceTexture(tm, "innerleftarmbottom", innerleftarmbottomTex);

		}
		// Compression is best effort. A NullPointerException from it is swallowed, and the
		// textures registered above stay as they are.
		try {
			tm.compress();
		} catch (NullPointerException e) {

		}
	}

	/**
	 * The path is built exactly as in getCustomBG. The two expressions must stay identical, or
	 * loadTex could decode a different file from the one it checked.
	 */
	public boolean doesCustomBGFileExist() {
		// The folder string is joined to the storage path without a separator, so it must start
		// with one itself. Only the file's existence is checked, not whether it decodes.
		final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + this.getResources().getString(R.string.skin_save_folder) + "/background.png";
		final File file = new File(path);
		return file.exists();
	}

	/**
	 * loadTex calls this only after doesCustomBGFileExist returned true for the same path.
	 */
	public Bitmap getCustomBG() {
		final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + this.getResources().getString(R.string.skin_save_folder) + "/background.png";
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// decodeFile returns null when the file cannot be decoded. ARGB_8888 is requested so the
		// alpha channel is kept.
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * loadTex reaches this only when doesCustomSkinFileExist found a file at the identical path,
	 * so the two path expressions must change together.
	 */
	public Bitmap getCustomSkin() {
		final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + this.getResources().getString(R.string.skin_save_folder) + "/skin.png";
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// A null result here reaches hasOldSkinDimensions in loadTex, which throws on it.
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Serves both when storage is unmounted and when no custom skin.png exists.
	 */
	public Bitmap getDefaultSkin() {
		Bitmap temp;
		try {
			final Drawable drawable = this.getResources().getDrawable(R.drawable.defaultskin);
			// If the resource is not a BitmapDrawable, the cast throws and the catch converts the
			// drawable through BitmapHelper instead.
			temp = ((BitmapDrawable) drawable).getBitmap();
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback fetches the drawable again and converts it through BitmapHelper, and
			// its result is returned as is.
			temp = BitmapHelper.convert(this.getResources().getDrawable(R.drawable.defaultskin));
		}
		return temp;
	}

	/**
	 * Follows the same pattern as getDefaultSkin: the drawable's own bitmap when it is a
	 * BitmapDrawable, otherwise a converted copy.
	 */
	public Bitmap getDefaultBG() {
		Bitmap temp;
		try {
			final Drawable drawable = this.getResources().getDrawable(R.drawable.defaultbackground);
			// loadTex only reads this bitmap, passing it to createBitmap as a source region.
			temp = ((BitmapDrawable) drawable).getBitmap();
		} catch (Exception e) {
			e.printStackTrace();
			temp = BitmapHelper.convert(this.getResources().getDrawable(R.drawable.defaultbackground));
			// Only the background has a last fallback: a transparent 8×8 bitmap when the
			// conversion yields null. It is later scaled to the chosen background size like any
			// other image.
			if (temp == null) {
				temp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			}
		}
		return temp;
	}

	/**
	 * The result selects which of loadTex's two cutting layouts runs.
	 */
	public boolean hasOldSkinDimensions(final Bitmap skin) {
		// Width and height must match exactly; 128×64 or any other size is not treated as legacy.
		// A null bitmap throws here.
		return skin.getHeight() == 32 && skin.getWidth() == 64;
	}

	/**
	 * Names are unique in the manager, so a later call with the same name swaps in the new texture
	 * instead of adding another.
	 */
	public void addOrReplaceTexture(final TextureManager tm, final String name, final Texture newTexture) {
		// On the first loadTex every name takes the add branch. On any later call, every name that
		// call registers takes the replace branch.
		if (tm.containsTexture(name)) {
			tm.replaceTexture(name, newTexture);
		} else {
			tm.addTexture(name, newTexture);
		}
	}

	/**
	 * @return true if external storage is available
	 */
	public boolean hasExternalStorage() {
		// Only MEDIA_MOUNTED counts. Read-only, shared or absent storage makes loadTex use the
		// bundled images without checking for custom files.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * @return boolean does SkinViewer save dir contain skin.png
	 */
	public boolean doesCustomSkinFileExist() {
		// Built the same way as the path in getCustomSkin. loadTex calls this first and decodes
		// only when it returns true.
		final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + this.getResources().getString(R.string.skin_save_folder) + "/skin.png";
		final File file = new File(path);
		return file.exists();
	}

}
