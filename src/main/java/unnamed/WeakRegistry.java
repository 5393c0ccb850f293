/*
 * Process-wide map with weakly held keys, wrapped so that each access is synchronized across
 * threads.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class WeakRegistry {
    public static final Map registry = Collections.synchronizedMap(new WeakHashMap<>());
}
