/*
 * Checks the parent PIN rules directly against the store, without the pad's screen. Each test sets
 * a PIN through the store, then rewrites or reads the stored record and runs the same check the
 * pad runs, so it can place the failure count and lockout end wherever it needs. The app's clock
 * does not move on its own here, so an expected lockout end can be written as now() plus the delay
 * and compared exactly. stores() recomputes the hash with the JDK, so the record's format is
 * checked apart from the app's own hashing code.
 */
package vn.eldevan.kidsgamesplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HexFormat;
import java.util.Set;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.BackgroundTask;
import unnamed.LibraryStore;
import unnamed.LockoutState;
import unnamed.NoPinResult;
import unnamed.PinAcceptedResult;
import unnamed.PinLockedResult;
import unnamed.PinPad;
import unnamed.PinRecord;
import unnamed.PinStrengthIssue;
import unnamed.Screen;
import unnamed.StorageDirectory;
import unnamed.TimeSource;

/** The PIN rules: strength, lockout delays and the parent_pin.json record. */
@RunWith(RobolectricTestRunner.class)
// Instrumented so that the app's wall clock stands still unless the test moves it.
@Config(instrumentedPackages = "unnamed")
public class GateRulesTest {

	/**
	 * Derives a 256-bit key, which is 32 bytes or 64 hex digits, the length the record's hash
	 * field must have.
	 */
	private static byte[] pbkdf2(String pin, byte[] salt, int iterations) throws Exception {
		return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
				.generateSecret(new PBEKeySpec(pin.toCharArray(), salt, iterations, 256)).getEncoded();
	}

	/** Whether the stored record holds the hash of this PIN (computed here with the JDK's PBKDF2). */
	static boolean stores(LibraryStore store, String pin) {
		PinRecord r = store.readPinRecord();
		try {
			// Uses the record's own salt and iteration count, so a record written with other
			// settings is still checked as stored; HexFormat.of() gives lowercase hex, the form
			// the record must hold.
			return r.hash.equals(HexFormat.of().formatHex(pbkdf2(pin, HexFormat.of().parseHex(r.salt), r.iterations)));
		} catch (Exception e) {
			// A record whose fields cannot be parsed or hashed fails the test instead of counting
			// as a mismatch.
			throw new AssertionError(e);
		}
	}

	private static File file(LibraryStore store) {
		// Reaches the record's file through the store's secondary field, which these tests expect
		// to be a StorageDirectory.
		return ((StorageDirectory) store.secondary).file;
	}

	/** The app's PIN check, as the pad runs it after the sixth digit. */
	private static Object check(LibraryStore store, String pin) {
		// A pad on a bare layout with no callback is enough to build the task; invokeSuspend is
		// called directly and its return value is the result object the tests compare.
		PinPad pad = new PinPad(new FrameLayout(RuntimeEnvironment.getApplication()), store, null);
		return new BackgroundTask(pad, pin, null).invokeSuspend(kotlin.Unit.INSTANCE);
	}

	private static long now() {
		// Under the instrumented package this clock stands still, so now() read after a check
		// equals the time the check used.
		return TimeSource.system.now();
	}

	@Test
	public void pinStrength() {
		// Six equal digits and runs of consecutive digits, up or down, are too simple, including
		// runs that wrap between 9 and 0, as in 890123 and 210987.
		for (String weak : new String[] {"111111", "000000", "123456", "456789", "890123", "654321", "210987"}) {
			assertSame(weak, PinStrengthIssue.TOO_SIMPLE, LibraryStore.checkPinStrength(weak));
		}
		// Five or seven digits, a letter, full-width digits and the empty string all count as not
		// six digits; only ASCII 0 to 9 qualify.
		for (String bad : new String[] {"25801", "2580147", "25a014", "２５８０１４", ""}) {
			assertSame(bad, PinStrengthIssue.NOT_SIX_DIGITS, LibraryStore.checkPinStrength(bad));
		}
		// One break in a run, as in 123457 or 987650, is enough to pass.
		for (String good : new String[] {TestApp.PIN, "112233", "135790", "123457", "987650"}) {
			assertNull(good, LibraryStore.checkPinStrength(good));
		}
	}

