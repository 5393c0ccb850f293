/*
 * Orders items by their path Strings with String.compareTo, which compares UTF-16 units, so
 * "B.png" comes before "a.png". Kind 2 reads PendingFile paths; any other kind reads FileRecord
 * paths.
 */
package unnamed;

import java.util.Comparator;

/** Orders by relative path: kind 2 PendingFiles, kind 3 FileRecords. */
public final class PathComparator implements Comparator {
    public final byte kind;

    public PathComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        if (this.kind == 2) {
            return ((PendingFile) a).path.compareTo(((PendingFile) b).path);
        }
        return ((FileRecord) a).path.compareTo(((FileRecord) b).path);
    }
}
