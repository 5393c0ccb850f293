package unnamed;

/** One file of a revision: size, path relative to the game root, lowercase SHA-256 hex. */
public final class FileRecord {
    public final long size;
    public final long length;
    public final String path;
    public final String hash;

    public FileRecord(long size, String path, String hash) {
        this.size = this.length = size;
        this.path = path;
        this.hash = hash;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileRecord && ((FileRecord) o).size == size && ((FileRecord) o).path.equals(path)
                && ((FileRecord) o).hash.equals(hash);
    }

    @Override
    public int hashCode() {
        return (path.hashCode() * 31 + hash.hashCode()) * 31 + Long.hashCode(size);
    }

    @Override
    public String toString() {
        return "FileRecord(" + path + ", " + size + ", " + hash + ")";
    }
}
