/*
 * Drives the dungeon editor through the app's own touch input and checks the map, gold and saved
 * files it changes. begin() must run first: it starts a new game, gives it gold, opens the editor
 * and stores the driver, the app and the editor scene in the three fields the helpers read.
 * button() and cell() turn a bar index or a map cell into a screen tap, and the tests chain them
 * with frames() so each change is drawn before its result is asserted.
 */
package net.galbetro.dungeon;

import static org.junit.Assert.*;

import net.galbetro.mylib.Utility;
import net.galbetro.mylib.Vector3D;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dungeon editor's jobs, from the main menu's make place. */
@RunWith(RobolectricTestRunner.class)
public class EditTest {
	/**
	 * Set by begin(); d stays null in a test that never calls it, which is why close() checks for
	 * null.
	 */
	Driver d;
	Dungeon a;
	Edit e;

	@After
	public void close() {
		if (d != null) d.close();
	}

	void begin() {
		d = new Driver();
		d.newGame();
		a = d.app;
		// pdata[7] is the gold that backToTheMainMenuDropsTheGoldSpent reads, so 5000 lets every
		// placement below be paid for.
		a.pdata[7] = 5000;
		d.tap(178, 134).press(str(R.string.Make)).until(Edit.class, 200);
		e = (Edit) d.view.scene;
	}

	String str(int id) {
		return d.app.getString(id);
	}

	String shown() {
		// Both the canvas-drawn texts and the Android view texts are joined, so a message is found
		// wherever the game shows it, and a failed assertion prints the whole screen.
		return String.join(" ", d.drawnTexts()) + " " + String.join(" ", d.viewTexts());
	}

	/** Presses button i of the editor's bar, scrolling the bar when the button is off screen. */
	Driver button(int i) {
		// Each button is 38 wide and is centred 19 in. With no scroll, button 7 sits at 7*38+19 =
		// 285, past the 230 limit, so the bar is dragged 110 to the left before the tap.
		float x = i * 38 + 19 + e.button_ofset;
		if (x > 230 && e.button_ofset == 0) d.drag(200, 345, 90, 345);
		// Button 0 at 19 plus a negative offset falls below 10, so the bar is dragged back to the
		// right.
		if (x < 10 && e.button_ofset != 0) d.drag(90, 345, 200, 345);
		// x is worked out again here because the drag above has changed button_ofset.
		return d.tap(i * 38 + 19 + e.button_ofset, 341);
	}

	/** Taps the map cell (x, y) of the current floor, found as the editor's own pick finds it
	 *  ((-1, -1): a spot on the map that picks no cell). */
	Driver cell(int x, int y) {
		// Screen points are tried every 4 pixels from 2 to 238 on both axes, and the first one
		// whose pick lands on the wanted cell is tapped.
		for (int sy = 2; sy < 240; sy += 4) {
			for (int sx = 2; sx < 240; sx += 4) {
				if (picks(sx, sy, x, y)) return d.tap(sx, sy);
			}
		}
		// No sampled point picks that cell under the current camera, so the test fails here and
		// does not tap a wrong cell.
		throw new AssertionError("cell " + x + "," + y + " is not on screen");
	}

	private boolean picks(float sx, float sy, int x, int y) {
		// The screen point is unprojected at depth 0 and at depth 1, which gives a ray from the
		// near plane to the far plane.
		Vector3D p0 = d.view.g3d.getScreenToWorldPos(e.SCALE_X(sx), e.SCALE_Y(sy), 0);
		Vector3D p1 = d.view.g3d.getScreenToWorldPos(e.SCALE_X(sx), e.SCALE_Y(sy), 1);
		float best = Float.MAX_VALUE;
		int bx = -1, by = -1;
		float[] r = new float[1];
		for (int i = 0; i < 20; i++)
			for (int j = 0; j < 20; j++)
				if (Utility.checkCrossCircle(new Vector3D(j * 100, 40, i * 100), 45, p0, p1, r) && r[0] < best) {
					best = r[0];
					bx = j;
					by = i;
				}
		// bx and by stay -1 when the ray misses every circle, which is how cell(-1, -1) finds a
		// spot that picks nothing.
		return bx == x && by == y;
	}

	Driver ok() {
		// Takes the first answer of the open dialog, then runs two frames so the choice takes
		// effect.
		return d.answer(0).frames(2);
	}

	@Test
	public void wallsAreDugAndFilledAndTheirShapesFollowTheNeighbours() {
		begin();
		cell(5, 10).frames(2);
		cell(6, 10).frames(2);
		cell(7, 10).frames(2);
		// Bit 1 of mdata2 marks a dug cell. The middle cell of the three dug cells gets shape 9
		// and the end cell gets 5.
		assertEquals(1, a.mdata2[0][10 * 20 + 6] & 1);
		assertEquals(9, a.getMData(0, 6, 10, 0));
		assertEquals(5, a.getMData(0, 7, 10, 0));
		// Tapping a dug cell in mode 0 fills it. Cell 6 is then an end cell, and its shape changes
		// from 9 to 5.
		button(0);
		cell(7, 10).frames(2);
		assertEquals(0, a.mdata2[0][10 * 20 + 7] & 1);
		assertEquals(5, a.getMData(0, 6, 10, 0));
	}

