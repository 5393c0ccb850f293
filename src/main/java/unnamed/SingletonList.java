package unnamed;

import java.util.Collections;
import java.util.List;

/** One-element lists (kotlin listOf(element)). */
public final class SingletonList {
    private SingletonList() {
    }

    public static List of(Object element) {
        return Collections.singletonList(element);
    }
}
