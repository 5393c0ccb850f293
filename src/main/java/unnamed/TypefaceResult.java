/*
 * Carries either a loaded Typeface with result code 0, or a given result code with a null
 * typeface.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceResult {
    public final int resultCode;
    public final Typeface typeface;

    public TypefaceResult(Typeface typeface) {
        this.typeface = typeface;
        this.resultCode = 0;
    }

    public TypefaceResult(int resultCode) {
        this.typeface = null;
        this.resultCode = resultCode;
    }
}
