package net.galbetro.dungeon;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Billboard;
import net.galbetro.mylib.CButton;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Transform;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.mTexture;

public class Viewer extends Scene {
	int AframeATK;
	int AframeDEF;
	int AframeNO;
	int EAframeATK;
	int EAframeDEF;
	int EAframeNO;
	int EframeATK;
	int EframeDEF;
	int EparamATK;
	int EparamDEF;
	int aframe;
	int backATK;
	int backDEF;
	int backHP;
	int backINT;
	int backMP;
	boolean fDefense;
	int frame;
	int monFrame;
	int nowLV;
	int paramATK;
	int paramDEF;
	int paramLV;
	mTexture texGoal;
	mTexture[] tex = new mTexture[3];
	boolean fDeleteTexM = false;
	mTexture[] texBoss = new mTexture[3];
	Billboard[] bil = new Billboard[8];
	Sprite[] sp = new Sprite[4];
	CheckDir[] check = new CheckDir[15];
	CButton[] buttons = new CButton[10];
	boolean fBack = false;
	SubFunc[] funcMode = new SubFunc[13];
	SubFunc[] calcCur = new SubFunc[4];
	SubFunc[] calcPos = new SubFunc[4];
	mTexture[] imgEffect = new mTexture[12];
	int EframeNO = -1;
	Dungeon app = Dungeon.app;
	int bossID;
	int floor;
	int curx;
	int cury;
	int fdir;
	Sprite s_smoke;
	Sprite s3d;
	Transform p_trans;
	MyData enemy_own;
	MyData enemy;
	EDataList eData;
	mTexture texM;
	boolean fwindow;
	String sMessage;
	int hit_x;
	UseItem useitem;
	int frameATK;
	int frameDEF;
	int frameNO;
	levelupVC lvVC;
	shortcutVC shortcut;
	CButton shortcutButton;
	boolean fEnding;

	class SubFunc {
		public Viewer own;
		public Dungeon app;
		public int mode;

		public int OFF_X;
		public int OFF_Y;
		public int SCREEN_WIDTH;
		public int SCREEN_HEIGHT;

		public SubFunc() {
		}

		public SubFunc(Viewer v) {
			own = v;
			app = Dungeon.app;
			mode = 0;

			SCREEN_WIDTH = DEFAULT_SCREEN_WIDTH;
			SCREEN_HEIGHT = DEFAULT_SCREEN_HEIGHT;
		}

		public void func() {
		}

		public void func(int m, boolean flag) {
		}

		public void func(boolean f) {
		}

		public void paint(GL10 gl) {
		}
	}

	/**
	 * Battle state machine driven one step per call of func(); mode selects the step, and each
	 * step advances mode to the next one. Steps that wait on a dialog return without changing mode
	 * until its button state reads 0.
	 */
	class funcMode8 extends SubFunc {
		public int cur;
		public int dframe;
		public int itemID;

