/*
 * Acts as its own renderer: GL work runs on the render thread, while touches come on the UI thread
 * and cross through a concurrent queue as {code, x, y} in logical units. onDrawFrame takes one
 * touch and lets the dialog claim it. It then runs the scene's main or, once the scene has set
 * fEndThread, frees its textures and calls loadScene. After that it paints the scene, the dialog
 * and the fade, clears the touch, and sleeps to fill FRAME_MILS0. Scenes read touch state and
 * dialog results from public fields that hold for one frame.
 */
package net.galbetro.mylib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import net.galbetro.mylib.hzlib.CTextVP;
import net.galbetro.mylib.hzlib.U;

/**
 * ゲーム画面: the GL view that runs the current Scene once a frame.
 * Each frame takes one queued touch, runs the scene (or switches it when it has ended), paints it,
 * then draws the built-in dialog and the fade over it. Coordinates given to scenes are logical
 * (DEFAULT_SCREEN_WIDTH x DEFAULT_SCREEN_HEIGHT).
 */
public class myGLView extends GLSurfaceView implements GLSurfaceView.Renderer {
	public static boolean DEBUG_MODE;
	public static int DEFAULT_SCREEN_WIDTH = 240, DEFAULT_SCREEN_HEIGHT = 360;
	/**
	 * Real surface size, set in onSurfaceChanged and used to scale between logical and screen
	 * units.
	 */
	public static int NOW_SCREEN_WIDTH, NOW_SCREEN_HEIGHT;
	/**
	 * Frame budget in ms; a frame that finishes early sleeps the rest.
	 */
	public int FRAME_MILS0 = 33;
	public boolean fMultiTouch;
	public String sApp_name, sReturn_title, sFinish_string;
	public int iconID;

	public Resources mRes;
	public Context app;
	public GL11 gl;
	public G3D g3d;
	public Scene scene;
	public int gMode;
	public boolean fTitle;
	public mTexture imgWindow, imgButton;
	public mSound MM;
	public textCanvas tCanvas;
	public Rect default_rect = new Rect();
	/**
	 * Offset applied to the dialog's window, buttons and text, and taken off touches tested
	 * against its buttons.
	 */
	public float dofset_x, dofset_y;

	/**
	 * Touch codes: 0 down, 1 up, 2 move, 3 pinch in, 4 pinch out, 5 to 8 flick right, left, up,
	 * down; -1 and -1000 mean no touch this frame.
	 */
	public int TouchID = -1;
	public float touch_x = -1000, touch_y = -1000, move_x, move_y;
	public boolean fUp;

	public boolean fEffect, fEffect_End;
	private int effType, effSpeed, effLevel;

	/**
	 * Index of the dialog button pressed, -1 until one is; createDialog resets it.
	 */
	public int dialogButtonState = -1;
	public boolean fShowDialog;
	private String dlgMessage;
	private String[] dlgLabel = new String[2];
	private Window dlgWindow;
	private CButton[] dlgButton = new CButton[2];
	private CTextVP dlgText;
	private Sprite fill;

	public int fps;
	public long execTime, drawTime;
	private long lastFrame;
	private boolean fInit;

	private final ConcurrentLinkedQueue<float[]> touches = new ConcurrentLinkedQueue<float[]>();
	private float downX, downY, pinch;
	private long downTime;

	public myGLView(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = context;
		mRes = context.getResources();
		MM = new mSound(context);
		setRenderer(this);
	}

	// シーン側のフック (Main が上書きする)
	public void init() {}
	public void init3D() {}
	public void loadScene() {}
	public void setKeys() {}

	public float SCALE_X(float p) { return p * NOW_SCREEN_WIDTH / DEFAULT_SCREEN_WIDTH; }
	public float SCALE_Y(float p) { return p * NOW_SCREEN_HEIGHT / DEFAULT_SCREEN_HEIGHT; }
	public float SCL_X() { return (float) NOW_SCREEN_WIDTH / DEFAULT_SCREEN_WIDTH; }

