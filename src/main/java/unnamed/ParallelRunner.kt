package unnamed

import java.util.concurrent.atomic.AtomicInteger

/**
 * Collects tasks[taskIndex] into the shared channel, tagged with its index. remaining counts
 * runners not yet finished.
 */
class ParallelRunner(
    val tasks: Array<DataFlow>,
    val taskIndex: Int,
    val remaining: AtomicInteger,
    val completion: MessageChannel,
    continuation: CoroutineContinuation?
) : ResumableLambda(2, continuation), BinaryFunction {
    var started = false

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val receiver = scope as Scope
        return (create(continuation as CoroutineContinuation, receiver) as ParallelRunner).invokeSuspend(VoidResult.VALUE)
    }

    override fun create(continuation: CoroutineContinuation, argument: Any?): CoroutineContinuation {
        return ParallelRunner(tasks, taskIndex, remaining, completion, continuation)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val started = this.started
        val remaining = this.remaining
        val channel = this.completion
        if (!started) {
            CoroutineSupport.throwOnFailure(result)
            // Every exit decrements remaining once: a failure while starting, a failure on resume,
            // or normal completion. Only the runner that brings it to zero closes the channel.
            val collected = try {
                val flows = this.tasks
                val index = this.taskIndex
                val block = flows[index]
                val emitter = SafeEmitter(channel, index)
                this.started = true
                block.collect(emitter, this)
            } catch (e: Throwable) {
                // The last finished flow closes the shared channel
                if (remaining.decrementAndGet() == 0) {
                    ChannelOps.close(channel)
                }
                throw e
            }
            val suspended = SuspendMarker.COROUTINE_SUSPENDED
            if (collected === suspended) {
                return suspended
            }
        } else {
            if (!started) {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            try {
                CoroutineSupport.throwOnFailure(result)
            } catch (e: Throwable) {
                if (remaining.decrementAndGet() == 0) {
                    ChannelOps.close(channel)
                }
                throw e
            }
        }
        // Normal completion also counts toward closing the channel.
        if (remaining.decrementAndGet() == 0) {
            ChannelOps.close(channel)
        }
        return VoidResult.VALUE
    }
}
