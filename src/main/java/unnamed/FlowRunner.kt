package unnamed

/**
 * Runs one of three coroutine bodies, picked by mode. Mode 0 runs the upstream in a producer and
 * forwards its channel. Mode 1 applies the transform to one stored value. Mode 2 collects the
 * upstream and restarts the transform for each value.
 */
class FlowRunner : ResumableLambda, BinaryFunction {
    var started = false
    val mode: Byte
    val collector: Collector
    val flow: LatestTransformFlow
    var value: Any? = null

    /**
     * Sets mode 2. The constructors differ only in argument order and count, so swapping flow and
     * collector silently selects mode 0.
     */
    constructor(flow: LatestTransformFlow, collector: Collector, continuation: CoroutineContinuation?) : super(2, continuation) {
        mode = 2
        this.flow = flow
        this.collector = collector
    }

    constructor(collector: Collector, flow: LatestTransformFlow, continuation: CoroutineContinuation?) : super(2, continuation) {
        mode = 0
        this.collector = collector
        this.flow = flow
    }

    constructor(flow: LatestTransformFlow, collector: Collector, value: Any?, continuation: CoroutineContinuation?) : super(2, continuation) {
        mode = 1
        this.flow = flow
        this.collector = collector
        this.value = value
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val unit = VoidResult.VALUE
        val receiver = scope as Scope
        val completion = continuation as CoroutineContinuation
        return when (mode.toInt()) {
            0 -> (create(completion, receiver) as FlowRunner).invokeSuspend(unit)
            1 -> (create(completion, receiver) as FlowRunner).invokeSuspend(unit)
            else -> (create(completion, receiver) as FlowRunner).invokeSuspend(unit)
        }
    }

    /**
     * The copy keeps this mode. Modes 0 and 2 store the launch argument (the scope) as value. Mode
     * 1 ignores the argument and carries over the upstream value it already holds.
     */
    override fun create(continuation: CoroutineContinuation, argument: Any?): CoroutineContinuation {
        return when (mode.toInt()) {
            0 -> {
                val runner = FlowRunner(collector, flow, continuation)
                runner.value = argument
                runner
            }
            1 -> FlowRunner(flow, collector, this.value, continuation)
            else -> {
                val runner = FlowRunner(flow, collector, continuation)
                runner.value = argument
                runner
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome: Any? = VoidResult.VALUE
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        when (mode.toInt()) {
            0 -> {
                // Run the upstream in a producer coroutine and forward its channel to the collector
                val started = this.started
                // After the first run, a resume only rethrows a failure from the suspended call.
                // The setup below never runs twice.
                if (started) {
                    if (started) {
                        CoroutineSupport.throwOnFailure(result)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    CoroutineSupport.throwOnFailure(result)
                    val scope = value as Scope
                    val context = flow.context
                    val capacity = flow.capacity
                    // Only a capacity of -3 is replaced, by -2. Every other capacity reaches the
                    // channel unchanged.
                    val channelCapacity = if (capacity == -3) -2 else capacity
                    val overflow = flow.onBufferOverflow
                    val producerBlock = InvokeWrapper(flow, null, 0)
                    val channel = Channels.create(channelCapacity, overflow, 4)
                    val combined = CoroutineSupport.combineContexts(scope.context(), context, true)
                    val defaultDispatcher = DispatcherRegistry.DEFAULT
                    // The default dispatcher is added only when the combined context has no
                    // interceptor of its own. A dispatcher supplied by the scope or the flow is
                    // kept.
                    val producerContext = if (combined !== defaultDispatcher && combined.get(ContextKeys.INTERCEPTOR) == null) combined.plus(defaultDispatcher) else combined
                    val producer = ProducerJob(producerContext, channel)
                    // The producer is started before emitAll reads from it.
                    producer.start(StartMode.ATOMIC, producer, producerBlock)
                    // Set before the suspending call, so a resume goes to the branch above instead
                    // of creating a second producer.
                    this.started = true
                    val emitted = ChannelOps.emitAll(collector, producer, true, this)
                    // Returns the suspend marker only when emitAll suspended; otherwise it returns
                    // Unit.
                    if ((if (emitted !== suspended) outcome else emitted) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            1 -> {
                // Apply the transform to one upstream value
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
                    val transform = flow.transform
                    val pending = this.value
                    this.started = true
                    if (transform.invoke(collector, pending, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                // Collect the upstream, restarting the transform for every new value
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
                    val scope = value as Scope
                    val holder = ObjectHolder()
                    val upstream = flow.upstream
                    // One holder is shared by every emit of this collection. It keeps the job of
                    // the latest transform so the next value can cancel it.
                    val scoped = ScopedFlowCollector(holder, scope, flow, collector)
                    this.started = true
                    if (upstream.collect(scoped, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
