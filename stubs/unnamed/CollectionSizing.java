// Stand-in for kotlin.collections.MapsKt.mapCapacity.
package unnamed;
public final class CollectionSizing { public static int mapCapacity(int n) { return n < 3 ? n + 1 : n < 1073741824 ? (int) (n / 0.75f + 1.0f) : Integer.MAX_VALUE; } }
