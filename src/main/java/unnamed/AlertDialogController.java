/*
 * Holds the views and settings of an alert dialog built for an AppDialog and its Window. The
 * constructor reads layout resource ids and a title flag from the theme's alertDialogStyle, gives
 * its handler only a weak reference to the dialog, and asks the dialog for no window title.
 * resolveViewGroup picks which of two candidate panels to use and inflates a ViewStub along the
 * way.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.core.widget.NestedScrollView;

import java.lang.ref.WeakReference;

import vn.eldevan.kidsgamesplayer.R;

public final class AlertDialogController {
    public ListAdapter adapter;
    public final WeakDialogHandler weakObserver;
    public int checkedItem = -1;
    public final ControllerListener buttonHandler = new ControllerListener(this, (byte) 1);
    public final Context context;
    public Button neutralButton;
    public final int buttonPanelRes;
    public final int contentPanelRes;
    public TextView messageView;
    public final Window window;
    public final AppDialog dialog;
    public NestedScrollView scrollView;
    public View customView;
    public final int topPanelRes;
    public Button positiveButton;
    public Button negativeButton;
    public final int iconRes;
    public CharSequence title;
    public AlertController$RecycleListView listView;
    public TextView titleView;
    public Drawable icon;
    public ImageView iconView;
    public final boolean showTitle;

    public AlertDialogController(Context context, AppDialog dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        // The handler reaches the dialog only through a WeakReference, so it does not keep the
        // dialog reachable on its own.
        WeakDialogHandler observer = new WeakDialogHandler();
        WeakReference weakReference = new WeakReference(dialog);
        observer.dialogRef = weakReference;
        this.weakObserver = observer;
        // The AttributeSet is null, so values come only from the alertDialogStyle theme attribute,
        // and each missing resource id falls back to 0.
        TypedArray attributes = context.obtainStyledAttributes(null, Styleables.alertDialog, R.attr.alertDialogStyle, 0);
        this.topPanelRes = attributes.getResourceId(0, 0);
        attributes.getResourceId(2, 0);
        this.contentPanelRes = attributes.getResourceId(4, 0);
        attributes.getResourceId(5, 0);
        this.buttonPanelRes = attributes.getResourceId(7, 0);
        this.iconRes = attributes.getResourceId(3, 0);
        // The title is shown unless the style sets this flag to false.
        this.showTitle = attributes.getBoolean(6, true);
        attributes.getDimensionPixelSize(1, 0);
        // recycle returns the TypedArray to the shared pool, so no attribute may be read after
        // this line.
        attributes.recycle();
        // The controller draws its own title panel, and this request must come before any content
        // is set.
        dialog.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Returns currentView when it is present, after detaching incomingView from any parent, and
     * otherwise returns incomingView. A ViewStub in the chosen slot is inflated, and its inflated
     * root is returned. For example, a null currentView with a ViewStub as incomingView gives the
     * stub's inflated layout. The chosen view must be a ViewGroup or the cast throws
     * ClassCastException.
     */
    public static ViewGroup resolveViewGroup(View currentView, View incomingView) {
        if (currentView == null) {
            if (incomingView instanceof ViewStub) {
                return (ViewGroup) ((ViewStub) incomingView).inflate();
            }
            return (ViewGroup) incomingView;
        }
        if (incomingView != null) {
            ViewParent parent = incomingView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(incomingView);
            }
        }
        if (currentView instanceof ViewStub) {
            return (ViewGroup) ((ViewStub) currentView).inflate();
        }
        return (ViewGroup) currentView;
    }
}
