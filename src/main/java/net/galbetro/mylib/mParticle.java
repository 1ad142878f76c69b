/*
 * A fixed pool of n particles, each held twice: as a Sprite and as a Billboard at the same index.
 * run() advances one frame. Every span frames it revives the next pool slot at the emitter, then
 * moves each visible particle through exec. draw and drawB paint the billboards in screen-centred
 * coordinates, and drawS paints the sprites. Life and span must be set before run, because span is
 * used as a modulus and its default of 0 would throw.
 */
package net.galbetro.mylib;

import android.util.FloatMath;

public class mParticle {
	Sprite obj[];		//pointer of Sprite 
	Billboard bils[];	//billboards paired with the sprites

	
	int span;		//interval of make emissions
	int life;		//life of emissions
	int p_num;		//number of particles
	float acc;		//accele of emermission's velocity
	float angle;	//direction of emission
	boolean fRun;	//flag of running
	float pos_x;	//pos-x of emitter
	float pos_y;	//pos-y of emitter
	int frame;
	
	/**
	 * Next pool slot to revive; it wraps to 0 at p_num, so the oldest slot is reused even if still
	 * visible.
	 */
	int now_p;
	int []color = new int[3];
	
	mTexture imgObj;
	
	public mParticle(G3D g,mTexture t, float w,float h,int f_w,int f_h,int n){
		color[0]=255;
		color[1]=255;
		color[2]=255;
		
		p_num = n;		//number of particles
		now_p=0;
		frame =0;
		obj = new Sprite[n];
		bils = new Billboard[n];
		imgObj = t;
		for(int i=0;i<n;i++){
			obj[i]  = new Sprite(t,w,h,f_w,f_h);
			obj[i].visible =false;
			
			//bils
			bils[i] = new Billboard(0,0,0,w,h,0);
			bils[i].setTexture(t, f_w, f_h);
			bils[i].visible =false;
			bils[i].dir_x =20;
		}
		
	}
	
	public void setPosition(float x,float y){
		pos_x = x;
		pos_y = y;
	}
	
	public void setLife(int i,int s){
		life = i;
		span = s;
		
	}
	
	public void setAcc(float a,float d){
		acc = a;
		angle = d;
	}
	public void setParam(float px,float py,int l,int s,float a,float d){
		setPosition(px,py);
		setLife(l,s);
		setAcc(a,d);
	}
	
	/**
	 * With true, every particle is hidden and frame restarts at 0, though now_p keeps its slot;
	 * with false, emission resumes where it stopped.
	 */
	public void start(boolean flg){
		if(flg){
			frame =0;
			for(int i=0;i<p_num;i++){
				obj[i].visible =false;
				bils[i].visible =false;
			}
		}
		fRun=true;
	}
	
	public void setColor(int r,int g,int b){
		color[0]=r;
		color[1]=g;
		color[2]=b;
	}
	
	public void run(){
		int rnd = Utility.getRand()%5;
		if(fRun){
			//生成
			if(frame%span ==0){
				//obj
				obj[now_p].visible = true;
				// The spawn x is shifted by rnd minus 2, and y is 4 less than the emitter.
				obj[now_p].setPosition(pos_x-2+rnd, pos_y-4);
				obj[now_p].temp[0] = 0;
				
				obj[now_p].alpha =255;
				obj[now_p].color[0] = color[0];
				obj[now_p].color[1] = color[1];
				obj[now_p].color[2] = color[2];
				
				
				//bils
				
				bils[now_p].visible = true;
				bils[now_p].setPosition(pos_x-2+rnd, pos_y-4,1);
				bils[now_p].alpha =1;
				bils[now_p].r = color[0]/255.0f;
				bils[now_p].g = color[1]/255.0f;
				bils[now_p].b = color[2]/255.0f;
				
				now_p++;
				if(now_p==p_num)now_p =0;
				
			}
			for(int i=0;i<p_num;i++){
				if(obj[i].visible){
					exec(obj[i],bils[i]);
				}
			}
			frame++;
			
			// Keeps frame bounded, but the reset shifts the spawn rhythm: with life 10 and span 3,
			// spawns fall at 18 and then again at 0 after 20, a gap of 2.
			if(frame == 2*life)frame = 0;
		}
	}
	
	
	public void stop(){
		fRun = false;
	}
	
	
	public void exec(Sprite o,Billboard b){
		float r = Utility.getRad(angle);
		// The step is acc times the particle's age, so motion speeds up: with acc 1 and angle 0,
		// ages 0, 1 and 2 move x by 0, 1 and 2.
		o.setPosition(o.x+ FloatMath.cos(r)*acc*o.temp[0], o.y + FloatMath.sin(r)*acc*o.temp[0]);
		b.setPosition(o.x+ FloatMath.cos(r)*acc*o.temp[0], o.y + FloatMath.sin(r)*acc*o.temp[0],1);
		
		// Fades over the last four frames: with life 10, ages 6 to 9 give sprite alpha 255, 192,
		// 129, 66, 3 and billboard alpha 1 down to 0, then age 10 hides both.
		if(o.temp[0]>=life-4){
			o.alpha-=63;
			b.alpha-=0.25f;
		}
		if(o.alpha<0){
			o.alpha=0;
			b.alpha=0;
		}
		o.temp[0]++;
		if(o.temp[0]==life){
			o.visible=false;
			b.visible=false;
		}
		
	}
	
	public void draw(G3D g,float ox,float oy,int pn,int f){
		
		for(int i=0;i<p_num;i++){
			obj[i].blend = f;
			// Position is saved in temp[1] and temp[2] and restored after painting, so exec always
			// continues from the stored position.
			obj[i].temp[1] = obj[i].x ;
			obj[i].temp[2] = obj[i].y ;
			
			bils[i].blend = f;
			// Converts to coordinates centred on the screen with y pointing up: x at half the
			// width and y at half the height map to 0.
			bils[i].setPosition(obj[i].x - g.DEFAULT_SCREEN_WIDTH/2.0f, g.DEFAULT_SCREEN_HEIGHT/2.0f - obj[i].y,3);
			bils[i].paint(g, false);
			
			obj[i].x = obj[i].temp[1] ;
			obj[i].y = obj[i].temp[2] ;
		}
	}

	
	public void drawS(G3D g,float ox,float oy,int pn,int f){
		
		for(int i=0;i<p_num;i++){
			obj[i].blend = f;
			obj[i].temp[1] = obj[i].x ;
			obj[i].temp[2] = obj[i].y ;
			
			obj[i].draw(g.gl, obj[i].x +ox, obj[i].y +oy, pn);
			
			obj[i].x = obj[i].temp[1] ;
			obj[i].y = obj[i].temp[2] ;
		}
	}

	
	public void drawB(G3D g,float ox,float oy,int pn,int f){
		
		for(int i=0;i<p_num;i++){
			obj[i].blend = f;
			obj[i].temp[1] = obj[i].x ;
			obj[i].temp[2] = obj[i].y ;
			
			bils[i].blend = f;
			bils[i].setPosition(obj[i].x - g.DEFAULT_SCREEN_WIDTH/2.0f, g.DEFAULT_SCREEN_HEIGHT/2.0f - obj[i].y,3);
			bils[i].paint(g, false);
			
			
			obj[i].x = obj[i].temp[1] ;
			obj[i].y = obj[i].temp[2] ;
		}
	}
	
}
