/*
 * Holds one record: ids, status, texture id, index, fifteen int parameters, a one-slot temp array
 * and three strings; checkGet here always returns false.
 */
package net.galbetro.dungeon;

public class MyData{
	public int ID, status, texID, index;
	public int[] param = new int[15];
	public int[] temp = new int[1];
	public String name, info, info2;
	public Dungeon gapp;
	public MyData(){
		ID = 0;
		name = null;
		info = null;
		info2 = null;
	}
	MyData(Dungeon app, int id){
		gapp = app;
		ID = id;
		name = null;
		info = null;
		info2 = null;
	}
	MyData(int id){
		ID = id;
		name = null;
		info = null;
		info2 = null;
	}
	boolean checkGet(){
		return false;
	}
}
