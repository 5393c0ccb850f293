/*
 * Holds the record of one installed revision: its hash, validation level, manifest hash, per-file
 * list, icon path, creation time, player API version and total size. toJson writes each file as
 * path, size and sha256. It writes JSON null for a missing manifest hash or icon and leaves out
 * playerApiVersion when it is null. equals compares every field, while hashCode mixes only the
 * revision hash and the file list.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The manifest of one installed revision. Stored as FILE_NAME in the revision folder; toJson is the
 * form GameLibraryUtils.parseRevision reads back.
 */
public final class GameManifest {
    public static final String FILE_NAME = "revision.json";

    public final String revisionHash;
    public final ValidationLevel validationLevel;
    public final String manifestSha256;
    /**
     * toJson casts each element to FileRecord, so any other element type fails there with a
     * ClassCastException.
     */
    public final List files;
    public final String iconPath;
    public final long createdAt;
    public final Integer playerApiVersion;
    public final long totalBytes;

    public GameManifest(String revisionHash, ValidationLevel validationLevel, String manifestSha256, List files,
                        String iconPath, long createdAt, Integer playerApiVersion, long totalBytes) {
        this.revisionHash = revisionHash;
        this.validationLevel = validationLevel;
        this.manifestSha256 = manifestSha256;
        this.files = files;
        this.iconPath = iconPath;
        this.createdAt = createdAt;
        this.playerApiVersion = playerApiVersion;
        this.totalBytes = totalBytes;
    }

    public JSONObject toJson() throws JSONException {
        JSONArray list = new JSONArray();
        for (Object o : this.files) {
            FileRecord f = (FileRecord) o;
            list.put(new JSONObject().put("path", f.path).put("size", f.size).put("sha256", f.hash));
        }
        JSONObject o = new JSONObject();
        o.put("revisionHash", this.revisionHash);
        // The level is written as its key string, not its enum name.
        o.put("validationLevel", this.validationLevel.key);
        o.put("manifestSha256", this.manifestSha256 == null ? JSONObject.NULL : this.manifestSha256);
        o.put("iconPath", this.iconPath == null ? JSONObject.NULL : this.iconPath);
        o.put("createdAt", this.createdAt);
        if (this.playerApiVersion != null) {
            o.put("playerApiVersion", this.playerApiVersion.intValue());
        }
        // totalBytes goes under the key byteCount, so readers must look for that name.
        o.put("byteCount", this.totalBytes);
        o.put("files", list);
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GameManifest)) {
            return false;
        }
        GameManifest m = (GameManifest) o;
        return revisionHash.equals(m.revisionHash) && validationLevel == m.validationLevel
                && java.util.Objects.equals(manifestSha256, m.manifestSha256) && files.equals(m.files)
                && java.util.Objects.equals(iconPath, m.iconPath) && createdAt == m.createdAt
                && java.util.Objects.equals(playerApiVersion, m.playerApiVersion) && totalBytes == m.totalBytes;
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so equal manifests hash alike. revisionHash
        // must not be null here or in equals, or a NullPointerException follows.
        return revisionHash.hashCode() * 31 + files.hashCode();
    }

    @Override
    public String toString() {
        return "GameManifest(" + revisionHash + ", " + validationLevel + ", files=" + files.size() + ", " + totalBytes + " bytes)";
    }
}
