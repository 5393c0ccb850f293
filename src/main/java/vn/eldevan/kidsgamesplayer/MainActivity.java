/*
 * Reads the shared graph from the application and builds the pin pad, confirm overlay, lock-task
 * monitor and host-reset checker over the overlay layer. Screens are created lazily and swapped
 * into container by switchScreen, which cancels the jobs of the screen being left and updates
 * currentScreen. The lifecycle callbacks use currentScreen to pause and resume the game WebView,
 * stop or restart the text-to-speech engine, and flush the event log. The idle timer gates the
 * parent and setup screens. The URL result launcher has to be registered in the constructor,
 * before the activity reaches STARTED.
 */
package vn.eldevan.kidsgamesplayer;

import android.content.ActivityNotFoundException;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.BackCallback;
import unnamed.BaseActivity;
import unnamed.CallbackFunction;
import unnamed.CatalogRebuilder;
import unnamed.ContextListener;
import unnamed.CoroutineUtils;
import unnamed.DelayedTask;
import unnamed.DepthLevel;
import unnamed.ElapsedClock;
import unnamed.EngineErrorReporter;
import unnamed.EventLog;
import unnamed.FeatureFlags;
import unnamed.Formatter;
import unnamed.GameLibraryUtils;
import unnamed.GamePlayer;
import unnamed.GamesPanel;
import unnamed.HostResetChecker;
import unnamed.IdleTimer;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import androidx.lifecycle.Lifecycle;
import unnamed.LifecycleTracker;
import unnamed.LockTaskMonitor;
import unnamed.Logger;
import unnamed.MainActivityCoroutine;
import unnamed.ObserverHolder;
import unnamed.ParentScreen;
import unnamed.PinPad;
import unnamed.PinPadAction;
import unnamed.PlaybackEvent;
import unnamed.PlaybackState;
import unnamed.PlayerRegistry;
import unnamed.ResultCallback;
import unnamed.ResultContract;
import unnamed.ResultRegistration;
import unnamed.ResultRegistry;
import unnamed.RouteHandler;
import unnamed.Screen;
import unnamed.ServiceState;
import unnamed.SessionCoroutine;
import unnamed.SetupScreen;
import unnamed.SpeechEngineManager;
import unnamed.StateProvider;
import unnamed.StorageDirectory;
import unnamed.SystemBarsHelper;
import unnamed.TokenUtils;
import unnamed.TtsManager;
import unnamed.ViewInsetsHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

/**
 * Host activity. Switches between the menu, game player, parent and setup screens.
 */
public final class MainActivity extends BaseActivity {

	public static final int DEFAULT_FLAGS = 0;

	/**
	 * Set from the application in onCreate, so it is null in the constructor.
	 */
	public CatalogRebuilder graph;
	public FrameLayout container, overlay;
	public TextView banner;

	/**
	 * Starts as NONE; only switchScreen changes it afterwards, and onResume reads it to decide
	 * what to restore or leave.
	 */
	public Screen currentScreen;
	public GamesPanel menuScreen;
	public GamePlayer gamePlayer;
	public ParentScreen parentScreen;
	public PinPad pinPad;
	public SetupScreen setupScreen;
	public StorageDirectory confirmOverlay;
	public LockTaskMonitor pinning;
	public HostResetChecker originCleaner;

	public String pendingPick;  // token of an in-flight pick, kept across recreation
	/**
	 * True between onResume and onPause; showMenu schedules a catalog load only while it is true.
	 */
	public boolean resumed;
	public boolean pendingFlag;
	/**
	 * Started by showParentGate and cancelled by switchScreen when the parent screen is left.
	 */
	public Job parentJob;
	/**
	 * Construction, onPause, showMenu and reset all write -1 to lastTouch; resetIdleTimer updates
	 * it only while isActive() is true.
	 */
	public final IdleTimer idleTimer;

	public final ActivityLauncher urlLauncher;
	public final DelayedTask hideBannerTask;

