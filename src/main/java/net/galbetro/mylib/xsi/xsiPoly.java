package net.galbetro.mylib.xsi;

import java.nio.FloatBuffer;

public class xsiPoly {
	/**
	 * 0 means a plain triangle; otherwise it is the strip index count.
	 */
	public int val;													// トライアングルならば0、ストリップならばインデックス数
	public int mateID;
	public int type;												// 0:トライアングル、1:SStrip、2:ポリゴン、3:2,4:TStrip
	float[] pos, normal, uv;
	float[] s_pos, s_normal, s_uv;							// スキンアニメーション用
	public int ver_num;
	public int[] pointIndex;
	public int[] normalIndex;
	public int[] uvIndex;

	xsiTNF[] tnfs;
	xsiTNF[] s_tnfs;
	FloatBuffer vb;
	int[] vbo = new int[1];													// 頂点バッファ

	
	public xsiPoly(int t, int n) {
		type = t;
		ver_num = n;

		// The three index arrays are parallel, one entry per vertex.
		pointIndex = new int[n];
		normalIndex = new int[n];
		uvIndex = new int[n];

		vbo[0] = 0;
	}
	
	public FloatBuffer createFloatBuffer() {
		// ver_num vertices are packed in order, so tnfs must have ver_num entries; length() is
		// in bytes, four to a float.
		vb = FloatBuffer.allocate(ver_num* xsiTNF.length() / 4);

		for (int i = 0; i < ver_num; i ++)
			vb.put(tnfs[i].createFloatBuffer());

		// Position reset so the buffer is read from the start.
		vb.position(0);
		return vb;
	}
}
