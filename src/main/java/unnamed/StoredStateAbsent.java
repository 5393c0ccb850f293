/*
 * One shared instance represents this result, and the private constructor stops others from being
 * made.
 */
package unnamed;

/** Neither catalog file exists. */
public final class StoredStateAbsent extends StoredStateResult {
    public static final StoredStateAbsent INSTANCE = new StoredStateAbsent();

    private StoredStateAbsent() {}
}
