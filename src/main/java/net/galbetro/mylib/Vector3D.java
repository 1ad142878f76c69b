/*
 * A 3D point; set() also puts w back to 1, so a reused vector is a point again.
 */
package net.galbetro.mylib;

public class Vector3D {
	public float x, y, z;
	public float w = 1.0f;			// 同次座標 (mulMatrixV が読む)

	public Vector3D() {}

	public Vector3D(float x, float y, float z) {
		set(x, y, z);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		w = 1.0f;
	}
}
