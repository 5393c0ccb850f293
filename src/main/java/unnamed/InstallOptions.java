package unnamed;

import java.util.List;

/** The fields of a valid game.json (ManifestParser), or the defaults of a basic import. */
public final class InstallOptions {
    public final int schemaVersion;
    public final String id;
    public final String title;
    public final String version;
    public final String icon;
    public final Integer playerApiVersion;
    public final String backgroundColor;
    public final Integer sortOrder;
    /** FileRecords listed in game.json, or null for a basic import. */
    public final List files;

    public InstallOptions(int schemaVersion, String id, String title, String version, String icon,
                          Integer playerApiVersion, String backgroundColor, Integer sortOrder, List files) {
        this.schemaVersion = schemaVersion;
        this.id = id;
        this.title = title;
        this.version = version;
        this.icon = icon;
        this.playerApiVersion = playerApiVersion;
        this.backgroundColor = backgroundColor;
        this.sortOrder = sortOrder;
        this.files = files;
    }
}
