/*
 * Holds camera state: position, horizontal and vertical angles in degrees, clip planes, field of
 * view, and an aspect given as width over height.
 */
package net.galbetro.mylib;

public class Camera {
	public Vector3D pos;
	public float dir_angle = 0;				// 水平方向の角度 (度)
	public float cam_angle = 0;				// 上下の角度 (度)
	public float near = 0.1f;
	public float far = 1024.0f;
	public float fovy = 60.0f;
	public float width = 240.0f;			// width/height でアスペクト比
	public float height = 360.0f;
	public boolean fZeroAngle = false;
	public float zero_angle_x, zero_angle_y, zero_angle_z;

	public Camera(float x, float y, float z) {
		pos = new Vector3D(x, y, z);
	}
}
