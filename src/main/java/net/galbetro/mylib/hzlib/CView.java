/*
 * Runs a tick on the view's message queue. Each tick calls every part's main, requests a redraw
 * and reposts itself after 1000 / FPS ms. The tick starts when the view is attached and is removed
 * when it is detached. onDraw hands each visible part the canvas and calls its draw. The
 * copy-on-write list lets parts be added or removed while a tick or draw walks it.
 */
package net.galbetro.mylib.hzlib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 透明なオーバーレイ: hosts view parts (CTextVP) and redraws them on its own frame clock.
 * Parts may be added from any thread; touches no part takes fall through to the view below.
 */
public class CView extends View {
	public static float CTEXT_FONT_SIZE_M = U.SP2(14f);
	public static float CTEXT_FONT_SIZE_S = U.SP2(11f);

	int FPS;
	int counter;
	long mFrameTime;
	final CopyOnWriteArrayList<CTextVP> mParts = new CopyOnWriteArrayList<CTextVP>();

	private final Runnable mTick = new Runnable() {
		public void run() {
			long t = System.currentTimeMillis();
			for (CTextVP p : mParts) p.main();
			invalidate();
			counter++;
			// Times main and invalidate only; the drawing itself happens later in onDraw.
			mFrameTime = System.currentTimeMillis() - t;
			// FPS must be above zero; 30 gives 33 ms between ticks, after the tick's own time.
			postDelayed(this, 1000 / FPS);
		}
	};

	public CView(int fps, Context app) {
		super(app);
		FPS = fps;
	}

	public CView(int fps, Context app, AttributeSet attrs) {
		super(app, attrs);
		FPS = fps;
	}

	public void addParts(CTextVP part) {
		part.mV = this;
		mParts.add(part);
	}

	void removeParts(CTextVP part) {
		mParts.remove(part);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(mTick);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mTick);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (CTextVP p : mParts) {
			if (!p.visible) continue;
			p.cv = canvas;
			p.draw();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
		// Parts are asked last-added first, so the top part gets the touch; only touch-downs are
		// offered.
		for (int i = mParts.size() - 1; i >= 0; i--) {
			CTextVP p = mParts.get(i);
			if (p.visible && p.eventTouchDown((int) e.getX(), (int) e.getY())) return true;
		}
		return false;
	}
}
