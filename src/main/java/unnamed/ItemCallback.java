package unnamed;

/** Points at the Refreshable told when its ToggleItem's state changes. */
public final class ItemCallback {
    public final Object target;

    public ItemCallback(Refreshable refreshable) {
        this.target = refreshable;
    }
}
