// Stand-in for AndroidX collection LruCache: the typeface cache.
package unnamed;

import android.util.LruCache;

public class Lock extends LruCache {
    public Lock(int maxSize) {
        super(maxSize);
    }
}
