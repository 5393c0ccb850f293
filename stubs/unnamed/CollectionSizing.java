// Stand-in for kotlin.collections.MapsKt.mapCapacity.
package unnamed;
public final class CollectionSizing { public static int mapCapacity(int expectedSize) { return expectedSize < 3 ? expectedSize + 1 : expectedSize < 1073741824 ? (int) (expectedSize / 0.75f + 1.0f) : Integer.MAX_VALUE; } }
