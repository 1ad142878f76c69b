/*
 * Returns true for dir 1 and 3 and false for 0, 2 and other values; fback is ignored.
 */
package net.galbetro.dungeon;

class Check9 extends CheckDir{
	public Check9(){
	}
	@Override
	public boolean check(int dir, boolean fback) {
		boolean ret = false;
		switch(dir){
		case 0:ret = false;	break;
		case 1:ret = true;	break;
		case 2:ret = false;	break;
		case 3:ret = true;	break;
		}
		return ret;
	}

}
