/*
 * Applies a typeface that has arrived for a pending font request to a weakly held TextView, or
 * reports failure on the main thread. applyFont optionally derives a weighted, possibly italic
 * variant, records it in the shared FontRequestState and then sets it on the view, either posted
 * or directly. Nothing is stored or applied unless the state's ready flag is set.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class FontApplier {
  public final int weight;
  public final FontRequestState state;
  public final int flags;
  public final WeakReference textView;

  public FontApplier(
    final FontRequestState state,
    final int weight,
    final int flags,
    final WeakReference textView
  ) {
    this.state = state;
    this.weight = weight;
    this.flags = flags;
    this.textView = textView;
  }

  /**
   * Failure reporting always goes through a Handler on the main looper, whichever thread calls
   * this.
   */
  public final void notifyFailure() {
    new Handler(Looper.getMainLooper()).post(new FontErrorRunnable());
  }

  public final void onFailed() {
    notifyFailure();
  }

  public final void applyFont(final Typeface typeface) {
    final Typeface weighted;
    // The weight is applied only on API 28 and above and only when weight is not -1; bit 2 of
    // flags selects italic, so flags 3 gives italic and flags 1 does not.
    if (
      Build.VERSION.SDK_INT >= 28 &&
      weight != -1
    ) {
      weighted = TypefaceWeights.createWeightStyle(
        typeface,
        weight,
        (flags & 2) != 0 // font italic
      );
    } else weighted = typeface;

    final FontRequestState state = this.state;
    if (!state.ready) {
      return;
    }
    state.typeface = weighted;
    final TextView view = (TextView) this.textView.get();
    if (view == null) {
      return;
    }
    // An attached view gets the typeface through a posted runnable, while a detached view is
    // updated at once.
    if (
      view.isAttachedToWindow()
    ) {
      view.post(
        new FontApplyRunnable(
          view, weighted, state.style
        )
      );
    } else {
      // Non-empty font variation settings are cleared before setTypeface and then set again, so
      // the view keeps the same settings string.
      final String variationSettings = view.getFontVariationSettings();
      final boolean empty = TextUtils.isEmpty(variationSettings);
      if (!empty) {
        FontVariationHelper.setFontVariationSettings(view, null);
      }
      view.setTypeface(weighted, state.style);
      if (!empty) {
        FontVariationHelper.setFontVariationSettings(view, variationSettings);
      }
    }
  }
}
