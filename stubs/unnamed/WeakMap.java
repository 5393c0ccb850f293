// Stand-in for AndroidX collection SimpleArrayMap: used as a weak cache.
package unnamed;

import java.util.WeakHashMap;

public class WeakMap extends WeakHashMap {
}
