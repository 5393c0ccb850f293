package unnamed;

import java.util.Map;

public final class MapSizing {
    /** A hash map capacity that holds n entries without rehashing. */
    public static int mapCapacity(int n) {
        if (n < 0) {
            return n;
        }
        if (n < 3) {
            return n + 1;
        }
        return n < (1 << 30) ? (int) (n / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }

    /** Puts each pair's first as key and second as value. */
    public static void putAll(FeatureFlag[] pairs, Map map) {
        for (FeatureFlag pair : pairs) {
            map.put(pair.first, pair.second);
        }
    }
}
