/*
 * Opening story scene. Text scrolls while the background flashes to a second image in a loop, and
 * pairs of character portraits fade in and out as 3D billboards. main measures real elapsed
 * milliseconds and uses them to step gMode through a fixed timeline and to change the portraits'
 * alpha values. paint reads only gMode and those alphas. A tap after the opening fade, or reaching
 * the end of the timeline, sets fEnd and starts the closing effect. When that effect ends the
 * scene sets fEndThread, and EndFunc returns mode 2.
 */
package net.galbetro.dungeon;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Billboard;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

public class Story extends Scene{
	mTexture imgBack0, imgBack1;
	int[] alpha = new int[15];
	mTexture[] tex = new mTexture[5];
	/**
	 * The stage is read from Dungeon.app.gparam0 once, when the scene is created.
	 */
	int stage = Dungeon.app.gparam0, retCount;
	Billboard s3d, s3d_c;
	Camera cam;
	int cframe, frame;
	boolean fEnd;
	double now_time, total_time, all_time;
	public Story(myGLView v){
		super(v);
		init3D();
		initTextArea(0, DEFAULT_SCREEN_WIDTH/2, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, (int)CView.CTEXT_FONT_SIZE_M);
		
		this.textField.setVisible(true);
		String stemp = owner.loadText(R.raw.opening_txt);
		textField.add(stemp);
		
		retCount = 0;
		
		s3d = new Billboard(0, 0, 0, 256, 15, 0);
		s3d.setTexture(tex[4], 1, 15);
		s3d.fLook = false;
		s3d.x = 5;
		s3d.y = 0;
		s3d.z = -100;
		
		s3d_c = new Billboard(0, 0, 0, 128, 128, 0);
		s3d_c.y = -100;
		s3d_c.z = -80;
		
		// A camera at z 135 looking toward the billboards becomes the renderer's active camera.
		cam = new Camera(0, 0, 0);
		cam.pos.z = 135;
		owner.g3d.cam = cam;
		cframe = 0;
		frame = 0;
		// Only slots 13 and 14 are used. Each is a percentage from 0 to 100: slot 13 for the
		// portrait at x 60 and slot 14 for the one at x -60.
		for(int i = 0; i < 15; i++){
			alpha[i] = 0;
		}
		
		initSound();
		// Mode 0 waits for this opening effect to finish before the timeline starts.
		owner.startEffect(0, 1);
		
		fEnd = false;
		now_time = Utility.GETTIMEMS();
		total_time = 0;
		all_time = 0;
		gMode = 0;
	}
	@Override
	public boolean init3D(){
		mTexture mtemp;
		mtemp = owner.loadTexture(owner.loadImage(R.drawable.title0));
		if(imgBack0 == null) imgBack0 = mtemp;
		else imgBack0.texID = mtemp.texID;
		
		mtemp = owner.loadTexture(owner.loadImage(R.drawable.title1));
		if(imgBack1 == null) imgBack1= mtemp;
		else imgBack1.texID = mtemp.texID;
		
		mtemp = owner.loadTexture(owner.loadImage(R.drawable.m2));
		if(tex[0] == null) tex[0] = mtemp;
		else tex[0].texID = mtemp.texID;
		
		mtemp = owner.loadTexture(owner.loadImage(R.drawable.f1));
		if(tex[1] == null) tex[1] = mtemp;
		else tex[1].texID = mtemp.texID;
		
		mtemp = owner.loadTexture(owner.loadImage(R.drawable.m4));
		if(tex[2] == null) tex[2] = mtemp;
		else tex[2].texID = mtemp.texID;
		
		mtemp = owner.loadTexture(owner.loadImage(R.drawable.f4));
		if(tex[3] == null) tex[3] = mtemp;
		else tex[3].texID = mtemp.texID;
		
		mtemp = owner.loadTexture(owner.loadImage(R.drawable.text));
		if(tex[4] == null) tex[4] = mtemp;
		else tex[4].texID = mtemp.texID;
		
		return true;
	}
	@Override
	public void end3D() {
		if(imgBack0 != null) imgBack0.delete(owner.gl);
		if(imgBack1 != null) imgBack1.delete(owner.gl);
		for(int i = 0; i < 5; i++) if(tex[i] != null) tex[i].delete(owner.gl);
	}
	@Override
	public void initSound(){
		owner.MM.setSE(owner.app, R.raw.thunder, 0);//雷
		owner.MM.setBGM(R.raw.opening, 0);//オープニング
		owner.MM.playBGM(0, true);
	}
	@Override
	public void paint(GL10 gl){
		if(gMode <= -1){
			Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 0x7F000000);
			return;
		}
		owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		// background flashes to the second image briefly each 150-frame cycle
		if(cframe++ == 150) cframe = 0;
		if((cframe == 60) || (cframe == 64)){
			if((gMode < 7) && (cframe == 64))
			owner.MM.playSE(0);
			DrImg(imgBack1, 0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		}
		else DrImg(imgBack0, 0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		owner.g3d.bind3D();
		
		owner.g3d.setPerspective(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 0.1f, 1024.0f);
		owner.g3d.setCenter(0, 0);
		owner.g3d.startCam(false);
		owner.g3d.startBil();
		owner.g3d.gl.glDisable(GL10.GL_DEPTH_TEST);
		switch(gMode){
		case 3:
		case 2:
		case 1:
			// A portrait is drawn only when its alpha is above 25, at opacity alpha/100; for
			// example, 26 gives 0.26. Modes 1-3 use tex[0]/tex[1] and modes 4-5 use tex[2]/tex[3].
			// Both alphas are still 0 in mode 1, so nothing shows until mode 2.
			if(alpha[13] > 25){
				s3d_c.x = 60;
				s3d_c.alpha = alpha[13]/100f;
				s3d_c.setTexture(tex[0], 1, 1);
				s3d_c.paint(owner.g3d ,false);
			}
			if(alpha[14] > 25){
				s3d_c.x = -60;
				s3d_c.alpha = alpha[14]/100f;
				s3d_c.setTexture(tex[1], 1, 1);
				s3d_c.paint(owner.g3d ,false);
			}
			break;
		case 5:
		case 4:
			if(alpha[13] > 25){
				s3d_c.x = 60;
				s3d_c.alpha = alpha[13]/100f;
				s3d_c.setTexture(tex[2], 1, 1);
				s3d_c.paint(owner.g3d ,false);
			}
			if(alpha[14] > 25){
				s3d_c.x = -60;
				s3d_c.alpha = alpha[14]/100f;
				s3d_c.setTexture(tex[3], 1, 1);
				s3d_c.paint(owner.g3d ,false);
			}
			break;
		}
		owner.g3d.endBil();
		owner.g3d.endCam();
		owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 0x7F000000);
	}
	@Override
	public void main(){
		if(gMode < 0) return;
		// now_time first holds the previous timestamp, then the frame delta, then the new
		// timestamp. Example: previous 1000, now 1033 gives a delta of 33, which is added to both
		// totals.
		now_time = Utility.GETTIMEMS() - now_time;
		total_time += now_time;
		all_time += now_time;
		now_time = Utility.GETTIMEMS();
		// The text is advanced once more than 800 ms have built up since the last advance.
		// retCount counts how many advances returned true.
		if(total_time > 800){
			boolean ret = textField.update(200);
			if(ret) retCount++;
			total_time = 0;
		}
		// After fEnd is set, the scene only waits for the closing effect to end.
		if(fEnd && owner.fEffect_End){
			fEndThread = true;
		}else {
			// A tap skips the story only after the opening effect has ended and only once.
			if((gMode > 0) && (!fEnd) && (owner.TouchID == TOUCH_START)){
				textField.setVisible(false);
				owner.startEffect(1, 1);
				fEnd = true;
			}
			switch(gMode){
			case 0:
				if(owner.fEffect_End){
					owner.endEffect();
					gMode = 1;
				}
				break;
			case 1:
				// Timeline by all_time in ms: mode 2 after 15000, 3 after 22000, 4 after 26000, 5
				// after 33000, then 6 and 7 after 38000.
				if(all_time > 15000){
					frame = 0;
					gMode = 2;
					alpha[14] = 0;
				}
				break;
			case 2:
				// Slot 13 rises 2 per frame to 100, which takes 50 frames. Only then does slot 14
				// rise to 100, and after that slot 13 fades back to 0. Slot 14 was reset to 0 on
				// entering this mode.
				if(alpha[14] != 100){
					alpha[13] += 2;
					if(alpha[13] > 100) alpha[13] = 100;
					if(alpha[13] == 100){
						alpha[14] += 2;
						if(alpha[14] > 100) alpha[14] = 100;
					}
				}else {
					alpha[13] -= 2;
					if(alpha[13] < 0) alpha[13] = 0;
				}
				if(all_time > 22000){
					frame = 0;
					gMode = 3;
				}
				break;
			case 3:
				alpha[13] -= 2;
				if(alpha[13] < 0) alpha[13] = 0;
				alpha[14] -= 2;
				if(alpha[14] < 0) alpha[14] = 0;
				if(all_time > 26000){
					frame = 0;
					gMode = 4;
				}
				break;
			case 4:
				// The order is reversed from mode 2: slot 14 fades in first, then slot 13.
				alpha[14] += 2;
				if(alpha[14] > 100) alpha[14] = 100;
				if(alpha[14] == 100){
					alpha[13] += 2;
					if(alpha[13] > 100) alpha[13] = 100;
				}
				if(all_time > 33000){
					frame = 0;
					gMode = 5;
				}
				break;
			case 5:
				alpha[13] -= 2;
				if(alpha[13] < 0) alpha[13] = 0;
				alpha[14] -= 2;
				if(alpha[14] < 0) alpha[14] = 0;
				if(all_time > 38000){
					frame = 0;
					gMode = 6;
				}
				break;
			case 6:
				// This mode uses the same 38000 threshold as mode 5, so it fires on the frame
				// after mode 6 starts. It ends the scene the same way a tap does.
				if(all_time > 38000){
					fEnd = true;
					textField.setVisible(false);
					owner.startEffect(1, 1);
					gMode = 7;
				}
				break;
			}
		}
	}
	@Override
	public int EndFunc() {
		// Mode 2 is the value loadScene switches on next.
		if(textField != null) textField.dealloc();
		textField = null;
		return 2;
	}

}
