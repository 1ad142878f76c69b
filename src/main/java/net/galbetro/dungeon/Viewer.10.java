package net.galbetro.dungeon;

import javax.microedition.khronos.opengles.GL10;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.mTexture;

public class Viewer extends Scene {
	int aframe;

	mTexture[] tex = new mTexture[3];
	mTexture texM;
	mTexture[] imgEffect = new mTexture[12];

	boolean fDeleteTexM = false;

	Sprite[] sp = new Sprite[4];
	MyData enemy;
	EDataList eData;

	Dungeon app = Dungeon.app;

	// Per-mode helper that updates and paints the viewer
	class SubFunc {
		public Viewer own;
		public Dungeon app;
		public int mode, SCREEN_WIDTH, SCREEN_HEIGHT, OFF_X, OFF_Y;

		public SubFunc() {
		}

		public SubFunc(Viewer tmp) {
			own = tmp;
			app = Dungeon.app;
			SCREEN_WIDTH = DEFAULT_SCREEN_WIDTH;
			SCREEN_HEIGHT = DEFAULT_SCREEN_HEIGHT;
			mode = 0;
		}

		public void func(int m, boolean key) {
			return;
		}

		public void func(boolean key) {
			return;
		}

		public void func() {
			return;
		}

		public void paint(GL10 gl) {
			return;
		}
	}

	class funcMode8 extends SubFunc {
		public int dframe;
		public int itemID;

		@Override
		public void paint(GL10 gl) {
			// Deletion is deferred to paint because it needs the live GL context; the field is
			// cleared so texM is deleted once and then set to null.
			if (fDeleteTexM) {
				fDeleteTexM = false;
				own.texM.delete(gl);
				own.texM = null;
			}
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
				// The fill is drawn only on even dframe values, so the overlay flickers.
				if (dframe % 2 == 0)
					own.Fill(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0x0000ff00);
				break;
			case 10:
				paintIcon();
				break;
			case 21:
				own.paintMonEffect(own.eData.data[itemID].param[7]);
				break;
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
			case 40: {
				int B, G, R, iW0;
				// An enemy ID of -1 falls back to the itemID entry for the effect type.
				if (own.enemy.ID != -1) {
					// Only the low 8 bits of param[7] pick the effect, so higher bits never change
					// the choice below.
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
				// The animation advances on even aframe values only, half the paint rate.
				if (own.aframe % 2 == 0)
					own.sp[2].nextFrame();
				break;
			}
			case 210:
				own.setMontex(itemID);
				// Mode 210 loads the texture once and then switches to 21, so the load is not
				// repeated each frame.
				mode = 21;
				break;
			case 500:
				own.sp[2].draw(gl, 4);
				break;
			case 900:
				own.texM.delete(gl);
				own.texM = owner.loadTexture2(R.drawable.mon70, 128, 128);
				mode = 2;
				break;
			}
		}

		void paintIcon() {
		}
	}

	class funcMode9 extends SubFunc {
		public funcMode9(Viewer tmp) {
			super(tmp);
		}

		@Override
		public void func() {
			// Mode 0 waits for the main effect to end; any later call sets fEndThread.
			if (mode == 0) {
				if (app.main.fEffect_End) {
					mode = 1;
				}
			} else {
				own.fEndThread = true;
			}
		}
	}
}
