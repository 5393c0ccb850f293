package unnamed;

import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

/** Wraps a platform WindowInsets (WindowInsetsCompat's role); equal when the wrapped insets are. */
public class WindowInsetsWrapper {
    public final WindowInsets insets;
    /** WindowInsetsImpl's per-API view of these insets; only that mirror (no caller) sets and reads it. */
    public WindowInsetsImpl impl;

    public WindowInsetsWrapper(WindowInsets insets) {
        this.insets = insets;
    }

    public static WindowInsetsWrapper wrap(WindowInsets insets, View view) {
        return new WindowInsetsWrapper(insets);
    }

    public WindowInsets toWindowInsets() {
        return insets;
    }

    public WindowInsets unwrap() {
        return insets;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WindowInsetsWrapper && Objects.equals(insets, ((WindowInsetsWrapper) o).insets);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(insets);
    }
}
