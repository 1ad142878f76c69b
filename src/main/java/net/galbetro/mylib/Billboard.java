/*
 * Draws one textured quad with OpenGL ES 1.x, usually turned toward the camera, and can report its
 * screen corners. setTexture or changeImg divide the texture into a wcount by hcount grid of
 * frames. setFrame and nextFrame compute a cell's UVs into uvBuffer (what is drawn) and src_uv
 * (the cell's base), which UV scrolling and repeat modes offset or stretch during paint. paint
 * applies translation, yaw, pitch, optional roll and scale, then draws four vertices as a triangle
 * strip, using the vertex array the caller has bound. calcState builds a comparable transform into
 * one of two mMatrix slots without drawing.
 */
package net.galbetro.mylib;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Billboard {
	
	/**
	 * UV scroll state: uanim and vanim are offsets added per paint, and uframe and vframe count
	 * paints since the last wrap.
	 */
	private boolean fUVAnim;
	private int uframe;
	private float uanim;
	private int vframe;
	private float vanim;

	public mTexture tex;
	public float x, y, z;
	public float dir;
	public float dir_x;
	public float r, g, b, alpha;
	public float scale;
	public float width, height;
	public int frame;
	/**
	 * Number of frames, wcount * hcount. frame wraps to 0 on reaching it.
	 */
	public int aframe;
	public int wcount,hcount;
	/**
	 * When true, the yaw comes from g3d.cam.dir_angle so the quad faces the camera. When false,
	 * dir is used.
	 */
	public boolean fLook;
	public int posType;
	
	public boolean fZRotate;
	/**
	 * With fZRotate set, selects whether paint applies the z rotation after the pitch (true) or
	 * before the translation-relative yaw (false).
	 */
	public boolean fPrevZ;
	public float zAngle;
	public boolean fBothFace;
	/**
	 * 0 and unknown values give standard alpha blending, 1 additive (it falls through to case 2's
	 * break), 2 keeps the current blend function, and 3 multiplies the destination by the source
	 * color.
	 */
	public int blend;
	public boolean visible;
	/**
	 * fGetScreenRect fills viewRect with four corners in screen pixels during paint. fGetRectOnly
	 * skips the draw so only the rectangle is computed.
	 */
	public boolean fGetScreenRect;
	public boolean fGetRectOnly;
	/**
	 * Base UVs of the current cell, which scroll and repeat offsets start from and which stop
	 * calls copy back into uvBuffer.
	 */
	private float src_uv[];
	public float uvBuffer[];
	/**
	 * paint overwrites mvm with the live modelview only when fGetScreenRect is set. prm is only
	 * read here, so callers fill it before getViewPosition.
	 */
	public float mvm[];
	public float prm[];
	
	private FloatBuffer fb_mvm;
	private FloatBuffer fb_prm;
	
	public float viewRect[];
	private FloatBuffer fb_uv;
	/**
	 * calcState writes into matrix[buf], so buf must be 0 or 1.
	 */
	mMatrix matrix[];
	private float[] ftemp0; 
	private float[] ftemp1; 
	
	
	/**
	 * For one paint, the right and bottom UVs are replaced by ru and rv. With GL_REPEAT and a cell
	 * starting at 0, ru 3 and rv 2 tile the texture three times across and twice down.
	 */
	public boolean fRepeat;
	public float ru,rv;

	public Billboard(float sx, float sy, float sz, float w, float h, int type) {
		x = sx;
		y = sy;
		z = sz;
		dir = 0.0f;
		dir_x = 0.0f;
		r = 1.0f;
		g = 1.0f;
		b = 1.0f;
		alpha = 1.0f;
		scale = 1.0f;
		width  = w;
		height = h;
		posType = type;
		fLook = true;
		frame = 0;
		tex = null;
		fZRotate = false;
		fPrevZ = true;
		zAngle = 0.0f;
		fBothFace = true;
		blend = 0;
		visible = true;
		fGetScreenRect = false;
		fGetRectOnly = false;
		fUVAnim = false;
		fRepeat = false;
		src_uv = new float[8];
		uvBuffer = new float[8];
		mvm = new float[16];
		prm = new float[16];
		fb_mvm = Utility.makeFloatBuffer(mvm);
		fb_prm = Utility.makeFloatBuffer(prm);
		viewRect = new float[8];
		fb_uv = Utility.makeFloatBuffer(uvBuffer);
		ftemp0 = new float[4];
		ftemp1 = new float[4];
		matrix = new mMatrix[2];
		matrix[0] = new mMatrix();
		matrix[1] = new mMatrix();
	}

	public void end() {
	}

	/**
	 * cw and ch must be at least 1, because frame % wcount throws ArithmeticException when wcount
	 * is 0. Without a texture, neither uvBuffer nor src_uv changes.
	 */
	public void setTexture(mTexture t, int cw, int ch) {
		tex = t;
		frame = 0;
		wcount = cw;
		hcount = ch;
		aframe = wcount * hcount;
		frame = 0;
		if(tex != null) {
			calcTexPos();
			src_uv[0] = (frame % wcount) * (1.0f / wcount);
			src_uv[1] = (frame / wcount) * (1.0f / hcount);
			src_uv[2] = (frame % wcount) * (1.0f / wcount);
			src_uv[3] = ((frame / wcount) + 1) * (1.0f / hcount);
			src_uv[4] = ((frame % wcount) + 1) * (1.0f / wcount);
			src_uv[5] = (frame / wcount) * (1.0f / hcount);
			src_uv[6] = ((frame % wcount) + 1) * (1.0f / wcount);
			src_uv[7] = ((frame / wcount) + 1) * (1.0f / hcount);
		}
	}

	/**
	 * Only the upper bound is checked: f at or above aframe resets to 0. src_uv is kept equal to
	 * uvBuffer so scrolling starts from the new cell.
	 */
	public void setFrame(int f) {
		if (f >= aframe)
			frame = 0;
		else
			frame = f;
		calcTexPos();
		src_uv[0] = (frame % wcount) * (1.0f / wcount);
		src_uv[1] = (frame / wcount) * (1.0f / hcount);
		src_uv[2] = (frame % wcount) * (1.0f / wcount);
		src_uv[3] = ((frame / wcount) + 1) * (1.0f / hcount);
		src_uv[4] = ((frame % wcount) + 1) * (1.0f / wcount);
		src_uv[5] = (frame / wcount) * (1.0f / hcount);
		src_uv[6] = ((frame % wcount) + 1) * (1.0f / wcount);
		src_uv[7] = ((frame / wcount) + 1) * (1.0f / hcount);
	}

	public void nextFrame() {
		frame++;
		if(frame == aframe) frame = 0;
		calcTexPos();
		// Copies the new cell into src_uv. Without a texture, calcTexPos leaves uvBuffer as it was
		// and that is what gets copied.
		for (int i = 0; i < 8; i++) src_uv[i] = uvBuffer[i];
	}

	public void startUVAnim(float u, float v) {
		fUVAnim = true;
		uanim = u;
		vanim = v;
		uframe = 0;
		vframe = 0;
	}
	
	public void stopUVAnim() {
		fUVAnim = false;
		// Restores the unscrolled cell UVs, since paint leaves uvBuffer at its last offset.
		for (int i = 0; i < 8; i++) uvBuffer[i] = src_uv[i];
	}
	
	public void startRepeat(float u, float v) {
		fRepeat = true;
		ru = u;
		rv = v;
	}
	
	public void stopRepeat() {
		fRepeat = false;
		for (int i = 0; i < 8; i++) uvBuffer[i] = src_uv[i];
	}
	
	public void paint(G3D g3d,boolean prevCalc) {
		if(!visible) return;
		
		float ang;
		// Turns the quad to face the camera. For example, dir_angle 30 gives 150, and 200 gives
		// -20, which wraps to 340.
		if(fLook) {
			ang = 180.0f - g3d.cam.dir_angle;
			if(ang < 0.0f) ang += 360.0f;
		} else {
			ang = dir;
		}
		
		// Texturing is switched off for an untextured quad and switched back on after the draw.
		if(tex == null) {
			g3d.gl.glDisable(GL10.GL_TEXTURE_2D);
			g3d.gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		} else {
			// G3D.prevTexID is shared by all billboards, so a bind is skipped when the last draw
			// used the same texture. The wrap mode is set only on this bind path.
			if(G3D.prevTexID != tex.texID) {
				G3D.prevTexID = tex.texID;
				g3d.gl.glBindTexture(GL10.GL_TEXTURE_2D, tex.texID);
				if(fRepeat || fUVAnim) {
					g3d.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_REPEAT);
					g3d.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,GL10.GL_REPEAT);
				}
			}

			if(fRepeat) {
				uvBuffer[4] = ru;
				uvBuffer[3] = rv;
				uvBuffer[6] = ru;
				uvBuffer[7] = rv;
			} else {
				if(fUVAnim) {
					// Offsets grow by uanim and vanim each paint. Once the next offset would
					// exceed the cell width (src_uv[4]-src_uv[0]) or height (src_uv[3]-src_uv[1]),
					// that axis snaps back to the base before upload, so the wrapping paint draws
					// the base UVs.
					for (int i = 0; i < 4; i++) uvBuffer[i*2+0] = src_uv[i*2+0] + uanim * uframe;
					for (int i = 0; i < 4; i++) uvBuffer[i*2+1] = src_uv[i*2+1] + vanim * vframe;
					uframe++;
					vframe++;
					if(uanim * uframe > src_uv[4] - src_uv[0]) {
						for (int i = 0; i < 4; i++) uvBuffer[i*2+0] = src_uv[i*2+0];
						uframe = 0;
					}
					if(vanim * vframe > src_uv[3] - src_uv[1]) {
						for (int i = 0; i < 4; i++) uvBuffer[i*2+1] = src_uv[i*2+1];
						vframe = 0;
					}
				}
			}
			// Uploads the possibly modified UVs into the direct buffer that GL reads at draw time.
			Utility.setFloatBuffer(fb_uv, uvBuffer);
			g3d.gl.glTexCoordPointer( 2, GL10.GL_FLOAT, 0, fb_uv );
		}
		switch(blend) {
		default:
		case 0:
			g3d.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			break;
		case 1:
			g3d.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		case 2:
			break;
		case 3:
			g3d.gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_SRC_COLOR);
			break;
		}
		g3d.gl.glPushMatrix();
		g3d.gl.glTranslatef(x, y, z);
	
		if(!fPrevZ && fZRotate) {
			g3d.gl.glRotatef(zAngle, 0.0f, 0.0f, 1.0f);
		}
		g3d.gl.glRotatef(ang, 0.0f, 1.0f, 0.0f);
		g3d.gl.glRotatef(dir_x, 1.0f, 0.0f, 0.0f);
		if(fPrevZ && fZRotate) {
			g3d.gl.glRotatef(zAngle, 0.0f, 0.0f, 1.0f);
		}
		// Width and height are divided by 100, so width 100 at scale 1 keeps the quad's x extent
		// as defined by the vertex data.
		g3d.gl.glScalef(scale * width / 100.0f, scale * height / 100.0f, scale);
		g3d.gl.glColor4f(r, g, b, alpha);

		if(!fGetRectOnly) g3d.gl.glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, 4 );
		
		// Each of the four g3d.screenPos vertices goes through the modelview read back here and
		// then g3d.prm. Then x/z and y/z map to pixels with y flipped. A projected x/z of 0 lands
		// at half the screen width.
		if(fGetScreenRect) {
			Vector3D v0 = new Vector3D();
			Vector3D v1 = new Vector3D();
        	g3d.gl.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, mvm, 0);
			for (int i=0; i<4; i++) {
				v0.x = g3d.screenPos[i*4 + 0];
				v0.y = g3d.screenPos[i*4 + 1];
				v0.z = g3d.screenPos[i*4 + 2];
				v0.w = g3d.screenPos[i*4 + 3];
    			Utility.mulMatrixV(v0, mvm, v1);
    			Utility.mulMatrixV(v1, g3d.prm, v0);
    			viewRect[i*2+0] = (v0.x / v0.z + 1.0f) * (g3d.screen_width / 2.0f);
    			viewRect[i*2+1] = (1.0f - v0.y / v0.z) * (g3d.screen_height / 2.0f);
			}
		}
		g3d.gl.glPopMatrix();
		if(tex == null) {
			g3d.gl.glEnable(GL10.GL_TEXTURE_2D);
			g3d.gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		} else {
			// Puts the repeat UVs back to the cell base, so fRepeat changes only what each paint
			// uploads.
			if(fRepeat) {
				uvBuffer[4] = src_uv[4];
				uvBuffer[3] = src_uv[3];
				uvBuffer[6] = src_uv[6];
				uvBuffer[7] = src_uv[7];
			}
		}
	}

	public void setPosition(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	// projects v through the stored modelview and projection matrices to screen coordinates
	public void getViewPosition(G3D g3d, float[] v) {
		// mvm and prm are column-major, as GL returns them. v needs four entries (x, y, z, w), and
		// only v[0] and v[1] are overwritten, using the default screen size rather than the live
		// size paint uses.
		ftemp0[0] = v[0] * mvm[ 0] + v[1] * mvm[ 4] + v[2] * mvm[ 8] + v[3] * mvm[12];
		ftemp0[1] = v[0] * mvm[ 1] + v[1] * mvm[ 5] + v[2] * mvm[ 9] + v[3] * mvm[13];
		ftemp0[2] = v[0] * mvm[ 2] + v[1] * mvm[ 6] + v[2] * mvm[10] + v[3] * mvm[14];
		ftemp0[3] = v[0] * mvm[ 3] + v[1] * mvm[ 7] + v[2] * mvm[11] + v[3] * mvm[15];

		ftemp1[0] = ftemp0[0] * prm[0] + ftemp0[1] * prm[4] + ftemp0[2] * prm[ 8] + ftemp0[3] * prm[12];
		ftemp1[1] = ftemp0[0] * prm[1] + ftemp0[1] * prm[5] + ftemp0[2] * prm[ 9] + ftemp0[3] * prm[13];
		ftemp1[2] = ftemp0[0] * prm[2] + ftemp0[1] * prm[6] + ftemp0[2] * prm[10] + ftemp0[3] * prm[14];
		ftemp1[3] = ftemp0[0] * prm[3] + ftemp0[1] * prm[7] + ftemp0[2] * prm[11] + ftemp0[3] * prm[15];
		
		v[0] = (ftemp1[0] / ftemp1[2] + 1.0f) * (g3d.DEFAULT_SCREEN_WIDTH / 2.0f);
		v[1] = (1.0f - ftemp1[1] / ftemp1[2]) * (g3d.DEFAULT_SCREEN_HEIGHT / 2.0f);
	}
	
	public void changeImg(mTexture img, float w, float h) {
		tex = img;
		width = w;
		height = h;
		frame = 0;
		if(img != null) {
			// For example, a 256x128 image with 64x64 cells gives 4 by 2 = 8 frames. With a null
			// image the old counts stay. UVs are not recomputed, so setFrame is needed before the
			// new cells show.
			wcount = (int)(img.width / w);
			hcount = (int)(img.height / h);
		}
		aframe = wcount * hcount;
	}

	public void setColor(float cr, float cg, float cb, float ca) {
		r = cr;
		g = cg;
		b = cb;
		alpha = ca;
	}
	
	/**
	 * Cell (frame % wcount, frame / wcount) gives left, top, left, bottom, right, top, right,
	 * bottom. With wcount 4, hcount 2 and frame 5, that is u 0.25–0.5 and v 0.5–1.0.
	 */
	private void calcTexPos() {
		if(tex != null) {
			uvBuffer[0] = (frame % wcount) * (1.0f / wcount);
			uvBuffer[1] = (frame / wcount) * (1.0f / hcount);
			uvBuffer[2] = (frame % wcount) * (1.0f / wcount);
			uvBuffer[3] = ((frame / wcount) + 1) * (1.0f / hcount);
			uvBuffer[4] = ((frame % wcount) + 1) * (1.0f / wcount);
			uvBuffer[5] = (frame / wcount) * (1.0f / hcount);
			uvBuffer[6] = ((frame % wcount) + 1) * (1.0f / wcount);
			uvBuffer[7] = ((frame / wcount) + 1) * (1.0f / hcount);
		}
	}

	public void calcState(G3D g3d, int buf) {
		if(!visible) return;
	
		float ang;
		if(fLook) {
			// Unlike paint, the camera angle is used directly, and angles are converted to radians
			// for mMatrix.
			ang = g3d.cam.dir_angle;
			if(ang >= 360.0f) ang -= 360.0f;
		} else {
			ang = dir;
		}
		
		matrix[buf].setIdentity();
		matrix[buf].translate(x, y, z);
			
		if(fPrevZ && fZRotate) matrix[buf].rotate(0, 0, Utility.getRad(zAngle)); 
		matrix[buf].rotate(0, Utility.getRad(ang), 0);
		matrix[buf].rotate(Utility.getRad(dir_x), 0, 0);
		if(!fPrevZ && fZRotate) matrix[buf].rotate(0, 0, Utility.getRad(zAngle)); 
		matrix[buf].scale(scale * width / 100.0f, scale * height / 100.0f, scale);
	}
}
