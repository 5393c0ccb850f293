// Stand-in for AndroidX core TypefaceCompat: API 28 weight helper.
package unnamed;

import android.graphics.Typeface;

public final class TypefaceWeights {
    public static Typeface createWeightStyle(Typeface typeface, int weight, boolean italic) {
        return Typeface.create(typeface, weight, italic);
    }
}
