/*
 * Builds tiny maps in the first story tower's data and plays them through the Driver, checking
 * walking, boxes, doors, traps, messages and floor changes. begin starts a new game and clears the
 * map data, cells marks floor cells and put writes a cell's code and parameter. enter saves the
 * map into a slot and walks in through the main menu, after which forward, ok and playOn move the
 * game on. BattleTest reuses these helpers through its own instance, so begin must run before any
 * of them.
 */
package net.galbetro.dungeon;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs in the dungeon, each on a small map the test writes as the editor does. */
@RunWith(RobolectricTestRunner.class)
public class DungeonTest {
	Driver d;
	Dungeon a;

	@After
	public void close() {
		// d is null when a test fails before begin, so only a started Driver is closed.
		if (d != null) d.close();
	}

	/** A new game at the main menu, and an empty first tower to build in. */
	void begin() {
		d = new Driver();
		d.newGame();
		a = d.app;
		a.initMapData();
		// The start is floor 0 at x 2, y 10, facing 3, which the first test reads back as curx,
		// cury and fdir.
		a.startPos[0] = 0; a.startPos[1] = 2; a.startPos[2] = 10; a.startPos[3] = 3;
	}

	void cells(int floor, int x0, int x1, int y) {
		// Floor rows are 20 cells wide: cell (3, 10) is mdata2 index 10 * 20 + 3 = 203, and value
		// 1 marks it as floor.
		for (int x = x0; x <= x1; x++) a.mdata2[floor][y * 20 + x] = 1;
	}

	void put(int floor, int x, int y, int code, int param) {
		// Layer 1 holds the cell's code and layer 2 its parameter.
		a.setMData(floor, x, y, 1, code);
		a.setMData(floor, x, y, 2, param);
	}

	/** Saves the map as the first tower and goes in. */
	Viewer enter() {
		return enter(0);
	}

	/** Saves the map as story tower k (0 to 3) and goes in. */
	Viewer enter(int k) {
		// Story tower k lives in save slot 4 + k; its button sits at x 178 for even k and 62 for
		// odd, with y stepping 42 per pair, so k 0 taps (178, 50) and k 3 taps (62, 134).
		a.saveGameData(4 + k);
		d.tap(62 + ((k + 1) % 2) * 116, 50 + ((k + 1) / 2) * 42).press("Go").until(Viewer.class, 200);
		d.frames(40);
		// A dialog still open after 40 frames is closed with a tap at the one-button spot.
		if (d.view.fShowDialog) d.tap(120, 215);
		return (Viewer) d.view.scene;
	}

	Viewer v() {
		return (Viewer) d.view.scene;
	}

	Driver forward() {
		// The upper middle tap steps one cell ahead; 12 frames let the step finish.
		return d.tap(120, 60).frames(12);
	}

	/** Plays on until the scene ends: answers dialogs, places level-up points, attacks, walks ahead. */
	void playOn(Viewer v) {
		// Bounded at 400 rounds, and stops as soon as the scene is no longer v.
		for (int i = 0; i < 400 && d.view.scene == v; i++) {
			if (d.view.fShowDialog) ok();
			else if (v.lvVC != null) d.press("lvupVC_bOK");
			else if (v.gMode == 8 && v.funcMode[8].mode == 2) d.tap(120, 120).frames(10);
			else if (v.gMode == 1 && v.funcMode[1].mode == 0) forward();
			else d.frames(5);
		}
	}

	String shown() {
		return String.join(" ", d.drawnTexts()) + " " + String.join(" ", d.viewTexts());
	}

	/** Answers the built-in dialog with its first button (left of two, or the only one). */
	Driver ok() {
		return d.answer(0).frames(1);
	}

	@Test
	public void enteringAStoryDungeonStartsAtItsStartWithTheHud() {
		begin();
		cells(0, 2, 8, 10);
		Viewer v = enter();
		assertEquals(4, a.mapID);
		assertTrue(v.fGame);
		assertEquals(0, v.nowBGM);
		assertEquals(2, v.curx);
		assertEquals(10, v.cury);
		assertEquals(3, v.fdir);
		String hud = String.join(" ", d.drawnTexts());
		assertTrue(hud, hud.contains("HP:19/19") && hud.contains("MP:9/9") && hud.contains("LV:1") && hud.contains("G"));
	}

