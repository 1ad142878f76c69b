package net.galbetro.dungeon;

import net.galbetro.mylib.Billboard;
import net.galbetro.mylib.CFog;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.xsi.xsiCharacter;
import net.galbetro.mylib.xsi.xsiModel;

public class Viewer extends Scene {

	xsiModel[] map_fig = new xsiModel[17];
	xsiModel[] model_fig = new xsiModel[3];	//マップの3Dメッシュ(階段、ボール)
	xsiCharacter[] map = new xsiCharacter[400];

	xsiCharacter[] map_f = new xsiCharacter[400];
	xsiCharacter[] map_t = new xsiCharacter[400];

	mTexture imgBar[] = new mTexture[2];
	mTexture imgSTT;
	mTexture imgIcons;
	mTexture imgButtonMenu;
	mTexture imgButtonSide;
	mTexture imgCursor;
	mTexture imgObjects;
	mTexture imgSmoke;
	mTexture imgBack, imgBack2;
	float backy;

	Sprite s3d_c;
	Sprite s3d_ba;
	mTexture[] tex = new mTexture[3];
	mTexture[] texB = new mTexture[1];
	mTexture[] texOrg = new mTexture[1];
	mTexture[] tex_sea = new mTexture[4];
	mTexture[] texBoss = new mTexture[3];
	mTexture[] texObjects = new mTexture[20];
	mTexture[] texO = new mTexture[3];

	Billboard[] bil = new Billboard[8];
	mTexture texS, texSl;

	mTexture[] img = new mTexture[4];
	mTexture[] imgFrame = new mTexture[4];
	mTexture imgEffect[] = new mTexture[12];

	mTexture[] bmenu = new mTexture[10];
	mTexture[] mmenu = new mTexture[4];

	mTexture imgDir;
	mTexture imgShortcut;
	mTexture imgSetting;
	mTexture imgText;
	Sprite sDir;

	Dungeon app = Dungeon.app;

	int floor, bossID;

	float cam_x, cam_y, cam_z;
	Camera cam;
	CFog fog;

	xsiCharacter stairs, ball;
	xsiCharacter stairs_d;
	boolean fHitBall;
	mTexture texM, texGoal, texMon;
	mTexture texPlayer;

	int itex_org;
	int aframe, fanim;
	int frame;
	int frame_sea;

	mTexture texT, texF;

