package unnamed;

import java.util.Collection;

public final class IterableSizes {
    /** The size of a collection, else 10. */
    public static int collectionSizeOrDefault(Iterable<?> it) {
        return it instanceof Collection ? ((Collection<?>) it).size() : 10;
    }
}
