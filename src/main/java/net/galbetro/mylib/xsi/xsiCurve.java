/*
 * Holds one named curve: its type and a data_num by param_num table, which this constructor leaves
 * unallocated.
 */
package net.galbetro.mylib.xsi;

public class xsiCurve {
	public String obj_name;
	public int type;										// 0:ポリライン,1:CatmullRom,2:NURBS
	public int data_num;
	public int param_num;
	public float[][] datas;								// datasの大きさ=[data_num][param_num]

	public xsiCurve() {
		obj_name = null;
		data_num = 0;
		param_num = 0;
	}
}
