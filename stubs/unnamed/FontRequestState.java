// Stand-in for AndroidX appcompat AppCompatTextHelper: the state a font callback writes.
package unnamed;

import android.graphics.Typeface;

public class FontRequestState {
    public boolean ready;
    public Typeface typeface;
    public int style;
}
