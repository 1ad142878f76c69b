/*
 * Returns true for dir 0 and 1 and false for 2 and 3; fback inverts every result, including
 * unmatched dir values.
 */
package net.galbetro.dungeon;

class Check1 extends CheckDir{
	public Check1(){
	}
	@Override
	public boolean check(int dir, boolean fback) {
		boolean ret = false;
		switch(dir){
		case 0:ret = true;	break;
		case 1:ret = true;	break;
		case 2:ret = false;	break;
		case 3:ret = false;	break;
		}
		if(fback){
			if (ret)	ret = false;
			else		ret = true;
		}
		return ret;
	}

}
