package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

/**
 * Orders by sort keys: the keys of the given selectors in turn (compareBy(vararg)), or the one
 * selector's key, natural order.
 */
public final class SelectorComparator implements Comparator<Object> {
    public final Function1[] selectors;
    public final byte kind;

    public SelectorComparator(Object[] selectors) {
        this.selectors = new Function1[selectors.length];
        for (int i = 0; i < selectors.length; i++) this.selectors[i] = (Function1) selectors[i];
        this.kind = (byte) 1;
    }

    public SelectorComparator(Function1 selector, byte kind) {
        this.selectors = new Function1[]{selector};
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return ComparisonsKt.compareValuesBy(a, b, selectors);
    }
}