	public MainActivity() {
		savedStateController.registry.registerProvider("androidx:appcompat", new StateProvider(this));
		addContextListener(new ContextListener(this));
		IdleTimer timer = new IdleTimer();
		timer.lastTouch = -1L;
		idleTimer = timer;
		currentScreen = Screen.NONE;

		// registers the result launcher against this activity's lifecycle
		ResultContract contract = new ResultContract((byte) 0);
		ResultCallback callback = new ResultCallback(this);
		ResultRegistry registry = this.resultRegistry;
		// The key is unique per registration because requestCounter increments on every read.
		String key = "activity_rq#" + requestCounter.getAndIncrement();
		LinkedHashMap containers = registry.lifecycleContainers;
		LifecycleTracker lifecycle = this.lifecycleTracker;
		// Registering from the constructor keeps this check from firing, since the activity cannot
		// be STARTED yet.
		if (lifecycle.state.compareTo(Lifecycle.State.STARTED) >= 0) {
			throw new IllegalStateException("LifecycleOwner " + this + " is attempting to register while current state is "
					+ lifecycle.state + ". LifecycleOwners must call register before they are STARTED.");
		}
		registry.registerKey(key);
		// Reuses an existing holder for the key, otherwise creates one on this lifecycle; the
		// registration then observes it and is kept in the holder's list.
		ObserverHolder holder = (ObserverHolder) containers.get(key);
		if (holder == null) {
			holder = new ObserverHolder(lifecycle);
		}
		ResultRegistration registration = new ResultRegistration(registry, key, callback, contract);
		holder.lifecycle.addObserver(registration);
		holder.observers.add(registration);
		containers.put(key, holder);
		// Launches go through the same registry key, so results reach the ResultCallback
		// registered above.
		urlLauncher = new ActivityLauncher(registry, key, contract);
		// A single instance, so showBanner can cancel an earlier posting before posting it again.
		hideBannerTask = new DelayedTask(this, (byte) 6);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Application.onCreate runs before any activity is created, so the graph is already built
		// here.
		graph = ((KidsGamesApp) getApplicationContext().getApplicationContext()).graph;
		setContentView(R.layout.activity_main);
		container = (FrameLayout) findViewById(R.id.container);
		overlay = (FrameLayout) findViewById(R.id.overlay);
		banner = (TextView) findViewById(R.id.banner);
		// Pin pad and confirm overlay draw into overlay, above container, where the screens are
		// swapped.
		pinPad = new PinPad(overlay, graph.parentPinStore, CoroutineUtils.scopeOf(this));
		confirmOverlay = new StorageDirectory(overlay);
		pinning = new LockTaskMonitor(this);
		originCleaner = new HostResetChecker(this, graph, CoroutineUtils.scopeOf(this));

		// Restores the token that onSaveInstanceState wrote under the same key; it is null when
		// nothing was pending.
		pendingPick = (savedInstanceState != null) ? savedInstanceState.getString("pending_pick") : null;

		Window win = getWindow();
		// Edge-to-edge drawing: API 35 and API 30 and up use helpers, and older versions set
		// legacy layout flags on the decor view.
		if (Build.VERSION.SDK_INT >= 35) {
			SystemBarsHelper.applyApi35(win);
		} else if (Build.VERSION.SDK_INT >= 30) {
			SystemBarsHelper.applyApi30(win);
		} else {
			View decor = win.getDecorView();
			//noinspection deprecation
			decor.setSystemUiVisibility(decor.getSystemUiVisibility()
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
		ViewInsetsHelper.setInsetsListener(findViewById(R.id.rootLayout), new Logger());

		applySystemBars();

		// The callback is tied to this activity as lifecycle owner.
		backDispatcherHolder.get().addCallback(new BackCallback(this), this);

		// Three activity-scoped coroutines, told apart only by the byte selector 0, 1 and 2.
		GameLibraryUtils.launchCoroutine(CoroutineUtils.scopeOf(this), null, null, new MainActivityCoroutine(this, null, (byte) 0), 3);
		GameLibraryUtils.launchCoroutine(CoroutineUtils.scopeOf(this), null, null, new MainActivityCoroutine(this, null, (byte) 1), 3);
		GameLibraryUtils.launchCoroutine(CoroutineUtils.scopeOf(this), null, null, new MainActivityCoroutine(this, null, (byte) 2), 3);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Set before the checks below, because showMenu reads it to decide whether to schedule a
		// load.
		resumed = true;
		applySystemBars();
		pinning.updateState();
		// Parent and setup screens fall back to the menu once the idle timer is inactive; setup
		// falls back only after a PIN has been stored.
		if (currentScreen == Screen.PARENT && !idleTimer.isActive()) { showMenu(); }
		if (currentScreen == Screen.SETUP && graph.parentPinStore.hasStoredPin() && !idleTimer.isActive()) { showMenu(); }
		if (currentScreen == Screen.GAME && gamePlayer != null) {
			gamePlayer.visible = true;
			WebView wv = gamePlayer.webView;
			// Only a PLAYING game is resumed and refreshed; a game paused while LOADING stays
			// paused.
			if (wv != null && gamePlayer.state == PlaybackState.PLAYING) {
				wv.onResume();
				gamePlayer.refresh(PlaybackEvent.RESUME, false);
			}
			gamePlayer.updateMuteButton();
		}
		if (currentScreen == Screen.MENU && menuScreen != null) { menuScreen.scheduleLoad(); }
		graph.syncCatalog(false);

		SpeechEngineManager tts = graph.speechManager;
		TtsManager engine = tts.loadedEngine;
		if (engine != null) {
			TextToSpeech speech = engine.engine;
			ServiceState state;
			// A READY engine restarts if the system default engine differs from defaultEngineName.
			// Otherwise its voices are reloaded, and it is re-warmed only if the list changed.
			if (speech != null && (state = engine.state) != ServiceState.UNAVAILABLE) {
				if (state == ServiceState.READY) {
					Object defResult;
					try {
						// A throwing getDefaultEngine yields null, which falls through to
						// reloading voices instead of restarting.
						defResult = speech.getDefaultEngine();
					} catch (Throwable t) {
						defResult = kotlin.ResultKt.createFailure(t);
					}
					String defEngine = (String) ((defResult instanceof kotlin.Result.Failure) ? null : defResult);
					if (defEngine != null && !defEngine.equals(engine.defaultEngineName)) {
						engine.shutdownEngine();
						engine.initEngine();
					} else {
						List oldVoices = engine.voices;
						engine.loadVoices(speech);
						if (!Intrinsics.areEqual(oldVoices, engine.voices)) {
							engine.warmUpVoice(speech);
							EngineErrorReporter reporter = engine.listener;
							if (reporter != null) { reporter.flushPendingError(); }
						}
					}
				}
			} else if (SystemClock.elapsedRealtime() - engine.lastInitTime >= 5000L) {
				// The engine is missing or UNAVAILABLE, so init is retried at most once per 5000
				// ms: with lastInitTime 10,000 and now 13,000 nothing happens; at 15,000 it
				// restarts.
				engine.shutdownEngine();
				engine.initEngine();
			}
		}
		// Runs in every case, even when no engine is loaded.
		tts.onEngineStateChanged();
	}

	@Override
	public final void onPause() {
		// Cleared first so nothing later in the pause path sees the activity as resumed.
		resumed = false;
		GamePlayer gp = gamePlayer;
		if (gp != null) {
			gp.visible = false;
			WebView gpWv = gp.webView;
			// Both PLAYING and LOADING games are backgrounded; with MUTE_AUDIO the audio is muted
			// first, and without it the suspended overlay is shown.
			if (gpWv != null && (gp.state == PlaybackState.PLAYING || gp.state == PlaybackState.LOADING)) {
				if (FeatureFlags.isEnabled("MUTE_AUDIO")) {
					// If the flag is enabled on a WebView without support, this throws rather than
					// skipping the mute.
					if (!FeatureFlags.muteAudio.isSupported()) {
						throw FeatureFlags.unsupported();
					}
					PlayerRegistry.adapterFor(gpWv).provider.setAudioMuted(true);
				}
				gp.refresh(PlaybackEvent.BACKGROUND, true);
				gpWv.onPause();
				if (!FeatureFlags.isEnabled("MUTE_AUDIO")) {
					gp.showSuspended();
				}
			}
		}
		SpeechEngineManager tts = graph.speechManager;
		if (tts.initialized) {
			tts.initialized = false;
			TtsManager engine = tts.loadedEngine;
			if (engine != null) { engine.stopSpeaking(); }
		}
		// The pin pad and confirm overlay are closed so neither is still open on return; both must
		// have been created in onCreate.
		PinPad pp = pinPad;
		if (pp == null) { Intrinsics.throwUninitializedPropertyAccessException("pinPad"); throw null; }
		pp.dismiss();
		StorageDirectory confirm = confirmOverlay;
		if (confirm == null) { Intrinsics.throwUninitializedPropertyAccessException("confirmOverlay"); throw null; }
		confirm.hide();
		// onResume's isActive checks see this cleared value when the activity comes back.
		idleTimer.lastTouch = -1L;
		GamesPanel menu = menuScreen;
		if (menu != null) {
			// The load is cancelled here; onResume calls scheduleLoad again when the menu is
			// showing.
			Job refreshJob = menu.loadJob;
			if (refreshJob != null) { refreshJob.cancel(null); }
			menu.loadJob = null;
		}
		// Called last, after the game, speech and overlays have been paused.
		super.onPause();
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Bars are reapplied whenever focus returns.
		if (hasFocus) { applySystemBars(); }
		LockTaskMonitor monitor = pinning;
		if (monitor == null) { Intrinsics.throwUninitializedPropertyAccessException("pinning"); throw null; }
		// With lock-task requested and a recorded start time (>= 0), a delayed check runs 600 ms
		// after focus returns.
		if (hasFocus && monitor.requested && monitor.pinnedSinceMillis >= 0) {
			monitor.activity.getWindow().getDecorView().postDelayed(new DelayedTask(monitor, (byte) 8), 600L);
		}
		monitor.updateState();
	}

	@Override
	public final void onSaveInstanceState(Bundle out) {
		super.onSaveInstanceState(out);
		String pick = pendingPick;
		// Nothing is written when no pick is pending, and onCreate then restores null.
		if (pick != null) { out.putString("pending_pick", pick); }
	}

	@Override
	public final void onStop() {
		GamePlayer gp = gamePlayer;
		// Shows the suspended overlay again here, which also covers the MUTE_AUDIO path, where
		// onPause skipped it.
		if (gp != null && gp.webView != null && (gp.state == PlaybackState.PLAYING || gp.state == PlaybackState.LOADING)) {
			gp.showSuspended();
		}
		EventLog evLog = graph.eventLog;
		// The flush runs under the log's lock, and only once the log is ready.
		synchronized (evLog.lock) {
			if (evLog.ready) { evLog.flush(); }
		}
		super.onStop();
	}

	@Override
	public final void onDestroy() {
		GamePlayer gp = gamePlayer;
		// The player is released on every destroy, including recreation for configuration changes.
		if (gp != null) { gp.release(); gp.state = PlaybackState.IDLE; }
		// The shared speech engine is torn down only when the activity is finishing, so recreation
		// keeps it in the graph.
		if (isFinishing()) {
			SpeechEngineManager manager = graph.speechManager;
			manager.releaseEngine();
			TtsManager engine = manager.loadedEngine;
			if (engine != null) {
				// The listener is detached before shutdownEngine and flushed once afterwards;
				// loadedEngine is then cleared and the state change announced.
				EngineErrorReporter listener = engine.listener;
				engine.listener = null;
				engine.shutdownEngine();
				if (listener != null) { listener.flushPendingError(); }
			}
			manager.loadedEngine = null;
			manager.onEngineStateChanged();
		}
		super.onDestroy();
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		newConfig.getClass();
		super.onConfigurationChanged(newConfig);
		applySystemBars();
	}

	public final void setKeepScreenOn(boolean keep) {
		if (keep) { getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); }
		else { getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); }
	}

