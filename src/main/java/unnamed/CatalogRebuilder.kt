/*
 * Wires the app's storage, catalog, settings, speech and scanning objects around one load state
 * and decides when the game catalog is scanned. Startup runs initialize: the scanner loads the
 * saved catalog on its own dispatcher, the state turns READY, then a forced full scan is
 * scheduled. rebuildCatalog recreates the catalog from each game folder's identity file and best
 * manifest, saves it and runs initialize again. syncCatalog does nothing before READY.
 */
package unnamed

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject
import vn.eldevan.kidsgamesplayer.KidsGamesApp
import java.io.File

class CatalogRebuilder(private val app: KidsGamesApp) {
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val dirs = StorageDirs(app.filesDir)
    @JvmField val eventLog = EventLog(File(dirs.logDir, "events.log"))
    @JvmField val catalogStore = CatalogStore(LibraryStore(dirs.catalogDir, 2))
    @JvmField
    val settings = PreferencesStore(dirs.configDir)
    @JvmField val storage = StorageDirectory(dirs)
    @JvmField
    val accessPolicy = RouteHandler(app.contentResolver)
    @JvmField val parentPinStore = LibraryStore(File(dirs.configDir, "parent_pin.json"), 7)
    @JvmField
    val webPolicy = ContextKeys()
    @JvmField
    val speechManager = SpeechEngineManager(app, eventLog)
    private val installer = GameImporter(storage, ImportValidator(), DiskSpaceProbe())
    private val builtinCatalog = StorageDirectory(app.assets)
    /**
     * Starts as LOADING; the scanner's readiness lambda reads this, and its sync callback is
     * ignored by syncCatalog until initialize or reloadCatalog sets READY.
     */
    private val state = MutableStateFlow(LoadState.LOADING)
    @JvmField val loadState = state
    @JvmField val scanner = GameScanner(
        scope,
        ImportLimits.INSTANCE,
        catalogStore,
        installer,
        storage,
        builtinCatalog,
        { state.value == LoadState.READY },
        { syncCatalog(force = false) },
        eventLog
    )
    // Getters for the Java callers that use them (the fields have none)
    fun getSettings() = settings
    fun getCatalogStore() = catalogStore
    fun getAccessPolicy() = accessPolicy
    fun getScanner() = scanner
    fun getSpeechManager() = speechManager
    fun getEventLog() = eventLog
    /**
     * The scanner's constructor does not take the access policy, so it is set here after
     * construction.
     */
    init { scanner.accessPolicy = accessPolicy }

    /**
     * Holds the elapsedRealtime of the last full scan; shallow scans leave it unchanged.
     */
    private var lastSyncMillis = 0L

    suspend fun initialize() {
        // READY is set only after loadCatalog returns.
        withContext(scanner.dispatcher) { scanner.loadCatalog() }
        state.value = LoadState.READY
        syncCatalog(force = true)
    }

    /** The tail of initialize(): the catalog is loaded, so mark READY and scan. */
    fun reloadCatalog() {
        state.value = LoadState.READY
        syncCatalog(force = true)
    }

    suspend fun rebuildCatalog() {
        val records = scanner.storage.dirs.gamesDir.listFiles().orEmpty().mapNotNull { dir ->
            runCatching { JSONObject(File(dir, "identity.json").readText()) }.getOrNull()
        }.mapNotNull { identity ->
            runCatching {
                val id = identity.getString("internalGameId")
                // The token must match the whole pattern or the folder is dropped; a missing
                // internalGameId or logicalKey throws inside runCatching and drops it too.
                val token = identity.getString("storageOriginToken").takeIf { TokenUtils.TOKEN_PATTERN.toPattern().matcher(it).matches() } ?: return@mapNotNull null
                // Uses the manifest with the highest validationLevel; a game with no manifest is
                // skipped.
                val manifest = scanner.storage.listManifests(id).maxByOrNull { it.validationLevel } ?: return@mapNotNull null
                // manifestId stays null when the key is absent; games not flagged builtin start as
                // MISSING.
                GameRecord(id, identity.getString("logicalKey"), if (identity.has("manifestId")) identity.optString("manifestId") else null, null, identity.optString("folderDisplayName"), identity.optString("title"), null, null, token, manifest.revisionHash, null, manifest.validationLevel, if (identity.optBoolean("builtin")) GameState.BUILTIN else GameState.MISSING, identity.optBoolean("hidden"), null, manifest.createdAt, null, null, manifest.playerApiVersion, manifest.totalBytes, null, identity.optBoolean("builtin"), manifest.iconPath, manifest.manifestSha256)
            }.getOrNull()
        }
        val snapshot = CatalogSnapshot(records)
        catalogStore.saveCatalog(snapshot)
        eventLog.append("catalog", "rebuilt with ${snapshot.games.size} games")
        // Reloads the snapshot just saved and forces a full scan.
        initialize()
    }

    fun syncCatalog(force: Boolean) {
        if (state.value != LoadState.READY) return
        val now = SystemClock.elapsedRealtime()
        // Unforced requests within a minute of the last full scan only get a shallow scan
        if (!force && now - lastSyncMillis < 60_000L) {
            scanner.scheduleScan(DepthLevel.SHALLOW)
            return
        }
        lastSyncMillis = now
        scanner.scheduleScan(DepthLevel.FULL)
    }
}
