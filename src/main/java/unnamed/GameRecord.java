/*
 * Holds one catalog game as 24 values in constructor order, with title kept in GameItem. It hands
 * the base its id, title, icon path, active revision as image key and background colour. copy
 * builds a changed record that always keeps the id and logical key and takes every other value
 * from either the record or the argument, chosen by a bit mask. equals and hashCode both work on
 * the same ordered array from fields(), so records are equal only when all 24 values match.
 */
package unnamed;

import java.util.Objects;

/**
 * One game of the catalog (catalog.json "games").
 */
public final class GameRecord extends GameItem {
    public final String internalGameId;
    public final String logicalKey;
    public final String manifestId;
    public final String sourceDirectoryUri;
    public final String folderDisplayName;
    public final String versionLabel;
    public final Integer sortOrder;
    public final String storageOriginToken;
    public final String activeRevision;
    public final String previousRevision;
    public final ValidationLevel validationLevel;
    public final GameState sourceState;
    public final boolean hidden;
    public final Long lastPlayedAt;
    public final Long lastImportAt;
    public final String lastErrorCode;
    public final String lastErrorDetail;
    public final Integer playerApiVersion;
    public final long importedByteCount;
    /**
     * Kept exactly as given; the base parses it into placeholder and keeps its default colour when
     * the value is null or cannot be parsed.
     */
    public final String backgroundColor;
    public final boolean builtin;
    public final String iconPath;
    public final String manifestSha256;

    public GameRecord(String internalGameId, String logicalKey, String manifestId, String sourceDirectoryUri,
                      String folderDisplayName, String title, String versionLabel, Integer sortOrder,
                      String storageOriginToken, String activeRevision, String previousRevision,
                      ValidationLevel validationLevel, GameState sourceState, boolean hidden, Long lastPlayedAt,
                      Long lastImportAt, String lastErrorCode, String lastErrorDetail, Integer playerApiVersion,
                      long importedByteCount, String backgroundColor, boolean builtin, String iconPath,
                      String manifestSha256) {
        // The base gets iconPath as imagePath and activeRevision as imageKey, so a new revision
        // changes the tile's image key even when the icon path stays the same.
        super(internalGameId, title, iconPath, activeRevision, backgroundColor);
        this.internalGameId = internalGameId;
        this.logicalKey = logicalKey;
        this.manifestId = manifestId;
        this.sourceDirectoryUri = sourceDirectoryUri;
        this.folderDisplayName = folderDisplayName;
        this.versionLabel = versionLabel;
        this.sortOrder = sortOrder;
        this.storageOriginToken = storageOriginToken;
        this.activeRevision = activeRevision;
        this.previousRevision = previousRevision;
        this.validationLevel = validationLevel;
        this.sourceState = sourceState;
        this.hidden = hidden;
        // excluded starts equal to hidden but is left out of fields(), so changing it later alters
        // neither equality nor the hash.
        this.excluded = hidden;
        this.lastPlayedAt = lastPlayedAt;
        this.lastImportAt = lastImportAt;
        this.lastErrorCode = lastErrorCode;
        this.lastErrorDetail = lastErrorDetail;
        this.playerApiVersion = playerApiVersion;
        this.importedByteCount = importedByteCount;
        this.backgroundColor = backgroundColor;
        this.builtin = builtin;
        this.iconPath = iconPath;
        this.manifestSha256 = manifestSha256;
    }

