/*
 * Stand-in for the Batak Online game server, which is not rebuilt: a plain server on the sunisandro
 * replacement that keeps accounts by device id in memory and answers each call of the client's
 * GameManager with the calls it expects. Empty seats are computer players named "Bilgisayar", who
 * bid a fixed number and play the first card of the led suit, else their first card.
 * Run: java batakserver.BatakManager [port]  (listens on 127.0.0.1, port 4444 by default)
 */
package batakserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import sunisandro.ConnectionBase;
import sunisandro.Module;
import telrafen.batakonline.Card;

public class BatakManager extends Module {
	static final String COMPUTER = "Bilgisayar";
	static final int COMPUTER_BID = 2;
	static final int REFERENCE_CREDITS = 10;
	static final int CHANGE_NAME_CREDITS = 30;
	static final int REMOVE_AD_CREDITS = 20;
	static final int ROUNDS = 7;

	/** The version that checkVersion answers with. */
	public String version = "1.0";
	public String announcement = "Batak Online'a hoş geldiniz!";
	/** Shuffles the deck. */
	public Random random = new Random();

	static class Account {
		String name, device;
		int points, credits;
		boolean adRemoved;
	}

	static class Session {
		Account account;
		Table table;
		int chair;
	}

	static class Table {
		int id;
		ConnectionBase[] seats = new ConnectionBase[4];
		String[] names = { COMPUTER, COMPUTER, COMPUTER, COMPUTER };
		List<List<Integer>> hands = new ArrayList<List<Integer>>();
		int[] said = new int[4], taken = new int[4], scores = new int[4], onTable = new int[4];
		int starter = -1, turn, leader, round, cardCount;
		boolean settingTricks;
		long lastMove;
	}

	final Map<String, Account> accounts = new HashMap<String, Account>();
	final Map<ConnectionBase, Session> sessions = new LinkedHashMap<ConnectionBase, Session>();
	int lastTableId;

