/*
 * Android activity that holds the shared player, item, enemy, trap and map arrays and saves them
 * as fixed-layout binary files in app-private storage. Each game data file is picked by a numeric
 * id that maps to a file name; map ids share one layout and player ids another, and byte 0 is a
 * version marker where 0 means erased. onCreate wires the GL view, resets all state through
 * initParams and binds the in-app billing service, whose purchase result onActivityResult stores
 * in static fields. Sub-views hang off layout_main and deleteMenu removes them together.
 */
package net.galbetro.dungeon;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.android.vending.billing.IInAppBillingService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import net.galbetro.mylib.Utility;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;
import net.galbetro.mylib.textCanvas;

import org.json.JSONException;
import org.json.JSONObject;

public class Dungeon extends Activity
{
	
	/* 定数定義 */
	public static final String APP_ID = "net.galbetro.dungeon";			//アプリID
	public static final int ENEMY_MAX	= 71;					//敵の種類最大数
	public static final int TRAP_MAX	= 20;					//罠の種類最大数
	/**
	 * Buffer length for player-layout files; the fixed fields end at offset 495, so a stored name
	 * must fit in the remaining 1553 bytes.
	 */
	public static final int SAVE_SIZE	= 2048;					//セーブファイルサイズ指定
	
	public static final String SAVE_NAME = "dungeon.bin";
	public static final int ADATA_MAX	= 150;					//アイテム数(予備含む)
	public static final int ITEM_MAX	= 99;					//アイテム所持数制限
	/**
	 * Written into byte 0 of every saved game file; checkSaveData treats any nonzero byte 0 as a
	 * save, so this value must stay nonzero.
	 */
	public static final int DATA_VERSION	= 3;
	public static final int PDATA_MAX	= 50;					//PDATA数
	
	public static final int CV_TITLE	= 0;					//タイトル画面
	public static final int CV_STORY	= 1;					//ストーリーデモ
	public static final int CV_SELCHAR	= 2;					//キャラクター選択
	public static final int CV_MAIN		= 3;					//メニュー画面
	public static final int CV_EDIT0	= 4;					//エディタ0(Touch)
	public static final int CV_VIEW		= 5;					//ビューモード
	public static final int CV_GAME		= 6;					//ゲーム画面
	public static final int CV_EDIT1	= 7;					//エディタ1(Key)
	public static final int CV_ENDING	= 8;					//エンディング画面
	public static final int CV_DL		= 9;					//ダウンロード画面
	public static final int CV_TEST		= 10;					//実験用
	public static final int CV_LOGO		= 11;
	
	public static final int MAP_WIDTH	= 20;					//地図1辺のマスの数
	/**
	 * Buffer length for map-layout files; the map fields fill offsets 0 to 14780 and the rest
	 * stays zero.
	 */
	public static final int MAP_SIZE	= 20480;				//地図ファイルサイズ指定
	public static final int FLOOR_MAX	= 5;					//階層数最大値
	public static final int WALL_MAX	= 20;					//隠し通路数
	public static final int WARP_MAX	= 10;					//ワープマス数
	public static final int SWITCH_MAX	= 5;					//スイッチ数
	public static final int BOSS_MAX	= 3;					//ボス数
	public static final int BALL_MAX	= 5;					//移動床数
	public static final int TEXINDEX_MAX = 5;					//テキストアドレス数
	public static final int TEXT_MAX	= 30;					//テキスト拡張数
		
	public static final int LEVEL_MAX	= 99;					//最大レベル
	public static final int EXP_MAX		= 1999999999;			//最大経験値
	public static final int MONEY_MAX	= 1999999999;			//所持金上限
	
	/**
	 * Bit values, so states combine with |; poison plus sleep gives 9.
	 */
	public static final int STT_POISON	= 1;					//毒
	public static final int STT_DPOISON	= 2;					//猛毒
	public static final int STT_CURSE	= 4;					//呪い
	public static final int STT_SLEEP	= 8;					//睡眠
	
	public static final int POWUP_AFFECT	= 1;				//特殊効果発動レベル差
	
	/* 多量のデータ定義 */
	int[] GID = new int[10];									//CG呼び出しID
	int[] GradeUp = new int[ADATA_MAX];							//グレード鍛錬回数
	public int[] pdata				= new int[PDATA_MAX];		//現在プレイヤーデータ
	public int[] dl_pdata			= new int[PDATA_MAX];		//ダウンロードプレイヤーデータ
	public byte[] adata				= new byte[ADATA_MAX];		//現在アイテムデータ
	public byte[] dl_adata			= new byte[ADATA_MAX];		//ダウンロードアイテムデータ
	public byte[] wall_list			= new byte[WALL_MAX];		//隠し通路リスト
	public byte[] elist				= new byte[ENEMY_MAX];		//敵リスト
	public byte[] dl_elist			= new byte[ENEMY_MAX];		//ダウンロード敵リスト
	
	/**
	 * One int per cell at index y*MAP_WIDTH+x, packed as four bytes that getMData and setMData
	 * read and write; byte 0 holds the wall shape code from convertMapData.
	 */
	public int[][] mdata = new int[FLOOR_MAX][MAP_WIDTH*MAP_WIDTH];	//地図データ
	/**
	 * A nonzero value marks a cell as part of the floor for convertMapData; the bit with value 2
	 * is a flag that initMapFlg clears.
	 */
	public byte[][] mdata2 = new byte[FLOOR_MAX][MAP_WIDTH*MAP_WIDTH];	//表示/移動可能フラグ
	/**
	 * Index 0 is a counter that initMapFlg sets to 0 only when indices 1 and 2 are both set,
	 * otherwise -1; -1 means unset throughout.
	 */
	public int[][][] switches = new int[FLOOR_MAX][SWITCH_MAX][3];				//スイッチ位置(四捨五入)/カウンタデータ
	/**
	 * Seven ints per moving floor; initMapData sets all of them to -1, which marks an unused
	 * entry.
	 */
	public int[][][] balls = new int[FLOOR_MAX][BALL_MAX][7];	//移動床データ
	public byte[] trap_list			= new byte[TRAP_MAX];		//罠リスト
	public int[][] texIndex = new int[FLOOR_MAX][TEXINDEX_MAX];	//テキストアドレス
	/**
	 * Each text is saved in a 100-byte slot of a map file: a length byte, then at most 99 bytes.
	 */
	public String[] texts = new String[TEXT_MAX];														//テキスト拡張								
	public int[][] bosses = new int[FLOOR_MAX][BOSS_MAX];		//隠れてるボス
	public int[][][] warp = new int[FLOOR_MAX][WARP_MAX][3];	//ワープデータ
	/**
	 * Each entry stays -1 until a map file supplies it.
	 */
	public int[] startPos = new int[4];							//スタート座標(フロア別)
	public int wallID;											//現在の隠し通路
	public int mapID;											//現在の階層
	
