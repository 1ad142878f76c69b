/*
 * Runs the dungeon screen: walking a 20x20 grid on each floor, cell events, fixed and random
 * battles, and drawing both the 3D view and the 2D status overlays. The constructor resolves the
 * start position, builds the camera, lights and handler tables, and init3D loads the GL resources
 * that end3D frees. Each tick, main rolls the balls and calls funcMode[gMode].func(), a state
 * machine on that handler's own mode field, while paint draws the scene and calls the same
 * handler's paint. Handlers share curx/cury/fdir/floor, the camera, the aframe counter and the
 * enemy, and switch screens through setMode, which resets the target handler's mode to 0.
 */
package net.galbetro.dungeon;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Billboard;
import net.galbetro.mylib.CButton;
import net.galbetro.mylib.CFog;
import net.galbetro.mylib.CLight;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Meter;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Transform;
import net.galbetro.mylib.Window;
import net.galbetro.mylib.fileTransferURL;
import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;
import net.galbetro.mylib.showString;
import net.galbetro.mylib.xsi.xsiCharacter;
import net.galbetro.mylib.xsi.xsiModel;
import java.net.URLEncoder;
import android.util.FloatMath;
import net.galbetro.mylib.Vector3D;
import net.galbetro.mylib.Utility;

/**
 * 
 * ビューワクラス
 *
 * Scene that renders the dungeon on a 20x20 grid per floor: 3D walls, floors and ceilings in a
 * square top viewport, billboards for cell objects, balls, then the 2D overlays (full map,
 * minimap, buttons).
 */
public class Viewer extends Scene {
	public static final boolean TYPE_905 = true;
	/**
	 * HEAL_START and HEAL_FRAME equal the idle thresholds 60 and 10 that funcMode1 writes as
	 * literals. EV_START_FRAME equals 4, the aframe at which funcMode1 starts a pending cell event
	 * after the camera has moved 40 units into the new cell.
	 */
	public static final int HEAL_START = 60;
	public static final int EV_START_FRAME = 4;
	public static final int HEAL_FRAME = 10;
	/**
	 * Equals the 10 frames a step or quarter turn takes in funcMode1: ten moves of 10 units cross
	 * one 100-unit cell, and ten turns of 9 degrees make 90.
	 */
	public static final int MOVE_FRAME_RATE = 10;// 1コマの時間
	
	/**
	 * Frame counter that main advances and sets back to 0 once it passes 7200; type 9 billboards
	 * swing by the sine of total_frame/20.
	 */
	int total_frame = 0;
	/**
	 * Cell meshes indexed by a cell's wall value. Every map_t tile is built from index 14 and
	 * every map_f tile from 15, and with wallID 8 every wall uses 16. All are created with texOrg,
	 * so setting texOrg[0].texID just before a draw retextures whichever one is drawn next.
	 */
	xsiModel map_fig[] = new xsiModel[17];
	/**
	 * Index 0 is the stair mesh drawn on type 0 cells, 1 the one sunk below type 1 cells, and 2
	 * the rolling ball; init3D creates them or rebuilds their GL buffers.
	 */
	xsiModel model_fig[] = new xsiModel[3];	//マップの3Dメッシュ(階段、ボール)

	/**
	 * Per-cell meshes for the current floor, indexed x + y*20 and placed at world (x*100, 0,
	 * y*100) by setMapTrans. map holds walls and keeps its old entry for cells with no wall, which
	 * paint skips; map_f and map_t hold the two tile layers built for every cell.
	 */
	xsiCharacter map[] = new xsiCharacter[400];
	xsiCharacter map_f[] = new xsiCharacter[400];
	xsiCharacter map_t[] = new xsiCharacter[400];
	/**
	 * Id that texOrg[0] received at load. paint overwrites texOrg[0].texID before each mesh, so
	 * end3D writes this back before deleting, making the delete hit the texture loaded for texOrg
	 * rather than the last one swapped in.
	 */
	int itex_org;
	mTexture texF, texS, texT, texSl;
	/**
	 * tex[0] and tex[1] are a per-cell pair chosen in paint: tex[1] goes on map_t tiles and
	 * stairs_d, tex[0] on map_f tiles. tex[2] is the wall texture; for wallID 8 it is the same
	 * object as texT.
	 */
	mTexture tex[] = new mTexture[3], texB[] = new mTexture[1], texOrg[] = new mTexture[1];
	/**
	 * Four sea frames for wallID 9. paint shows tex_sea[frame_sea/2] on the map_f tiles of the
	 * start floor, so each frame holds for two paints.
	 */
	mTexture tex_sea[] = new mTexture[4];
	/**
	 * Set by battle logic when a per-battle monster texture (bossID above 199) is no longer
	 * needed. funcMode8.paint does the delete because it has the gl object.
	 */
	boolean fDeleteTexM = false;

	xsiCharacter stairs, stairs_d, mapt, mapf, ball;

	/**
	 * texBoss[i] is the picture of app.bosses[floor][i] and is reloaded in paint when
	 * fBossTexReload is set. texGoal is the guardian of type 10 cells, chosen by mapID in init3D
	 * and used as texM for that battle.
	 */
	mTexture texBoss[] = new mTexture[3], texPlayer, texGoal;

	/**
	 * Billboard textures indexed by object kind in paint, for example 0 box, 2 gate, 7 sign, 16
	 * start marker, 17 and 18 fire. Entry 19 stays null.
	 */
	mTexture texObjects[] = new mTexture[20], texO[] = new mTexture[3];

	/**
	 * Shared billboards. paint changes size, height, frame, direction and texture of bil[2] for
	 * most object kinds and sets size and height back after the draw, so a new object case must
	 * restore whatever it changes.
	 */
	Billboard bil[] = new Billboard[8], bil_ba;
	CLight light[] = new CLight[2];
	CFog fog;

	/**
	 * sp[0] draws minimap cells, sp[1] the facing arrow, sp[2] the effect sheet for attacks and
	 * magic, sp[3] full-map cells. s3d_c is the player portrait, s3d_mon the monster shown during
	 * magic.
	 */
	Sprite sDir, s3d, s3d_mon, s_smoke, s3d_ba, sp[] = new Sprite[4], s3d_c;

	/**
	 * Indexed by a cell's wall value (0 to 14). Walking and ball code call check(dir, back) and
	 * move out of the cell only when it returns true; a cell with value -1 has no entry and blocks
	 * balls, while the player moves freely from it.
	 */
	CheckDir check[] = new CheckDir[15];

	mTexture img[] = new mTexture[4], imgCursor, imgSTT, imgDir, imgShortcut, imgSetting, imgSmoke;
	mTexture imgIcons, imgObjects, imgText, imgBack, imgBack2;
	mTexture imgFrame[] = new mTexture[4], imgBar[] = new mTexture[2];

	/**
	 * Shortcut slot 0..3 being edited. The chosen magic is stored as id+1 in
	 * app.pdata[45+nowShortcut], so 0 means an empty slot.
	 */
	int nowShortcut;

	/**
	 * Counts 0..7 in paint to pick the sea texture frame.
	 */
	int frame_sea;
	/**
	 * Ball cycle counter 0..49. At 0 each ball picks its next cell, and each frame it rolls 2
	 * units, so one cycle of 50 frames crosses a 100-unit cell.
	 */
	int frame;

	/**
	 * Points to spend on the level-up screen, copied from paramLV in funcMode8 state 94.
	 */
	int nowLV;

	/**
	 * Bottom-row buttons. setButtonPos shows a field set or a battle set and moves the others to x
	 * = twice the screen width, outside the visible area.
	 */
	CButton buttons[] = new CButton[10];

	/**
	 * Set by initFloor. paint reloads texBoss for the new floor, where gl is available, and clears
	 * it.
	 */
	boolean fBossTexReload = false;
	/**
	 * Set when a battle starts after the player turned around during a backward step; funcMode8
	 * state 1 then lets the enemy act first.
	 */
	boolean fBack = false;

	mTexture imgButtonMenu, imgButtonSide;

	mTexture bmenu[] = new mTexture[10];

	mTexture mmenu[] = new mTexture[4];

	//サブファンクション定義
	// Base of the per-mode event handlers, each run as a small state machine on "mode".
	class SubFunc {
		public Dungeon app;
		public Viewer own;
		/**
		 * State of this handler. setMode resets it to 0 when the handler becomes active, and func
		 * and paint branch on it; other handlers also write a target state directly after setMode,
		 * as funcMode1 does with funcMode[7].mode.
		 */
		public int mode;
		public int SCREEN_WIDTH, SCREEN_HEIGHT;
		//ナビゲーション(OK,CANCEL等)による補正値
		public int OFF_X, OFF_Y;

		/**
		 * Leaves own and app unset; every handler in this class is built with SubFunc(Viewer)
		 * instead.
		 */
		public SubFunc() {
		}

		//コンストラクタ
		public SubFunc(Viewer v) {
			own = v;
			app = Dungeon.app;
			mode = 0;
			SCREEN_WIDTH = Viewer.this.DEFAULT_SCREEN_WIDTH;
			SCREEN_HEIGHT = Viewer.this.DEFAULT_SCREEN_HEIGHT;
		}

		//method
		public void func() {
		}

		/**
		 * Overridden hooks: func() for the mode handlers, func(boolean) for cursor steps,
		 * func(int, boolean) for camera moves. The defaults do nothing.
		 */
		public void func(boolean fback) {

		}

		public void func(int i, boolean fback) {

		}

		public void paint(GL10 gl) {

		}
	}

	/**
	 * funcMode is indexed by gMode (0 to 12); calcCur and calcPos by fdir, where 0 faces +y (+z in
	 * world), 1 faces -x, 2 faces -y and 3 faces +x. calcCur moves the grid cursor one cell;
	 * calcPos moves the camera by the given units; passing true moves backward.
	 */
	SubFunc funcMode[] = new SubFunc[13], calcCur[] = new SubFunc[4], calcPos[] = new SubFunc[4];

	class calcCur0 extends SubFunc {
		calcCur0(Viewer v) {
			super(v);
		}

		@Override
		public void func(boolean fback) {
			int step;
			if (fback) {
				step = -1;
			} else {
				step = 1;
			}
			// Facing 0: forward adds 1 to cury, backward subtracts 1.
			own.cury += step;
		}
	}

	class calcCur1 extends SubFunc {
		calcCur1(Viewer v) {
			super(v);
		}

		/**
		 * Shifts the cursor by one cell; fback true gives +1 here, and calcCur3 takes the opposite
		 * sign on the same axis.
		 */
		@Override
		public void func(boolean fback) {
			int step;
			if (fback) {
				step = 1;
			} else {
				step = -1;
			}
			own.curx += step;
		}
	}

	class calcCur2 extends SubFunc {
		calcCur2(Viewer v) {
			super(v);
		}

		@Override
		public void func(boolean fback) {
			int step;
			if (fback) {
				step = 1;
			} else {
				step = -1;
			}
			// Facing 2: forward subtracts 1 from cury, backward adds 1.
			own.cury += step;
		}
	}

	class calcCur3 extends SubFunc {
		calcCur3(Viewer v) {
			super(v);
		}

		@Override
		public void func(boolean fback) {
			int step;
			if (fback) {
				step = -1;
			} else {
				step = 1;
			}
			// Facing 3: forward adds 1 to curx, backward subtracts 1.
			own.curx += step;
		}
	}

	class calcPos0 extends SubFunc {
		calcPos0(Viewer v) {
			super(v);
		}

		/**
		 * Directions 0 and 3 move forward along +z or +x; 1 and 2 move forward along -x or -z. fback
		 * flips the sign, so with offset 8, direction 2 forward gives z -= 8 and backward gives z
		 * += 8.
		 */
		@Override
		public void func(int move, boolean fback) {
			int step;
			if (fback) {
				step = -1;
			} else {
				step = 1;
			}
			own.cam.pos.z += step * move;
		}
	}

	class calcPos1 extends SubFunc {
		calcPos1(Viewer v) {
			super(v);
		}

		@Override
		public void func(int move, boolean fback) {
			int step;
			if (fback) {
				step = 1;
			} else {
				step = -1;
			}
			// Facing 1: forward moves the camera toward -x; with move 10 and fback true, x grows
			// by 10.
			own.cam.pos.x += step * move;
		}
	}

	class calcPos2 extends SubFunc {
		calcPos2(Viewer v) {
			super(v);
		}

		@Override
		public void func(int move, boolean fback) {
			int step;
			if (fback) {
				step = 1;
			} else {
				step = -1;
			}
			// Facing 2: forward moves the camera toward -z.
			own.cam.pos.z += step * move;
		}
	}

	class calcPos3 extends SubFunc {
		calcPos3(Viewer v) {
			super(v);
		}

		@Override
		public void func(int move, boolean fback) {
			int step;
			if (fback) {
				step = -1;
			} else {
				step = 1;
			}
			// Facing 3: forward moves the camera toward +x.
			own.cam.pos.x += step * move;
		}
	}

	// ゲームオーバー処理
	// Game over
	class funcMode12 extends SubFunc {
		public funcMode12(Viewer v) {
			super(v);
		}

		@Override
		public void func() {
			// Entered from main when a ball has hit the player, or from HP reaching 0 while
			// walking. Mode 0 opens the dialog once, mode 1 waits for OK and starts the fade-out,
			// and mode 2 ends the scene when the fade finishes.
			switch ( mode ) {
			case 0: {
				String text;
				// fHitBall is set by execBalls when a ball comes within 50 units of the camera, so
				// the message names the rock rather than HP.
				if ( own.fHitBall ) {
					text = app.main.mRes.getString(R.string.pushed_by_rock);
				} else {
					text = app.main.mRes.getString(R.string.HP_is_zero);
				}
				own.owner.createDialog(text, "OK", null);
				own.fwindow = true;
				mode = 1;
				break;
			}
			case 1:
				if ( own.owner.dialogButtonState == 0 ) {
					own.owner.closeDialog();
					own.fwindow = false;
					// Leaving happens only after the fade-out ends, by setting fEndThread, which
					// makes main and paint return at once.
					own.owner.startEffect(1, 1);
					mode = 2;
				}
				break;
			case 2:
				if ( own.owner.fEffect_End ) {
					own.fEndThread = true;
				}
				break;
			default:
				break;
			}
		}
	}

	// エフェクト終了を待って終了
	class funcMode9 extends SubFunc {
		public funcMode9(Viewer v) {
			super(v);
		}

		@Override
		public void func() {
			// funcMode1 starts a fade-out before setMode(9); this waits for it to finish, then on
			// the next tick sets fEndThread.
			if ( mode == 0 ) {
				if ( app.main.fEffect_End ) {
					mode = 1;
				}
			} else {
				own.fEndThread = true;
			}
		}
	}

	/**
	 * Effect sheets picked by index: the player's attack uses 0, an enemy attack uses
	 * imgEffect[enemy.temp[0]], and magic and skills pick one by skill type.
	 */
	mTexture imgEffect[] = new mTexture[12];
	int EframeNO = -1, EframeATK, EframeDEF, EAframeATK, EAframeDEF, EAframeNO, paramATK, paramDEF, paramLV, aframe, AframeNO,
			AframeATK, AframeDEF, EparamATK, EparamDEF;
	/**
	 * Step animation in progress: 0 adds 9 degrees per frame to the camera angle, 1 subtracts 9, 2
	 * moves forward, 3 moves back, -1 means idle.
	 */
	int fanim;
	/**
	 * Frame of the magic animation in paintMonEffect; callers reset it to 0 and move on once it
	 * passes 60.
	 */
	int monFrame;
	/**
	 * fDefense halves the next enemy hit; fEnemy is true when the floor has random monsters in
	 * texIndex; fHitBall ends the game on the next main tick.
	 */
	boolean fDefense, fEnemy, fHitBall;

	/**
	 * Cell offsets drawn around the cursor: x from lim[0] up to but not including lim[1], y from
	 * lim[2] up to lim[3]. paint sets them by facing so three cells ahead and two behind are
	 * drawn; for fdir 0, x runs -3..3 and y -2..3.
	 */
	int[] lim = new int[4];

	/**
	 * pdata layout as read here: 0 max HP, 1 max MP, 2 HP, 3 MP, 4 ATK, 5 DEF, 6 INT, 7 gold, 9
	 * EXP, 11 level, 12 and 13 equipped item ids, 14 a third item or -1, 15 status bits (1, 2, 4,
	 * 8), 20..24 saved position, 45..48 shortcut slots.
	 */
	Dungeon app = Dungeon.app;
	/**
	 * Battle picture source: -1 none, 0..2 the slot in texBoss, 100 texGoal, and 200 plus a
	 * monster id for a random enemy whose texture is loaded for this battle and freed afterwards.
	 * init3D uses it to restore texM after reloading.
	 */
	int bossID;

	/**
	 * True when the scene was opened with app.gparam0 set. When false, traps take no HP, no
	 * battles start, cells use mdata2 bit 0x01 instead of the visited bit 0x02, and type 10 cells
	 * offer the upload flow.
	 */
	boolean fGame;
	/**
	 * Upload task replaced on each sendMapData; funcMode11 polls its fUL_Done and fError.
	 */
	fileTransferURL FT;
	int floor;
	/**
	 * Cursor cell, 0..19 on each axis, and facing 0..3 as described for calcCur.
	 */
	int curx, cury, fdir;
	/**
	 * True while walking forward; funcMode1 starts another forward step each time one ends, until
	 * main clears it when owner.fUp is set or a touch arrives.
	 */
	boolean fFoward;
	/**
	 * Camera position that end3D saves; the constructor seeds it from the start cell.
	 */
	float cam_x, cam_y, cam_z;

	/**
	 * Outside a game, funcMode1 leaves the scene when key is 1.
	 */
	int key;
	Camera cam;

	Camera camM;

	Transform p_trans;
	mTexture texMon;
	/**
	 * enemy points either at the shared eData entry of a monster, so its HP and status are written
	 * into that entry, or at enemy_own, a fresh MyData built for the dungeon master.
	 */
	MyData enemy, enemy_own;
	EDataList eData;
	/**
	 * Steps since the last random battle; a new one is rolled only once this exceeds 2.
	 */
	int encount;
	mTexture texM;
	/**
	 * Set while a dialog or message is shown; drawTextCanvas scrolls sMessage only when it is set.
	 */
	boolean fwindow;
	String sMessage;
	Window window;
	int wy, wx;
	Sprite iconSTT;
	Window windowP, windowP2;
	Window windowE;
	/**
	 * Shake offset for the status panel; main clears it each tick and funcMode8 state 7 alternates
	 * it between 20 and -20.
	 */
	int hit_y, hit_x;
	Meter HP, MP, eHP;
	showString strings;
	Sprite iconMap;

	UseItem useitem;
	Window windowInfo, windowMon, windowMon2;
	/**
	 * back* hold level-up allocations: reset in funcMode8 state 94 and added to the stats in state
	 * 95.
	 */
	int frameATK, frameDEF, frameNO, backHP, backMP, backATK, backDEF, backINT;

	/**
	 * Idle regeneration in funcMode1: healStartFrame counts idle ticks until fHeal turns on, then
	 * healFrame paces each heal.
	 */
	boolean fHeal;
	int healStartFrame, healFrame;

	levelupVC lvVC;
	/**
	 * Encounter-free walk from item 9: esMax is 20 to 24 steps, esFrame counts steps, and fEscape
	 * clears once esFrame reaches esMax.
	 */
	boolean fEscape;
	int esFrame, esMax;

	/**
	 * Non-null while a shortcut panel is open; paint then dims the whole screen.
	 */
	shortcutVC shortcut;
	CButton shortcutButton, settingButton;
	/**
	 * fEnding is set after clearing map 7 with fBuy set, and makes EndFunc clear the resume slot,
	 * save slot 0 and return 8. fExtra also offers the upload flow outside type 10 cells.
	 */
	boolean fExtra, fEnding;
	/**
	 * Slip floor carry-over set from fanim - 1: 1 repeats a forward step and 2 a backward step on
	 * the next idle tick without a touch; 0 is off.
	 */
	int fSlip;
	/**
	 * Scroll offsets for the background images of wallID 4, 8 and 9, advanced in paint and reset
	 * on floor changes.
	 */
	float backx, backy;

	Viewer(myGLView v) {
		super(v);
		
		// 追加データをロード
		byte[] dat = null;
		// Each bundled data resource is written out as a game file of SAVE_SIZE before save data
		// is read below.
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
		
		// Text area for scrolling messages, placed relative to the square 3D view.
		initTextArea(DEFAULT_SCREEN_WIDTH / 4, DEFAULT_SCREEN_WIDTH / 5, DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_WIDTH / 5 * 2,
				(int) CView.CTEXT_FONT_SIZE_M);

		bossID = -1;
		// A nonzero gparam0 from the calling scene means a game run; it is cleared once read and
		// set again by funcMode8 after a type 10 win.
		if ( app.gparam0 != 0 )
			fGame = true;
		else
			fGame = false;

		app.gparam0 = 0;

		FT = null;
		if ( !fGame ) {
			FT = new fileTransferURL(Dungeon.app);
			app.initMapFlg();
		}

		// pdata[20] is the map id stored by the save command in funcMode1, with floor, cell and
		// facing in 21..24; clearing it after use makes the resume happen once.
		if ( app.pdata[20] != 0 ) {
			// For ids above 8 the data of id-1 is loaded before that of id.
			if(app.pdata[20] > 8){
				app.loadGameData(app.pdata[20]-1);
			}
			app.loadGameData( app.pdata[20] );
			app.mapID = app.pdata[20];
			floor = app.pdata[21];
			curx = app.pdata[22];
			cury = app.pdata[23];
			fdir = app.pdata[24];
			app.pdata[20] = 0;

		} else if ( app.startPos[0] == -1 ) {
			floor = 0;
			curx = 0;
			cury = 0;
			fdir = 0;

		} else {
			floor = app.startPos[0];
			curx = app.startPos[1];
			cury = app.startPos[2];
			fdir = app.startPos[3];
		}

		fFoward = false;

		// One cell is 100 world units and the eye stays 50 above the floor.
		cam_x = curx * 100;
		cam_y = 50.0f;
		cam_z = cury * 100;

		for ( int i = 0; i < 400; i++ ) {
			map[i] = null;
			map_f[i] = null;
		}

		// 3D stuff
		if ( init3D() == false ) {
			return;
		}

		// The projection uses width by width because the 3D view is a square viewport at the top
		// of the screen.
		cam = new Camera(0, 0, 0);
		cam.dir_angle = 180.0f;
		cam.pos.x = cam_x;
		cam.pos.y = cam_y;
		cam.pos.z = cam_z;
		cam.near = 5.0f;
		cam.far = 512.0f;
		cam.fovy = 95.0f;
		cam.width = DEFAULT_SCREEN_WIDTH;
		cam.height = DEFAULT_SCREEN_WIDTH;

		// Facing 0 looks along +z at angle 180, 1 along -x at 270, 2 along -z at 0, and 3 along +x
		// at 90; funcMode7 uses the same pairs.
		switch ( fdir ) {
		case 0:
			cam.dir_angle = 180.0f;
			break;
		case 1:
			cam.dir_angle = 270.0f;
			break;
		case 2:
			cam.dir_angle = 0.0f;
			break;
		case 3:
			cam.dir_angle = 90.0f;
			break;
		}

		// 光源設定
		light[0] = new CLight();
		light[0].setDiffuse(0.8f, 0.8f, 0.8f, 1.0f);
		light[1] = new CLight();
		light[1].setDiffuse(0.3f, 0.3f, 0.3f, 1.0f);

		// gMode indexes this table; the handlers are built here, after init3D, because several
		// read textures and sprites during their first ticks.
		funcMode[0] = new funcMode0(this);
		funcMode[1] = new funcMode1(this);
		funcMode[2] = new funcMode2(this);
		funcMode[3] = new funcMode3(this);
		funcMode[4] = new funcMode4(this);
		funcMode[5] = new funcMode5(this);
		funcMode[6] = new funcMode6(this);
		funcMode[7] = new funcMode7(this);
		funcMode[8] = new funcMode8(this);
		funcMode[9] = new funcMode9(this);
		funcMode[10] = new funcMode10(this);
		funcMode[11] = new funcMode11(this);
		funcMode[12] = new funcMode12(this);

		// カーソル移動関数
		calcCur[0] = new calcCur0(this);
		calcCur[1] = new calcCur1(this);
		calcCur[2] = new calcCur2(this);
		calcCur[3] = new calcCur3(this);

		calcPos[0] = new calcPos0(this);
		calcPos[1] = new calcPos1(this);
		calcPos[2] = new calcPos2(this);
		calcPos[3] = new calcPos3(this);

		check[0] = new Check0();
		check[1] = new Check1();
		check[2] = new Check2();
		check[3] = new Check3();
		check[4] = new Check4();
		check[5] = new Check5();
		check[6] = new Check6();
		check[7] = new Check7();
		check[8] = new Check8();
		check[9] = new Check9();
		check[10] = new Check10();
		check[11] = new Check11();
		check[12] = new Check12();
		check[13] = new Check13();
		check[14] = new Check14();

		// sp[0] shows one 10-pixel cell per frame of map2; sp[3] is the 4x4 sheet for the full
		// map.
		sp[0] = new Sprite(img[0], 10.0f, 10.0f); // めんしき、めいそう
		sp[1] = new Sprite(img[1], 10.0f, 10.0f); // システム

		sp[3] = new Sprite(img[3], 11.0f, 11.0f, 4, 4); // 方向
		sp[1].setPosition(OFF_X + DEFAULT_SCREEN_WIDTH - 30, OFF_Y + 50 - 30); // カーソル

		s_smoke = new Sprite(imgSmoke, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 2, 2);
		s_smoke.setPosition(DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_WIDTH);

		// bil[1] is the tree on the outdoor start floor, bil[3] the object on type 8 cells, bil[5]
		// the spinning square on type 19 cells, bil[6] the rock and bil[7] the swinging blade;
		// init3D created these billboards.
		bil[1].setTexture(texObjects[11], 1, 1);
		bil[3].setTexture(texObjects[12], 1, 1);
		bil[5].setTexture(texObjects[5], 1, 1);
		bil[6].setTexture(texObjects[6], 1, 1);
		bil[7].setTexture(texObjects[4], 1, 1);

		// Half-transparent slip-floor billboard at 100x100.
		bil_ba = new Billboard(0.0f, 0.0f, 0.0f, 100.0f, 100.0f, 0);
		bil_ba.setTexture(texSl, 1, 1);
		bil_ba.alpha = 0.5f;

		// s3d shares the 4x4 sheet texO[1]; funcMode1 and funcMode8 reset its frame when a battle
		// starts.
		s3d = new Sprite(null, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 4, 4);
		s3d.tex = texO[1];

		// monsters

		camM = new Camera(0, 0, 0);

		s3d_mon = new Sprite(null, 85.0f, 85.0f, 1, 1);

		p_trans = new Transform();

		// init3D already ended with initFloor(floor); this repeats it now that the rest of the
		// scene is set up.
		initFloor(floor);

		texMon = null;
		enemy_own = null;
		enemy = null;

		// eData must exist before checkDonjon below, which reads monster stats from it.
		eData = new EDataList(app);
		encount = 0;

		texM = null;

		fwindow = false;
		sMessage = null;
		window = new Window(app.imgWindow, DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_WIDTH / 5 * 3, DEFAULT_SCREEN_WIDTH / 4,
				DEFAULT_SCREEN_WIDTH / 5);
		wy = 0;
		wx = 0;
		iconSTT = new Sprite(imgSTT, 14.0f, 14.0f, 4, 2);
		windowP = new Window(app.imgWindow2, 144, 80, 0, 240);
		windowP2 = new Window(app.imgWindow2, 96, 80, 144, 240);
		windowE = new Window(app.imgWindow2, 112, 48, 0, 0);

		hit_y = 0;
		hit_x = 0;

		for ( int i = 0; i < 8; i++ ) {
			buttons[i] = new CButton(imgIcons, 40.0f, 40.0f, 4, 2);
			buttons[i].setFrames(i, i);
		}

		buttons[8] = new CButton(imgButtonMenu, 40.0f, 40.0f, 5, 2);
		buttons[8].setFrames(8, 8);

		setButtonPos(0);

		// Meters take a percent; paintP passes 100*current/max.
		HP = new Meter(imgBar[0], 68, 274, 65, 5, 0xff000000);
		MP = new Meter(imgBar[1], 68, 295, 65, 5, 0xff000000);
		eHP = new Meter(imgBar[1], 5, 20, 45, 5, 0xff000000);

		mmenu[0] = bmenu[1];
		mmenu[1] = bmenu[2];

		strings = new showString(imgText, 7, 13, 16, 16);
		iconMap = new Sprite(imgObjects, 11.0f, 11.0f);

		// The effect sprite is centred in the square 3D view and steps through a 2x2 sheet.
		sp[2] = new Sprite(imgEffect[0], DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 2, 2);
		sp[2].x = DEFAULT_SCREEN_WIDTH / 2;
		sp[2].y = DEFAULT_SCREEN_WIDTH / 2;

		useitem = new UseItem(app);
		windowInfo = new Window(app.imgWindow, 240, 48, 0, 184);
		windowMon = new Window(app.imgWindow, 116, 116, 0, 70);
		windowMon2 = new Window(app.imgWindow, 240, 48, 0, 184);
		texMon = null;
		frameATK = -1;
		frameDEF = -1;
		frameNO = -1;

		fHeal = false;
		healStartFrame = 0;
		healFrame = 0;
		lvVC = null;
		fEscape = false;
		esFrame = 0;
		esMax = 0;
		shortcut = null;
		// Both shortcut buttons sit in the bottom strip of the 3D view; funcMode1 checks them
		// before any other touch handling.
		shortcutButton = new CButton(imgShortcut, 50.0f, 20.0f, 1, 1);
		settingButton = new CButton(imgSetting, 50.0f, 20.0f, 1, 1);
		shortcutButton.setPosition(DEFAULT_SCREEN_WIDTH - 25 - 10.0f, DEFAULT_SCREEN_WIDTH - 16.0f);
		settingButton.setPosition(35.0f,DEFAULT_SCREEN_WIDTH-16.0f);
		fExtra = false;
		fEnding = false;

		initCommands();

		fSlip = 0;

		// Fade-in that funcMode0 waits for before showing its first dialog.
		owner.startEffect(0,1);
		initSound();

		backx = 0;
		backy = 0;

		// The dungeon score is only printed here; sendMapData and the type 10 reward tiers call
		// checkDonjon again.
		int level = checkDonjon();
		System.out.println("dungeon_level:" + level);
		gMode = 0;
	}

