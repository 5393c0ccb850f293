package unnamed;

/** Catalog and PIN persistence helpers. */
public final class PersistenceHelpers {
    private PersistenceHelpers() {}

    /** Throws CatalogFormatException (unchecked) when the text is not a readable catalog. */
    public static ParsedCatalog parseCatalog(String json) {
        return GameLibraryUtils.parseGameIndex(json);
    }

    public static byte[] deriveKey(int iterations, String pin, byte[] salt) {
        return GameLibraryUtils.deriveKeyPbkdf2(iterations, pin, salt);
    }
}
