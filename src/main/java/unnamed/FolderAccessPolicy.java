package unnamed;

/**
 * The key type of PathKey's folder role, compared by identity. Nothing builds one: the app's folder
 * access policy is RouteHandler(ContentResolver) (CatalogRebuilder.accessPolicy).
 */
public final class FolderAccessPolicy {
}
