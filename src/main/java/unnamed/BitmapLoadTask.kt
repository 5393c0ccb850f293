package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Fetches a bitmap on the IO dispatcher while holding one permit of the loader's semaphore. It
 * caches the bitmap by url and shows it only if the view still belongs to that url.
 */
class BitmapLoadTask(
    val cache: AppStateHolder,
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
        val permits = loader.holder as Semaphore
        // Past acquisition, every path releases the permit, including the failing ones.
        val bitmap = permits.withPermit {
            withContext(Dispatchers.IO) { fetchBitmap(loader, fetcher, requestTag, requestTagAlt, requestSize) }
        }
        // A null bitmap leaves both the cache and the view untouched.
        if (bitmap != null) {
            @Suppress("UNCHECKED_CAST")
            val lru = loader.cache as LruCache<String, Bitmap>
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
internal fun fetchBitmap(loader: AppStateHolder, item: GameItem, path: String, key: String, size: Int): Bitmap? {
    val file = File(File((loader.store as StorageDirectory).revisionDir(item.id, key), "root"), path)
    if (!file.isFile) return null
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(file.path, bounds)
    var sample = 1
    while (size > 0 && bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) sample *= 2
    return BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample })
}
