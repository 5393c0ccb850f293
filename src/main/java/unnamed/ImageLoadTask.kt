package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Loads a game's icon for the menu (AppStateHolder.loadImageInto): the work is BitmapLoadTask's,
 * which holds one of the loader's 3 semaphore permits while it decodes.
 */
class ImageLoadTask(
    val owner: AppStateHolder,
    val cacheKey: String,
    val imageView: android.widget.ImageView,
    val item: GameItem,
    val imagePath: String,
    val imageKey: String,
    val sizePx: Int,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        BitmapLoadTask(owner, cacheKey, imageView, item, imagePath, imageKey, sizePx, null).invoke(scope)
}
