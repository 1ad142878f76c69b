/*
 * Keeps 8 MediaPlayer BGM slots and 32 SoundPool sample ids, indexed by slot numbers the scene
 * picks; only one BGM slot is tracked as playing. Registering a slot overwrites it, and a sample
 * id of 0 marks an empty or failed SE slot. end releases everything and raises fEnded;
 * myGLView.onDrawFrame clears it and calls the scene's initSound to register its sounds again.
 */
package net.galbetro.mylib;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * サウンド管理 (myGLView.MM): BGM slots on MediaPlayer, sound effects on a SoundPool.
 * A sound that can't be opened stays silent.
 */
public class mSound {
	static final int BGM_MAX = 8, SE_MAX = 32;
	private Context app;
	private MediaPlayer[] bgm = new MediaPlayer[BGM_MAX];
	private int[] se = new int[SE_MAX];
	private SoundPool pool;
	private int nowBGM = -1;
	/** Set by end(): the scene's sounds must be registered again. */
	public boolean fEnded;

	public mSound(Context c) {
		app = c;
	}

	public synchronized void setBGM(int id) {
		setBGM(id, 0);
	}

	public synchronized void setBGM(int id, int slot) {
		// The old player is released first; a failed create leaves the slot null, which playBGM
		// skips.
		if (bgm[slot] != null) bgm[slot].release();
		try {
			bgm[slot] = MediaPlayer.create(app, id);
		} catch (RuntimeException e) {
			bgm[slot] = null;
		}
	}

	public synchronized void setSE(Context c, int id, int slot) {
		// The pool is made on first use, and again after end, with 32 streams on the music stream.
		if (pool == null) pool = new SoundPool(SE_MAX, AudioManager.STREAM_MUSIC, 0);
		try {
			// A loaded sample has a non-zero id; 0 stays the empty mark that playSE checks.
			se[slot] = pool.load(c, id, 1);
		} catch (RuntimeException e) {
			se[slot] = 0;
		}
	}

	public synchronized void playBGM(int slot, boolean loop) {
		// Starting a slot pauses the previous one, then plays the new one from its start.
		stopBGM();
		MediaPlayer p = bgm[slot];
		if (p == null) return;
		p.setLooping(loop);
		p.seekTo(0);
		p.start();
		nowBGM = slot;
	}

	public synchronized void playSE(int slot) {
		if (pool != null && se[slot] != 0) pool.play(se[slot], 1.0f, 1.0f, 1, 0, 1.0f);
	}

	private void stopBGM() {
		// Pauses rather than stops, so the player stays ready for a later seekTo and start.
		if (nowBGM >= 0 && bgm[nowBGM] != null && bgm[nowBGM].isPlaying()) bgm[nowBGM].pause();
		nowBGM = -1;
	}

	public synchronized void stopAll() {
		stopBGM();
		// autoPause pauses every active SE stream.
		if (pool != null) pool.autoPause();
	}

	/** Forgets every registered BGM and SE. */
	public synchronized void removeAllPhrase() {
		stopBGM();
		for (int i = 0; i < BGM_MAX; i++) {
			if (bgm[i] != null) bgm[i].release();
			bgm[i] = null;
		}
		for (int i = 0; i < SE_MAX; i++) {
			if (pool != null && se[i] != 0) pool.unload(se[i]);
			se[i] = 0;
		}
	}

	public synchronized void end() {
		removeAllPhrase();
		if (pool != null) pool.release();
		pool = null;
		fEnded = true;
	}
}
