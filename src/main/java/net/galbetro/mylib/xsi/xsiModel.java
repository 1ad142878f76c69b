/*
 * Loads a hierarchical 3D model from a raw Android resource, builds OpenGL ES vertex buffers for
 * its polygons, and computes per-model transforms, shape animation and envelope skinning before
 * drawing. The constructor reads the scene header, materials and named scene curves, then passes
 * the rest of the bytes to loadModelData. loadModelData reads one model record, recurses into its
 * children depth-first and returns the unread tail, from which the constructor reads texture names
 * and envelopes. setMatrix walks the model, animation and matrix trees in parallel to fill
 * xsiModelMatrix nodes and the draw_next lists; setShapeAnim and setSkinMesh fill the s_pos and
 * s_normal arrays; draw and modelDraw issue the GL calls. The static prevBufferID and poly_num_3d
 * are shared by every instance across draw calls.
 */
package net.galbetro.mylib.xsi;

import android.content.Context;
import android.content.res.Resources;

import java.io.InputStream;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import net.galbetro.mylib.G3D;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.Vector3D;
import net.galbetro.mylib.mTexture;

public class xsiModel
{
	/**
	 * Matched exactly by seekChild, and compared by setMatrix with "MDL-" plus a scene curve's
	 * obj_name to pick color curves.
	 */
	public String name;
	/**
	 * Set only on the root by the loading constructor; child models built by loadModelData keep
	 * null, and draw hands the root's scene down to every descendant.
	 */
	public xsiScene scene;     //シーン情報
	
	public boolean fVisible;    //表示フラグ
	public int mat_num;         //マテリアル数
	/**
	 * Indexes into scene.materials; modelDraw uses only element 0 to choose the texture for the
	 * whole model.
	 */
	public int[] matIndex;       //マテリアルインデックス
	/**
	 * After loading, mat holds this model's local matrix multiplied by its parent's; setMatrix
	 * later overwrites mat with the node's mat_all.
	 */
	public xsiTransform transform;    //モデル変換データ
	/**
	 * When its fUse flag is set, setMatrix starts from this pose instead of transform; the
	 * constructor also builds each envelope's offsetMat from these matrices.
	 */
	public xsiTransform transform_b;  //モデル変換データ(base)
	public int cur_num;         //カーブ数
	public xsiCurve[] curves;         //カーブデータ
	public int mesh_num;        //メッシュ数
	public xsiMesh[] meshs;        //メッシュ
	public int cluster_num;	  //クラスター数
	public xsiCluster[] clusters; //クラスターデータ
	int child_num;         //子の数
	public xsiModel[] children;       //子モデル
	/**
	 * Set on an envelope's base model by the constructor; a non-null value makes modelDraw send
	 * s_pos and s_normal from client memory instead of using the VBOs.
	 */
	public xsiEnvelope env;
	public xsiIK_Joint ik_joint;
	public xsiCharacter linkChara;
	/**
	 * Set true by setSkinMesh after it computes the base model's inverse and cleared at the start
	 * of its next call.
	 */
	public boolean fCalcInverse;
	/**
	 * Head of a list chained through next_draw that setMatrix appends to when fSet is true;
	 * modelDraw with fAll draws the model once for each entry.
	 */
	public xsiModelMatrix draw_next;
	/**
	 * RGBA passed to glColor4f before the meshes are drawn; init makes it opaque white, and
	 * setMatrix may overwrite channels from scene curves.
	 */
	public float[] color = new float[4];
	public xsiCamera camera; 
	public int modelID;
	/**
	 * Builds an empty model for loadModelData to fill with a child record.
	 */
	public xsiModel()
	{
		init();
	}

	/**
	 * texList must hold at least texNum textures, since they are matched by filename against the
	 * names stored in the file.
	 */
	public xsiModel(Context app, G3D g3d, int resID, String type, mTexture[] texList, int texNum)
	{
		// モデルデータの読み込み先バッファ
		byte[] dat = null;
		//xmfデータオープン
		Resources res = app.getResources();
		// The whole resource is read into one buffer sized by available(), and every later read
		// works on byte offsets into it.
		InputStream ins = res.openRawResource(resID);
		try{
			int d_size = ins.available();
			dat = new byte[d_size];
			ins.read(dat);
			ins.close();
		}catch(Exception e){
			dat = null;
		}
		init();

		int i,j,k;
		
		int ofset = 0;

		scene = new xsiScene();
		// The scene header is three 4-byte integers (start frame, end frame, material count);
		// ofset advances by 4 after each field.
		scene.sFrame = Utility.Byte4toInteger(dat,ofset); ofset+=4;
		scene.eFrame = Utility.Byte4toInteger(dat,ofset); ofset+=4;


//マテリアル読み込み
		scene.mat_num = Utility.Byte4toInteger(dat,ofset); ofset+=4;
		// Each material record is a texture index and then three float triples for a_color,
		// d_color and s_color, so it takes 4 + 36 = 40 bytes.
		scene.materials = new xsiMaterial[scene.mat_num];
		
		for(i=0;i<scene.mat_num;i++)
		{
			xsiMaterial mat = new xsiMaterial();
			scene.materials[i] = mat;
			mat.texID = Utility.Byte4toInteger(dat,ofset); ofset+=4;
			for(j=0;j<3;j++){
				mat.a_color[j] = Utility.Byte4toFloat(dat,ofset);ofset+=4;
			}
			for(j=0;j<3;j++){
				mat.d_color[j] = Utility.Byte4toFloat(dat,ofset);ofset+=4;
			}
			for(j=0;j<3;j++){
				mat.s_color[j] = Utility.Byte4toFloat(dat,ofset);ofset+=4;
			}
		}

//カーブ読み込み
		scene.curve_num = Utility.Byte4toInteger(dat,ofset);ofset+=4;
		// With a count of zero the array stays null and the loop below does not run; setMatrix
		// only walks sc.curves up to curve_num, so null is fine there.
		if(scene.curve_num > 0)
			scene.curves = new xsiCurve[scene.curve_num];
		for(i=0;i<scene.curve_num;i++){
			xsiCurve curve = new xsiCurve();
			scene.curves[i] = curve;
			// Each curve name is a 4-byte length followed by that many bytes, decoded with the
			// platform default charset.
			j = Utility.Byte4toInteger(dat,ofset);ofset+=4;
			curve.obj_name = new String(dat,ofset,j);ofset+=j;
			curve.type = Utility.Byte4toInteger(dat,ofset); ofset+=4;
			curve.param_num = Utility.Byte4toInteger(dat,ofset); ofset+=4;
			curve.data_num = Utility.Byte4toInteger(dat,ofset); ofset+=4;
			curve.datas = new float[curve.data_num][];
			for(j=0;j<curve.data_num;j++){
				// Each key holds param_num + 1 floats; setMatrix reads element 0 as the frame and
				// element 1 as the value, so param_num 1 gives 2 floats, 8 bytes per key.
				float[] f = new float[curve.param_num+1];
				for(k=0;k<curve.param_num+1;k++){
					f[k] = Utility.Byte4toFloat(dat,ofset);ofset+=4;
				}
				curve.datas[j] = f;
			}
		}

		// The unread bytes are copied to a new array so loadModelData can parse from offset zero.
		byte[] ret = new byte[dat.length - ofset];
		System.arraycopy(dat, ofset, ret, 0, dat.length - ofset);
		// Passing null as parent keeps the root's transform.mat as its local matrix only; the
		// returned array holds what follows the whole model tree.
		dat = loadModelData(g3d,null,this,ret);
		System.out.println("model_num:"+model_num);
		
		// model_num now equals the number of loadModelData calls for this tree; it is reset so the
		// next load counts from zero.
		model_num = 0;

		//テクスチャ読み込み
		ofset = 0;
		// ofset restarts at zero because dat is now the tail returned by loadModelData, which
		// begins with the texture count.
		scene.tex_num = Utility.Byte4toInteger(dat,ofset);ofset+=4;
		if(scene.tex_num > 0){
			scene.texList = new String[scene.tex_num];
			scene.images = new mTexture[scene.tex_num];
			for(i=0;i<scene.tex_num;i++){
				j = Utility.Byte4toInteger(dat,ofset);ofset+=4;
				scene.texList[i] = new String(dat,ofset,j);
				System.out.println("tex_name:"+scene.texList[i]);
				ofset+=j;
				// A linear search by exact filename; the first match wins, and a name with no
				// match leaves scene.images[i] null.
				for(j=0;j<texNum;j++){
					if(texList[j].filename.compareTo(scene.texList[i]) == 0){
						System.out.println("tx_name:"+texList[j].filename+" filename:"+scene.texList[i]);
						scene.images[i] = texList[j];
						break;
					}
				}
			}
		}

		// The envelope count follows the texture list directly and is read even when there are no
		// textures.
		scene.env_num = Utility.Byte4toInteger(dat,ofset);ofset+=4;

		//エンベロープ
		if(scene.env_num > 0){
			scene.envelopes = new xsiEnvelope[scene.env_num];
			for(i=0;i<scene.env_num;i++){
				// bid and eid are IDs looked up with checkModels starting from this root model,
				// giving the base and exec models.
				int bid = Utility.Byte4toInteger(dat,ofset);ofset+=4;
				int eid = Utility.Byte4toInteger(dat,ofset);ofset+=4;
				// The third integer goes to the xsiEnvelope constructor, and the loop below reads
				// env.ver_num pairs of vertex index and weight.
				xsiEnvelope env = new xsiEnvelope(Utility.Byte4toInteger(dat,ofset));ofset+=4;
				scene.envelopes[i] = env;
				env.base_model = env.checkModels(this,bid);
				env.exec_model = env.checkModels(this,eid);
				env.base_model.env = env;
				for(j=0;j<env.ver_num;j++){
					env.verIndex[j] = Utility.Byte4toInteger(dat,ofset);ofset+=4;
					env.rate[j] = Utility.Byte4toFloat(dat,ofset);
					// Weights are divided by 100 on load, so a stored 50.0 becomes 0.5 before
					// setSkinMesh scales the transformed vertices by it.
					env.rate[j] /= 100.0f;
					ofset+=4;
					System.out.println("rate:"+env.rate[j]);
				}
				// base_modelの基本変換にexec_modelの基本変換の逆行列を掛けてオフセット行列とする
				System.out.println("base_model:"+env.base_model.name+" exec_model:"+env.exec_model.name);
				// offsetMat = mulMatrix(base transform_b, inverse(exec transform_b)); both models
				// must carry a base transform block in the file, since transform_b is dereferenced
				// here.
				float[] mat0 = new float[16];
				float[] mat1 = new float[16];
				float[] dist = new float[16];
				env.base_model.transform_b.getMatrix(mat0);
				env.exec_model.transform_b.getMatrix(mat1);
				Utility.inverseMatrix(mat1, dist);
				Utility.mulMatrix(mat0, dist,env.offsetMat);
			}
		}

	}

