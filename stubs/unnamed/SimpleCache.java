// Stand-in for androidx.collection LruCache.
package unnamed;
public class SimpleCache { public final java.util.HashMap map = new java.util.HashMap(); public Object get(Object k) { return map.get(k); } public Object put(Object k, Object v) { return map.put(k, v); } }
