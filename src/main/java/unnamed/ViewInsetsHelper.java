/*
 * Static window-insets helpers for a View that keep their listeners in view tags. Dispatch calls
 * the listener stored under tag_on_apply_window_listener. computeSystemInsets falls back to
 * returning the given insets with an empty local rectangle when no framework insets exist.
 * setInsetsListener installs a wrapping listener, unless an insets-animation callback tag is
 * present.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import vn.eldevan.kidsgamesplayer.R;

public abstract class ViewInsetsHelper {
  public static void dispatchApplyWindowInsets(
    final WindowInsets insets, final View view
  ) {
    final View.OnApplyWindowInsetsListener listener = (View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_on_apply_window_listener);
    if (listener != null) {
      listener.onApplyWindowInsets(view, insets);
    }
  }
  public static WindowInsetsWrapper computeSystemInsets(
    final View view,
    final WindowInsetsWrapper insets,
    final Rect outLocalInsets
  ) {
    // When the wrapper has no framework insets, the rectangle is emptied so callers never read
    // stale values.
    final WindowInsets frameworkInsets = insets.toWindowInsets();
    if (frameworkInsets != null) {
      return WindowInsetsWrapper.wrap(
        view.computeSystemWindowInsets(frameworkInsets, outLocalInsets), view
      );
    } else {
      outLocalInsets.setEmpty();
      return insets;
    }
  }
  public static void setInsetsListener(
    final View view, final InsetsListener listener
  ) {
    final InsetsListenerWrapper compatListener;
    if (listener != null) {
      compatListener = new InsetsListenerWrapper(view, listener);
    } else {
      compatListener = null;
    }
    // Below API 30 the wrapper is also kept in a tag, and a null listener clears that tag.
    if (
      Build.VERSION.SDK_INT < 30
    ) {
      view.setTag(R.id.tag_compat_insets_dispatch, compatListener);
    }
    // While an animation callback tag is set, the view's listener is left untouched. Passing null
    // restores the listener saved under tag_on_apply_window_listener.
    if (view.getTag(R.id.tag_window_insets_animation_callback) != null) {
      return;
    } else if (compatListener != null) {
      view.setOnApplyWindowInsetsListener(compatListener);
    } else {
      view.setOnApplyWindowInsetsListener((View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_on_apply_window_listener));
    }
  }
}
