package unnamed;

/** Result of reading a stored catalog: StoredStateLoaded, StoredStateAbsent or StoredStateFailed. */
public abstract class StoredStateResult {
}
