/*
 * Resolves a list of font queries to a Typeface synchronously, with results kept in a process-wide
 * LRU cache keyed by buildCacheKey. getFontSync first checks the cache, then queries the font
 * provider. It turns the provider's status codes into one result code and builds the typeface from
 * the returned families, caching only a non-null result. Each trace section it opens is closed in
 * a finally block. A single-thread executor and a weak request map are also held statically.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;
import android.util.LruCache;

import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {

    /**
     * Holds at most 16 typefaces, since LruCache counts each entry as one by default.
     */
    public static final LruCache cache = new LruCache(16);

    // Thread pool for font loading; its single thread times out when idle
    public static final ThreadPoolExecutor executor;

    public static final Object lock;

    /**
     * Keys are held weakly, so an entry does not keep its key reachable.
     */
    public static final WeakHashMap requestMap;

    static {
        FontThreadFactory threadFactory = new FontThreadFactory();
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<>();
        // Zero core threads and at most one thread; with core timeout allowed, the thread ends
        // after 10 s idle.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1,
                10000L, TimeUnit.MILLISECONDS, queue, threadFactory);
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
        lock = new Object();
        requestMap = new WeakHashMap();
    }

    /**
     * For example, fonts with ids a and b at style 1 give "a-1;b-1"; the style is repeated for
     * each font.
     */
    public static String buildCacheKey(List fonts, int style) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < fonts.size(); i++) {
            FontQuery font = (FontQuery) fonts.get(i);
            buf.append(font.id);
            buf.append("-").append(style);
            if (i < fonts.size() - 1) {
                buf.append(";");
            }
        }
        return buf.toString();
    }

    public static TypefaceResult getFontSync(
            final String cacheKey,
            final Context context,
            final List fonts,
            final int style) {
        LruCache cache = FontLoader.cache;
        // Closed by the outer finally, whichever return is taken.
        Continuations.beginSection("getFontSync");
        try {
            Typeface typeface = (Typeface) cache.get(cacheKey);
            if (typeface != null) {
                return new TypefaceResult(typeface);
            }
            FontFamilyLookup responseOrError;
            try {
                responseOrError = FontProviderQuery.query(context, fonts);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing provider package gives result code -1.
                return new TypefaceResult(-1);
            }
            List fontFamilies = responseOrError.families;
            boolean isFailed = responseOrError.failed;
            int resultCode;

            if (isFailed) {
                resultCode = -2;
            } else {
                // Only the first family's status decides the result; an empty or null family gives
                // 1.
                FontEntry[] firstFamily = (FontEntry[]) fontFamilies.get(0);
                if (firstFamily == null || firstFamily.length == 0) {
                    // Family has no fonts.
                    resultCode = 1;
                } else {
                    // The first non-zero result decides; negative results become -3.
                    resultCode = 0;
                    // For example, codes 0, 3, -1 give 3, while 0, -5 give -3.
                    for (FontEntry font : firstFamily) {
                        if (font.resultCode != 0) {
                            if (font.resultCode < 0) {
                                resultCode = -3;
                            } else {
                                resultCode = font.resultCode;
                            }
                            break;
                        }
                    }
                }
            }

            if (resultCode != 0) {
                return new TypefaceResult(resultCode);
            }
            // Several families are combined with fallback only on API 29 and later; otherwise only
            // the first family is used.
            if (fontFamilies.size() > 1 && Build.VERSION.SDK_INT >= 29) {
                Continuations.beginSection("TypefaceCompat.createFromFontInfoWithFallback");
                try {
                    typeface = TypefaceSupport.impl.createFromFontFamilies(context, fontFamilies, style);
                } finally {
                    Trace.endSection();
                }
            } else {
                FontEntry[] family = (FontEntry[]) fontFamilies.get(0);
                Continuations.beginSection("TypefaceCompat.createFromFontInfo");
                try {
                    typeface = TypefaceSupport.impl.createFromFontInfo(context, family, style);
                } finally {
                    Trace.endSection();
                }
            }
            if (typeface != null) {
                cache.put(cacheKey, typeface);
                return new TypefaceResult(typeface);
            }
            // A null typeface gives -3 and nothing is cached.
            return new TypefaceResult(-3);
        } finally {
            Trace.endSection();
        }
    }
}
