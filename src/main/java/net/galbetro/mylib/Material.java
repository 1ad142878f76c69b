package net.galbetro.mylib;

/** A material of a CFigure. */
public class Material {
	/**
	 * Both ids start at 0 until the loader sets them.
	 */
	public int texID, colorID;

	public Material() {}
}
