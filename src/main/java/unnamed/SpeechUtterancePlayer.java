/*
 * Plays queued speech requests one at a time through a TtsManager and reports start, end and error
 * messages to a sink. processNext moves the head of the queue into currentUtterance. It then
 * finishes blank text at once, plays silently on a scheduled timeout when readyCheck says no, or
 * picks a voice and calls speak. endUtterance and failUtterance act only on the matching current
 * utterance, then call processNext, so the queue drains in order. After release, the shutdown flag
 * stops all further playback.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;

public final class SpeechUtterancePlayer {
    public final String tag;
    public final TtsManager engine;
    public final ContextKey sink;
    public final Function0 readyCheck;
    public final DelayedTaskFunction scheduler;
    public final ReadingStats stats;
    public final CallbackFunction logger;

    /**
     * Requests waiting to play; processNext takes them from the front.
     */
    public final SpeechQueue queue;
    public final SpeechQueue pending;
    public ReadingPage currentUtterance;
    public PendingTask pendingTimeout;

    /**
     * ENGINE while the TTS engine speaks, SILENT during timed silent playback, and null when idle.
     */
    public EngineState playState;
    public long startTime;
    public int remainingLogs;

    public boolean interrupted;

    public boolean paused;

    public boolean shutdown;

    public SpeechUtterancePlayer(String tag, TtsManager engine, ContextKey sink, Function0 readyCheck, DelayedTaskFunction scheduler, ReadingStats stats, CallbackFunction logger) {
        this.tag = tag;
        this.engine = engine;
        this.sink = sink;
        this.readyCheck = readyCheck;
        this.scheduler = scheduler;
        this.stats = stats;
        this.logger = logger;
        this.queue = new SpeechQueue();
        this.pending = new SpeechQueue();
        this.remainingLogs = 12;
    }

    /**
     * Maps an engine callback's utterance id to the current utterance. It returns null after
     * shutdown, outside engine playback, or for a stale id, so late callbacks are ignored.
     */
    public final ReadingPage findUtterance(String utteranceId) {
        if (this.shutdown || this.playState != EngineState.ENGINE) {
            return null;
        }
        ReadingPage current = this.currentUtterance;
        if (current == null || !current.utteranceId.equals(utteranceId)) {
            return null;
        }
        return current;
    }

    public final void failUtterance(ReadingPage utterance, String message, String detail) {
        // The identity check turns a repeated or stale failure into a no-op, so each utterance
        // emits at most one end or error.
        if (this.currentUtterance != utterance) {
            return;
        }
        this.currentUtterance = null;
        this.playState = null;
        log(detail);
        String error = SpeechProtocol.error(utterance.request.id, message);
        this.sink.apply(error);
        // Advancing after an error keeps one bad request from stalling the queue.
        processNext();
    }

    /**
     * Sends {"t":"end","id":id} and advances. Any JSON exception is rethrown unchecked through
     * sneakyThrow.
     */
    public final void endUtterance(ReadingPage utterance) {
        try {
            if (this.currentUtterance != utterance) {
                return;
            }
            this.currentUtterance = null;
            this.playState = null;
            int id = utterance.request.id;
            String endMessage = new JSONObject().put("t", "end").put("id", id).toString();
            this.sink.apply(endMessage);
            processNext();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final void processNext() {
        // Only one utterance plays at a time. A call while one is current, or after shutdown, does
        // nothing.
        if (this.shutdown || this.currentUtterance != null) {
            return;
        }
        SpeechQueue queue = this.queue;
        ReadingPage next = (ReadingPage) (queue.isEmpty() ? null : queue.removeFirst());
        if (next == null) {
            return;
        }
        this.currentUtterance = next;
        SpeakRequest request = next.request;
        String text = request.text;
        String language = request.language;
        int id = request.id;
        // Blank text still gets a start message before its end, so the sink sees the usual pair
        // without the engine being used.
        if (StringUtils.isBlank(text)) {
            this.sink.apply(SpeechProtocol.start(id));
            endUtterance(next);
            return;
        }
        boolean ready = (Boolean) this.readyCheck.invoke();
        ReadingStats readingStats = this.stats;
        if (!ready) {
            this.playState = EngineState.SILENT;
            readingStats.silentCount++;
            this.sink.apply(SpeechProtocol.start(id));
            // Without a ready engine, wait roughly as long as speaking the text would take
            long delayMs = Math.min(8000L, text.length() * 60L + 300L);
            ScheduledAction timeout = new ScheduledAction(this, next, (byte) 3);
            // The handle is kept so release can remove the callback from the main handler.
            this.pendingTimeout = (PendingTask) this.scheduler.invoke(Long.valueOf(delayMs), timeout);
            return;
        }
        TtsManager engine = this.engine;
        // Passing readyCheck is not enough; the manager must also report READY, or the request
        // fails.
        if (engine.state != ServiceState.READY) {
            failUtterance(next, "synthesis-unavailable", "text-to-speech engine not ready");
            return;
        }
        List voices = engine.voices;
        String voiceName = request.voiceName;
        VoiceOption voice = null;
        // Voice choice order: an exact name match first. With no language, the default voice comes
        // next, then the first voice. With a language, an exact normalized-locale match comes
        // next, then a base-language match.
        if (voiceName.length() > 0) {
            for (Object candidate : voices) {
                if (((VoiceOption) candidate).name.equals(voiceName)) {
                    voice = (VoiceOption) candidate;
                    break;
                }
            }
        }
        if (voice == null) {
            if (StringUtils.isBlank(language)) {
                for (Object candidate : voices) {
                    if (((VoiceOption) candidate).isDefault) {
                        voice = (VoiceOption) candidate;
                        break;
                    }
                }
                if (voice == null) {
                    voice = (VoiceOption) (!voices.isEmpty() ? voices.get(0) : null);
                }
            } else {
                String normalized = LocaleUtil.normalizeLanguage(language);
                for (Object candidate : voices) {
                    if (LocaleUtil.normalizeLanguage(((VoiceOption) candidate).locale).equals(normalized)) {
                        voice = (VoiceOption) candidate;
                        break;
                    }
                }
                if (voice == null) {
                    // Fall back to a voice of the same base language
                    String baseLanguage = StringUtils.substringBefore(LocaleUtil.normalizeLanguage(language), '-');
                    for (Object candidate : voices) {
                        if (StringUtils.substringBefore(LocaleUtil.normalizeLanguage(((VoiceOption) candidate).locale), '-').equals(baseLanguage)) {
                            voice = (VoiceOption) candidate;
                            break;
                        }
                    }
                }
            }
        }
        if (voice == null) {
            failUtterance(next, "language-unavailable", StringFormatter.concat("no offline voice for '", language, "'"));
            return;
        }
        // Set before speak, so engine callbacks that arrive during the call can find the utterance
        // through findUtterance.
        this.playState = EngineState.ENGINE;
        this.interrupted = false;
        this.startTime = ((Number) ElapsedRealtime_jvmKt.ELAPSED_REALTIME.invoke()).longValue();
        // Once accepted, the utterance stays current until endUtterance or failUtterance clears
        // it.
        if (engine.speak(next.utteranceId, text, new VoiceParams(voice.name, request.rate, request.pitch, request.volume))) {
            return;
        }
        readingStats.failureCount++;
        readingStats.lastError = "speak refused";
        failUtterance(next, "synthesis-failed", "engine refused the utterance");
    }

    /**
     * Shuts the player down when its channel closes: no further messages or utterances, the
     * pending timeout removed, the queue cleared, and the engine stopped if it was speaking.
     */
    public final void release() {
        // Captured before the state is reset, so stopSpeaking runs only when the engine was
        // actually speaking.
        boolean speaking = this.playState == EngineState.ENGINE && this.currentUtterance != null;
        this.shutdown = true;
        PendingTask pending = this.pendingTimeout;
        if (pending != null) {
            pending.manager.mainHandler.removeCallbacks(pending.task);
        }
        this.pendingTimeout = null;
        this.queue.clear();
        if (speaking) {
            this.engine.stopSpeaking();
        }
        // The cleared utterance gets no end or error message.
        this.currentUtterance = null;
        this.playState = null;
    }

    public final void log(String message) {
        // Post-decrement: the first 12 calls log, and later calls are dropped.
        if (this.remainingLogs-- > 0) {
            String line = new StringBuilder(this.tag).append(": ").append(message).toString();
            this.logger.apply(line);
        }
    }

    /**
     * Rethrows any Throwable without declaring it. The RuntimeException return type lets callers
     * write throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
