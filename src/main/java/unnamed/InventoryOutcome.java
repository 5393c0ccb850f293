package unnamed;

/** The checked files list of game.json: EntryList or InventoryFailure. */
public interface InventoryOutcome {
}
