package unnamed;

/** A queued utterance: the page's request and the engine utterance id ("<tag>-<id>"). */
public final class ReadingPage {
    public final SpeakRequest request;
    public final SpeakRequest utterance;
    public final String utteranceId;

    public ReadingPage(SpeakRequest request, String utteranceId) {
        this.request = this.utterance = request;
        this.utteranceId = utteranceId;
    }
}