	public final void applySystemBars() {
		Window w = getWindow();
		// Picks an insets controller by API level; below 30 the same API-30 class is built with
		// selector 0 instead of 1.
		GameLibraryUtils winCtrl = (Build.VERSION.SDK_INT >= 35) ? new InsetsControllerApi35(w, new RouteHandler(w.getDecorView()), (byte) 1) :
			(Build.VERSION.SDK_INT >= 30 ? new InsetsControllerApi30(w, new RouteHandler(w.getDecorView()), (byte) 1) : new InsetsControllerApi30(w, new RouteHandler(w.getDecorView()), (byte) 0));
		winCtrl.initialize();
		winCtrl.release();
	}

	public final void showMenu() {
		GamePlayer gp = gamePlayer;
		// The game is released before the menu replaces it, and keep-screen-on is dropped.
		if (gp != null) { gp.release(); gp.state = PlaybackState.IDLE; }
		idleTimer.lastTouch = -1L;
		setKeepScreenOn(false);
		graph.speechManager.ensureEngine();
		GamesPanel menu = menuScreen;
		// The panel is built once and reused on later visits.
		if (menu == null) {
			LayoutInflater inflater = getLayoutInflater();
			FrameLayout parent = container;
			CallbackFunction dep = new CallbackFunction(this, (byte) 1);
			PinPadAction pin = new PinPadAction(this, (byte) 3);
			if (parent == null) { Intrinsics.throwUninitializedPropertyAccessException("container"); throw null; }
			PinPadAction ready = new PinPadAction(this, (byte) 4);
			menu = new GamesPanel(inflater, parent, graph, CoroutineUtils.scopeOf(this), dep, pin, ready);
			menuScreen = menu;
		}
		switchScreen(Screen.MENU, menu.rootView);
		menu.titleView.setVisibility(View.GONE);
		Job pendingJob = menu.pendingJob;
		if (pendingJob != null) { pendingJob.cancel(null); }
		// The previous session coroutine is cancelled first, so at most one pendingJob runs.
		menu.pendingJob = GameLibraryUtils.launchCoroutine(menu.scope, null, null, new SessionCoroutine(menu, null, (byte) 0), 3);
		long now = SystemClock.elapsedRealtime();
		// Shallow rescans are throttled to one per 3000 ms: with lastRefresh 10,000 and now 12,500
		// this is skipped; at 13,000 the depth is set and lastRefresh updated.
		if (now - menu.lastRefresh >= 3_000L) { menu.lastRefresh = now; menu.config.scanner.setDepth(DepthLevel.SHALLOW); }
		// When not resumed, the load is left to onResume, which schedules it for the menu.
		if (resumed) { menu.scheduleLoad(); }
		HostResetChecker oc = originCleaner;
		if (oc == null) { Intrinsics.throwUninitializedPropertyAccessException("originCleaner"); throw null; }
		oc.probeNextHost();
	}

