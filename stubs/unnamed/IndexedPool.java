// Stand-in for androidx.core.util.Pools.SimplePool.
package unnamed;
public final class IndexedPool { public final Object[] items; public IndexedPool(int size) { items = new Object[size]; } }
