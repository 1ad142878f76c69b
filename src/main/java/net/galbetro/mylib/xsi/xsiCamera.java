/*
 * Holds a camera's eye position, look-at point, roll about the view axis, field of view, and near
 * and far clip distances.
 */
package net.galbetro.mylib.xsi;

public class xsiCamera {
	public float[] pos = new float[3];					// 視点
	public float[] interest = new float[3];			// 注視点
	public float roll;											// 上方向の回転
	public float FOV, near, far;									// 視野角、最近距離、最遠距離

	public xsiCamera() {
		for (int i = 0; i < 3; i ++) {
			pos[i] = 0;
			interest[i] = 0;
		}
		roll = 0;
		FOV = 0;
		near = 0.1f;			// 仮
		far = 1024.0f;		   // 仮
	}
}