	/** Digs a corridor from (5,10) to (8,10) and opens the object mode. */
	void corridor() {
		begin();
		for (int x = 5; x <= 8; x++) cell(x, 10).frames(2);
		// The cells are dug before button 1 switches the tap from digging to placing objects.
		button(1);
	}

	/** Places object (by its name) on the cell. */
	Driver place(int x, int y, int nameId) {
		return cell(x, y).press(str(nameId));
	}

	@Test
	public void objectsCostTheirPriceAndRemovingThemRefunds() {
		corridor();
		int gold = e.moneyBack;
		// Layer 1 of the cell holds the object number, 13 here, and the object costs 100 from
		// moneyBack.
		place(5, 10, R.string.trap13).frames(2);
		assertEquals(13, a.getMData(0, 5, 10, 1));
		assertEquals(gold - 100, e.moneyBack);
		place(6, 10, R.string.trap06);
		// This object waits for a second tap that picks its switch cell. After (5,10) is chosen,
		// layer 2 holds 0.
		assertTrue(shown(), shown().contains(str(R.string.set_switch)));
		ok();
		cell(5, 10).frames(2);
		assertEquals(6, a.getMData(0, 6, 10, 1));
		assertEquals(0, a.getMData(0, 6, 10, 2));
		gold = e.moneyBack;
		// adata[3] = 1 adds item 3 to the list the placed object asks for. The chosen item is
		// stored in layer 2.
		a.adata[3] = 1;
		place(7, 10, R.string.trap05).press(str(R.string.item3_name)).frames(2);
		assertEquals(5, a.getMData(0, 7, 10, 1));
		assertEquals(3, a.getMData(0, 7, 10, 2));
		assertEquals(gold - 100, e.moneyBack);
		// Tapping a placed object removes it: layer 1 goes back to -1 and its 100 is given back.
		cell(7, 10).frames(2);
		assertEquals(-1, a.getMData(0, 7, 10, 1));
		assertEquals(gold, e.moneyBack);
	}

	@Test
	public void theStartStairsAndGoalAreSetWithTheirDirections() {
		corridor();
		place(5, 10, R.string.trap12);
		// The start asks for a direction. tap(180, 120) answers it, and startPos then holds floor
		// 0 and x 5.
		assertTrue(shown(), shown().contains(str(R.string.set_dir)));
		ok();
		d.tap(180, 120).frames(2);
		assertEquals(0, a.startPos[0]);
		assertEquals(5, a.startPos[1]);
		place(8, 10, R.string.trap10).frames(2);
		assertEquals(10, a.getMData(0, 8, 10, 1));
		// Stairs placed on floor 0 write 0 there and 1 in the same cell of floor 1, so the pair
		// links the two floors.
		place(7, 10, R.string.trap00);
		ok();
		d.tap(180, 120).frames(2);
		assertEquals(0, a.getMData(0, 7, 10, 1));
		assertEquals(1, a.getMData(1, 7, 10, 1));
	}

	@Test
	public void aMessageABossAndAWarpTakeTheirTargets() {
		corridor();
		// A floor text, monster 2 held (elist value 2) and object 19 unlocked are needed for those
		// options to appear in the lists.
		a.texts[0] = "Hello";
		a.elist[2] = 2;
		a.trap_list[19] = 1;
		place(5, 10, R.string.trap07).press("Hello").frames(2);
		assertEquals(7, a.getMData(0, 5, 10, 1));
		e.edata.data[2].param[10] = 300;
		int gold = e.moneyBack;
		place(6, 10, R.string.trap04).press(str(R.string.mon2_name)).frames(2);
		assertEquals(4, a.getMData(0, 6, 10, 1));
		// For a boss, layer 2 is an index into bosses[0], which holds the monster number, 2. The
		// boss costs 500 and is refunded when removed.
		assertEquals(2, a.bosses[0][a.getMData(0, 6, 10, 2)]);
		assertEquals(gold - 500, e.moneyBack);
		cell(6, 10).frames(2);
		assertEquals(gold, e.moneyBack);
		place(7, 10, R.string.trap19);
		assertTrue(shown(), shown().contains(str(R.string.set_bound)));
		ok();
		// The warp first gets a tap that picks no cell, then its target (8,10). warp[0][w][1]
		// holds the target's x. Its 1000 is refunded when the warp is removed.
		cell(-1, -1).frames(2);
		cell(8, 10).frames(2);
		int w = a.getMData(0, 7, 10, 2);
		assertEquals(19, a.getMData(0, 7, 10, 1));
		assertEquals(8, a.warp[0][w][1]);
		assertEquals(gold - 1000, e.moneyBack);
		cell(7, 10).frames(2);
		assertEquals(gold, e.moneyBack);
	}

