package unnamed;

import java.text.Collator;
import java.util.Comparator;

/** Orders by the key's first selector, compared as text with the given collator. */
public final class CollatorComparator implements Comparator<Object> {
    public final SelectorComparator byKey;
    public final Collator collator;

    public CollatorComparator(SelectorComparator byKey, Collator collator) {
        this.byKey = byKey;
        this.collator = collator;
    }

    @Override
    public int compare(Object a, Object b) {
        return collator.compare(String.valueOf(byKey.selectors[0].invoke(a)), String.valueOf(byKey.selectors[0].invoke(b)));
    }
}
