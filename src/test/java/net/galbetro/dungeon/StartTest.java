/*
 * Drives the game from launch through its first screens, with a fresh Driver for each test. Each
 * test taps logical screen positions, presses dialog buttons by their text, sends the back key,
 * and steps frames until an expected scene class or condition appears. The checks cover scene
 * changes, each character's starting player data, saving and reading back, the help WebView and
 * the main menu's places. close runs after each test and shuts the Driver only if the test got as
 * far as creating one.
 */
package net.galbetro.dungeon;

import static org.junit.Assert.*;

import android.webkit.WebView;

import net.galbetro.mylib.Logo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The start jobs: launch, new game, character select, Continue, help, the back key, the main menu's places. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	Driver d;

	@After
	public void close() {
		if (d != null) d.close();
	}

	String str(int id) {
		return d.app.getString(id);
	}

	@Test
	public void launchShowsLogoThenTitle() {
		d = new Driver();
		assertTrue(d.view.scene instanceof Logo);
		d.until(Title.class, 300);
	}

	@Test
	public void newGameCopiesTheDungeonsAndPlaysTheStoryBeforeTheCharacterScreen() {
		d = new Driver();
		d.title(0).until(Story.class, 100);
		assertNotNull(d.app.getGameBinary("map1.bin"));
		assertNotNull(d.app.getGameBinary("ex4_mdata.bin"));
		String first = d.view.loadText(R.raw.opening_txt).split("\n")[0];
		// The story's text moves on by the clock, so frames are paced as on the device.
		d.view.FRAME_MILS0 = 33;
		d.until(() -> String.join(" ", d.drawnTexts()).contains(first), 100);
		d.view.FRAME_MILS0 = 0;
		d.tap(120, 180).until(SelChara.class, 100);
	}

	@Test
	public void eachCharacterStartsWithItsOwnStats() {
		d = new Driver();
		d.title(0).skipStory().tap(180, 135).until(MainMenu.class, 100);
		assertTrue(d.drawnTexts().contains(str(R.string.touch_to_go)));
		assertEquals(1, d.app.pdata[10]);
		// Tapping (180, 135) is expected to pick the character with pdata[10] = 1, whose first
		// seven pdata values are the stats listed.
		assertArrayEquals(new int[]{16, 13, 16, 13, 18, 15, 12}, java.util.Arrays.copyOf(d.app.pdata, 7));
		d.back().press(d.app.getString(android.R.string.yes)).until(Title.class, 100);
		// The tap at (70, 265) answers the same overwrite prompt that newGameOverASaveAsksFirst
		// checks.
		d.title(0).tap(70, 265).skipStory().tap(60, 135).until(MainMenu.class, 100);
		assertEquals(0, d.app.pdata[10]);
		assertArrayEquals(new int[]{19, 9, 19, 9, 21, 18, 8}, java.util.Arrays.copyOf(d.app.pdata, 7));
	}

	@Test
	public void newGameOverASaveAsksFirst() {
		d = new Driver();
		d.newGame();
		// Money is set and saved so that a save exists when New Game is chosen again.
		d.app.pdata[7] = 777;
		d.app.saveGameData(0);
		d.back();
		d.press(d.app.getString(android.R.string.yes)).until(Title.class, 100);
		d.title(0);
		assertTrue(d.drawnTexts().contains("OK"));
		assertTrue(String.join(" ", d.drawnTexts()).contains("Delete the saved game"));
		d.tap(70, 265).skipStory();
		// Confirming is expected to overwrite the save, so the first byte of pdata.bin reads 0.
		assertEquals(0, d.app.getGameBinary("pdata.bin")[0]);
	}

	@Test
	public void continueReadsTheSaveBack() {
		d = new Driver();
		d.newGame();
		d.app.pdata[7] = 1234;
		d.app.GradeUp[30] = 2;
		d.app.saveGameData(0);
		// The saved values are zeroed in memory, so only reading the save back can restore them.
		d.app.pdata[7] = 0;
		d.app.GradeUp[30] = 0;
		d.back().press(d.app.getString(android.R.string.yes)).until(Title.class, 100);
		d.title(1);
		d.until(MainMenu.class, 100);
		assertEquals(1234, d.app.pdata[7]);
		assertEquals(2, d.app.GradeUp[30]);
	}

	@Test
	public void continueWithNoSaveStartsANewGame() {
		d = new Driver();
		d.title(1).skipStory();
		assertNotNull(d.app.getGameBinary("map1.bin"));
	}

	@Test
	public void helpOpensTheManualAndBackReturns() {
		d = new Driver();
		d.title(2);
		WebView w = d.web();
		assertNotNull(w);
		assertTrue(shadowOf(w).getLastLoadedUrl().contains("/manual/"));
		d.back();
		assertNull(d.web());
		// Once the web view is gone, the title is expected to be back in gMode 2 within the limit
		// of 30 passed to until.
		d.until(() -> d.view.scene.gMode == 2, 30);
		assertTrue(d.view.scene instanceof Title);
	}

	@Test
	public void backKeyAsksToQuitOnTheTitleAndToReturnElsewhere() {
		d = new Driver();
		d.until(Title.class, 300).back();
		assertEquals(str(R.string.finish_string), shadowOf(d.alert()).getMessage());
		d.press(d.app.getString(android.R.string.no));
		assertFalse(d.app.isFinishing());
		d.back().press(d.app.getString(android.R.string.yes));
		assertTrue(d.app.isFinishing());
	}

	@Test
	public void backKeyInTheMainMenuReturnsToTheTitle() {
		d = new Driver();
		d.newGame().back();
		assertEquals(str(R.string.return_title), shadowOf(d.alert()).getMessage());
		d.press(d.app.getString(android.R.string.yes)).until(Title.class, 100);
	}

	@Test
	public void eachPlaceOpensItsDialogOrSaysItIsLocked() {
		d = new Driver();
		d.newGame();
		int[] info = {R.string.village_info, R.string.DG0_info, R.string.prev_area0, R.string.prev_area1, R.string.prev_area2,
				R.string.MakeDG_info, R.string.DG_DL, R.string.prev_area3};
		for (int i = 0; i < 8; i++) {
			// The places form a grid two columns wide. For example, i = 3 taps (62 + 116, 50 + 42)
			// = (178, 92).
			d.tap(62 + (i % 2) * 116, 50 + (i / 2) * 42);
			String shown = String.join(" ", d.drawnTexts()) + String.join(" ", d.viewTexts());
			assertTrue(i + ": " + shown, shown.contains(str(info[i])));
			// Some places open a drawn dialog that a tap closes; others open an Android dialog
			// that its button1 closes. Either way the scene must be back at gMode 0.
			if (d.view.fShowDialog) d.tap(120, 215); else d.press("button1");
			d.frames(2);
			assertEquals(0, d.view.scene.gMode);
		}
		d.app.adata[113] = 1;
		// Setting adata[113] is expected to unlock the place one row below the grid, at 50 + 4 *
		// 42 = 218, and to show its fire dungeon text.
		d.tap(62, 218);
		assertTrue(d.viewTexts().contains(str(R.string.DG_Fire)));
	}

	@Test
	public void aSaveReadsBackAsWritten() {
		d = new Driver();
		Dungeon a = d.app;
		a.pdata[7] = 4321;
		a.pdata[11] = 7;
		a.adata[3] = 5;
		a.elist[9] = 2;
		a.trap_list[16] = 1;
		a.dname = "Cave";
		a.saveGameData(0);
		// Memory is wiped first, so each assertion checks what loadGameData read back from slot 0.
		a.initGameData();
		a.dname = null;
		a.loadGameData(0);
		assertEquals(4321, a.pdata[7]);
		assertEquals(7, a.pdata[11]);
		assertEquals(5, a.adata[3]);
		assertEquals(2, a.elist[9]);
		assertEquals(1, a.trap_list[16]);
		assertEquals("Cave", a.dname);
	}
}