    /**
     * Copy with new values for every field but internalGameId and logicalKey. Bit i of keepMask
     * (i = field index in constructor order, internalGameId = 0) keeps the record's own value of
     * field i instead of the argument.
     */
    public static GameRecord copy(GameRecord r, String manifestId, String sourceDirectoryUri, String folderDisplayName,
                                  String title, String versionLabel, Integer sortOrder, String storageOriginToken,
                                  String activeRevision, String previousRevision, ValidationLevel validationLevel,
                                  GameState sourceState, boolean hidden, Long lastPlayedAt, Long lastImportAt,
                                  String lastErrorCode, String lastErrorDetail, Integer playerApiVersion,
                                  long importedByteCount, String backgroundColor, boolean builtin, String iconPath,
                                  String manifestSha256, int keepMask) {
        // Bit positions follow constructor order; bits 0 and 1 do nothing, since the id and
        // logical key are always kept, and bits above 23 are ignored. For example, keepMask
        // 0xFFFFFF with bit 12 cleared (0xFFEFFF) keeps every value but sourceState, which takes
        // the argument. A cleared bit uses the argument as is, so callers must pass real values
        // for the primitives hidden, importedByteCount and builtin.
        return new GameRecord(
                r.internalGameId,
                r.logicalKey,
                (keepMask & (1 << 2)) != 0 ? r.manifestId : manifestId,
                (keepMask & (1 << 3)) != 0 ? r.sourceDirectoryUri : sourceDirectoryUri,
                (keepMask & (1 << 4)) != 0 ? r.folderDisplayName : folderDisplayName,
                (keepMask & (1 << 5)) != 0 ? r.title : title,
                (keepMask & (1 << 6)) != 0 ? r.versionLabel : versionLabel,
                (keepMask & (1 << 7)) != 0 ? r.sortOrder : sortOrder,
                (keepMask & (1 << 8)) != 0 ? r.storageOriginToken : storageOriginToken,
                (keepMask & (1 << 9)) != 0 ? r.activeRevision : activeRevision,
                (keepMask & (1 << 10)) != 0 ? r.previousRevision : previousRevision,
                (keepMask & (1 << 11)) != 0 ? r.validationLevel : validationLevel,
                (keepMask & (1 << 12)) != 0 ? r.sourceState : sourceState,
                (keepMask & (1 << 13)) != 0 ? r.hidden : hidden,
                (keepMask & (1 << 14)) != 0 ? r.lastPlayedAt : lastPlayedAt,
                (keepMask & (1 << 15)) != 0 ? r.lastImportAt : lastImportAt,
                (keepMask & (1 << 16)) != 0 ? r.lastErrorCode : lastErrorCode,
                (keepMask & (1 << 17)) != 0 ? r.lastErrorDetail : lastErrorDetail,
                (keepMask & (1 << 18)) != 0 ? r.playerApiVersion : playerApiVersion,
                (keepMask & (1 << 19)) != 0 ? r.importedByteCount : importedByteCount,
                (keepMask & (1 << 20)) != 0 ? r.backgroundColor : backgroundColor,
                (keepMask & (1 << 21)) != 0 ? r.builtin : builtin,
                (keepMask & (1 << 22)) != 0 ? r.iconPath : iconPath,
                (keepMask & (1 << 23)) != 0 ? r.manifestSha256 : manifestSha256);
    }

    /**
     * Boxes the primitives, so Arrays.equals compares every slot with null-safe equals and Integer
     * and Long values match by value. placeholder is left out, but it follows from
     * backgroundColor.
     */
    private Object[] fields() {
        return new Object[]{internalGameId, logicalKey, manifestId, sourceDirectoryUri, folderDisplayName, title,
                versionLabel, sortOrder, storageOriginToken, activeRevision, previousRevision, validationLevel,
                sourceState, hidden, lastPlayedAt, lastImportAt, lastErrorCode, lastErrorDetail, playerApiVersion,
                importedByteCount, backgroundColor, builtin, iconPath, manifestSha256};
    }

    @Override
    public boolean equals(Object o) {
        // Each call builds two fresh arrays; identical references return before any array is
        // built.
        return this == o || (o instanceof GameRecord && java.util.Arrays.equals(fields(), ((GameRecord) o).fields()));
    }

    @Override
    public int hashCode() {
        // Hashes the same array that equals compares, which keeps the two consistent.
        return java.util.Arrays.hashCode(fields());
    }

    @Override
    public String toString() {
        // Shows only the id, title, active revision and state, so two unequal records can print
        // the same text.
        return "GameRecord(" + internalGameId + ", " + title + ", rev=" + activeRevision + ", " + sourceState + ")";
    }
}
