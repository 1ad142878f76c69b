/*
 * Binds vertex indices and their weights in rate to models found by ID; checkModels searches a
 * model tree depth-first.
 */
package net.galbetro.mylib.xsi;

public class xsiEnvelope {
	public xsiModel exec_model;		// 処理するモデル
	public xsiModel base_model;		// 戻り値
	public int ver_num;
	public int[] verIndex;					// 頂点のインデックス
	public float[] rate;
	public float[] offsetMat = new float[16];
	
	public xsiEnvelope(int vnum) {
		ver_num = vnum;
		
		exec_model = null;
		base_model = null;

		verIndex = new int[ver_num];
		rate = new float[ver_num];
	}
		
	// 該当するIDのモデルをピックアップ
	xsiModel checkModels(xsiModel m, int target) {
		xsiModel ret = null;

		// Checks a node before its children and returns the first match; returns null when no node
		// in the subtree has that modelID.
		if (m.modelID != target) {
			for (int i = 0; i < m.child_num; i ++) {
				ret = checkModels(m.children[i], target);
				if (ret != null)
					return ret;
			}
		} else
			return m;

		return ret;
	}
}
