/*
 * Drives the parent gate through the running activity: a two-second hold on the menu's parent
 * button opens the PIN pad, and digits are entered by tapping the pad's keys. The tests cover
 * creating a PIN with its strength and confirm steps, opening the parent screen, changing the PIN,
 * a lockout countdown that survives an activity restart, the close and backspace keys, and that
 * hashing and checking wait off the main thread. The result of a check arrives later, so
 * assertions after a sixth digit wait on a condition instead of reading the screen at once.
 */
package vn.eldevan.kidsgamesplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.LibraryStore;
import unnamed.Screen;

/** The parent gate driven from the running app: the PIN is typed on the pad's keys. */
@RunWith(RobolectricTestRunner.class)
// Instrumented so that the app's wall clock (the stored lockout end) follows the test clock.
@Config(instrumentedPackages = "unnamed")
public class GateTest {

	private static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Presses the menu's parent button and keeps it down for 2 s. */
	private static void hold(MainActivity a) {
		View button = a.findViewById(R.id.btn_run_prod);
		// Down time and event time are both the current uptime, so the press starts now; no
		// ACTION_UP follows, which keeps the button held while the clock advances.
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		TestApp.advance(2000);
	}

	private static View key(MainActivity a, String label) {
		// Keys are matched by their visible label inside the pad's key container.
		return TestApp.findText(a.findViewById(R.id.pin_keys), label);
	}

	private static View backspace(MainActivity a) {
		ViewGroup keys = a.findViewById(R.id.pin_keys);
		for (int i = 0; i < keys.getChildCount(); i++) {
			View v = keys.getChildAt(i);
			// The backspace key is found by its content description, not by a text label.
			if (a.getString(R.string.pin_backspace).contentEquals(String.valueOf(v.getContentDescription()))) return v;
		}
		throw new AssertionError("no backspace key");
	}

	private static LibraryStore store() {
		return TestApp.graph().parentPinStore;
	}

	@Test
	public void createsPinOnFirstStart() {
		MainActivity a = TestApp.start();
		TestApp.tap(a.findViewById(R.id.setup_create_pin));
		assertEquals(a.getString(R.string.pin_title_create), text(a, R.id.pin_title));
		// Six equal digits are rejected as too simple and the pad stays on the create step.
		TestApp.typePin(a, "111111");
		assertEquals(a.getString(R.string.pin_too_simple), text(a, R.id.pin_message));
		assertEquals(a.getString(R.string.pin_title_create), text(a, R.id.pin_title));
		// An accepted PIN moves the pad to the confirm step.
		TestApp.typePin(a, "975310");
		assertEquals(a.getString(R.string.pin_title_confirm), text(a, R.id.pin_title));
		// A different PIN on confirm shows a mismatch and starts over from create.
		TestApp.typePin(a, TestApp.PIN);
		assertEquals(a.getString(R.string.pin_mismatch), text(a, R.id.pin_message));
		assertEquals(a.getString(R.string.pin_title_create), text(a, R.id.pin_title));
		TestApp.typePin(a, TestApp.PIN);
		TestApp.typePin(a, TestApp.PIN);
		// The pad closes only once the new PIN is saved, which happens later.
		TestApp.waitFor(() -> !a.pinPad.isShowing());
		assertTrue(GateRulesTest.stores(store(), TestApp.PIN));
		// The idle timer runs once the pad has closed.
		assertTrue(a.idleTimer.isActive());
	}

	@Test
	public void checksPinFromMenuHold() {
		TestApp.storePin();
		MainActivity a = TestApp.start();
		hold(a);
		assertEquals(a.getString(R.string.pin_title_verify), text(a, R.id.pin_title));
		TestApp.typePin(a, TestApp.PIN);
		TestApp.waitFor(() -> a.currentScreen == Screen.PARENT);
		assertFalse(a.pinPad.isShowing());
		assertTrue(a.idleTimer.isActive());
	}

	@Test
	public void changesPinFromParentScreen() {
		TestApp.storePin();
		MainActivity a = TestApp.start();
		hold(a);
		TestApp.typePin(a, TestApp.PIN);
		TestApp.waitFor(() -> a.currentScreen == Screen.PARENT);
		// The change button is found by its text on the parent screen.
		TestApp.tap(TestApp.findText(a.container, a.getString(R.string.parent_change_pin)));
		assertEquals(a.getString(R.string.pin_title_create), text(a, R.id.pin_title));
		TestApp.typePin(a, "370926");
		TestApp.typePin(a, "370926");
		TestApp.waitFor(() -> !a.pinPad.isShowing());
		assertTrue(GateRulesTest.stores(store(), "370926"));
		// After the change the user is still on the parent screen.
		assertEquals(Screen.PARENT, a.currentScreen);
	}

