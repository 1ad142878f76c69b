/*
 * Returns true for dir 0 and 2 whatever fback is; dir 1 is true only with fback, dir 3 only
 * without it; other values give false.
 */
package net.galbetro.dungeon;

class Check13 extends CheckDir{
	public Check13(){
	}
	@Override
	public boolean check(int dir, boolean fback) {
		boolean ret = false;
		switch(dir){
		case 0:ret = true;	break;
		case 1:
			if(fback)	ret = true;
			else		ret = false;
			break;
		case 2:ret = true;	break;
		case 3:
			if(fback)	ret = false;
			else		ret = true;
			break;
		}
		return ret;
	}

}
