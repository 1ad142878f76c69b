/*
 * Runs the title screen as a small state machine kept in gMode: main() moves the logo, reads menu
 * touches and waits on the fade effect, help menu or confirm dialog, while paint() draws whatever
 * the current mode needs. The constructor loads textures, builds three buttons from the shared
 * menu texture, starts the music and enters mode 0. end3D frees the textures that init3D loaded.
 * When the scene finishes, EndFunc reads nowCor and the save file and either loads the save or
 * rebuilds the game data with initialize(), then returns a code for the next step.
 */
package net.galbetro.dungeon;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.CButton;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

//================================
// タイトル画面クラス
//================================
public class Title extends Scene {
	mTexture imgTitle0, imgTitle1, imgTitle2, imgMenu, imgCopy;
	boolean fiPad = false;
	boolean fEND = false;
	CButton buttonStart,buttonContinue,buttonHelp;
	/**
	 * theight is the logo's y position, starting at 70; cframe counts calls to paint for the blink
	 * cycle.
	 */
	int theight,cframe;
	int nowCor,nowSE;

	//コンストラクタ
	public Title(myGLView view) {
		super(view);
		//画像読み込み
		init3D();
		// fiPad is still false here, so every button gets the sizes 120 and 28.
		buttonStart = new CButton(imgMenu, (fiPad ? 100 : 120), (fiPad ? 25 : 28), 1, 4);
		buttonContinue = new CButton(imgMenu, (fiPad ? 100 : 120), (fiPad ? 25 : 28), 1, 4);
		buttonHelp = new CButton(imgMenu, (fiPad ? 100 : 120), (fiPad ? 25 : 28), 1, 4);
		// All three buttons share one texture, and each is given its own frame index: 0 start, 1
		// continue, 2 help.
		buttonStart.setFrames(0, 0);
		buttonContinue.setFrames(1, 1);
		buttonHelp.setFrames(2, 2);
		// The buttons sit at screen centre, stacked 50 pixels apart.
		buttonStart.setPosition(DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_HEIGHT / 2);
		buttonContinue.setPosition(DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_HEIGHT / 2 + 50);
		buttonHelp.setPosition(DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_HEIGHT / 2 + 100);
		theight = 70;
		cframe = 0;
		owner.endEffect();
		owner.dofset_y += 50.0f;
		initSound();
		gMode = 0;
	}
	//テクスチャ設定
	public boolean init3D() {
		mTexture mtemp;
		//テクスチャ読み込み
		mtemp = owner.loadTexture2(owner.loadImage(R.drawable.title0), 240, 240);
		// When the object already exists only texID is replaced, so anything holding the old
		// object, such as the buttons built on imgMenu, draws the new texture.
		if (imgTitle0 == null) imgTitle0 = mtemp; else imgTitle0.texID = mtemp.texID;
		mtemp = owner.loadTexture2(owner.loadImage(R.drawable.title1), 240, 240);
		if (imgTitle1 == null) imgTitle1 = mtemp; else imgTitle1.texID = mtemp.texID;
		mtemp = owner.loadTexture2(owner.loadImage(R.drawable.title2), 218, 87);
		if (imgTitle2 == null) imgTitle2 = mtemp; else imgTitle2.texID = mtemp.texID;
		mtemp = owner.loadTexture2(owner.loadImage(R.drawable.menut), 257, 60);
		if (imgMenu == null) imgMenu = mtemp; else imgMenu.texID = mtemp.texID;
		mtemp = owner.loadTexture(owner.loadImage(R.drawable.copy));
		if (imgCopy == null) imgCopy = mtemp; else imgCopy.texID = mtemp.texID;
		
		return true;
	}
	//テクスチャ開放
	public void end3D() {
		// The null checks let this run even if init3D never created some textures.
		if (imgTitle0 != null) imgTitle0.delete(owner.gl);
		if (imgTitle1 != null) imgTitle1.delete(owner.gl);
		if (imgTitle2 != null) imgTitle2.delete(owner.gl);
		if (imgMenu != null) imgMenu.delete(owner.gl);
		if (imgCopy != null) imgCopy.delete(owner.gl);
	}

