// Stand-in for androidx.collection LruCache.
package unnamed;
/**
 * Never evicts, unlike LruCache.
 */
public class SimpleCache { public final java.util.HashMap map = new java.util.HashMap(); public Object get(Object key) { return map.get(key); } public Object put(Object key, Object value) { return map.put(key, value); } }
