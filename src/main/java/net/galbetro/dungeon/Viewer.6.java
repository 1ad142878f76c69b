package net.galbetro.dungeon;

import javax.microedition.khronos.opengles.GL10;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;

public class Viewer extends Scene {

	Sprite sDir;
	Dungeon app = Dungeon.app;
	boolean fGame;
	int curx;
	int cury;
	Camera cam;

	// Base of the per-mode and per-direction handlers
	class SubFunc {
		public int OFF_X, OFF_Y;
		public Viewer own;
		public Dungeon app;
		public int mode;
		public int SCREEN_WIDTH;
		public int SCREEN_HEIGHT;

		public SubFunc() {
		}

		/**
		 * New handlers start in mode 0 and use the default screen size.
		 */
		public SubFunc(Viewer _o) {
			own = _o;
			app = Dungeon.app;
			mode = 0;
			SCREEN_WIDTH = DEFAULT_SCREEN_WIDTH;
			SCREEN_HEIGHT = DEFAULT_SCREEN_HEIGHT;
		}
		
		public void func() {
		}

		public void func(final boolean l) {
		}
		
		public void func(int offset, final boolean bw) {
		}
		
		public void paint(GL10 gl) {
		}
	}
	
	class funcMode0 extends SubFunc {
	
		public funcMode0(Viewer _o) {
			super(_o);
		}
	
		@Override
		public void func() {
			
			// mode 0 waits for the effect to finish; modes 1 and 2 wait for the dialog button
			// state to return to 0, then switch the viewer to gMode 1.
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
				if ( owner.fEffect_End ) {
					owner.endEffect();
					if ( own.fGame ) {
						// GID[0] is set to 1 right after the check, so the move hint is shown only
						// the first time a game starts here.
						if ( own.app.GID[0] == 0 ) {
							own.app.GID[0] = 1;
							String stemp = app.main.mRes.getString(R.string.touch_to_move);
							owner.createDialog(stemp, "OK", null);
							// Mode 2 also makes paint draw the direction arrows over the hint.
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
			// The arrows use frames 0 to 3, each placed 24 units in from one edge and centred on
			// the other axis.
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
	
	class calcPos0 extends SubFunc {
		
		calcPos0(Viewer _o) {
			super(_o);
		}
		
		/**
		 * Directions 0 and 3 move forward along +z or +x; 1 and 2 move forward along -x or -z. bw
		 * flips the sign, so with offset 8, direction 2 forward gives z -= 8 and backward gives z
		 * += 8.
		 */
		@Override
		public void func(int offset, boolean bw) {
			int sign;
			
			if (bw) sign = -1;
			else sign = 1;
			own.cam.pos.z += sign * offset;
		}
	}
	
	class calcPos1 extends SubFunc {
		
		calcPos1(Viewer _o) {
			super(_o);
		}
		
		@Override
		public void func(int offset, boolean bw) {
			int sign;
			
			if (bw) sign = 1;
			else sign = -1;
			own.cam.pos.x += sign * offset;
		}
	}
	
	class calcPos2 extends SubFunc {
		
		calcPos2(Viewer _o) {
			super(_o);
		}
		
		@Override
		public void func(int offset, boolean bw) {
			int sign;
			
			if (bw) sign = 1;
			else sign = -1;
			own.cam.pos.z += sign * offset;
		}
	}
	
	class calcPos3 extends SubFunc {
		
		calcPos3(Viewer _o) {
			super(_o);
		}
		
		@Override
		public void func(int offset, boolean bw) {
			int sign;
			
			if (bw) sign = -1;
			else sign = 1;
			own.cam.pos.x += sign * offset;
		}
	}
	
	class calcCur1 extends SubFunc {
		
		calcCur1(Viewer _o) {
			super(_o);
		}
		
		/**
		 * Shifts the cursor by one cell; b = true gives +1 here, and calcCur3 takes the opposite
		 * sign on the same axis.
		 */
		@Override
		public void func(boolean b) {
			int sign;
			
			if (b) sign = 1;
			else sign = -1;
			own.curx += sign;
		}
	}
	
	class calcCur2 extends SubFunc {
		
		calcCur2(Viewer _o) {
			super(_o);
		}
		
		@Override
		public void func(boolean b) {
			int sign;
			
			if (b) sign = 1;
			else sign = -1;
			own.cury += sign;
		}
	}
	
	class calcCur3 extends SubFunc {
		
		calcCur3(Viewer _o) {
			super(_o);
		}
		
		@Override
		public void func(boolean b) {
			int sign;
			
			if (b) sign = -1;
			else sign = 1;
			own.curx += sign;
		}
	}
	

}
