/*
 * Runs a timed ending scene. init3D loads textures and three models, and the constructor builds
 * sprites, figures, scrolling text and music on top of them. Each main call advances gMode using
 * the milliseconds gathered in all_time. paint reads gMode and alpha to show either a still
 * picture or, from gMode 4 on, a 3D corridor in the top square; it also fades pairs of
 * illustration sprites and draws a fade overlay. The scene ends with a closing image that stays
 * until a touch sets fEndThread; tex_org[0].texID is rewritten while painting and restored by
 * end3D.
 */
package net.galbetro.dungeon;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.CFog;
import net.galbetro.mylib.CLight;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;
import net.galbetro.mylib.xsi.xsiCharacter;
import net.galbetro.mylib.xsi.xsiModel;

public class Ending extends Scene{
	mTexture	imgBack0;
	mTexture	imgFin;
	mTexture	texT;
	mTexture	wall;
	mTexture	floor;
	mTexture	ceiling;
	/**
	 * The indices read here: 0 turns the fade overlay on, 1 is its alpha from 0 to 255, and 13 and
	 * 14 are the two sprites' opacity in percent from 0 to 100.
	 */
	int			alpha[] = new int[15];
	/**
	 * The texture id first loaded into tex_org[0], kept so that end3D can put it back after paint
	 * has swapped in the wall, floor and ceiling ids.
	 */
	int			itex_org;
	mTexture[]	tex = new mTexture[6];		// イラスト
	Sprite[]	sprite = new Sprite[2];		// イラスト用
	xsiCharacter[] fig = new xsiCharacter[3];
	xsiModel[]	model = new xsiModel[3];
	/**
	 * A single-slot array handed to all three models as their texture; paint changes its texID
	 * before each model group so that one model texture shows three images.
	 */
	mTexture[] tex_org = new mTexture[1];		// 加工参照用

	Camera	cam,cam1;
	CLight	light;
	CFog	fog;
	int	frame;
	double	now_time;
	double	total_time;
	double	all_time;
	int	cframe;
	int	camFrame;
	boolean	fEnd;


