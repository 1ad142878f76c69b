/*
 * Returns true for dir 1 and 3 whatever fback is; dir 0 is true only with fback, dir 2 only
 * without it; other values give false.
 */
package net.galbetro.dungeon;

class Check12 extends CheckDir{
	public Check12(){
	}
	@Override
	public boolean check(int dir, boolean fback) {
		boolean ret = false;
		switch(dir){
		case 0:
			if(fback)	ret = true;
			else		ret = false;
			break;
		case 1:ret = true;	break;
		case 2:
			if(fback)	ret = false;
			else		ret = true;
			break;
		case 3:ret = true;	break;
		}
		return ret;
	}

}
