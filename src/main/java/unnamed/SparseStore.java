/*
 * Int-keyed store of SparseEntry objects, alongside a count and a pending set.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Set;

public final class SparseStore {
    public SparseArray entries;
    public int count;
    public Set pending;

    /**
     * Creates and stores an entry on the first lookup of a key, so repeated calls with that key
     * return the same instance.
     */
    public final SparseEntry getOrCreate(int key) {
        SparseArray sparseArray = this.entries;
        SparseEntry entry = (SparseEntry)sparseArray.get(key);
        if(entry == null) {
            entry = new SparseEntry();
            sparseArray.put(key, entry);
        }
        return entry;
    }
}
