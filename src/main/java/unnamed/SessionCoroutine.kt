package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

internal suspend fun GamesPanel.scheduleLoad() {
    // collectLatest cancels the observer's work for an older catalog state as soon as a newer one
    // arrives.
    graph.catalogStore.state.collectLatest(CatalogObserver(this, null, 1))
}

internal suspend fun GamesPanel.updateColumns() {
    val appGraph = graph
    while (true) {
        // The first check comes 10 seconds after start, and the loop ends only on cancellation.
        delay(10000L)
        // start a shallow scan whenever none is running
        if (!appGraph.scanController.scanState.value.running) {
            appGraph.scanController.startScan(DepthLevel.SHALLOW)
        }
    }
}

internal suspend fun ViewHolder.bindBindings() {
    val appGraph = this.graph
    val collector = BindingLambda(this, 1)
    val combiner = StateCombiner(6, null)
    // Emits nothing until each of the five flows has produced a value, then re-emits on any
    // change.
    combine(
        appGraph.catalogStore.state,
        appGraph.scanController.scanProgress,
        appGraph.settings.values as StateFlow<*>,
        pinning.pinnedState,
        appGraph.session.state,
        combiner,
    ).collect(collector)
}
