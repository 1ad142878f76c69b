/*
 * A debug overlay that cycles through three display modes when the top right square is touched.
 * Mode 0 draws only the dotted outline of that square. Mode 1 also draws the inherited text log
 * and a status line. Mode 2 adds a translucent dark fill over the whole view and passes the
 * remaining touches to the parent handler.
 */
package net.galbetro.mylib.hzlib;

//=================================
/**
 * 開発支援用クラス
 */
final class CDbgVP extends CTextVP{
	static final float [] sDbgHasen ={1f,3f};
	// 実行モード
	//	0=非表示 1=ステータス表示 2=全面表示
	int mMode =0;
	int BTNW = U.SP2(50); // 右上コーナー(表示モード切替ボタン)サイズ

	//==============================
	public CDbgVP(){
	}
	
	public CDbgVP(CView aV){
		super(aV);
		initCDbgVP();
	}
	
	public CDbgVP(CView aV,int x,int y,int w,int h){
		super(aV,x,y,w,h);
		initCDbgVP();
	}
	
	public void initCDbgVP(){
		setLineSpace(0);
		add("<c 255,255,200>");
	}
	
	//診断タスク
	//==============================
	@Override
	protected void draw(){
		if(mMode==2){
			//自身に部全面描画
			cv.drawColor(0xAA000000);
		}
		// 右上コーナー
		dotRect(width()-BTNW,0,BTNW,BTNW,-1,sDbgHasen);
		if(mMode!=0){
			// ログ表示
			super.draw();
			drawStatus();
		}
		
	}
	
	@Override
	protected void main(){
		update(10000);
	}

	@Override
	protected boolean eventTouchDown(int tx,int ty){
		// 表示モード切替
		if(U.inRect(tx,ty,width()-BTNW,0,BTNW,BTNW)){
			setBackLogMode(false);
			// The mode cycles 0, 1, 2, 0: from mode 2 the increment gives 3, which resets to 0.
			mMode++;
			if(mMode >= 3) mMode =0;
			return true;
		}
		if(mMode==2){
			// The touch is reported as consumed whatever the parent returns.
			super.eventTouchDown(tx, ty);
			return true;
		}
		return false;
	} 
	
	protected void drawStatus(){
		// カウンター
		setTextColor(0xFF0080FF);
		textBottom("*",U.valGoBack(mV.counter,0,mV.FPS-1)*10);
		// 描画時間
		textRightBottom(mV.mFrameTime+"ms");
	}
	
}
