// Stand-in for androidx.appcompat AppCompatDrawableManager.
package unnamed;
public final class DrawableManager {
    private static final DrawableManager INSTANCE = new DrawableManager();
    public final DrawableManager resourceManager = this;
    public static DrawableManager get() { return INSTANCE; }
    /**
     * Ignores failIfNotKnown and applies none of AppCompat's tinting or vector handling.
     */
    public android.graphics.drawable.Drawable getDrawable(android.content.Context context, int id, boolean failIfNotKnown) { return context.getDrawable(id); }
}
