/*
 * Scans the local store, then the linked source if its grant is still held. It then deletes
 * revision directories and game directories that the catalog state no longer references. The
 * catalog is updated at the end only when the source scan returned true or no source is linked.
 */
package unnamed

import java.util.LinkedHashSet

internal suspend fun GameScanner.cleanOrphans(
    mode: DepthLevel,
    stats: ImportStats?,
) {
    val repo = this.repository
    scanSource(localStore, mode, stats)
    // The state is read after the local scan, so the source check sees that scan's effects.
    val sourceId = repo.currentState().sourceId
    // without a linked source the catalog is refreshed unconditionally
    var sourceScanned = sourceId == null
    if (sourceId != null) {
        if (hasSourceGrant(sourceId)) {
            sourceScanned = scanSource(sourceStoreFor(sourceId), mode, stats)
        } else {
            // Without the grant, sourceScanned stays false, so the final catalog update is
            // skipped.
            reportError(ScanError.PERMISSION_LOST)
            logger.log("scan", "source grant missing")
        }
    }
    val store = callback
    val state = repo.currentState()
    for (game in state.games) {
        // The set holds at most two names. For example, with active "r2" and previous "r1", a
        // directory "r0" is deleted unless isRevisionInUse reports it.
        val revisions = LinkedHashSet<String>()
        game.activeRevision?.let(revisions::add)
        game.previousRevision?.let(revisions::add)
        val id = game.id
        // listFiles gives null when the directory is missing or cannot be read, and that game is
        // then skipped.
        val revisionDirs = store.gameDir(id).listFiles()
        if (revisionDirs != null) {
            for (file in revisionDirs) {
                if (file.isDirectory && file.name !in revisions && !store.isRevisionInUse(id, file.name)) {
                    file.deleteRecursively()
                }
            }
        }
    }
    val games = state.games
    val ids = games.map { it.id }
    val idSet = ids.toSet()
    val gameDirs = store.dirs.gamesDir.listFiles()
    if (gameDirs != null) {
        // Keys are matched with a trailing slash, so an open entry "g1/r3" keeps directory g1,
        // while "g10/x" does not.
        for (dir in gameDirs) {
            // keep directories that still have open entries keyed under them
            if (dir.isDirectory && dir.name !in idSet &&
                store.openEntries.keys.none { it.startsWith(dir.name + "/") }
            ) {
                dir.deleteRecursively()
            }
        }
    }
    if (sourceScanned) {
        repo.updateCatalog(EventLogEntry(this, 6))
    }
}
