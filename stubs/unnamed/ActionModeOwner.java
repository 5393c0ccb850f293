// Stand-in for AndroidX appcompat WindowDecorActionBar: the owner of an ActionModeImpl.
package unnamed;

import android.content.Context;

import androidx.appcompat.widget.ActionBarContextView;

public class ActionModeOwner {
    public Context context;
    public ActionModeBase activeMode;
    public ActionModeBase pendingMode;
    public Object pendingCallback;
    public boolean deferredEnd;
    public boolean hideOnScroll;
    public ActionBarContextView contextView;
    public OverlayLayout overlayLayout;

    public void setModeEnded(boolean show) {
    }

    /** Stand-in for appcompat ActionBarOverlayLayout. */
    public static class OverlayLayout {
        public void setHideOnContentScrollEnabled(boolean enabled) {
        }
    }
}
