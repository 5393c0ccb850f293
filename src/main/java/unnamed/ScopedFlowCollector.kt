package unnamed

/**
 * Keeps at most one running transform. Each emit cancels and joins the previous one, then launches
 * a new one for the value.
 */
class ScopedFlowCollector(
    val resultHolder: ObjectHolder,
    val scope: Scope,
    val flow: LatestTransformFlow,
    val collector: Collector
) : Collector {
    override fun emit(value: Any?, continuation: SuspendContinuation): Any? {
        var current = this
        var pending = value
        val step: ScopedEmitStep
        // A step flagged with the top bit is this emit's own resumed frame. The flag is cleared
        // and the frame reused; any other continuation gets a new step.
        if (continuation is ScopedEmitStep && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            step = continuation
        } else {
            step = ScopedEmitStep(this, continuation)
        }
        val stepResult = step.result
        val label = step.label
        if (label != 0) {
            if (label != 1) {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            pending = step.pendingValue
            current = step.owner
            CoroutineSupport.throwOnFailure(stepResult)
        } else {
            CoroutineSupport.throwOnFailure(stepResult)
            // Cancel the transform still running for the previous value and wait for it
            val previous = this.resultHolder.value as Task?
            if (previous != null) {
                previous.cancel(ChildCancelledError("Child of the scoped flow was cancelled"))
                // The owner and value are saved in the step because the resume after join restores
                // them from there.
                step.owner = this
                step.pendingValue = pending
                step.label = 1
                val joined = previous.join(step)
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (joined === suspended) {
                    return suspended
                }
            }
        }
        val holder = current.resultHolder
        val launchScope = current.scope
        val runner = FlowRunner(current.flow, current.collector, pending, null)
        // UNDISPATCHED starts the transform inside this call. Its job is stored so the next emit
        // can cancel it.
        holder.value = CoroutineBuilders.launch(launchScope, null, StartMode.UNDISPATCHED, runner, 1)
        return VoidResult.VALUE
    }
}
