package telrafen.batakonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the app under Robolectric against the stand-in server on 127.0.0.1,
 * as a new player on a phone. Prints what the user sees, then ends.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends AppTestBase {
	@Test
	public void run() {
		peer("ayse-phone", "Ayse").call("sit");
		start("356938035643809");
		await(() -> dialog() != null);
		System.out.println("[dialog] " + shadowOf(dialog()).getTitle() + " -> Misafir");
		answer("Misafir", AlertDialog.BUTTON_POSITIVE);
		await(() -> dialog() != null && dialog().isShowing());
		System.out.println("[dialog] " + shadowOf(dialog()).getTitle() + " -> " + act.getString(R.string.no_reference));
		press(AlertDialog.BUTTON_NEGATIVE);
		await(() -> gm.playerCreated && gv.inputActive);
		System.out.println("[room] " + gm.username + ", online " + gm.online);
		for (Player p : gv.playersData.values()) {
			System.out.println("[room] " + p.name + "[" + p.points + "]" + (p.status == 1 ? " (joinable)" : ""));
		}
		tap(100, 30);
		await(() -> gm.tableId != 0 && gm.hand[12] != null);
		System.out.println("[table] " + String.join(", ", gm.names) + "; my hand: " + java.util.Arrays.toString(gm.hand));
		pause(1000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
