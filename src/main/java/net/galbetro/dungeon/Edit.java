/*
 * Runs the dungeon editor scene, where the player builds each floor of a 20 by 20 cell map: walls,
 * traps, stairs, rolling balls, bosses, switches, warps and the start point. The map itself lives
 * in the shared Dungeon object. The constructor loads GL resources through init3D, sets a top-down
 * camera and builds the toolbar, the floor buttons and one SubFunc handler per edit mode. Each
 * frame, main() handles the floor and toolbar touches and then calls the handler chosen by gMode,
 * or sub[10] while sMenu is set. paint() draws the 3D map into a square viewport and the 2D
 * interface below it. Each handler steps through its own mode counter, and moneyBack holds the
 * working gold that is written back to app.pdata[7] on save.
 */
package net.galbetro.dungeon;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Billboard;
import net.galbetro.mylib.CButton;
import net.galbetro.mylib.CLight;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.Vector3D;
import net.galbetro.mylib.Window;
import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;
import net.galbetro.mylib.xsi.xsiCharacter;
import net.galbetro.mylib.xsi.xsiModel;

public class Edit extends Scene
{
	/**
	 * Number of object icon textures loaded into texObj. paint uses indices 3 and up for placed
	 * objects, 12 for the start marker and 20 for warp destinations.
	 */
	public static final int TRAP_IMG_NUM = 21;
	/**
	 * Toolbar buttons cut from frames of iconMenu_org. main and paint only touch the first nine,
	 * and a button's index becomes the new gMode when it is tapped.
	 */
	CButton[] buttons = new CButton[10];
	/**
	 * Direction arrows shown in Sub1 mode 7. Each arrow maps to a stored direction value there.
	 */
	CButton[] bDir = new CButton[4];
	mTexture[] imgFrame = new mTexture[4];
	mTexture[] img = new mTexture[6];
	Sprite[] icon = new Sprite[3];
	byte[] data = new byte[4];
	mTexture[] imenu_org = new mTexture[9];
	Sprite[] imenu = new Sprite[9];
	/**
	 * Edit-mode handlers indexed by gMode. Slot 9 is left null, and slot 10 is the overlay that
	 * main and paint run instead of the current handler while sMenu is true.
	 */
	SubFunc[] sub = new SubFunc[11];
	mTexture[] texObj = new mTexture[TRAP_IMG_NUM];
	mTexture[] texOrg = new mTexture[1];
	xsiModel[] fig = new xsiModel[17];
	xsiCharacter[] map = new xsiCharacter[17];
	xsiCharacter[] top = new xsiCharacter[400];
	xsiModel[] fig_s = new xsiModel[2];
	mTexture[] imgBall = new mTexture[1];
	mTexture[] imgDRPG = new mTexture[1];
	/**
	 * One billboard per map cell, stored at index column+row*20. Each is placed at that cell's
	 * world position, 100 units per cell.
	 */
	Billboard[] touchArea = new Billboard[20*20];
	/**
	 * Placement cost per object id, the same id that is stored in map layer 1. Sub1 subtracts it
	 * from moneyBack when an object is placed and adds it back when the object is removed.
	 */
	int[] price_t = new int[20];
	String[] name_t = new String[20];
	String[] info_t = new String[20];
	String[] info_t2 = new String[20];
	/**
	 * Shared game object that owns all map arrays (mdata2, balls, bosses, switches, warps,
	 * startPos) and the menu state read by every handler.
	 */
	Dungeon app = Dungeon.app;
	Camera cam;
	CLight light;
	float t_start_x, t_start_y;
	Billboard bil_obj;
	Sprite cursor2, cursor3;
	int scurx, scury;
	int curFrame;
	/**
	 * floor is the 0-based floor being edited, kept in 0..app.pdata[8]-1 by the floor buttons.
	 * curx and cury are the picked cell, or -1 when nothing is picked.
	 */
	public int floor, curx, cury, mcurx, mcury,page;
	EDataList edata;
	Sprite iconMenu;
	mTexture imgMenu,imgMenu2,imgFButton;
	/**
	 * Horizontal scroll of the toolbar in screen units. main clamps it to the range -101..0.
	 */
	float button_ofset;
	/**
	 * Set while a drag scrolls the toolbar. It stops the following TOUCH_END from pressing a
	 * button, and the next TOUCH_START only clears it.
	 */
	boolean fButtonMove;
	CButton bUp,bDown;
	Sprite imgMenu1;
	Window windowMenu0, windowMenu1, windowMenu2; 
	/**
	 * While sMenu is true, sub[10] replaces the current handler in both main and paint. A false
	 * sDraw skips one frame of the handler's paint and then resets itself.
	 */
	boolean sMenu, sDraw;
	/**
	 * Working gold balance. It is loaded from app.pdata[7] and written back there just before each
	 * save.
	 */
	int moneyBack;
	/**
	 * Set whenever a map edit happens, and cleared after a successful save or load.
	 */
	boolean fEdit;
	mTexture c2_org,c3_org,menu1_org,framePrice;
	mTexture texF,texSl,texT,texS,texTop,texStair,imgObj,imgFloors;
	/**
	 * Original texture id of texOrg[0]. paint keeps swapping texOrg[0].texID between drawing
	 * passes, so end3D puts this id back before deleting the texture.
	 */
	int texID,itex_org;
	int nowSE;
	int key;
	/**
	 * gMode remembered by initMode. Sub10 returns to it when the overlay closes.
	 */
	int curMode;
	boolean fCheckTouch;
	int fTouchArea;

	/**
	 * Warp source cell and floor, saved while Sub1 mode 9 lets the user pick the destination,
	 * possibly on another floor.
	 */
	public int cx_bk,cy_bk,floor_bk;
	
	xsiModel fig_b;
	xsiCharacter mBall, char_drpg, stairs, stairs_d;
	xsiModel model_drpg;
	CLight light_c;
	mTexture imgDRPG_org;
	
	mTexture iconMenu_org;