	@Test
	public void walkingTurningAndPoison() {
		begin();
		cells(0, 2, 8, 10);
		cells(0, 3, 3, 9);
		Viewer v = enter();
		forward();
		assertEquals(3, v.curx);
		// Stepping onto (3, 10) sets bit 2 of its mdata2 cell.
		assertTrue((a.mdata2[0][10 * 20 + 3] & 2) != 0);
		forward();
		// The lower tap steps back from x 4 to 3; the left tap then turns fdir from 3 to 2, after
		// which forward lowers cury to 9.
		d.tap(120, 200).frames(12);
		assertEquals(3, v.curx);
		d.tap(40, 120).frames(12);
		assertEquals(2, v.fdir);
		forward();
		assertEquals(9, v.cury);
		// A left-to-right drag turns fdir from 2 to 1, and three right taps then go 1, 2, 3, 0.
		d.drag(60, 120, 200, 120).frames(12);
		assertEquals(1, v.fdir);
		// With pdata[15] bit 1 set, the next step costs exactly one point of pdata[2].
		a.pdata[15] |= 1;
		int hp = a.pdata[2];
		for (int i = 0; i < 3; i++) d.tap(200, 120).frames(12);
		assertEquals(0, v.fdir);
		forward();
		assertEquals(10, v.cury);
		assertEquals(hp - 1, a.pdata[2]);
	}

	@Test
	public void aBoxGivesItsItemOnceAndStaysOpen() {
		begin();
		cells(0, 2, 8, 10);
		put(0, 3, 10, 5, 3);
		Viewer v = enter();
		int n = a.adata[3];
		forward();
		assertTrue(shown(), shown().contains(d.app.getString(R.string.do_you_open_box)));
		ok().frames(20);
		d.until(() -> d.view.fShowDialog, 60);
		assertTrue(shown(), shown().contains(d.app.getString(R.string.item3_name)));
		ok().frames(10);
		assertEquals(n + 1, a.adata[3]);
		// Layer 3 of the box cell is non-zero once opened, so walking on gives no dialog and no
		// second item.
		assertNotEquals(0, a.getMData(0, 3, 10, 3));
		assertEquals(2, v.curx);
		forward().frames(10);
		assertEquals(3, v.curx);
		assertFalse(d.view.fShowDialog);
		assertEquals(n + 1, a.adata[3]);
	}

	@Test
	public void aSwitchOpensItsDoorAndALockedDoorWantsItsItem() {
		begin();
		cells(0, 2, 8, 10);
		cells(0, 3, 3, 9);
		// The switch cell (3, 9) is what switches[0][0] points back to, starting at state 0; (4,
		// 10) holds code 6 and (5, 10) code 15 waiting for item 110.
		put(0, 3, 9, 13, 0);
		a.switches[0][0][1] = 3;
		a.switches[0][0][2] = 9;
		a.switches[0][0][0] = 0;
		put(0, 4, 10, 6, 0);
		put(0, 5, 10, 15, 110);
		Viewer v = enter();
		forward().frames(10);
		forward().frames(10);
		assertTrue(shown(), shown().contains(d.app.getString(R.string.cant_go_closed_door)));
		ok().frames(20);
		assertEquals(3, v.curx);
		d.tap(40, 120).frames(12);
		forward();
		assertTrue(shown(), shown().contains(d.app.getString(R.string.do_you_operate_switch)));
		// Operating the switch sets its state to 1 while the player stays at y 10; turning back
		// right and stepping now reaches x 4.
		ok().frames(30);
		assertEquals(1, a.switches[0][0][0]);
		assertEquals(10, v.cury);
		d.tap(200, 120).frames(12);
		forward().frames(10);
		assertEquals(4, v.curx);
		forward().frames(10);
		assertTrue(shown(), shown().contains(d.app.getString(R.string.cant_go_closed_door)));
		ok().frames(20);
		assertEquals(4, v.curx);
		// With adata[110] set, the locked door lets the player through with no dialog.
		a.adata[110] = 1;
		forward().frames(10);
		assertEquals(5, v.curx);
		assertFalse(d.view.fShowDialog);
	}

