package unnamed;

import java.io.Serializable;

/**
 * Assumes values[i] is the constant whose ordinal is i. Lookups index by ordinal instead of
 * scanning.
 */
public final class EnumList extends AbstractFixedList implements FixedList, Serializable {
    public final Enum[] values;

    public EnumList(Enum[] enumArr) {
        super(0);
        this.values = enumArr;
    }

    @Override // java.util.Collection
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Enum[] values = this.values;
        // An out-of-range ordinal yields no match. The identity check rejects constants of another
        // enum that share the ordinal.
        Enum stored = (ordinal < 0 || ordinal >= values.length) ? null : values[ordinal];
        return stored != null && stored == element;
    }

    @Override // java.util.List
    public final Object get(int i) {
        Enum[] values = this.values;
        int length = values.length;
        if (i >= 0 && i < length) {
            return values[i];
        }
        // For example: "index: 5, size: 3".
        throw new IndexOutOfBoundsException(StringFormatter.concatWithInts("index: ", i, ", size: ", length));
    }

    @Override // java.util.List
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Enum[] values = this.values;
        Enum stored = (ordinal < 0 || ordinal >= values.length) ? null : values[ordinal];
        if (stored == null || stored != element) {
            return -1;
        }
        return ordinal;
    }

    @Override // java.util.List
    public final int lastIndexOf(Object obj) {
        if (obj instanceof Enum) {
            // Lookup goes by ordinal, so the last index always equals the first.
            return indexOf(obj);
        }
        return -1;
    }

    @Override
    public final int getSize() {
        return this.values.length;
    }
}
