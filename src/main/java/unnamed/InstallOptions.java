package unnamed;

import java.util.List;

/** The fields of a valid game.json (ManifestParser), or the defaults of a basic import. */
public final class InstallOptions {
    public final int schemaVersion;
    public final String id;
    public final String platform;
    public final String title;
    public final String displayName;
    public final String version;
    public final String details;
    public final String icon;
    public final Integer playerApiVersion;
    public final Integer revision;
    public final String backgroundColor;
    public final String category;
    public final Integer sortOrder;
    public final Integer imagePath;
    /** FileRecords listed in game.json, or null for a basic import. */
    public final List files;

    public InstallOptions(int schemaVersion, String id, String title, String version, String icon,
                          Integer playerApiVersion, String backgroundColor, Integer sortOrder, List files) {
        this.schemaVersion = schemaVersion;
        this.id = this.platform = id;
        this.title = this.displayName = title;
        this.version = this.details = version;
        this.icon = icon;
        this.playerApiVersion = this.revision = playerApiVersion;
        this.backgroundColor = this.category = backgroundColor;
        this.sortOrder = this.imagePath = sortOrder;
        this.files = files;
    }
}
