package net.galbetro.dungeon;

import javax.microedition.khronos.opengles.GL10;
import net.galbetro.mylib.Meter;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Window;
import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.mTexture;

public class Viewer extends Scene{
	int AframeATK;
	int AframeDEF;
	int AframeNO;
	int EframeATK;
	int EframeDEF;
	int monFrame;
	int paramATK;
	int paramDEF;
	Sprite s3d_ba;
	Sprite s3d_c;
	Sprite[] sp = new Sprite[4];
	SubFunc[] funcMode = new SubFunc[13];
	mTexture[] imgEffect = new mTexture[12];
	int EframeNO = -1;
	Dungeon app = Dungeon.app;
	int floor;
	int cury;
	Sprite s3d_mon;
	mTexture texMon;
	MyData enemy;
	EDataList eData;
	boolean fwindow;
	String sMessage;
	Sprite iconSTT;
	Window windowP;
	Window windowP2;
	Window windowE;
	Meter HP;
	Meter MP;
	Meter eHP;
	int frameATK;
	int frameDEF;
	int frameNO;

	//サブファンクション定義
	class SubFunc{
		public Dungeon app;
		public int SCREEN_WIDTH;
		public int SCREEN_HEIGHT;
		public Viewer own;
		public int mode;
		public int OFF_X;			//ナビゲーション(OK,CANCEL等)による補正値
		public int OFF_Y;
		//コンストラクタ
		public SubFunc(){};
		public SubFunc(Viewer own0){
			own = own0;
			app = Dungeon.app;
			mode=0;
			SCREEN_WIDTH = DEFAULT_SCREEN_WIDTH;
			SCREEN_HEIGHT = DEFAULT_SCREEN_HEIGHT;
		};
		public void func(){
			
		}
		public void func(boolean f){
			
		}
		public void func(int keyType,boolean fPushed){}
		public void paint(GL10 gl){};
	};

	
	class calcCur0 extends SubFunc{
		calcCur0(Viewer own0){
			super(own0);
		}
		@Override
		public void func(boolean f){
			own.cury+=(f?-1:1);
		}
		
	}
	
@Override
public void drawTextCanvas(){
		
		//流し文字
		if(fwindow && sMessage!=null){
			textField.update(512);
			textField.clr();
			textField.add(sMessage);
			textField.update(512);
		}
		// Floor label and map legend are drawn only while gMode is 1 and funcMode[1].mode is 90;
		// every other state draws the status panel and the enemy header instead.
		if(gMode==1 && funcMode[1].mode==90){

			textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
			textParts.setColor(0xFF4B3218);
			int level;

			// For wallID 4 and 9 the floor count is inverted: floors below startPos[0] read as
			// basements. With startPos[0]=5 and floor=3 this gives level 2 and the label "B2F";
			// floor 5 gives "1F".
			if(app.wallID==4||app.wallID==9){
				//ダークマターゾーン、コウガゾーン
				level = app.startPos[0]-floor;
				if(level==0)
					textParts.drawStringS("1F", 10, DEFAULT_SCREEN_WIDTH-15);
				else
					textParts.drawStringS(new String("B"+level+"F"), 10, DEFAULT_SCREEN_WIDTH-15);
					
			}else{
				// In other zones level 0 is shown as "1F", so level 2 reads "3F" and level -2
				// reads "B2F"; no floor is labelled "0F".
				level = floor-app.startPos[0];
				if(level>=0)
					textParts.drawStringS(new String((level+1)+"F"), 10, DEFAULT_SCREEN_WIDTH-15);
				else
					textParts.drawStringS(new String("B"+level*(-1)+"F"), 10, DEFAULT_SCREEN_WIDTH-15);
			}
			// When adata[15] is positive the legend is drawn and the method returns early, so
			// nothing after this block is drawn in that state.
			if(app.adata[15]>0){
				//地図配置
				textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
				// Fifteen legend entries in two columns of seven and one extra: i/7 picks the
				// column and i%7 the row. Entry 6 uses the door string; the rest use consecutive
				// ids from R.string.wall, so their resource order must stay fixed.
				for(int i=0;i<15;i++){
					int strID;
					if(i==6)strID = R.string.door;
					else strID = R.string.wall+i;
					String str = owner.mRes.getString(strID);
					textParts.drawStringS(str, 25+(DEFAULT_SCREEN_WIDTH/3)*(i/7)-(i==14?10:0),DEFAULT_SCREEN_WIDTH+20+i%7*14);
				}
				// Three more entries are taken from wall+17 to wall+19 and placed in the third
				// column, one row below the top.
				for(int i=0;i<3;i++){
					int strID = R.string.wall+(17+i);
					String str = owner.mRes.getString(strID);
					textParts.drawStringS(str, 25+(DEFAULT_SCREEN_WIDTH/3)*2-10,DEFAULT_SCREEN_WIDTH+20+(i%7+1)*14);
				}
				return;
			}
		}else{
			textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
			textParts.setColor(0xFFFFFFFF);
			
			float SCL = DEFAULT_SCREEN_WIDTH/6.f;
			String str = new String("HP:"+app.pdata[2]+"/"+app.pdata[0]);
			textParts.drawStringS(str,OFF_X+68,OFF_Y+260);
			
			str = new String("MP:"+app.pdata[3]+"/"+app.pdata[1]);
			textParts.drawStringS(str, OFF_X+68, OFF_Y+282);
			
			str = new String("LV:"+app.pdata[11]);
			textParts.drawStringS(str, OFF_X+5, OFF_Y+245);
			str = new String(app.pdata[7]+" G");
			float length = textParts.stringWidth(str);
			textParts.drawStringS(str, OFF_X+140-(length/owner.SCL_X()), OFF_Y+245);
			
			// Base bonuses come from param[2] of the items whose indices are pdata[12] and
			// pdata[13], each raised by one per GradeUp step.
			int atk = app.idata.data[app.pdata[12]].param[2];
			int def = app.idata.data[app.pdata[13]].param[2];
			atk+=app.GradeUp[app.pdata[12]]*1;
			def+=app.GradeUp[app.pdata[13]]*1;
			int iv=0;
			// The low byte of param[0] of the pdata[13] item picks which stat param[3] adds to: 2
			// is ATK, 3 is DEF, 4 is INT.
			switch(app.idata.data[app.pdata[13]].param[0]&0xff){
			case 2:
				atk+=app.idata.data[app.pdata[13]].param[3]+app.GradeUp[app.pdata[13]]*1;
				break;
			case 3:
				def+=app.idata.data[app.pdata[13]].param[3]+app.GradeUp[app.pdata[13]]*1;
				break;
			case 4:
				iv+=app.idata.data[app.pdata[13]].param[3]+app.GradeUp[app.pdata[13]]*1;
				break;
			}
			// pdata[14] equal to -1 means that slot is empty, and no item lookup is done for it.
			if(app.pdata[14]!=-1){
				switch(app.idata.data[app.pdata[14]].param[0]&0xff){
				case 2:
					atk+=app.idata.data[app.pdata[14]].param[2];
					break;
				case 3:
					def+=app.idata.data[app.pdata[14]].param[2];
					break;
				case 4:
					iv+=app.idata.data[app.pdata[14]].param[2];
					break;
				}
				atk+=(app.idata.data[app.pdata[14]].param[3]>0?app.GradeUp[app.pdata[14]]*1:0);
				def+=(app.idata.data[app.pdata[14]].param[2]>0?app.GradeUp[app.pdata[14]]*1:0);
			}
			// Each stat is drawn twice at the same spot: first the yellow "base+bonus" text, then
			// the white base-only text over it, so only the bonus part shows in yellow. Keep the
			// two draws in this order.
			textParts.setTextColor(0xFFFFFF00);
			str = new String("ATK:"+app.pdata[4]+"+"+atk);
			textParts.drawStringS(str,OFF_X+150,OFF_Y+245);
			textParts.setTextColor(0xFFFFFFFF);
			str = new String("ATK:"+app.pdata[4]);
			textParts.drawStringS(str,OFF_X+150,OFF_Y+245);
			
			textParts.setTextColor(0xFFFFFF00);
			str = new String("DEF:"+app.pdata[5]+"+"+def);
			textParts.drawStringS(str,OFF_X+150,OFF_Y+260);
			textParts.setTextColor(0xFFFFFFFF);
			str = new String("DEF:"+app.pdata[5]);
			textParts.drawStringS(str,OFF_X+150,OFF_Y+260);
			
			textParts.setTextColor(0xFFFFFF00);
			str = new String("INT:"+app.pdata[6]+"+"+iv);
			textParts.drawStringS(str,OFF_X+150,OFF_Y+275);
			textParts.setTextColor(0xFFFFFFFF);
			str = new String("INT:"+app.pdata[6]);
			textParts.drawStringS(str,OFF_X+150,OFF_Y+275);
			
			str= new String("EXP:"+app.pdata[9]);
			textParts.drawStringS(str, OFF_X+150, OFF_Y+290);
			
			// Clamped at zero so the "Next Lv" figure never goes negative once EXP is past the
			// threshold.
			int exp = app.calcLevelEXP(app.pdata[11]+1)-app.pdata[9];
			if(exp<0)exp =0;
			str= new String("Next Lv:"+exp);
			textParts.drawStringS(str, OFF_X+150, OFF_Y+305);
			if(gMode==8 && enemy!=null){
				if(app.GID[1]==0){
					textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_M);
					str = app.main.mRes.getString(R.string.attack_to_touch);
					textParts.drawStringS(str, (DEFAULT_SCREEN_WIDTH/2)-60,(DEFAULT_SCREEN_WIDTH-CView.CTEXT_FONT_SIZE_M)/2.f);
				}
				textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);	
				textParts.drawStringS(enemy.name,5,5);
				textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
				str = new String(enemy.param[1]+"/"+enemy.param[0]);
				textParts.drawStringS(str, 55, 17);
			}
		}
	}
	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	void paintP(GL10 gl, boolean fParam , int ofx,int ofy){
		windowP.draw(gl, OFF_X+ofx,  OFF_Y+ofy, 0xFF);
		windowP2.draw(gl, OFF_X+ofx,  OFF_Y+ofy, 0xFF);
		// Meter values are percentages from integer division. pdata[0] and pdata[1], the maxima,
		// must be nonzero or this throws.
		HP.paint(gl, 100*app.pdata[2]/app.pdata[0] ,  OFF_X+ofx,  OFF_Y+ofy);
		MP.paint(gl, 100*app.pdata[3]/app.pdata[1] ,  OFF_X+ofx,  OFF_Y+ofy);
		s3d_c.setPosition(ofx+5,ofy+255);
		s3d_c.draw(gl);
		if(frameNO!=-1){
			s3d_ba.draw(gl);
		}
		// Bits 1, 2, 4 and 8 of pdata[15] each show one status icon, using frames 0 to 3, in slots
		// 14 pixels apart.
		if((app.pdata[15]&1)!=0){
			iconSTT.setFrame(0);
			iconSTT.setPosition(ofx+58,ofy+303);
			iconSTT.draw(gl,0);
		}
		if((app.pdata[15]&2)!=0){
			iconSTT.setFrame(1);
			iconSTT.setPosition(ofx+72,ofy+303);
			iconSTT.draw(gl,0);
			
		}
		if((app.pdata[15]&4)!=0){
			iconSTT.setFrame(2);
			iconSTT.setPosition(ofx+86,ofy+303);
			iconSTT.draw(gl,0);
		}
		if((app.pdata[15]&8)!=0){
			iconSTT.setFrame(3);
			iconSTT.setPosition(ofx+100,ofy+303);
			iconSTT.draw(gl,0);
		}
		if(frameATK>-1){
			iconSTT.setFrame(4);
			iconSTT.setPosition(ofx+114,ofy+303);
			iconSTT.draw(gl,0);
		}
		if(frameDEF>-1){
			iconSTT.setFrame(5);
			iconSTT.setPosition(ofx+128,ofy+303);
			iconSTT.draw(gl,0);
		}
	}
	
	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	void paintE(GL10 gl ){
		windowE.draw(gl, OFF_X+0, OFF_Y+0, 127);
		// enemy must be non-null and enemy.param[0], its max HP, nonzero when this runs.
		eHP.paint(gl, 100*enemy.param[1]/enemy.param[0] , OFF_X,  OFF_Y+0);
		
		if((enemy.status&8)!=0){
			iconSTT.setFrame(3);
			iconSTT.setPosition(5,31);
			iconSTT.draw_offset(gl,OFF_X+0,OFF_Y+0,0);
		}
		if((enemy.status&1)!=0){
			iconSTT.setFrame(0);
			iconSTT.setPosition(19,31);
			iconSTT.draw_offset(gl,OFF_X+0,OFF_Y+0,0);
			
		}
		if((enemy.status&2)!=0){
			iconSTT.setFrame(1);
			iconSTT.setPosition(33,31);
			iconSTT.draw_offset(gl,OFF_X+0,OFF_Y+0,0);
			
		}
		//skill atk/def up
		if(EframeATK>-1){
			iconSTT.setFrame(4);
			iconSTT.setPosition(47,31);
			iconSTT.draw_offset(gl,OFF_X+0,OFF_Y+0,0);
		}
		if(EframeDEF>-1){
			iconSTT.setFrame(5);
			iconSTT.setPosition(61,31);
			iconSTT.draw_offset(gl,OFF_X+0,OFF_Y+0,0);
		}
	}

	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	void paintMonEffect(int para0){
		
		int col=0xFFFFFFFF;
		int r,g,b;
		if(monFrame==0){
			s3d_mon.alpha = 0;
			s3d_mon.scale = 1.f;
		}
		if(monFrame<24){
			// For the first six frames the backdrop alpha grows by 20 per frame (0, 20 ... 100),
			// then it stays at 0x7F until frame 24.
			if(monFrame<6)
				Fill(0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,(col=(monFrame*20)<<24));
			else
				Fill(0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,0x7F<<24);
		}
		s3d_mon.x = DEFAULT_SCREEN_WIDTH/2;
		s3d_mon.y = DEFAULT_SCREEN_WIDTH/2-30;
		
		if(monFrame>1 && monFrame<20){
			s3d_mon.scale = 0.7f;
			if(monFrame<8)s3d_mon.alpha = 0;
			else if(((s3d_mon.alpha+=10))>0xA8)s3d_mon.alpha=0xA8;
		}
		if(monFrame>30){
			s3d_mon.scale += 0.2f;
			s3d_mon.y-=(8.f*(monFrame-30));
		}
		
		s3d_mon.draw(gl,4);
		
		// The low byte of para0 picks both the flash colour and the effect texture. Unknown values
		// fall to red with imgEffect[8].
		switch(para0&0xFF){
		case 1:
			r=0x0;g=0xFF;b=0x0;
			sp[2].tex = imgEffect[2];
			break;
		case 2:
			r=0xFF;g=b=0x7F;
			sp[2].tex = imgEffect[4];
			break;
		case 3:
			r=g=0x7F;b=0xFF;
			sp[2].tex = imgEffect[4];
			break;
		case 4:
			r=g=180;b=0xFF;
			sp[2].tex = imgEffect[3];
			break;
		case 5:
			r=0xFF;g=0x0;b=0xFF;
			sp[2].tex = imgEffect[5];
			break;
		case 6:
			r=0x0;g=0xFF;b=0xFF;
			sp[2].tex = imgEffect[2];
			break;
		case 7:
			r=0x7F;g=0xFF;b=0xFF;
			sp[2].tex = imgEffect[2];
			break;
		case 8:
			r=0xFF;g=0xFF;b=0xFF;
			sp[2].tex = imgEffect[2];
			break;
		case 9:
			r=0xFF;g=0x7F;b=0xFF;
			sp[2].tex = imgEffect[5];
			break;
		case 10:
			r=0x7F;g=0x0;b=0xFF;
			sp[2].tex = imgEffect[7];
			break;
		case 11:
			r=0x7F;g=0x00;b=0x40;
			sp[2].tex = imgEffect[4];
			break;
		default:
			r=0xFF;g=b=0x0;
			sp[2].tex = imgEffect[8];
			break;
		}
		
		if(monFrame>30){
			if(monFrame<46){
				// Alpha starts at monFrame-16 (15 at frame 31) and rises by one per frame; frames
				// 44 and 45 are fully opaque.
				if(monFrame<44)col=(((monFrame-16)<<24)|(r<<16)|(g<<8)|b);
				else col=((0xFF-0)<<24)|(r<<16)|(g<<8)|b;
			}else if(monFrame<60){
				// From frame 46 alpha falls by 40 per frame; at frame 46 it is 0xFF-23*40, which
				// is already below zero, so the high bits wrap through the int shift.
				col=((0xFF-(monFrame-23)*40)<<24)|(r<<16)|(g<<8)|b;
			}
			Fill(0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,col);
		}
		if(monFrame>51){
			sp[2].draw(gl,4);
			if(monFrame%2==0)sp[2].nextFrame();
		}
		monFrame++;
	}
	
	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	void setMontex(int idx ){
		// The old sprite is dropped first, so s3d_mon stays null when elist[idx] is 0.
		if(s3d_mon!=null)s3d_mon=null;
		if(app.elist[idx]==0){
			if(texMon!=null)
				texMon.delete(gl);
			texMon = null;
		}else{
			if(texMon!=null)texMon.delete(gl);
			// The texture id is R.drawable.x_0 plus idx, so those drawables must be consecutive
			// resources.
			texMon = owner.loadTexture2(R.drawable.x_0+idx,240,240);
			s3d_mon = new Sprite(texMon,240,240,1,1);
		}
	}
	
	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	int execMagic(int paraID, boolean fmoji){
		// The low byte of param[7] picks the effect and bit 0x100 picks the enemy-target form over
		// the self-cure form. The method returns that low byte.
		int para0 = eData.data[paraID].param[7];
		// With no enemy the type defaults to 0, because 1>>16 masks to 0. Type 3 enemies resist
		// status effects.
		int type = (enemy!=null&&enemy.ID!=-1?eData.data[enemy.ID].param[7]:1);
		type =(type>>16)&0xFF;
		switch(para0&0xFF){
		case 1:
			//ＨＰ回復
			app.pdata[2]+=((eData.data[paraID].param[8]*100+app.pdata[6])/100);
			if(app.pdata[2]>app.pdata[0])app.pdata[2]=app.pdata[0];
			break; 
		case 2:
			//スーパースペシャルアタック
			if(fmoji){
				frameATK=0;
				AframeATK=eData.data[paraID].param[9];
				paramATK=eData.data[paraID].param[8];
			}
			break;
		case 3:
			//スーパースペシャルディフェンス
			if(fmoji){
				frameDEF=0;
				AframeDEF=eData.data[paraID].param[9];
				paramDEF=eData.data[paraID].param[8];
			}
			break;
		case 4:
			//スペシャルフリーズ
			break;
		case 5:
			//スペシャルフリーズ解除
			if((app.pdata[15]&4)!=0)app.pdata[15]-=4;
			break;	
		case 6:
			if((para0&0x100)!=0){
				//麻痺
				if(fmoji){
					if(EframeNO==-1 && type!=3){
						enemy.status|=1;	//麻痺1
					}else{
						String str = app.main.mRes.getString(R.string.dont_eff);
						owner.createDialog(str, "OK", null);
					}
				}
			}else{
				//麻痺回復
				if((app.pdata[15]&1)!=0)
					app.pdata[15]-=1;
			}
			break;
		case 7:
			if((para0&0x100)!=0){
				//凍結
				if(fmoji){
					if(EframeNO==-1 && type!=3){
						enemy.status|=2;	//凍結1
					}else{
						String str = app.main.mRes.getString(R.string.dont_eff);
						owner.createDialog(str, "OK", null);
					}
				}
			}else{
				//凍結解除
				if((app.pdata[15]&2)!=0)
					app.pdata[15]-=(3-1);
			}
			break;
		case 8:
			if((para0&0x100)!=0){
				//ドク呪いけど馬鹿仕様
				if(fmoji){
					if(EframeNO==-1 && type!=3){
						// 11 is bits 1, 2 and 8 at once.
						enemy.status|=11;
					}else{
						String str = app.main.mRes.getString(R.string.dont_eff);
						owner.createDialog(str, "OK", null);
					}
				}
			}else{
				//状態解除
				app.pdata[15]=(0);
			}
			break;	
		case 9:
			//スペシャルアタック
			if(fmoji){
				if(EframeNO==-1 && type!=3){
					enemy.status|=8;
				}else{
					String str = app.main.mRes.getString(R.string.dont_eff);
					owner.createDialog(str, "OK", null);
				}
			}
			break;
		case 10:
			if(fmoji){
				if(EframeNO!=-1){
					String str = app.main.mRes.getString(R.string.dont_eff);
					owner.createDialog(str, "OK", null);
				}
			}
			break;
			
		case 11://スーパーサポート
			if(fmoji){
				frameATK=0;
				AframeATK=eData.data[paraID].param[9];
				paramATK=eData.data[paraID].param[8];
				frameDEF=0;
				AframeDEF=eData.data[paraID].param[9];
				paramDEF=eData.data[paraID].param[8];
			}
			break;
		case 12://ピンチスキル
			if(fmoji){
				frameNO=0;
				AframeNO=eData.data[paraID].param[9];
			}
			break;
		default:
			if(fmoji){
				if(EframeNO!=-1){
					String str = app.main.mRes.getString(R.string.dont_eff);
					owner.createDialog(str, "OK", null);
				}
			}
			break;
		}
		return para0&0xFF;
	}

	
}
