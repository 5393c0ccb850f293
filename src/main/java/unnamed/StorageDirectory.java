package unnamed;

import android.content.res.AssetManager;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * One class for several roles, one constructor each:
 * (File) one file written atomically through ".new" and ".bak" siblings (AtomicFile scheme);
 * (StorageDirs) the installed games: gamesDir/&lt;id&gt;/&lt;revision&gt;/ with root/, the revision
 * manifest and gamesDir/&lt;id&gt;/identity.json;
 * (AssetManager) the built-in games under assets/BUILTIN_ASSET_DIR, one folder per game;
 * (View) an overlay that can be hidden;
 * () a saved-state registry of named providers;
 * (Executor, Object, byte) a renderer-client adapter that runs the client's calls on executor.
 */
public final class StorageDirectory {
    /** The asset folder holding the built-in games. */
    public static final String BUILTIN_ASSET_DIR = "builtin_games";
    /** Written for each installed game, read by CatalogRebuilder.rebuildCatalog. */
    public static final String IDENTITY_FILE = "identity.json";

    // (File)
    public final File file;
    public final File newFile;
    public final File backupFile;
    // (StorageDirs)
    public final StorageDirs dirs;
    public final Object slot;
    /** Open revisions: key "id/revision", value AtomicInteger (GamePlayer counts them). */
    public final ConcurrentHashMap<String, AtomicInteger> openCounts;
    public final ConcurrentHashMap<String, AtomicInteger> openEntries;
    public final ConcurrentHashMap<String, AtomicInteger> counterMap;
    // (AssetManager)
    public final AssetEntry root;
    // (View)
    public final View overlay;
    // ()
    public final Map<String, Object> providers;
    // (Executor, Object, byte)
    public final Executor executor;
    public final Object client;

    public StorageDirectory(File file) {
        this.file = file;
        this.newFile = new File(file.getPath() + ".new");
        this.backupFile = new File(file.getPath() + ".bak");
        dirs = null; slot = null; openCounts = openEntries = counterMap = null; root = null; overlay = null;
        providers = null; executor = null; client = null;
    }

    public StorageDirectory(StorageDirs dirs) {
        this.dirs = dirs;
        this.slot = new StorageSlot(dirs.getGamesDir());
        this.openCounts = new ConcurrentHashMap<>();
        this.openEntries = openCounts;
        this.counterMap = openCounts;
        file = newFile = backupFile = null; root = null; overlay = null; providers = null; executor = null; client = null;
    }

    public StorageDirectory(AssetManager assets) {
        this.root = new AssetEntry(assets, BUILTIN_ASSET_DIR, BUILTIN_ASSET_DIR, true);
        file = newFile = backupFile = null; dirs = null; slot = null; openCounts = openEntries = counterMap = null;
        overlay = null; providers = null; executor = null; client = null;
    }

    public StorageDirectory(View overlay) {
        this.overlay = overlay;
        file = newFile = backupFile = null; dirs = null; slot = null; openCounts = openEntries = counterMap = null;
        root = null; providers = null; executor = null; client = null;
    }

    public StorageDirectory() {
        this.providers = new HashMap<>();
        file = newFile = backupFile = null; dirs = null; slot = null; openCounts = openEntries = counterMap = null;
        root = null; overlay = null; executor = null; client = null;
    }

    public StorageDirectory(Executor executor, Object client, byte kind) {
        this.executor = executor;
        this.client = client;
        file = newFile = backupFile = null; dirs = null; slot = null; openCounts = openEntries = counterMap = null;
        root = null; overlay = null; providers = null;
    }

    // ---- (File): atomic file ----

    public boolean exists() {
        return file.exists() || backupFile.exists();
    }

    /** A leftover backup means the last write did not finish: the backup is the good copy. */
    public byte[] readBytes() throws IOException {
        if (backupFile.exists()) {
            file.delete();
            LibraryStore.renameFile(backupFile, file);
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return in.readAllBytes();
        }
    }

