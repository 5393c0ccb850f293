package unnamed;

/** Why the host state changed; {@link #key} is the "reason" the page receives (HostState). */
public enum PlaybackEvent {
    START("start"),
    RESTART("restart"),
    RESUME("resume"),
    HOME("home"),
    BACKGROUND("background"),
    PARENT("parent"),
    SOUND_CHANGED("sound");

    public final String key;

    PlaybackEvent(String key) {
        this.key = key;
    }
}
