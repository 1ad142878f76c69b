/*
 * Shows a full-screen logo scene: init3D loads one imgLogoP and one imgLogoL texture per slot,
 * paint draws the one picked by type, and main steps gMode through an effect, a hold and a second
 * effect per logo. After the last logo, main sets fEndThread, and EndFunc returns the scene id
 * passed to the constructor.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

//--------------------------------------------------------
//会社ロゴ画面
//--------------------------------------------------------
public class Logo extends Scene { 
	
	public static final int LOGO_NUM = 1;
	mTexture[] imgLogoP =new mTexture[LOGO_NUM];
	mTexture[] imgLogoL =new mTexture[LOGO_NUM];

	int nowLogo;
	int waitFrame;
	
	int type;
	int retID;
	//------------------
	//コンストラクタ
	//------------------
	public Logo(myGLView gapp,int t,int return_sceneID){	
		super(gapp);
		type=t;
		retID=return_sceneID;
		init3D();
		nowLogo=0;
		// gMode -1 means not started, so paint draws nothing until main starts the first effect.
		gMode=-1;
	}

	public void initSound() { // 必ずオーバーライドせよ
		return;
	}
	/**
	 * ゲーム内で使う画像をロードします。<br>
	 * ゲーム中で別途画像を動的にロードする場合は、ここに追加しなければいけません。
	 */
	public boolean init3D() {
		for(int i=0;i<LOGO_NUM;i++){
			mTexture mtemp;
			mtemp=owner.loadTexture2(
					owner.loadImage(R.drawable.logo_p0+i), 
					DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
			// When init3D runs again, the existing object is kept and only its texID is replaced.
			if(imgLogoP[i]==null){
				imgLogoP[i]=mtemp;
			}else{
				imgLogoP[i].texID=mtemp.texID;
			}
			mtemp=owner.loadTexture2(
					owner.loadImage(R.drawable.logo_l0+i), 
					DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
			if(imgLogoL[i]==null){
				imgLogoL[i]=mtemp;
			}else{
				imgLogoL[i].texID=mtemp.texID;
			}
		}
		return true;
	}
	
	public void end3D() {
		for(int i=0;i<LOGO_NUM;i++){
			if(imgLogoP[i]!=null){
				imgLogoP[i].delete(owner.gl);
			}
			if(imgLogoL[i]!=null){
				imgLogoL[i].delete(owner.gl);
			}
		}
	}
	
	//------------------
	//	描画処理
	//------------------
	public void paint(GL10 gl) {
		if(gMode>-1){
			owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
			mTexture tx;
			// Type 0 picks imgLogoP; any other value picks imgLogoL.
			if(type==0){
				tx=imgLogoP[nowLogo];
			}else{
				tx=imgLogoL[nowLogo];
			}
			DrImg(tx,OFF_X, OFF_Y,DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		}
	}
	
	//------------------
	//	メインループ
	//------------------
	public void main() {
		if(gMode==-1){
			owner.startEffect(0, 2);
			gMode=0;
		}else{
			if(owner.fEffect_End){
				// Phases are gMode 0 (wait for the first effect), 1 (hold) and 2 (wait for the
				// second effect); for example, 0 becomes 1, then 2 after 81 frames, then back to 0
				// for the next logo.
				switch(gMode%3){
				case 0:
					//暗転待ち
					gMode++;
					waitFrame=0;
					owner.endEffect();
					break;
				case 2:
					//明転待ち
					owner.endEffect();
					nowLogo++;
					// With LOGO_NUM 1, nowLogo reaches 1 and is stepped back to 0, so paint's
					// index stays in range.
					if(nowLogo == LOGO_NUM){
						//全て表示完了した
						nowLogo--;
						fEndThread = true;
					}else{
						gMode=0;
						owner.startEffect(0, 2);
					}
					break;
				}
			}
			switch(gMode){
			case 1:
				//ロゴ表示
				if(++waitFrame>80){
					gMode++;
					owner.startEffect(1, 2);
				}
				break;
			}
			int trg=owner.TouchID;
		}
	}
	
	public int EndFunc(){
		return retID;
	}
}