	@Override
	public boolean init3D() {

		// Also serves reloading: loaders receive the previous object, and models that already
		// exist get their GL buffers rebuilt with create_glObject instead of being created again.
		imgButtonSide = owner.loadTexture(R.drawable.mmenu_side, imgButtonSide);

		imgText = owner.loadTexture(R.drawable.string, imgText);

		img[0] = owner.loadTexture2(R.drawable.map2, 50, 50, img[0]);

		img[1] = owner.loadTexture2(R.drawable.dir, 20, 20, img[1]);

		img[3] = owner.loadTexture(R.drawable.map3, img[3]);

		imgBar[0] = owner.loadTexture(R.drawable.bar_hp, imgBar[0]);
		imgBar[1] = owner.loadTexture(R.drawable.bar_mp, imgBar[1]);
		imgSTT = owner.loadTexture(R.drawable.icon_stt, imgSTT);

		imgIcons = owner.loadTexture(R.drawable.icon_b, imgIcons);

		imgButtonMenu = owner.loadTexture(R.drawable.icon_menu, imgButtonMenu);

		//Effects (consecutive drawable ids)
		int i, j;
		// Twelve effect sheets loaded from consecutive resource ids.
		for(i = 0; i < 12; i++) {
			imgEffect[i] = owner.loadTexture(2130837539 + i, imgEffect[i]);
		}

		for(i = 0; i < 10; i++) {
			bmenu[i] = null;
		}

		mmenu[2] = null;
		mmenu[3] = null;

		imgCursor = owner.loadTexture2(R.drawable.cursor4, 12, 12, imgCursor);

		imgFrame[0] = owner.loadTexture(R.drawable.map_base, imgFrame[0]);
		for(i = 1; i < 4; i++) {
			imgFrame[i] = null;
		}

		imgObjects = owner.loadTexture2(R.drawable.object_s, 55, 55, imgObjects);

		img[2] = null;

		// texS goes on stair cells and texSl on slip cells (type 18).
		texS = owner.loadTexture2R(R.drawable.stairs_d, 64, 64, texS);

		texSl = owner.loadTexture2R(R.drawable.floor_slip, 64, 64, texSl);

		// Background images exist only for wallID 4, 8 and 9; paint draws them behind the 3D view.
		imgBack = null;
		imgBack2 = null;
		backy = 0;
		// wallID 4 has two background layers and grey fog; paint turns the fog black on floors
		// other than the start floor.
		if(app.wallID == 4) {
			imgBack = owner.loadTexture2(R.drawable.back, 240, 180, imgBack);
			imgBack2 = owner.loadTexture2(R.drawable.back3, 240, 180, imgBack2);
			texT = owner.loadTexture2R(R.drawable.leafy01, 64, 64, texT);
			texF = owner.loadTexture2R(R.drawable.trunk01, 64, 64, texF);
			tex[2] = owner.loadTexture2R(R.drawable.wall01, 64, 64, tex[2]);
			fog = new CFog(gl, 0.6f, 0.6f, 0.6f, 70.0f, 400);
		} else if(app.wallID == 8) {
			imgBack = owner.loadTexture2R(R.drawable.back1, 240, 320, imgBack);
			texT = owner.loadTexture2R(R.drawable.leafy08, 64, 64, texT);
			tex[2] = texT;
			fog = new CFog(gl, 0.2f, 0.0f, 0.2f, 60.0f, 300);
		} else if(app.wallID == 9) {
			frame_sea = 0;
			imgBack = owner.loadTexture2R(R.drawable.back2, 240, 180, imgBack);
			tex_sea[0] = owner.loadTexture2R(R.drawable.leafy09, 64, 64, tex_sea[0]);
			tex_sea[1] = owner.loadTexture2R(R.drawable.trunk09, 64, 64, tex_sea[1]);
			tex_sea[2] = owner.loadTexture2R(R.drawable.wall09, 64, 64, tex_sea[2]);
			tex_sea[3] = owner.loadTexture2R(R.drawable.sea, 64, 64, tex_sea[3]);
			texT = owner.loadTexture2R(R.drawable.leafy01, 64, 64, texT);
			texF = owner.loadTexture2R(R.drawable.trunk01, 64, 64, texF);
			tex[2] = owner.loadTexture2R(R.drawable.wall01, 64, 64, tex[2]);
			fog = new CFog(gl, 0.65f, 0.65f, 0.65f, 60.0f, 300);
		} else {
			// wall textures are picked by offset from consecutive drawable ids
			texT = owner.loadTexture2R(2130837694 + app.wallID, 64, 64, texT);
			texF = owner.loadTexture2R(2130838074 + app.wallID, 64, 64, texF);
			tex[2] = owner.loadTexture2R(2130838095 + app.wallID, 64, 64, tex[2]);
			fog = new CFog(gl, 0.0f, 0.0f, 0.0f, 70.0f, 300);
		}

		// Loaded once and shared by every map mesh; itex_org records its own id for end3D.
		texOrg[0] = owner.loadTextureR(R.drawable.wall00, texOrg[0]);

		itex_org = texOrg[0].texID;

		// Seventeen wall meshes from consecutive resource ids, created on the first call and
		// re-uploaded on later ones.
		for(i = 0; i < 17; i++) {
			if(map_fig[i] == null)
				map_fig[i] = new xsiModel(owner.app, owner.g3d, 2130968628 + i, "txsi", texOrg, 1);
			else
				map_fig[i].create_glObject(owner.g3d, map_fig[i]);
		}

		// Cleared here and rebuilt by initFloor at the end of this method.
		for(i = 0; i < 20; i++) {
			for(j = 0; j < 20; j++) {
				map[i * 20 + j] = null;
			}
		}

		fanim = -1;
		aframe = 0;

		if(model_fig[0] == null)
			model_fig[0] = new xsiModel(owner.app, owner.g3d, R.raw.stairs, "txsi", texOrg, 1);
		else
			model_fig[0].create_glObject(owner.g3d, model_fig[0]);

		if(model_fig[1] == null)
			model_fig[1] = new xsiModel(owner.app, owner.g3d, R.raw.stairs_d, "txsi", texOrg, 1);
		else
			model_fig[1].create_glObject(owner.g3d, model_fig[1]);

		// The stair characters are created once and reused for every stair cell, repositioned
		// before each draw.
		if(stairs == null)
			stairs = new xsiCharacter(model_fig[0], 0, null, null);
		if(stairs_d == null)
			stairs_d = new xsiCharacter(model_fig[1], 0, null, null);

		// The ball mesh has its own texture array texB, so the texOrg swaps in paint do not affect
		// it.
		texB[0] = owner.loadTexture2R(R.drawable.ball, 64, 64, texB[0]);
		fHitBall = false;

		if(model_fig[2] == null)
			model_fig[2] = new xsiModel(owner.app, owner.g3d, R.raw.ball, "txsi", texB, 1);
		else
			model_fig[2].create_glObject(owner.g3d, model_fig[2]);

		if(ball == null)
			ball = new xsiCharacter(model_fig[2], 0, null, null);

		frame = 0;

		// Billboards are 100 wide; bottoms rest on the floor when y is half the height, as with
		// 100 tall at 50 and 200 tall at 100, while bil[1] and bil[3] are 150 tall at 50.
		bil[0] = new Billboard(0, 50, 0, 100, 100, 0);
		bil[1] = new Billboard(0, 50, 0, 100, 150, 0);
		bil[2] = new Billboard(0, 50, 0, 100, 100, 0);
		bil[3] = new Billboard(0, 50, 0, 100, 150, 0);
		bil[4] = new Billboard(0, 50, 0, 100, 100, 0);
		bil[5] = new Billboard(0, 50, 0, 100, 100, 0);
		bil[6] = new Billboard(0, 50, 0, 100, 100, 0);
		bil[7] = new Billboard(0, 100, 0, 100, 200, 0);

		texObjects[0] = owner.loadTexture(R.drawable.obj_box, texObjects[0]);
		texObjects[1] = owner.loadTexture(R.drawable.obj_door, texObjects[1]);
		texObjects[2] = owner.loadTexture(R.drawable.obj_gate, texObjects[2]);
		texObjects[3] = owner.loadTexture(R.drawable.obj_grate, texObjects[3]);
		texObjects[4] = owner.loadTexture(R.drawable.obj_guillotine, texObjects[4]);
		texObjects[5] = owner.loadTexture(R.drawable.obj_magic_square, texObjects[5]);
		texObjects[6] = owner.loadTexture(R.drawable.obj_rock, texObjects[6]);
		texObjects[7] = owner.loadTexture(R.drawable.obj_signbord, texObjects[7]);
		texObjects[8] = owner.loadTexture(R.drawable.obj_skewered, texObjects[8]);
		texObjects[9]  = owner.loadTexture(R.drawable.obj_smork, texObjects[9]);
		texObjects[10] = owner.loadTexture(R.drawable.obj_switch, texObjects[10]);
		texObjects[11] = owner.loadTexture(R.drawable.obj_tree0, texObjects[11]);
		texObjects[12] = owner.loadTexture(R.drawable.obj_tree1, texObjects[12]);
		texObjects[13] = owner.loadTexture(R.drawable.obj_door2, texObjects[13]);
		texObjects[14] = owner.loadTexture(R.drawable.obj_poison, texObjects[14]);
		texObjects[15] = owner.loadTexture(R.drawable.obj_poison2, texObjects[15]);
		texObjects[16] = owner.loadTexture(R.drawable.obj_start, texObjects[16]);
		texObjects[17] = owner.loadTexture(R.drawable.obj_fire, texObjects[17]);
		texObjects[18] = owner.loadTexture(R.drawable.obj_fire2, texObjects[18]);
		texObjects[19] = null;

		texO[0] = owner.loadTexture2(R.drawable.obj0, 256, 256, texO[0]);
		texO[1] = owner.loadTexture2(R.drawable.obj1, 256, 256, texO[1]);
		texO[2] = owner.loadTexture2(R.drawable.obj2, 256, 256, texO[2]);

		imgSmoke = owner.loadTexture(R.drawable.obj_smork, imgSmoke);

		// Maps 4 to 7 have fixed guardians; funcMode8 picks the matching monster ids 16, 35, 37
		// and 49.
		switch(app.mapID) {
		case 4:
			texGoal = owner.loadTexture2(R.drawable.mon16, 128, 128, texGoal);
			break;
		case 5:
			texGoal = owner.loadTexture2(R.drawable.mon35, 128, 128, texGoal);
			break;
		case 6:
			texGoal = owner.loadTexture2(R.drawable.mon37, 128, 128, texGoal);
			break;
		case 7:
			texGoal = owner.loadTexture2(R.drawable.mon49, 128, 128, texGoal);
			break;
		default:
			// Without fBuy a default guardian; with fBuy the downloaded monster dl_pdata[29], or
			// the downloaded player's own picture when that is 0.
			if(!app.fBuy)
				texGoal = owner.loadTexture2(R.drawable.mon08, 128, 128, texGoal);
			else {
				if(app.dl_pdata[29] != 0)
					texGoal = owner.loadTexture2(2130837728 + app.dl_pdata[29], 128, 128, texGoal);
				else
					texGoal = app.loadPlayerTex(false);
			}
			break;
		}

		// Portrait sprites are created once and keep their position across reloads.
		if(s3d_c == null)
			s3d_c = new Sprite(null, 60, 60, 1, 1);

		if(s3d_ba == null)
			s3d_ba = new Sprite(null, 60, 60, 1, 1);
		s3d_ba.tex = texSl;
		s3d_ba.alpha = 127;

		// Loads the player texture into s3d_c; paintP positions it each paint.
		setPlayerTex(true);

		for(i = 0; i < 3; i++)
			texBoss[i] = null;

		// Slots with -1 stay null; paint also reloads these when fBossTexReload is set.
		for(i = 0; i < 3; i++) {
			if(app.bosses[floor][i] != -1)
			texBoss[i] = owner.loadTexture2(2130837728 + app.bosses[floor][i], 128, 128, texBoss[i]);
		}

		// Restores texM after a reload: bossID below 100 is a texBoss slot, 100 the guardian, and
		// above 199 a monster id offset by 200 that needs its own load.
		if(bossID != -1) {
			if(bossID < 100)
				texM = texBoss[bossID];
			else if(bossID == 100)
				texM = texGoal;
			else if(bossID > 199) {
				texM = owner.loadTexture2(2130837728 + (bossID - 200), 128, 128, texM);
			}
		}

		// Arrow sheet for the first-move hint drawn by funcMode0.
		imgDir = owner.loadTexture(R.drawable.cursor2, imgDir);
		sDir = new Sprite(imgDir, 32, 32, 2, 2);

		imgShortcut = owner.loadTexture(R.drawable.scut_load, imgShortcut);
		imgSetting = owner.loadTexture(R.drawable.scut_edit, imgSetting);

		// Rebuilds the per-cell meshes, now that the models exist.
		initFloor(floor);

		return true;
	}

	@Override
	public void end3D() {

		// Frees what init3D loaded; the model objects stay so init3D can rebuild their GL buffers.
		if(imgButtonSide != null)
			imgButtonSide.delete(gl);
		if(imgText != null)
			imgText.delete(gl);

		if(img[0] != null)
			img[0].delete(gl);

		if(img[1] != null)
			img[1].delete(gl);

		if(img[3] != null)
			img[3].delete(gl);
		if(imgBar[0] != null)
			imgBar[0].delete(gl);
		if(imgBar[1] != null)
			imgBar[1].delete(gl);
		if(imgSTT != null)
			imgSTT.delete(gl);
		if(imgIcons != null)
			imgIcons.delete(gl);
		if(imgButtonMenu != null)
			imgButtonMenu.delete(gl);

		// The effect textures are deleted without a null check, so end3D relies on init3D having
		// loaded all twelve.
		int i, j;
		for(i = 0; i < 12; i++)
			imgEffect[i].delete(gl);

		for(i = 0; i < 10; i++) {
			if(bmenu[i] != null)
				bmenu[i].delete(gl);
		}
		if(mmenu[2] != null)
			mmenu[2].delete(gl);
		if(mmenu[3] != null)
			mmenu[3].delete(gl);

		if(imgCursor != null)
			imgCursor.delete(gl);

		for(i = 0; i < 4; i++) {
			if(imgFrame[i] != null)
				imgFrame[i].delete(gl);
		}

		if(imgObjects != null)
			imgObjects.delete(gl);

		if(img[2] != null)
			img[2].delete(gl);

		// Keeps the camera position across the reload so the constructor's values are not needed
		// again.
		if(cam != null) {
			cam_x = cam.pos.x;
			cam_y = cam.pos.y;
			cam_z = cam.pos.z;
		}

		if(texS != null)
			texS.delete(gl);
		if(texSl != null)
			texSl.delete(gl);

		// Mirrors the branches of init3D so each texture loaded for the current wall set is
		// deleted once; for wallID 8 only texT exists.
		if(app.wallID == 4) {
			if(texT != null)
				texT.delete(gl);
			if(texF != null)
				texF.delete(gl);
			if(tex[2] != null)
				tex[2].delete(gl);
		} else if(app.wallID == 8) {
			if(texT != null)
				texT.delete(gl);
		} else if(app.wallID == 9) {
			for(i = 0; i < 4; i++) {
				if(tex_sea[i] != null)
					tex_sea[i].delete(gl);
			}
			if(texT != null)
				texT.delete(gl);
			if(texF != null)
				texF.delete(gl);
			if(tex[2] != null)
				tex[2].delete(gl);
		} else {
			if(texT != null)
				texT.delete(gl);
			if(texF != null)
				texF.delete(gl);
			if(tex[2] != null)
				tex[2].delete(gl);
		}

		if(imgBack != null)
			imgBack.delete(gl);
		if(imgBack2 != null)
			imgBack2.delete(gl);

		// paint leaves texOrg[0].texID pointing at whatever texture it drew last; restoring
		// itex_org first deletes texOrg's own texture and leaves the shared ones to their own
		// delete calls.
		if(texOrg[0] != null) {
			texOrg[0].texID = itex_org;
			texOrg[0].delete(gl);
		}

		// Drops the per-cell characters; initFloor rebuilds them after init3D.
		for(i = 0; i < 20; i++) {
			for(j = 0; j < 20; j++) {
				map[i * 20 + j] = null;
				map_f[i * 20 + j] = null;
				map_t[i * 20 + j] = null;
			}
		}
		// Frees only GL buffers; init3D calls create_glObject on the same model objects.
		for(i = 0; i < 17; i++) {
			if(map_fig[i] != null)
				map_fig[i].delete_glObject(owner.g3d, map_fig[i]);
		}
		if(model_fig[0] != null)
			model_fig[0].delete_glObject(owner.g3d, model_fig[0]);
		if(model_fig[1] != null)
			model_fig[1].delete_glObject(owner.g3d, model_fig[1]);
		if(model_fig[2] != null)
			model_fig[2].delete_glObject(owner.g3d, model_fig[2]);

		if(texB[0] != null)
			texB[0].delete(gl);

		for(i = 0; i < 3; i++) {
			if(texO[i] != null)
				texO[i].delete(gl);
		}

		if(imgSmoke != null)
			imgSmoke.delete(gl);

		for(i = 0; i < 20; i++)
			if(texObjects[i] != null)
				texObjects[i].delete(gl);

		if(texGoal != null)
			texGoal.delete(gl);

		// texM is deleted here only for random monsters; for bosses and the guardian it is the
		// same object as a texBoss entry or texGoal, which are freed below.
		if(texM != null && bossID > 199)
			texM.delete(gl);

		if(texMon != null)
			texMon.delete(gl);

		if(texPlayer != null)
			texPlayer.delete(gl);

		for(i = 0; i < 3; i++) {
			if(texBoss[i] != null)
				texBoss[i].delete(gl);
		}

		imgDir.delete(gl);

		if(imgShortcut != null)
			imgShortcut.delete(gl);
		if(imgSetting != null)
			imgSetting.delete(gl);
	}

	@Override
	public void initSound(){
		//field music depends on the map, or on the wall set for other maps
		switch(app.mapID){
			case 4:app.main.MM.setBGM(R.raw.dj0,0);break;
			case 5:app.main.MM.setBGM(R.raw.dj1,0);break;
			case 6:app.main.MM.setBGM(R.raw.dj2,0);break;
			case 7:app.main.MM.setBGM(R.raw.dj3,0);break;
			default:
				if(app.wallID==8){
					app.main.MM.setBGM(R.raw.last,0);
				}else if(app.wallID > 4){
					app.main.MM.setBGM(R.raw.dj4,0);
				}else app.main.MM.setBGM(2130968598+app.wallID,0);
			break;
	}
	// Slot 1 plays in random battles, 2 in boss and guardian battles, 3 after a win.
	app.main.MM.setBGM(R.raw.battle0,1);
	app.main.MM.setBGM(R.raw.battle1,2);
	app.main.MM.setBGM(R.raw.fanfale,3);

	
	// Sound effect slots played by number elsewhere, such as 6 for a step, 7 for a button, 8 for
	// an item and 12 for a level-up.
	app.main.MM.setSE(app,R.raw.estart, 0);
	app.main.MM.setSE(app,R.raw.damage, 1);
	app.main.MM.setSE(app,R.raw.magic0, 2);
	app.main.MM.setSE(app,R.raw.magic1, 3);
	app.main.MM.setSE(app,R.raw.hit, 4);
	app.main.MM.setSE(app,R.raw.fall, 5);
	app.main.MM.setSE(app,R.raw.step, 6);
	app.main.MM.setSE(app,R.raw.decide, 7);
	app.main.MM.setSE(app,R.raw.item, 8);
	app.main.MM.setSE(app,R.raw.start, 9);
	app.main.MM.setSE(app,R.raw.on, 10);
	app.main.MM.setSE(app,R.raw.lvup, 12);
	app.main.MM.setSE(app,R.raw.water, 13);
	app.main.MM.setSE(app,R.raw.set, 14);
	
	// nowBGM of -1 means nothing chosen yet, so field music starts.
	if(nowBGM==-1)nowBGM=0;
	
	playBGM(nowBGM, true);
	}
	
	@Override
	public void main(){
		// gMode below 0 or a finished scene skips the whole tick.
		if(fEndThread)return;
		if(gMode <=-1)return;
		// A released touch stops the continuous forward walk.
		if(owner.fUp)fFoward=false;

		// The panel shake lasts only for ticks in which funcMode8 state 7 sets it again.
		hit_x=0;hit_y=0;

		// Spins the type 19 billboard 5 degrees per tick, wrapping into 0..359.
		bil[5].zAngle+=5;
		if(bil[5].zAngle >359)bil[5].zAngle-=360;
		boolean debug=myGLView.DEBUG_MODE;
		total_frame=(total_frame++ <7200)?total_frame++:0;
		// sMessage lives for at most one tick; funcMode8 state 22 reads it right after execMagic
		// in the same tick.
		if(sMessage!=null){
			sMessage=null;
		}

		// Balls do not roll during the opening fade (gMode 0); execBalls itself skips battles.
		if(gMode >0)execBalls();
		// A ball hit in a game forces the game-over handler, which resets its state once through
		// setMode.
		if(fGame && fHitBall && gMode!=12)setMode(12);
		
		// Every tick goes to the active handler's state machine.
		funcMode[gMode].func();
		
		return;
	}
	

	
	@Override
	public int EndFunc(){
		int next;
		// Returns the next scene: 7 outside a game, 3 after a normal game exit, 8 after the
		// ending.
		if(!fGame){
			app.gparam0=0;
			next=7;
		}else{
			if(!owner.fTitle)app.saveGameData(app.mapID);
			// With HP at 0, the player returns with full HP and MP, half the gold (301 becomes
			// 150) and no status effects.
			if(app.pdata[2]==0){
				app.pdata[2]=app.pdata[0];
				app.pdata[3]=app.pdata[1];
				app.pdata[7]=app.pdata[7]/2;
				app.pdata[15]=0;
			}
			// The ending clears the resume slot in pdata[20] and saves it to slot 0 before
			// returning 8.
			if(!fEnding)next=3;
			else{
				Dungeon.app.pdata[20]=0;
				app.saveGameData(0);
				next=8;
			}
		}
		return next;
	}

	void initCommands(){

	}
	
	/**
	 * Replaces the portrait texture: the old one is deleted before loading, so this must run where
	 * gl is valid (init3D and paint).
	 */
	void setPlayerTex(boolean vs){
		if(texPlayer!=null)texPlayer.delete(gl);
		texPlayer=app.loadPlayerTex(true);
		s3d_c.tex=texPlayer;
		s3d_c.x=5;
		s3d_c.y=255;
		s3d_c.z=0;
		s3d_ba.x=5;
		s3d_ba.y=255;
		s3d_ba.z=0;
		// Only facings 1 and 3 shift the portrait by 60 on x; paintP resets its position each
		// paint.
		if(!vs){
		switch(fdir){
			case 0:s3d_c.z+=(60-60);break;
			case 1:s3d_c.x-=60;break;
			case 2:s3d_c.z-=(60-60);break;
			case 3:s3d_c.x+=60;break;
			}
		}
		return;
	}
	
	/**
	 * Resets the target handler to state 0, so a caller needing another entry state writes it
	 * after this call.
	 */
	void setMode(int m){
		gMode=m;
		funcMode[m].mode=0;
		// Battle gets the battle button row; every other mode uses the field row.
		if(m==8)setButtonPos(1);
		else setButtonPos(0);
		return;
	}

	void execBalls(){
		// Balls freeze during battles; the cycle counter also stops.
		if(gMode ==8)return;

		for(int b=0;b<5;b++){
			// balls[floor][b] holds the start cell in 0 and 1 (-1 when unused), the direction in
			// 2, the current cell in 3 and 4, and the world position in 5 and 6.
			if(app.balls[floor][b][0]==-1)continue;
			boolean fNG=false;
			int dir=app.balls[floor][b][2];
			int x=app.balls[floor][b][3];
			int y=app.balls[floor][b][4];
			int nowx=app.balls[floor][b][5];
			int nowy=app.balls[floor][b][6];
			
			// A hit means the ball is within 50 units of the camera on both x and z, that is, in
			// the same cell area.
			if(nowx > cam.pos.x-50 && nowx < cam.pos.x+50 && nowy > cam.pos.z-50 && nowy < cam.pos.z+50){
				fHitBall=true;
			}
			
			//step to the next cell once per cycle; on a blocked move return to the start cell
			if(frame==0){
				int objID=app.getMData(floor,x,y,0);
				if(objID==-1)fNG=true;
				else if(check[objID].check(dir,false)){
				switch(dir){
				case 0:y++;break;
				case 1:x--;break;
				case 2:y--;break;
				case 3:x++;break;
				}
				}else fNG=true;
				// A blocked move, a wall value of -1 or leaving the grid sends the ball back to
				// its start cell and start position.
				if(x < 0 || x > 19)fNG=true;
				if(y < 0 || y > 19)fNG=true;
				// Example: a ball at cell (2,5) rolling in direction 3 takes cell (3,5) at frame
				// 0, then rolls its x from 200 to 300 over the 50-frame cycle.
				if(fNG){
					app.balls[floor][b][3]=app.balls[floor][b][0];
					app.balls[floor][b][4]=app.balls[floor][b][1];
					app.balls[floor][b][5]=app.balls[floor][b][0]*100;
					app.balls[floor][b][6]=app.balls[floor][b][1]*100;
				}else{
					app.balls[floor][b][3]=x;
					app.balls[floor][b][4]=y;
				}
			}
			// Rolling continues in every frame, including frame 0.
			switch(dir){
			case 0:app.balls[floor][b][6]+=2;break;
			case 1:app.balls[floor][b][5]-=2;break;
			case 2:app.balls[floor][b][6]-=2;break;
			case 3:app.balls[floor][b][5]+=2;break;
			}
		}
		
		// Spins the shared ball mesh 5 degrees per tick, wrapping at 360.
		ball.rot[0]+=5;
		if(ball.rot[0]==360)ball.rot[0]=0;
		
		// Advanced after all balls, so every ball sees the same frame value in a tick.
		if(++frame==50)frame=0;
	}
	
