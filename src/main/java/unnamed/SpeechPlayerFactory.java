/*
 * A Kotlin function object that turns a ReaderHolder into a fresh SpeechUtterancePlayer; each call
 * builds a new player, and all of them share the tag, engine, audibility check and engine manager
 * captured at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Builds the utterance player of a page channel (GamePlayer.connectSpeech). */
public final class SpeechPlayerFactory implements Function1<ReaderHolder, SpeechUtterancePlayer> {
    public final String tag;
    public final TtsManager tts;
    public final Function0 audible;
    public final SpeechEngineManager manager;

    public SpeechPlayerFactory(String tag, TtsManager tts, Function0 audible, SpeechEngineManager manager) {
        this.tag = tag;
        this.tts = tts;
        this.audible = audible;
        this.manager = manager;
    }

    @Override
    public SpeechUtterancePlayer invoke(ReaderHolder holder) {
        // The holder is wrapped as a kind 8 callback, and the manager's postDelayed is handed over
        // as a function object named by method name and JVM signature, so the player schedules its
        // delayed work through the same manager.
        return new SpeechUtterancePlayer(tag, tts, new CallbackFunction(holder, (byte) 8), audible,
                new DelayedTaskFunction(2, manager, SpeechEngineManager.class, "postDelayed",
                        "postDelayed(JLkotlin/jvm/functions/Function0;)Lunnamed/PendingTask;", 0),
                manager.timings, new CallbackFunction(manager, (byte) 10)); // tags above 9 log under "speech"
    }
}