	@Test
	public void trapsPoisonHurtAndTheRockEndsTheGame() {
		begin();
		cells(0, 2, 8, 10);
		put(0, 3, 10, 11, 0);
		put(0, 4, 10, 16, 0);
		put(0, 5, 10, 17, 0);
		a.switches[0][0][0] = 0;
		// 500 HP so the 200-point trap leaves the player alive.
		a.pdata[2] = a.pdata[0] = 500;
		Viewer v = enter();
		forward();
		assertTrue(shown(), shown().contains(d.app.getString(R.string.receive_poison)));
		ok().frames(10);
		// The first trap sets pdata[15] bit 1 and the second sets bit 2.
		assertEquals(1, a.pdata[15] & 1);
		forward();
		ok().frames(10);
		assertEquals(2, a.pdata[15] & 2);
		int hp = a.pdata[2];
		forward();
		assertTrue(shown(), shown().contains("200" + d.app.getString(R.string.receive_damage)));
		ok().frames(10);
		assertTrue(a.pdata[2] <= hp - 200);

		// A rock entry in balls[0][0], placed at (8, 10); the test waits up to 400 frames for its
		// dialog, and answering that ends at the main menu.
		a.balls[0][0][0] = 8; a.balls[0][0][1] = 10; a.balls[0][0][2] = 1;
		a.balls[0][0][3] = 8; a.balls[0][0][4] = 10; a.balls[0][0][5] = 800; a.balls[0][0][6] = 1000;
		d.until(() -> d.view.fShowDialog, 400);
		assertTrue(shown(), shown().contains(d.app.getString(R.string.pushed_by_rock)));
		ok().until(MainMenu.class, 200);
	}

	@Test
	public void aFloorMessageIsRead() {
		begin();
		cells(0, 2, 8, 10);
		put(0, 3, 10, 7, 2);
		// Parameter 2 of the message cell picks texts[2].
		a.texts[2] = "Beware the rock";
		enter();
		forward();
		assertTrue(shown(), shown().contains(d.app.getString(R.string.someone_write)));
		ok();
		d.until(() -> d.view.fShowDialog, 60);
		assertTrue(shown(), shown().contains("Beware the rock"));
	}

	@Test
	public void stairsPitsWarpsAndSlipFloorsMoveThePlayer() {
		begin();
		cells(0, 2, 10, 10);
		cells(1, 2, 10, 10);
		// As the asserts trace it: code 0 at (3, 10) leads to floor 1 at x 3, code 1 at (4, 10)
		// back to floor 0 at x 5, code 19 at (6, 10) to warp[0][0] (floor 1, x 6), code 14 at (7,
		// 10) to floor 0 at x 7, and code 18 at (8, 10) carries the player past x 8.
		put(0, 3, 10, 0, 3);
		put(1, 4, 10, 1, 3);
		put(0, 4, 10, 0, 3);
		put(0, 6, 10, 19, 0);
		a.warp[0][0][0] = 1; a.warp[0][0][1] = 6; a.warp[0][0][2] = 10;
		put(1, 7, 10, 14, 0);
		put(0, 8, 10, 18, 0);
		Viewer v = enter();
		forward().frames(60);
		assertEquals(1, v.floor);
		assertEquals(3, v.curx);
		forward().frames(60);
		assertEquals(0, v.floor);
		assertEquals(5, v.curx);
		forward().frames(60);
		assertEquals(1, v.floor);
		assertEquals(6, v.curx);
		forward().frames(60);
		assertEquals(0, v.floor);
		assertEquals(7, v.curx);
		forward().frames(30);
		assertTrue(v.curx > 8);
	}

}
