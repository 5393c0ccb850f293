package unnamed;

import android.graphics.Color;

/**
 * What a menu tile shows of a game: id, title, icon (path inside the revision's root, and the
 * revision as its key) and a placeholder colour. GameRecord is one.
 */
public abstract class GameItem {
    public final String id;
    public final String title;
    public final String imagePath;
    public final String imageKey;
    public final int placeholder;
    /** Hidden from the child's menu (GameRecord sets it to hidden). */
    public boolean excluded;

    protected GameItem(String id, String title, String imagePath, String imageKey, String color) {
        this.id = id;
        this.title = title;
        this.imagePath = imagePath;
        this.imageKey = imageKey;
        int parsed = 0xFF9E9E9E;
        try {
            if (color != null) parsed = Color.parseColor(color.length() == 4
                    ? "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2) + color.charAt(3) + color.charAt(3)
                    : color);
        } catch (IllegalArgumentException ignored) {
        }
        this.placeholder = parsed;
    }
}
