package unnamed

import android.net.Uri
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The scan/import engine. A scan runs on [dispatcher], one at a time: a request made while a scan
 * runs is kept in [pendingLevel] (the deeper level wins) and run next by the worker loop
 * (BackgroundTaskCoroutine mode 1).
 *
 * Levels: SHALLOW imports only folders the catalog does not know yet (and issues due for a retry);
 * FULL looks at every folder again (an unchanged folder costs a listing and is rejected as
 * unchanged); DEEP also retries folders whose issue is still backing off.
 * Each immediate sub-folder of a source is one game; built-in games come from [localStore].
 */
class GameScanner(
    val scope: CoroutineScope,
    val policy: ImportLimits,
    val repository: CatalogStore,
    val installer: PackageInstaller,
    @JvmField val storage: StorageDirectory,
    val localStore: StorageDirectory,
    val canScan: () -> Boolean,
    val onSourceChanged: () -> Unit,
    val logger: EventLog,
) {
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
    /** The games store, under the name the cleanup code reads. */
    val callback: StorageDirectory get() = storage
    @JvmField val clock: TimeSource = TimeSource.system
    val lock = Any()
    var pendingLevel: DepthLevel? = null
    private var workerRunning = false
    private val statusFlow = MutableStateFlow(ScanStatus())
    val scanState: StateFlow<ScanStatus> = statusFlow.asStateFlow()
    val scanProgress: StateFlow<ScanStatus> get() = scanState
    val status: StateFlow<ScanStatus> get() = scanState

    suspend fun loadCatalog(): CatalogState = repository.loadCatalog()

    fun scheduleScan(level: DepthLevel) {
        synchronized(lock) {
            val pending = pendingLevel
            pendingLevel = if (pending == null || level > pending) level else pending
            if (workerRunning) return
            workerRunning = true
        }
        scope.launch(dispatcher) {
            while (true) {
                BackgroundTaskCoroutine(this@GameScanner, 1).invoke(null)
                // The loop above returned with nothing pending; a request that came in since then
                // is run here, since workerRunning kept it from starting another worker.
                synchronized(lock) {
                    if (pendingLevel == null) {
                        workerRunning = false
                        return@launch
                    }
                }
            }
        }
    }

    fun requestScan(level: DepthLevel) = scheduleScan(level)
    fun sync(level: DepthLevel) = scheduleScan(level)
    fun startScan(level: DepthLevel) = scheduleScan(level)
    fun setDepth(level: DepthLevel) = scheduleScan(level)

    suspend fun runScan(level: DepthLevel) {
        if (!canScan()) return
        statusFlow.value = statusFlow.value.copy(running = true)
        val stats = ImportStats()
        var error: String? = null
        try {
            recoverMissingRevisions()
            cleanOrphans(level, stats)
        } catch (e: Throwable) {
            error = e.javaClass.simpleName
            throw e
        } finally {
            val last = repository.currentCatalog().lastSuccessfulScan
            statusFlow.value = ScanStatus(
                running = false,
                finishedAt = clock.invoke(),
                summary = error ?: lastError ?: "+${stats.imported} =${stats.unchanged} !${stats.failed}",
                lastScan = last?.let { SimpleDateFormat("MM-dd HH:mm:ss", Locale.US).format(Date(it)) },
            )
            lastError = null
        }
    }

    private var lastError: String? = null

    fun hasSourceGrant(sourceUri: String): Boolean =
        accessPolicy!!.hasAccess(Uri.parse(sourceUri))

    /** The chosen folder's root, through the documents provider behind its tree Uri. */
    fun sourceStoreFor(sourceUri: String): SourceEntry =
        DocumentSource.root(accessPolicy!!.contentResolver, Uri.parse(sourceUri))

    fun reportError(error: ScanError) {
        lastError = error.name
    }

    /**
     * Scans every game folder of a source; false when the source could not be listed. A source's
     * games that were not found are marked MISSING (and found ones available again).
     */
    suspend fun scanSource(source: Any, mode: DepthLevel, stats: ImportStats?): Boolean {
        val builtin = source is StorageDirectory
        val root = (if (source is StorageDirectory) source.root else source) as SourceEntry
        val folders = try {
            root.listChildren().map { it as SourceEntry }.filter { it.isDirectory }
        } catch (e: Exception) {
            logger.log("scan", "cannot list ${if (builtin) "built-in games" else "source"}: ${e.message}")
            return false
        }
        val seen = HashSet<String>()
        for (folder in folders) {
            val now = clock.invoke()
            val issueName = if (builtin) "builtin:" + folder.name else folder.name
            val catalog = repository.currentCatalog()
            val issue = catalog.issues.firstOrNull { it.folderName == issueName }
            seen.add(folder.name)
            if (issue != null && mode != DepthLevel.DEEP && issue.nextRetryAt > now) continue
            if (mode == DepthLevel.SHALLOW && issue == null &&
                catalog.games.any { it.builtin == builtin && it.folderDisplayName == folder.name }
            ) continue
            storeGame(folder, builtin, issueName, issue, stats)
        }
        repository.updateCatalog { catalog: CatalogSnapshot ->
            var changed = false
            val games = catalog.games.map { game ->
                if (game.builtin != builtin) return@map game
                val want = when {
                    game.folderDisplayName !in seen -> GameState.MISSING
                    builtin -> GameState.BUILTIN
                    else -> GameState.AVAILABLE
                }
                if (game.sourceState == want || (want == GameState.AVAILABLE && game.sourceState == GameState.INVALID)) game
                else { changed = true; GameRecord.copy(game, null, null, null, null, null, null, null, null, null, null, want, false, null, null, null, null, null, 0L, null, false, null, null, 0xFFFFFF and (1 shl 12).inv()) }
            }
            StatusText(if (changed) CatalogSnapshot.copy(catalog, null, null, games, null, null, 0b1110111) else catalog, Unit)
        }
        return true
    }

    /** Imports one folder and keeps its issue entry in step with the result. */
    suspend fun storeGame(folder: SourceEntry, builtin: Boolean, issueName: String, issue: ErrorEntry?, stats: ImportStats?) {
        val result = importGame(folder, builtin, stats)
        if (result is InstallFailure) {
            val now = clock.invoke()
            val attempts = (issue?.attempts ?: 0) + 1
            // One minute after the first failure, doubling up to six hours.
            val backoff = minOf(60_000L shl minOf(attempts - 1, 9), 6 * 3_600_000L)
            val entry = ErrorEntry(issueName, null, result.code, result.detail, now, attempts, now + backoff, result.code + ":" + result.detail)
            repository.updateCatalog { catalog: CatalogSnapshot ->
                val issues = catalog.issues.filter { it.folderName != issueName } + entry
                StatusText(CatalogSnapshot.copy(catalog, null, null, null, issues, null, 0b1101111), Unit)
            }
        } else if (issue != null) {
            repository.updateCatalog { catalog: CatalogSnapshot ->
                val issues = catalog.issues.filter { it.folderName != issueName }
                StatusText(CatalogSnapshot.copy(catalog, null, null, null, issues, null, 0b1101111), Unit)
            }
        }
    }

    /** Set by the graph: the folder access policy, whose content resolver reaches the folder. */
    var accessPolicy: RouteHandler? = null
}
