/*
 * Immutable fields of one speak message; the constructor stores the same id as both id and
 * utteranceId, so the two names always read one number, and it keeps the voice, rate, pitch,
 * volume and truncation flag unchanged.
 */
package unnamed;

/** A validated speak message from the page. */
public final class SpeakRequest {
    public final int id;
    public final int utteranceId;
    public final String text;
    public final String language;
    public final String voiceName;
    public final float rate;
    public final float pitch;
    public final float volume;
    public final boolean truncated;

    public SpeakRequest(int id, String text, String language, String voiceName, float rate, float pitch,
                        float volume, boolean truncated) {
        this.id = this.utteranceId = id;
        this.text = text;
        this.language = language;
        this.voiceName = voiceName;
        this.rate = rate;
        this.pitch = pitch;
        this.volume = volume;
        this.truncated = truncated;
    }
}
