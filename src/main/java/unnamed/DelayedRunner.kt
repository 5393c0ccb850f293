/*
 * Updates the player's catalog store once as a coroutine body, passing it a CallbackFunction built
 * from the record, the delay and the value 1.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class DelayedRunner(
    val owner: GamePlayer,
    val info: GameRecord,
    val delayMillis: Long,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
            // Failures of the update are ignored
            try {
                val store = owner.services.catalogStore
                val action = CallbackFunction(info, delayMillis, 1)
                store.update(action)
            } catch (e: Throwable) {
            }
    }
}
