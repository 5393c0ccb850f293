package unnamed;

/** How the current utterance is played: by the engine, or silently timed when sound is off. */
public enum EngineState {
    ENGINE,
    SILENT
}
