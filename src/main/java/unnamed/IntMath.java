package unnamed;

import java.util.Map;

/** Map sizing helpers. */
public final class IntMath {
    private IntMath() {
    }

    public static int mapCapacity(int n) {
        return MapSizing.mapCapacity(n);
    }

    /** Puts each pair's first as key and second as value. */
    public static void putAll(FeatureFlag[] pairs, Map map) {
        for (FeatureFlag pair : pairs) {
            map.put(pair.first, pair.second);
        }
    }
}
