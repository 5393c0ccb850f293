package unnamed;

import java.util.List;

/**
 * A game folder read and checked, ready to install: its parsed game.json options (or the basic
 * defaults), the source folder and the game.json bytes and hash when there was one.
 */
public final class Packet {
    public final InstallOptions manifest;
    public final SourceEntry root;
    public final String gameJsonHash;
    public final byte[] gameJsonBytes;
    public final List warnings;
    /** The folder name. */
    public final String title;
    /** The logical key: the game.json id, or one made from the folder name. */
    public final String logicalKey;

    public Packet(InstallOptions manifest, SourceEntry root, String gameJsonHash, byte[] gameJsonBytes, List warnings,
                  String title, String logicalKey) {
        this.manifest = manifest;
        this.root = root;
        this.gameJsonHash = gameJsonHash;
        this.gameJsonBytes = gameJsonBytes;
        this.warnings = warnings;
        this.title = title;
        this.logicalKey = logicalKey;
    }

    /** A files list in game.json makes the import verified; without it the import is basic. */
    public ValidationLevel kind() {
        return this.manifest.files != null ? ValidationLevel.VERIFIED : ValidationLevel.BASIC;
    }
}
