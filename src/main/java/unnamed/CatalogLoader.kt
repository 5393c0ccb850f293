/*
 * Loads the rebuilder's catalog store once as a coroutine body and uses the outcome's ordinal to
 * choose whether to reload the catalog, log a recovery from the backup copy first, or mark the
 * catalog unreadable.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class CatalogLoader(
    val owner: CatalogRebuilder,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val store = this.owner.catalogStore
        val outcome = store.load()
        val ordinal = outcome.ordinal
        val rebuilder = this.owner
        if (ordinal != 2) {
            if (ordinal == 3) {
                rebuilder.eventLog.log("catalog", "unreadable: ${rebuilder.catalogStore.file}")
                // Only this branch skips reloadCatalog, so the load state stays at
                // CATALOG_UNREADABLE.
                this.owner.loadState.value = LoadState.CATALOG_UNREADABLE
            } else {
                rebuilder.reloadCatalog()
            }
        } else {
            rebuilder.eventLog.log("catalog", "recovered from backup copy")
            rebuilder.reloadCatalog()
        }
    }
}
