/*
 * Robolectric tests that drive the parent screen the way a parent would: each test starts the app
 * with a stored PIN, holds the menu's parent button past two seconds, types the PIN and waits for
 * the screen to render. The tests then tap controls and check the status views, the banner,
 * settings.json, the game's identity.json, the clipboard and which activities were started. The
 * static controller from the last open() call is what the pinning tests use to fake window focus.
 * Text-to-speech is made ready by registering a shadow voice and firing its init listener by hand,
 * and lock-task mode is changed on the ActivityManager shadow and then pushed to the activity's
 * pinning object.
 */
package vn.eldevan.kidsgamesplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import unnamed.GameRecord;
import unnamed.IdleTimer;
import unnamed.ParentScreen;
import unnamed.Screen;
import vn.eldevan.kidsgamesplayer.stub.LocalDocumentsProvider;

@RunWith(RobolectricTestRunner.class)
public class ParentTest {

	/**
	 * Title of the built-in game. openWithGame waits for it in the folder list, and gameInfo uses
	 * it to find that game's row.
	 */
	static final String GAME = "Xin chào";

	/**
	 * Set anew by each open() call. It is static so tests can reach it after open() returns, for
	 * window focus changes. enter() alone leaves it as it was.
	 */
	static org.robolectric.android.controller.ActivityController<MainActivity> controller;

	/** As a parent would: stored PIN, start, hold the menu's parent button 2 s, type the PIN. */
	static MainActivity open() {
		TestApp.storePin();
		controller = TestApp.controller();
		return enter(controller.get());
	}

	/** From the menu: hold the parent button 2 s, type the PIN. */
	static MainActivity enter(MainActivity a) {
		View hold = a.container.findViewById(R.id.btn_run_prod);
		// The down event is stamped with the current uptime and no up event follows, so the button
		// stays held while the clock is advanced 2100 ms, just past the 2 s hold.
		long t = SystemClock.uptimeMillis();
		hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		TestApp.advance(2100);
		TestApp.typePin(a, TestApp.PIN);
		// The parent screen counts as ready only once pinStatus has text, not merely once the
		// screen switched, so later reads of the status views see rendered state.
		TestApp.waitFor(() -> a.currentScreen == Screen.PARENT && a.parentScreen.pinStatus.getText().length() > 0);
		return a;
	}

	/** The parent screen with the built-in game listed. */
	static MainActivity openWithGame() {
		MainActivity a = open();
		// The catalog may still be loading when the PIN is accepted, so this waits until the
		// built-in game's row is present.
		TestApp.waitFor(() -> TestApp.findText(a.parentScreen.foldersLayout, GAME) != null);
		return a;
	}

	static String text(TextView v) {
		return v.getText().toString();
	}

	static String banner(MainActivity a) {
		// Returns null while the banner is hidden, so a test can assert that an action showed no
		// message at all.
		return a.banner.getVisibility() == View.VISIBLE ? text(a.banner) : null;
	}

	/** The game row's button with the given text. */
	static View rowButton(MainActivity a, int text) {
		// The button is looked up by its visible label, so this fails when the row currently shows
		// the other label, for example hide against show.
		View b = TestApp.findText(a.parentScreen.foldersLayout, a.getString(text));
		assertNotNull(b);
		return b;
	}

	/** The info line under the built-in game's name. */
	static String gameInfo(MainActivity a) {
		// The name's parent is the row, and its second child is the info line under the name.
		return text((TextView) ((ViewGroup) TestApp.findText(a.parentScreen.foldersLayout, GAME).getParent()).getChildAt(1));
	}

	static GameRecord game() {
		// The built-in game is taken to be the first entry of the live catalog, so the tests read
		// its current hidden flag and origin token through this.
		return TestApp.graph().catalogStore.currentCatalog().games.get(0);
	}

