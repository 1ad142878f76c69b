/*
 * Returns true for dir 0 and 2 and false for 1, 3 and other values; fback is ignored.
 */
package net.galbetro.dungeon;

class Check8 extends CheckDir{
	public Check8(){
	}
	@Override
	public boolean check(int dir, boolean fback) {
		boolean ret = false;
		switch(dir){
		case 0:ret = true;	break;
		case 1:ret = false;	break;
		case 2:ret = true;	break;
		case 3:ret = false;	break;
		}
		return ret;
	}

}
