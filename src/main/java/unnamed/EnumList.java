/*
 * Read-only list over an enum array in which each constant sits at its own ordinal. contains,
 * indexOf and lastIndexOf index directly by ordinal instead of scanning the array.
 */
package unnamed;

import java.io.Serializable;

public final class EnumList extends AbstractFixedList implements FixedList, Serializable {
    public final Enum[] values;

    public EnumList(Enum[] values) {
        super(0);
        this.values = values;
    }

    @Override
    public final boolean contains(Object candidate) {
        if (!(candidate instanceof Enum)) {
            return false;
        }
        Enum element = (Enum) candidate;
        int ordinal = element.ordinal();
        Enum[] values = this.values;
        // An out-of-range ordinal gives null instead of throwing, e.g. ordinal 5 against 3 values
        // means not found.
        Enum stored = (ordinal < 0 || ordinal >= values.length) ? null : values[ordinal];
        // The identity check rejects a constant of another enum that happens to share the ordinal.
        return stored != null && stored == element;
    }

    @Override
    public final Object get(int i) {
        Enum[] values = this.values;
        int length = values.length;
        if (i >= 0 && i < length) {
            return values[i];
        }
        // For example, get(3) on 3 values throws with "index: 3, size: 3".
        throw new IndexOutOfBoundsException(StringFormatter.concatWithInts("index: ", i, ", size: ", length));
    }

    @Override
    public final int indexOf(Object candidate) {
        if (!(candidate instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) candidate;
        int ordinal = element.ordinal();
        Enum[] values = this.values;
        Enum stored = (ordinal < 0 || ordinal >= values.length) ? null : values[ordinal];
        if (stored == null || stored != element) {
            return -1;
        }
        return ordinal;
    }

    @Override
    public final int lastIndexOf(Object candidate) {
        if (candidate instanceof Enum) {
            // A match can sit only at its ordinal slot, so the last index equals the first.
            return indexOf(candidate);
        }
        return -1;
    }

    @Override
    public final int getSize() {
        return this.values.length;
    }
}
