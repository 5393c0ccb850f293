/*
 * Base list whose size comes from the subclass's computeSize, while getItem supplies elements by
 * index and the final overrides here call into both.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class AbstractItemList extends AbstractList implements List, MutableListMarker {
    public AbstractItemList() {}

    public abstract int computeSize();

    public abstract Object getItem(int index);

    @Override
    public final Object remove(int index) {
        return this.getItem(index);
    }

    @Override
    public final int size() {
        return this.computeSize();
    }

    public AbstractItemList(int unused) {}
}
