package net.galbetro.dungeon;

import java.net.URLEncoder;

import net.galbetro.mylib.Billboard;
import net.galbetro.mylib.CButton;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.fileTransferURL;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;
import net.galbetro.mylib.xsi.xsiCharacter;
import net.galbetro.mylib.xsi.xsiModel;

public class Viewer extends Scene {
	int  total_frame=0;
	xsiCharacter ball;

	boolean fEnemy;
	boolean fHitBall;
	int frame;

	xsiModel[] map_fig= new xsiModel[17];
	xsiCharacter[] map=new xsiCharacter[400];
	xsiCharacter[] map_f=new xsiCharacter[400];
	xsiCharacter[] map_t=new xsiCharacter[400];

	Sprite s3d_c,s3d_ba;
	mTexture texPlayer;
	Billboard[] bil=new Billboard[8];
	
	CheckDir[] check=new CheckDir[15];
	CButton[] buttons=new CButton[10];

	boolean fBossTexReload=false;
	
	SubFunc[] funcMode=new SubFunc[13];
	
	Dungeon app=Dungeon.app;
	
	boolean fGame;
	fileTransferURL FT;

	int floor,fdir;

	boolean fFoward;

	Camera cam;
	
	EDataList eData;
	
	String sMessage;
	
	int hit_y,hit_x;
	
	boolean fEnding;

	@Override
	public void initSound(){
		//field music depends on the map, or on the wall set for other maps
		switch(app.mapID){
			case 4:app.main.MM.setBGM(R.raw.dj0,0);break;
			case 5:app.main.MM.setBGM(R.raw.dj1,0);break;
			case 6:app.main.MM.setBGM(R.raw.dj2,0);break;
			case 7:app.main.MM.setBGM(R.raw.dj3,0);break;
			default:
				if(app.wallID==8){
					app.main.MM.setBGM(R.raw.last,0);
				}else if(app.wallID > 4){
					app.main.MM.setBGM(R.raw.dj4,0);
				}else app.main.MM.setBGM(2130968598+app.wallID,0);
			break;
	}
	app.main.MM.setBGM(R.raw.battle0,1);
	app.main.MM.setBGM(R.raw.battle1,2);
	app.main.MM.setBGM(R.raw.fanfale,3);

	
	app.main.MM.setSE(app,R.raw.estart, 0);
	app.main.MM.setSE(app,R.raw.damage, 1);
	app.main.MM.setSE(app,R.raw.magic0, 2);
	app.main.MM.setSE(app,R.raw.magic1, 3);
	app.main.MM.setSE(app,R.raw.hit, 4);
	app.main.MM.setSE(app,R.raw.fall, 5);
	app.main.MM.setSE(app,R.raw.step, 6);
	app.main.MM.setSE(app,R.raw.decide, 7);
	app.main.MM.setSE(app,R.raw.item, 8);
	app.main.MM.setSE(app,R.raw.start, 9);
	app.main.MM.setSE(app,R.raw.on, 10);
	app.main.MM.setSE(app,R.raw.lvup, 12);
	app.main.MM.setSE(app,R.raw.water, 13);
	app.main.MM.setSE(app,R.raw.set, 14);
	
	// A value of -1 means no track was chosen yet, so play falls back to the field track in slot
	// 0.
	if(nowBGM==-1)nowBGM=0;
	
	playBGM(nowBGM, true);
	}
	
	@Override
	public void main(){
		if(fEndThread)return;
		if(gMode <=-1)return;
		if(owner.fUp)fFoward=false;

		hit_x=0;hit_y=0;

		bil[5].zAngle+=5;
		if(bil[5].zAngle >359)bil[5].zAngle-=360;
		boolean debug=myGLView.DEBUG_MODE;
		// The post-increment inside the conditional advances total_frame once more before it is
		// stored, so it steps by two and resets to 0 after passing 7200.
		total_frame=(total_frame++ <7200)?total_frame++:0;
		if(sMessage!=null){
			sMessage=null;
		}

		if(gMode >0)execBalls();
		// Touching a ball during a game forces mode 12; the mode check keeps it from being reset
		// every frame once it is active.
		if(fGame && fHitBall && gMode!=12)setMode(12);
		
		// gMode indexes funcMode, so it must stay below 13.
		funcMode[gMode].func();
		
		return;
	}
	

	
	@Override
	public int EndFunc(){
		int next;
		if(!fGame){
			app.gparam0=0;
			next=7;
		}else{
			if(!owner.fTitle)app.saveGameData(app.mapID);
			// Slot 2 being 0 triggers a reset: slot 2 takes slot 0, slot 3 takes slot 1, slot 7 is
			// halved (7 becomes 3) and slot 15 is cleared, all before the next scene starts.
			if(app.pdata[2]==0){
				app.pdata[2]=app.pdata[0];
				app.pdata[3]=app.pdata[1];
				app.pdata[7]=app.pdata[7]/2;
				app.pdata[15]=0;
			}
			if(!fEnding)next=3;
			else{
				Dungeon.app.pdata[20]=0;
				app.saveGameData(0);
				next=8;
			}
		}
		return next;
	}

