// Stand-in for the kotlinx.coroutines internal IncompleteStateBox that the mirrors GameLibraryUtils and SuspendingContinuation name; compile-only, no job runs it.
package unnamed;

public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
