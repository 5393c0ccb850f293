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
    public final byte mode;
    public final String key;

    public ItemRemover(String key, byte mode) {
        this.mode = mode;
        this.key = key;
    }

    @Override
    public final Object invoke(Object o) {
        byte mode = this.mode;

        kotlin.Unit unit = kotlin.Unit.INSTANCE;

        String key = this.key;

        CatalogSnapshot folder = (CatalogSnapshot) o;

        switch (mode) {
            case 0:
                {
                    StatusText flag;
                    // If the key is absent, no copy is made and the input snapshot is returned as
                    // is.
                    if (!folder.itemKeys.contains(key)) {
                        flag = new StatusText(folder, unit);
                    } else {
                        Iterable items = folder.itemKeys;
                        items.getClass();
                        ArrayList list;
                        {
                            list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));

                            // only the first matching key is dropped
                            int removed = 0;
                            Iterator iterator = items.iterator();

                            while (iterator.hasNext()) {
                                Object o1 = iterator.next();

                                boolean keep = true;
                                // Once removed is 1, later duplicates of the key are kept. For
                                // example, [a, b, a] with key a becomes [b, a].
                                if (removed == 0 && kotlin.jvm.internal.Intrinsics.areEqual(o1, key)) {
                                    removed = 1;
                                    keep = false;
                                }

                                if (keep) {
                                    list.add(o1);
                                }
                            }
                        }

                        CatalogSnapshot folder1 = CatalogSnapshot.copy(folder, null, null, null, null, list, 95);
                        flag = new StatusText(folder1, unit);
                    }

                    return flag;
                }
            default:
                folder.getClass();

                StatusText flag;
                {
                    List entries = folder.errors;
                    boolean removeErrors = false;
                    // This first pass only decides whether any entry matches, so a snapshot
                    // without the key is never copied.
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

                        Iterator iterator = entries.iterator();
                        while (iterator.hasNext()) {
                            Object o1;
                            Object o2 = o1 = iterator.next();

                            // Entries are kept in their original order.
                            if (!kotlin.jvm.internal.Intrinsics.areEqual(((ErrorEntry) o1).key, key)) {
                                list.add(o2);
                            }
                        }

                        CatalogSnapshot folder1 = CatalogSnapshot.copy(folder, null, null, null, list, null, 111);
                        flag = new StatusText(folder1, unit);
                    } else {
                        flag = new StatusText(folder, unit);
                    }
                }

                return flag;
        }
    }
}
