// Stand-in for androidx.core ResourcesCompat (temp TypedValue).
package unnamed;
public final class FontResources { public static final ThreadLocal tempValue = new ThreadLocal(); }
