package unnamed;

import java.io.File;
import java.util.Map;

/**
 * One load of a game: its files (manifest path to FileRecord) under root, served on the session's
 * own host g-&lt;storageOriginToken&gt;.invalid.
 */
public final class GameSession {
    public final long id;
    public final String gameId;
    public final String title;
    public final String revision;
    public final File root;
    public final String token;
    public final Map files;
    public final boolean sdkGame;
    /** An SDK game mutes itself on the host's message, so it needs no WebView muting. */
    public final boolean supportsNativeMute;
    public final String host;
    public final String origin;
    public final String startUrl;

    public GameSession(long id, String gameId, String title, String revision, File root, String token, Map files, boolean sdkGame) {
        this.id = id;
        this.gameId = gameId;
        this.title = title;
        this.revision = revision;
        this.root = root;
        this.token = token;
        this.files = files;
        this.sdkGame = sdkGame;
        this.supportsNativeMute = sdkGame;
        this.host = TokenUtils.toOriginToken(token);
        this.origin = "https://" + this.host;
        // Every game starts at index.html (manifest v1).
        this.startUrl = this.origin + "/index.html";
    }
}