	/* ゲーム中ﾃﾞｰﾀ */
	public int gparam0,gparam1,gparam2;

	/* データ系統 */
	public String dname;										//ダンジョン名
	public String dl_name;										//ダンジョン作者名
	public String dl_dname;
	public boolean fBuy;										//購入判定
	
	/* ゲームメインデータ系統 */
	EDataList edata;	//敵データセット
	IDataList idata;	//アイテムデータセット
	/* メイン画面系統 */
	public myGLView main;
	public menuVC menu;											//メニュー画面
	public tableVC reloadView;									//テーブル画面
		
	public int menuStatus;
	public int menuType;
	/**
	 * Gets the first chance at the back key in dispatchKeyEvent; deleteMenu sets it back to null.
	 */
	public SubView mSubView = null;
	/**
	 * Every sub-view whose myView was added to layout_main, so deleteMenu can detach them all.
	 */
	public ArrayList<SubView> subViewList;
	public FrameLayout layout_main;
	
	public purchaseItem purchase;
	/* ビットマップ系統 */
	public mTexture imgWindow,imgWindow2;				//ウィンドウ用

	/* 初期化統括 */
	public void initParams(){
		// Puts all runtime state back to defaults: player and map arrays are reset and fresh item
		// and enemy tables are built; texts are nulled here and again inside initMapData.
		gparam0 = 0;gparam1 = 0;gparam2 = 0;
		Arrays.fill(GID,0);									//CG呼び出しID
		
		fBuy = true;
		dname = null;
		dl_name = null;
		dl_dname = null;
		for(int i = 0;i < TEXT_MAX;i++) texts[i] = null;
		initGameData();
		initMapData();
		idata = new IDataList();
		edata = new EDataList(this);
	}
	
	public String UID;
	
	/** Activity create */
	static Dungeon app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// The static reference is set before initParams so that later code such as deleteMenu can
		// reach this activity through app.
		app = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		main = (myGLView)findViewById(R.id.Main);
		layout_main = (FrameLayout)findViewById(R.id.FrameLayout_main);
		// Links the text canvas from the layout to the GL view before any drawing happens.
		main.tCanvas = (textCanvas)findViewById(R.id.textCanvas);
		
		subViewList = new ArrayList<SubView>();
		
		UID = Utility.getUID(this);
		// Falls back to the Android ID when Utility.getUID gives null.
		if(UID==null) UID = Utility.getAndroidID(this);
		app.initParams();
		
		/* Billing */
		mServiceConn = new ServiceConnection() {
			   @Override
			   public void onServiceDisconnected(ComponentName name) {
			      // Set to null on disconnect so callers can test mService before starting a
			      // purchase.
			      mService = null;
			   }

			   @Override
			   public void onServiceConnected(ComponentName name, 
			      IBinder service) {
			      mService = IInAppBillingService.Stub.asInterface(service);
			   }
			};
			
