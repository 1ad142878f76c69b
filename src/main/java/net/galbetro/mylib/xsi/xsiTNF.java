/*
 * Packs one vertex's position, normal and three-component UV into a nine-float buffer, printing
 * each value to standard output.
 */
package net.galbetro.mylib.xsi;

import java.nio.FloatBuffer;

import net.galbetro.mylib.Utility;

public class xsiTNF {
	public float[] pos = new float[3];
	public float[] normal = new float[3];
	public float[] uv = new float[3];

	/**
	 * 36 is the byte size of nine floats at four bytes each.
	 */
	public static int length() {return 36;}
	public FloatBuffer createFloatBuffer() {
		float[] dat = new float[9];

		// Layout is pos at 0-2, normal at 3-5 and uv at 6-8.
		System.arraycopy(pos, 0, dat, 0, 3);
		System.arraycopy(normal, 0, dat, 3, 3);
		System.arraycopy(uv, 0, dat, 6, 3);

		for (int i = 0; i < 9; i ++)
			System.out.print("dat[" + i + "]:" + dat[i]);

		System.out.println("-------------");
		
		return Utility.makeFloatBuffer(dat);
	}
}