	public Ending(myGLView pOwner) {
		super(pOwner);

		// This must run before the sprites and figures below are built, because they take tex[0],
		// tex[1] and model[i].
		init3D();

		cam = new Camera(0.0f,0.0f,0.0f);
		cam1 = new Camera(0.0f,50.0f,0.0f);
		cam1.dir_angle = 180.0f;

		light = new CLight();
		light.setAmbient(0.8f,0.8f,0.8f,1.0f);

		fog = new CFog(gl,0.0f,0.0f,0.0f,200.0f,700.0f);


		sprite[0] = new Sprite(tex[0],
				(float)120,
				(float)120,
				1,1);				// 横分割数、縦分割数
		sprite[1] = new Sprite(tex[1],
				(float)120,
				(float)120,
				1,1);				// 横分割数、縦分割数
		// Integer division comes first: for a width of 240, x is 60 and 180 and y is 180, which
		// lies inside the square top area.
		sprite[0].setPosition(DEFAULT_SCREEN_WIDTH/4,DEFAULT_SCREEN_WIDTH/4*3);
		sprite[1].setPosition(DEFAULT_SCREEN_WIDTH/4*3,DEFAULT_SCREEN_WIDTH/4*3);

		frame = 0;
		for(int i = 0 ; i < 15 ; i++)	alpha[i] = 0;
		for(int i = 0 ; i < 3 ; i++){
			fig[i] = new xsiCharacter(model[i],0,null,null);		// 3Dキャラクタ
			fig[i].fCalcMatrix = true;
		}
		// テキスト表示設定
		int	txtSize = 14;
		// The text sits below the square picture area, starting at y equal to width plus 5, with a
		// height of screen height minus width.
		initTextArea(0,DEFAULT_SCREEN_WIDTH+5,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH,txtSize);
		textField.setVisible(true);
		String	txt = owner.loadText(R.raw.ending_txt);
		textField.add(txt);

		// サウンド読み込み
		initSound();

		// now_time holds the timestamp taken at the end of the previous main call; main turns it
		// into an elapsed delta.
		now_time = Utility.GETTIMEMS();
		total_time = 0;
		all_time = 0;
		cframe = 0;
		camFrame = 0;

		alpha[0] = 0;
		alpha[1] = 0;
		// gMode 0 waits until this effect reports fEffect_End before any timing starts.
		owner.startEffect(0, 1);
		fEnd = false;
		gMode = 0;
    }
    public boolean init3D(){
    	imgBack0 = owner.loadTexture2(R.drawable.ending, 240, 240, imgBack0);
    	imgFin = owner.loadTexture2(R.drawable.fin, 112, 48, imgFin);
    	texT = owner.loadTexture(R.drawable.frame_e,texT);
    	tex[0] = owner.loadTexture(R.drawable.mon41,tex[0]);
    	tex[1] = owner.loadTexture(R.drawable.mon50,tex[1]);
    	tex[2] = owner.loadTexture(R.drawable.m5,tex[2]);
    	tex[3] = owner.loadTexture(R.drawable.f5,tex[3]);
    	tex[4] = owner.loadTexture(R.drawable.mon57,tex[4]);
    	tex[5] = owner.loadTexture(R.drawable.mon64,tex[5]);
		// 加工するテクスチャの読み込み(参照している)
		tex_org[0]	= owner.loadTextureR(R.drawable.wall00,tex_org[0]);
		wall	= owner.loadTextureR(R.drawable.wall02,wall);
		floor	= owner.loadTextureR(R.drawable.leafy02,floor);
		ceiling	= owner.loadTextureR(R.drawable.trunk02,ceiling);
		itex_org = tex_org[0].texID;

    	// A null model is built from its raw resource; an existing model gets create_glObject
    	// instead, so a repeated init3D reuses it.
    	if(model[0] == null){
        	model[0] = new xsiModel(owner.app,owner.g3d,R.raw.m08,"txsi",tex_org,1);
    	}else model[0].create_glObject(owner.g3d,model[0]);
    	if(model[1] == null){
        	model[1] = new xsiModel(owner.app,owner.g3d,R.raw.m14,"txsi",tex_org,1);
    	}else model[1].create_glObject(owner.g3d,model[1]);
    	if(model[2] == null){
        	model[2] = new xsiModel(owner.app,owner.g3d,R.raw.m15,"txsi",tex_org,1);
    	}else model[2].create_glObject(owner.g3d,model[2]);
		return true;
    }
    public void end3D(){
    	if(imgBack0 != null) imgBack0.delete(gl);
    	if(imgFin != null) imgFin.delete(gl);
    	if(texT != null) texT.delete(gl);
    	for(int i = 0 ; i < 6 ; i++)
    		if(tex[i] != null)	tex[i].delete(gl);
    	if(wall != null)	wall.delete(gl);
    	if(ceiling != null)	ceiling.delete(gl);
    	if(floor != null)	floor.delete(gl);
    	// paint leaves texID set to the ceiling's id, so restoring the saved id makes delete act
    	// on tex_org[0]'s own texture.
    	if(tex_org[0] != null){
    		tex_org[0].texID = itex_org;
    		tex_org[0].delete(gl);
    	}
    }
    public void initSound(){
    	owner.MM.setBGM(R.raw.ending);
		// BGMをセット＆再生
        owner.MM.playBGM(0,false);
    }
	public void main() {
		if(gMode < 0)	return;
	    // This is the delta since the previous call ended; the assignment at the end of main
	    // stores a fresh timestamp for the next call.
	    now_time = Utility.GETTIMEMS()-now_time;
	    total_time+= now_time;
	    all_time+= now_time;
		// camFrame counts calls, not milliseconds, so the corridor's movement in paint follows the
		// call rate.
		camFrame++;

	    // The text advances one step once more than 160 ms have built up; the reset drops any time
	    // beyond 160 ms.
	    if(total_time > 160){
	    	textField.update(1);
	    	total_time = 0;
	    }
		switch(gMode){
		case 0:		// 開始
			if(owner.fEffect_End == true){
				owner.endEffect();
		   		// Resetting all_time here makes every later threshold count from the end of the
		   		// opening effect.
		   		all_time = 0;
				gMode = 1;
			}
			break;
		case 1:
		case 2:
			// After 44 s the overlay turns on at alpha 0 and rises by 3 per call; it passes 255
			// after 86 calls (258), is clamped, and moves to gMode 4.
			if(all_time > 44000){
				frame = 0;
				gMode = 3;
				alpha[0] = 1;
				alpha[1] = 0;
			}
			break;
		case 3:
			alpha[1]+=3;
			if(alpha[1] > 255){
				alpha[1] = 255;
				frame = 0;
				gMode = 4;
			}
			break;
		case 4:
			// paint already draws the corridor from gMode 4, so lowering the overlay reveals it;
			// once alpha drops below 0 the overlay is switched off and the scene waits for 50 s.
			alpha[1]-=3;
			if(alpha[1] < 0){
				alpha[1] = 0;
				alpha[0] = 0;
				if(all_time > 50000){
					frame = 0;
					gMode = 5;
				}
			}
			break;
		case 5:
			// The left sprite gains 2 percent per call and reaches 100 after 50 calls; only then
			// does the right sprite start, so the two appear one after the other.
			alpha[13]+=2;
			if(alpha[13] > 100) alpha[13] = 100;
			if(alpha[13] == 100){
				alpha[14]+= 2;
				if(alpha[14] > 100) alpha[14] = 100;
			}
			if(all_time > 55000){
				frame = 0;
				gMode = 6;
			}
			break;
		case 6:
			// Both sprites fade out together by 2 percent per call, clamped at 0.
			alpha[13]-=2;
			if(alpha[13] < 0)	alpha[13] = 0;
			alpha[14]-=2;
			if(alpha[14] < 0)	alpha[14] = 0;
			if(all_time > 60000){
				frame = 0;
				gMode = 7;
			}
			break;
		case 7:
			alpha[13]+=2;
			if(alpha[13] > 100) alpha[13] = 100;
			if(alpha[13] == 100){
				alpha[14]+= 2;
				if(alpha[14] > 100) alpha[14] = 100;
			}
			if(all_time > 64000){
				frame = 0;
				gMode = 8;
			}
			break;
		case 8:
			alpha[13]-=2;
			if(alpha[13] < 0)	alpha[13] = 0;
			alpha[14]-=2;
			if(alpha[14] < 0)	alpha[14] = 0;
			if(all_time > 68000){
				frame = 0;
				gMode = 9;
			}
			break;
		case 9:
			alpha[13]+=2;
			if(alpha[13] > 100) alpha[13] = 100;
			if(alpha[13] == 100){
				alpha[14]+= 2;
				if(alpha[14] > 100) alpha[14] = 100;
			}
			if(all_time > 74500){
				// At 74.5 s the text is hidden and a new overlay fade starts from alpha 0.
				textField.setVisible(false);
				alpha[0] = 1;
				alpha[1] = 0;
				gMode = 10;
			}
			break;
		case 10:		// フェードアウト
			// The overlay gains 4 per call, so 64 calls give 256, which is clamped to 255; the
			// overlay flag is then cleared because gMode 11 draws the closing image instead.
			alpha[1] += 4;
			if(alpha[1] >= 255){
				alpha[1] = 0xff;
				alpha[0] = 0;
				gMode = 11;
			}
			// fall through
		case 11:
			// A touch during the final fade or after it ends the scene through fEndThread.
			if	((owner.TouchID == TOUCH_START))	fEndThread = true;
			break;
		}		// switch end
	    now_time = Utility.GETTIMEMS();
	}
	public void paint(GL10 gl) {
		if(gMode < 0)	return;
		gl.glViewport(0,0, myGLView.NOW_SCREEN_WIDTH, myGLView.NOW_SCREEN_HEIGHT);
		owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);

