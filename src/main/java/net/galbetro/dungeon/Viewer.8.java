package net.galbetro.dungeon;

import javax.microedition.khronos.opengles.GL10;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.fileTransferURL;

public class Viewer extends Scene {
	int aframe;
	boolean fHitBall;
	SubFunc[] calcCur = new SubFunc[4];
	SubFunc[] calcPos = new SubFunc[4];
	Dungeon app = Dungeon.app;
	boolean fGame;
	fileTransferURL FT;
	int floor;
	int curx;
	int cury;
	int fdir;
	Camera cam;
	boolean fwindow;
	boolean fExtra;
	float backy;

	// Base of the per-mode event handlers, each run as a small state machine on "mode".
	class SubFunc {
		public int OFF_X;
		public int OFF_Y;
		public Viewer own;
		public Dungeon app;
		public int mode;
		public int SCREEN_WIDTH;
		public int SCREEN_HEIGHT;

		public SubFunc() { }

		public SubFunc(Viewer v) {
			own = v;
			app = Dungeon.app;
			mode = 0;
			SCREEN_WIDTH = Viewer.this.DEFAULT_SCREEN_WIDTH;
			SCREEN_HEIGHT = Viewer.this.DEFAULT_SCREEN_HEIGHT;
		}

		public void func() { }
		public void func(boolean f) { }
		public void func(int i, boolean f) { }
		public void paint(GL10 gl) { }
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
			// Lid animation: frames 0-2 write state 2 into layer 3 of this cell, frames 3-5 wait,
			// and at frame 6 the open state 1 is written with the sound. Frames are counted by the
			// post-increment, so aframe is one ahead of the frame just handled.
			case 3:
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
			// Steps back out of the tile. The position is nudged for two frames, then the cursor
			// is committed and control goes back to mode 1.
			case 5:
				own.calcPos[own.fdir].func(20, true);
				if (++own.aframe == 2) {
					own.calcCur[own.fdir].func(true);
					own.setMode(1);
				}
				break;
			case 6:
				// Waits ten frames while paint() lifts the item icon. At aframe 10 the icon is 30
				// pixels above its start (10 * 5). Pinning aframe at 10 keeps it there while the
				// dialog is open.
				if (own.aframe++ == 10) {
					own.aframe = 10;
					own.fwindow = true;
					item = app.getMData(own.floor, own.curx, own.cury, 2);
					stemp = app.main.mRes.getString(R.string.get);
					stemp = new String(app.idata.data[item].name + stemp);

					own.owner.createDialog(stemp, "OK", null);
					// The item count is capped at 99. A box can be reopened through this path, but
					// it never pushes the count past 99.
					++app.adata[item];
					if (app.adata[item] > 99)
						app.adata[item] = 99;
					// Mode 4 is shared by the "don't open" and "got item" dialogs. Both end in the
					// same step back.
					mode = 4;
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void paint(GL10 g) {
			if (mode == 6) {
				int item = app.getMData(own.floor, own.curx, own.cury, 2);
				// The y origin is derived from the width, not the height. With a width of 480 it
				// starts at 480 / 10 * 3 = 144 and rises 5 pixels per frame.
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
			switch (mode) {
			case 0:
				if (own.fGame) {
					stemp = app.main.mRes.getString(R.string.get_out);
					own.owner.createDialog(stemp, "OK", "CANCEL");
				}
				else {
					// Layer 1 value 10 or fExtra turns the exit tile into a map-show point. This
					// only applies outside a game. The same test is repeated in mode 1, so both
					// places must change together.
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
				// -1 means the dialog has no answer yet. Any other value closes the dialog, and
				// the sound plays whichever button was pressed.
				if (own.owner.dialogButtonState != -1) {
					own.owner.closeDialog();
					own.playSE(7);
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
				// fEndThread is set only after the fade started by startEffect(1, 1) has finished.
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
					app.initMenu(300);
					mode = 6;
				}
				break;
			case 6:
				// menuStatus -1 cancels the menu and steps back. 1 goes on to the send prompt. Any
				// other value keeps polling.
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
					// UID is created only when it is null. If creation also gives null, the upload
					// is skipped and an error dialog is shown.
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
			// Upload runs in two stages. sendMapData(0) is sent first, then sendMapData(1) after
			// fUL_Done. Either stage can fall into error mode 11, which returns the player through
			// the step-back mode.
			case 8:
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

	// Game over
	class funcMode12 extends SubFunc {
		public funcMode12(Viewer v) {
			super(v);
		}

		@Override
		public void func() {
			String stemp;
			switch (mode) {
			case 0:
				// fHitBall only chooses the message text. Both causes lead to the same fade-out
				// and end.
				if (own.fHitBall)
					stemp = app.main.mRes.getString(R.string.pushed_by_rock);
				else
					stemp = app.main.mRes.getString(R.string.HP_is_zero);
				own.owner.createDialog(stemp, "OK", null);
				own.fwindow = true;
				mode = 1;
				break;
			case 1:
				if (own.owner.dialogButtonState == 0) {
					own.owner.closeDialog();
					own.fwindow = false;
					own.owner.startEffect(1, 1);
					mode = 2;
				}
				break;
			case 2:
				if (own.owner.fEffect_End)
					own.fEndThread = true;
				break;
			default:
				break;
			}
		}
	}

	// Switch
	class funcMode2 extends SubFunc {
		public funcMode2(Viewer v) {
			super(v);
		}

		@Override
		public void func() {
			int item;
			switch(mode) {
			case 1:
				if (Viewer.this.owner.dialogButtonState == 0) {
					Viewer.this.owner.closeDialog();
					own.playSE(10);
					item = app.getMData(own.floor, own.curx, own.cury, 2);
					// Toggles entry 0 of the switch whose index is stored in layer 2 of this cell.
					// Any value other than 1 becomes 1.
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
				own.calcPos[own.fdir].func(20, true);
				if (++own.aframe == 2) {
					own.calcCur[own.fdir].func(true);
					own.setMode(1);
				}
				break;
			// Mode 0 falls into default. This is the entry point that shows the prompt.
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
			switch (mode) {
			case 1:
				if (++own.aframe == 10) {
					String msg;
					own.fwindow = true;
					// Layer 1 sets the trap kind. 11 sets poison bit 1, and 16 sets bit 2. 17
					// deals 200 damage and anything else deals 100. Effects apply only when fGame
					// is set.
					if (app.getMData(own.floor, own.curx, own.cury, 1) == 11) {
						stemp = app.main.mRes.getString(R.string.receive_poison);
						Viewer.this.owner.createDialog(stemp, "OK", null);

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
						// In a game the damage dialog is shown only when HP reaches 0, where it is
						// clamped to 0. Otherwise no dialog opens. Mode 2 then waits for a button
						// on a dialog that may not exist.
						if (own.fGame) {
							if ((app.pdata[2] -= num) <= 0) {
								app.pdata[2] = 0;
								msg = app.main.mRes.getString(R.string.dont_recover);
								stemp = new String(stemp + "\n" + msg);
								Viewer.this.owner.createDialog(stemp, "OK", null);
							}
						}
						else {
							Viewer.this.owner.createDialog(stemp, "OK", null);
						}
					}

					mode = 2;
				}
				break;
			case 2:
				if (Viewer.this.owner.dialogButtonState == 0) {
					Viewer.this.owner.closeDialog();
					// HP below 1 ends the run with a fade instead of going back to walking.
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
				// Moves the view forward for three frames without committing the cursor, unlike
				// the step-back modes. setMode(1) runs on the fourth call.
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
				// Ten frames of build-up. Layer 3 of the cell rises by one per frame and is
				// clamped at 5. paint() flashes the screen on even frames after frame 4.
				if (own.aframe++ == 10) {
					own.playSE(1);

					own.fwindow = true;
					String stemp = app.main.mRes.getString(R.string.damage100);
					// HP is reduced only in a game. The "can't battle" text is added and HP
					// clamped to 0 only when HP drops to 0 or below.
					if (own.fGame && (app.pdata[2] -= 100) <= 0) {
						str = app.main.mRes.getString(R.string.cant_battle);
						stemp = new String(stemp + "\n" + str);
						app.pdata[2] = 0;
					}
					Viewer.this.owner.createDialog(stemp, "OK", null);
					mode = 2;
				}
				else {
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
				// Layer 3 is wound down one step per frame back to 0 before stepping back. Modes 5
				// and 0 also reset it, so it never stays raised.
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
					// Layer 2 of the cell indexes app.texts for the message body.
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
			switch(mode) {
			case 1:
				// Going up a floor. The view drops 5 per frame until the fade ends. The new floor
				// is then loaded with the camera reset to height 50, and the cell is marked
				// visited (bit 2) only in a game.
				if (Viewer.this.owner.fEffect_End) {
					own.floor--;
					own.backy = 0f;
					own.cam.pos.y = 50;
					own.initFloor(own.floor);
					if (own.fGame)
						app.mdata2[own.floor][own.curx + own.cury*20] |= 2;
					// If the arrival cell's layer 1 is 0, layer 2 gives an exit direction. The
					// player is moved one cell that way and the camera faces 270/0/90/180. Camera
					// x and z are cells times 100.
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
					Viewer.this.owner.startEffect(0, 1);
					mode = 2;
				}
				else {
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
					// The warp table row is read with the old floor, so floor must be assigned
					// last. Assigning it before x and y would index the wrong row.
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
			// Default covers mode 0: going down a floor. The camera rises until the fade ends.
			// This path does not mark the cell visited.
			default:
				if (Viewer.this.owner.fEffect_End) {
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
		public int cur;
		public int dframe;
		public int itemID;

		public funcMode8(Viewer v) {
			super(v);
		}
	}
}
