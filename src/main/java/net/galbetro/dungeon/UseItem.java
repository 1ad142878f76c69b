/*
 * Applies the item chosen by set() to the player values in app.pdata and returns the message to
 * show. set() stores the item index and clears frame and fEnd; exec() then changes HP, MP or
 * status bits for that index. exec() does not touch fExec or fEnd itself.
 */
package net.galbetro.dungeon;

public class UseItem {
	public int frame;
	public Dungeon app;			//アプリケーション本体
	public boolean fExec,fEnd;
	public int nowItem;
	
	public UseItem(Dungeon mapp) {
		app = mapp;
		fExec = false;
		fEnd = false;
		nowItem = -1;
	}
	
	public void set(int param) {
		fExec = true;
		fEnd = false;
		nowItem = param;
		frame = 0;
	}
	
	public String exec() {
		String stemp;
		switch(nowItem) {
		case 0://HP回復
			// HP (pdata[2]) rises by the item's param[2] and is capped at pdata[0]: with cap 50,
			// HP 45 and param 10 it ends at 50, yet the message still reports 10pt.
			app.pdata[2] += app.idata.data[0].param[2];
			if (app.pdata[2] > app.pdata[0]) app.pdata[2] = app.pdata[0];
			stemp = app.main.mRes.getString(R.string.HPis);
			String stemp2 = app.main.mRes.getString(R.string.Recover);
			stemp = new String(stemp + app.idata.data[0].param[2] + "pt" + stemp2);
			break;
		case 1://HP回復
			app.pdata[2] += app.idata.data[1].param[2];
			if (app.pdata[2] > app.pdata[0]) app.pdata[2] = app.pdata[0];
			stemp = app.main.mRes.getString(R.string.HPis);
			stemp2 = app.main.mRes.getString(R.string.Recover);
			stemp = new String(stemp + app.idata.data[1].param[2] + "pt" + stemp2);
			break;
		case 2://HP・MP全回復
			app.pdata[2] = app.pdata[0];
			app.pdata[3] = app.pdata[1];
			stemp = app.main.mRes.getString(R.string.HullRecover);
			break;
		case 3://MP回復
			// MP works the same way, with pdata[3] capped at pdata[1].
			app.pdata[3] += app.idata.data[3].param[2];
			if (app.pdata[3] > app.pdata[1]) app.pdata[3] = app.pdata[1];
			stemp = app.main.mRes.getString(R.string.MPis);
			stemp2 = app.main.mRes.getString(R.string.Recover);
			stemp = new String(stemp + app.idata.data[3].param[2] + "pt" + stemp2);
			break;
		case 4://MP回復
			app.pdata[3] += app.idata.data[4].param[2];
			if (app.pdata[3] > app.pdata[1]) app.pdata[3] = app.pdata[1];
			stemp = app.main.mRes.getString(R.string.MPis);
			stemp2 = app.main.mRes.getString(R.string.Recover);
			stemp = new String(stemp + app.idata.data[4].param[2] + "pt" + stemp2);
			break;
		case 5://毒回復
			// pdata[15] holds bit flags; subtracting a bit's value only when it is set clears just
			// that bit, e.g. 0x05 becomes 0x04.
			if ((app.pdata[15] & 0x01) != 0) app.pdata[15]--;
			stemp = app.main.mRes.getString(R.string.Poison_recover);
			break;
		case 6://毒回復
			if ((app.pdata[15] & 0x01) != 0) app.pdata[15]--;
			if ((app.pdata[15] & 0x02) != 0) app.pdata[15] -= 2;
			stemp = app.main.mRes.getString(R.string.Poisons_recover);
			break;
		case 7://呪い回復
			// Bit 0x04 is cleared by this item, with other bits kept.
			if ((app.pdata[15] & 0x04) != 0) app.pdata[15] -= 4;
			stemp = app.main.mRes.getString(R.string.curse_recover);
			break;
		default:
			// Any other index changes nothing and returns null.
			stemp = null;
			break;
		}
		return stemp;
	}
}
