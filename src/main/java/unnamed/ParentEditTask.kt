package unnamed

import kotlinx.coroutines.CoroutineScope
import vn.eldevan.kidsgamesplayer.MainActivity
import kotlin.coroutines.Continuation

/**
 * The IO step of a parent-screen game edit (kind 0 progress reset, 1 hide/unhide), run by
 * ParentProgressResetCoroutine / ParentRefreshCoroutine in withContext(IO): rewrites the game's
 * identity.json with the edited record.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun BackgroundTask(activity: MainActivity, record: GameRecord, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Unit = {
    activity.graph.storage.writeIdentity(record)
}
