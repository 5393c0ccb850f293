// Stand-in for AndroidX emoji2 EmojiInputFilter: called members only.
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

public class EmojiFilter implements InputFilter {
    public final TextView textView;

    public EmojiFilter(TextView textView) {
        this.textView = textView;
    }

    /**
     * Returns null, which keeps input unchanged; emoji2's filter would add emoji spans.
     */
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return null;
    }
}