    public void writeBytes(byte[] data) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(newFile)) {
            out.write(data);
            out.getFD().sync();
        }
        if (file.exists() && !backupFile.exists()) {
            LibraryStore.renameFile(file, backupFile);
        }
        LibraryStore.renameFile(newFile, file);
        backupFile.delete();
    }

    // ---- (StorageDirs): installed games ----

    public File gameDir(String id) {
        return new File(dirs.getGamesDir(), id);
    }

    public File dirFor(String id) {
        return gameDir(id);
    }

    public File revisionDir(String id, String revision) {
        return new File(gameDir(id), revision);
    }

    public File fileFor(String id, String revision) {
        return revisionDir(id, revision);
    }

    public File stagingDir(String name) {
        File dir = new File(dirs.getTempDir(), name);
        dir.mkdirs();
        return dir;
    }

    /** Moves a staged revision into place; an already present revision counts as done. */
    public boolean commit(File staging, String id, String revision) {
        File target = revisionDir(id, revision);
        if (hasRevision(id, revision)) {
            deleteRecursively(staging);
            return true;
        }
        deleteRecursively(target);
        target.getParentFile().mkdirs();
        return staging.renameTo(target);
    }

    public boolean hasRevision(String id, String revision) {
        return new File(revisionDir(id, revision), GameManifest.FILE_NAME).isFile();
    }

    public boolean isInstalled(String id, String revision) {
        return hasRevision(id, revision);
    }

    public boolean isRevisionInUse(String id, String revision) {
        AtomicInteger count = openCounts.get(id + "/" + revision);
        return count != null && count.get() > 0;
    }

    /** The files of an old id were kept over the new copy; nothing more to do. */
    public void onMigrated(String id, String revision) {
    }

    public static void writeManifest(File revisionDir, GameManifest manifest) throws IOException {
        try {
            Files.write(new File(revisionDir, GameManifest.FILE_NAME).toPath(),
                    manifest.toJson().toString(1).getBytes(StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    public static boolean deleteRecursively(File target) {
        return kotlin.io.FilesKt.deleteRecursively(target);
    }

    /** The revision's manifest, or null when it is missing or unreadable. */
    public GameManifest manifest(String id, String revision) {
        File manifestFile = new File(revisionDir(id, revision), GameManifest.FILE_NAME);
        try {
            return GameLibraryUtils.parseRevision(new JSONObject(new String(Files.readAllBytes(manifestFile.toPath()), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public GameManifest revisionInfo(String id, String revision) {
        return manifest(id, revision);
    }

    public List<GameManifest> listManifests(String id) {
        ArrayList<GameManifest> list = new ArrayList<>();
        File[] revisions = gameDir(id).listFiles();
        if (revisions != null) {
            for (File dir : revisions) {
                GameManifest found = dir.isDirectory() ? manifest(id, dir.getName()) : null;
                if (found != null) list.add(found);
            }
        }
        return list;
    }

    /** Writes gamesDir/&lt;id&gt;/identity.json, the record's identity that a rebuild reads. */
    public void writeIdentity(GameRecord record) throws IOException {
        try {
            JSONObject identity = new JSONObject()
                    .put("internalGameId", record.internalGameId)
                    .put("logicalKey", record.logicalKey)
                    .put("storageOriginToken", record.storageOriginToken)
                    .putOpt("manifestId", record.manifestId)
                    .put("folderDisplayName", record.folderDisplayName)
                    .put("title", record.title)
                    .put("builtin", record.builtin)
                    .put("hidden", record.hidden);
            new StorageDirectory(new File(gameDir(record.internalGameId), IDENTITY_FILE))
                    .writeBytes(identity.toString(1).getBytes(StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    // ---- (View): overlay ----

    /**
     * Removes the confirm view this overlay added; none is ever added, so nothing changes. The
     * overlay itself stays visible: the PIN pad draws into the same FrameLayout.
     */
    public void hide() {
    }

    public void show() {
        overlay.setVisibility(View.VISIBLE);
    }

    // ---- AndroidX ActionModeCallbackWrapper role (ActionModeImpl); nothing builds one ----

    public Object delegate;

    public void onDestroyActionMode(Object mode) {
    }

    public boolean onPrepareActionMode(Object mode, Object menu) {
        return false;
    }

    // ---- (): saved-state registry ----

    public void registerProvider(String key, Object provider) {
        if (providers.containsKey(key)) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
        providers.put(key, provider);
    }
}
