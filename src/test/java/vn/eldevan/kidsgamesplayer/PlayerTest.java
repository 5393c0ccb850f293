/*
 * Robolectric tests of the game player screen, which also supply the helpers that
 * PlayerServingTest uses. install writes a game's files and manifest into storage as an import
 * would and returns its record. open() taps the built-in game on the menu, while open(files, sdk)
 * hands an installed record to the menu's listener. Both leave ctl, a and p set for what follows.
 * play adds the page start and finish and an "ok" answer, which brings the player to PLAYING. The
 * WebView's clients are reached through Robolectric shadows, and the state the player sends to the
 * page is read back from the last evaluated script. ShadowWorkers, Workers and WorkerSettings
 * supply a ServiceWorkerController for the one test that configures it.
 */
package vn.eldevan.kidsgamesplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJsPromptResult;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * These are null until open or play runs, and every helper below relies on them.
	 */
	ActivityController<MainActivity> ctl;
	MainActivity a;
	GamePlayer p;

	/** Puts a game with these files (path -> bytes) into the app's storage as an import would, and its record. */
	static GameRecord install(Map<String, byte[]> files, Integer sdk) throws Exception {
		StorageDirectory storage = TestApp.graph().storage;
		// Game files go under a "root" folder inside the revision folder for game g1, revision r1;
		// the manifest is written beside that folder.
		File root = new File(storage.revisionDir("g1", "r1"), "root");
		JSONArray list = new JSONArray();
		for (Map.Entry<String, byte[]> entry : files.entrySet()) {
			File file = new File(root, entry.getKey());
			// Creates parent folders for nested paths such as lv/2.htm.
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), entry.getValue());
			// Each manifest entry records the path and the real byte count of that file.
			list.put(new JSONObject().put("path", entry.getKey()).put("size", entry.getValue().length).put("sha256", "x"));
		}
		// revisionHash matches the "r1" folder the files were written to.
		JSONObject manifest = new JSONObject().put("revisionHash", "r1").put("files", list);
		Files.write(new File(storage.revisionDir("g1", "r1"), GameManifest.FILE_NAME).toPath(), manifest.toString().getBytes(StandardCharsets.UTF_8));
		// TOKEN becomes the record's storage origin token, which gives the game its https origin,
		// and sdk is passed through; a null sdk is the game without the player API in
		// muteRefusedForNonSdkGame.
		return new GameRecord("g1", "k", "m", null, "f", "Thử", "1", null, TOKEN, "r1", null, null, null, false, null, null, null, null, sdk, 0L, null, false, null, null);
	}

	/**
	 * 32 characters long, the same length as the other-game token that PlayerServingTest builds
	 * from 32 zeros.
	 */
	static final String TOKEN = "abcdefabcdefabcdefabcdefabcdefab";
	static final String INDEX = "<html><body>hi</body></html>";

	/** Starts the app with a PIN and taps the built-in game on the menu; the player is LOADING. */
	void open() throws Exception {
		TestApp.storePin();
		ctl = TestApp.controller();
		a = ctl.get();
		// Waits until the menu lists the built-in game's title.
		TestApp.waitFor(() -> TestApp.findText(a.container, "Xin chào") != null);
		TestApp.advance(600); // the menu ignores taps within 600 ms of the clock's start
		View item = TestApp.findText(a.container, "Xin chào");
		while (!item.isClickable()) item = (View) item.getParent();
		TestApp.tap(item);
		// Read after the tap, because that is when the player is showing this game.
		p = a.gamePlayer;
	}

	/** Opens a game with these files, handed to the menu's own item callback. */
	void open(Map<String, byte[]> files) throws Exception {
		// sdk 1 marks the game as one that uses the player API.
		open(files, 1);
	}

	void open(Map<String, byte[]> files, Integer sdk) throws Exception {
		TestApp.storePin();
		ctl = TestApp.controller();
		a = ctl.get();
		// After the first scan, whose cleanup would remove a game the catalog does not list.
		TestApp.waitFor(() -> TestApp.findText(a.container, "Xin chào") != null
				&& !TestApp.graph().scanner.getScanState().getValue().getRunning() && TestApp.graph().scanner.getPendingLevel() == null);
		// Calling the listener directly opens the record without it appearing in the catalog.
		a.menuScreen.listener.apply(install(files, sdk));
		// Runs the posted work so the player can create its WebView.
		TestApp.idle();
		p = a.gamePlayer;
		// The failure message carries the player state, its error text and the event log, to show
		// why no WebView was made.
		if (p.webView == null) throw new AssertionError(p.state + " " + p.errorText.getText() + log());
	}

	WebView wv() {
		return p.webView;
	}

	WebViewClient client() {
		// The shadow keeps the client the app set; tests call its callbacks as the WebView would.
		return shadowOf(wv()).getWebViewClient();
	}

	String url() {
		return shadowOf(wv()).getLastLoadedUrl();
	}

	/** The page loads and answers the host state as a page with the player API does. */
	void play() throws Exception {
		open();
		// Page start and finish make the player send its state script; answering "ok" to it
		// completes the load.
		client().onPageStarted(wv(), url(), null);
		client().onPageFinished(wv(), url());
		answer("ok");
	}

	void answer(String v) {
		// evaluateJavascript hands back the result as JSON, so a string value arrives quoted; idle
		// then runs the work that the answer posts.
		shadowOf(wv()).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + v + "\"");
		TestApp.idle();
	}

	JSONObject lastState() throws Exception {
		String s = shadowOf(wv()).getLastEvaluatedJavascript();
		// The script ends with "})(" followed by the JSON state and ")". The substring starts
		// after the last "})(" and drops the final character, so "...})({"reason":"start"})" gives
		// {"reason":"start"}.
		return new JSONObject(s.substring(s.lastIndexOf("})(") + 3, s.length() - 1));
	}

	/**
	 * Builds a fixed request: never a redirect and never a gesture. Headers are returned as given,
	 * including null.
	 */
	static WebResourceRequest get(String url, String method, boolean main, Map<String, String> headers) {
		return new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse(url); }
			public boolean isForMainFrame() { return main; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return false; }
			public String getMethod() { return method; }
			public Map<String, String> getRequestHeaders() { return headers; }
		};
	}

	List<String> log() {
		List<String> out = new ArrayList<>();
		// Each entry becomes "tag message", so logged() can match text that spans the tag and the
		// message.
		for (EventEntry e : TestApp.graph().eventLog.events) out.add(e.tag + " " + e.message);
		return out;
	}

	boolean logged(String part) {
		for (String s : log()) if (s.contains(part)) return true;
		return false;
	}

	void tap(int id) {
		TestApp.tap(p.root.findViewById(id));
	}

	static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	boolean screenOn() {
		// Checks only the keep-screen-on bit of the window flags.
		return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	@Test
	public void load() throws Exception {
		open();
		assertEquals(PlaybackState.LOADING, p.state);
		assertEquals(Screen.GAME, a.currentScreen);
		assertTrue(shown(p.loadingView));
		// The index URL is built from the game's storage origin token.
		assertEquals("https://g-" + p.currentGame.storageOriginToken + ".invalid/index.html", url());
		assertNotNull(p.iconView.getDrawable());
		client().onPageStarted(wv(), url(), null);
		client().onPageFinished(wv(), url());
		// The state sent when the page finishes carries the reason "start".
		assertEquals("start", lastState().getString("reason"));
		answer("ok");
		assertEquals(PlaybackState.PLAYING, p.state);
		assertFalse(shown(p.loadingView));
	}

	@Test
	public void serving() throws Exception {
		open();
		byte[] page = a.getAssets().open("builtin_games/xin-chao/index.html").readAllBytes();
		WebResourceResponse r = client().shouldInterceptRequest(wv(), get(url(), "GET", true, Collections.emptyMap()));
		assertEquals("200 text/html utf-8", r.getStatusCode() + " " + r.getMimeType() + " " + r.getEncoding());
		assertArrayEquals(page, r.getData().readAllBytes());
		// The range 2-15 includes both ends, so it is 14 bytes; copyOfRange's end index is
		// exclusive, hence 16.
		r = client().shouldInterceptRequest(wv(), get(url(), "GET", false, Map.of("Range", "bytes=2-15")));
		assertEquals(206, r.getStatusCode());
		assertArrayEquals(Arrays.copyOfRange(page, 2, 16), r.getData().readAllBytes());
		r = client().shouldInterceptRequest(wv(), get("https://example.com/x.js", "GET", false, Collections.emptyMap()));
		assertEquals(403, r.getStatusCode());
		assertTrue(log().toString(), logged("Xin chào: Game đang yêu cầu tài nguyên ngoài máy: https://example.com/x.js"));
	}

	@Test
	public void pageHardening() throws Exception {
		open();
		WebChromeClient c = shadowOf(wv()).getWebChromeClient();
		assertFalse(c.onCreateWindow(wv(), false, true, null));
		// One flag for each refusal: the permission denied, geolocation neither allowed nor kept,
		// the file chooser answered with null, and the custom view's hide callback called.
		boolean[] denied = new boolean[4];
		c.onPermissionRequest(new PermissionRequest() {
			public Uri getOrigin() { return Uri.parse(url()); }
			public String[] getResources() { return new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
			public void grant(String[] r) { fail(); }
			public void deny() { denied[0] = true; }
		});
		c.onGeolocationPermissionsShowPrompt("https://x", (o, allow, retain) -> denied[1] = !allow && !retain);
		ValueCallback<Uri[]> chooser = v -> denied[2] = v == null;
		// Returning true means the player answered the chooser itself, with null.
		assertTrue(c.onShowFileChooser(wv(), chooser, null));
		c.onShowCustomView(new View(a), () -> denied[3] = true);
		assertArrayEquals(new boolean[] {true, true, true, true}, denied);
		JsResult alert = ShadowJsPromptResult.newInstance();
		// The alert is cancelled instead of shown, and its text is logged.
		assertTrue(c.onJsAlert(wv(), url(), "boo", alert));
		assertTrue(shadowOf(alert).wasCancelled());
		assertTrue(log().toString(), logged("popup window") && logged("permission") && logged("file chooser") && logged("[js-alert] boo"));
	}

	@Test
	public void failures() throws Exception {
		open();
		// With no answer from the page after 20 s the player shows the error with a retry button.
		TestApp.advance(20_000);
		assertEquals(PlaybackState.ERROR, p.state);
		assertTrue(shown(p.errorView) && shown(p.retryButton));
		tap(R.id.player_error_retry);
		assertEquals(PlaybackState.LOADING, p.state);
		// A main-frame load error also shows the retry view.
		client().onReceivedError(wv(), get(url(), "GET", true, null), new WebResourceError() {
			public int getErrorCode() { return -2; }
			public CharSequence getDescription() { return "host lookup"; }
		});
		TestApp.idle();
		assertTrue(shown(p.errorView) && shown(p.retryButton));
		// Three renderer crashes in a row: retry stays offered after the first two (i < 2) and is
		// gone after the third. Returning true means the player handled the crash.
		for (int i = 0; i < 3; i++) {
			tap(R.id.player_error_retry);
			assertTrue(client().onRenderProcessGone(wv(), new RenderProcessGoneDetail() {
				public boolean didCrash() { return true; }
				public int rendererPriorityAtExit() { return 0; }
			}));
			assertTrue(shown(p.errorView));
			assertEquals(i < 2, shown(p.retryButton));
		}
		assertTrue(logged("renderer crashed"));
	}

	@Test
	public void retryAndResume() throws Exception {
		play();
		// Pause then stop suspends the game; after resuming, play goes on only when the resume
		// button is tapped, which reloads with the reason "resume".
		ctl.pause().stop();
		assertEquals(PlaybackState.SUSPENDED, p.state);
		ctl.start().resume();
		tap(R.id.player_resume);
		assertEquals(PlaybackState.LOADING, p.state);
		assertEquals("resume", p.reason.key);
	}

	@Test
	public void closeReturnsToMenu() throws Exception {
		play();
		tap(R.id.player_close);
		// Close first sends the page an inactive state with the reason "home"; the menu and IDLE
		// follow 300 ms later.
		assertEquals(PlaybackState.CLOSING, p.state);
		JSONObject s = lastState();
		assertEquals("home", s.getString("reason"));
		assertFalse(s.getBoolean("active"));
		TestApp.advance(300);
		assertEquals(Screen.MENU, a.currentScreen);
		assertEquals(PlaybackState.IDLE, p.state);
	}

	@Test
	public void stopOverlay() throws Exception {
		play();
		tap(R.id.player_stop);
		assertTrue(shown(p.overlayView));
		// The stop button shows the overlay and sends the reason "restart"; continue makes the
		// game active again, and restart reloads it.
		assertEquals("restart", lastState().getString("reason"));
		tap(R.id.player_overlay_continue);
		assertFalse(shown(p.overlayView));
		assertEquals(PlaybackState.PLAYING, p.state);
		assertTrue(lastState().getBoolean("active"));
		tap(R.id.player_stop);
		tap(R.id.player_overlay_restart);
		assertEquals(PlaybackState.LOADING, p.state);
		assertEquals("restart", p.reason.key);
	}

	@Test
	public void muteToggle() throws Exception {
		play();
		assertFalse(lastState().getBoolean("muted"));
		tap(R.id.player_mute);
		TestApp.idle();
		// Muting sends the state with muted true and the reason "sound", and changes the button's
		// description.
		assertTrue(lastState().getBoolean("muted"));
		assertEquals("sound", lastState().getString("reason"));
		assertEquals(a.getString(R.string.player_sound_off_description), p.muteButton.getContentDescription());
	}

	@Test
	public void muteRefusedForNonSdkGame() throws Exception {
		open(Map.of("index.html", INDEX.getBytes(StandardCharsets.UTF_8)), null);
		client().onPageFinished(wv(), url());
		// The page answers "absent", yet the player still reaches PLAYING.
		answer("absent");
		assertEquals(PlaybackState.PLAYING, p.state);
		tap(R.id.player_mute);
		// Muting such a game removes its WebView and shows an error with no retry.
		assertNull(p.webView);
		assertEquals(a.getString(R.string.player_error_cannot_mute), p.errorText.getText().toString());
		assertFalse(shown(p.retryButton));
		// With sound off such a game does not load at all.
		GameRecord game = p.currentGame;
		tap(R.id.player_error_home);
		assertEquals(Screen.MENU, a.currentScreen);
		// Reopening the same game while sound is off goes straight to the error, and no WebView is
		// made.
		a.menuScreen.listener.apply(game);
		assertEquals(PlaybackState.ERROR, p.state);
		assertEquals(a.getString(R.string.player_error_cannot_mute), p.errorText.getText().toString());
		assertNull(p.webView);
	}

	@Test
	public void parentHold() throws Exception {
		play();
		View hold = p.root.findViewById(R.id.player_parent_hold);
		long t = SystemClock.uptimeMillis();
		hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Held down for 2.1 s without being released, the hold area pauses the game and shows the
		// PIN pad; cancelling the pad unpauses it.
		TestApp.advance(2100);
		assertTrue(p.paused);
		assertTrue(a.pinPad.isShowing());
		TestApp.tap(a.overlay.findViewById(R.id.pin_cancel));
		assertFalse(p.paused);
	}

	@Test
	public void backgroundAndKeepScreenOn() throws Exception {
		play();
		assertTrue(screenOn());
		ctl.pause();
		// Pause alone clears keep-screen-on and suspends the game.
		assertFalse(screenOn());
		assertEquals(PlaybackState.SUSPENDED, p.state);
		assertTrue(shown(p.suspendedView));
	}

	/** The platform's service worker controller, which Robolectric lacks: records what the app sets. */
	@Implements(ServiceWorkerController.class)
	public static class ShadowWorkers {
		/**
		 * Made on the first getInstance call and kept, so the test can read what the app set on
		 * it.
		 */
		static Workers instance;

		@Implementation
		public static ServiceWorkerController getInstance() {
			if (instance == null) instance = new Workers();
			return instance;
		}
	}

	static class Workers extends ServiceWorkerController {
		/**
		 * Holds the client the app registers; lockedDownWebView sends a request through it.
		 */
		ServiceWorkerClient client;
		final WorkerSettings settings = new WorkerSettings();

		public ServiceWorkerWebSettings getServiceWorkerWebSettings() { return settings; }
		public void setServiceWorkerClient(ServiceWorkerClient c) { client = c; }
	}

	static class WorkerSettings extends ServiceWorkerWebSettings {
		/**
		 * Starts at -1 for the cache mode, access allowed and loads not blocked, so every value
		 * the test checks must have been set by the app.
		 */
		int cache = -1;
		boolean content = true, file = true, block;

		public void setCacheMode(int m) { cache = m; }
		public int getCacheMode() { return cache; }
		public void setAllowContentAccess(boolean b) { content = b; }
		public boolean getAllowContentAccess() { return content; }
		public void setAllowFileAccess(boolean b) { file = b; }
		public boolean getAllowFileAccess() { return file; }
		public void setBlockNetworkLoads(boolean b) { block = b; }
		public boolean getBlockNetworkLoads() { return block; }
	}

	// The app makes its service-worker defaults once per sandbox (Defaults), so this test takes a
	// sandbox of its own (an extra instrumented package) in which they are made with the stand-in.
	@Test
	@Config(shadows = ShadowWorkers.class, instrumentedPackages = "org.chromium.support_lib_boundary")
	public void lockedDownWebView() throws Exception {
		open();
		WebSettings s = wv().getSettings();
		assertTrue(s.getJavaScriptEnabled() && s.getDomStorageEnabled());
		// File and content access are off and network loads are blocked.
		assertFalse(s.getAllowFileAccess() || s.getAllowContentAccess() || !s.getBlockNetworkLoads());
		WorkerSettings w = ShadowWorkers.instance.settings;
		// Service worker settings are locked down the same way and use no cache.
		assertTrue(w.block && !w.content && !w.file && w.cache == WebSettings.LOAD_NO_CACHE);
		// Even the game's own index URL is refused with 403 when it arrives through the service
		// worker client.
		assertEquals(403, ShadowWorkers.instance.client.shouldInterceptRequest(get(url(), "GET", false, null)).getStatusCode());
		// No WebView glue here: its features are off, the framework's are on, and the game still loads.
		assertFalse(FeatureFlags.isEnabled("MUTE_AUDIO"));
		assertTrue(FeatureFlags.isEnabled("WEB_VIEW_RENDERER_CLIENT_BASIC_USAGE"));
		assertEquals(PlaybackState.LOADING, p.state);
	}
}
