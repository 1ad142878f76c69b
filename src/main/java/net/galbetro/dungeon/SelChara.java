/*
 * Character selection scene with two side-by-side buttons, each with a stat sheet underneath and a
 * prompt line at the bottom. init3D loads the background, header, name plates, frame and the two
 * portrait textures, and the constructor builds the buttons and text fields from them. main waits
 * for a tap on either button, plays the start sound, starts a transition effect and switches to
 * mode 1. In mode 1 it waits for the effect to finish and then sets fEndThread. EndFunc then
 * stores the choice, sets up the new game's data and returns mode 3.
 */
package net.galbetro.dungeon;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.CButton;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.hzlib.CTextVP;
import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

public class SelChara extends Scene {
	public mTexture imgBG, imgTitle, imgWindow;
	public mTexture[] imgMenu = new mTexture[2];
	public mTexture[] tex = new mTexture[2];
	/**
	 * 0 when buttonM was tapped, 1 for buttonF; EndFunc copies it into pdata[10].
	 */
	int sel;
	public CButton buttonM, buttonF;
	CTextVP txt_param0, txt_param1;
	public SelChara(myGLView v) {
		super(v);
		// init3D always returns true, so this setup always runs.
		if(init3D()){
			sel = 0;
			buttonM = new CButton(tex[0], 150, 150, 1, 1);
			buttonF = new CButton(tex[1], 150, 150, 1, 1);
			// The buttons sit in two columns at a quarter and three quarters of the screen width.
			// paint centres each column's frames on the same x values: for example W/4-50 with
			// width 100.
			buttonM.setPosition(DEFAULT_SCREEN_WIDTH/4, DEFAULT_SCREEN_HEIGHT/2-45);
			buttonF.setPosition(DEFAULT_SCREEN_WIDTH/4*3, DEFAULT_SCREEN_HEIGHT/2-45);
			owner.endEffect();
			
			// Stat sheets start at 5/8 of the height plus 8. The first starts at x 10 and the
			// second at half the width plus 10, so each sits under its own column.
			txt_param0 = createTextField(10, DEFAULT_SCREEN_HEIGHT/8*5+8, DEFAULT_SCREEN_WIDTH/2, DEFAULT_SCREEN_HEIGHT/2, (int)CView.CTEXT_FONT_SIZE_S);
			txt_param1 = createTextField(DEFAULT_SCREEN_WIDTH/2+10, DEFAULT_SCREEN_HEIGHT/8*5+8, DEFAULT_SCREEN_WIDTH/2, DEFAULT_SCREEN_HEIGHT/2, (int)CView.CTEXT_FONT_SIZE_S);
			String stemp = owner.mRes.getString(R.string.atk);
			String stemp2 = owner.mRes.getString(R.string.def);
			String stemp3 = owner.mRes.getString(R.string.integrate);
			// The stat labels come from resources and are followed directly by the number, so any
			// separator has to be part of the label text itself.
			String stemp4 = new String(
							  "HP:19\r\nMP:9\r\n" 
							+ stemp + "13\r\n" 
							+ stemp2 + "9\r\n" 
							+ stemp3 + "8");
			txt_param0.add(stemp4);
			stemp4 = new String(
					  "HP:16\r\nMP:13\r\n" 
					+ stemp + "11\r\n" 
					+ stemp2 + "8\r\n" 
					+ stemp3 + "10");
			txt_param1.add(stemp4);
			txt_param0.setVisible(true);
			txt_param1.setVisible(true);
			txt_param0.update(200);
			txt_param1.update(200);
			owner.tCanvas.addParts(txt_param0);
			owner.tCanvas.addParts(txt_param1);
			
			// The prompt line is placed inside the bottom strip that paint draws at height minus
			// 40 with height 30.
			initTextArea(5, DEFAULT_SCREEN_HEIGHT-35, DEFAULT_SCREEN_WIDTH-10, 20, (int)CView.CTEXT_FONT_SIZE_S);
			stemp = owner.mRes.getString(R.string.select_your_charactor);
			this.textField.add(stemp);
			this.textField.update(100);
			this.textField.setVisible(true);
			
			initSound();
			// Mode 0 means the scene is waiting for a choice.
			gMode = 0;
		}
	}
	@Override
	public boolean init3D(){
		mTexture mtemp;
		
		// Each texture uses the same reuse rule: keep the new object on the first load, otherwise
		// copy only its texID into the existing object.
		mtemp = owner.loadTexture(owner.loadImage(R.drawable.title0));
		if(imgBG == null) imgBG = mtemp;
		else imgBG.texID = mtemp.texID;
		
		mtemp = owner.loadTexture(owner.loadImage(R.drawable.header_chrselect));
		if(imgTitle == null) imgTitle = mtemp;
		else imgTitle.texID = mtemp.texID;
		
		mtemp = owner.loadTexture(owner.loadImage(R.drawable.chrselect0));
		if(imgMenu[0] == null) imgMenu[0] = mtemp;
		else imgMenu[0].texID = mtemp.texID;
		
		mtemp = owner.loadTexture(owner.loadImage(R.drawable.chrselect1));
		if(imgMenu[1] == null) imgMenu[1] = mtemp;
		else imgMenu[1].texID = mtemp.texID;
		
		mtemp = owner.loadTexture(owner.loadImage(R.drawable.base));
		if(imgWindow == null) imgWindow = mtemp;
		else imgWindow.texID = mtemp.texID;
		
		mtemp = owner.loadTexture(owner.loadImage(R.drawable.m0));
		if(tex[0] == null) tex[0] = mtemp;
		else tex[0].texID = mtemp.texID;
		
		mtemp = owner.loadTexture(owner.loadImage(R.drawable.f0));
		if(tex[1] == null) tex[1] = mtemp;
		else tex[1].texID = mtemp.texID;
		
		return true;
	}
	@Override
	public void end3D() {
		// Each of the seven textures is deleted only if it was loaded.
		if(imgBG != null) imgBG.delete(owner.gl);
		if(imgTitle != null) imgTitle.delete(owner.gl);
		if(imgMenu[0] != null) imgMenu[0].delete(owner.gl);
		if(imgMenu[1] != null) imgMenu[1].delete(owner.gl);
		if(imgWindow != null) imgWindow.delete(owner.gl);
		if(tex[0] != null) tex[0].delete(owner.gl);
		if(tex[1] != null) tex[1].delete(owner.gl);
	}
	@Override
	public void initSound(){
		// Sound effect slot 0 holds the decide sound and slot 1 the start sound; main plays slot 1
		// when a character is picked.
		owner.MM.setBGM(R.raw.selchara, 0);
		owner.MM.setSE(owner.app, R.raw.decide, 0);
		owner.MM.setSE(owner.app, R.raw.start, 1);
		owner.MM.playBGM(0, true);
	}
	@Override
	public void paint(GL10 gl) {
		// A negative mode draws nothing.
		if(gMode < 0) return;
		owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		DrImg(imgBG, 0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 0x77000000);
		DrImg(imgTitle, DEFAULT_SCREEN_WIDTH/6, 10, DEFAULT_SCREEN_WIDTH/6*4, DEFAULT_SCREEN_HEIGHT/12);
		
		// Each column gets a tall frame from H/2-125 to H/2+35 behind its button and a short frame
		// from H/2+55 to H/2+135 behind its stat sheet.
		DrImg(imgWindow, DEFAULT_SCREEN_WIDTH/4-50, DEFAULT_SCREEN_HEIGHT/2-45-80, 100, 160);
		DrImg(imgWindow, DEFAULT_SCREEN_WIDTH/4*3-50, DEFAULT_SCREEN_HEIGHT/2-45-80, 100, 160);
		
		DrImg(imgWindow, DEFAULT_SCREEN_WIDTH/4-50, DEFAULT_SCREEN_HEIGHT/2+55, 100, 80);
		DrImg(imgWindow, DEFAULT_SCREEN_WIDTH/4*3-50, DEFAULT_SCREEN_HEIGHT/2+55, 100, 80);
		
		buttonM.paint(gl, 0, 0);
		buttonF.paint(gl, 0, 0);
		// The name plates are drawn after the buttons so they overlap the lower edge of the
		// portraits.
		DrImg(imgMenu[0], DEFAULT_SCREEN_WIDTH/4-60, DEFAULT_SCREEN_HEIGHT/2+20, 120, 30);
		DrImg(imgMenu[1], DEFAULT_SCREEN_WIDTH/4*3-60, DEFAULT_SCREEN_HEIGHT/2+20, 120, 30);
		DrImg(imgWindow, 5, DEFAULT_SCREEN_HEIGHT-40, DEFAULT_SCREEN_WIDTH-10, 30);
	}

