/*
 * Pairs a product ID with the item and quantity it grants; the no-argument form marks an empty
 * entry with null and -1.
 */
package net.galbetro.dungeon;

public class purchaseItem
{
	String productID;
	int pType;
	int itemID;
	int item_num;

	public purchaseItem()
	{
		productID	= null;
		itemID		= -1;
		item_num	= -1;
	}

	public purchaseItem(String pid, int iid, int num)
	{
		productID	= pid;
		itemID		= iid;
		item_num	= num;
	}
}
