/*
 * Covers the app's start. After start it checks the full-screen flag, the layout, and the server's
 * first answers as a dialog, the online count and toasts. It also checks the two ways start gives
 * up, without a device id and without a server, each of which finishes the activity.
 */
package telrafen.batakonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
	@Test
	public void startsFullScreenConnectsAndShowsTheServersAnswers() {
		// A server version that differs from the client's makes the app show the new-version
		// toast.
		server.version = "2.5";
		start("356938035643809");
		assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertSame(act.mainlayout, gv.getParent());
		assertNotNull(act.chat);
		assertSame(act.mainlayout, act.mbAd.getParent());
		// getOnline, takeData(deviceId), checkVersion and getAnnouncement were answered
		await(() -> dialog() != null);
		// The server counts its connections, and this test opens only one.
		assertEquals(1, gm.online);
		await(() -> "Batak Online'a hoş geldiniz!".equals(toast()));
		assertTrue(org.robolectric.shadows.ShadowToast.showedToast(
				"2.5 " + act.getString(R.string.new_version)));
	}

	@Test
	public void withoutDeviceIdOrServerItFinishes() throws IOException {
		// A null device id ends with the incompatible-device toast, and no game view is made.
		start(null);
		await(() -> act.getString(R.string.incompatible_device).equals(toast()));
		assertTrue(act.isFinishing());
		assertNull(act.gv);

		// With the socket closed, connecting fails, so no connection is kept and the chat box
		// stays hidden.
		socket.close();
		start("356938035643809");
		await(() -> act.getString(R.string.not_connected).equals(toast()));
		assertTrue(act.isFinishing());
		assertNull(act.cb);
		assertEquals(View.INVISIBLE, act.chat.getVisibility());
	}
}
