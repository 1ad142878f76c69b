/*
 * Plays each story tower up to its goal master and checks what each master unlocks, step by step
 * through the chain. The rewards of one tower (adata[110], wall_list[1], adata[112]) are set by
 * hand where a later tower needs them. clearTower() builds a short corridor with object 10 one
 * cell past the start, raises the player's stats, enters tower k and plays on until the field is
 * left. The last test walks the bundled first tower through its dialogs and stairs.
 */
package net.galbetro.dungeon;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The goal masters of the story towers and what each hands out, and the ending. */
@RunWith(RobolectricTestRunner.class)
public class GoalTest {
	DungeonTest t = new DungeonTest();

	@After
	public void close() {
		t.close();
	}

	/** Tower k with its goal master one cell ahead; beats the master and returns to the main menu. */
	void clearTower(int k) {
		t.cells(0, 2, 8, 10);
		// Object 10 is what the editor stores for the goal, and here it sits at (3,10), one step
		// from the start.
		t.put(0, 3, 10, 10, 0);
		// pdata[4], pdata[0] and pdata[2] are raised to 999 so the fight with the master is won.
		t.a.pdata[4] = 999;
		t.a.pdata[0] = t.a.pdata[2] = 999;
		Viewer v = t.enter(k);
		t.forward();
		t.playOn(v);
	}

	String shown() {
		return t.shown();
	}

	@Test
	public void theFirstMasterHandsOutThePassportAndTheSecondTowerOpens() {
		t.begin();
		clearTower(0);
		t.d.until(MainMenu.class, 200);
		assertEquals(1, t.a.adata[110]);
		// Beating the first master writes adata[110] and sets layer 3 of the goal cell to 1.
		assertEquals(1, t.a.getMData(0, 3, 10, 3));
		assertTrue(shown(), shown().contains(t.d.app.getString(R.string.next_area0)));
		t.ok();
		// After the next-area text, the second tower's info can be read from the main menu.
		t.d.tap(62, 92);
		assertTrue(t.d.viewTexts().contains(t.d.app.getString(R.string.DG1_info)));
	}

	@Test
	public void theLaterMastersUnlockWallsTrapsFloorsAndTheKey() {
		t.begin();
		t.a.adata[110] = 1;
		int floors = t.a.pdata[8];
		clearTower(1);
		t.d.until(MainMenu.class, 200);
		assertEquals(1, t.a.wall_list[1]);
		assertEquals(1, t.a.trap_list[15]);
		assertTrue(shown(), shown().contains(t.d.app.getString(R.string.next_area1)));
		t.ok();
		// The map from tower 1 is wiped, and the start is set again by hand before tower 2 is
		// built.
		t.a.initMapData();
		t.a.startPos[0] = 0; t.a.startPos[1] = 2; t.a.startPos[2] = 10; t.a.startPos[3] = 3;
		clearTower(2);
		t.d.until(MainMenu.class, 200);
		assertEquals(1, t.a.adata[112]);
		assertEquals(floors + 1, t.a.pdata[8]);
	}

	@Test
	public void theLastMasterGivesTheEmblemAndTheEnding() {
		t.begin();
		t.a.adata[110] = 1;
		t.a.wall_list[1] = 1;
		t.a.adata[112] = 1;
		clearTower(3);
		assertTrue(t.d.view.scene instanceof Ending);
		// The last master leads to the Ending scene instead of the main menu. It sets adata[113]
		// and pdata[20] is 0.
		assertEquals(1, t.a.adata[113]);
		assertEquals(0, t.a.pdata[20]);
		// The ending runs on the clock (about 75 s), so frames are paced as on the device.
		t.d.view.FRAME_MILS0 = 33;
		// The wait allows up to 3000 frames for gMode 11, and then one tap leaves the ending for
		// the main menu.
		t.d.until(() -> t.d.view.scene.gMode == 11, 3000).tap(120, 180).until(MainMenu.class, 100);
		assertTrue(shown(), shown().contains(t.d.app.getString(R.string.next_area3)));
	}

	@Test
	public void theBundledFirstTowerIsWalkedThrough() {
		t.begin();
		Dungeon a = t.a;
		a.pdata[4] = 999;
		a.pdata[0] = a.pdata[2] = 999;
		t.d.tap(178, 50).press("Go").until(Viewer.class, 200);
		Viewer v = (Viewer) t.d.view.scene;
		// Both entries of texIndex[0] are cleared and fEnemy is turned off, so no fight breaks
		// into the scripted walk.
		a.texIndex[0][0] = a.texIndex[0][1] = -1;
		v.fEnemy = false;
		t.d.frames(40);
		if (t.d.view.fShowDialog) t.d.tap(120, 215);
		t.forward();
		t.forward();
		// Two steps on, a box asks to be opened. Taking it raises the count of item 0 to 1.
		assertTrue(t.shown(), t.shown().contains(t.d.app.getString(R.string.do_you_open_box)));
		t.ok().frames(20);
		t.ok().frames(10);
		assertEquals(1, a.adata[0]);
		t.forward();
		t.forward();
		t.ok().frames(10);
		// The next event sets bit 1 of pdata[15].
		assertEquals(1, a.pdata[15] & 1);
		t.forward();
		t.forward().frames(10);
		// The closed door stops the walk, so the route turns with taps on the left and right
		// halves of the view.
		assertTrue(t.shown(), t.shown().contains(t.d.app.getString(R.string.cant_go_closed_door)));
		t.ok().frames(20);
		t.d.tap(40, 120).frames(12);
		t.forward();
		t.ok().frames(30);
		t.d.tap(200, 120).frames(12);
		t.forward().frames(10);
		t.forward();
		t.d.tap(200, 120).frames(12);
		t.forward();
		t.ok();
		t.d.until(() -> t.d.view.fShowDialog, 60);
		assertTrue(t.shown(), t.shown().contains("The stairs are ahead."));
		t.ok().frames(10);
		t.d.tap(40, 120).frames(12);
		t.forward();
		t.forward().frames(60);
		// After the stairs, the player is on floor 1.
		assertEquals(1, v.floor);
		// Up, one step on, back down the stairs: the player stands in the corridor beside them.
		t.forward();
		t.d.tap(40, 120).frames(12).tap(40, 120).frames(12);
		t.forward().frames(60);
		assertEquals(0, v.floor);
		assertEquals(9, v.curx);
		assertEquals(10, v.cury);
		t.forward();
		assertEquals(8, v.curx);
		t.d.tap(40, 120).frames(12).tap(40, 120).frames(12);
		t.forward();
		// The walk goes back up to floor 1, and playOn finishes the tower. The first master's
		// adata[110] is the proof it was cleared.
		t.forward().frames(60);
		assertEquals(1, v.floor);
		t.playOn(v);
		t.d.until(MainMenu.class, 100);
		assertEquals(1, a.adata[110]);
	}
}
