/*
 * Static list, set and string helpers that the Java code calls in place of Kotlin's collection
 * extensions. Most copy their input into a new ArrayList or LinkedHashSet, so the caller gets its
 * own result. collectToList instead returns EmptyList.EMPTY for no items and a SingletonList for
 * one. No method keeps state between calls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/** Collection helpers of the kotlin.collections kind, as the Java code calls them. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * The items joined by {@code separator} (", " when null), each through {@code transform} when
     * given; {@code mask} only marks the defaulted arguments of the call.
     */
    public static String joinToString(Iterable items, CharSequence separator, Function1 transform, int mask) {
        StringBuilder sb = new StringBuilder();
        // The separator goes only between items. Joining [1, 2] with "-" gives "1-2", one item
        // gives no separator, and empty input gives "".
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                sb.append(separator == null ? ", " : separator);
            }
            first = false;
            sb.append(transform != null ? String.valueOf(transform.invoke(item)) : String.valueOf(item));
        }
        return sb.toString();
    }

    public static String join(Iterable items, CharSequence separator, Function1 transform, int mask) {
        return joinToString(items, separator, transform, mask);
    }

    public static ArrayList plus(Collection items, Object item) {
        // A capacity of size + 1 holds the appended item without the list growing again.
        ArrayList result = new ArrayList(items.size() + 1);
        result.addAll(items);
        result.add(item);
        return result;
    }

    public static List sortedWith(Iterable items, Comparator comparator) {
        ArrayList result = toMutableList(items);
        // List.sort is stable, so equal items keep their source order, and only the copy is
        // reordered.
        result.sort(comparator);
        return result;
    }

    /** The first {@code n} items. */
    public static List take(Iterable items, int n) {
        ArrayList result = new ArrayList();
        for (Object item : items) {
            // The check runs before each add, so iteration stops once n items are held. An n of
            // zero or less gives an empty list.
            if (result.size() >= n) {
                break;
            }
            result.add(item);
        }
        return result;
    }

    /** The last {@code n} items. */
    public static List takeLast(List items, int n) {
        // Math.max clamps the start: with 5 items and n = 2 this copies subList(3, 5), and an n
        // above the size copies everything.
        return new ArrayList(items.subList(Math.max(0, items.size() - n), items.size()));
    }

    public static List toList(Iterable items) {
        return toMutableList(items);
    }

    public static ArrayList toMutableList(Iterable items) {
        ArrayList result = new ArrayList();
        for (Object item : items) {
            result.add(item);
        }
        return result;
    }

    public static Set toSet(Iterable items) {
        // Duplicates are dropped, and each item keeps its first-seen order.
        Set result = new LinkedHashSet();
        for (Object item : items) {
            result.add(item);
        }
        return result;
    }

    public static List collectToList(IterableSource iterable) {
        Iterator iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            return EmptyList.EMPTY;
        }
        Object element = iterator.next();
        if (!iterator.hasNext()) {
            return SingletonList.of(element);
        }
        ArrayList destination = new ArrayList();
        destination.add(element);
        while (iterator.hasNext()) {
            destination.add(iterator.next());
        }
        return destination;
    }
}
