/*
 * Exercises the in-dungeon menus by borrowing a DungeonTest and its driver, app and helpers
 * (begin, cells, put, enter, forward, ok, playOn), which keep all shared state. Each test prepares
 * the map and the player's data, enters the dungeon, waits for the player to stand idle and then
 * taps menus by screen position or by label. The checks read the player's arrays and the Viewer's
 * modes.
 */
package net.galbetro.dungeon;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dungeon's menus: items, the monster book, equipment, shortcuts, the map, saving, leaving. */
@RunWith(RobolectricTestRunner.class)
public class FieldTest {
	/**
	 * Every helper below acts through t, and close() is passed on to it.
	 */
	DungeonTest t = new DungeonTest();
	Viewer v;

	@After
	public void close() {
		t.close();
	}

	void corridor() {
		t.begin();
		t.cells(0, 2, 8, 10);
	}

	String str(int id) {
		return t.d.app.getString(id);
	}

	/** Waits until the player stands idle in the field. */
	Driver idle() {
		// The player counts as idle in gMode 1 when the field's sub-mode is 0 or 3 and no dialog
		// is open. Three extra frames let the screen settle before the next tap.
		return t.d.until(() -> v.gMode == 1 && (v.funcMode[1].mode == 0 || v.funcMode[1].mode == 3) && !t.d.view.fShowDialog, 300).frames(3);
	}

	/** Opens the item menu and uses the item named. */
	void use(int nameId) {
		idle().tap(40, 340).press(str(nameId)).frames(3);
	}

	@Test
	public void itemsHealCureKeepMonstersAwayAndWarpOut() {
		corridor();
		Dungeon a = t.a;
		// Each adata entry is the count held of the item with that number. All four are set before
		// enter() so they are carried in.
		a.adata[0] = 1; a.adata[5] = 1; a.adata[9] = 1; a.adata[8] = 1;
		v = t.enter();
		a.pdata[2] = 5;
		use(R.string.item0_name);
		assertTrue(t.shown(), t.shown().contains(str(R.string.HPis)));
		// HP in pdata[2] is first lowered to 5 so the healing item shows a rise, and the item's
		// count drops to 0.
		assertTrue(a.pdata[2] > 5);
		assertEquals(0, a.adata[0]);
		t.ok();

		a.pdata[15] = 1;
		use(R.string.item5_name);
		// Bit 1 of pdata[15] is set first so the curing item has something to clear.
		assertEquals(0, a.pdata[15] & 1);
		t.ok();
		use(R.string.item9_name);
		assertTrue(v.fEscape);
		// The last item leaves the dungeon for the main menu, and that item's count is used up.
		use(R.string.item8_name);
		t.d.until(MainMenu.class, 100);
		assertEquals(0, a.adata[8]);
	}

	@Test
	public void theMonsterBookShowsAMonstersPage() {
		corridor();
		t.a.adata[13] = 1;
		t.a.elist[3] = 2;
		v = t.enter();
		use(R.string.item13_name);
		t.d.press(str(R.string.mon3_name));
		String page = String.join(" ", t.d.viewTexts());
		assertTrue(page, page.contains("HP:") && page.contains(str(R.string.mon3_info)));
		// Two backs close the monster page and then the book.
		t.d.back();
		t.d.back();
	}

	@Test
	public void equippingSwapsTheWeaponAndACurseLocksTheEquipment() {
		corridor();
		Dungeon a = t.a;
		int old = a.pdata[12];
		a.adata[37] = 1;
		a.adata[36] = 1;
		v = t.enter();
		// The weapon in pdata[12] is swapped. The old one goes back to adata with count 1 and the
		// new one's count drops to 0.
		idle().tap(120, 340).press(a.idata.data[old].name).press(str(R.string.item37_name)).press(str(R.string.Equip));
		assertEquals(37, a.pdata[12]);
		assertEquals(1, a.adata[old]);
		assertEquals(0, a.adata[37]);
		t.d.press(str(R.string.item36_name)).press(str(R.string.Equip));
		assertEquals(36, a.pdata[12]);
		// Item 36 sets bit 4 of pdata[15] and shows the cursed text. After that, picking the
		// equipment again only shows the caution.
		assertEquals(4, a.pdata[15] & 4);
		assertTrue(t.d.viewTexts().contains(str(R.string.cursed)));
		t.d.back().back().back().press(str(R.string.item36_name));
		assertTrue(t.d.viewTexts().toString(), t.d.viewTexts().contains(str(R.string.equip_caution)));
	}

	@Test
	public void aShortcutIsSetAndCastInTheFieldAndInBattle() {
		corridor();
		Dungeon a = t.a;
		a.elist[1] = 2;
		// pdata[3] is the value that casting spends (kept as mp below). It is raised with pdata[1]
		// so the cast can be paid for.
		a.pdata[3] = a.pdata[1] = 99;
		// With this object one cell ahead, forward() leads into battle, which is gMode 8 with
		// sub-mode 2.
		t.put(0, 3, 10, 4, 0);
		a.bosses[0][0] = 0;
		v = t.enter();
		t.d.tap(35, 224).press("scut_button0").press(str(R.string.mon1_name));
		// Choosing monster 1 for shortcut 0 stores 2 in pdata[45].
		assertEquals(2, a.pdata[45]);
		t.d.press("scut_buttonClose").frames(3);
		t.d.tap(205, 224).press("scut_button0").frames(3);
		assertTrue(a.pdata[3] < 99);
		idle();
		int mp = a.pdata[3];
		t.forward();
		t.d.until(() -> v.gMode == 8 && v.funcMode[8].mode == 2, 100);
		t.d.tap(205, 224).press("scut_button0").frames(3);
		assertTrue(a.pdata[3] < mp);
	}

