package unnamed

/**
 * Mode 0 runs the handler on the value and emits Unit. Mode 1 turns a five-element array into a
 * Quintuple and emits it.
 */
class FlowTransformer : ResumableLambda, TernaryFunction {
    var state: Byte = 0
    var collector: Collector? = null
    var input: Any? = null
    val mode: Byte
    val delegate: ResumableLambda

    /**
     * Mode 0. The two constructors differ only in argument order.
     */
    constructor(handler: LatestValueHandler, continuation: CoroutineContinuation?) : super(3, continuation) {
        mode = 0
        delegate = handler
    }

    constructor(continuation: CoroutineContinuation?, combiner: StateCombiner) : super(3, continuation) {
        mode = 1
        delegate = combiner
    }

    /**
     * Every call builds a fresh transformer, so state always starts at 0 and instances are never
     * shared between values.
     */
    override fun invoke(receiver: Any?, value: Any?, continuation: Any?): Any? {
        val unit = VoidResult.VALUE
        val target = receiver as Collector
        return when (mode.toInt()) {
            0 -> {
                val completion = continuation as CoroutineContinuation
                val transformer = FlowTransformer(delegate as LatestValueHandler, completion)
                transformer.collector = target
                transformer.input = value
                transformer.invokeSuspend(unit)
            }
            else -> {
                val values = value as Array<*>
                val completion = continuation as CoroutineContinuation
                val transformer = FlowTransformer(completion, delegate as StateCombiner)
                transformer.collector = target
                transformer.input = values
                transformer.invokeSuspend(unit)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val unit = VoidResult.VALUE
        when (mode.toInt()) {
            0 -> {
                val state = this.state
                val target: Collector?
                val mapped: Any?
                if (state.toInt() != 0) {
                    if (state.toInt() != 1) {
                        // State 2 means the emit already ran. A resume only rethrows its failure.
                        if (state.toInt() == 2) {
                            CoroutineSupport.throwOnFailure(result)
                            return unit
                        }
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    target = this.collector
                    CoroutineSupport.throwOnFailure(result)
                    mapped = result
                } else {
                    CoroutineSupport.throwOnFailure(result)
                    target = this.collector
                    val value = this.input
                    val handler = delegate as LatestValueHandler
                    this.collector = target
                    this.state = 1
                    // The handler's result is not used; Unit is emitted downstream
                    handler.invoke(value, this)
                    mapped = unit
                }
                // The collector is cleared and the state set to 2 before the emit, so a resume
                // after it just finishes.
                this.collector = null
                this.state = 2
                if (target!!.emit(mapped, this) === suspended) {
                    return suspended
                }
                return unit
            }
            else -> {
                val state = this.state
                val target: Collector?
                val combined: Any?
                if (state.toInt() != 0) {
                    if (state.toInt() != 1) {
                        if (state.toInt() == 2) {
                            CoroutineSupport.throwOnFailure(result)
                            return unit
                        }
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    target = this.collector
                    CoroutineSupport.throwOnFailure(result)
                    combined = result
                } else {
                    CoroutineSupport.throwOnFailure(result)
                    target = this.collector
                    // The array needs at least five elements of the five part types in this order.
                    // Fewer elements throws an index error, a wrong type throws a cast error, and
                    // extra elements are ignored.
                    val values = this.input as Array<*>
                    val value0 = values[0]
                    val value1 = values[1]
                    val value2 = values[2]
                    val value3 = values[3]
                    val value4 = values[4]
                    this.collector = target
                    this.state = 1
                    val first = value0 as FirstPart
                    val second = value1 as SecondPart
                    val third = value2 as ThirdPart
                    val fourth = value3 as FourthPart
                    val fifth = value4 as FifthPart
                    checkpoint()
                    CoroutineSupport.throwOnFailure(unit)
                    // Keeps array order: element 0 becomes the first part, element 4 the fifth.
                    combined = Quintuple(first, second, third, fourth, fifth)
                }
                this.collector = null
                this.state = 2
                if (target!!.emit(combined, this) === suspended) {
                    return suspended
                }
                return unit
            }
        }
    }
}
