// Stand-in for AndroidX emoji2 EmojiTextViewHelper: HelperInternal.
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;

public abstract class EmojiTextViewSupportBase {
    public abstract boolean isEnabled();

    public abstract void setEnabled(boolean enabled);

    public abstract TransformationMethod wrapTransformationMethod(TransformationMethod method);

    public abstract InputFilter[] addEmojiFilter(InputFilter[] filters);

    public abstract void updateTransformation(boolean apply);
}
