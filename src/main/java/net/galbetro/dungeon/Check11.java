/*
 * Returns true for dir 0 and 2 whatever fback is; dir 1 is true only without fback, dir 3 only
 * with it; other values give false.
 */
package net.galbetro.dungeon;

class Check11 extends CheckDir{
	public Check11(){
	}
	@Override
	public boolean check(int dir, boolean fback) {
		boolean ret = false;
		switch(dir){
		case 0:ret = true;	break;
		case 1:
			if(fback)	ret = false;
			else		ret = true;
			break;
		case 2:ret = true;	break;
		case 3:
			if(fback)	ret = true;
			else		ret = false;
			break;
		}
		return ret;
	}

}
