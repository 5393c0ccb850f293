/*
 * Holds two recovery paths. RecoveryCoroutine picks the path by the runtime type of its owner: a
 * HostResetChecker clears one host's progress origin and moves on to the next host. A MainActivity
 * rebuilds the catalog on the IO dispatcher. recoverMissingRevisions empties the temp directory,
 * then finds each game whose active revision is gone from disk and writes back a record marked
 * REVISION_MISSING. That record points to the previous revision if its files still exist.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.eldevan.kidsgamesplayer.MainActivity

/**
 * Two launch blocks. From HostResetChecker (checker, host): clears a progress origin (drops the
 * host from the catalog). From the recovery screen (activity): rebuilds the catalog from the games
 * on disk, then leaves recovery for the menu (the READY state may already have moved on).
 */
class RecoveryCoroutine(val owner: Any, val host: String?, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * The activity path leaves host null, since only the checker path reads it.
     */
    constructor(activity: MainActivity) : this(activity, null, null)

    override suspend fun invoke(scope: CoroutineScope) {
        val owner = owner
        if (owner is HostResetChecker) {
            // The checker path requires a host, and a null one throws here.
            owner.clearProgressOrigin(host!!)
            return
        }
        // Any owner that is neither type fails this cast.
        val activity = owner as MainActivity
        // After the rebuild, execution resumes on the caller's context before the screen check.
        withContext(Dispatchers.IO) { activity.graph.rebuildCatalog() }
        // The screen is read after the rebuild, so the menu opens only if the user is still on
        // recovery.
        if (activity.currentScreen == Screen.RECOVERY) activity.showMenu()
    }
}

internal suspend fun HostResetChecker.clearProgressOrigin(host: String) {
    val graph = hostSource
    try {
        graph.catalogStore.updateCatalog(ItemRemover(host, 0))
    } catch (e: Throwable) {
        // a failed removal does not stop the cleanup
    }
    // Logged whether the removal succeeded or threw.
    graph.eventLog.log("cleanup", "old progress origin cleared")
    probeNextHost()
}

internal suspend fun GameScanner.recoverMissingRevisions() {
    val store = callback
    (store.dirs as StorageDirs).tempDir.listFiles()?.forEach {
        it.deleteRecursively()
    }
    val games = repository.currentState().games
    for (game in games) {
        val active = game.activeRevision
        val id = game.internalGameId
        if (active == null) continue
        // Games with no active revision, or whose active revision is still on disk, are left
        // unchanged.
        if (store.hasRevision(id, active)) continue
        val previous = game.previousRevision
        // revisionInfo is read only for a previous revision whose files exist.
        val info = if (previous != null && store.hasRevision(id, previous)) {
            store.revisionInfo(id, previous)
        } else {
            null
        }
        // the last argument marks which fields keep their current value
        val updated = if (previous != null && info != null) {
            GameRecord.copy(
                game,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                previous,
                null,
                info.validationLevel,
                null,
                false,
                null,
                null,
                "REVISION_MISSING",
                "fell back to previous revision",
                null,
                0L,
                null,
                false,
                info.iconPath,
                info.manifestSha256,
                3994111,
            )
        } else {
            // No usable previous revision, so the record gets the error status without any
            // fallback fields.
            GameRecord.copy(
                game,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null,
                "REVISION_MISSING",
                null,
                null,
                0L,
                null,
                false,
                null,
                null,
                8322559,
            )
        }
        // Only the entry whose internalGameId matches is replaced. Each repaired game causes its
        // own catalog update.
        repository.updateCatalog { catalog: CatalogSnapshot -> StatusText(CatalogSnapshot.copy(catalog, null, null, catalog.games.map { if (it.internalGameId == game.internalGameId) updated else it }, null, null, 0b1110111), Unit) }
        logger.log("recovery", game.title + ": active revision missing")
    }
}
