package unnamed;

/** Result of the parent "test voice" button; the order picks the banner. */
public enum SpeakOutcome {
    SPEAKING,
    SOUND_OFF,
    NO_VIETNAMESE_VOICE,
    NOT_READY,
    FAILED
}
