/*
 * Holds a node's scale, rotation and position, and getMatrix composes them into a 4x4 local
 * matrix.
 */
package net.galbetro.mylib.xsi;

import net.galbetro.mylib.Utility;

public class xsiTransform {
	public float[] scale = new float[3];
	public float[] rot = new float[3];
	public float[] pos = new float[3];
	public float[] mat = new float[16];			// ローカルマトリックス
	public boolean fUse = false;						// テストフラグ

	public xsiTransform() {}
	
	void getMatrix(float[] m) {
		float[] mat0 = new float[16];
		float[] mat1 = new float[16];
		float[] mat2 = new float[16];

		// Order is scale, rotate Z, rotate X, rotate Y, translate; unlike xsiCharacter.exec, Z
		// comes before X. mat0, mat1 and mat2 are reused as scratch, and the product lands in m.
		Utility.getScaleMatrix(scale[0], scale[1], scale[2], mat0);
		Utility.getRotMatrixZ(rot[2], mat1);
		Utility.mulMatrix(mat0, mat1, mat2);
		Utility.getRotMatrixX(rot[0], mat1);
		Utility.mulMatrix(mat2, mat1, mat0);
		Utility.getRotMatrixY(rot[1], mat1);
		Utility.mulMatrix(mat0, mat1, mat2);
		Utility.getTransMatrix(pos[0], pos[1], pos[2], mat1);
		Utility.mulMatrix(mat2, mat1, m);
	}
}
