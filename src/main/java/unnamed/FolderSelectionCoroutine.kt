/*
 * Handles a newly picked source folder. It records the folder in the catalog, releases the read
 * grant on the folder it replaces, then requests a deep scan and closes the setup screen. The
 * previous folder is read before the edit, since the edit replaces it.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import vn.eldevan.kidsgamesplayer.MainActivity
import vn.eldevan.kidsgamesplayer.R

class FolderSelectionCoroutine(
    val activity: MainActivity,
    val folderUri: Uri,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val savedFolder: String? = activity.graph.catalogStore.currentCatalog().sourceFolder
        try {
            activity.graph.catalogStore.updateCatalog(CatalogEdit(folderUri, 2))
        } catch (e: Throwable) {
            activity.showBanner(activity.getString(R.string.banner_catalog_write_failed))
            // When the write fails, the old grant is kept and no scan starts.
            return
        }
        // Give up the read grant held on the previously selected folder.
        savedFolder?.takeIf { it != folderUri.toString() }?.let {
            // A SecurityException from the release is ignored, so the selection still completes.
            try {
                activity.graph.accessPolicy.contentResolver
                    .releasePersistableUriPermission(Uri.parse(it), Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (e: SecurityException) {
            }
        }
        activity.graph.eventLog.log("folder", "source folder selected")
        activity.graph.scanner.requestScan(DepthLevel.DEEP)
        activity.showBanner(activity.getString(R.string.folder_saved))
        activity.setupScreen?.dismiss()
    }
}
