package unnamed

import java.io.File

// Names callers use for the catalog's own types.
typealias PreferencesStore = AppStateHolder
typealias GameImporter = PackageInstaller
typealias ImportValidator = ImageSizeProbe
typealias EventLogEntry = CallbackFunction
typealias CatalogEdit = CallbackFunction

/**
 * The app's directories under filesDir. No file of the app names them, so these names are
 * chosen here.
 */
class StorageDirs(val root: File) {
    val configDir = File(root, CONFIG_DIR)
    val catalogDir = File(root, CATALOG_DIR)
    val logDir = File(root, LOG_DIR)
    val gamesDir = File(root, GAMES_DIR)
    val tempDir = File(root, TEMP_DIR)

    init {
        listOf(configDir, catalogDir, logDir, gamesDir, tempDir).forEach { it.mkdirs() }
    }

    companion object {
        const val CONFIG_DIR = "config"
        const val CATALOG_DIR = "catalog"
        const val LOG_DIR = "logs"
        const val GAMES_DIR = "games"
        const val TEMP_DIR = "tmp"
    }
}

/** The result of a catalog edit: the new catalog (value) and what the edit reports (message). */
class StatusText<T>(@JvmField val value: Any?, @JvmField val message: T) {
    override fun equals(other: Any?) = other is StatusText<*> && other.value == value && other.message == message
    override fun hashCode() = (value?.hashCode() ?: 0) * 31 + (message?.hashCode() ?: 0)
    override fun toString() = "($value, $message)"
}

/** State of the scanner, shown by the menu, the parent screen and Diagnostics. */
data class ScanStatus(
    val running: Boolean = false,
    val finishedAt: Long? = null,
    val summary: String? = null,
    val lastScan: String? = null,
)

enum class ScanError { PERMISSION_LOST }

/**
 * Edits one game record. Kind 0 resets its progress: a new storage origin token, with the old
 * token queued in pendingOriginCleanups. Kind 1 toggles hidden. Reports the new record, or
 * null when the game is no longer in the catalog. The queue holds raw tokens: HostResetChecker
 * probes only those and builds the origin itself.
 */
class RecordEdit(val game: GameRecord, val kind: Byte) : (CatalogSnapshot) -> StatusText<GameRecord?> {
    override fun invoke(catalog: CatalogSnapshot): StatusText<GameRecord?> {
        val old = catalog.games.firstOrNull { it.internalGameId == game.internalGameId }
            ?: return StatusText(catalog, null)
        val updated = if (kind.toInt() == 0) {
            GameRecord.copy(old, null, null, null, null, null, null, TokenUtils.generateToken(), null, null, null, null, false, null, null, null, null, null, 0L, null, false, null, null, 0xFFFFFF and (1 shl 8).inv())
        } else {
            GameRecord.copy(old, null, null, null, null, null, null, null, null, null, null, null, !old.hidden, null, null, null, null, null, 0L, null, false, null, null, 0xFFFFFF and (1 shl 13).inv())
        }
        val games = catalog.games.map { if (it === old) updated else it }
        val hosts = if (kind.toInt() == 0) {
            catalog.pendingOriginCleanups + listOfNotNull(old.storageOriginToken)
        } else {
            catalog.pendingOriginCleanups
        }
        return StatusText(CatalogSnapshot.copy(catalog, null, null, games, null, hosts, 0b1010111), updated)
    }
}
