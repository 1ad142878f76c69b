/*
 * Returns true for every dir from 0 to 3 whatever fback is, and false for any other value.
 */
package net.galbetro.dungeon;

class Check14 extends CheckDir{
	public Check14(){
	}
	@Override
	public boolean check(int dir, boolean fback) {
		boolean ret = false;
		switch(dir){
		case 0:ret = true;	break;
		case 1:ret = true;	break;
		case 2:ret = true;	break;
		case 3:ret = true;	break;
		}
		return ret;
	}

}
