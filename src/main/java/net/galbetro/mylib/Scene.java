/*
 * Serves as the base for game screens drawn by a myGLView: the constructor takes the GL handle and
 * screen size from the view and registers a text layer with the view's text canvas, and subclasses
 * supply the abstract frame, 3D and sound hooks. Screen wipes work in two steps: setEffect picks a
 * type and seeds the counters, then each drawEffect call paints one frame on an Android Canvas and
 * advances them until fEffect_End is set. Every image and fill helper reuses the single scene_obj
 * sprite, so each one rewrites texture, size, frame, alpha and color before drawing through the
 * view's GL handle.
 */
package net.galbetro.mylib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import net.galbetro.mylib.hzlib.CTextVP;
import net.galbetro.mylib.hzlib.CView;

public abstract class Scene {
	public static final int GAME_HEIGHT = 160;
	public myGLView owner;
	public GL11 gl;
	public int gMode_bk;
	public int gMode;
	public int OFF_X, OFF_Y;
	public int SCREEN_WIDTH, SCREEN_HEIGHT;
	public int DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT;
	public int TOUCH_NONE, TOUCH_START, TOUCH_MOVE, TOUCH_END, TOUCH_SMALL, TOUCH_LARGE, TOUCH_RIGHT, TOUCH_LEFT, TOUCH_UP, TOUCH_DOWN; 
	public static boolean fInitDone = false;
	public boolean fEndThread;
	/**
	 * Scratch sprite shared by every draw helper; its fields persist between calls, which is why
	 * several helpers put blend, angle, z or alpha back after drawing.
	 */
	public Sprite scene_obj;
	public textCanvasParts textParts;
	/**
	 * Last ids passed to playSE and playBGM; -1 until the first call.
	 */
	public int nowSE, nowBGM;
	public boolean fEffect, fEffect_End;
	/**
	 * Wipe type chosen by setEffect, and the amount added or removed on each drawEffect call.
	 */
	private short fType, fParam;
	private short effectTemp0, effectTemp1, effectTemp2;
	/**
	 * Meaning depends on the wipe type: bar, line or slit height, check cell side, or cell width
	 * for types 10 to 13; effectTemp0 holds the grid count, the strip progress or the fade alpha.
	 */
	private short fillRate;

	/**
	 * Reads owner.gl, default_rect and tCanvas at once, so the view must have them set. It also
	 * resets the view's dofset_x and dofset_y and adds textParts, made visible, to the view's text
	 * canvas.
	 */
	public Scene(myGLView o) {
		owner = o;
		gl = owner.gl;
		gMode = -1;
		OFF_X = OFF_Y = 0;
		SCREEN_WIDTH = o.default_rect.width();
		SCREEN_HEIGHT = o.default_rect.height();
		DEFAULT_SCREEN_WIDTH = myGLView.DEFAULT_SCREEN_WIDTH;
		DEFAULT_SCREEN_HEIGHT = myGLView.DEFAULT_SCREEN_HEIGHT;
		// START is 0, END is 1 and MOVE is 2, so compare against these fields rather than relying
		// on their order.
		TOUCH_NONE = -1;
		TOUCH_START = 0;
		TOUCH_MOVE = 2;
		TOUCH_END = 1;
		TOUCH_SMALL = 3;
		TOUCH_LARGE = 4;
		TOUCH_RIGHT = 5;
		TOUCH_LEFT = 6;
		TOUCH_UP = 7;
		TOUCH_DOWN = 8;
		owner.dofset_x = owner.dofset_y = 0;
		fEndThread = false;
		scene_obj = new Sprite(null, 100f, 100f, 1, 1);
		textParts = new textCanvasParts(this, owner.tCanvas);
		textParts.setVisible(true);
		owner.tCanvas.addParts(textParts);
		nowSE = nowBGM = -1;
	}