	public Edit(myGLView v)
	{

		super(v);
		// Ends any screen effect still running from the previous scene before this scene starts
		// drawing.
		app.main.endEffect();

		// The scene stays in its initial gMode if this returns false. As shown, init3D returns
		// true in every path.
		if(!init3D()){	// GLリソースの初期化
			return;
		}
		
		// カメラの生成
		cam = new Camera(0.0f, 0.0f, 0.0f);
		cam.near = 10.0f;
		cam.far = 2048.0f;
		cam.fovy = 85.0f;
		cam.pos.x = 1000.0f;
		cam.pos.y = 650.0f;
		cam.pos.z = 1000.0f;
		cam.dir_angle = 0.0f;
		cam.cam_angle = 80.0f;
		// The height is set equal to the width so the projection stays square, matching the square
		// viewport that paint sets at the top of the screen.
		cam.width = DEFAULT_SCREEN_WIDTH;
		cam.height = DEFAULT_SCREEN_WIDTH;
		
		// 光源のセット
		light = new CLight();
		// The light sits at the camera position, and paint moves it again each frame after the
		// camera may have panned.
		light.setPosition(cam.pos.x, cam.pos.y, cam.pos.z);
		light.setDiffuse(1.0f, 1.0f, 1.0f, 1.0f);
		light.setAmbient(1.0f, 1.0f, 1.0f, 1.0f);

		for(int i=0;i<20;i++){
			for(int j=0;j<20;j++){
				// Cell row i and column j are placed at world x=j*100 and z=i*100. Both index
				// expressions below refer to the same slot.
				touchArea[j+i*20] = new Billboard(j*100,0,i*100, 100, 100, 1);
				touchArea[i*20+j].dir_x = -90;
				touchArea[i*20+j].fLook = false;
				touchArea[i*20+j].fGetScreenRect = true;
				touchArea[i*20+j].fGetRectOnly = true;
				touchArea[i*20+j].setTexture(texT,1,1);
			}
		}
		bil_obj = new Billboard(0,0,0,100,100, 1);
		bil_obj.fLook = false;
		bil_obj.dir_x = -90;
		for(int i=0;i<9;i++){
			imenu[i]=new Sprite(imenu_org[i],48,30);
		}
		icon[0] = null;
		icon[1] = new Sprite(img[1],20,20);
		icon[2] = new Sprite(img[3],10,10);

		// Each arrow shows frame i of the cursor sheet. They form a diamond around the map centre:
		// [0] right, [1] below, [2] left, [3] above.
		for(int i=0;i<4;i++){
			bDir[i] = new CButton(c2_org,60,60,2,2);
			bDir[i].setFrames(i,i);
		}
		bDir[0].setPosition(DEFAULT_SCREEN_WIDTH/4*3,DEFAULT_SCREEN_WIDTH/2);
		bDir[1].setPosition(DEFAULT_SCREEN_WIDTH/4*2,DEFAULT_SCREEN_WIDTH/4*3);
		bDir[2].setPosition(DEFAULT_SCREEN_WIDTH/4*1,DEFAULT_SCREEN_WIDTH/2);
		bDir[3].setPosition(DEFAULT_SCREEN_WIDTH/4*2,DEFAULT_SCREEN_WIDTH/4);

		cursor2 = new Sprite(c2_org,16,16);
		cursor3 = new Sprite(c3_org,8,8);
		curFrame=0;

		floor=0;
		// Starts the cursor near the middle of the 20 by 20 grid.
		curx=9;cury=9;
		mcurx=0;mcury=0;
		page=0;

		edata=new EDataList(app);
		iconMenu = new Sprite(iconMenu_org,24,24);
		imgMenu = app.imgWindow;
		imgMenu2 = app.imgWindow2;
		button_ofset = 0;
		fButtonMove = false;
		// Button 0 starts highlighted because gMode starts at 0. The others are dimmed, and paint
		// recolours all of them every frame from gMode.
		for(int i=0;i<10;i++){
			buttons[i] = new CButton(iconMenu_org,38,38,5,2);
			buttons[i].setFrames(i,i);
			if(i==0){
				buttons[i].setColor(255, 255, 255, 255);
			}else{
				buttons[i].setColor(96, 96, 96, 255);
			}
		}
		// Button 0 toggles between frames 0 and 9 and keeps its pressed state. main uses it to
		// flip Sub0 between adding and removing walls.
		buttons[0].setFrames(0,9);
		buttons[0].fKeep = true;

		// Floor up and down buttons share the imgFButton sheet: frame 0 is the up button and frame
		// 1 is the down button. They sit at the right edge just below the map square.
		bUp = new CButton(imgFButton,48,24,1,2);
		bDown = new CButton(imgFButton,48,24,1,2);
		bUp.setPosition(DEFAULT_SCREEN_WIDTH-25, DEFAULT_SCREEN_WIDTH+12+1);
		bDown.setPosition(DEFAULT_SCREEN_WIDTH-25, DEFAULT_SCREEN_WIDTH+56+13);
		bUp.setFrames(0,0);
		bDown.setFrames(1,1);

		initTextList();

		imgMenu1 = new Sprite(menu1_org,180,28);
		windowMenu0 = new Window(imgMenu,DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH-24, 0, DEFAULT_SCREEN_WIDTH);
		windowMenu1 = new Window(imgMenu, 224, 48, 8, 150);
		windowMenu2 = new Window(imgMenu, 240, 64, 0, 79);

		sMenu = false;
		sDraw = true;

		sub[0] = new Sub0(this);
		sub[1] = new Sub1(this);
		sub[2] = new Sub2(this);
		sub[3] = new Sub3(this);
		sub[4] = new Sub4(this);
		sub[5] = new Sub5(this);
		sub[6] = new Sub6(this);
		sub[7] = new Sub7(this);
		sub[8] = new Sub8(this);
		sub[9] = null;
		sub[10] = new Sub10(this);
		initCommands();

		// A nonzero gparam0 asks for a fresh map: the wall style is reset and app.initMapData() is
		// called. It is then cleared so that re-creating the scene does not wipe the map again.
		if(app.gparam0!=0){
			app.wallID=0;
			app.initMapData();
			initTextList();
		}
		app.gparam0 = 0;
		
		moneyBack= app.pdata[7];

		//罠の名前と設置価格
		String stemp;
		// Entry n in each table describes object id n. The prices here are the ones charged and
		// refunded by Sub1.
		stemp = owner.mRes.getString(R.string.trap00);
		price_t[0] = 0;name_t[0] = stemp;
		stemp = owner.mRes.getString(R.string.trap01);
		price_t[1] = 0;name_t[1] = stemp;
		stemp = owner.mRes.getString(R.string.trap02);
		price_t[2] = 1000;name_t[2] = stemp;
		stemp = owner.mRes.getString(R.string.trap03);
		price_t[3] = 800;name_t[3] = stemp;
		stemp = owner.mRes.getString(R.string.trap04);
		price_t[4] = 200;name_t[4] = stemp;
		stemp = owner.mRes.getString(R.string.trap05);
		price_t[5] = 100;name_t[5] = stemp;
		stemp = owner.mRes.getString(R.string.trap06);
		price_t[6] = 100;name_t[6] = stemp;
		stemp = owner.mRes.getString(R.string.trap07);
		price_t[7] = 0;name_t[7] = stemp;
		stemp = owner.mRes.getString(R.string.trap08);
		price_t[8] = 100;name_t[8] = stemp;
		stemp = owner.mRes.getString(R.string.trap09);
		price_t[9] = 400;name_t[9] = stemp;
		stemp = owner.mRes.getString(R.string.trap10);
		price_t[10] = 0;name_t[10] = stemp;
		stemp = owner.mRes.getString(R.string.trap11);
		price_t[11] = 300;name_t[11] = stemp;
		stemp = owner.mRes.getString(R.string.trap12);
		price_t[12] = 0;name_t[12] = stemp;
		stemp = owner.mRes.getString(R.string.trap13);
		price_t[13] = 100;name_t[13] = stemp;
		stemp = owner.mRes.getString(R.string.trap14);
		price_t[14] = 600;name_t[14] = stemp;
		stemp = owner.mRes.getString(R.string.trap15);
		price_t[15] = 600;name_t[15] = stemp;
		stemp = owner.mRes.getString(R.string.trap16);
		price_t[16] = 500;name_t[16] = stemp;
		stemp = owner.mRes.getString(R.string.trap17);
		price_t[17] = 400;name_t[17] = stemp;
		stemp = owner.mRes.getString(R.string.trap18);
		price_t[18] = 200;name_t[18] = stemp;
		stemp = owner.mRes.getString(R.string.trap19);
		price_t[19] = 1000;name_t[19] = stemp;
	
		stemp = owner.mRes.getString(R.string.trap_info00);
		info_t[0] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_00);
		info_t2[0] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info01);
		info_t[1] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_01);
		info_t2[1] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info02);
		info_t[2] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_02);
		info_t2[2] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info03);
		info_t[3] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_03);
		info_t2[3] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info04);
		info_t[4] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_04);
		info_t2[4] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info05);
		info_t[5] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_05);
		info_t2[5] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info06);
		info_t[6] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_06);
		info_t2[6] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info07);
		info_t[7] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_07);
		info_t2[7] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info08);
		info_t[8] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_08);
		info_t2[8] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info09);
		info_t[9] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_09);
		info_t2[9] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info10);
		info_t[10] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_10);
		info_t2[10] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info11);
		info_t[11] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_11);
		info_t2[11] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info12);
		info_t[12] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_12);
		info_t2[12] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info13);
		info_t[13] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_13);
		info_t2[13] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info14);
		info_t[14] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_14);
		info_t2[14] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info15);
		info_t[15] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_15);
		info_t2[15] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info16);
		info_t[16] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_16);
		info_t2[16] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info17);
		info_t[17] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_17);
		info_t2[17] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info18);
		info_t[18] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_18);
		info_t2[18] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info19);
		info_t[19] = stemp;
		stemp = owner.mRes.getString(R.string.trap_info2_19);
		info_t2[19] = stemp;

		initSound();

		fEdit = false;
		// pdata[20] is cleared and save slot 0 is written at once. Setting gMode to 0 lets main()
		// and paint() start processing.
		Dungeon.app.pdata[20] = 0;
    	Dungeon.app.saveGameData(0);
    	gMode = 0;	// メインループを開始
		
	}
	
	/**
	 * Loads every texture and model the editor draws. If a model already exists, its GL objects
	 * are rebuilt with create_glObject instead of parsing the file again, so calling this a second
	 * time reuses the instances. All map piece models and both stair models share texOrg, so paint
	 * can retexture them by swapping texOrg[0].texID. Slot map[15] is the plain floor tile used in
	 * several paint passes.
	 */
	public boolean init3D()
	{
		// リソースの初期化
		img[0] = null;
		img[1] = owner.loadTexture2(R.drawable.object, 100, 100, img[1]);
		img[2] = null;
		img[3] = owner.loadTexture2(R.drawable.object_s, 50, 50, img[3]);

		img[4] = null;
		img[5] = owner.loadTexture2(R.drawable.cursor4, 12, 12, img[5]);

		imgFrame[0] = null;
		imgFrame[1] = null;
		imgFrame[2] = null;
		imgFrame[3] = null;

		c2_org = owner.loadTexture2(R.drawable.cursor2, 32, 32, c2_org);
		c3_org = null;

		iconMenu_org = owner.loadTexture(R.drawable.icon_menu, iconMenu_org);
		imgFloors = owner.loadTexture(R.drawable.window, imgFloors);
		imgFButton = owner.loadTexture(R.drawable.img_floor, imgFButton);

		menu1_org = null;
		framePrice = null;
		
		// Shared single-entry texture array handed to every map and stair model. Its texID is
		// overwritten per pass in paint, so the loaded id is saved in itex_org.
		texOrg[0] = owner.loadTextureR(R.drawable.wall00,texOrg[0]);
		itex_org = texOrg[0].texID;
		
		for(int i=0;i<17;i++){
			int path = 2130968628 + i;	// 連番のマップ部品モデル
			if(fig[i]==null){
				fig[i] = new xsiModel(owner.app, owner.g3d, path, "txsi", texOrg ,1);
			}else{
				fig[i].create_glObject(owner.g3d, fig[i]);
			}
			map[i] = new xsiCharacter(fig[i], 0, null, null);
		}
		if(fig_s[0]==null){
			fig_s[0] = new xsiModel(owner.app, owner.g3d, R.raw.stairs, "txsi", texOrg ,1);
		}else{
			fig_s[0].create_glObject(owner.g3d, fig_s[0]);
		}
		if(fig_s[1]==null){
			fig_s[1] = new xsiModel(owner.app, owner.g3d, R.raw.stairs_d, "txsi", texOrg ,1);
		}else{
			fig_s[1].create_glObject(owner.g3d, fig_s[1]);
		}
		stairs = new xsiCharacter(fig_s[0], 0, null, null);
		stairs_d = new xsiCharacter(fig_s[1], 0, null, null);

		texStair = owner.loadTexture2R(R.drawable.leafy00,64,64,texStair);
		texS = owner.loadTexture2R(R.drawable.stairs_d,64,64,texS);
		texT = owner.loadTexture2R(R.drawable.leafy03,64,64,texT);
		texF = owner.loadTexture2R(R.drawable.leafy03,64,64,texF);
		texSl = owner.loadTexture2R(R.drawable.floor_slip,64,64,texSl);
		texTop = owner.loadTexture2R(R.drawable.edit_floor,64,64,texTop);
		imgObj = owner.loadTexture(R.drawable.object_s,imgObj);
		for(int i=0;i<TRAP_IMG_NUM;i++){
			int path = 2130838053 + i;	// 連番の罠画像
			texObj[i] = owner.loadTexture(path,texObj[i]);
		}
		// The ball model gets its own texture array, so the texID swaps in paint do not affect it.
		imgBall[0] = owner.loadTexture2R(R.drawable.ball, 64, 64, imgBall[0]);
		if(fig_b==null){
			fig_b = new xsiModel(owner.app, owner.g3d, R.raw.ball, "txsi", imgBall ,1);
		}else{
			fig_b.create_glObject(owner.g3d, fig_b);
		}
		mBall = new xsiCharacter(fig_b, 0, null, null);
		
		return true;
	}
	
	/**
	 * Releases the GL textures created by init3D. The null checks matter because several slots
	 * (img[0], img[2], img[4], imgFrame, c3_org, menu1_org, framePrice) are set to null there.
	 */
	public void end3D()
	{
		for(int i=0;i<6;i++){
			if(img[i] != null){
				img[i].delete(gl);
			}
		}
		for(int i=0;i<4;i++){
			if(imgFrame[i] != null){
				imgFrame[i].delete(gl);
			}
		}
		
		for(int i=0;i<9;i++){
			if(imenu_org[i] != null)imenu_org[i].delete(gl);
			if(imenu[i] != null)imenu[i] = null;
		}
		if(c2_org != null)c2_org.delete(gl);
		if(c3_org != null)c3_org.delete(gl);
		if(iconMenu_org!=null)iconMenu_org.delete(gl);
		if(menu1_org!=null)menu1_org.delete(gl);
		if(framePrice!=null)framePrice.delete(gl);
		if(imgFloors!=null)imgFloors.delete(gl);
		if(imgFButton!=null)imgFButton.delete(gl);
		
		for(int i=0;i<TRAP_IMG_NUM;i++){
			if(texObj[i]!=null)texObj[i].delete(gl);
		}
		if(texOrg[0]!=null){texOrg[0].texID=itex_org;texOrg[0].delete(gl);}
		if(texS!=null){texS.delete(gl);}
		if(texT!=null){texT.delete(gl);}
		if(texF!=null){texF.delete(gl);}
		if(texSl!=null){texSl.delete(gl);}
		if(texTop!=null){texTop.delete(gl);}
		if(texStair!=null){texStair.delete(gl);}
		if(imgObj!=null)imgObj.delete(gl);
		if(imgBall[0]!=null)imgBall[0].delete(gl);
	}

	/**
	 * Sound effect slot 0 (decide) and slot 1 (start) are what playSE(0) and playSE(1) play
	 * throughout the handlers. The background track loops.
	 */
	public void initSound(){
		owner.MM.setBGM(R.raw.selchara);
		nowSE=-1;
		owner.MM.setSE(app,R.raw.decide,0);
		owner.MM.setSE(app,R.raw.start,1);
		owner.MM.playBGM(0, true);
	}

	/**
	 * Handles one frame in a fixed order: floor-button and toolbar touches first, then the active
	 * handler, then the ball spin and the map conversion for the current floor. A floor-button
	 * press returns before the handler runs, so that touch is never also read as a cell pick.
	 */
	public void main()
	{
		if(gMode<0)return;	// 初期化中はスキップ

	int i;
	
	// Records where the touch started for the toolbar drag. If a drag just happened, this first
	// touch only clears the flag.
	if(owner.TouchID == TOUCH_START){
		t_start_x = owner.touch_x;
		t_start_y = owner.touch_y;
		if(fButtonMove){
			fButtonMove = false;
			return;
		}
		// Moves up one floor and wraps to 0 past the top. For example, with pdata[8]=3, floor 2
		// goes to 3 and then back to 0. The cell selection is cleared because it belonged to the
		// old floor.
		if(bUp.check(owner.touch_x, owner.touch_y)){
			curx = -1;cury = -1;
			playSE(0);
			floor++;
			if(floor==app.pdata[8]){
				floor=0;
			}
			return;
		}
		if(bDown.check(owner.touch_x, owner.touch_y)){
			curx = -1;cury = -1;
			playSE(0);
			// Moves down and wraps to the top floor. For example, with pdata[8]=3, floor 0 becomes
			// -1 and then 2.
			floor--;
			if(floor<0){
				floor = app.pdata[8]-1;
			}
			return;
		}
	}else if(owner.TouchID == TOUCH_MOVE){
		// Only drags in the bottom 40 units scroll the toolbar. The offset adds the x change since
		// the last event and is clamped, so a drag of -150 from offset 0 stops at -101.
		if(owner.move_y>DEFAULT_SCREEN_HEIGHT-40){
			button_ofset+=(owner.move_x-t_start_x);
			fButtonMove = true;
			if(button_ofset>0)button_ofset = 0;
			if(button_ofset<-101)button_ofset = -101;
			t_start_x = owner.move_x;
		}
	}else if(owner.TouchID == TOUCH_END || owner.fUp){
		// A tap on button i>0 switches to that mode and restarts its handler at step 0. Button 0
		// in mode 0 flips Sub0 between adding (0) and removing (1) walls. From any other mode it
		// returns to mode 0 and unpresses button 0.
		if(!fButtonMove){
			for(i=0;i<9;i++){
				if(buttons[i].check(owner.touch_x, owner.touch_y)){
					playSE(0);
					curx = -1;
					cury = -1;
					if(i!=0){
						gMode=i;
						sub[gMode].mode = 0;
						return;
					}
					if(gMode==0){
						sub[gMode].mode ^= 1;
					}else{
						gMode=0;
						sub[gMode].mode = 0;
						buttons[0].set(false);
						buttons[0].setFrame(0);
					}
				}
			}
		}
	}
	if(sMenu) sub[10].func();
	else sub[gMode].func();
			
			// Spins the ball model 10 degrees per frame and keeps the angle below 360. For
			// example, 355 becomes 365 and then 5.
			if((mBall.rot[0]+=10.0f)>360.0f)mBall.rot[0] = mBall.rot[0]-360.0f;

		
		// Called every frame, after the handlers have possibly changed the map, for the floor now
		// shown.
		app.convertMapData(floor);

		if(owner.fEffect){
			textParts.setVisible(false);
		}else{
			textParts.setVisible(true);
		}


	}

	/**
	 * Picks the scene to go to when this one ends: gMode 99 gives 0, gMode 8 (Sub8 back to main)
	 * gives 3, and any other mode gives 5.
	 */
	public int EndFunc()
	{
		if(gMode==99)return 0;
		if(gMode==8)return 3;		//ホームへ
		else{
			return 5;
		}		
	}

	void initCommands()
	{
	}

	/**
	 * Resets to wall editing at step 0, unpresses button 0 and stores 0 in curMode, so the Sub10
	 * overlay also returns to mode 0 afterwards.
	 */
	void initMode()
	{
		initCommands();
		gMode = 0;
		sub[0].mode = 0;
		buttons[0].set(false);
		curMode = gMode;
	}
	
	/**
	 * Returns false only when the scan of this floor's switch slots ends at index 5 without
	 * finding a used slot, which means no switch is placed. Trap types that must be linked to a
	 * switch are refused in that case.
	 */
	boolean checkSwitch()
	{
		int i;
		for(i=0;i<Dungeon.SWITCH_MAX;i++){
			if(app.switches[floor][i][0]!=-1)break;
		}
		if(i==5)return false;
		return true;
	}


	void initTextList()
	{
	}


	/**
	 * Draws the 3D map first, in a square viewport at the top of the screen, then the 2D panels
	 * and buttons over the full screen. The 3D pass draws, in this order: raised tops on cells
	 * with mdata2 0, wall models from map layer 0, floor tiles, stairs, balls, and finally unlit
	 * billboards for objects, warp destinations and the start point. Because every map model
	 * shares texOrg, texOrg[0].texID is set before each group.
	 */
	public void paint(GL10 gl)
	{
		mTexture[] tex = new mTexture[3];
		int m;
		int param,param2 = 0;

		owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
		
		if(gMode >=0 && gMode <99){
				
			owner.g3d.bind3D();
			
			cam.width = myGLView.NOW_SCREEN_WIDTH;
			cam.height = myGLView.NOW_SCREEN_WIDTH;
			
			// GL puts the viewport origin at the bottom left, so a y offset of HEIGHT-WIDTH places
			// the WIDTH by WIDTH map square at the top of the screen.
			gl.glViewport(0, (int)SCALE_Y(DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH), (int)SCALE_X(DEFAULT_SCREEN_WIDTH), (int)SCALE_Y(DEFAULT_SCREEN_WIDTH));
			owner.g3d.setCenter(0,0);
			light.setPosition(cam.pos.x, cam.pos.y, cam.pos.z);
			owner.g3d.cam = cam;
			owner.g3d.lights[0] = light;
			owner.g3d.startCamP(true);
			owner.g3d.gl.glCullFace(GL10.GL_BACK);
						
			texOrg[0].texID = texTop.texID;
			
			for(int i=0;i<20*20;i++){
				int j = i%20;
				int k = i/20;
				// Cells where mdata2 is 0 get piece 15 drawn one cell-height up (y=100) with the
				// texTop texture. These are the cells Sub1 refuses to place objects on.
				if(app.mdata2[floor][k*20+j]==0){	//壁がない場合
					m=15;
					map[m].pos[0] = j*100;
					map[m].pos[1] = 100;
					map[m].pos[2] = k*100;
					map[m].draw(owner.g3d);
				}
			}

			texOrg[0].texID = texT.texID;

			for(int i=0;i<20*20;i++){
				int j = i%20;
				int k = i/20;
				// Layer 0 holds a model index, with -1 for no model. Index 15 is skipped because
				// the next pass draws the floor tile for every cell.
				int mdata = app.getMData(floor, j, k, 0);
				if(mdata==-1)continue;
				m=mdata;
				if(m==-1 || m==15)continue;
				map[m].pos[0] = j*100;
				map[m].pos[1] = 0;
				map[m].pos[2] = k*100;
				map[m].draw(owner.g3d);
			}
								
			for(int i=0;i<20*20;i++){
				int j = i%20;
				int k = i/20;
				if(app.getMData(floor, j, k, 0) == -1){
					continue;
				}
				// Layer 1 is the object id and picks the tile texture. Cells with id 1 get no
				// tile, because the down-stair model below them is drawn instead. Id 18 uses
				// texSl. With wallID 9, tiles on the start floor use texS. All other tiles use
				// texT.
				param2 = app.getMData(floor, j, k, 1);
				tex[2] = texT;
				switch(param2){
					case 1:tex[0] = texS;tex[1] = texF;break;
					case 0:tex[0] = texT;tex[1] = texS;break;
					case 18:tex[0] = texSl;tex[1] = texF;break;
					default:tex[0] = texT;tex[1] = texF;break;
				}
				if(param2!=1){
					if(param2==18){
						tex[0] = texSl;
						tex[1] = texF;
					}else if(app.wallID==9 && floor==app.startPos[0]){
						tex[0] = texS;
						tex[1] = texF;
					}
					texOrg[0].texID = tex[0].texID;
					m=15;
					map[m].pos[0] = j*100;
					map[m].pos[1] = 0;
					map[m].pos[2] = k*100;
					map[m].draw(owner.g3d);				
				}
			}

			texOrg[0].texID = texT.texID;

			for(int i=0;i<20*20;i++){
				int j = i%20;
				int k = i/20;
				if(app.getMData(floor, j, k, 0) == -1){
					continue;
				}
				param2 = app.getMData(floor, j, k, 1);
				// Layer 2 holds the stair direction, turned into a y rotation: 1 gives 270, 2
				// gives 180, 3 gives 90, and anything else gives 0. Down stairs are drawn 100
				// units lower.
				if(param2==1){
					stairs_d.pos[0]=j*100;
					stairs_d.pos[1]=-100;
					stairs_d.pos[2]=k*100;
					stairs_d.draw(owner.g3d);
				}else if(param2==0){
					param = app.getMData(floor, j, k, 2);
					switch(param){
						case 1:stairs.rot[1] = 270;break;
						case 2:stairs.rot[1] = 180;break;
						case 3:stairs.rot[1] = 90;break;
						default:stairs.rot[1] = 0;break;
					}
					stairs.pos[0]=j*100;
					stairs.pos[1]=0;
					stairs.pos[2]=k*100;
					stairs.draw(owner.g3d);
				}
			}
			
			// Each ball slot holds x, y and direction, and x -1 marks an empty slot. Grid y maps
			// to world z, so a ball at (3,5) is drawn at (300,50,500).
			for(int i=0;i<Dungeon.BALL_MAX;i++){
				if(app.balls[floor][i][0]==-1)continue;
				int dir = app.balls[floor][i][2];
				int x = app.balls[floor][i][0]*100;
				int y = app.balls[floor][i][1]*100;
				switch(dir){
					case 1:mBall.rot[1] = 270;break;
					case 2:mBall.rot[1] = 180;break;
					case 3:mBall.rot[1] = 90;break;
					default:mBall.rot[1] = 0;break;
				}
				mBall.pos[0] = x;
				mBall.pos[1] = 50;
				mBall.pos[2] = y;
				mBall.draw(owner.g3d);
			}
			
			// Billboards are drawn with culling and lighting off so the icons face the camera
			// unshaded.
			owner.g3d.startBil();
			gl.glDisable(GL10.GL_CULL_FACE);
			gl.glDisable(GL10.GL_LIGHTING);
			for(int i=0;i<20*20;i++){
				int j = i%20;
				int k = i/20;
				if(app.getMData(floor, j, k, 0) == -1){
					continue;
				}
				int mdata2 = app.getMData(floor, j, k, 1);
				if(mdata2>-1){
					// Ids 0 to 2 and 18 already appear as models or tile textures, so only ids 3
					// and up, other than 18, get an icon from texObj[id].
					if(mdata2>=3&&mdata2!=18){
						bil_obj.setTexture(texObj[mdata2],1,1);
						bil_obj.setPosition(j*100,50,k*100);
						bil_obj.paint(owner.g3d,true);
					}
				}
			}
			
			// Each warp entry stores destination floor, x and y. Every floor's table is scanned,
			// so a destination on this floor is marked even when its source is on another floor.
			for(int i=0;i<Dungeon.FLOOR_MAX;i++){
				for(int j=0;j<Dungeon.WARP_MAX;j++){
					if(app.warp[i][j][0]==floor){
						bil_obj.setTexture(texObj[20],1,1);
						bil_obj.setPosition(app.warp[i][j][1]*100,50,app.warp[i][j][2]*100);
						bil_obj.paint(owner.g3d,true);
					}
				}
			}
			
			if(app.startPos[0]==floor){
				bil_obj.setTexture(texObj[12],1,1);
				bil_obj.setPosition(app.startPos[1]*100,50,app.startPos[2]*100);
				bil_obj.paint(owner.g3d,true);
			}			

			owner.g3d.endBil();
			owner.g3d.endCam();

			// Restores the full-screen viewport for the 2D pass.
			gl.glViewport(0, 0, (int)SCALE_X(DEFAULT_SCREEN_WIDTH), (int)SCALE_Y(DEFAULT_SCREEN_HEIGHT));
			owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);

			DrImg(imgFloors, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH-48, DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH-38);

			//エディットメニュー
			if(sDraw){
				sub[gMode].paint();
			}else{
				sDraw = true;
			}

			// Buttons are 38 units wide and laid out from x=19 plus the scroll offset. At offset
			// -101, button 8 is centred at 222. The colour is set after painting, so a change of
			// gMode shows on the next frame.
			for(int i=0;i<9;i++){
				buttons[i].setPosition(i*38+19+button_ofset, DEFAULT_SCREEN_HEIGHT-19);
				buttons[i].paint(gl,0,0);
				if(i==gMode){
					buttons[i].setColor(255, 255, 255, 255);
				}else{
					buttons[i].setColor(96, 96, 96, 255);
				}
			}
			
			DrImg(imgFloors, DEFAULT_SCREEN_WIDTH-49, DEFAULT_SCREEN_WIDTH+25, 48, 32);
			bUp.paint(gl,0,0);
			bDown.paint(gl,0,0);

			if(sMenu) sub[10].paint();						

		}

	}
	
	/**
	 * The floor label is shown 1-based. Its measured width is divided by SCL_X to bring it back to
	 * layout units before centring it at x WIDTH-24.
	 */
	public void drawTextCanvas(){

		String ttemp,stemp;
		stemp = owner.mRes.getString(R.string.hold_money);
		ttemp = new String(stemp+moneyBack+"G");
		textParts.drawStringS(ttemp, 10, DEFAULT_SCREEN_WIDTH+5);

		stemp = owner.mRes.getString(R.string.max_floor);
		ttemp = new String(stemp+app.pdata[8]);
		textParts.drawStringS(ttemp, 10, DEFAULT_SCREEN_WIDTH+5+15);

		ttemp = new String((1+floor)+"F");
		textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_M);
		float length = textParts.stringWidth(ttemp);
		length = length/owner.SCL_X();
		textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_M);
		textParts.drawStringS(ttemp, DEFAULT_SCREEN_WIDTH-24-length/2 , DEFAULT_SCREEN_WIDTH+2+12+20);
		textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);

		// Only modes 1 and 2 get their own two hint lines. Mode 0 and any unlisted mode show the
		// mode-change hint, and modes 3 to 8 and 10 show none.
		switch (gMode) {
		case 1:
			stemp = owner.mRes.getString(R.string.put_mode_info);
			textParts.drawStringS(stemp, 10, DEFAULT_SCREEN_WIDTH+50);
			stemp = owner.mRes.getString(R.string.put_mode_info2);
			textParts.drawStringS(stemp, 10, DEFAULT_SCREEN_WIDTH+50+15);
			break;
		case 2:
			stemp = owner.mRes.getString(R.string.move_map_info);
			textParts.drawStringS(stemp, 10, DEFAULT_SCREEN_WIDTH+50);
			stemp = owner.mRes.getString(R.string.move_map_info2);
			textParts.drawStringS(stemp, 10, DEFAULT_SCREEN_WIDTH+50+15);
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 10:
			break;
		default:
			stemp = owner.mRes.getString(R.string.edit_mode_change);
			textParts.drawStringS(stemp, 10, DEFAULT_SCREEN_WIDTH+50);
			break;
		}

		if(myGLView.DEBUG_MODE){
			textParts.drawStringS("fps:"+owner.fps, 10, 10);
			textParts.drawStringS("total:"+owner.execTime+"ms", 10, 25);
			textParts.drawStringS("draw:"+owner.drawTime+"ms", 10, 40);
		}

	}

