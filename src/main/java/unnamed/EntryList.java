/*
 * Inventory outcome that holds a list of entries, with equality, hashing and text all taken from
 * that list.
 */
package unnamed;

import java.util.ArrayList;

public final class EntryList implements InventoryOutcome {
    public final ArrayList entries;

    public EntryList(ArrayList entries) {
        this.entries = entries;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        // Two outcomes are equal when their lists hold equal elements in the same order, following
        // ArrayList.equals.
        if(other instanceof EntryList && this.entries.equals(((EntryList)other).entries)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.entries.hashCode();
    }

    @Override
    public final String toString() {
        // Prints as Ok(entries=[a, b]) for a two-element list.
        return "Ok(entries=" + this.entries + ")";
    }
}
