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

/**
 * 
 * ビューワクラス
 *
 */
public class Viewer extends Scene {
	public static final boolean TYPE_905 = true;
	public static final int HEAL_START = 60;
	public static final int EV_START_FRAME = 4;
	public static final int HEAL_FRAME = 10;
	public static final int MOVE_FRAME_RATE = 10;// 1コマの時間
	
	int total_frame = 0;
	xsiModel map_fig[] = new xsiModel[17];
	xsiModel model_fig[] = new xsiModel[3];

	xsiCharacter map[] = new xsiCharacter[400];
	xsiCharacter map_f[] = new xsiCharacter[400];
	xsiCharacter map_t[] = new xsiCharacter[400];
	int itex_org;
	mTexture texF, texS, texT, texSl;
	mTexture tex[] = new mTexture[3], texB[] = new mTexture[1], texOrg[] = new mTexture[1];
	mTexture tex_sea[] = new mTexture[4];
	boolean fDeleteTexM = false;

	xsiCharacter stairs, stairs_d, mapt, mapf, ball;

	mTexture texBoss[] = new mTexture[3], texPlayer, texGoal;

	mTexture texObjects[] = new mTexture[20], texO[] = new mTexture[3];

	Billboard bil[] = new Billboard[8], bil_ba;
	CLight light[] = new CLight[2];
	CFog fog;

	Sprite sDir, s3d, s3d_mon, s_smoke, s3d_ba, sp[] = new Sprite[4], s3d_c;

	CheckDir check[] = new CheckDir[15];

	mTexture img[] = new mTexture[4], imgCursor, imgSTT, imgDir, imgShortcut, imgSetting, imgSmoke;
	mTexture imgIcons, imgObjects, imgText, imgBack, imgBack2;
	mTexture imgFrame[] = new mTexture[4], imgBar[] = new mTexture[2];

	int nowShortcut;

	int frame_sea;
	int frame;

	int nowLV;

	CButton buttons[] = new CButton[10];

	boolean fBossTexReload = false;
	boolean fBack = false;

	mTexture imgButtonMenu, imgButtonSide;

	mTexture bmenu[] = new mTexture[10];

	mTexture mmenu[] = new mTexture[4];

	class SubFunc {
		public Dungeon app;
		public Viewer own;
		public int mode;
		public int SCREEN_WIDTH, SCREEN_HEIGHT;
		public int OFF_X, OFF_Y;

		public SubFunc() {
		}

		public SubFunc(Viewer v) {
			own = v;
			app = Dungeon.app;
			mode = 0;
			SCREEN_WIDTH = Viewer.this.DEFAULT_SCREEN_WIDTH;
			SCREEN_HEIGHT = Viewer.this.DEFAULT_SCREEN_HEIGHT;
		}

		public void func() {
		}

		public void func(boolean fback) {

		}

		public void func(int i, boolean fback) {

		}

		public void paint(GL10 gl) {

		}
	}

	/**
	 * funcMode, calcCur and calcPos are indexed by mode number and facing direction (0 to 3), and
	 * are filled in the constructor.
	 */
	SubFunc funcMode[] = new SubFunc[13], calcCur[] = new SubFunc[4], calcPos[] = new SubFunc[4];

