/*
 * Returns true for dir 0 and 3 and false for 1 and 2; fback inverts every result, including
 * unmatched dir values.
 */
package net.galbetro.dungeon;

class Check0 extends CheckDir{
	public Check0(){
	}
	@Override
	public boolean check(int dir, boolean fback) {
		boolean ret = false;
		switch(dir){
		case 0:ret = true;	break;
		case 1:ret = false;	break;
		case 2:ret = false;	break;
		case 3:ret = true;	break;
		}
		if(fback){
			if (ret)	ret = false;
			else		ret = true;
		}
		return ret;
	}

}
