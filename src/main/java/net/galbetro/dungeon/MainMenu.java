/*
 * Runs the main menu as a gMode state machine that main() drives once a frame. Mode 0 waits for a
 * touch on one of the fourteen buttons and mode 1 waits for an OK dialog. Modes 2 to 6 wait on the
 * menu they opened through app.menuStatus, 7 and 8 poll a download and a purchase, and 9 waits for
 * the fade before ending with the code in next. app.gparam0 is shared state: it is read on entry
 * as a cleared-area number, set to 1 before a dungeon starts, and read as a grade index or a
 * download id in between.
 */
package net.galbetro.dungeon;

import javax.microedition.khronos.opengles.GL10;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import net.galbetro.mylib.CButton;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.fileTransferURL;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

//================================
// メインメニュー画面クラス
//================================
/**
 * The hub between dungeons: one button for each place dialogVC knows (types 0 to 11), and the
 * download list and the store. A place opens its dialogVC; Go leads into the village menu, a
 * dungeon (EndFunc 6) or the editor (EndFunc 4).
 */
public class MainMenu extends Scene {
	static final int PLACE_NUM = 12;
	static final int BUTTON_DOWNLOAD = 12, BUTTON_STORE = 13;
	/** Where the download list and the upload are served. */
	static final String DUNGEON_URL = "http://dungeon.example/gameapp/drpg/dungeons/";

	mTexture imgBG, imgMenu;
	CButton[] buttons = new CButton[PLACE_NUM + 2];
	Dungeon app = Dungeon.app;
	/**
	 * sel is the button last touched, read again when its dialogVC closes; next is the code
	 * EndFunc returns.
	 */
	int sel, next;
	/**
	 * Download slot number, 1-based: list choice 100 becomes slot 1.
	 */
	int slot;
	/**
	 * The running download, polled in gMode 7 and dropped once it has finished.
	 */
	fileTransferURL FT;

	//コンストラクタ
	public MainMenu(myGLView view) {
		super(view);
		init3D();
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new CButton(imgMenu, 110, 32, 2, 7);
			buttons[i].setFrames(i, i);
			// Button i shows frame i of the 2x7 grid cut from imgMenu (220x224 in 110x32 cells)
			// and sits at column i % 2, row i / 2; e.g. button 13 (store) is centred at (178,
			// 302).
			buttons[i].setPosition(62 + (i % 2) * 116, 50 + (i / 2) * 42);
		}
		owner.endEffect();
		initSound();

