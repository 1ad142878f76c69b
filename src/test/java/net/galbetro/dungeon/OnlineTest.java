/*
 * Runs the game's online features against the local GameServer and a billing service object bound
 * through Robolectric. Before each test the server is started on port 80, emptied and warmed up,
 * and after it the server is started again. serve() adds a dungeon built from the bundled first
 * tower, and the tests then download it, play it, redeem reward links and make purchases.
 * GameServer's static flags make it refuse confirmations or uploads. testPlayAndUpload() builds a
 * map, plays it to its goal and uploads it.
 */
package net.galbetro.dungeon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;

import host.GameServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The online jobs against the stand-in server: download, play a download, rewards, the store. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	Driver d;

	@Before
	public void server() throws Exception {
		GameServer.start(80);
		GameServer.clear();
		warmUp();
	}

	/** The HTTP client's first use sets up TLS on the host, which takes seconds; the game polls a
	 *  reward's answer for three seconds only, so the setup is done before the game runs. */
	static void warmUp() throws Exception {
		long t = System.currentTimeMillis();
		org.apache.http.impl.client.DefaultHttpClient c = new org.apache.http.impl.client.DefaultHttpClient();
		// The body is read to its end and the connection manager is shut down, so no connection is
		// left open.
		org.apache.http.util.EntityUtils.consume(c.execute(new org.apache.http.client.methods.HttpGet(
				"http://dungeon.example/gameapp/drpg/dungeons/indexsp")).getEntity());
		c.getConnectionManager().shutdown();
		System.out.println("warm-up " + (System.currentTimeMillis() - t) + " ms");
	}

	@After
	public void close() throws Exception {
		if (d != null) d.close();
		// The server is started again after each test, so a test that stopped it leaves it running
		// for the next one.
		GameServer.start(80);
	}

	String shown() {
		return String.join(" ", d.drawnTexts()) + " " + String.join(" ", d.viewTexts());
	}

	/** A dungeon on the server, as an upload leaves it: the first tower's files. */
	GameServer.Entry serve() {
		GameServer.Entry e = new GameServer.Entry();
		// Ids are given in order, so the first entry served gets id 1.
		e.id = GameServer.dungeons.size() + 1;
		e.uid = "someone";
		e.dname = "Their tower";
		e.level = "615";
		e.map = d.app.getResBinary(R.raw.map0);
		e.player = d.app.getResBinary(R.raw.pdata_ex0);
		GameServer.dungeons.add(e);
		return e;
	}

	void downloadIntoSlot1(int id, String name) {
		d.tap(62, 302);
		assertTrue(Driver.links(shadowOf(d.web()).getLastLoadedUrl()).contains(name + " -> dnjn://" + id));
		d.link("dnjn://" + id).press("Slot1");
	}

	@Test
	public void aListedDungeonDownloadsIntoTheChosenSlotAndPlays() {
		d = new Driver();
		d.newGame();
		GameServer.Entry e = serve();
		downloadIntoSlot1(e.id, "Their tower");
		d.until(() -> d.view.fShowDialog, 1000);
		assertTrue(shown(), shown().contains(d.app.getString(R.string.complete_download)));
		// Slot 1 receives d_mdata1.bin and d_pdata1.bin, byte for byte as served. Playing slot 1
		// then runs as mapID 9 in a real game.
		assertArrayEquals(e.map, d.app.getGameBinary("d_mdata1.bin"));
		assertArrayEquals(e.player, d.app.getGameBinary("d_pdata1.bin"));
		d.tap(120, 215);

		d.tap(62, 176).press("Go").press("Slot1").until(Viewer.class, 200);
		assertEquals(9, d.app.mapID);
		assertTrue(((Viewer) d.view.scene).fGame);
	}

	@Test
	public void theDownloadFailsAndSaysSoWhenTheServerIsDown() {
		d = new Driver();
		d.newGame();
		GameServer.Entry e = serve();
		d.tap(62, 302).link("dnjn://" + e.id);
		// The server is stopped after the link is chosen but before the slot, so only the download
		// itself fails, and no d_mdata2.bin is written.
		GameServer.stop();
		d.press("Slot2").until(() -> d.view.fShowDialog, 1000);
		assertTrue(shown(), shown().contains(d.app.getString(R.string.failed_download)));
		assertNull(d.app.getGameBinary("d_mdata2.bin"));
	}

	@Test
	public void anEmptySlotIsNotPlayed() {
		d = new Driver();
		d.newGame();
		d.tap(62, 176).press("Go").press("Slot3").frames(5);
		// An empty slot leaves the main menu where it was, in gMode 0.
		assertTrue(d.view.scene instanceof MainMenu);
		assertEquals(0, d.view.scene.gMode);
	}

	@Test
	public void aRewardLinkGrantsWhatTheServerNames() {
		d = new Driver();
		d.newGame();
		int ores = d.app.GID[4];
		d.tap(178, 302).link("getreward://get?itemid=11&rewardid=1").frames(3);
		// The reward for itemid 11 adds 3 to GID[4].
		assertEquals(ores + 3, d.app.GID[4]);
		assertTrue(shown(), shown().contains(d.app.getString(R.string.reward_received)));
	}

	@Test
	public void aRewardWhoseConfirmationIsRefusedIsTakenBack() {
		GameServer.refuseConfirmations = true;
		d = new Driver();
		d.newGame();
		int ores = d.app.GID[4];
		// adata[4] is set to 98 so a refused reward for item 4 can be seen to leave the count
		// unchanged. The earlier refused reward did not keep its grant either.
		d.app.adata[4] = 98;
		d.tap(178, 302).link("getreward://get?itemid=11&rewardid=1").frames(3);
		assertEquals(ores, d.app.GID[4]);
		assertEquals(0, d.app.adata[11]);
		assertTrue(shown(), shown().contains(d.app.getString(R.string.reward_error)));
		d.answer(0).tap(178, 302).link("getreward://get?itemid=4&rewardid=2").frames(3);
		assertEquals(98, d.app.adata[4]);
	}

	@Test
	public void aPurchaseWithNoStoreSaysTheStoreIsMissing() {
		d = new Driver();
		d.newGame();
		d.tap(178, 302).link("buyitem://buy?id=ore_pack&itemid=11&num=5&type=0").frames(3);
		// No billing service is bound here, so the purchase link only shows the setting message.
		assertTrue(shown(), shown().contains(d.app.getString(R.string.inpurchase_setting)));
	}

	void bindStandInStore() {
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// The billing bind intent is answered with IInAppBillingService.StandIn, so the app's
		// mService is set when it connects.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "Billing"), new IInAppBillingService.StandIn());
	}

	@Test
	public void aPurchaseIsAnsweredUnpaidAndNothingIsGranted() {
		bindStandInStore();
		d = new Driver();
		d.newGame();
		assertNotNull(d.app.mService);
		int ores = d.app.GID[4];
		d.tap(178, 302).link("buyitem://buy?id=ore_pack&itemid=11&num=5&type=0").frames(3);
		// Without a paid intent the purchase ends in an error, and GID[4] stays the same.
		// Restoring purchases still reports done.
		assertTrue(shown(), shown().contains(d.app.getString(R.string.inpurchase_error)));
		assertEquals(ores, d.app.GID[4]);
		d.answer(0).tap(178, 302).link("restore://purchases").frames(3);
		assertTrue(shown(), shown().contains(d.app.getString(R.string.restored)));
	}

	@Test
	public void aPaidPurchaseGrantsItsItems() throws Exception {
		bindStandInStore();
		d = new Driver();
		// paidIntent is static, so the finally block clears it and later tests start without it.
		IInAppBillingService.StandIn.paidIntent = android.app.PendingIntent.getActivity(d.app, 0, new Intent(), android.app.PendingIntent.FLAG_IMMUTABLE);
		try {
			d.newGame();
			int ores = d.app.GID[4];
			d.tap(178, 302).link("buyitem://buy?id=ore_pack&itemid=11&num=5&type=0").frames(2);
			// Request code 1001 with RESULT_OK and the purchase data finish the purchase. The
			// num=5 in the link becomes +5 on GID[4].
			d.app.onActivityResult(1001, android.app.Activity.RESULT_OK, new Intent()
					.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"ore_pack\",\"purchaseToken\":\"t1\"}"));
			d.frames(3);
			assertEquals(ores + 5, d.app.GID[4]);
			assertTrue(shown(), shown().contains(d.app.getString(R.string.Buyed)));
		} finally {
			IInAppBillingService.StandIn.paidIntent = null;
		}
	}

	/** A new dungeon in the editor, test-played to its goal and sent as "My Tower"; waits for the answer. */
	Dungeon testPlayAndUpload() {
		d = new Driver();
		d.newGame();
		Dungeon a = d.app;
		d.tap(178, 134).press(a.getString(R.string.Make)).until(Edit.class, 200);
		Edit edit = (Edit) d.view.scene;
		for (int x = 5; x <= 8; x++) a.mdata2[0][10 * 20 + x] = 1;
		a.startPos[0] = 0; a.startPos[1] = 5; a.startPos[2] = 10; a.startPos[3] = 3;
		// Object 12 is the start, facing 3, and object 10 is the goal three cells east of it.
		a.setMData(0, 5, 10, 1, 12);
		a.setMData(0, 8, 10, 1, 10);
		// The bar is scrolled first, then button 6 is tapped, at 6*38+19 plus the scroll, and row
		// 0 starts the test play.
		d.drag(200, 345, 90, 345).tap(6 * 38 + 19 + edit.button_ofset, 341);
		d.answer(0).press("row 0").until(Viewer.class, 200);
		Viewer v = (Viewer) d.view.scene;
		assertFalse(v.fGame);
		d.frames(40);
		if (d.view.fShowDialog) d.tap(120, 215);
		// Three taps at the top of the view move the player from 5 to 8, onto the goal. Reaching
		// it asks whether to publish.
		for (int i = 0; i < 3; i++) d.tap(120, 60).frames(12);
		assertTrue(shown(), shown().contains(a.getString(R.string.are_you_show)));
		d.answer(0);
		d.answer(0);
		((android.widget.EditText) a.findViewById(R.id.edittextVC_edit)).setText("My Tower");
		d.press("edittextVC_OK");
		// The answer after the name sends the map, and the wait of up to 1000 frames ends when the
		// server's answer shows.
		d.answer(0).until(() -> d.view.fShowDialog, 1000);
		return a;
	}

	@Test
	public void aRefusedUploadSaysSendingFailed() {
		GameServer.refuseUploads = true;
		Dungeon a = testPlayAndUpload();
		assertTrue(shown(), shown().contains(a.getString(R.string.send_error_comment)));
		// A refused upload stores nothing on the server, and after its message the test play stays
		// in the Viewer.
		assertTrue(GameServer.dungeons.isEmpty());
		d.answer(0).frames(10);
		assertTrue(d.view.scene instanceof Viewer);
	}

	@Test
	public void aTestPlayReachingTheGoalUploadsTheDungeonWhichListsDownloadsAndPlays() {
		Dungeon a = testPlayAndUpload();
		assertTrue(shown(), shown().contains(a.getString(R.string.send_complete)));
		assertEquals(1, GameServer.dungeons.size());
		GameServer.Entry e = GameServer.dungeons.get(0);
		assertEquals("My Tower", e.dname);
		// The uploaded entry carries the app's UID and the typed name, with both files.
		assertEquals(a.UID, e.uid);
		assertNotNull(e.map);
		assertNotNull(e.player);
		d.answer(0).until(Edit.class, 200);

		Edit edit = (Edit) d.view.scene;
		// Button 8 is tapped after the bar is scrolled, then the main menu is reached and the new
		// dungeon is downloaded.
		d.drag(200, 345, 90, 345).tap(8 * 38 + 19 + edit.button_ofset, 341).answer(0).until(MainMenu.class, 200);
		downloadIntoSlot1(e.id, "My Tower");
		d.until(() -> d.view.fShowDialog, 1000).answer(0);
		d.tap(62, 176).press("Go").press("Slot1").until(Viewer.class, 200);
		Viewer v = (Viewer) d.view.scene;
		assertTrue(v.fGame);
		// The downloaded map starts where the editor put the start, at x 5.
		assertEquals(5, v.curx);
	}
}
