/*
 * Finishes text-to-speech setup for a TtsManager once the engine reports its init status. It acts
 * only if its session still matches the manager's generation and an engine is present. On failure
 * it records an error, shuts the engine down and notifies the listener. On success it sets the
 * progress listener, audio attributes, engine label and voices, records the init time, marks the
 * manager READY and notifies the listener.
 */
package unnamed;

import android.media.AudioAttributes;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class TtsInitRunnable implements Runnable {
    public final TtsManager service;
    public final int session;
    public final int status;

    public TtsInitRunnable(TtsManager service, int session, int status) {
        this.service = service;
        this.session = session;
        this.status = status;
    }

    @Override
    public final void run() {
        TtsManager manager = this.service;
        int generation = manager.generation;
        int session = this.session;
        // Ignore callbacks from an engine that was replaced in the meantime
        if(session == generation) {
            TextToSpeech engine = manager.engine;
            if(engine != null) {
                int status = this.status;
                // Any status other than SUCCESS counts as a failure, so ERROR (-1) yields the
                // message "init status -1 (no usable text-to-speech engine)".
                if(status != TextToSpeech.SUCCESS) {
                    manager.errorMessage = "init status " + status + " (no usable text-to-speech engine)";
                    manager.shutdownEngine();
                    EngineErrorReporter listener = manager.listener;
                    if(listener != null) {
                        listener.flushPendingError();
                        return;
                    }
                }
                else {
                    try {
                        // The progress listener receives the same session number that was checked
                        // above.
                        engine.setOnUtteranceProgressListener(new TtsProgressListener(manager, session));
                        // Speech plays with media usage and the speech content type.
                        engine.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
                        manager.defaultEngineName = engine.getDefaultEngine();
                        // Linear search of the installed engines for the one named as default;
                        // candidate ends as null if none matches.
                        Iterator iterator = engine.getEngines().iterator();
                        Object candidate;
                        while(true) {
                            if(!iterator.hasNext()) {
                                candidate = null;
                                break;
                            }
                            candidate = iterator.next();
                            if(Intrinsics.areEqual(((TextToSpeech.EngineInfo)candidate).name, manager.defaultEngineName)) {
                                break;
                            }
                        }
                        TextToSpeech.EngineInfo info = (TextToSpeech.EngineInfo)candidate;
                        String label = info == null ? null : info.label;
                        // Falls back to the raw default engine name when no engine matches or its
                        // label is null.
                        if(label == null) {
                            label = manager.defaultEngineName;
                        }
                        manager.engineLabel = label;
                        manager.loadVoices(engine);
                        manager.warmUpVoice(engine);
                        // The duration is measured on the elapsedRealtime clock, so initStartTime
                        // must come from that same clock.
                        manager.initDurationMs = SystemClock.elapsedRealtime() - manager.initStartTime;
                        // READY is set only after every setup step above has returned without
                        // throwing.
                        manager.state = ServiceState.READY;
                    }
                    catch(RuntimeException e) {
                        manager.errorMessage = "setup: " + e.getClass().getSimpleName();
                        manager.shutdownEngine();
                    }
                    // The listener is notified after both a successful setup and a setup failure.
                    EngineErrorReporter listener = manager.listener;
                    if(listener != null) {
                        listener.flushPendingError();
                    }
                }
            }
        }
    }
}
