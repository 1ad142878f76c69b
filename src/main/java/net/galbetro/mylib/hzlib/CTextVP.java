/*
 * Keeps text in a locked buffer whose visible prefix grows through update; draw lays that prefix
 * out when the owning CView's onDraw hands it the canvas. A colour tag sets the colour of the runs
 * after it, '\n' starts a line, and lines too wide for the box wrap by character. Without back-log
 * mode only the last lines that fit the box height are drawn. textBottom, textRightBottom and
 * dotRect place their output relative to the box position mX, mY.
 */
package net.galbetro.mylib.hzlib;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * テキスト表示パーツ: a text box on a CView.
 * Its buffer takes <c r,g,b> colour tags and \r\n breaks; update(n) shows n more characters.
 * text/textShadow2 draw at once, with y at the top of the text.
 */
public class CTextVP {
	CView mV;
	Canvas cv;
	boolean visible = true;
	int mX, mY, mW, mH;
	int mLineSpace = 2;
	int mBaseColor = 0xFFFFFFFF;
	int mTextColor = 0xFFFFFFFF;
	boolean mBackLog;
	final Paint mPaint = new Paint();
	private final StringBuilder mBuf = new StringBuilder();
	/**
	 * Number of buffer characters draw shows; update keeps it within the buffer and never ends it
	 * inside a colour tag.
	 */
	private int mShown;

	CTextVP() {
		mPaint.setAntiAlias(true);
		setFontSize((int) CView.CTEXT_FONT_SIZE_M);
	}

	public CTextVP(CView v) {
		this();
		mV = v;
	}

	public CTextVP(CView v, int x, int y, int w, int h) {
		this(v);
		mX = x;
		mY = y;
		mW = w;
		mH = h;
	}

	public void initCTextVP(int fontSize) {
		setFontSize(fontSize);
		mBaseColor = mTextColor = 0xFFFFFFFF;
	}

	public void setColor(int argb) {
		mBaseColor = mTextColor = argb;
	}

	public void setTextColor(int argb) {
		mTextColor = argb;
	}

	public void setFontSize(int size) {
		mPaint.setTextSize(size);
	}

	public int stringWidth(String s) {
		return (int) mPaint.measureText(s);
	}

	public void setVisible(boolean f) {
		visible = f;
	}

	public void setLineSpace(int s) {
		mLineSpace = s;
	}

	public void setBackLogMode(boolean f) {
		mBackLog = f;
	}

	public int width() {
		// A size of 0 falls back to the host view's size, so a part made with CTextVP(v) covers
		// the whole view.
		return (mW > 0 || mV == null) ? mW : mV.getWidth();
	}

	int height() {
		return (mH > 0 || mV == null) ? mH : mV.getHeight();
	}

	public synchronized void add(String s) {
		mBuf.append(s);
	}

	public synchronized void clr() {
		mBuf.setLength(0);
		mShown = 0;
	}

	/** Shows up to n more characters; true when any more became visible. */
	public synchronized boolean update(int n) {
		int old = mShown;
		mShown = Math.min(mBuf.length(), mShown + n);
		// E.g. "ab<c 255,0,0>cd" with update(3): mShown would be 3, inside the tag starting at 2
		// whose '>' is at 12, so it moves to 13 and the tag appears whole.
		int tag = mBuf.lastIndexOf("<c ", mShown - 1);
		if (tag >= 0 && mBuf.indexOf(">", tag) >= mShown) mShown = mBuf.indexOf(">", tag) + 1;
		return mShown > old;
	}

	public void dealloc() {
		visible = false;
		if (mV != null) mV.removeParts(this);
	}

	protected void main() {}

	protected boolean eventTouchDown(int x, int y) {
		return false;
	}

	/** Draws the shown part of the buffer, wrapped to the box; the last lines stay in view. */
	protected void draw() {
		String s;
		// The shown prefix is copied under the lock, so add or update on another thread can't
		// change it during layout.
		synchronized (this) { s = mBuf.substring(0, mShown); }
		int w = width(), lh = lineHeight();
		java.util.ArrayList<int[]> runs = new java.util.ArrayList<int[]>();	// start, end, colour, line
		int col = mBaseColor, line = 0, start = 0;
		float lx = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// close is the index of the tag's '>' or -1; a '<' not followed by "c " is drawn as
			// plain text.
			int close = (c == '<' && s.startsWith("<c ", i)) ? s.indexOf('>', i) : -1;
			if (close < 0 && c != '\n' && c != '\r') {
				float cw = mPaint.measureText(s, i, i + 1);
				// A wrap happens before a character that would pass the width, unless the line is
				// empty, so one wide character still gets a line.
				if (lx + cw > w && lx > 0) { runs.add(new int[]{start, i, col, line++}); start = i; lx = 0; }
				lx += cw;
				continue;
			}
			// A tag, '\r' or '\n' ends the current run; only '\n' advances the line, so "\r\n"
			// moves down once.
			runs.add(new int[]{start, i, col, line});
			if (close >= 0) {
				String[] v = s.substring(i + 3, close).split(",");
				// A tag expects three comma-separated decimal numbers for r, g and b, each passed
				// through U.zff; the result is always opaque.
				col = 0xFF000000 | (U.zff(Integer.parseInt(v[0].trim())) << 16)
						| (U.zff(Integer.parseInt(v[1].trim())) << 8) | U.zff(Integer.parseInt(v[2].trim()));
				i = close;
			} else if (c == '\n') {
				line++;
				lx = 0;
			}
			start = i + 1;
		}
		runs.add(new int[]{start, s.length(), col, line});
		int first = mBackLog ? 0 : Math.max(0, line + 1 - Math.max(1, height() / lh));
		// x holds each line's pen position, so runs of different colours on one line follow each
		// other.
		float[] x = new float[line + 1];
		for (int[] r : runs) {
			if (r[3] < first || r[0] >= r[1]) continue;
			String t = s.substring(r[0], r[1]);
			mPaint.setColor(r[2]);
			// Subtracting the (negative) ascent turns the row top into the baseline.
			cv.drawText(t, mX + x[r[3]], mY + (r[3] - first) * lh - mPaint.ascent(), mPaint);
			x[r[3]] += mPaint.measureText(t);
		}
	}

	int lineHeight() {
		return (int) (mPaint.descent() - mPaint.ascent()) + mLineSpace;
	}

	public void text(String s, int x, int y) {
		mPaint.setColor(mTextColor);
		cv.drawText(s, x, y - mPaint.ascent(), mPaint);
	}

	public void textShadow2(String s, int x, int y) {
		int c = mTextColor;
		// The shadow keeps only the text colour's alpha, so it is black at the same opacity, one
		// pixel down and right.
		mTextColor = c & 0xFF000000;
		text(s, x + 1, y + 1);
		mTextColor = c;
		text(s, x, y);
	}

	public void textBottom(String s, int x) {
		// The line's top goes one line height above the box bottom.
		text(s, mX + x, mY + height() - lineHeight());
	}

	public void textRightBottom(String s) {
		textBottom(s, width() - stringWidth(s));
	}

	public void dotRect(int x, int y, int w, int h, int argb, float[] dash) {
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(argb);
		p.setPathEffect(new DashPathEffect(dash, 0));
		cv.drawRect(mX + x, mY + y, mX + x + w, mY + y + h, p);
	}
}
