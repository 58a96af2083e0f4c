/*
 * Each test drives the real activity through AppTestBase's helpers: dialog answers, taps in
 * logical 480x800 coordinates and menu items. Peers connected straight to the test server act as
 * the other players. The tests then check the game manager's fields, the drawn texts and the
 * server's recorded calls. Every step waits through await, which idles the main looper until the
 * condition holds or five seconds pass, so the server's answer has arrived before the next tap.
 * JUnit builds a new test object per test, so each test gets a new server and socket and starts
 * with no accounts or tables.
 */
package telrafen.batakonline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account, room, table, bid, play and time-out, from the start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest extends AppTestBase {
	@Test
	public void accountNameIsAskedUntilValidThenTheReferenceIsSent() {
		// Ayse's account exists first, so her name is taken and she can later receive the
		// reference credits.
		Peer ayse = peer("ayse-phone", "Ayse");
		start("mehmet-phone");
		await(() -> dialog() != null);
		// An empty name and an eleven-letter one both bring the name dialog back with the
		// ten-character warning.
		for (String name : new String[] { "", "Abcdefghijk" }) {
			answer(name, AlertDialog.BUTTON_POSITIVE);
			await(() -> dialog() != null);
			assertEquals(act.getString(R.string.max_ten_char), title());
		}
		answer("Ayse", AlertDialog.BUTTON_POSITIVE);
		await(() -> dialog() != null);
		// This title comes from the server's askAccountNameAgain, because Ayse's account already
		// holds the name.
		assertEquals("Ayse adı alınmış, başka bir ad seçin.", title());
		answer("Mehmet", AlertDialog.BUTTON_POSITIVE);
		await(() -> dialog() != null);
		// The reference question only follows a successful createAccount, which has also logged
		// the player in.
		assertEquals(act.getString(R.string.reference_desc), title());
		assertEquals("Mehmet", gm.username);
		answer("Ayse", AlertDialog.BUTTON_POSITIVE);
		// Naming Ayse as the reference adds 10 credits to her account, and the server pushes
		// setCredits to her because she is online.
		await(() -> ayse.credits == 10);
	}

	@Test
	public void cancellingTheNameClosesTheApp() {
		start("mehmet-phone");
		await(() -> dialog() != null);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(act.isFinishing());
	}

	/** The room button of a listed player: row and column follow the list's order. */
	void tapPlayer(String name) {
		// Players' buttons start at index 2, after the top row's two buttons. For example, index 2
		// gives x 100 and y 90, and index 3 gives x 315 and y 90.
		int index = 2 + new ArrayList<String>(gv.playersData.keySet()).indexOf(name);
		tap(index % 2 * 215 + 100, 15 + index / 2 * 50 + 25);
	}

	@Test
	public void roomListsPlayersRefreshesScrollsAndJoinsOnlyStatusOne() {
		Peer ayse = peer("ayse-phone", "Ayse");
		ayse.call("sit");
		sync(ayse);
		peer("bora-phone", "Bora");
		login("mehmet-phone", "Mehmet");
		List<String> texts = drawnTexts();
		assertTrue(texts.contains("Ayse[0]") && texts.contains("Bora[0]"));

		// Scrolls away from the top; the next tap on the strip at y 15 brings the list back before
		// a player is tapped.
		tap(455, 400); // the first touch, on the scroll strip, only scrolls
		assertEquals(400, gv.cursor, 0);
		tap(455, 15);
		tapPlayer("Bora");
		// Bora is in the room, status 0, so tapping him must join nothing; the pause and idle let
		// any answer arrive before tableId is checked.
		pause(300);
		await(() -> true);
		assertEquals(0, gm.tableId);

		peer("cem-phone", "Cem");
		await(() -> gm.playersData.containsKey("Cem"));
		// The game manager learns of Cem from the playerLoggedIn push, but the view's copy of the
		// list only changes on the refresh button.
		assertFalse(gv.playersData.containsKey("Cem"));
		tap(300, 40);
		assertTrue(gv.playersData.containsKey("Cem"));

		// Ayse sits at a table with computer seats (status 1), so tapping her sends sitNextTo, and
		// the server gives Mehmet the first free chair, 1.
		tapPlayer("Ayse");
		await(() -> gm.gameStarted);
		assertEquals(1, gm.me);
		assertArrayEquals(new String[] { "Ayse", "Mehmet", "Bilgisayar", "Bilgisayar" }, gm.names);
	}

	@Test
	public void tableShowsItsPlayersAndWhoComesAndGoes() {
		login("mehmet-phone", "Mehmet");
		playNow();
		// The server's sit opens a new table and always seats its caller at chair 0, which starts
		// the first round.
		assertEquals(0, gm.me);
		assertArrayEquals(new String[] { "Mehmet", "Bilgisayar", "Bilgisayar", "Bilgisayar" }, gm.names);
		assertEquals(View.VISIBLE, act.chat.getVisibility());
		assertTrue(drawnTexts().containsAll(Arrays.asList("Mehmet", "Bilgisayar", "0/0", "El: 1/7")));

		Peer ayse = peer("ayse-phone", "Ayse");
		// The server puts Ayse in the first free chair, 1, and tells Mehmet through playerEntered,
		// which shows the toast.
		ayse.call("sitNextTo", "Mehmet");
		await(() -> ("Ayse " + gm.player_entered).equals(toast()));
		assertEquals("Ayse", gm.names[1]);
		// Leaving makes the server send playerEntered with the computer's name for her chair.
		ayse.call("gotoRoom");
		await(() -> gm.names[1].equals("Bilgisayar"));

		menu(3); // go to room
		await(() -> gm.tableId == 0);
		// Back in the room, the chat box is hidden again and the game is no longer marked started.
		assertEquals(View.INVISIBLE, act.chat.getVisibility());
		assertFalse(gm.gameStarted);
	}

	@Test
	public void aTableThatComesBeforeTheChatBoxExistsIsTaken() {
		create("mehmet-phone");
		// The table data arrives while the activity is only created and has no chat box yet; it
		// must be kept and applied once the activity starts.
		gm.setTableData(1, new String[] { "Mehmet", "Bilgisayar", "Bilgisayar", "Bilgisayar" }, 0, null);
		await(() -> true);
		assertNull(act.chat);
		controller.start().postCreate(null).resume().visible();
		assertEquals(1, gm.tableId);
		assertNotNull(act.chat);
	}

	@Test
	public void bidIsSentOnlyOnMyTurnAndPlayBeginsWhenTheTurnReturns() {
		Peer ayse = peer("ayse-phone", "Ayse");
		ayse.call("sit");
		sync(ayse);
		login("mehmet-phone", "Mehmet");
		tapPlayer("Ayse");
		await(() -> gm.tableId != 0 && gm.settingTricks);
		tap(140, 150); // Ayse's turn: nothing is sent
		// The server accepts this bid because it is Ayse's turn, then moves the turn on to Mehmet
		// at chair 1.
		ayse.call("game", "setTrick", new Object[] { 5 });
		await(() -> gm.turn == gm.me);
		assertEquals(5, gm.said[0]);
		tap(180, 396); // the 14th cell of the picker bids 0
		await(() -> !gm.settingTricks);
		// After Mehmet's 0, the computers at chairs 2 and 3 bid 2 each, and the turn comes back to
		// the starter, 0, which ends bidding.
		assertArrayEquals(new int[] { 5, 0, 2, 2 }, gm.said);
		assertEquals(0, gm.turn);
		// Only game calls that reach the server are recorded, so the earlier tap on Ayse's turn
		// sent nothing.
		assertEquals(Arrays.asList("setTrick 5", "setTrick 0"), server.calls);
	}

	@Test
	public void cardsDraggedAboveTheLineArePlayedAndTheHandIsScored() {
		// A seeded random deals the same hands on every run.
		server.random = new Random(7);
		login("mehmet-phone", "Mehmet");
		playNow();
		tap(140, 150); // bids 6
		await(() -> !gm.settingTricks);
		assertEquals(6, gm.said[0]);

		int spade = 0;
		while (gm.hand[spade].type != Card.SPADE) {
			spade++;
		}
		drag(spade); // no spade may lead before one has appeared
		// The client refuses the spade lead, so the bid is still the only recorded game call.
		assertEquals(Arrays.asList("setTrick 6"), server.calls);

		for (int trick = 1; trick <= 13; trick++) {
			int i = 0;
			// Takes the first card still in the hand that the rules allow; played places hold
			// gm.empty.
			while (gm.hand[i] == gm.empty || !gm.isEligible(gm.hand[i])) {
				i++;
			}
			Card card = gm.hand[i];
			drag(i);
			// The thirteenth card ends the hand, so no later turn is awaited.
			if (trick == 13) {
				break;
			}
			int taken = trick;
			// the trick with my card went to its winner and it is my turn again
			await(() -> Arrays.stream(gm.taken).sum() == taken && gm.turn == gm.me && card.equals(gm.takenCards[0]));
			assertEquals(gm.empty, gm.hand[i]);
		}
		// my cards sounded; the computers' did not
		assertTrue(shadowOf(gm.yapst.pool).wasResourcePlayed(R.raw.yapst));
		assertFalse(shadowOf(gm.at.pool).wasResourcePlayed(R.raw.at));
		await(() -> gm.handFinishTime > 0 && gm.round == 2);
		// The bid is 6: taking 6, 7 or 8 tricks scores 60 plus the overshoot, for example 7 tricks
		// gives 61; any other count scores -60.
		assertTrue(Arrays.asList(60, 61, 62, -60).contains(gm.handScores[0]));
		assertEquals(gm.handScores[0], gm.scores[0]);
		pause(2500); // the last trick has slid to its winner
		assertTrue(drawnTexts().contains("Oyun: 1/7"));
	}

	@Test
	public void whenTheCountdownRunsOutThePingMakesTheServerMoveForMe() {
		login("mehmet-phone", "Mehmet");
		playNow();
		// Moves the ping time back by a full waiting time so the countdown has run out. The
		// client's ping then lets the server bid 2 in Mehmet's seat and the computers follow, with
		// no game call recorded.
		gm.pingTime -= gm.waitingTime;
		await(() -> !gm.settingTricks);
		assertArrayEquals(new int[] { 2, 2, 2, 2 }, gm.said);
		assertTrue(server.calls.isEmpty());
	}
}