		@Override
		public void func() {
			String message = null;
			int rand;
			own.bil[0].y = 50.0f;
			// app.pdata[15] holds the player's status bits:
			// 1 poison, 2 strong poison, 4 curse, 8 sleep
			switch (mode) {
			case 1:
				if (own.texM != null) {
					if (fBack)
						funcMode[gMode].mode = 5;
					else
						funcMode[gMode].mode = 2;
					fBack = false;
				}
				break;
			case 2:
				own.fDefense = false;
				// A tap inside the circle centered at half the screen width, with a radius of half
				// the screen width, is an attack. It only counts when TouchID is 0.
				if (owner.TouchID == 0
						&& Utility.checkInCircle(owner.touch_x, owner.touch_y,
								DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_WIDTH / 2)) {
					own.app.GID[1] = 1;
					own.playSE(7);

					// a curse may keep the player from attacking
					if ((app.pdata[15] & 4) != 0) {
						// getRand() % 10 is taken as 0..9, and only 4, 5 or 6 blocks the attack,
						// so a curse stops about 3 attacks in 10. A blocked attack still passes
						// the turn to the enemy through mode 4.
						rand = Utility.getRand() % 10;
						if (rand > 3 && rand < 7) {
							own.fwindow = true;
							message = app.main.mRes
									.getString(R.string.dont_move_by_curse);
							owner.createDialog(message, "OK", null);
							mode = 4;
							break;
						}
					}
					own.aframe = 0;
					own.sp[2].tex = own.imgEffect[0];
					own.sp[2].setFrame(own.aframe);
					mode = 3;
					break;
				}

				else if (own.shortcutButton.check(owner.touch_x, owner.touch_y)) {
					shortcut = new shortcutVC(app, 1);
					mode = 60;
					break;
				}

				else if (own.buttons[6].check(owner.touch_x, owner.touch_y)) {
					message = app.main.mRes
							.getString(R.string.escape);
					owner.createDialog(message, "OK", null);
					mode = 50;
					break;
				}
				else if (own.buttons[5].check(owner.touch_x, owner.touch_y)) {
					// fDefense lasts for this enemy turn only, because mode 2 clears it before the
					// next command is read.
					own.fDefense = true;
					mode = 4;
					break;
				} else if (own.buttons[0].check(owner.touch_x, owner.touch_y)) {
					if (!app.initMenu(4)) {
						message = app.main.mRes
								.getString(R.string.dont_have_anything);
						owner.createDialog(message, "OK", null);
						mode = 99;
						break;
					}
					mode = 10;
					break;
				} else if (own.buttons[1].check(owner.touch_x, owner.touch_y)) {
					app.initMenu(100);
					mode = 20;
					break;
				} else if (own.buttons[2].check(owner.touch_x, owner.touch_y)) {
					// Capture is offered only while adata[111] is above zero.
					if (app.adata[111] > 0) {
						own.aframe = 0;
						own.playSE(2);
						mode = 30;
						break;
					}
					message = app.main.mRes
							.getString(R.string.dont_use_yet);
					owner.createDialog(message, "OK", null);
					mode = 99;
				}
				break;
			case 3:
				if (own.aframe == 0)
					own.playSE(4);
				// The attack effect runs for 8 ticks and shows frames 0..3, each for two ticks,
				// before damage is worked out.
				if (++own.aframe < 8) {
					own.sp[2].setFrame(own.aframe / 2);
					break;
				}
				int damage;
				int defense;
				own.fwindow = true;
				// Player attack damage, in tenths: pdata[4]*5, scaled by paramATK percent while
				// the ATK buff timer runs, plus weapon power times 10, then divided by 10.
				// Example: ATK 20 with a weapon of 6 gives (100 + 60) / 10 = 16.
				damage = app.pdata[4] * 5;
				if (own.frameATK > -1)
					damage = damage * (100 + own.paramATK) / 100;
				damage += (app.idata.data[app.pdata[12]].param[2] + app.GradeUp[app.pdata[12]]) * 10;
				damage /= 10;
				defense = own.enemy.param[3];
				if (own.EframeDEF > -1)
					defense += defense * own.EparamDEF / 500;
				// The low byte of an item's param[0] selects its bonus type; type 2 on the armor
				// or accessory slot adds attack.
				if ((app.idata.data[app.pdata[13]].param[0] & 0x000000ff) == 2)
					damage += app.idata.data[app.pdata[13]].param[3]
							+ app.GradeUp[app.pdata[13]];
				if (app.pdata[14] != -1)
					if ((app.idata.data[app.pdata[14]].param[0] & 0x000000ff) == 2)
						damage += app.idata.data[app.pdata[14]].param[3]
								+ app.GradeUp[app.pdata[14]];
				damage -= defense;
				// A hit always does at least 1 damage. Positive damage gets a random 0..2 added,
				// assuming getRand() is non-negative.
				if (damage <= 0)
					damage = 1;
				else
					damage += Utility.getRand() % 3;
				// Enemy 0x40 takes no damage until adata[0x78] is nonzero. The same rule is
				// applied to magic in mode 23.
				if (own.enemy.ID == 0x40)
					if (app.adata[0x78] == 0)
						damage = 0;
				own.enemy.param[1] -= damage;
				// Enemy HP (param[1]) is clamped at 0 so that the defeat check in mode 4 sees
				// exactly 0.
				if (own.enemy.param[1] < 0)
					own.enemy.param[1] = 0;
				mode = 4;
				break;
			case 4:
				own.fwindow = false;
				itemID = -1;
				// Mode 4 ends the player's action. It checks for defeat first, then a sleeping
				// enemy (status bit 8), then whether the enemy uses a skill instead of a plain
				// attack.
				if (own.enemy.param[1] <= 0) {
					own.s3d.setFrame(0);
					own.s_smoke.setFrame(0);
					mode = 90;
					break;
				} else if ((own.enemy.status & 8) != 0) {
					rand = Utility.getRand() % 10;
					// A sleeping enemy wakes on 0..4 (half the time) and still attacks this turn.
					// Otherwise the player acts again.
					if (rand < 5) {
						own.enemy.status -= 8;
						own.aframe = 0;
						mode = 5;
						break;
					}
					cur = 0;
					mode = 2;
					break;
				} else {
					rand = Utility.getRand() % 10;
					if (own.enemy.ID != -1) {
						// The low byte of the enemy's param[7] is its skill kind: 1 heal when
						// below half HP, 2 ATK up, 3 DEF up, 11 ATK and DEF up, 12 barrier, 8
						// status error. A kind is only used when its buff is not already active,
						// and only on a roll of 1, 4, 7 or 9 (4 in 10).
						int param = own.eData.data[own.enemy.ID].param[7] & 0x000000ff;
						if ((param == 1 && own.enemy.param[1] * 2 < own.enemy.param[0]
								|| param == 2 && own.EframeATK == -1
								|| param == 3 && own.EframeDEF == -1
								|| param == 11 && own.EframeATK == -1
								|| param == 12 && own.EframeNO == -1 || param == 8)
								&& (rand == 1 || rand == 4 || rand == 7 || rand == 9)) {
							own.aframe = 0;
							mode = 40;
							break;
						}
					} else if (rand == 1 || rand == 4 || rand == 7 || rand == 9) {
						// pick a skill from the defeated monster list
						int param2;
						int param3 = 0;
						itemID = -1;
						rand = Utility.getRand() % 10;
						// The scan covers eData indexes 0..70, and for the rolled kind keeps the
						// entry with the highest value. Because comparisons are strictly greater,
						// the first of equal entries is kept.
						for (int i = 0; i < 71; i++) {
							if (app.dl_elist[i] == 0)
								continue;
							switch (rand) {
							case 9:
								if ((own.eData.data[i].param[7] & 0x000000ff) == 0
										&& own.eData.data[i].param[2] > param3) {
									param3 = own.eData.data[i].param[2];
									itemID = i;
								}
								break;
							case 1:
								if ((own.eData.data[i].param[7] & 0x000000ff) == 2
										&& own.eData.data[i].param[8] > param3
										&& own.EframeATK == -1) {
									itemID = i;
									param3 = own.eData.data[i].param[8];
								}
								break;
							case 4:
								if ((own.eData.data[i].param[7] & 0x000000ff) == 3
										&& own.eData.data[i].param[8] > param3
										&& own.EframeDEF == -1) {
									itemID = i;
									param3 = own.eData.data[i].param[8];
								}
								break;
							case 8:
								if ((own.eData.data[i].param[7] & 0x000000ff) == 11
										&& own.eData.data[i].param[8] > param3
										&& own.EframeDEF == -1) {
									itemID = i;
									param3 = own.eData.data[i].param[8];
								}
								break;
							case 2:
								if ((own.eData.data[i].param[7] & 0x000000ff) == 12
										&& own.EframeNO == -1) {
									itemID = i;
									param3 = own.eData.data[i].param[7];
								}
								break;
							case 5:
							case 6:
								if (own.enemy.param[1] * 2 < own.enemy.param[0]
										&& (own.eData.data[i].param[7] & 0x000000ff) == 1
										&& own.eData.data[i].param[8] > param3) {
									itemID = i;
									param3 = own.eData.data[i].param[8];
								}
								break;
							case 7:
								param2 = (own.eData.data[i].param[7] & 0x000000ff);
								if ((own.eData.data[i].param[7] & 0x0000ff00) != 0
										&& own.eData.data[i].param[7] > param3
										&& param3 != 8
										&& (param2 == 5
												|| param2 == 8 || param2 == 9)) {
									itemID = i;
									param3 = own.eData.data[i].param[7];
								}
								break;
							}
						}
						// A skill is used only when something positive was found. Otherwise the
						// code falls through to a plain attack in mode 5.
						if (param3 > 0 && itemID != -1) {
							own.aframe = 0;
							mode = 40;
							break;
						}
					}
				}
				own.aframe = 0;
				mode = 5;
				break;
			case 5:
				// The enemy attack waits 4 ticks, then plays its effect from imgEffect, using the
				// index the enemy keeps in temp[0].
				if (own.aframe++ == 3) {
					own.playSE(1);
					dframe = 0;
					own.sp[2].tex = own.imgEffect[own.enemy.temp[0]];
					own.sp[2].setFrame(0);
					mode = 6;
				}
				break;
			case 6:
				own.sp[2].setFrame(dframe / 2);
				// The effect shows frames 0..3 over 7 ticks, then the screen shakes for 6 ticks.
				if (dframe++ == 6) {
					own.aframe = 6;
					mode = 7;
				}
				break;
			case 7:
				// The shake alternates hit_x between +20 and -20 on each tick until aframe reaches
				// 0.
				if (own.aframe-- > 0) {
					if (own.aframe % 2 == 0)
						own.hit_x = 20;
					else
						own.hit_x = -20;
					break;
				}
				own.fwindow = true;
				// Player defense, in tenths: pdata[5]*6, scaled by paramDEF percent while the DEF
				// buff runs, plus armor power times 10, then divided by 10. Example: DEF 10 with
				// armor of 5 gives (60 + 50) / 10 = 11.
				defense = app.pdata[5] * 6;
				if (own.frameDEF > -1)
					defense = defense * (100 + own.paramDEF) / 100;
				defense += (app.idata.data[app.pdata[13]].param[2] + app.GradeUp[app.pdata[13]]) * 10;
				defense /= 10;
				int attack;
				// A skill chosen by the master (itemID) hits for half of that monster's attack and
				// ignores the player's defense.
				if (itemID != -1) {
					attack = own.eData.data[itemID].param[2] / 2;
					defense = 0;
				} else {
					attack = own.enemy.param[2];
					if (own.EframeATK > -1)
						attack += (attack * own.EparamATK / 200);
					// The bits of param[7] above 16 set to 2 add a flat 20 attack unless
					// adata[116] is nonzero.
					if (own.enemy.ID != -1
							&& (own.eData.data[own.enemy.ID].param[7] >> 16) == 2
							&& (app.adata[116] == 0))
						attack += 20;
					if (app.pdata[14] != -1)
						if ((app.idata.data[app.pdata[14]].param[0] & 0x000000ff) == 3)
							defense += app.idata.data[app.pdata[14]].param[2]
									+ app.GradeUp[app.pdata[14]];
				}
				damage = attack - defense;
				if (damage <= 0)
					damage = 1;
				else
					damage += Utility.getRand() % 3;
				// Defending halves the damage after the minimum of 1 is applied, so a 1-point hit
				// becomes 0.
				if (own.fDefense) {
					damage /= 2;
				}
				app.pdata[2] -= damage;
				// status damage
				String sepa, poi, damaged;
				sepa = null;
				boolean fLast = false;
				poi = app.main.mRes
						.getString(R.string.poison);
				damaged = app.main.mRes
						.getString(R.string.get_damaged);
				// Poison ticks after the hit: both poison bits cost 6 HP, strong poison alone
				// costs 5, and plain poison costs 1.
				if (((app.pdata[15] & 1) != 0)
						&& ((app.pdata[15] & 2) != 0)) {
					app.pdata[2] -= 6;
					if (fLast) {
						sepa = new String(sepa + poi + "6pt" + damaged);
					} else {
						sepa = new String(poi + "6pt" + damaged);
						fLast = true;
					}
				} else if ((app.pdata[15] & 1) != 0) {
					app.pdata[2]--;
					if (fLast) {
						sepa = new String(sepa + poi + "1pt" + damaged);
					} else {
						sepa = new String(poi + "1pt" + damaged);
						fLast = true;
					}
				} else if ((app.pdata[15] & 2) != 0) {
					app.pdata[2] -= 5;
					if (fLast) {
						sepa = new String(sepa + poi + "5pt" + damaged);
					} else {
						sepa = new String(poi + "5pt" + damaged);
						fLast = true;
					}
				}

				String extra = null;

				if (own.enemy.ID != -1) {
					int param = own.eData.data[own.enemy.ID].param[7] & 0x000000ff;
					rand = Utility.getRand() % 10;
					// A status skill lands on a roll of 1, 4 or 7 (3 in 10) and only sets a bit
					// that is not already set.
					if (rand == 1 || rand == 4 || rand == 7) {
						switch (param) {
						case 5:
							if ((app.pdata[15] & 4) == 0) {
								app.pdata[15] |= 4;
								extra = app.main.mRes
										.getString(R.string.cursed);
							}
							break;
						case 6:
							if ((app.pdata[15] & 1) == 0) {
								app.pdata[15] |= 1;
								extra = app.main.mRes
										.getString(R.string.poisoned);
							}
							break;
						case 7:
							if ((app.pdata[15] & 2) == 0) {
								app.pdata[15] |= 2;
								extra = app.main.mRes
										.getString(R.string.ext_poisoned);
							}
							break;
						case 9:
							if ((app.pdata[15] & 8) == 0) {
								app.pdata[15] |= 8;
								extra = app.main.mRes
										.getString(R.string.sleeped);
							}
							break;
						case 10:
							// Kind 10 removes param[8] percent of the player's current HP.
							// Example: 80 HP at 25 gives 20 lost.
							int lost = app.pdata[2]
									* own.eData.data[own.enemy.ID].param[8] / 100;
							app.pdata[2] -= lost;
							extra = app.main.mRes
									.getString(R.string.get_HP);
							extra = new String("HP:" + param + "pt" + extra);
							break;
						default:
							break;
						}
					}
					// Enemies whose param[7] bits above 16 equal 1 always curse on hit unless
					// adata[117] is set or the player is already cursed.
					if ((own.eData.data[own.enemy.ID].param[7] >> 16) == 1
							&& param != 5
							&& (app.adata[117] == 0)
							&& ((app.pdata[15] & 4) == 0)) {
						app.pdata[15] |= 4;
						if (extra != null) {
							extra = new String(extra
									+ app.main.mRes
											.getString(R.string.cursed));
						} else {
							extra = app.main.mRes
									.getString(R.string.cursed);
						}
					}
				}

				if (extra != null) {
					if (sepa != null) {
						sepa = new String(sepa + extra);
					}
				}
				// Player HP is clamped at 0 here, because poison and the percent drain can push it
				// below zero.
				if (app.pdata[2] < 0)
					app.pdata[2] = 0;
				mode = 8;
				break;
			case 8:

				// While a dialog is open, this step only closes it once it is answered. The turn
				// end below runs on the next call.
				if (owner.fShowDialog) {
					if (owner.dialogButtonState == 0) {
						owner.closeDialog();
					}
					break;
				}

				// Each buff timer counts ticks of a turn end from 0 up to its length, then returns
				// to -1, which means inactive throughout this class.
				if (own.frameATK > -1) {
					if (++own.frameATK >= own.AframeATK)
						own.frameATK = -1;
				}
				if (own.frameDEF > -1) {
					if (++own.frameDEF >= own.AframeDEF)
						own.frameDEF = -1;
				}
				if (own.frameNO > -1) {
					if (++own.frameNO >= own.AframeNO)
						own.frameNO = -1;
				}
				if (own.EframeATK > -1) {
					if (++own.EframeATK >= own.EAframeATK)
						own.EframeATK = -1;
				}
				if (own.EframeDEF > -1) {
					if (++own.EframeDEF >= own.EAframeDEF)
						own.EframeDEF = -1;
				}
				if (own.EframeNO > -1) {
					if (++own.EframeNO >= own.EAframeNO)
						own.EframeNO = -1;
				}

				// Zero HP ends the battle as a loss. Mode 9 fades the screen out and mode 97 ends
				// the thread.
				if (app.pdata[2] <= 0) {
					message = app.main.mRes
							.getString(R.string.cant_battle);
					owner.createDialog(message, "OK", null);
					mode = 9;
					break;
				}
				// Enemy status bit 1 costs the enemy 1 HP per turn, and bit 2 costs it 5.
				if ((own.enemy.status & 1) != 0)
				{
					own.enemy.param[1] -= 1;
					if (own.enemy.param[1] < 0)
						own.enemy.param[1] = 0;
				}
				if ((own.enemy.status & 2) != 0) {
					own.enemy.param[1] -= 5;
					if (own.enemy.param[1] < 0)
						own.enemy.param[1] = 0;
				}
				// Equipment whose param[0] is exactly 5 regenerates HP by param[3] each turn, up
				// to pdata[0]. Type 6 on armor regenerates MP up to pdata[1].
				if ((app.idata.data[app.pdata[12]].param[0] == 5)) {
					app.pdata[2] += app.idata.data[app.pdata[12]].param[3];
					if ((app.pdata[2]) > app.pdata[0])
						app.pdata[2] = app.pdata[0];
				}
				if ((app.idata.data[app.pdata[13]].param[0] == 5)) {
					app.pdata[2] += app.idata.data[app.pdata[13]].param[3];
					if ((app.pdata[2]) > app.pdata[0])
						app.pdata[2] = app.pdata[0];
				}
				if ((app.pdata[14] != -1)
						&& (app.idata.data[app.pdata[14]].param[0] == 5)) {
					app.pdata[2] += app.idata.data[app.pdata[14]].param[3];
					if ((app.pdata[2]) > app.pdata[0])
						app.pdata[2] = app.pdata[0];
				}
				if ((app.idata.data[app.pdata[13]].param[0] & 0x000000ff) == 6) {
					app.pdata[3] += app.idata.data[app.pdata[13]].param[3];
					if (app.pdata[3] > app.pdata[1])
						app.pdata[3] = app.pdata[1];
				}
				if (own.enemy.param[1] <= 0) {
					own.s3d.setFrame(0);
					own.s_smoke.setFrame(0);
					mode = 90;
				} else if ((app.pdata[15] & 8) != 0) {
					rand = Utility.getRand() % 10;
					if (rand < 5) {
						app.pdata[15] -= 8;
						cur = 0;
						mode = 2;
					} else {
						own.aframe = 0;
						mode = 5;
					}
				} else {
					cur = 0;
					mode = 2;
				}
				own.fwindow = false;
				break;
			case 9:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					owner.startEffect(1, 1);
					mode = 97;
				}
				break;
			case 10:
				if (app.menuStatus == -1) {
					app.deleteMenu();
					mode = 2;
					break;
				} else if (app.menuStatus > 0) {
					// Menu results are item indexes offset by 100, and -1 means cancel.
					itemID = (app.menuStatus - 100);
					app.deleteMenu();

					// Items whose data ID is 5, and items 8 and 9, can't be used in battle. They
					// are not consumed.
					if (app.idata.data[itemID].ID == 5
							|| itemID == 8
							|| itemID == 9) {
						own.fwindow = true;
						message = app.main.mRes
								.getString(R.string.dont_use);
						message = new String(app.idata.data[itemID].name
								+ message);
						owner.createDialog(message, "OK", null);
						mode = 12;
						break;
					} else {
						// The item count drops before the effect dialog is shown, and UseItem runs
						// after the dialog closes (modes 11 and 13).
						app.adata[itemID] -= 1;
						own.playSE(8);
						own.fwindow = true;
						message = app.main.mRes
								.getString(R.string.used);
						message = new String(app.idata.data[itemID].name
								+ message);
						owner.createDialog(message, "OK", null);
						mode = 11;
						break;
					}
				}
				break;
			case 11:
			case 12:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					if (mode == 11) {
						own.useitem.set(itemID);
						message = own.useitem.exec();
						owner.createDialog(message, "OK", null);
						mode = 13;
						break;
					} else {
						own.fwindow = false;
						mode = 2;
						break;
					}
				}
				break;
			case 13:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.fwindow = false;
					own.aframe = 0;
					mode = 4;
				}
				break;
			case 20:
				if (app.menuStatus == -1) {
					app.deleteMenu();
					mode = 2;
					break;
				}
				itemID = app.menuStatus;
				if (itemID > 0) {
					itemID -= 100;
					// The MP cost is eData param[4]. A spell is cast only when its monster's elist
					// entry is nonzero; otherwise it falls back to commands without spending MP.
					if (app.pdata[3] < own.eData.data[itemID].param[4]) {
						own.fwindow = true;
						message = app.main.mRes
								.getString(R.string.empty_MP);
						owner.createDialog(message, "OK", null);
						mode = 99;
						break;
					} else if (app.elist[itemID] != 0) {
						// magic
						own.playSE(7);
						app.pdata[3] -= own.eData.data[itemID].param[4];
						own.monFrame = 0;
						mode = 210;
						break;
					}
					mode = 2;
				}
				break;
			case 21:
				if (own.monFrame == 1)
					own.playSE(2);
				if (own.monFrame == 30)
					own.playSE(3);
				if (own.monFrame > 60)
					mode = 22;
				break;
			case 22:
				// execMagic may set sMessage. While the enemy barrier timer runs, a message means
				// the spell was stopped, and the enemy gets its turn.
				String bkupMsg = own.sMessage;
				own.sMessage = null;
				int ret = own.execMagic(itemID, true);
				if (own.EframeNO > -1) {
					if (own.sMessage != null) {
						own.fwindow = true;
						mode = 4;
						break;
					}
				}