	void initFloor(int floor){
		int i;	
		// Prepares the floor's map data for getMData, which setMapTrans and the ball reset read.
		app.convertMapData(floor);
		fEnemy=false;
		// Random battles in funcMode1 need fEnemy, that is, at least one monster in texIndex.
		for(i=0;i<Dungeon.TEXINDEX_MAX;i++){if(app.texIndex[floor][i]>=0)fEnemy=true;}
		// Puts every ball back on its start cell at the matching world position.
		for(i=0;i<Dungeon.BALL_MAX;i++){
			if(app.balls[floor][i][0]!=-1){
				app.balls[floor][i][3]=app.balls[floor][i][0];
				app.balls[floor][i][4]=app.balls[floor][i][1];
				app.balls[floor][i][5]=app.balls[floor][i][0]*100;
				app.balls[floor][i][6]=app.balls[floor][i][1]*100;
			}
		}
		// The boss textures are reloaded later in paint, which holds the gl object.
		setMapTrans();
		fBossTexReload=true;
	}
	
	int checkDonjon(){
		// Dungeon score: for each floor, the average of (param0 + param2 + param3) * 10 over its
		// monsters plus the same average over its bosses, plus fixed points per event cell, plus
		// 50 per player level. Example: one monster with 100, 20 and 10 adds 1300, a type 2 cell
		// adds 1000, and level 5 adds 250.
		int point=0;
		int sum,count;
		for(int i=0;i<Dungeon.FLOOR_MAX;i++){
			sum=count=0;
			int j;
			for(j=0;j<Dungeon.TEXINDEX_MAX;j++){
				// Averages use integer division and are skipped when a floor has no entries, so
				// empty floors add nothing.
				if(app.texIndex[i][j]!=-1){
					sum+=eData.data[app.texIndex[i][j]].param[0]*10+
						 eData.data[app.texIndex[i][j]].param[2]*10+
						 eData.data[app.texIndex[i][j]].param[3]*10;
					count++;
				}
			}
			if(count > 0)point += sum / count;

			sum=count=0;
			for(j=0;j<Dungeon.BOSS_MAX;j++){
				if(app.bosses[i][j]!=-1){
					sum+=eData.data[app.bosses[i][j]].param[0]*10+
						 eData.data[app.bosses[i][j]].param[2]*10+
						 eData.data[app.bosses[i][j]].param[3]*10;
					count++;
				}
			}
			if(count > 0)point += sum / count;			
			//points for each event placed on the floor
			for(j=0;j<400;j++){
				int cx=j%20;
				int cy=j/20;
				switch(app.getMData(i,cx,cy,1)){
				case 2:point+=1000;break;
				case 3:point+=800;break;
				case 5:point+=600;break;
				case 6:point+=400;break;
				case 7:point+=300;break;
				case 8:point+=10;break;
				case 9:point+=700;break;
				case 11:point+=500;break;
				case 13:point+=300;break;
				case 14:point+=900;break;
				case 15:point+=300;break;
				case 16:point+=800;break;
				case 17:point+=900;break;
				case 18:point+=800;break;
				case 19:point+=200;break;
				default:break;
				}
			}
		}

		// The result sets the reward tier after a type 10 win and is sent as the level on upload.
		return point+=app.pdata[11]*50;
	}
	
	void setMapTrans(){
		for(int y=0;y<20;y++){
			for(int x=0;x<20;x++){
				int wall=app.getMData(floor, x, y, 0);
				int index= x+ y*20;
				// Walls exist only for wall values from 0 up; with wallID 8 all walls share mesh
				// 16.
				if(wall > -1){
					if(app.wallID==8)map[index]=new xsiCharacter(map_fig[16],0,null,null);
					else map[index]=new xsiCharacter(map_fig[wall],0,null,null);
					map[index].pos[0]=x*100;
					map[index].pos[1]=0;
					map[index].pos[2]=y*100;
				}
				// Both tile layers are built for every cell, including cells without a wall.
				map_f[index]=new xsiCharacter(map_fig[15],0,null,null);
				map_f[index].pos[0]=x*100;
				map_f[index].pos[1]=0;
				map_f[index].pos[2]=y*100;
				
				map_t[index]=new xsiCharacter(map_fig[14],0,null,null);
				map_t[index].pos[0]=x*100;
				map_t[index].pos[1]=0;
				map_t[index].pos[2]=y*100;
			}
		}
		
	}
	
	/**
	 * Holds text for drawTextCanvas, which scrolls it only while fwindow is set.
	 */
	void setMessage(String text){
		sMessage=text;
	}
	
	void setButtonPos(int type){
		// Type 1 is the battle row: items, magic, capture, defend and escape. Capture is drawn at
		// alpha 128 while adata[111] is 0, and funcMode8 refuses it then.
		switch(type){
		case 1:
			buttons[0].setPosition(40, DEFAULT_SCREEN_HEIGHT-20);
			buttons[1].setPosition(80, DEFAULT_SCREEN_HEIGHT-20);
			if(app.adata[111] > 0)buttons[2].alpha=255;
			else buttons[2].alpha=128;
			buttons[2].setPosition(120,DEFAULT_SCREEN_HEIGHT-20);
			buttons[5].setPosition(160, DEFAULT_SCREEN_HEIGHT-20);
			buttons[6].setPosition(200, DEFAULT_SCREEN_HEIGHT-20);
			buttons[3].setPosition(DEFAULT_SCREEN_WIDTH*2, DEFAULT_SCREEN_HEIGHT-20);
			buttons[4].setPosition(DEFAULT_SCREEN_WIDTH*2, DEFAULT_SCREEN_HEIGHT-20);
			buttons[7].setPosition(DEFAULT_SCREEN_WIDTH*2, DEFAULT_SCREEN_HEIGHT-20);
			break;
			default:
				// The field row shows buttons 0, 1, 3, 4 and 7; button 8, the exit, is shown only
				// outside a game.
				if(!fGame){
					buttons[0].setPosition(20, DEFAULT_SCREEN_HEIGHT-20);
					buttons[1].setPosition(60, DEFAULT_SCREEN_HEIGHT-20);
					buttons[3].setPosition(100, DEFAULT_SCREEN_HEIGHT-20);
					buttons[4].setPosition(140, DEFAULT_SCREEN_HEIGHT-20);
					buttons[7].setPosition(180, DEFAULT_SCREEN_HEIGHT-20);
					buttons[8].setPosition(220, DEFAULT_SCREEN_HEIGHT-20);
				}else{
					buttons[0].setPosition(40, DEFAULT_SCREEN_HEIGHT-20);
					buttons[1].setPosition(80, DEFAULT_SCREEN_HEIGHT-20);
					buttons[3].setPosition(120, DEFAULT_SCREEN_HEIGHT-20);
					buttons[4].setPosition(160, DEFAULT_SCREEN_HEIGHT-20);
					buttons[7].setPosition(200, DEFAULT_SCREEN_HEIGHT-20);
					buttons[8].setPosition(DEFAULT_SCREEN_WIDTH*2, DEFAULT_SCREEN_HEIGHT-20);
				}
				buttons[2].setPosition(DEFAULT_SCREEN_WIDTH*2, DEFAULT_SCREEN_HEIGHT-20);
				buttons[5].setPosition(DEFAULT_SCREEN_WIDTH*2, DEFAULT_SCREEN_HEIGHT-20);
				buttons[6].setPosition(DEFAULT_SCREEN_WIDTH*2, DEFAULT_SCREEN_HEIGHT-20);
			break;
		}
	}
	
	void sendMapData(int type){
		// The query carries the UID, the URL-encoded dungeon name, the checkDonjon score and
		// wallID.
		String stemp=null;
		try {stemp=new String("uid="+app.UID+"&dname="+URLEncoder.encode(app.dname,"utf-8")+"&level="+checkDonjon()+"&version=3&icondata="+app.wallID);} catch (Exception e){}
		// Type 0 saves the map to slot 200 and uploads that file; funcMode11 then calls type 1,
		// which saves the player data to slot 100 and uploads it.
		if(type==0){
			//map data
			app.initMapFlg();
			app.saveGameData(200);
			String url=new String("http://dungeon.example/gameapp/drpg/dungeons/add?"+stemp);
			System.out.println("up_url_m:"+url);
			FT=new fileTransferURL(Dungeon.app);
			FT.execute(new String[] { "1","up_mdata.bin" , url});
		}else{
			app.saveGameData(100);
			String url=new String("http://dungeon.example/gameapp/drpg/dungeons/addp?"+stemp);
			System.out.println("up_url_p:"+url);
			FT=new fileTransferURL(Dungeon.app);
			FT.execute(new String[] { "1","up_pdata.bin" , url});
		}
	}

	boolean sendEva(int ret){
		return true;
	}

