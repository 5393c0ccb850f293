package unnamed;

public final class IterableSizes {
    /** The size of a collection, else 10. */
    public static int collectionSizeOrDefault(Iterable<?> it) {
        return CollectionSizes.sizeOrDefault(it);
    }
}
