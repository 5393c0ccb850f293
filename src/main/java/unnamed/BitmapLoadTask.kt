package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Fetches a bitmap on the IO dispatcher while holding one permit of the loader's semaphore. It
 * caches the bitmap by url and shows it only if the view still belongs to that url.
 */
class BitmapLoadTask(
    val cache: ImageLoader,
    val url: String,
    val targetView: ImageView,
    val fetcher: GameItem,
    val requestTag: String,
    val requestTagAlt: String,
    val requestSize: Int,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val loader = this.cache
        val permits: PermitSemaphore
        val loaded: Any?
        permits = loader.permits as PermitSemaphore
        // Waits in the semaphore's queue while no permit is left.
        permits.acquire()
        loaded = try {
            withContext(Dispatchers.IO) { fetchBitmap(loader, fetcher, requestTag, requestTagAlt, requestSize) }
        } catch (e: Throwable) {
            // A failed fetch releases the permit before rethrowing.
            permits.release()
            throw e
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
    }
}

/**
 * The fetch step: decodes the file [path] inside the root of the game's revision [key], sampled
 * down by powers of two to about [size] px; null when the file is missing or unreadable.
 */
internal fun fetchBitmap(loader: ImageLoader, item: GameItem, path: String, key: String, size: Int): Bitmap? {
    val file = File(File((loader.store as StorageDirectory).revisionDir(item.id, key), "root"), path)
    if (!file.isFile) return null
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(file.path, bounds)
    var sample = 1
    while (size > 0 && bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) sample *= 2
    return BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample })
}

// The loader as this task names it: the AppStateHolder's icon cache and its 3-permit semaphore.
typealias ImageLoader = AppStateHolder
typealias PermitSemaphore = Semaphore
typealias BitmapMemoryCache = BitmapCache
internal val ImageLoader.permits: Any? get() = holder
internal val ImageLoader.memoryCache: Any? get() = cache
