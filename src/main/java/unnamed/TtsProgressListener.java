/*
 * Each engine callback is turned into a task posted to the main handler, where the manager's
 * current listener acts on it. Start sends the page a start message and records latency; done ends
 * the utterance or, for a parent test, clears the session's initialized flag; errors and stops are
 * reported to the listener as engine errors named for the page.
 */
package unnamed;

import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/**
 * Engine utterance callbacks of one engine generation, moved to the main thread. Callbacks of an
 * older generation, of the warm-up synthesis, or without a listener are dropped.
 */
public final class TtsProgressListener extends UtteranceProgressListener {
    public final TtsManager manager;
    public final int generation;

    public TtsProgressListener(TtsManager manager, int generation) {
        this.manager = manager;
        this.generation = generation;
    }

    /** kind 0 start, 1 done, 2 error (code), 3 stopped. */
    private void post(final String utteranceId, final int kind, final int code) {
        // Engine callbacks arrive on an engine thread; the work runs later on the main thread,
        // where the session state is touched.
        manager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EngineErrorReporter reporter = manager.listener;
                // Generation is compared when the task runs, so a callback posted just before the
                // engine was replaced is still dropped.
                if (manager.generation != generation || utteranceId == null
                        || utteranceId.equals("kgp-warmup") || reporter == null) {
                    return;
                }
                SpeechEngineManager session = reporter.session;
                switch (kind) {
                    case 0: {
                        // The utterance id selects both the player and its pending page; an id
                        // with no match is silently ignored.
                        SpeechUtterancePlayer player = session.findVoiceForLanguage(utteranceId);
                        ReadingPage page = player == null ? null : player.findUtterance(utteranceId);
                        if (page != null) {
                            player.sink.apply(SpeechProtocol.start(page.request.id));
                            ReadingStats stats = player.stats;
                            stats.spokenCount++;
                            // Latency is measured from the player's startTime; with startTime 1000
                            // and now 1250 it is 250 ms, added to the total so total divided by
                            // samples gives the mean.
                            long latency = SystemClock.elapsedRealtime() - player.startTime;
                            stats.lastEventTime = latency;
                            stats.latencySamples++;
                            stats.totalLatencyMillis += latency;
                        }
                        break;
                    }
                    case 1: {
                        // Parent test utterances belong to no page, so finishing one only resets
                        // the session's initialized flag.
                        if (utteranceId.startsWith("parent-test-")) {
                            session.initialized = false;
                            break;
                        }
                        SpeechUtterancePlayer player = session.findVoiceForLanguage(utteranceId);
                        ReadingPage page = player == null ? null : player.findUtterance(utteranceId);
                        if (page != null) {
                            player.endUtterance(page);
                        }
                        break;
                    }
                    case 2:
                        reporter.reportEngineError(utteranceId, errorName(code));
                        break;
                    // Kind 3 reports interrupted whatever the engine's interrupted flag was.
                    default:
                        reporter.reportEngineError(utteranceId, "interrupted");
                }
            }
        });
    }

    /** Android TextToSpeech error codes to the page's error names. */
    public static String errorName(int code) {
        // Codes not listed, such as ERROR_SYNTHESIS, fall to synthesis-failed.
        switch (code) {
            case TextToSpeech.ERROR_SERVICE:
                return "synthesis-unavailable";
            case TextToSpeech.ERROR_OUTPUT:
                return "audio-hardware";
            case TextToSpeech.ERROR_NETWORK:
            case TextToSpeech.ERROR_NETWORK_TIMEOUT:
                return "network";
            case TextToSpeech.ERROR_INVALID_REQUEST:
                return "invalid-argument";
            case TextToSpeech.ERROR_NOT_INSTALLED_YET:
                return "voice-unavailable";
            default:
                return "synthesis-failed";
        }
    }

    @Override
    public void onStart(String utteranceId) {
        post(utteranceId, 0, 0);
    }

    @Override
    public void onDone(String utteranceId) {
        post(utteranceId, 1, 0);
    }

    @Override
    public void onError(String utteranceId) {
        // The codeless callback is treated as ERROR_SYNTHESIS, which therefore reports
        // synthesis-failed.
        post(utteranceId, 2, TextToSpeech.ERROR_SYNTHESIS);
    }

    @Override
    public void onError(String utteranceId, int errorCode) {
        post(utteranceId, 2, errorCode);
    }

    @Override
    public void onStop(String utteranceId, boolean interrupted) {
        post(utteranceId, 3, 0);
    }
}
