package telrafen.batakonline;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.EditText;

import batakserver.BatakManager;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import sunisandro.ConnectionBase;
import sunisandro.Module;

/** Runs the app under Robolectric against the stand-in server on 127.0.0.1. */
abstract class AppTestBase {
	/** The stand-in server, noting the calls that leave no other trace and the last connection. */
	public static class Server extends BatakManager {
		final List<String> calls = new ArrayList<String>();
		ConnectionBase last;

		@Override
		public synchronized void start(ConnectionBase cb) {
			last = cb;
			super.start(cb);
		}

		@Override
		public synchronized void game(String method, Object[] data, ConnectionBase cb) {
			calls.add(method + " " + data[0]);
			super.game(method, data, cb);
		}

		@Override
		public synchronized void newGame(ConnectionBase cb) {
			calls.add("newGame");
			super.newGame(cb);
		}

		@Override
		public synchronized void complaint(String opponentName, String message, ConnectionBase cb) {
			calls.add("complaint " + opponentName + " " + message);
		}

		@Override
		public synchronized void quit(ConnectionBase cb) {
			calls.add("quit");
			super.quit(cb);
		}
	}

	/** A second player, connected straight to the server. */
	public static class Peer extends Module {
		volatile int credits = -1;

		public void start(ConnectionBase cb) {
		}

		public void end(ConnectionBase cb) {
		}

		public void setCredits(int credits, ConnectionBase cb) {
			this.credits = credits;
		}

		void call(String method, Object... args) {
			getServerConnection().invokeMethod("BatakManager_" + method, args);
		}
	}

	Server server = new Server();
	ServerSocket socket;
	ActivityController<BatakonlineActivity> controller;
	BatakonlineActivity act;
	GameManager gm;
	GameView gv;

	@Before
	public void startServer() throws IOException {
		socket = ConnectionBase.configServer(0, server);
		System.setProperty("batak.host", "127.0.0.1");
		System.setProperty("batak.port", "" + socket.getLocalPort());
	}

	@After
	public void stopAll() throws IOException {
		if (controller != null && !act.isDestroyed()) {
			act.finish();
			controller.pause().stop().destroy();
		}
		socket.close();
	}

	/** Creates the activity on a phone with this device id; it is not shown or laid out yet. */
	void create(String deviceId) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		controller = Robolectric.buildActivity(BatakonlineActivity.class).create();
		act = controller.get();
		gm = act.gm;
		gv = act.gv;
	}

	void start(String deviceId) {
		create(deviceId);
		controller.start().postCreate(null).resume().visible();
		if (gv != null) {
			gv.initTime -= 3000; // the splash's three seconds have passed
		}
	}

	/** A new player through the name and reference dialogs, then the room. */
	void login(String deviceId, String name) {
		start(deviceId);
		await(() -> dialog() != null);
		answer(name, AlertDialog.BUTTON_POSITIVE);
		await(() -> dialog() != null && dialog().isShowing());
		press(AlertDialog.BUTTON_NEGATIVE);
		await(() -> gm.playerCreated && gv.inputActive);
	}

	Peer peer(String deviceId, String name) {
		Peer p = new Peer();
		ConnectionBase.configClient("127.0.0.1", socket.getLocalPort(), p);
		p.call("createAccount", name, deviceId, "android");
		p.call("getCredits");
		await(() -> p.credits != -1);
		return p;
	}

	/** Waits until the server has handled every call that p sent before. */
	void sync(Peer p) {
		p.credits = -1;
		p.call("getCredits");
		await(() -> p.credits != -1);
	}

	/** Sits at a new table with "Hemen Oyna" (seat 0, which starts): it is my turn to bid. */
	void playNow() {
		tap(100, 40);
		await(() -> gm.starter == gm.me && gm.settingTricks && gm.turn == gm.me && gm.hand[12] != null);
	}

	void menu(int id) {
		shadowOf(act).clickMenuItem(id);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts that the game view draws now. */
	List<String> drawnTexts() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		gv.onDraw(canvas);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
		}
		return texts;
	}

	void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			pause(10);
		}
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	String title() {
		return String.valueOf(shadowOf(dialog()).getTitle());
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Writes text into the shown dialog's box and presses one of its buttons. */
	void answer(String text, int button) {
		((EditText) shadowOf(dialog()).getView()).setText(text);
		press(button);
	}

	/** Presses a button of the shown dialog. */
	void press(int button) {
		AlertDialog d = dialog();
		ShadowAlertDialog.reset();
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One touch event on the game view at logical 480x800 coordinates. */
	void touch(int action, float x, float y) {
		gv.onTouchEvent(MotionEvent.obtain(0, 0, action, x * gv.scaleX, y * gv.scaleY, 0));
	}

	/** Drags card i of the hand above the table line. */
	void drag(int i) {
		touch(MotionEvent.ACTION_DOWN, i < 7 ? 68 * i + 30 : 80 * (i - 7) + 30, i < 7 ? 500 : 620);
		touch(MotionEvent.ACTION_MOVE, 240, 300);
		touch(MotionEvent.ACTION_UP, 240, 300);
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}
}
