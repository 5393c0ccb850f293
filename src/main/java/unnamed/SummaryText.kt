package unnamed

import android.content.Context
import vn.eldevan.kidsgamesplayer.R

/** The bottom line of the parent screen: app version and the screen-pinning status, in the pinning line's words. */
object SummaryText {
    @JvmStatic
    fun describe(ctx: Context, graph: CatalogRebuilder, status: Any?): String {
        val version = runCatching { ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName }.getOrNull()
        val pinning = when (status as? PinStatus) {
            PinStatus.NOT_PINNED -> R.string.parent_pin_not_pinned
            PinStatus.REQUESTING -> R.string.parent_pin_requesting
            PinStatus.PINNED -> R.string.parent_pin_pinned
            PinStatus.LOCKED -> R.string.parent_pin_locked
            PinStatus.DENIED -> R.string.parent_pin_denied
            null -> null
        }
        return listOfNotNull(version?.let { "Kids Games Player $it" }, pinning?.let { ctx.getString(it) }).joinToString(" · ")
    }
}
