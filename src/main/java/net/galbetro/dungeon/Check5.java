/*
 * Returns true only for dir 1 without fback or dir 3 with fback; every other combination,
 * including other dir values, gives false.
 */
package net.galbetro.dungeon;

class Check5 extends CheckDir{
	public Check5(){
	}
	@Override
	public boolean check(int dir, boolean fback) {
		boolean ret = false;
		switch(dir){
		case 0:ret = false;	break;
		case 1:
			if(fback)	ret = false;
			else		ret = true;
			break;
		case 2:ret = false;	break;
		case 3:
			if(fback)	ret = true;
			else		ret = false;
			break;
		}
		return ret;
	}

}
