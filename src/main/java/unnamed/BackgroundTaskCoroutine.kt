/*
 * Runs one of three suspend jobs picked by mode, casting target to suit: mode 0 rebuilds a
 * MainActivity's catalog on the IO dispatcher, mode 1 runs a GameScanner's pending scans, and any
 * other mode emits the argument to a FlowCollector. Modes 0 and 1 log failures instead of
 * rethrowing them.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import vn.eldevan.kidsgamesplayer.MainActivity

class BackgroundTaskCoroutine(val target: Any, val mode: Byte) : suspend (Any?) -> Unit {
    /**
     * The continuation is dropped; only target and mode are kept.
     */
    constructor(target: Any, continuation: Continuation<*>?, mode: Byte) : this(target, mode)

    override suspend fun invoke(p1: Any?) {
        when (mode) {
            0.toByte() -> {
                val activity = target as MainActivity
                try {
                    withContext(Dispatchers.IO) { activity.graph.rebuildCatalog() }
                } catch (e: Throwable) {
                    activity.graph.eventLog.log("catalog", "rebuild failed: ${e.message}")
                }
            }
            1.toByte() -> {
                val scanner = target as GameScanner
                while (true) {
                    val level = synchronized(scanner.lock) {
                        // The level is taken and cleared under the lock, but the scan runs outside
                        // it, so a level set mid-scan runs on the next pass; when none is pending,
                        // this return leaves invoke itself.
                        val pending = scanner.pendingLevel ?: return
                        scanner.pendingLevel = null
                        pending
                    }
                    try {
                        scanner.runScan(level)
                    } catch (e: Throwable) {
                        scanner.logger.log("scan", "scan failed: ${e.javaClass.simpleName}: ${e.message}")
                    }
                }
            }
            else -> {
                val collector = target as FlowCollector<Any?>
                collector.emit(p1)
            }
        }
    }
}
