/*
 * Returns true for dir 2 and 3 and false for 0 and 1; fback inverts every result, including
 * unmatched dir values.
 */
package net.galbetro.dungeon;

class Check3 extends CheckDir{
	public Check3(){
	}
	@Override
	public boolean check(int dir, boolean fback) {
		boolean ret = false;
		switch(dir){
		case 0:ret = false;	break;
		case 1:ret = false;	break;
		case 2:ret = true;	break;
		case 3:ret = true;	break;
		}
		if(fback){
			if (ret)	ret = false;
			else		ret = true;
		}
		return ret;
	}

}
