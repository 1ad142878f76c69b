/*
 * Holds one mesh's positions, normals, UVs, polygon lists and shape animations, along with packed
 * vertex data for upload. createFloatBuffer writes the first tStrip_ver_num entries of tnfs into
 * one buffer in order.
 */
package net.galbetro.mylib.xsi;

import java.nio.FloatBuffer;

public class xsiMesh {
	public int[] vbo = new int[1];													// 頂点バッファ

	public int pos_num = 0;
	public int normal_num = 0;
	public int uv_num = 0;
	public int color_num = 0;
	public int triangle_num = 0;
	public int triStrip_num = 0;

	public int sAnim_num = 0;
	public float[] pos;
	public float[] s_pos;
	public float[] normal;
	public float[] s_normal;
	public float[] uv;
	public int mateID;
	public xsiPoly[] triangles;
	public xsiPoly[] triStrips;
	public xsiShapeAnimation[] sAnims;

	public int tStrip_ver_num = 0;
	public xsiTNF[] tnfs;
	public FloatBuffer vb;
	
	
	public xsiMesh() {
		vbo[0] = 0;
	}
	
	public FloatBuffer createFloatBuffer() {
		vb = FloatBuffer.allocate(tStrip_ver_num* xsiTNF.length());

		// tnfs must hold at least tStrip_ver_num entries, filled before this call.
		for (int i = 0; i < tStrip_ver_num; i ++)
			vb.put(tnfs[i].createFloatBuffer());

		// Rewinding to 0 lets the caller read from the first vertex.
		vb.position(0);
		return vb;
	}
}