	void initCommands(){

	}
	
	void setPlayerTex(boolean vs){
		if(texPlayer!=null)texPlayer.delete(gl);
		texPlayer=app.loadPlayerTex(true);
		s3d_c.tex=texPlayer;
		s3d_c.x=5;
		s3d_c.y=255;
		s3d_c.z=0;
		s3d_ba.x=5;
		s3d_ba.y=255;
		s3d_ba.z=0;
		if(!vs){
		switch(fdir){
			// Adding or subtracting 60-60 leaves z unchanged, so only directions 1 and 3 shift the
			// sprite.
			case 0:s3d_c.z+=(60-60);break;
			case 1:s3d_c.x-=60;break;
			case 2:s3d_c.z-=(60-60);break;
			case 3:s3d_c.x+=60;break;
			}
		}
		return;
	}
	
	void setMode(int m){
		gMode=m;
		funcMode[m].mode=0;
		if(m==8)setButtonPos(1);
		else setButtonPos(0);
		return;
	}

	void execBalls(){
		// Balls stay frozen while mode 8 is active.
		if(gMode ==8)return;

		for(int b=0;b<5;b++){
			// A start x of -1 marks an unused ball slot; each floor has at most 5 balls.
			if(app.balls[floor][b][0]==-1)continue;
			boolean fNG=false;
			int dir=app.balls[floor][b][2];
			int x=app.balls[floor][b][3];
			int y=app.balls[floor][b][4];
			int nowx=app.balls[floor][b][5];
			int nowy=app.balls[floor][b][6];
			
			// A ball within 50 units of the camera on both the x and z axes counts as touching the
			// player; the ball's y position is compared against the camera's z.
			if(nowx > cam.pos.x-50 && nowx < cam.pos.x+50 && nowy > cam.pos.z-50 && nowy < cam.pos.z+50){
				fHitBall=true;
			}
			
			//step to the next cell once per cycle; on a blocked move return to the start cell
			if(frame==0){
				int objID=app.getMData(floor,x,y,0);
				if(objID==-1)fNG=true;
				else if(check[objID].check(dir,false)){
				switch(dir){
				case 0:y++;break;
				case 1:x--;break;
				case 2:y--;break;
				case 3:x++;break;
				}
				}else fNG=true;
				// The map is 20 by 20 cells, so a move past either edge is treated like a wall.
				if(x < 0 || x > 19)fNG=true;
				if(y < 0 || y > 19)fNG=true;
				if(fNG){
					// Slots 0 and 1 hold the ball's start cell; slots 3 and 4 hold its current
					// cell, so a blocked or off-map move sends the ball back to the start, in both
					// cell and position.
					app.balls[floor][b][3]=app.balls[floor][b][0];
					app.balls[floor][b][4]=app.balls[floor][b][1];
					app.balls[floor][b][5]=app.balls[floor][b][0]*100;
					app.balls[floor][b][6]=app.balls[floor][b][1]*100;
				}else{
					app.balls[floor][b][3]=x;
					app.balls[floor][b][4]=y;
				}
			}
			// Slots 5 and 6 hold the drawn position in units of 100 per cell; this moves the ball
			// 2 units along its direction every frame.
			switch(dir){
			case 0:app.balls[floor][b][6]+=2;break;
			case 1:app.balls[floor][b][5]-=2;break;
			case 2:app.balls[floor][b][6]-=2;break;
			case 3:app.balls[floor][b][5]+=2;break;
			}
		}
		
		ball.rot[0]+=5;
		if(ball.rot[0]==360)ball.rot[0]=0;
		
		// A cycle is 50 frames; at 2 units per frame a ball covers 100 units, exactly one cell, so
		// it reaches the next cell centre just as frame returns to 0.
		if(++frame==50)frame=0;
	}
	
