/*
 * Wraps an OpenGL ES 1.1 context to switch between 2D and 3D drawing, set up projections and a
 * camera, draw a shared billboard quad from buffer objects, skip repeated texture binds, and load
 * a binary figure format into a CFigure. The constructor uploads the billboard and 2D square
 * buffers, and end() deletes them. A 3D frame runs bind3D (which clears the light slots and leaves
 * an identity projection matrix selected), then a projection setter followed by startCam, or
 * startCamP alone, then drawing, then endCam to pop the camera transform. bind2D switches to an
 * orthographic setup instead. Passing true to startCam stores inverse matrices that
 * getScreenToWorldPos later reads.
 */
package net.galbetro.mylib;

import android.content.res.Resources;

import java.io.InputStream;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import net.galbetro.mylib.xsi.xsiModel;

public class G3D
{

	public static final int LIGHT_MAX = 8;
	/**
	 * Copies of the modelview and projection matrices and the viewport, read back from GL only
	 * when startCam or startCamP is called with fMat true.
	 */
	public float[] mvm = new float[16];
	public float[] prm = new float[16];
	public int[] viewport = new int[4];

	public float[] iv_mvm = new float[16];
	public float[] iv_prm = new float[16];
	public float[] iv_viewport = new float[16];
	/**
	 * Combined inverse of viewport, projection and modelview, built in startCam/startCamP, which
	 * maps window coordinates back to world space.
	 */
	public float[] iv_vpm = new float[16];
	public GL11 gl;

	public float DEFAULT_SCREEN_WIDTH;
	public float DEFAULT_SCREEN_HEIGHT;

	/**
	 * Used only by setParallelSize to center the orthographic volume.
	 */
	private  float center_x;
	private float center_y;

	public float screen_width;
	public float screen_height;

	private float near;
	private float far;
	public Camera cam;
	private FloatBuffer bilVertexBuffer;
	private FloatBuffer floatBuffer;
	public ShortBuffer sb0;

	/**
	 * Up to LIGHT_MAX slots; slot i drives GL_LIGHT0 + i in startCam, and a null slot is skipped.
	 */
	public CLight[] lights;

	private float[] bil_verBuffer;
	private float[] bil_norBuffer;
	public short[] bil_index;

	public float[] screenPos;

	public int[] vbo_bil;
	public int[] ibo_bil;

	private float[] squareVertices;
	public int[] vbo_2d;
	private short[] squareIndex;

