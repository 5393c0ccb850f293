package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Applied to a FolderInfo. Returns the updated folder together with the record written for this
 * packet.
 */
public final class FileMigrationTask implements ContextKey {
    public final Packet packet;
    public final String newId;
    public final GameScanner store;
    public final GameManifest revisionManifest;
    public final boolean builtin;

    public FileMigrationTask(Packet packet, String newId, GameScanner store, GameManifest revisionManifest, boolean builtin) {
        this.packet = packet;
        this.newId = newId;
        this.store = store;
        this.revisionManifest = revisionManifest;
        this.builtin = builtin;
    }

    @Override
    public final Object apply(Object catalog) {
        String revision = this.revisionManifest.revisionHash;
        FolderInfo folder = (FolderInfo) catalog;
        String logicalKey = this.packet.logicalKey;
        String title = this.packet.title;
        InstallOptions installOptions = this.packet.manifest;
        // If a record already exists for this logical key, its id wins over newId and the
        // files are moved under it.
        GameRecord existingRecord = folder.findByLogicalKey(logicalKey);
        String appId = this.newId;
        if (existingRecord != null) {
            if (!Intrinsics.areEqual(existingRecord.id, appId)) {
                // Move the files stored under the new id over to the id the record already has
                StorageDirectory storage = this.store.storage;
                String oldId = existingRecord.id;
                File newFile = storage.fileFor(appId, revision);
                File oldFile = storage.fileFor(oldId, revision);
                // If the old id already has files for this revision, the copy under newId is
                // deleted rather than overwriting them.
                if (oldFile.exists()) {
                    FileUtils.deleteRecursively(newFile);
                    storage.onMigrated(oldId, revision);
                } else {
                    File parentDir = oldFile.getParentFile();
                    if (parentDir != null) {
                        parentDir.mkdirs();
                    }
                    newFile.renameTo(oldFile);
                    File legacyDir = storage.dirFor(appId);
                    String[] children = legacyDir.list();
                    // The newId directory is removed only when it is now empty. A null listing,
                    // such as a missing directory, keeps it.
                    if (children == null || children.length != 0) {
                        legacyDir = null;
                    }
                    if (legacyDir != null) {
                        legacyDir.delete();
                    }
                }
                appId = oldId;
            }
        }
        GameState gameState = this.builtin ? GameState.BUILTIN : GameState.AVAILABLE;
        GameRecord record;
        if (existingRecord == null) {
            // The state given here is replaced by gameState in the copy below.
            record = new GameRecord(appId, this.packet.logicalKey, installOptions.id, null, title, title, null, null, TokenUtils.generateToken(), null, null, this.packet.kind(), GameState.AVAILABLE, false, null, null, null, null, null, 0L, null, this.builtin, null, null);
        } else {
            record = existingRecord;
        }
        String previousRevision = null;
        String existingRevision = record.activeRevision;
        // Keeps the last revision that differs from the one being installed. For example, a record
        // in "r1" installing "r2" stores "r1". Reinstalling "r2" keeps the older previousRevision
        // unless that is also "r2".
        if (existingRevision != null && !Intrinsics.areEqual(existingRevision, revision)) {
            previousRevision = existingRevision;
        } else if (record.previousRevision != null && !Intrinsics.areEqual(record.previousRevision, revision)) {
            previousRevision = record.previousRevision;
        }
        GameRecord written = GameRecord.copy(record, installOptions.id, this.packet.root.name(), title, installOptions.title == null ? title : installOptions.title, installOptions.version, installOptions.sortOrder, null, revision, previousRevision, this.revisionManifest.validationLevel, gameState, false, null, this.store.clock.invoke(), null, null, this.revisionManifest.playerApiVersion, this.revisionManifest.totalBytes, installOptions.backgroundColor, this.builtin, this.revisionManifest.iconPath, this.packet.gameJsonHash, 24835);
        List records = folder.records;
        ArrayList updated;
        // A new record is appended. An existing one is swapped in place by id, so list order is
        // kept.
        if (existingRecord == null) {
            updated = CollectionUtils.plus(records, written);
        } else {
            updated = new ArrayList<>(CollectionSizes.sizeOf(records));
            for (GameRecord value : (List<GameRecord>) records) {
                GameRecord item = value;
                if (Intrinsics.areEqual(item.id, written.id)) {
                    item = written;
                }
                updated.add(item);
            }
        }
        return new StatusText(FolderInfo.copy(folder, null, null, updated, null, null, 119), written);
    }
}
