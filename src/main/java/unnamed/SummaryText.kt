package unnamed

import android.content.Context

/** The bottom line of the parent screen: app version and the screen-pinning status. */
object SummaryText {
    @JvmStatic
    fun describe(ctx: Context, graph: CatalogRebuilder, status: Any?): String {
        val version = runCatching { ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName }.getOrNull()
        return listOfNotNull(version?.let { "Kids Games Player $it" }, status?.toString()).joinToString(" · ")
    }
}
