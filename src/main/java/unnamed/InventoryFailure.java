/*
 * A failed check of game.json's files list, with its reason as text.
 */
package unnamed;

public final class InventoryFailure implements InventoryOutcome {
    public final String message;

    public InventoryFailure(String message) {
        this.message = message;
    }
}