		// 1 to 4 arrive after a story goal and after the ending.
		int cleared = app.gparam0;
		// gparam0 is read once and zeroed; cleared 2, for example, shows the string whose id is
		// next_area0 + 1 and waits in gMode 1.
		app.gparam0 = 0;
		app.pdata[20] = 0;
		app.saveGameData(0);
		if (cleared >= 1 && cleared <= 4) {
			owner.createDialog(owner.mRes.getString(R.string.next_area0 + cleared - 1), "OK", null);
			gMode = 1;
		} else {
			gMode = 0;
		}
	}

	//テクスチャ設定
	public boolean init3D() {
		// Passing the old object refills it in place, so after a new GL context these fields point
		// at live textures; the sizes are the logical ones the grid is cut from.
		imgBG = owner.loadTexture2(R.drawable.mmenu_bg, 240, 360, imgBG);
		imgMenu = owner.loadTexture2(R.drawable.icon_mmenu, 220, 224, imgMenu);
		return true;
	}

	//テクスチャ開放
	public void end3D() {
		if (imgBG != null) imgBG.delete(owner.gl);
		if (imgMenu != null) imgMenu.delete(owner.gl);
	}

	//サウンド設定 (checkDialog plays 2, 3 and 14)
	public void initSound() {
		owner.MM.setBGM(R.raw.menu, 0);
		owner.MM.setSE(owner.app, R.raw.decide, 0);
		owner.MM.setSE(owner.app, R.raw.start, 1);
		owner.MM.setSE(owner.app, R.raw.coin, 2);
		owner.MM.setSE(owner.app, R.raw.magic1, 3);
		owner.MM.setSE(owner.app, R.raw.set, 14);
		playBGM(0, true);
	}

	//描画
	public void paint(GL10 gl) {
		if (gMode < 0) return;
		owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		DrImg(imgBG, 0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		for (int i = 0; i < buttons.length; i++) buttons[i].paint(gl, 0, 0);
	}

	@Override
	public void drawTextCanvas() {
		if (gMode == 0) textParts.drawStringS(owner.mRes.getString(R.string.touch_to_go), 10, DEFAULT_SCREEN_HEIGHT - 24);
	}

	/** The message that tells why a place is still closed, or null when it is open. */
	String locked(int type) {
		// Types 0, 1, 5 and 6 are never locked, and every type from 7 up shares one condition, so
		// those places open together.
		if (type == 2 && app.adata[110] <= 0) return owner.mRes.getString(R.string.prev_area0);
		if (type == 3 && app.wall_list[1] <= 0) return owner.mRes.getString(R.string.prev_area1);
		if (type == 4 && app.adata[112] <= 0) return owner.mRes.getString(R.string.prev_area2);
		if (type >= 7 && app.adata[113] <= 0) return owner.mRes.getString(R.string.prev_area3);
		return null;
	}

	void message(int id) {
		owner.createDialog(owner.mRes.getString(id), "OK", null);
		gMode = 1;
	}

	/** Loads the player and map files of a downloaded or extra dungeon and goes in. */
	void enter(int mapID) {
		// Maps above 8 load two files, mapID - 1 and then mapID; e.g. place 7 enters map 15 after
		// loading 14.
		if (mapID > 8) app.loadGameData(mapID - 1);
		app.loadGameData(mapID);
		app.mapID = mapID;
		app.gparam0 = 1;
		end(6);
	}

	/**
	 * Plays SE 1 and starts the cover fade; the scene ends in gMode 9 only once the fade reports
	 * fEffect_End.
	 */
	void end(int code) {
		next = code;
		playSE(1);
		owner.startEffect(1, 1);
		gMode = 9;
	}

	//動き作成
	public void main() {
		switch (gMode) {
		case 0://場所選択
			// Only a frame carrying a touch-down is tested, and the loop breaks on the first hit,
			// so at most one button acts.
			if (owner.TouchID != TOUCH_START) break;
			for (int i = 0; i < buttons.length; i++) {
				if (!buttons[i].check(owner.touch_x, owner.touch_y)) continue;
				playSE(0);
				sel = i;
				if (i == BUTTON_DOWNLOAD) {
					app.initMenu(200);
					gMode = 5;
				} else if (i == BUTTON_STORE) {
					app.initMenu(201);
					gMode = 6;
				} else if (locked(i) != null) {
					owner.createDialog(locked(i), "OK", null);
					gMode = 1;
				} else {
					// menuStatus is zeroed before the dialog opens, so gMode 2 waits until the
					// dialog writes a result.
					app.menuStatus = 0;
					new dialogVC(app, i);
					gMode = 2;
				}
				break;
			}
			break;
		case 1://メッセージ
			if (owner.dialogButtonState != -1) {
				owner.closeDialog();
				gMode = 0;
			}
			break;
		case 2://dialogVC
			if (app.menuStatus == 0) break;
			app.deleteMenu();
			if (app.menuStatus == -1) {
				gMode = 0;
			} else if (sel == 0) {
				app.initMenu(10);
				gMode = 3;
			} else if (sel <= 4) {
				app.mapID = 3 + sel;
				app.loadGameData(app.mapID);
				app.gparam0 = 1;
				end(6);
			} else if (sel == 5) {
				app.gparam0 = 1;
				end(4);
			} else if (sel == 6) {
				app.initMenu(111);
				gMode = 4;
			} else {
				enter(15 + 2 * (sel - 7));
			}
			break;
		case 3://村
			if (app.menuStatus == -1) {
				app.deleteMenu();
				gMode = 0;
			} else if (app.menuStatus == 1) {
				// checkDialog took the ores and hid the menus; finish the power-up.
				app.GradeUp[app.gparam0]++;
				app.gparam0 = 0;
				app.saveData();
				app.menuStatus = 0;
				// The sub views are shown again and the current one reloaded before the success
				// message goes on it.
				for (int i = 0; i < app.subViewList.size(); i++) app.subViewList.get(i).myView.setVisibility(View.VISIBLE);
				if (app.mSubView != null) app.mSubView.reload();
				new errorVC(app.mSubView, owner.mRes.getString(R.string.powup_success));
			}
			break;
		case 4://ダウンロード済みスロット
			if (app.menuStatus == -1) {
				app.deleteMenu();
				gMode = 0;
			} else if (app.menuStatus >= 100) {
				// Choice 100 + k enters map 9 + 2k, which also loads 8 + 2k; e.g. 101 loads 10 and
				// then 11.
				enter(9 + 2 * (app.menuStatus - 100));
			}
			break;
		case 5://ダウンロード一覧
			if (app.menuStatus == -1) {
				app.deleteMenu();
				gMode = 0;
			} else if (app.menuStatus >= 100) {
				slot = app.menuStatus - 100 + 1;
				app.deleteMenu();
				// download takes the id left in gparam0; gMode 7 is entered only when the fetch
				// started, otherwise its message is already showing.
				if (download(app.gparam0)) gMode = 7;
				app.gparam0 = 0;
			}
			break;
		case 6://ストア
			store();
			break;
		case 7://ダウンロード待ち (both files: the task's own flag is set after each)
			// FINISHED comes after doInBackground ran both transfers; only when both files exist
			// are they renamed to the slot's names, e.g. d_pdata1.bin and d_mdata1.bin.
			if (FT.getStatus() == AsyncTask.Status.FINISHED) {
				FT = null;
				if (app.getGameBinary("dl_pdata.bin") == null || app.getGameBinary("dl_mdata.bin") == null) {
					message(R.string.failed_download);
				} else {
					app.getFileStreamPath("dl_pdata.bin").renameTo(app.getFileStreamPath("d_pdata" + slot + ".bin"));
					app.getFileStreamPath("dl_mdata.bin").renameTo(app.getFileStreamPath("d_mdata" + slot + ".bin"));
					message(R.string.complete_download);
				}
			}
			break;
		case 8://購入待ち
			// 0 keeps waiting; 1 grants and consumes the item, 2 reports an error, any other value
			// returns quietly; each result is handled once, since billStatus is reset to 0 below.
			if (Dungeon.billStatus == 0) break;
			if (Dungeon.billStatus == 1) {
				grant(app.purchase.itemID, app.purchase.item_num);
				try {
					// A failed consume is ignored; the item has already been granted and saved.
					app.mService.consumePurchase(3, app.getPackageName(), Dungeon.bill_token);
				} catch (Exception e) {}
				message(R.string.Buyed);
			} else if (Dungeon.billStatus == 2) {
				message(R.string.inpurchase_error);
			} else {
				gMode = 0;
			}
			Dungeon.billStatus = 0;
			break;
		case 9://終了待機
			if (owner.fEffect_End) fEndThread = true;
			break;
		}
	}

	/** Fetches the dungeon's two files; they replace the slot's files only when both came. */
	boolean download(int id) {
		if (!Utility.isConnected(app)) {
			message(R.string.network_error);
			return false;
		}
		// Temporary files from an earlier run are removed first, so the check in gMode 7 can only
		// pass on files fetched now.
		app.deleteFile("dl_pdata.bin");
		app.deleteFile("dl_mdata.bin");
		FT = new fileTransferURL(app) {
			@Override
			protected String doInBackground(String... para) {
				// Both transfers run one after the other on the task's background thread, with the
				// same id.
				startDL("dl_pdata.bin", DUNGEON_URL + "getp?id=" + para[0]);
				startDL("dl_mdata.bin", DUNGEON_URL + "get?id=" + para[0]);
				return null;
			}
		};
		FT.execute("" + id);
		return true;
	}

	/** Results of the store page: 1 buy, 2 reward, 3/4 reward granted or failed, 5 restore. */
	void store() {
		int status = app.menuStatus;
		// Buy and restore reset menuStatus first so they act once; with no billing service they
		// stop at a message.
		if (status == 1 || status == 5) {
			app.menuStatus = 0;
			if (app.mService == null) {
				message(R.string.inpurchase_setting);
				return;
			}
		}
		switch (status) {
		case -1:
			app.deleteMenu();
			gMode = 0;
			break;
		case 1:
			try {
				Bundle b = app.mService.getBuyIntent(3, app.getPackageName(), app.purchase.productID, "inapp", app.UID);
				PendingIntent pi = b.getParcelable("BUY_INTENT");
				if (b.getInt("RESPONSE_CODE") != 0 || pi == null) {
					message(R.string.inpurchase_error);
					break;
				}
				// billStatus is cleared before the purchase screen starts, so gMode 8 waits for
				// this purchase's result.
				Dungeon.billStatus = 0;
				app.startIntentSenderForResult(pi.getIntentSender(), 1001, new Intent(), 0, 0, 0);
				gMode = 8;
			} catch (Exception e) {
				message(R.string.inpurchase_error);
			}
			break;
		case 2:
			message(R.string.rewards_for_you);
			break;
		case 3:
			message(R.string.reward_received);
			break;
		case 4:
			message(R.string.reward_error);
			break;
		case 5:
			try {
				Bundle b = app.mService.getPurchases(3, app.getPackageName(), "inapp", null);
				message(b.getInt("RESPONSE_CODE") == 0 ? R.string.restored : R.string.inpurchase_error);
			} catch (Exception e) {
				message(R.string.inpurchase_error);
			}
			break;
		}
	}

	/** Grants a bought item as getreward does: 11 and 12 are the ores, others count up to 99. */
	void grant(int itemID, int num) {
		if (itemID == 11) app.GID[4] += num;
		else if (itemID == 12) app.GID[5] += num;
		else if (itemID >= 0 && itemID < app.adata.length) app.adata[itemID] = (byte) Math.min(99, app.adata[itemID] + num);
		app.saveGameData(0);
	}

	//終了
	public int EndFunc() {
		// The return value is the code last passed to end(), 4 or 6 in this class.
		app.deleteMenu();
		return next;
	}
}
