package net.galbetro.dungeon;

import javax.microedition.khronos.opengles.GL10;
import net.galbetro.mylib.CButton;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Utility;

public class Viewer extends Scene{

	int aframe;
	boolean fEnemy;
	int monFrame;
	int nowShortcut;

	CheckDir[] check=new CheckDir[15];
	CButton[] buttons=new CButton[10];

	boolean fBack = false;

	SubFunc[] funcMode=new SubFunc[13];
	SubFunc[] calcCur=new SubFunc[4];
	SubFunc[] calcPos=new SubFunc[4];

	Dungeon app=Dungeon.app;

	boolean fGame;
	int floor;
	int curx,cury;
	int fdir,fanim;
	boolean fFoward;
	Camera cam;

	Sprite s_smoke,s3d;

	EDataList eData;
	int encount;
	boolean fwindow;

	UseItem useitem;

	boolean fHeal;
	int healStartFrame,healFrame;

	boolean fEscape;
	int esFrame,esMax;

	shortcutVC shortcut;
	CButton shortcutButton,settingButton;

	int fSlip;

	int key;

	class SubFunc
	{
		public Viewer own;
		public Dungeon app;
		public int mode;
		public int SCREEN_WIDTH,SCREEN_HEIGHT;
		public int OFF_X,OFF_Y;

		//constructor
		public SubFunc(){}
		public SubFunc(Viewer v)
		{
			own=v;
			app=Dungeon.app;
			mode=0;
			SCREEN_WIDTH=DEFAULT_SCREEN_WIDTH;
			SCREEN_HEIGHT=DEFAULT_SCREEN_HEIGHT;
		}

		//method
		public void func(){}
		public void func(boolean f){}
		public void func(int i,boolean f){}
		public void paint(GL10 gl){}
	}

	class funcMode1 extends SubFunc
	{
		public int fEvent;
		public int itemID;

		public funcMode1(Viewer v)
		{
			super(v);
			fEvent=-1;
		}

