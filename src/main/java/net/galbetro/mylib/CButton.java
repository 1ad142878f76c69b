package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

/**
 * ボタン: a sprite placed by its centre, with a hit test.
 * setFrames gives the frame shown when released and when pressed; with fKeep a touch toggles it.
 */
public class CButton {
	public Sprite sprite;
	public float x, y;
	public float width, height;
	public int alpha = 255;
	public boolean fKeep;
	private boolean fOn;
	private int offFrame, onFrame;

	public CButton(mTexture tex, float w, float h, int fw, int fh) {
		sprite = new Sprite(tex, w, h, fw, fh);
		width = w;
		height = h;
	}

	public void setPosition(float px, float py) {
		x = px;
		y = py;
	}

	public void setFrames(int off, int on) {
		offFrame = off;
		onFrame = on;
		// Applies the current state at once, so new frames show without a touch.
		sprite.setFrame(fOn ? onFrame : offFrame);
	}

	public void set(boolean on) {
		fOn = on;
		sprite.setFrame(fOn ? onFrame : offFrame);
	}

	public void setFrame(int f) {
		sprite.setFrame(f);
	}

	public void setColor(int r, int g, int b, int a) {
		sprite.color[0] = r;
		sprite.color[1] = g;
		sprite.color[2] = b;
		alpha = a;
	}

	/** True when (tx, ty) is on the button; a kept button then changes state. */
	public boolean check(float tx, float ty) {
		// Bounds are inclusive and centred: a 110-wide button at x 62 takes x 7 to 117.
		if (tx < x - width / 2 || tx > x + width / 2 || ty < y - height / 2 || ty > y + height / 2) return false;
		if (fKeep) set(!fOn);
		return true;
	}

	public void paint(GL10 gl, float ox, float oy) {
		sprite.alpha = alpha;
		// posType 4 centres the sprite on (x, y), matching the hit test.
		sprite.draw(gl, x + ox, y + oy, 4);
	}
}
