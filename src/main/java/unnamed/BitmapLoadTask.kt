package unnamed

import android.graphics.Bitmap
import android.util.LruCache
import android.widget.ImageView

/**
 * Fetches a bitmap on the IO dispatcher while holding one permit of the loader's semaphore. It
 * caches the bitmap by url and shows it only if the view still belongs to that url. Label 0 is the
 * start, 1 a resume after waiting for a permit, and 2 a resume after the fetch.
 */
class BitmapLoadTask(
    val cache: ImageLoader,
    val url: String,
    val targetView: ImageView,
    val fetcher: GameRecord,
    val requestTag: String,
    val requestTagAlt: String,
    val requestSize: Int,
    continuation: CoroutineContinuation?
) : ResumableLambda(2, continuation), BinaryFunction {
    var semaphore: PermitSemaphore? = null
    var cacheHolderRef: ImageLoader? = null
    var source: GameRecord? = null
    var cacheKey: String? = null
    var cacheKeyAlt: String? = null
    var priority: Int = 0
    var label: Byte = 0

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val receiver = scope as Scope
        return (create(continuation as CoroutineContinuation, receiver) as BitmapLoadTask).invokeSuspend(VoidResult.VALUE)
    }

    override fun create(continuation: CoroutineContinuation, argument: Any?): CoroutineContinuation {
        return BitmapLoadTask(cache, url, targetView, fetcher, requestTag, requestTagAlt, requestSize, continuation)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val label = this.label
        val unit = VoidResult.VALUE
        val loader = this.cache
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val permits: PermitSemaphore
        val loaded: Any?
        if (label.toInt() == 2) {
            // A permit is already held in this state, so a failure must release it before
            // rethrowing.
            permits = this.semaphore!!
            loaded = try {
                CoroutineSupport.throwOnFailure(result)
                result
            } catch (e: Throwable) {
                permits.release()
                throw e
            }
        } else {
            val holder: ImageLoader?
            val record: GameRecord?
            val key: String?
            val keyAlt: String?
            val size: Int
            if (label.toInt() != 0) {
                if (label.toInt() != 1) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                size = this.priority
                keyAlt = this.cacheKeyAlt
                key = this.cacheKey
                record = this.source
                holder = this.cacheHolderRef
                permits = this.semaphore!!
                CoroutineSupport.throwOnFailure(result)
            } else {
                CoroutineSupport.throwOnFailure(result)
                permits = loader.permits as PermitSemaphore
                val maxPermits = permits.maxPermits
                // Locals do not survive suspension. Everything needed after waiting for a permit
                // is saved in fields first.
                this.semaphore = permits
                this.cacheHolderRef = loader
                record = this.fetcher
                this.source = record
                key = requestTag
                this.cacheKey = key
                keyAlt = requestTagAlt
                this.cacheKeyAlt = keyAlt
                size = requestSize
                this.priority = size
                this.label = 1
                var available: Int
                // Retries while the count before decrement exceeded maxPermits. A value of 1 or
                // more means a permit was taken; 0 or less means this call must queue.
                do {
                    available = SemaphoreState.AVAILABLE_PERMITS.getAndDecrement(permits)
                } while (available > maxPermits)
                var acquired: Any?
                if (available <= 0) {
                    // No permit left: wait in the semaphore's queue until one is released
                    val pending = CoroutineSupport.cancellableOf(Interception.intercepted(this))
                    try {
                        // If enqueueing fails, the loop decrements again. A positive count resumes
                        // at once with a permit; otherwise it retries the enqueue.
                        if (!permits.tryEnqueue(pending)) {
                            while (true) {
                                val remaining = SemaphoreState.AVAILABLE_PERMITS.getAndDecrement(permits)
                                if (remaining <= maxPermits) {
                                    if (remaining > 0) {
                                        pending.resume(unit, permits.releaseOnCancel)
                                        break
                                    }
                                    if (permits.tryEnqueue(pending)) {
                                        break
                                    }
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        // A failure while queueing drops the pending claim before rethrowing.
                        pending.releaseClaim()
                        throw e
                    }
                    acquired = pending.awaitResult()
                    if (acquired !== suspended) {
                        acquired = unit
                    }
                    if (acquired !== suspended) {
                        acquired = unit
                    }
                } else {
                    acquired = unit
                }
                // Suspended in the queue; the resume arrives with label 1.
                if (acquired === suspended) {
                    return suspended
                }
                holder = loader
            }
            loaded = try {
                val defaultDispatcher = DispatcherRegistry.DEFAULT
                val io = IoDispatcher.INSTANCE
                val fetch = BitmapFetchStep(holder, record, key, keyAlt, size, null)
                // Only the semaphore is still needed after the fetch, to release it. The other
                // saved fields are cleared.
                this.semaphore = permits
                this.cacheHolderRef = null
                this.source = null
                this.cacheKey = null
                this.cacheKeyAlt = null
                this.priority = 0
                this.label = 2
                val fetched = CoroutineBuilders.withContext(io, fetch, this)
                if (fetched === suspended) {
                    return suspended
                }
                fetched
            } catch (e: Throwable) {
                permits.release()
                throw e
            }
        }
        val bitmap = try {
            loaded as Bitmap?
        } catch (e: Throwable) {
            permits.release()
            throw e
        }
        // Past acquisition, every path releases the permit, including the failing ones above.
        permits.release()
        // A null bitmap leaves both the cache and the view untouched.
        if (bitmap != null) {
            val lru: LruCache<String, Bitmap> = loader.memoryCache as BitmapMemoryCache
            lru.put(url, bitmap)
            // The cache is filled regardless. The view is updated only if its tag still equals
            // this url, since it may have been given another url meanwhile.
            if (targetView.tag == url) {
                targetView.setImageBitmap(bitmap)
            }
        }
        return unit
    }
}