	// 全メッシュのVBOを作成する(子モデルも再帰的に処理)
	public void create_glObject(G3D g3d, xsiModel model)
	{
		// Generates one buffer per triangle list and strip and uploads ver_num * xsiTNF.length()
		// bytes from createFloatBuffer, the same upload loadModelData performs while loading,
		// storing the new name in poly.vbo[0].
		int i,j;
		if(model.mesh_num > 0)
		{
			for(i=0;i<model.mesh_num;i++)
			{
				xsiMesh mesh = model.meshs[i];
				for(j=0;j<mesh.triangle_num;j++)
				{
					xsiPoly poly = mesh.triangles[j];
					g3d.gl.glGenBuffers(1, poly.vbo, 0);
					g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, poly.vbo[0]);
					g3d.gl.glBufferData(GL11.GL_ARRAY_BUFFER, poly.ver_num * xsiTNF.length(), poly.createFloatBuffer(), GL11.GL_STATIC_DRAW);
					// Unbinding leaves GL_ARRAY_BUFFER at 0, so later glVertexPointer calls that
					// pass client-memory buffers are not read as offsets into this VBO.
					g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
				}
				for(j=0;j<mesh.triStrip_num;j++)
				{
					xsiPoly poly = mesh.triStrips[j];
					g3d.gl.glGenBuffers(1, poly.vbo, 0);
					g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, poly.vbo[0]);
					g3d.gl.glBufferData(GL11.GL_ARRAY_BUFFER, xsiTNF.length() * poly.ver_num, poly.createFloatBuffer(), GL11.GL_STATIC_DRAW);
					g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
				}
			}
		}
		if(model.child_num > 0)
		{
			for(i=0;i<model.child_num;i++)
			{
				create_glObject(g3d,model.children[i]);
			}
		}
	}

	// 全メッシュのVBOを削除する(子モデルも再帰的に処理)
	public void delete_glObject(G3D g3d, xsiModel model)
	{
		// Frees only the GL buffer of every polygon, then recurses into the children; the
		// Java-side model data stays in place.
		int i,j;
		if(model.mesh_num > 0)
		{
			for(i=0;i<model.mesh_num;i++)
			{
				xsiMesh mesh = model.meshs[i];
				for(j=0;j<mesh.triangle_num;j++)
				{
					xsiPoly poly = mesh.triangles[j];
					g3d.gl.glDeleteBuffers(1, poly.vbo, 0);
				}
				for(j=0;j<mesh.triStrip_num;j++)
				{
					xsiPoly poly = mesh.triStrips[j];
					g3d.gl.glDeleteBuffers(1, poly.vbo, 0);
				}
			}
		}
		if(model.child_num > 0)
		{
			for(i=0;i<model.child_num;i++)
			{
				delete_glObject(g3d,model.children[i]);
			}
		}
	}

	public void init()
	{
		// Called by both constructors; color keeps its array and is reset in place to opaque
		// white.
		name = null;
		scene = null;
		fVisible = true;
		mat_num = 0;
		cur_num = 0;
		mesh_num = 0;
		cluster_num = 0;
		matIndex = null;
		transform = null;
		transform_b = null; //モデル変換データ(base)
		ik_joint = null;
		curves = null;
		meshs = null;
		clusters = null;
		env = null;
		child_num = 0;
		children = null;
		linkChara = null;
		fCalcInverse = false;
		draw_next = null;
		color[0] = 1.0f;
		color[1] = 1.0f;
		color[2] = 1.0f;
		color[3] = 1.0f;
		camera = null;
		System.out.println("xsiModel constracter");
	}

	
	/**
	 * Static counter shared by all instances, incremented once for each model record read.
	 */
	public static int model_num = 0;
	/**
	 * Reads one model record from the start of dat: a length-prefixed name, an ID, a visibility
	 * flag, material indices, then optional transform, base transform, IK joint and camera blocks
	 * that are present only when their leading integer is 1, then curves, meshes, clusters and a
	 * child count followed by the child records depth-first. It returns the bytes after this model
	 * and all its descendants. It also creates VBOs, so g3d.gl must be usable when it runs.
	 */
	public byte[] loadModelData(G3D g3d, xsiModel parent, xsiModel model, byte[] dat){
		int i,j,k;
		int ofset = 0;

		//読み込んだモデル数をカウント
		model_num++;
		
		// ofset is local and starts at zero because every call receives a copy that begins at its
		// own record.
		i = Utility.Byte4toInteger(dat,ofset); ofset+=4; // テキストのバイト数
		model.name = new String(dat,ofset,i); ofset+=i;
		System.out.println("model_name:"+model.name);
		model.modelID = Utility.Byte4toInteger(dat,ofset); ofset+=4; // ID
		i = Utility.Byte4toInteger(dat,ofset); ofset+=4;
		// Only the value 1 makes the model visible; any other value hides it.
		model.fVisible = (i==1);
		model.mat_num = Utility.Byte4toInteger(dat,ofset); ofset+=4;
		if(model.mat_num > 0)
		{
			model.matIndex = new int[model.mat_num];
			for(i=0;i<model.mat_num;i++)
			{
				model.matIndex[i] = Utility.Byte4toInteger(dat,ofset); ofset+=4;
				System.out.println("model_name:"+model.name+" matIndex:"+model.matIndex[i]);
			}
		}
		i = Utility.Byte4toInteger(dat,ofset); ofset+=4;
		if(i == 1)
		{
			model.transform = new xsiTransform();
			for(i=0;i<3;i++)
			{
				model.transform.scale[i] = Utility.Byte4toFloat(dat,ofset); ofset += 4;
			}

			for(i=0;i<3;i++)
			{
				model.transform.rot[i] = Utility.Byte4toFloat(dat,ofset); ofset += 4;
			}

			for(i=0;i<3;i++)
			{
				model.transform.pos[i] = Utility.Byte4toFloat(dat,ofset); ofset += 4;
			}
			// transform.mat first gets the local matrix; for a child it is replaced by
			// mulMatrix(local, parent.transform.mat), so the parent must have had a transform
			// block.
			model.transform.getMatrix(model.transform.mat);
			// Children are read after their parent's record, so parent.transform.mat already holds
			// the parent's accumulated matrix and grandchildren pick up the whole chain.
			if(parent != null){
				float[] mat0 = new float[16];
				model.transform.getMatrix(mat0);
				Utility.mulMatrix(mat0,parent.transform.mat,model.transform.mat);
			}
		}
		i = Utility.Byte4toInteger(dat,ofset); ofset+=4;
		if(i == 1)
		{
			model.transform_b = new xsiTransform();
			i = Utility.Byte4toInteger(dat,ofset); ofset+=4;
			// Only the value 1 sets fUse; setMatrix uses this base pose only when fUse is true.
			if(i == 1) model.transform_b.fUse = true;
			else model.transform_b.fUse = false;

			for(i=0;i<3;i++)
			{
				model.transform_b.scale[i] = Utility.Byte4toFloat(dat,ofset); ofset += 4;
			}

			for(i=0;i<3;i++)
			{
				model.transform_b.rot[i] = Utility.Byte4toFloat(dat,ofset); ofset += 4;
			}

			for(i=0;i<3;i++)
			{
				model.transform_b.pos[i] = Utility.Byte4toFloat(dat,ofset); ofset += 4;
			}
		}

		// The IK block is nine floats: rot, rot_min and rot_max, three each.
		i = Utility.Byte4toInteger(dat,ofset); ofset+=4;
		if(i == 1)
		{
			model.ik_joint = new xsiIK_Joint();
			for(i=0;i<3;i++)
			{
				model.ik_joint.rot[i] = Utility.Byte4toFloat(dat,ofset); ofset+=4;
			}
			for(i=0;i<3;i++)
			{
				model.ik_joint.rot_min[i] = Utility.Byte4toFloat(dat,ofset); ofset+=4;
			}
			for(i=0;i<3;i++)
			{
				model.ik_joint.rot_max[i] = Utility.Byte4toFloat(dat,ofset); ofset+=4;
			}
		}

		model.cur_num = Utility.Byte4toInteger(dat,ofset); ofset+=4;
		if(model.cur_num > 0)
		{
			model.curves = new xsiCurve[model.cur_num];
			for(i=0;i<model.cur_num;i++)
			{
				xsiCurve curve = new xsiCurve();
				model.curves[i] = curve;
				// Unlike scene curves, model curves carry no name, only type, param_num, key count
				// and keys.
				curve.type = Utility.Byte4toInteger(dat,ofset); ofset+=4;
				curve.param_num = Utility.Byte4toInteger(dat,ofset); ofset+=4;
				curve.data_num = Utility.Byte4toInteger(dat,ofset); ofset+=4;
				curve.datas = new float[curve.data_num][];
				for(j=0;j<curve.data_num;j++)
				{
					float[] f = new float[curve.param_num+1];
					for(k=0;k<curve.param_num+1;k++)
					{
						f[k] = Utility.Byte4toFloat(dat,ofset); ofset+=4;
					}
					curve.datas[j] = f;
				}
			}
		}

		// The camera block is ten floats: pos, interest, then roll, FOV, near and far.
		i = Utility.Byte4toInteger(dat,ofset); ofset+=4;
		if(i == 1)
		{
			model.camera = new xsiCamera();
			for(i=0;i<3;i++)
			{
				model.camera.pos[i] = Utility.Byte4toFloat(dat,ofset); ofset+=4;
				
			}
			for(i=0;i<3;i++)
			{
				model.camera.interest[i] = Utility.Byte4toFloat(dat,ofset); ofset+=4;
			}
			model.camera.roll = Utility.Byte4toFloat(dat,ofset); ofset+=4;
			model.camera.FOV = Utility.Byte4toFloat(dat,ofset); ofset+=4;
			model.camera.near = Utility.Byte4toFloat(dat,ofset); ofset+=4;
			model.camera.far = Utility.Byte4toFloat(dat,ofset); ofset+=4;
		}

		model.mesh_num = Utility.Byte4toInteger(dat,ofset); ofset+=4;
		if(model.mesh_num > 0)
		{
			model.meshs = new xsiMesh[model.mesh_num];
			for(i=0;i<model.mesh_num;i++)
			{
				xsiMesh mesh = new xsiMesh();
				model.meshs[i] = mesh;
				mesh.pos_num = Utility.Byte4toInteger(dat,ofset); ofset+=4;
				// s_pos gets a copy of pos below, so a skinned or shape-animated mesh starts from
				// the rest pose until setSkinMesh or setShapeAnim writes it.
				mesh.pos = new float[mesh.pos_num*3];
				mesh.s_pos = new float[mesh.pos_num*3];
				for(j=0;j<mesh.pos_num;j++)
				{
					for(k=0;k<3;k++)
					{
						mesh.pos[j*3+k] = Utility.Byte4toFloat(dat,ofset);ofset+=4;
						System.out.print("mesh.pos["+k+"]:"+mesh.pos[j*3+k]);
					}
					System.out.println("--- model:name"+model.name+" mesh_pos ---");
				}
				System.arraycopy(mesh.pos,0,mesh.s_pos,0,mesh.pos_num*3);
				//normal
				mesh.normal_num = Utility.Byte4toInteger(dat,ofset); ofset+=4;
				mesh.normal = new float[mesh.normal_num*3];
				mesh.s_normal = new float[mesh.normal_num*3];
				mesh.s_normal = new float[mesh.normal_num*3];
				for(j=0;j<mesh.normal_num;j++)
				{
					for(k=0;k<3;k++)
					{
						mesh.normal[j*3+k] = Utility.Byte4toFloat(dat,ofset); ofset+=4;
					}
				}
				System.arraycopy(mesh.normal,0,mesh.s_normal,0,mesh.normal_num*3);

				//uv
				mesh.uv_num = Utility.Byte4toInteger(dat,ofset); ofset+=4;
				mesh.uv = new float[mesh.uv_num*2];
				for(j=0;j<mesh.uv_num;j++)
				{
					for(k=0;k<2;k++)
					{
						mesh.uv[j*2+k] = Utility.Byte4toFloat(dat,ofset); ofset+=4;
					}
				}

				//ポリゴン
				mesh.triangle_num = Utility.Byte4toInteger(dat,ofset); ofset+=4;

				// An empty list leaves the array null; every loop over triangles is bounded by
				// triangle_num, so null is never indexed.
				if(mesh.triangle_num == 0)
					mesh.triangles = null;
				else
					mesh.triangles = new xsiPoly[mesh.triangle_num];

				for(j=0;j<mesh.triangle_num;j++)
				{
					// The constructor's first argument is 0 for triangle lists here and 1 for
					// strips below; the second is the vertex count read from the file.
					xsiPoly poly = new xsiPoly(0,Utility.Byte4toInteger(dat,ofset)); ofset+=4;
					mesh.triangles[j] = poly;
					poly.pos = new float[poly.ver_num*3];
					poly.normal = new float[poly.ver_num*3];
					poly.uv = new float[poly.ver_num*2];
					poly.s_pos = new float[poly.ver_num*3];
					poly.s_normal = new float[poly.ver_num*3];
					poly.s_uv = new float[poly.ver_num*2];
					poly.tnfs = new xsiTNF[poly.ver_num];
					poly.s_tnfs = new xsiTNF[poly.ver_num];
					System.out.println("poly_ver_num:"+poly.ver_num);
					// The file stores all point indices for the polygon, then all normal indices,
					// then all UV indices; each index copies from the mesh arrays, e.g. pointIndex
					// 5 copies mesh.pos[15..17] into the polygon's expanded arrays.
					for(k=0;k<poly.ver_num;k++)
					{
						poly.pointIndex[k] = Utility.Byte4toInteger(dat,ofset);ofset+=4;
						poly.pos[k*3] = mesh.pos[poly.pointIndex[k]*3];
						poly.pos[k*3+1] = mesh.pos[poly.pointIndex[k]*3+1];
						poly.pos[k*3+2] = mesh.pos[poly.pointIndex[k]*3+2];
					}
					for(k=0;k<poly.ver_num;k++)
					{
						poly.normalIndex[k] = Utility.Byte4toInteger(dat,ofset);ofset+=4;
						poly.normal[k*3] = mesh.normal[poly.normalIndex[k]*3];
						poly.normal[k*3+1] = mesh.normal[poly.normalIndex[k]*3+1];
						poly.normal[k*3+2] = mesh.normal[poly.normalIndex[k]*3+2];
					}
					for(k=0;k<poly.ver_num;k++)
					{
						poly.uvIndex[k] = Utility.Byte4toInteger(dat,ofset);ofset+=4;
						poly.uv[k*2] = mesh.uv[poly.uvIndex[k]*2];
						poly.uv[k*2+1] = mesh.uv[poly.uvIndex[k]*2+1];
					}

					/*************テクスチャ描画用方式*********/
					for(k=0;k<poly.ver_num;k++)
					{
						poly.tnfs[k] = new xsiTNF();
						poly.tnfs[k].uv[0] = mesh.uv[poly.uvIndex[k]*2];
						poly.tnfs[k].uv[1] = mesh.uv[poly.uvIndex[k]*2+1];
						poly.tnfs[k].normal[0] = mesh.normal[poly.normalIndex[k]*3];
						poly.tnfs[k].normal[1] = mesh.normal[poly.normalIndex[k]*3+1];
						poly.tnfs[k].normal[2] = mesh.normal[poly.normalIndex[k]*3+2];
						poly.tnfs[k].pos[0] = mesh.pos[poly.pointIndex[k]*3];
						poly.tnfs[k].pos[1] = mesh.pos[poly.pointIndex[k]*3+1];
						poly.tnfs[k].pos[2] = mesh.pos[poly.pointIndex[k]*3+2];
					}
					
					// modelDraw reads this buffer with stride xsiTNF.length() and byte offsets 0,
					// 12 and 24 for position, normal and texture coordinates, so the tnfs data
					// packed by createFloatBuffer must follow that layout.
					g3d.gl.glGenBuffers(1, poly.vbo, 0);
					g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, poly.vbo[0]);
					// VBOに頂点データを転送する
					g3d.gl.glBufferData(GL11.GL_ARRAY_BUFFER, xsiTNF.length() * poly.ver_num, poly.createFloatBuffer(), GL11.GL_STATIC_DRAW);
					g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
				}

				mesh.triStrip_num = Utility.Byte4toInteger(dat,ofset);ofset+=4;
				if(mesh.triStrip_num == 0)
					mesh.triStrips = null;
				else
					mesh.triStrips = new xsiPoly[mesh.triStrip_num];

				for(j=0;j<mesh.triStrip_num;j++)
				{
					xsiPoly poly = new xsiPoly(1,Utility.Byte4toInteger(dat,ofset));
					mesh.triStrips[j] = poly;
					ofset+=4;
					poly.pos = new float[poly.ver_num*3];
					poly.normal = new float[poly.ver_num*3];
					poly.uv = new float[poly.ver_num*2];
					poly.s_pos = new float[poly.ver_num*3];
					poly.s_normal = new float[poly.ver_num*3];
					poly.s_uv = new float[poly.ver_num*2];
					
					// Adds each strip's vertex count plus 2 for every join to a following strip;
					// from zero, strips of 4, 5 and 6 vertices give 4+2+5+2+6 = 19.
					mesh.tStrip_ver_num += poly.ver_num;
					if(j<(mesh.triStrip_num-1)) mesh.tStrip_ver_num += 2;
					for(k=0;k<poly.ver_num;k++)
					{
						poly.pointIndex[k] = Utility.Byte4toInteger(dat,ofset);ofset+=4;
						poly.pos[k*3] = mesh.pos[poly.pointIndex[k]*3];
						poly.pos[k*3+1] = mesh.pos[poly.pointIndex[k]*3+1];
						poly.pos[k*3+2] = mesh.pos[poly.pointIndex[k]*3+2];
					}
					for(k=0;k<poly.ver_num;k++)
					{
						poly.normalIndex[k] = Utility.Byte4toInteger(dat,ofset);ofset+=4;
						poly.normal[k*3] = mesh.normal[poly.normalIndex[k]*3];
						poly.normal[k*3+1] = mesh.normal[poly.normalIndex[k]*3+1];
						poly.normal[k*3+2] = mesh.normal[poly.normalIndex[k]*3+2];
					}
					for(k=0;k<poly.ver_num;k++)
					{
						poly.uvIndex[k] = Utility.Byte4toInteger(dat,ofset);ofset+=4;
						poly.uv[k*2] = mesh.uv[poly.uvIndex[k]*2];
						poly.uv[k*2+1] = mesh.uv[poly.uvIndex[k]*2+1];
					}

					/*************テクスチャ描画用方式*********/

					poly.tnfs = new xsiTNF[poly.ver_num];
					poly.s_tnfs = new xsiTNF[poly.ver_num];
					for(k=0;k<poly.ver_num;k++)
					{
						poly.tnfs[k] = new xsiTNF();
						poly.tnfs[k].uv[0] = mesh.uv[poly.uvIndex[k]*2];
						poly.tnfs[k].uv[1] = mesh.uv[poly.uvIndex[k]*2+1];
						poly.tnfs[k].normal[0] = mesh.normal[poly.normalIndex[k]*3];
						poly.tnfs[k].normal[1] = mesh.normal[poly.normalIndex[k]*3+1];
						poly.tnfs[k].normal[2] = mesh.normal[poly.normalIndex[k]*3+2];
						poly.tnfs[k].pos[0] = mesh.pos[poly.pointIndex[k]*3];
						poly.tnfs[k].pos[1] = mesh.pos[poly.pointIndex[k]*3+1];
						poly.tnfs[k].pos[2] = mesh.pos[poly.pointIndex[k]*3+2];
					}
					
					g3d.gl.glGenBuffers(1, poly.vbo, 0);
					g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, poly.vbo[0]);
					// VBOに頂点データを転送する
					g3d.gl.glBufferData(GL11.GL_ARRAY_BUFFER, xsiTNF.length() * poly.ver_num, poly.createFloatBuffer(), GL11.GL_STATIC_DRAW);
					g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
				}
				// Each shape key lists pos_num records of four floats, a vertex index stored as a
				// float and then x, y, z; setShapeAnim casts the first float to int to match
				// pointIndex. Normal records work the same with normalIndex.
				mesh.sAnim_num = Utility.Byte4toInteger(dat,ofset);ofset+=4;
				if(mesh.sAnim_num > 0)
				{
					mesh.sAnims = new xsiShapeAnimation[mesh.sAnim_num];
					for(j=0;j<mesh.sAnim_num;j++)
					{
						xsiShapeAnimation sAnim = new xsiShapeAnimation();
						mesh.sAnims[j] = sAnim;
						sAnim.pos_num = Utility.Byte4toInteger(dat,ofset);ofset+=4;
						if(sAnim.pos_num > 0)
						{
							sAnim.pos = new float[sAnim.pos_num*4];
							for(k=0;k<sAnim.pos_num;k++)
							{
								sAnim.pos[k*4] = Utility.Byte4toFloat(dat,ofset);ofset+=4;
								sAnim.pos[k*4+1] = Utility.Byte4toFloat(dat,ofset);ofset+=4;
								sAnim.pos[k*4+2] = Utility.Byte4toFloat(dat,ofset);ofset+=4;
								sAnim.pos[k*4+3] = Utility.Byte4toFloat(dat,ofset);ofset+=4;
								System.out.println("shapeAnim:"+sAnim.pos[k*4]+","+sAnim.pos[k*4+1]+","+sAnim.pos[k*4+2]+","+sAnim.pos[k*4+3]);
							}
						}
						sAnim.normal_num = Utility.Byte4toInteger(dat,ofset);ofset+=4;
						if(sAnim.normal_num > 0)
						{
							sAnim.normal = new float[sAnim.normal_num*4];
							for(k=0;k<sAnim.normal_num;k++)
							{
								sAnim.normal[k*4] = Utility.Byte4toFloat(dat,ofset);ofset+=4;
								sAnim.normal[k*4+1] = Utility.Byte4toFloat(dat,ofset);ofset+=4;
								sAnim.normal[k*4+2] = Utility.Byte4toFloat(dat,ofset);ofset+=4;
								sAnim.normal[k*4+3] = Utility.Byte4toFloat(dat,ofset);ofset+=4;
							}
						}
					}//end j
				}
			}
		}
		
		// Cluster vertex indices always address meshs[0], so a model with clusters needs at least
		// one mesh.
		model.cluster_num = Utility.Byte4toInteger(dat,ofset);ofset+=4;
		if(model.cluster_num > 0){
			model.clusters = new xsiCluster[model.cluster_num];
			for(i=0;i<model.cluster_num;i++){
				j = Utility.Byte4toInteger(dat,ofset);ofset+=4;
				xsiCluster cluster = new xsiCluster(j);
				model.clusters[i] = cluster;
				for(j=0;j<cluster.ver_num;j++){
					k = Utility.Byte4toInteger(dat,ofset);ofset+=4;
					cluster.pos[j*3] = model.meshs[0].pos[k*3];
					cluster.pos[j*3+1] = model.meshs[0].pos[k*3+1];
					cluster.pos[j*3+2] = model.meshs[0].pos[k*3+2];
				}
			}
		}

		//子モデル
		model.child_num = Utility.Byte4toInteger(dat,ofset);ofset+=4;
		System.out.println("child_num"+model.child_num);
		
		// The child records follow directly; each recursive call parses its copy from zero and
		// returns what remains after its subtree, so siblings are read in order from the returned
		// array.
		byte[] newdat = new byte[dat.length - ofset];
		System.arraycopy(dat, ofset, newdat, 0, dat.length - ofset);
		
		if(model.child_num > 0){
			model.children = new xsiModel[model.child_num];
			for(i=0;i<model.child_num;i++){
				xsiModel child = new xsiModel();
				model.children[i] = child;
				newdat = loadModelData(g3d,model,child,newdat);
			}
		}
		return newdat;
	}
	

	public void deleteModelData(xsiModel model){
		// Drops this model's references so their objects can be reclaimed; GL buffers are left to
		// delete_glObject, and the children are not cleared recursively, only detached.
		System.out.println("delete_model:"+model.name); 
		if(model.name != null){
			model.name = null;
		}
		if(model.mat_num != 0){
			model.matIndex = null;
		}
		int i;
		if(model.cur_num != 0){
			for(i=0;i<model.cur_num;i++){
				model.curves[i] = null;
			}
			model.curves = null;
		}
		if(model.mesh_num != 0){
			for(i=0;i<model.mesh_num;i++){
				model.meshs[i] = null;
			}
			model.meshs = null;
		}
		if(model.transform != null){
			model.transform = null;
		}
		if(model.transform_b != null){
			model.transform_b = null;
		}
		if(model.ik_joint != null){
			model.ik_joint = null;
		}
		if(model.cluster_num > 0){
			for(i=0;i<model.cluster_num;i++){
				model.clusters[i] = null;
			}
			model.clusters = null;
		}
		if(model.child_num != 0){
			for(i=0;i<model.child_num;i++){
				model.children[i] = null;
			}
			model.children = null;
		}
		if(model.scene != null){
			model.scene = null;
		}
		if(model.camera != null){
			model.camera = null;
		}
	}

	public void draw(G3D g3d, xsiModelMatrix model_mat, boolean fAll, boolean fCalcMatrix)
	{
		// Uses this model's scene for the whole tree, because children built by loadModelData have
		// no scene of their own.
		modelDraw(g3d,this,model_mat,scene,fAll,fCalcMatrix);
	}
	
	public void modelDraw(G3D g3d, xsiModel model, xsiModelMatrix model_mat, xsiScene sc, boolean fAll, boolean fCalcMatrix)
	{
		// With fAll false, the model is drawn once inside a pushed matrix built from model_mat.mat
		// or from transform; children are drawn inside that push and the final pop closes it. With
		// fAll true, model_mat is ignored and the model is drawn once for each node in its
		// draw_next list, each time under the parent character's drawMat and the node's mat_all.
		int i,j;
		
		//テクスチャ
		if(model.mat_num > 0)
		{

			// Only the first material is used; texID -1 means no texture, and the static
			// G3D.prevTexID skips glBindTexture when the same texture is already bound.
			xsiMaterial mat = sc.materials[model.matIndex[0]];
			if(mat != null && mat.texID != -1)
			{
				mTexture tex = sc.images[mat.texID];
				if(G3D.prevTexID != tex.texID){
					g3d.gl.glBindTexture(GL10.GL_TEXTURE_2D, tex.texID);
					G3D.prevTexID = tex.texID;//set tex id
				}
			}
		}

		
		// draw in draw_next list order
		if(!fAll){
			// Children are drawn before the matching pop at the end, so they inherit this matrix.
			g3d.gl.glPushMatrix();
			if(fCalcMatrix){
				g3d.gl.glMultMatrixf(model_mat.mat, 0);
			}
			else{
				// Without precomputed matrices, the rotations are applied in setMatrix's order:
				// X, then Z, then Y.
				g3d.gl.glTranslatef(model.transform.pos[0], model.transform.pos[1], model.transform.pos[2]);
				g3d.gl.glRotatef(model.transform.rot[1], 0, 1, 0);
				g3d.gl.glRotatef(model.transform.rot[2], 0, 0, 1);
				g3d.gl.glRotatef(model.transform.rot[0], 1, 0, 0);
				g3d.gl.glScalef(model.transform.scale[0], model.transform.scale[1], model.transform.scale[2]);
			}
		}
		// With fAll the list must be non-empty, since the do-while reads now_mat at least once;
		// without fAll now_mat is never read and is set to null after one pass.
		xsiModelMatrix now_mat = model.draw_next;
		do{
			//animation以外のchara描画は親のmatが必要
			if(fAll)
			{
				// Pushes are popped in reverse order after the meshes, first mat_all and then the
				// parent's drawMat.
				if(now_mat.parent != null)
				{
					g3d.gl.glPushMatrix();
					g3d.gl.glMultMatrixf(now_mat.parent.drawMat, 0);
				}
				g3d.gl.glPushMatrix();
				g3d.gl.glMultMatrixf(now_mat.mat_all, 0);
			}

			if(model.fVisible)
			{
				g3d.gl.glColor4f(model.color[0],model.color[1],model.color[2],model.color[3]);
				for(i=0;i<model.mesh_num;i++){
					xsiMesh mesh = model.meshs[i];
					// Only meshes with no shape animation on a model with no envelope use the
					// static VBOs.
					if(mesh.sAnim_num == 0 && model.env == null)
					{
						//poly描画
						for(j=0;j<mesh.triangle_num;j++){
							xsiPoly poly = mesh.triangles[j];
							// The pointers are set only when the buffer changes; they stay valid
							// after unbinding because GL records the buffer that was bound when
							// each pointer call was made.
							if( prevBufferID != poly.vbo[0] ){	// 新しいＶＢＯ
								prevBufferID = poly.vbo[0];
								// ＶＢＯ
								g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, poly.vbo[0]);
								// ＶＢＯのデータをポインタに適用する
								g3d.gl.glVertexPointer(3, GL10.GL_FLOAT, xsiTNF.length(), 0);
								g3d.gl.glNormalPointer(GL10.GL_FLOAT, xsiTNF.length(), 12);
								g3d.gl.glTexCoordPointer(2, GL10.GL_FLOAT, xsiTNF.length(), 24);
								// バインドを外す
								g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
							}
							// Running triangle count: ver_num/3 for a list and ver_num-2 for a
							// strip, so a 6-vertex strip adds 4.
							poly_num_3d += (poly.ver_num/3);
							g3d.gl.glDrawArrays(GL10.GL_TRIANGLES, 0, poly.ver_num);
						}
						for(j=0;j<mesh.triStrip_num;j++){
							xsiPoly poly = mesh.triStrips[j];
							poly_num_3d += (poly.ver_num-2);
							if( prevBufferID != poly.vbo[0] ){	// 新しいＶＢＯ
								prevBufferID = poly.vbo[0];
								// ＶＢＯ
								g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, poly.vbo[0]);
								// ＶＢＯのデータをポインタに適用する
								g3d.gl.glVertexPointer(3, GL10.GL_FLOAT, xsiTNF.length(), 0);
								g3d.gl.glNormalPointer(GL10.GL_FLOAT, xsiTNF.length(), 12);
								g3d.gl.glTexCoordPointer(2, GL10.GL_FLOAT, xsiTNF.length(), 24);
								// バインドを外す
								g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
							}
							g3d.gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, poly.ver_num);
						}
					}
					else
					{
						//shapeAnimあり、もしくはエンベロープが存在する
						// Skinned or shape-animated meshes are sent from client memory each
						// frame from s_pos and s_normal, so the next VBO mesh sets its pointers
						// again. The UV pointer is not changed.
						prevBufferID = 0;
						for(j=0; j<mesh.triangle_num;j++){
							xsiPoly poly = mesh.triangles[j];
							// makeFloatBuffer builds a new buffer from s_pos for every polygon on
							// every draw.
							g3d.gl.glVertexPointer(3,GL10.GL_FLOAT,0,Utility.makeFloatBuffer(poly.s_pos));
							g3d.gl.glNormalPointer(GL10.GL_FLOAT,0,Utility.makeFloatBuffer(poly.s_normal));
							g3d.gl.glDrawArrays(GL10.GL_TRIANGLES, 0, poly.ver_num);
						}
						for(j=0; j<mesh.triStrip_num;j++){
							xsiPoly poly = mesh.triStrips[j];
							g3d.gl.glVertexPointer(3,GL10.GL_FLOAT,0,Utility.makeFloatBuffer(poly.s_pos));
							g3d.gl.glNormalPointer(GL10.GL_FLOAT,0,Utility.makeFloatBuffer(poly.s_normal));

							g3d.gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, poly.ver_num);
						}
					}

				}
			}
			if(fAll)
			{
				g3d.gl.glPopMatrix(); //base_poping
				if(now_mat.parent != null)
					g3d.gl.glPopMatrix(); //parent_pop
				now_mat = now_mat.next_draw;
			}
			else{
				now_mat = null;
			}
		}while(now_mat != null);

		//child
		xsiModelMatrix child_mat = null;
		xsiModel child = null;
		// With fAll, child_mat stays null and each child draws from its own draw_next list;
		// otherwise the child uses the matching node of model_mat.
		for(i=0;i<model.child_num;i++){
			if(!fAll)
				child_mat = model_mat.children[i];
			child = model.children[i];
			modelDraw(g3d,child,child_mat,sc,fAll,fCalcMatrix);
		}
		if(!fAll)
			g3d.gl.glPopMatrix(); //base_poping
	}
	
	public void logModel(xsiModel model)
	{
		// Prints one model's fields to stdout; children are not visited, and for curves only type
		// and key count are shown.
		System.out.println("-------------------------");
		System.out.println("model_name:"+model.name);
		System.out.println("-------------------------");
		System.out.println("mat_num:"+model.mat_num);
		int i;
		if(model.mat_num > 0)
		{
			for(i=0;i<model.mat_num;i++)
			{
				System.out.println("matIndex:"+model.matIndex[i]);
			}
		}
		if(model.transform != null)
		{
			for(i=0;i<3;i++)
			{
				System.out.println("trans_scale["+i+"]:"+model.transform.scale[i]);
			}
			for(i=0;i<3;i++)
			{
				System.out.println("trans_rot["+i+"]:"+model.transform.rot[i]);
			}
			for(i=0;i<3;i++)
			{
				System.out.println("trans_pos["+i+"]"+model.transform.pos[i]);
			}
		}
		if(model.transform_b != null)
		{
			for(i=0;i<3;i++)
			{
				System.out.println("trans_b_scale["+i+"]:"+model.transform_b.scale[i]);
			}
			for(i=0;i<3;i++)
			{
				System.out.println("trans_b_rot["+i+"]:"+model.transform_b.rot[i]);
			}
			for(i=0;i<3;i++)
			{
				System.out.println("trans_b_pos["+i+"]:"+model.transform_b.pos[i]);
			}
		}
		if(model.ik_joint != null){
			for(i=0;i<3;i++)
			{
				System.out.println("ik_joint.rot["+i+"]:"+model.ik_joint.rot[i]);
			}
			for(i=0;i<3;i++)
			{
				System.out.println("ik_joint.rot_min["+i+"]:"+model.ik_joint.rot_min[i]);
			}
			for(i=0;i<3;i++)
			{
				System.out.println("ik_joint.rot_max["+i+"]:"+model.ik_joint.rot_max[i]);
			}
		}
		
		System.out.println("curve_num:"+model.cur_num);
		
		if(model.cur_num > 0)
		{
			for(i=0;i<model.cur_num;i++)
			{
				xsiCurve curve = model.curves[i];
				System.out.println("type:" + curve.type);
				System.out.println("data_num:" + curve.data_num);
			}
		}

		System.out.println("mesh_num:"+model.mesh_num);
	}

	/**
	 * Frames over which setMatrix blends from the previous animation: for now_frame 0 to 4 the new
	 * pose weighs (now_frame+1)/5.
	 */
	public static final int MERGE_FRAME = 5;
	public static final boolean USE_TSTRIP_UNITE = false;

	// 指定フレームのシェイプアニメーションを頂点と法線に適用する
	void setShapeAnim(xsiModel m, int f){
		// A frame past the last key uses the last key, so with 3 keys and f = 7 key 2 is applied;
		// meshes without shape keys are left untouched.
		int i,j,k,l;
		if(m.mesh_num > 0){
			for(i=0;i<m.mesh_num;i++){
				xsiMesh mesh = m.meshs[i];
				if(mesh.sAnim_num > 0){
					int frame = f;
					if(f > mesh.sAnim_num - 1){
						frame = mesh.sAnim_num - 1;
					}
					xsiShapeAnimation sAnim = mesh.sAnims[frame];
					for(j=0;j<mesh.triangle_num;j++){
						xsiPoly poly = mesh.triangles[j];
						for(k=0;k<poly.ver_num;k++){
							// Each vertex is found by a linear search over the key's records; a
							// vertex not listed in the key gets its rest position or normal, so
							// every frame writes the full s_pos and s_normal.
							int vindex = poly.pointIndex[k];
							//該当する頂点を検索
							for(l=0;l<sAnim.pos_num && (int)sAnim.pos[l*4] != vindex;l++){}
							if(l == sAnim.pos_num){	// not in this key: the rest pose
								System.arraycopy(poly.pos,k*3,poly.s_pos,k*3,3);
							}else{
								poly.s_pos[k*3+0] = sAnim.pos[l*4+1];
								poly.s_pos[k*3+1] = sAnim.pos[l*4+2];
								poly.s_pos[k*3+2] = sAnim.pos[l*4+3];
							}
							vindex = poly.normalIndex[k];
							//該当する法線を検索
							for(l=0;l<sAnim.normal_num && (int)sAnim.normal[l*4] != vindex;l++){}
							if(l == sAnim.normal_num){	// not in this key: the rest pose
								System.arraycopy(poly.normal,k*3,poly.s_normal,k*3,3);
							}else{
								poly.s_normal[k*3+0] = sAnim.normal[l*4+1];
								poly.s_normal[k*3+1] = sAnim.normal[l*4+2];
								poly.s_normal[k*3+2] = sAnim.normal[l*4+3];
							}
						}
					}
					for(j=0;j<mesh.triStrip_num;j++){
						xsiPoly poly = mesh.triStrips[j];
						for(k=0;k<poly.ver_num;k++){
							int vindex = poly.pointIndex[k];
							for(l=0;l<sAnim.pos_num && (int)sAnim.pos[l*4] != vindex;l++){}
							if(l == sAnim.pos_num){	// not in this key: the rest pose
								System.arraycopy(poly.pos,k*3,poly.s_pos,k*3,3);
							}else{
								poly.s_pos[k*3+0] = sAnim.pos[l*4+1];
								poly.s_pos[k*3+1] = sAnim.pos[l*4+2];
								poly.s_pos[k*3+2] = sAnim.pos[l*4+3];
							}
							vindex = poly.normalIndex[k];
							for(l=0;l<sAnim.normal_num && (int)sAnim.normal[l*4] != vindex;l++){}
							if(l == sAnim.normal_num){	// not in this key: the rest pose
								System.arraycopy(poly.normal,k*3,poly.s_normal,k*3,3);
							}else{
								poly.s_normal[k*3+0] = sAnim.normal[l*4+1];
								poly.s_normal[k*3+1] = sAnim.normal[l*4+2];
								poly.s_normal[k*3+2] = sAnim.normal[l*4+3];
							}
						}
					}
				}
			}
		}
		// Children get the same frame number, so their keys are counted from the same f.
		for(i=0;i<m.child_num;i++){
			m.setShapeAnim(m.children[i], f);
		}
	}

	public void setSkinMesh(){
		// Must run on the root, since it reads scene, and after setMatrix, because each
		// transform.mat must already hold the current mat_all. Every base mesh position and normal
		// becomes the sum of its envelopes' transformed values scaled by their weights; a vertex
		// named in no envelope stays at zero.
		Vector3D vec = new Vector3D();
		Vector3D dist = new Vector3D();
		if(scene.env_num == 0) {
			return;
		}

		for(int i=0;i<scene.env_num;i++) {
			xsiEnvelope env = scene.envelopes[i];
			xsiMesh mesh = env.base_model.meshs[0];
			// All base meshes are cleared before any envelope adds to them, so several envelopes
			// sharing one base mesh sum into the same arrays.
			Arrays.fill(mesh.s_pos,0);
			Arrays.fill(mesh.s_normal,0);
			if(env.base_model.fCalcInverse) {
				env.base_model.fCalcInverse = false;
			}
		}
		
		for(int i=0;i<scene.env_num;i++) {
			xsiEnvelope env = scene.envelopes[i];
			xsiMesh mesh = env.base_model.meshs[0];

			// The deform matrix is mat0 = mulMatrix(mulMatrix(offsetMat, exec transform.mat),
			// inverse(base transform.mat)).
			float mat0[] = new float[16];
			float mat1[] = new float[16];
			float mat2[] = new float[16];
			// モデル変換	
			Utility.mulMatrix(env.offsetMat,env.exec_model.transform.mat,mat1);
			env.base_model.transform_b.getMatrix(mat0);
			// mat2 is this envelope's own local array, so the base inverse is computed for each
			// envelope, also for a second one on the same base model.
			Utility.inverseMatrix(env.base_model.transform.mat,mat2);//base
			env.base_model.fCalcInverse = true;
			Utility.mulMatrix(mat1,mat2,mat0);//変換行列
			
			// verIndex[j] selects a mesh point and rate[j] its weight; with weights 0.25 and 0.75
			// from two envelopes the result is a blend of the two transformed points.
			for(int j=0;j<env.ver_num;j++) {
				int index = env.verIndex[j];
				vec.set(mesh.pos[index*3+0], mesh.pos[index*3+1], mesh.pos[index*3+2]);
				Utility.mulMatrixV(vec,env.offsetMat,dist);
				Utility.mulMatrixV(vec,mat0,dist);
				dist.x *= env.rate[j];
				dist.y *= env.rate[j];
				dist.z *= env.rate[j];
				mesh.s_pos[index*3+0] += dist.x;
				mesh.s_pos[index*3+1] += dist.y;
				mesh.s_pos[index*3+2] += dist.z;
 
				vec.set(mesh.normal[index*3+0], mesh.normal[index*3+1], mesh.normal[index*3+2]);
				Utility.mulMatrixV(vec,mat0,dist);
				dist.x *= env.rate[j];
				dist.y *= env.rate[j];
				dist.z *= env.rate[j];
				mesh.s_normal[index*3+0] += dist.x;
				mesh.s_normal[index*3+1] += dist.y;
				mesh.s_normal[index*3+2] += dist.z;
 
			}
		}
		// Summed normals are rescaled to unit length; only the base mesh of the first envelope is
		// renormalized.
		xsiMesh mesh = scene.envelopes[0].base_model.meshs[0];
		for(int i = 0; i < mesh.normal_num; i++) {
			Vector3D vec1 = new Vector3D();
			vec1.set(mesh.s_normal[i*3+0],mesh.s_normal[i*3+1],mesh.s_normal[i*3+2]);
			Utility.normalVector(vec1);
			mesh.s_normal[i*3+0] = vec1.x;
			mesh.s_normal[i*3+1] = vec1.y;
			mesh.s_normal[i*3+2] = vec1.z;
		}
		
		// Copies the mesh-level results into each polygon's expanded s_pos and s_normal through
		// pointIndex, which modelDraw sends for models with an envelope.
		for(int i = 0 ; i < scene.env_num; i++) {
			xsiEnvelope env = scene.envelopes[i];
			xsiMesh  em = env.base_model.meshs[0];
			int k;
			for(int j=0;j<em.triangle_num;j++) {
				xsiPoly poly =  em.triangles[j];
				for(k=0;k<poly.ver_num;k++) {
					int vindex = poly.pointIndex[k];
					
					poly.s_pos[k*3+0] = em.s_pos[vindex*3+0];
					poly.s_pos[k*3+1] = em.s_pos[vindex*3+1];
					poly.s_pos[k*3+2] = em.s_pos[vindex*3+2];
					
					// The polygon normals are taken from the blended s_normal.
					poly.s_normal[k*3+0] = em.s_normal[vindex*3+0];
					poly.s_normal[k*3+1] = em.s_normal[vindex*3+1];
					poly.s_normal[k*3+2] = em.s_normal[vindex*3+2];
				}
			}
			for(int j=0;j<em.triStrip_num;j++) {
				xsiPoly poly =  em.triStrips[j];
				for(k=0;k<poly.ver_num;k++) {
					int vindex = poly.pointIndex[k];

					poly.s_pos[k*3+0] = em.s_pos[vindex*3];
					poly.s_pos[k*3+1] = em.s_pos[vindex*3+1];
					poly.s_pos[k*3+2] = em.s_pos[vindex*3+2];

					poly.s_normal[k*3+0] = em.s_normal[vindex*3+0];
					poly.s_normal[k*3+1] = em.s_normal[vindex*3+1];
					poly.s_normal[k*3+2] = em.s_normal[vindex*3+2];
				}
			}
		}
	}

	public void setMatrix(xsiModelMatrix model_mat,xsiModel model,xsiModelMatrix parent,xsiModel anim,int now_frame,xsiModel panim,int prev_frame,xsiScene sc,xsiCharacter linkC,boolean fSet)
	{
		// Fills model_mat for model and recurses through the children in step. parent is the
		// parent node whose mat is used as the parent matrix, anim and panim are model trees of
		// the current and previous animation with the same child order, sc supplies color curves,
		// linkC receives this node's matrix when the model is linked, and fSet appends the node to
		// draw_next.
		float[] mat = null;
		xsiModelMatrix child_mat = null;
		int i;

		xsiModel child = null;
		xsiModel child_anim = null;
		xsiModel child_panim = null;
		int c_num = 0;
		xsiCurve[] now_curves = null;
		float[] mat0 = new float[16];
		float[] mat1 = new float[16];
		float[] mat2 = new float[16];

		Utility.identityMatrix(mat1);
		Utility.identityMatrix(mat2);
		int j;
		float value;
		float sx,sy,sz;
		float rx,ry,rz;
		float tx,ty,tz;
		float psx,psy,psz;
		float prx,pry,prz;
		float ptx,pty,ptz;
		float[] data;
		float[] prev;
		float[] next;
		int frame,frames;
		xsiCurve curve;

		// Defaults are unit scale, zero rotation and zero translation when the model has no
		// transform.
		sx = 1.0f;
		sy = 1.0f;
		sz = 1.0f;
		rx = 0.0f;
		ry = 0.0f;
		rz = 0.0f;
		tx = 0.0f;
		ty = 0.0f;
		tz = 0.0f;
		psx = 1.0f;
		psy = 1.0f;
		psz = 1.0f;
		prx = 0.0f;
		pry = 0.0f;
		prz = 0.0f;
		ptx = 0.0f;
		pty = 0.0f;
		ptz = 0.0f;

		
		//firstMatrix setup
		if(model.transform_b != null && model.transform_b.fUse)
		{
			// Channels with no curve keep this starting pose, taken from transform_b when it is
			// flagged for use and from transform otherwise.
			tx = model.transform_b.pos[0];
			ty = model.transform_b.pos[1];
			tz = model.transform_b.pos[2];
			rx = model.transform_b.rot[0];
			ry = model.transform_b.rot[1];
			rz = model.transform_b.rot[2];
			sx = model.transform_b.scale[0];
			sy = model.transform_b.scale[1];
			sz = model.transform_b.scale[2];
		}
		else if(model.transform != null)
		{
			tx = model.transform.pos[0];
			ty = model.transform.pos[1];
			tz = model.transform.pos[2];
			rx = model.transform.rot[0];
			ry = model.transform.rot[1];
			rz = model.transform.rot[2];
			sx = model.transform.scale[0];
			sy = model.transform.scale[1];
			sz = model.transform.scale[2];
		}

		// A channel that the previous animation has no curve for blends from the base pose.
		psx = sx; psy = sy; psz = sz;
		prx = rx; pry = ry; prz = rz;
		ptx = tx; pty = ty; ptz = tz;

		// The model's own curves are used only when no animation is given; anim's curves replace
		// them entirely.
		if(model.cur_num > 0)
		{
			now_curves = model.curves;
			c_num = model.cur_num;
		}

		if(anim != null)
		{
			//現在のanimationを再生
			now_curves = anim.curves;
			c_num = anim.cur_num;
		}

		if(c_num > 0)
		{
			for(i=0;i<c_num;i++)
			{
				curve = now_curves[i];
				data = null;
				prev = null;
				next = null;
				value = 0.0f;
				
				// Keys must be sorted by frame: an exact match stops the loop with its value,
				// otherwise prev ends as the last key before now_frame and next as the first key
				// after it.
				for(j=0;j<curve.data_num;j++)
				{
					data = curve.datas[j];
					frame = (int)data[0];
					if(now_frame == frame)
					{
						value = data[1];
						break;
					}
					else if(frame < now_frame)
					{
						prev = data;
					}
					if(next == null)
					{
						if(frame > now_frame)
						{
							next = data;
							value = data[1];
						}
					}
					data = null;
				}

				// Between keys the value is linear: keys (0, 10) and (10, 20) at frame 4 give
				// frames = 10, a slope of 1 and value 14. Before the first key the first key's
				// value is used.
				if(j == curve.data_num)
				{
					if(prev != null && next != null)
					{
						//線形補間
						if(curve.type == 512)
						{
							value = (prev[1]);
						}
						else
						{
							frames = (int)(next[0] - prev[0]);
							value = (next[1]-prev[1])/frames;
							value = prev[1] + (now_frame - (int)prev[0])*value;
						}
						data = prev;
					}
					else if(next != null && prev == null){
						data = next;
					}
				}

				// data is null when now_frame lies after the last key, so that channel keeps its
				// starting value. Type bits 1, 2, 4 set scale x, y, z; 8, 16, 32 rotation; 64,
				// 128, 256 translation; 512 visibility; a curve with several bits sets each of
				// those channels to the same value.
				if(data != null)
				{
					Utility.getScaleMatrix(sx, sy, sz, mat0);
					Utility.getRotMatrixX(rx,mat1);
					Utility.mulMatrix(mat0, mat1, mat2);
					Utility.getRotMatrixZ(rz,mat1);
					Utility.mulMatrix(mat2, mat1, mat0);
					Utility.getRotMatrixY(ry,mat1);
					Utility.mulMatrix(mat0, mat1, mat2);
					Utility.getTransMatrix(tx,ty,tz, mat1);
					Utility.mulMatrix(mat2, mat1, model_mat.mat);

					//カーブの種類に応じて値を設定
					if((curve.type & 1) != 0)
					{
						sx = value;
					}
					if((curve.type & 2) != 0)
					{
						sy = value;
					}
					if((curve.type & 4) != 0)
					{
						sz = value;
					}
					if((curve.type & 8) != 0)
					{
						rx = value;
					}
					if((curve.type & 16) != 0)
					{
						ry = value;
					}
					if((curve.type & 32) != 0)
					{
						rz = value;
					}
					if((curve.type & 64) != 0)
					{
						tx = value;
					}
					if((curve.type & 128) != 0)
					{
						ty = value;
					}
					if((curve.type & 256) != 0)
					{
						tz = value;
					}
					if((curve.type & 512) != 0)
					{
						// Visibility is written onto the model itself and stays until a curve sets
						// it again.
						model.fVisible = value > 0.0f;
					}
				}
			}
		}

		//補間
		if(panim != null)
		{
			//ブレンドアニメーションが設定されていたら
			if(now_frame < MERGE_FRAME){
				// For the first MERGE_FRAME frames the previous animation is evaluated at
				// prev_frame the same way, and the lines after this loop mix it with the new pose:
				// at now_frame 1 with old scale 1 and new scale 2, sx = (3*1 + 2*2)/5 = 1.4.
				for(i=0;i<panim.cur_num;i++)
				{
					curve = panim.curves[i];
					data = null;
					prev = null;
					next = null;
					value = 0.0f;
					for(j=0;j<curve.data_num;j++)
					{
						data = curve.datas[j];
						frame = (int)data[0];
						if(prev_frame == frame)
						{
							value = data[1];
							break;
						}
						else if(frame < prev_frame)
						{
							prev = data;
						}
						if(next == null)
						{
							if(frame > prev_frame)
							{
								next = data;
								value = data[1];
							}
						}
						data = null;
					}
					
					if(j == curve.data_num)
					{
						if(prev != null && next != null)
						{
							//線形補間
							if(curve.type == 512)
							{
								value = (prev[1]);
							}
							else
							{
								frames = (int)(next[0] - prev[0]);
								value = (next[1]-prev[1])/frames;
								value = prev[1] + (prev_frame - (int)prev[0])*value;
							}
							data = prev;
						}
						else if(next != null && prev == null){
							data = next;
						}
					}

					if(data != null)
					{
						
						if((curve.type & 1) != 0)
						{
							psx = value;
						}
						if((curve.type & 2) != 0)
						{
							psy = value;
						}
						if((curve.type & 4) != 0)
						{
							psz = value;
						}
						if((curve.type & 8) != 0)
						{
							prx = value;
						}
						if((curve.type & 16) != 0)
						{
							pry = value;
						}
						if((curve.type & 32) != 0)
						{
							prz = value;
						}
						if((curve.type & 64) != 0)
						{
							ptx = value;
						}
						if((curve.type & 128) != 0)
						{
							pty = value;
						}
						if((curve.type & 256) != 0)
						{
							ptz = value;
						}
						if((curve.type & 512) != 0)
						{
							model.fVisible = value > 0.0f;
						}
					}
				}
				//現在とひとつ前の値を計算
				sx = ((MERGE_FRAME-(now_frame+1))*psx + (now_frame+1)*sx)/MERGE_FRAME;
				sy = ((MERGE_FRAME-(now_frame+1))*psy + (now_frame+1)*sy)/MERGE_FRAME;
				sz = ((MERGE_FRAME-(now_frame+1))*psz + (now_frame+1)*sz)/MERGE_FRAME;
				rx = ((MERGE_FRAME-(now_frame+1))*prx + (now_frame+1)*rx)/MERGE_FRAME;
				ry = ((MERGE_FRAME-(now_frame+1))*pry + (now_frame+1)*ry)/MERGE_FRAME;
				rz = ((MERGE_FRAME-(now_frame+1))*prz + (now_frame+1)*rz)/MERGE_FRAME;
				tx = ((MERGE_FRAME-(now_frame+1))*ptx + (now_frame+1)*tx)/MERGE_FRAME;
				ty = ((MERGE_FRAME-(now_frame+1))*pty + (now_frame+1)*ty)/MERGE_FRAME;
				tz = ((MERGE_FRAME-(now_frame+1))*ptz + (now_frame+1)*tz)/MERGE_FRAME;
			}
		}

		// The local matrix is built by mulMatrix in the order scale, X, Z, Y rotation,
		// translation; mat_all is then mulMatrix(mat, parent.mat), the same order loadModelData
		// uses for transform.mat.
		Utility.getScaleMatrix(sx, sy, sz, mat0);
		Utility.getRotMatrixX(rx,mat1);
		Utility.mulMatrix(mat0, mat1, mat2);
		Utility.getRotMatrixZ(rz,mat1);
		Utility.mulMatrix(mat2, mat1, mat0);
		Utility.getRotMatrixY(ry,mat1);
		Utility.mulMatrix(mat0, mat1, mat2);
		Utility.getTransMatrix(tx,ty,tz, mat1);
		Utility.mulMatrix(mat2, mat1, model_mat.mat);
		if(parent != null)
		{
			Utility.mulMatrix(model_mat.mat, parent.mat, model_mat.mat_all);
		}
		else
		{
			System.arraycopy(model_mat.mat, 0, model_mat.mat_all, 0, 16);
		}

		//オブジェクトがリンク設定されていれば
		//オブジェクトのmat_allをchara側のparentMatに代入
		if(model.linkChara != null && linkC != null)
		{
			mat = new float[16];
			Utility.identityMatrix(mat);
			// Copies this node's full matrix into the character passed in, only when the model is
			// marked as linked and a character is given.
			System.arraycopy(model_mat.mat_all, 0, linkC.parentMat, 0, 16);
		}

		//ここでモデルに現在の変換行列を設定
		System.arraycopy(model_mat.mat_all, 0, model.transform.mat, 0, 16);
		//model_mat.mat_allと等しい

		if(fSet){
			//描画用リストに追加
			if(model.draw_next != null){
				//最後のendモデルをセットする
				xsiModelMatrix now_mat = model.draw_next;
				// Appends at the tail; draw_next is not cleared here, so entries accumulate across
				// calls until it is reset elsewhere.
				while(now_mat.next_draw != null){
					now_mat = now_mat.next_draw;
				}
				now_mat.next_draw = model_mat;
			}
			else{
				model.draw_next = model_mat;
			}
		}

		String stemp; 
		// Scene curves whose obj_name with the "MDL-" prefix matches this model's name drive
		// color; bits 0x400, 0x800, 0x1000 and 0x2000 write color[0] to color[3], with the same
		// key search as above and no special stepped case.
		for(i=0;i<sc.curve_num;i++){
			curve = sc.curves[i];
			stemp = new String("MDL-" + curve.obj_name);
			if(model.name.compareTo(stemp) == 0){//モデル名が一致
				data = null;
				prev = null;
				next = null;
				value = 0.0f;
				for(j=0;j<curve.data_num;j++){
					data = curve.datas[j];
					frame = (int)data[0];
					if(now_frame == frame){
						value = data[1];
						break;
					}
					else if(frame < now_frame){
						prev = data;
					}
					if(next == null){
						if(frame > now_frame){
							next = data;
							value = data[1];
						}
					}
					data = null;
				}
				if(j == curve.data_num){
					if(prev != null && next != null){
						frames = (int)(next[0] - prev[0]);
						value = (next[1]-prev[1])/frames;
						value = prev[1] + (now_frame - (int)prev[0])*value;
						data = prev;
					}
					else if(next != null && prev == null){
						data = next;
					}
				}
				if(data != null){
					if((curve.type & 0x400) != 0){
						model.color[0] = value;
					}
					if((curve.type & 0x800) != 0){
						model.color[1] = value;
					}
					if((curve.type &0x1000) != 0){
						model.color[2] = value;
					}
					if((curve.type &0x2000) != 0){
						model.color[3] = value;
					}
				}
			}
		}

		// The anim and panim trees, and the model_mat tree from createModelMatrix, must have
		// children at the same positions as this model.
		for(i=0;i<model.child_num;i++){
			child_mat = model_mat.children[i];
			child = model.children[i];
			//animを渡す必要あり
			child_anim = null;
			child_panim = null;
			if(anim != null){
				child_anim = anim.children[i];
			}
			if(panim != null){
				child_panim = panim.children[i];
			}
			setMatrix(child_mat,child,model_mat,child_anim,now_frame,child_panim,prev_frame,sc,linkC,fSet);
		}

	}
	public xsiModel seekChild(String model_name,xsiModel m){
		// Depth-first search that checks the node before its children and returns the first match,
		// or null when no name matches.
		xsiModel i = null;
		if(m.name.compareTo(model_name) == 0){
			i = m;
		}
		else{
			for(int j=0;j<m.child_num;j++){
				i = seekChild(model_name,m.children[j]);
				if(i != null){
					break;
				}
			}
		}
		return i;
	}

	public xsiModelMatrix createModelMatrix(xsiModel m,xsiCharacter parentChara){
		//create matrix list
		xsiModelMatrix new_matrix = new xsiModelMatrix(m.child_num);
		new_matrix.parent = parentChara;
		for(int i=0;i<m.child_num;i++){
			new_matrix.children[i]=m.createModelMatrix(m.children[i],parentChara);
		}
		return new_matrix;
	}
	
	
	/**
	 * Last VBO whose pointers were set by modelDraw; 0 means none, which forces the next VBO mesh
	 * to set them again.
	 */
	public static int prevBufferID = 0;
	/**
	 * Triangle count summed by modelDraw; nothing in this class resets it.
	 */
	public static int poly_num_3d = 0;

}
