/*
 * Draws a back sprite in bgColor, unpacked as ARGB, then the textured bar at the same spot on top.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

/** ゲージ: a bar drawn over a solid background, filled to a percentage. */
public class Meter {
	public int x, y, width, height;
	private Sprite back, bar;

	public Meter(mTexture img, int px, int py, int w, int h, int bgColor) {
		x = px;
		y = py;
		width = w;
		height = h;
		back = new Sprite(null, w, h, 1, 1);
		back.alpha = (bgColor >> 24) & 0xFF;
		back.color = new int[]{(bgColor >> 16) & 0xFF, (bgColor >> 8) & 0xFF, bgColor & 0xFF};
		bar = new Sprite(img, w, h, 1, 1);
	}

	public void paint(GL10 gl, int percent, int ox, int oy) {
		back.draw(gl, x + ox, y + oy);
		// percent is clamped to 0..100; 40 on a 50-wide meter gives a 20-wide bar, and 0 draws no
		// bar.
		bar.width = width * Math.max(0, Math.min(100, percent)) / 100.0f;
		if (bar.width > 0) bar.draw(gl, x + ox, y + oy);
	}
}
