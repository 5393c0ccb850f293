package unnamed;

public final class UtteranceKeys {
    /** The engine utterance id: prefix followed by the page's id, e.g. "g7-p2-" and 5 give "g7-p2-5". */
    public static String utteranceKey(int id, String prefix) {
        return prefix + id;
    }
}