	public final void showBanner(String msg) {
		TextView myBanner = banner;
		if (myBanner == null) { Intrinsics.throwUninitializedPropertyAccessException("banner"); throw null; }
		myBanner.setText(msg);
		myBanner.setVisibility(View.VISIBLE);
		// Removing before posting restarts the 3500 ms hide delay, so each new message stays
		// visible for the full time.
		myBanner.removeCallbacks(hideBannerTask);
		myBanner.postDelayed(hideBannerTask, 3500L);
	}

	public final void switchScreen(Screen next, View view) {
		// Teardown is chosen by the screen being left. currentScreen still holds the previous value
		// until the last line.
		switch (currentScreen) {
			case MENU: {
				GamesPanel menu = menuScreen;
				if (menu == null) { break; }
				Job refreshJob = menu.pendingJob;
				if (refreshJob != null) { refreshJob.cancel(null); }
				menu.pendingJob = null;
				Job loadJob = menu.loadJob;
				if (loadJob != null) { loadJob.cancel(null); }
				menu.loadJob = null;
				break;
			}
			case PARENT: {
				ParentScreen screen = parentScreen;
				if (screen != null) {
					Job opsJob = screen.loadJob;
					if (opsJob != null) { opsJob.cancel(null); }
					screen.loadJob = null;
					SpeechEngineManager vm = screen.graph.speechManager;
					if (vm.initialized) {
						vm.initialized = false;
						TtsManager engine = vm.loadedEngine;
						if (engine != null) { engine.stopSpeaking(); }
					}
				}
				Job parentJ = parentJob;
				if (parentJ != null) { parentJ.cancel(null); }
				break;
			}
			default:
				break;
		}
		FrameLayout cont = container;
		// The view is moved only if it is not already in container; it is first removed from any
		// other FrameLayout parent, because addView rejects a child that still has a parent.
		if (view.getParent() != cont) {
			if (cont == null) { Intrinsics.throwUninitializedPropertyAccessException("container"); throw null; }
			cont.removeAllViews();
			ViewParent parent = view.getParent();
			FrameLayout par = (parent instanceof FrameLayout) ? (FrameLayout) parent : null;
			if (par != null) {
				par.removeView(view);
			}
			cont.addView(view);
		}
		currentScreen = next;
	}

