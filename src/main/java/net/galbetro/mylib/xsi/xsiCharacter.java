/*
 * Places a model in the world and drives its animation. exec builds drawMat from scale, rotation
 * and position, and folds in the parent's matrix when linked. It then updates shape, bone and skin
 * data, runs the linked character with this one as parent, and advances the frame counters. draw
 * and drawLinkChara render with those results afterwards. loadAnim must fill an anims slot before
 * startAnim selects it.
 */
package net.galbetro.mylib.xsi;

import android.content.Context;

import net.galbetro.mylib.G3D;
import net.galbetro.mylib.Utility;

public class xsiCharacter {
	public xsiModel model;
	public float[] pos = new float[3];
	public float[] rot = new float[3];
	public float[] scale = new float[3];
	public float[] drawMat = new float[16];				// 描画用マトリックス
	public float[] parentMat = new float[16];				// 親のローカル座標
	public xsiModelMatrix model_mat;
	public xsiCharacter linkChara;
	public int anim_num;
	public xsiModel[] anims;
	public int frame;
	public int prev_frame;
	public boolean fStart;
	public xsiModel now_anim;									// 現在のアニメーション
	public xsiModel prev_anim;
	public boolean fCalcMatrix;									// ボーンモデル

	public xsiCharacter(xsiModel m, int anum, xsiCharacter linkC, String link_name) {
		model = m;
		// model_mat is the matrix set that setMatrix fills and model.draw reads for this
		// character.
		model_mat = model.createModelMatrix(model, this);

		if (linkC != null) {
			linkChara = linkC;
			// The child node named link_name records the linked character, so the model hierarchy
			// knows where it is attached.
			xsiModel mo = model.seekChild(link_name, model);
			mo.linkChara = linkC;
		} else {
			linkChara = null;
		}

		for (int i = 0; i < 3; i ++) {
			pos[i] = 0;
			rot[i] = 0;
			scale[i] = 1;
		}

		anim_num = anum;
		// anims stays null when anum is not positive; valid indices for loadAnim and startAnim are
		// 0 to anum-1.
		if (anim_num > 0) {
			anims = new xsiModel[anim_num];
			for (int i = 0; i < anim_num; i ++)
				anims[i] = null;
		}
		frame = 0;
		prev_frame = 0;
		fStart = false;
		now_anim = null;
		prev_anim = null;
		
		// Runs once with no animation and the last flag true; exec repeats this call with false
		// only when fCalcMatrix is set.
		model.setMatrix(model_mat, model, null, now_anim, frame, prev_anim, prev_frame, model.scene, linkChara, true);
		fCalcMatrix = false;
	}

	public void draw(G3D g3d) {
		g3d.gl.glPushMatrix();
		// ワールド変換
		if (fCalcMatrix) {
			// drawMat from exec already holds scale, rotation, position and any parent, so it
			// replaces the separate GL transforms.
			g3d.gl.glMultMatrixf(drawMat, 0);
		} else {
			// ワールド変換
			g3d.gl.glTranslatef(pos[0], pos[1], pos[2]);
			// GL applies these in reverse, so vertices are scaled, then rotated about X, then Z,
			// then Y, then translated, as exec builds drawMat.
			g3d.gl.glRotatef(rot[1], 0.0f, 1.0f, 0.0f);
			g3d.gl.glRotatef(rot[2], 0.0f, 0.0f, 1.0f);
			g3d.gl.glRotatef(rot[0], 1.0f, 0.0f, 0.0f);
			g3d.gl.glScalef(scale[0], scale[1], scale[2]);
		}
		model.draw(g3d, model_mat, false, fCalcMatrix);
		g3d.gl.glPopMatrix();
	}

	public void drawLinkChara(G3D g3d) {
		if (linkChara != null) {
			// exec already placed the linked character's drawMat by its parentMat and this
			// character's drawMat.
			g3d.gl.glPushMatrix();
			// ワールド変換
			g3d.gl.glMultMatrixf(linkChara.drawMat, 0);

			// 描画
			linkChara.model.draw(g3d, linkChara.model_mat, false, fCalcMatrix);
			g3d.gl.glPopMatrix();
		}
	}

	public void loadAnim(Context app, G3D g3d, int resID, int index) {
		// Each animation is loaded as its own model from an axsi resource, and its scene supplies
		// the frame range.
		anims[index] = new xsiModel(app, g3d, resID, ("axsi"), null, 0);
	}

	public void startAnim(int index, boolean fCross) {
		// With fCross, the outgoing animation and its frame stay in prev_anim and prev_frame, so
		// setMatrix receives both; otherwise only the new one.
		if (fCross) {
			prev_anim = now_anim;
			prev_frame = frame;
		} else {
			prev_anim = null;
		}
		now_anim = anims[index];
		// frame restarts at 0, not at the new scene's sFrame; only the wrap in exec returns to
		// sFrame.
		frame = 0;
		fStart = true;
	}

	public void stopAnim() {
		// Stops frame advance only; exec still recomputes matrices at the current frame.
		fStart = false;
	}

	public void exec(xsiCharacter parent) {
		float[] mat0 = new float[16];
		float[] mat1 = new float[16];
		float[] mat2 = new float[16];

        // 描画用マトリックス作成
        Utility.getScaleMatrix(scale[0], scale[1], scale[2], mat0);
		// Builds scale, rotate X, rotate Z, rotate Y, translate, in that order, multiplying each
		// onto the running product; mat0, mat1 and mat2 alternate as scratch.
		Utility.getRotMatrixX(rot[0], mat1);
		Utility.mulMatrix(mat0, mat1, mat2);
		Utility.getRotMatrixZ(rot[2], mat1);
		Utility.mulMatrix(mat2, mat1, mat0);
		Utility.getRotMatrixY(rot[1], mat1);
		Utility.mulMatrix(mat0, mat1, mat2);
		Utility.getTransMatrix(pos[0], pos[1], pos[2], mat1);
		Utility.mulMatrix(mat2, mat1, drawMat);

		if (parent != null) {			// 親を設定
			// parentMat is combined with the parent's drawMat and appended to the local matrix;
			// the result is built in mat0 and copied back, so drawMat is never both input and
			// output of one multiply.
			Utility.mulMatrix(parentMat, parent.drawMat, mat1);
			Utility.mulMatrix(drawMat, mat1, mat0);
			System.arraycopy(mat0, 0, drawMat, 0, 16);
		}

		// Shape animation runs first, then bone matrices, then the skin mesh, which uses them.
		model.setShapeAnim(model, frame);		// シェイプアニメーション処理
		if (fCalcMatrix) {
			model.setMatrix(model_mat, model, null, now_anim, frame, prev_anim, prev_frame, model.scene, linkChara, false);
		}
		model.setSkinMesh();
		
		// Runs after this drawMat is final, because the linked character chains its matrix onto
		// it.
		if (linkChara != null)
			linkChara.exec(this);
		
		if (fStart) {
			// Post-increment compares the old value: with eFrame 30, frame 29 becomes 30, then 30
			// passes the test and wraps to sFrame, so every frame up to eFrame is shown.
			if (now_anim != null)
				if (frame ++ >= now_anim.scene.eFrame)
					frame = now_anim.scene.sFrame;
			
			if (prev_anim != null)
				if (prev_frame ++ >= prev_anim.scene.eFrame)
					prev_frame = prev_anim.scene.sFrame;
		}
	}
}
