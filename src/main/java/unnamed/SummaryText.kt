package unnamed

import android.content.Context
import vn.eldevan.kidsgamesplayer.R

/** The bottom line of the parent screen: app version and the screen-pinning status, in the pinning line's words. */
object SummaryText {
    @JvmStatic
    fun describe(ctx: Context, graph: CatalogRebuilder, status: Any?): String {
        val version = runCatching { ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName }.getOrNull()
        val pinning = (status as? PinStatus)?.let { ctx.getString(pinningText(it)) }
        return listOfNotNull(version?.let { "Kids Games Player $it" }, pinning).joinToString(" · ")
    }

    /** The words of the parent screen's pinning line for a status; its last line repeats them. */
    @JvmStatic
    fun pinningText(status: PinStatus): Int = when (status) {
        PinStatus.NOT_PINNED -> R.string.parent_pin_not_pinned
        PinStatus.REQUESTING -> R.string.parent_pin_requesting
        PinStatus.PINNED -> R.string.parent_pin_pinned
        PinStatus.LOCKED -> R.string.parent_pin_locked
        PinStatus.DENIED -> R.string.parent_pin_denied
    }
}