	@Test
	public void wrongPinLocksOutUntilTheTimeHasPassedAcrossRestart() {
		TestApp.storePin();
		ActivityController<MainActivity> c = TestApp.controller();
		MainActivity a = c.get();
		hold(a);
		// The first four wrong PINs carry no delay, so the pad unlocks after each and asks for a
		// retry.
		for (int i = 0; i < 4; i++) {
			TestApp.typePin(a, "000000");
			TestApp.waitFor(() -> !a.pinPad.locked);
			assertEquals(a.getString(R.string.pin_wrong_retry), text(a, R.id.pin_message));
			assertTrue(key(a, "0").isEnabled());
		}
		// The fifth failure starts the 30 s lockout and disables the keys.
		TestApp.typePin(a, "000000");
		String thirty = a.getResources().getQuantityString(R.plurals.pin_lockout_seconds, 30, 30);
		TestApp.waitFor(() -> thirty.equals(text(a, R.id.pin_message)));
		assertFalse(key(a, "2").isEnabled());
		TestApp.advance(1000);
		// One second later the countdown shows 29.
		assertEquals(a.getResources().getQuantityString(R.plurals.pin_lockout_seconds, 29, 29), text(a, R.id.pin_message));
		assertEquals(Screen.MENU, a.currentScreen);

		// Tears the activity down, so after the restart the lockout can only come from the stored
		// record.
		c.pause().stop().destroy();
		MainActivity restarted = TestApp.start();
		hold(restarted);
		// The hold costs 2 s more, so 30 - 1 - 2 leaves 27 s shown after the restart.
		assertEquals(restarted.getResources().getQuantityString(R.plurals.pin_lockout_seconds, 27, 27), text(restarted, R.id.pin_message));
		assertFalse(key(restarted, "2").isEnabled());
		// The countdown re-reads the record every second: the keys come back within a second of the end.
		TestApp.advance(28_000);
		assertTrue(key(restarted, "2").isEnabled());
		assertEquals("", text(restarted, R.id.pin_message));
		TestApp.typePin(restarted, TestApp.PIN);
		TestApp.waitFor(() -> restarted.currentScreen == Screen.PARENT);
		// A correct PIN after the lockout clears the failure count.
		assertEquals(0, store().readPinRecord().failures);
	}

	@Test
	public void closeAndBackspaceKeys() {
		TestApp.storePin();
		MainActivity a = TestApp.start();
		hold(a);
		// Two digits are typed, then closing the pad discards them.
		TestApp.typePin(a, "99");
		TestApp.tap(a.findViewById(R.id.pin_cancel));
		assertFalse(a.pinPad.isShowing());
		assertEquals(Screen.MENU, a.currentScreen);
		// Closing without a check leaves the idle timer stopped.
		assertFalse(a.idleTimer.isActive());

		hold(a);
		TestApp.typePin(a, "25801");
		// The two backspaces drop the 0 and the 1, so the digits entered are 258014, which must be
		// the stored PIN for the parent screen to open.
		TestApp.tap(backspace(a));
		TestApp.tap(backspace(a));
		TestApp.typePin(a, "014");
		TestApp.waitFor(() -> a.currentScreen == Screen.PARENT);
	}

	@Test
	public void hashingAndCheckRunOffTheMainThread() {
		MainActivity a = TestApp.start();
		LibraryStore store = store();
		TestApp.tap(a.findViewById(R.id.setup_create_pin));
		TestApp.typePin(a, TestApp.PIN);
		// The store's lock is held on the main thread: work done there would go through, work on
		// another thread waits for it.
		synchronized (store.tertiary) {
			TestApp.typePin(a, TestApp.PIN);
			// Half a second with the lock held leaves the pad open, so saving the new PIN has not
			// finished.
			TestApp.advance(500);
			assertTrue(a.pinPad.isShowing());
		}
		// Releasing the lock lets the waiting work finish and the pad close.
		TestApp.waitFor(() -> !a.pinPad.isShowing());

		// Moves on to the menu so the verify path can be tried the same way.
		TestApp.tap(a.findViewById(R.id.setup_to_menu));
		hold(a);
		synchronized (store.tertiary) {
			TestApp.typePin(a, TestApp.PIN);
			TestApp.advance(500);
			// The check is held up as well: the screen stays on the menu while the lock is held.
			assertEquals(Screen.MENU, a.currentScreen);
		}
		TestApp.waitFor(() -> a.currentScreen == Screen.PARENT);
	}
}
