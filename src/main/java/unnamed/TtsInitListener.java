package unnamed;

import android.speech.tts.TextToSpeech;

/**
 * Init callback of one engine generation. The result is always posted to the main thread: with no
 * engine installed, onInit runs inside the TextToSpeech constructor, before TtsManager.engine is set.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TtsManager manager;
    public final int generation;

    public TtsInitListener(TtsManager manager, int generation) {
        this.manager = manager;
        this.generation = generation;
    }

    @Override
    public void onInit(int status) {
        manager.mainHandler.post(new TtsInitRunnable(manager, generation, status));
    }
}