		if(gMode < 11){
			DrImg(texT,(float)0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH);
		// 背景表示
			if(gMode >= 4){
				owner.g3d.cam = cam1;
				owner.g3d.lights[0] = light;
				light.setPosition(cam1.pos);
				owner.g3d.bind3D();
				// The GL viewport origin is at the bottom-left, so an offset of screen height
				// minus the scaled width puts the 3D view in the top square.
				gl.glViewport(0,(int)(myGLView.NOW_SCREEN_HEIGHT-SCALE_Y(DEFAULT_SCREEN_WIDTH)),
						myGLView.NOW_SCREEN_WIDTH, (int)SCALE_Y(DEFAULT_SCREEN_WIDTH));

				owner.g3d.setPerspective(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 0.1f, 1024.0f);
				owner.g3d.setCenter(0.0f,0.0f);
				fog.startFog();
		        // The camera moves 5 units forward per main call.
		        cam1.pos.z = camFrame*5;
				owner.g3d.startCam(false);
				owner.gl.glCullFace(GL10.GL_BACK);
				// The shared texture id is swapped so the wall model draws with the wall image;
				// the floor and ceiling groups below do the same.
				tex_org[0].texID = wall.texID;
				for(int i = 0 ; i < 10 ; i++){
					fig[0].pos[0] = 0;
					fig[0].pos[1] = 0;
					// camFrame/20 is integer division, so the ten copies stay put for 20 calls
					// (100 units of camera travel) and then jump 100 ahead; at camFrame 45 the
					// camera is at 225 and the copies span 200 to 1100, starting at or behind it.
					fig[0].pos[2] = i*100+camFrame/20*100;
					fig[0].exec(null);
					fig[0].draw(owner.g3d);
				}
				tex_org[0].texID = floor.texID;
				for(int i = 0 ; i < 10 ; i++){
					fig[1].pos[0] = 0;
					fig[1].pos[1] = 0;
					fig[1].pos[2] = i*100+camFrame/20*100;
					fig[1].exec(null);
					fig[1].draw(owner.g3d);
				}
				tex_org[0].texID = ceiling.texID;
				for(int i = 0 ; i < 10 ; i++){
					fig[2].pos[0] = 0;
					fig[2].pos[1] = 0;
					fig[2].pos[2] = i*100+camFrame/20*100;
					fig[2].exec(null);
					fig[2].draw(owner.g3d);
				}
				fog.endFog();
				owner.g3d.endCam();
				// The full viewport and 2D projection are restored so the sprites and overlay
				// drawn after this use screen coordinates again.
				gl.glViewport(0,0, myGLView.NOW_SCREEN_WIDTH, myGLView.NOW_SCREEN_HEIGHT);
				owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
			}else{
				DrImg(imgBack0,OFF_X,OFF_Y);
			}
			// This picks the picture pair: gModes 5 and 6 use tex[0] and tex[1], 7 and 8 use
			// tex[2] and tex[3], and every other mode, including 9 and 10, uses tex[4] and tex[5].
			switch(gMode){
			case 5:
			case 6:
		        sprite[0].tex = tex[0];
		        sprite[1].tex = tex[1];
				break;
			case 7:
			case 8:
		        sprite[0].tex = tex[2];
		        sprite[1].tex = tex[3];
				break;
			default:
		        sprite[0].tex = tex[4];
		        sprite[1].tex = tex[5];
			}
	        // Converts percent to 0 to 255; for example, 50 percent gives 50*255/100 = 127.
	        sprite[0].alpha = alpha[13]*255/100;
	        sprite[1].alpha = alpha[14]*255/100;
			for(int i = 0 ; i < 2 ; i++) sprite[i].draw(gl,4);
		}else
			DrImg(imgFin,DEFAULT_SCREEN_WIDTH/2+OFF_X,DEFAULT_SCREEN_HEIGHT/2+OFF_Y,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,4,0.0f);
		// フェード効果
		if(alpha[0] != 0){
			// alpha[1] is shifted into the top byte, with the low 24 bits left at zero.
			Fill( 0.0f, 0.0f,
					(float)DEFAULT_SCREEN_WIDTH, (float)DEFAULT_SCREEN_WIDTH,
					alpha[1]<<24);
		}
	}
	public void drawTextCanvas(){
	}
	public int EndFunc(){
		Dungeon.app.gparam0 = 4;
		return 3;
	}
}