	@Override
	public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
		// Each new surface brings a new GL context, so G3D is rebuilt and the init3D hooks run
		// again; init runs only on the first.
		gl = (GL11) gl10;
		g3d = new G3D(gl, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		init3D();
		if (!fInit) {
			fInit = true;
			init();
		} else if (scene != null) {
			scene.init3D();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl10, int w, int h) {
		NOW_SCREEN_WIDTH = w;
		NOW_SCREEN_HEIGHT = h;
		default_rect.set(0, 0, w, h);
		gl10.glViewport(0, 0, w, h);
	}

	@Override
	public void onDrawFrame(GL10 gl10) {
		long start = System.currentTimeMillis();
		takeTouch();
		if (MM.fEnded) {
			MM.fEnded = false;
			if (scene != null) scene.initSound();
		}
		// A touch-down while the dialog shows is tested only against its buttons and then cleared,
		// so the scene never sees it.
		if (fShowDialog && TouchID == 0) {
			for (int i = 0; i < 2; i++) {
				// Button positions exclude the offset, so the offset is taken off the touch.
				if (dlgLabel[i] != null && dlgButton[i].check(touch_x - dofset_x, touch_y - dofset_y)) dialogButtonState = i;
			}
			TouchID = -1;
		}
		if (scene != null) {
			if (scene.fEndThread) {
				// The ending scene frees its textures before loadScene replaces it; its main does
				// not run that frame.
				scene.end3D();
				loadScene();
			} else {
				scene.main();
			}
		}
		gl.glViewport(0, 0, NOW_SCREEN_WIDTH, NOW_SCREEN_HEIGHT);
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		long paint = System.currentTimeMillis();
		if (scene != null) scene.paint(gl);
		drawTime = System.currentTimeMillis() - paint;
		if (fShowDialog || fEffect) {
			// Dialog and fade are drawn in logical 2D over the scene, the fade last, so it covers
			// the dialog too.
			g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
			if (fShowDialog) paintDialog();
			if (fEffect) paintEffect();
		}
		// Touch state lasts one frame: any code not read now is lost.
		TouchID = -1;
		fUp = false;
		touch_x = touch_y = -1000;
		execTime = System.currentTimeMillis() - start;
		// E.g. a frame that took 12 ms sleeps 21; the first frame never sleeps.
		long wait = FRAME_MILS0 - execTime;
		if (wait > 0 && lastFrame != 0) {
			try { Thread.sleep(wait); } catch (InterruptedException e) {}
		}
		long now = System.currentTimeMillis();
		// Measured from frame end to frame end, after the sleep; 40 ms gives 25.
		if (lastFrame != 0 && now > lastFrame) fps = (int) (1000 / (now - lastFrame));
		lastFrame = now;
	}

	/** One queued touch a frame (runs of moves are joined into the last). */
	private void takeTouch() {
		float[] t = touches.poll();
		if (t == null) return;
		while (t[0] == 2 && touches.peek() != null && touches.peek()[0] == 2) t = touches.poll();
		TouchID = (int) t[0];
		if (TouchID == 2) {
			move_x = t[1];
			move_y = t[2];
		} else {
			touch_x = t[1];
			touch_y = t[2];
			fUp = (TouchID == 1);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Touches become logical units; on a 720-pixel-wide surface sx is 3, so x 360 becomes 120.
		float sx = SCL_X(), sy = (float) NOW_SCREEN_HEIGHT / DEFAULT_SCREEN_HEIGHT;
		// Before onSurfaceChanged the scale is 0 and touches are dropped.
		if (sx <= 0 || sy <= 0) return true;
		float x = e.getX() / sx, y = e.getY() / sy;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			downTime = e.getEventTime();
			touches.add(new float[]{0, x, y});
			break;
		case MotionEvent.ACTION_MOVE:
			if (e.getPointerCount() >= 2) {
				float d = distance(e);
				// distance is in screen pixels, so a pinch is queued each time the gap changes by
				// more than 10 pixels: 4 when it widened, 3 when it narrowed.
				if (Math.abs(d - pinch) > 10) {
					touches.add(new float[]{d > pinch ? 4 : 3, x, y});
					pinch = d;
				}
			} else {
				touches.add(new float[]{2, x, y});
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The second finger sets the starting gap for the pinch.
			pinch = distance(e);
			break;
		case MotionEvent.ACTION_UP:
			touches.add(new float[]{1, x, y});
			float dx = x - downX, dy = y - downY;
			// A flick follows the up when the touch lasted under 500 ms and moved over 30 logical
			// units on its larger axis; e.g. dx 40, dy -10 gives 5.
			if (e.getEventTime() - downTime < 500 && Math.max(Math.abs(dx), Math.abs(dy)) > 30) {
				int flick = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 5 : 6) : (dy < 0 ? 7 : 8);
				touches.add(new float[]{flick, x, y});
			}
			break;
		}
		return true;
	}

	private static float distance(MotionEvent e) {
		float dx = e.getX(0) - e.getX(1), dy = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	// 画面効果: 0 明転 (reveal), 1 暗転 (cover, kept until endEffect)
	public void startEffect(int type, int speed) {
		effType = type;
		effSpeed = speed;
		// A reveal starts fully black and clears; a cover starts clear and darkens.
		effLevel = (type == 0) ? 255 : 0;
		fEffect = true;
		fEffect_End = false;
	}

	public void endEffect() {
		fEffect = false;
	}

	private void paintEffect() {
		if (!fEffect_End) {
			// Each painted frame moves the level by 16 × speed; a cover at speed 1 reaches 256 on
			// frame 16, is clamped to 255 and sets fEffect_End, then stays black until endEffect.
			effLevel += (effType == 0 ? -16 : 16) * effSpeed;
			if (effLevel <= 0 || effLevel >= 255) {
				effLevel = Math.max(0, Math.min(255, effLevel));
				fEffect_End = true;
			}
		}
		// The textureless sprite draws a solid quad, set to black on every frame.
		if (fill == null) fill = new Sprite(null, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 1, 1);
		fill.color[0] = fill.color[1] = fill.color[2] = 0;
		fill.alpha = effLevel;
		fill.draw(gl, 0, 0);
	}

	// 組み込みダイアログ
	public void initDialog() {
		// imgWindow, imgButton and tCanvas must be set first; the window is 200x120 at (20, 120)
		// in logical units.
		dlgWindow = new Window(imgWindow, 200, 120, 20, 120);
		for (int i = 0; i < 2; i++) dlgButton[i] = new CButton(imgButton, 72, 28, 1, 1);
		// The dialog text is drawn by a part on the text overlay in screen pixels, so logical
		// positions pass through SCALE_X and SCALE_Y.
		dlgText = new CTextVP(tCanvas) {
			@Override
			protected void draw() {
				if (!fShowDialog) return;
				String msg = dlgMessage;
				int x = (int) SCALE_X(30 + dofset_x), y = (int) SCALE_Y(130 + dofset_y), w = (int) SCALE_X(180);
				setFontSize((int) SCALE_Y(13));
				setTextColor(0xFFFFFFFF);
				int start = 0;
				for (int i = 1; i <= msg.length(); i++) {
					// A line ends at the message end, at '\n', or when one more character would
					// pass the width; a wrap then moves back to the last space after the line
					// start.
					if (i == msg.length() || msg.charAt(i) == '\n' || stringWidth(msg.substring(start, i + 1)) > w) {
						int end = i;
						if (i < msg.length() && msg.charAt(i) != '\n' && msg.lastIndexOf(' ', i) > start) end = msg.lastIndexOf(' ', i);
						text(msg.substring(start, end).trim(), x, y);
						y += (int) SCALE_Y(16);
						// The next line starts after the '\n' or space it broke on, so neither is
						// drawn.
						start = (end < msg.length() && (msg.charAt(end) == '\n' || msg.charAt(end) == ' ')) ? end + 1 : end;
						i = start;
					}
				}
				setTextColor(0xFF000000);
				for (int i = 0; i < 2; i++) {
					if (dlgLabel[i] == null) continue;
					CButton b = dlgButton[i];
					// Each label is centred on its button, its top 7 units above the button's
					// centre.
					text(dlgLabel[i], (int) SCALE_X(b.x + dofset_x) - stringWidth(dlgLabel[i]) / 2, (int) SCALE_Y(b.y + dofset_y - 7));
				}
			}
		};
		tCanvas.addParts(dlgText);
	}

	public void createDialog(String msg, String b0, String b1) {
		dlgMessage = msg;
		dlgLabel[0] = b0;
		dlgLabel[1] = b1;
		// One button is centred at x 120; two sit at 70 and 170, all at y 215.
		if (b1 == null) {
			dlgButton[0].setPosition(120, 215);
		} else {
			dlgButton[0].setPosition(70, 215);
			dlgButton[1].setPosition(170, 215);
		}
		dialogButtonState = -1;
		fShowDialog = true;
	}

	public void closeDialog() {
		fShowDialog = false;
	}

	private void paintDialog() {
		dlgWindow.draw(gl, (int) dofset_x, (int) dofset_y, 255);
		for (int i = 0; i < 2; i++) if (dlgLabel[i] != null) dlgButton[i].paint(gl, dofset_x, dofset_y);
	}

	/** 2: ask to quit the app, 3: ask to return to the title. Called on the UI thread. */
	public void stackMessage(int type) {
		AlertDialog.Builder b = new AlertDialog.Builder(getContext());
		b.setIcon(iconID);
		b.setTitle(sApp_name);
		b.setMessage(type == 2 ? sFinish_string : sReturn_title);
		b.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				// Yes either finishes the activity or sets fTitle and has the current scene end on
				// the next frame.
				if (type == 2) {
					((Activity) getContext()).finish();
				} else if (scene != null) {
					fTitle = true;
					scene.fEndThread = true;
				}
			}
		});
		b.setNegativeButton(android.R.string.no, null);
		b.show();
	}

	// 画像とテクスチャ
	public Bitmap loadImage(int id) {
		return U.loadImage(app, id);
	}

	public String loadText(int id) {
		return U.loadText(app, id, "UTF-8");
	}

	public mTexture loadTexture(Bitmap bmp) {
		return loadTexture2(bmp, bmp.getWidth(), bmp.getHeight());
	}

	/** w x h is the logical size of the whole image; the bitmap is stretched to powers of two. */
	public mTexture loadTexture2(Bitmap bmp, int w, int h) {
		int[] id = new int[1];
		gl.glGenTextures(1, id, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// Each side is rounded up to a power of two: 220 gives highestOneBit(439) = 256, and 256
		// stays 256; a bitmap already that size is uploaded as it is.
		int pw = Integer.highestOneBit(bmp.getWidth() * 2 - 1), ph = Integer.highestOneBit(bmp.getHeight() * 2 - 1);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, (pw == bmp.getWidth() && ph == bmp.getHeight()) ? bmp : Bitmap.createScaledBitmap(bmp, pw, ph, true), 0);
		// The binding just changed, so Sprite's cached texture id is cleared.
		G3D.prevTexID = -1;
		// The texture keeps the logical w x h, not the stretched size; Sprite counts frames from
		// it.
		return new mTexture(id[0], w, h);
	}

	public mTexture loadTexture(int id, mTexture reuse) {
		return reuse(loadTexture(loadImage(id)), reuse);
	}

	public mTexture loadTexture2(int id, int w, int h) {
		return loadTexture2(loadImage(id), w, h);
	}

	public mTexture loadTexture2(int id, int w, int h, mTexture reuse) {
		return reuse(loadTexture2(id, w, h), reuse);
	}

	public mTexture loadTextureR(int id, mTexture reuse) {
		return repeat(loadTexture(id, reuse), id);
	}

	public mTexture loadTexture2R(int id, int w, int h, mTexture reuse) {
		return repeat(loadTexture2(id, w, h, reuse), id);
	}

	/** A model texture: it repeats, and its filename is the drawable's entry name plus ".png",
	 *  the name an xsi model file gives for it (e.g. "wall00.png"). */
	private mTexture repeat(mTexture t, int id) {
		// Sets repeat on the texture loadTexture2 just left bound.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
		t.filename = mRes.getResourceEntryName(id) + ".png";
		return t;
	}

	private static mTexture reuse(mTexture t, mTexture old) {
		if (old == null) return t;
		// Copies the new id and size into the old object, so anything holding it draws the new
		// texture.
		old.texID = t.texID;
		old.width = t.width;
		old.height = t.height;
		return old;
	}
}
