// Stand-in for androidx.core TypefaceCompat.
package unnamed;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
public final class TypefaceLoader {
    public static final SimpleCache typefaceCache = new SimpleCache();
    public static final TypefaceLoader impl = new TypefaceLoader();
    public static String cacheKey(Resources resources, int id, String path, int cookie, int style) { return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style; }
    public static Typeface createFromFamily(Context context, FontFamilyEntry entry, Resources resources, int id, String path, int cookie, int style, FontApplier applier) throws org.xmlpull.v1.XmlPullParserException, java.io.IOException { return null; }
    public Typeface createFromFile(Context context, Resources resources, int id, String path) throws java.io.IOException { return null; }
}
