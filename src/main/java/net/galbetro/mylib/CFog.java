/*
 * Holds linear fog settings for one GL10 context. startFog uploads the color and enables fog from
 * near to far, endFog disables it, and end drops the color buffer so startFog can no longer be
 * used.
 */
package net.galbetro.mylib;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CFog {

	public float[] color;
	public float near;
	public float far;
	FloatBuffer fb_color;
	GL10 gl;
	
	public CFog(GL10 gl, float r, float g, float b, float n, float f) {
		this.gl = gl;
		color = new float[4];
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = 1.0f;
		near = n;
		far  = f;
		fb_color = Utility.makeFloatBuffer(color);
	}
	
	public void end() {
		fb_color = null;
		color = null;
	}

	public void startFog() {
		// The color is copied into the buffer on each start, so changes to color, near or far take
		// effect at the next startFog.
		Utility.setFloatBuffer(fb_color, color);
		gl.glEnable(GL10.GL_FOG);
		gl.glFogfv(GL10.GL_FOG_COLOR, fb_color);
		gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
		gl.glHint(GL10.GL_FOG_HINT, GL10.GL_FASTEST);
		gl.glFogf(GL10.GL_FOG_START, near);
		gl.glFogf(GL10.GL_FOG_END, far);
	}

	public void endFog() {
		gl.glDisable(GL10.GL_FOG);
	}
}