	public G3D(GL11 gl, float _width, float _height)
	{
		this.gl = gl;
		DEFAULT_SCREEN_WIDTH = _width;
		DEFAULT_SCREEN_HEIGHT = _height;
		prevTexID = -1;
		prevVboID = -1;
		center_x = 0;
		center_y = 0;
		screen_width = 0;
		screen_height = 0;
		near = 0;
		far = 0;
		cam = null;
		bilVertexBuffer = null;
		floatBuffer = null;
		sb0 = null;

		lights = new CLight[LIGHT_MAX];
		for (int i = 0; i < LIGHT_MAX; i++)
		{
			lights[i] = null;
		}
		bil_verBuffer = new float[12];
		bil_norBuffer = new float[12];
		bil_index = new short[4];


		// Four corners of a 100-unit quad centred on the origin in the z = 0 plane, in the order
		// top-left, bottom-left, top-right, bottom-right, so indices 0..3 form two triangles as a
		// strip.
		bil_verBuffer[0] = -50;
		bil_verBuffer[1] = 50;
		bil_verBuffer[2] = 0;

		bil_verBuffer[3] = -50;
		bil_verBuffer[4] = -50;
		bil_verBuffer[5] = 0;

		bil_verBuffer[6] = 50;
		bil_verBuffer[7] = 50;
		bil_verBuffer[8] = 0;

		bil_verBuffer[9] = 50;
		bil_verBuffer[10] = -50;
		bil_verBuffer[11] = 0;

		bilVertexBuffer = Utility.makeFloatBuffer(bil_verBuffer);

		// The same four corners as homogeneous points with w = 1, four floats per corner.
		screenPos = new float[16];

		screenPos[0] = bil_verBuffer[0];
		screenPos[1] = bil_verBuffer[1];
		screenPos[2] = 0.f;
		screenPos[3] = 1.f;

		screenPos[4] = bil_verBuffer[3];
		screenPos[5] = bil_verBuffer[4];
		screenPos[6] = 0.f;
		screenPos[7] = 1.f;

		screenPos[8] = bil_verBuffer[6];
		screenPos[9] = bil_verBuffer[7];
		screenPos[10] = 0.f;
		screenPos[11] = 1.f;

		screenPos[12] = bil_verBuffer[9];
		screenPos[13] = bil_verBuffer[10];
		screenPos[14] = 0.f;
		screenPos[15] = 1.f;


		// Every billboard normal points along +z, facing a camera on the positive z side.
		for (int i = 0; i < 4; i++)
		{
			bil_norBuffer[3 * i + 0] = 0;
			bil_norBuffer[3 * i + 1] = 0;
			bil_norBuffer[3 * i + 2] = 1;
		}

		floatBuffer = Utility.makeFloatBuffer(bil_norBuffer);

		bil_index = new short[4];
		for (int i = 0; i < 4; i++)
		{
			bil_index[i] = (short) i;
		}

		sb0 = Utility.makeShortBuffer(bil_index);
		vbo_bil = new int[1];
		// One buffer holds all 12 position floats (48 bytes) followed by the 12 normal floats, so
		// startBil can point the normal array at byte offset 48.
		gl.glGenBuffers(1, vbo_bil, 0);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vbo_bil[0]);
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, bil_verBuffer.length * 4 + bil_norBuffer.length * 4, null,
				GL11.GL_STATIC_DRAW);
		gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, bil_verBuffer.length * 4, bilVertexBuffer);
		gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, bil_verBuffer.length * 4, bil_norBuffer.length * 4, floatBuffer);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

		ibo_bil = new int[1];
		gl.glGenBuffers(1, ibo_bil, 0);
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, ibo_bil[0]);
		gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, bil_index.length * 2, sb0, GL11.GL_STATIC_DRAW);
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);

		// Corners of the 2D square as x,y pairs: (-50,-50), (50,-50), (-50,50), (50,50), 32 bytes
		// in vbo_2d.
		squareVertices = new float[]
		{ -50f, -50f, 50f, -50f, -50f, 50f, 50f, 50f };

		floatBuffer = Utility.makeFloatBuffer(squareVertices);

		vbo_2d = new int[1];
		gl.glGenBuffers(1, vbo_2d, 0);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vbo_2d[0]);
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, squareVertices.length * 4, floatBuffer, GL11.GL_STATIC_DRAW);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

		squareIndex = new short[4];
		for (int i = 0; i < 4; i++)
		{
			squareIndex[i] = (short) i;
		}


	}

	/**
	 * A buffer is deleted only when its name is non-zero, since zero is never a name that
	 * glGenBuffers returns.
	 */
	public void end()
	{
		if (vbo_bil[0] != 0)
		{
			gl.glDeleteBuffers(1, vbo_bil, 0);
		}
		if (ibo_bil[0] != 0)
		{
			gl.glDeleteBuffers(1, ibo_bil, 0);
		}
		if (vbo_2d[0] != 0)
		{
			gl.glDeleteBuffers(1, vbo_2d, 0);
		}

	}

	public void setCenter(float x, float y)
	{
		center_x = x;
		center_y = y;
	}

	/* 画面の縦、横、Z(near,far)を渡す */
	public void setPerspective(float w, float h, float zNear, float zFar)
	{
		screen_width = w;
		screen_height = h;
		near = zNear;
		far = zFar;
		float ratio = screen_width / screen_height;
		/* 視点座標、近景、遠景の求積 */
		s_width = near * (float) Math.tan(30.0f * Math.PI / 180.0f);
		gl.glFrustumf(-s_width, s_width, -s_width / ratio, s_width / ratio, near, far);
		/* Modelviewの初期化 */
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		/* モデルビューの初期化 */
		gl.glLoadIdentity();
	}

	/* 画面の縦、横、Z(near,far)を渡す アスペクトと視野角で設定*/
	public void setPerspective2(float ratio, float angle, float zNear, float zFar)
	{
		near = zNear;
		far = zFar;
		/* 視点座標、近景、遠景の求積 */
		s_width = near * (float) Math.tan(Math.PI * angle / 180.0 / 2.0);
		gl.glFrustumf(-s_width, s_width, -s_width / ratio, s_width / ratio, near, far);
		/* Modelviewの初期化 */
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		/* モデルビューの初期化 */
		gl.glLoadIdentity();
	}

	/* 平行投映の場合の幅、高さ、Z（近景,遠景） */
	public void setParallelSize(float w, float h, float zNear, float zFar)
	{
		screen_width = w;
		screen_height = h;
		near = zNear;
		far = zFar;
		/* 視点座標、近景、遠景の求積 */
		gl.glOrthof(center_x - screen_width / 2, center_x + screen_width / 2, center_y - screen_height / 2, center_y
				+ screen_height / 2, near, far);
		/* Modelviewの初期化 */
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		/* モデルビューの初期化 */
		gl.glLoadIdentity();
	}

	/**
	 * The y range runs from h down to 0, so the origin is the top-left corner and y grows
	 * downward, in the same units as w and h.
	 */
	public void bind2D(float w, float h)
	{
		// Forcing these to -1 makes the next setTexture call bind even if the same id was bound
		// before the mode switch.
		prevTexID = -1;
		prevVboID = -1;
		/**
		 * ２D描画 の設定。
		 */
		/* デプスバッファを不使用にする。 */
		gl.glDisable(GL10.GL_DEPTH_TEST);
		/* カリングを無効にする。 */
		gl.glDisable(GL10.GL_CULL_FACE);
		/* 霧を無効にする。 */
		gl.glDisable(GL10.GL_FOG);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, w, h, 0, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		// The vertex pointer is recorded while vbo_2d is bound, so it keeps reading from that
		// buffer after the unbind on the next line.
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vbo_2d[0]);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, 0);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		/* アルファテスト設定 */
		gl.glDisable(GL10.GL_ALPHA_TEST);
		/* α関数の設定 */
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		/* ブレンド設定 */
		gl.glEnable(GL10.GL_BLEND);
	}


	/**
	 * Same setup as bind2D(w, h), but with explicit bounds, so the caller chooses the origin and
	 * the y direction.
	 */
	public void bind2D(float left, float right, float bottom, float top )
	{
		prevTexID = -1;
		prevVboID = -1;
		/**
		 * ２D描画 の設定。
		 */

		/* デプスバッファを不使用にする。 */
		gl.glDisable(GL10.GL_DEPTH_TEST);
		/* カリングを無効にする。 */
		gl.glDisable(GL10.GL_CULL_FACE);
		/* 霧を無効にする。 */
		gl.glDisable(GL10.GL_FOG);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(left, right, bottom, top, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vbo_2d[0]);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, 0);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		/* アルファテスト設定 */
		gl.glDisable(GL10.GL_ALPHA_TEST);
		/* α関数の設定 */
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		/* ブレンド設定 */
		gl.glEnable(GL10.GL_BLEND);
	}


	/**
	 * バインド３D 2D終了
	 */
	public void bind3D()
	{
		// Resets the texture cache and the static xsiModel counters, so each 3D pass starts with
		// fresh counts and a forced rebind.
		prevTexID = -1;
		prevVboID = -1;
		xsiModel.poly_num_3d = 0;
		xsiModel.prevBufferID = -1;

		// Leaves the projection matrix selected and set to identity, which setPerspective,
		// setPerspective2, setParallelSize and startCamP rely on, since their projection calls
		// multiply onto it.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		/* デプスバッファを使用にする。 */
		gl.glEnable(GL10.GL_DEPTH_TEST);

		/* カリングオン */
		gl.glEnable(GL10.GL_CULL_FACE);
		// GL_FRONT culls front-facing polygons and keeps back faces.
		gl.glCullFace(GL11.GL_FRONT);

		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL11.GL_NORMAL_ARRAY);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glColor4f(1f, 1f, 1f, 1f);

		/* アルファテスト設定 */
		gl.glDisable(GL10.GL_ALPHA_TEST);
		/* α関数の設定 */
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		/* ブレンド設定 */
		gl.glEnable(GL10.GL_BLEND);

		// Light slots are cleared here, so lights must be stored again after each bind3D and
		// before startCam for lighting to apply.
		for (int i = 0; i < LIGHT_MAX; i++)
		{
			lights[i] = null;
		}
		gl.glDisable(GL10.GL_FOG);
	}

	/**
	 * Pushes a matrix that endCam must pop. GL multiplies each transform on the right, so vertices
	 * are first moved by the negated camera position, then pitched about X by cam_angle, then
	 * turned about Y by dir_angle. The optional zero-angle rotations apply to the model before all
	 * of these.
	 */
	public void startCam(boolean fMat)
	{
		// Expects the modelview matrix to be selected, as the projection setters leave it.
		screen_width=cam.width;
		screen_height=cam.height;
		gl.glPushMatrix();
		gl.glRotatef(cam.dir_angle * 1.f, 0.f, 1.f, 0.f);
		gl.glRotatef(cam.cam_angle * 1.f, 1.f, 0.f, 0.f);
		gl.glTranslatef(-cam.pos.x, -cam.pos.y, -cam.pos.z);
		if (cam.fZeroAngle)
		{
			gl.glRotatef(cam.zero_angle_y, 0.f, 1.f, 0.f);
			gl.glRotatef(cam.zero_angle_x, 1.f, 0.f, 0.f);
			gl.glRotatef(cam.zero_angle_z, 0.f, 0.f, 1.f);

		}

		// 全ライトをOFFに
		gl.glDisable(GL10.GL_LIGHTING);
		for (int i = 0; i < G3D.LIGHT_MAX; i++)
		{
			if (lights[i] != null)
			{
				gl.glEnable(GL10.GL_LIGHTING);
				gl.glEnable(GL10.GL_LIGHT0 + i);
				gl.glLightfv(GL10.GL_LIGHT0 + i, GL10.GL_POSITION, lights[i].pos, 0);
				gl.glLightfv(GL10.GL_LIGHT0 + i, GL10.GL_DIFFUSE, lights[i].diffuse, 0);
				gl.glLightfv(GL10.GL_LIGHT0 + i, GL10.GL_AMBIENT, lights[i].ambient, 0);
			}
		}

		if (fMat)
		{
			gl.glGetIntegerv(GL11.GL_VIEWPORT, viewport, 0);
			gl.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, mvm, 0);
			gl.glGetFloatv(GL11.GL_PROJECTION_MATRIX, prm, 0);

			Utility.inverseMatrix(mvm, iv_mvm);
			Utility.inverseMatrix(prm, iv_prm);
			Utility.inverseMatrix(mvm, iv_mvm);
			float[] _mat = new float[16];
			Utility.identityMatrix(_mat);
			// Viewport matrix: x_win = x_ndc * w/2 + w/2 and y_win = -y_ndc * h/2 + h/2, with y
			// flipped so the origin is at the top-left. Integer division is used, so a 480 by 800
			// viewport gives 240, -400, 240 and 400.
			_mat[0] = viewport[2] / 2;
			_mat[5] = -viewport[3] / 2;
			_mat[12] = viewport[2] / 2;
			_mat[13] = viewport[3] / 2;
			Utility.inverseMatrix(_mat, iv_viewport);
			// The result is inverse viewport, then inverse projection, then inverse modelview, so
			// a window point goes through each inverse in turn.
			Utility.mulMatrix(iv_viewport, iv_prm, _mat);
			Utility.mulMatrix(_mat, iv_mvm, iv_vpm);

		}

	}

	/**
	 * Builds the projection from the camera's own near, far, width, height and vertical field of
	 * view, taken as the full angle and halved. It relies on the projection matrix being selected,
	 * as bind3D leaves it, then switches to the modelview matrix and repeats the startCam
	 * transform and lighting steps.
	 */
	public void startCamP(boolean fMat)
	{
		xsiModel.poly_num_3d = 0;
		
		/* 視野角、アスペクト比、最遠景、最近景 */

		screen_width=cam.width;
		screen_height=cam.height;
		near=cam.near;
		far=cam.far;
		float ratio = screen_width / screen_height;
		/* 視点座標、近景、遠景の求積 */
		s_width = near * (float) Math.tan(Math.PI * cam.fovy / 180.0 / 2.0);

		gl.glFrustumf(-s_width, s_width, -s_width / ratio, s_width / ratio, near, far);
		/* Modelviewの初期化 */
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		/* モデルビューの初期化 */
		gl.glLoadIdentity();

		gl.glPushMatrix();
		gl.glRotatef(cam.dir_angle * 1.f, 0.f, 1.f, 0.f);
		gl.glRotatef(cam.cam_angle * 1.f, 1.f, 0.f, 0.f);
		gl.glTranslatef(-cam.pos.x, -cam.pos.y, -cam.pos.z);
		if (cam.fZeroAngle)
		{
			gl.glRotatef(cam.zero_angle_y, 0.f, 1.f, 0.f);
			gl.glRotatef(cam.zero_angle_x, 1.f, 0.f, 0.f);
			gl.glRotatef(cam.zero_angle_z, 0.f, 0.f, 1.f);

		}

		// 全ライトをOFFに
		gl.glDisable(GL10.GL_LIGHTING);
		for (int i = 0; i < G3D.LIGHT_MAX; i++)
		{
			if (lights[i] != null)
			{
				gl.glEnable(GL10.GL_LIGHTING);
				gl.glEnable(GL10.GL_LIGHT0 + i);
				gl.glLightfv(GL10.GL_LIGHT0 + i, GL10.GL_POSITION, lights[i].pos, 0);
				gl.glLightfv(GL10.GL_LIGHT0 + i, GL10.GL_DIFFUSE, lights[i].diffuse, 0);
				gl.glLightfv(GL10.GL_LIGHT0 + i, GL10.GL_AMBIENT, lights[i].ambient, 0);
			}
		}

		if (fMat)
		{
			gl.glGetIntegerv(GL11.GL_VIEWPORT, viewport, 0);
			gl.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, mvm, 0);
			gl.glGetFloatv(GL11.GL_PROJECTION_MATRIX, prm, 0);

			Utility.inverseMatrix(mvm, iv_mvm);
			Utility.inverseMatrix(prm, iv_prm);
			Utility.inverseMatrix(mvm, iv_mvm);
			float[] _mat = new float[16];
			Utility.identityMatrix(_mat);
			_mat[0] = viewport[2] / 2;
			_mat[5] = -viewport[3] / 2;
			_mat[12] = viewport[2] / 2;
			_mat[13] = viewport[3] / 2;
			Utility.inverseMatrix(_mat, iv_viewport);
			Utility.mulMatrix(iv_viewport, iv_prm, _mat);
			Utility.mulMatrix(_mat, iv_mvm, iv_vpm);

		}

	}

	public void endCam()
	{
		// Pops the matrix pushed by startCam or startCamP, so every start call needs exactly one
		// endCam.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glPopMatrix();
	}

	public int calcBuffer;
	public int drawBuffer;

	// ビルボード表示開始

	public void startBil()
	{

		// Culling is off so the flat quad is visible from both sides; endBil turns it back on.
		gl.glDisable(GL10.GL_CULL_FACE);

		/* 頂点バッファバインド */
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vbo_bil[0]);
		/* 頂点座標設定 */
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
		// The stride of 12 bytes is one xyz float triple; the normals follow the 12 vertex floats.
		gl.glNormalPointer(GL10.GL_FLOAT, 12, bil_verBuffer.length * 4);

		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl.glDisableClientState(GL11.GL_COLOR_ARRAY);

		gl.glColor4f(1f, 1f, 1f, 1f);
	}

	public void endBil()
	{
		gl.glEnable(GL10.GL_CULL_FACE);
	}

	/**
	 * Static, so the last bound texture id is shared by every instance; bind2D and bind3D reset it
	 * to -1.
	 */
	public static int prevTexID;
	public static int prevVboID;

	public void setTexture(mTexture tex)
	{
		if (prevTexID != tex.texID)
		{
			prevTexID = tex.texID;
			gl.glBindTexture(GL10.GL_TEXTURE_2D, tex.texID);
		}
	}

	/**
	 * Reads the whole resource into memory with one read of in.available() bytes; if opening or
	 * reading throws, it returns null. Every field is 4 bytes and is decoded by
	 * Utility.Byte4toInteger or Byte4toFloat. In order: colors, textures (8 bytes each, skipped),
	 * materials, vertices, normals, UVs, faces, and an optional per-vertex UV table. Example: a
	 * color count of 2 uses 4 + 2 * 12 bytes, so the texture count starts at offset 28.
	 */
	public static CFigure loadFigure(Resources mRes, GL11 gl, int resID, String fname)
	{
		CFigure figure = new CFigure(gl);
		InputStream in;
		byte[] _dat;
		try
		{
			in = mRes.openRawResource(resID);
			_dat = new byte[in.available()];
			in.read(_dat);
			in.close();
		} catch (Exception e)
		{
			_dat = null;
		}
		int _ofs = 0;
		int i, j;
		if (_dat != null)
		{
			/* 色情報の読み込み　色テーブル更新 */
			figure.colorNum = Utility.Byte4toInteger(_dat, _ofs);
			_ofs += 4;
			if (figure.colorNum > 0)
			{
				figure.colors = new float[figure.colorNum * 3]; // RGBの為3倍
				for (i = 0; i < figure.colorNum; i++)
				{
					figure.colors[3 * i] = Utility.Byte4toFloat(_dat, _ofs);
					_ofs += 4;
					figure.colors[3 * i + 1] = Utility.Byte4toFloat(_dat, _ofs);
					_ofs += 4;
					figure.colors[3 * i + 2] = Utility.Byte4toFloat(_dat, _ofs);
					_ofs += 4;
				}
			}
			/*
			 * テクスチャ数読み込み、テクスチャ情報は読み飛ばす
			 */
			figure.texNum = Utility.Byte4toInteger(_dat, _ofs);
			_ofs += 4;
			for (i = 0; i < figure.texNum; i++)
			{
				// Each texture entry is two 4-byte values that are skipped, so only the count is
				// kept.
				_ofs += 4;
				_ofs += 4;
			}

			/* マテリアル数取得 */
			figure.materialNum = Utility.Byte4toInteger(_dat, _ofs);
			_ofs += 4;
			if (figure.materialNum > 0)
			{
				figure.materials = new Material[figure.materialNum];
				/* マテリアル読み込み */
				for (i = 0; i < figure.materialNum; i++)
				{
					figure.materials[i] = new Material();
					/* テクスチャ番号読み込み */
					figure.materials[i].texID = Utility.Byte4toInteger(_dat, _ofs);
					_ofs += 4;
					/* 色番号読み込み */
					figure.materials[i].colorID = Utility.Byte4toInteger(_dat, _ofs);
					_ofs += 4;
				}
			}
			/* 頂点座標配列数読み込み */
			figure.vertexNum = Utility.Byte4toInteger(_dat, _ofs);
			_ofs += 4;
			if (figure.vertexNum > 0)
			{
				/* 頂点座標配列作成、読み込み */
				figure.vertices = new float[figure.vertexNum * 3];
				for (i = 0; i < figure.vertexNum * 3; i++)
				{
					figure.vertices[i] = Utility.Byte4toFloat(_dat, _ofs);
					_ofs += 4;
				}
				figure.ver_buf = Utility.makeFloatBuffer(figure.vertices);
			}
			/* 法線ベクトル配列数は読み飛ばす */
			_ofs += 4;
			if (figure.vertexNum > 0)
			{
				/* 法線ベクトル配列作成、読み込み */
				figure.normals = new float[figure.vertexNum * 3];
				for (i = 0; i < figure.vertexNum * 3; i++)
				{
					figure.normals[i] = Utility.Byte4toFloat(_dat, _ofs);
					_ofs += 4;
				}
				figure.nor_buf = Utility.makeFloatBuffer(figure.normals);
			}
			/* UV配列数読み込み */
			figure.uvNum = Utility.Byte4toInteger(_dat, _ofs);
			_ofs += 4;
			if (figure.uvNum > 0)
			{
				/* UV配列作成、読み込み */
				figure.uv = new float[figure.uvNum * 2]; // uv座標は２次元
				for (i = 0; i < figure.uvNum * 2; i++)
				{
					figure.uv[i] = Utility.Byte4toFloat(_dat, _ofs);
					_ofs += 4;
				}
				figure.uv_buf = Utility.makeFloatBuffer(figure.uv);
			}
			/* ポリゴン数読み込み */
			figure.faceNum = Utility.Byte4toInteger(_dat, _ofs);
			_ofs += 4;
			if (figure.faceNum > 0)
			{
				/* ポリゴン読み込み、作成 */
				figure.faces = new Face[figure.faceNum];
				for (i = 0; i < figure.faceNum; i++)
				{
					figure.faces[i] = new Face(gl);
					figure.faces[i].materialID = Utility.Byte4toInteger(_dat, _ofs);
					_ofs += 4;
					/* 頂点座標要素数読み込み */
					figure.faces[i].verNum = Utility.Byte4toInteger(_dat, _ofs);
					_ofs += 4;
					if (figure.faces[i].verNum > 0)
					{
						/* 頂点座標要素読み込み */
						figure.faces[i].vlist = new short[figure.faces[i].verNum];
						for (j = 0; j < figure.faces[i].verNum; j++)
						{
							// Indices are stored as 4-byte integers and narrowed to short, so only
							// values up to 32767 keep their meaning.
							figure.faces[i].vlist[j] = (short) Utility.Byte4toInteger(_dat, _ofs);
							_ofs += 4;
							System.out.print("faces[" + i + "]:vlist[" + j + "]=" + figure.faces[i].vlist[j] + " ");
						}
						System.out.println("");
						figure.faces[i].v_buf = Utility.makeShortBuffer(figure.faces[i].vlist);
					}
					/* UV要素数読み込み */
					figure.faces[i].uvNum = Utility.Byte4toInteger(_dat, _ofs);
					_ofs += 4;
					if (figure.faces[i].uvNum > 0)
					{
						/* UV要素読み込み */
						figure.faces[i].uvlist = new short[figure.faces[i].uvNum];
						for (j = 0; j < figure.faces[i].uvNum; j++)
						{
							figure.faces[i].uvlist[j] = (short) Utility.Byte4toInteger(_dat, _ofs);
							_ofs += 4;
						}
						figure.faces[i].uv_buf = Utility.makeShortBuffer(figure.faces[i].uvlist);
					}
				}
			}

			/* UVテーブル取得 */

			i = Utility.Byte4toInteger(_dat, _ofs);
			_ofs += 4;
			System.out.println("point_num:" + figure.vertexNum);
			if (i > 0)
			{

				figure.uvs = new float[figure.vertexNum * 2];
				for (i = 0; i < figure.vertexNum * 2; i++)
				{
					figure.uvs[i] = Utility.Byte4toFloat(_dat, _ofs);
					_ofs += 4;
				}
				figure.uv_buf = Utility.makeFloatBuffer(figure.uvs);
			}
			// VBO
			figure.VBO = new int[1];
			gl.glGenBuffers(1, figure.VBO, 0);
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, figure.VBO[0]);
			// The buffer holds all vertex floats followed by all normal floats, in the same layout
			// as the billboard buffer.
			gl.glBufferData(GL11.GL_ARRAY_BUFFER, figure.vertices.length * 4 + figure.normals.length * 4, null,
					GL11.GL_STATIC_DRAW);
			gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, figure.vertices.length * 4, figure.ver_buf);
			gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, figure.vertices.length * 4, figure.normals.length * 4,
					figure.nor_buf);
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

			System.out.println("loadFigure():uv_num:" + i);
			// _ofs now equals the number of bytes parsed, which can be less than the resource
			// size.
			i = _ofs;
			System.out.println("LoadFigure():size:" + i + "byte");

		} else
		{
			return null;
		}
		return figure;
	}
	
	
	/**
	 * Maps a window point to world space through iv_vpm, which startCam or startCamP must have
	 * built with fMat true. _z in 0..1 becomes NDC depth -1..1, so 0 gives the near plane and 1
	 * the far plane; for example, 0.5 gives 0.
	 */
	public Vector3D getScreenToWorldPos(float _mx, float _my, float _z)
	{ 
		Vector3D dst = new Vector3D();
		Vector3D vorg = new Vector3D();
		vorg.x = _mx;
		vorg.y = _my;
		vorg.z = 2.0f * _z - 1.0f;
		Utility.mulMatrixV(vorg, iv_vpm, dst);
		// A zero w would make the divide undefined, so the point collapses to the origin;
		// otherwise the perspective divide brings w back to 1.
		if (dst.w == 0.f)
		{
			dst.x = dst.y = dst.z = 0.f;
		} else if (dst.w != 1.0f)
		{
			dst.x /= dst.w;
			dst.y /= dst.w;
			dst.z /= dst.w;
			dst.w = 1.0f; 
		}
		return dst;
	}

	/**
	 * Half-width of the near plane, set by each perspective setup before glFrustumf.
	 */
	private float s_width;
}