	/**
	 * Both SCALE variants use the horizontal factor only; X and Y use the horizontal and vertical
	 * factors and truncate toward zero through the int cast, so 12.9 becomes 12.
	 */
	public int SCALE(int p) {
		return (int)owner.SCALE_X(p);
	}
	public float SCALEF(float p) {
		return owner.SCALE_X(p);
	}
	public int X(int p) { return (int)owner.SCALE_X(p); }
	public int Y(int p) { return (int)owner.SCALE_Y(p); }
	public float SCALE_X(float p) { return owner.SCALE_X(p); }
	public float SCALE_Y(float p) { return owner.SCALE_Y(p); }

	/**
	 * Turning the wipe off only clears fEffect and leaves the counters as they were. Turning it on
	 * seeds fillRate and effectTemp0 for the type and clears fEffect_End. A type with no case
	 * here, such as 9, keeps the old counters; drawEffect then draws nothing for it and never sets
	 * fEffect_End.
	 */
	public void setEffect(boolean fON, short type, short param) {
		fEffect = fON;
		if (fON) {
			fType = type;
			switch(fType) {
			case 0:	// 上下バー　ワイプ
				fillRate = 0;
				fParam = param;
				break;
			case 1: case 2: case 7: case 8:	// チェック　　　ワイプ（黒 or 白）
				// Types 1 and 7 grow the cells from 0. Types 2 and 8 start at 10, a full 10 px
				// cell, and shrink.
				fillRate = (short)(fType == 1 || fType == 7 ? 0 : 10);
				fParam = param;
				// The larger of width/10 and height/10, plus one, gives the cell count per side.
				// For example, 800x480 gives max(80, 48) + 1 = 81 cells, a square 810 px grid.
				int size = (SCREEN_WIDTH / 10) > (SCREEN_HEIGHT / 10) ? (SCREEN_WIDTH / 10) : (SCREEN_HEIGHT / 10);	// １画面に必要な矩形個数ＭＡＸのＸ＝Ｙ幅をもとめる
				effectTemp0 = (short)size;
				effectTemp0++;
				break;
			case 3:	// 上下集中/デフォルト		ワイプ
			case 14:	// 上下集中/フラッシュ		ワイプ
				fillRate = 0;				// スリット幅
				fParam = param;				// １フレームの増減量
				break;
			case 4:	// 上下拡張/デフォルト		ワイプ
				// Starts covered: at height 480, 240 lines from the top on even rows and 240 from
				// the bottom on odd rows cover every row.
				fillRate = (short)(SCREEN_HEIGHT / 2);	// スリット幅
				fParam = param;				// １フレームの増減量
				break;
			case 5:	// スリット拡大		ワイプ
				fillRate = 0;				// スリット幅
				fParam = param;				// １フレームの増減量
				break;
			case 6:	// スリット縮小		ワイプ
				// Starts with each of the 24 slits one full step tall, so the screen begins
				// covered.
				fillRate = (short)(SCREEN_HEIGHT / 24);	// スリット幅
				fParam = param;				// １フレームの増減量
				break;
			case 10: case 11:	// 左から/スダレ　　　	ワイプ
				// Width of one of the 12 strips, which together cover the width.
				fillRate = (short)(SCREEN_WIDTH / 12);	// スリット幅
				fParam = param;				// １フレームの増減量
				effectTemp0 = 0;
				break;
			case 12: case 13: // 上下左右集中/デフォルト		ワイプ
				// Twelve cells of width/24 span half the width from each side, and the same size
				// is used vertically.
				fillRate = (short)(SCREEN_WIDTH / 24);	// スリット幅
				fParam = param;				// １フレームの増減量
				effectTemp0 = 0;
				break;
			case 15:
				fillRate = 0;
				effectTemp0 = 0;
				fParam = param;				// １フレームの増減量
				break;
			}
			fEffect_End = false;
		}
	}
	
