/*
 * Drives a contextual action mode whose title, subtitle, custom view and menu live in the owner's
 * context view, and forwards menu events to the stored callback. The owner's activeMode field
 * marks which mode is live, and finish and invalidate do nothing once this instance is no longer
 * that mode. Finish either parks the callback in the owner's pending fields, when the owner defers
 * ending, or destroys the mode at once. It then drops the callback, so later menu clicks and mode
 * changes fall through.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/** Action mode shown in the owner's context view. */
public final class ActionModeImpl extends ActionModeBase implements ActionModeCallback {
    public final MenuAdapter menu;
    public final Context context;
    public final ActionModeOwner owner;

    /** Null after finish drops the callback reference. */
    public StorageDirectory callback;
    /**
     * Held weakly, so getCustomView returns null if no view was set or if the view has been
     * collected.
     */
    public WeakReference customViewRef;

    /**
     * The new menu adapter is marked expanded and gets this mode as its callback, so item clicks
     * and mode changes arrive at onMenuItemClicked and onMenuModeChanged.
     */
    public ActionModeImpl(ActionModeOwner owner, Context context, StorageDirectory callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        MenuAdapter adapter = new MenuAdapter(context);
        adapter.expanded = true;
        this.menu = adapter;
        menu.callback = this;
    }

    @Override
    public void finish() {
        if (owner.activeMode != this) {
            return; // already finished
        }
        // When the owner defers ending, the mode and its callback are handed to the owner's
        // pending fields instead of being destroyed now; either way the callback reference is
        // dropped just after.
        if (owner.deferredEnd) {
            owner.pendingMode = this;
            owner.pendingCallback = callback;
        } else {
            callback.onDestroyActionMode(this);
        }
        callback = null;
        owner.setModeEnded(false);

        ActionBarContextView contextView = owner.contextView;
        // The context view's mode is killed here only when it has no close button.
        if (contextView.closeButton == null) {
            contextView.killMode();
        }

        // restore the hide-on-content-scroll setting
        owner.overlayLayout.setHideOnContentScrollEnabled(owner.hideOnScroll);
        // Cleared last, so the guard at the top turns a second finish into a no-op.
        owner.activeMode = null;
    }

    @Override
    public View getCustomView() {
        var viewRef = customViewRef;
        return viewRef != null ? (View) viewRef.get() : null;
    }

    @Override
    public MenuAdapter getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new MenuInflaterImpl(context);
    }

    @Override
    public CharSequence getSubtitle() {
        return owner.contextView.getSubtitle();
    }

    @Override
    public boolean onMenuItemClicked(MenuAdapter menu, MenuItem item) {
        var cb = callback;
        if (cb != null) {
            // Clicks go to the callback's delegate, cast to ModeCallback; after finish the
            // callback is null and every click reports false.
            return ((ModeCallback) cb.delegate).onActionItemClicked(this, item);
        }
        return false;
    }

    @Override
    public CharSequence getTitle() {
        return owner.contextView.getTitle();
    }

    @Override
    public void invalidate() {
        if (owner.activeMode != this) {
            return; // finished; owner views are stale
        }
        var menu = this.menu;
        // Prepare runs between beginUpdate and endUpdate, and the finally block makes sure
        // endUpdate runs even if prepare throws.
        menu.beginUpdate();
        try {
            callback.onPrepareActionMode(this, menu);
        } finally {
            menu.endUpdate();
        }
    }

    @Override
    public boolean isTitleOptional() {
        return owner.contextView.titleOptional;
    }

    @Override
    public void setCustomView(View view) {
        owner.contextView.setCustomView(view);
        customViewRef = new WeakReference<>(view);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        owner.contextView.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitleRes(int resId) {
        // The resource is resolved through the owner's context, not this mode's own context.
        setSubtitle(owner.context.getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        owner.contextView.setTitle(title);
    }

    @Override
    public void setTitleRes(int resId) {
        setTitle(owner.context.getResources().getString(resId));
    }

    @Override
    public void setTitleOptional(boolean titleOptional) {
        // The flag is kept on this mode and also pushed to the context view; isTitleOptional reads
        // the view's copy.
        this.titleOptional = titleOptional;
        owner.contextView.setTitleOptional(titleOptional);
    }

    @Override
    public void onMenuModeChanged(MenuAdapter menu) {
        if (callback == null) {
            return; // finished; owner views are gone
        }
        // Refreshes the menu through invalidate, then dismisses any open popups of the context
        // view's menu presenter when there is one.
        invalidate();

        var popups = owner.contextView.actionMenuPresenter;
        if (popups != null) {
            popups.dismissPopups();
        }
    }

}
