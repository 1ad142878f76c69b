package net.galbetro.dungeon;

import static org.junit.Assert.*;

import net.galbetro.mylib.Logo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start jobs: launch, new game, character select, Continue, help, the back key, the main menu's places. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	Driver d;

	@After
	public void close() {
		if (d != null) d.close();
	}

	@Test
	public void launchShowsLogoThenTitle() {
		d = new Driver();
		assertTrue(d.view.scene instanceof Logo);
		d.until(Title.class, 300);
		System.out.println(d.view.getWidth()+"x"+d.view.getHeight());
		d.tap(120, 100).frames(20);
		System.out.println(d.screen());
		d.tap(120, 180).until(SelChara.class, 100);
		System.out.println(d.screen());
		d.tap(60, 135).until(MainMenu.class, 100);
		System.out.println(d.screen());
		d.tap(62, 50);
		System.out.println(d.screen());
		d.press("button1").frames(3);
		System.out.println(d.screen());
	}
}
