// Stand-in for AndroidX appcompat R.styleable: arrays for AlertDialog and AppCompatImageView, with framework attrs where one fits.
package unnamed;

public final class Styleables {
    public static final int[] alertDialog = new int[8];
    public static final int[] imageView = {android.R.attr.src, android.R.attr.src, android.R.attr.tint, android.R.attr.tintMode};
}
