package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Applied to a FolderInfo. Returns the updated folder together with the record written for this
 * account.
 */
public final class FileMigrationTask implements ContextKey {
    public final Packet account;
    public final String newId;
    public final GameScanner store;
    public final GameManifest options;
    public final boolean builtin;

    public FileMigrationTask(Packet account, String newId, GameScanner store, GameManifest options, boolean builtin) {
        this.account = account;
        this.newId = newId;
        this.store = store;
        this.options = options;
        this.builtin = builtin;
    }

    @Override
    public final Object apply(Object catalog) {
        String language = this.options.language;
        FolderInfo folder = (FolderInfo) catalog;
        String platformAppId = this.account.platformAppId;
        String title = this.account.title;
        InstallOptions installOptions = this.account.installOptions;
        // If a record already exists for this platform app id, its id wins over newId and the
        // files are moved under it.
        GameRecord existingRecord = folder.findByPlatformAppId(platformAppId);
        String appId = this.newId;
        if (existingRecord != null) {
            if (!Checks.areEqual(existingRecord.id, appId)) {
                // Move the files stored under the new id over to the id the record already has
                StorageDirectory storage = this.store.storage;
                String oldId = existingRecord.id;
                File newFile = storage.fileFor(appId, language);
                File oldFile = storage.fileFor(oldId, language);
                // If the old id already has files for this language, the copy under newId is
                // deleted rather than overwriting them.
                if (oldFile.exists()) {
                    FileUtils.deleteRecursively(newFile);
                    storage.onMigrated(oldId, language);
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
            record = new GameRecord(appId, this.account.platformAppId, installOptions.platform, null, title, title, null, null, TokenUtils.generateToken(), null, null, this.account.platformId(), GameState.AVAILABLE, false, null, null, null, null, null, 0L, null, this.builtin, null, null);
        } else {
            record = existingRecord;
        }
        String previousLanguage = null;
        String existingLanguage = record.language;
        // Keeps the last language that differs from the one being installed. For example, a record
        // in "fr" installing "de" stores "fr". Reinstalling "de" keeps the older previousLanguage
        // unless that is also "de".
        if (existingLanguage != null && !Checks.areEqual(existingLanguage, language)) {
            previousLanguage = existingLanguage;
        } else if (record.previousLanguage != null && !Checks.areEqual(record.previousLanguage, language)) {
            previousLanguage = record.previousLanguage;
        }
        GameRecord written = GameRecord.copy(record, installOptions.platform, this.account.source.name(), title, installOptions.displayName == null ? title : installOptions.displayName, installOptions.details, installOptions.imagePath, null, language, previousLanguage, this.options.version, gameState, false, null, this.store.clock.invoke(), null, null, this.options.downloadUrl, this.options.fileSize, installOptions.category, this.builtin, this.options.checksum, this.account.metadata, 24835);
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
                if (Checks.areEqual(item.id, written.id)) {
                    item = written;
                }
                updated.add(item);
            }
        }
        return new StatusText(FolderInfo.copy(folder, null, null, updated, null, null, 119), written);
    }
}
