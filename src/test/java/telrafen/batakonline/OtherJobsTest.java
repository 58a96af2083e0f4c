/*
 * Builds each scene through AppTestBase's helpers and the test server. It then reads what the app
 * did: the latest dialog's title or message, toasts, started intents, the preferences and the
 * server's recorded calls. Credits come from a peer naming Mehmet as her reference, because the
 * server adds 10 per call and pushes the new total to him. The playing helper gets past the bid so
 * that icons on the table can be tapped.
 */
package telrafen.batakonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat, silence and complaint, the menu, change name, remove ad, server news, settings, ad banner. */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest extends AppTestBase {
	/** At a new table, bidding done: it is my turn to play. */
	void playing() {
		login("mehmet-phone", "Mehmet");
		playNow();
		// Taps a cell of the bid picker. The three computers then bid, and the turn returns to
		// Mehmet at starter chair 0.
		tap(60, 60);
		await(() -> !gm.settingTricks);
	}

	void enter(String text) {
		act.chat.setText(text);
		// Enter on the chat box sends the text; the await lets the echoed table chat come back.
		act.chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		await(() -> true);
	}

	String message() {
		return String.valueOf(shadowOf(dialog()).getMessage());
	}

	@Test
	public void chatBubbleOpensTheKeyboardAndEnterSendsToTheTable() {
		playing();
		// The chat bubble sits at x 90, y 400 on the table.
		tap(90, 400);
		assertTrue(act.chat.hasFocus());
		assertTrue(shadowOf((InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		enter("selam");
		// The server echoes table chat to every human seat, the sender included, and the client
		// shows it as name: text.
		await(() -> "Mehmet: selam".equals(toast()));
		assertEquals("", act.chat.getText().toString());
		menu(5); // chat off
		enter("naber");
		// With chat off, Enter sends nothing and only shows the open-chat toast.
		assertEquals(act.getString(R.string.open_chat), toast());
	}

	@Test
	public void muteIconSilencesASeatAndSendsTheComplaint() {
		playing();
		// The text is 252 letters, and the second seat gets 251, yet both complaints reach the
		// server as 250 letters.
		String text = "x".repeat(252);
		for (int seat = 1; seat <= 2; seat++) {
			// Seat 1's mute icon is at x 420, y 280, and seat 2's is at x 290, y 40.
			tap(seat == 1 ? 420 : 290, seat == 1 ? 280 : 40);
			assertEquals(act.getString(R.string.complaint_message), message());
			// The first dialog asks to confirm; its positive button opens the text box for the
			// complaint.
			press(AlertDialog.BUTTON_POSITIVE);
			answer(text, AlertDialog.BUTTON_POSITIVE);
			String sent = "complaint Bilgisayar " + (seat == 1 ? "x" : "y").repeat(250);
			await(() -> server.calls.contains(sent));
			text = "y".repeat(251);
		}
		assertTrue(ShadowToast.showedToast(act.getString(R.string.complaint)));
		// The server answers silence by sending silence back to the caller, which marks the seat
		// in silenceList.
		await(() -> gm.silenceList[1] == 1 && gm.silenceList[2] == 1);
		assertTrue(ShadowToast.showedToast("Mehmet oyuncusu Bilgisayar " + act.getString(R.string.silence)));
		tap(420, 280); // already silenced
		// press cleared the dialog record, so a null dialog here means that tapping a silenced
		// seat opens nothing.
		assertNull(dialog());
	}

	@Test
	public void menuTogglesSoundAndChatAndOpensItsLinks() {
		login("mehmet-phone", "Mehmet");
		RoboMenu menu = new RoboMenu(act);
		act.onCreateOptionsMenu(menu);
		act.onPrepareOptionsMenu(menu);
		// Items 9 and 10 name the action that is offered, so they read "off" while sound and chat
		// are on.
		assertEquals(act.getString(R.string.soundoff), menu.getItem(9).getTitle());
		assertEquals(act.getString(R.string.chatoff), menu.getItem(10).getTitle());
		// Menu ids 2 and 5 toggle sound and chat.
		menu(2);
		menu(5);
		act.onPrepareOptionsMenu(menu);
		assertEquals(act.getString(R.string.soundon), menu.getItem(9).getTitle());
		assertEquals(act.getString(R.string.chaton), menu.getItem(10).getTitle());

		menu(6);
		Intent share = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// Sharing goes through a chooser that wraps an ACTION_SEND intent.
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		menu(10);
		assertEquals(act.getString(R.string.support_desc), title());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=telrafen.batakonline", shadowOf(act).getNextStartedActivity().getDataString());
		assertEquals(151, gm.loginTime);
		menu(9);
		assertEquals("market://search?q=pub:telrafen", shadowOf(act).getNextStartedActivity().getDataString());
		menu(11);
		Intent donate = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, donate.getAction());
		assertEquals("http://blog.example/donate.html", donate.getDataString());
	}

	@Test
	public void menuStartsANewGameOnceGoesToTheRoomAndExits() {
		login("mehmet-phone", "Mehmet");
		playNow();
		menu(4);
		// The second press must not send a second newGame.
		menu(4);
		await(() -> server.calls.contains("newGame") && gm.gameStarted);
		assertEquals(1, server.calls.stream().filter("newGame"::equals).count());

		// With the login counter at 3, going to the room shows the share dialog; at 19 it shows
		// the support dialog instead.
		gm.loginTime = 3;
		menu(3);
		await(() -> gm.tableId == 0);
		assertEquals(act.getString(R.string.share_message), message());
		gm.loginTime = 19;
		playNow();
		// Clears the old dialog so that the await below waits for the new one.
		ShadowAlertDialog.reset();
		menu(3);
		await(() -> gm.tableId == 0 && dialog() != null);
		assertEquals(act.getString(R.string.support_desc), title());

		menu(1);
		// Menu item 1 finishes the activity and also sends quit to the server.
		assertTrue(act.isFinishing());
		await(() -> server.calls.contains("quit"));
	}

	/**
	 * Mehmet's menu item first shows the not-enough-credits dialog; then Ayse names him as her
	 * reference until he has these credits, 10 each time.
	 */
	void notEnoughCreditsThenEarn(int menuItem, int credits) {
		Peer ayse = peer("ayse-phone", "Ayse");
		login("mehmet-phone", "Mehmet");
		menu(menuItem);
		// The dialog title ends with the current credit count, 0 for a new account.
		assertEquals(act.getString(R.string.insufficient_credits) + 0, title());
		// Each reference adds 10, so 30 credits take three calls and 40 take four.
		for (int i = 0; i < credits / 10; i++) {
			ayse.call("reference", "Mehmet");
		}
		await(() -> gm.credit == credits);
	}

	@Test
	public void changeNameNeedsThirtyCreditsAndAValidFreeName() {
		// Changing the name costs 30 credits.
		notEnoughCreditsThenEarn(7, 30);
		ShadowAlertDialog.reset();
		menu(7);
		assertEquals(act.getString(R.string.change_name_text), title());
		// An empty name fails the length check and Ayşe_1 fails the letters check, while Ayse
		// passes both but the server answers nameTaken.
		String[][] answers = { { "", "max_ten_char" }, { "Ayşe_1", "alphanumeric_warning" }, { "Ayse", "name_taken" } };
		for (String[] a : answers) {
			answer(a[0], AlertDialog.BUTTON_POSITIVE);
			await(() -> dialog() != null);
			assertEquals(act.getString(act.getResources().getIdentifier(a[1], "string", act.getPackageName())), message());
		}
		// Şükrü is accepted and the app finishes; the restart on the same device id logs in to the
		// same account under its new name.
		answer("Şükrü", AlertDialog.BUTTON_POSITIVE);
		await(() -> act.isFinishing());
		controller.pause().stop().destroy();
		start("mehmet-phone");
		await(() -> gm.playerCreated);
		assertEquals("Şükrü", gm.username);
	}

	@Test
	public void removeAdNeedsTwentyCreditsAndTakesTheBannerOff() {
		// Removing the ad costs 20 of the 40 credits, which leaves 20.
		notEnoughCreditsThenEarn(8, 40);
		menu(8);
		assertEquals(act.getString(R.string.remove_ad), title());
		press(AlertDialog.BUTTON_POSITIVE);
		await(() -> act.mbAd.getParent() == null && gm.credit == 20);
		menu(8);
		// Once the ad is removed, the menu item opens no dialog.
		assertNull(dialog());
	}

	@Test
	public void serverNewsAndADroppedConnectionAreShown() {
		start("mehmet-phone");
		await(() -> "Batak Online'a hoş geldiniz!".equals(toast()));
		// The server's default version, 1.0, brings no new-version toast.
		assertFalse(ShadowToast.showedToast("1.0 " + act.getString(R.string.new_version)));
		// Closing the server's side of the connection must show connection_lost and finish the
		// activity.
		server.last.closeConnection();
		await(() -> act.getString(R.string.connection_lost).equals(toast()));
		assertTrue(act.isFinishing());
	}

	@Test
	public void settingsAreSavedOnExitAndReadAtTheNextStart() {
		login("mehmet-phone", "Mehmet");
		menu(2);
		menu(5);
		menu(1);
		controller.pause().stop().destroy();
		pause(200);
		await(() -> true);
		// A deliberate exit must not be reported as a lost connection.
		assertNotEquals(act.getString(R.string.connection_lost), toast());
		// The name is saved under the preference key "okeyname".
		assertEquals("Mehmet", act.getPreferences(Context.MODE_PRIVATE).getString("okeyname", null));
		start("mehmet-phone");
		assertEquals(0, gm.sound);
		assertEquals(0, gm.chat);
		assertEquals(2, gm.loginTime);
		assertEquals("Mehmet", gm.username);
	}

	@Test
	public void adBannerShowsOnLoadAndHidesOnlyForCode1006() {
		start("mehmet-phone");
		assertEquals(View.VISIBLE, act.mbAd.getVisibility());
		// Only code -1006 hides the banner, and the method returns true for it; other codes return
		// false.
		assertTrue(act.onOpenAllocationLoad(act.mbAd, -1006));
		assertEquals(View.GONE, act.mbAd.getVisibility());
		assertFalse(act.onOpenAllocationLoad(act.mbAd, -750));
	}
}
