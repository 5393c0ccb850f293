/*
 * Routes speech-engine error callbacks to both the session and the utterance player that owns the
 * utterance, and forwards voice lists after engine state changes.
 */
package unnamed;

public final class EngineErrorReporter {
    public final SpeechEngineManager session;

    public EngineErrorReporter(SpeechEngineManager session) {
        this.session = session;
    }

    public final void reportEngineError(String utteranceId, String error) {
        // An id with the "parent-test-" prefix clears the session's initialized flag and records
        // the error in session timings. The player lookup below still runs.
        if (utteranceId.startsWith("parent-test-")) {
            this.session.initialized = false;
            this.session.timings.lastEngineError = error;
        }
        SpeechUtterancePlayer player = this.session.findVoiceForLanguage(utteranceId);
        if (player != null) {
            ReadingPage readingPage = player.findUtterance(utteranceId);
            if (readingPage != null) {
                // Only an utterance the player still knows about is counted in its stats and
                // failed, with reason "engine error <error>".
                player.stats.engineErrorCount++;
                player.stats.lastEngineError = error;
                player.failUtterance(readingPage, error, "engine error ".concat(error));
            }
        }
    }

    public final void flushPendingError() {
        SpeechUtterancePlayer p;
        this.session.onEngineStateChanged();
        ReaderHolder readerHolder = this.session.engine;
        // Voices are sent to the sink only when the player exists, is not shut down, and is
        // paused.
        if (readerHolder != null && (p = readerHolder.player) != null && !p.shutdown && p.paused) {
            ContextKey sink = p.sink;
            sink.apply(SpeechProtocol.voicesMessage(p.engine.voices));
        }
    }
}
