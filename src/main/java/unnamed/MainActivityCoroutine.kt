package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import vn.eldevan.kidsgamesplayer.MainActivity

internal suspend fun MainActivity.runGraphReset() {
    val graph = this.graph
    graph.events.collect(ActivityEventHandler(this, 0))
}

internal suspend fun MainActivity.runPinningReset() {
    val pins = this.pinning
    pins.pinnedState.collect(ActivityEventHandler(this, 1))
}

internal suspend fun MainActivity.runParentCheck() {
    val values = this.graph.settings.values as StateFlow<*>
    val mapped = RouteHandler(values, 21)
    // The handler runs only when the mapped value changes, not on every settings emission.
    val distinct = mapped.distinctUntilChanged()
    distinct.collect(ActivityEventHandler(this, 2))
}

internal suspend fun MainActivity.watchScreen() {
    while (true) {
        delay(15000L)
        // Checks every 15 seconds and returns after showing the menu once, so watching stops
        // there.
        if (this.screen == ScreenMode.PARENT && !this.idleTimer.isActive()) {
            this.showMenu()
            return
        }
    }
}

internal suspend fun MainActivity.showGate() {
    graph.initialize()
}
