/*
 * Node in a tree of per-model matrices, holding local and world matrices, child nodes, and a
 * next_draw link for draw order.
 */
package net.galbetro.mylib.xsi;

public class xsiModelMatrix {
	public float[] mat = new float[16];							// モデルのローカルマトリックス
	public float[] mat_all = new float[16];						// モデルのワールドマトリックス
	public int child_num;
	public xsiCharacter parent;
	public xsiModelMatrix[] children;
	public xsiModelMatrix next_draw;									// 描画時の次のノード

	public xsiModelMatrix(int cnum) {
		child_num = cnum;
		// children stays null for a leaf.
		if (child_num > 0)
			children = new xsiModelMatrix[cnum];
		
		next_draw = null;
	}
}
