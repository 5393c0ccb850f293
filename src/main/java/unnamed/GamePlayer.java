/*
 * Runs one embedded game at a time inside an Android WebView. load reads the stored revision,
 * builds a session and a new WebView, and moves the state to LOADING; release tears all of this
 * down again. refresh and syncState combine the playback flags (visible, paused, stopped, the
 * sound setting and state) into a HostState, which evaluate sends to the page as script with a
 * rising sequence number. connectSpeech opens a message channel so the page can reach the shared
 * speech engine. onPageError, onResourceBlocked and logGameMessage act only when their session id
 * matches the current session, so replies from a replaced WebView are dropped.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import vn.eldevan.kidsgamesplayer.MainActivity;
import vn.eldevan.kidsgamesplayer.R;
import vn.eldevan.kidsgamesplayer.ui.HoldButton;

public final class GamePlayer implements LoadTask {
    public final Activity activity;
    public final CatalogRebuilder services;
    public final View root;
    public final CoroutineScope scope;
    public final MainActivity host;
    public final FrameLayout container;
    public final View speechIndicator;
    public final View loadingView;
    public final ImageView iconView;
    public final View errorView;
    public final TextView errorText;
    public final ImageButton retryButton;
    public final View suspendedView;
    public final View overlayView;
    public final ImageButton muteButton;
    /**
     * Null whenever no game is loaded. release clears it before destroying the old view.
     */
    public NoActionWebView webView;
    /**
     * Keeps the revision's open count raised while the game runs. release closes it and sets it
     * back to null.
     */
    public CounterHandle revisionHandle;
    /**
     * Current session. Its id is compared with the id carried by page callbacks, so replies from
     * an earlier load are dropped.
     */
    public GameSession session;
    public GameRecord currentGame;
    public PlaybackState state;
    public boolean visible;
    public boolean paused;
    public boolean stopped;
    public boolean ready;
    /**
     * Raised before each HostState is built, so every message sent to the page carries a larger
     * number than the one before.
     */
    public int hostStateSeq;
    /**
     * Event given to load and sent again by syncState. refresh sends its own event instead.
     */
    public PlaybackEvent reason;
    public Job loadJob;
    /**
     * Pair of (active, muted) that evaluate last sent. load sets it to null, so the first refresh
     * always sends.
     */
    public Pair lastState;
    public int errorCount;
    /**
     * Budget of blocked-resource log lines. load resets it to 30.
     */
    public int blockedLogsLeft;
    /**
     * connectSpeech reconnects only when this differs from lastSpeechLevel. lastSpeechLevel is -1
     * after load or release, so the next call connects even at level 0.
     */
    public int speechLevel;
    public int lastSpeechLevel;
    /**
     * Grows by one for each load that finds its revision, and the new value becomes the session
     * id, so ids rise with each such load.
     */
    public long loadCounter;
    public final SpeechQueue rendererLosses;
    public final AppStateHolder iconLoader;

    /**
     * Each lookup's getClass() throws if the layout lacks that id, so a missing view fails here
     * rather than later. blockedLogsLeft caps the blocked-resource log lines per load. lastSpeechLevel
     * of -1 makes the first connectSpeech differ from level 0.
     */
    public GamePlayer(Activity activity, CatalogRebuilder services, View root, CoroutineScope scope, MainActivity host) {
        // A null services throws here, before any field is set.
        services.getClass();

        this.activity = activity;
        this.services = services;
        this.root = root;
        this.scope = scope;
        this.host = host;

        this.state = PlaybackState.IDLE;
        this.visible = true;
        this.reason = PlaybackEvent.START;
        this.blockedLogsLeft = 30;
        this.lastSpeechLevel = -1;
        this.rendererLosses = new SpeechQueue();

        {
            View view = root.findViewById(R.id.player_webview_container);
            view.getClass();

            this.container = (FrameLayout) view;
        }

        {
            View view = root.findViewById(R.id.player_speech_indicator);
            view.getClass();
            this.speechIndicator = view;
        }

        {
            View view = root.findViewById(R.id.player_loading);
            view.getClass();
            this.loadingView = view;
        }

        {
            View view = root.findViewById(R.id.player_loading_icon);
            view.getClass();

            this.iconView = (ImageView) view;
        }

        {
            View view = root.findViewById(R.id.player_error);
            view.getClass();
            this.errorView = view;
        }

        {
            View view = root.findViewById(R.id.player_error_message);
            view.getClass();

            this.errorText = (TextView) view;
        }

        {
            View view = root.findViewById(R.id.player_error_retry);
            view.getClass();

            this.retryButton = (ImageButton) view;
        }

        {
            View view = root.findViewById(R.id.player_suspended);
            view.getClass();
            this.suspendedView = view;
        }

        {
            View view = root.findViewById(R.id.player_stop_overlay);
            view.getClass();
            this.overlayView = view;
        }

        {
            View view = root.findViewById(R.id.player_mute);
            view.getClass();
            this.muteButton = (ImageButton) view;
        }

        {
            View view = root.findViewById(R.id.player_parent_hold);
            view.getClass();

            HoldButton button = (HoldButton) view;

            this.iconLoader = new AppStateHolder(services.storage, scope);

            // Each PlayerClickListener gets a byte code from 0 to 7 that tells the shared listener
            // class which of the eight buttons it serves.
            root.findViewById(R.id.player_close).setOnClickListener(new PlayerClickListener(this, (byte) 0));
            root.findViewById(R.id.player_stop).setOnClickListener(new PlayerClickListener(this, (byte) 1));
            root.findViewById(R.id.player_error_home).setOnClickListener(new PlayerClickListener(this, (byte) 2));
            root.findViewById(R.id.player_resume).setOnClickListener(new PlayerClickListener(this, (byte) 3));
            root.findViewById(R.id.player_overlay_continue).setOnClickListener(new PlayerClickListener(this, (byte) 4));
            root.findViewById(R.id.player_overlay_restart).setOnClickListener(new PlayerClickListener(this, (byte) 5));

            this.retryButton.setOnClickListener(new PlayerClickListener(this, (byte) 6));
            this.muteButton.setOnClickListener(new PlayerClickListener(this, (byte) 7));

            button.setCenterIcon(activity.getDrawable(R.drawable.player_ic_parent_hold));
            button.setOnActivated(new AudioMuteAction(this, (byte) 1));

            // Sets the mute icon and its description from the current sound setting before any
            // game loads.
            this.updateMuteButton();
        }
    }

    /**
     * Pushes the current playback flags to the page, the screen and the speech engine; does
     * nothing while no WebView exists. showSpeech needs visible, PLAYING, not paused and not
     * stopped. mute is the inverse of speechAudible, which also needs the sound setting on.
     * Example: turning sound off mid-game gives Pair(true, true) against a stored Pair(true,
     * false), so a HostState with the next sequence number is sent.
     */
    public final void refresh(PlaybackEvent event, boolean force) {
        NoActionWebView webView = this.webView;

        if (webView != null) {
            boolean audible = this.speechAudible();

            boolean visible = this.visible;
            boolean paused = this.paused;
            boolean stopped = this.stopped;
            PlaybackState playing = PlaybackState.PLAYING;

            boolean showSpeech = visible && this.state == playing && !paused && !stopped;

            boolean mute = !audible;

            // When the muting feature is enabled, the WebView's audio follows the same mute flag
            // the page is told. The call throws if the flag is on but the feature is unsupported.
            if (FeatureFlags.isEnabled("MUTE_AUDIO")) {
                if (!FeatureFlags.muteAudio.isSupported()) {
                    throw FeatureFlags.unsupported();
                }

                PlayerRegistry.adapterFor(webView).provider.setAudioMuted(mute);
            }

            Pair flag = new Pair(showSpeech, mute);

            // only tell the page when the state changed, unless forced
            if (force || !Objects.equals(this.lastState, flag)) {
                ++this.hostStateSeq;

                HostState state = new HostState(this.hostStateSeq, showSpeech, mute, event, force);
                this.evaluate(state, null);
            }

            // The indicator is VISIBLE only while state is PLAYING but showSpeech is false, that
            // is, when the game is hidden, paused or stopped. In every other case it is GONE.
            int visibility = View.VISIBLE;
            if (showSpeech || this.state != playing) {
                visibility = View.GONE;
            }

            this.speechIndicator.setVisibility(visibility);
            // The screen stays on exactly while the game is actively shown.
            this.host.setKeepScreenOn(showSpeech);

            // An utterance already handed to the engine is checked again with readyCheck. If
            // playback is no longer audible, the utterance is stopped, the page gets an
            // "interrupted" error for its id, and the queue moves on.
            ReaderHolder channel = this.services.speechManager.engine;

            if (channel != null) {
                SpeechUtterancePlayer player = channel.player;

                if (player == null || player.shutdown) {
                    return;
                }

                ReadingPage current = player.currentUtterance;

                if (current != null && player.playState == EngineState.ENGINE) {
                    boolean stillAudible = (Boolean) player.readyCheck.invoke();

                    if (!stillAudible) {
                        player.engine.stopSpeaking();
                        player.currentUtterance = null;
                        player.playState = null;
                        ContextKey callback = player.sink;
                        callback.apply(SpeechProtocol.error(current.utterance.id, "interrupted"));
                        player.processNext();
                    }
                }
            }
        }
    }

    /**
     * Opens a speech channel for the current session, only while PLAYING and only when speechLevel
     * differs from lastSpeechLevel. lastSpeechLevel is updated before the engine is checked, so if
     * no engine loads, the same level is not tried again until release or load resets it to -1.
     */
    public final void connectSpeech() {
        WebView webView = this.webView;
        if (webView != null) {
            GameSession session = this.session;
            if (session == null) {
                return;
            }

            if (this.state != PlaybackState.PLAYING) {
                return;
            }

            int last = this.lastSpeechLevel;
            int level = this.speechLevel;
            if (last == level) {
                return;
            }

            this.lastSpeechLevel = this.speechLevel;

            SpeechEngineManager engineManager = this.services.speechManager;
            String url = session.origin;
            // For session 7 at level 2 the tag reads "g7-p2". It begins every log line about this
            // channel.
            String tag = "g" + session.id + "-p" + this.speechLevel;
            // The check points back at speechAudible, so the speech player can ask whether sound
            // may still play.
            AudibleCheck audibleCheck = new AudibleCheck(0, this, GamePlayer.class, "speechAudible", "speechAudible()Z", 0);

            EventLog log = engineManager.log;

            // The engine tied to the previous channel is released before ensureEngine runs.
            engineManager.releaseEngine();
            engineManager.ensureEngine();

            TtsManager tts = engineManager.loadedEngine;
            if (tts == null) {
                return;
            }

            SpeechPlayerFactory resultHandler = new SpeechPlayerFactory(tag, tts, audibleCheck, engineManager);

            ReaderHolder opened = null;
            channel:
            {
                WebMessagePort[] ports;
                try {
                    // Returns a pair of linked ports. If this throws, the failure is logged and
                    // opened stays null.
                    ports = webView.createWebMessageChannel();
                } catch (RuntimeException e) {
                    String failure = "createWebMessageChannel: ".concat(e.getClass().getSimpleName());
                    log.add("speech", new StringBuilder(tag).append(": channel not opened: ").append(failure).toString());
                    break channel;
                }

                ReaderHolder holder = new ReaderHolder(Objects.requireNonNull(ports[0]), resultHandler);

                // Messages from the page arrive on port 0 and are handled on the main thread.
                ports[0].setWebMessageCallback(new PortMessageHandler(holder), new Handler(Looper.getMainLooper()));

                // the second port is handed over to the page
                try {
                    WebMessage message = new WebMessage("kgp-speech-v1", new WebMessagePort[]{ports[1]});
                    Uri uri = Uri.parse(url);
                    // The message is aimed at the session origin, so it is delivered only to a
                    // page from that origin.
                    webView.postWebMessage(message, uri);
                    opened = holder;
                } catch (RuntimeException e) {
                    String failure = "postWebMessage: ".concat(e.getClass().getSimpleName());
                    log.add("speech", new StringBuilder(tag).append(": channel not opened: ").append(failure).toString());

                    // After a failed post, both ends are closed. Errors while closing port 1 are
                    // ignored.
                    holder.close();

                    try {
                        ports[1].close();
                    } catch (Throwable ignored) {
                    }
                }
            }

            // Only a channel whose port reached the page becomes the engine manager's current
            // engine.
            if (opened != null) {
                engineManager.engine = opened;
                return;
            }
        }
    }

    /**
     * True only when visible, PLAYING, not paused, not stopped and the in-game sound setting is
     * on. refresh and the speech player's audible check both rely on it.
     */
    public final boolean speechAudible() {
        boolean visible = this.visible;
        boolean playing = this.state == PlaybackState.PLAYING;

        boolean paused = this.paused;
        boolean soundOn = ((InGameSetting) ((SettingsHolder) this.services.settings.holder).flow.getValue()).soundEnabled;
        return visible && playing && !paused && soundOn && !this.stopped;
    }

    /**
     * Unlike speechAudible, this ignores the playback state. It sends the stored reason unforced
     * and hands the reply to ProgressCallback with sessionId.
     */
    public final void syncState(long sessionId) {
        // With the PLAYING check left out, the page can already be told it is active and unmuted
        // while state is still LOADING.
        boolean audible = this.visible && !this.paused && !this.stopped && ((InGameSetting) ((SettingsHolder) this.services.settings.holder).flow.getValue()).soundEnabled;
        boolean active = this.visible && !this.paused && !this.stopped;
        ++this.hostStateSeq;

        HostState state = new HostState(this.hostStateSeq, active, !audible, this.reason, false);
        ProgressCallback callback = new ProgressCallback(this, sessionId, (byte) 0);

        this.evaluate(state, callback);
    }

    /**
     * Ends the current session after a page error. It logs with the game title (the text "null"
     * when no game is set), releases the WebView and shows the load error with retry visible.
     */
    public final void onPageError(long sessionId, String message) {
        GameSession session = this.session;
        if (session != null && session.id == sessionId) {
            EventLog log = this.services.eventLog;
            String title;
            {
                GameRecord game = this.currentGame;

                if (game != null) {
                    title = game.title;
                } else {
                    title = null;
                }
            }

            log.add("player", title + ": " + message);
            this.release();
            this.showError(R.string.player_error_load, true, null);
        }
    }

    /**
     * Drops the session and returns to the menu with state IDLE and no current game.
     */
    public final void reset() {
        this.release();

        this.state = PlaybackState.IDLE;
        this.currentGame = null;
        this.hideViews();
        this.host.showMenu();
    }

    /**
     * States with ordinal 1 or 2 get a gradual unload, ordinal 3 is left untouched, and any other
     * state resets at once.
     */
    public final void close() {
        int ordinal = this.state.ordinal();
        if (ordinal != 1 && ordinal != 2) {
            if (ordinal != 3) {
                this.reset();
            }

        } else {
            NoActionWebView webView = this.webView;

            GameSession session = this.session;
            Long sessionId = session != null ? session.id : null;

            // CLOSING is set first, so load refuses new games while the unload runs.
            this.state = PlaybackState.CLOSING;
            // With no WebView or session there is nothing to notify, so reset runs at once.
            if (webView == null || sessionId == null) {
                this.reset();
                return;
            }

            if (FeatureFlags.isEnabled("MUTE_AUDIO")) {
                if (!FeatureFlags.muteAudio.isSupported()) {
                    throw FeatureFlags.unsupported();
                }

                PlayerRegistry.adapterFor(webView).provider.setAudioMuted(true);
            }

            // Speech stops before the page is told to go home.
            this.services.speechManager.releaseEngine();

            ObservableValue closed = new ObservableValue();
            UnloadCallback onUnloaded = new UnloadCallback(closed, this, (byte) 1);

            ++this.hostStateSeq;

            // The forced HOME message tells the page it is inactive and muted.
            HostState state = new HostState(this.hostStateSeq, false, true, PlaybackEvent.HOME, true);

            CallbackFunction callback = new CallbackFunction(onUnloaded, (byte) 4);

            this.evaluate(state, callback);

            // The same UnloadCallback receives both the page's reply and this 300 ms timer, so the
            // unload does not wait on the page alone.
            DelayedTask timeout = new DelayedTask(onUnloaded, (byte) 9);

            this.root.postDelayed(timeout, 300L);
        }
    }

    public final void hideViews() {
        this.loadingView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.suspendedView.setVisibility(View.GONE);
        this.overlayView.setVisibility(View.GONE);
        this.speechIndicator.setVisibility(View.GONE);
    }

    /**
     * Builds a log line by failure kind. Ordinal 0 shows the target without its query and
     * fragment, cut to 120 characters. Ordinal 1 logs a fixed message with no target. Ordinal 5
     * shows the raw target cut to 120. Any other kind shows its lowercase name and the stripped
     * target cut to 80. Example: "img/a.png?v=3#top" becomes "img/a.png".
     */
    public final void onResourceBlocked(long sessionId, FailureKind kind, String target) {
        // A null target throws here.
        target.getClass();

        GameSession session = this.session;
        // Only the current session is reported. A missing favicon.ico is never logged. The
        // post-decrement logs at most 30 lines per load, since load() resets blockedLogsLeft.
        if (session != null && session.id == sessionId) {
            if (kind == FailureKind.NOT_FOUND && target.equals("favicon.ico")) {
                // a missing favicon is not reported
            } else if (this.blockedLogsLeft-- > 0) {
                int ordinal = kind.ordinal();

                String message;
                if (ordinal == 0) {
                    // substringBefore uses the target itself as the default, so a target with no
                    // '?' or '#' stays whole.
                    message = "Game đang yêu cầu tài nguyên ngoài máy: ".concat(StringsKt.take(StringsKt.substringBefore(StringsKt.substringBefore(target, '?', target), '#', target), 120));
                } else if (ordinal != 1) {
                    if (ordinal != 5) {
                        String kindName = kind.name().toLowerCase(Locale.ROOT);

                        StringBuilder builder = (new StringBuilder("Chặn: ")).append(kindName).append(" ");

                        builder = builder.append(StringsKt.take(StringsKt.substringBefore(StringsKt.substringBefore(target, '?', target), '#', target), 80));
                        message = builder.toString();

                    } else {
                        message = "Thiếu file trong game: ".concat(StringsKt.take(target, 120));
                    }
                } else {
                    message = "Chặn truy cập sang game khác";
                }

                EventLog log = this.services.eventLog;
                String title;
                {
                    GameRecord game = this.currentGame;

                    if (game != null) {
                        title = game.title;
                    } else {
                        title = null;
                    }
                }

                log.add("game", title + ": " + message);
            }
        }
    }

    /**
     * Logs a page message for the current session as the title, the tag in brackets, and at most
     * the first 200 characters of the message.
     */
    public final void logGameMessage(long sessionId, String tag, String message) {
        GameSession session = this.session;
        if (session != null && session.id == sessionId) {
            EventLog log = this.services.eventLog;
            String title;

            {
                GameRecord game = this.currentGame;

                if (game != null) {
                    title = game.title;
                } else {
                    title = null;
                }
            }

            log.add("game", title + " [" + tag + "] " + StringsKt.take(message, 200));
        }
    }

    /**
     * Starts a game unless one is LOADING, PLAYING or CLOSING, in which case the call does
     * nothing. The previous session is released first, then the manifest of the active revision is
     * read. With no revision or no manifest, the load error appears without retry.
     */
    public final void load(GameRecord game, PlaybackEvent event) {
        Context context = this.activity;

        String title = game.title;
        String id = game.id;

        // A null event throws before any state changes.
        event.getClass();

        PlaybackState current = this.state;
        PlaybackState loading = PlaybackState.LOADING;

        if (current != loading && current != PlaybackState.PLAYING && current != PlaybackState.CLOSING) {
            this.release();
            this.currentGame = game;
            this.hideViews();
            this.stopped = false;
            this.paused = false;
            this.ready = false;

            String revision = game.activeRevision;

            CatalogRebuilder services = this.services;

            GameManifest manifest;
            if (revision != null) {
                manifest = services.storage.manifest(id, revision);
            } else {
                manifest = null;
            }

            if (revision != null && manifest != null) {
                // The counter advances before the mute check and WebView creation, so a load
                // refused below still uses up an id.
                long sessionId = this.loadCounter + 1L;
                this.loadCounter = sessionId;

                // game.playerApiVersion takes precedence over manifest.playerApiVersion. Only the value 1 marks an SDK game.
                Integer apiVersion = game.playerApiVersion;
                if (apiVersion == null) {
                    apiVersion = manifest.playerApiVersion;
                }

                boolean sdkGame = apiVersion != null && apiVersion == 1;

                StorageDirectory storage = services.storage;
                EventLog log = services.eventLog;

                File file = new File(storage.revisionDir(id, revision), "root");

                String originToken = game.storageOriginToken;

                Iterable files = manifest.files;
                // The map is sized from the file count, with a floor of 16. A repeated path keeps
                // its first position but holds the later record.
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(files, 10));
                int initialCapacity = capacity;
                if (capacity < 16) {
                    initialCapacity = 16;
                }

                LinkedHashMap map = new LinkedHashMap(initialCapacity);

                for (Object record : files) {
                    map.put(((FileRecord) record).path, record);
                }

                GameSession newSession = new GameSession(sessionId, id, title, revision, file, originToken, map, sdkGame);

                boolean soundOn = ((InGameSetting) ((SettingsHolder) this.services.settings.holder).flow.getValue()).soundEnabled;

                // Without WebView muting, a non-SDK game cannot be silenced. With sound off, the
                // load is refused and no retry is offered.
                if (!FeatureFlags.isEnabled("MUTE_AUDIO") && !sdkGame && !soundOn) {
                    log.add("player", title.concat(": blocked, provider cannot mute a non-SDK game while sound is off"));
                    this.showError(R.string.player_error_cannot_mute, false, null);
                    return;
                }

                NoActionWebView newWebView;
                try {
                    String colorText = game.backgroundColor;
                    Object color;
                    // black when no or an unparsable color is given
                    try {
                        Integer parsed = Color.BLACK;
                        if (colorText != null) {
                            parsed = Color.parseColor(colorText);
                        }

                        color = parsed;
                    } catch (Throwable e) {
                        color = ResultKt.createFailure(e);
                    }

                    // createFailure wraps the exception, and here it is replaced by black.
                    if (color instanceof Result.Failure) {
                        color = Color.BLACK;
                    }

                    newWebView = GameLibraryUtils.createWebView(context, ((Number) color).intValue());
                } catch (Throwable e) {
                    log.add("webview", "create failed: " + e.getClass().getSimpleName() + ": " + e.getMessage());
                    this.showError(R.string.player_webview_missing, true, context.getString(R.string.player_webview_missing_detail));
                    return;
                }

                // Key of the form "id/revision", for example "abc/3".
                String revisionKey = new StringBuilder(id).append("/").append(revision).toString();

                // count the open handles of this revision
                storage.openCounts.computeIfAbsent(revisionKey, k -> new AtomicInteger()).incrementAndGet();

                // This handle pairs with the increment above. release closes it, so the count
                // drops when the game ends.
                this.revisionHandle = new CounterHandle(storage, revisionKey);
                newWebView.setWebViewClient(new GameWebViewClient(newSession, services.webPolicy, this));
                newWebView.setWebChromeClient(new WebChromeClientImpl(sessionId, this));
                // The renderer client is installed only when this flag is enabled. It gets the
                // session id so its callbacks can be matched to this load.
                if (FeatureFlags.isEnabled("WEB_VIEW_RENDERER_CLIENT_BASIC_USAGE")) {
                    int sdkInt = Build.VERSION.SDK_INT;

                    Executor executor;
                    // From API 28 the renderer callbacks run on the context's main executor. Earlier versions post
                    // to the main looper.
                    if (sdkInt >= 28) {
                        executor = context.getMainExecutor();
                    } else {
                        Handler handler = new Handler(context.getMainLooper());
                        executor = new HandlerExecutor(handler, (byte) 1);
                    }

                    RenderProcessCallback client = new RenderProcessCallback(sessionId, this);

                    FeatureFlags feature = FeatureFlags.rendererClient;

                    // The framework method is used when available. Otherwise the WebView support
                    // path must exist, and it first checks that the call runs on the WebView's own
                    // thread.
                    if (feature.isSupportedByFramework()) {
                        newWebView.setWebViewRenderProcessClient(executor, new FrameworkRenderProcessClient(client));
                    } else {
                        if (!feature.isSupportedByWebView()) {
                            throw FeatureFlags.unsupported();
                        }

                        // From API 28 the WebView's looper is compared directly. Older versions
                        // call WebView's checkThread by reflection, and any reflection failure
                        // becomes a RuntimeException.
                        if (sdkInt >= 28) {
                            Looper webViewLooper = newWebView.getWebViewLooper();
                            if (webViewLooper != Looper.myLooper()) {
                                throw new RuntimeException(
                                        "A WebView method was called on thread '"
                                                + Thread.currentThread().getName()
                                                + "'. All WebView methods must be called on the same thread. (Expected Looper "
                                                + webViewLooper
                                                + " called on "
                                                + Looper.myLooper()
                                                + ", FYI main Looper is "
                                                + Looper.getMainLooper()
                                                + ")"
                                );
                            }
                        } else {
                            try {
                                Method checkThread = WebView.class.getDeclaredMethod("checkThread");
                                checkThread.setAccessible(true);
                                checkThread.invoke(newWebView);
                            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                                throw new RuntimeException(e);
                            }
                        }

                        WebViewProviderAdapter provider = PlayerRegistry.adapterFor(newWebView);
                        SupportRenderProcessClient rendererClient = new SupportRenderProcessClient(executor, client);


                        provider.provider.setWebViewRendererClient(rendererClient);
                    }
                }

                if (FeatureFlags.isEnabled("MUTE_AUDIO")) {
                    if (!FeatureFlags.muteAudio.isSupported()) {
                        throw FeatureFlags.unsupported();
                    }

                    // The new WebView starts muted. refresh is what later applies the real mute
                    // flag.
                    PlayerRegistry.adapterFor(newWebView).provider.setAudioMuted(true);
                }

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                this.container.addView(newWebView, params);

                // These fields are set only after the WebView is attached, so an early return
                // above leaves session and webView null, as release left them.
                this.session = newSession;
                this.webView = newWebView;
                this.state = loading;
                this.reason = event;
                // Clearing lastState makes the next refresh send even when the pair equals the one
                // last sent for the previous game.
                this.lastState = null;
                this.errorCount = 0;
                this.blockedLogsLeft = 30;
                this.speechLevel = 0;
                this.lastSpeechLevel = -1;

                this.hideViews();

                this.loadingView.setVisibility(View.VISIBLE);

                // 96 dp in pixels, for example 192 at density 2.0.
                int iconSize = (int) (96.0F * context.getResources().getDisplayMetrics().density);

                ImageView view = this.iconView;

                this.iconLoader.loadIcon(game, iconSize, view);

                {
                    newWebView.loadUrl(newSession.startUrl);
                    // The timeout coroutine is kept in loadJob so release can cancel it. The
                    // DelayedRunner job started below is not stored.
                    TimeoutLambda timeout = new TimeoutLambda(this, sessionId, null);
                    CoroutineScope scope = this.scope;
                    this.loadJob = GameLibraryUtils.launch(scope, null, null, timeout, 3);

                    long currentTimeMillis = System.currentTimeMillis();
                    GameLibraryUtils.launch(scope, null, null, new DelayedRunner(this, game, currentTimeMillis, null), 3);
                }
            } else {
                services.eventLog.add("player", title.concat(": revision unavailable"));
                this.showError(R.string.player_error_load, false, null);
            }
        }
    }

    /**
     * Shows the sound-on or sound-off icon and the matching content description for the current
     * setting.
     */
    public final void updateMuteButton() {
        boolean soundOn = ((InGameSetting) ((SettingsHolder) this.services.settings.holder).flow.getValue()).soundEnabled;
        int iconRes = R.drawable.player_ic_sound_off;

        if (soundOn) {
            iconRes = R.drawable.player_ic_sound_on;
        }

        ImageButton button = this.muteButton;
        button.setImageResource(iconRes);

        int descriptionRes = R.string.player_sound_off_description;
        if (soundOn) {
            descriptionRes = R.string.player_sound_on_description;
        }

        button.setContentDescription(this.activity.getString(descriptionRes));
    }

    /**
     * lastState is stored before the script runs, so refresh compares against what was last sent.
     * With no WebView, or when evaluation throws, the callback gets null, so waiting code such as
     * close still proceeds.
     */
    public final void evaluate(HostState hostState, ContextKey callback) {
        WebView webView = this.webView;
        if (webView != null) {
            GameSession session = this.session;
            // The session id is taken now and given to the reply handler, because the session may
            // change before the script returns.
            Long sessionId = session != null ? session.id : null;

            this.lastState = new Pair(hostState.active, hostState.muted);

            try {
                EvalCallback evalCallback = new EvalCallback(sessionId, this, hostState, callback);
                webView.evaluateJavascript(hostState.toScript(), evalCallback);
                return;
            } catch (RuntimeException e) {
                this.services.eventLog.add("player", "evaluateJavascript failed: " + e.getClass().getSimpleName());
            }
        }

        if (callback != null) {
            callback.apply(null);
            return;
        }
    }

    /**
     * Switches to ERROR and shows only the error view. A null detail empties and hides the detail
     * line, and retryVisible decides whether retry appears. The WebView is left in place;
     * onPageError and load release it before calling this.
     */
    public final void showError(int messageRes, boolean retryVisible, String detail) {
        this.state = PlaybackState.ERROR;
        this.hideViews();

        this.errorText.setText(messageRes);

        TextView view = (TextView) this.root.findViewById(R.id.player_error_detail);
        view.setText(detail != null ? detail : "");

        int detailVisibility = View.GONE;
        if (detail != null) {
            detailVisibility = View.VISIBLE;
        }

        view.setVisibility(detailVisibility);

        int retryVisibility = View.GONE;
        if (retryVisible) {
            retryVisibility = View.VISIBLE;
        }

        this.retryButton.setVisibility(retryVisibility);
        this.errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Releases the session and shows the suspended view with state SUSPENDED.
     */
    public final void showSuspended() {
        this.release();

        this.state = PlaybackState.SUSPENDED;
        this.hideViews();
        this.suspendedView.setVisibility(View.VISIBLE);
    }

    /**
     * Tears down the current session. A repeated call finds webView, session and handle null, and
     * only repeats the speech release and the view resets.
     */
    public final void release() {
        this.services.speechManager.releaseEngine();

        this.lastSpeechLevel = -1;

        // Cancelling the job stops the load-timeout coroutine of the old session.
        Job job = this.loadJob;
        if (job != null) {
            job.cancel(null);
        }

        this.loadJob = null;

        NoActionWebView webView = this.webView;
        // Fields are cleared before the view is destroyed, so callbacks that arrive during
        // teardown see no session.
        this.webView = null;
        this.session = null;

        if (webView != null) {
            // The old view is muted, its loading stopped, removed from its parent and destroyed,
            // in that order.
            if (FeatureFlags.isEnabled("MUTE_AUDIO")) {
                if (!FeatureFlags.muteAudio.isSupported()) {
                    throw FeatureFlags.unsupported();
                }

                PlayerRegistry.adapterFor(webView).provider.setAudioMuted(true);
            }

            webView.stopLoading();

            ViewParent parent = webView.getParent();
            ViewGroup group;
            if (parent instanceof ViewGroup) {
                group = (ViewGroup) parent;
            } else {
                group = null;
            }

            if (group != null) {
                group.removeView(webView);
            }

            webView.destroy();
        }

        // Closing the handle lowers the revision's open count that load raised.
        CounterHandle handle = this.revisionHandle;
        if (handle != null) {
            handle.close();
        }

        this.revisionHandle = null;
        this.speechIndicator.setVisibility(View.GONE);
        this.host.setKeepScreenOn(false);
    }
}
