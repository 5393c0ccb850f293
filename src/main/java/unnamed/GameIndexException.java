package unnamed;

/** catalog.json could not be read by GameLibraryUtils.parseGameIndex. */
public final class GameIndexException extends CatalogFormatException {
    public GameIndexException(String message) {
        super(message);
    }
}