	void initFloor(int floor){
		int i;	
		app.convertMapData(floor);
		fEnemy=false;
		for(i=0;i<5;i++){if(app.texIndex[floor][i]>=0)fEnemy=true;}
		for(i=0;i<5;i++){
			// Each ball starts at its start cell, with its drawn position at cell times 100.
			if(app.balls[floor][i][0]!=-1){
				app.balls[floor][i][3]=app.balls[floor][i][0];
				app.balls[floor][i][4]=app.balls[floor][i][1];
				app.balls[floor][i][5]=app.balls[floor][i][0]*100;
				app.balls[floor][i][6]=app.balls[floor][i][1]*100;
			}
		}
		setMapTrans();
		fBossTexReload=true;
	}
	
	int checkDonjon(){
		int point=0;
		int sum,count;
		// Each of the 5 floors adds the average of param 0, 2 and 3 (each times 10) over its
		// enemies, then the same average over its bosses; a floor with no entries adds nothing
		// rather than dividing by zero. Example: one enemy with params 3, 4, 5 adds 120.
		for(int i=0;i<5;i++){
			sum=count=0;
			int j;
			for(j=0;j<5;j++){
				if(app.texIndex[i][j]!=-1){
					sum+=eData.data[app.texIndex[i][j]].param[0]*10+
						 eData.data[app.texIndex[i][j]].param[2]*10+
						 eData.data[app.texIndex[i][j]].param[3]*10;
					count++;
				}
			}
			if(count > 0)point += sum / count;

			sum=count=0;
			for(j=0;j<3;j++){
				if(app.bosses[i][j]!=-1){
					sum+=eData.data[app.bosses[i][j]].param[0]*10+
						 eData.data[app.bosses[i][j]].param[2]*10+
						 eData.data[app.bosses[i][j]].param[3]*10;
					count++;
				}
			}
			if(count > 0)point += sum / count;			
			//points for each event placed on the floor
			for(j=0;j<400;j++){
				// Cell j maps to x = j % 20 and y = j / 20, so j = 45 gives cell (5, 2).
				int cx=j%20;
				int cy=j/20;
				switch(app.getMData(i,cx,cy,1)){
				case 2:point+=1000;break;
				case 3:point+=800;break;
				case 5:point+=600;break;
				case 6:point+=400;break;
				case 7:point+=300;break;
				case 8:point+=10;break;
				case 9:point+=700;break;
				case 11:point+=500;break;
				case 13:point+=300;break;
				case 14:point+=900;break;
				case 15:point+=300;break;
				case 16:point+=800;break;
				case 17:point+=900;break;
				case 18:point+=800;break;
				case 19:point+=200;break;
				default:break;
				}
			}
		}

		// pdata[11] adds 50 points per unit on top of the floor totals.
		return point+=app.pdata[11]*50;
	}
	
	void setMapTrans(){
		for(int y=0;y<20;y++){
			for(int x=0;x<20;x++){
				int wall=app.getMData(floor, x, y, 0);
				int index= x+ y*20;
				// A wall value of -1 leaves map[index] untouched.
				if(wall > -1){
					// Wall set 8 draws every wall cell with model 16, whatever its wall type.
					if(app.wallID==8)map[index]=new xsiCharacter(map_fig[16],0,null,null);
					else map[index]=new xsiCharacter(map_fig[wall],0,null,null);
					map[index].pos[0]=x*100;
					map[index].pos[1]=0;
					map[index].pos[2]=y*100;
				}
				// Every cell gets the models in slots 15 and 14 even when it has no wall, so all
				// 400 entries of map_f and map_t are filled.
				map_f[index]=new xsiCharacter(map_fig[15],0,null,null);
				map_f[index].pos[0]=x*100;
				map_f[index].pos[1]=0;
				map_f[index].pos[2]=y*100;
				
				map_t[index]=new xsiCharacter(map_fig[14],0,null,null);
				map_t[index].pos[0]=x*100;
				map_t[index].pos[1]=0;
				map_t[index].pos[2]=y*100;
			}
		}
		
	}
	
