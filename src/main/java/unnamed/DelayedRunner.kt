package unnamed

/**
 * Runs a catalog store update built from info and delayMillis. Every failure is swallowed and the
 * result is always Unit.
 */
class DelayedRunner(
    val owner: GamePlayer,
    val info: GameRecord,
    val delayMillis: Long,
    continuation: CoroutineContinuation?
) : ResumableLambda(2, continuation), BinaryFunction {
    var started = false
    var pending: Any? = null

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val receiver = scope as Scope
        return (create(continuation as CoroutineContinuation, receiver) as DelayedRunner).invokeSuspend(VoidResult.VALUE)
    }

    override fun create(continuation: CoroutineContinuation, argument: Any?): CoroutineContinuation {
        val runner = DelayedRunner(owner, info, delayMillis, continuation)
        runner.pending = argument
        return runner
    }

    override fun invokeSuspend(result: Any?): Any? {
        val started = this.started
        if (started) {
            if (!started) {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // Failures of the update are ignored
            try {
                CoroutineSupport.throwOnFailure(result)
            } catch (e: Throwable) {
            }
        } else {
            CoroutineSupport.throwOnFailure(result)
            val updated = try {
                val store = owner.session.catalogStore
                val action = CallbackFunction(info, delayMillis, 1)
                // Cleared and marked started before the suspending update, so a resume does not
                // run the update again.
                this.pending = null
                this.started = true
                store.update(action, this)
            } catch (e: Throwable) {
                // Catching Throwable also swallows cancellation thrown synchronously by the
                // update.
                return VoidResult.VALUE
            }
            val suspended = SuspendMarker.COROUTINE_SUSPENDED
            if (updated === suspended) {
                return suspended
            }
        }
        return VoidResult.VALUE
    }
}
