package net.galbetro.dungeon;

import android.util.FloatMath;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Billboard;
import net.galbetro.mylib.CButton;
import net.galbetro.mylib.CFog;
import net.galbetro.mylib.CLight;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Vector3D;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.xsi.xsiCharacter;

/**
 * Scene that renders the dungeon on a 20x20 grid per floor: 3D walls, floors and ceilings in a
 * square top viewport, billboards for cell objects, balls, then the 2D overlays (full map,
 * minimap, buttons).
 */
public class Viewer extends Scene{
	Dungeon app = Dungeon.app;

	
	/**
	 * Visible window as offsets from the current cell: lim[0]..lim[1] along x (exclusive end) and
	 * lim[2]..lim[3] along y. It is set from fdir before each 3D pass.
	 */
	int[] lim = new int[4];

	mTexture texT,texM,texS,texSl,texF,texGoal;
	mTexture[] texBoss = new mTexture[3];
	mTexture[] texObjects = new mTexture[20];
	mTexture imgBack,imgBack2;
	CFog fog;
	
	xsiCharacter ball;
	/**
	 * Indexed as my*20+mx, so every cell index stays in 0..399 once mx and my pass the 0..19
	 * bounds check.
	 */
	xsiCharacter[] map = new xsiCharacter[20*20];
	xsiCharacter[] map_f = new xsiCharacter[20*20];
	xsiCharacter[] map_t = new xsiCharacter[20*20];

	xsiCharacter stairs,stairs_d;
	
	CLight[] light = new CLight[2];
	Billboard bil[] = new Billboard[8];
	
	mTexture[] tex = new mTexture[3];
	/**
	 * texOrg[0].texID is rewritten before each draw, so tiles share one texture slot and pick up
	 * whatever id was set just before their draw call.
	 */
	mTexture[] texOrg = new mTexture[1];
	mTexture[] tex_sea = new mTexture[4];
	Sprite[] sp = new Sprite[4];
	
	Sprite iconMap;
	
	CButton shortcutButton;
	CButton settingButton;
	
	CButton[] buttons = new CButton[10];
	
	mTexture[] imgFrame = new mTexture[4];
	mTexture imgCursor;
	mTexture imgButtonSide;
	float backx,backy;
		
	MyData enemy;
	int   fdir,floor,curx,cury;
	int bossID;
	boolean fGame;
	Camera cam;
	int hit_y,hit_x;
	
	boolean	fBossTexReload = false;

	
	SubFunc[] funcMode = new SubFunc[13];
	
	Sprite s_smoke;
	
	shortcutVC shortcut;
	/**
	 * frame_sea wraps at 8 and is halved to index tex_sea, so each of the 4 sea frames shows for 2
	 * paints. EframeNO of -1 suppresses the full-screen overlay in gMode 8.
	 */
	int aframe,frame_sea,total_frame=0,EframeNO=-1;