	@Override
	public boolean init3D() {

		imgButtonSide = owner.loadTexture(R.drawable.mmenu_side, imgButtonSide);

		imgText = owner.loadTexture(R.drawable.string, imgText);

		img[0] = owner.loadTexture2(R.drawable.map2, 50, 50, img[0]);

		img[1] = owner.loadTexture2(R.drawable.dir, 20, 20, img[1]);

		img[3] = owner.loadTexture(R.drawable.map3, img[3]);

		imgBar[0] = owner.loadTexture(R.drawable.bar_hp, imgBar[0]);
		imgBar[1] = owner.loadTexture(R.drawable.bar_mp, imgBar[1]);
		imgSTT = owner.loadTexture(R.drawable.icon_stt, imgSTT);

		imgIcons = owner.loadTexture(R.drawable.icon_b, imgIcons);

		imgButtonMenu = owner.loadTexture(R.drawable.icon_menu, imgButtonMenu);

		//Effects (consecutive drawable ids)
		int i, j;
		for(i = 0; i < 12; i++) {
			// Effects occupy twelve consecutive drawable ids starting at this base, so resources
			// must stay contiguous and in order; end3D deletes all twelve without null checks.
			imgEffect[i] = owner.loadTexture(2130837539 + i, imgEffect[i]);
		}

		for(i = 0; i < 10; i++) {
			bmenu[i] = null;
		}

		mmenu[2] = null;
		mmenu[3] = null;

		imgCursor = owner.loadTexture2(R.drawable.cursor4, 12, 12, imgCursor);

		imgFrame[0] = owner.loadTexture(R.drawable.map_base, imgFrame[0]);
		for(i = 1; i < 4; i++) {
			imgFrame[i] = null;
		}

		imgObjects = owner.loadTexture2(R.drawable.object_s, 55, 55, imgObjects);

		img[2] = null;

		texS = owner.loadTexture2R(R.drawable.stairs_d, 64, 64, texS);

		texSl = owner.loadTexture2R(R.drawable.floor_slip, 64, 64, texSl);

		imgBack = null;
		imgBack2 = null;
		backy = 0;
		if(app.wallID == 4) {
			imgBack = owner.loadTexture2(R.drawable.back, 240, 180, imgBack);
			imgBack2 = owner.loadTexture2(R.drawable.back3, 240, 180, imgBack2);
			texT = owner.loadTexture2R(R.drawable.leafy01, 64, 64, texT);
			texF = owner.loadTexture2R(R.drawable.trunk01, 64, 64, texF);
			tex[2] = owner.loadTexture2R(R.drawable.wall01, 64, 64, tex[2]);
			fog = new CFog(gl, 0.6f, 0.6f, 0.6f, 70.0f, 400);
		} else if(app.wallID == 8) {
			imgBack = owner.loadTexture2R(R.drawable.back1, 240, 320, imgBack);
			texT = owner.loadTexture2R(R.drawable.leafy08, 64, 64, texT);
			// tex[2] points at the same texture as texT here, which is why end3D deletes only texT
			// for wallID 8; deleting tex[2] as well would free it twice.
			tex[2] = texT;
			fog = new CFog(gl, 0.2f, 0.0f, 0.2f, 60.0f, 300);
		} else if(app.wallID == 9) {
			frame_sea = 0;
			imgBack = owner.loadTexture2R(R.drawable.back2, 240, 180, imgBack);
			tex_sea[0] = owner.loadTexture2R(R.drawable.leafy09, 64, 64, tex_sea[0]);
			tex_sea[1] = owner.loadTexture2R(R.drawable.trunk09, 64, 64, tex_sea[1]);
			tex_sea[2] = owner.loadTexture2R(R.drawable.wall09, 64, 64, tex_sea[2]);
			tex_sea[3] = owner.loadTexture2R(R.drawable.sea, 64, 64, tex_sea[3]);
			texT = owner.loadTexture2R(R.drawable.leafy01, 64, 64, texT);
			texF = owner.loadTexture2R(R.drawable.trunk01, 64, 64, texF);
			tex[2] = owner.loadTexture2R(R.drawable.wall01, 64, 64, tex[2]);
			fog = new CFog(gl, 0.65f, 0.65f, 0.65f, 60.0f, 300);
		} else {
			// wall textures are picked by offset from consecutive drawable ids
			texT = owner.loadTexture2R(2130837694 + app.wallID, 64, 64, texT);
			texF = owner.loadTexture2R(2130838074 + app.wallID, 64, 64, texF);
			tex[2] = owner.loadTexture2R(2130838095 + app.wallID, 64, 64, tex[2]);
			fog = new CFog(gl, 0.0f, 0.0f, 0.0f, 70.0f, 300);
		}

		texOrg[0] = owner.loadTextureR(R.drawable.wall00, texOrg[0]);

		// Remember the ID this load produced; the map meshes share texOrg, and end3D restores this
		// ID before deleting so the original texture is the one freed.
		itex_org = texOrg[0].texID;

		// On a second init the models already exist and only their GL objects are rebuilt, since
		// GL handles do not survive a context loss while the Java objects do.
		for(i = 0; i < 17; i++) {
			if(map_fig[i] == null)
				map_fig[i] = new xsiModel(owner.app, owner.g3d, 2130968628 + i, "txsi", texOrg, 1);
			else
				map_fig[i].create_glObject(owner.g3d, map_fig[i]);
		}

		// Clears the 20 x 20 grid of map cells, indexed row * 20 + column, for example cell (3, 5)
		// is 65.
		for(i = 0; i < 20; i++) {
			for(j = 0; j < 20; j++) {
				map[i * 20 + j] = null;
			}
		}

		fanim = -1;
		aframe = 0;

		if(model_fig[0] == null)
			model_fig[0] = new xsiModel(owner.app, owner.g3d, R.raw.stairs, "txsi", texOrg, 1);
		else
			model_fig[0].create_glObject(owner.g3d, model_fig[0]);

		if(model_fig[1] == null)
			model_fig[1] = new xsiModel(owner.app, owner.g3d, R.raw.stairs_d, "txsi", texOrg, 1);
		else
			model_fig[1].create_glObject(owner.g3d, model_fig[1]);

		// The characters are only created once; they keep pointing at model_fig entries, which are
		// reused on re-init, so their meshes stay valid.
		if(stairs == null)
			stairs = new xsiCharacter(model_fig[0], 0, null, null);
		if(stairs_d == null)
			stairs_d = new xsiCharacter(model_fig[1], 0, null, null);

		texB[0] = owner.loadTexture2R(R.drawable.ball, 64, 64, texB[0]);
		fHitBall = false;

		if(model_fig[2] == null)
			model_fig[2] = new xsiModel(owner.app, owner.g3d, R.raw.ball, "txsi", texB, 1);
		else
			model_fig[2].create_glObject(owner.g3d, model_fig[2]);

		if(ball == null)
			ball = new xsiCharacter(model_fig[2], 0, null, null);

		frame = 0;

		bil[0] = new Billboard(0, 50, 0, 100, 100, 0);
		bil[1] = new Billboard(0, 50, 0, 100, 150, 0);
		bil[2] = new Billboard(0, 50, 0, 100, 100, 0);
		bil[3] = new Billboard(0, 50, 0, 100, 150, 0);
		bil[4] = new Billboard(0, 50, 0, 100, 100, 0);
		bil[5] = new Billboard(0, 50, 0, 100, 100, 0);
		bil[6] = new Billboard(0, 50, 0, 100, 100, 0);
		bil[7] = new Billboard(0, 100, 0, 100, 200, 0);

		texObjects[0] = owner.loadTexture(R.drawable.obj_box, texObjects[0]);
		texObjects[1] = owner.loadTexture(R.drawable.obj_door, texObjects[1]);
		texObjects[2] = owner.loadTexture(R.drawable.obj_gate, texObjects[2]);
		texObjects[3] = owner.loadTexture(R.drawable.obj_grate, texObjects[3]);
		texObjects[4] = owner.loadTexture(R.drawable.obj_guillotine, texObjects[4]);
		texObjects[5] = owner.loadTexture(R.drawable.obj_magic_square, texObjects[5]);
		texObjects[6] = owner.loadTexture(R.drawable.obj_rock, texObjects[6]);
		texObjects[7] = owner.loadTexture(R.drawable.obj_signbord, texObjects[7]);
		texObjects[8] = owner.loadTexture(R.drawable.obj_skewered, texObjects[8]);
		texObjects[9]  = owner.loadTexture(R.drawable.obj_smork, texObjects[9]);
		texObjects[10] = owner.loadTexture(R.drawable.obj_switch, texObjects[10]);
		texObjects[11] = owner.loadTexture(R.drawable.obj_tree0, texObjects[11]);
		texObjects[12] = owner.loadTexture(R.drawable.obj_tree1, texObjects[12]);
		texObjects[13] = owner.loadTexture(R.drawable.obj_door2, texObjects[13]);
		texObjects[14] = owner.loadTexture(R.drawable.obj_poison, texObjects[14]);
		texObjects[15] = owner.loadTexture(R.drawable.obj_poison2, texObjects[15]);
		texObjects[16] = owner.loadTexture(R.drawable.obj_start, texObjects[16]);
		texObjects[17] = owner.loadTexture(R.drawable.obj_fire, texObjects[17]);
		texObjects[18] = owner.loadTexture(R.drawable.obj_fire2, texObjects[18]);
		texObjects[19] = null;

		texO[0] = owner.loadTexture2(R.drawable.obj0, 256, 256, texO[0]);
		texO[1] = owner.loadTexture2(R.drawable.obj1, 256, 256, texO[1]);
		texO[2] = owner.loadTexture2(R.drawable.obj2, 256, 256, texO[2]);

		imgSmoke = owner.loadTexture(R.drawable.obj_smork, imgSmoke);

		switch(app.mapID) {
		case 4:
			texGoal = owner.loadTexture2(R.drawable.mon16, 128, 128, texGoal);
			break;
		case 5:
			texGoal = owner.loadTexture2(R.drawable.mon35, 128, 128, texGoal);
			break;
		case 6:
			texGoal = owner.loadTexture2(R.drawable.mon37, 128, 128, texGoal);
			break;
		case 7:
			texGoal = owner.loadTexture2(R.drawable.mon49, 128, 128, texGoal);
			break;
		default:
			if(!app.fBuy)
				texGoal = owner.loadTexture2(R.drawable.mon08, 128, 128, texGoal);
			else {
				// A nonzero dl_pdata[29] selects a monster texture by offset from the monster
				// drawable base; zero falls back to the player texture.
				if(app.dl_pdata[29] != 0)
					texGoal = owner.loadTexture2(2130837728 + app.dl_pdata[29], 128, 128, texGoal);
				else
					texGoal = app.loadPlayerTex(false);
			}
			break;
		}

		if(s3d_c == null)
			s3d_c = new Sprite(null, 60, 60, 1, 1);

		if(s3d_ba == null)
			s3d_ba = new Sprite(null, 60, 60, 1, 1);
		// The slip-floor texture is drawn half transparent; alpha runs from 0 to 255, so 127 is
		// about 50%.
		s3d_ba.tex = texSl;
		s3d_ba.alpha = 127;

		setPlayerTex(true);

		for(i = 0; i < 3; i++)
			texBoss[i] = null;

		for(i = 0; i < 3; i++) {
			// A boss slot of -1 means empty and leaves texBoss[i] null, so texM may be null when
			// bossID indexes an empty slot.
			if(app.bosses[floor][i] != -1)
			texBoss[i] = owner.loadTexture2(2130837728 + app.bosses[floor][i], 128, 128, texBoss[i]);
		}

		// bossID below 100 indexes texBoss, 100 uses the goal texture, and above 199 loads monster
		// bossID - 200 into its own texture; 101 to 199 leave texM unchanged.
		if(bossID != -1) {
			if(bossID < 100)
				texM = texBoss[bossID];
			else if(bossID == 100)
				texM = texGoal;
			else if(bossID > 199) {
				texM = owner.loadTexture2(2130837728 + (bossID - 200), 128, 128, texM);
			}
		}

		imgDir = owner.loadTexture(R.drawable.cursor2, imgDir);
		sDir = new Sprite(imgDir, 32, 32, 2, 2);

		imgShortcut = owner.loadTexture(R.drawable.scut_load, imgShortcut);
		imgSetting = owner.loadTexture(R.drawable.scut_edit, imgSetting);

		// Called last because the floor setup needs the textures, models and billboards loaded
		// above.
		initFloor(floor);

		return true;
	}