/** タッチ処理クラス */
	class Sub0 extends SubFunc
	{
		public Sub0(Edit own)
		{
			super(own);
		}
		
		public void func()
		{
			switch (mode) {
			case 99:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					mode = 0;
				}
				break;
			default:
				if ((owner.TouchID == TOUCH_START) || (owner.TouchID == TOUCH_MOVE)) {
					float tx;
					float ty;
					if (owner.TouchID == TOUCH_MOVE) {
						tx = owner.move_x;
						ty = owner.move_y;
					} else {
						tx = owner.touch_x;
						ty = owner.touch_y;
					}
					// Touches below the map square belong to the 2D panel and are ignored.
					if (ty > DEFAULT_SCREEN_WIDTH) {
						break;
					}
						// The screen point is unprojected at depths 0 and 1 to get a ray. Each
						// cell is tested as a circle of radius 45 at height 40, and the hit with
						// the smallest ret[0] wins when circles overlap along the ray.
						Vector3D dst = owner.g3d.getScreenToWorldPos(SCALE_X(tx), SCALE_Y(ty), 0);
						Vector3D dst2 = owner.g3d.getScreenToWorldPos(SCALE_X(tx), SCALE_Y(ty), 1);
						own.curx=-1;own.cury=-1;
						float[] dist = null;
						float[] ret = new float[1];
						for (int i = 0; i < 20; i++) {
							for (int j = 0; j < 20; j++) {
								if (Utility.checkCrossCircle(new Vector3D(j * 100, 40, i * 100), 45, dst, dst2, ret) == true) {
									if (dist == null) {
										dist = new float[] { ret[0] };
										own.curx = j;
										own.cury = i;
									} else {
										if (ret[0] < dist[0]) {
											dist[0] = ret[0];
											own.curx = j;
											own.cury = i;
										}
									}
								}
							}
						}
						if (own.curx >= 0 && own.cury >= 0 && own.curx < 20 && own.cury < 20) {
							// Cells holding an object in layer 1 cannot have their wall state
							// changed, and an error dialog is shown instead.
							if (app.getMData(own.floor, own.curx, own.cury, 1) > -1) {
								String stemp = owner.mRes.getString(R.string.set_error);
								owner.createDialog(stemp, "OK", null);
								mode = 99;
								break;
							}
							own.fEdit = true;
							if (mode == 0) {
								if ((app.mdata2[own.floor][own.curx + own.cury * 20] & 1) == 0) {
									app.mdata2[own.floor][own.curx + own.cury * 20] |= 1;
								}
							} else {
								// Subtracting 1 only when bit 0 is set clears just that bit. For
								// example, 3 becomes 2 and 1 becomes 0.
								if ((app.mdata2[own.floor][own.curx + own.cury * 20] & 1) != 0) {
									app.mdata2[own.floor][own.curx + own.cury * 20]--;
								}
							}
						}

				}
				break;
			}
		}

		public void paint()
		{

		}
		
	}

	/**
	 * Places and removes map objects through a step machine. In mode 0 a cell is picked. Mode 1
	 * checks the menu choice and either places the object at once or moves to a follow-up step: 2
	 * and 3 for sub-menus, 4 and 5 for linking to a switch, 6 and 7 for choosing a direction, 8
	 * for choosing a boss, 9 for choosing a warp destination. Costs are taken at the step that
	 * finally places the object.
	 */
	class Sub1 extends SubFunc
	{
		/**
		 * Ball slot found in mode 1 for object 2 and used when mode 7 writes the ball.
		 */
		public int id;
		/**
		 * Object id chosen from the menu (menuStatus-100), or -1 before any choice.
		 */
		public int selobj;
		public Sub1(Edit own)
		{
			super(own);
			selobj=-1;
		}
		
		public void func()
		{
			modeSwitch:
			switch(mode){
			case 0:
				if(owner.TouchID == TOUCH_START){
					own.curx=-1;own.cury=-1;
					Vector3D dst = owner.g3d.getScreenToWorldPos(SCALE_X(owner.touch_x), SCALE_Y(owner.touch_y), 0);
					Vector3D dst2 = owner.g3d.getScreenToWorldPos(SCALE_X(owner.touch_x), SCALE_Y(owner.touch_y), 1);
					float[] dist = null;
					float[] ret = new float[1];
					for(int i=0;i<20;i++){
						for(int j=0;j<20;j++){
							if(Utility.checkCrossCircle(new Vector3D(j*100,40,i*100),45, dst, dst2, ret)==true){
								if(dist==null){
									dist = new float[]{ret[0]};
									own.curx=j;own.cury=i;
								}else{
									if(ret[0]<dist[0]){
										dist[0]=ret[0];
										own.curx=j;own.cury=i;
									}
								}
							}
						}
					}
					// The tap must fall inside the map square and hit a cell. Cells where mdata2
					// is 0 take no objects.
					if(owner.touch_x<DEFAULT_SCREEN_WIDTH && owner.touch_y<DEFAULT_SCREEN_WIDTH && own.curx>=0&&own.cury>=0&&own.curx<20&&own.cury<20){
						if(app.mdata2[own.floor][own.curx+own.cury*20]==0){	//壁なし
							String stemp = owner.mRes.getString(R.string.set_error);
							owner.createDialog(stemp, "OK", null);
							mode = 99;
							break;
						}
						own.playSE(0);
						int i = app.getMData(own.floor, own.curx, own.cury, 1);
						// An empty cell opens the object menu. An occupied cell is cleared
						// instead, after type-specific cleanup.
						if(i==-1){
							app.convertMapData(own.floor);
							app.initMenu(30);
							mode=1;
						}else{
							switch(i){
							// Removing an up stair (0) also clears the linked down stair on
							// floor+1, and removing a down stair (1) clears the one on floor-1.
							case 0:app.setMData(own.floor+1, own.curx, own.cury, 1, -1);break;
							case 1:app.setMData(own.floor-1, own.curx, own.cury, 1, -1);break;
							case 2:int id = app.getMData(own.floor, own.curx, own.cury, 2);
								for(int n=0;n<7;n++){
									app.balls[own.floor][id][n]=-1;
								}
								break;
							case 4:id = app.getMData(own.floor, own.curx, own.cury, 2);
								// Removing a boss refunds that boss's param[10] cost here. The
								// price_t[4] fee is refunded below.
								own.moneyBack += edata.data[app.bosses[own.floor][id]].param[10];
								app.bosses[own.floor][id]=-1;
								app.setMData(own.floor, own.curx, own.cury, 1, -1);
								break;
							case 12:for(int j=0;j<4;j++)app.startPos[j]=-1;break;
							case 13:
								id = app.getMData(own.floor, own.curx, own.cury, 2);
								app.switches[own.floor][id][0]=-1;
								app.switches[own.floor][id][1]=-1;
								app.switches[own.floor][id][2]=-1;
								break;
							case 19:id = app.getMData(own.floor, own.curx, own.cury, 2);
								for(int n=0;n<3;n++){
									app.warp[own.floor][id][n]=-1;
								}
								break;
							}
							// Layers 1 to 3 are all reset so nothing of the removed object remains
							// on the cell.
							app.setMData(own.floor, own.curx, own.cury, 1, -1);
							app.setMData(own.floor, own.curx, own.cury, 2, -1);
							app.setMData(own.floor, own.curx, own.cury, 3, -1);
							own.initCommands();
							mode=0;
							// Refunds the fixed price of the removed id. Id 0 has price 0, so only
							// ids above 0 refund anything and play the confirm sound.
							if(i>0){
								own.fEdit = true;
								own.moneyBack+=price_t[i];
								own.playSE(1);
							}
						}
					}
				}
				break;
			case 1:
				// menuStatus is -1 when the menu is cancelled, and 100 plus the item index once an
				// item is picked.
				if(app.menuStatus==-1){
					app.deleteMenu();
					own.initCommands();
					mode = 0;
				}else if(app.menuStatus>0){
					selobj = app.menuStatus-100;
					app.deleteMenu();
					// Items with a zero trap_list entry cannot be used yet.
					if(app.trap_list[selobj]==0){
						mode = 99;
						String stemp = owner.mRes.getString(R.string.dont_use_yet);
						owner.createDialog(stemp, "OK", null);
						break;
					}
					if(app.getMData(own.floor, own.curx, own.cury, 1)!=-1){
						mode = 99;
						String stemp = owner.mRes.getString(R.string.set_error2);	//既に何か置かれている
						owner.createDialog(stemp, "OK", null);
						break;
					}
					if(own.moneyBack<price_t[selobj]){
						mode = 99;
						String stemp = owner.mRes.getString(R.string.set_error3);
						owner.createDialog(stemp, "OK", null);
						break;
					}else{
						switch (selobj) {
						case 0:
							// Up stairs are only allowed on floors below 4, since mode 7 also
							// writes the matching down stair on floor+1.
							if(own.floor<4){
								String stemp = owner.mRes.getString(R.string.set_dir);
								owner.createDialog(stemp, "OK", null);
								mode = 6;
							}else{
								String stemp = owner.mRes.getString(R.string.set_error4);
								owner.createDialog(stemp, "OK", null);
								mode = 99;
							}
							break;
						case 1:
							if(own.floor>0){
								String stemp = owner.mRes.getString(R.string.set_dir);
								owner.createDialog(stemp, "OK", null);
								mode = 6;
							}else{
								String stemp = owner.mRes.getString(R.string.set_error5);
								owner.createDialog(stemp, "OK", null);
								mode = 99;
							}
							break;
						case 2:
						{
							// Uses the first free ball slot, whose x entry is -1. The labelled
							// break leaves the whole step with mode 6 set, and the ball is written
							// in mode 7.
							for(int i=0;i<Dungeon.BALL_MAX;i++){
								if(app.balls[own.floor][i][0]==-1){
									String stemp = owner.mRes.getString(R.string.set_dir);
									owner.createDialog(stemp, "OK", null);
									id = i;
									mode = 6;
									break modeSwitch;
								}
							}
							mode = 99;
							String stemp = owner.mRes.getString(R.string.set_error6);
							owner.createDialog(stemp, "OK", null);
							break;
						}
						case 3:
						{
							if(!own.checkSwitch()){
								mode = 99;
								String stemp = owner.mRes.getString(R.string.set_error7);
								owner.createDialog(stemp, "OK", null);
								break modeSwitch;
							}
							mode = 4;
							String stemp = owner.mRes.getString(R.string.set_switch);
							owner.createDialog(stemp, "OK", null);
							break;
						}
						case 4:
						{
							// Looks for a free boss slot among three. If one is free, the boss
							// list menu opens and mode 8 does the placement.
							int n=0;
							for(;n<3;n++){
								if(app.bosses[own.floor][n]!=-1){
									continue;
								}
								break;
							}
							if(n!=3){
								app.initMenu(100);
								mode = 8;
								break modeSwitch;
							}
							{
								mode = 99;
								String stemp = owner.mRes.getString(R.string.set_error8);
								owner.createDialog(stemp, "OK", null);
								break modeSwitch;
							}
						}
						case 5:app.initMenu(80);mode = 2;break;
						case 7:app.initMenu(51);mode = 3;break;
						case 6:
						{
							if(!own.checkSwitch()){
								mode = 99;
								String stemp = owner.mRes.getString(R.string.set_error7);
								owner.createDialog(stemp, "OK", null);
								break modeSwitch;
							}
							mode = 4;
							String stemp = owner.mRes.getString(R.string.set_switch);
							owner.createDialog(stemp, "OK", null);
							break modeSwitch;
						}
						case 9:
						{
							if(!own.checkSwitch()){
								mode = 99;
								String stemp = owner.mRes.getString(R.string.set_error7);
								owner.createDialog(stemp, "OK", null);
								break modeSwitch;
							}
							mode = 4;
							String stemp = owner.mRes.getString(R.string.set_switch);
							owner.createDialog(stemp, "OK", null);
							break;
						}
						case 12:
						{
							if(app.startPos[0]!=-1){
								mode = 99;
								String stemp = owner.mRes.getString(R.string.set_error9);
								owner.createDialog(stemp, "OK", null);
								break modeSwitch;
							}
							String stemp = owner.mRes.getString(R.string.set_dir);
							owner.createDialog(stemp, "OK", null);
							mode = 6;
							break modeSwitch;
						}
						case 13:
						{
							// A switch takes the first of 5 free slots and is placed at once: the
							// slot records state 0 and the cell, and layer 2 of the cell stores
							// the slot index.
							int j=0;
							for(;j<5;j++){
								if(app.switches[own.floor][j][0]!=-1)continue;
								app.switches[own.floor][j][0] = 0;
								app.switches[own.floor][j][1] = own.curx;
								app.switches[own.floor][j][2] = own.cury;
								app.setMData(own.floor, own.curx, own.cury, 1, selobj);
								app.setMData(own.floor, own.curx, own.cury, 2, j);
								own.moneyBack-=price_t[selobj];
								break;
							}
							if(j==5){
								mode=99;
								String stemp2 = owner.mRes.getString(R.string.set_error6);
								owner.createDialog(stemp2, "OK", null);
							}
							break;
						}
						case 14:
							if(own.floor==0){
								mode = 99;
								String stemp2 = owner.mRes.getString(R.string.set_error5);
								owner.createDialog(stemp2, "OK", null);
								break;
							} else {
								// A hole-type object on floor f marks the same cell on floor f-1
								// as 1 in mdata2.
								app.setMData(own.floor, own.curx, own.cury, 1, 14);
								app.mdata2[own.floor-1][own.curx+own.cury*20] = 1;
							}
							own.moneyBack-=price_t[selobj];
							break;
						case 15:
						{
							mode=4;
							String stemp2 = owner.mRes.getString(R.string.set_error10);
							owner.createDialog(stemp2, "OK", null);
							break modeSwitch;
						}
						case 17:
						{
							if(!own.checkSwitch()){
								mode = 99;
								String stemp = owner.mRes.getString(R.string.set_error7);
								owner.createDialog(stemp, "OK", null);
								break modeSwitch;
							}
							mode = 4;
							String stemp = owner.mRes.getString(R.string.set_switch);
							owner.createDialog(stemp, "OK", null);
							break;
						}
						// A warp needs a free slot among 10 on this floor. The source cell is
						// saved in cx_bk/cy_bk/floor_bk because picking the destination in mode 9
						// can change floor, curx and cury.
						case 19:
						{
							int ii=0;
							for(;ii<10;ii++){
								if(app.warp[own.floor][ii][0]!=-1)continue;
								break;
							}
							if(ii==10){
								mode=99;
								String stemp2 = owner.mRes.getString(R.string.set_error11);
								owner.createDialog(stemp2, "OK", null);
								break;
							}
							String stemp2 = owner.mRes.getString(R.string.set_bound);
							owner.createDialog(stemp2, "OK", null);
							own.cx_bk = own.curx;
							own.cy_bk = own.cury;
							own.floor_bk = own.floor;
							mode = 6;
							break;
						}
						default:
							app.setMData(own.floor, own.curx, own.cury, 1, selobj);
							own.moneyBack-=price_t[selobj];
						}
					}
					// mode is still 1 only when the object was placed directly (default, 13 or
					// 14), so the step machine goes back to picking a cell. Any other mode means a
					// dialog or follow-up step is pending.
					if(mode == 1){
						own.initCommands();
						mode = 0;
					}else{
						own.fEdit = true;
						own.playSE(0);
					}
				}
				break;
			case 2:
				if(app.menuStatus==-1){
					app.deleteMenu();
					own.initCommands();
					mode = 0;
				}else{
					// Used for object 5 (menu 80) and object 15 (menu 4). The chosen entry index
					// goes into layer 2.
					int id = app.menuStatus-100;
					if(id>-1){
						app.deleteMenu();
						if(selobj != 15){
							app.setMData(own.floor, own.curx, own.cury, 1, 5);
							app.setMData(own.floor, own.curx, own.cury, 2, id);
						}else{
							app.setMData(own.floor, own.curx, own.cury, 1, 15);
							app.setMData(own.floor, own.curx, own.cury, 2, id);
						}
						own.moneyBack-=price_t[selobj];
						own.fEdit = true;
						own.playSE(0);
						own.initCommands();
						mode = 0;
					}
				}
				break;
			case 3:
				if(app.menuStatus==-1){
					app.deleteMenu();
					own.initCommands();
					mode = 0;
				}else if(app.menuStatus>0){
					int id = app.menuStatus-100;
					// An empty text slot cannot be attached to a cell.
					if(app.texts[id]==null){
						String stemp = owner.mRes.getString(R.string.set_error12);
						owner.createDialog(stemp, "OK", null);
						mode = 99;
						break;
					}
					own.playSE(0);
					own.fEdit = true;
					app.setMData(own.floor, own.curx, own.cury, 1, 7);
					app.setMData(own.floor, own.curx, own.cury, 2, id);
					app.deleteMenu();
					own.initCommands();
					mode = 0;
				}
				break;
			case 4:
				if(owner.dialogButtonState == 0){
					owner.closeDialog();
					// Object 15 goes on to a selection menu. Every other switch-linked object goes
					// to mode 5, where the user taps the switch to link.
					if(selobj==15)
					{
						app.initMenu(4);
						mode = 2;
					}
					else
					{
						mode = 5;
					}
					own.playSE(0);
				}
				break;
			case 5:
				if(owner.TouchID == TOUCH_START){
					own.scurx=-1;own.scury=-1;
					Vector3D dst = owner.g3d.getScreenToWorldPos(SCALE_X(owner.touch_x), SCALE_Y(owner.touch_y), 0);
					Vector3D dst2 = owner.g3d.getScreenToWorldPos(SCALE_X(owner.touch_x), SCALE_Y(owner.touch_y), 1);
					float[] dist = null;
					float[] ret = new float[1];
					for(int i=0;i<20;i++){
						for(int j=0;j<20;j++){
							if(Utility.checkCrossCircle(new Vector3D(j*100,40,i*100),45, dst, dst2, ret)==true){
								if(dist==null){
									dist = new float[]{ret[0]};
									own.scurx=j;own.scury=i;
								}else{
									if(ret[0]<dist[0]){
										dist[0]=ret[0];
										own.scurx=j;own.scury=i;
									}
								}
							}
						}
					}
					// Only a tap on a cell holding a switch (id 13) counts. The matching switch
					// slot is found by its stored coordinates, and its index is saved in layer 2
					// of the object's cell.
					if(own.scurx>-1 && own.scury>-1 && own.scurx<20 && own.scury<20 && app.getMData(own.floor, own.scurx, own.scury, 1)==13){
						int i=0;
						for(;i<Dungeon.SWITCH_MAX;i++){//タッチしたスイッチを探す
							if(app.switches[own.floor][i][0]==-1)continue;
							if(app.switches[own.floor][i][1]!=own.scurx || app.switches[own.floor][i][2]!=own.scury)continue;
							app.setMData(own.floor, own.curx, own.cury, 1, selobj);
							app.setMData(own.floor, own.curx, own.cury, 2, i);
							own.moneyBack-=price_t[selobj];
							own.fEdit = true;
							own.playSE(0);
							mode=0;
							break;
						}
					}else{
						mode = 99;
						String stemp = owner.mRes.getString(R.string.not_switch);
						owner.createDialog(stemp, "OK", null);
					}
				}
				break;
			case 6:
				int i;		
				if(owner.dialogButtonState == 0){
					owner.closeDialog();
					own.playSE(0);
					// Warps go to destination picking. Stairs, balls and the start point go to
					// direction picking.
					if(selobj==19)
					{
						mode = 9;
						break;
					}
					mode=7;
				}
				break;
			case 7:
				i=-1;
				if(owner.TouchID == TOUCH_START){
					// Maps the tapped arrow to a stored direction: right gives 3, down gives 0,
					// left gives 1, up gives 2. If arrows overlap, the later test wins.
					if(own.bDir[0].check(owner.touch_x, owner.touch_y)) i = 3;
					if(own.bDir[1].check(owner.touch_x, owner.touch_y)) i = 0;
					if(own.bDir[2].check(owner.touch_x, owner.touch_y)) i = 1;
					if(own.bDir[3].check(owner.touch_x, owner.touch_y)) i = 2;
				}
	
				if(i != -1 ){
					if(selobj == 12){
						app.startPos[0]=own.floor;
						app.startPos[1]=own.curx;
						app.startPos[2]=own.cury;
						app.startPos[3]=i;
						app.setMData(own.floor, own.curx, own.cury, 1, 12);
					}else if(selobj==0){
						// An up stair also writes a down stair (1) on the floor above it and marks
						// that cell in mdata2. The down-stair branch below does the same for the
						// floor under it.
						app.setMData(own.floor+1, own.curx, own.cury, 1, 1);	//下のマップ
						app.setMData(own.floor, own.curx, own.cury, 1, 0);	//現在地
						app.setMData(own.floor, own.curx, own.cury, 2, i);	//向き
						app.mdata2[own.floor+1][own.curx+own.cury*20] = 1;
					}else if(selobj==1){
						app.setMData(own.floor-1, own.curx, own.cury, 1, 0);	//上のマップ
						app.setMData(own.floor, own.curx, own.cury, 1, 1);	//現在地
						app.setMData(own.floor, own.curx, own.cury, 2, i);	//向き
						app.mdata2[own.floor-1][own.curx+own.cury*20] = 1;
					}else{
						// Ball slot layout: x, y, direction, then entries 3 and 4 reset to 0. Only
						// the ball branch charges a price here, since ids 0, 1 and 12 cost 0.
						app.balls[own.floor][id][0]=own.curx;
						app.balls[own.floor][id][1]=own.cury;
						app.balls[own.floor][id][2]=i;
						app.balls[own.floor][id][3]=0;
						app.balls[own.floor][id][4]=0;
						app.setMData(own.floor, own.curx, own.cury, 1, 2);
						app.setMData(own.floor, own.curx, own.cury, 2, id);
						own.moneyBack-=price_t[2];
					}
					own.playSE(0);
					own.fEdit = true;
					own.initCommands();
					mode=0;
				}
				break;
			case 8:
				if(app.menuStatus==-1){
					app.deleteMenu();
					own.initCommands();
					mode = 0;
				}else if(app.menuStatus>0){
					int id = app.menuStatus-100;
					// The chosen monster must have elist above 1, must not be id 69 or 70, and
					// must be affordable: placing it costs its param[10] and the fee.
					if(app.elist[id]>1 && id != 69 && id != 70 && own.moneyBack>=edata.data[id].param[10]+price_t[4]){
						i=0;
						for(;i<3;i++){
							if(app.bosses[own.floor][i]!=-1)continue;
							// Takes the first free boss slot. Mode 1 only enters this step when
							// such a slot exists.
							app.bosses[own.floor][i]=id;
							app.setMData(own.floor, own.curx, own.cury, 1, 4);
							app.setMData(own.floor, own.curx, own.cury, 2, i);
							own.moneyBack-=price_t[4]+edata.data[id].param[10];
							own.fEdit = true;
							break;
						}
						own.playSE(0);
						own.initCommands();
						mode = 0;
					}
				}
				break;
			case 9:
				// The floor buttons in main still work during this step, so the destination can be
				// on any floor. floor, curx and cury are restored from the saved values
				// afterwards.
				if(app.menuStatus==-1){
					own.initCommands();
					mode = 0;
				}else{
					if(owner.TouchID == TOUCH_START){
						own.curx=-1;own.cury=-1;
						if(owner.touch_x>DEFAULT_SCREEN_WIDTH)break;
						if(owner.touch_y>DEFAULT_SCREEN_WIDTH)break;
						Vector3D dst = owner.g3d.getScreenToWorldPos(SCALE_X(owner.touch_x), SCALE_Y(owner.touch_y), 0);
						Vector3D dst2 = owner.g3d.getScreenToWorldPos(SCALE_X(owner.touch_x), SCALE_Y(owner.touch_y), 1);
						float[] dist = null;
						float[] ret = new float[1];
						for(i=0;i<20;i++){
							for(int j=0;j<20;j++){
								if(Utility.checkCrossCircle(new Vector3D(j*100,40,i*100),45, dst, dst2, ret)==true){
									if(dist==null){
										dist = new float[]{ret[0]};
										own.curx=j;own.cury=i;
									}else{
										if(ret[0]<dist[0]){
											dist[0]=ret[0];
											own.curx=j;own.cury=i;
										}
									}
								}
							}
						}
						if(own.curx==-1)break;
						if(own.curx>-1 && own.cury>-1 && own.curx<20 && own.cury<20){
							// An occupied destination cancels the warp and restores the source
							// floor and cell.
							if(app.getMData(own.floor, own.curx, own.cury, 1)>-1){
								String stemp = owner.mRes.getString(R.string.set_error);
								owner.createDialog(stemp, "OK", null);
								own.floor=own.floor_bk;own.curx=own.cx_bk;own.cury=own.cy_bk;
								mode = 99;
								break;
							}
						}
						i=0;
						// Fills the first free warp slot of the source floor with the destination,
						// then marks the source cell as 19, with the slot index in layer 2.
						for(;i<10;i++){//空いているワープ枠に登録
							if(app.warp[own.floor_bk][i][0]!=-1)continue;
							app.warp[own.floor_bk][i][0] = own.floor;
							app.warp[own.floor_bk][i][1] = own.curx;
							app.warp[own.floor_bk][i][2] = own.cury;
							app.setMData(own.floor_bk, own.cx_bk, own.cy_bk, 1, 19);
							app.setMData(own.floor_bk, own.cx_bk, own.cy_bk, 2, i);
							own.moneyBack-=price_t[19];
							break;
						}
						own.floor=own.floor_bk;own.curx=own.cx_bk;own.cury=own.cy_bk;
						own.initCommands();
						mode=0;
					}
				}
				break;
			case 90:
				if(app.menuStatus==-1){
					own.initCommands();
					mode = 0;
				}else if(app.menuStatus>0){
					int id = app.menuStatus-100;
					// Stores the chosen entry in pdata[29] only when its elist value is above 1.
					// Otherwise the step stays waiting.
					if(app.elist[id]>1){
						app.pdata[29] = id;
						own.initCommands();
						mode = 0;
					}
				}
				break;
			case 99:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.initCommands();
					mode = 0;
				}
				break;
			}
		}
		
		public void paint()
		{
			switch(mode)
			{
			case 7:
				// The direction arrows are visible only while mode 7 waits for a direction.
				for(int i=0;i<4;i++)own.bDir[i].paint(gl,0,0);
    			break;
			}
		}
		
	}

	/**
	 * Pans and zooms the editor camera.
	 */
	class Sub2 extends SubFunc
	{
		public Sub2(Edit own)
		{
			super(own);
		}
		
		public void func()
		{
			if(owner.TouchID == TOUCH_START){
				t_start_x = owner.touch_x;
				t_start_y = owner.touch_y;
			}else if(owner.TouchID == TOUCH_MOVE){	//スクロール
				if(owner.move_y>=DEFAULT_SCREEN_HEIGHT-buttons[0].height) return;
				// The camera moves 1.5 times the finger movement, in the opposite direction. A
				// drag of 10 units to the right moves cam.pos.x by -15. Drags in the toolbar strip
				// are left to main.
				own.cam.pos.x += (t_start_x-owner.move_x)*1.5f;
				own.cam.pos.z += (t_start_y-owner.move_y)*1.5f;
				t_start_x = owner.move_x; t_start_y = owner.move_y;
	        }else if(owner.TouchID == TOUCH_SMALL){
	        	
	    			// TOUCH_SMALL raises the camera by 150, up to 1400, and TOUCH_LARGE lowers it
	    			// by 150, down to 200.
	    			own.cam.pos.y += 150;
	    			if(own.cam.pos.y>1400){
	    				own.cam.pos.y=1400;
	    			}
	        }else if(owner.TouchID == TOUCH_LARGE){
	        	
	    			own.cam.pos.y -= 150;
	    			if(own.cam.pos.y<200){
	    				own.cam.pos.y=200;
	    			}
			}
	
		}
		
		public void paint()
		{
		}
		
	}

	/**
	 * Opens menu 40 once, then waits only for a cancel, which returns to wall editing. Other menu
	 * results are not handled here.
	 */
	class Sub3 extends SubFunc
	{
		public Sub3(Edit own)
		{
			super(own);
		}
		
		public void func()
		{
			switch (mode) {
			case 1:
				if(app.menuStatus==-1){
					app.deleteMenu();
					own.initMode();
				}
				break;
			default:
				app.initMenu(40);
				mode = 1;
				break;
			}			
		}
		
		public void paint()
		{
		}
		
	}

	/**
	 * Same flow as Sub3 but with menu 50.
	 */
	class Sub4 extends SubFunc
	{
		public Sub4(Edit own)
		{
			super(own);
		}
		
		public void func()
		{
			switch (mode) {
			case 1:
				if(app.menuStatus==-1){
					app.deleteMenu();
					own.initMode();
				}
				break;
			default:
				app.initMenu(50);
				mode = 1;
				break;
			}			
		}
		
		public void paint()
		{
		}
		
	}

	/**
	 * Chooses the wall style from menu 60. The choice is applied only when its wall_list entry is
	 * positive. Either result marks the map as edited and returns to mode 0.
	 */
	class Sub5 extends SubFunc
	{
		public Sub5(Edit own)
		{
			super(own);
		}
		
		public void func()
		{
			switch (mode) {
			case 1:
				if(app.menuStatus==-1){
					app.deleteMenu();
					own.playSE(0);
					own.fEdit = true;
					own.initMode();
				}else if(app.menuStatus>0){
					app.deleteMenu();
					if(app.wall_list[app.menuStatus-100]>0){
						app.wallID = app.menuStatus-100;
						own.playSE(0);
					}
					own.fEdit = true;
					own.initMode();
				}
				break;
			default:
				app.initMenu(60);
				mode = 1;
				break;
			}			
		}
		
		public void paint()
		{
		}
		
	}

	/**
	 * Saves to a chosen slot and then leaves the editor. In the dialogs, dialogButtonState 0 is OK
	 * and 1 is CANCEL. A menu result below 200 is an empty slot and is saved at once. A result of
	 * 200 or more is an occupied slot and asks before overwriting. After a good save, mode 5 waits
	 * for the fade to finish and then ends the scene thread.
	 */
	class Sub6 extends SubFunc{

		public Sub6(Edit own){super(own);}
		public void func(){
			
			switch(mode){
			case 0: 
				String stemp = owner.mRes.getString(R.string.do_you_save_data);
				owner.createDialog(stemp, "OK", "CANCEL");
				mode = 1;
				break;
			case 1:
				if(owner.dialogButtonState == 1){
					owner.closeDialog();
					own.sMenu = false;own.initMode();
				}else if(owner.dialogButtonState == 0){
					owner.closeDialog();
					mode = 2;
					app.initMenu(71);
				}
				break;
			case 2:
				if(app.menuStatus==-1){
					app.deleteMenu();
					own.sMenu = false;own.initMode();
				}else if(app.menuStatus>0){
					app.deleteMenu();
					if(app.menuStatus<200)
					{
						mode=4;
						break;
					}
					stemp = owner.mRes.getString(R.string.already_data);
					owner.createDialog(stemp, "OK", "CANCEL");
					mode=3;
				}
				break;
			case 3:
				if(owner.dialogButtonState == 0){
					owner.closeDialog();
					mode=4;
				}else if(owner.dialogButtonState == 1){
					owner.closeDialog();
					mode=0;
				}
				break;
			case 4:
				int id;
				// Recovers the slot index from either range. For example, 203 gives slot 3, which
				// is written to save file 4, because file 0 is written first on its own.
				if(app.menuStatus<200){
					id = app.menuStatus-100;
				}else{
					id = app.menuStatus-200;
				}
				app.pdata[7]=own.moneyBack;
				
				app.saveGameData(0);
				app.initMapFlg();

				boolean ret = app.saveGameData(id+1);
				app.gparam0 = 0;
				
				if(ret)
				{
					own.playSE(1);
					owner.startEffect(1, 1);
					own.fEdit = false;
					mode=5;
				}
				else
				{
					stemp = owner.mRes.getString(R.string.save_error);
					owner.createDialog(stemp, "OK", null);
					mode = 99;
				}
				break;
			case 5:
				if(owner.fEffect_End)own.fEndThread = true;
				break;
			case 99:
				if(owner.dialogButtonState == 0)
				{
					owner.closeDialog();
					own.sMenu = false;
					own.initMode();
				}
				break;
			}
		} 
		
		public void paint()
		{
		}
	}

	/**
	 * Loads or saves without leaving the editor. In the first dialog, button 0 is load (menu 70)
	 * and button 1 is save (menu 71). Saving works like Sub6 but returns to editing afterwards.
	 * Both paths end in mode 6, which waits for the result dialog and goes back to mode 0.
	 */
	class Sub7 extends SubFunc{

		public Sub7(Edit own){super(own);}
		public void func(){
			switch(mode)
			{
			default:
			{
				String stemp = owner.mRes.getString(R.string.load_or_save);
				String stemp2 = owner.mRes.getString(R.string.load);
				String stemp3 = owner.mRes.getString(R.string.save);
				owner.createDialog(stemp, stemp2, stemp3);
				mode = 1;
			}
			break;
			case 1:
				if(owner.dialogButtonState == 0){//ロード
					owner.closeDialog();
					app.initMenu(70);
					mode=2;
				}else if(owner.dialogButtonState == 1){
					owner.closeDialog();
					app.initMenu(71);
					mode = 3;
				}
				break;
			case 2:
				if(app.menuStatus==-1){
					app.deleteMenu();
					own.initMode();
				}else if(app.menuStatus>0){
					app.deleteMenu();
					// The map is reset before loading, and the view returns to floor 0 with the
					// cursor near the centre.
					app.initMapData();
					boolean ret = app.loadGameData(app.menuStatus-100+1);
					if(ret){
						own.initTextList();
						own.curx=9;own.cury=9;own.mcurx=0;own.mcury=0;
						own.page=0;own.floor = 0;
						own.playSE(1);
						String stemp2 = owner.mRes.getString(R.string.complete_load);
						owner.createDialog(stemp2, "OK", null);
						own.fEdit = false;
					}else{
						String stemp2 = owner.mRes.getString(R.string.failed_load);
						owner.createDialog(stemp2, "OK", null);
					}
				    mode=6;
				}
				break;
			case 3:
				if(app.menuStatus==-1){
					app.deleteMenu();
					own.initMode();
				}else if(app.menuStatus>0){
					app.deleteMenu();
					if(app.menuStatus<200)
					{
						mode=5;
						break;
					}
					String stemp2 = owner.mRes.getString(R.string.already_data);
					owner.createDialog(stemp2, "OK", "CANCEL");
					mode=4;
				}
				break;
			case 4:
				if(owner.dialogButtonState == 1){
					owner.closeDialog();
					own.initMode();
				}else if(owner.dialogButtonState == 0){
					owner.closeDialog();
					mode=5;
				}
				break;
			case 5:
				int id;
				if(app.menuStatus<200){
					id = app.menuStatus-100;
				}else{
					id = app.menuStatus-200;
				}
				app.pdata[7]=own.moneyBack;
				
				app.saveGameData(0);
				app.initMapFlg();

				boolean ret = app.saveGameData(id+1);
				if(ret){
					own.playSE(1);
					own.fEdit = false;
					String stemp2 = owner.mRes.getString(R.string.complete_save);
					owner.createDialog(stemp2, "OK", null);
				}else{
					String stemp2 = owner.mRes.getString(R.string.save_error);
					owner.createDialog(stemp2, "OK", null);
				}
				mode = 6;
				break;
			case 6:
				if(owner.dialogButtonState == 0){
					owner.closeDialog();
					own.playSE(0);
					own.initMode();
				}
				break;
			}
			
		} 
		
		public void paint()
		{
		}
	}
				
	/**
	 * Asks before returning to the main screen. On OK it clears moneyBack, starts the fade and
	 * ends the thread when the fade is done. Because gMode stays 8, EndFunc then returns 3.
	 */
	class Sub8 extends SubFunc{

		public Sub8(Edit own){super(own);}
		
		public void func(){
			switch(mode){
			default: 
				String stemp = owner.mRes.getString(R.string.back_to_main);
				owner.createDialog(stemp, "OK", "CANCEL");
				mode = 1;
				break;
			case 1:
				if(owner.dialogButtonState == 0){
					owner.closeDialog();
					own.moneyBack = 0;
					own.playSE(1);
					owner.startEffect(1, 1);
					mode = 3;
				}else if(owner.dialogButtonState == 1){
					owner.closeDialog();
					own.initMode();
				}
				break;
			case 3:
				if(owner.fEffect_End)own.fEndThread = true;
				break;			
			}
		} 
		
		public void paint(){

		}

	}

	/**
	 * Overlay handler that main runs instead of the current one while sMenu is set. On a touch in
	 * the default step it either asks to save (when curMode is 6) or returns to curMode at step 0.
	 * It sets sDraw false so the handler's paint is skipped for one frame. Steps 95 and 97 confirm
	 * and pick a slot, step 99 waits for the fade before ending the thread, and step 100 waits for
	 * a touch after a failed save.
	 */
	class Sub10 extends SubFunc
	{
		public Sub10(Edit own)
		{
			super(own);
		}
		
		public void func()
		{
			switch(mode)
			{
			case 95:
				if(owner.dialogButtonState == 1){
					owner.closeDialog();
					own.sMenu = false;own.initMode();
				}else if(owner.dialogButtonState == 0){
					owner.closeDialog();
					mode = 97;
					app.initMenu(60);
				}
				break;
			case 97:
				if(app.menuStatus==-1){
					own.sMenu = false;own.initMode();
				}else{
					int id = app.menuStatus-100;
					if(id>-1){
						app.pdata[7]=own.moneyBack;
						app.saveData();
						app.initMapFlg();

						boolean ret = app.saveData();
						if(ret){
							own.playSE(1);
							owner.startEffect(1, 1);
							own.fEdit = false;
				    		mode=99;
						}else{
							String stemp = owner.mRes.getString(R.string.save_error);
							owner.createDialog(stemp, "OK", null);
					    	mode=100;
						}
					}
				}
		    	break;
			case 99:
				if(owner.fEffect_End)own.fEndThread = true;
				break;
			case 100:
				if(owner.TouchID==TOUCH_START){
					own.sMenu = false;own.initMode();
				}
				break;
			default:
				if(owner.TouchID==TOUCH_START){
					if(own.curMode == 6){//セーブメニュー
						String stemp = owner.mRes.getString(R.string.do_you_save_data);
						owner.createDialog(stemp, "OK", "CANCEL");
						mode = 95;
					}else{
						own.playSE(0);
						own.sMenu = false;own.gMode = own.curMode;own.sub[own.gMode].mode = 0;
					}
					own.sDraw = false;
				}			
				break;		
			}
		}
		
		public void paint()
		{
			
		}
		
	}

	/**
	 * Base class of the mode handlers. mode is the step counter each handler switches on; it
	 * starts at 0 and is reset to 0 whenever main or initMode selects the handler. own gives
	 * access to the editor's shared state.
	 */
	class SubFunc
	{
		public int OFF_X, OFF_Y;
		
		public Edit own;
		public Dungeon app;
		public int mode;
		public void func(){}
		public void paint(){}
		public SubFunc(Edit own){this.own = own;app = Dungeon.app;mode = 0;}
	}

}