	/**
	 * Paints one frame, in black unless a case changes the color, then steps its counter; call it
	 * once per frame while fEffect is set. Returns 1 only when a type 0, 1, 2, 7 or 8 wipe
	 * finishes; the other types report the end only through fEffect_End.
	 */
	public int drawEffect(Canvas canvas) {
		int ret = 0;
		int i, j, w, h;
		Paint brush = new Paint();
		int x, y;
		int st;
		if (fEffect) {
			brush.setColor(Color.BLACK);
			brush.setStyle(Paint.Style.FILL);
			switch(fType) {
			case 0:	// 上下バー　ワイプ
				// Top and bottom bars fillRate tall close toward the middle. With height 480 and
				// step 20, calls draw 0, 20 … 240; the 13th call draws 240, where the bars meet,
				// and ends.
				canvas.drawRect(0, 0, canvas.getWidth(), fillRate, brush);	// 上
				canvas.drawRect(0, canvas.getHeight() - fillRate, canvas.getWidth(), canvas.getHeight()-fillRate + fillRate, brush);	// 下
				if (fillRate < canvas.getHeight() / 2) {
					fillRate += fParam;
				} else {
					fEffect_End = true;
					ret = 1;
				}
				break;
			case 1: case 7:	// チェック　　　ワイプ
				if (fType == 7) {
					brush.setColor(Color.WHITE);
				}
				// Squares with side fillRate at a 10 px pitch from the canvas origin, ignoring
				// OFF_X and OFF_Y. Growth continues while the side is at most 10, so with step 3
				// the sides drawn are 0, 3, 6, 9, 12, and the call that draws 12 ends the wipe.
				for (i = 0; i < effectTemp0; i++) {
					for (j = 0; j < effectTemp0; j++) {
						x = 10*j; y = 10*i;
						canvas.drawRect(x, y, x+fillRate, y+fillRate, brush);
					}
				}
				if (fillRate <= 10) {
					fillRate += fParam;
				} else {
					fEffect_End = true;
					ret = 1;
				}
				break;
			case 2: case 8:	// チェック　　　ワイプ
				if (fType == 8) {
					brush.setColor(Color.WHITE);
				}
				// Shrinks from 10 and clamps at 0; the call that finds 0 draws nothing and ends.
				// With step 4 it draws 10, 6 and 2, then ends on the fourth call.
				if (fillRate > 0) {
					for (i = 0; i < effectTemp0; i++) {
						for (j = 0; j < effectTemp0; j++) {
							x = 10*j; y = 10*i;
							canvas.drawRect(x, y, x+fillRate, y+fillRate, brush);
						}
					}
					fillRate -= fParam;
					if (fillRate < 0) {
						fillRate = 0;
					}
				} else {
					fEffect_End = true;
					ret = 1;
				}
				break;
			case 3:	// 上下集中/デフォルト		ワイプ
			case 4:	// 上下拡張/デフォルト		ワイプ
			case 14:	// 上下集中/フラッシュ		ワイプ
				if (fType == 14) {
					brush.setColor(0xFFFF0000);
				}
				// Draws fillRate hairlines every second row, inward from both the top and the
				// bottom edge. Type 14 uses opaque red. Types 3 and 14 add lines until fillRate
				// reaches half the canvas height; type 4 removes them from its covered start.
				for (i = 0; i < fillRate; i++) {
					canvas.drawLine(0, i*2, canvas.getWidth(), i*2, brush);
					canvas.drawLine(0, canvas.getHeight() - i*2 - 1, canvas.getWidth(), canvas.getHeight() - i*2 - 1, brush);
				}
				if (fType == 3 || fType == 14) {	// 上下集中
					if (fillRate < canvas.getHeight() / 2) {
						fillRate += fParam;
					} else {
						fEffect_End = true;
					}
				} else {		// 上下拡張
					if (fillRate > 0) {
						fillRate -= fParam;
					} else {
						fEffect_End = true;
					}
				}
				break;
			case 5: case 6:	// スリット拡大/縮小		ワイプ
				// Twenty-four bands start every st rows, each fillRate tall. At height 480, st is
				// 20: type 5 grows the bands until they reach 20 and touch, and type 6 shrinks
				// them toward 0.
				st = canvas.getHeight() / 24;					// スリットステップ。スクリーン行数÷スリット個数
				for (i = 0; i < 24; i++) {
					canvas.drawRect(0, st*i, canvas.getWidth(), st*i+fillRate, brush);
				}
				if (fType == 5) {		// 拡大モード
					if (fillRate < st) {
						fillRate += fParam;
					} else {
						fEffect_End = true;
					}
				} else {
					if (fillRate > 0) {
						fillRate -= fParam;
					} else {
						fEffect_End = true;
					}
				}
				break;
			case 10:	// 左から/スダレ　　　	ワイプ
				// Strip i lags strip 0 by i counter units: its width is effectTemp0 - i, drawn
				// from x = fillRate * i. At width 480 the strips are 40 px; with step 4,
				// effectTemp0 reaches 52 on the 13th call, and since 52 - 12 >= 40 the wipe ends.
				for (i = 0; i < 12; i++) {
					w = effectTemp0 - i;
					if (w > 0) {
						x = OFF_X + fillRate * i;
						canvas.drawRect(x, OFF_Y, x + w, SCREEN_HEIGHT, brush);
					}
				}
				effectTemp0 += fParam;
				if (effectTemp0 - 12 >= fillRate) {
					fEffect_End = true;
				}
				break;
			case 11:	// 左から/スダレ　　　	ワイプ
				// Reverses type 10: each strip starts fully black. A gap effectTemp0 - i wide
				// grows from the strip's left edge, and the black remainder is drawn to its right.
				// Strips that have not started are drawn whole.
				for (i = 0; i < 12; i++) {
					w = effectTemp0 - i;
					if (w > 0) {
						x = OFF_X + fillRate * i + w;
						canvas.drawRect(x, OFF_Y, x + fillRate-w, SCREEN_HEIGHT, brush);
					} else {
						x = OFF_X + fillRate * i;
						canvas.drawRect(x, OFF_Y, x + fillRate, SCREEN_HEIGHT, brush);
					}
				}
				effectTemp0 += fParam;
				if (effectTemp0 - 12 >= fillRate) {
					fEffect_End = true;
				}
				break;
			case 12:	// 上下左右　集中/デフォルト		ワイプ
				// Cells grow from all four corners on a fillRate grid: cell (i, j) is w by h, with
				// w = effectTemp0 - i and h = effectTemp0 - j, so cells nearer a corner start
				// first and grow larger.
				for (i = 0; i < 12; i++) {
					w = effectTemp0 - i;
					for (j = 0; j < 12; j++) {
						h = effectTemp0 - j;
						if (w > 0) {
							x = OFF_X + fillRate * i;
							y = OFF_Y + fillRate * j;
							canvas.drawRect(x, y, x + w, y + h, brush);
							x = OFF_X + SCREEN_WIDTH - fillRate * i - w;
							y = OFF_Y + fillRate * j;
							canvas.drawRect(x, y, x + w, y + h, brush);
							x = OFF_X + fillRate * i;
							y = OFF_Y + SCREEN_HEIGHT - fillRate * j - h;
							canvas.drawRect(x, y, x + w, y + h, brush);
							x = OFF_X + SCREEN_WIDTH - fillRate * i - w;
							y = OFF_Y + SCREEN_HEIGHT - fillRate * j - h;
							canvas.drawRect(x, y, x + w, y + h, brush);
						}
					}
				}
				effectTemp0 += fParam;
				if (effectTemp0 - 12 >= fillRate) {
					fEffect_End = true;
				}
				break;
			case 13:	// 上下左右　集中/スリット		ワイプ
				// Mirrors type 12 about the screen centre and runs the other way. Each cell starts
				// fully covered, then a w by h gap opens on its side facing the centre. Cells
				// nearest the centre open first.
				for (i = 0; i < 12; i++) {
					w = effectTemp0 - i;
					for (j = 0; j < 12; j++) {
						h = effectTemp0 - j;
						if (w > 0) {
							x = OFF_X + SCREEN_WIDTH / 2 - fillRate * (i+1);
							y = OFF_Y + SCREEN_HEIGHT / 2 - fillRate * (j+1);
							canvas.drawRect(x, y, x + fillRate-w, y + fillRate-h, brush);
							x = OFF_X + SCREEN_WIDTH / 2 + fillRate * (i) + w;
							y = OFF_Y + SCREEN_HEIGHT / 2 - fillRate * (j+1);
							canvas.drawRect(x, y, x + fillRate-w, y + fillRate-h, brush);
							x = OFF_X + SCREEN_WIDTH / 2 - fillRate * (i+1);
							y = OFF_Y + SCREEN_HEIGHT / 2 + fillRate * (j) + h;
							canvas.drawRect(x, y, x + fillRate-w, y + fillRate-h, brush);
							x = OFF_X + SCREEN_WIDTH / 2 + fillRate * (i) + w;
							y = OFF_Y + SCREEN_HEIGHT / 2 + fillRate * (j) + h;
							canvas.drawRect(x, y, x + fillRate-w, y + fillRate-h, brush);
						} else {
							x = OFF_X + SCREEN_WIDTH / 2 - fillRate * (i+1);
							y = OFF_Y + SCREEN_HEIGHT / 2 - fillRate * (j+1);
							canvas.drawRect(x, y, x + fillRate, y + fillRate, brush);
							x = OFF_X + SCREEN_WIDTH / 2 + fillRate * (i);
							y = OFF_Y + SCREEN_HEIGHT / 2 - fillRate * (j+1);
							canvas.drawRect(x, y, x + fillRate, y + fillRate, brush);
							x = OFF_X + SCREEN_WIDTH / 2 - fillRate * (i+1);
							y = OFF_Y + SCREEN_HEIGHT / 2 + fillRate * (j);
							canvas.drawRect(x, y, x + fillRate, y + fillRate, brush);
							x = OFF_X + SCREEN_WIDTH / 2 + fillRate * (i);
							y = OFF_Y + SCREEN_HEIGHT / 2 + fillRate * (j);
							canvas.drawRect(x, y, x + fillRate, y + fillRate, brush);
						}
					}
				}
				effectTemp0 += fParam;
				if (effectTemp0 - 12 >= fillRate) {
					fEffect_End = true;
				}
				break;
			case 15:
				// Fades to black by placing effectTemp0 in the alpha byte with zero RGB. With step
				// 16 it draws alpha 0, 16 … 240; that 16th call pushes the counter to 256, which
				// clamps to 255 and ends the wipe.
				brush.setColor(effectTemp0 << 24);
				brush.setStyle(Paint.Style.FILL);
				canvas.drawRect(OFF_X, OFF_Y, SCREEN_WIDTH, SCREEN_HEIGHT, brush);
				effectTemp0 += fParam;
				if (effectTemp0 > 255) {
					effectTemp0 = 0xFF;
					fEffect_End = true;
				}
				break;
			}
		}
		return ret;
	}
	