		public void func()
		{
			int ID;
	    	switch(mode)
	    	{
	    		case 1:
	    			//move camera_circle
	    			switch (own.fanim) {
			    		case 0:
			    			//camera rotate left
			    			own.cam.dir_angle += 9.0f;
			    			break;
			    		case 1:
			    			//camera rotate right
			    			own.cam.dir_angle  -= 9.0f;
			    			break;
			    		case 2:
			    			//move foward
			    			own.calcPos[own.fdir].func(10,false);
			    			break;
			    		case 3:
			    			//move back
			    			own.calcPos[own.fdir].func(10,true);
			    			break;
			    		default:
			    			break;
					}
					app.getMData(own.floor,own.curx,own.cury,0);
					int type=app.getMData(own.floor,own.curx,own.cury,1);
					app.getMData(own.floor,own.curx,own.cury,2);
					app.getMData(own.floor,own.curx,own.cury,3);

					//poison
					if(own.fGame && own.aframe==1 && own.fanim >1){
						if((app.pdata[15]&1) != 0)
							app.pdata[2] -- ;
						if((app.pdata[15]&2) != 0)
							app.pdata[2] -= 5 ;
						if(app.pdata[2] <=0)
						{
							app.pdata[2] =0;
							own.setMode(12);
							break;
						}
					}
					//trigger pending event
						if(fEvent != -1 && fEvent != 8 && fEvent != 10 && fEvent != 12){
							own.aframe++;
							// The event fires 4 frames into the step, not after 10. A backward
							// step (fanim 3) instead turns the camera around in mode 2 before the
							// event.
							if(own.aframe==4){
								if(own.fanim==3){
									own.aframe=0;
									mode = 2;
								}else{
									switch(fEvent){
									case 3:
									case 0:
										own.setMode(8);		//fall
										own.s3d.setFrame(0);
										own.s_smoke.setFrame(0);
										own.playSE(0);
										break;
									case 9:
									case 11:
										own.setMode(11);	//auto map
										break;
									case 1:
										own.setMode(10);	//cook
										break;
									case 2:
										own.setMode(3);	//close door
										break;
									case 4:
										own.setMode(4);	//heal
										break;
									case 5:
										own.setMode(2);	//elevator
										break;
									case 6:
										own.setMode(5);	//warp
										break;
									case 7:
										own.setMode(6);	//dark
										break;
									}
								}
								own.fanim=-1;
								own.aframe=0;
							}
							break;
						}
						if(fEvent != 12 && own.fanim >1 && own.aframe==1)
						{
							if(app.wallID == 9 && app.startPos[0]==own.floor)
								own.playSE(13);
							else
								own.playSE(6);	//move se
						}
						//move
						own.aframe++;
						// A step takes 10 frames. The cell type read at the start of this case
						// decides whether a monster or event scene follows.
						if(own.aframe == 10)
						{
							if(own.fanim >1)
							{
								switch(type)
								{
									case 0://mon float
									{
										owner.startEffect(1, 1);
										own.setMode(7);
									}
									break;
									case 1:
									case 14://mon + if
									{
										if(type == 14) own.playSE(5);
										owner.startEffect(1, 1);
										own.setMode(7);
										own.funcMode[7].mode = 1;
									}
									break;
									case 19://event
									{
										owner.startEffect(1, 1);
										own.playSE(2);
										own.setMode(7);
										own.funcMode[7].mode = 3;
									}
									break;
									default:
										mode=0;
									break;
								}
							}
							else
								mode = 0;
							own.fanim = -1;
						}
					break;
				case 2:
					//camera turn
					own.cam.dir_angle += 10.0f;
					own.aframe++;
					// 18 frames at 10 degrees each make a 180-degree turn, so fdir is flipped to
					// the opposite side once it ends.
					if(own.aframe == 18)
					{
						own.fdir= (own.fdir + 2) % 4;
						switch(fEvent){
						case 3:
						case 0:
							own.setMode(8);		//fall
							own.s3d.setFrame(0);
							own.s_smoke.setFrame(0);
							own.playSE(0);
							// fBack records that the fall came through the turn-around path and
							// not a forward step.
							own.fBack = true;
							break;
						case 9:
						case 11:
							own.setMode(11);	//auto map
							break;
						case 1:
							own.setMode(10);	//cook
							break;
						case 2:
							own.setMode(3);	//close door
							break;
						case 4:
							own.setMode(4);	//heal
							break;
						case 5:
							own.setMode(2);	//elevator
							break;
						case 7:
							own.setMode(6);	//dark
							break;
						case 6:
							own.setMode(5);	//warp
							break;
						}
						own.fanim=-1;
						own.aframe=0;
					}
					break;
				case 4://heal
					if(app.menuStatus==-1){
						app.deleteMenu();
						mode=3;
					}
					break;
				case 5://warp
				case 6:
				case 7:
					if(app.menuStatus==-1){
						app.deleteMenu();
						mode=3;
					}
					break;

				case 10://item menu
					if(app.menuStatus==-1){
						app.deleteMenu();
						mode=3;
						break;
					}
					if(app.menuStatus > 0){
						// Menu results come back offset by 100, so menuStatus-100 is the item
						// slot.
						ID=app.idata.data[app.menuStatus-100].ID;
						if(ID != 5)
						{
							own.playSE(8);
							mode = 11;
							break;
						}
						else
						{
							mode = 12;
						}
					}
					break;

				case 11:	//exec use item
				case 12:
					if(mode == 11)
					{
						// Item 8 plays an effect and then ends the thread in mode 13. Item 9
						// starts an escape, which skips random encounters for 20 to 24 steps. Any
						// other item shows its result in a dialog.
						ID=app.menuStatus-100;
						if(ID==8)
						{
							own.playSE(3);
							owner.startEffect(1, 1);
							app.adata[ID] -- ;
							mode = 13;
						}
						else if(ID == 9)
						{
							own.fEscape=true;
							own.esFrame=0;
							// The item count is lowered only after its effect is chosen. All three
							// branches spend one.
							own.esMax=Utility.getRand()%5+20 ;
							app.adata[ID] -- ;
							mode=1;
						}
						else
						{
							own.useitem.set(ID);
							String text = own.useitem.exec() ;
							owner.createDialog(text, "OK", null);

							app.adata[ID] -- ;
							mode = 14;
						}
					}
					else
					{
						mode=1;
					}
					app.deleteMenu();
					own.fwindow=false;
				break;
				case 13:
					if(owner.fEffect_End)
					{
						own.fEndThread =true;
					}
				break;
				case 14:
					if(owner.dialogButtonState == 0)
					{
						owner.closeDialog();
						mode = 1;
					}
				break;

				case 20:
					if(app.menuStatus == -1)
					{
						app.deleteMenu();
						mode = 1;
						break;
					}

					if(app.menuStatus > 0){
						itemID = app.menuStatus-100;
						app.deleteMenu();

						// MP is checked first. The spell is paid for only if elist marks it
						// usable, and then the cast animation starts through mode 210, which
						// paint() moves on to 21.
						if(app.pdata[3] < own.eData.data[itemID].param[4])
						{
							String stemp = app.main.mRes.getString(R.string.empty_MP);
							owner.createDialog(stemp, "OK", null);
							mode = 99;
							break;
						}
						if(app.elist[itemID]==0){
							mode=1;
						}else{
							app.pdata[3] -= own.eData.data[itemID].param[4];
							own.monFrame = 0;
							mode = 210;
						}
					}
				break;
				case 21:
					if(own.monFrame == 2)	own.playSE(2);
					if(own.monFrame == 30)	own.playSE(3);
					if(own.monFrame > 60)
					{
						mode = 22;
					}
				break;

				case 22:
					switch(own.execMagic(itemID, false))
					{
					case 4:
						own.playSE(3);
						owner.startEffect(1, 1);
						mode = 23;
						break;
					default:
						own.playSE(8);
						mode = 1;
						break;
					}
				break;
				case 23:
					if(owner.fEffect_End)
					{
						own.fEndThread =true;
					}
				break;

				case 30:
					if(owner.dialogButtonState == 1)		//cancel
					{
						owner.closeDialog();
						own.initCommands();
						own.fwindow=false;
						mode = 0;
					}
					else if(owner.dialogButtonState == 0)	//ok
					{
						owner.closeDialog();
						own.playSE(9);
						//save data
						app.saveGameData(app.mapID);
						app.pdata[20]=app.mapID;
						app.pdata[21]=own.floor;
						app.pdata[22]=own.curx;
						app.pdata[23]=own.cury;
						app.pdata[24]=own.fdir;
						if(app.saveGameData(0)){
							String stemp = app.main.mRes.getString(R.string.complete_save);
							owner.createDialog(stemp, "OK", null);
						}else{
							String stemp = app.main.mRes.getString(R.string.save_error);
							owner.createDialog(stemp, "OK", null);
						}
						mode = 32;
					}
				break;
				case 32:
					if(owner.dialogButtonState == 0)
					{
						owner.closeDialog();
						own.initCommands();
						own.fwindow=false;
						mode = 0;
					}
				break;

				case 40:		//shortcut settings
					if(app.menuStatus > 0){
						if(app.menuStatus < 5){
							shortcut=null;
							// Shortcut slots are menu items 1 to 4. They are stored 1-based in
							// pdata[45..48], where 0 means empty.
							own.nowShortcut=app.menuStatus-1;
							app.initMenu(130);
							mode = 41;
						}
						else
						{
							shortcut=null;
							mode=0;
						}
					}
					else if(app.menuStatus == -1)
					{
						shortcut=null;
						mode=0;
					}
					break;
				case 41:
					if(app.menuStatus == -1){
						app.deleteMenu();
						shortcut=new shortcutVC(app,0);
						mode = 40;
						break;
					}

					if(app.menuStatus > 0){
						ID = app.menuStatus-100;
						// Stored as ID+1 so that 0 can stand for an unset slot.
						app.pdata[45+own.nowShortcut] = ID+1;

						shortcut=new shortcutVC(app,0);
						mode = 40;
					}
				break;

				case 50:		//shortcut exec
					if(app.menuStatus > 0){
						if(app.menuStatus < 5){
							// An empty slot gives -1 here, and the menu just closes.
							itemID = app.pdata[45+app.menuStatus-1]-1;
							if(itemID < 0)
							{
								shortcut=null;
								mode=0;
								break;
							}

							if(app.pdata[3] < own.eData.data[itemID].param[4])
							{
								String stemp = app.main.mRes.getString(R.string.empty_MP);
								owner.createDialog(stemp, "OK", null);
								mode = 99;
							}
							else if(app.elist[itemID]!=0){
								app.pdata[3] -= own.eData.data[itemID].param[4];
								own.monFrame=0;
								mode = 210;
							}
							shortcut=null;
						}
						else
						{
							shortcut=null;
							mode=0;
						}
					}
					else if(app.menuStatus == -1)
					{
						shortcut=null;
						mode=0;
					}
				break;

				case 90:
					if(owner.TouchID == 0)
					{
						own.initCommands();
						mode = 0;
					}
				break;

				case 99:
					if(owner.dialogButtonState == 0)
					{
						owner.closeDialog();
						app.deleteMenu();
						mode = 3;
					}
				break;

				default:
					fEvent=-1;
					if(own.fGame)
						app.mdata2[own.floor][own.curx+own.cury*20] |= 2;

					if( own.app.getMData(own.floor,own.curx,own.cury,1) == 14)
					{
						own.playSE(5);
						owner.startEffect(1, 1);
						own.setMode(7);
						own.funcMode[7].mode = 1;
						return;
					}

		    		if(!own.fGame && own.key==1)
		    		{
						own.playSE(7);
						owner.startEffect(1, 1);
						own.setMode(9);
						return;
		    		}
		    		//check touch button
		    		if(own.fSlip==0 && owner.TouchID==0)		//按下状态
		    		{
		    			own.fFoward = false;
		    			if(own.settingButton.check(owner.touch_x,owner.touch_y))
		    			{
		    				own.playSE(7);
		    				own.shortcut=new shortcutVC(app,0);
		    				mode=40;
		    				break;
		    			}
		    			if(own.shortcutButton.check(owner.touch_x,owner.touch_y))
		    			{
		    				own.playSE(7);
		    				own.shortcut=new shortcutVC(app,1);
		    				mode=50;
		    				break;
		    			}

		    			if(own.buttons[0].check(owner.touch_x,owner.touch_y)){
		    				if(!app.initMenu(4)){
		    					String stemp = app.main.mRes.getString(R.string.dont_have);
		    					owner.createDialog(stemp, "OK", null);
		    					mode = 99;
		    					break;
		    				}
		    				own.playSE(7);
		    				mode = 10;
		    				break;
		    			}
		    			if(own.buttons[1].check(owner.touch_x,owner.touch_y)){
		    				own.playSE(7);
		    				app.initMenu(100);
		    				mode=20;
		    				break;
		    			}
		    			if(own.buttons[3].check(owner.touch_x,owner.touch_y)){
		    				if(app.getMData(own.floor,own.curx,own.cury,1) != 8)
		    				{
		    					own.playSE(7);
			    				app.initMenu(0);
			    				mode=4;
		    				}
		    				break;
		    			}
		    			if(own.buttons[4].check(owner.touch_x,owner.touch_y)){
		    				own.playSE(7);
		    				String stemp = app.main.mRes.getString(R.string.do_you_save_data);
		    				owner.createDialog(stemp, "OK", "CANCEL");

		    				mode = 30;
		    				break;
		    			}
		    			if(own.buttons[7].check(owner.touch_x,owner.touch_y)){
		    				own.playSE(7);
		    				mode = 90;
		    				break;
		    			}
		    			if((!own.fGame) &&own.buttons[8].check(owner.touch_x,owner.touch_y)){
		    				own.playSE(7);
		    				owner.startEffect(1, 1);
		    				own.setMode(9);
		    				break;
		    			}
		    		}

		    		// The screen is split into thirds of DEFAULT_SCREEN_WIDTH. Middle-row left or
		    		// right turns the player, the top-middle half steps forward, and the
		    		// bottom-middle steps back. TouchID 5 and 6 turn without a touch position.
		    		if(own.fSlip==0 && (owner.TouchID==5 || (owner.TouchID == 0 && owner.touch_y > DEFAULT_SCREEN_WIDTH/3 && owner.touch_y < DEFAULT_SCREEN_WIDTH/3*2
		    				&& owner.touch_x < DEFAULT_SCREEN_WIDTH/3)))
		    		{
						own.fanim=1;
		    			// fdir wraps around 0 to 3.
		    			--own.fdir;
		    			if(own.fdir<0)own.fdir=3;
		    		}
		    		else if(own.fSlip==0 && (owner.TouchID==6 || (owner.TouchID == 0 && owner.touch_y > DEFAULT_SCREEN_WIDTH/3 && owner.touch_y < DEFAULT_SCREEN_WIDTH/3*2
		    				&& owner.touch_x > DEFAULT_SCREEN_WIDTH/3*2)))
		    		{
		    			own.fanim=0;
		    			++own.fdir;
		    			if(own.fdir>3)own.fdir=0;
		    		}
		    		else
		    		{
		    			int wallStatus=app.getMData(own.floor,own.curx,own.cury,0);

						if(own.fFoward ||
								(own.fSlip==1 || (owner.TouchID == 0 && owner.touch_y < DEFAULT_SCREEN_WIDTH/2 && owner.touch_x > DEFAULT_SCREEN_WIDTH/3 &&
										owner.touch_x < DEFAULT_SCREEN_WIDTH/3*2)))
						{
		    				own.fSlip=0;
		    				boolean bb=true;

		    				// A negative wall status means there are no walls on this cell, so the
		    				// move is allowed.
		    				if(wallStatus >-1)
		    				{
		    					bb=own.check[wallStatus].check(own.fdir,false);
		    				}

			    			if(bb)
			    			{
			    				own.fFoward=true;
			    				// calcCur changes curx/cury at once. The camera then catches up
			    				// over 10 frames through calcPos.
			    				own.calcCur[own.fdir].func(false);
			    				own.fanim=2;
			    			}
						}
						else if(own.fSlip==2 || (owner.TouchID == 0 && owner.touch_y > DEFAULT_SCREEN_WIDTH/3*2 && owner.touch_y < DEFAULT_SCREEN_WIDTH
								&& owner.touch_x > DEFAULT_SCREEN_WIDTH/3 && owner.touch_x < DEFAULT_SCREEN_WIDTH/3*2))
		    			{
		    				own.fSlip=0;
		    				boolean bb=true;
		    				if(wallStatus >-1)
		    				{
		    					bb=own.check[wallStatus].check(own.fdir,true);
		    				}
			    			if(bb)
			    			{
			    				own.calcCur[own.fdir].func(true);
			    				own.fanim=3;
			    			}
		    			}

		    			// A step off the 20x20 grid lands on -1 or 20. Pull it back to the edge
		    			// and cancel the animation so no event or encounter fires.
		    			if(own.curx==20 || own.cury==20 || own.curx==-1 || own.cury==-1)
		    			{
		    				if(own.curx==20)own.curx=19;else if(own.curx==-1) own.curx=0;
		    				if(own.cury==20)own.cury=19;else if(own.cury==-1) own.cury=0;
		    				own.fanim=-1;
		    			}
		    		}

		    		if(own.fanim != -1)
		    		{
		    			int tmp = app.getMData(own.floor,own.curx,own.cury,1);
		    			int idx = app.getMData(own.floor,own.curx,own.cury,2);
		    			int idx2= app.getMData(own.floor,own.curx,own.cury,3);

		    			//no slip
		    			if(tmp == 8 && app.pdata[14] != 73)
		    			{
		    				own.calcCur[own.fdir].func(true);	//move back
		    				own.fanim = -1;
		    				break;
		    			}

		    			if(own.fanim > 1){
				    		own.encount++;	//move
				    		// Each step counts toward the escape duration. Once esFrame passes
				    		// esMax (20 to 24 steps), encounters can happen again.
				    		if(own.esFrame++ >= own.esMax)
				    		{
				    			own.fEscape=false;
				    		}

							// These checks run in order and later matches overwrite fEvent. So the
							// start position, slip and event-monster cells win over the earlier
							// cell types.
							if(own.fGame && tmp == 4 && idx2 == 0)
							{
								fEvent = 0;	//drop
							}
							if(own.fGame && tmp == 5 && idx2 == 0)
							{
								fEvent = 1;	//kamado
							}
							if(tmp == 6 && app.switches[own.floor][idx][0] == 0)
							{
								fEvent = 2;	//door
							}
							if(tmp == 9 && app.switches[own.floor][idx][0] == 0)
							{
								fEvent = 4;	//heal
							}
							if(tmp == 11 && app.pdata[14] != 72 && app.pdata[13] != 55)
							{
								fEvent = 4;	//r u item
							}
							if(tmp == 13)
							{
								fEvent = 5;	//elevator
							}

							if(tmp == 3 && app.switches[own.floor][idx][0] == 0)
							{
								fEvent = 6;	//warp
							}

							if(tmp == 7)
							{
								fEvent = 7;	//dark
							}

							if(tmp == 0 || tmp == 1)
							{
								fEvent = 8;	//float
							}

							if(own.floor == app.startPos[0] &&
							   own.curx == app.startPos[1] &&
							   own.cury == app.startPos[2] )
							{
								fEvent = 9;	//rooms
							}

							if(tmp == 14)
							{
								fEvent = 10;	//float+if
							}

							if(tmp == 10)
							{
								if(own.fGame)
								{
									if(idx2 == 0)
									{
										fEvent = 0;	//elevator0
									}
									else{
										fEvent = 11;	//map
									}
								}
								else
								{
									fEvent = 11;	//map
								}
							}

							if(tmp == 16 && app.pdata[13] != 55)	//condition sleep (i feel good!) = 55
							{
								fEvent = 4;	//auto heal
							}

							if(tmp == 15 && app.adata[idx] == 0)
							{
								fEvent = 2;	//empty block
							}

							if(tmp == 17 && app.switches[own.floor][idx][0] == 0)
							{
								fEvent = 4;	//heal(but event)
							}
							if(tmp == 18)
							{
								// fanim is 2 for forward and 3 for back, so fSlip becomes 1 or 2.
								// The next idle frame then repeats that move with no touch,
								// because the fSlip checks come before the touch checks.
								own.fSlip = own.fanim -1;
								fEvent = 12;	//slip
							}

							if(tmp == 19)
							{
								fEvent = 8;	//event mon
							}

		    				// A random encounter needs at least three steps since the last one, no
		    				// other event on the cell, no escape in effect, and no drop or type-10
		    				// cell. Even then it has a 3 in 10 chance.
		    				if(own.fGame && fEvent == -1 && !own.fEscape && tmp != 4 && tmp != 10 && own.fEnemy && own.encount >2)
		    				{
		    					if(Utility.getRand()%10 < 3)
		    					{
		    						own.encount=0;
		    						fEvent = 3;
		    					}
		    				}
		    			}


		    			if(own.fGame)
		    				app.mdata2[own.floor][own.curx+own.cury*20] |= 2;


		    			mode = 1;
		    		}

					if(own.fGame && mode==0 && own.fanim==-1){
						if(!own.fHeal && ++own.healStartFrame > 60){
							own.fHeal=true;
							own.healFrame=0;
						}

						if(own.fHeal && ++own.healFrame > 10){
							// Regen only runs while idle in game mode: after 60 idle frames, every
							// 10 frames it adds 2% of the max (pdata[0]/pdata[1]), at least 1.
							// With max HP 120, that is 120*2/50 = 4 per tick.
							int tmp = app.pdata[0]*2 / 50;
							if(tmp < 1) tmp =1;
							app.pdata[2] += tmp;
							tmp = app.pdata[1]*2 / 50;
							if(tmp < 1) tmp =1;
							app.pdata[3] += tmp;

							// Clamp after adding, so HP and MP never exceed their maximums in
							// pdata[0] and pdata[1].
							if(app.pdata[2] >= app.pdata[0])
								app.pdata[2] = app.pdata[0];
							if(app.pdata[3] >= app.pdata[1])
								app.pdata[3] = app.pdata[1];
							own.healFrame=0;
						}

					}else{
						own.fHeal=false;
						own.healStartFrame=0;
					}
					own.aframe=0;
					break;
	    	}
		}
		public void paint(GL10 gl)
		{
			// Mode 210 loads the monster texture during paint, where the GL context is available,
			// and then hands over to mode 21 for the effect animation.
			if(mode == 210)
			{
				own.setMontex(itemID);
				mode = 21;
			}
			else if(mode == 21)
			{
				own.paintMonEffect(own.eData.data[itemID].param[7]);
			}
			else if(mode == 1 && own.fGame && ((app.pdata[15]&1) != 0 || (app.pdata[15]&2) != 0))
			{
				// While poisoned, flash green on the first frame of each step.
				if(own.aframe==0)
				{
					own.Fill(0f,0f,SCREEN_WIDTH,SCREEN_WIDTH, 0x00ff00);
				}
			}

			if(own.fHeal && mode==0)
			{
				own.setPlayerTex(false);
			}
		}
	}
}