	@Test
	public void dragScrollsTheMapAndTheEnemyListTakesCapturedMonsters() {
		begin();
		button(2);
		float x = e.cam.pos.x;
		// Dragging left by 60 moves the camera toward larger x. Pinching in lowers y, and the
		// opposite pinch brings y back to within 0.1.
		d.drag(120, 100, 60, 100);
		assertTrue(e.cam.pos.x > x);
		float y = e.cam.pos.y;
		d.pinch(120, 120, 20, 80);
		assertTrue(e.cam.pos.y < y);
		d.pinch(120, 120, 80, 20);
		assertEquals(y, e.cam.pos.y, 0.1);
		a.elist[4] = 2;
		// With monster 4 held, Entry on the empty first slot writes 4 into texIndex[0][0], and
		// EqOut clears it to -1.
		button(3).press(str(R.string.empty)).press(str(R.string.mon4_name)).press(str(R.string.Entry));
		assertEquals(4, a.texIndex[0][0]);
		d.press(str(R.string.mon4_name)).press(str(R.string.EqOut));
		assertEquals(-1, a.texIndex[0][0]);
	}

	@Test
	public void aFloorMessageIsWrittenAndErased() {
		begin();
		button(4).press(str(R.string.empty));
		((android.widget.EditText) d.app.findViewById(R.id.edittextVC_edit)).setText("Go north");
		d.press("edittextVC_OK");
		assertEquals("Go north", a.texts[0]);
		// Erasing the written text sets the floor's texts entry to null, not to an empty string.
		d.press("Go north").press(str(R.string.erase));
		assertNull(a.texts[0]);
	}

	@Test
	public void theWallStyleIsChosenFromTheOpenStyles() {
		begin();
		a.wall_list[2] = 1;
		// Only opened styles are listed. Row 1 gives style 0, and once style 2 is opened, row 2
		// gives style 2.
		button(5).press("row 1");
		assertEquals(0, a.wallID);
		button(5).press("row 2");
		assertEquals(2, a.wallID);
	}

	@Test
	public void aMapIsSavedIntoASlotAskedBeforeOverwritingAndLoadedBack() {
		begin();
		cell(5, 10).frames(2);
		button(7);
		// Answer 1 saves and answer 0 loads. Row 1 is written as emap2.bin, so row n goes to
		// emap(n+1).bin.
		d.answer(1).press("row 1");
		assertTrue(shown(), shown().contains(str(R.string.complete_save)));
		ok();
		assertNotNull(a.getGameBinary("emap2.bin"));
		button(7);
		d.answer(1).press("row 1");
		// Saving into a slot that is in use asks first, so two ok() calls confirm the warning and
		// then the save message.
		assertTrue(shown(), shown().contains(str(R.string.already_data)));
		ok();
		ok();
		// initMapData() wipes the map, so the dug bit found after loading can only come from the
		// saved file.
		a.initMapData();
		button(7);
		d.answer(0).press("row 1");
		assertTrue(shown(), shown().contains(str(R.string.complete_load)));
		assertEquals(1, a.mdata2[0][10 * 20 + 5] & 1);
	}

	@Test
	public void backToTheMainMenuDropsTheGoldSpent() {
		begin();
		int gold = a.pdata[7];
		for (int x = 5; x <= 6; x++) cell(x, 10).frames(2);
		button(1);
		cell(5, 10).press(str(R.string.trap13)).frames(2);
		assertEquals(gold - 100, e.moneyBack);
		button(8);
		ok().until(MainMenu.class, 100);
		// Leaving the editor gives back the 100 spent: pdata[7] ends where it started.
		assertEquals(gold, a.pdata[7]);
	}

	@Test
	public void saveAndTestPlaysTheMapThenReturnsToTheEditor() {
		begin();
		// The map, the start and object 12 are written straight into the data, so the test play
		// starts at (5,10) facing 3.
		for (int x = 5; x <= 7; x++) a.mdata2[0][10 * 20 + x] = 1;
		a.startPos[0] = 0; a.startPos[1] = 5; a.startPos[2] = 10; a.startPos[3] = 3;
		a.setMData(0, 5, 10, 1, 12);
		button(6);
		d.answer(0).press("row 0").until(Viewer.class, 200);
		Viewer v = (Viewer) d.view.scene;
		// A test play runs with fGame false, and slot row 0 writes emap1.bin before it starts.
		assertFalse(v.fGame);
		assertEquals(5, v.curx);
		assertNotNull(a.getGameBinary("emap1.bin"));
		d.frames(40);
		// Any dialog still open after 40 frames is closed before the tap that returns to the
		// editor.
		if (d.view.fShowDialog) d.tap(120, 215);
		d.tap(220, 340).until(Edit.class, 200);
		assertEquals(1, a.mdata2[0][10 * 20 + 6] & 1);
	}
}