	public abstract void main();
	public abstract void paint(GL10 gl);
	public abstract boolean init3D();
	public abstract void end3D();
	public abstract int EndFunc();
	protected void handleMessage(Message msg){}
	public void drawTextCanvas() {};
	public abstract void initSound();

	/**
	 * Draws the whole texture at its own size, opaque and untinted. Blend and angle are not set
	 * here, so this depends on the other helpers having returned them to 0.
	 */
	public void DrImg(mTexture texid, float x, float y) {
		scene_obj.tex = texid;
		scene_obj.width = texid.width;
		scene_obj.height = texid.height;
		scene_obj.f_w = scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.alpha = 255;
		scene_obj.color[0] = scene_obj.color[1] = scene_obj.color[2] = 255;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y);
	}
	/**
	 * Sets the sprite depth only for this draw, then returns it to 0.
	 */
	public void DrImg(mTexture texid, float x, float y, float z) {
		scene_obj.tex = texid;
		scene_obj.width = texid.width;
		scene_obj.height = texid.height;
		scene_obj.f_w = scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.alpha = 255;
		scene_obj.color[0] = scene_obj.color[1] = scene_obj.color[2] = 255;
		scene_obj.setFrame(0);
		scene_obj.z = z;
		scene_obj.draw(owner.gl, x, y);
		scene_obj.z = 0;
	}
	public void DrImg(mTexture texid, float x, float y, float wid, float hei) {
		scene_obj.tex = texid;
		scene_obj.width = wid;
		scene_obj.height = hei;
		scene_obj.f_w = scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.alpha = 255;
		scene_obj.color[0] = scene_obj.color[1] = scene_obj.color[2] = 255;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y);
	}
	/**
	 * pos_type is passed to Sprite.draw. The angle is cleared afterwards because the other helpers
	 * never set it.
	 */
	public void DrImg(mTexture texid, float x, float y, float wid, float hei, int pos_type, float angle) {
		scene_obj.tex = texid;
		scene_obj.width = wid;
		scene_obj.height = hei;
		scene_obj.f_w = scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.angle = angle;
		scene_obj.alpha = 255;
		scene_obj.color[0] = scene_obj.color[1] = scene_obj.color[2] = 255;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y, pos_type);
		scene_obj.angle = 0;
	}
	/**
	 * Leaves the given alpha on the sprite; every other drawing helper sets alpha again before
	 * drawing.
	 */
	public void DrImgA(mTexture texid, float x, float y, int alpha) {
		scene_obj.tex = texid;
		scene_obj.width = scene_obj.tex.width;
		scene_obj.height = scene_obj.tex.height;
		scene_obj.f_w = scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.alpha = alpha;
		scene_obj.color[0] = 255;
		scene_obj.color[1] = 255;
		scene_obj.color[2] = 255;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y);
	}
	public void DrImgA(mTexture texid, float x, float y, float wid, float hei, int alpha) {
		scene_obj.tex = texid;
		scene_obj.width = wid;
		scene_obj.height = hei;
		scene_obj.f_w = scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.alpha = alpha;
		scene_obj.color[0] = scene_obj.color[1] = scene_obj.color[2] = 255;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y);
		scene_obj.alpha = 255;
	}
	/**
	 * Draws frame f_id of a texture cut into wid by hei cells through changeImg, instead of the
	 * whole texture.
	 */
	public void DrImg(mTexture texid, int f_id, float x, float y, float wid, float hei) {
		scene_obj.changeImg(texid, wid, hei);
		scene_obj.setFrame(f_id);
		scene_obj.alpha = 255;
		scene_obj.color[0] = 255;
		scene_obj.color[1] = 255;
		scene_obj.color[2] = 255;
		scene_obj.draw(owner.gl, x, y);
	}
	/**
	 * DrImg does not touch blend, so the mode set here applies to its draw and is reset to 0
	 * afterwards.
	 */
	public void DrImgBl(mTexture texid, float x, float y, int mode) {
		scene_obj.blend = mode;
		DrImg(texid, x, y);
		scene_obj.blend = 0;
	}
	public void DrImgBl(mTexture texid, float x, float y, int mode, int alpha) {
		scene_obj.alpha = alpha;
		scene_obj.blend = mode;
		scene_obj.tex = texid;
		scene_obj.width = texid.width;
		scene_obj.height = texid.height;
		scene_obj.f_w = scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.color[0] = scene_obj.color[1] = scene_obj.color[2] = 255;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y);
		scene_obj.blend = 0;
		scene_obj.alpha = 255;
	}
	/**
	 * color is packed ARGB: 0x80FF0000 gives alpha 128 and tint red 255, green 0, blue 0. The
	 * masks keep each channel in 0..255 even when color is negative. The tint stays on the sprite
	 * until the next helper resets it.
	 */
	public void DrImgBl(mTexture texid, float x, float y, float wid, float hei, int mode, int color) {
		scene_obj.blend = mode;
		scene_obj.tex = texid;
		scene_obj.width = wid;
		scene_obj.height = hei;
		scene_obj.f_w = scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.alpha = (color >> 24) & 0xFF;
		scene_obj.color[0] = (color >> 16) & 0xFF;
		scene_obj.color[1] = (color >> 8) & 0xFF;
		scene_obj.color[2] = color & 0xFF;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y);
		scene_obj.blend = 0;
		scene_obj.alpha = 255;
	}
	/**
	 * Draws a solid rectangle with no texture in the unpacked ARGB color, using whatever blend
	 * mode is current, then restores blend, alpha and tint. Fill2 sets the mode explicitly.
	 */
	public void Fill(float x, float y, float wid, float hei, int color) {
		scene_obj.tex = null;
		scene_obj.width = wid;
		scene_obj.height = hei;
		scene_obj.f_w = scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.alpha = (color >> 24) & 0xFF;
		scene_obj.color[0] = (color >> 16) & 0xFF;
		scene_obj.color[1] = (color >> 8) & 0xFF;
		scene_obj.color[2] = color & 0xFF;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y);
		scene_obj.blend = 0;
		scene_obj.alpha = 255;
		scene_obj.color[0] = scene_obj.color[1] = scene_obj.color[2] = 255;
	}
	public void Fill2(float x, float y, float wid, float hei, int color, int mode) {
		scene_obj.tex = null;
		scene_obj.width = wid;
		scene_obj.height = hei;
		scene_obj.f_w = scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.alpha = (color >> 24) & 0xFF;
		scene_obj.color[0] = (color >> 16) & 0xFF;
		scene_obj.color[1] = (color >> 8) & 0xFF;
		scene_obj.color[2] = color & 0xFF;
		scene_obj.blend = mode;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y);
		scene_obj.blend = 0;
		scene_obj.alpha = 255;
		scene_obj.color[0] = scene_obj.color[1] = scene_obj.color[2] = 255;
	}
	/**
	 * Draws frame fid from a texture cut into 128 by 16 cells.
	 */
	public void DrString(mTexture tex, int fid, float x, float y) {
		scene_obj.changeImg(tex, 128, 16);
		scene_obj.setFrame(fid);
    	scene_obj.alpha = 255;
		scene_obj.color[0] = scene_obj.color[1] = scene_obj.color[2] = 255;
		scene_obj.draw(owner.gl, x, y);
	}
    /**
     * Writes left, top, right and bottom into rec[0..3] from the size changeImg leaves on the
     * sprite, so rec needs at least four slots. Nothing is drawn, but scene_obj's image and size
     * change.
     */
    public void getDrawArea(float rec[], mTexture tex, float x, float y, float wid, float hei) {
        scene_obj.changeImg(tex, wid, hei);
        rec[0] = x;
        rec[1] = y;
        rec[2] = scene_obj.width + x;
        rec[3] = scene_obj.height + y;
    }


	/**
	 * Converts design coordinates to screen pixels. The field starts white and hidden and is not
	 * added to the text canvas; initTextArea does that.
	 */
	public CTextVP createTextField(int x, int y, int width, int height, int fsize)
	{
		CTextVP txt = new CTextVP(owner.tCanvas, (int)(owner.SCALE_X(x)), (int)(owner.SCALE_Y(y)), (int)(owner.SCALE_X(width)), (int)(owner.SCALE_Y(height)));
		txt.initCTextVP(fsize);
		txt.setColor(Color.WHITE);
		txt.setVisible(false);
		return txt;
	}
	
	/**
	 * Replaces textField with a new hidden field and adds it to the view's text canvas.
	 */
	public void initTextArea(int x, int y, int w, int h, int fsize)
	{
		textField = createTextField(x, y, w, h, fsize);
		owner.tCanvas.addParts(textField);
		textField.setVisible(false);
	}

	public CTextVP textField;
	/**
	 * Text layer registered by the constructor. Its draw skips drawTextCanvas while the view's
	 * fEffect flag is set. drawString and drawStringS take design coordinates and scale them with
	 * the enclosing scene.
	 */
	public class textCanvasParts extends CTextVP{
		Scene owner;
		public textCanvasParts(Scene o, CView tex_canvas) {
			super(tex_canvas);
			owner = o;
		}
		@Override
		public void draw() {
			if (!owner.owner.fEffect) {
	        owner.drawTextCanvas();
			}
	    }
		public void drawStringS(String str, float x, float y) {
			textShadow2(str, (int)Scene.this.SCALE_X(x), (int)Scene.this.SCALE_Y(y));
		}
		public void drawString(String str, float x, float y) {
			text(str, (int)Scene.this.SCALE_X(x), (int)Scene.this.SCALE_Y(y));
		}


	}
	
	/**
	 * Records the id in nowBGM, then passes the request to the view's MM; playSE does the same for
	 * nowSE.
	 */
	public void playBGM(int id, boolean fRepeat) {
		nowBGM = id;
		owner.MM.playBGM(id, fRepeat);
	}

	public void playSE(int id) {
		nowSE = id;
		owner.MM.playSE(id);
	}

}
