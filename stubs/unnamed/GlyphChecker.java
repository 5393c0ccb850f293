// Stand-in for androidx.emoji2 DefaultGlyphChecker.
package unnamed;
public final class GlyphChecker { public static final ThreadLocal builderCache = new ThreadLocal(); public final android.text.TextPaint paint = new android.text.TextPaint(); }
