/*
 * Draws a nine-cell frame with one Sprite: corners stay 16x16 while edge and centre cells stretch.
 * E.g. a 200-wide window has columns at x, x + 16 and x + 184, the middle one 168 wide.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

/**
 * ウィンドウ枠: drawn from a 48x64 skin whose top 48x48 holds 16x16 corner, edge and centre cells.
 */
public class Window {
	static final int CELL = 16;
	public int x, y, width, height;
	private Sprite sp;

	public Window(mTexture skin, int w, int h, int px, int py) {
		sp = new Sprite(skin, CELL, CELL);
		width = w;
		height = h;
		x = px;
		y = py;
	}

	public void draw(GL10 gl, int ox, int oy, int alpha) {
		int[] xs = {x + ox, x + ox + CELL, x + ox + width - CELL};
		int[] ys = {y + oy, y + oy + CELL, y + oy + height - CELL};
		int[] ws = {CELL, width - CELL * 2, CELL};
		int[] hs = {CELL, height - CELL * 2, CELL};
		sp.alpha = alpha;
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				// A side of 32 or less leaves no middle, and that row or column of cells is
				// skipped.
				if (ws[c] <= 0 || hs[r] <= 0) continue;
				// Cell (r, c) is frame r * 3 + c, the first nine frames of the 3-wide skin.
				sp.setFrame(r * 3 + c);
				sp.width = ws[c];
				sp.height = hs[r];
				sp.draw(gl, xs[c], ys[r]);
			}
		}
	}
}
