package unnamed;

/** The owner a ToggleGroup built from a node belongs to. */
public interface ParentNode {
}
