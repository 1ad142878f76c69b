/*
 * Checks core game rules directly on the Dungeon of a fresh Driver, without going through the
 * screens: the experience curve, map cells kept in separate layers, the wall shapes that
 * convertMapData derives, status cures run through UseItem, and the reset done by initMapFlg.
 * start builds a new Driver before each test and close shuts it afterwards, so no state carries
 * from one test to the next.
 */
package net.galbetro.dungeon;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the dungeon rests on: levels, map cells and wall shapes, status bits. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	Driver d;
	Dungeon a;

	@Before
	public void start() {
		d = new Driver();
		a = d.app;
	}

	@After
	public void close() {
		d.close();
	}

	@Test
	public void levelsNeedGrowingExperience() {
		assertEquals(16, a.calcLevelEXP(2));
		// With integer division, level 3 is expected to need (16 + 9) * 116 / 101 + 8 = 2900 / 101
		// + 8 = 28 + 8 = 36.
		assertEquals((16 + 9) * 116 / 101 + 8, a.calcLevelEXP(3));
		for (int l = 3; l < 80; l++) assertTrue(a.calcLevelEXP(l + 1) > a.calcLevelEXP(l));
		assertEquals(Dungeon.EXP_MAX, a.calcLevelEXP(999));
	}

	@Test
	public void cellLayersKeepTheirValuesApart() {
		a.initMapData();
		// After initMapData a layer-1 cell reads -1. The writes below check that layers 1 to 3 of
		// one cell, and the same cell on map 1, do not disturb each other.
		assertEquals(-1, a.getMData(0, 5, 5, 1));
		a.setMData(0, 5, 5, 1, 10);
		a.setMData(0, 5, 5, 2, 7);
		a.setMData(0, 5, 5, 3, 1);
		assertEquals(10, a.getMData(0, 5, 5, 1));
		assertEquals(7, a.getMData(0, 5, 5, 2));
		assertEquals(1, a.getMData(0, 5, 5, 3));
		a.setMData(0, 5, 5, 1, -1);
		assertEquals(-1, a.getMData(0, 5, 5, 1));
		assertEquals(7, a.getMData(0, 5, 5, 2));
		assertEquals(-1, a.getMData(1, 5, 5, 1));
	}

	@Test
	public void wallShapesFollowTheNeighbours() {
		a.initMapData();
		// mdata2 is indexed as y * 20 + x. Row 10 gets walls from x 2 to 6, and x 4 gets walls
		// above and below, so (4, 10) is a crossing.
		for (int x = 2; x <= 6; x++) a.mdata2[0][10 * 20 + x] = 1;
		a.mdata2[0][9 * 20 + 4] = 1;
		a.mdata2[0][11 * 20 + 4] = 1;
		a.setMData(0, 3, 10, 1, 5);
		a.convertMapData(0);
		assertEquals(9, a.getMData(0, 3, 10, 0));
		assertEquals(5, a.getMData(0, 3, 10, 1));
		assertEquals(7, a.getMData(0, 2, 10, 0));
		assertEquals(5, a.getMData(0, 6, 10, 0));
		assertEquals(14, a.getMData(0, 4, 10, 0));
		assertEquals(4, a.getMData(0, 4, 9, 0));
		assertEquals(-1, a.getMData(0, 3, 9, 0));
	}

	@Test
	public void curesClearOnlyTheirOwnStatusBits() {
		UseItem u = new UseItem(a);
		// Status bits 1, 2 and 4 are set together. Item 5 is expected to clear only bit 1, and
		// repeating it changes nothing. Item 6 leaves only bit 4, and item 7 then leaves 0.
		a.pdata[15] = 1 | 2 | 4;
		u.set(5);
		u.exec();
		assertEquals(2 | 4, a.pdata[15]);
		u.set(5);
		u.exec();
		assertEquals(2 | 4, a.pdata[15]);
		a.pdata[15] = 1 | 2 | 4;
		u.set(6);
		u.exec();
		assertEquals(4, a.pdata[15]);
		u.set(7);
		u.exec();
		assertEquals(0, a.pdata[15]);
		a.pdata[2] = a.pdata[0] - 1;
		u.set(0);
		u.exec();
		assertEquals(a.pdata[0], a.pdata[2]);
	}

	@Test
	public void clearingTheMapsFlagsResetsVisitsOpenedBoxesAndSwitches() {
		a.initMapData();
		a.mdata2[1][3] = 1 | 2;
		a.setMData(1, 3, 0, 1, 5);
		a.setMData(1, 3, 0, 3, 1);
		a.switches[1][0][0] = 1; a.switches[1][0][1] = 3; a.switches[1][0][2] = 0;
		a.switches[1][1][0] = 1;
		// initMapFlg is expected to drop bit 2 but keep bit 1 of mdata2, zero layer 3 but keep
		// layer 1, and set the first value of switch 0 to 0 but that of switch 1 to -1.
		a.initMapFlg();
		assertEquals(1, a.mdata2[1][3]);
		assertEquals(0, a.getMData(1, 3, 0, 3));
		assertEquals(5, a.getMData(1, 3, 0, 1));
		assertEquals(0, a.switches[1][0][0]);
		assertEquals(-1, a.switches[1][1][0]);
	}
}
