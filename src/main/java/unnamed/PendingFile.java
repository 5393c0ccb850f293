package unnamed;

/** A file to copy: its relative path, where it comes from, and the game.json record when listed there. */
public final class PendingFile {
    public final String path;
    public final SourceEntry source;
    public final FileRecord record;

    public PendingFile(String path, SourceEntry source, FileRecord record) {
        this.path = path;
        this.source = source;
        this.record = record;
    }

    /** One line of a folder listing: any added, removed, resized or touched file changes it. */
    public static String describe(Object item) {
        PendingFile file = (PendingFile) item;
        return file.path + "\t" + file.source.getSize() + "\t" + file.source.getLastModified();
    }
}