	public final void reset() {
		CatalogRebuilder appGraph = graph;
		if (appGraph == null) { Intrinsics.throwUninitializedPropertyAccessException("graph"); throw null; }
		// Replaces the settings formatter, then clears the idle timer and returns to the menu.
		appGraph.settings.setFormatter(new Formatter((byte) 5));
		idleTimer.lastTouch = -1L;
		showMenu();
	}

	public final void resetIdleTimer() {
		IdleTimer timer = idleTimer;
		// Touches only extend an active timer; they never start one.
		if (timer.isActive()) { timer.lastTouch = ((Number) ElapsedClock.INSTANCE.get()).longValue(); }
	}

	public final void openLink() {
		Uri parsed = null;
		// A fresh token marks the pick as in flight; it survives recreation through
		// onSaveInstanceState.
		pendingPick = TokenUtils.generateImpToken();
		CatalogRebuilder appGraph = graph;
		if (appGraph == null) { Intrinsics.throwUninitializedPropertyAccessException("graph"); throw null; }
		String link = appGraph.catalogStore.current().url;
		// With no catalog URL, the launcher receives a null Uri.
		if (link != null) { parsed = Uri.parse(link); }
		try {
			urlLauncher.launch(parsed);
		} catch (ActivityNotFoundException e) {
			// With no activity to handle the link, the token is cleared and a banner is shown.
			pendingPick = null;
			showBanner(getString(R.string.no_browser));
		}
	}

