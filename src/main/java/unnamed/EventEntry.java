package unnamed;

/** One event log line: epoch milliseconds, tag and message. */
public final class EventEntry {
    public final long time;
    public final String tag;
    public final String message;

    public EventEntry(long time, String tag, String message) {
        this.time = time;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public String toString() {
        return time + "\t" + tag + "\t" + message;
    }
}
