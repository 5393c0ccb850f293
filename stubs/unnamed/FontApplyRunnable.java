// Stand-in for AndroidX appcompat AppCompatTextHelper: typeface runnable.
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontApplyRunnable implements Runnable {
    public final TextView view;
    public final Typeface typeface;
    public final int style;

    public FontApplyRunnable(TextView view, Typeface typeface, int style) {
        this.view = view;
        this.typeface = typeface;
        this.style = style;
    }

    public void run() {
        view.setTypeface(typeface, style);
    }
}
