/*
 * Creates a TtsManager lazily through the dispatcher, attaches the shared error reporter to it and
 * starts its engine when it has none. After each change, onEngineStateChanged builds a
 * ReadingState snapshot from the TtsManager and pushes it into stateFlow. It writes a log entry
 * only when the engine's ServiceState differs from the last one seen. The ReaderHolder in engine
 * is handled separately: releaseEngine closes and clears it, and findVoiceForLanguage reads its
 * player.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import vn.eldevan.kidsgamesplayer.KidsGamesApp;

/**
 * Manages the speech engine, logs its state changes to the {@link EventLog} and publishes
 * its state on {@link #stateFlow}.
 */
public final class SpeechEngineManager {
    public final EventLog logger;
    public final ContextKey dispatcher;
    public final Context context;
    public final Handler mainHandler;
    public final ReadingStats timings;
    public final MutableStateFlow<ReadingState> stateFlow;
    public final StateFlow<ReadingState> flow;
    public final EngineErrorReporter listener;
    /**
     * findVoiceForLanguage returns null while this is null.
     */
    public ReaderHolder engine;
    public int attempts;
    public boolean initialized;
    public TtsManager loadedEngine;
    /**
     * Starts as null, so the first state that is not null from a loaded engine is logged.
     */
    public ServiceState lastState;
    /** Same as {@link #flow} (SessionCoroutine, Diagnostics). */
    public final StateFlow<ReadingState> state;
    /** Same as {@link #logger} (GamePlayer). */
    public final EventLog log;

    public SpeechEngineManager(KidsGamesApp app, EventLog logger) {
        // The Formatter with tag 14 is what ensureEngine calls to build a TtsManager from the
        // context.
        Formatter dispatcher = new Formatter((byte) 14);
        this.logger = logger;
        this.dispatcher = dispatcher;
        this.context = app.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
        ReadingStats timings = new ReadingStats();
        // Both times start at -1 until a value is stored; firstEventTime later receives the
        // engine's ready time.
        timings.firstEventTime = -1L;
        timings.lastEventTime = -1L;
        this.timings = timings;
        this.stateFlow = StateFlowKt.MutableStateFlow(new ReadingState());
        this.flow = FlowKt.asStateFlow(this.stateFlow);
        this.state = this.flow;
        this.log = logger;
        this.listener = new EngineErrorReporter(this);
    }

    public final void releaseEngine() {
        ReaderHolder engine = this.engine;
        if (engine != null) {
            engine.close();
        }

        // Cleared even when it was already null, so a repeated call has no further effect.
        this.engine = null;
    }

    public final void onEngineStateChanged() {
        TtsManager tts = this.loadedEngine;
        // Without a loaded engine, the flow receives an empty ReadingState.
        ReadingState state = tts == null ? new ReadingState() : new ReadingState(tts.state, tts.engineLabel, tts.voices, tts.errorMessage);
        if (tts != null) {
            ServiceState current = tts.state;
            // Only a change of engine state is logged.
            if (current != this.lastState) {
                this.lastState = current;
                EventLog log = this.logger;
                if (current == ServiceState.READY) {
                    // The engine's initDurationMs is stored and logged as the ready time in
                    // milliseconds.
                    long readyMs = tts.initDurationMs;
                    this.timings.firstEventTime = readyMs;
                    String name = tts.engineLabel;
                    if (name == null) {
                        name = "?";
                    }

                    // Counts every voice, while the list below keeps only the Vietnamese ones; for
                    // example, 12 voices with 2 Vietnamese log 12, followed by those two names.
                    int voiceCount = tts.voices.size();
                    Iterable voices = tts.voices;
                    ArrayList vietnamese = new ArrayList<>();
                    for (Object voice : voices) {
                        if (((VoiceOption) voice).isVietnamese()) {
                            vietnamese.add(voice);
                        }
                    }

                    // Formatter tag 13 turns each voice into text for the join; an empty result is
                    // logged as none.
                    String joined = CollectionUtils.joinToString(vietnamese, null, new Formatter((byte) 13), 31);
                    log.record("speech",
                            "engine " + name + " ready in " + readyMs + " ms: " + voiceCount + " offline voices, Vietnamese: "
                            + (joined.length() == 0 ? "none" : joined));
                } else if (current == ServiceState.UNAVAILABLE) {
                    String error = tts.errorMessage;
                    // An unavailable state with no message still updates lastState but writes no
                    // log entry.
                    if (error != null) {
                        log.record("speech", "engine unavailable: ".concat(error));
                    }
                }
            }
        }

        // Set on every call; a StateFlow only emits the new value when it is not equal to the
        // current one.
        this.stateFlow.setValue(state);
    }

    public final SpeechUtterancePlayer findVoiceForLanguage(String language) {
        ReaderHolder holder = this.engine;
        if (holder != null) {
            SpeechUtterancePlayer player = holder.player;
            // Matches only a player that is not shut down and whose tag plus a hyphen starts the
            // language: tag vi matches vi-VN but not vi or vie.
            if (player != null && !player.shutdown && language.startsWith(player.tag.concat("-"))) {
                return player;
            }
        }

        return null;
    }

    /**
     * Repeated calls reuse the same TtsManager and call initEngine only while its engine is null;
     * each call ends by republishing the state.
     */
    public final void ensureEngine() {
        TtsManager loadedEngine = this.loadedEngine;
        if (loadedEngine == null) {
            Context context = this.context;
            TtsManager created = (TtsManager) this.dispatcher.apply(context);
            this.loadedEngine = created;
            // The error reporter is attached only once, when the TtsManager is created.
            created.listener = this.listener;
        }

        loadedEngine = this.loadedEngine;
        if (loadedEngine.engine == null) {
            loadedEngine.initEngine();
        }

        this.onEngineStateChanged();
    }
}
