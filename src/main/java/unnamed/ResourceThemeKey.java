/*
 * A value key that combines a Resources instance with an optional theme. Equality and hash use
 * both, so a null theme matches only another null theme.
 */
package unnamed;

import android.content.res.Resources;

import java.util.Objects;

public final class ResourceThemeKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ResourceThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Requires exactly the same class, not a subclass. The resources field is dereferenced, so
        // only the theme may be null.
        return other != null && ResourceThemeKey.class == other.getClass() && this.resources.equals(((ResourceThemeKey) other).resources) && Objects.equals(this.theme, ((ResourceThemeKey) other).theme);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.resources, this.theme);
    }
}
