/*
 * Draws one quad per call. It binds the texture only when it differs from the last one bound,
 * builds the current frame's uvs, picks a blend function, then places, rotates and scales the quad
 * about its anchor. A null texture turns texturing off for that call and draws a plain coloured
 * quad. Frames are counted row by row, left to right.
 */
package net.galbetro.mylib;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 2D スプライト: a textured (or, with no texture, solid) quad drawn in the state G3D.bind2D sets.
 * The texture is cut into f_w x f_h frames; posType picks the anchor on a 3x3 grid
 * (0 top-left, 4 centre, 7 bottom-centre).
 */
public class Sprite {
	public mTexture tex;
	public float width, height;
	public int f_w, f_h, aframe, frame;
	public float x, y, z;
	public float angle;
	public float scale = 1.0f;
	public int alpha = 255;
	public int[] color = {255, 255, 255};
	public int blend;
	public boolean visible = true;
	public float[] temp = new float[4];
	private float[] uv = new float[8];
	private FloatBuffer fb_uv = Utility.makeFloatBuffer(uv);

	/** Drawn at w x h, the texture divided into fw x fh frames. */
	public Sprite(mTexture t, float w, float h, int fw, int fh) {
		tex = t;
		width = w;
		height = h;
		f_w = fw;
		f_h = fh;
		aframe = fw * fh;
		setFrame(0);
	}

	/** Frames of cw x ch cut from the texture's logical size. */
	public Sprite(mTexture t, float cw, float ch) {
		changeImg(t, cw, ch);
	}

	public void changeImg(mTexture t, float w, float h) {
		tex = t;
		width = w;
		height = h;
		f_w = f_h = 1;
		if (t != null) {
			// Frames are counted from the texture's logical size; e.g. Window's 48x64 skin cut in
			// 16x16 gives f_w 3 and f_h 4, 12 frames.
			f_w = Math.max(1, (int) (t.width / w));
			f_h = Math.max(1, (int) (t.height / h));
		}
		aframe = f_w * f_h;
		setFrame(0);
	}

	public void setFrame(int f) {
		// Any frame outside 0..aframe - 1 falls back to 0.
		frame = (f >= aframe || f < 0) ? 0 : f;
	}

	public void nextFrame() {
		if (++frame >= aframe) frame = 0;
	}

	public void setPosition(float px, float py) {
		x = px;
		y = py;
	}

	public void draw(GL10 gl) {
		draw(gl, x, y, 0);
	}

	public void draw(GL10 gl, int posType) {
		draw(gl, x, y, posType);
	}

	public void draw_offset(GL10 gl, int ox, int oy) {
		draw(gl, x + ox, y + oy, 0);
	}

	public void draw_offset(GL10 gl, int ox, int oy, int posType) {
		draw(gl, x + ox, y + oy, posType);
	}

	public void draw(GL10 gl, float px, float py) {
		draw(gl, px, py, 0);
	}

	public void draw(GL10 gl, float px, float py, int posType) {
		if (!visible) return;
		float w = width * scale, h = height * scale;
		if (tex == null) {
			gl.glDisable(GL10.GL_TEXTURE_2D);
		} else {
			// The last bound id is cached in G3D; loadTexture2 clears it after binding, so it
			// never names a stale texture.
			if (G3D.prevTexID != tex.texID) {
				G3D.prevTexID = tex.texID;
				gl.glBindTexture(GL10.GL_TEXTURE_2D, tex.texID);
			}
			// E.g. frame 5 of a 2x7 grid is column 1, row 2: u from 0.5 to 1, v from 2/7 to 3/7.
			float u0 = (float) (frame % f_w) / f_w, u1 = (float) (frame % f_w + 1) / f_w;
			float v0 = (float) (frame / f_w) / f_h, v1 = (float) (frame / f_w + 1) / f_h;
			uv[0] = u0; uv[1] = v0; uv[2] = u1; uv[3] = v0;
			uv[4] = u0; uv[5] = v1; uv[6] = u1; uv[7] = v1;
			Utility.setFloatBuffer(fb_uv, uv);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, fb_uv);
		}
		// 0 and any unknown value blend by alpha, 1 adds, 3 multiplies by the source colour; 1
		// shares 2's break, and 2 leaves the current function as it is.
		switch (blend) {
		default:
		case 0:
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			break;
		case 1:
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		case 2:
			break;
		case 3:
			gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_SRC_COLOR);
			break;
		}
		gl.glPushMatrix();
		gl.glTranslatef(px, py, z);
		// Rotation is about (px, py), since it comes before the anchor shift.
		if (angle != 0) gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
		// posType 0 shifts by (+w/2, +h/2), so (px, py) is the top-left; 7 shifts by (0, -h/2),
		// making it the bottom-centre.
		gl.glTranslatef(w / 2 * (1 - posType % 3), h / 2 * (1 - posType / 3), 0);
		// Scales so that 100 units of the bound quad span w by h.
		gl.glScalef(w / 100.0f, h / 100.0f, 1.0f);
		gl.glColor4f(color[0] / 255.0f, color[1] / 255.0f, color[2] / 255.0f, alpha / 255.0f);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		// Texturing is turned back on only after a textureless draw.
		if (tex == null) gl.glEnable(GL10.GL_TEXTURE_2D);
	}
}
