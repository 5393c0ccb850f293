// Stand-in for AndroidX core TypefaceCompat: impl.
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.List;

public final class TypefaceSupport {
    public static final TypefaceSupport impl = new TypefaceSupport();

    public Typeface createFromFontFamilies(Context context, List families, int style) {
        return null;
    }

    public Typeface createFromFontInfo(Context context, FontEntry[] fonts, int style) {
        return null;
    }
}
