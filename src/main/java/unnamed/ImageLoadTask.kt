package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Loads a game's icon for the menu: the file imagePath inside revision imageKey's root, decoded
 * on IO to about sizePx, cached, and shown if the view still asks for this key.
 */
class ImageLoadTask(
    val owner: AppStateHolder,
    val cacheKey: String,
    val imageView: ImageView,
    val item: GameItem,
    val imagePath: String,
    val imageKey: String,
    val sizePx: Int,
    c: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val store = owner.store as StorageDirectory
        val bitmap = withContext(Dispatchers.IO) {
            val file = File(File(store.revisionDir(item.id, imageKey), "root"), imagePath)
            decode(file, sizePx)
        } ?: return
        (owner.cache as BitmapCache).put(cacheKey, bitmap)
        if (imageView.tag == cacheKey) imageView.setImageBitmap(bitmap)
    }

    private fun decode(file: File, sizePx: Int): Bitmap? {
        if (!file.isFile) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        var sample = 1
        while (sizePx > 0 && bounds.outWidth / (sample * 2) >= sizePx && bounds.outHeight / (sample * 2) >= sizePx) sample *= 2
        return BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample })
    }
}
