package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.eldevan.kidsgamesplayer.MainActivity

class BackgroundTaskCoroutine(val target: Any, val mode: Byte) : suspend (Any?) -> Unit {
    override suspend fun invoke(p1: Any?) {
        when (mode) {
            0.toByte() -> {
                val activity = target as MainActivity
                try {
                    withContext(Dispatchers.IO, RebuildCoroutine(activity, null, 4))
                } catch (e: Throwable) {
                    activity.graph.eventLog.log("catalog", "rebuild failed: ${e.message}")
                }
            }
            1.toByte() -> {
                val scanner = target as GameScanner
                while (true) {
                    // Take and clear the pending level under the lock; a request made during a
                    // scan is run on the next pass.
                    val level = synchronized(scanner.lock) {
                        // The loop ends only when nothing is pending.
                        val l = scanner.pendingLevel ?: return
                        scanner.pendingLevel = null
                        l
                    }
                    try {
                        scanner.runScan(level)
                    } catch (e: Throwable) {
                        scanner.logger.log("scan", "scan failed: ${e.javaClass.simpleName}: ${e.message}")
                    }
                }
            }
            else -> {
                val collector = target as ValueCollector
                collector.emit(p1)
            }
        }
    }
}
