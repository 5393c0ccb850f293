package unnamed;

/** Engine parameters of one utterance: the listed voice name, rate, pitch and volume. */
public final class VoiceParams {
    public final String voiceName;
    public final float rate;
    public final float pitch;
    public final float volume;

    public VoiceParams(String voiceName, float rate, float pitch, float volume) {
        this.voiceName = voiceName;
        this.rate = rate;
        this.pitch = pitch;
        this.volume = volume;
    }
}
