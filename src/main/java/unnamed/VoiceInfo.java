package unnamed;

/** An engine voice as read by TtsManager.loadVoices, before filtering. */
public final class VoiceInfo {
    public final String name;
    public final String languageTag;
    public final int quality;
    public final int latency;
    public final boolean networkRequired;
    public final boolean notInstalled;
    /** Live probe of a "-language" entry; null when not probed. */
    public final Boolean available;

    public VoiceInfo(String name, String languageTag, int quality, int latency, boolean networkRequired,
                     boolean notInstalled, Boolean available) {
        this.name = name;
        this.languageTag = languageTag;
        this.quality = quality;
        this.latency = latency;
        this.networkRequired = networkRequired;
        this.notInstalled = notInstalled;
        this.available = available;
    }
}