	void setMessage(String text){
		sMessage=text;
	}
	
	void setButtonPos(int type){
		switch(type){
		case 1:
			buttons[0].setPosition(40, DEFAULT_SCREEN_HEIGHT-20);
			buttons[1].setPosition(80, DEFAULT_SCREEN_HEIGHT-20);
			// Button 2 is drawn at half opacity when adata[111] is 0 or less.
			if(app.adata[111] > 0)buttons[2].alpha=255;
			else buttons[2].alpha=128;
			buttons[2].setPosition(120,DEFAULT_SCREEN_HEIGHT-20);
			buttons[5].setPosition(160, DEFAULT_SCREEN_HEIGHT-20);
			buttons[6].setPosition(200, DEFAULT_SCREEN_HEIGHT-20);
			// Placing a button at twice the screen width moves it off screen to hide it.
			buttons[3].setPosition(DEFAULT_SCREEN_WIDTH*2, DEFAULT_SCREEN_HEIGHT-20);
			buttons[4].setPosition(DEFAULT_SCREEN_WIDTH*2, DEFAULT_SCREEN_HEIGHT-20);
			buttons[7].setPosition(DEFAULT_SCREEN_WIDTH*2, DEFAULT_SCREEN_HEIGHT-20);
			break;
			default:
				if(!fGame){
					buttons[0].setPosition(20, DEFAULT_SCREEN_HEIGHT-20);
					buttons[1].setPosition(60, DEFAULT_SCREEN_HEIGHT-20);
					buttons[3].setPosition(100, DEFAULT_SCREEN_HEIGHT-20);
					buttons[4].setPosition(140, DEFAULT_SCREEN_HEIGHT-20);
					buttons[7].setPosition(180, DEFAULT_SCREEN_HEIGHT-20);
					buttons[8].setPosition(220, DEFAULT_SCREEN_HEIGHT-20);
				}else{
					buttons[0].setPosition(40, DEFAULT_SCREEN_HEIGHT-20);
					buttons[1].setPosition(80, DEFAULT_SCREEN_HEIGHT-20);
					buttons[3].setPosition(120, DEFAULT_SCREEN_HEIGHT-20);
					buttons[4].setPosition(160, DEFAULT_SCREEN_HEIGHT-20);
					buttons[7].setPosition(200, DEFAULT_SCREEN_HEIGHT-20);
					buttons[8].setPosition(DEFAULT_SCREEN_WIDTH*2, DEFAULT_SCREEN_HEIGHT-20);
				}
				buttons[2].setPosition(DEFAULT_SCREEN_WIDTH*2, DEFAULT_SCREEN_HEIGHT-20);
				buttons[5].setPosition(DEFAULT_SCREEN_WIDTH*2, DEFAULT_SCREEN_HEIGHT-20);
				buttons[6].setPosition(DEFAULT_SCREEN_WIDTH*2, DEFAULT_SCREEN_HEIGHT-20);
			break;
		}
	}
	
	void sendMapData(int type){
		String stemp=null;
		// If encoding the name fails, stemp stays null and is joined into the URL as the text
		// "null".
		try {stemp=new String("uid="+app.UID+"&dname="+URLEncoder.encode(app.dname,"utf-8")+"&level="+checkDonjon()+"&version=3&icondata="+app.wallID);} catch (Exception e){}
		if(type==0){
			//map data
			app.initMapFlg();
			app.saveGameData(200);
			String url=new String("http://dungeon.example/gameapp/drpg/dungeons/add?"+stemp);
			System.out.println("up_url_m:"+url);
			FT=new fileTransferURL(Dungeon.app);
			FT.execute(new String[] { "1","up_mdata.bin" , url});
		}else{
			app.saveGameData(100);
			String url=new String("http://dungeon.example/gameapp/drpg/dungeons/addp?"+stemp);
			System.out.println("up_url_p:"+url);
			FT=new fileTransferURL(Dungeon.app);
			FT.execute(new String[] { "1","up_pdata.bin" , url});
		}
	}

	boolean sendEva(int ret){
		return true;
	}
	
}
