package unnamed;

/** Owns the activity's saved-state registry (StorageDirectory in its registry role). */
public final class SavedStateController {
    public final StorageDirectory registry = new StorageDirectory();
}
