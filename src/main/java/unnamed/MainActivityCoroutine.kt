/*
 * Runs MainActivity's long-lived watchers. Three of them collect a flow into an
 * ActivityEventHandler tagged 0, 1 or 2, and one polls the current screen. MainActivityCoroutine
 * is the launch block that picks one by its kind byte, and each collect suspends for as long as
 * its flow runs.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import vn.eldevan.kidsgamesplayer.MainActivity

internal suspend fun MainActivity.runGraphReset() {
    val graph = this.graph
    graph.loadState.collect(ActivityEventHandler(this, 0))
}

internal suspend fun MainActivity.runPinningReset() {
    val pins = this.pinning
    pins.pinnedState.collect(ActivityEventHandler(this, 1))
}

internal suspend fun MainActivity.runParentCheck() {
    val values = this.graph.settings.values as StateFlow<*>
    val mapped = values.map { (it as InGameSetting).reverseLandscape }
    // Handler 2 receives a value only when reverseLandscape flips, not on every other settings
    // change.
    val distinct = mapped.distinctUntilChanged()
    distinct.collect(ActivityEventHandler(this, 2))
}

internal suspend fun MainActivity.watchScreen() {
    while (true) {
        // Checks every 15 seconds and returns after the first showMenu, so one call opens the menu
        // at most once.
        delay(15000L)
        if (this.currentScreen == Screen.PARENT && !this.idleTimer.isActive()) {
            this.showMenu()
            return
        }
    }
}

internal suspend fun MainActivity.showGate() {
    graph.initialize()
}

/**
 * MainActivity's watchers by kind: 0 the graph's load state, 1 the pinning state, 2 the
 * reverse-landscape setting, 3 the parent-session watch.
 */
class MainActivityCoroutine(val activity: MainActivity, completion: Continuation<*>?, val kind: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind other than 0, 1 or 2 falls through to watchScreen, 3 included.
        when (kind.toInt()) {
            0 -> activity.runGraphReset()
            1 -> activity.runPinningReset()
            2 -> activity.runParentCheck()
            else -> activity.watchScreen()
        }
    }
}
