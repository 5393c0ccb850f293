package unnamed;

import java.util.Collection;

/** Initial list capacities taken from a source's size. */
public final class CollectionSizes {
    private CollectionSizes() {
    }

    /** The size of a collection, else 10. */
    public static int sizeOrDefault(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }

    public static int sizeOf(Iterable items) {
        return sizeOrDefault(items);
    }
}
