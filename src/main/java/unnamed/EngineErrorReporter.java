package unnamed;

public final class EngineErrorReporter {
    public final SpeechEngineManager session;

    public EngineErrorReporter(SpeechEngineManager speechSession) {
        this.session = speechSession;
    }

    public final void reportEngineError(String str, String str2) {
        // Ids with this prefix mark the session uninitialized and record the error on the session.
        // The utterance lookup below still runs.
        if (str.startsWith("parent-test-")) {
            this.session.initialized = false;
            this.session.timings.lastEngineError = str2;
        }
        // A player's counters and failUtterance are touched only if the id still matches one of
        // its utterances.
        SpeechUtterancePlayer speechPlayback = this.session.findVoiceForLanguage(str);
        if (speechPlayback != null) {
            ReadingPage readingPage = speechPlayback.findUtterance(str);
            if (readingPage != null) {
                speechPlayback.stats.engineErrorCount++;
                speechPlayback.stats.lastEngineError = str2;
                speechPlayback.failUtterance(readingPage, str2, "engine error ".concat(str2));
            }
        }
    }

    /**
     * The engine state change is signalled first.
     */
    public final void flushPendingError() {
        SpeechUtterancePlayer p;
        this.session.onEngineStateChanged();
        ReaderHolder readerHolder = this.session.engine;
        // The error code is sent to the sink only for a live, paused player. A missing engine or
        // player, or one already shut down, sends nothing.
        if (readerHolder != null && (p = readerHolder.player) != null && !p.shutdown && p.paused) {
            ContextKey sink = p.sink;
            ErrorTag errorTag = ErrorCodes.DEFAULT_TAG;
            sink.apply(ErrorCodes.voicesMessage(p.engine.voices));
        }
    }
}