	public final void showSetup() {
		SetupScreen setup = setupScreen;
		if (setup == null) {
			// Created once and reused; refresh runs on each visit.
			setup = new SetupScreen(getLayoutInflater(), container, graph, this);
			setupScreen = setup;
		}
		switchScreen(Screen.SETUP, setup.view);
		setup.refresh();
	}

	public final void showParentGate() {
		// An inactive idle timer sends the user to the menu instead of the parent screen.
		if (!idleTimer.isActive()) { showMenu(); return; }
		ParentScreen screen = parentScreen;
		if (screen == null) {
			LayoutInflater inflater = getLayoutInflater();
			FrameLayout parent = container;
			CatalogRebuilder appGraph = graph;
			if (parent == null) { Intrinsics.throwUninitializedPropertyAccessException("container"); throw null; }
			LockTaskMonitor monitor = pinning;
			if (monitor == null) { Intrinsics.throwUninitializedPropertyAccessException("pinning"); throw null; }
			screen = new ParentScreen(inflater, parent, appGraph, CoroutineUtils.scopeOf(this), monitor, this);
			parentScreen = screen;
		}
		switchScreen(Screen.PARENT, screen.view);
		Job loadJob = screen.loadJob;
		if (loadJob != null) { loadJob.cancel(null); }
		// Each visit cancels the previous load, clears the back stack and starts a new load
		// coroutine.
		screen.backStack.clear();
		screen.graph.speechManager.ensureEngine();
		screen.loadJob = GameLibraryUtils.launchCoroutine(screen.scope, null, null, new SessionCoroutine(screen, null, (byte) 2), 3);
		// Kept in parentJob so switchScreen can cancel it when the parent screen is left.
		parentJob = GameLibraryUtils.launchCoroutine(CoroutineUtils.scopeOf(this), null, null, new MainActivityCoroutine(this, null, (byte) 3), 3);
	}
}
