package unnamed;

/** catalog.json is not a catalog this app can read. */
public class CatalogFormatException extends RuntimeException {
    public CatalogFormatException(String message) {
        super(message);
    }
}
