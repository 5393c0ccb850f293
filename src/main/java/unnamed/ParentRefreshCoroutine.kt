/*
 * Refreshes a parent record through a catalog edit and, when that yields a record, runs the IO
 * follow-up on it. Failures pass silently, with no log or banner.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.eldevan.kidsgamesplayer.MainActivity

class ParentRefreshCoroutine(val activity: MainActivity, val parent: GameRecord) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val updated = try {
            activity.graph.catalogStore.updateCatalog(RecordEdit(parent, 1))
        } catch (e: Throwable) {
            null
        }
        if (updated != null) {
            withContext(Dispatchers.IO, BackgroundTask(activity, updated, null, 1))
        }
    }
}