	@Test
	public void aShortcutToAMonsterNotHeldCastsNothingAndPlayGoesOn() {
		corridor();
		Dungeon a = t.a;
		a.pdata[45] = 2;
		// The shortcut still names a monster, but elist[1] = 0 means it is not held. Neither the
		// field nor the battle changes mode, and pdata[3] stays the same.
		a.elist[1] = 0;
		t.put(0, 3, 10, 4, 0);
		a.bosses[0][0] = 0;
		v = t.enter();
		int mp = a.pdata[3];
		t.d.tap(205, 224).press("scut_button0").frames(3);
		assertEquals(0, v.funcMode[1].mode);
		assertEquals(mp, a.pdata[3]);
		t.forward();
		t.d.until(() -> v.gMode == 8 && v.funcMode[8].mode == 2, 100);
		t.d.tap(205, 224).press("scut_button0").frames(3);
		assertEquals(2, v.funcMode[8].mode);
		assertEquals(mp, a.pdata[3]);
	}

	@Test
	public void theMapShowsItsLegendWhenTheMapItemIsHeld() {
		corridor();
		v = t.enter();
		t.d.tap(200, 340).frames(3);
		// Opening the map sets sub-mode 90. The legend's door text appears only once adata[15] is
		// 1.
		assertEquals(90, v.funcMode[1].mode);
		assertFalse(t.d.drawnTexts().contains(str(R.string.door)));
		t.d.tap(120, 180).frames(3);
		t.a.adata[15] = 1;
		t.d.tap(200, 340).frames(3);
		assertTrue(t.d.drawnTexts().toString(), t.d.drawnTexts().contains(str(R.string.door)));
	}

	@Test
	public void aSaveInTheDungeonContinuesAtItsCell() {
		corridor();
		v = t.enter();
		t.forward();
		t.forward();
		idle().tap(160, 340);
		t.ok();
		assertTrue(t.shown(), t.shown().contains(str(R.string.complete_save)));
		t.ok();
		t.d.back().press(t.d.app.getString(android.R.string.yes)).until(Title.class, 100);
		t.d.title(1);
		t.d.until(Viewer.class, 200);
		v = (Viewer) t.d.view.scene;
		// The save is written after two steps, so continuing from the title starts at (4,10) in a
		// real game (fGame).
		assertEquals(4, v.curx);
		assertEquals(10, v.cury);
		assertTrue(v.fGame);
	}

	@Test
	public void aSaveThatCannotBeWrittenSaysSo() {
		corridor();
		v = t.enter();
		java.io.File save = new java.io.File(t.a.getFilesDir(), "pdata.bin");
		// Swapping pdata.bin for a directory makes the save fail, and the game shows its error
		// text.
		assertTrue(save.delete() && save.mkdir());
		idle().tap(160, 340);
		t.ok();
		assertTrue(t.shown(), t.shown().contains(str(R.string.save_error)));
	}

	@Test
	public void leavingAtTheStartKeepsTheMapsState() {
		corridor();
		t.put(0, 3, 10, 5, 3);
		v = t.enter();
		t.forward();
		t.ok().frames(20);
		t.ok().frames(10);
		assertEquals(2, v.curx);
		t.forward();
		t.d.tap(120, 200).frames(12);
		t.d.until(() -> t.d.view.fShowDialog, 60);
		assertTrue(t.shown(), t.shown().contains(str(R.string.get_out)));
		t.ok().until(MainMenu.class, 100);
		t.a.loadGameData(4);
		// loadGameData(4) reads back the stored map: layer 3 of (3,10) is 1 after leaving.
		assertEquals(1, t.a.getMData(0, 3, 10, 3));
	}

	@Test
	public void anExtraDungeonsMasterGivesItsReward() {
		t.begin();
		Dungeon a = t.a;
		// adata[113] = 1 opens the extra dungeon, entered as mapID 15. HP and the other raised
		// stats let playOn beat its master.
		a.adata[113] = 1;
		a.pdata[4] = 999;
		a.pdata[0] = a.pdata[2] = 999;
		int floors = a.pdata[8];
		t.d.tap(178, 176).press("Go").until(Viewer.class, 200);
		v = (Viewer) t.d.view.scene;
		assertEquals(15, a.mapID);
		t.d.frames(40);
		if (t.d.view.fShowDialog) t.d.tap(120, 215);
		t.playOn(v);
		t.d.until(MainMenu.class, 100);
		assertEquals(1, a.trap_list[16]);
		// Its master unlocks object 16 and adds one to pdata[8].
		assertEquals(floors + 1, a.pdata[8]);
	}
}
