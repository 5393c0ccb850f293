package unnamed;

import android.content.ContentResolver;
import android.content.UriPermission;
import android.net.Uri;
import android.view.View;

/**
 * One class for several roles, one constructor each:
 * (ContentResolver) the folder access policy: whether the app still holds a persisted read grant
 * on the chosen folder's tree Uri;
 * (View) the view a window insets controller works on;
 * (Object, byte) a value with a kind, for callers that pass one.
 * KEY is the creation-extras key under which a ViewModel's key is stored.
 */
public final class RouteHandler {
    public static final ExtrasKey KEY = new ExtrasKey();

    public final ContentResolver contentResolver;
    public final View view;
    public final Object target;
    public final byte kind;
    /** The context, in the font-request role (DispatchRunnable); null in every role built here. */
    public Object context;
    /** The AndroidX cascading-menu roles' presenter and menu item; never set. */
    public Object popupPresenter;
    public Object item;

    public RouteHandler(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
        this.view = null;
        this.target = null;
        this.kind = 0;
    }

    public RouteHandler(View view) {
        this.contentResolver = null;
        this.view = view;
        this.target = null;
        this.kind = 0;
    }

    public RouteHandler(Object target, byte kind) {
        this.contentResolver = null;
        this.view = null;
        this.target = target;
        this.kind = kind;
    }

    /** True while a persisted read grant covers the Uri. */
    public boolean hasAccess(Uri uri) {
        for (UriPermission permission : contentResolver.getPersistedUriPermissions()) {
            if (permission.isReadPermission() && permission.getUri().equals(uri)) return true;
        }
        return false;
    }

    public boolean allows(Uri uri) {
        return hasAccess(uri);
    }
}
