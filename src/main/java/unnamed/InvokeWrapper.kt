package unnamed

/**
 * Mode 0 collects the flow into a producer's channel through a ChannelSender. Mode 1 collects it
 * into a given collector.
 */
class InvokeWrapper(
    val flow: LatestTransformFlow,
    continuation: CoroutineContinuation?,
    val mode: Byte
) : ResumableLambda(2, continuation), BinaryFunction {
    var started = false
    var payload: Any? = null

    override fun invoke(target: Any?, continuation: Any?): Any? {
        val unit = VoidResult.VALUE
        return when (mode.toInt()) {
            0 -> {
                val producer = target as ProducerJob
                (create(continuation as CoroutineContinuation, producer) as InvokeWrapper).invokeSuspend(unit)
            }
            else -> {
                val collector = target as Collector
                (create(continuation as CoroutineContinuation, collector) as InvokeWrapper).invokeSuspend(unit)
            }
        }
    }

    /**
     * The copy keeps flow and mode and stores the argument as payload. Mode 0 expects a
     * ProducerJob, mode 1 a Collector; anything else fails the cast.
     */
    override fun create(continuation: CoroutineContinuation, argument: Any?): CoroutineContinuation {
        return when (mode.toInt()) {
            0 -> {
                val wrapper = InvokeWrapper(flow, continuation, 0)
                wrapper.payload = argument
                wrapper
            }
            else -> {
                val wrapper = InvokeWrapper(flow, continuation, 1)
                wrapper.payload = argument
                wrapper
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome: Any? = VoidResult.VALUE
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        when (mode.toInt()) {
            0 -> {
                // Feed the producer's channel from the flow
                val started = this.started
                // A resume after the first run only rethrows a failure. Collection never starts
                // twice.
                if (started) {
                    if (started) {
                        CoroutineSupport.throwOnFailure(result)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    CoroutineSupport.throwOnFailure(result)
                    val producer = payload as ProducerJob
                    // Set before the suspending collect, so the resume does not collect again.
                    this.started = true
                    val emitted = flow.collectFlow(ChannelSender(producer), this)
                    // Returns the suspend marker only when collectFlow suspended; otherwise it
                    // returns Unit.
                    if ((if (emitted !== suspended) outcome else emitted) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                val started = this.started
                if (started) {
                    if (started) {
                        CoroutineSupport.throwOnFailure(result)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    CoroutineSupport.throwOnFailure(result)
                    val target = payload as Collector
                    this.started = true
                    if (flow.collectFlow(target, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