	@Override
	public void end3D() {

		if(imgButtonSide != null)
			imgButtonSide.delete(gl);
		if(imgText != null)
			imgText.delete(gl);

		if(img[0] != null)
			img[0].delete(gl);

		if(img[1] != null)
			img[1].delete(gl);

		if(img[3] != null)
			img[3].delete(gl);
		if(imgBar[0] != null)
			imgBar[0].delete(gl);
		if(imgBar[1] != null)
			imgBar[1].delete(gl);
		if(imgSTT != null)
			imgSTT.delete(gl);
		if(imgIcons != null)
			imgIcons.delete(gl);
		if(imgButtonMenu != null)
			imgButtonMenu.delete(gl);

		int i, j;
		for(i = 0; i < 12; i++)
			imgEffect[i].delete(gl);

		for(i = 0; i < 10; i++) {
			if(bmenu[i] != null)
				bmenu[i].delete(gl);
		}
		if(mmenu[2] != null)
			mmenu[2].delete(gl);
		if(mmenu[3] != null)
			mmenu[3].delete(gl);

		if(imgCursor != null)
			imgCursor.delete(gl);

		for(i = 0; i < 4; i++) {
			if(imgFrame[i] != null)
				imgFrame[i].delete(gl);
		}

		if(imgObjects != null)
			imgObjects.delete(gl);

		if(img[2] != null)
			img[2].delete(gl);

		// The camera position is saved before teardown so the view can be restored when the scene
		// is rebuilt.
		if(cam != null) {
			cam_x = cam.pos.x;
			cam_y = cam.pos.y;
			cam_z = cam.pos.z;
		}

		if(texS != null)
			texS.delete(gl);
		if(texSl != null)
			texSl.delete(gl);

		// These branches mirror the wallID cases in init3D; each must delete exactly what that
		// case loaded, and no shared texture twice.
		if(app.wallID == 4) {
			if(texT != null)
				texT.delete(gl);
			if(texF != null)
				texF.delete(gl);
			if(tex[2] != null)
				tex[2].delete(gl);
		} else if(app.wallID == 8) {
			if(texT != null)
				texT.delete(gl);
		} else if(app.wallID == 9) {
			for(i = 0; i < 4; i++) {
				if(tex_sea[i] != null)
					tex_sea[i].delete(gl);
			}
			if(texT != null)
				texT.delete(gl);
			if(texF != null)
				texF.delete(gl);
			if(tex[2] != null)
				tex[2].delete(gl);
		} else {
			if(texT != null)
				texT.delete(gl);
			if(texF != null)
				texF.delete(gl);
			if(tex[2] != null)
				tex[2].delete(gl);
		}

		if(imgBack != null)
			imgBack.delete(gl);
		if(imgBack2 != null)
			imgBack2.delete(gl);

		if(texOrg[0] != null) {
			texOrg[0].texID = itex_org;
			// The saved ID from init3D is put back before deletion, so the texture freed is the
			// one loaded here even if drawing code swapped texID on the shared texOrg instance.
			texOrg[0].delete(gl);
		}

		// All three cell grids are cleared before the meshes they point at lose their GL objects.
		for(i = 0; i < 20; i++) {
			for(j = 0; j < 20; j++) {
				map[i * 20 + j] = null;
				map_f[i * 20 + j] = null;
				map_t[i * 20 + j] = null;
			}
		}
		for(i = 0; i < 17; i++) {
			if(map_fig[i] != null)
				map_fig[i].delete_glObject(owner.g3d, map_fig[i]);
		}
		if(model_fig[0] != null)
			model_fig[0].delete_glObject(owner.g3d, model_fig[0]);
		if(model_fig[1] != null)
			model_fig[1].delete_glObject(owner.g3d, model_fig[1]);
		if(model_fig[2] != null)
			model_fig[2].delete_glObject(owner.g3d, model_fig[2]);

		if(texB[0] != null)
			texB[0].delete(gl);

		for(i = 0; i < 3; i++) {
			if(texO[i] != null)
				texO[i].delete(gl);
		}

		if(imgSmoke != null)
			imgSmoke.delete(gl);

		for(i = 0; i < 20; i++)
			if(texObjects[i] != null)
				texObjects[i].delete(gl);

		if(texGoal != null)
			texGoal.delete(gl);

		// Only for bossID above 199 does texM own a texture; in other cases it aliases texBoss or
		// texGoal, which are freed elsewhere.
		if(texM != null && bossID > 199)
			texM.delete(gl);

		if(texMon != null)
			texMon.delete(gl);

		if(texPlayer != null)
			texPlayer.delete(gl);

		for(i = 0; i < 3; i++) {
			if(texBoss[i] != null)
				texBoss[i].delete(gl);
		}

		// imgDir is deleted without a null check, so end3D must only run after init3D has loaded
		// it.
		imgDir.delete(gl);

		if(imgShortcut != null)
			imgShortcut.delete(gl);
		if(imgSetting != null)
			imgSetting.delete(gl);
	}

}