	public static void main(String[] args) throws IOException, InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4444;
		ConnectionBase.configServer(port, new BatakManager());
		System.out.println("BatakManager listening on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}

	void call(ConnectionBase cb, String method, Object... args) {
		cb.invokeMethod(method, args);
	}

	void toTable(Table t, String method, Object... args) {
		for (ConnectionBase cb : t.seats) {
			if (cb != null) {
				cb.invokeMethod(method, args);
			}
		}
	}

	void toOthers(ConnectionBase me, String method, Object... args) {
		for (Map.Entry<ConnectionBase, Session> e : sessions.entrySet()) {
			if (e.getKey() != me && e.getValue().account != null) {
				e.getKey().invokeMethod(method, args);
			}
		}
	}

	Account byName(String name) {
		for (Account a : accounts.values()) {
			if (a.name.equals(name)) {
				return a;
			}
		}
		return null;
	}

	ConnectionBase online(Account a) {
		for (Map.Entry<ConnectionBase, Session> e : sessions.entrySet()) {
			if (e.getValue().account == a) {
				return e.getKey();
			}
		}
		return null;
	}

	static int[] ids(List<Integer> hand) {
		return hand.stream().mapToInt(Integer::intValue).toArray();
	}

	/** 0 in the room, 1 at a table with a computer seat to take, 2 at a full table. */
	int status(Session s) {
		if (s.table == null) {
			return 0;
		}
		return Arrays.asList(s.table.seats).contains(null) ? 1 : 2;
	}

	void statusChanged(ConnectionBase cb) {
		Session s = sessions.get(cb);
		toOthers(cb, "playerStatusChanged", s.account.name, status(s), s.account.points);
	}

	void login(ConnectionBase cb, Account a) {
		List<Session> others = new ArrayList<Session>();
		for (Session o : sessions.values()) {
			if (o.account != null && o.account != a) {
				others.add(o);
			}
		}
		String[] names = new String[others.size()], devices = new String[others.size()];
		int[] states = new int[others.size()], points = new int[others.size()];
		for (int i = 0; i < names.length; i++) {
			Session o = others.get(i);
			names[i] = o.account.name;
			devices[i] = o.account.device;
			states[i] = status(o);
			points[i] = o.account.points;
		}
		sessions.get(cb).account = a;
		call(cb, "setPlayersData", a.name, a.points, names, states, points, devices, sessions.size());
		toOthers(cb, "playerLoggedIn", a.name, 0, a.points, a.device);
	}

	@Override
	public synchronized void start(ConnectionBase cb) {
		sessions.put(cb, new Session());
	}

	@Override
	public synchronized void end(ConnectionBase cb) {
		quit(cb);
		sessions.remove(cb);
	}

	public synchronized void getOnline(ConnectionBase cb) {
		call(cb, "online", sessions.size());
	}

	public synchronized void takeData(String deviceId, ConnectionBase cb) {
		Account a = accounts.get(deviceId);
		if (a == null) {
			call(cb, "askAccountName");
		} else {
			login(cb, a);
		}
	}

	public synchronized void createAccount(String name, String deviceId, String platform, ConnectionBase cb) {
		if (byName(name) != null || name.equals(COMPUTER)) {
			call(cb, "askAccountNameAgain", name + " adı alınmış, başka bir ad seçin.");
			return;
		}
		Account a = new Account();
		a.name = name;
		a.device = deviceId;
		accounts.put(deviceId, a);
		login(cb, a);
		call(cb, "askReference");
	}

	public synchronized void reference(String name, ConnectionBase cb) {
		Account a = byName(name);
		if (a == null || a == sessions.get(cb).account) {
			return;
		}
		a.credits += REFERENCE_CREDITS;
		ConnectionBase friend = online(a);
		if (friend != null) {
			call(friend, "setCredits", a.credits);
		}
	}

	public synchronized void getCredits(ConnectionBase cb) {
		call(cb, "setCredits", sessions.get(cb).account.credits);
	}

	public synchronized void adRemoved(ConnectionBase cb) {
		if (sessions.get(cb).account.adRemoved) {
			call(cb, "removeAd");
		}
	}

	public synchronized void checkVersion(String clientVersion, ConnectionBase cb) {
		call(cb, "checkVersion", version);
	}

	public synchronized void getAnnouncement(ConnectionBase cb) {
		call(cb, "globalMessage", announcement);
	}

	public synchronized void sit(ConnectionBase cb) {
		leaveTable(cb);
		Table t = new Table();
		t.id = ++lastTableId;
		seat(cb, t, 0);
		startGame(t);
	}

	public synchronized void sitNextTo(String name, ConnectionBase cb) {
		Account a = byName(name);
		ConnectionBase friend = a == null ? null : online(a);
		Table t = friend == null ? null : sessions.get(friend).table;
		int chair = t == null ? -1 : Arrays.asList(t.seats).indexOf(null);
		if (chair == -1 || sessions.get(cb).table != null) {
			return;
		}
		seat(cb, t, chair);
		call(cb, "setGameData", t.turn, t.starter, (int) (t.lastMove / 1000), ids(t.hands.get(chair)), t.taken, t.said, t.scores,
				t.settingTricks ? 1 : 0, t.onTable, t.cardCount, t.round, t.leader);
		for (ConnectionBase other : t.seats) {
			if (other != null && other != cb) {
				call(other, "playerEntered", chair, t.names[chair]);
				statusChanged(other);
			}
		}
	}

	void seat(ConnectionBase cb, Table t, int chair) {
		Session s = sessions.get(cb);
		s.table = t;
		s.chair = chair;
		t.seats[chair] = cb;
		t.names[chair] = s.account.name;
		call(cb, "setTableData", t.id, t.names, chair);
		statusChanged(cb);
	}

	void leaveTable(ConnectionBase cb) {
		Session s = sessions.get(cb);
		Table t = s.table;
		if (t == null) {
			return;
		}
		toTable(t, "playerLeft", s.chair);
		t.seats[s.chair] = null;
		t.names[s.chair] = COMPUTER;
		s.table = null;
		statusChanged(cb);
		toTable(t, "playerEntered", s.chair, COMPUTER);
		for (ConnectionBase other : t.seats) {
			if (other != null) {
				statusChanged(other);
			}
		}
		computersMove(t);
	}

	void startGame(Table t) {
		t.round = 0;
		t.scores = new int[4];
		toTable(t, "gameStarted");
		startRound(t);
	}

	void startRound(Table t) {
		t.starter = (t.starter + 1) % 4;
		t.turn = t.starter;
		t.leader = t.starter;
		t.round++;
		t.cardCount = 0;
		t.settingTricks = true;
		t.said = new int[4];
		t.taken = new int[4];
		Arrays.fill(t.onTable, -1);
		List<Integer> deck = new ArrayList<Integer>();
		for (int value = 1; value <= 13; value++) {
			for (int type = Card.CLUBS; type <= Card.SPADE; type++) {
				deck.add(new Card(value, type).id);
			}
		}
		Collections.shuffle(deck, random);
		t.hands.clear();
		for (int chair = 0; chair < 4; chair++) {
			List<Integer> hand = new ArrayList<Integer>(deck.subList(chair * 13, chair * 13 + 13));
			hand.sort((x, y) -> new Card(x).compareTo(new Card(y)));
			t.hands.add(hand);
		}
		t.lastMove = System.currentTimeMillis();
		toTable(t, "roundStarted", t.starter);
		for (int chair = 0; chair < 4; chair++) {
			if (t.seats[chair] != null) {
				call(t.seats[chair], "handoutCards", (Object) ids(t.hands.get(chair)));
			}
		}
		computersMove(t);
	}

	void bid(Table t, int trick) {
		t.said[t.turn] = trick;
		toTable(t, "setTrick", t.turn, trick);
		t.turn = (t.turn + 1) % 4;
		t.settingTricks = t.turn != t.starter;
		t.lastMove = System.currentTimeMillis();
	}

	void play(Table t, int id) {
		t.hands.get(t.turn).remove(Integer.valueOf(id));
		t.onTable[t.turn] = id;
		t.cardCount++;
		toTable(t, "cardThrown", id);
		t.turn = (t.turn + 1) % 4;
		t.lastMove = System.currentTimeMillis();
		if (t.cardCount % 4 != 0) {
			return;
		}
		int winner = t.leader;
		for (int k = 1; k < 4; k++) {
			int chair = (t.leader + k) % 4;
			if (new Card(t.onTable[chair]).beats(new Card(t.onTable[winner]))) {
				winner = chair;
			}
		}
		t.taken[winner]++;
		t.turn = winner;
		t.leader = winner;
		Arrays.fill(t.onTable, -1);
		toTable(t, "trickTaken", winner);
		if (t.cardCount < 52) {
			return;
		}
		for (int chair = 0; chair < 4; chair++) {
			int dif = t.taken[chair] - t.said[chair];
			int score = dif < 0 || dif > 2 ? t.said[chair] * -10 : t.said[chair] * 10 + dif;
			if (t.said[chair] == 0) {
				score = dif == 0 ? 50 : -50;
			}
			t.scores[chair] += score;
		}
		if (t.round < ROUNDS) {
			startRound(t);
			return;
		}
		for (int chair = 0; chair < 4; chair++) {
			if (t.seats[chair] != null) {
				sessions.get(t.seats[chair]).account.points += t.scores[chair];
			}
		}
		toTable(t, "gameFinished");
		startGame(t);
	}

	/** The seat whose turn it is moves as a computer would. */
	void autoMove(Table t) {
		if (t.settingTricks) {
			bid(t, COMPUTER_BID);
			return;
		}
		List<Integer> hand = t.hands.get(t.turn);
		int card = hand.get(0);
		if (t.turn != t.leader) {
			int led = new Card(t.onTable[t.leader]).type;
			for (int id : hand) {
				if (new Card(id).type == led) {
					card = id;
					break;
				}
			}
		}
		play(t, card);
	}

	/** Computer seats move until a human's turn; a table that no human holds any more stops. */
	void computersMove(Table t) {
		while (t.seats[t.turn] == null && !Arrays.equals(t.seats, new ConnectionBase[4])) {
			autoMove(t);
		}
	}

	public synchronized void game(String method, Object[] data, ConnectionBase cb) {
		Session s = sessions.get(cb);
		Table t = s.table;
		if (t == null || t.turn != s.chair) {
			return;
		}
		if (method.equals("setTrick") && t.settingTricks) {
			bid(t, (Integer) data[0]);
		} else if (method.equals("throwCard") && !t.settingTricks && t.hands.get(s.chair).contains(data[0])) {
			play(t, (Integer) data[0]);
		}
		computersMove(t);
	}

	/** The client pings when its countdown ran out; a move made under a second ago is not forced. */
	public synchronized void ping(ConnectionBase cb) {
		Table t = sessions.get(cb).table;
		if (t == null || System.currentTimeMillis() - t.lastMove < 1000) {
			return;
		}
		autoMove(t);
		computersMove(t);
	}

	public synchronized void tableChat(String message, ConnectionBase cb) {
		Session s = sessions.get(cb);
		if (s.table != null) {
			toTable(s.table, "tableChat", s.chair, message);
		}
	}

	public synchronized void silence(int person, ConnectionBase cb) {
		Session s = sessions.get(cb);
		if (s.table == null) {
			return;
		}
		call(cb, "silence", s.chair, person);
		if (s.table.seats[person] != null) {
			call(s.table.seats[person], "silence", s.chair, person);
		}
	}

	public synchronized void complaint(String opponentName, String message, ConnectionBase cb) {
		System.out.println("complaint from " + sessions.get(cb).account.name + " about " + opponentName + ": " + message);
	}

	public synchronized void changeName(String newName, ConnectionBase cb) {
		Account a = sessions.get(cb).account;
		if (a.credits < CHANGE_NAME_CREDITS) {
			return;
		}
		if (byName(newName) != null || newName.equals(COMPUTER)) {
			call(cb, "nameTaken");
			return;
		}
		a.name = newName;
		a.credits -= CHANGE_NAME_CREDITS;
		call(cb, "nameChanged");
	}

	public synchronized void removeAd(ConnectionBase cb) {
		Account a = sessions.get(cb).account;
		if (a.credits < REMOVE_AD_CREDITS || a.adRemoved) {
			return;
		}
		a.credits -= REMOVE_AD_CREDITS;
		a.adRemoved = true;
		call(cb, "removeAd");
		call(cb, "setCredits", a.credits);
	}

	public synchronized void newGame(ConnectionBase cb) {
		Table t = sessions.get(cb).table;
		if (t != null) {
			startGame(t);
		}
	}

	public synchronized void gotoRoom(ConnectionBase cb) {
		leaveTable(cb);
	}

	public synchronized void quit(ConnectionBase cb) {
		Session s = sessions.get(cb);
		if (s == null || s.account == null) {
			return;
		}
		leaveTable(cb);
		toOthers(cb, "playerLoggedOut", s.account.name);
		s.account = null;
	}
}
