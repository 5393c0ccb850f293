package unnamed;

import android.graphics.drawable.ColorDrawable;

/** Shown while a game's icon loads, or when it has none: the game's background colour. */
public final class PlaceholderDrawable extends ColorDrawable {
    public PlaceholderDrawable(int color) {
        super(color);
    }
}
