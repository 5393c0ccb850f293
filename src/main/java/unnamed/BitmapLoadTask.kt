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
 * caches the bitmap by key and shows it only if the view still belongs to that key.
 */
class BitmapLoadTask(
    val loader: ImageLoader,
    val cacheKey: String,
    val targetView: ImageView,
    val item: GameItem,
    val imagePath: String,
    val imageKey: String,
    val sizePx: Int,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val permits = loader.permits as Semaphore
        // Waits in the semaphore's queue while no permit is left.
        permits.acquire()
        val bitmap = try {
            withContext(Dispatchers.IO) { fetchBitmap(loader, item, imagePath, imageKey, sizePx) }
        } catch (e: Throwable) {
            // A failed fetch releases the permit before rethrowing.
            permits.release()
            throw e
        }
        // Past acquisition, every path releases the permit, including the failing one above.
        permits.release()
        // A null bitmap leaves both the cache and the view untouched.
        if (bitmap != null) {
            val lru: LruCache<String, Bitmap> = loader.memoryCache as BitmapCache
            lru.put(cacheKey, bitmap)
            // The cache is filled regardless. The view is updated only if its tag still equals
            // this key, since it may have been given another key meanwhile.
            if (targetView.tag == cacheKey) {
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
internal val ImageLoader.permits: Any? get() = holder
internal val ImageLoader.memoryCache: Any? get() = cache
