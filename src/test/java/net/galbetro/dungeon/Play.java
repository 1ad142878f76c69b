package net.galbetro.dungeon;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: plays a script of actions against the game and prints what the screen shows
 * after each (mvn -q test -Dtest=Play -Dplay=play/newgame.txt). Actions: frames N; until SCENE [N];
 * tap X Y; drag X0 Y0 X1 Y1 (logical 240x360); pinch CX CY D0 D1; back; press ID-OR-TEXT; link URL.
 * Frames are paced as on the device. At the end the view layer is saved to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		String script = System.getProperty("play", "play/newgame.txt");
		// Later calls keep the first server, so running again in the same JVM does not bind the
		// port twice.
		host.GameServer.start(80);
		OnlineTest.warmUp();
		// The device's store: its billing service (the stand-in, which answers unpaid).
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new android.content.Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new android.content.ComponentName("com.android.vending", "Billing"), new com.android.vending.billing.IInAppBillingService.StandIn());
		Driver d = new Driver();
		// Frames paced as on the device, so scenes that run on the clock (the story's text) show.
		d.view.FRAME_MILS0 = 33;
		System.out.println(d.screen());
		for (String line : Files.readAllLines(Paths.get(script))) {
			// Split into the action and the rest only, so press and link get their text with its
			// spaces whole. The numeric actions split the rest again in n.
			String[] a = line.trim().split("\\s+", 2);
			if (a[0].isEmpty() || a[0].startsWith("#")) continue;
			String[] n = a.length > 1 ? a[1].split("\\s+") : new String[0];
			switch (a[0]) {
			// A missing or malformed number throws and ends the run before the screen is saved.
			case "frames": d.frames(Integer.parseInt(n[0])); break;
			// With no frame count, until waits up to 600 frames.
			case "until": d.until(Class.forName(scene(n[0])), n.length > 1 ? Integer.parseInt(n[1]) : 600); break;
			case "tap": d.tap(Float.parseFloat(n[0]), Float.parseFloat(n[1])); break;
			case "drag": d.drag(Float.parseFloat(n[0]), Float.parseFloat(n[1]), Float.parseFloat(n[2]), Float.parseFloat(n[3])); break;
			case "pinch": d.pinch(Float.parseFloat(n[0]), Float.parseFloat(n[1]), Float.parseFloat(n[2]), Float.parseFloat(n[3])); break;
			case "back": d.back(); break;
			case "press": d.press(a[1]); break;
			case "link": d.link(a[1]); break;
			default: throw new IllegalArgumentException("unknown action: " + line);
			}
			System.out.println("> " + line.trim() + "\n" + d.screen());
		}
		// Reached only when every line ran, so a failing line leaves no image.
		d.savePng("target/screen.png");
		d.close();
	}

	private static String scene(String name) {
		return name.equals("Logo") ? "net.galbetro.mylib.Logo" : "net.galbetro.dungeon." + name;
	}
}
