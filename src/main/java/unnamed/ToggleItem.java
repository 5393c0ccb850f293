package unnamed;

/** An item of a ToggleGroup: enabled while available and the group is enabled. */
public final class ToggleItem {
    public boolean available;
    public boolean enabled;
    public ItemCallback callback;
}
