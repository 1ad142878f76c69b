/*
 * Returns true only for dir 0 with fback or dir 2 without fback; every other combination,
 * including other dir values, gives false.
 */
package net.galbetro.dungeon;

class Check6 extends CheckDir{
	public Check6(){
	}
	@Override
	public boolean check(int dir, boolean fback) {
		boolean ret = false;
		switch(dir){
		case 0:
			if(fback)	ret = true;
			else		ret = false;
			break;
		case 1:ret = false;	break;
		case 2:
			if(fback)	ret = false;
			else		ret = true;
			break;
		case 3:ret = false;	break;
		}
		return ret;
	}

}