			// The explicit package is needed because the platform refuses to bind a service from
			// an implicit intent; BIND_AUTO_CREATE starts the billing service if it is not already
			// running.
			bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
			      mServiceConn, BIND_AUTO_CREATE);
	}
	
    /**
     * Null until onServiceConnected runs, and null again after a disconnect.
     */
    public IInAppBillingService mService;
    ServiceConnection mServiceConn;
    static public String tappid;
    static public String rewardid;
    
	static public String sku;
	static public String bill_token;
	/**
	 * Purchase outcome written by onActivityResult: 1 means bought, with sku and bill_token
	 * filled; 2 means the purchase data could not be parsed; 3 means cancelled.
	 */
	static public int billStatus;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		final int action = event.getAction();
		final int keycode = event.getKeyCode();
		// Only a back-key press is intercepted; every other event goes to the default dispatch.
		if(action == KeyEvent.ACTION_DOWN && keycode == KeyEvent.KEYCODE_BACK){
			// An open sub-view handles back first and consumes the key by returning true.
			if(mSubView!=null && mSubView.eventBack()){
				return true;
			}
			if(main!=null){
				// The title screen posts message 2 and every other mode posts message 3; both
				// consume the key.
				if(main.gMode == CV_TITLE){
					main.stackMessage(2);
					return true;
				}
				main.stackMessage(3);
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Ends the 3D scene and MM when the activity leaves the screen; each is checked for null,
		// so either may be absent.
		if(main.scene!=null) main.scene.end3D();
		if(main.MM!=null) main.MM.end();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Unbinds only if onCreate got far enough to create the connection.
		if(mServiceConn!=null){
			unbindService(mServiceConn);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The GL view is resumed and paused along with the activity.
		main.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		main.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only request code 1001 is treated as a purchase result; any other request is ignored.
		if(requestCode==1001){
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
	        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
	        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
	        
	        if (resultCode == RESULT_OK) {
	            try {
	                // The purchase data JSON supplies the product id and purchase token that
	                // callers read from the static fields.
	                JSONObject jo = new JSONObject(purchaseData);
	                String sku = jo.getString("productId");
	        		Dungeon.sku = sku;
	        		Dungeon.bill_token = jo.getString("purchaseToken");
	        		Dungeon.billStatus = 1;
	            } catch (JSONException e) {
	                e.printStackTrace();
	                Dungeon.billStatus = 2;
	            }
	        } else if (resultCode == RESULT_CANCELED) {
        		// Any other result code leaves billStatus unchanged.
        		Dungeon.billStatus = 3;
	        }
		}
	}
	
	/* CG呼び出しID・グレード鍛錬回数の読み込み */
	public boolean loadData(){
		// Reads dungeon.bin as 10 GID ints followed by ADATA_MAX GradeUp ints, 4 bytes each, 640
		// bytes in all and in the order saveData writes. If the file cannot be read it returns
		// false and leaves both arrays as they were.
		int i,ofset = 0;
		byte[] dat;
		try {
			InputStream in = openFileInput(SAVE_NAME);
			dat = new byte[in.available()];
			in.read(dat);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			dat = null;
		}
		if(dat!=null){
			for(i = 0;i < 10;i++){GID[i] = Utility.Byte4toInteger(dat, ofset); ofset += 4;}
			for(i = 0;i < ADATA_MAX;i++){GradeUp[i] = Utility.Byte4toInteger(dat, ofset); ofset += 4;}
			return true;
		}
		return false;
	}
	
	/* CG呼び出しID・グレード鍛錬回数の保存 */
	public boolean saveData(){
		boolean ok = false;
		// (10 + 150) * 4 = 640 bytes, which matches what loadData parses.
		byte[] dat = new byte[(10 + ADATA_MAX) * 4];
		int i,ofset = 0;
		for(i = 0;i < 10;i++){Utility.IntegerToByte4(dat, GID[i], ofset); ofset += 4;}
		for(i = 0;i < ADATA_MAX;i++){Utility.IntegerToByte4(dat, GradeUp[i], ofset); ofset += 4;}
		try {
			OutputStream out = openFileOutput(SAVE_NAME,MODE_PRIVATE);
			out.write(dat);
			out.close();
			ok = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ok;
	}
	
	byte[] mDat;
	
	/**
	 * Reads a raw resource with a single read of available() bytes; on any error it prints the
	 * error and returns null.
	 */
	byte[] getResBinary(int resID){
		byte[] ret = null;
		InputStream in;
		try {
			in = main.mRes.openRawResource(resID);
			int size = in.available();
			ret = new byte[size];
			in.read(ret);
			in.close();
		} catch (Exception e) {
			System.out.println("getResBinary:Error! " + e.toString());
		}
		return ret;
	}
	
	public byte[] getGameBinary(String filename){										//間借りファイルからデータ取得
		// Returns the whole private file in one array, or null on any error; an empty file also
		// gives null, because reading bs[0] for the log throws and is caught.
		byte[] bs = null;
		int size;
		try {
			InputStream in = openFileInput(filename);
			size = in.available();
			bs = new byte[size];
			in.read(bs);
			in.close();
			System.out.println("getGameBinary(" + filename + "):size=" + size + " first_byte:" + bs[0]);
		} catch (Exception e) {
			System.out.println("getGameBinary_Error:" + e.toString());
			bs = null;
		}
		return bs;
	}

	public boolean setGameBinary(String filename, byte[] forSet, int len){														//間借りファイルへデータ格納	
		// Writes all of forSet and replaces the file; if opening or writing fails it returns false
		// and closes the stream when one was opened.
		System.out.println("setGameBinary:" + filename);
		OutputStream out = null;
		try {
			out = openFileOutput(filename,MODE_PRIVATE);
			out.write(forSet);
			out.close();
			return true;
		} catch (IOException e) {
			System.out.println("setGameBinary_Error:" + e.toString());
			try { if (out != null) out.close(); } catch (IOException e2) {}
			return false;
		}
	}
	
	void initGameData(){
		int i;
		for(i = 0;i < ADATA_MAX;i++) GradeUp[i] = 0;						//グレード鍛錬回数
		// pdata[10] selects the character (0 picks the m drawables in loadPlayerTex), so it
		// survives the reset while every other player field goes to 0.
		int sex = pdata[10];												//選んだキャラクターは残す
		Arrays.fill(pdata, 0);												//プレイヤーデータ
		pdata[10] = sex;
		// One of two starting stat sets, chosen by character; indices 2 and 3 start equal to
		// indices 0 and 1.
		if(pdata[10]==0){
			pdata[0] = 19;pdata[1] = 9;pdata[2] = pdata[0];pdata[3] = pdata[1];
						pdata[4] = 21;pdata[5] = 18;pdata[6] = 8;
		}else{
			pdata[0] = 16;pdata[1] = 13;pdata[2] = pdata[0];pdata[3] = pdata[1];
						pdata[4] = 18;pdata[5] = 15;pdata[6] = 12;
		}
		// Debug builds start with larger pdata[7] and pdata[8] and set the first seven GID
		// entries.
		if(myGLView.DEBUG_MODE){
			pdata[8] = 5;
			pdata[7] = 10000000;
			/* CG表示モードテスト */
			for(i = 0;i < 7;i++) GID[i] = 1;
		}else{
			pdata[8] = 2;
			pdata[7] = 50;
		}
		pdata[9] = 0;pdata[11] = 1;pdata[12] = 30;pdata[13] = 50;
		pdata[14] = -1;
		pdata[15] = 0;
		if(myGLView.DEBUG_MODE){
			for (i = 0; i < ADATA_MAX; i++) {
				adata[i] = 1;
			}
		}else{
			for (i = 0; i < ADATA_MAX; i++) {
				adata[i] = 0;
			}
		}
		
		for (i = 0; i < WALL_MAX; i++) {
			wall_list[i] = 0;
		}
		// Only the first hidden passage starts unlocked.
		wall_list[0] = 1;
		
		for (i = 0; i < ENEMY_MAX;i++ ){
			if(myGLView.DEBUG_MODE){
				elist[i] = 2;
			}else{
				elist[i] = 0;
			}
		}
		for(i = 0;i < TRAP_MAX;i++) trap_list[i] = 0;						//罠リストの初期化
		// Nine traps start available (0, 1, 4, 5, 6, 7, 10, 12 and 13); debug mode turns on all
		// twenty.
		trap_list[0] = 1;trap_list[1] = 1;trap_list[4] = 1;trap_list[5] = 1;trap_list[6] = 1;
		trap_list[7] = 1;trap_list[10] = 1;trap_list[12] = 1;trap_list[13] = 1;
		if(myGLView.DEBUG_MODE){
			trap_list[2] = 1;trap_list[3] = 1;trap_list[8] = 1;trap_list[9] = 1;
			trap_list[11] = 1;trap_list[14] = 1;trap_list[15] = 1;trap_list[16] = 1;trap_list[17] = 1;
			trap_list[18] = 1;trap_list[19] = 1;
		}
	}
	
	void initMapData(){
		int i,j,k;	
		// Throughout the map structures, -1 marks an unset entry, while the two cell grids go to
		// 0.
		startPos[0] = -1;startPos[1] = -1;startPos[2] = -1;startPos[3] = -1;			//スタート座標初期化
		for(i = 0;i < FLOOR_MAX;i++){
			for(j = 0;j < SWITCH_MAX;j++){
				for(k = 0;k < 3;k++){
					switches[i][j][k] = -1;
				}
			}
		}
		for(i = 0;i < FLOOR_MAX;i++){
			for(j = 0;j < BALL_MAX;j++){
				for(k = 0;k < 7;k++){
					balls[i][j][k] = -1;
				}
			}
		}
		for(j = 0;j < FLOOR_MAX;j++) for(i = 0;i < MAP_WIDTH*MAP_WIDTH;i++) mdata[j][i] = 0;
		for(j = 0;j < FLOOR_MAX;j++) for(i = 0;i < MAP_WIDTH*MAP_WIDTH;i++) mdata2[j][i] = 0;
		for(j = 0;j < FLOOR_MAX;j++){
			for(i = 0;i < TEXINDEX_MAX;i++) texIndex[j][i] = -1;
		}
		for(i = 0;i < TEXT_MAX;i++){
			if(texts[i]!=null) texts[i] = null;
			texts[i] = null;
		}
		for(j = 0;j < FLOOR_MAX;j++) for(i = 0;i < BOSS_MAX;i++) bosses[j][i] = -1;
		for(i = 0;i < FLOOR_MAX;i++){
			for(j = 0;j < WARP_MAX;j++){
				for(k = 0;k < 3;k++){
					warp[i][j][k] = -1;
				}
			}
		}
	}
	
	boolean loadGameData(int id){
		// Picks the file by id with the same table the other file methods use, then parses it by
		// layout: map ids fill the live map arrays, id 0 fills the live player data, and any other
		// id fills the dl_ copies.
		boolean ret = true;
		String file_name;
		switch(id){
		case 1: file_name = "emap1.bin";break;
		case 2: file_name = "emap2.bin";break;
		case 3: file_name = "emap3.bin";break;
		case 4: file_name = "map1.bin";break;
		case 5: file_name = "map2.bin";break;
		case 6: file_name = "map3.bin";break;
		case 7: file_name = "map4.bin";break;
		case 8: file_name = "d_pdata1.bin";break;
		case 9: file_name = "d_mdata1.bin";break;
		case 10: file_name = "d_pdata2.bin";break;
		case 11: file_name = "d_mdata2.bin";break;
		case 12: file_name = "d_pdata3.bin";break;
		case 13: file_name = "d_mdata3.bin";break;
		case 14: file_name = "ex0_pdata.bin";break;
		case 15: file_name = "ex0_mdata.bin";break;
		case 16: file_name = "ex1_pdata.bin";break;
		case 17: file_name = "ex1_mdata.bin";break;
		case 18: file_name = "ex2_pdata.bin";break;
		case 19: file_name = "ex2_mdata.bin";break;
		case 20: file_name = "ex3_pdata.bin";break;
		case 21: file_name = "ex3_mdata.bin";break;
		case 22: file_name = "ex4_pdata.bin";break;
		case 23: file_name = "ex4_mdata.bin";break;
		case 200: file_name = "up_mdata.bin";break;
		default:file_name = "pdata.bin";break;
		}
		byte[] b = getGameBinary(file_name);
		// The offset starts at 1 because byte 0 is the version marker.
		int i,j,k,ofset = 1;
		switch(id){
		/* マップデータ */
		case 1:case 2:case 3:case 4:case 5:case 6:case 7:case 9:case 11:case 13:case 15:case 17:case 19:case 21:case 23:case 200:
			// Clearing first means no value from a previously loaded map survives.
			initMapData();												//マップデータ初期化
			for(i = 0;i < 4;i++){startPos[i] = Utility.Byte4toInteger(b, ofset); ofset += 4;}	//スタート座標セット
			for(j = 0;j < FLOOR_MAX;j++){									//スイッチ設定
				for(i = 0;i < SWITCH_MAX;i++){
					for(k = 0;k < 3;k++){
						switches[j][i][k] = Utility.Byte4toInteger(b, ofset); ofset += 4;
					}
				}
			}
			for(j = 0;j < FLOOR_MAX;j++){							//移動床設定
				for(i = 0;i < BALL_MAX;i++){
					for(k = 0;k < 7;k++){
						balls[j][i][k] = Utility.Byte4toInteger(b, ofset); ofset += 4;
					}
				}
			}
			for(j = 0;j < FLOOR_MAX;j++){
				for(i = 0;i < TEXINDEX_MAX;i++){
					texIndex[j][i] = Utility.Byte4toInteger(b, ofset); ofset += 4;
				}
			}
			// Offsets so far: 1 + 16 for start positions + 300 for switches + 700 for moving
			// floors + 100 for text indexes = 1117, so mdata2 fills 1117 to 3116 and mdata fills
			// 3117 to 11116.
			for(j = 0;j < FLOOR_MAX;j++) for(i = 0;i < MAP_WIDTH*MAP_WIDTH;i++) {mdata2[j][i] = b[ofset]; ofset += 1;}
			for(j = 0;j < FLOOR_MAX;j++) for(i = 0;i < MAP_WIDTH*MAP_WIDTH;i++) {mdata[j][i] = Utility.Byte4toInteger(b, ofset); ofset += 4;}
			// Starting at 11117, each text uses a 100-byte slot: a length byte, then the text
			// bytes in the default charset; a length of 0 leaves the slot null.
			for(i = 0;i < TEXT_MAX;i++){
				System.out.println("read_text_length:" + b[ofset]);
				if(b[ofset]!=0){
					if(texts[i]!=null) texts[i] = null;
					texts[i] = new String(b, ofset+1, b[ofset]);
				}else{
					texts[i] = null;
				}
				ofset += 100;
			}
			// After the 30 slots the offset is 14117, the position of wallID; getTexID reads this
			// same position.
			wallID = Utility.Byte4toInteger(b, ofset); ofset += 4;	//隠し通路データ
			for(j = 0;j < FLOOR_MAX;j++) for(i = 0;i < BOSS_MAX;i++) {bosses[j][i] = Utility.Byte4toInteger(b, ofset); ofset += 4;}
			for(i = 0;i < FLOOR_MAX;i++){							//座標特殊イベント設定
				for(j = 0;j < WARP_MAX;j++){
					for(k = 0;k < 3;k++){
						warp[i][j][k] = Utility.Byte4toInteger(b, ofset); ofset += 4;
					}
				}
			}
			// The map layout ends at offset 14781, inside MAP_SIZE.
			break;
		/* 全ロードはここ */
		case 0:
			// initGameData zeroes GradeUp, so loadData must run after it to restore GID and
			// GradeUp from dungeon.bin before the player fields are read.
			initGameData();												//初期化(データなしと仮定)
			loadData();
			/* プレイヤーデータ */
			for(i = 0;i < PDATA_MAX;i++){pdata[i] = Utility.Byte4toInteger(b, ofset); ofset += 4;}
			for(i = 0;i < ADATA_MAX;i++){adata[i] = b[ofset]; ofset += 1;}		//アイテムデータ
			for(i = 0;i < WALL_MAX;i++){wall_list[i] = b[ofset]; ofset += 1;}	//隠し通路
			for(i = 0;i < ENEMY_MAX;i++){		//モンスターリスト
				elist[i] = b[ofset];
				ofset++;
			}
			/* クエストモードの名残 */
			ofset += 29;
			// The 29 skipped bytes bring the offset to 471 for the traps; the name length follows
			// at 491 and the name bytes at 495.
			for(i = 0;i < TRAP_MAX;i++){trap_list[i] = b[ofset]; ofset += 1;}	//トラップリスト
			i = Utility.Byte4toInteger(b, ofset); ofset += 4;
			// A zero length keeps whatever dname is already held.
			if(i!=0){
				if(dname!=null) dname = null;
				dname = new String(b,ofset,i);
			}
			break;
		/* 迷宮デモ用 */
		default:
			// Uses the same player layout, but only player, item and enemy data are kept; the
			// hidden passage and trap bytes are skipped.
			for(i = 0;i < PDATA_MAX; i++){dl_pdata[i] = Utility.Byte4toInteger(b, ofset); ofset += 4;}
			for(i = 0;i < ADATA_MAX; i++){dl_adata[i] = b[ofset]; ofset += 1;}			//アイテムデータ
			for(i = 0;i < WALL_MAX;i++) ofset += 1;										//隠し通路(読み飛ばし)
			for(i = 0;i < ENEMY_MAX;i++){dl_elist[i] = b[ofset]; ofset += 1;}			//エネミーリスト
			/* クエストモードの名残 */
			ofset += 29;
			for(i = 0;i < TRAP_MAX;i++){ofset += 1;}								//トラップリスト
			i = Utility.Byte4toInteger(b, ofset); ofset += 4;
			System.out.println("dname_length:" + i);
			// Among the player-layout ids, only 8, 10 and 12 take the stored name; ids 14 to 22
			// instead set dl_pdata[35] to 1 through 5.
			if(i > 0 && id!=14 
					 && id!=16 
					 && id!=18
					 && id!=20
					 && id!=22){
				if(dl_dname!=null) dl_dname = null;
				dl_dname = new String(b, ofset, i);
			}
			if(id==14) dl_pdata[35] = 1;
			if(id==16) dl_pdata[35] = 2;
			if(id==18) dl_pdata[35] = 3;
			if(id==20) dl_pdata[35] = 4;
			if(id==22) dl_pdata[35] = 5;
			break;
		}
		return ret;
	}
	
	/**
	 * Builds a zeroed buffer sized for the chosen file, writes the version byte and then the
	 * fields in the order loadGameData reads them, and writes the whole buffer. Id 100 saves the
	 * live player data to up_pdata.bin and id 200 saves the live map to up_mdata.bin. Ids not
	 * listed, including 0 and -1, use pdata.bin and also call saveData.
	 */
	boolean saveGameData(int id){
		int i,j,k,size,ofset = 1;
		String file_name;
		byte[] temp = new byte[100];
		switch(id){
		case 1: size = MAP_SIZE; file_name = "emap1.bin";break;
		case 2: size = MAP_SIZE; file_name = "emap2.bin";break;
		case 3: size = MAP_SIZE; file_name = "emap3.bin";break;
		case 4: size = MAP_SIZE; file_name = "map1.bin";break;
		case 5: size = MAP_SIZE; file_name = "map2.bin";break;
		case 6: size = MAP_SIZE; file_name = "map3.bin";break;
		case 7: size = MAP_SIZE; file_name = "map4.bin";break;
		case 8: size = SAVE_SIZE; file_name = "d_pdata1.bin";break;
		case 9: size = MAP_SIZE; file_name = "d_mdata1.bin";break;
		case 10: size = SAVE_SIZE; file_name = "d_pdata2.bin";break;
		case 11: size = MAP_SIZE; file_name = "d_mdata2.bin";break;
		case 12: size = SAVE_SIZE; file_name = "d_pdata3.bin";break;
		case 13: size = MAP_SIZE; file_name = "d_mdata3.bin";break;
		case 14: size = SAVE_SIZE; file_name = "ex0_pdata.bin";break;
		case 15: size = MAP_SIZE; file_name = "ex0_mdata.bin";break;
		case 16: size = SAVE_SIZE; file_name = "ex1_pdata.bin";break;
		case 17: size = MAP_SIZE; file_name = "ex1_mdata.bin";break;
		case 18: size = SAVE_SIZE; file_name = "ex2_pdata.bin";break;
		case 19: size = MAP_SIZE; file_name = "ex2_mdata.bin";break;
		case 20: size = SAVE_SIZE; file_name = "ex3_pdata.bin";break;
		case 21: size = MAP_SIZE; file_name = "ex3_mdata.bin";break;
		case 22: size = SAVE_SIZE; file_name = "ex4_pdata.bin";break;
		case 23: size = MAP_SIZE; file_name = "ex4_mdata.bin";break;
		case 100: size = SAVE_SIZE; file_name = "up_pdata.bin";break;
		case 200: size = MAP_SIZE; file_name = "up_mdata.bin";break;
		default: size = SAVE_SIZE; file_name = "pdata.bin";
			saveData();	//CGGIDはこっちのみ保存
			break;
		}
		byte[] b = new byte[size];
		// Set before the switch so every layout starts with the version; id -1 overwrites it with
		// 0 and leaves an otherwise blank pdata.bin, which checkSaveData reports as no save.
		b[0] = DATA_VERSION;								//データバージョン
		switch(id){
		case -1:
			b[0] = 0;										//セーブデータ消去
			break;
		case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 9: case 11: case 13: case 15: case 17: case 19: case 21: case 23: case 200:
			for(i = 0;i < 4;i++){Utility.IntegerToByte4(b, startPos[i], ofset); ofset += 4;}						//スタート座標セット
			for(j = 0;j < FLOOR_MAX;j++){									//スイッチ設定
				for(i = 0;i < SWITCH_MAX;i++){
					for(k = 0;k < 3;k++){
						Utility.IntegerToByte4(b, switches[j][i][k], ofset); ofset += 4;
					}
				}
			}
			for(j = 0;j < FLOOR_MAX;j++){							//移動床設定
				for(i = 0;i < BALL_MAX;i++){
					for(k = 0;k < 7;k++){
						Utility.IntegerToByte4(b, balls[j][i][k], ofset); ofset += 4;
					}
				}
			}
			for(j = 0;j < FLOOR_MAX;j++){
				for(i = 0;i < TEXINDEX_MAX;i++){
					Utility.IntegerToByte4(b, texIndex[j][i], ofset); ofset += 4;
				}
			}
			for(j = 0;j < FLOOR_MAX;j++) for(i = 0;i < MAP_WIDTH*MAP_WIDTH;i++) {b[ofset] = mdata2[j][i]; ofset += 1;}
			for(j = 0;j < FLOOR_MAX;j++) for(i = 0;i < MAP_WIDTH*MAP_WIDTH;i++) {Utility.IntegerToByte4(b, mdata[j][i], ofset); ofset += 4;}
			// A text slot gets its length byte, then 99 bytes copied from a zeroed 100-byte
			// buffer, so shorter texts are zero padded; an empty slot is all zeros.
			for(i = 0;i < TEXT_MAX;i++){
				if(texts[i]!=null){
					Arrays.fill(temp, (byte)0);
					byte[] temp2 = texts[i].getBytes();
					System.arraycopy(temp2,0, temp,0, temp2.length);
					b[ofset] = (byte)temp2.length;
					System.out.println("text_length:" + texts[i].getBytes().length);
					for(j = 0;j < 99;j++) b[ofset + 1 + j] = temp[j] ;
					ofset += 100;
				}else{
					for(j = 0;j < 100;j++) b[ofset + j] = 0;
					ofset += 100;
				}
			}
			Utility.IntegerToByte4(b, wallID, ofset); ofset += 4;	//隠し通路データ
			for(j = 0;j < FLOOR_MAX;j++) for(i = 0;i < BOSS_MAX;i++) {Utility.IntegerToByte4(b, bosses[j][i], ofset); ofset += 4;}
			for(i = 0;i < FLOOR_MAX;i++){							//座標特殊イベント設定
				for(j = 0;j < WARP_MAX;j++){
					for(k = 0;k < 3;k++){
						Utility.IntegerToByte4(b, warp[i][j][k], ofset); ofset += 4;
					}
				}
			}
			break;
		case 0: case 100:
			// Ids 0 and 100 share the player layout; the 29 reserved bytes are skipped and stay
			// zero.
			for(i = 0;i < PDATA_MAX;i++){Utility.IntegerToByte4(b, pdata[i], ofset); ofset += 4;}
			for(i = 0;i < ADATA_MAX;i++){b[ofset] = adata[i]; ofset += 1;}	//アイテムデータ完了
			for(i = 0;i < WALL_MAX;i++){b[ofset] = wall_list[i];ofset += 1;}		//隠し通路
			for(i = 0;i < ENEMY_MAX;i++){b[ofset] = elist[i]; ofset += 1;}
			/* クエストモードの名残 */
			ofset += 29;
			for(i = 0;i < TRAP_MAX;i++){b[ofset] = trap_list[i]; ofset += 1;}
			// The name length goes at offset 491 and the name bytes, in the default charset,
			// follow; a null name writes length 0.
			if(dname!=null){
				Arrays.fill(temp, (byte)0);
				byte[] temp2 = dname.getBytes();
				System.arraycopy(temp2,0, temp,0, temp2.length);
				Utility.IntegerToByte4(b, temp2.length, ofset); ofset += 4;
				for(j = 0;j < dname.getBytes().length;j++) {b[ofset] = temp[j]; ofset += 1;}						
			}else{
				Utility.IntegerToByte4(b, 0, ofset); ofset += 4;
			}
			break;
		}
		return setGameBinary(file_name,b, size);																	//生成データ保存
	}

	/* 入れ替えだけ */
	boolean updateData(int id, byte[] dat){
		// Writes dat unchanged to the file for id, so dat must already be in that file's layout;
		// any failure returns false.
		boolean ok = false;
		try {
			int size;
			String file_name;
			switch(id){
			case 1: size = MAP_SIZE; file_name = "emap1.bin";break;
			case 2: size = MAP_SIZE; file_name = "emap2.bin";break;
			case 3: size = MAP_SIZE; file_name = "emap3.bin";break;
			case 4: size = MAP_SIZE; file_name = "map1.bin";break;
			case 5: size = MAP_SIZE; file_name = "map2.bin";break;
			case 6: size = MAP_SIZE; file_name = "map3.bin";break;
			case 7: size = MAP_SIZE; file_name = "map4.bin";break;
			case 8: size = SAVE_SIZE; file_name = "d_pdata1.bin";break;
			case 9: size = MAP_SIZE; file_name = "d_mdata1.bin";break;
			case 10: size = SAVE_SIZE; file_name = "d_pdata2.bin";break;
			case 11: size = MAP_SIZE; file_name = "d_mdata2.bin";break;
			case 12: size = SAVE_SIZE; file_name = "d_pdata3.bin";break;
			case 13: size = MAP_SIZE; file_name = "d_mdata3.bin";break;
			case 14: size = SAVE_SIZE; file_name = "ex0_pdata.bin";break;
			case 15: size = MAP_SIZE; file_name = "ex0_mdata.bin";break;
			case 16: size = SAVE_SIZE; file_name = "ex1_pdata.bin";break;
			case 17: size = MAP_SIZE; file_name = "ex1_mdata.bin";break;
			case 18: size = SAVE_SIZE; file_name = "ex2_pdata.bin";break;
			case 19: size = MAP_SIZE; file_name = "ex2_mdata.bin";break;
			case 20: size = SAVE_SIZE; file_name = "ex3_pdata.bin";break;
			case 21: size = MAP_SIZE; file_name = "ex3_mdata.bin";break;
			case 22: size = SAVE_SIZE; file_name = "ex4_pdata.bin";break;
			case 23: size = MAP_SIZE; file_name = "ex4_mdata.bin";break;
			default:size = SAVE_SIZE; file_name = "pdata.bin";break;
			}
			ok = setGameBinary(file_name, dat, size);
		}catch(Exception e){
			
		}
		return ok;
	}
	
	/* セーブデータの有無を判定 */
	boolean checkSaveData(int id){
		// True only when the file exists, is not empty and has a nonzero version byte; a file
		// erased by saveGameData(-1) has 0 there.
		boolean ok = false;
		try {
			byte[] dat;
			String file_name;
			switch(id){
			case 1: file_name = "emap1.bin";break;
			case 2: file_name = "emap2.bin";break;
			case 3: file_name = "emap3.bin";break;
			case 4: file_name = "map1.bin";break;
			case 5: file_name = "map2.bin";break;
			case 6: file_name = "map3.bin";break;
			case 7: file_name = "map4.bin";break;
			case 8: file_name = "d_pdata1.bin";break;
			case 9: file_name = "d_mdata1.bin";break;
			case 10: file_name = "d_pdata2.bin";break;
			case 11: file_name = "d_mdata2.bin";break;
			case 12: file_name = "d_pdata3.bin";break;
			case 13: file_name = "d_mdata3.bin";break;
			case 14: file_name = "ex0_pdata.bin";break;
			case 15: file_name = "ex0_mdata.bin";break;
			case 16: file_name = "ex1_pdata.bin";break;
			case 17: file_name = "ex1_mdata.bin";break;
			case 18: file_name = "ex2_pdata.bin";break;
			case 19: file_name = "ex2_mdata.bin";break;
			case 20: file_name = "ex3_pdata.bin";break;
			case 21: file_name = "ex3_mdata.bin";break;
			case 22: file_name = "ex4_pdata.bin";break;
			case 23: file_name = "ex4_mdata.bin";break;
			default:file_name = "pdata.bin";break;
			}
			dat = getGameBinary(file_name);
			ok = (dat!=null && dat[0]!=0);
		}catch(Exception e){}
		return ok;
	}
	
	/* タイトル画面で読み込むのはPDataとMDataのみ(他に情報放り出したくない) */
	int getTexID(int id){
		// For map ids it skips the layout up to offset 14117 and returns the int stored there, the
		// slot loadGameData reads as wallID, without loading any other field; other ids return 0.
		int ret = 0;
		String file_name;
		switch(id){
		case 1: file_name = "emap1.bin";break;
		case 2: file_name = "emap2.bin";break;
		case 3: file_name = "emap3.bin";break;
		case 4: file_name = "map1.bin";break;
		case 5: file_name = "map2.bin";break;
		case 6: file_name = "map3.bin";break;
		case 7: file_name = "map4.bin";break;
		case 8: file_name = "d_pdata1.bin";break;
		case 9: file_name = "d_mdata1.bin";break;
		case 10: file_name = "d_pdata2.bin";break;
		case 11: file_name = "d_mdata2.bin";break;
		case 12: file_name = "d_pdata3.bin";break;
		case 13: file_name = "d_mdata3.bin";break;
		case 14: file_name = "ex0_pdata.bin";break;
		case 15: file_name = "ex0_mdata.bin";break;
		case 16: file_name = "ex1_pdata.bin";break;
		case 17: file_name = "ex1_mdata.bin";break;
		case 18: file_name = "ex2_pdata.bin";break;
		case 19: file_name = "ex2_mdata.bin";break;
		case 20: file_name = "ex3_pdata.bin";break;
		case 21: file_name = "ex3_mdata.bin";break;
		case 22: file_name = "ex4_pdata.bin";break;
		case 23: file_name = "ex4_mdata.bin";break;
		default:file_name = "pdata.bin";break;
		}
		byte[] b = getGameBinary(file_name);
		int i,j,k,ofset = 1;
		switch(id){
		case 1:case 2:case 3:case 4:case 5:case 6:case 7:case 9:case 11:case 13:case 15:case 17:case 19:case 21:case 23:
			// These loops only advance the offset, past 16 + 300 + 700 + 100 + 2000 + 8000 + 3000
			// bytes after byte 0, which ends at 14117.
			for(i = 0;i < 4;i++){ofset += 4;}	//スタート座標セット
			for(j = 0;j < FLOOR_MAX;j++){									//スイッチ設定
				for(i = 0;i < SWITCH_MAX;i++){
					for(k = 0;k < 3;k++){
						ofset += 4;
					}
				}
			}
			for(j = 0;j < FLOOR_MAX;j++){							//移動床設定
				for(i = 0;i < BALL_MAX;i++){
					for(k = 0;k < 7;k++){
						ofset += 4;
					}
				}
			}
			for(j = 0;j < FLOOR_MAX;j++){
				for(i = 0;i < TEXINDEX_MAX;i++){
					ofset += 4;
				}
			}
			for(j = 0;j < FLOOR_MAX;j++) for(i = 0;i < MAP_WIDTH*MAP_WIDTH;i++) ofset += 1;
			for(j = 0;j < FLOOR_MAX;j++) for(i = 0;i < MAP_WIDTH*MAP_WIDTH;i++) ofset += 4;
			for(i = 0;i < TEXT_MAX;i++){
				ofset += 100;
			}
			ret = Utility.Byte4toInteger(b, ofset);
			break;
		}
		b = null;
		return ret;
	}
		
	/**
	 * Skips the same player-layout fields loadGameData reads (1 + 200 + 150 + 20 + 71 + 29 + 20 =
	 * 491), takes the length at 491 and returns the name from 495; a length of 0 or less gives
	 * null.
	 */
	String getDName(String file_name){
		byte[] b = getGameBinary(file_name);
		int i,ofset = 1;
		for(i = 0;i < PDATA_MAX; i++) ofset += 4;
		for(i = 0;i < ADATA_MAX; i++) ofset += 1;			//アイテムデータ
		for(i = 0;i < WALL_MAX;i++) ofset += 1;				//隠し通路
		for(i = 0;i < ENEMY_MAX;i++) ofset += 1;			//エネミーリスト
		/* クエストモードの名残 */
		ofset += 29;
		for(i = 0;i < TRAP_MAX;i++) ofset += 1;				//トラップリスト
		i = Utility.Byte4toInteger(b, ofset); ofset += 4;
		String dname = null;
		if(i > 0) dname = new String(b,ofset,i);
		if(b!=null) b = null;
		return dname;
	}
	
	mTexture loadPlayerTex(boolean fPlayer){									//主人公画像切替
		int index,path;
		int[] player_data;
		if(fPlayer) player_data = pdata; else player_data = dl_pdata;
		// Picks one of six images from pdata[11] and two other fields. Below 25 gives 0; from 25
		// to 49 gives 2 if pdata[30] is above 30, else 1; 50 and up gives 3 if pdata[34] is above
		// 50, else 5 if pdata[30] is above 50, else 4. For example pdata[11] = 40 with pdata[30] =
		// 31 gives 2. The index is added to the first drawable id, so each character's six images
		// need consecutive resource ids.
		if(player_data[11] < 25) index = 0;
		else if(player_data[11] < 50){
			if(player_data[30] > 30) index = 2; else index = 1;
		}else{
			if(player_data[34] > 50) index = 3;
			else if(player_data[30] > 50) index = 5;
			else index = 4;
		}
		/* マツリ */
		if(player_data[10]==0) path = R.drawable.m0 + index; else path = R.drawable.f0 + index;	
		return main.loadTexture(main.loadImage(path));
	}

	// メニューを作る // 
	boolean initMenu(int type){													//メインメニュー呼び出し関数
		// Type 4 first counts owned items whose idata entry has ID 3 or more; items 11 and 12
		// count as owned when GID[4] and GID[5] are positive, not through adata. If none qualify
		// it returns false without creating menu, though menuType and menuStatus are already set.
		boolean result = false;
		menuType = type;
		menuStatus = 0;
		if(type==4){
			int count = 0;
			for(int i = 0;i < ADATA_MAX;i++){
				if((i==11 && GID[4]<=0) || (i==12 && GID[5]<=0) || (i!=11 && i!=12 && adata[i] <= 0)) continue;
				if(idata.data[i]!=null && idata.data[i].ID >= 3) count++;
			}
			if(count==0) return result;
		}
		menu = new menuVC();
		result = true;
		return result;
	}
	
	// メニューを消す // 
	void deleteMenu(){
		// Each sub-view's view is detached from layout_main before the list is cleared, so no
		// attached view is left without a list entry.
		if(menu!=null) menu = null;
		for(int i = 0;i < subViewList.size();i++){
			SubView subView = subViewList.get(i);
			app.layout_main.removeView(subView.myView);
		}
		subViewList.clear();
		mSubView = null;
	}
		
	int calcLevelEXP(int level){											//必要経験値取得関数
		int exp;
		// Level 2 or below needs 16; each later level applies exp = (exp + 9) * 116 / 101 + 8 with
		// integer division. Level 3: 25 * 116 = 2900, / 101 = 28, + 8 = 36; level 4: 45 * 116 =
		// 5220, / 101 = 51, + 8 = 59. Level 999 and above returns EXP_MAX without looping.
		if(level >= 999){
			exp = EXP_MAX;
		}else{
			exp = 16;
			for(int i = 2;i < level;i++){
				exp = (exp + 9) * 116 / 101 + 8;
			}
		}
		return exp;
	}
	
	/* ゲッター */
	int getMData(int flr,int x,int y,int type){
		// Splits the cell int into four bytes and returns byte number type; bytes 0 and 1 are
		// stored one higher, so a stored 0 reads as -1. Bytes are signed, so stored values above
		// 127 come back negative. x and y must lie in 0 to 19 and type in 0 to 3.
		int value;
		byte[] b = new byte[4];
		Utility.IntegerToByte4(b, mdata[flr][y*MAP_WIDTH+x], 0);
		switch(type){
		case 0:case 1: value = b[type]-1; break;
		default: value = b[type]; break;
		}
		return value;
	}
	
	/* セッター */
	void setMData(int flr,int x,int y,int type,int val){
		// Rewrites one byte and packs the cell back, leaving the other three bytes unchanged; for
		// bytes 0 and 1 val is stored plus one, so val -1 stores 0, which getMData turns back into
		// -1.
		byte[] b = new byte[4];
		Utility.IntegerToByte4(b, mdata[flr][y*MAP_WIDTH+x],0);
		switch(type){
		case 0:case 1: b[type] = (byte)(val+1); break;
		default: b[type] = (byte)val; break;
		}
		mdata[flr][y*MAP_WIDTH+x] = Utility.Byte4toInteger(b, 0);
	}
	
	/* マップデータ変換(隣接マスから形状を決める) */
	void convertMapData(int floor){
		// Sets byte 0 of every cell on the floor to a wall shape code based on which of the four
		// neighbours are nonzero in mdata2; empty cells get 0, and positions beyond the grid edge
		// count as empty.
		byte[] b = new byte[4];
		for(int y = 0;y < MAP_WIDTH;y++){
			for(int x = 0;x < MAP_WIDTH;x++){
				boolean up = false,down = false,right = false,left = false;
				Utility.IntegerToByte4(b, mdata[floor][y*MAP_WIDTH+x], 0);
				/* 各種壁構造設定 */
				if(mdata2[floor][y*MAP_WIDTH+x]==0){
					b[0] = 0;
				}else{
					int neighbor;
					neighbor = x - 1;
					if(neighbor!=-1){
						if(mdata2[floor][y*MAP_WIDTH+neighbor]!=0) left = true;
					}
					neighbor = x + 1;
					if(neighbor!=MAP_WIDTH){
						if(mdata2[floor][y*MAP_WIDTH+neighbor]!=0) right = true;				
					}
					neighbor = y - 1;					
					if(neighbor!=-1){
						if(mdata2[floor][neighbor*MAP_WIDTH+x]!=0) up = true;					
					}
					neighbor = y + 1;
					if(neighbor!=MAP_WIDTH){
						if(mdata2[floor][neighbor*MAP_WIDTH+x]!=0) down = true;					
					}
					// Each combination of open sides gives one code: open down and right only
					// gives 1, open left and right only gives 10. A cell with no open neighbour
					// gets 15, the same code as a cell open on all four sides.
					if(!up && down && right && !left) b[0] = 1;
					if(!up && down && !right && left) b[0] = 2;
					if(up && !down && !right && left) b[0] = 3;
					if(up && !down && right && !left) b[0] = 4;
					if(!up && down && !right && !left) b[0] = 5;
					if(!up && !down && !right && left) b[0] = 6;
					if(up && !down && !right && !left) b[0] = 7;
					if(!up && !down && right && !left) b[0] = 8;
					if(up && down && !right && !left) b[0] = 9;
					if(!up && !down && right && left) b[0] = 10;
					if(!up && down && right && left) b[0] = 11;
					if(up && down && !right && left) b[0] = 12;
					if(up && !down && right && left) b[0] = 13;
					if(up && down && right && !left) b[0] = 14;
					if(up && down && right && left) b[0] = 15;
					if(!up && !down && !right && !left) b[0] = 15;
				}
				mdata[floor][y*MAP_WIDTH+x] = Utility.Byte4toInteger(b, 0);
			}
		}
	}
	
	void initMapFlg(){																		//マップフラグ中身の初期化
		int j,k,curx,cury;
		for(k = 0;k < FLOOR_MAX;k++){																	//マップフラグの初期化
			for(j = 0;j < MAP_WIDTH*MAP_WIDTH;j++){
				// Clears byte 3 of every cell and the bit with value 2 in mdata2, leaving that
				// cell's other bits as they are.
				curx = j % MAP_WIDTH; cury = j/ MAP_WIDTH;
				setMData(k,curx,cury, 3, 0);
				if((mdata2[k][cury*MAP_WIDTH+curx] & 2)!=0) mdata2[k][cury*MAP_WIDTH+curx] -= 2;	//フラグ2を落とす
			}
		}
		/* スイッチ系の初期化(エディタ上で配置して無い場合この処理必要) */
		int i;
		for(i = 0;i < FLOOR_MAX;i++){
			for(j = 0;j < SWITCH_MAX;j++){
				// A switch counter starts at 0 only when index 1 and index 2 are both set;
				// otherwise -1 marks the switch as absent.
				if(switches[i][j][1]!=-1 && switches[i][j][2]!=-1) switches[i][j][0] = 0;
				else switches[i][j][0] = -1;
			}
		}
	}
	
	public String createUID() {
		// Returns null on every call.
		return null;
	}
}
