/*
 * Switches emoji handling on or off for a single TextView. It wraps or unwraps the view's
 * transformation method, and adds or removes an emoji input filter. The enabled flag drives both
 * helpers, so setEnabled must update the flag first and then reapply both results to the view. The
 * helpers can also be called alone to rewrite a given method or filter array.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewSupport extends EmojiTextViewSupportBase {
    public final TextView textView;
    /**
     * Starts true. The constructor does not touch the TextView, so nothing is applied until
     * setEnabled or updateTransformation runs.
     */
    public boolean enabled;
    public final EmojiFilter emojiFilter;

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    public EmojiTextViewSupport(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.emojiFilter = new EmojiFilter(textView);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        TextView textView = this.textView;
        textView.setTransformationMethod(wrapTransformationMethod(textView.getTransformationMethod()));
        textView.setFilters(addEmojiFilter(textView.getFilters()));
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        if (this.enabled) {
            // Password methods stay unwrapped, and a method that is already wrapped is not wrapped
            // a second time.
            if ((transformationMethod instanceof FilteredTransformationMethod) || (transformationMethod instanceof PasswordTransformationMethod)) {
                return transformationMethod;
            }
            return new FilteredTransformationMethod(transformationMethod);
        }
        // When disabled, only one layer of wrapping is removed and its delegate is returned.
        if (transformationMethod instanceof FilteredTransformationMethod) {
            return ((FilteredTransformationMethod) transformationMethod).delegate;
        }
        return transformationMethod;
    }

    /**
     * When disabled, strips every EmojiFilter from the given filters; when enabled, appends
     * this helper's filter unless it is already present.
     */
    @Override
    public final InputFilter[] addEmojiFilter(InputFilter[] filters) {
        if (!this.enabled) {
            // Records the positions of emoji filters by index so the second pass can skip them.
            SparseArray emojiFilters = new SparseArray<>(1);
            int length = filters.length;
            int kept = 0;
            for (int i = 0; i < length; i++) {
                InputFilter filter = filters[i];
                if (filter instanceof EmojiFilter) {
                    emojiFilters.put(i, filter);
                }
            }
            if (emojiFilters.size() == 0) {
                return filters;
            }
            // With filters [A, E, B], where E is an EmojiFilter, one index is recorded and the
            // result is [A, B], with order kept.
            InputFilter[] remaining = new InputFilter[filters.length - emojiFilters.size()];
            for (int i = 0; i < length; i++) {
                if (emojiFilters.indexOfKey(i) < 0) {
                    remaining[kept] = filters[i];
                    kept++;
                }
            }
            return remaining;
        }
        int length = filters.length;
        for (int i = 0; i < length; i++) {
            // The comparison is by identity. An EmojiFilter that is a different instance does not
            // count, so this helper's own filter is still appended.
            if (filters[i] == this.emojiFilter) {
                return filters;
            }
        }
        InputFilter[] withEmojiFilter = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, withEmojiFilter, 0, length);
        withEmojiFilter[length] = this.emojiFilter;
        return withEmojiFilter;
    }

    @Override
    public final void updateTransformation(boolean apply) {
        // When apply is false nothing happens. Filters are never touched here.
        if (apply) {
            TextView textView = this.textView;
            textView.setTransformationMethod(wrapTransformationMethod(textView.getTransformationMethod()));
        }
    }
}
