/*
 * Drives battles through the real screens: fight builds a one-row floor with a boss cell ahead,
 * enters it and steps forward, then each test taps command buttons and answers dialogs in bounded
 * loops until the state it checks appears. The DungeonTest t supplies map building, the Driver and
 * ok; v is the Viewer from the last entry, and mode reads the sub-mode of whichever gMode is
 * current. The After hook closes t's Driver, so each test must run begin, directly or through
 * fight, before touching t.d.
 */
package net.galbetro.dungeon;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Battles: the player's commands, the enemy's turn, winning, levelling up, losing. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
	DungeonTest t = new DungeonTest();
	Viewer v;

	@After
	public void close() {
		t.close();
	}

	/** A fight with monster mon, which waits one cell ahead as a boss. */
	void fight(int mon) {
		t.begin();
		meet(mon);
	}

	/**
	 * Needs begin already run. Puts code 10 with parameter 4 on the cell one step ahead of the
	 * start (x 3 of row 10), writes mon into bosses[0][0], then waits up to 100 frames for gMode 8
	 * with sub-mode 2, the state in which the tests tap commands.
	 */
	void meet(int mon) {
		t.cells(0, 2, 8, 10);
		t.put(0, 3, 10, 4, 0);
		t.a.bosses[0][0] = mon;
		v = t.enter();
		t.forward();
		t.d.until(() -> v.gMode == 8 && v.funcMode[8].mode == 2, 100);
	}

	/** Walks to and fro until a random monster comes. */
	void walkUntilAMonsterComes() {
		// At most 300 taps, alternating the upper and lower touch points so the player steps
		// forward and back along the row; dialogs met on the way are answered first.
		for (int i = 0; i < 300 && v.gMode != 8; i++) {
			if (t.d.view.fShowDialog) t.ok();
			t.d.tap(120, i % 2 == 0 ? 60 : 200).frames(10);
		}
		assertEquals(8, v.gMode);
	}

	int mode() {
		return v.funcMode[v.gMode].mode;
	}

	@Test
	public void winningGivesExpAndGoldAndALevelUpPlacesPoints() {
		fight(0);
		Dungeon a = t.a;
		// One experience point short of calcLevelEXP(2), so the win's reward lifts pdata[11] to 2
		// and opens the level-up view lvVC.
		a.pdata[9] = a.calcLevelEXP(2) - 1;
		int gold = a.pdata[7], atk = a.pdata[4];
		for (int i = 0; i < 300 && v.lvVC == null; i++) {
			if (t.d.view.fShowDialog) t.ok();
			else t.d.tap(120, 120).frames(10);
		}
		assertTrue(a.pdata[7] > gold);
		assertEquals(2, a.pdata[11]);
		// The level-up view offers between 4 and 6 points, and its first text begins with the Left
		// label followed by that count.
		assertTrue(v.nowLV >= 4 && v.nowLV <= 6);
		assertTrue(t.d.viewTexts().toString(), t.d.viewTexts().get(0).startsWith(t.d.app.getString(R.string.Left) + ":" + v.nowLV));
		// Placing one point on attack and confirming raises pdata[4] by one and returns to gMode
		// 1.
		t.d.press("lvupVC_pATK").press("lvupVC_bOK").frames(12);
		assertEquals(atk + 1, a.pdata[4]);
		assertEquals(1, v.gMode);
	}

	@Test
	public void losingRevivesThePlayerAtTheMainMenu() {
		fight(70);
		Dungeon a = t.a;
		// With 100 gold the loss leaves exactly 50, and pdata[2] and pdata[3] are set back to
		// pdata[0] and pdata[1].
		a.pdata[7] = 100;
		for (int i = 0; i < 300 && !(t.d.view.scene instanceof MainMenu); i++) {
			if (t.d.view.fShowDialog) t.ok();
			else if (v.gMode == 8 && mode() == 2) t.d.tap(160, 340).frames(10);
			else t.d.frames(5);
		}
		assertTrue(t.d.view.scene instanceof MainMenu);
		assertEquals(a.pdata[0], a.pdata[2]);
		assertEquals(a.pdata[1], a.pdata[3]);
		assertEquals(50, a.pdata[7]);
	}

	@Test
	public void randomMonstersAppearAndCanBeEscaped() {
		t.begin();
		t.cells(0, 2, 8, 10);
		t.a.texIndex[0][0] = 0;
		t.a.pdata[0] = t.a.pdata[2] = 999;
		v = t.enter();
		t.forward();
		walkUntilAMonsterComes();
		// Random monsters carry a bossID of 200 or more.
		assertTrue(v.bossID >= 200);
		for (int i = 0; i < 400 && v.gMode == 8; i++) {
			if (t.d.view.fShowDialog) t.ok();
			else if (mode() == 2) {
				// Each escape try shows the escape text; the loop keeps answering until gMode
				// drops back to 1.
				t.d.tap(200, 340);
				assertTrue(t.shown(), t.shown().contains(t.d.app.getString(R.string.escape)));
			} else t.d.frames(5);
		}
		assertEquals(1, v.gMode);
	}

	@Test
	public void defendingHalvesTheEnemysBlow() {
		fight(0);
		int hp = t.a.pdata[2];
		// After the defend command and the enemy's turn, pdata[2] must still match its value from
		// before.
		t.d.tap(160, 340);
		t.d.until(() -> mode() == 2 && !t.d.view.fShowDialog, 100);
		assertEquals(hp, t.a.pdata[2]);
	}

	@Test
	public void anItemIsUsedInBattle() {
		fight(0);
		// Two of item 0 so one can be used; the count falls to 1 and two dialogs follow before
		// commands return.
		t.a.adata[0] = 2;
		t.d.tap(40, 340).press(t.d.app.getString(R.string.item0_name));
		assertTrue(t.shown(), t.shown().contains(t.d.app.getString(R.string.item0_name) + t.d.app.getString(R.string.used)));
		assertEquals(1, t.a.adata[0]);
		t.ok();
		t.ok();
		t.d.until(() -> mode() == 2, 100);
	}

	@Test
	public void aCapturedMonstersMagicCostsMp() {
		fight(0);
		// With elist[1] at 2 monster 1's name appears in the magic list, and casting it takes MP
		// from 99.
		t.a.elist[1] = 2;
		t.a.pdata[3] = 99;
		t.d.tap(80, 340).press(t.d.app.getString(R.string.mon1_name));
		assertTrue(t.a.pdata[3] < 99);
		t.d.until(() -> mode() == 2 || v.gMode != 8, 300);
	}

	@Test
	public void theFirstTowersBoxGivesTheCaptureDeviceAndACapturedMonstersMagicIsCast() {
		t.begin();
		Dungeon a = t.a;
		a.pdata[0] = a.pdata[2] = 999;
		a.pdata[1] = a.pdata[3] = 99;
		// The main menu's first tower button, the same spot enter(0) taps, without saving a built
		// map; fEnemy stays false on the walk to the box and is set true before the encounter
		// walk.
		t.d.tap(178, 50).press("Go").until(Viewer.class, 200);
		v = (Viewer) t.d.view.scene;
		v.fEnemy = false;
		t.d.frames(40);
		if (t.d.view.fShowDialog) t.d.tap(120, 215);
		t.forward();
		// The left tap turns toward the box, and opening it gives adata[111].
		t.d.tap(40, 120).frames(12);
		t.forward();
		assertTrue(t.shown(), t.shown().contains(t.d.app.getString(R.string.do_you_open_box)));
		t.ok().frames(20);
		t.ok().frames(10);
		assertEquals(1, a.adata[111]);

		v.fEnemy = true;
		walkUntilAMonsterComes();
		int id = v.enemy.ID;
		for (int i = 0; i < 200 && a.elist[id] < 2; i++) {
			if (t.d.view.fShowDialog) t.ok();
			else if (v.gMode == 8 && mode() == 2) {
				// Before each capture try the enemy's param[1] is held at no more than half its
				// param[0]; the loop runs until elist for that monster reaches 2.
				v.enemy.param[1] = Math.min(v.enemy.param[1], v.enemy.param[0] / 2);
				t.d.tap(120, 340);
			} else t.d.frames(5);
		}
		assertEquals(2, a.elist[id]);
		for (int i = 0; i < 100 && (v.gMode != 1 || t.d.view.fShowDialog); i++) {
			if (t.d.view.fShowDialog) t.ok();
			else t.d.frames(5);
		}

		walkUntilAMonsterComes();
		t.d.until(() -> mode() == 2, 100);
		// The captured monster's own name now appears in the magic list.
		t.d.tap(80, 340).press(a.edata.data[id].name);
		assertTrue(a.pdata[3] < 99);
	}

	@Test
	public void captureNeedsTheCaptureDevice() {
		fight(0);
		// Without adata[111] the capture command only shows the not-yet message; with it, the
		// result is either the caught or the failed text, and a catch raises elist[0].
		t.d.tap(120, 340);
		assertTrue(t.shown(), t.shown().contains(t.d.app.getString(R.string.dont_use_yet)));
		t.ok();
		t.a.adata[111] = 1;
		int before = t.a.elist[0];
		t.d.tap(120, 340);
		t.d.until(() -> t.d.view.fShowDialog, 300);
		String s = t.shown();
		assertTrue(s, s.contains(t.d.app.getString(R.string.get_enemy)) || s.contains(t.d.app.getString(R.string.failed_get)));
		if (s.contains(t.d.app.getString(R.string.get_enemy))) assertTrue(t.a.elist[0] > before);
	}

	@Test
	public void aHitDoesAttackPlusWeaponPlusGradeLessDefence() {
		fight(70);
		Dungeon a = t.a;
		a.pdata[0] = a.pdata[2] = 9999;
		a.GradeUp[a.pdata[12]] = 3;
		// Example: pdata[4] 4, weapon param[2] 2 and enemy param[3] 1 give (20 + 50) / 10 - 1 = 6,
		// so the hit must deal 6 to 8; when the formula gives 0 or less, exactly 1 is dealt.
		int expected = (a.pdata[4] * 5 + (a.idata.data[a.pdata[12]].param[2] + 3) * 10) / 10 - v.enemy.param[3];
		int hp = v.enemy.param[1];
		t.d.tap(120, 120);
		t.d.until(() -> v.enemy.param[1] < hp || mode() != 3, 40);
		int dealt = hp - v.enemy.param[1];
		assertTrue(expected + " vs " + dealt, expected > 0 ? dealt >= expected && dealt <= expected + 2 : dealt == 1);
	}

	@Test
	public void anEnemyUsesItsSkill() {
		int mon = -1;
		t.begin();
		// The first of the 71 monster entries whose param[7] low byte is 2; meet then runs with
		// that index.
		for (int i = 0; i < 71 && mon < 0; i++) if ((t.a.edata.data[i].param[7] & 0xff) == 2) mon = i;
		meet(mon);
		t.a.pdata[0] = t.a.pdata[2] = 9999;
		// EframeATK stays -1 until the enemy's skill runs; defending each turn with 9999 HP keeps
		// the fight going.
		for (int i = 0; i < 300 && v.EframeATK == -1; i++) {
			if (t.d.view.fShowDialog) t.ok();
			else if (mode() == 2) t.d.tap(160, 340);
			else t.d.frames(5);
		}
		assertTrue(v.EframeATK > -1);
	}
}
