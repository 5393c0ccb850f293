package vn.eldevan.kidsgamesplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CatalogRebuilder;

/** Starts the app as Android would and drives it as a user would, for the tests. */
public final class TestApp {

	public static final String PIN = "258014";

	private TestApp() {
	}

	public static CatalogRebuilder graph() {
		return ((KidsGamesApp) RuntimeEnvironment.getApplication()).graph;
	}

	/** Stores the parent PIN before the activity starts, as an earlier run of the app would have. */
	public static void storePin() {
		graph().parentPinStore.setPin(PIN);
	}

	public static ActivityController<MainActivity> controller() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> c.get().container.getChildCount() > 0);
		return c;
	}

	/** The activity on its first screen. */
	public static MainActivity start() {
		return controller().get();
	}

	/** Runs the main looper (and lets the IO threads work) until the condition holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10_000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the clock and the main looper run for the given time. */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view as a user would and runs what the tap posts. */
	public static void tap(View view) {
		view.performClick();
		idle();
	}

	/** The first visible view under root whose text is the given text, or null. */
	public static View findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = findText(g.getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** Types the digits on the PIN pad's keys. */
	public static void typePin(MainActivity activity, String digits) {
		for (char c : digits.toCharArray()) {
			View key = findText(activity.overlay, String.valueOf(c));
			if (key == null) throw new AssertionError("no key " + c);
			tap(key);
		}
	}
}