	//描画
	public void paint(GL10 gl) {
		if (gMode >= 0) {
			owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
			// The post-increment compares the old value, so cframe runs 1..60 and then 0, a
			// 61-call cycle; calls 16 and 20 of it flash the alternate background.
			if (cframe++ == 60) cframe = 0;
			if ((cframe == 16) || (cframe == 20)) {
				DrImg(imgTitle1, 0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
			} else {
				DrImg(imgTitle0, 0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
			}
			DrImg(imgTitle2, (DEFAULT_SCREEN_WIDTH - 218) / 2, theight);
			DrImg(imgCopy, (DEFAULT_SCREEN_WIDTH - 105) / 2, DEFAULT_SCREEN_HEIGHT - 30, 105, 14);
			// The buttons appear only once the logo has settled (mode 2) and during the fade (mode
			// 3).
			if ((gMode == 2) || (gMode == 3)) {
				buttonStart.paint(gl, 0, 0);
				buttonContinue.paint(gl, 0, 0);
				buttonHelp.paint(gl, 0, 0);
			}
		}
	}
	//サウンド設定
	public void initSound() {
		//ミュージック読み込み
		owner.MM.setBGM(R. raw.title, 0);
		// Slot 0 is the decide sound and slot 1 the start sound; playSE(0) and playSE(1) in main
		// use these slots.
		owner.MM.setSE(owner.app, R.raw.decide, 0);
		owner.MM.setSE(owner.app, R.raw.start, 1);
		owner.MM.playBGM(0, true);
	}
	//動き作成
	public void main() {
		switch(gMode) {
		case 0://ロゴ出現
			if (owner.TouchID == TOUCH_START) gMode = 1;
			break;
		case 1://ロゴ移動
			// From 70 the logo takes 14 steps (70 - 3*14 = 28) to drop below 30, then mode 2 snaps
			// it to 30.
			theight -= 3;
			if (theight < 30) {
				playSE(0);
				gMode = 2;
			}
			break;
		case 2://メニュー選択
			theight = 30;
			if (owner.TouchID == TOUCH_START) {
				// Help is tested before continue and start, so it wins if touch areas overlap.
				if (buttonHelp.check(owner.touch_x, owner.touch_y)) {
					playSE(0);
					Dungeon.app.initMenu(202);//ヘルプ
					gMode = 20;
				} else if (buttonContinue.check(owner.touch_x, owner.touch_y)) {
					playSE(1);
					owner.startEffect(1, 1);
					// nowCor tells EndFunc whether to load the save (1) or start fresh (0).
					nowCor = 1;//コンテニュー
					gMode = 3;
				} else if (buttonStart.check(owner.touch_x, owner.touch_y)) {
					byte[] storage = Dungeon.app.getGameBinary("pdata.bin");
					// A save counts as present only if the file exists and its first byte is
					// nonzero; then the player must confirm overwriting it.
					if ((storage != null) && (storage[0] != 0)) {
						String stemp = owner.mRes.getString(R.string.delete_save_data);
						owner.createDialog(stemp, "OK", "CANCEL");
						gMode = 4;
					} else {
						nowCor = 0;
						playSE(1);
						owner.startEffect(1, 1);
						gMode = 3;
					}
				}
			}
			break;
		case 3://終了待機
			// Mode 3 waits for the effect begun by startEffect to end before ending the scene.
			if (owner.fEffect_End) fEndThread = true;
			break;
		case 4:
			// -1 means no answer yet; 0 is the OK button, anything else returns to the menu.
			if (owner.dialogButtonState != -1) {
				if (owner.dialogButtonState == 0) {
					nowCor = 0;
					playSE(1);
					owner.startEffect(1, 1);
					gMode = 3;
				} else {
					gMode = 2;
				}
				owner.closeDialog();
			}
			break;
		case 20://ヘルプ
			//メニュー終了チェック
			if (Dungeon.app.menuStatus == -1) {
				Dungeon.app.deleteMenu();
				// Returning to mode 1 with theight at 30 takes one step to 27, which replays the
				// decide sound and reopens the menu.
				gMode = 1;
			}
			break;
		}//switch(gMode)
	}//main
	
	//終了
	public int EndFunc() {
		//継続の場合はセーブデータが存在するかをチェックする
		switch(nowCor) {
		case 1:
			byte[] dat = Dungeon.app.getGameBinary("pdata.bin");
			// Continuing without a valid save falls back to the same new-game path as nowCor 0.
			if ((dat == null) || (dat[0] == 0)) {
				if (dat != null) dat = null;
				initialize();
				Dungeon.app.gparam0 = 0;
				return 1;
			} else {
				dat = null;
				//セーブデータ読み込み
				Dungeon.app.loadGameData(0);
				// Negative stored values are replaced by the maximum constants before play
				// resumes.
				if (Dungeon.app.pdata[7] < 0) Dungeon.app.pdata[7] = Dungeon.MONEY_MAX;
				for(int i=0; i<Dungeon.ADATA_MAX; i++) if (Dungeon.app.adata[i] < 0) Dungeon.app.adata[i] = Dungeon.ITEM_MAX;
				// pdata[20] selects resuming normally (3) or inside the extra dungeon (gparam0 1,
				// code 6).
				if (Dungeon.app.pdata[20] == 0) {
					return 3;
				} else {
					//エクストラダンジョンからの再開
					Dungeon.app.gparam0 = 1;
					return 6;
				}
			}
		case 99999:
			return 8;//テストメニュー
		}
		// nowCor 0 and any value not listed land here.
		initialize();
		Dungeon.app.gparam0 = 0;
		return 1;
	}
	
	//ゲーム初期化
	void initialize() {
		// Saving slot -1 comes first, then the in-memory data is reset. The map and extra files
		// are then rewritten from bundled resources: maps at MAP_SIZE bytes, ex player data at SAVE_SIZE.
		Dungeon.app.saveGameData(-1);
		Dungeon.app.initGameData();
		Dungeon.app.initMapData();
		// Resource mapN goes to map(N+1).bin, while exN goes to exN_mdata.bin and pdata_exN to
		// exN_pdata.bin.
		byte[] dat = Dungeon.app.getResBinary(R.raw.map0);
		Dungeon.app.setGameBinary("map1.bin", dat, Dungeon.MAP_SIZE);
		dat = null;
		dat = Dungeon.app.getResBinary(R.raw.map1);
		Dungeon.app.setGameBinary("map2.bin", dat, Dungeon.MAP_SIZE);
		dat = null;
		dat = Dungeon.app.getResBinary(R.raw.map2);
		Dungeon.app.setGameBinary("map3.bin", dat, Dungeon.MAP_SIZE);
		dat = null;
		dat = Dungeon.app.getResBinary(R.raw.map3);
		Dungeon.app.setGameBinary("map4.bin", dat, Dungeon.MAP_SIZE);
		dat = null;
		dat = Dungeon.app.getResBinary(R.raw.pdata_ex0);
		Dungeon.app.setGameBinary("ex0_pdata.bin", dat, Dungeon.SAVE_SIZE);
		dat = null;
		dat = Dungeon.app.getResBinary(R.raw.pdata_ex1);
		Dungeon.app.setGameBinary("ex1_pdata.bin", dat, Dungeon.SAVE_SIZE);
		dat = null;
		dat = Dungeon.app.getResBinary(R.raw.pdata_ex2);
		Dungeon.app.setGameBinary("ex2_pdata.bin", dat, Dungeon.SAVE_SIZE);
		dat = null;
		dat = Dungeon.app.getResBinary(R.raw.pdata_ex3);
		Dungeon.app.setGameBinary("ex3_pdata.bin", dat, Dungeon.SAVE_SIZE);
		dat = null;
		dat = Dungeon.app.getResBinary(R.raw.pdata_ex4);
		Dungeon.app.setGameBinary("ex4_pdata.bin", dat, Dungeon.SAVE_SIZE);
		dat = null;
		dat = Dungeon.app.getResBinary(R.raw.ex0);
		Dungeon.app.setGameBinary("ex0_mdata.bin", dat, Dungeon.MAP_SIZE);
		dat = null;
		dat = Dungeon.app.getResBinary(R.raw.ex1);
		Dungeon.app.setGameBinary("ex1_mdata.bin", dat, Dungeon.MAP_SIZE);
		dat = null;
		dat = Dungeon.app.getResBinary(R.raw.ex2);
		Dungeon.app.setGameBinary("ex2_mdata.bin", dat, Dungeon.MAP_SIZE);
		dat = null;
		dat = Dungeon.app.getResBinary(R.raw.ex3);
		Dungeon.app.setGameBinary("ex3_mdata.bin", dat, Dungeon.MAP_SIZE);
		dat = null;
		dat = Dungeon.app.getResBinary(R.raw.ex4);
		Dungeon.app.setGameBinary("ex4_mdata.bin", dat, Dungeon.MAP_SIZE);
		dat = null;
	}

}
