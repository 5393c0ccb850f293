package unnamed;

import java.util.List;

/**
 * A game folder read and checked, ready to install: its parsed game.json options (or the basic
 * defaults), the source folder and the game.json bytes and hash when there was one.
 */
public final class Packet {
    public final InstallOptions manifest;
    public final InstallOptions installOptions;
    public final SourceEntry root;
    public final SourceEntry source;
    public final String gameJsonHash;
    public final String metadata;
    public final byte[] gameJsonBytes;
    public final List warnings;
    /** The folder name. */
    public final String title;
    /** The logical key: the game.json id, or one made from the folder name. */
    public final String platformAppId;

    public Packet(InstallOptions manifest, SourceEntry root, String gameJsonHash, byte[] gameJsonBytes, List warnings,
                  String title, String platformAppId) {
        this.manifest = this.installOptions = manifest;
        this.root = this.source = root;
        this.gameJsonHash = this.metadata = gameJsonHash;
        this.gameJsonBytes = gameJsonBytes;
        this.warnings = warnings;
        this.title = title;
        this.platformAppId = platformAppId;
    }

    /** A files list in game.json makes the import verified; without it the import is basic. */
    public ValidationLevel kind() {
        return this.manifest.files != null ? ValidationLevel.VERIFIED : ValidationLevel.BASIC;
    }

    public ValidationLevel platformId() {
        return kind();
    }
}