	/**
	 * calcCur0..3 step the grid cursor one cell for each facing: 0 and 2 change cury, 1 and 3
	 * change curx, with opposite signs. fback reverses the step.
	 */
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
			own.cury += step;
		}
	}

	class calcCur1 extends SubFunc {
		calcCur1(Viewer v) {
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
			own.curx += step;
		}
	}

	/**
	 * calcPos0..3 move the camera by move world units along the same axes and signs as calcCur for
	 * the same index, so camera and cursor stay in step.
	 */
	class calcPos0 extends SubFunc {
		calcPos0(Viewer v) {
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
			own.cam.pos.x += step * move;
		}
	}

	// ゲームオーバー処理
	class funcMode12 extends SubFunc {
		public funcMode12(Viewer v) {
			super(v);
		}

		@Override
		public void func() {
			switch ( mode ) {
			case 0: {
				String text;
				// fHitBall picks the rock message over the HP-zero one.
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
				// A dialogButtonState of 0 is treated as the OK press. The dialog closes before
				// the effect starts.
				if ( own.owner.dialogButtonState == 0 ) {
					own.owner.closeDialog();
					own.fwindow = false;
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
			// Mode 0 waits for the effect to end. The next call in mode 1 sets fEndThread, so
			// ending is one frame later.
			if ( mode == 0 ) {
				if ( app.main.fEffect_End ) {
					mode = 1;
				}
			} else {
				own.fEndThread = true;
			}
		}
	}

	mTexture imgEffect[] = new mTexture[12];
	int EframeNO = -1, EframeATK, EframeDEF, EAframeATK, EAframeDEF, EAframeNO, paramATK, paramDEF, paramLV, aframe, AframeNO,
			AframeATK, AframeDEF, EparamATK, EparamDEF;
	int fanim;
	int monFrame;
	boolean fDefense, fEnemy, fHitBall;

	int[] lim = new int[4];

	Dungeon app = Dungeon.app;
	int bossID;

	boolean fGame;
	fileTransferURL FT;
	int floor;
	int curx, cury, fdir;
	boolean fFoward;
	float cam_x, cam_y, cam_z;

	int key;
	Camera cam;

	Camera camM;

	Transform p_trans;
	mTexture texMon;
	MyData enemy, enemy_own;
	EDataList eData;
	int encount;
	mTexture texM;
	boolean fwindow;
	String sMessage;
	Window window;
	int wy, wx;
	Sprite iconSTT;
	Window windowP, windowP2;
	Window windowE;
	int hit_y, hit_x;
	Meter HP, MP, eHP;
	showString strings;
	Sprite iconMap;

	UseItem useitem;
	Window windowInfo, windowMon, windowMon2;
	int frameATK, frameDEF, frameNO, backHP, backMP, backATK, backDEF, backINT;

	boolean fHeal;
	int healStartFrame, healFrame;

	levelupVC lvVC;
	boolean fEscape;
	int esFrame, esMax;

	shortcutVC shortcut;
	CButton shortcutButton, settingButton;
	boolean fExtra, fEnding;
	int fSlip;
	float backx, backy;

	Viewer(myGLView v) {
		super(v);
		
		// 追加データをロード
		byte[] dat = null;
		dat = Dungeon.app.getResBinary(R.raw.pdata_ex0);
		Dungeon.app.setGameBinary("ex0_pdata.bin", dat, 2048);
		dat = null;
		dat = Dungeon.app.getResBinary(R.raw.pdata_ex1);
		Dungeon.app.setGameBinary("ex1_pdata.bin", dat, 2048);
		dat = null;
		dat = Dungeon.app.getResBinary(R.raw.pdata_ex2);
		Dungeon.app.setGameBinary("ex2_pdata.bin", dat, 2048);
		dat = null;
		dat = Dungeon.app.getResBinary(R.raw.pdata_ex3);
		Dungeon.app.setGameBinary("ex3_pdata.bin", dat, 2048);
		dat = null;
		dat = Dungeon.app.getResBinary(R.raw.pdata_ex4);
		Dungeon.app.setGameBinary("ex4_pdata.bin", dat, 2048);
		dat = null;
		
		// The text area is laid out from the screen width only: x = W/4, y = W/5, width W/2,
		// height 2W/5. For W = 240 this gives 60, 48, 120, 96.
		initTextArea(DEFAULT_SCREEN_WIDTH / 4, DEFAULT_SCREEN_WIDTH / 5, DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_WIDTH / 5 * 2,
				(int) CView.CTEXT_FONT_SIZE_M);

		bossID = -1;
		if ( app.gparam0 != 0 )
			fGame = true;
		else
			fGame = false;

		// gparam0 is read once into fGame and then cleared, so a later Viewer built without
		// setting it again starts with fGame false.
		app.gparam0 = 0;

		FT = null;
		// The file transfer object and a map flag reset happen only when fGame is false.
		if ( !fGame ) {
			FT = new fileTransferURL(Dungeon.app);
			app.initMapFlg();
		}

		// A nonzero pdata[20] marks a saved position; it restores map, floor, cursor and facing
		// from pdata[20..24], then clears pdata[20] so the restore happens only once.
		if ( app.pdata[20] != 0 ) {
			if(app.pdata[20] > 8){
				// When pdata[20] is above 8, game data for the map one below is loaded first, then
				// the saved map's data is loaded over it.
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

		// One grid cell spans 100 world units, so cursor (3,5) puts the camera at x=300, z=500, at
		// eye height 50.
		cam_x = curx * 100;
		cam_y = 50.0f;
		cam_z = cury * 100;

		// Only map and map_f are cleared here; map_t keeps its Java default of null.
		for ( int i = 0; i < 400; i++ ) {
			map[i] = null;
			map_f[i] = null;
		}

		// 3D stuff
		if ( init3D() == false ) {
			// If init3D fails, the constructor returns here and cam, the mode handlers and the
			// windows stay null.
			return;
		}

		cam = new Camera(0, 0, 0);
		cam.dir_angle = 180.0f;
		cam.pos.x = cam_x;
		cam.pos.y = cam_y;
		cam.pos.z = cam_z;
		cam.near = 5.0f;
		cam.far = 512.0f;
		cam.fovy = 95.0f;
		cam.width = DEFAULT_SCREEN_WIDTH;
		// Height is set from the screen width too, so the view is square.
		cam.height = DEFAULT_SCREEN_WIDTH;

		// Facing index to camera yaw: 0→180°, 1→270°, 2→0°, 3→90°. Any other fdir keeps the 180°
		// set above.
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

		sp[0] = new Sprite(img[0], 10.0f, 10.0f); // めんしき、めいそう
		sp[1] = new Sprite(img[1], 10.0f, 10.0f); // システム

		sp[3] = new Sprite(img[3], 11.0f, 11.0f, 4, 4); // 方向
		sp[1].setPosition(OFF_X + DEFAULT_SCREEN_WIDTH - 30, OFF_Y + 50 - 30); // カーソル

		s_smoke = new Sprite(imgSmoke, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 2, 2);
		s_smoke.setPosition(DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_WIDTH);

		// These billboards and texture arrays are used here, after init3D, which must have created
		// them by this point.
		bil[1].setTexture(texObjects[11], 1, 1);
		bil[3].setTexture(texObjects[12], 1, 1);
		bil[5].setTexture(texObjects[5], 1, 1);
		bil[6].setTexture(texObjects[6], 1, 1);
		bil[7].setTexture(texObjects[4], 1, 1);

		bil_ba = new Billboard(0.0f, 0.0f, 0.0f, 100.0f, 100.0f, 0);
		bil_ba.setTexture(texSl, 1, 1);
		bil_ba.alpha = 0.5f;

		s3d = new Sprite(null, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 4, 4);
		s3d.tex = texO[1];

		// monsters

		camM = new Camera(0, 0, 0);

		s3d_mon = new Sprite(null, 85.0f, 85.0f, 1, 1);

		p_trans = new Transform();

		initFloor(floor);

		texMon = null;
		enemy_own = null;
		enemy = null;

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

		// Buttons 0 to 7 take frames 0 to 7 of the 4x2 icon sheet, one frame per button. Button 8
		// uses a separate menu sheet.
		for ( int i = 0; i < 8; i++ ) {
			buttons[i] = new CButton(imgIcons, 40.0f, 40.0f, 4, 2);
			buttons[i].setFrames(i, i);
		}

		buttons[8] = new CButton(imgButtonMenu, 40.0f, 40.0f, 5, 2);
		buttons[8].setFrames(8, 8);

		setButtonPos(0);

		HP = new Meter(imgBar[0], 68, 274, 65, 5, 0xff000000);
		MP = new Meter(imgBar[1], 68, 295, 65, 5, 0xff000000);
		eHP = new Meter(imgBar[1], 5, 20, 45, 5, 0xff000000);

		// mmenu shares its first two textures with bmenu entries 1 and 2.
		mmenu[0] = bmenu[1];
		mmenu[1] = bmenu[2];

		strings = new showString(imgText, 7, 13, 16, 16);
		iconMap = new Sprite(imgObjects, 11.0f, 11.0f);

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
		shortcutButton = new CButton(imgShortcut, 50.0f, 20.0f, 1, 1);
		settingButton = new CButton(imgSetting, 50.0f, 20.0f, 1, 1);
		shortcutButton.setPosition(DEFAULT_SCREEN_WIDTH - 25 - 10.0f, DEFAULT_SCREEN_WIDTH - 16.0f);
		settingButton.setPosition(35.0f,DEFAULT_SCREEN_WIDTH-16.0f);
		fExtra = false;
		fEnding = false;

		initCommands();

		fSlip = 0;

		// The opening effect starts before the sound setup, and gMode is set to 0 only at the very
		// end, after everything else is ready.
		owner.startEffect(0,1);
		initSound();

		backx = 0;
		backy = 0;

		int level = checkDonjon();
		System.out.println("dungeon_level:" + level);
		gMode = 0;
	}
}
