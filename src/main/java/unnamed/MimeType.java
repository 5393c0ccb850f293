package unnamed;

/** A served file type: its MIME type, and whether it is text (served with charset utf-8). */
public final class MimeType {
    public final String type;
    public final boolean text;

    public MimeType(String type, boolean text) {
        this.type = type;
        this.text = text;
    }
}
