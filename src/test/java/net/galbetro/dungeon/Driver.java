package net.galbetro.dungeon;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import host.StandInGL;

/**
 * Plays the device for the game under Robolectric: launches Dungeon, runs GLSurfaceView's part
 * (surface created, changed, one onDrawFrame a frame) with the stand-in GL, sends touches and
 * keys, and reads back what the screen shows.
 */
class Driver {
	final ActivityController<Dungeon> ctl;
	final Dungeon app;
	final Main view;
	final GL11 gl = StandInGL.create();
	final List<String> drawn = new ArrayList<String>();

	Driver() {
		// The device's identity, as a phone has one.
		android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "standin0device01");
		// setup() takes the activity through create, start and resume before the GL callbacks are
		// called by hand below.
		ctl = Robolectric.buildActivity(Dungeon.class).setup();
		app = ctl.get();
		view = (Main) app.main;
		// No GL thread runs here, so the surface callbacks come in a device's order: created
		// before changed.
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
		view.FRAME_MILS0 = 0;
	}

	/** Runs n frames, the UI thread idling a frame's time after each. */
	Driver frames(int n) {
		for (int i = 0; i < n; i++) {
			view.onDrawFrame(gl);
			// Advances the paused main looper's clock by 33 ms and runs what falls due, so posted
			// UI work and delayed posts keep pace with the frames.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
		}
		return this;
	}

	/** Runs frames until the scene is of the class given (at most max frames). */
	Driver until(Class<?> scene, int max) {
		// Two extra frames let the new scene draw once before the caller looks at it.
		until(() -> scene.isInstance(view.scene), max);
		if (!scene.isInstance(view.scene)) throw new AssertionError("no " + scene.getSimpleName() + ": " + screen());
		return frames(2);
	}

	/** Runs frames until the condition holds (at most max frames). */
	Driver until(java.util.function.BooleanSupplier c, int max) {
		// A condition already true returns without running a frame.
		for (int i = 0; i < max && !c.getAsBoolean(); i++) {
			frames(1);
			// A long wait is for work off the GL thread (a transfer): give it real time.
			if (i > 100) SystemClock.sleep(10);
		}
		if (!c.getAsBoolean()) throw new AssertionError("timed out: " + screen());
		return this;
	}

	private void touch(int action, float x, float y) {
		// The float cast avoids integer division: heights of 800 and 480 would give a scale of 1
		// in int math but 1.67 as float.
		float sx = view.SCL_X(), sy = (float) Main.NOW_SCREEN_HEIGHT / Main.DEFAULT_SCREEN_HEIGHT;
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * sx, y * sy, 0);
		// Sent through the decor view so sub-views over the game get the touch before the game's
		// own view, as on a device.
		app.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap at logical (x, y), then a few frames. */
	Driver tap(float x, float y) {
		// A frame between down and up lets the game see the press before the release.
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		return frames(3);
	}

	Driver drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		frames(1);
		// Four moves at quarter steps; x from 60 to 200 passes 95, 130, 165, 200.
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
		return frames(3);
	}

	/** Two fingers at logical (cx +- d0, cy) moving to (cx +- d1, cy). */
	Driver pinch(float cx, float cy, float d0, float d1) {
		float sx = view.SCL_X(), sy = (float) Main.NOW_SCREEN_HEIGHT / Main.DEFAULT_SCREEN_HEIGHT;
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
		}
		// Both fingers go down at d0, then move to the midpoint and then d1; d0 = 40 and d1 = 80
		// give 40, 40, 60, 80.
		float[] steps = {d0, d0, (d0 + d1) / 2, d1};
		// The second finger's down carries pointer index 1 in the action bits.
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
		for (int k = 0; k < 4; k++) {
			for (int i = 0; i < 2; i++) {
				pc[i].x = (cx + (i == 0 ? -steps[k] : steps[k])) * sx;
				pc[i].y = cy * sy;
			}
			// The first event counts one pointer, since only finger 0 is down; event times rise by
			// 1 ms a step.
			MotionEvent e = MotionEvent.obtain(t, t + k, actions[k], k == 0 ? 1 : 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
			app.getWindow().getDecorView().dispatchTouchEvent(e);
			e.recycle();
			frames(1);
		}
		// The gesture ends with one single-pointer up at the centre.
		touch(MotionEvent.ACTION_UP, cx, cy);
		return frames(3);
	}

	Driver back() {
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return frames(2);
	}

	/** Presses an Android view (in a sub-view, a list row or a dialog) by id name or text, or "row N" of the top list. */
	Driver press(String what) {
		// "row N" clicks row N of the topmost visible list; getView with a null convertView builds
		// a fresh row to pass.
		if (what.matches("row \\d+")) {
			ListView l = topList(app.layout_main);
			if (l == null) throw new AssertionError("no list: " + screen());
			int pos = Integer.parseInt(what.substring(4));
			l.performItemClick(l.getAdapter().getView(pos, null, l), pos, l.getItemIdAtPosition(pos));
			return frames(2);
		}
		AlertDialog d = alert();
		if (d != null) {
			// Alert buttons are tried first, so a dialog button wins over a view with the same
			// text; a neutral button is never matched.
			for (int b : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
				Button btn = d.getButton(b);
				if (btn != null && what.contentEquals(btn.getText())) {
					btn.performClick();
					return frames(2);
				}
			}
		}
		// find() sets list only when the match sits in a list row.
		list = null;
		View v = find(app.layout_main, what);
		if (v == null) throw new AssertionError("nothing to press: " + what + "\n" + screen());
		if (list != null) {
			// rows holds the matched list's rows, since find() returns as soon as it matches.
			int pos = rows.indexOf(v);
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		} else {
			v.performClick();
		}
		return frames(2);
	}

	private ListView topList(View v) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// From the last child down, so the view drawn on top is found first.
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				ListView l = topList(g.getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	private List<View> rows = new ArrayList<View>();
	private ListView list;

	private View find(View v, String what) {
		// Hidden subtrees and the game's GL view are never searched.
		if (v.getVisibility() != View.VISIBLE || v == view) return null;
		if (v instanceof ListView) {
			ListView l = (ListView) v;
			rows.clear();
			for (int i = 0; i < l.getAdapter().getCount(); i++) rows.add(l.getAdapter().getView(i, null, l));
			for (View r : rows) {
				if (find(r, what) != null) {
					list = l;
					return r;
				}
			}
			return null;
		}
		// Ids of 0 or less have no resource name to match.
		if (v.getId() > 0 && what.equals(idName(v))) return v;
		if (v instanceof TextView && what.contentEquals(((TextView) v).getText())) {
			while (v.getParent() instanceof View && !v.isClickable()) v = (View) v.getParent();
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View f = find(g.getChildAt(i), what);
				if (f != null) return f;
			}
		}
		return null;
	}

	private String idName(View v) {
		try {
			return app.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Follows a link in the open web page, as a touch on it would. */
	Driver link(String url) {
		WebView w = web();
		if (w == null) throw new AssertionError("no web page open");
		// The page's WebViewClient may take the URL itself; only when it declines is the URL
		// loaded into the view.
		if (!shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url)) w.loadUrl(url);
		return frames(2);
	}

	WebView web() {
		return (WebView) app.findViewById(R.id.webVC_web);
	}

	AlertDialog alert() {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed; only a showing AlertDialog counts.
		return (d instanceof AlertDialog && d.isShowing()) ? (AlertDialog) d : null;
	}

	/** The texts drawn on the text canvas this frame (the scene's and the built-in dialog's). */
	List<String> drawnTexts() {
		drawn.clear();
		// createBitmap rejects a zero size, which the view has before layout.
		Bitmap b = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.tCanvas.draw(new Canvas(b) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				// Blank strings and repeats are dropped, keeping the order of first drawing; the
				// same list is cleared and refilled on each call.
				if (!drawn.contains(text) && !text.trim().isEmpty()) drawn.add(text);
				super.drawText(text, x, y, paint);
			}
		});
		return drawn;
	}

	/** The texts of the Android sub-views over the game (labels, buttons, list rows). */
	List<String> viewTexts() {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < app.layout_main.getChildCount(); i++) {
			View v = app.layout_main.getChildAt(i);
			// Only direct children of layout_main, leaving out the game view and the text canvas.
			if (v != view && v != view.tCanvas) texts(v, out);
		}
		return out;
	}

	private void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof ListView) {
			ListView l = (ListView) v;
			for (int i = 0; i < l.getAdapter().getCount(); i++) {
				List<String> row = new ArrayList<String>();
				texts(l.getAdapter().getView(i, null, l), row);
				// For example "[row 0] Sword | 100".
				out.add("[row " + i + "] " + String.join(" | ", row));
			}
		} else if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim();
			// Brackets set button labels apart from plain labels.
			if (!t.isEmpty()) out.add(v instanceof Button ? "[" + t + "]" : t);
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
		}
	}

	/** The links of a page, as its reader would see them: text -> target. */
	static List<String> links(String url) {
		List<String> out = new ArrayList<String>();
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			// Matches only anchors whose sole attribute is a double-quoted href and whose text
			// holds no tags.
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>")
					.matcher(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
			while (m.find()) out.add(m.group(2) + " -> " + m.group(1));
		} catch (Exception e) {
			// Any failure becomes one note line rather than an exception, since this text goes
			// into failure messages.
			out.add("(page not loaded: " + e + ")");
		}
		return out;
	}

	String screen() {
		StringBuilder s = new StringBuilder();
		s.append("scene: ").append(view.scene == null ? "-" : view.scene.getClass().getSimpleName())
				.append(" gMode ").append(view.scene == null ? "-" : view.scene.gMode);
		if (view.fShowDialog) s.append(" (dialog open)");
		s.append("\n  canvas: ").append(drawnTexts());
		List<String> v = viewTexts();
		if (!v.isEmpty()) s.append("\n  views: ").append(v);
		AlertDialog d = alert();
		if (d != null) s.append("\n  alert: ").append(shadowOf(d).getMessage()).append(" [")
				.append(d.getButton(AlertDialog.BUTTON_POSITIVE).getText()).append("] [")
				.append(d.getButton(AlertDialog.BUTTON_NEGATIVE).getText()).append("]");
		WebView w = web();
		if (w != null) s.append("\n  web: ").append(shadowOf(w).getLastLoadedUrl()).append(" ").append(links(shadowOf(w).getLastLoadedUrl()));
		return s.toString();
	}

	/** Saves the activity's view layer as a PNG. */
	void savePng(String file) throws Exception {
		View root = app.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	/** The labels of the built-in dialog's buttons (the second is null for a one-button dialog). */
	String[] dialogButtons() {
		try {
			// dlgLabel is a private field of myGLView, read by reflection.
			java.lang.reflect.Field f = net.galbetro.mylib.myGLView.class.getDeclaredField("dlgLabel");
			f.setAccessible(true);
			return (String[]) f.get(view);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Presses button i of the built-in dialog. */
	Driver answer(int i) {
		until(() -> view.fShowDialog, 60);
		// One button sits at the centre (x 120); two sit at 70 and 170, shifted by the dialog's
		// offset.
		float x = dialogButtons()[1] == null ? 120 : (i == 0 ? 70 : 170);
		return tap(x + view.dofset_x, 215 + view.dofset_y);
	}

	/** From the title's first screen: touch, wait for the menu, press a title button (0 Start, 1 Continue, 2 Help). */
	Driver title(int button) {
		// The first touch opens the menu; its buttons lie 50 apart from y 180: 180, 230, 280.
		until(Title.class, 300).tap(120, 100);
		until(() -> view.scene.gMode == 2, 60);
		return tap(120, 180 + 50 * button);
	}

	/** The opening story of a new game: a touch once it shows skips it, up to the character screen. */
	Driver skipStory() {
		// Waits for gMode above 0 so the skipping touch comes once the story shows.
		until(Story.class, 100).until(() -> view.scene.gMode > 0, 60);
		return tap(120, 180).until(SelChara.class, 100);
	}

	/** A new game with the male character, up to the main menu. */
	Driver newGame() {
		return title(0).skipStory().tap(60, 135).until(MainMenu.class, 100);
	}

	void close() {
		// Ends the activity in the reverse of its lifecycle order.
		ctl.pause().stop().destroy();
	}
}
