/*
 * Shared per-file data: the frame range used by xsiCharacter.exec's wrap, plus materials, curves,
 * texture names, images and skin envelopes, each with its count.
 */
package net.galbetro.mylib.xsi;

import net.galbetro.mylib.mTexture;

public class xsiScene {
	public int sFrame = 0, eFrame = 0;
		
	public int mat_num = 0;
	public int curve_num = 0;
	public int tex_num = 0;
	public int env_num = 0;
	public xsiMaterial[] materials = null;
	public xsiCurve[] curves = null;
	public String[] texList = null;
	public mTexture[] images;
	public xsiEnvelope[] envelopes = null;

	public xsiScene() {}
}
