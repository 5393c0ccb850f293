package unnamed;

/** Something that redoes its work on request (a toggle item's owner, an unload callback). */
public interface Refreshable {
    void refresh();
}
