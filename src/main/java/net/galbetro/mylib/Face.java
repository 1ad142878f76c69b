package net.galbetro.mylib;

import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL11;

/** A face of a CFigure: its vertex and uv index lists. */
public class Face {
	public GL11 gl;
	public int materialID, verNum, uvNum;
	public short[] vlist, uvlist;
	public ShortBuffer v_buf, uv_buf;

	/**
	 * Only gl is set; the lists and buffers start null.
	 */
	public Face(GL11 gl) {
		this.gl = gl;
	}
}
