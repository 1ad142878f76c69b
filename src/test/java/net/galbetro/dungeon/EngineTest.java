/*
 * Checks the engine parts that the scenes are built on, without going through gameplay. A fresh
 * Driver is made before each test and closed after it. The tests check the projection matrix of
 * the 3D perspective, several screen wipes drawn into an off-screen bitmap, the fallback text for
 * a missing text, and a char-array shift.
 */
package net.galbetro.dungeon;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import javax.microedition.khronos.opengles.GL11;

import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's parts the scenes rest on: the perspective, the wipes, texts and strings. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	Driver d;

	@Before
	public void start() {
		d = new Driver();
	}

	@After
	public void close() {
		d.close();
	}

	@Test
	public void thePerspectiveSeesSixtyDegreesAcross() {
		d.view.g3d.bind3D();
		d.view.g3d.setPerspective(240, 240, 0.1f, 1024.0f);
		float[] m = new float[16];
		d.gl.glGetFloatv(GL11.GL_PROJECTION_MATRIX, m, 0);
		// With a 240x240 view and a 60° field of view, m[0] is cot(30°) = 1/tan(π/6) ≈ 1.732,
		// within 1e-3.
		assertEquals(1 / Math.tan(Math.PI / 6), m[0], 1e-3);
	}

	/** Runs the wipe until it ends (at most max frames) and returns the canvas's bitmap. */
	Bitmap wipe(int type, int max) {
		Scene s = d.view.scene;
		Bitmap b = Bitmap.createBitmap(s.SCREEN_WIDTH, s.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// The wipe restarts on each call, and the loop stops at fEffect_End or after max frames,
		// whichever comes first.
		s.setEffect(true, (short) type, (short) 1);
		for (int i = 0; i < max && !s.fEffect_End; i++) s.drawEffect(c);
		return b;
	}

	@Test
	public void theWipesAnimateAndCoverTheScreen() {
		Scene s = d.until(Title.class, 300).view.scene;
		// Wipe 8 has covered the screen white after one frame. Wipe 7 has not ended after 5 frames
		// but is white by 100.
		assertEquals(Color.WHITE, wipe(8, 1).getPixel(5, 5));
		wipe(7, 5);
		assertFalse(s.fEffect_End);
		assertEquals(Color.WHITE, wipe(7, 100).getPixel(5, 5));
		assertEquals(Color.BLACK, wipe(10, 1000).getPixel(s.SCREEN_WIDTH * 3 / 4, s.SCREEN_HEIGHT / 2));
		// Wipe 14 has drawn something at the top centre within three frames: that pixel's alpha is
		// above 0.
		assertTrue(Color.alpha(wipe(14, 3).getPixel(s.SCREEN_WIDTH / 2, 0)) > 0);
	}

	@Test
	public void aMissingTextSaysSoAndStringsMoveLeft() {
		assertEquals("err! U.loadText()", d.view.loadText(0));
		char[] s = "abcdef".toCharArray();
		// The characters from index 3 on are copied to index 1 and the tail is left as it was:
		// "abcdef" becomes "a"+"def"+"ef" = "adefef".
		Utility.strMmove(s, 1, 3);
		assertEquals("adefef", new String(s));
	}
}