	@Test
	public void lockoutDelaysDoubleFromThirtySecondsToFifteenMinutes() {
		LibraryStore store = TestApp.graph().parentPinStore;
		store.setPin(TestApp.PIN);
		PinRecord stored = store.readPinRecord();
		// Index i holds the delay after i + 1 failures: the first four cost nothing, the fifth
		// locks for 30 s, each further one doubles it (60, 120, 240, 480 s), and the tenth, which
		// would be 960 s, is capped at 900 s, as are all after it.
		long[] delays = {0, 0, 0, 0, 30_000, 60_000, 120_000, 240_000, 480_000, 900_000, 900_000, 900_000};
		for (int i = 0; i < delays.length; i++) {
			// The earlier lockout has run out: the next wrong try is counted.
			store.writePinRecord(PinRecord.copy(stored, i, 0L, 0));
			assertEquals(new LockoutState(i + 1, delays[i]), check(store, "000000"));
			PinRecord r = store.readPinRecord();
			assertEquals(i + 1, r.failures);
			// With no delay the stored end stays 0; otherwise it is the current time plus the
			// delay, for example now() + 30000 after five failures.
			assertEquals(delays[i] == 0 ? 0 : now() + delays[i], r.lockoutUntil);
		}
		// While locked, the try is not counted, even with the right PIN.
		store.writePinRecord(PinRecord.copy(stored, 5, now() + 10_000, 0));
		// The locked result carries the time left, here the full 10 s since the clock has not
		// moved.
		assertEquals(10_000, ((PinLockedResult) check(store, TestApp.PIN)).lockout);
		assertEquals(5, store.readPinRecord().failures);
		// A stored end beyond the cap for the count is pulled in, keeping the count.
		store.writePinRecord(PinRecord.copy(stored, 6, now() + 3_600_000, 0));
		// Six failures allow at most 60 s, so an end an hour away is cut to 60 s and written back,
		// as the next two reads show.
		assertEquals(60_000, store.computeLockoutDelay(store.readPinRecord()));
		assertEquals(6, store.readPinRecord().failures);
		assertEquals(now() + 60_000, store.readPinRecord().lockoutUntil);
		// Once it has passed, the right PIN is accepted and the count reset.
		store.writePinRecord(PinRecord.copy(stored, 6, now() - 1, 0));
		assertSame(PinAcceptedResult.INSTANCE, check(store, TestApp.PIN));
		assertEquals(0, store.readPinRecord().failures);
		assertEquals(0, store.readPinRecord().lockoutUntil);
	}

	@Test
	public void recordFormat() throws Exception {
		LibraryStore store = TestApp.graph().parentPinStore;
		store.setPin(TestApp.PIN);
		File file = file(store);
		assertEquals("parent_pin.json", file.getName());
		JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		// Exactly seven keys, so an extra field fails too.
		assertEquals(7, json.length());
		assertEquals(1, json.getInt("version"));
		assertEquals("PBKDF2WithHmacSHA256", json.getString("algorithm"));
		assertEquals(120000, json.getInt("iterations"));
		// 32 hex digits is a 16-byte salt; 64 hex digits is the 32-byte PBKDF2 output.
		assertTrue(json.getString("salt").matches("[0-9a-f]{32}"));
		assertTrue(json.getString("hash").matches("[0-9a-f]{64}"));
		assertEquals(0, json.getInt("failures"));
		assertEquals(0, json.getLong("lockoutUntil"));
		assertTrue(stores(store, TestApp.PIN));
		// A new PIN gets a new salt.
		store.setPin(TestApp.PIN);
		assertNotEquals(json.getString("salt"), store.readPinRecord().salt);
		// The check uses the iteration count stored in the record.
		byte[] salt = new byte[16];
		// Rewrites the file with 1000 iterations, a fixed salt and a hash made here for another
		// PIN; acceptance shows the check reads the count from the record instead of using 120000.
		json.put("iterations", 1000).put("salt", HexFormat.of().formatHex(salt))
				.put("hash", HexFormat.of().formatHex(pbkdf2("370926", salt, 1000)));
		Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
		assertSame(PinAcceptedResult.INSTANCE, check(store, "370926"));
	}

	/**
	 * Gives a record that still parses as JSON but lacks one required field.
	 */
	private static String withoutHash(String json) throws Exception {
		JSONObject o = new JSONObject(json);
		o.remove("hash");
		return o.toString();
	}

	@Test
	public void corruptRecordMeansNoPin() throws Exception {
		LibraryStore store = TestApp.graph().parentPinStore;
		store.setPin(TestApp.PIN);
		File file = file(store);
		String good = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// Four kinds of damage: truncated JSON, an empty file, an iterations value of the wrong
		// type, and a missing hash.
		for (String bad : new String[] {good.substring(0, good.length() / 2), "",
				new JSONObject(good).put("iterations", "many").toString(), withoutHash(good)}) {
			Files.write(file.toPath(), bad.getBytes(StandardCharsets.UTF_8));
			// Each damaged record reads as no PIN at all, not as a wrong PIN or a lockout.
			assertFalse(bad, store.hasStoredPin());
			assertSame(NoPinResult.INSTANCE, check(store, TestApp.PIN));
		}
		// With no usable PIN a fresh start lands on the setup screen.
		assertEquals(Screen.SETUP, TestApp.start().currentScreen);
	}
}
