/*
 * Walks through the village screens after a new game, pressing buttons by their shown text. After
 * each purchase or service it checks the money in pdata[7], the owned counts in adata, the ores in
 * GID, the grades in GradeUp and the status bits in pdata[15]. Each test must call village first,
 * because village creates the Driver and sets a.
 */
package net.galbetro.dungeon;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The village from the main menu: the shops, the power-up, the hotel, the cure shop, the church. */
@RunWith(RobolectricTestRunner.class)
public class VillageTest {
	Driver d;
	Dungeon a;

	@After
	public void close() {
		if (d != null) d.close();
	}

	void village() {
		d = new Driver();
		d.newGame();
		a = d.app;
		// (62, 50) is the first place on the main menu, the village, which is entered here.
		d.tap(62, 50).press(str(R.string.Enter));
	}

	String str(int id) {
		return d.app.getString(id);
	}

	boolean shows(int id) {
		return d.viewTexts().contains(str(id));
	}

	/** The first item of the given kind (ID) that the shop sells. */
	int sold(int kind) {
		// Only the first 150 items are searched. An item counts as sold when its param[1], which
		// the item shop test uses as the price, is above 0.
		for (int i = 0; i < 150; i++) if (a.idata.data[i] != null && a.idata.data[i].ID == kind && a.idata.data[i].param[1] > 0) return i;
		throw new AssertionError("no item of kind " + kind);
	}

	@Test
	public void theItemShopSellsBuysBackAndRefuses() {
		village();
		a.pdata[7] = 1000;
		int price = a.idata.data[0].param[1];
		d.press(str(R.string.item_shop)).press(str(R.string.Buy)).press(str(R.string.item0_name)).press(str(R.string.Buy));
		assertEquals(1000 - price, a.pdata[7]);
		assertEquals(1, a.adata[0]);
		// Holding 99 of the item is expected to make a purchase fail with max_counts.
		a.adata[0] = 99;
		d.press(str(R.string.item0_name)).press(str(R.string.Buy));
		assertTrue(shows(R.string.max_counts));
		d.press(str(R.string.OK)).back().back();
		a.adata[0] = 1;
		a.pdata[7] = 0;
		d.press(str(R.string.Buy)).press(str(R.string.item0_name)).press(str(R.string.Buy));
		assertTrue(shows(R.string.money_not));
		d.press(str(R.string.OK)).back().back();
		d.press(str(R.string.Sell)).press(str(R.string.item0_name) + ":1").press(str(R.string.Sell));
		// Selling returns half the price under integer division, so a price of 15 would give back
		// 7.
		assertEquals(price / 2, a.pdata[7]);
		assertEquals(0, a.adata[0]);
	}

	@Test
	public void theWeaponShopSellsWeaponsArmourAndAccessories() {
		village();
		a.pdata[7] = 100000;
		d.press(str(R.string.weapon_shop)).press(str(R.string.Buy));
		for (int kind = 0; kind < 3; kind++) {
			int item = sold(kind);
			d.press(a.idata.data[item].name).press(str(R.string.Buy));
			assertEquals(1, a.adata[item]);
		}
	}

	@Test
	public void aPowerUpTakesTheOresAndRaisesTheGrade() {
		village();
		int w = a.pdata[12];
		d.press(str(R.string.weapon_shop)).press(str(R.string.pow_up));
		assertTrue(shows(R.string.no_have_pow_up));
		d.press(str(R.string.OK));
		a.GID[4] = a.GID[5] = 20;
		// After one grade-up, each ore count is expected to drop by the weapon's param[4] and
		// param[5].
		int ores4 = a.GID[4] - a.idata.data[w].param[4], ores5 = a.GID[5] - a.idata.data[w].param[5];
		d.press(str(R.string.pow_up)).press(a.idata.data[w].name).press("OK");
		assertEquals(1, a.GradeUp[w]);
		assertEquals(ores4, a.GID[4]);
		assertEquals(ores5, a.GID[5]);
		assertTrue(shows(R.string.powup_success));
		// The new grade is expected to be written to dungeon.bin at once, at byte 4 * 10 + 4 * w +
		// 3. For weapon 2 that is byte 51.
		assertEquals(1, Dungeon.app.getGameBinary("dungeon.bin")[4 * 10 + 4 * w + 3]);
		d.press(str(R.string.OK));
		// Once a weapon has param[6] grades, a further power-up is refused.
		a.GradeUp[w] = a.idata.data[w].param[6];
		d.press(str(R.string.pow_up)).press(a.idata.data[w].name);
		assertTrue(shows(R.string.cant_gradeup));
	}

	@Test
	public void theHotelCureShopAndChurchChargeAndHeal() {
		village();
		a.pdata[7] = 200;
		a.pdata[2] = 1;
		a.pdata[15] = 1 | 2 | 4;
		d.press(str(R.string.hotel_name)).press(str(R.string.Stay));
		assertEquals(a.pdata[0], a.pdata[2]);
		// Starting from 200, the hotel is expected to cost 30 and the cure shop 50. The cure shop
		// clears bits 1 and 2, and the church then clears bit 4.
		assertEquals(170, a.pdata[7]);
		assertTrue(shows(R.string.heal_max));
		d.press(str(R.string.OK));
		d.press(str(R.string.cure_shop)).press(str(R.string.Cure));
		assertEquals(4, a.pdata[15]);
		assertEquals(120, a.pdata[7]);
		d.press(str(R.string.OK));
		d.press(str(R.string.church_name)).press(str(R.string.Cure));
		assertEquals(0, a.pdata[15]);
		assertTrue(shows(R.string.heal_curse));
		d.press(str(R.string.OK));
		d.press(str(R.string.church_name)).press(str(R.string.Cure));
		assertTrue(shows(R.string.no_happen));
		d.press(str(R.string.OK));
		a.pdata[7] = 10;
		d.press(str(R.string.hotel_name)).press(str(R.string.Stay));
		assertTrue(shows(R.string.money_not));
	}
}
