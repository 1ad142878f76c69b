package net.galbetro.mylib;

/**
 * 4x4 matrix in GL's memory order (translation at 12..14).
 * Each operation is applied after the ones before, as glTranslate/glRotate/glScale do.
 */
public class mMatrix {
	public float[] mat = new float[16];
	/**
	 * Scratch arrays reused by every operation, so no operation allocates.
	 */
	private float[] op = new float[16];
	private float[] tmp = new float[16];

	public mMatrix() {
		setIdentity();
	}

	public void setIdentity() {
		Utility.identityMatrix(mat);
	}

	public void translate(float x, float y, float z) {
		Utility.getTransMatrix(x, y, z, op);
		apply();
	}

	/** rx, ry, rz in radians, applied X, then Y, then Z. */
	public void rotate(float rx, float ry, float rz) {
		// A zero angle adds no matrix.
		if (rx != 0) { Utility.getRotMatrixX(Utility.getDeg(rx), op); apply(); }
		if (ry != 0) { Utility.getRotMatrixY(Utility.getDeg(ry), op); apply(); }
		if (rz != 0) { Utility.getRotMatrixZ(Utility.getDeg(rz), op); apply(); }
	}

	public void scale(float sx, float sy, float sz) {
		Utility.getScaleMatrix(sx, sy, sz, op);
		apply();
	}

	private void apply() {
		// The product goes into tmp because mat is still being read during the multiply.
		Utility.mulMatrix(op, mat, tmp);
		System.arraycopy(tmp, 0, mat, 0, 16);
	}
}
