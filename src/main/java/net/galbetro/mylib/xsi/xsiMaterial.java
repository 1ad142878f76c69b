/*
 * Holds ambient, diffuse and specular RGBA colors, each starting at white, plus a texture index.
 */
package net.galbetro.mylib.xsi;

public class xsiMaterial {
	public float[] a_color = new float[4];				// アンビエントカラー
	public float[] d_color = new float[4];				// ディフューズカラー
	public float[] s_color = new float[4];				// スペキュラカラー

	public int texID;

	public xsiMaterial() {
		for (int i = 0; i < 4; i ++) {
			a_color[i] = 1.0f;
			d_color[i] = 1.0f;
			s_color[i] = 1.0f;
		}
		texID = -1;		// デフォルトはテクスチャなし
	}
}