				// Returns 0 and 10 go on to the damage animation in mode 23. Return 9 gives the
				// player another action, and other values end the turn.
				if (ret != 0 && ret != 10) {
					itemID = -1;
					own.playSE(8);
					if (ret == 9) {
						cur = 0;
						mode = 2;
					} else if ((own.enemy.status & 8) != 0) {
						rand = Utility.getRand() % 10;
						if (rand < 5) {
							own.enemy.status -= 8;
							mode = 4;
						} else {
							cur = 0;
							mode = 2;
						}
					} else {
						mode = 4;
					}
				} else {
					own.playSE(1);
					mode = 23;
				}
				own.aframe = 0;
				break;
			case 23:
				if (++own.aframe == 6) {
					own.fwindow = true;
					// Kind 10 removes param[8] percent of the enemy's current HP. Other spells
					// deal (power*45 + INT*6) / 100 plus the type 4 equipment bonuses. Example:
					// power 100 with INT 30 gives (4500 + 180) / 100 = 46.
					if (own.eData.data[itemID].param[7] == 10) {
						damage = own.enemy.param[1] * own.eData.data[itemID].param[8] / 100;
						own.enemy.param[1] -= damage;
						if (own.enemy.param[1] < 0)
							own.enemy.param[1] = 0;
					} else {
						damage = (own.eData.data[itemID].param[2] * 45)
								+ app.pdata[6] * 6;
						damage /= 100;
						if (app.idata.data[app.pdata[12]].param[0] == 4)
							damage += app.idata.data[app.pdata[12]].param[3];
						if (app.idata.data[app.pdata[13]].param[0] == 4)
							damage += app.idata.data[app.pdata[13]].param[3];
						if (app.pdata[14] != -1)
							if (app.idata.data[app.pdata[14]].param[0] == 4)
								damage += app.idata.data[app.pdata[14]].param[3];
						if (damage < 0)
							damage = 1;
						else
							damage += Utility.getRand() % 3;
						if (own.enemy.ID == 0x40)
							if (app.adata[0x78] == 0)
								damage = 0;
						own.enemy.param[1] -= damage;
						if (own.enemy.param[1] < 0)
							own.enemy.param[1] = 0;
					}
					itemID = -1;
					mode = 4;
				}
				break;
			case 30:
				own.p_trans.setIdentity();

