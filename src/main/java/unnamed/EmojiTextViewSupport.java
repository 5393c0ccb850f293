package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewSupport extends EmojiTextViewSupportBase {
    public final TextView textView;
    public boolean enabled;
    public final EmojiFilter emojiFilter;

    @Override // unnamed.EmojiTextViewSupportBase
    public final boolean isEnabled() {
        return this.enabled;
    }

    public EmojiTextViewSupport(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.emojiFilter = new EmojiFilter(textView);
    }

    @Override // unnamed.EmojiTextViewSupportBase
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        TextView textView = this.textView;
        // Both the transformation and the filters are re-applied so the TextView matches the new
        // state at once.
        textView.setTransformationMethod(wrapTransformationMethod(textView.getTransformationMethod()));
        TextView textView2 = this.textView;
        textView2.setFilters(addEmojiFilter(textView2.getFilters()));
    }

    @Override // unnamed.EmojiTextViewSupportBase
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        if (this.enabled) {
            // Password transformations are left unwrapped, and an already wrapped method is
            // returned as is so it is never wrapped twice.
            if ((transformationMethod instanceof FilteredTransformationMethod) || (transformationMethod instanceof PasswordTransformationMethod)) {
                return transformationMethod;
            }
            return new FilteredTransformationMethod(transformationMethod);
        }
        // When disabled, one wrapper layer is removed and its delegate is restored.
        if (transformationMethod instanceof FilteredTransformationMethod) {
            return ((FilteredTransformationMethod) transformationMethod).delegate;
        }
        return transformationMethod;
    }

    /**
     * When disabled, strips every EmojiFilter from the given filters; when enabled, appends
     * this helper's filter unless it is already present.
     */
    @Override // unnamed.EmojiTextViewSupportBase
    public final InputFilter[] addEmojiFilter(InputFilter[] filters) {
        if (!this.enabled) {
            // Records the indices of every EmojiFilter, including ones owned by other helpers.
            SparseArray sparseArray = new SparseArray<>(1);
            int length = filters.length;
            int i = 0;
            for (int i2 = 0; i2 < length; i2++) {
                InputFilter inputFilter = filters[i2];
                if (inputFilter instanceof EmojiFilter) {
                    sparseArray.put(i2, inputFilter);
                }
            }
            // With nothing to strip, the same array instance comes back.
            if (sparseArray.size() == 0) {
                return filters;
            }
            int length2 = filters.length;
            // Example: three filters with an EmojiFilter at index 1 give a two-slot array holding
            // the filters from indices 0 and 2.
            InputFilter[] inputFilterArr = new InputFilter[filters.length - sparseArray.size()];
            for (int i3 = 0; i3 < length2; i3++) {
                if (sparseArray.indexOfKey(i3) < 0) {
                    inputFilterArr[i] = filters[i3];
                    i++;
                }
            }
            return inputFilterArr;
        }
        int length3 = filters.length;
        for (int i4 = 0; i4 < length3; i4++) {
            // This is an identity check, so another EmojiFilter instance does not stop this
            // helper's filter from being appended.
            if (filters[i4] == this.emojiFilter) {
                return filters;
            }
        }
        InputFilter[] inputFilterArr2 = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, inputFilterArr2, 0, length3);
        inputFilterArr2[length3] = this.emojiFilter;
        return inputFilterArr2;
    }

    @Override // unnamed.EmojiTextViewSupportBase
    public final void updateTransformation(boolean apply) {
        // When apply is false, the TextView is left untouched.
        if (apply) {
            TextView textView = this.textView;
            textView.setTransformationMethod(wrapTransformationMethod(textView.getTransformationMethod()));
        }
    }
}