	@Override
	public void main() {
		if(gMode < 0) return;
		// Mode 1 skips the tap checks and only waits for the transition effect to end.
		switch(gMode){
		case 0:
			break;
		case 1:
			if(owner.fEffect_End){
				fEndThread = true;
			}
			return;
		}
		// The else-if means only one button can take effect per frame, and buttonM wins if both
		// report a hit.
		if(buttonM.check(owner.touch_x, owner.touch_y)){
			sel = 0;
			owner.MM.playSE(1);
			owner.startEffect(1, 1);
			gMode = 1;
		}else if(buttonF.check(owner.touch_x, owner.touch_y)){
			sel = 1;
			owner.MM.playSE(1);
			owner.startEffect(1, 1);
			gMode = 1;
		}
		// Once a choice is made, all text fields are hidden so they do not show during the
		// transition.
		if(gMode == 1){
			txt_param0.setVisible(false);
			txt_param1.setVisible(false);
			textField.setVisible(false);
		}
	}
	@Override
	public int EndFunc() {
		if(txt_param0 != null) txt_param0.dealloc();
		if(txt_param1 != null) txt_param1.dealloc();
		// The choice is stored in pdata[10] (0 or 1), the new game's data is made for it, and the
		// scene always moves on to code 3.
		Dungeon.app.pdata[10] = sel;
		Dungeon.app.initGameData();
		return 3;
	}

}
