package unnamed;

import android.net.Uri;

import kotlinx.coroutines.Job;

/**
 * Small shared objects told apart by {@code kind}: the lazy-value sentinel, plain lock objects,
 * the game file resolver, and (kind 2) the WebView provider factory used when no WebView support
 * glue is installed, which supports no features. Also the path and key parsers of the catalog and
 * the game server.
 */
public final class ContextKeys implements ProviderFactory {
    /** Marks a LazyValue whose initializer has not run yet. */
    public static final ContextKeys UNINITIALIZED = new ContextKeys((byte) 0);
    /** The key of a coroutine's Job in its context. */
    public static final Job.Key JOB = Job.Key;
    /** The same key, under the name GameLibraryUtils uses. */
    public static final Job.Key JOB_KEY = Job.Key;

    public final byte kind;

    public ContextKeys() {
        this((byte) 0);
    }

    public ContextKeys(byte kind) {
        this.kind = kind;
    }

    @Override
    public String[] supportedFeatures() {
        return new String[0];
    }

    /** A path with its leading '/' already removed. */
    public static PathResult resolveFilePath(String path) {
        return ManifestChecks.parsePath(path);
    }

    /**
     * The raw (percent-encoded) path of a request to a game's host: the leading '/' is dropped,
     * "/" alone means index.html, and the rest is decoded before it is checked.
     */
    public static PathResult resolvePath(String rawPath) {
        if (rawPath == null || !rawPath.startsWith("/")) {
            return new BadPath("absolute path expected");
        }
        String path = rawPath.substring(1);
        return ManifestChecks.parsePath(path.isEmpty() ? "index.html" : Uri.decode(path));
    }

    /** Unknown or missing keys read as BASIC. */
    public static ValidationLevel parseValidationLevel(String key) {
        return ValidationLevel.fromKey(key);
    }
}
