package net.galbetro.mylib;

/** ビットマップフォント: the font texture and its glyph grid (cw x ch glyphs, cols x rows). */
public class showString {
	public mTexture font;
	public int charW, charH, cols, rows;

	/**
	 * Stores the texture and the four sizes exactly as given, with no check on any of them.
	 */
	public showString(mTexture img, int cw, int ch, int c, int r) {
		font = img;
		charW = cw;
		charH = ch;
		cols = c;
		rows = r;
	}
}