	@Override
	public void paint(GL10 gl){
		Vector3D missidepos = new Vector3D(0,0,1);
		
		// Nothing is drawn while the scene has no mode yet or its thread is ending.
		if(gMode<0 || fEndThread)         return;
		
		// Reloads the enemy texture on every paint while mode 8 is in sub-mode 1 and the boss id
		// is not 100. The old texture is deleted first so GL texture names are not leaked.
		if(gMode==8 && funcMode[gMode].mode==1 && bossID!= 100 ) {
			if(texM != null)
				texM.delete(gl);
			int texId = (R.drawable.st00+enemy.texID);
			texM = owner.loadTexture2(texId,128,128);
		}
		// Boss textures are reloaded once on request. Slots whose boss entry is -1 keep their
		// previous texture.
		if(fBossTexReload){
			for(int i=0;i<3;i++)
				if(app.bosses[floor][i] != -1){
					if(texBoss[i] != null)
						texBoss[i].delete(gl);
					int path = (R.drawable.st00+app.bosses[floor][i]);
					texBoss[i] = owner.loadTexture2(path,128,128);
				}
			fBossTexReload = false;
		}

		//2D Rendering
		owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
		// wallID 4 and 9 scroll a horizontal backdrop only on the start floor and give it a light
		// fog. Other floors get black fog. wallID 8 scrolls vertically by 10 per frame and wraps
		// just under the 320 image height.
		if(app.wallID ==4){
			if(app.startPos[0]==floor){
                DrImg(imgBack,OFF_X-backx ,OFF_Y+backy      ,DEFAULT_SCREEN_WIDTH ,DEFAULT_SCREEN_WIDTH+30);
                DrImg(imgBack,OFF_X+DEFAULT_SCREEN_WIDTH-backx  ,OFF_Y+backy,DEFAULT_SCREEN_WIDTH ,DEFAULT_SCREEN_WIDTH+30);
                DrImg(imgBack2,OFF_X      ,OFF_Y+backy      ,DEFAULT_SCREEN_WIDTH ,DEFAULT_SCREEN_WIDTH);
                backx   += 0.08f;
                // backx wraps to 0 after one screen width. The second copy drawn one width to the
                // right covers the gap while it scrolls.
                if(backx>DEFAULT_SCREEN_WIDTH)    backx = 0;
				
                fog.color[0] = fog.color[1] = fog.color[2] = 0.6f;
			}
            else{
            	fog.color[0] = fog.color[1] = fog.color[2] = 0.0f;
            }
		}
		else if(app.wallID ==8){
			DrImg(imgBack,OFF_X ,OFF_Y-backy );
            DrImg(imgBack,OFF_X ,OFF_Y+320-backy);
            backy += 10;
            if(backy>319) backy = 0;
		}
		else if(app.wallID == 9){
			if(app.startPos[0]==floor){
                DrImg(imgBack,OFF_X-backx	,OFF_Y+backy );
                DrImg(imgBack,OFF_X+DEFAULT_SCREEN_WIDTH-backx  ,OFF_Y+backy);
                backx   += 0.08f;
                if(backx>DEFAULT_SCREEN_WIDTH)    backx = 0;
				
                fog.color[0] = fog.color[1] = fog.color[2] = 0.65f;
			}
            else{
            	fog.color[0] = fog.color[1] = fog.color[2] = 0.0f;
            }
		}
		
		//3D Rendering
        owner.g3d.bind3D();
		// The 3D view is a square of screen-width size anchored at the top. GL's origin is
		// bottom-left, so y is offset by the height minus the width.
		gl.glViewport(0,(int)SCALE_Y(DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH),(int)SCALE_X(DEFAULT_SCREEN_WIDTH),(int)SCALE_Y(DEFAULT_SCREEN_WIDTH));
		owner.g3d.setCenter(0,0);
        gl.glCullFace(GL10.GL_BACK);
		
        fog.startFog();
		// The directional light is brighter during an encounter, on the outdoor start floor of
		// wallID 4, or while standing on the start cell, except in gMode 1.
		if(gMode!=1&&(enemy != null|| ((app.wallID==4)&&(app.startPos[0]==floor))||(floor==app.startPos[0]&&curx==app.startPos[1]&&cury==app.startPos[2])))
			light[1].setDiffuse(0.6f,0.6f,0.6f,1f);
		else
			light[1].setDiffuse(0.3f,0.3f,0.3f,1f);
		
		light[0].setPosition(cam.pos.x,cam.pos.y,cam.pos.z);
		light[0].setAmbient(0.45f,0.45f,0.45f,1.f);
		light[1].setAmbient(0.45f,0.45f,0.45f,1.f);
		owner.g3d.lights[0] = light[0];
		owner.g3d.lights[1] = light[1];
		owner.g3d.cam = cam;
        owner.g3d.startCamP(false);
        
        // The window reaches 4 cells ahead and less behind. For example, fdir 0 covers x -3..3 and
        // y -2..3 around the player. The light points along the view direction.
        switch(fdir){
		case 0:		lim[0] = -3;   lim[1] = 4;     lim[2] = -2;   lim[3] = 4;     light[1].setDirection(0, 0,1);	break;
		case 1:		lim[0] = -3;   lim[1] = 3;     lim[2] = -3;   lim[3] = 4;     light[1].setDirection(-1, 0,0);	break;
		case 2:		lim[0] = -3;   lim[1] = 4;     lim[2] = -3;   lim[3] = 3;     light[1].setDirection(0, 0,-1);   break;
		case 3:		lim[0] = -2;   lim[1] = 4;     lim[2] = -3;   lim[3] = 4;     light[1].setDirection(1,0,0);   break;
        }
        

		// Advances once per paint, so the sea animation speed follows the frame rate.
		if(++frame_sea==8)   frame_sea = 0;
		
		//Store Texture
		if(app.wallID== 8)
			texOrg[0].texID	= texT.texID;
		else
			texOrg[0].texID = tex[2].texID;
        // First pass draws wall geometry. On the start floor of wallID 4 and 9 every cell is
        // forced to 15 (open). Outside wallID 8, cells of type 15 are skipped, so those floors
        // show no walls.
        for (int i=lim[2];i<lim[3];i++)
            for (int j=lim[0];j<lim[1];j++)                    
            {
            	int mx = curx +j;
            	int my = cury +i;
            	if(mx<0 ||my<0 ||mx>19 ||my>19)		continue;
            	
            	int mdata = app.getMData(floor,mx,my,0);
            	if(floor == app.startPos[0] && (app.wallID == 4||app.wallID == 9))      mdata = 15;
            	if(mdata <= -1)                      continue;

				if(app.wallID==8)              	map[my*20+mx].draw(owner.g3d);
				else{
					if(mdata != 15)    map[my*20+mx].draw(owner.g3d);
				}         	
            }
        //draw map_t tiles, textured by the cell's object type
        if(app.wallID!= 8)
        	for(int i=lim[2];i<lim[3];i++)
        		for(int j=lim[0];j<lim[1];j++)                    
        		{
        			int mx = curx +j;
        			int my = cury +i;
        			if(mx<0 ||my<0 ||mx>19 ||my>19)		continue;
        			
        			int mdata = app.getMData(floor,mx,my,0);
        			if(floor == app.startPos[0] && (app.wallID == 4||app.wallID == 9))      mdata = 15;
        			if(mdata <= -1)                      continue;
        			
        			// Layer-1 codes: 18 and 1 pair with texSl or texS, 0 uses texT with texS, and
        			// everything else uses texT with texF. This same switch is repeated in the
        			// next two passes and must be kept in step with them.
        			switch(app.getMData(floor,mx,my,1)){
        			case 18:
        				tex[0] = texSl;
        				tex[1] = texF;
        				break;
					case 0:
						tex[0] = texT;
						tex[1] = texS;
						break;
					case 1:
						tex[0] = texS;
						tex[1] = texF;
						break;
					default:
						tex[0] = texT;
						tex[1] = texF;
						break;
        			}
        			if(mdata != 15){
						texOrg[0].texID	= tex[1].texID;
						map_t[my*20+mx].draw(owner.g3d);
        			}
        		}
        
        // Third pass draws floor tiles. Cells whose layer 1 is 1 get no floor here; the fourth
        // pass draws stairs_d one level down in their place.
        for(int i=lim[2];i<lim[3];i++)
            for(int j=lim[0];j<lim[1];j++)                    
            {
            	int mx = curx +j;
            	int my = cury +i;
            	if(mx<0 ||my<0 ||mx>19 ||my>19)		continue;

            	int mdata = app.getMData(floor,mx,my,0);
            	if(floor == app.startPos[0] && (app.wallID == 4||app.wallID == 9))      mdata = 15;
            	if(mdata <= -1)                      continue;
            	if(app.wallID!= 8)    {
            		int dat = app.getMData(floor,mx,my,1);
            		switch(dat){
    				case 18:
    					tex[0]	= texSl;
    					tex[1] = texF;
    					break;
    				case 0:
						tex[0] = texT;
						tex[1] = texS;
						break;
					case 1:
						tex[0] = texS;
						tex[1] = texF;
						break;
					default:
						tex[0] = texT;
						tex[1] = texF;
						break;
            		}
           			if(dat != 1){
           				if(dat == 18){
           					tex[0]	= texSl;
           					tex[1] = texF;
           				}
                    	else {
                    		// On the start floor of wallID 9 the floor cycles through the sea
                    		// textures.
                    		if(app.wallID==9&&floor==app.startPos[0]){
    							tex[0]	= tex_sea[frame_sea/2];
    							tex[1]	= texF;
                    		}
                    	}
                    	texOrg[0].texID	= tex[0].texID;
                    	map_f[my*20+mx].draw(owner.g3d);
            		}

            	}
            }
        
        // Fourth pass draws stairs models. A cell unit is 100 world units, so cell (3,5) is placed
        // at x 300, z 500.
        for(int i=lim[2];i<lim[3];i++)
            for(int j=lim[0];j<lim[1];j++)                    
            {
            	int mx = curx +j;
            	int my = cury +i;
            	if(mx<0 ||my<0 ||mx>19 ||my>19)		continue;
            	
            	int mdata = app.getMData(floor,mx,my,0);
      			if(floor == app.startPos[0] && (app.wallID == 4||app.wallID == 9))      mdata = 15;
      			if(mdata > -1 && app.wallID != 8){
	      			int param2 = app.getMData(floor,mx,my,1);
	      			switch(param2){
					case 18:
		        		tex[0] = texSl;
						tex[1] = texF;
						break;
					case 0:
						tex[0] = texT;
						tex[1] = texS;
						break;
					case 1:
						tex[0] = texS;
						tex[1] = texF;
						break;
					default:
						tex[0] = texT;
						tex[1] = texF;
						break;
					}
	      			if(param2 == 1){
						texOrg[0].texID	= tex[1].texID;
						stairs_d.pos[0]  = mx*100;
						stairs_d.pos[1]  = -100;
						stairs_d.pos[2]  = my*100;
						stairs_d.draw(owner.g3d);
	      			}
      			}
      			// This check runs even for cells with negative layer 0 and for wallID 8, unlike
      			// the down-stairs above it.
      			if(app.getMData(floor,mx,my,1)==0) {
          			int dir = app.getMData(floor,mx,my,2);
          			// Direction 1..3 turns the model by 270, 180 and 90 degrees; any other value
          			// faces 0.
          			switch(dir)
          			{
          			case 1:    stairs.rot[1] = 270;  break;
          			case 2:    stairs.rot[1] = 180;  break;
          			case 3:    stairs.rot[1] = 90;   break;
          			default:   stairs.rot[1] = 0;
          			}
          			stairs.pos[0]  = mx*100;
          			stairs.pos[1]  = 0;
          			stairs.pos[2]  = my*100;
          			stairs.draw(owner.g3d);
      			}
				
            }

        // Billboards are unlit and alpha-tested at 0.5, so transparent texels do not write depth.
        // Front-face culling is used because the billboard quads face the other way, and it is
        // reset to BACK after endBil.
        gl.glDisable(GL10.GL_LIGHTING);
        gl.glEnable(GL10.GL_ALPHA_TEST);
        gl.glAlphaFunc(GL10.GL_GEQUAL, 0.5f);
        gl.glCullFace(GL10.GL_FRONT);
        
        owner.g3d.startBil();
        for(int i=lim[2];i<lim[3];i++)
            for(int j=lim[0];j<lim[1];j++)                    
            {
            	int mx = curx +j;
            	int my = cury +i;
            	if(mx<0 ||my<0 ||mx>19 ||my>19) continue;
            	// In an encounter the player's own cell is left for the enemy billboard.
            	if(gMode==8 && mx ==curx&&my ==cury)		continue;
            	int mdata,dat;
            	bil[2].setTexture(texObjects[16],2,2);
            	if(app.startPos[0] == floor && app.startPos[1] == mx && app.startPos[2] == my)	{
                    // Layer 3 of the start cell is used as an animation counter running 0..6.
                    // Halved, it gives 0..3, and the frame ping-pongs 0,1,2,2. Writing it back
                    // makes it advance each paint.
                    dat = app.getMData(floor,mx,my,3)+1;
                    if(dat>6)    dat=0;
                    app.setMData(floor,mx,my,3,dat);
                    dat /= 2;
					if(dat<3)	bil[2].setFrame(0 + dat);
					else		bil[2].setFrame(3 - dat%3);
            		bil[2].x = mx*100;
                    bil[2].z = my*100;
            		bil[2].paint(owner.g3d,true);
            	}
            	// Bit 0 of mdata2 hides the decorative billboard on the outdoor start floors. The
            	// size and height are changed for the draw and then restored to the 100x100
            	// defaults the other cases assume.
            	if(app.wallID==4 && (floor==app.startPos[0])&&((app.mdata2[floor][mx+20*my] & 0x01) == 0))
            	{
					bil[1].width  = 125.f;
					bil[1].height = 170.f;
					bil[1].y = 80;
					bil[1].x = mx*100;
					bil[1].z = my*100;
					bil[1].paint(owner.g3d,true);
					bil[1].width  = 100.f;
					bil[1].height = 100.f;
					bil[1].y = 50;
                }
                
                if(app.wallID==9 && (floor==app.startPos[0])&&((app.mdata2[floor][mx+20*my] & 0x01) == 0))
                {
					bil[6].width  = 125.f;
					bil[6].height = 150.f;
					bil[6].x = mx*100;
					bil[6].z = my*100;
					bil[6].paint(owner.g3d,true);
					bil[6].width  = 100.f;
					bil[6].height = 100.f;
                }
                // fLook and y are restored here because some cases turn them off or move them.
                bil[2].fLook = true;
                bil[2].y     = 50;
                //objects
            	mdata = app.getMData(floor,mx,my,1); 
            	if(mdata < 0)	    continue;

            	switch(mdata){
            	case 10:
            		bil[2].setTexture(texObjects[2],2,2);
            		// Goal cell (10): while layer 3 is 0 in game mode it shows the goal sprite,
            		// hidden once an encounter is past sub-mode 0. Otherwise it animates like the
            		// start cell, using frames 13..15 and layer 2 as the counter.
            		if(app.getMData(floor,mx,my,3)==0 && fGame){
            			if(funcMode[8].mode<1 || gMode!=8){
                    		bil[4].setTexture(texGoal,1,1);
                    		bil[4].x = mx*100;
                    		bil[4].y = 50;
                    		bil[4].z = my*100;
    						bil[4].paint(owner.g3d,true);
            			}
    					break;
    				}
                    dat = app.getMData(floor,mx,my,2)+1;
                    if(dat>6)    dat=0;
                    app.setMData(floor,mx,my,2,dat);
                    dat /= 2;
					if(dat<3)	bil[2].setFrame(13 + dat);
					else		bil[2].setFrame(14 - dat%3);
            		bil[2].x = mx*100;
                    bil[2].z = my*100;
            		bil[2].paint(owner.g3d,true);
					break;
				case 5:
					dat = app.getMData(floor,mx,my,3);
					bil[2].setTexture(texObjects[0],2,2);
					if(dat==0)			bil[2].setFrame(0);
					else if(dat==2)		bil[2].setFrame(1);
					else				bil[2].setFrame(3);
					
					bil[2].width  = 70.f;
					bil[2].height = 70.f;
					bil[2].x = mx*100;
					bil[2].z = my*100;
					bil[2].y = 35;
					bil[2].paint(owner.g3d,true);
					bil[2].width  = 100.f;
					bil[2].height = 100.f;
					bil[2].y = 50;
					break;
				//boss
				case 4:
					// A boss shows while layer 3 is 0. Layer 2 indexes texBoss, so it must be in
					// 0..2.
					if(app.getMData(floor,mx,my,3)==0 && (funcMode[8].mode<1 || gMode!=8))	{
						int boss = app.getMData(floor,mx,my,2);
						bil[4].setTexture(texBoss[boss],1,1);
						bil[4].x = mx*100;
						bil[4].y = 50;
						bil[4].z = my*100;
						bil[4].paint(owner.g3d,true);
					}
					break;
				//switches
				case 6:
                	// Switches face along a fixed axis: layer 0 value 8 means 0 degrees, and
                	// anything else means 90. Layer 2 selects the switch, and its state decides
                	// the frame, or, for wallID 9, whether it is drawn at all.
                	bil[2].fLook = false;
                	if(app.wallID == 9){
                    	bil[2].setTexture(texObjects[3],1,1);
	                	if(app.getMData(floor,mx,my,0) == 8)	bil[2].dir = 0;
	                	else		bil[2].dir = 90;
						bil[2].x = mx*100;
						bil[2].z = my*100;
						if(app.switches[floor][app.getMData(floor, mx, my, 2)][0] == 0)	bil[2].paint(owner.g3d, true);
                	}
                	else{
	                	bil[2].setTexture(texObjects[1],2,1);
	                	int t1 = app.getMData(floor,mx,my,2);
	                	if(app.switches[floor][t1][0] == 0)    bil[2].setFrame(0);
	                	else							       bil[2].setFrame(1);
	
	                	if(app.getMData(floor,mx,my,0) == 8)	bil[2].dir = 0;
	                	else		bil[2].dir = 90;
	                	
						bil[2].x = mx*100;
						bil[2].z = my*100;
						bil[2].paint(owner.g3d,true);
                	}
					break;
				case 13:
                	bil[2].setTexture(texObjects[10],2,1);
                	if(app.switches[floor][app.getMData(floor, mx, my, 2)][0] == 0)    bil[2].setFrame(0);
                	else							       bil[2].setFrame(1);

					bil[2].x = mx*100;
					bil[2].z = my*100;
					bil[2].paint(owner.g3d,true);
					break;
				case 15:
                	bil[2].fLook = false;
                	if(app.wallID == 9){
                    	bil[2].setTexture(texObjects[3],1,1);
	                	if(app.getMData(floor,mx,my,0) == 8)	bil[2].dir = 0;
	                	else		bil[2].dir = 90;
						bil[2].x = mx*100;
						bil[2].z = my*100;
						// Type 15 works like a switch but reads its state from adata indexed by
						// layer 2.
						if(app.adata[app.getMData(floor, mx, my, 2)] == 0)	bil[2].paint(owner.g3d, true);
                	}
                	else{
	                	bil[2].setTexture(texObjects[13],2,1);
	                	int t1 = app.getMData(floor,mx,my,2);
	                	if(app.adata[t1] == 0)    bil[2].setFrame(0);
	                	else							       bil[2].setFrame(1);
	
	                	if(app.getMData(floor,mx,my,0) == 8)	bil[2].dir = 0;
	                	else		bil[2].dir = 90;
	                	
						bil[2].x = mx*100;
						bil[2].z = my*100;
						bil[2].paint(owner.g3d,true);
                	}
					break;
					
				case 3:
					bil[2].setTexture(texObjects[8],1,1);
					bil[2].x = mx*100;
					// Height rises 20 units per layer-3 step starting at -50, so 0 gives -50 and 5
					// gives 50.
					bil[2].y = app.getMData(floor,mx,my,3)*20-50;
					bil[2].z = my*100;
					bil[2].paint(owner.g3d,true);
					break;
				case 7:
					bil[2].setTexture(texObjects[7],2,2);
					int df = 0;
					switch(app.wallID){
        			case 1:		df = 2;		break;
        			case 0:		df = 1;		break;
        			case 4:		df = 0;		break;
        			case 9:		df = 1;		break;
					default:	df = 3;		break;
        			}
					bil[2].width  = 70.f;
					bil[2].height = 70.f;
					bil[2].setFrame(df);
					bil[2].x = mx*100;
					bil[2].z = my*100;
					bil[2].y = 35;
					bil[2].paint(owner.g3d,true);
					bil[2].width  = 100.f;
					bil[2].height = 100.f;
					bil[2].y = 50;
					break;
				case 19:
					bil[5].fZRotate = true;
					bil[5].x = mx*100;
					bil[5].z = my*100;
					bil[5].paint(owner.g3d,true);
					break;
				case 11: case 16:
					if(mdata == 11)
						bil[2].setTexture(texObjects[14],2,2);
					else
						bil[2].setTexture(texObjects[15],2,2);
					
                    // Counter runs 0..11; divided by 3 it gives frames 0..3, each shown for 3
                    // paints.
                    dat = app.getMData(floor,mx,my,3) + 1;
                    if(dat>11)    dat=0;
                    app.setMData(floor,mx,my,3,dat);
					bil[2].setFrame(dat/3);
					bil[2].x = mx*100;
					bil[2].z = my*100;
					bil[2].paint(owner.g3d,true);
					break;
				case 8:
                	if(app.pdata[14] == 73)		break;
                	bil[3].width  = 125.f;
				    bil[3].height = 170.f;
				    bil[3].y = 80;
				    bil[3].x = mx*100-0;
				    bil[3].z = my*100-0;
				    bil[3].paint(owner.g3d,true);
				    bil[3].y = 50;
				    bil[3].width  = 100.f;
				    bil[3].height = 100.f;
                    break;
				case 9:
					int sw = app.getMData(floor,mx,my,2);
				    int speed = app.getMData(floor,mx,my,3);
				    // While its switch is off the object swings ±45 degrees, with period 40π
				    // frames of total_frame. Turning the switch on resets layer 3 and holds it
				    // upright.
				    if(app.switches[floor][sw][0] == 0) 	bil[7].zAngle = 45*FloatMath.sin(total_frame/20.0f);
				    else {
				    	app.setMData(floor,mx,my,3,0);
				    	bil[7].zAngle = 0;
				    }
                	bil[7].fZRotate = true;
                	bil[7].x = mx*100;
					bil[7].z = my*100;
					bil[7].paint(owner.g3d,true);
					break;
				case 17:
					if(app.wallID == 8)		bil[2].setTexture(texObjects[18],6,6);
					else					bil[2].setTexture(texObjects[17],6,6);

                	sw = app.getMData(floor,mx,my,2);
				    if(app.switches[floor][sw][0] == 0){
						// Counter cycles 0..36. Each of the four sprites is offset by 5 frames mod
						// 36 and placed 20 units off the centre along ±x or ±z.
						dat = app.getMData(floor,mx,my,3) + 1;
						if(dat>36)    dat=0;
						app.setMData(floor,mx,my,3,dat);
						bil[2].scale = 1.8f;
						bil[2].alpha = 0.6f;
						bil[2].y = 90;
						int sc = 20;
						// four animated sprites around the cell, each drawn normally and then additively
						for(int ic=0;ic<4;ic++){
							int idat = (dat+ic*5)%36;
							bil[2].setFrame(idat);
			
							int idx=0,ds=0;
							if(ic==0)       idx = sc;
							else if(ic==1)  idx = -sc;
							else if(ic==2)	ds  = sc;
							else			ds  = -sc;
							
							bil[2].x = mx*100+idx;
							bil[2].z = my*100+ds;
							bil[2].paint(owner.g3d,true);
							// The second paint uses additive blend at lower alpha to make a glow.
							// alpha and blend are set back to the first-pass values for the next
							// sprite.
							bil[2].alpha = 0.5f;
							bil[2].blend = 1;
							bil[2].paint(owner.g3d,true);
							bil[2].alpha = 0.6f;
							bil[2].blend = 0;
						}
	                	// The scale, alpha and y defaults that other cells expect are restored.
	                	bil[2].scale = 1;
	                	bil[2].alpha = 1.f;
						bil[2].y = 50;
				    }
					break;
    			}
            }
        
        owner.g3d.endBil();
        gl.glDisable(GL10.GL_ALPHA_TEST);
        gl.glCullFace(GL10.GL_BACK);

        //draw ball
        for(int i=0;i<5;i++)
        	if(app.balls[floor][i][0] != -1){
        		ball.pos[0] = app.balls[floor][i][5];
        		ball.pos[1] = 50f;
        		ball.pos[2] = app.balls[floor][i][6];

        		int dx  = app.balls[floor][i][5] - 100*curx;
        		int dy  = app.balls[floor][i][6] - 100*cury;

        		int adx = dx*dx+dy*dy;
        		if(adx>300*300)    continue;

        		switch(app.balls[floor][i][2]){
        		case 1:    ball.rot[1] = 270;  break;
        		case 2:    ball.rot[1] = 180;  break;
        		case 3:    ball.rot[1] = 90;   break;
        		default:   ball.rot[1] = 0;
        		}
        		ball.draw(owner.g3d);
        	}
        
        // In an encounter the maze is dimmed with a half-alpha black fill, and the 3D view is set
        // up again without lights for the enemy billboard.
        if(gMode==8){
        	fog.endFog();
        	owner.g3d.endCam();
        	owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
			gl.glViewport(0,0,(int)SCALE_X(DEFAULT_SCREEN_WIDTH),(int)SCALE_Y(DEFAULT_SCREEN_HEIGHT));
			Fill(0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,0x7f000000);
			
			owner.g3d.bind3D();
			gl.glViewport(0,(int)SCALE_Y(DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH),(int)SCALE_X(DEFAULT_SCREEN_WIDTH),(int)SCALE_Y(DEFAULT_SCREEN_WIDTH));
			owner.g3d.setCenter(0,0);
			owner.g3d.lights[0] = null;
			owner.g3d.lights[1] = null;
			owner.g3d.cam = cam;
	        owner.g3d.startCamP(false);
			light[0].setAmbient(0.45f,0.45f,0.45f,1.f);
			fog.startFog();
			
	        owner.g3d.startBil();
	        // enemy bilboard
	        if(enemy != null&& texM != null){
				bil[0].setTexture(texM,1,1);
				bil[0].x = curx*100;
				bil[0].z = cury*100;
	    		// During sub-modes 23 (aframe<6) and 3 (aframe 3..7), the enemy shakes ±8 units
	    		// across the view direction on alternate frames.
	    		if((funcMode[8].mode==23&&aframe<6)||((funcMode[8].mode==3 && aframe>2 && aframe<8))){
	    			int adf=0;
	    			switch(aframe){
	    			case 0:		case 2:		case 4:	adf = 8;	break;
	    			case 1:		case 3:		case 5:	adf = -8;	break;
	    			}
					switch(fdir){
					case 0:		case 2:	bil[0].x += adf;		break;
					case 1:		case 3:	bil[0].z += adf;		break;
					}
				}
				// In sub-modes 5..7 and 500 the enemy slides 5 units per aframe along the facing
				// axis.
				if((funcMode[8].mode>4 &&funcMode[8].mode<8)|| funcMode[8].mode == 500)
	    			switch(fdir){
	    			case 0:		bil[0].z = cury*100-aframe*5;	break;
					case 1:		bil[0].x = curx*100+aframe*5;	break;
					case 2:		bil[0].z = cury*100+aframe*5;	break;
					case 3:		bil[0].x = curx*100-aframe*5;	break;
					}
	    		if(funcMode[8].mode<91|| funcMode[8].mode==500)    bil[0].paint(owner.g3d,true);
	        }
        }
        fog.endFog();
        owner.g3d.endBil();
        
        owner.g3d.endCam();
        gl.glViewport(0,0,(int)SCALE_X(DEFAULT_SCREEN_WIDTH),(int)SCALE_Y(DEFAULT_SCREEN_HEIGHT));
        owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
        if(gMode==8){
            if((funcMode[8].mode==0 && app.getMData(floor,curx,cury,1)!=4&& app.getMData(floor,curx,cury,1)!=10)||funcMode[8].mode==90)
                s_smoke.draw(gl,7);
            if((funcMode[8].mode<91|| funcMode[8].mode==500) && EframeNO!=-1){
            	DrImgA(texSl,0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,128);
            }
		}
        
        if(gMode>-1 && gMode<100){
        	//map screen2
        	if(gMode==1 && funcMode[1].mode==90){
        		//paint background
        		DrImg(imgFrame[0],OFF_X,OFF_Y,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH);
			
        		// Full map: 20x20 icons at an 11-pixel pitch. Object codes above 13 are shifted by
        		// 3 to skip icon frames 14..16. In game mode only cells with mdata2 bit 1 are
        		// shown fully; with adata[15] set, the rest are drawn faint except three listed
        		// cells.
        		for(int i=0;i<400;i++){
            		int tx = i%20;
            		int ty = i/20;

					int mdata = app.getMData(floor,tx,ty,1);
					if(mdata > -1){
						if(mdata > 13)   mdata += 3;
						if(fGame){
							if((app.mdata2[floor][tx+20*ty] & 0x02) != 0){
								iconMap.setFrame(mdata);
								iconMap.draw_offset(gl,OFF_X+10+(tx)*11,OFF_Y+5+(ty)*11);
							}
							else if(app.adata[15] >0 && !(app.mapID==17&&floor==1&&tx==12&&ty==19) && !(app.mapID==21&&floor==0&&tx==19&&ty==0)&& !(app.mapID==23&&floor==2&&tx==19&&ty==3)){
								iconMap.alpha = 64;
								iconMap.setFrame(mdata);
								iconMap.draw_offset(gl,OFF_X+10+(tx)*11,OFF_Y+5+(ty)*11);
								iconMap.alpha = 255;
							}
						}
						else{
							iconMap.setFrame(mdata);
							iconMap.draw_offset(gl,OFF_X+10+(tx)*11,OFF_Y+5+(ty)*11);
						}
					}
					mdata = app.getMData(floor,tx,ty,0);
					// A negative wall value uses frame 14 as the blank tile.
					if(mdata > -1)        sp[3].setFrame(mdata);
	        		else                  sp[3].setFrame(14);
	        		boolean f = false;
	        		if(fGame){
	        			if((app.mdata2[floor][tx+20*ty] & 0x02) != 0)   f = true;
	        		}
	        		else{
	        			if((app.mdata2[floor][tx+20*ty] & 0x01) != 0)   f = true;
	        		}
	        		if(f){
	        			sp[3].draw_offset(gl,OFF_X+10+(tx)*11,OFF_Y+5+(ty)*11);
	        		}
	        		else if(app.adata[15] >0){
	        			sp[3].alpha = 64;
	        			sp[3].draw_offset(gl,OFF_X+10+(tx)*11,OFF_Y+5+(ty)*11);
	        			sp[3].alpha = 255;
	        		}
        		}

        		//draw characters
                if(app.startPos[0] == floor){
                	iconMap.setFrame(12);
                	iconMap.draw_offset(gl,OFF_X+10+(app.startPos[1])*11,OFF_Y+5+(app.startPos[2])*11);
                }  
                       
                DrImg(imgCursor,OFF_X+15+curx*11,OFF_Y+cury*11);
                
                if(app.adata[15] >0){
                	DrImg(imgFrame[0],OFF_X,OFF_Y+DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH);
                    for(int i=0;i<14;i++){
                        int dat = i;
                        if(dat>13)   dat += 3;
                        iconMap.setFrame(dat);
                        iconMap.draw_offset(gl,OFF_X+10+DEFAULT_SCREEN_WIDTH/3*(i/7),OFF_Y+DEFAULT_SCREEN_WIDTH+20+(i%7)*14);
                    }
                	iconMap.setFrame(17);
                	iconMap.draw_offset(gl,OFF_X+10+DEFAULT_SCREEN_WIDTH/3*2-10,OFF_Y+DEFAULT_SCREEN_WIDTH+20+0);
                  
                    for(int i=0;i<3;i++){
                        int dat = i+20;
                        iconMap.setFrame(dat);
                        iconMap.draw_offset(gl,OFF_X+10+DEFAULT_SCREEN_WIDTH/3*2-10,OFF_Y+DEFAULT_SCREEN_WIDTH+20+(i+1)*14);
                    }
                }
        		else					Fill(OFF_X,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH,0xff000000);
                
        		// The map screen replaces all other overlays, including the settings and shortcut
        		// buttons.
        		return;
        	}
            
            //mapview
			int ix=0,iy=0;
			// Minimap of 5x5 cells centred on the player. Out-of-range or negative cells use frame
			// 14.
			for(int i=cury-2;i<cury+3;i++,iy++,ix=0)
				for(int j=curx-2;j<curx+3;j++,ix++){
					boolean fDraw = false;
					if(i<0)					fDraw = true;
					if(j<0)					fDraw = true;
					if(i>19)				fDraw = true;
					if(j>19)				fDraw = true;

					if(!fDraw){
						int mdata = app.getMData(this.floor,j,i,0);
						if(mdata > -1)        sp[0].setFrame(mdata);
						else fDraw = true;
					}

					if(fDraw)           sp[0].setFrame(14);
					sp[0].setPosition(OFF_X+DEFAULT_SCREEN_WIDTH-50+ix*10,OFF_Y+iy*10);
					sp[0].draw(gl);
				}
            
            sp[1].setFrame(fdir);
            sp[1].draw(gl);
            
            funcMode[gMode].paint(gl);
            
            paintP(gl,false,hit_x,hit_y);
            
            Fill(0,DEFAULT_SCREEN_HEIGHT-40,DEFAULT_SCREEN_WIDTH,40,0xff000000);
            DrImg(imgButtonSide,0,DEFAULT_SCREEN_HEIGHT-40,20,40);
			DrImg(imgButtonSide,DEFAULT_SCREEN_WIDTH-20,DEFAULT_SCREEN_HEIGHT-40,20,40);
            for(int i=0;i<9;i++)	buttons[i].paint(gl,0,0);
        }
        settingButton.paint(gl,OFF_X,OFF_Y);
        shortcutButton.paint(gl,OFF_X,OFF_Y);
        
        // The shortcut dialog darkens the whole screen behind it.
        if(shortcut != null)    Fill(0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT,0x7f000000);
		
	}
	}
