/*
 * Holds one model's colour, vertex, normal, uv, material and face data, with their float buffers,
 * VBO ids and the GL they belong to.
 */
package net.galbetro.mylib;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

/** A model read by G3D.loadFigure. */
public class CFigure {
	public GL11 gl;
	public int colorNum, texNum, materialNum, vertexNum, uvNum, faceNum;
	public float[] colors, vertices, normals, uv, uvs;
	public Material[] materials;
	public Face[] faces;
	public FloatBuffer ver_buf, nor_buf, uv_buf;
	public int[] VBO;

	public CFigure(GL11 gl) {
		this.gl = gl;
	}
}
