/*
 * Keeps a GL light's position, diffuse and ambient colours as four-float arrays; pos ends in 1
 * after setPosition, a point light, and 0 after setDirection. The default is directional with pos
 * (0, 0, 1, 0), white diffuse and dim ambient.
 */
package net.galbetro.mylib;

public class CLight {
	public float[] pos = {0.0f, 0.0f, 1.0f, 0.0f};
	public float[] diffuse = {1.0f, 1.0f, 1.0f, 1.0f};
	public float[] ambient = {0.2f, 0.2f, 0.2f, 1.0f};

	public CLight() {}

	/** 点光源 */
	public void setPosition(float x, float y, float z) {
		set(pos, x, y, z, 1.0f);
	}

	public void setPosition(Vector3D v) {
		setPosition(v.x, v.y, v.z);
	}

	/** 平行光源 */
	public void setDirection(float x, float y, float z) {
		set(pos, x, y, z, 0.0f);
	}

	public void setDiffuse(float r, float g, float b, float a) {
		set(diffuse, r, g, b, a);
	}

	public void setAmbient(float r, float g, float b, float a) {
		set(ambient, r, g, b, a);
	}

	private static void set(float[] v, float a0, float a1, float a2, float a3) {
		v[0] = a0; v[1] = a1; v[2] = a2; v[3] = a3;
	}
}
