/*
 * Resets a game's progress through a catalog edit and runs the IO follow-up on the updated record.
 * Only after that does it log, show a banner and clean the origin.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.eldevan.kidsgamesplayer.MainActivity
import vn.eldevan.kidsgamesplayer.R

class ParentProgressResetCoroutine(val activity: MainActivity, val original: GameRecord) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val updated = try {
            activity.graph.catalogStore.updateCatalog(RecordEdit(original, 0))
        } catch (e: Throwable) { null } ?: return
        // A failed edit or a null result has already returned. If this call throws, the log and
        // the banner are skipped.
        withContext(Dispatchers.IO, BackgroundTask(activity, updated, null, 0))
        activity.graph.eventLog.log("parent", "progress reset: ${updated.title}")
        activity.showBanner(activity.getString(R.string.banner_progress_reset))
        activity.originCleaner.clean()
    }
}
