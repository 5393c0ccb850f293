// Stand-in for androidx.core TypefaceCompat.
package unnamed;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
public final class TypefaceLoader {
    public static final SimpleCache typefaceCache = new SimpleCache();
    public static final TypefaceLoader impl = new TypefaceLoader();
    public static String cacheKey(Resources r, int id, String path, int cookie, int style) { return r.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style; }
    public static Typeface createFromFamily(Context c, FontFamilyEntry e, Resources r, int id, String path, int cookie, int style, FontApplier applier) throws org.xmlpull.v1.XmlPullParserException, java.io.IOException { return null; }
    public Typeface createFromFile(Context c, Resources r, int id, String path) throws java.io.IOException { return null; }
}
