package vn.eldevan.kidsgamesplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import kotlinx.coroutines.CoroutineScopeKt;
import unnamed.CatalogRebuilder;
import unnamed.DelayedTask;
import unnamed.EventEntry;
import unnamed.InGameSetting;
import unnamed.ResetResultHandler;
import unnamed.Screen;
import vn.eldevan.kidsgamesplayer.stub.LocalDocumentsProvider;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	// ---- helpers ----

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static boolean logged(String tag, String text) {
		for (EventEntry e : TestApp.graph().eventLog.events) {
			if (e.tag.equals(tag) && e.message.contains(text)) return true;
		}
		return false;
	}

	/** Stored PIN, start, hold the menu's parent button 2 s and type the PIN. */
	static MainActivity openParent(ActivityController<MainActivity> c) {
		MainActivity a = c.get();
		View hold = a.container.findViewById(R.id.btn_run_prod);
		long t = SystemClock.uptimeMillis();
		hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		TestApp.advance(2100);
		hold.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		TestApp.typePin(a, TestApp.PIN);
		TestApp.waitFor(() -> a.currentScreen == Screen.PARENT);
		return a;
	}

	static ActivityController<MainActivity> startWithPin() {
		TestApp.storePin();
		return TestApp.controller();
	}

	/** Fresh install on the setup screen, "create PIN" tapped and the PIN typed twice. */
	static MainActivity setupWithNewPin() {
		return newPin(TestApp.start());
	}

	static MainActivity newPin(MainActivity a) {
		TestApp.tap(a.findViewById(R.id.setup_create_pin));
		TestApp.typePin(a, TestApp.PIN);
		TestApp.typePin(a, TestApp.PIN);
		// the PIN is stored on a worker; then the pad's action starts the session on the main thread
		TestApp.waitFor(() -> a.idleTimer.lastTouch >= 0);
		return a;
	}

	/** Fresh install: PIN created, then a folder holding one game (the built-in one under another id) picked; the game is imported. */
	static MainActivity withPickedGame() throws Exception {
		File dir = Files.createTempDirectory("games").toFile();
		File game = new File(dir, "xin-chao");
		game.mkdirs();
		for (File f : new File("src/main/assets/builtin_games/xin-chao").listFiles()) {
			// a folder game may not use the built-in id space
			String text = new String(Files.readAllBytes(f.toPath()), "UTF-8").replace("builtin.xin-chao", "demo.xin-chao");
			Files.write(new File(game, f.getName()).toPath(), text.getBytes("UTF-8"));
		}
		LocalDocumentsProvider.directory = dir;
		Robolectric.setupContentProvider(LocalDocumentsProvider.class, LocalDocumentsProvider.AUTHORITY);
		MainActivity a = setupWithNewPin();
		TestApp.tap(a.findViewById(R.id.setup_pick_folder));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(LocalDocumentsProvider.treeUri("")));
		TestApp.waitFor(() -> TestApp.graph().catalogStore.current().games.stream().anyMatch(g -> !g.builtin));
		return a;
	}

	static boolean scanSettled() {
		unnamed.ScanStatus status = TestApp.graph().scanner.getScanState().getValue();
		return status.getFinishedAt() != null && !status.getRunning();
	}

	static java.util.Set<String> gameIds() {
		java.util.Set<String> ids = new java.util.TreeSet<>();
		for (unnamed.GameRecord g : TestApp.graph().catalogStore.current().games) ids.add(g.internalGameId);
		return ids;
	}

	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		TestApp.idle();
	}

	/** A task of the given kind waiting in the main looper's queue (the origin reset's timeout), or null. */
	static DelayedTask queued(byte kind) {
		Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
		for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
			if (m.getCallback() instanceof DelayedTask && ((DelayedTask) m.getCallback()).kind == kind) {
				return (DelayedTask) m.getCallback();
			}
		}
		return null;
	}

	static boolean barsHidden(MainActivity a) {
		return (a.getWindow().getInsetsController().getRequestedVisibleTypes() & WindowInsets.Type.systemBars()) == 0;
	}

	/** The catalog as a previous run left it, the scan settled; then the app process starts again. */
	static void restartAppWith(String current, String previous) throws Exception {
		CatalogRebuilder old = TestApp.graph();
		TestApp.waitFor(ShellTest::scanSettled);
		CoroutineScopeKt.cancel(old.scope, null);
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "catalog");
		if (current != null) Files.write(new File(dir, "catalog.json").toPath(), current.getBytes("UTF-8"));
		if (previous != null) Files.write(new File(dir, "catalog.prev.json").toPath(), previous.getBytes("UTF-8"));
		((KidsGamesApp) RuntimeEnvironment.getApplication()).onCreate();
	}

	// ---- jobs ----

	/** An unreadable catalog shows the recovery screen; its button rebuilds from disk and goes on to the menu. */
	@Test
	public void unreadableCatalogRecoversByRebuild() throws Exception {
		withPickedGame();
		TestApp.waitFor(ShellTest::scanSettled);
		java.util.Set<String> ids = gameIds();
		restartAppWith("{not json", "{not json either");
		MainActivity a = TestApp.start();
		assertEquals(Screen.RECOVERY, a.currentScreen);
		assertTrue(logged("catalog", "unreadable"));
		TestApp.tap(a.findViewById(R.id.recovery_rebuild));
		TestApp.waitFor(() -> a.currentScreen == Screen.MENU);
		assertEquals(ids, gameIds());
		assertTrue(logged("catalog", "rebuilt with " + ids.size() + " games"));
	}

	/** The setup screen's texts follow the PIN and folder state; create PIN; skip marks setup dismissed. */
	@Test
	public void setupScreenCreatesPinAndSkips() {
		MainActivity a = TestApp.start();
		assertEquals(Screen.SETUP, a.currentScreen);
		assertEquals("", a.setupScreen.statusText.getText().toString());
		assertEquals(str(R.string.setup_no_folder), a.setupScreen.messageText.getText().toString());
		assertFalse(a.findViewById(R.id.setup_pick_folder).isEnabled());
		assertFalse(a.findViewById(R.id.setup_finish).isEnabled());
		TestApp.tap(a.findViewById(R.id.setup_create_pin));
		assertTrue(a.pinPad.isShowing());
		TestApp.typePin(a, TestApp.PIN);
		TestApp.typePin(a, TestApp.PIN);
		TestApp.waitFor(() -> a.idleTimer.lastTouch >= 0);
		assertTrue(TestApp.graph().parentPinStore.hasStoredPin());
		assertEquals(Screen.SETUP, a.currentScreen);
		assertEquals(str(R.string.setup_pin_set), a.setupScreen.statusText.getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.setup_create_pin).getVisibility());
		assertTrue(a.findViewById(R.id.setup_pick_folder).isEnabled());
		TestApp.tap(a.findViewById(R.id.setup_to_menu));
		assertEquals(Screen.MENU, a.currentScreen);
		assertTrue(((InGameSetting) TestApp.graph().settings.getValues().getValue()).setupDismissed);
	}

	/** A dismissed setup is not shown again on the next start, even without a PIN. */
	@Test
	public void dismissedSetupStartsOnMenu() {
		ActivityController<MainActivity> c = TestApp.controller();
		TestApp.tap(c.get().findViewById(R.id.setup_to_menu));
		c.pause().stop().destroy();
		assertEquals(Screen.MENU, TestApp.start().currentScreen);
	}

	/** "finish" (reset) clears the dismissal, ends the parent session and goes to the menu. */
	@Test
	public void setupFinishResets() {
		MainActivity a = setupWithNewPin();
		TestApp.graph().settings.submit(new unnamed.Formatter((byte) 6));
		TestApp.tap(a.findViewById(R.id.setup_finish));
		assertEquals(Screen.MENU, a.currentScreen);
		assertEquals(-1L, a.idleTimer.lastTouch);
		assertFalse(((InGameSetting) TestApp.graph().settings.getValues().getValue()).setupDismissed);
	}

	/** Pick folder -> OPEN_DOCUMENT_TREE; the picked tree comes back: grant kept, folder saved, banner, menu. */
	@Test
	public void pickedFolderIsSaved() throws Exception {
		LocalDocumentsProvider.directory = Files.createTempDirectory("games").toFile();
		Robolectric.setupContentProvider(LocalDocumentsProvider.class, LocalDocumentsProvider.AUTHORITY);
		MainActivity a = setupWithNewPin();
		TestApp.tap(a.findViewById(R.id.setup_pick_folder));
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, started.intent.getAction());
		assertNotNull(a.pendingPick);
		Uri tree = LocalDocumentsProvider.treeUri("");
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
		TestApp.waitFor(() -> a.currentScreen == Screen.MENU);
		assertEquals(tree.toString(), TestApp.graph().catalogStore.current().sourceFolder);
		assertEquals(tree, a.getContentResolver().getPersistedUriPermissions().get(0).getUri());
		assertEquals(str(R.string.folder_saved), a.banner.getText().toString());
		assertTrue(logged("folder", "source folder selected"));
		assertNull(a.pendingPick);
	}

	/** The pending pick survives recreation: the picker's answer reaches the recreated activity. */
	@Test
	public void pendingPickSurvivesRecreation() {
		ActivityController<MainActivity> c = TestApp.controller();
		MainActivity a = newPin(c.get());
		TestApp.tap(a.findViewById(R.id.setup_pick_folder));
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		String token = a.pendingPick;
		MainActivity recreated = c.recreate().get();
		TestApp.idle();
		assertEquals(token, recreated.pendingPick);
		Uri tree = LocalDocumentsProvider.treeUri("");
		shadowOf(recreated).receiveResult(request, Activity.RESULT_OK, new Intent().setData(tree));
		TestApp.waitFor(() -> tree.toString().equals(TestApp.graph().catalogStore.current().sourceFolder));
	}

	/** A cancelled pick clears the pending pick; a later stray result saves nothing. */
	@Test
	public void cancelledPickSavesNothing() {
		MainActivity a = setupWithNewPin();
		TestApp.tap(a.findViewById(R.id.setup_pick_folder));
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertNull(a.pendingPick);
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(LocalDocumentsProvider.treeUri("")));
		TestApp.idle();
		assertNull(TestApp.graph().catalogStore.current().sourceFolder);
		assertEquals(Screen.SETUP, a.currentScreen);
	}

	/** No picker app -> banner no_browser, shown 3.5 s (a new message restarts the time). */
	@Test
	public void noPickerShowsBannerFor3500ms() {
		MainActivity a = setupWithNewPin();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// the "PIN created" banner's hide is still pending: the new message must stay its own 3.5 s
		TestApp.advance(2000);
		TestApp.tap(a.findViewById(R.id.setup_pick_folder));
		assertNull(a.pendingPick);
		assertEquals(str(R.string.no_browser), a.banner.getText().toString());
		assertEquals(View.VISIBLE, a.banner.getVisibility());
		TestApp.advance(3400);
		assertEquals(View.VISIBLE, a.banner.getVisibility());
		TestApp.advance(150);
		assertEquals(View.GONE, a.banner.getVisibility());
	}

	/** With the parent session lapsed, picking a folder asks for the PIN first. */
	@Test
	public void pickFolderVerifiesPinWhenSessionLapsed() {
		MainActivity a = setupWithNewPin();
		TestApp.advance(unnamed.IdleTimer.TIMEOUT_MS + 1000);
		TestApp.tap(a.findViewById(R.id.setup_pick_folder));
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		assertTrue(a.pinPad.isShowing());
		TestApp.typePin(a, TestApp.PIN);
		TestApp.waitFor(() -> a.pendingPick != null);
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
	}

	/** Back dismisses the PIN pad, leaves setup for the menu, and is swallowed on the menu. */
	@Test
	public void backKey() {
		MainActivity a = TestApp.start();
		TestApp.tap(a.findViewById(R.id.setup_create_pin));
		back(a);
		assertFalse(a.pinPad.isShowing());
		assertEquals(Screen.SETUP, a.currentScreen);
		back(a);
		assertEquals(Screen.MENU, a.currentScreen);
		back(a);
		assertEquals(Screen.MENU, a.currentScreen);
		assertFalse(a.isFinishing());
	}

	/** The system bars are hidden on create, resume, focus and configuration change. */
	@Test
	public void systemBarsStayHidden() {
		ActivityController<MainActivity> c = TestApp.controller();
		MainActivity a = c.get();
		WindowInsetsController bars = a.getWindow().getInsetsController();
		assertTrue(barsHidden(a));
		assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, bars.getSystemBarsBehavior());
		bars.show(WindowInsets.Type.systemBars());
		c.pause().resume();
		assertTrue(barsHidden(a));
		bars.show(WindowInsets.Type.systemBars());
		c.windowFocusChanged(false).windowFocusChanged(true);
		assertTrue(barsHidden(a));
		bars.show(WindowInsets.Type.systemBars());
		Configuration config = new Configuration(a.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		c.configurationChange(config);
		assertTrue(barsHidden(a));
	}

	/** Pinning after the parent's request ends the session and leaves the parent screen. */
	@Test
	public void pinningAfterRequestLeavesParent() {
		ActivityController<MainActivity> c = startWithPin();
		MainActivity a = openParent(c);
		c.windowFocusChanged(true);
		TestApp.tap(a.parentScreen.pinBtn);
		assertEquals(Screen.MENU, a.currentScreen);
		assertFalse(a.pendingFlag);
		assertFalse(a.idleTimer.isActive());
	}

	/** Pinning nobody asked for (noticed when focus returns) leaves the parent screen alone. */
	@Test
	public void pinningWithoutRequestStays() {
		ActivityController<MainActivity> c = startWithPin();
		MainActivity a = openParent(c);
		ActivityManager am = (ActivityManager) a.getSystemService(Activity.ACTIVITY_SERVICE);
		shadowOf(am).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_PINNED);
		c.windowFocusChanged(false).windowFocusChanged(true);
		TestApp.idle();
		assertEquals(unnamed.PinStatus.PINNED, a.pinning.status());
		assertEquals(Screen.PARENT, a.currentScreen);
	}

	/** The orientation follows the reverse-landscape switch. */
	@Test
	public void orientationFollowsSetting() {
		MainActivity a = openParent(startWithPin());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		TestApp.tap(a.parentScreen.landscapeSwitch);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, a.getRequestedOrientation());
		TestApp.tap(a.parentScreen.landscapeSwitch);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
	}

	/** Parent actions extend the session; once it lapses the 15 s watch returns to the menu. */
	@Test
	public void parentSessionLapsesToMenu() {
		MainActivity a = openParent(startWithPin());
		TestApp.advance(150_000);
		TestApp.tap(a.parentScreen.landscapeSwitch);
		TestApp.advance(60_000);
		assertEquals(Screen.PARENT, a.currentScreen);
		TestApp.advance(unnamed.IdleTimer.TIMEOUT_MS);
		assertEquals(Screen.MENU, a.currentScreen);
		a.showParentGate();
		assertEquals(Screen.MENU, a.currentScreen);
	}

	static final String OLD_TOKEN = "0123456789abcdef0123456789abcdef";

	/** A previous run left an origin to clean up (its progress was reset); the app starts again on the menu. */
	static MainActivity startWithPendingCleanup() throws Exception {
		TestApp.storePin();
		TestApp.start();
		TestApp.waitFor(ShellTest::scanSettled);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "catalog/catalog.json");
		org.json.JSONObject catalog = new org.json.JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		catalog.put("pendingOriginCleanups", new org.json.JSONArray().put(OLD_TOKEN));
		restartAppWith(catalog.toString(), null);
		return TestApp.start();
	}

	/** On showMenu a left-over origin is cleared through a throw-away WebView, then dropped from the catalog. */
	@Test
	public void oldOriginIsCleared() throws Exception {
		MainActivity a = startWithPendingCleanup();
		assertNotNull(queued((byte) 7));
		WebView wv = ((ResetResultHandler) queued((byte) 7).target).webView;
		String url = "https://g-" + OLD_TOKEN + ".invalid/__kgp_reset__.html";
		assertEquals(url, shadowOf(wv).getLastLoadedUrl());
		WebViewClient client = shadowOf(wv).getWebViewClient();
		assertEquals(403, client.shouldInterceptRequest(wv, request("https://example.com/x.js")).getStatusCode());
		assertEquals(200, client.shouldInterceptRequest(wv, request(url)).getStatusCode());
		client.onPageFinished(wv, url);
		shadowOf(wv).getLastEvaluatedJavascriptCallback().onReceiveValue("\"0\"");
		TestApp.waitFor(() -> TestApp.graph().catalogStore.current().hosts.isEmpty());
		assertTrue(logged("cleanup", "old progress origin cleared"));
		assertTrue(shadowOf(wv).wasDestroyCalled());
		assertFalse(a.originCleaner.busy);
	}

	/** No answer within 10 s is a failed try and the host stays; a host gets at most three tries. */
	@Test
	public void originCleanupTimesOutAndGivesUp() throws Exception {
		MainActivity a = startWithPendingCleanup();
		for (int i = 0; i < 3; i++) {
			assertNotNull(queued((byte) 7));
			TestApp.advance(10_000);
			assertNull(queued((byte) 7));
			assertTrue(logged("cleanup", "timeout"));
			a.showMenu();
		}
		assertNull(queued((byte) 7));
		assertEquals(java.util.Collections.singletonList(OLD_TOKEN), TestApp.graph().catalogStore.current().hosts);
	}

	static WebResourceRequest request(String url) {
		return new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse(url); }
			public boolean isForMainFrame() { return true; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return false; }
			public String getMethod() { return "GET"; }
			public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
		};
	}

	/** Pause dismisses the PIN pad and ends the parent session; stop flushes the event log. */
	@Test
	public void pauseAndStop() throws Exception {
		ActivityController<MainActivity> c = startWithPin();
		MainActivity a = openParent(c);
		TestApp.tap(a.parentScreen.changePin);
		assertTrue(a.pinPad.isShowing());
		c.pause();
		assertFalse(a.pinPad.isShowing());
		assertEquals(-1L, a.idleTimer.lastTouch);
		TestApp.graph().eventLog.log("test", "entry before stop");
		c.stop();
		File log = TestApp.graph().eventLog.file;
		assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("entry before stop"));
		c.start().resume();
		assertEquals(Screen.MENU, a.currentScreen);
	}
}
