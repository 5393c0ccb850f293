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
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val dirs = AppStateHolder(app.filesDir)
    val events = EventLog(File(dirs.logDir, "events.log"))
    private val store = CatalogStore(LibraryStore(dirs.catalogDir))
    val preferences = PreferencesStore(dirs.configDir)
    private val storage = StorageDirectory(dirs)
    val launchGate = RouteHandler(app.contentResolver)
    val appLock = LibraryStore(File(dirs.configDir, "parent_pin.json"))
    val appLockGate = ContextKeys()
    val gameLoader = SpeechEngineManager(app, events)
    private val installer = GameImporter(storage, ImportValidator()) { syncCatalog(force = true) }
    private val builtinCatalog = StorageDirectory(app.assets)
    private val state = MutableStateFlow(LoadState.LOADING)
    val readonlyState: StateFlow<LoadState> = state.asStateFlow()
    private val syncer = GameScanner(
        scope,
        ScanPolicy.DEFAULT,
        store,
        installer,
        storage,
        builtinCatalog,
        { state.value == LoadState.READY },
        { syncCatalog(force = false) },
        events
    )
    /**
     * Starts at 0 against elapsedRealtime, so an unforced call within a minute of boot gets only a
     * shallow scan.
     */
    private var lastSyncMillis = 0L

    suspend fun initialize() {
        // The stored catalog is loaded on the scanner's own dispatcher before anything is marked
        // ready.
        withContext(syncer.dispatcher) { syncer.loadCatalog() }
        // Must become READY before the forced sync below, because syncCatalog returns without
        // scanning in any other state.
        state.value = LoadState.READY
        syncCatalog(force = true)
    }

    suspend fun rebuildCatalog() {
        // Game folders whose identity.json is missing or is not valid JSON are skipped.
        val records = syncer.storage.dirs.gamesDir.listFiles().orEmpty().mapNotNull { dir ->
            runCatching { JSONObject(File(dir, "identity.json").readText()) }.getOrNull()
        }.mapNotNull { identity ->
            runCatching {
                val id = identity.getString("internalGameId")
                // A record whose token fails the pattern is dropped entirely, not kept without a
                // token.
                val token = identity.getString("storageOriginToken").takeIf { TokenUtils.storageOriginTokenPattern.matches(it) } ?: return@mapNotNull null
                // The manifest with the greatest capabilities becomes active. A game with no
                // manifests is dropped.
                val manifest = syncer.storage.listManifests(id).maxByOrNull { it.capabilities } ?: return@mapNotNull null
                GameRecord(id, identity.getString("logicalKey"), if (identity.has("manifestId")) identity.optString("manifestId") else null, folderDisplayName = identity.optString("folderDisplayName"), launchTitle = identity.optString("title"), storageOriginToken = token, activeManifestId = manifest.manifestId, lastUsedAtMillis = manifest.lastUsedAtMillis, state = if (identity.optBoolean("builtin")) GameState.BUILTIN else GameState.MISSING, isHidden = identity.optBoolean("hidden"), capabilities = manifest.capabilities, desiredAudioEnabled = manifest.audioEnabled, desiredSpeechEnabled = manifest.speechEnabled, builtInPackageVersion = manifest.packageVersion, builtInBuildToken = manifest.buildToken, activeBuiltIn = identity.optBoolean("builtin"))
            }.getOrNull()
        }
        val snapshot = CatalogSnapshot(records)
        store.saveCatalog(snapshot)
        events.append("catalog", "rebuilt with ${snapshot.games.size} games")
        // Reloads the snapshot just saved and forces a full scan.
        initialize()
    }

    fun syncCatalog(force: Boolean) {
        if (state.value != LoadState.READY) return
        val now = SystemClock.elapsedRealtime()
        // Unforced requests within a minute of the last full scan only get a shallow scan
        if (!force && now - lastSyncMillis < 60_000L) {
            syncer.scheduleScan(DepthLevel.SHALLOW)
            return
        }
        // Only full scans move the window. With a full scan at 10 000 ms, an unforced call at 50
        // 000 ms is shallow and one at 75 000 ms is full.
        lastSyncMillis = now
        syncer.scheduleScan(DepthLevel.FULL)
    }
}
