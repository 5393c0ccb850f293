package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlin.coroutines.Continuation

/**
 * The menu's and the parent screen's jobs, by mode: 0 follows the catalog into the games grid, 1
 * runs the periodic shallow scan, 2 renders the parent screen from its state flows.
 */
class SessionCoroutine(val target: Any, continuation: Continuation<*>?, val mode: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0.toByte() -> (target as GamesPanel).collectCatalog()
            1.toByte() -> (target as GamesPanel).scanLoop()
            else -> (target as ParentScreen).bindBindings()
        }
    }
}

internal val GamesPanel.graph: CatalogRebuilder get() = config

internal suspend fun GamesPanel.collectCatalog() {
    // collectLatest cancels the observer's work for an older catalog state as soon as a newer one
    // arrives.
    @Suppress("UNCHECKED_CAST")
    graph.catalogStore.catalog.collectLatest(BackgroundTask(this, null, 1) as suspend (CatalogSnapshot) -> Unit)
}

internal suspend fun GamesPanel.scanLoop() {
    val appGraph = graph
    while (true) {
        // The first check comes 10 seconds after start, and the loop ends only on cancellation.
        delay(10000L)
        // start a shallow scan whenever none is running
        if (!appGraph.scanner.scanState.value.running) {
            appGraph.scanner.startScan(DepthLevel.SHALLOW)
        }
    }
}

internal suspend fun ParentScreen.bindBindings() {
    val appGraph = this.graph
    val collector = BindingLambda(this, 1)
    // Emits nothing until each of the five flows has produced a value, then re-emits on any
    // change.
    combine(
        appGraph.catalogStore.catalog,
        appGraph.scanner.scanProgress,
        appGraph.settings.values as StateFlow<*>,
        pinning.pinnedState,
        appGraph.speechManager.state,
        { catalog, scan, settings, pinStatus, speech -> Quintuple(catalog as CatalogSnapshot, scan, settings as InGameSetting, pinStatus as PinStatus, speech as ReadingState) },
    ).collect(collector)
}
