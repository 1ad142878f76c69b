/*
 * Holds one shape-animation target's positions and normals, with their counts.
 */
package net.galbetro.mylib.xsi;

public class xsiShapeAnimation {
	public int pos_num = 0;
	public int normal_num = 0;
	public float[] pos;
	public float[] normal;
	
	public xsiShapeAnimation() {}
}
