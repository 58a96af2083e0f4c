package telrafen.batakonline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the jobs rest on: card play, the hand score, Card.beats and the touch mappings. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTestBase {
	static final Card H5 = new Card(5, Card.HEART), H7 = new Card(7, Card.HEART), H10 = new Card(10, Card.HEART),
			D3 = new Card(3, Card.DIAMOND), S4 = new Card(4, Card.SPADE), SQ = new Card(12, Card.SPADE);

	@Before
	public void startWithoutServer() {
		start(null); // the game manager exists; nothing connects
	}

	/** I sit at seat me; the trick was led by seat 0; onTable lists seats 0, 1, ... */
	void deal(int me, Card[] hand, Card... onTable) {
		gm.me = me;
		gm.turn = me;
		gm.trickWinner = 0;
		for (int i = 0; i < 13; i++) {
			gm.hand[i] = i < hand.length ? hand[i] : gm.empty;
		}
		for (int i = 0; i < 4; i++) {
			gm.onTable[i] = i < onTable.length ? onTable[i] : gm.empty;
		}
	}

	@Test
	public void leaderMayNotLeadASpadeBeforeOneHasAppeared() {
		deal(0, new Card[] { H5, S4 });
		assertTrue(gm.isEligible(H5));
		assertFalse(gm.isEligible(S4));
		assertFalse(gm.isEligible(D3)); // not in the hand
		gm.trumpAppeared = true;
		assertTrue(gm.isEligible(S4));
	}

	@Test
	public void followerMustFollowSuitAndBeatTheTableWhenHeCan() {
		deal(1, new Card[] { H5, H10, D3, S4 }, H7);
		assertTrue(gm.isEligible(H10));
		assertFalse(gm.isEligible(H5));
		assertFalse(gm.isEligible(S4));
		assertFalse(gm.isEligible(D3));

		deal(1, new Card[] { D3, S4 }, H7);
		assertTrue(gm.isEligible(S4));
		assertFalse(gm.isEligible(D3));

		deal(1, new Card[] { D3 }, H7);
		assertTrue(gm.isEligible(D3));
	}

	@Test
	public void overATrumpedTableALowerCardFollowsSuitOrTrumps() {
		deal(2, new Card[] { H5, D3, S4 }, H7, SQ);
		assertTrue(gm.isEligible(H5));
		assertFalse(gm.isEligible(S4));

		deal(2, new Card[] { D3, S4 }, H7, SQ);
		assertTrue(gm.isEligible(S4));
		assertFalse(gm.isEligible(D3));
	}

	/** Plays the last trick of a hand with these bids and tricks, seat 3 taking it. */
	int[] scoreHand(int[] said, int[] takenBefore) {
		gm.names = new String[] { "a", "b", "c", "d" };
		gm.said = said;
		gm.taken = takenBefore;
		gm.trickCount = 52;
		gm.trickTaken(3, null);
		return gm.handScores.clone();
	}

	@Test
	public void handScoreRewardsABidMetOrOverByUpToTwo() {
		// met, over by 1, over by 2, bid 0 missed
		assertArrayEquals(new int[] { 40, 41, 42, -50 }, scoreHand(new int[] { 4, 4, 4, 0 }, new int[] { 4, 5, 6, 0 }));
		assertEquals(0, gm.gameFinishTime);
		// over by 3, under, bid 0 met, met on the last trick; the 7th round ends the game
		gm.round = 7;
		assertArrayEquals(new int[] { -40, -40, 50, 50 }, scoreHand(new int[] { 4, 4, 0, 5 }, new int[] { 7, 3, 0, 4 }));
		assertArrayEquals(new int[] { 0, 1, 92, 0 }, gm.scores);
		assertSame(gm.scores, gm.prevScores);
		assertTrue(gm.gameFinishTime > System.currentTimeMillis());
	}

	@Test
	public void aCardBeatsALowerOneOfItsSuitAndSpadesBeatTheRest() {
		Card heartAce = new Card(1, Card.HEART);
		assertTrue(heartAce.beats(new Card(13, Card.HEART)));
		assertFalse(new Card(13, Card.HEART).beats(heartAce));
		assertTrue(new Card(2, Card.SPADE).beats(heartAce));
		assertFalse(heartAce.beats(new Card(2, Card.SPADE)));
		assertFalse(H5.beats(new Card(1, Card.DIAMOND)));
		assertEquals(H10, new Card(H10.id));
	}

	@Test
	public void touchesMapToHandPlacesAndRoomButtons() {
		GameView view = new GameView(act, gm);
		assertEquals(1, view.findPlace(100, 500));
		assertEquals(9, view.findPlace(200, 600));
		assertEquals(13, view.findPlace(100, 300));
		assertEquals(-1, view.findPlace(480, 600));
		assertEquals(0, view.findNameIndex(100, 40));
		assertEquals(1, view.findNameIndex(300, 40));
		assertEquals(2, view.findNameIndex(100, 90));
		assertEquals(-1, view.findNameIndex(100, 10));
		assertEquals(-1, view.findNameIndex(455, 40));
	}
}