	@Override
	public void paint(GL10 gl){
		Vector3D missidepos = new Vector3D(0,0,1);
		
		// Nothing is drawn before the scene starts or after it ends.
		if(gMode<0 || fEndThread)         return;
		
		// Battle state 1 waits for texM: it is loaded here from the monster id, except for the
		// guardian (bossID 100), whose texture already exists; the id assumes monster drawables
		// are consecutive resources.
		if(gMode==8 && funcMode[gMode].mode==1 && bossID!= 100 ) {
			if(texM != null)
				texM.delete(gl);
			int texId = (R.drawable.mon00+enemy.texID);
			texM = owner.loadTexture2(texId,128,128);
		}
		// Loaded here rather than in initFloor because texture loading needs the gl object.
		if(fBossTexReload){
			for(int i=0;i<3;i++)
				if(app.bosses[floor][i] != -1){
					if(texBoss[i] != null)
						texBoss[i].delete(gl);
					int path = (R.drawable.mon00+app.bosses[floor][i]);
					texBoss[i] = owner.loadTexture2(path,128,128);
				}
			fBossTexReload = false;
		}

		//2D Rendering
		owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
		// Backgrounds draw before the 3D pass, so the view shows them wherever no mesh covers
		// them.
		if(app.wallID ==4){
			if(app.startPos[0]==floor){
                // Two copies side by side scroll left 0.08 pixels per paint and wrap after a full
                // width, which makes an endless strip.
                DrImg(imgBack,OFF_X-backx ,OFF_Y+backy      ,DEFAULT_SCREEN_WIDTH ,DEFAULT_SCREEN_WIDTH+30);
                DrImg(imgBack,OFF_X+DEFAULT_SCREEN_WIDTH-backx  ,OFF_Y+backy,DEFAULT_SCREEN_WIDTH ,DEFAULT_SCREEN_WIDTH+30);
                DrImg(imgBack2,OFF_X      ,OFF_Y+backy      ,DEFAULT_SCREEN_WIDTH ,DEFAULT_SCREEN_WIDTH);
                backx   += 0.08f;
                if(backx>DEFAULT_SCREEN_WIDTH)    backx = 0;
				
                // Grey fog only on the outdoor start floor; deeper floors get black fog.
                fog.color[0] = fog.color[1] = fog.color[2] = 0.6f;
			}
            else{
            	fog.color[0] = fog.color[1] = fog.color[2] = 0.0f;
            }
		}
		else if(app.wallID ==8){
			// Two copies 320 apart scroll 10 pixels per paint and wrap at 320.
			DrImg(imgBack,OFF_X ,OFF_Y-backy );
            DrImg(imgBack,OFF_X ,OFF_Y+320-backy);
            backy += 10;
            if(backy>319) backy = 0;
		}
		else if(app.wallID == 9){
			if(app.startPos[0]==floor){
                DrImg(imgBack,OFF_X-backx	,OFF_Y+backy );
                DrImg(imgBack,OFF_X+DEFAULT_SCREEN_WIDTH-backx  ,OFF_Y+backy);
                backx   += 0.08f;
                if(backx>DEFAULT_SCREEN_WIDTH)    backx = 0;
				
                fog.color[0] = fog.color[1] = fog.color[2] = 0.65f;
			}
            else{
            	fog.color[0] = fog.color[1] = fog.color[2] = 0.0f;
            }
		}
		
		//3D Rendering
        owner.g3d.bind3D();
		// The 3D view is the top square of the screen: OpenGL puts the origin at the bottom, so
		// the viewport begins height minus width above it.
		gl.glViewport(0,(int)SCALE_Y(DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH),(int)SCALE_X(DEFAULT_SCREEN_WIDTH),(int)SCALE_Y(DEFAULT_SCREEN_WIDTH));
		owner.g3d.setCenter(0,0);
        gl.glCullFace(GL10.GL_BACK);
		
        fog.startFog();
		// The second light brightens during battle, on the outdoor start floor of wallID 4 and on
		// the start cell, but not while walking in mode 1.
		if(gMode!=1&&(enemy != null|| ((app.wallID==4)&&(app.startPos[0]==floor))||(floor==app.startPos[0]&&curx==app.startPos[1]&&cury==app.startPos[2])))
			light[1].setDiffuse(0.6f,0.6f,0.6f,1f);
		else
			light[1].setDiffuse(0.3f,0.3f,0.3f,1f);
		
		// The first light follows the camera.
		light[0].setPosition(cam.pos.x,cam.pos.y,cam.pos.z);
		light[0].setAmbient(0.45f,0.45f,0.45f,1.f);
		light[1].setAmbient(0.45f,0.45f,0.45f,1.f);
		owner.g3d.lights[0] = light[0];
		owner.g3d.lights[1] = light[1];
		owner.g3d.cam = cam;
        owner.g3d.startCamP(false);
        
        // Each facing draws three cells ahead and two behind, and lights the scene along the view.
        switch(fdir){
		case 0:		lim[0] = -3;   lim[1] = 4;     lim[2] = -2;   lim[3] = 4;     light[1].setDirection(0, 0,1);	break;
		case 1:		lim[0] = -3;   lim[1] = 3;     lim[2] = -3;   lim[3] = 4;     light[1].setDirection(-1, 0,0);	break;
		case 2:		lim[0] = -3;   lim[1] = 4;     lim[2] = -3;   lim[3] = 3;     light[1].setDirection(0, 0,-1);   break;
		case 3:		lim[0] = -2;   lim[1] = 4;     lim[2] = -3;   lim[3] = 4;     light[1].setDirection(1,0,0);   break;
        }
        

		// Sea frames step every two paints.
		if(++frame_sea==8)   frame_sea = 0;
		
		//Store Texture
		if(app.wallID== 8)
			texOrg[0].texID	= texT.texID;
		else
			texOrg[0].texID = tex[2].texID;
        // First pass draws walls with texOrg[0] pointed at the wall texture (texT for wallID 8);
        // the following passes each swap texOrg to the tile texture of each cell before drawing.
        for (int i=lim[2];i<lim[3];i++)
            for (int j=lim[0];j<lim[1];j++)                    
            {
            	int mx = curx +j;
            	int my = cury +i;
            	// Offsets past the grid edge are skipped.
            	if(mx<0 ||my<0 ||mx>19 ||my>19)		continue;
            	
            	int mdata = app.getMData(floor,mx,my,0);
            	// On the start floor of wallID 4 or 9 every cell reads as value 15, so no wall
            	// mesh is drawn there except with wallID 8.
            	if(floor == app.startPos[0] && (app.wallID == 4||app.wallID == 9))      mdata = 15;
            	if(mdata <= -1)                      continue;

				// With wallID 8 every wall is drawn, including value 15.
				if(app.wallID==8)              	map[my*20+mx].draw(owner.g3d);
				else{
					if(mdata != 15)    map[my*20+mx].draw(owner.g3d);
				}         	
            }
        //draw map_t tiles, textured by the cell's object type
        if(app.wallID!= 8)
        	for(int i=lim[2];i<lim[3];i++)
        		for(int j=lim[0];j<lim[1];j++)                    
        		{
        			int mx = curx +j;
        			int my = cury +i;
        			if(mx<0 ||my<0 ||mx>19 ||my>19)		continue;
        			
        			int mdata = app.getMData(floor,mx,my,0);
        			if(floor == app.startPos[0] && (app.wallID == 4||app.wallID == 9))      mdata = 15;
        			if(mdata <= -1)                      continue;
        			
        			// Type 0 cells get texS on the map_t tile; other cells use texF.
        			switch(app.getMData(floor,mx,my,1)){
        			case 18:
        				tex[0] = texSl;
        				tex[1] = texF;
        				break;
					case 0:
						tex[0] = texT;
						tex[1] = texS;
						break;
					case 1:
						tex[0] = texS;
						tex[1] = texF;
						break;
					default:
						tex[0] = texT;
						tex[1] = texF;
						break;
        			}
        			// Value 15 also leaves out the map_t tile.
        			if(mdata != 15){
						texOrg[0].texID	= tex[1].texID;
						map_t[my*20+mx].draw(owner.g3d);
        			}
        		}
        
        // map_f pass: type 1 cells leave it out, slip cells (18) use texSl, and on the sea start
        // floor every other cell shows the current sea frame.
        for(int i=lim[2];i<lim[3];i++)
            for(int j=lim[0];j<lim[1];j++)                    
            {
            	int mx = curx +j;
            	int my = cury +i;
            	if(mx<0 ||my<0 ||mx>19 ||my>19)		continue;

            	int mdata = app.getMData(floor,mx,my,0);
            	if(floor == app.startPos[0] && (app.wallID == 4||app.wallID == 9))      mdata = 15;
            	if(mdata <= -1)                      continue;
            	if(app.wallID!= 8)    {
            		int dat = app.getMData(floor,mx,my,1);
            		switch(dat){
    				case 18:
    					tex[0]	= texSl;
    					tex[1] = texF;
    					break;
    				case 0:
						tex[0] = texT;
						tex[1] = texS;
						break;
					case 1:
						tex[0] = texS;
						tex[1] = texF;
						break;
					default:
						tex[0] = texT;
						tex[1] = texF;
						break;
            		}
           			// The type 1 cell keeps an opening where stairs_d is drawn below.
           			if(dat != 1){
           				if(dat == 18){
           					tex[0]	= texSl;
           					tex[1] = texF;
           				}
                    	else {
                    		if(app.wallID==9&&floor==app.startPos[0]){
    							tex[0]	= tex_sea[frame_sea/2];
    							tex[1]	= texF;
                    		}
                    	}
                    	texOrg[0].texID	= tex[0].texID;
                    	map_f[my*20+mx].draw(owner.g3d);
            		}

            	}
            }
        
        // Stair pass: type 1 cells get stairs_d 100 units below the floor, and type 0 cells get
        // stairs turned by the direction in field 2.
        for(int i=lim[2];i<lim[3];i++)
            for(int j=lim[0];j<lim[1];j++)                    
            {
            	int mx = curx +j;
            	int my = cury +i;
            	if(mx<0 ||my<0 ||mx>19 ||my>19)		continue;
            	
            	int mdata = app.getMData(floor,mx,my,0);
      			if(floor == app.startPos[0] && (app.wallID == 4||app.wallID == 9))      mdata = 15;
      			if(mdata > -1 && app.wallID != 8){
	      			int param2 = app.getMData(floor,mx,my,1);
	      			switch(param2){
					case 18:
		        		tex[0] = texSl;
						tex[1] = texF;
						break;
					case 0:
						tex[0] = texT;
						tex[1] = texS;
						break;
					case 1:
						tex[0] = texS;
						tex[1] = texF;
						break;
					default:
						tex[0] = texT;
						tex[1] = texF;
						break;
					}
	      			if(param2 == 1){
						texOrg[0].texID	= tex[1].texID;
						stairs_d.pos[0]  = mx*100;
						stairs_d.pos[1]  = -100;
						stairs_d.pos[2]  = my*100;
						stairs_d.draw(owner.g3d);
	      			}
      			}
      			// This check does not depend on the wall value or wallID, so stairs on type 0
      			// cells are drawn on every wall set.
      			if(app.getMData(floor,mx,my,1)==0) {
          			int dir = app.getMData(floor,mx,my,2);
          			switch(dir)
          			{
          			case 1:    stairs.rot[1] = 270;  break;
          			case 2:    stairs.rot[1] = 180;  break;
          			case 3:    stairs.rot[1] = 90;   break;
          			default:   stairs.rot[1] = 0;
          			}
          			stairs.pos[0]  = mx*100;
          			stairs.pos[1]  = 0;
          			stairs.pos[2]  = my*100;
          			stairs.draw(owner.g3d);
      			}
				
            }

        // Billboards: lighting off, and alpha test at 0.5 discards the transparent parts so they
        // do not hide cells behind them.
        gl.glDisable(GL10.GL_LIGHTING);
        gl.glEnable(GL10.GL_ALPHA_TEST);
        gl.glAlphaFunc(GL10.GL_GEQUAL, 0.5f);
        gl.glCullFace(GL10.GL_FRONT);
        
        // The battle cell is skipped so the enemy billboard drawn later is not covered.
        owner.g3d.startBil();
        for(int i=lim[2];i<lim[3];i++)
            for(int j=lim[0];j<lim[1];j++)                    
            {
            	int mx = curx +j;
            	int my = cury +i;
            	if(mx<0 ||my<0 ||mx>19 ||my>19) continue;
            	if(gMode==8 && mx ==curx&&my ==cury)		continue;
            	int mdata,dat;
            	bil[2].setTexture(texObjects[16],2,2);
            	// The start marker counts field 3 through 0..6; half of it picks frames 0, 0, 1,
            	// 1, 2, 2, then 3.
            	if(app.startPos[0] == floor && app.startPos[1] == mx && app.startPos[2] == my)	{
                    dat = app.getMData(floor,mx,my,3)+1;
                    if(dat>6)    dat=0;
                    app.setMData(floor,mx,my,3,dat);
                    dat /= 2;
					if(dat<3)	bil[2].setFrame(0 + dat);
					else		bil[2].setFrame(3 - dat%3);
            		bil[2].x = mx*100;
                    bil[2].z = my*100;
            		bil[2].paint(owner.g3d,true);
            	}
            	// Trees stand on outdoor cells whose mdata2 bit 0x01 is clear, drawn 125x170 at
            	// height 80, then bil[1] goes back to 100x100 at 50.
            	if(app.wallID==4 && (floor==app.startPos[0])&&((app.mdata2[floor][mx+20*my] & 0x01) == 0))
            	{
					bil[1].width  = 125.f;
					bil[1].height = 170.f;
					bil[1].y = 80;
					bil[1].x = mx*100;
					bil[1].z = my*100;
					bil[1].paint(owner.g3d,true);
					bil[1].width  = 100.f;
					bil[1].height = 100.f;
					bil[1].y = 50;
                }
                
                // The sea floor places rocks in the same cells, 125x150, restoring the size
                // afterwards.
                if(app.wallID==9 && (floor==app.startPos[0])&&((app.mdata2[floor][mx+20*my] & 0x01) == 0))
                {
					bil[6].width  = 125.f;
					bil[6].height = 150.f;
					bil[6].x = mx*100;
					bil[6].z = my*100;
					bil[6].paint(owner.g3d,true);
					bil[6].width  = 100.f;
					bil[6].height = 100.f;
                }
                // Each cell starts bil[2] facing the camera at height 50; doors set fLook false
                // for a fixed direction.
                bil[2].fLook = true;
                bil[2].y     = 50;
                //objects
            	mdata = app.getMData(floor,mx,my,1); 
            	// Object kind lives in field 1; -1 means none.
            	if(mdata < 0)	    continue;

            	switch(mdata){
            	case 10:
            		bil[2].setTexture(texObjects[2],2,2);
            		// An unbeaten type 10 cell (field 3 is 0) in a game shows the guardian instead
            		// of the gate, hidden once funcMode8 has passed its first state.
            		if(app.getMData(floor,mx,my,3)==0 && fGame){
            			if(funcMode[8].mode<1 || gMode!=8){
                    		bil[4].setTexture(texGoal,1,1);
                    		bil[4].x = mx*100;
                    		bil[4].y = 50;
                    		bil[4].z = my*100;
    						bil[4].paint(owner.g3d,true);
            			}
    					break;
    				}
                    // The gate animates with field 2 as its counter: frames 13, 13, 14, 14, 15,
                    // 15, then 14.
                    dat = app.getMData(floor,mx,my,2)+1;
                    if(dat>6)    dat=0;
                    app.setMData(floor,mx,my,2,dat);
                    dat /= 2;
					if(dat<3)	bil[2].setFrame(13 + dat);
					else		bil[2].setFrame(14 - dat%3);
            		bil[2].x = mx*100;
                    bil[2].z = my*100;
            		bil[2].paint(owner.g3d,true);
					break;
				// Box state in field 3: 0 closed, 2 opening, 1 opened; funcMode10 writes 2 then 1.
				case 5:
					dat = app.getMData(floor,mx,my,3);
					bil[2].setTexture(texObjects[0],2,2);
					if(dat==0)			bil[2].setFrame(0);
					else if(dat==2)		bil[2].setFrame(1);
					else				bil[2].setFrame(3);
					
					// Boxes draw smaller and lower, then bil[2] returns to 100x100 at 50.
					bil[2].width  = 70.f;
					bil[2].height = 70.f;
					bil[2].x = mx*100;
					bil[2].z = my*100;
					bil[2].y = 35;
					bil[2].paint(owner.g3d,true);
					bil[2].width  = 100.f;
					bil[2].height = 100.f;
					bil[2].y = 50;
					break;
				//boss
				case 4:
					// A boss shows until beaten (field 3 becomes 1) or while its battle is under
					// way; field 2 picks the texBoss slot.
					if(app.getMData(floor,mx,my,3)==0 && (funcMode[8].mode<1 || gMode!=8))	{
						int boss = app.getMData(floor,mx,my,2);
						bil[4].setTexture(texBoss[boss],1,1);
						bil[4].x = mx*100;
						bil[4].y = 50;
						bil[4].z = my*100;
						bil[4].paint(owner.g3d,true);
					}
					break;
				//switches
				case 6:
                	// A door opens when switches[floor][field 2][0] is nonzero; a wall value of 8
                	// turns it to 0 degrees and others to 90. On the sea wall set a closed door is
                	// a grate and an open one is not drawn.
                	bil[2].fLook = false;
                	if(app.wallID == 9){
                    	bil[2].setTexture(texObjects[3],1,1);
	                	if(app.getMData(floor,mx,my,0) == 8)	bil[2].dir = 0;
	                	else		bil[2].dir = 90;
						bil[2].x = mx*100;
						bil[2].z = my*100;
						if(app.switches[floor][app.getMData(floor, mx, my, 2)][0] == 0)	bil[2].paint(owner.g3d, true);
                	}
                	else{
	                	bil[2].setTexture(texObjects[1],2,1);
	                	int t1 = app.getMData(floor,mx,my,2);
	                	if(app.switches[floor][t1][0] == 0)    bil[2].setFrame(0);
	                	else							       bil[2].setFrame(1);
	
	                	if(app.getMData(floor,mx,my,0) == 8)	bil[2].dir = 0;
	                	else		bil[2].dir = 90;
	                	
						bil[2].x = mx*100;
						bil[2].z = my*100;
						bil[2].paint(owner.g3d,true);
                	}
					break;
				// Switch frame follows the same switch entry that type 6 doors and other cells
				// read.
				case 13:
                	bil[2].setTexture(texObjects[10],2,1);
                	if(app.switches[floor][app.getMData(floor, mx, my, 2)][0] == 0)    bil[2].setFrame(0);
                	else							       bil[2].setFrame(1);

					bil[2].x = mx*100;
					bil[2].z = my*100;
					bil[2].paint(owner.g3d,true);
					break;
				// Like type 6, but the door opens while the item count adata[field 2] is nonzero.
				case 15:
                	bil[2].fLook = false;
                	if(app.wallID == 9){
                    	bil[2].setTexture(texObjects[3],1,1);
	                	if(app.getMData(floor,mx,my,0) == 8)	bil[2].dir = 0;
	                	else		bil[2].dir = 90;
						bil[2].x = mx*100;
						bil[2].z = my*100;
						if(app.adata[app.getMData(floor, mx, my, 2)] == 0)	bil[2].paint(owner.g3d, true);
                	}
                	else{
	                	bil[2].setTexture(texObjects[13],2,1);
	                	int t1 = app.getMData(floor,mx,my,2);
	                	if(app.adata[t1] == 0)    bil[2].setFrame(0);
	                	else							       bil[2].setFrame(1);
	
	                	if(app.getMData(floor,mx,my,0) == 8)	bil[2].dir = 0;
	                	else		bil[2].dir = 90;
	                	
						bil[2].x = mx*100;
						bil[2].z = my*100;
						bil[2].paint(owner.g3d,true);
                	}
					break;
					
				case 3:
					bil[2].setTexture(texObjects[8],1,1);
					bil[2].x = mx*100;
					// Field 3 runs 0..5 in funcMode5, lifting the spikes from y = -50 to 50 in
					// steps of 20.
					bil[2].y = app.getMData(floor,mx,my,3)*20-50;
					bil[2].z = my*100;
					bil[2].paint(owner.g3d,true);
					break;
				// The sign frame depends only on wallID.
				case 7:
					bil[2].setTexture(texObjects[7],2,2);
					int df = 0;
					switch(app.wallID){
        			case 1:		df = 2;		break;
        			case 0:		df = 1;		break;
        			case 4:		df = 0;		break;
        			case 9:		df = 1;		break;
					default:	df = 3;		break;
        			}
					bil[2].width  = 70.f;
					bil[2].height = 70.f;
					bil[2].setFrame(df);
					bil[2].x = mx*100;
					bil[2].z = my*100;
					bil[2].y = 35;
					bil[2].paint(owner.g3d,true);
					bil[2].width  = 100.f;
					bil[2].height = 100.f;
					bil[2].y = 50;
					break;
				case 19:
					bil[5].fZRotate = true;
					bil[5].x = mx*100;
					bil[5].z = my*100;
					bil[5].paint(owner.g3d,true);
					break;
				// Both poison floors cycle field 3 through 0..11 and show frame dat/3, so 0..3.
				case 11: case 16:
					if(mdata == 11)
						bil[2].setTexture(texObjects[14],2,2);
					else
						bil[2].setTexture(texObjects[15],2,2);
					
                    dat = app.getMData(floor,mx,my,3) + 1;
                    if(dat>11)    dat=0;
                    app.setMData(floor,mx,my,3,dat);
					bil[2].setFrame(dat/3);
					bil[2].x = mx*100;
					bil[2].z = my*100;
					bil[2].paint(owner.g3d,true);
					break;
				case 8:
                	// Equipped item 73 hides type 8 objects; funcMode1 lets the player walk
                	// through them only with that item.
                	if(app.pdata[14] == 73)		break;
                	bil[3].width  = 125.f;
				    bil[3].height = 170.f;
				    bil[3].y = 80;
				    bil[3].x = mx*100-0;
				    bil[3].z = my*100-0;
				    bil[3].paint(owner.g3d,true);
				    bil[3].y = 50;
				    bil[3].width  = 100.f;
				    bil[3].height = 100.f;
                    break;
				case 9:
					int sw = app.getMData(floor,mx,my,2);
				    int speed = app.getMData(floor,mx,my,3);
				    // The blade swings within ±45 degrees while its switch is 0; once switched it
				    // stops upright and field 3 resets.
				    if(app.switches[floor][sw][0] == 0) 	bil[7].zAngle = 45*FloatMath.sin(total_frame/20.0f);
				    else {
				    	app.setMData(floor,mx,my,3,0);
				    	bil[7].zAngle = 0;
				    }
                	bil[7].fZRotate = true;
                	bil[7].x = mx*100;
					bil[7].z = my*100;
					bil[7].paint(owner.g3d,true);
					break;
				// Fire uses a 6x6 sheet with field 3 as counter 0..36, drawn at 1.8 scale and
				// alpha 0.6 while its switch is 0.
				case 17:
					if(app.wallID == 8)		bil[2].setTexture(texObjects[18],6,6);
					else					bil[2].setTexture(texObjects[17],6,6);

                	sw = app.getMData(floor,mx,my,2);
				    if(app.switches[floor][sw][0] == 0){
						dat = app.getMData(floor,mx,my,3) + 1;
						if(dat>36)    dat=0;
						app.setMData(floor,mx,my,3,dat);
						bil[2].scale = 1.8f;
						bil[2].alpha = 0.6f;
						bil[2].y = 90;
						int sc = 20;
						// four animated sprites around the cell, each drawn normally and then additively
						for(int ic=0;ic<4;ic++){
							// Four flames stand 20 units to either side on x and on z, each five
							// frames ahead of the last, and each is drawn once normally and once
							// additively (blend 1, alpha 0.5).
							int idat = (dat+ic*5)%36;
							bil[2].setFrame(idat);
			
							int idx=0,ds=0;
							if(ic==0)       idx = sc;
							else if(ic==1)  idx = -sc;
							else if(ic==2)	ds  = sc;
							else			ds  = -sc;
							
							bil[2].x = mx*100+idx;
							bil[2].z = my*100+ds;
							bil[2].paint(owner.g3d,true);
							bil[2].alpha = 0.5f;
							bil[2].blend = 1;
							bil[2].paint(owner.g3d,true);
							bil[2].alpha = 0.6f;
							bil[2].blend = 0;
						}
	                	bil[2].scale = 1;
	                	bil[2].alpha = 1.f;
						bil[2].y = 50;
				    }
					break;
    			}
            }
        
        // Billboard state is undone before the ball meshes are drawn with back-face culling.
        owner.g3d.endBil();
        gl.glDisable(GL10.GL_ALPHA_TEST);
        gl.glCullFace(GL10.GL_BACK);

        //draw ball
        for(int i=0;i<Dungeon.BALL_MAX;i++)
        	if(app.balls[floor][i][0] != -1){
        		ball.pos[0] = app.balls[floor][i][5];
        		ball.pos[1] = 50f;
        		ball.pos[2] = app.balls[floor][i][6];

        		// Balls more than 300 units from the cursor cell are skipped; comparing squared
        		// distances avoids a square root.
        		int dx  = app.balls[floor][i][5] - 100*curx;
        		int dy  = app.balls[floor][i][6] - 100*cury;

        		int adx = dx*dx+dy*dy;
        		if(adx>300*300)    continue;

        		switch(app.balls[floor][i][2]){
        		case 1:    ball.rot[1] = 270;  break;
        		case 2:    ball.rot[1] = 180;  break;
        		case 3:    ball.rot[1] = 90;   break;
        		default:   ball.rot[1] = 0;
        		}
        		ball.draw(owner.g3d);
        	}
        
        // In battle the 3D area is dimmed with half-black and the enemy drawn again on top, with
        // both lights cleared from the 3D state.
        if(gMode==8){
        	fog.endFog();
        	owner.g3d.endCam();
        	owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
			gl.glViewport(0,0,(int)SCALE_X(DEFAULT_SCREEN_WIDTH),(int)SCALE_Y(DEFAULT_SCREEN_HEIGHT));
			Fill(0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,0x7f000000);
			
			owner.g3d.bind3D();
			gl.glViewport(0,(int)SCALE_Y(DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH),(int)SCALE_X(DEFAULT_SCREEN_WIDTH),(int)SCALE_Y(DEFAULT_SCREEN_WIDTH));
			owner.g3d.setCenter(0,0);
			owner.g3d.lights[0] = null;
			owner.g3d.lights[1] = null;
			owner.g3d.cam = cam;
	        owner.g3d.startCamP(false);
			light[0].setAmbient(0.45f,0.45f,0.45f,1.f);
			fog.startFog();
			
	        owner.g3d.startBil();
	        // enemy bilboard
	        if(enemy != null&& texM != null){
				bil[0].setTexture(texM,1,1);
				bil[0].x = curx*100;
				bil[0].z = cury*100;
	    		// Enemy shakes sideways by ±8 across the view while hit (state 3) or hit by magic
	    		// (state 23).
	    		if((funcMode[8].mode==23&&aframe<6)||((funcMode[8].mode==3 && aframe>2 && aframe<8))){
	    			int adf=0;
	    			switch(aframe){
	    			case 0:		case 2:		case 4:	adf = 8;	break;
	    			case 1:		case 3:		case 5:	adf = -8;	break;
	    			}
					switch(fdir){
					case 0:		case 2:	bil[0].x += adf;		break;
					case 1:		case 3:	bil[0].z += adf;		break;
					}
				}
				// While attacking, the enemy moves toward the camera by 5 units per aframe.
				if((funcMode[8].mode>4 &&funcMode[8].mode<8)|| funcMode[8].mode == 500)
	    			switch(fdir){
	    			case 0:		bil[0].z = cury*100-aframe*5;	break;
					case 1:		bil[0].x = curx*100+aframe*5;	break;
					case 2:		bil[0].z = cury*100+aframe*5;	break;
					case 3:		bil[0].x = curx*100-aframe*5;	break;
					}
	    		// The enemy disappears from state 91 onward, except in state 500.
	    		if(funcMode[8].mode<91|| funcMode[8].mode==500)    bil[0].paint(owner.g3d,true);
	        }
        }
        fog.endFog();
        owner.g3d.endBil();
        
        owner.g3d.endCam();
        // Back to the full screen for the 2D overlays.
        gl.glViewport(0,0,(int)SCALE_X(DEFAULT_SCREEN_WIDTH),(int)SCALE_Y(DEFAULT_SCREEN_HEIGHT));
        owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
        if(gMode==8){
            // Smoke covers the encounter start for random battles and the defeat in state 90.
            if((funcMode[8].mode==0 && app.getMData(floor,curx,cury,1)!=4&& app.getMData(floor,curx,cury,1)!=10)||funcMode[8].mode==90)
                s_smoke.draw(gl,7);
            // While the enemy has a barrier, the view is overlaid with the half-transparent slip
            // texture.
            if((funcMode[8].mode<91|| funcMode[8].mode==500) && EframeNO!=-1){
            	DrImgA(texSl,0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,128);
            }
		}
        
        if(gMode>-1 && gMode<100){
        	//map screen2
        	if(gMode==1 && funcMode[1].mode==90){
        		//paint background
        		DrImg(imgFrame[0],OFF_X,OFF_Y,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH);
			
        		// Full map in funcMode1 state 90: one 11-pixel icon per cell, with object icons
        		// above frame 13 shifted by 3.
        		for(int i=0;i<400;i++){
            		int tx = i%20;
            		int ty = i/20;

					int mdata = app.getMData(floor,tx,ty,1);
					if(mdata > -1){
						if(mdata > 13)   mdata += 3;
						// In a game, visited cells (bit 0x02) show fully; with the map item
						// adata[15], the others show at alpha 64 except three specific cells.
						if(fGame){
							if((app.mdata2[floor][tx+20*ty] & 0x02) != 0){
								iconMap.setFrame(mdata);
								iconMap.draw_offset(gl,OFF_X+10+(tx)*11,OFF_Y+5+(ty)*11);
							}
							else if(app.adata[15] >0 && !(app.mapID==17&&floor==1&&tx==12&&ty==19) && !(app.mapID==21&&floor==0&&tx==19&&ty==0)&& !(app.mapID==23&&floor==2&&tx==19&&ty==3)){
								iconMap.alpha = 64;
								iconMap.setFrame(mdata);
								iconMap.draw_offset(gl,OFF_X+10+(tx)*11,OFF_Y+5+(ty)*11);
								iconMap.alpha = 255;
							}
						}
						else{
							iconMap.setFrame(mdata);
							iconMap.draw_offset(gl,OFF_X+10+(tx)*11,OFF_Y+5+(ty)*11);
						}
					}
					// Wall icons use mdata2 bit 0x02 in a game and bit 0x01 otherwise; -1 shows
					// frame 14.
					mdata = app.getMData(floor,tx,ty,0);
					if(mdata > -1)        sp[3].setFrame(mdata);
	        		else                  sp[3].setFrame(14);
	        		boolean f = false;
	        		if(fGame){
	        			if((app.mdata2[floor][tx+20*ty] & 0x02) != 0)   f = true;
	        		}
	        		else{
	        			if((app.mdata2[floor][tx+20*ty] & 0x01) != 0)   f = true;
	        		}
	        		if(f){
	        			sp[3].draw_offset(gl,OFF_X+10+(tx)*11,OFF_Y+5+(ty)*11);
	        		}
	        		else if(app.adata[15] >0){
	        			sp[3].alpha = 64;
	        			sp[3].draw_offset(gl,OFF_X+10+(tx)*11,OFF_Y+5+(ty)*11);
	        			sp[3].alpha = 255;
	        		}
        		}

        		//draw characters
                if(app.startPos[0] == floor){
                	// Start cell and cursor are drawn over the grid.
                	iconMap.setFrame(12);
                	iconMap.draw_offset(gl,OFF_X+10+(app.startPos[1])*11,OFF_Y+5+(app.startPos[2])*11);
                }  
                       
                DrImg(imgCursor,OFF_X+15+curx*11,OFF_Y+cury*11);
                
                // With the map item, a legend of object icons fills the area under the map;
                // drawTextCanvas writes the matching names.
                if(app.adata[15] >0){
                	DrImg(imgFrame[0],OFF_X,OFF_Y+DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH);
                    for(int i=0;i<14;i++){
                        int dat = i;
                        if(dat>13)   dat += 3;
                        iconMap.setFrame(dat);
                        iconMap.draw_offset(gl,OFF_X+10+DEFAULT_SCREEN_WIDTH/3*(i/7),OFF_Y+DEFAULT_SCREEN_WIDTH+20+(i%7)*14);
                    }
                	iconMap.setFrame(17);
                	iconMap.draw_offset(gl,OFF_X+10+DEFAULT_SCREEN_WIDTH/3*2-10,OFF_Y+DEFAULT_SCREEN_WIDTH+20+0);
                  
                    for(int i=0;i<3;i++){
                        int dat = i+20;
                        iconMap.setFrame(dat);
                        iconMap.draw_offset(gl,OFF_X+10+DEFAULT_SCREEN_WIDTH/3*2-10,OFF_Y+DEFAULT_SCREEN_WIDTH+20+(i+1)*14);
                    }
                }
        		else					Fill(OFF_X,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH,0xff000000);
                
        		// The full map replaces the rest of the HUD for that paint.
        		return;
        	}
            
            //mapview
			int ix=0,iy=0;
			// Minimap: 5x5 cells around the cursor at 10 pixels each in the top right; cells off
			// the grid or without a wall show frame 14.
			for(int i=cury-2;i<cury+3;i++,iy++,ix=0)
				for(int j=curx-2;j<curx+3;j++,ix++){
					boolean fDraw = false;
					if(i<0)					fDraw = true;
					if(j<0)					fDraw = true;
					if(i>19)				fDraw = true;
					if(j>19)				fDraw = true;

					if(!fDraw){
						int mdata = app.getMData(this.floor,j,i,0);
						if(mdata > -1)        sp[0].setFrame(mdata);
						else fDraw = true;
					}

					if(fDraw)           sp[0].setFrame(14);
					sp[0].setPosition(OFF_X+DEFAULT_SCREEN_WIDTH-50+ix*10,OFF_Y+iy*10);
					sp[0].draw(gl);
				}
            
            // Arrow frame equals the facing.
            sp[1].setFrame(fdir);
            sp[1].draw(gl);
            
            // The active handler draws its overlays after the map and before the status panel.
            funcMode[gMode].paint(gl);
            
            // The status panel shifts by hit_x and hit_y so enemy hits shake it.
            paintP(gl,false,hit_x,hit_y);
            
            // The bottom 40-pixel strip holds the buttons; hidden buttons sit to the right, off
            // screen.
            Fill(0,DEFAULT_SCREEN_HEIGHT-40,DEFAULT_SCREEN_WIDTH,40,0xff000000);
            DrImg(imgButtonSide,0,DEFAULT_SCREEN_HEIGHT-40,20,40);
			DrImg(imgButtonSide,DEFAULT_SCREEN_WIDTH-20,DEFAULT_SCREEN_HEIGHT-40,20,40);
            for(int i=0;i<9;i++)	buttons[i].paint(gl,0,0);
        }
        settingButton.paint(gl,OFF_X,OFF_Y);
        shortcutButton.paint(gl,OFF_X,OFF_Y);
        
        // An open shortcut panel dims the whole screen.
        if(shortcut != null)    Fill(0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT,0x7f000000);
		
	}
	
@Override
public void drawTextCanvas(){
		
		//流し文字
		if(fwindow && sMessage!=null){
			// update is called before and after replacing the text, the same order for each
			// message.
			textField.update(512);
			textField.clr();
			textField.add(sMessage);
			textField.update(512);
		}
		// On the full map only the floor label and legend text are drawn.
		if(gMode==1 && funcMode[1].mode==90){

			textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
			textParts.setColor(0xFF4B3218);
			int level;

			// Outdoor wall sets count floors down from the start floor: start floor 3 and floor 1
			// read B2F.
			if(app.wallID==4||app.wallID==9){
				//ダークマターゾーン、コウガゾーン
				level = app.startPos[0]-floor;
				if(level==0)
					textParts.drawStringS("1F", 10, DEFAULT_SCREEN_WIDTH-15);
				else
					textParts.drawStringS(new String("B"+level+"F"), 10, DEFAULT_SCREEN_WIDTH-15);
					
			}else{
				// Other sets count up from the start floor: a floor 2 above reads 3F, one below
				// reads B1F.
				level = floor-app.startPos[0];
				if(level>=0)
					textParts.drawStringS(new String((level+1)+"F"), 10, DEFAULT_SCREEN_WIDTH-15);
				else
					textParts.drawStringS(new String("B"+level*(-1)+"F"), 10, DEFAULT_SCREEN_WIDTH-15);
			}
			if(app.adata[15]>0){
				//地図配置
				textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
				// Fifteen legend entries in two columns of seven and one extra: i/7 picks the
				// column and i%7 the row. Entry 6 uses the door string; the rest use consecutive
				// ids from R.string.trap00, so their resource order must stay fixed.
				for(int i=0;i<15;i++){
					int strID;
					if(i==6)strID = R.string.door;
					else strID = R.string.trap00+i;
					String str = owner.mRes.getString(strID);
					textParts.drawStringS(str, 25+(DEFAULT_SCREEN_WIDTH/3)*(i/7)-(i==14?10:0),DEFAULT_SCREEN_WIDTH+20+i%7*14);
				}
				// Three extra legend names use ids 17..19 after R.string.trap00.
				for(int i=0;i<3;i++){
					int strID = R.string.trap00+(17+i);
					String str = owner.mRes.getString(strID);
					textParts.drawStringS(str, 25+(DEFAULT_SCREEN_WIDTH/3)*2-10,DEFAULT_SCREEN_WIDTH+20+(i%7+1)*14);
				}
				return;
			}
		}else{
			textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
			textParts.setColor(0xFFFFFFFF);
			
			// SCL is not read below.
			float SCL = DEFAULT_SCREEN_WIDTH/6.f;
			String str = new String("HP:"+app.pdata[2]+"/"+app.pdata[0]);
			textParts.drawStringS(str,OFF_X+68,OFF_Y+260);
			
			str = new String("MP:"+app.pdata[3]+"/"+app.pdata[1]);
			textParts.drawStringS(str, OFF_X+68, OFF_Y+282);
			
			str = new String("LV:"+app.pdata[11]);
			textParts.drawStringS(str, OFF_X+5, OFF_Y+245);
			str = new String(app.pdata[7]+" G");
			float length = textParts.stringWidth(str);
			textParts.drawStringS(str, OFF_X+140-(length/owner.SCL_X()), OFF_Y+245);
			
			// Bonuses come from the item in pdata[12] and pdata[13] plus their GradeUp levels;
			// item type (param[0] low byte) 2 adds to attack, 3 to defense, 4 to INT.
			int atk = app.idata.data[app.pdata[12]].param[2];
			int def = app.idata.data[app.pdata[13]].param[2];
			atk+=app.GradeUp[app.pdata[12]]*1;
			def+=app.GradeUp[app.pdata[13]]*1;
			int iv=0;
			switch(app.idata.data[app.pdata[13]].param[0]&0xff){
			case 2:
				atk+=app.idata.data[app.pdata[13]].param[3]+app.GradeUp[app.pdata[13]]*1;
				break;
			case 3:
				def+=app.idata.data[app.pdata[13]].param[3]+app.GradeUp[app.pdata[13]]*1;
				break;
			case 4:
				iv+=app.idata.data[app.pdata[13]].param[3]+app.GradeUp[app.pdata[13]]*1;
				break;
			}
			// The item in pdata[14] adds its param[2] by type, and its grade when param[3] or
			// param[2] is positive.
			if(app.pdata[14]!=-1){
				switch(app.idata.data[app.pdata[14]].param[0]&0xff){
				case 2:
					atk+=app.idata.data[app.pdata[14]].param[2];
					break;
				case 3:
					def+=app.idata.data[app.pdata[14]].param[2];
					break;
				case 4:
					iv+=app.idata.data[app.pdata[14]].param[2];
					break;
				}
				atk+=(app.idata.data[app.pdata[14]].param[3]>0?app.GradeUp[app.pdata[14]]*1:0);
				def+=(app.idata.data[app.pdata[14]].param[2]>0?app.GradeUp[app.pdata[14]]*1:0);
			}
			// Each stat is drawn twice at one spot: yellow with the bonus, then white without it,
			// so the base shows white and the bonus part stays yellow.
			textParts.setTextColor(0xFFFFFF00);
			str = new String("ATK:"+app.pdata[4]+"+"+atk);
			textParts.drawStringS(str,OFF_X+150,OFF_Y+245);
			textParts.setTextColor(0xFFFFFFFF);
			str = new String("ATK:"+app.pdata[4]);
			textParts.drawStringS(str,OFF_X+150,OFF_Y+245);
			
			textParts.setTextColor(0xFFFFFF00);
			str = new String("DEF:"+app.pdata[5]+"+"+def);
			textParts.drawStringS(str,OFF_X+150,OFF_Y+260);
			textParts.setTextColor(0xFFFFFFFF);
			str = new String("DEF:"+app.pdata[5]);
			textParts.drawStringS(str,OFF_X+150,OFF_Y+260);
			
			textParts.setTextColor(0xFFFFFF00);
			str = new String("INT:"+app.pdata[6]+"+"+iv);
			textParts.drawStringS(str,OFF_X+150,OFF_Y+275);
			textParts.setTextColor(0xFFFFFFFF);
			str = new String("INT:"+app.pdata[6]);
			textParts.drawStringS(str,OFF_X+150,OFF_Y+275);
			
			str= new String("EXP:"+app.pdata[9]);
			textParts.drawStringS(str, OFF_X+150, OFF_Y+290);
			
			// EXP still needed for the next level, shown as 0 once reached.
			int exp = app.calcLevelEXP(app.pdata[11]+1)-app.pdata[9];
			if(exp<0)exp =0;
			str= new String("Next Lv:"+exp);
			textParts.drawStringS(str, OFF_X+150, OFF_Y+305);
			// During battle: a touch hint until GID[1] is set by the first attack, then the
			// enemy's name and current/max HP.
			if(gMode==8 && enemy!=null){
				if(app.GID[1]==0){
					textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_M);
					str = app.main.mRes.getString(R.string.attack_to_touch);
					textParts.drawStringS(str, (DEFAULT_SCREEN_WIDTH/2)-60,(DEFAULT_SCREEN_WIDTH-CView.CTEXT_FONT_SIZE_M)/2.f);
				}
				textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);	
				textParts.drawStringS(enemy.name,5,5);
				textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
				str = new String(enemy.param[1]+"/"+enemy.param[0]);
				textParts.drawStringS(str, 55, 17);
			}
		}
	}
	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	void paintP(GL10 gl, boolean fParam , int ofx,int ofy){
		// Everything shifts by ofx and ofy so the panel shakes as one.
		windowP.draw(gl, OFF_X+ofx,  OFF_Y+ofy, 0xFF);
		windowP2.draw(gl, OFF_X+ofx,  OFF_Y+ofy, 0xFF);
		// Meters show percent of max, e.g. HP 150 of 200 gives 75.
		HP.paint(gl, 100*app.pdata[2]/app.pdata[0] ,  OFF_X+ofx,  OFF_Y+ofy);
		MP.paint(gl, 100*app.pdata[3]/app.pdata[1] ,  OFF_X+ofx,  OFF_Y+ofy);
		s3d_c.setPosition(ofx+5,ofy+255);
		s3d_c.draw(gl);
		if(frameNO!=-1){
			s3d_ba.draw(gl);
		}
		// Status icons follow pdata[15] bits 1, 2, 4 and 8, then the attack and defense buffs, 14
		// pixels apart.
		if((app.pdata[15]&1)!=0){
			iconSTT.setFrame(0);
			iconSTT.setPosition(ofx+58,ofy+303);
			iconSTT.draw(gl,0);
		}
		if((app.pdata[15]&2)!=0){
			iconSTT.setFrame(1);
			iconSTT.setPosition(ofx+72,ofy+303);
			iconSTT.draw(gl,0);
			
		}
		if((app.pdata[15]&4)!=0){
			iconSTT.setFrame(2);
			iconSTT.setPosition(ofx+86,ofy+303);
			iconSTT.draw(gl,0);
		}
		if((app.pdata[15]&8)!=0){
			iconSTT.setFrame(3);
			iconSTT.setPosition(ofx+100,ofy+303);
			iconSTT.draw(gl,0);
		}
		if(frameATK>-1){
			iconSTT.setFrame(4);
			iconSTT.setPosition(ofx+114,ofy+303);
			iconSTT.draw(gl,0);
		}
		if(frameDEF>-1){
			iconSTT.setFrame(5);
			iconSTT.setPosition(ofx+128,ofy+303);
			iconSTT.draw(gl,0);
		}
	}
	
	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	void paintE(GL10 gl ){
		// Enemy panel at the top left, half transparent.
		windowE.draw(gl, OFF_X+0, OFF_Y+0, 127);
		eHP.paint(gl, 100*enemy.param[1]/enemy.param[0] , OFF_X,  OFF_Y+0);
		
		// Enemy status bits 8, 1 and 2 each show their icon, then the enemy's attack and defense
		// buffs.
		if((enemy.status&8)!=0){
			iconSTT.setFrame(3);
			iconSTT.setPosition(5,31);
			iconSTT.draw_offset(gl,OFF_X+0,OFF_Y+0,0);
		}
		if((enemy.status&1)!=0){
			iconSTT.setFrame(0);
			iconSTT.setPosition(19,31);
			iconSTT.draw_offset(gl,OFF_X+0,OFF_Y+0,0);
			
		}
		if((enemy.status&2)!=0){
			iconSTT.setFrame(1);
			iconSTT.setPosition(33,31);
			iconSTT.draw_offset(gl,OFF_X+0,OFF_Y+0,0);
			
		}
		//skill atk/def up
		if(EframeATK>-1){
			iconSTT.setFrame(4);
			iconSTT.setPosition(47,31);
			iconSTT.draw_offset(gl,OFF_X+0,OFF_Y+0,0);
		}
		if(EframeDEF>-1){
			iconSTT.setFrame(5);
			iconSTT.setPosition(61,31);
			iconSTT.draw_offset(gl,OFF_X+0,OFF_Y+0,0);
		}
	}

	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	void paintMonEffect(int para0){
		
		// Magic animation driven by monFrame, one step per call: the screen darkens, the monster
		// fades in at 0.7 scale, grows and rises after frame 30, then a colored flash and the
		// effect sheet play.
		int col=0xFFFFFFFF;
		int r,g,b;
		if(monFrame==0){
			s3d_mon.alpha = 0;
			s3d_mon.scale = 1.f;
		}
		// Darkening reaches alpha 100 by frame 5 (frame 3 gives 60), then holds at 0x7F until
		// frame 23.
		if(monFrame<24){
			if(monFrame<6)
				Fill(0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,(col=(monFrame*20)<<24));
			else
				Fill(0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,0x7F<<24);
		}
		s3d_mon.x = DEFAULT_SCREEN_WIDTH/2;
		s3d_mon.y = DEFAULT_SCREEN_WIDTH/2-30;
		
		// Monster alpha stays 0 until frame 8, then rises 10 per frame up to 0xA8.
		if(monFrame>1 && monFrame<20){
			s3d_mon.scale = 0.7f;
			if(monFrame<8)s3d_mon.alpha = 0;
			else if(((s3d_mon.alpha+=10))>0xA8)s3d_mon.alpha=0xA8;
		}
		// After frame 30 the monster grows 0.2 per frame and moves up 8 pixels per frame past 30.
		if(monFrame>30){
			s3d_mon.scale += 0.2f;
			s3d_mon.y-=(8.f*(monFrame-30));
		}
		
		s3d_mon.draw(gl,4);
		
		// Skill type (low byte) picks the flash color and effect sheet; unknown types use red and
		// sheet 8.
		switch(para0&0xFF){
		case 1:
			r=0x0;g=0xFF;b=0x0;
			sp[2].tex = imgEffect[2];
			break;
		case 2:
			r=0xFF;g=b=0x7F;
			sp[2].tex = imgEffect[4];
			break;
		case 3:
			r=g=0x7F;b=0xFF;
			sp[2].tex = imgEffect[4];
			break;
		case 4:
			r=g=180;b=0xFF;
			sp[2].tex = imgEffect[3];
			break;
		case 5:
			r=0xFF;g=0x0;b=0xFF;
			sp[2].tex = imgEffect[5];
			break;
		case 6:
			r=0x0;g=0xFF;b=0xFF;
			sp[2].tex = imgEffect[2];
			break;
		case 7:
			r=0x7F;g=0xFF;b=0xFF;
			sp[2].tex = imgEffect[2];
			break;
		case 8:
			r=0xFF;g=0xFF;b=0xFF;
			sp[2].tex = imgEffect[2];
			break;
		case 9:
			r=0xFF;g=0x7F;b=0xFF;
			sp[2].tex = imgEffect[5];
			break;
		case 10:
			r=0x7F;g=0x0;b=0xFF;
			sp[2].tex = imgEffect[7];
			break;
		case 11:
			r=0x7F;g=0x00;b=0x40;
			sp[2].tex = imgEffect[4];
			break;
		default:
			r=0xFF;g=b=0x0;
			sp[2].tex = imgEffect[8];
			break;
		}
		
		if(monFrame>30){
			if(monFrame<46){
				if(monFrame<44)col=(((monFrame-16)<<24)|(r<<16)|(g<<8)|b);
				else col=((0xFF-0)<<24)|(r<<16)|(g<<8)|b;
			}else if(monFrame<60){
				col=((0xFF-(monFrame-23)*40)<<24)|(r<<16)|(g<<8)|b;
			}
			Fill(0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,col);
		}
		// The effect sheet plays from frame 52, one frame every two paints; callers stop at 61.
		if(monFrame>51){
			sp[2].draw(gl,4);
			if(monFrame%2==0)sp[2].nextFrame();
		}
		monFrame++;
	}
	
	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	void setMontex(int idx ){
		// s3d_mon is left null when the magic has not been obtained (elist 0), so nothing is
		// loaded for it.
		if(s3d_mon!=null)s3d_mon=null;
		// Loads need gl, so callers reach this from paint (state 210) and then move to state 21.
		if(app.elist[idx]==0){
			if(texMon!=null)
				texMon.delete(gl);
			texMon = null;
		}else{
			if(texMon!=null)texMon.delete(gl);
			// The texture id is R.drawable.mon00 plus idx, so those drawables must be consecutive
			// resources.
			texMon = owner.loadTexture2(R.drawable.mon00+idx,240,240);
			s3d_mon = new Sprite(texMon,240,240,1,1);
		}
	}
	
	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	int execMagic(int paraID, boolean fmoji){
		// param[7] of an eData entry: low byte the skill type, bit 0x100 marks a status attack,
		// bits 16..23 the monster type. Type 3 resists statuses; with no enemy the type defaults
		// to 1.
		int para0 = eData.data[paraID].param[7];
		// fmoji true means battle use, where buffs and statuses apply; false is field use, where
		// heals and cures still work.
		int type = (enemy!=null&&enemy.ID!=-1?eData.data[enemy.ID].param[7]:1);
		type =(type>>16)&0xFF;
		// The return value is the skill type, which callers use to pick the next state.
		switch(para0&0xFF){
		// Heal is (param[8]*100 + INT)/100, so INT matters per 100 points: param[8] 30 and INT 40
		// heal 30.
		case 1:
			//ＨＰ回復
			app.pdata[2]+=((eData.data[paraID].param[8]*100+app.pdata[6])/100);
			if(app.pdata[2]>app.pdata[0])app.pdata[2]=app.pdata[0];
			break; 
		case 2:
			//スーパースペシャルアタック
			if(fmoji){
				// Player attack buff: strength param[8] percent for param[9] turns.
				frameATK=0;
				AframeATK=eData.data[paraID].param[9];
				paramATK=eData.data[paraID].param[8];
			}
			break;
		case 3:
			//スーパースペシャルディフェンス
			if(fmoji){
				frameDEF=0;
				AframeDEF=eData.data[paraID].param[9];
				paramDEF=eData.data[paraID].param[8];
			}
			break;
		case 4:
			//スペシャルフリーズ
			break;
		case 5:
			//スペシャルフリーズ解除
			if((app.pdata[15]&4)!=0)app.pdata[15]-=4;
			break;	
		case 6:
			// With bit 0x100 the skill paralyzes the enemy unless it has a barrier or is type 3;
			// without it, it cures status bit 1.
			if((para0&0x100)!=0){
				//麻痺
				if(fmoji){
					if(EframeNO==-1 && type!=3){
						enemy.status|=1;	//麻痺1
					}else{
						String str = app.main.mRes.getString(R.string.dont_eff);
						owner.createDialog(str, "OK", null);
					}
				}
			}else{
				//麻痺回復
				if((app.pdata[15]&1)!=0)
					app.pdata[15]-=1;
			}
			break;
		case 7:
			// Freezes the enemy, or clears status bit 2 (subtracting 3-1 = 2).
			if((para0&0x100)!=0){
				//凍結
				if(fmoji){
					if(EframeNO==-1 && type!=3){
						enemy.status|=2;	//凍結1
					}else{
						String str = app.main.mRes.getString(R.string.dont_eff);
						owner.createDialog(str, "OK", null);
					}
				}
			}else{
				//凍結解除
				if((app.pdata[15]&2)!=0)
					app.pdata[15]-=(3-1);
			}
			break;
		case 8:
			if((para0&0x100)!=0){
				//ドク呪いけど馬鹿仕様
				if(fmoji){
					if(EframeNO==-1 && type!=3){
						// Sets enemy bits 1, 2 and 8 together (11); the cure form clears every
						// player status.
						enemy.status|=11;
					}else{
						String str = app.main.mRes.getString(R.string.dont_eff);
						owner.createDialog(str, "OK", null);
					}
				}
			}else{
				//状態解除
				app.pdata[15]=(0);
			}
			break;	
		case 9:
			//スペシャルアタック
			if(fmoji){
				if(EframeNO==-1 && type!=3){
					enemy.status|=8;
				}else{
					String str = app.main.mRes.getString(R.string.dont_eff);
					owner.createDialog(str, "OK", null);
				}
			}
			break;
		case 10:
			if(fmoji){
				// Types 10 and unknown do nothing here but report a barrier.
				if(EframeNO!=-1){
					String str = app.main.mRes.getString(R.string.dont_eff);
					owner.createDialog(str, "OK", null);
				}
			}
			break;
			
		case 11://スーパーサポート
			if(fmoji){
				frameATK=0;
				AframeATK=eData.data[paraID].param[9];
				paramATK=eData.data[paraID].param[8];
				frameDEF=0;
				AframeDEF=eData.data[paraID].param[9];
				paramDEF=eData.data[paraID].param[8];
			}
			break;
		// Player barrier for param[9] turns; frameNO blocks enemy curses and sleep.
		case 12://ピンチスキル
			if(fmoji){
				frameNO=0;
				AframeNO=eData.data[paraID].param[9];
			}
			break;
		default:
			if(fmoji){
				if(EframeNO!=-1){
					String str = app.main.mRes.getString(R.string.dont_eff);
					owner.createDialog(str, "OK", null);
				}
			}
			break;
		}
		return para0&0xFF;
	}
	
	class funcMode0 extends SubFunc {
	
		public funcMode0(Viewer _o) {
			super(_o);
		}
	
		@Override
		public void func() {
			
			// Opening: the default state waits for the fade-in, then shows the first-move hint
			// once (GID[0]) or, outside a game, the upload notice; states 1 and 2 wait for OK and
			// switch to walking.
			switch (mode) {
			case 1 :
				if ( owner.dialogButtonState == 0 ) {
					owner.closeDialog();
					own.gMode = 1;
				}
				break;
			case 2 :
				if ( owner.dialogButtonState == 0 ) {
					owner.closeDialog();
					own.gMode = 1;
				}
				break;
			default:
				// gMode is set directly, so funcMode1 keeps its current state, which is 0 at
				// start.
				if ( owner.fEffect_End ) {
					owner.endEffect();
					if ( own.fGame ) {
						if ( own.app.GID[0] == 0 ) {
							own.app.GID[0] = 1;
							String stemp = app.main.mRes.getString(R.string.touch_to_move);
							owner.createDialog(stemp, "OK", null);
							mode = 2;
						} else {
							own.gMode = 1;
						}
					} else {
						String stemp = app.main.mRes.getString(R.string.info_upload);
						owner.createDialog(stemp, "OK", null);
						mode = 1;
					}
				}
				break;
			}
		}
		
		// Draws the four direction arrows while the move hint is shown
		@Override
		public void paint(GL10 gl) {
			// The hint shows an arrow on each side of the 3D view.
			if ( mode == 2 ) {
				own.sDir.setFrame(0);
				own.sDir.setPosition(DEFAULT_SCREEN_WIDTH - 24, DEFAULT_SCREEN_WIDTH/2);
				own.sDir.draw(gl, 4);
				own.sDir.setFrame(1);
				own.sDir.setPosition(DEFAULT_SCREEN_WIDTH/2, DEFAULT_SCREEN_WIDTH - 24);
				own.sDir.draw(gl, 4);
				own.sDir.setFrame(2);
				own.sDir.setPosition(24, DEFAULT_SCREEN_WIDTH/2);
				own.sDir.draw(gl, 4);
				own.sDir.setFrame(3);
				own.sDir.setPosition(DEFAULT_SCREEN_WIDTH/2, 24);
				own.sDir.draw(gl, 4);
			}
		}
	
	}

	class funcMode1 extends SubFunc
	{
		/**
		 * Event found for the cell being entered, -1 for none. 8, 10 and 12 let the step finish
		 * and trigger at its end; the rest start at aframe 4 of the step.
		 */
		public int fEvent;
		/**
		 * Magic id chosen from the menu or a shortcut, read by states 21 and 22 and by paint.
		 */
		public int itemID;

		public funcMode1(Viewer v)
		{
			super(v);
			fEvent=-1;
		}

		/**
		 * Walking state machine. State 0 reads input and finds the event of the target cell, state
		 * 1 animates 10 frames, state 2 turns around, and the higher states handle menus, saving
		 * and magic.
		 */
		public void func()
		{
			int ID;
	    	switch(mode)
	    	{
	    		// State 1: each tick moves the camera one tenth of a step or turn, applies poison
	    		// on the first frame, and starts an event or floor change at its frame.
	    		case 1:
	    			//move camera_circle
	    			switch (own.fanim) {
			    		case 0:
			    			//camera rotate left
			    			own.cam.dir_angle += 9.0f;
			    			break;
			    		case 1:
			    			//camera rotate right
			    			own.cam.dir_angle  -= 9.0f;
			    			break;
			    		case 2:
			    			//move foward
			    			own.calcPos[own.fdir].func(10,false);
			    			break;
			    		case 3:
			    			//move back
			    			own.calcPos[own.fdir].func(10,true);
			    			break;
			    		default:
			    			break;
					}
					// Only the object kind in field 1 is used; the other calls read fields without
					// using them.
					app.getMData(own.floor,own.curx,own.cury,0);
					int type=app.getMData(own.floor,own.curx,own.cury,1);
					app.getMData(own.floor,own.curx,own.cury,2);
					app.getMData(own.floor,own.curx,own.cury,3);

					//poison
					if(own.fGame && own.aframe==1 && own.fanim >1){
						// Poison costs 1 HP per step and strong poison 5; reaching 0 ends the
						// game.
						if((app.pdata[15]&1) != 0)
							app.pdata[2] -- ;
						if((app.pdata[15]&2) != 0)
							app.pdata[2] -= 5 ;
						if(app.pdata[2] <=0)
						{
							app.pdata[2] =0;
							own.setMode(12);
							break;
						}
					}
					//trigger pending event
						if(fEvent != -1 && fEvent != 8 && fEvent != 10 && fEvent != 12){
							// Pending events start at aframe 4, 40 units into the cell, so the
							// handlers step back 40 units (2 x 20) to return to the previous cell
							// center.
							own.aframe++;
							if(own.aframe==4){
								// A backward step first turns around in state 2, so the event is
								// met facing it.
								if(own.fanim==3){
									own.aframe=0;
									mode = 2;
								}else{
									// 0 and 3 start a battle, 9 and 11 the exit, 1 the box, 2 the
									// closed door, 4 a trap, 5 the switch, 6 the damage trap and 7
									// the message.
									switch(fEvent){
									case 3:
									case 0:
										own.setMode(8);		//fall
										own.s3d.setFrame(0);
										own.s_smoke.setFrame(0);
										own.playSE(0);
										break;
									case 9:
									case 11:
										own.setMode(11);	//auto map
										break;
									case 1:
										own.setMode(10);	//cook
										break;
									case 2:
										own.setMode(3);	//close door
										break;
									case 4:
										own.setMode(4);	//heal
										break;
									case 5:
										own.setMode(2);	//elevator
										break;
									case 6:
										own.setMode(5);	//warp
										break;
									case 7:
										own.setMode(6);	//dark
										break;
									}
								}
								own.fanim=-1;
								own.aframe=0;
							}
							break;
						}
						// Step sound at the first frame: water on the sea start floor.
						if(fEvent != 12 && own.fanim >1 && own.aframe==1)
						{
							if(app.wallID == 9 && app.startPos[0]==own.floor)
								own.playSE(13);
							else
								own.playSE(6);	//move se
						}
						//move
						own.aframe++;
						// After 10 frames the step is done; stair cells then change floor: type 0
						// goes up, 1 and 14 drop down, 19 warps.
						if(own.aframe == 10)
						{
							if(own.fanim >1)
							{
								// funcMode7 state 0 handles type 0, 1 handles 1 and 14, and 3
								// handles 19.
								switch(type)
								{
									case 0://mon float
									{
										owner.startEffect(1, 1);
										own.setMode(7);
									}
									break;
									case 1:
									case 14://mon + if
									{
										if(type == 14) own.playSE(5);
										owner.startEffect(1, 1);
										own.setMode(7);
										own.funcMode[7].mode = 1;
									}
									break;
									case 19://event
									{
										owner.startEffect(1, 1);
										own.playSE(2);
										own.setMode(7);
										own.funcMode[7].mode = 3;
									}
									break;
									default:
										mode=0;
									break;
								}
							}
							else
								mode = 0;
							// The animation ends here, so the next tick reads input again.
							own.fanim = -1;
						}
					break;
				case 2:
					//camera turn
					own.cam.dir_angle += 10.0f;
					// 18 frames of 10 degrees make the half turn.
					own.aframe++;
					if(own.aframe == 18)
					{
						// Facing flips after the turn, e.g. 1 becomes 3.
						own.fdir= (own.fdir + 2) % 4;
						switch(fEvent){
						case 3:
						case 0:
							own.setMode(8);		//fall
							own.s3d.setFrame(0);
							own.s_smoke.setFrame(0);
							own.playSE(0);
							// fBack makes the enemy act first.
							own.fBack = true;
							break;
						case 9:
						case 11:
							own.setMode(11);	//auto map
							break;
						case 1:
							own.setMode(10);	//cook
							break;
						case 2:
							own.setMode(3);	//close door
							break;
						case 4:
							own.setMode(4);	//heal
							break;
						case 5:
							own.setMode(2);	//elevator
							break;
						case 7:
							own.setMode(6);	//dark
							break;
						case 6:
							own.setMode(5);	//warp
							break;
						}
						own.fanim=-1;
						own.aframe=0;
					}
					break;
				case 4://heal
					// States 4 to 7 wait for the menu to close; the next state is 3, which has no
					// case and falls into the default idle state.
					if(app.menuStatus==-1){
						app.deleteMenu();
						mode=3;
					}
					break;
				case 5://warp
				case 6:
				case 7:
					if(app.menuStatus==-1){
						app.deleteMenu();
						mode=3;
					}
					break;

				// Menu results arrive as item id + 100, -1 on cancel.
				case 10://item menu
					if(app.menuStatus==-1){
						app.deleteMenu();
						mode=3;
						break;
					}
					if(app.menuStatus > 0){
						// Items whose data ID is 5 cannot be used here and return to walking.
						ID=app.idata.data[app.menuStatus-100].ID;
						if(ID != 5)
						{
							own.playSE(8);
							mode = 11;
							break;
						}
						else
						{
							mode = 12;
						}
					}
					break;

				case 11:	//exec use item
				case 12:
					if(mode == 11)
					{
						// Item 8 leaves the dungeon; item 9 grants the encounter-free walk.
						ID=app.menuStatus-100;
						if(ID==8)
						{
							own.playSE(3);
							owner.startEffect(1, 1);
							app.adata[ID] -- ;
							mode = 13;
						}
						else if(ID == 9)
						{
							// 20 to 24 steps without random battles.
							own.fEscape=true;
							own.esFrame=0;
							own.esMax=Utility.getRand()%5+20 ;
							app.adata[ID] -- ;
							mode=1;
						}
						else
						{
							own.useitem.set(ID);
							String text = own.useitem.exec() ;
							owner.createDialog(text, "OK", null);

							app.adata[ID] -- ;
							mode = 14;
						}
					}
					else
					{
						mode=1;
					}
					// The menu and message close in all three cases.
					app.deleteMenu();
					own.fwindow=false;
				break;
				case 13:
					if(owner.fEffect_End)
					{
						own.fEndThread =true;
					}
				break;
				case 14:
					if(owner.dialogButtonState == 0)
					{
						owner.closeDialog();
						mode = 1;
					}
				break;

				case 20:
					if(app.menuStatus == -1)
					{
						app.deleteMenu();
						mode = 1;
						break;
					}

					if(app.menuStatus > 0){
						itemID = app.menuStatus-100;
						app.deleteMenu();

						// Magic costs param[4] MP; unobtained magic (elist 0) does nothing, and
						// otherwise MP is paid and paint plays the animation.
						if(app.pdata[3] < own.eData.data[itemID].param[4])
						{
							String stemp = app.main.mRes.getString(R.string.empty_MP);
							owner.createDialog(stemp, "OK", null);
							mode = 99;
							break;
						}
						// State 210 is handled in paint, which loads the texture, then switches to
						// 21.
						if(app.elist[itemID]==0){
							mode=1;
						}else{
							app.pdata[3] -= own.eData.data[itemID].param[4];
							own.monFrame = 0;
							mode = 210;
						}
					}
				break;
				case 21:
					if(own.monFrame == 2)	own.playSE(2);
					if(own.monFrame == 30)	own.playSE(3);
					// 61 frames of animation before the effect runs.
					if(own.monFrame > 60)
					{
						mode = 22;
					}
				break;

				case 22:
					// Skill type 4 used in the field leaves the dungeon.
					switch(own.execMagic(itemID, false))
					{
					case 4:
						own.playSE(3);
						owner.startEffect(1, 1);
						mode = 23;
						break;
					default:
						own.playSE(8);
						mode = 1;
						break;
					}
				break;
				case 23:
					if(owner.fEffect_End)
					{
						own.fEndThread =true;
					}
				break;

				// Save: OK writes the map, then stores map, floor, cell and facing in
				// pdata[20..24] and saves slot 0; the constructor resumes from them.
				case 30:
					if(owner.dialogButtonState == 1)		//cancel
					{
						owner.closeDialog();
						own.initCommands();
						own.fwindow=false;
						mode = 0;
					}
					else if(owner.dialogButtonState == 0)	//ok
					{
						owner.closeDialog();
						own.playSE(9);
						//save data
						app.saveGameData(app.mapID);
						// Set after the map save and before slot 0, so slot 0 holds the resume
						// position.
						app.pdata[20]=app.mapID;
						app.pdata[21]=own.floor;
						app.pdata[22]=own.curx;
						app.pdata[23]=own.cury;
						app.pdata[24]=own.fdir;
						if(app.saveGameData(0)){
							String stemp = app.main.mRes.getString(R.string.complete_save);
							owner.createDialog(stemp, "OK", null);
						}else{
							String stemp = app.main.mRes.getString(R.string.save_error);
							owner.createDialog(stemp, "OK", null);
						}
						mode = 32;
					}
				break;
				case 32:
					if(owner.dialogButtonState == 0)
					{
						owner.closeDialog();
						own.initCommands();
						own.fwindow=false;
						mode = 0;
					}
				break;

				case 40:		//shortcut settings
					// Shortcut editing: menu 1..4 picks a slot, then the magic menu fills it.
					if(app.menuStatus > 0){
						if(app.menuStatus < 5){
							shortcut=null;
							own.nowShortcut=app.menuStatus-1;
							app.initMenu(130);
							mode = 41;
						}
						else
						{
							shortcut=null;
							mode=0;
						}
					}
					else if(app.menuStatus == -1)
					{
						shortcut=null;
						mode=0;
					}
					break;
				case 41:
					if(app.menuStatus == -1){
						app.deleteMenu();
						shortcut=new shortcutVC(app,0);
						mode = 40;
						break;
					}

					if(app.menuStatus > 0){
						ID = app.menuStatus-100;
						// Stored as id + 1 so 0 stays empty.
						app.pdata[45+own.nowShortcut] = ID+1;

						shortcut=new shortcutVC(app,0);
						mode = 40;
					}
				break;

				case 50:		//shortcut exec
					if(app.menuStatus > 0){
						if(app.menuStatus < 5){
							// Running a shortcut: the stored id minus 1, with -1 meaning an empty
							// slot.
							itemID = app.pdata[45+app.menuStatus-1]-1;
							if(itemID < 0)
							{
								shortcut=null;
								mode=0;
								break;
							}

							if(app.pdata[3] < own.eData.data[itemID].param[4])
							{
								String stemp = app.main.mRes.getString(R.string.empty_MP);
								owner.createDialog(stemp, "OK", null);
								mode = 99;
							}
							else if(app.elist[itemID]!=0){
								app.pdata[3] -= own.eData.data[itemID].param[4];
								own.monFrame=0;
								mode = 210;
							}
							else
							{
								mode=0;
							}
							shortcut=null;
						}
						else
						{
							shortcut=null;
							mode=0;
						}
					}
					else if(app.menuStatus == -1)
					{
						shortcut=null;
						mode=0;
					}
				break;

				case 90:
					// The full map stays until the next touch.
					if(owner.TouchID == TOUCH_START)
					{
						own.initCommands();
						mode = 0;
					}
				break;

				case 99:
					if(owner.dialogButtonState == 0)
					{
						owner.closeDialog();
						app.deleteMenu();
						mode = 3;
					}
				break;

				default:
					// Default idle state: clears the pending event and marks the cell visited (bit
					// 0x02).
					fEvent=-1;
					if(own.fGame)
						app.mdata2[own.floor][own.curx+own.cury*20] |= 2;

					// Type 14 cells drop the player even after a stop.
					if( own.app.getMData(own.floor,own.curx,own.cury,1) == 14)
					{
						own.playSE(5);
						owner.startEffect(1, 1);
						own.setMode(7);
						own.funcMode[7].mode = 1;
						return;
					}

		    		// Outside a game, key 1 leaves.
		    		if(!own.fGame && own.key==1)
		    		{
						own.playSE(7);
						owner.startEffect(1, 1);
						own.setMode(9);
						return;
		    		}
		    		//check touch button
		    		if(own.fSlip==0 && owner.TouchID==TOUCH_START)		//按下状态
		    		{
		    			// Any touch stops the continuous walk before buttons are checked.
		    			own.fFoward = false;
		    			if(own.settingButton.check(owner.touch_x,owner.touch_y))
		    			{
		    				own.playSE(7);
		    				own.shortcut=new shortcutVC(app,0);
		    				mode=40;
		    				break;
		    			}
		    			if(own.shortcutButton.check(owner.touch_x,owner.touch_y))
		    			{
		    				own.playSE(7);
		    				own.shortcut=new shortcutVC(app,1);
		    				mode=50;
		    				break;
		    			}

		    			// Buttons: 0 items, 1 magic, 3 the menu (not on type 8 cells), 4 save, 7
		    			// full map, 8 leave outside a game.
		    			if(own.buttons[0].check(owner.touch_x,owner.touch_y)){
		    				if(!app.initMenu(4)){
		    					String stemp = app.main.mRes.getString(R.string.dont_have);
		    					owner.createDialog(stemp, "OK", null);
		    					mode = 99;
		    					break;
		    				}
		    				own.playSE(7);
		    				mode = 10;
		    				break;
		    			}
		    			if(own.buttons[1].check(owner.touch_x,owner.touch_y)){
		    				own.playSE(7);
		    				app.initMenu(100);
		    				mode=20;
		    				break;
		    			}
		    			if(own.buttons[3].check(owner.touch_x,owner.touch_y)){
		    				if(app.getMData(own.floor,own.curx,own.cury,1) != 8)
		    				{
		    					own.playSE(7);
			    				app.initMenu(0);
			    				mode=4;
		    				}
		    				break;
		    			}
		    			if(own.buttons[4].check(owner.touch_x,owner.touch_y)){
		    				own.playSE(7);
		    				String stemp = app.main.mRes.getString(R.string.do_you_save_data);
		    				owner.createDialog(stemp, "OK", "CANCEL");

		    				mode = 30;
		    				break;
		    			}
		    			if(own.buttons[7].check(owner.touch_x,owner.touch_y)){
		    				own.playSE(7);
		    				mode = 90;
		    				break;
		    			}
		    			// Button 8 is checked only outside a game, where setButtonPos shows it.
		    			if((!own.fGame) &&own.buttons[8].check(owner.touch_x,owner.touch_y)){
		    				own.playSE(7);
		    				owner.startEffect(1, 1);
		    				own.setMode(9);
		    				break;
		    			}
		    		}

		    		// The screen is split into thirds of DEFAULT_SCREEN_WIDTH. Middle-row left or
		    		// right turns the player, the top-middle half steps forward, and the
		    		// bottom-middle steps back. The flicks TOUCH_RIGHT and TOUCH_LEFT turn without a
		    		// touch position.
		    		if(own.fSlip==0 && (owner.TouchID==TOUCH_RIGHT || (owner.TouchID == TOUCH_START && owner.touch_y > DEFAULT_SCREEN_WIDTH/3 && owner.touch_y < DEFAULT_SCREEN_WIDTH/3*2
		    				&& owner.touch_x < DEFAULT_SCREEN_WIDTH/3)))
		    		{
						// A right flick or touching the left third of the middle band lowers the
						// facing (0 goes to 3).
						own.fanim=1;
		    			--own.fdir;
		    			if(own.fdir<0)own.fdir=3;
		    		}
		    		else if(own.fSlip==0 && (owner.TouchID==TOUCH_LEFT || (owner.TouchID == TOUCH_START && owner.touch_y > DEFAULT_SCREEN_WIDTH/3 && owner.touch_y < DEFAULT_SCREEN_WIDTH/3*2
		    				&& owner.touch_x > DEFAULT_SCREEN_WIDTH/3*2)))
		    		{
		    			own.fanim=0;
		    			++own.fdir;
		    			if(own.fdir>3)own.fdir=0;
		    		}
		    		else
		    		{
		    			// Movement rules come from the current cell's wall value; -1 allows every
		    			// move.
		    			int wallStatus=app.getMData(own.floor,own.curx,own.cury,0);

						// Forward comes from the continuous walk, a forward slip, or a touch in
						// the top half of the middle third.
						if(own.fFoward ||
								(own.fSlip==1 || (owner.TouchID == TOUCH_START && owner.touch_y < DEFAULT_SCREEN_WIDTH/2 && owner.touch_x > DEFAULT_SCREEN_WIDTH/3 &&
										owner.touch_x < DEFAULT_SCREEN_WIDTH/3*2)))
						{
		    				own.fSlip=0;
		    				boolean bb=true;

		    				// Without a wall entry the move is allowed.
		    				if(wallStatus >-1)
		    				{
		    					bb=own.check[wallStatus].check(own.fdir,false);
		    				}

			    			if(bb)
			    			{
			    				own.fFoward=true;
			    				// The cursor moves at once; the camera follows over the next 10
			    				// frames.
			    				own.calcCur[own.fdir].func(false);
			    				own.fanim=2;
			    			}
						}
						else if(own.fSlip==2 || (owner.TouchID == TOUCH_START && owner.touch_y > DEFAULT_SCREEN_WIDTH/3*2 && owner.touch_y < DEFAULT_SCREEN_WIDTH
								&& owner.touch_x > DEFAULT_SCREEN_WIDTH/3 && owner.touch_x < DEFAULT_SCREEN_WIDTH/3*2))
		    			{
		    				// Backward comes from a backward slip or a touch in the bottom third
		    				// of the middle column.
		    				own.fSlip=0;
		    				boolean bb=true;
		    				if(wallStatus >-1)
		    				{
		    					bb=own.check[wallStatus].check(own.fdir,true);
		    				}
			    			if(bb)
			    			{
			    				own.calcCur[own.fdir].func(true);
			    				own.fanim=3;
			    			}
		    			}

		    			// Moves off the grid return to the edge and cancel the step.
		    			if(own.curx==20 || own.cury==20 || own.curx==-1 || own.cury==-1)
		    			{
		    				if(own.curx==20)own.curx=19;else if(own.curx==-1) own.curx=0;
		    				if(own.cury==20)own.cury=19;else if(own.cury==-1) own.cury=0;
		    				own.fanim=-1;
		    			}
		    		}

		    		// Any step or turn checks the target cell.
		    		if(own.fanim != -1)
		    		{
		    			int tmp = app.getMData(own.floor,own.curx,own.cury,1);
		    			int idx = app.getMData(own.floor,own.curx,own.cury,2);
		    			int idx2= app.getMData(own.floor,own.curx,own.cury,3);

		    			//no slip
		    			if(tmp == 8 && app.pdata[14] != 73)
		    			{
		    				// Type 8 cells push the player back unless item 73 is in pdata[14].
		    				own.calcCur[own.fdir].func(true);	//move back
		    				own.fanim = -1;
		    				break;
		    			}

		    			// Only steps count toward encounters and the escape walk; turns do not.
		    			if(own.fanim > 1){
				    		own.encount++;	//move
				    		// esFrame counts up on every step.
				    		if(own.esFrame++ >= own.esMax)
				    		{
				    			own.fEscape=false;
				    		}

							// Boss cells (4) trigger only until beaten (field 3 is 0); boxes (5)
							// only until opened.
							if(own.fGame && tmp == 4 && idx2 == 0)
							{
								fEvent = 0;	//drop
							}
							if(own.fGame && tmp == 5 && idx2 == 0)
							{
								fEvent = 1;	//kamado
							}
							if(tmp == 6 && app.switches[own.floor][idx][0] == 0)
							{
								fEvent = 2;	//door
							}
							if(tmp == 9 && app.switches[own.floor][idx][0] == 0)
							{
								fEvent = 4;	//heal
							}
							if(tmp == 11 && app.pdata[14] != 72 && app.pdata[13] != 55)
							{
								fEvent = 4;	//r u item
							}
							if(tmp == 13)
							{
								fEvent = 5;	//elevator
							}

							if(tmp == 3 && app.switches[own.floor][idx][0] == 0)
							{
								fEvent = 6;	//warp
							}

							if(tmp == 7)
							{
								fEvent = 7;	//dark
							}

							// Checks later in this list overwrite earlier results.
							if(tmp == 0 || tmp == 1)
							{
								fEvent = 8;	//float
							}

							if(own.floor == app.startPos[0] &&
							   own.curx == app.startPos[1] &&
							   own.cury == app.startPos[2] )
							{
								fEvent = 9;	//rooms
							}

							if(tmp == 14)
							{
								fEvent = 10;	//float+if
							}

							// An unbeaten type 10 cell starts the guardian battle; a beaten one,
							// or any outside a game, offers the exit.
							if(tmp == 10)
							{
								if(own.fGame)
								{
									if(idx2 == 0)
									{
										fEvent = 0;	//elevator0
									}
									else{
										fEvent = 11;	//map
									}
								}
								else
								{
									fEvent = 11;	//map
								}
							}

							if(tmp == 16 && app.pdata[13] != 55)	//condition sleep (i feel good!) = 55
							{
								fEvent = 4;	//auto heal
							}

							if(tmp == 15 && app.adata[idx] == 0)
							{
								fEvent = 2;	//empty block
							}

							if(tmp == 17 && app.switches[own.floor][idx][0] == 0)
							{
								fEvent = 4;	//heal(but event)
							}
							// Slip floors repeat the same step on the next tick: a forward step
							// gives fSlip 1, a backward one 2.
							if(tmp == 18)
							{
								own.fSlip = own.fanim -1;
								fEvent = 12;	//slip
							}

							if(tmp == 19)
							{
								fEvent = 8;	//event mon
							}

		    				// Random battles need a game, no event, no escape walk, a floor with
		    				// monsters and more than 2 steps; then 30% (rand%10 below 3).
		    				if(own.fGame && fEvent == -1 && !own.fEscape && tmp != 4 && tmp != 10 && own.fEnemy && own.encount >2)
		    				{
		    					if(Utility.getRand()%10 < 3)
		    					{
		    						own.encount=0;
		    						fEvent = 3;
		    					}
		    				}
		    			}


		    			// The target cell is marked visited now, before the step animates.
		    			if(own.fGame)
		    				app.mdata2[own.floor][own.curx+own.cury*20] |= 2;


		    			// State 1 animates the step or turn.
		    			mode = 1;
		    		}

					// Idle regeneration only in a game, in state 0 and with no animation; other
					// ticks reset it.
					if(own.fGame && mode==0 && own.fanim==-1){
						// After 60 idle ticks the heal starts.
						if(!own.fHeal && ++own.healStartFrame > 60){
							own.fHeal=true;
							own.healFrame=0;
						}

						if(own.fHeal && ++own.healFrame > 10){
							// Every 10 ticks, heals 4% of max HP and MP, at least 1: max 200 gives
							// 8.
							int tmp = app.pdata[0]*2 / 50;
							if(tmp < 1) tmp =1;
							app.pdata[2] += tmp;
							tmp = app.pdata[1]*2 / 50;
							if(tmp < 1) tmp =1;
							app.pdata[3] += tmp;

							if(app.pdata[2] >= app.pdata[0])
								app.pdata[2] = app.pdata[0];
							if(app.pdata[3] >= app.pdata[1])
								app.pdata[3] = app.pdata[1];
							own.healFrame=0;
						}

					}else{
						// A step, menu or event restarts the 60-tick wait.
						own.fHeal=false;
						own.healStartFrame=0;
					}
					own.aframe=0;
					break;
	    	}
		}
		public void paint(GL10 gl)
		{
			// Texture load for magic runs in paint because it needs gl.
			if(mode == 210)
			{
				own.setMontex(itemID);
				mode = 21;
			}
			else if(mode == 21)
			{
				own.paintMonEffect(own.eData.data[itemID].param[7]);
			}
			else if(mode == 1 && own.fGame && ((app.pdata[15]&1) != 0 || (app.pdata[15]&2) != 0))
			{
				// While poisoned the screen is filled on the first step frame.
				if(own.aframe==0)
				{
					own.Fill(0f,0f,SCREEN_WIDTH,SCREEN_WIDTH, 0x00ff00);
				}
			}

			// The portrait is reloaded while regenerating.
			if(own.fHeal && mode==0)
			{
				own.setPlayerTex(false);
			}
		}
	}

	// Treasure box
	class funcMode10 extends SubFunc {
		public funcMode10(Viewer v) {
			super(v);
		}

		@Override
		public void func() {
			String stemp;
			int item;
			// Box: asks, opens over 6 frames, shows the item rising, adds it, then steps back.
			switch (mode) {
			case 0:
				stemp = app.main.mRes.getString(R.string.do_you_open_box);
				own.owner.createDialog(stemp, "OK",  "CANCEL");
				own.fwindow = true;
				mode = 1;
				break;
			case 1:
				if (own.owner.dialogButtonState == 0) {
					own.owner.closeDialog();
					own.aframe = 0;
					mode = 3;
				}
				else if (own.owner.dialogButtonState == 1) {
					own.owner.closeDialog();
					own.fwindow = true;
					stemp = app.main.mRes.getString(R.string.dont_open_box);
					own.owner.createDialog(stemp, "OK", null);
					mode = 4;
				}
				break;
			case 3:
				// Field 3 goes to 2 (opening) for three frames, then to 1 (open) at frame 6, which
				// stops the box event from firing again.
				if (own.aframe++ < 3)
					app.setMData(own.floor, own.curx, own.cury, 3, 2);
				else if (own.aframe == 6) {
					own.playSE(8);
					app.setMData(own.floor, own.curx, own.cury, 3, 1);
					own.aframe = 0;
					mode = 6;
				}
				break;
			case 4:
				if (own.owner.dialogButtonState == 0) {
					own.owner.closeDialog();
					own.fwindow = false;
					own.aframe = 0;
					mode = 5;
				}
				break;
			case 5:
				// Steps back 40 units over two frames and moves the cursor to the previous cell.
				own.calcPos[own.fdir].func(20, true);
				if (++own.aframe == 2) {
					own.calcCur[own.fdir].func(true);
					own.setMode(1);
				}
				break;
			case 6:
				// The item image rises 5 pixels per frame for 10 frames.
				if (own.aframe++ == 10) {
					own.aframe = 10;
					own.fwindow = true;
					item = app.getMData(own.floor, own.curx, own.cury, 2);
					stemp = app.main.mRes.getString(R.string.get);
					stemp = new String(app.idata.data[item].name + stemp);

					own.owner.createDialog(stemp, "OK", null);
					// Item counts cap at 99.
					++app.adata[item];
					if (app.adata[item] > 99)
						app.adata[item] = 99;
					mode = 4;
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void paint(GL10 g) {
			// The image is drawn only while rising.
			if (mode == 6) {
				int item = app.getMData(own.floor, own.curx, own.cury, 2);
				own.DrImg(app.idata.imgItems[item], Viewer.this.DEFAULT_SCREEN_WIDTH / 2 - 32, Viewer.this.DEFAULT_SCREEN_WIDTH / 10 * 3 - (own.aframe * 5), 64f,64f);
			}
		}
	}

	// Leave the dungeon, or show and upload the map
	class funcMode11 extends SubFunc {
		public funcMode11(Viewer v) {
			super(v);
		}

		@Override
		public void func() {
			String stemp;
			// Exit or upload: in a game OK leaves and cancel steps back; outside one, a type 10
			// cell or fExtra asks a name, confirms and uploads map then player data.
			switch (mode) {
			case 0:
				// Dialog text depends on whether the upload is offered.
				if (own.fGame) {
					stemp = app.main.mRes.getString(R.string.get_out);
					own.owner.createDialog(stemp, "OK", "CANCEL");
				}
				else {
					if ((app.getMData(own.floor, own.curx, own.cury, 1) == 10) || own.fExtra) {
						stemp = app.main.mRes.getString(R.string.are_you_show);
						own.owner.createDialog(stemp, "OK", "CANCEL");
					}
					else {
						stemp = app.main.mRes.getString(R.string.get_out);
						own.owner.createDialog(stemp, "OK", "CANCEL");
					}
				}
				own.fwindow = true;
				mode = 1;
				break;
			case 1:
				if (own.owner.dialogButtonState != -1) {
					own.owner.closeDialog();
					own.playSE(7);
					// OK leaves with a fade-out; cancel steps back.
					if (own.fGame) {
						if (own.owner.dialogButtonState == 0) {
							app.main.startEffect(1, 1);
							mode = 3;
						}
						else {
							own.aframe = 0;
							mode = 4;
						}
					}
					else {
						// Outside a game the OK path goes to naming or leaving.
						if (own.owner.dialogButtonState == 0) {
							if ((app.getMData(own.floor, own.curx, own.cury, 1) == 10) || own.fExtra){
								own.fwindow = true;
								stemp = app.main.mRes.getString(R.string.set_name);
								own.owner.createDialog(stemp, "OK", null);
								mode = 5;
							}
							else {
								app.main.startEffect(1, 1);
								mode = 3;
							}
						}
						else {
							own.aframe = 0;
							mode = 4;
						}
					}
				}
				break;
			case 3:
				if (app.main.fEffect_End)
					own.fEndThread = true;
				break;
			case 4:
				own.calcPos[own.fdir].func(20, true);
				if (++own.aframe == 2) {
					own.calcCur[own.fdir].func(true);
					own.setMode(1);
				}
				break;
			case 5:
				if (own.owner.dialogButtonState == 0) {
					own.owner.closeDialog();
					own.fwindow = false;
					// Menu 300 is the name entry; 1 confirms and -1 cancels.
					app.initMenu(300);
					mode = 6;
				}
				break;
			case 6:
				if (app.menuStatus == -1) {
					app.deleteMenu();
					own.aframe = 0;
					mode = 4;
				}
				else if (app.menuStatus == 1) {
					own.fwindow = true;
					stemp = app.main.mRes.getString(R.string.send_data);
					own.owner.createDialog(stemp, "OK", "CANCEL");
					mode = 7;
				}
				break;
			case 7:
				if (own.owner.dialogButtonState == 0) {
					own.owner.closeDialog();
					// Upload needs a UID; createUID makes one when missing.
					if ((app.UID != null) || (app.createUID() != null)) {
						own.sendMapData(0);
						mode = 8;
						break;
					}
					own.owner.createDialog("UID error!", "OK", null);
					mode = 11;
				}
				else if (own.owner.dialogButtonState == 1) {
					own.owner.closeDialog();
					own.aframe = 0;
					mode = 4;
				}
				break;
			case 8:
				// Map data first, then player data; either error shows a message and steps back.
				if (own.FT.fUL_Done) {
					own.sendMapData(1);
					mode = 9;
				}
				else if (own.FT.fError) {
					own.owner.createDialog(app.main.mRes.getString(R.string.send_error_comment), "OK", null);
					mode = 11;
				}
				break;
			case 9:
				// Second upload done: completion dialog, then leave.
				if (own.FT.fUL_Done) {
					own.owner.createDialog(app.main.mRes.getString(R.string.send_complete), "OK", null);
					mode = 10;
				}
				else if (own.FT.fError) {
					own.owner.createDialog(app.main.mRes.getString(R.string.send_error_comment), "OK", null);
					mode = 11;
				}
				break;
			case 10:
				if (own.owner.dialogButtonState == 0) {
					own.owner.closeDialog();
					own.fwindow = false;
					own.owner.startEffect(1, 1);
					mode = 3;
				}
				break;
			case 11:
				if (own.owner.dialogButtonState == 0) {
					own.owner.closeDialog();
					own.fwindow = false;
					own.aframe = 0;
					mode = 4;
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void paint(GL10 gl) { }
	}

	// Switch
	class funcMode2 extends SubFunc {
		public funcMode2(Viewer v) {
			super(v);
		}

		@Override
		public void func() {
			int item;
			// Switch: OK flips switches[floor][field 2][0] between 0 and 1; both answers step
			// back.
			switch(mode) {
			case 1:
				if (Viewer.this.owner.dialogButtonState == 0) {
					Viewer.this.owner.closeDialog();
					own.playSE(10);
					item = app.getMData(own.floor, own.curx, own.cury, 2);
					// The same entry opens doors (type 6), stops blades and fires, and shows
					// switch frames.
					if (app.switches[own.floor][item][0] == 1)
						app.switches[own.floor][item][0] = 0;
					else
						app.switches[own.floor][item][0] = 1;
					own.aframe = 0;
					mode = 3;
				}
				else if (Viewer.this.owner.dialogButtonState == 1) {
					Viewer.this.owner.closeDialog();
					own.aframe = 0;
					mode = 3;
				}
				break;
			case 3:
				// Steps back 40 units and the cursor one cell.
				own.calcPos[own.fdir].func(20, true);
				if (++own.aframe == 2) {
					own.calcCur[own.fdir].func(true);
					own.setMode(1);
				}
				break;
			default:
				own.fwindow = true;
				String stemp = app.main.mRes.getString(R.string.do_you_operate_switch);
				Viewer.this.owner.createDialog(stemp, "OK",  "CANCEL");
				mode = 1;
				break;
			}
		}
	}

	// Closed door
	class funcMode3 extends SubFunc {
		public funcMode3(Viewer v) {
			super(v);
		}

		@Override
		public void func() {
			// Blocked door: message then step back.
			switch(mode) {
			case 1:
				if (own.owner.dialogButtonState == 0) {
					own.owner.closeDialog();
					own.fwindow = false;
					own.aframe = 0;
					mode = 2;
				}
				break;
			case 2:
				// Steps back to the previous cell.
				own.calcPos[own.fdir].func(20, true);
				if (++own.aframe == 2) {
					own.calcCur[own.fdir].func(true);
					own.setMode(1);
				}
				break;
			default:
				own.fwindow = true;
				String stemp = app.main.mRes.getString(R.string.cant_go_closed_door);
				own.owner.createDialog(stemp, "OK",  null);
				mode = 1;
				break;
			}
		}
	}

	// Trap: poison or damage
	class funcMode4 extends SubFunc {
		public funcMode4(Viewer v) {
			super(v);
		}

		@Override
		public void func() {
			String stemp;
			int num;
			// Trap: waits 10 frames, applies it, then either leaves on 0 HP or completes the step
			// into the cell.
			switch (mode) {
			case 1:
				// Type 11 sets poison bit 1, 16 sets bit 2, and the rest damage 200 on type 17 and
				// 100 otherwise.
				if (++own.aframe == 10) {
					String msg;
					own.fwindow = true;
					if (app.getMData(own.floor, own.curx, own.cury, 1) == 11) {
						stemp = app.main.mRes.getString(R.string.receive_poison);
						Viewer.this.owner.createDialog(stemp, "OK", null);

						// Outside a game only the message shows.
						if (own.fGame) app.pdata[15] |= 1;
					}
					else if (app.getMData(own.floor, own.curx, own.cury, 1) == 16) {
						stemp = app.main.mRes.getString(R.string.receive_poison_plus);
						own.owner.createDialog(stemp, "OK", null);

						if (own.fGame) app.pdata[15] |= 2;
					}
					else {
						num = app.getMData(own.floor, own.curx, own.cury, 1) == 17?200:100;
						msg = app.main.mRes.getString(R.string.receive_damage);
						stemp = new String(Integer.toString(num) + msg);
						// In a game the damage is taken from HP, clamped to 0 with a note when it
						// runs out. The dialog opens either way, and mode 2 waits for its button.
						if (own.fGame) {
							if ((app.pdata[2] -= num) <= 0) {
								app.pdata[2] = 0;
								msg = app.main.mRes.getString(R.string.dont_recover);
								stemp = new String(stemp + "\n" + msg);
							}
						}
						Viewer.this.owner.createDialog(stemp, "OK", null);
					}

					mode = 2;
				}
				break;
			case 2:
				if (Viewer.this.owner.dialogButtonState == 0) {
					Viewer.this.owner.closeDialog();
					// 0 HP ends the scene after a fade-out.
					if (app.pdata[2] < 1) {
						Viewer.this.owner.startEffect(1, 1);
						mode = 4;
						break;
					}
					own.fwindow = false;
					own.aframe = 0;
					mode = 3;
				}
				break;
			case 3:
				// Completes the step: the camera is 40 units in, and three more moves of 20 reach
				// 100.
				if (own.aframe++ == 3) own.setMode(1);
				else own.calcPos[own.fdir].func(20, false);
				break;
			case 4:
				if (Viewer.this.owner.fEffect_End)
					own.fEndThread = true;
				break;
			default:
				own.aframe = 0;
				mode = 1;
				break;
			}
		}
	}

	// Damage of 100 with a flashing screen
	class funcMode5 extends SubFunc {
		public funcMode5(Viewer v) {
			super(v);
		}

		@Override
		public void func() {
			String str;
			switch (mode) {
			case 1:
				// Spike trap: 100 damage after 10 frames while field 3 rises to 5, lifting the
				// spikes.
				if (own.aframe++ == 10) {
					own.playSE(1);

					own.fwindow = true;
					String stemp = app.main.mRes.getString(R.string.damage100);
					if (own.fGame && (app.pdata[2] -= 100) <= 0) {
						str = app.main.mRes.getString(R.string.cant_battle);
						stemp = new String(stemp + "\n" + str);
						app.pdata[2] = 0;
					}
					Viewer.this.owner.createDialog(stemp, "OK", null);
					mode = 2;
				}
				else {
					// Field 3 is capped at 5, the top of the spikes.
					int z = app.getMData(own.floor, own.curx, own.cury, 3);
					if (++z > 5) z = 5;
					app.setMData(own.floor, own.curx, own.cury, 3, z);
				}
				break;
			case 2:
				if (Viewer.this.owner.dialogButtonState == 0) {
					Viewer.this.owner.closeDialog();
					if (app.pdata[2] < 1) {
						Viewer.this.owner.startEffect(1, 1);
						mode = 5;
						break;
					}
					own.fwindow = false;
					mode = 3;
				}
				break;
			case 3:
				// Lowers the spikes one step per tick, then steps back.
				int z = app.getMData(own.floor, own.curx, own.cury, 3);
				if (--z < 0) z = 0;
				app.setMData(own.floor, own.curx, own.cury, 3, z);
				if (z == 0) {
					own.aframe = 0;
					mode = 4;
				}
				break;
			case 4:
				own.calcPos[own.fdir].func(20, true);
				if (++own.aframe == 2) {
					own.calcCur[own.fdir].func(true);
					own.setMode(1);
				}
				break;
			case 5:
				if (Viewer.this.owner.fEffect_End) {
					app.setMData(own.floor, own.curx, own.cury, 3, 0);
					own.fEndThread = true;
				}
				break;
			default:
				app.setMData(own.floor, own.curx, own.cury, 3, 0);
				own.aframe = 0;
				mode = 1;
				break;
			}
		}

		@Override
		public void paint(GL10 g) {
			// Flashes on even frames after the fourth while the trap runs.
			if (mode == 1 &&
				own.aframe > 4 &&
				(own.aframe&1) == 0) {
				own.Fill(0.0F,0.0F,SCREEN_WIDTH,SCREEN_HEIGHT,0xFF00);
			}
		}
	}

	// Message written on the floor
	class funcMode6 extends SubFunc {
		public funcMode6(Viewer v) {
			super(v);
		}

		@Override
		public void func() {
			String stemp;
			switch (mode) {
			case 1:
				if (Viewer.this.owner.dialogButtonState == 0) {
					Viewer.this.owner.closeDialog();
					// Text comes from app.texts indexed by field 2.
					stemp = app.texts[app.getMData(own.floor, own.curx, own.cury, 2)];
					Viewer.this.owner.createDialog(stemp, "OK", null);
					mode = 2;
				}
				break;
			case 2:
				if (Viewer.this.owner.dialogButtonState == 0) {
					Viewer.this.owner.closeDialog();
					own.fwindow = false;
					own.aframe = 0;
					mode = 3;
				}
				break;
			case 3:
				own.calcPos[own.fdir].func(20, true);
				if (++own.aframe == 2) {
					own.calcCur[own.fdir].func(true);
					own.setMode(1);
				}
				break;
			default:
				stemp = app.main.mRes.getString(R.string.someone_write);
				Viewer.this.owner.createDialog(stemp, "OK", null);
				own.fwindow = true;
				mode = 1;
				break;
			}
		}
	}

	// Floor change: stairs and warps
	class funcMode7 extends SubFunc {
		public funcMode7(Viewer v) {
			super(v);
		}

		@Override
		public void func() {
			// Floor changes. Default: rise 5 per tick until the fade ends, then up a floor. 1:
			// sink, then down a floor. 3: warp by table. Each then fades in and returns to
			// walking.
			switch(mode) {
			case 1:
				if (Viewer.this.owner.fEffect_End) {
					// Down a floor, then rebuild it and mark the cell visited.
					own.floor--;
					own.backy = 0f;
					own.cam.pos.y = 50;
					own.initFloor(own.floor);
					if (own.fGame)
						app.mdata2[own.floor][own.curx + own.cury*20] |= 2;
					// Landing on a type 0 cell turns to its field 2 direction and steps one cell
					// off it.
					if (app.getMData(own.floor, own.curx, own.cury, 1) == 0) {
						own.fdir = app.getMData(own.floor, own.curx, own.cury, 2);
						switch(own.fdir) {
						case 1:
							own.curx--;
							own.cam.dir_angle = 270;
							break;
						case 2:
							own.cury--;
							own.cam.dir_angle = 0;
							break;
						case 3:
							own.curx++;
							own.cam.dir_angle = 90;
							break;
						default:
							own.cury++;
							own.cam.dir_angle = 180;
							break;
						}
						own.cam.pos.x = own.curx * 100;
						own.cam.pos.z = own.cury * 100;
					}
					// Fade-in, then state 2 resumes walking.
					Viewer.this.owner.startEffect(0, 1);
					mode = 2;
				}
				else {
					// Sinking: background and camera drop each tick.
					own.backy = own.backy - 10;
					own.cam.pos.y = own.cam.pos.y - 5;
				}
				break;
			case 2:
				if (Viewer.this.owner.fEffect_End) {
					Viewer.this.owner.endEffect();
					own.setMode(1);
				}
				break;
			case 3:
				if (Viewer.this.owner.fEffect_End) {
					// warp[floor][w] holds target floor, x and y; floor is set last because the
					// lookups index by the current floor.
					int w = app.getMData(own.floor, own.curx, own.cury, 2);
					own.curx = app.warp[own.floor][w][1];
					own.cury = app.warp[own.floor][w][2];
					own.floor = app.warp[own.floor][w][0];
					own.backy = 0f;
					own.cam.pos.y = 50;
					own.initFloor(own.floor);
					if (own.fGame)
						app.mdata2[own.floor][own.curx + own.cury*20] |= 2;
					own.cam.pos.x = own.curx * 100;
					own.cam.pos.z = own.cury * 100;
					Viewer.this.owner.startEffect(0, 1);
					mode = 2;
				}
				break;
			default:
				if (Viewer.this.owner.fEffect_End) {
					// Up a floor keeps the cell and facing.
					own.floor++;
					own.backy = 0f;
					own.cam.pos.y = 50;
					own.initFloor(own.floor);
					Viewer.this.owner.startEffect(0, 1);
					mode = 2;
				}
				else
					own.cam.pos.y = own.cam.pos.y + 5;
				break;
			}
		}
	}

	class funcMode8 extends SubFunc {
		/**
		 * Reset to 0 before player turns; not read elsewhere in this class.
		 */
		public int cur;
		/**
		 * Frame counter for the enemy attack effect.
		 */
		public int dframe;
		/**
		 * Item or magic id in use, or a skill chosen by the dungeon master; -1 between turns.
		 */
		public int itemID;

		public funcMode8(Viewer v) {
			super(v);
		}


		@Override
		public void func() {
			String message = null;
			int rand;
			// The enemy billboard stands at height 50 unless capture changes it.
			own.bil[0].y = 50.0f;
			// app.pdata[15] holds the player's status bits:
			// 1 poison, 2 strong poison, 4 curse, 8 sleep
			switch (mode) {
			// Waits for paint to load texM; fBack gives the enemy the first move.
			case 1:
				if (own.texM != null) {
					if (fBack)
						funcMode[gMode].mode = 5;
					else
						funcMode[gMode].mode = 2;
					fBack = false;
				}
				break;
			case 2:
				own.fDefense = false;
				// Touching inside the circle that fits the 3D view attacks.
				if (owner.TouchID == TOUCH_START
						&& Utility.checkInCircle(owner.touch_x, owner.touch_y,
								DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_WIDTH / 2)) {
					own.app.GID[1] = 1;
					own.playSE(7);

					// a curse may keep the player from attacking
					if ((app.pdata[15] & 4) != 0) {
						// Cursed players lose the turn 30% of the time (rand 4, 5 or 6).
						rand = Utility.getRand() % 10;
						if (rand > 3 && rand < 7) {
							own.fwindow = true;
							message = app.main.mRes
									.getString(R.string.dont_move_by_curse);
							owner.createDialog(message, "OK", null);
							mode = 4;
							break;
						}
					}
					own.aframe = 0;
					// The attack effect starts from frame 0 of sheet 0.
					own.sp[2].tex = own.imgEffect[0];
					own.sp[2].setFrame(own.aframe);
					mode = 3;
					break;
				}

				else if (own.shortcutButton.check(owner.touch_x, owner.touch_y)) {
					// Shortcut buttons and battle buttons follow; escape (6), defend (5), items
					// (0), magic (1) and capture (2).
					shortcut = new shortcutVC(app, 1);
					mode = 60;
					break;
				}

				else if (own.buttons[6].check(owner.touch_x, owner.touch_y)) {
					message = app.main.mRes
							.getString(R.string.escape);
					owner.createDialog(message, "OK", null);
					mode = 50;
					break;
				}
				else if (own.buttons[5].check(owner.touch_x, owner.touch_y)) {
					// Defend halves the next hit.
					own.fDefense = true;
					mode = 4;
					break;
				} else if (own.buttons[0].check(owner.touch_x, owner.touch_y)) {
					if (!app.initMenu(4)) {
						message = app.main.mRes
								.getString(R.string.dont_have_anything);
						owner.createDialog(message, "OK", null);
						mode = 99;
						break;
					}
					mode = 10;
					break;
				} else if (own.buttons[1].check(owner.touch_x, owner.touch_y)) {
					app.initMenu(100);
					mode = 20;
					break;
				} else if (own.buttons[2].check(owner.touch_x, owner.touch_y)) {
					// Capture needs adata[111].
					if (app.adata[111] > 0) {
						own.aframe = 0;
						own.playSE(2);
						mode = 30;
						break;
					}
					message = app.main.mRes
							.getString(R.string.dont_use_yet);
					owner.createDialog(message, "OK", null);
					mode = 99;
				}
				break;
			case 3:
				// Attack: 8 frames of effect, then damage.
				if (own.aframe == 0)
					own.playSE(4);
				// Frame 0..3 from aframe/2.
				if (++own.aframe < 8) {
					own.sp[2].setFrame(own.aframe / 2);
					break;
				}
				int damage;
				int defense;
				own.fwindow = true;
				// Damage is ATK*5 with the buff, plus 10x the pdata[12] item's param[2] and grade,
				// /10, plus type 2 bonuses, minus enemy defense. ATK 20 with 8+2 gives 200/10 =
				// 20; defense 12 leaves 8, plus 0..2.
				damage = app.pdata[4] * 5;
				if (own.frameATK > -1)
					damage = damage * (100 + own.paramATK) / 100;
				damage += (app.idata.data[app.pdata[12]].param[2] + app.GradeUp[app.pdata[12]]) * 10;
				damage /= 10;
				defense = own.enemy.param[3];
				// Enemy defense rises by buff strength/500.
				if (own.EframeDEF > -1)
					defense += defense * own.EparamDEF / 500;
				if ((app.idata.data[app.pdata[13]].param[0] & 0x000000ff) == 2)
					damage += app.idata.data[app.pdata[13]].param[3]
							+ app.GradeUp[app.pdata[13]];
				if (app.pdata[14] != -1)
					if ((app.idata.data[app.pdata[14]].param[0] & 0x000000ff) == 2)
						damage += app.idata.data[app.pdata[14]].param[3]
								+ app.GradeUp[app.pdata[14]];
				// At least 1 damage.
				damage -= defense;
				if (damage <= 0)
					damage = 1;
				else
					damage += Utility.getRand() % 3;
				// Enemy 0x40 takes nothing without adata[0x78].
				if (own.enemy.ID == 0x40)
					if (app.adata[0x78] == 0)
						damage = 0;
				own.enemy.param[1] -= damage;
				if (own.enemy.param[1] < 0)
					own.enemy.param[1] = 0;
				mode = 4;
				break;
			// After the player's turn: win check, enemy sleep, skill chance, or attack.
			case 4:
				own.fwindow = false;
				itemID = -1;
				// A defeat plays the smoke.
				if (own.enemy.param[1] <= 0) {
					own.s3d.setFrame(0);
					own.s_smoke.setFrame(0);
					mode = 90;
					break;
				} else if ((own.enemy.status & 8) != 0) {
					// A sleeping enemy wakes half the time and attacks, else the player acts
					// again.
					rand = Utility.getRand() % 10;
					if (rand < 5) {
						own.enemy.status -= 8;
						own.aframe = 0;
						mode = 5;
						break;
					}
					cur = 0;
					mode = 2;
					break;
				} else {
					// An enemy with a skill uses it 40% of the time (rand 1, 4, 7 or 9) when its
					// condition holds.
					rand = Utility.getRand() % 10;
					if (own.enemy.ID != -1) {
						// Heal below half HP; buffs and barrier only when not active; type 8 any
						// time.
						int param = own.eData.data[own.enemy.ID].param[7] & 0x000000ff;
						if ((param == 1 && own.enemy.param[1] * 2 < own.enemy.param[0]
								|| param == 2 && own.EframeATK == -1
								|| param == 3 && own.EframeDEF == -1
								|| param == 11 && own.EframeATK == -1
								|| param == 12 && own.EframeNO == -1 || param == 8)
								&& (rand == 1 || rand == 4 || rand == 7 || rand == 9)) {
							own.aframe = 0;
							mode = 40;
							break;
						}
					} else if (rand == 1 || rand == 4 || rand == 7 || rand == 9) {
						// pick a skill from the defeated monster list
						int param2;
						// The dungeon master (ID -1) picks a skill from monsters the downloaded
						// player owns (dl_elist), the strongest of one kind chosen by a second
						// roll.
						int param3 = 0;
						itemID = -1;
						rand = Utility.getRand() % 10;
						// Each roll picks one kind: 9 attack, 1 and 4 buffs, 8 both, 2 barrier, 5
						// and 6 heal below half HP, 7 statuses.
						for (int i = 0; i < Dungeon.ENEMY_MAX; i++) {
							if (app.dl_elist[i] == 0)
								continue;
							switch (rand) {
							case 9:
								if ((own.eData.data[i].param[7] & 0x000000ff) == 0
										&& own.eData.data[i].param[2] > param3) {
									param3 = own.eData.data[i].param[2];
									itemID = i;
								}
								break;
							case 1:
								if ((own.eData.data[i].param[7] & 0x000000ff) == 2
										&& own.eData.data[i].param[8] > param3
										&& own.EframeATK == -1) {
									itemID = i;
									param3 = own.eData.data[i].param[8];
								}
								break;
							case 4:
								if ((own.eData.data[i].param[7] & 0x000000ff) == 3
										&& own.eData.data[i].param[8] > param3
										&& own.EframeDEF == -1) {
									itemID = i;
									param3 = own.eData.data[i].param[8];
								}
								break;
							case 8:
								if ((own.eData.data[i].param[7] & 0x000000ff) == 11
										&& own.eData.data[i].param[8] > param3
										&& own.EframeDEF == -1) {
									itemID = i;
									param3 = own.eData.data[i].param[8];
								}
								break;
							case 2:
								if ((own.eData.data[i].param[7] & 0x000000ff) == 12
										&& own.EframeNO == -1) {
									itemID = i;
									param3 = own.eData.data[i].param[7];
								}
								break;
							case 5:
							case 6:
								if (own.enemy.param[1] * 2 < own.enemy.param[0]
										&& (own.eData.data[i].param[7] & 0x000000ff) == 1
										&& own.eData.data[i].param[8] > param3) {
									itemID = i;
									param3 = own.eData.data[i].param[8];
								}
								break;
							case 7:
								param2 = (own.eData.data[i].param[7] & 0x000000ff);
								if ((own.eData.data[i].param[7] & 0x0000ff00) != 0
										&& own.eData.data[i].param[7] > param3
										&& param3 != 8
										&& (param2 == 5
												|| param2 == 8 || param2 == 9)) {
									itemID = i;
									param3 = own.eData.data[i].param[7];
								}
								break;
							}
						}
						// Only a found skill switches to state 40.
						if (param3 > 0 && itemID != -1) {
							own.aframe = 0;
							mode = 40;
							break;
						}
					}
				}
				// Otherwise the enemy attacks.
				own.aframe = 0;
				mode = 5;
				break;
			case 5:
				// Three frames before the attack effect.
				if (own.aframe++ == 3) {
					own.playSE(1);
					dframe = 0;
					own.sp[2].tex = own.imgEffect[own.enemy.temp[0]];
					own.sp[2].setFrame(0);
					mode = 6;
				}
				break;
			case 6:
				// Effect plays 7 frames, then the shake.
				own.sp[2].setFrame(dframe / 2);
				if (dframe++ == 6) {
					own.aframe = 6;
					mode = 7;
				}
				break;
			case 7:
				// Panel shakes ±20 for six frames.
				if (own.aframe-- > 0) {
					if (own.aframe % 2 == 0)
						own.hit_x = 20;
					else
						own.hit_x = -20;
					break;
				}
				own.fwindow = true;
				// Player defense: DEF*6 with buff, plus 10x item param[2] and grade, /10. DEF 10
				// with 5 gives 110/10 = 11; attack 25 hits 14 plus 0..2, 7 when defending.
				defense = app.pdata[5] * 6;
				if (own.frameDEF > -1)
					defense = defense * (100 + own.paramDEF) / 100;
				defense += (app.idata.data[app.pdata[13]].param[2] + app.GradeUp[app.pdata[13]]) * 10;
				defense /= 10;
				int attack;
				// A master's attack skill deals half its param[2] and ignores defense.
				if (itemID != -1) {
					attack = own.eData.data[itemID].param[2] / 2;
					defense = 0;
				} else {
					// Enemy attack buff adds strength/200.
					attack = own.enemy.param[2];
					if (own.EframeATK > -1)
						attack += (attack * own.EparamATK / 200);
					// Monster type 2 hits 20 harder without adata[116].
					if (own.enemy.ID != -1
							&& (own.eData.data[own.enemy.ID].param[7] >> 16) == 2
							&& (app.adata[116] == 0))
						attack += 20;
					if (app.pdata[14] != -1)
						if ((app.idata.data[app.pdata[14]].param[0] & 0x000000ff) == 3)
							defense += app.idata.data[app.pdata[14]].param[2]
									+ app.GradeUp[app.pdata[14]];
				}
				damage = attack - defense;
				if (damage <= 0)
					damage = 1;
				else
					damage += Utility.getRand() % 3;
				// Defending halves after the random part.
				if (own.fDefense) {
					damage /= 2;
				}
				app.pdata[2] -= damage;
				// status damage
				String sepa, poi, damaged;
				sepa = null;
				boolean fLast = false;
				poi = app.main.mRes
						.getString(R.string.poison);
				damaged = app.main.mRes
						.getString(R.string.get_damaged);
				// Poison costs 6 with both bits, 1 with bit 1, 5 with bit 2.
				if (((app.pdata[15] & 1) != 0)
						&& ((app.pdata[15] & 2) != 0)) {
					app.pdata[2] -= 6;
					if (fLast) {
						sepa = new String(sepa + poi + "6pt" + damaged);
					} else {
						sepa = new String(poi + "6pt" + damaged);
						fLast = true;
					}
				} else if ((app.pdata[15] & 1) != 0) {
					app.pdata[2]--;
					if (fLast) {
						sepa = new String(sepa + poi + "1pt" + damaged);
					} else {
						sepa = new String(poi + "1pt" + damaged);
						fLast = true;
					}
				} else if ((app.pdata[15] & 2) != 0) {
					app.pdata[2] -= 5;
					if (fLast) {
						sepa = new String(sepa + poi + "5pt" + damaged);
					} else {
						sepa = new String(poi + "5pt" + damaged);
						fLast = true;
					}
				}

				String extra = null;

				// Status attacks hit 30% of the time (rand 1, 4 or 7) and apply only when the
				// player lacks them; type 10 drains a percent of current HP.
				if (own.enemy.ID != -1) {
					int param = own.eData.data[own.enemy.ID].param[7] & 0x000000ff;
					rand = Utility.getRand() % 10;
					if (rand == 1 || rand == 4 || rand == 7) {
						switch (param) {
						case 5:
							if ((app.pdata[15] & 4) == 0) {
								app.pdata[15] |= 4;
								extra = app.main.mRes
										.getString(R.string.cursed);
							}
							break;
						case 6:
							if ((app.pdata[15] & 1) == 0) {
								app.pdata[15] |= 1;
								extra = app.main.mRes
										.getString(R.string.poisoned);
							}
							break;
						case 7:
							if ((app.pdata[15] & 2) == 0) {
								app.pdata[15] |= 2;
								extra = app.main.mRes
										.getString(R.string.ext_poisoned);
							}
							break;
						case 9:
							if ((app.pdata[15] & 8) == 0) {
								app.pdata[15] |= 8;
								extra = app.main.mRes
										.getString(R.string.sleeped);
							}
							break;
						case 10:
							int lost = app.pdata[2]
									* own.eData.data[own.enemy.ID].param[8] / 100;
							app.pdata[2] -= lost;
							extra = app.main.mRes
									.getString(R.string.get_HP);
							extra = new String("HP:" + lost + "pt" + extra);
							break;
						default:
							break;
						}
					}
					// Monster type 1 curses on every hit without adata[117].
					if ((own.eData.data[own.enemy.ID].param[7] >> 16) == 1
							&& param != 5
							&& (app.adata[117] == 0)
							&& ((app.pdata[15] & 4) == 0)) {
						app.pdata[15] |= 4;
						if (extra != null) {
							extra = new String(extra
									+ app.main.mRes
											.getString(R.string.cursed));
						} else {
							extra = app.main.mRes
									.getString(R.string.cursed);
						}
					}
				}

				// Messages are joined into one dialog.
				if (extra != null) {
					if (sepa != null) {
						sepa = new String(sepa + extra);
					} else {
						sepa = extra;
					}
				}
				// The poison and status texts are shown, and mode 8 waits for the answer.
				if (sepa != null)
					owner.createDialog(sepa, "OK", null);
				// HP stops at 0; state 8 handles defeat.
				if (app.pdata[2] < 0)
					app.pdata[2] = 0;
				mode = 8;
				break;
			case 8:

				// Waits for the dialog first.
				if (owner.fShowDialog) {
					if (owner.dialogButtonState == 0) {
						owner.closeDialog();
					}
					break;
				}

				// Buff timers tick once per round and turn off at their length: length 3 lasts
				// three rounds.
				if (own.frameATK > -1) {
					if (++own.frameATK >= own.AframeATK)
						own.frameATK = -1;
				}
				if (own.frameDEF > -1) {
					if (++own.frameDEF >= own.AframeDEF)
						own.frameDEF = -1;
				}
				if (own.frameNO > -1) {
					if (++own.frameNO >= own.AframeNO)
						own.frameNO = -1;
				}
				if (own.EframeATK > -1) {
					if (++own.EframeATK >= own.EAframeATK)
						own.EframeATK = -1;
				}
				if (own.EframeDEF > -1) {
					if (++own.EframeDEF >= own.EAframeDEF)
						own.EframeDEF = -1;
				}
				if (own.EframeNO > -1) {
					if (++own.EframeNO >= own.EAframeNO)
						own.EframeNO = -1;
				}

				// 0 HP loses the battle.
				if (app.pdata[2] <= 0) {
					message = app.main.mRes
							.getString(R.string.cant_battle);
					owner.createDialog(message, "OK", null);
					mode = 9;
					break;
				}
				// Poisoned enemies lose 1 HP per round, frozen ones 5.
				if ((own.enemy.status & 1) != 0)
				{
					own.enemy.param[1] -= 1;
					if (own.enemy.param[1] < 0)
						own.enemy.param[1] = 0;
				}
				if ((own.enemy.status & 2) != 0) {
					own.enemy.param[1] -= 5;
					if (own.enemy.param[1] < 0)
						own.enemy.param[1] = 0;
				}
				// Items with param[0] 5 heal param[3] per round; item type 6 in pdata[13] restores
				// MP.
				if ((app.idata.data[app.pdata[12]].param[0] == 5)) {
					app.pdata[2] += app.idata.data[app.pdata[12]].param[3];
					if ((app.pdata[2]) > app.pdata[0])
						app.pdata[2] = app.pdata[0];
				}
				if ((app.idata.data[app.pdata[13]].param[0] == 5)) {
					app.pdata[2] += app.idata.data[app.pdata[13]].param[3];
					if ((app.pdata[2]) > app.pdata[0])
						app.pdata[2] = app.pdata[0];
				}
				if ((app.pdata[14] != -1)
						&& (app.idata.data[app.pdata[14]].param[0] == 5)) {
					app.pdata[2] += app.idata.data[app.pdata[14]].param[3];
					if ((app.pdata[2]) > app.pdata[0])
						app.pdata[2] = app.pdata[0];
				}
				if ((app.idata.data[app.pdata[13]].param[0] & 0x000000ff) == 6) {
					app.pdata[3] += app.idata.data[app.pdata[13]].param[3];
					if (app.pdata[3] > app.pdata[1])
						app.pdata[3] = app.pdata[1];
				}
				if (own.enemy.param[1] <= 0) {
					own.s3d.setFrame(0);
					own.s_smoke.setFrame(0);
					mode = 90;
				} else if ((app.pdata[15] & 8) != 0) {
					// A sleeping player wakes half the time; otherwise the enemy acts again.
					rand = Utility.getRand() % 10;
					if (rand < 5) {
						app.pdata[15] -= 8;
						cur = 0;
						mode = 2;
					} else {
						own.aframe = 0;
						mode = 5;
					}
				} else {
					cur = 0;
					mode = 2;
				}
				own.fwindow = false;
				break;
			case 9:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					owner.startEffect(1, 1);
					mode = 97;
				}
				break;
			case 10:
				if (app.menuStatus == -1) {
					app.deleteMenu();
					mode = 2;
					break;
				} else if (app.menuStatus > 0) {
					itemID = (app.menuStatus - 100);
					app.deleteMenu();

					// Items with ID 5, and items 8 and 9, are refused in battle.
					if (app.idata.data[itemID].ID == 5
							|| itemID == 8
							|| itemID == 9) {
						own.fwindow = true;
						message = app.main.mRes
								.getString(R.string.dont_use);
						message = new String(app.idata.data[itemID].name
								+ message);
						owner.createDialog(message, "OK", null);
						mode = 12;
						break;
					} else {
						// One is used up before the effect.
						app.adata[itemID] -= 1;
						own.playSE(8);
						own.fwindow = true;
						message = app.main.mRes
								.getString(R.string.used);
						message = new String(app.idata.data[itemID].name
								+ message);
						owner.createDialog(message, "OK", null);
						mode = 11;
						break;
					}
				}
				break;
			case 11:
			case 12:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					// 11 runs the item, then the enemy acts; 12 returns to the player's turn.
					if (mode == 11) {
						own.useitem.set(itemID);
						message = own.useitem.exec();
						owner.createDialog(message, "OK", null);
						mode = 13;
						break;
					} else {
						own.fwindow = false;
						mode = 2;
						break;
					}
				}
				break;
			case 13:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.fwindow = false;
					own.aframe = 0;
					mode = 4;
				}
				break;
			case 20:
				if (app.menuStatus == -1) {
					app.deleteMenu();
					mode = 2;
					break;
				}
				// Same magic checks as in the field.
				itemID = app.menuStatus;
				if (itemID > 0) {
					itemID -= 100;
					if (app.pdata[3] < own.eData.data[itemID].param[4]) {
						own.fwindow = true;
						message = app.main.mRes
								.getString(R.string.empty_MP);
						owner.createDialog(message, "OK", null);
						mode = 99;
						break;
					} else if (app.elist[itemID] != 0) {
						// magic
						own.playSE(7);
						app.pdata[3] -= own.eData.data[itemID].param[4];
						own.monFrame = 0;
						mode = 210;
						break;
					}
					mode = 2;
				}
				break;
			case 21:
				if (own.monFrame == 1)
					own.playSE(2);
				if (own.monFrame == 30)
					own.playSE(3);
				if (own.monFrame > 60)
					mode = 22;
				break;
			case 22:
				// sMessage is cleared so a message from execMagic can be seen.
				String bkupMsg = own.sMessage;
				own.sMessage = null;
				// fmoji true: buffs and statuses apply here.
				int ret = own.execMagic(itemID, true);
				if (own.EframeNO > -1) {
					if (own.sMessage != null) {
						own.fwindow = true;
						mode = 4;
						break;
					}
				}

				// Non-attack magic ends the turn; sleep keeps it; a sleeping enemy wakes half the
				// time.
				if (ret != 0 && ret != 10) {
					itemID = -1;
					own.playSE(8);
					if (ret == 9) {
						cur = 0;
						mode = 2;
					} else if ((own.enemy.status & 8) != 0) {
						rand = Utility.getRand() % 10;
						if (rand < 5) {
							own.enemy.status -= 8;
							mode = 4;
						} else {
							cur = 0;
							mode = 2;
						}
					} else {
						mode = 4;
					}
				} else {
					// Attack magic plays its effect.
					own.playSE(1);
					mode = 23;
				}
				own.aframe = 0;
				break;
			case 23:
				if (++own.aframe == 6) {
					own.fwindow = true;
					// Type 10 removes param[8] percent of current HP.
					if (own.eData.data[itemID].param[7] == 10) {
						damage = own.enemy.param[1] * own.eData.data[itemID].param[8] / 100;
						own.enemy.param[1] -= damage;
						if (own.enemy.param[1] < 0)
							own.enemy.param[1] = 0;
					} else {
						// Damage is (param[2]*45 + INT*6)/100 plus INT items: 100 and INT 50 give
						// 48.
						damage = (own.eData.data[itemID].param[2] * 45)
								+ app.pdata[6] * 6;
						damage /= 100;
						if (app.idata.data[app.pdata[12]].param[0] == 4)
							damage += app.idata.data[app.pdata[12]].param[3];
						if (app.idata.data[app.pdata[13]].param[0] == 4)
							damage += app.idata.data[app.pdata[13]].param[3];
						if (app.pdata[14] != -1)
							if (app.idata.data[app.pdata[14]].param[0] == 4)
								damage += app.idata.data[app.pdata[14]].param[3];
						if (damage < 0)
							damage = 1;
						else
							damage += Utility.getRand() % 3;
						if (own.enemy.ID == 0x40)
							if (app.adata[0x78] == 0)
								damage = 0;
						own.enemy.param[1] -= damage;
						if (own.enemy.param[1] < 0)
							own.enemy.param[1] = 0;
					}
					itemID = -1;
					mode = 4;
				}
				break;
			case 30:
				// Capture animation over 24 frames, then the roll.
				own.p_trans.setIdentity();

				// Scale pulses 1.0 to 0.55 in 0.15 steps every three frames.
				if (own.aframe < 3)
					own.bil[0].scale = (100 - own.aframe * 15) / 100.0f;
				else if (own.aframe < 6)
					own.bil[0].scale = ((45 + 10) + (own.aframe % 3) * 15) / 100.0f;
				else if (own.aframe < 9)
					own.bil[0].scale = (100 - (own.aframe % 3) * 15) / 100.0f;
				else if (own.aframe < 12)
					own.bil[0].scale = ((45 + 10) + (own.aframe % 3) * 15) / 100.0f;
				else if (own.aframe < 15)
					own.bil[0].scale = (100 - (own.aframe % 3) * 15) / 100.0f;
				else if (own.aframe < 18)
					own.bil[0].scale = ((45 + 10) + (own.aframe % 3) * 15) / 100.0f;
				else if (own.aframe < 21)
					own.bil[0].scale = (100 - (own.aframe % 3) * 15) / 100.0f;
				else if (own.aframe >= 24) {
					// 30% below half HP (rand 2, 6 or 9); with GID[3] 80% (not 5 or 8); checkGet
					// must agree.
					rand = Utility.getRand() % 10;
					boolean flag = false;
					if (own.enemy.param[1] * 2 <= own.enemy.param[0]) {
						if (rand == 2 || rand == 6 || rand == 9)
							flag = true;
					}
					if (app.GID[3] == 1) {
						if (rand != 5 && rand != 8)
							flag = true;
					}
					if (flag && (own.enemy.ID != -1)
							&& (own.eData.data[own.enemy.ID].checkGet())) {
						own.playSE(5);
						own.aframe = 0;
						own.bil[0].y = 50.0f;
						mode = 31;
						break;
					}

					own.fwindow = true;
					message = app.main.mRes
							.getString(R.string.failed_get);
					owner.createDialog(message, "OK", null);
					own.bil[0].y = 50.0f;
					mode = 33;
					break;
				} else
					own.bil[0].scale = ((45 + 10) + (own.aframe % 3) * 15) / 100.0f;
				// Keeps the bottom on the floor: scale 0.55 gives y 27.5.
				own.bil[0].y = 50.0f - 50.0f * (1.0f - own.bil[0].scale);
				own.aframe++;
				break;
			case 31:
				// Shrinks 10% per frame, then adds the monster as captured (elist 2).
				int scale = 100 - own.aframe * 10;
				if (scale > 0) {
					own.bil[0].scale = scale / 100.0f;
					own.bil[0].y = 50.0f - 50.0f * (1.0f - own.bil[0].scale);
				} else {
					own.bil[0].scale = 1.0f;
					own.bil[0].y = 50.0f;
					own.fwindow = true;
					message = app.main.mRes
							.getString(R.string.get_enemy);
					message = new String(own.enemy.name + message);
					owner.createDialog(message, "OK", null);
					// The battle ends with no reward.
					app.elist[own.enemy.ID] = 2;
					mode = 32;
					if (own.enemy_own != null)
						own.enemy_own = null;
					own.enemy = null;
				}
				own.aframe++;
				break;
			case 32:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.aframe = 0;
					own.fwindow = false;
					mode = 98;
				}
				break;
			case 33:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.fwindow = false;
					own.aframe = 0;
					mode = 4;
				}
				break;
			case 40:
				if (own.aframe == 0)
					own.sp[2].frame = 0;
				// Eight frames of effect before the skill applies.
				if (own.aframe++ < 8)
					break;
				int ID;
				int param3;
				// A monster uses its own entry; the master uses the chosen skill.
				if (own.enemy.ID != -1) {
					ID = own.enemy.ID;
					param3 = own.eData.data[own.enemy.ID].param[7] & 0x000000ff;
				} else {
					ID = itemID;
					param3 = own.eData.data[itemID].param[7] & 0x000000ff;
				}
				switch (param3) {
				case 2:
					own.EAframeATK = own.eData.data[ID].param[9];
					own.EframeATK = 0;
					own.EparamATK = own.eData.data[ID].param[8];
					message = app.main.mRes
					.getString(R.string.enemy_atk_up);
					break;
				case 3:
					own.EAframeDEF = own.eData.data[ID].param[9];
					own.EframeDEF = 0;
					own.EparamDEF = own.eData.data[ID].param[8];
					message = app.main.mRes
							.getString(R.string.enemy_def_up);
					break;
				case 11:
					own.EAframeATK = own.eData.data[ID].param[9];
					own.EAframeDEF = own.eData.data[ID].param[9];
					own.EframeATK = 0;
					own.EframeDEF = 0;
					own.EparamATK = own.eData.data[ID].param[8];
					own.EparamDEF = own.eData.data[ID].param[8];
					message = app.main.mRes
							.getString(R.string.up_atk_and_def);
					break;
				// Heals 15% of max HP: 200 gives 30.
				case 1:
					own.enemy.param[1] += (own.enemy.param[0] * 15) / 100;
					message = app.main.mRes
							.getString(R.string.enemy_recover);
					break;
				case 12:
					own.EAframeNO = own.eData.data[ID].param[9];
					own.EframeNO = 0;
					message = app.main.mRes
							.getString(R.string.get_barrier);
					break;
				case 5:
					// The player's barrier blocks curses, sleep and state 8's statuses.
					if (own.frameNO == -1) {
						app.pdata[15] |= 4;
						message = app.main.mRes
								.getString(R.string.cursed);
					} else {
						message = app.main.mRes
								.getString(R.string.dont_eff);
					}
					break;
				case 9:
					if (own.frameNO == -1) {
						app.pdata[15] |= 8;
						message = app.main.mRes
								.getString(R.string.sleeped);
					} else {
						message = app.main.mRes
								.getString(R.string.dont_eff);
					}
					break;
				case 8:
					if (own.frameNO == -1) {
						app.pdata[15] |= 0xf;
						message = app.main.mRes
								.getString(R.string.happen_stt_error);
					} else {
						message = app.main.mRes
								.getString(R.string.dont_eff);
					}
					break;
				// Attack skill: shake for 10 frames and strike with half its param[2].
				case 0:
					own.playSE(1);
					own.aframe = 10;
					mode = 7;
					return;
				}
				own.fwindow = true;
				own.aframe = 0;
				if (message != null)
					owner.createDialog(message, "OK", null);
				mode = 8;
				break;
			case 50:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.aframe = 0;
					mode = 51;
				}
				break;
			case 51:
				// Backing off 40 units first.
				if (own.aframe++ == 4) {
					rand = (Utility.getRand() % 10);
					// Only random battles can be escaped, at 30% (rand 3, 5 or 7).
					if (own.bossID >= 200 && (rand == 7 || rand == 5 || rand == 3)) {
						if (own.bossID > 199) {
							// paint frees the per-battle texture.
							fDeleteTexM = true;
							own.bossID = -1;
						}
						if (own.enemy_own != null) {
							own.enemy_own = null;
						}
						own.enemy = null;
						// Cursor returns to the previous cell, matching the camera.
						own.calcCur[own.fdir].func(true);
						owner.MM.stopAll();
						own.playBGM(0, true);
						own.frameATK = -1;
						own.frameDEF = -1;
						if ((app.pdata[15] & 8) != 0)
							app.pdata[15] -= 8;
						app.deleteMenu();
						own.initCommands();
						own.setMode(1);
					} else {
						own.aframe = 0;
						mode = 52;
					}
				}
				else{
					// Moves back 10 per frame.
					own.calcPos[own.fdir].func(10, true);
				}
				break;
			case 52:
				// Failed escape: moves forward 40 again, then the enemy acts.
				if (own.aframe++ == 4) {
					mode = 4;
				}
				else
					own.calcPos[own.fdir].func(10, false);
				break;
			case 60:// shortcut magic
				if (app.menuStatus > 0) {
					if (app.menuStatus >= 5) {
						shortcut = null;
						mode = 2;
						break;
					}
					// Shortcuts store id + 1.
					itemID = app.pdata[45 + app.menuStatus - 1];
					itemID--;
					if (itemID < 0) {
						mode = 2;
						shortcut = null;
						break;
					}
					if (app.pdata[3] < own.eData.data[itemID].param[4]) {
						message = app.main.mRes
								.getString(R.string.empty_MP);
						owner.createDialog(message, "OK", null);
						mode = 99;
						shortcut = null;
						break;
					} else if (app.elist[itemID] != 0) {
						app.pdata[3] -= own.eData.data[itemID].param[4];
						own.monFrame = 0;
						mode = 210;
						shortcut = null;
						break;
					}
					mode = 2;
					shortcut = null;
					break;
				} else if (app.menuStatus == -1) {
					shortcut = null;
					mode = 2;
					break;
				}
				break;
			// Smoke for three frames, then the result.
			case 90:
				if (own.s_smoke.frame == 0)
					own.playSE(0);
				own.s_smoke.nextFrame();
				if (own.s_smoke.frame >= 3) {

					owner.MM.stopAll();
					// Monster 69 with dl_pdata[35] 5 changes into 70 at full HP.
					if ((app.dl_pdata[35] == 5) && own.enemy.ID == 69) {
						// the final enemy turns into its second form
						own.enemy = own.eData.data[70];
						own.enemy.texID = 70;
						own.enemy.ID = 70;
						own.enemy.param[1] = own.enemy.param[0];
						own.enemy.status = 0;

						own.playBGM(2, true);

						own.aframe = 0;
						own.fwindow = true;
						message = app.main.mRes
								.getString(R.string.changed_satan);
						owner.createDialog(message, "OK", null);
						mode = 900;
						break;
					}

					// Texture freed in paint.
					if (own.bossID > 199) {
						fDeleteTexM = true;
						own.bossID = -1;
					}
					own.fwindow = true;
					message = app.main.mRes
							.getString(R.string.win);
					message = new String(own.enemy.name + message);
					owner.createDialog(message, "OK", null);
					own.aframe = 0;
					mode = 91;
				}
				break;
			case 91:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();

					own.frameNO = -1;
					// A type 10 win marks the cell beaten and sets rewards by map.
					if (app.getMData(own.floor, own.curx, own.cury, 1) == 10) {
						app.setMData(own.floor, own.curx, own.cury, 3, 1);
						// Without fBuy only gparam0 is set.
						if (app.fBuy == false)
							app.gparam0 = 1;
						else {
							// Maps 4 to 7 give fixed rewards; maps 5 and 6 set gparam0 2 and 3.
							switch (app.mapID) {
							case 4:
								message = app.main.mRes
										.getString(R.string.get_passport);
								owner.createDialog(message, "OK", null);
								app.adata[110]++;
								app.gparam0 = 1;
								break;
							case 5:
								app.elist[35]++;
								app.wall_list[1]++;
								app.wall_list[4]++;
								app.trap_list[8]++;
								app.trap_list[15]++;
								app.gparam0 = 2;
								break;
							case 6:
								message = app.main.mRes
										.getString(R.string.get_master_key);
								owner.createDialog(message, "OK", null);
								app.adata[112]++;
								app.pdata[8]++;
								app.wall_list[2]++;
								app.trap_list[11]++;
								app.trap_list[14]++;
								app.gparam0 = 3;
								break;
							case 7:
								app.pdata[8]++;
								message = app.main.mRes
										.getString(R.string.get_master_emblem);
								owner.createDialog(message, "OK", null);
								app.adata[113]++;
								app.wall_list[3]++;
								app.trap_list[2]++;
								app.trap_list[3]++;
								app.trap_list[9]++;
								own.fEnding = true;
								break;
							default:
								// Other maps reward by dl_pdata[35]; otherwise by checkDonjon
								// tier.
								if (app.dl_pdata[35] != 0
										&& app.mapID != 9999999)
								{
									String tmp = null;
									switch (app.dl_pdata[35])
									{
									case 1:
										app.pdata[8]++;
										app.wall_list[app.wallID]++;
										app.trap_list[16]++;
										tmp = app.main.mRes
												.getString(R.string.can_use_trap_ext_poison);
										owner.createDialog(tmp, "OK", null);
										break;
									case 2:
										app.pdata[8]++;
										app.wall_list[app.wallID]++;
										app.trap_list[17]++;
										app.adata[0x76]++;
										tmp = app.main.mRes
												.getString(R.string.get_fire_crystal);
										owner.createDialog(tmp, "OK", null);
										break;
									case 3:
										app.pdata[8]++;
										app.wall_list[app.wallID]++;
										app.trap_list[18]++;
										app.adata[0x77]++;
										tmp = app.main.mRes
												.getString(R.string.get_king_emblem);
										owner.createDialog(tmp, "OK", null);
										break;
									case 4:
										app.pdata[8]++;
										app.wall_list[app.wallID]++;
										app.adata[0x78]++;
										tmp = app.main.mRes
												.getString(R.string.get_mirror);
										owner.createDialog(tmp, "OK", null);
										break;
									case 5:
										app.pdata[8]++;
										app.trap_list[19]++;
										app.wall_list[app.wallID]++;
										app.adata[0x79]++;
										tmp = app.main.mRes
												.getString(R.string.get_soul_of_satan);
										owner.createDialog(tmp, "OK", null);
										break;
									}
								} else {
									String get = app.main.mRes
											.getString(R.string.get);

									// Tiers each 10000 points: below 10000 three items, 60000 and
									// more rare items.
									int level = own.checkDonjon();

									String tmp = null;
									if (level < 10000) {
										app.adata[1]++;
										app.adata[4]++;
										app.adata[5]++;
										tmp = new String(
												app.main.mRes
														.getString(R.string.item1_name)
														+ "x1\n"
														+ app.main
																.mRes
																.getString(R.string.item4_name)
														+ "x1\n"
														+ app.main
																.mRes
																.getString(R.string.item5_name)
														+ "x1" + get);
									} else if (level < 20000) {
										app.adata[2]++;
										app.adata[6]++;
										tmp = new String(
												app.main.mRes
														.getString(R.string.item2_name)
														+ "x1\n"
														+ app.main
																.mRes
																.getString(R.string.item6_name)
														+ "x1" + get);
									} else if (level < 30000) {
										app.adata[2]++;
										app.GID[4]++;
										tmp = new String(
												app.main.mRes
														.getString(R.string.item2_name)
														+ "x1\n"
														+ app.main
																.mRes
																.getString(R.string.item11_name)
														+ "x1" + get);
									} else if (level < 40000) {
										app.adata[2]++;
										app.adata[6]++;
										app.GID[4]++;
										tmp = new String(
												app.main.mRes
														.getString(R.string.item2_name)
														+ "x1\n"
														+ app.main
																.mRes
																.getString(R.string.item6_name)
														+ "x1\n"
														+ app.main
																.mRes
																.getString(R.string.item11_name)
														+ "x1" + get);
									} else if (level < 50000) {
										app.adata[2] += 2;
										app.adata[6] += 2;
										app.GID[4]++;
										tmp = new String(
												app.main.mRes
														.getString(R.string.item2_name)
														+ "x2\n"
														+ app.main
																.mRes
																.getString(R.string.item6_name)
														+ "x2\n"
														+ app.main
																.mRes
																.getString(R.string.item11_name)
														+ "x1" + get);
									} else if (level < 60000) {
										app.adata[2] += 2;
										app.adata[6] += 2;
										app.GID[4] += 2;
										tmp = new String(
												app.main.mRes
														.getString(R.string.item2_name)
														+ "x2\n"
														+ app.main
																.mRes
																.getString(R.string.item6_name)
														+ "x2\n"
														+ app.main
																.mRes
																.getString(R.string.item11_name)
														+ "x2" + get);
									} else {
										app.GID[4] += 2;
										app.GID[5]++;
										tmp = new String(
												app.main.mRes
														.getString(R.string.item11_name)
														+ "x2\n"
														+ app.main
																.mRes
																.getString(R.string.item12_name)
														+ "x1" + get);
									}
									owner.createDialog(tmp, "OK", null);
								}
								break;
							}
							// pdata[8] caps at 5.
							if (app.pdata[8] > 5)
								app.pdata[8] = 5;
						}
						mode = 92;
					} else {
						// Normal win: EXP and gold, gold capped.
						String exp = app.main.mRes
								.getString(R.string.get_exp);
						String get = app.main.mRes
								.getString(R.string.get);
						exp = new String(own.enemy.param[5] + exp
								+ own.enemy.param[6] + "G" + get);
						owner.createDialog(exp, "OK", null);
						app.pdata[9] += own.enemy.param[5];
						app.pdata[7] += own.enemy.param[6];
						if (app.pdata[7] > Dungeon.MONEY_MAX)
							app.pdata[7] = Dungeon.MONEY_MAX;
						if (own.enemy_own != null)
							own.enemy_own = null;
						own.enemy = null;
						mode = 93;
					}
					// Victory fanfare.
					owner.MM.playBGM(3, false);
					// A beaten boss stays beaten.
					if (app.getMData(own.floor, own.curx, own.cury, 1) == 4)
					{
						app.setMData(own.floor, own.curx, own.cury, 3, 1);
					}
				}
				break;
			case 92:
				if (owner.dialogButtonState == 0) {
					String exp = app.main.mRes
							.getString(R.string.get_exp);
					String get = app.main.mRes
							.getString(R.string.get);
					// After the type 10 reward: EXP and gold.
					exp = new String(own.enemy.param[5] + exp	+ own.enemy.param[6] + "G" + get);
					owner.createDialog(exp, "OK", null);
					app.pdata[9] += own.enemy.param[5];
					app.pdata[7] += own.enemy.param[6];
					if (app.pdata[7] > Dungeon.MONEY_MAX)
						app.pdata[7] = Dungeon.MONEY_MAX;
					if (own.enemy_own != null)
						own.enemy_own = null;
					own.enemy = null;
					if (app.pdata[9] > Dungeon.EXP_MAX)
						app.pdata[9] = Dungeon.EXP_MAX;
					mode = 93;
				}
				break;
			case 93:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.paramLV = 0;
					// EXP to Point
					if (app.pdata[10] < 99) {
						// Levels rise while the next level's EXP is reached, each giving 4..6
						// points.
						while (app.calcLevelEXP(app.pdata[11] + 1) <= app.pdata[9]) {
							app.pdata[11]++;
							own.paramLV += (Utility.getRand() % 3 + 4);
						}
					}
					// Points open the level-up screen.
					if (own.paramLV > 0) {
						own.playSE(12);
						String str = app.main.mRes
								.getString(R.string.level_up);
						String gets = app.main.mRes
								.getString(R.string.separate);
						str = new String(str + own.paramLV + "pt"
								+ app.main.mRes.getString(R.string.get) + "\n"
								+ gets);
						owner.createDialog(str, "OK", null);
						mode = 94;
					} else {
						own.fwindow = false;
						own.aframe = 0;
						// After a type 10 win the scene ends.
						if (app.getMData(own.floor, own.curx, own.cury, 1) == 10) {
							if (app.mapID < 9) {
								owner.startEffect(1, 1);
								mode = 96;
								break;
							} else {
								owner.startEffect(1, 1);
								mode = 96;
								break;
							}
						}
						mode = 98;
					}
				}
				break;
			case 94:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.fwindow = false;
					// The level-up screen adds to back*.
					own.nowLV = own.paramLV;
					own.backHP = 0;
					own.backMP = 0;
					own.backATK = 0;
					own.backDEF = 0;
					own.backINT = 0;
					own.aframe = 0;
					own.lvVC = new levelupVC(own, null);
					app.menuStatus = 0;
					mode = 95;
				}
				break;
			case 95:
				if (app.menuStatus == 1) {
					own.lvVC = null;

					// HP and MP gain 2 per point, others 1; pdata[30..34] record the points; HP
					// and MP refill.
					app.pdata[0] += (own.backHP * 2);
					app.pdata[1] += (own.backMP * 2);
					app.pdata[4] += own.backATK;
					app.pdata[5] += own.backDEF;
					app.pdata[6] += own.backINT;
					app.pdata[30] += own.backHP;
					app.pdata[31] += own.backMP;
					app.pdata[32] += own.backATK;
					app.pdata[33] += own.backDEF;
					app.pdata[34] += own.backINT;
					app.pdata[2] = app.pdata[0];
					app.pdata[3] = app.pdata[1];
					own.aframe = 0;

					if (app.getMData(own.floor, own.curx, own.cury, 1) == 10) {
						if (app.mapID < 9) {
							owner.startEffect(1, 1);
							mode = 96;
							break;
						} else {
							owner.startEffect(1, 1);
							mode = 96;
							break;
						}
					}
					mode = 98;
				}
				break;
			// Waits for the fade, then ends.
			case 96:
			case 97:
				if (owner.fEffect_End)
					own.fEndThread = true;
				break;
			case 98:
				// Completes the step: 40 + 6 x 10 = 100.
				if (own.aframe++ == 6) {
					owner.MM.stopAll();
					own.playBGM(0, true);

					own.frameATK = -1;
					own.frameDEF = -1;
					if ((app.pdata[15] & 8) != 0)
						app.pdata[15] -= 8;
					app.deleteMenu();
					own.initCommands();
					own.setMode(1);
				}
				else{
					own.calcPos[own.fdir].func(10, false);
				}
				break;
			// Back to the player's turn.
			case 99:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.fwindow = false;
					cur = 0;
					mode = 2;
				}
				break;
			// Evaluation prompt: OK continues, cancel leaves.
			case 100:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.fwindow = false;
					mode = 101;
				} else if (owner.dialogButtonState == 1) {
					owner.closeDialog();
					own.fwindow = false;
					owner.startEffect(1, 1);
					mode = 96;
				}
				break;
			case 101:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.fwindow = true;
					int point = 0;
					// sendEva returns true here.
					if (own.sendEva(point)) {
						message = app.main.mRes
								.getString(R.string.send_comment);
						owner.createDialog(message, "OK", null);
						mode = 102;
					} else {
						message = app.main.mRes
								.getString(R.string.send_error_comment);
						owner.createDialog(message, "OK", null);
						mode = 103;
					}
					break;
				}
				break;
			case 102:
				message = app.main.mRes
						.getString(R.string.thank_you);
				owner.createDialog(message, "OK", null);
				mode = 103;
				break;
			case 103:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.fwindow = false;
					owner.startEffect(1, 1);
					mode = 96;
					break;
				}
				break;
			// Waits 8 frames, then the effect.
			case 500:
				if (dframe++ >= 8) {
					dframe = 0;
					mode = 6;
				}
				break;
			default:
				// set up the enemy once the smoke has cleared
				own.s_smoke.nextFrame();
				// Sets up the enemy when the smoke clears.
				if (own.s_smoke.frame == 3) {
					int param;
					own.EframeATK = -1;
					own.EframeDEF = -1;
					own.EframeNO = -1;
					own.bossID = -1;
					// Boss from the cell's slot.
					if ((param = app.getMData(own.floor, own.curx, own.cury, 1)) == 4) {
						param = app.getMData(own.floor, own.curx, own.cury, 2);
						own.enemy = own.eData.data[app.bosses[own.floor][param]];
						own.enemy.texID = own.enemy.ID = app.bosses[own.floor][param];
						own.bossID = param;
						own.texM = own.texBoss[param];
					} else if (param != 10) {
						// Random start, first monster in texIndex.
						rand = Utility.getRand() % Dungeon.TEXINDEX_MAX;
						int j = 0;
						for (int i = 0; i < Dungeon.TEXINDEX_MAX; i++) {
							j = (rand + i) % Dungeon.TEXINDEX_MAX;
							if (app.texIndex[own.floor][j] > -1)
								break;
						}
						own.enemy = own.eData.data[app.texIndex[own.floor][j]];
						own.enemy.texID = app.texIndex[own.floor][j];
						own.enemy.ID = app.texIndex[own.floor][j];
						// +200 marks a per-battle texture.
						own.bossID = app.texIndex[own.floor][j] + 200;
					} else {
						int id;
						switch (app.mapID) {
						case 4:
							id = 16;
							break;
						case 5:
							id = 35;
							break;
						case 6:
							id = 37;
							break;
						case 7:
							id = 49;
							break;
						default:
							id = 0;
							break;
						}
						// Maps below 9 use fixed guardians.
						if (app.mapID < 9) {
							own.enemy = own.eData.data[id];
							own.enemy.texID = id;
							own.enemy.ID = id;
						} else {
							if (own.enemy_own != null)
							{
								own.enemy_own = null;
							}
							// The master uses fresh data.
							own.enemy_own = new MyData();
							own.enemy = own.enemy_own;

							own.enemy.name = app.main.mRes
									.getString(R.string.master);

							if (app.dl_pdata[29] == 0)
							{
								own.enemy.param[0] = app.dl_pdata[0];
								// ATK 20 and item 8: (100+80)/10 = 18.
								own.enemy.param[2] = (app.dl_pdata[4] * 5 + app.idata.data[app.dl_pdata[12]].param[2] * 10) / 10;
								own.enemy.param[3] = ((app.dl_pdata[5] * 5) + app.idata.data[app.dl_pdata[13]].param[2] * 10) / 10;
								if (app.dl_pdata[14] != -1) {
									if ((app.idata.data[app.dl_pdata[14]].param[0] & 0x000000ff) == 2)
										own.enemy.param[2] += app.idata.data[app.dl_pdata[14]].param[3];
									if ((app.idata.data[app.dl_pdata[14]].param[0] & 0x000000ff) == 3)
										own.enemy.param[3] += app.idata.data[app.dl_pdata[14]].param[2];
								}
								// EXP 3 and gold 4 per level.
								own.enemy.param[5] = app.dl_pdata[11] * 3;
								own.enemy.param[6] = app.dl_pdata[11] * 4;

								own.enemy.texID = -1;
								own.enemy.ID = -1;
							} else {
								own.enemy = own.eData.data[app.dl_pdata[29]];
								own.enemy.texID = app.dl_pdata[29];
								own.enemy.ID = app.dl_pdata[29];
							}
						}
						// Guardian texture.
						own.bossID = 100;
						own.texM = own.texGoal;
					}
					// Full HP and no status.
					own.enemy.param[1] = own.enemy.param[0];
					own.enemy.status = 0;
					// Marks seen.
					if ((own.enemy.ID != -1) && (app.elist[own.enemy.ID] == 0))
						app.elist[own.enemy.ID] = 1;

					owner.MM.stopAll();

					// Boss and guardian music.
					param = app.getMData(own.floor, own.curx, own.cury, 1);
					if (param == 4 || param == 10) {
						own.playBGM(2, true);
					}

					else {
						own.playBGM(1, true);
					}

					own.aframe = 0;
					own.fwindow = true;
					mode = 1;
				}
				break;
			}
		}


		@Override
		public void paint(GL10 gl) {
			// Frees the texture here.
			if (fDeleteTexM) {
				fDeleteTexM = false;
				own.texM.delete(gl);
				own.texM = null;
			}
			// Enemy panel.
			if (mode > 1 && own.enemy != null)
				own.paintE(gl);

			switch (mode) {
			case 2:
				paintIcon();
				break;
			case 3:
				own.sp[2].draw(gl, 4);
				break;
			case 6:
				own.sp[2].draw(gl, 4);
				if (dframe % 2 == 0)
					own.Fill(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0x0000ff00);
				break;
			case 10:
				paintIcon();
				break;
			case 21:
				own.paintMonEffect(own.eData.data[itemID].param[7]);
				break;
			// Capture color.
			case 30:
				if (app.GID[3] != 0) {
					own.sp[2].tex = own.imgEffect[11];
					own.Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH,
							0x3f007fff);
				} else {
					own.sp[2].tex = own.imgEffect[5];
					own.Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH,
							0x3fffffff);
				}
				own.sp[2].draw(gl, 4);
				own.sp[2].nextFrame();
				break;
			// Skill color.
			case 40: {
				int B, G, R, iW0;
				if (own.enemy.ID != -1) {
					iW0 = own.eData.data[own.enemy.ID].param[7] & 0xFF;
				} else {
					iW0 = own.eData.data[itemID].param[7] & 0xFF;
				}
				switch (iW0) {
				case 5:
					own.sp[2].tex = own.imgEffect[5];
					R = 255;
					G = 0;
					B = 255;
					break;
				case 9:
					own.sp[2].tex = own.imgEffect[6];
					R = 255;
					G = 127;
					B = 255;
					break;
				case 3:
					own.sp[2].tex = own.imgEffect[4];
					R = 127;
					G = 127;
					B = 255;
					break;
				case 11:
					own.sp[2].tex = own.imgEffect[4];
					R = 127;
					G = 0;
					B = 64;
					break;
				case 8:
				case 12:
					own.sp[2].tex = own.imgEffect[5];
					R = 0;
					G = 127;
					B = 64;
					break;
				case 2:
					own.sp[2].tex = own.imgEffect[4];
					R = 255;
					G = 127;
					B = 127;
					break;
				case 1:
					own.sp[2].tex = own.imgEffect[2];
					R = 0;
					G = 255;
					B = 0;
					break;
				default:
					own.sp[2].tex = own.imgEffect[8];
					R = 255;
					G = 0;
					B = 0;
					break;
				}
				own.Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH,
						0x7f000000 | R << 16 | G << 8 | B);
				own.sp[2].draw(gl, 4);
				if (own.aframe % 2 == 0)
					own.sp[2].nextFrame();
				break;
			}
			// Loads magic texture.
			case 210:
				own.setMontex(itemID);
				mode = 21;
				break;
			case 500:
				own.sp[2].draw(gl, 4);
				break;
			// Changes texture.
			case 900:
				own.texM.delete(gl);
				own.texM = owner.loadTexture2(R.drawable.mon70, 128, 128);
				mode = 2;
				break;
			}
		}

		/**
		 * Empty.
		 */
		void paintIcon() {
		}
	}
}
