package unnamed;

/** kotlin.collections.AbstractList, with the constructor the subclasses call. */
public abstract class AbstractFixedList extends kotlin.collections.AbstractList {
    protected AbstractFixedList(int unused) {
    }
}
