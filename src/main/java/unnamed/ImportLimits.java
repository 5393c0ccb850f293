/*
 * A singleton whose fixed import limits appear only in toString and hashCode. equals treats every
 * ImportLimits as equal, and hashCode returns the same constant for all of them, so the two stay
 * consistent.
 */
package unnamed;

public final class ImportLimits {
    public static final ImportLimits INSTANCE = new ImportLimits();

    @Override
    public final boolean equals(Object o) {
        return this == o || o instanceof ImportLimits;
    }

    @Override
    public final int hashCode() {
        // The same constants as toString, in the same order, are folded with the usual ×31 mix.
        // The hash therefore never depends on the instance.
        return ((((((((((Integer.hashCode(200) * 31 + Integer.hashCode(2000)) * 31 + Integer.hashCode(12)) * 31 + Long.hashCode(209715200L)) * 31 + Long.hashCode(67108864L)) * 31 + Long.hashCode(4194304L)) * 31 + Long.hashCode(1048576L)) * 31 + Integer.hashCode(4096)) * 31 + Long.hashCode(104857600L)) * 31 + Integer.hashCode(8388608)) * 31) + Integer.hashCode(60);
    }

    @Override
    public final String toString() {
        return "ImportLimits(maxGames=200, maxFilesPerGame=2000, maxDirectoryDepth=12, maxBytesPerGame=209715200, maxBytesPerFile=67108864, maxEntryHtmlBytes=4194304, maxManifestBytes=1048576, maxIconPixels=4096, freeSpaceReserveBytes=104857600, maxDataUriChars=8388608, maxTitleCodePoints=60)";
    }
}