	/** settings.json as the next start of the app reads it. */
	static JSONObject settingsFile() throws Exception {
		// This reads the file on disk rather than the in-memory settings, so a passing check
		// proves the switch was saved for the next start.
		File f = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), unnamed.StorageDirs.CONFIG_DIR), "settings.json");
		return new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
	}

	static TextToSpeech readyTts(boolean vietnamese) {
		// The voice's locale decides whether Vietnamese is available. readyTts(false) registers
		// only a US voice, which makes the voice test report that there is no Vietnamese voice.
		ShadowTextToSpeech.addVoice(new Voice("v1", vietnamese ? new Locale("vi", "VN") : Locale.US, 400, 200, false, null));
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Robolectric does not call onInit by itself. Firing SUCCESS here moves speech from
		// initializing to ready, and idle() then runs the work the app posted in response.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		TestApp.idle();
		return tts;
	}

	static void setLockTaskMode(MainActivity a, int mode) {
		// Changing the shadow alone is not noticed. updateState makes the app read the new mode
		// and re-render.
		shadowOf(a.getSystemService(ActivityManager.class)).setLockTaskModeState(mode);
		a.pinning.updateState();
		TestApp.idle();
	}

	// ---- the screen shows the state and follows its changes ----

	@Test
	public void screenShowsStateAndRerendersOnChange() {
		MainActivity a = openWithGame();
		ParentScreen p = a.parentScreen;
		assertEquals(a.getString(R.string.parent_folder_none), text(p.folderStatus));
		assertEquals(View.GONE, p.accessStatus.getVisibility());
		// the initial scan may still be finishing: its summary is shown once it settles
		TestApp.waitFor(() -> text(p.indexStatus).contains(TestApp.graph().scanner.getScanState().getValue().getSummary()));
		assertEquals(a.getString(R.string.speech_engine_initializing), text(p.voiceStatus));
		assertEquals(a.getString(R.string.parent_pin_not_pinned), text(p.pinStatus));
		assertTrue(text(p.summaryView).endsWith(text(p.pinStatus)));
		assertEquals(a.getColor(R.color.parent_text), p.landscapeSwitch.getCurrentTextColor());
		assertTrue(p.soundSwitch.isChecked() && !p.landscapeSwitch.isChecked() && p.speechSwitch.isChecked());
		// settings, speech and catalog changes each re-render the screen
		TestApp.graph().settings.saveSettings(new unnamed.SwitchEvent((byte) 0, false));
		readyTts(true);
		TestApp.tap(rowButton(a, R.string.parent_game_hide));
		// The row's hide label turns into a show label once the catalog change has been rendered,
		// which is the sign that the screen followed it.
		TestApp.waitFor(() -> TestApp.findText(p.foldersLayout, a.getString(R.string.parent_game_show)) != null);
		assertFalse(p.soundSwitch.isChecked());
		// Formatting speech_voice_selected with an empty argument yields its fixed prefix, so
		// startsWith matches whichever voice name is shown.
		assertTrue(text(p.voiceStatus).startsWith(a.getString(R.string.speech_voice_selected, "")));
	}

	// ---- the three switches ----

	@Test
	public void switchesSaveSettingsAndTakeEffect() throws Exception {
		MainActivity a = open();
		ParentScreen p = a.parentScreen;
		TestApp.tap(p.landscapeSwitch);
		// getBoolean throws if the key is missing, so this also checks that the key was written.
		assertTrue(settingsFile().getBoolean("reverseLandscape"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, a.getRequestedOrientation());
		TestApp.tap(p.speechSwitch);
		assertFalse(settingsFile().getBoolean("speechEnabled"));
		TestApp.tap(p.soundSwitch);
		assertFalse(settingsFile().getBoolean("soundEnabled"));
		// sound off mutes the voice test
		readyTts(true);
		TestApp.tap(p.testVoice);
		// Speech is ready here, yet the voice test answers with the sound-off message, so the
		// sound switch is checked before anything is spoken.
		assertEquals(a.getString(R.string.speech_test_sound_off), banner(a));
	}

	// ---- per game ----

	@Test
	public void hideAndShowGame() throws Exception {
		MainActivity a = openWithGame();
		// a shown game with a source carries the shown label, a hidden one the hidden label
		assertTrue(gameInfo(a).endsWith(a.getString(R.string.parent_game_flagged)));
		TestApp.tap(rowButton(a, R.string.parent_game_hide));
		TestApp.waitFor(() -> game().hidden);
		TestApp.waitFor(() -> TestApp.findText(a.parentScreen.foldersLayout, a.getString(R.string.parent_game_show)) != null);
		assertTrue(gameInfo(a).endsWith(a.getString(R.string.parent_game_hidden)));
		// Hiding must also reach the game's identity.json, so the flag survives rebuilding the
		// catalog from disk.
		File identity = new File(TestApp.graph().storage.gameDir(game().internalGameId), "identity.json");
		assertTrue(new JSONObject(new String(Files.readAllBytes(identity.toPath()), "UTF-8")).getBoolean("hidden"));
		TestApp.tap(rowButton(a, R.string.parent_game_show));
		TestApp.waitFor(() -> !game().hidden);
	}

	@Test
	public void resetProgressGivesNewOriginAndClearsOldOne() {
		MainActivity a = openWithGame();
		// The origin token is read before the reset, because the reset must replace it and hand
		// the old token to the origin cleanup.
		String old = game().storageOriginToken;
		TestApp.tap(rowButton(a, R.string.parent_game_reset));
		TestApp.waitFor(() -> a.getString(R.string.banner_progress_reset).equals(banner(a)));
		assertNotEquals(old, game().storageOriginToken);
		// the old origin's storage is cleared by the origin cleanup, which loads its reset page
		assertTrue(a.originCleaner.attemptCounts.containsKey(old));
	}

	@Test
	public void failedGameWriteShowsBanner() throws Exception {
		MainActivity a = openWithGame();
		File dir = TestApp.graph().storage.gameDir(game().internalGameId);
		// Putting a plain file where the game's directory was makes the game's files unwritable,
		// so the reset's write fails and the catalog write-failure banner must appear.
		deleteTree(dir);
		assertTrue(dir.createNewFile());
		TestApp.tap(rowButton(a, R.string.parent_game_reset));
		TestApp.waitFor(() -> a.getString(R.string.banner_catalog_write_failed).equals(banner(a)));
	}

	/**
	 * Deletes children before their parent. listFiles returns null for a plain file, so a file is
	 * simply deleted, and any failed delete is ignored.
	 */
	static void deleteTree(File f) {
		File[] kids = f.listFiles();
		if (kids != null) for (File k : kids) deleteTree(k);
		f.delete();
	}

	// ---- the buttons ----

	@Test
	public void closeEndsSessionAndShowsMenu() {
		MainActivity a = open();
		TestApp.tap(a.parentScreen.close);
		assertEquals(Screen.MENU, a.currentScreen);
		// -1 in lastTouch marks that no parent session is running.
		assertEquals(-1L, a.idleTimer.lastTouch);
	}

	@Test
	public void copyReportPutsDiagnosticsOnClipboard() {
		MainActivity a = open();
		TestApp.tap(a.parentScreen.copyReport);
		ClipboardManager cm = a.getSystemService(ClipboardManager.class);
		assertTrue(cm.getPrimaryClip().getItemAt(0).getText().length() > 0);
		assertEquals(a.getString(R.string.parent_report_copied), banner(a));
	}

	@Test
	public void testVoiceSpeaksTestPhrase() {
		MainActivity a = open();
		TextToSpeech tts = readyTts(true);
		TestApp.tap(a.parentScreen.testVoice);
		assertEquals(a.getString(R.string.speech_test_phrase), shadowOf(tts).getLastSpokenText());
		assertNull(banner(a));
	}

	@Test
	public void settingsButtonsOpenSystemSettings() {
		MainActivity a = open();
		TestApp.tap(a.parentScreen.voiceBtn);
		// The activity was started with the system's text-to-speech settings action, and the
		// security button uses the security settings action.
		assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
		TestApp.tap(a.parentScreen.securityButton);
		assertEquals("android.settings.SECURITY_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void changeFolderPicksAndShowsIt() throws Exception {
		MainActivity a = open();
		// A temp directory with a Games subfolder is served by the stub documents provider, so the
		// tree picker's result can name a real folder.
		File dir = Files.createTempDirectory("games").toFile();
		assertTrue(new File(dir, "Games").mkdir());
		LocalDocumentsProvider.directory = dir;
		Robolectric.setupContentProvider(LocalDocumentsProvider.class, LocalDocumentsProvider.AUTHORITY);
		TestApp.tap(a.parentScreen.folderBtn);
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
		// The result carries read and persistable grants, as a real tree picker returns them, so
		// the app can keep access to the folder.
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(LocalDocumentsProvider.treeUri("Games"))
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
		ParentScreen p = a.parentScreen;
		TestApp.waitFor(() -> a.getString(R.string.parent_folder_name, "Games").equals(text(p.folderStatus)));
		assertEquals(a.getString(R.string.parent_folder_access_ok), text(p.accessStatus));
		assertEquals(Screen.PARENT, a.currentScreen);
	}

	@Test
	public void rescanStartsDeepScan() {
		MainActivity a = openWithGame();
		TestApp.waitFor(() -> !TestApp.graph().scanner.getScanState().getValue().getRunning());
		// Only a deep scan checks the installed built-in game again, so the index status showing
		// one checked entry ("=1 ") is evidence of a deep scan.
		TestApp.tap(a.parentScreen.rescan);
		// a deep scan checks the installed built-in game again, which a shallow one skips
		TestApp.waitFor(() -> text(a.parentScreen.indexStatus).contains("=1 "));
	}

	@Test
	public void pinScreenThenUnpin() {
		MainActivity a = open();
		ParentScreen p = a.parentScreen;
		// The window must have focus, or the pin request is refused as not ready, as
		// pinNotReadyWithoutFocusOrWhileKeyguardLocked shows.
		controller.windowFocusChanged(true);
		TestApp.tap(p.pinBtn);
		// the pin took effect: the session ends and the menu shows
		TestApp.waitFor(() -> a.currentScreen == Screen.MENU);
		assertEquals(-1L, a.idleTimer.lastTouch);
		// The same activity is entered again by hold and PIN, so the screen now reflects the
		// active pinning.
		enter(a);
		assertEquals(a.getString(R.string.parent_pin_locked), text(p.pinStatus));
		assertTrue(text(p.summaryView).endsWith(text(p.pinStatus)));
		TestApp.tap(p.unpinButton);
		assertEquals(a.getString(R.string.parent_pin_not_pinned), text(p.pinStatus));
		assertFalse(shadowOf(a).isLockTask());
	}

	@Test
	public void changePinStoresNewPin() {
		MainActivity a = open();
		TestApp.tap(a.parentScreen.changePin);
		// The new PIN is typed twice, once to enter it and once to confirm it.
		TestApp.typePin(a, "147036");
		TestApp.typePin(a, "147036");
		TestApp.waitFor(() -> a.getString(R.string.pin_changed).equals(banner(a)));
	}

	// ---- the parent session ----

	@Test
	public void actionsExtendSessionAndLapseReturnsToMenu() {
		MainActivity a = open();
		// Worked timing: at TIMEOUT_MS - 20 s the rescan tap restarts the session, so 40 s later,
		// 20 s past the first deadline, the parent screen remains. A further full TIMEOUT_MS
		// without input ends it.
		TestApp.advance(IdleTimer.TIMEOUT_MS - 20_000);
		TestApp.tap(a.parentScreen.rescan);
		TestApp.advance(40_000);
		assertEquals(Screen.PARENT, a.currentScreen);
		TestApp.advance(IdleTimer.TIMEOUT_MS);
		assertEquals(Screen.MENU, a.currentScreen);
	}

	// ---- rules and error paths the jobs rest on ----

	@Test
	public void testVoiceReportsWhyItCannotSpeak() {
		MainActivity a = open();
		TestApp.tap(a.parentScreen.testVoice);
		assertEquals(a.getString(R.string.speech_test_not_ready), banner(a));
		readyTts(false);
		TestApp.tap(a.parentScreen.testVoice);
		assertEquals(a.getString(R.string.speech_test_no_vietnamese), banner(a));
	}

	@Test
	public void settingsButtonsFallBackWhenNoScreenExists() {
		MainActivity a = open();
		// With checkActivities on, startActivity needs a matching activity. Only the general
		// settings intent resolves, so the security button falls back to it, while the voice
		// button has no fallback and shows a banner.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.SETTINGS"), new android.content.pm.ResolveInfo());
		TestApp.tap(a.parentScreen.securityButton);
		assertEquals("android.settings.SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
		TestApp.tap(a.parentScreen.voiceBtn);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(a.getString(R.string.speech_no_tts_settings), banner(a));
	}

	@Test
	public void whilePinnedSystemSettingsAreBlocked() {
		MainActivity a = open();
		ParentScreen p = a.parentScreen;
		setLockTaskMode(a, ActivityManager.LOCK_TASK_MODE_LOCKED);
		assertEquals(a.getString(R.string.parent_pin_locked), text(p.pinStatus));
		assertEquals(View.VISIBLE, p.pinnedNotice.getVisibility());
		// While pinned, every control that leaves the app is disabled and only unpin stays usable.
		assertFalse(p.securityButton.isEnabled() || p.folderBtn.isEnabled() || p.voiceBtn.isEnabled() || p.pinBtn.isEnabled());
		assertTrue(p.unpinButton.isEnabled());
		for (View b : new View[] {p.securityButton, p.folderBtn, p.voiceBtn}) {
			// The banner is hidden before each tap so the check sees the message from that tap,
			// not one left over from the previous button.
			a.banner.setVisibility(View.GONE);
			TestApp.tap(b);
			assertEquals(a.getString(R.string.parent_blocked_while_pinned), banner(a));
		}
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void pinNotReadyWithoutFocusOrWhileKeyguardLocked() {
		MainActivity a = open();
		TestApp.tap(a.parentScreen.pinBtn);
		assertEquals(a.getString(R.string.parent_cannot_pin_now), banner(a));
		// After a refused request no pin request may be left pending.
		assertFalse(a.pendingFlag);
		controller.windowFocusChanged(true);
		shadowOf(a.getSystemService(android.app.KeyguardManager.class)).setKeyguardLocked(true);
		a.banner.setVisibility(View.GONE);
		TestApp.tap(a.parentScreen.pinBtn);
		assertEquals(a.getString(R.string.parent_cannot_pin_now), banner(a));
		assertFalse(shadowOf(a).isLockTask());
	}

	/** A system that does not answer a pin request (or refuses it). */
	@Implements(Activity.class)
	public static class SilentLockTask extends ShadowActivity {
		/**
		 * Static and shared by every test that installs this shadow, so each test sets it before
		 * tapping pin.
		 */
		static boolean refuse;

		@Implementation
		protected void startLockTask() {
			// When not refusing, the request does nothing and no lock-task mode is ever reported,
			// which models a system that never answers.
			if (refuse) throw new SecurityException("refused");
		}
	}

	@Test
	@Config(shadows = SilentLockTask.class)
	public void unansweredPinRequestTimesOutAndRefusalIsDenied() {
		MainActivity a = open();
		ParentScreen p = a.parentScreen;
		controller.windowFocusChanged(true);
		SilentLockTask.refuse = false;
		TestApp.tap(p.pinBtn);
		assertEquals(a.getString(R.string.parent_pin_requesting), text(p.pinStatus));
		assertFalse(p.pinBtn.isEnabled());
		// 31 s without an answer lets the pending request time out, after which the status shows
		// denied and the button works again.
		TestApp.advance(31_000);
		assertEquals(a.getString(R.string.parent_pin_denied), text(p.pinStatus));
		assertTrue(p.pinBtn.isEnabled());
		SilentLockTask.refuse = true;
		// Mode none is reported again so that a fresh request is allowed and the screen re-renders
		// before the refusing attempt.
		setLockTaskMode(a, ActivityManager.LOCK_TASK_MODE_NONE);
		TestApp.tap(p.pinBtn);
		assertEquals(a.getString(R.string.parent_pin_denied), text(p.pinStatus));
		assertFalse(a.pendingFlag);
		assertEquals(Screen.PARENT, a.currentScreen);
	}

	@Test
	@Config(shadows = SilentLockTask.class)
	public void pinningSeenLateIsPickedUp600msAfterFocus() {
		MainActivity a = open();
		controller.windowFocusChanged(true);
		SilentLockTask.refuse = false;
		TestApp.tap(a.parentScreen.pinBtn);
		// the system's prompt takes focus; when focus returns, pinning is not reported yet
		controller.windowFocusChanged(false);
		controller.windowFocusChanged(true);
		// The pinned mode appears only after focus has returned, so the focus handler's immediate
		// check misses it. The screen stays until the delayed check 600 ms later sees the mode and
		// goes to the menu.
		shadowOf(a.getSystemService(ActivityManager.class)).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_PINNED);
		TestApp.idle();
		assertEquals(Screen.PARENT, a.currentScreen);
		TestApp.advance(600);
		assertEquals(Screen.MENU, a.currentScreen);
	}

	@Test
	public void everyControlExtendsSessionButStateUpdatesDoNot() {
		MainActivity a = openWithGame();
		ParentScreen p = a.parentScreen;
		for (View b : new View[] {p.copyReport, p.testVoice, p.rescan, p.soundSwitch, p.landscapeSwitch, p.speechSwitch,
				p.voiceBtn, p.securityButton, rowButton(a, R.string.parent_game_hide)}) {
			// Advancing 10 s first puts the previous tap's time clearly in the past, so a
			// lastTouch at or after now proves that this tap restarted the session.
			TestApp.advance(10_000);
			long now = SystemClock.elapsedRealtime();
			TestApp.tap(b);
			assertTrue(String.valueOf(b), a.idleTimer.lastTouch >= now);
		}
		long last = a.idleTimer.lastTouch;
		TestApp.advance(10_000);
		// A settings change from outside re-renders the switch but must leave the session's last
		// touch as it was.
		TestApp.graph().settings.saveSettings(new unnamed.SwitchEvent((byte) 0, true));
		TestApp.idle();
		assertTrue(p.soundSwitch.isChecked());
		assertEquals(last, a.idleTimer.lastTouch);
	}
}
