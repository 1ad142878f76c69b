/*
 * Holds one joint's rotation per axis, with lower and upper limits.
 */
package net.galbetro.mylib.xsi;

public class xsiIK_Joint {
	public float[] rot = new float[3];
	public float[] rot_min = new float[3];
	public float[] rot_max = new float[3];

	public xsiIK_Joint() {
	}
}
