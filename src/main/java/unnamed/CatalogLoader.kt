package unnamed

/**
 * Loads the catalog store and branches on the returned PinStatus ordinal.
 */
class CatalogLoader(
    val owner: CatalogRebuilder,
    continuation: CoroutineContinuation?
) : ResumableLambda(2, continuation), BinaryFunction {
    var state: Byte = 0

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val receiver = scope as Scope
        return (create(continuation as CoroutineContinuation, receiver) as CatalogLoader).invokeSuspend(VoidResult.VALUE)
    }

    override fun create(continuation: CoroutineContinuation, argument: Any?): CoroutineContinuation {
        return CatalogLoader(owner, continuation)
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = this.state
        if (state.toInt() != 0) {
            if (state.toInt() != 1) {
                // States 2 and 3 both follow reloadCatalog. A resume only rethrows its failure.
                if (state.toInt() != 2 && state.toInt() != 3) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                CoroutineSupport.throwOnFailure(outcome)
                return VoidResult.VALUE
            }
            CoroutineSupport.throwOnFailure(outcome)
        } else {
            CoroutineSupport.throwOnFailure(outcome)
            val store = this.owner.catalogStore
            // Set before load, so a resume lands on the result handling below.
            this.state = 1
            outcome = store.load(this)
            if (outcome === suspended) {
                return suspended
            }
        }
        // Ordinal 2 logs recovery from the backup copy and reloads. Ordinal 3 logs the file and
        // marks the catalog unreadable without reloading. Any other ordinal reloads.
        val ordinal = (outcome as PinStatus).ordinal
        val rebuilder = this.owner
        if (ordinal != 2) {
            if (ordinal == 3) {
                rebuilder.eventLog.log("catalog", "unreadable: ${rebuilder.catalogStore.file}")
                this.owner.readonlyState.set(PanelState.CATALOG_UNREADABLE)
            } else {
                this.state = 3
                if (rebuilder.reloadCatalog(this) === suspended) {
                    return suspended
                }
            }
        } else {
            rebuilder.eventLog.log("catalog", "recovered from backup copy")
            val again = this.owner
            this.state = 2
            if (again.reloadCatalog(this) === suspended) {
                return suspended
            }
        }
        return VoidResult.VALUE
    }
}
