/*
 * Abstract base whose subclasses each map a dir value and the fback flag to a fixed boolean.
 */
package net.galbetro.dungeon;

abstract class CheckDir{
	public CheckDir(){
	}
	abstract boolean check(int dir,boolean fback);
}
