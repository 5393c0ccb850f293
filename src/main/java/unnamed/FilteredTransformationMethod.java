/*
 * Layers emoji processing on top of any inner text transformation for a view, while leaving focus
 * handling to the inner method.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * Wraps an optional delegate. When DefaultEmojiCompat.get().getLoadState() is 1, the delegate's output is also passed through
 * DefaultEmojiCompat.get().process over its full length.
 */
public final class FilteredTransformationMethod implements TransformationMethod {
    public final TransformationMethod delegate;

    public FilteredTransformationMethod(TransformationMethod delegate) {
        this.delegate = delegate;
    }

    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        // In edit mode the source is returned untouched, and neither the delegate nor
        // DefaultEmojiCompat is consulted.
        if (view.isInEditMode()) {
            return source;
        }
        TransformationMethod transformationMethod = this.delegate;
        // With no delegate, the raw source itself becomes the text sent to emoji processing.
        CharSequence transformation = transformationMethod != null ? transformationMethod.getTransformation(source, view) : source;
        if (transformation == null || DefaultEmojiCompat.get().getLoadState() != 1) {
            return transformation;
        }
        return DefaultEmojiCompat.get().process(transformation, 0, transformation.length());
    }

    @Override
    public final void onFocusChanged(View view, CharSequence source, boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus changes are only forwarded, and are ignored entirely when there is no delegate.
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, source, focused, direction, previouslyFocusedRect);
        }
    }
}
