package unnamed

/**
 * Tags each value with this flow's index, sends it into the shared sink, then yields.
 */
class SafeEmitter(
    val sink: MessageChannel,
    val index: Int
) : Collector {
    override fun emit(value: Any?, continuation: SuspendContinuation): Any? {
        val step: IndexedEmitStep
        // A step flagged with the top bit is this emit's resumed frame and is reused after
        // clearing the flag.
        if (continuation is IndexedEmitStep && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            step = continuation
        } else {
            step = IndexedEmitStep(this, continuation)
        }
        val stepResult = step.result
        val label = step.label
        var dispatched: DispatchedStep? = null
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val unit = VoidResult.VALUE
        if (label != 0) {
            if (label != 1) {
                if (label == 2) {
                    CoroutineSupport.throwOnFailure(stepResult)
                    return unit
                }
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            CoroutineSupport.throwOnFailure(stepResult)
        } else {
            CoroutineSupport.throwOnFailure(stepResult)
            // The index lets the receiver tell which flow the value came from.
            val item = IndexedItem(index, value)
            // Set before the send, so a resume after it skips straight to the yield.
            step.label = 1
            if (sink.send(item, step) === suspended) {
                return suspended
            }
        }
        step.label = 2
        // Yield after each send so the other flows get a turn
        val context = step.context
        val job = context.get(ContextKeys.JOB) as Task?
        if (job != null && !job.isActive()) {
            throw job.cancellationException()
        }
        val intercepted = Interception.intercepted(step)
        if (intercepted is DispatchedStep) {
            dispatched = intercepted
        }
        val yielded: Any?
        if (dispatched == null) {
            // Without a dispatched continuation there is no yield; the emit completes at once.
            yielded = unit
        } else {
            val dispatcher = dispatched.dispatcher
            if (CoroutineBuilders.needsDispatch(dispatcher, context)) {
                dispatched.state = unit
                dispatched.resumeMode = 1
                dispatcher.dispatch(context, dispatched)
            } else {
                // The dispatcher needs no dispatch here, so a yield marker is added to the context
                // to still force one.
                val yieldContext = context.plus(YieldMarker(YieldMarker.KEY))
                dispatched.state = unit
                dispatched.resumeMode = 1
                dispatcher.dispatch(yieldContext, dispatched)
            }
            // After a dispatch this always suspends. The resume arrives with label 2 and returns
            // Unit.
            yielded = suspended
        }
        if ((if (yielded !== suspended) unit else yielded) !== suspended) {
            return unit
        }
        return suspended
    }
}