				// The capture animation pulses the scale between 1.00 and 0.55 in 3-tick steps,
				// and keeps the sprite's bottom edge fixed through the y formula.
				if (own.aframe < 3)
					own.bil[0].scale = (100 - own.aframe * 15) / 100.0f;
				else if (own.aframe < 6)
					own.bil[0].scale = ((45 + 10) + (own.aframe % 3) * 15) / 100.0f;
				else if (own.aframe < 9)
					own.bil[0].scale = (100 - (own.aframe % 3) * 15) / 100.0f;
				else if (own.aframe < 12)
					own.bil[0].scale = ((45 + 10) + (own.aframe % 3) * 15) / 100.0f;
				else if (own.aframe < 15)
					own.bil[0].scale = (100 - (own.aframe % 3) * 15) / 100.0f;
				else if (own.aframe < 18)
					own.bil[0].scale = ((45 + 10) + (own.aframe % 3) * 15) / 100.0f;
				else if (own.aframe < 21)
					own.bil[0].scale = (100 - (own.aframe % 3) * 15) / 100.0f;
				else if (own.aframe >= 24) {
					rand = Utility.getRand() % 10;
					boolean flag = false;
					// At or below half HP, capture rolls 2, 6 or 9 (3 in 10). With GID[3] equal to
					// 1, any roll except 5 or 8 succeeds (8 in 10). Capture also requires a real
					// enemy whose checkGet() passes.
					if (own.enemy.param[1] * 2 <= own.enemy.param[0]) {
						if (rand == 2 || rand == 6 || rand == 9)
							flag = true;
					}
					if (app.GID[3] == 1) {
						if (rand != 5 && rand != 8)
							flag = true;
					}
					if (flag && (own.enemy.ID != -1)
							&& (own.eData.data[own.enemy.ID].checkGet())) {
						own.playSE(5);
						own.aframe = 0;
						own.bil[0].y = 50.0f;
						mode = 31;
						break;
					}

					own.fwindow = true;
					message = app.main.mRes
							.getString(R.string.failed_get);
					owner.createDialog(message, "OK", null);
					own.bil[0].y = 50.0f;
					mode = 33;
					break;
				} else
					own.bil[0].scale = ((45 + 10) + (own.aframe % 3) * 15) / 100.0f;
				own.bil[0].y = 50.0f - 50.0f * (1.0f - own.bil[0].scale);
				own.aframe++;
				break;
			case 31:
				// The captured enemy shrinks by 10% per tick. After 10 ticks it is marked as owned
				// (elist 2) and the battle ends without rewards.
				int scale = 100 - own.aframe * 10;
				if (scale > 0) {
					own.bil[0].scale = scale / 100.0f;
					own.bil[0].y = 50.0f - 50.0f * (1.0f - own.bil[0].scale);
				} else {
					own.bil[0].scale = 1.0f;
					own.bil[0].y = 50.0f;
					own.fwindow = true;
					message = app.main.mRes
							.getString(R.string.get_enemy);
					message = new String(own.enemy.name + message);
					owner.createDialog(message, "OK", null);
					app.elist[own.enemy.ID] = 2;
					mode = 32;
					if (own.enemy_own != null)
						own.enemy_own = null;
					own.enemy = null;
				}
				own.aframe++;
				break;
			case 32:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.aframe = 0;
					own.fwindow = false;
					mode = 98;
				}
				break;
			case 33:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.fwindow = false;
					own.aframe = 0;
					mode = 4;
				}
				break;
			case 40:
				// An enemy skill waits 8 ticks, then takes the skill kind from the enemy itself,
				// or from itemID for the master.
				if (own.aframe == 0)
					own.sp[2].frame = 0;
				if (own.aframe++ < 8)
					break;
				int ID;
				int param3;
				if (own.enemy.ID != -1) {
					ID = own.enemy.ID;
					param3 = own.eData.data[own.enemy.ID].param[7] & 0x000000ff;
				} else {
					ID = itemID;
					param3 = own.eData.data[itemID].param[7] & 0x000000ff;
				}
				switch (param3) {
				case 2:
					own.EAframeATK = own.eData.data[ID].param[9];
					own.EframeATK = 0;
					own.EparamATK = own.eData.data[ID].param[8];
					message = app.main.mRes
					.getString(R.string.enemy_atk_up);
					break;
				case 3:
					own.EAframeDEF = own.eData.data[ID].param[9];
					own.EframeDEF = 0;
					own.EparamDEF = own.eData.data[ID].param[8];
					message = app.main.mRes
							.getString(R.string.enemy_def_up);
					break;
				case 11:
					own.EAframeATK = own.eData.data[ID].param[9];
					own.EAframeDEF = own.eData.data[ID].param[9];
					own.EframeATK = 0;
					own.EframeDEF = 0;
					own.EparamATK = own.eData.data[ID].param[8];
					own.EparamDEF = own.eData.data[ID].param[8];
					message = app.main.mRes
							.getString(R.string.up_atk_and_def);
					break;
				case 1:
					// Healing adds 15% of max HP. Example: max 200 gives 30.
					own.enemy.param[1] += (own.enemy.param[0] * 15) / 100;
					message = app.main.mRes
							.getString(R.string.enemy_recover);
					break;
				case 12:
					own.EAframeNO = own.eData.data[ID].param[9];
					own.EframeNO = 0;
					message = app.main.mRes
							.getString(R.string.get_barrier);
					break;
				case 5:
					// Player-side status skills fail while the player's barrier timer frameNO is
					// running.
					if (own.frameNO == -1) {
						app.pdata[15] |= 4;
						message = app.main.mRes
								.getString(R.string.cursed);
					} else {
						message = app.main.mRes
								.getString(R.string.dont_eff);
					}
					break;
				case 9:
					if (own.frameNO == -1) {
						app.pdata[15] |= 8;
						message = app.main.mRes
								.getString(R.string.sleeped);
					} else {
						message = app.main.mRes
								.getString(R.string.dont_eff);
					}
					break;
				case 8:
					if (own.frameNO == -1) {
						app.pdata[15] |= 0xf;
						message = app.main.mRes
								.getString(R.string.happen_stt_error);
					} else {
						message = app.main.mRes
								.getString(R.string.dont_eff);
					}
					break;
				// Kind 0 is a plain attack: it jumps into the shake step with 10 ticks and uses
				// itemID's attack.
				case 0:
					own.playSE(1);
					own.aframe = 10;
					mode = 7;
					return;
				}
				own.fwindow = true;
				own.aframe = 0;
				if (message != null)
					owner.createDialog(message, "OK", null);
				mode = 8;
				break;
			case 50:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.aframe = 0;
					mode = 51;
				}
				break;
			case 51:
				if (own.aframe++ == 4) {
					rand = (Utility.getRand() % 10);
					// Escape works only against regular monsters, whose bossID is the texture
					// index plus 200, and only on a roll of 3, 5 or 7 (3 in 10). Bosses and the
					// master can never be escaped.
					if (own.bossID >= 200 && (rand == 7 || rand == 5 || rand == 3)) {
						if (own.bossID > 199) {
							fDeleteTexM = true;
							own.bossID = -1;
						}
						if (own.enemy_own != null) {
							own.enemy_own = null;
						}
						own.enemy = null;
						own.calcCur[own.fdir].func(true);
						owner.MM.stopAll();
						own.playBGM(0, true);
						own.frameATK = -1;
						own.frameDEF = -1;
						if ((app.pdata[15] & 8) != 0)
							app.pdata[15] -= 8;
						app.deleteMenu();
						own.initCommands();
						own.setMode(1);
					} else {
						own.aframe = 0;
						mode = 52;
					}
				}
				else{
					// During the 5 escape ticks the view is moved back with calcPos. On a failed
					// escape it moves forward again, and the enemy gets its turn.
					own.calcPos[own.fdir].func(10, true);
				}
				break;
			case 52:
				if (own.aframe++ == 4) {
					mode = 4;
				}
				else
					own.calcPos[own.fdir].func(10, false);
				break;
			case 60:// shortcut magic
				if (app.menuStatus > 0) {
					// Shortcut slots 1..4 map to pdata[45..48], which store a monster index plus
					// 1, so 0 means an empty slot.
					if (app.menuStatus >= 5) {
						shortcut = null;
						mode = 2;
						break;
					}
					itemID = app.pdata[45 + app.menuStatus - 1];
					itemID--;
					if (itemID < 0) {
						mode = 2;
						shortcut = null;
						break;
					}
					if (app.pdata[3] < own.eData.data[itemID].param[4]) {
						message = app.main.mRes
								.getString(R.string.empty_MP);
						owner.createDialog(message, "OK", null);
						mode = 99;
						shortcut = null;
						break;
					} else if (app.elist[itemID] != 0) {
						app.pdata[3] -= own.eData.data[itemID].param[4];
						own.monFrame = 0;
						mode = 210;
						shortcut = null;
						break;
					}
					shortcut = null;
					break;
				} else if (app.menuStatus == -1) {
					shortcut = null;
					mode = 2;
					break;
				}
				break;
			case 90:
				if (own.s_smoke.frame == 0)
					own.playSE(0);
				own.s_smoke.nextFrame();
				if (own.s_smoke.frame >= 3) {

					owner.MM.stopAll();
					// When dl_pdata[35] is 5, defeating enemy 69 starts a second battle with enemy
					// 70 at full HP instead of giving rewards.
					if ((app.dl_pdata[35] == 5) && own.enemy.ID == 69) {
						// the final enemy turns into its second form
						own.enemy = own.eData.data[70];
						own.enemy.texID = 70;
						own.enemy.ID = 70;
						own.enemy.param[1] = own.enemy.param[0];
						own.enemy.status = 0;

						own.playBGM(2, true);

						own.aframe = 0;
						own.fwindow = true;
						message = app.main.mRes
								.getString(R.string.changed_satan);
						owner.createDialog(message, "OK", null);
						mode = 900;
						break;
					}

					if (own.bossID > 199) {
						fDeleteTexM = true;
						own.bossID = -1;
					}
					own.fwindow = true;
					message = app.main.mRes
							.getString(R.string.win);
					message = new String(own.enemy.name + message);
					owner.createDialog(message, "OK", null);
					own.aframe = 0;
					mode = 91;
				}
				break;
			case 91:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();

					own.frameNO = -1;
					// A cell whose type (layer 1) is 10 is the goal. Winning there marks the cell
					// as cleared and gives the map's reward before experience.
					if (app.getMData(own.floor, own.curx, own.cury, 1) == 10) {
						app.setMData(own.floor, own.curx, own.cury, 3, 1);
						if (app.fBuy == false)
							app.gparam0 = 1;
						else {
							switch (app.mapID) {
							case 4:
								message = app.main.mRes
										.getString(R.string.get_passport);
								owner.createDialog(message, "OK", null);
								app.adata[110]++;
								app.gparam0 = 1;
								break;
							case 5:
								app.elist[35]++;
								app.wall_list[1]++;
								app.wall_list[4]++;
								app.trap_list[8]++;
								app.trap_list[15]++;
								app.gparam0 = 2;
								break;
							case 6:
								message = app.main.mRes
										.getString(R.string.get_master_key);
								owner.createDialog(message, "OK", null);
								app.adata[112]++;
								app.pdata[8]++;
								app.wall_list[2]++;
								app.trap_list[11]++;
								app.trap_list[14]++;
								app.gparam0 = 3;
								break;
							case 7:
								app.pdata[8]++;
								message = app.main.mRes
										.getString(R.string.get_master_emblem);
								owner.createDialog(message, "OK", null);
								app.adata[113]++;
								app.wall_list[3]++;
								app.trap_list[2]++;
								app.trap_list[3]++;
								app.trap_list[9]++;
								own.fEnding = true;
								break;
							default:
								// mapID 9999999 and dl_pdata[35] equal to 0 take the reward from
								// checkDonjon()'s score, in bands of 10000.
								if (app.dl_pdata[35] != 0
										&& app.mapID != 9999999)
								{
									String tmp = null;
									switch (app.dl_pdata[35])
									{
									case 1:
										app.pdata[8]++;
										app.wall_list[app.wallID]++;
										app.trap_list[16]++;
										tmp = app.main.mRes
												.getString(R.string.can_use_trap_ext_poison);
										owner.createDialog(tmp, "OK", null);
										break;
									case 2:
										app.pdata[8]++;
										app.wall_list[app.wallID]++;
										app.trap_list[17]++;
										app.adata[0x76]++;
										tmp = app.main.mRes
												.getString(R.string.get_fire_crystal);
										owner.createDialog(tmp, "OK", null);
										break;
									case 3:
										app.pdata[8]++;
										app.wall_list[app.wallID]++;
										app.trap_list[18]++;
										app.adata[0x77]++;
										tmp = app.main.mRes
												.getString(R.string.get_king_emblem);
										owner.createDialog(tmp, "OK", null);
										break;
									case 4:
										app.pdata[8]++;
										app.wall_list[app.wallID]++;
										app.adata[0x78]++;
										tmp = app.main.mRes
												.getString(R.string.get_mirror);
										owner.createDialog(tmp, "OK", null);
										break;
									case 5:
										app.pdata[8]++;
										app.trap_list[19]++;
										app.wall_list[app.wallID]++;
										app.adata[0x79]++;
										tmp = app.main.mRes
												.getString(R.string.get_soul_of_satan);
										owner.createDialog(tmp, "OK", null);
										break;
									}
								} else {
									String get = app.main.mRes
											.getString(R.string.get);

									int level = own.checkDonjon();

									String tmp = null;
									if (level < 10000) {
										app.adata[1]++;
										app.adata[4]++;
										app.adata[5]++;
										tmp = new String(
												app.main.mRes
														.getString(R.string.item1_name)
														+ "x1\n"
														+ app.main
																.mRes
																.getString(R.string.item4_name)
														+ "x1\n"
														+ app.main
																.mRes
																.getString(R.string.item5_name)
														+ "x1" + get);
									} else if (level < 20000) {
										app.adata[2]++;
										app.adata[6]++;
										tmp = new String(
												app.main.mRes
														.getString(R.string.item2_name)
														+ "x1\n"
														+ app.main
																.mRes
																.getString(R.string.item6_name)
														+ "x1" + get);
									} else if (level < 30000) {
										app.adata[2]++;
										app.GID[4]++;
										tmp = new String(
												app.main.mRes
														.getString(R.string.item2_name)
														+ "x1\n"
														+ app.main
																.mRes
																.getString(R.string.item11_name)
														+ "x1" + get);
									} else if (level < 40000) {
										app.adata[2]++;
										app.adata[6]++;
										app.GID[4]++;
										tmp = new String(
												app.main.mRes
														.getString(R.string.item2_name)
														+ "x1\n"
														+ app.main
																.mRes
																.getString(R.string.item6_name)
														+ "x1\n"
														+ app.main
																.mRes
																.getString(R.string.item11_name)
														+ "x1" + get);
									} else if (level < 50000) {
										app.adata[2] += 2;
										app.adata[6] += 2;
										app.GID[4]++;
										tmp = new String(
												app.main.mRes
														.getString(R.string.item2_name)
														+ "x2\n"
														+ app.main
																.mRes
																.getString(R.string.item6_name)
														+ "x2\n"
														+ app.main
																.mRes
																.getString(R.string.item11_name)
														+ "x1" + get);
									} else if (level < 60000) {
										app.adata[2] += 2;
										app.adata[6] += 2;
										app.GID[4] += 2;
										tmp = new String(
												app.main.mRes
														.getString(R.string.item2_name)
														+ "x2\n"
														+ app.main
																.mRes
																.getString(R.string.item6_name)
														+ "x2\n"
														+ app.main
																.mRes
																.getString(R.string.item11_name)
														+ "x2" + get);
									} else {
										app.GID[4] += 2;
										app.GID[5]++;
										tmp = new String(
												app.main.mRes
														.getString(R.string.item11_name)
														+ "x2\n"
														+ app.main
																.mRes
																.getString(R.string.item12_name)
														+ "x1" + get);
									}
									owner.createDialog(tmp, "OK", null);
								}
								break;
							}
							// pdata[8] is raised by several rewards and capped at 5.
							if (app.pdata[8] > 5)
								app.pdata[8] = 5;
						}
						mode = 92;
					} else {
						String exp = app.main.mRes
								.getString(R.string.get_exp);
						String get = app.main.mRes
								.getString(R.string.get);
						exp = new String(own.enemy.param[5] + exp
								+ own.enemy.param[6] + "G" + get);
						owner.createDialog(exp, "OK", null);
						app.pdata[9] += own.enemy.param[5];
						app.pdata[7] += own.enemy.param[6];
						// Gold (pdata[7]) is capped at 1999999999 to stay below the int limit
						// after adding.
						if (app.pdata[7] > 1999999999)
							app.pdata[7] = 1999999999;
						if (own.enemy_own != null)
							own.enemy_own = null;
						own.enemy = null;
						mode = 93;
					}
					owner.MM.playBGM(3, false);
					if (app.getMData(own.floor, own.curx, own.cury, 1) == 4)
					{
						app.setMData(own.floor, own.curx, own.cury, 3, 1);
					}
				}
				break;
			case 92:
				if (owner.dialogButtonState == 0) {
					String exp = app.main.mRes
							.getString(R.string.get_exp);
					String get = app.main.mRes
							.getString(R.string.get);
					exp = new String(own.enemy.param[5] + exp	+ own.enemy.param[6] + "G" + get);
					owner.createDialog(exp, "OK", null);
					app.pdata[9] += own.enemy.param[5];
					app.pdata[7] += own.enemy.param[6];
					if (app.pdata[7] > 1999999999)
						app.pdata[7] = 1999999999;
					if (own.enemy_own != null)
						own.enemy_own = null;
					own.enemy = null;
					if (app.pdata[9] > 1999999999)
						app.pdata[9] = 1999999999;
					mode = 93;
				}
				break;
			case 93:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.paramLV = 0;
					// EXP to Point
					if (app.pdata[10] < 99) {
						while (app.calcLevelEXP(app.pdata[11] + 1) <= app.pdata[9]) {
							app.pdata[11]++;
							own.paramLV += (Utility.getRand() % 3 + 4);
						}
					}
					if (own.paramLV > 0) {
						own.playSE(12);
						String str = app.main.mRes
								.getString(R.string.level_up);
						String gets = app.main.mRes
								.getString(R.string.separate);
						str = new String(str + own.paramLV + "pt"
								+ app.main.mRes.getString(R.string.get) + "\n"
								+ gets);
						owner.createDialog(str, "OK", null);
						mode = 94;
					} else {
						own.fwindow = false;
						own.aframe = 0;
						if (app.getMData(own.floor, own.curx, own.cury, 1) == 10) {
							if (app.mapID < 9) {
								owner.startEffect(1, 1);
								mode = 96;
								break;
							} else {
								owner.startEffect(1, 1);
								mode = 96;
								break;
							}
						}
						mode = 98;
					}
				}
				break;
			case 94:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.fwindow = false;
					own.nowLV = own.paramLV;
					own.backHP = 0;
					own.backMP = 0;
					own.backATK = 0;
					own.backDEF = 0;
					own.backINT = 0;
					own.aframe = 0;
					own.lvVC = new levelupVC(own, null);
					app.menuStatus = 0;
					mode = 95;
				}
				break;
			case 95:
				if (app.menuStatus == 1) {
					own.lvVC = null;

					// Points spent on HP and MP count double toward the maximum. The raw points
					// are also kept in pdata[30..34], and HP and MP are refilled.
					app.pdata[0] += (own.backHP * 2);
					app.pdata[1] += (own.backMP * 2);
					app.pdata[4] += own.backATK;
					app.pdata[5] += own.backDEF;
					app.pdata[6] += own.backINT;
					app.pdata[30] += own.backHP;
					app.pdata[31] += own.backMP;
					app.pdata[32] += own.backATK;
					app.pdata[33] += own.backDEF;
					app.pdata[34] += own.backINT;
					app.pdata[2] = app.pdata[0];
					app.pdata[3] = app.pdata[1];
					own.aframe = 0;

					if (app.getMData(own.floor, own.curx, own.cury, 1) == 10) {
						if (app.mapID < 9) {
							owner.startEffect(1, 1);
							mode = 96;
							break;
						} else {
							owner.startEffect(1, 1);
							mode = 96;
							break;
						}
					}
					mode = 98;
				}
				break;
			case 96:
			case 97:
				if (owner.fEffect_End)
					own.fEndThread = true;
				break;
			case 98:
				if (own.aframe++ == 6) {
					owner.MM.stopAll();
					own.playBGM(0, true);

					own.frameATK = -1;
					own.frameDEF = -1;
					if ((app.pdata[15] & 8) != 0)
						app.pdata[15] -= 8;
					app.deleteMenu();
					own.initCommands();
					own.setMode(1);
				}
				else{
					own.calcPos[own.fdir].func(10, false);
				}
				break;
			case 99:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.fwindow = false;
					cur = 0;
					mode = 2;
				}
				break;
			case 100:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.fwindow = false;
					mode = 101;
				} else if (owner.dialogButtonState == 1) {
					owner.closeDialog();
					own.fwindow = false;
					owner.startEffect(1, 1);
					mode = 96;
				}
				break;
			case 101:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.fwindow = true;
					int point = 0;
					if (own.sendEva(point)) {
						message = app.main.mRes
								.getString(R.string.send_comment);
						owner.createDialog(message, "OK", null);
						mode = 102;
					} else {
						message = app.main.mRes
								.getString(R.string.send_error_comment);
						owner.createDialog(message, "OK", null);
						mode = 103;
					}
					break;
				}
				break;
			case 102:
				message = app.main.mRes
						.getString(R.string.thank_you);
				owner.createDialog(message, "OK", null);
				mode = 103;
				break;
			case 103:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.fwindow = false;
					owner.startEffect(1, 1);
					mode = 96;
					break;
				}
				break;
			case 500:
				if (dframe++ >= 8) {
					dframe = 0;
					mode = 6;
				}
				break;
			// Any mode not listed, such as the start value 0, plays the smoke animation and sets
			// up the enemy on its third frame.
			default:
				// set up the enemy once the smoke has cleared
				own.s_smoke.nextFrame();
				if (own.s_smoke.frame == 3) {
					int param;
					own.EframeATK = -1;
					own.EframeDEF = -1;
					own.EframeNO = -1;
					own.bossID = -1;
					// Cell type 4 is a boss, taken from bosses[floor] by the index stored in layer
					// 2. Its own texture is used, and bossID is set to that index.
					if ((param = app.getMData(own.floor, own.curx, own.cury, 1)) == 4) {
						param = app.getMData(own.floor, own.curx, own.cury, 2);
						own.enemy = own.eData.data[app.bosses[own.floor][param]];
						own.enemy.texID = own.enemy.ID = app.bosses[own.floor][param];
						own.bossID = param;
						own.texM = own.texBoss[param];
					} else if (param != 10) {
						// A random monster is drawn from the 5 texIndex slots for the floor,
						// starting at a random slot and taking the first one that is not negative.
						rand = Utility.getRand() % 5;
						int j = 0;
						for (int i = 0; i < 5; i++) {
							j = (rand + i) % 5;
							if (app.texIndex[own.floor][j] > -1)
								break;
						}
						own.enemy = own.eData.data[app.texIndex[own.floor][j]];
						own.enemy.texID = app.texIndex[own.floor][j];
						own.enemy.ID = app.texIndex[own.floor][j];
						own.bossID = app.texIndex[own.floor][j] + 200;
					} else {
						int id;
						switch (app.mapID) {
						case 4:
							id = 16;
							break;
						case 5:
							id = 35;
							break;
						case 6:
							id = 37;
							break;
						case 7:
							id = 49;
							break;
						default:
							id = 0;
							break;
						}
						if (app.mapID < 9) {
							own.enemy = own.eData.data[id];
							own.enemy.texID = id;
							own.enemy.ID = id;
						} else {
							if (own.enemy_own != null)
							{
								own.enemy_own = null;
							}
							own.enemy_own = new MyData();
							own.enemy = own.enemy_own;

							own.enemy.name = app.main.mRes
									.getString(R.string.master);

							// A master with dl_pdata[29] equal to 0 gets its stats from the stored
							// player data; otherwise it uses that monster's data.
							if (app.dl_pdata[29] == 0)
							{
								own.enemy.param[0] = app.dl_pdata[0];
								own.enemy.param[2] = (app.dl_pdata[4] * 5 + app.idata.data[app.dl_pdata[12]].param[2] * 10) / 10;
								own.enemy.param[3] = ((app.dl_pdata[5] * 5) + app.idata.data[app.dl_pdata[13]].param[2] * 10) / 10;
								if (app.dl_pdata[14] != -1) {
									if ((app.idata.data[app.dl_pdata[14]].param[0] & 0x000000ff) == 2)
										own.enemy.param[2] += app.idata.data[app.dl_pdata[14]].param[3];
									if ((app.idata.data[app.dl_pdata[14]].param[0] & 0x000000ff) == 3)
										own.enemy.param[3] += app.idata.data[app.dl_pdata[14]].param[2];
								}
								own.enemy.param[5] = app.dl_pdata[11] * 3;
								own.enemy.param[6] = app.dl_pdata[11] * 4;

								own.enemy.texID = -1;
								own.enemy.ID = -1;
							} else {
								own.enemy = own.eData.data[app.dl_pdata[29]];
								own.enemy.texID = app.dl_pdata[29];
								own.enemy.ID = app.dl_pdata[29];
							}
						}
						own.bossID = 100;
						own.texM = own.texGoal;
					}
					// The enemy starts at full HP with no status. A monster seen for the first
					// time is marked 1 in elist.
					own.enemy.param[1] = own.enemy.param[0];
					own.enemy.status = 0;
					if ((own.enemy.ID != -1) && (app.elist[own.enemy.ID] == 0))
						app.elist[own.enemy.ID] = 1;

					owner.MM.stopAll();

					param = app.getMData(own.floor, own.curx, own.cury, 1);
					if (param == 4 || param == 10) {
						own.playBGM(2, true);
					}

					else {
						own.playBGM(1, true);
					}

					own.aframe = 0;
					own.fwindow = true;
					mode = 1;
				}
				break;
			}
		}
	}
}
