/*
 * Edits a catalog snapshot by copying. invoke reads the snapshot it is given, builds fresh lists,
 * and hands back a copy with one list changed. The result is wrapped in a StatusText together with
 * Unit.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Removes a key from a CatalogSnapshot. Mode 0 drops the first matching entry of itemKeys. Any
 * other mode drops every errors entry whose key matches. When nothing matches, the same snapshot
 * instance comes back, paired with Unit.
 */
public final class ItemRemover implements Function1 {
    /**
     * Chooses the branch: 0 edits itemKeys, any other value edits errors.
     */
    public final byte mode;
    public final String key;

    public ItemRemover(String key, byte mode) {
        this.mode = mode;
        this.key = key;
    }

    @Override
    public final Object invoke(Object arg) {
        byte mode = this.mode;

        kotlin.Unit unit = kotlin.Unit.INSTANCE;

        String key = this.key;

        CatalogSnapshot snapshot = (CatalogSnapshot) arg;

        switch (mode) {
            case 0:
                {
                    StatusText result;
                    // A contains check lets a missing key return the input snapshot without
                    // copying.
                    if (!snapshot.itemKeys.contains(key)) {
                        result = new StatusText(snapshot, unit);
                    } else {
                        Iterable items = snapshot.itemKeys;
                        ArrayList list;
                        {
                            // Example: itemKeys [a, b, a] with key a gives [b, a].
                            list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));

                            // only the first matching key is dropped
                            int removed = 0;
                            Iterator iterator = items.iterator();

                            while (iterator.hasNext()) {
                                Object item = iterator.next();

                                boolean keep = true;
                                if (removed == 0 && kotlin.jvm.internal.Intrinsics.areEqual(item, key)) {
                                    removed = 1;
                                    keep = false;
                                }

                                if (keep) {
                                    list.add(item);
                                }
                            }
                        }

                        // Only the key list differs in the copy.
                        CatalogSnapshot updated = CatalogSnapshot.copy(snapshot, null, null, null, null, list, 95);
                        result = new StatusText(updated, unit);
                    }

                    return result;
                }
            default:
                StatusText result;
                {
                    List entries = snapshot.errors;
                    boolean removeErrors = false;
                    // An empty errors list skips the scan, so removeErrors stays false.
                    if (entries == null || !entries.isEmpty()) {
                        Iterator iterator = entries.iterator();
                        while (iterator.hasNext()) {
                            if (kotlin.jvm.internal.Intrinsics.areEqual(((ErrorEntry) iterator.next()).key, key)) {
                                removeErrors = true;
                                break;
                            }
                        }
                    }

                    if (removeErrors) {
                        // every entry with the key is dropped
                        ArrayList list = new ArrayList<>();

                        // Example: entries with keys [a, b, a] and key a leave one entry, the one
                        // with key b.
                        Iterator iterator = entries.iterator();
                        while (iterator.hasNext()) {
                            Object entry = iterator.next();

                            if (!kotlin.jvm.internal.Intrinsics.areEqual(((ErrorEntry) entry).key, key)) {
                                list.add(entry);
                            }
                        }

                        CatalogSnapshot updated = CatalogSnapshot.copy(snapshot, null, null, null, list, null, 111);
                        result = new StatusText(updated, unit);
                    } else {
                        // When no entry matches, the same snapshot instance is returned.
                        result = new StatusText(snapshot, unit);
                    }
                }

                return result;
        }
    }
}
