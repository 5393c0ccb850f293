/*
 * Fixed lookup table from lower-case file extensions to MimeType entries, built once in the static
 * initializer. getExtension extracts a normalised extension from a file name. isHtmlFile uses it
 * to match html and htm.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Maps file extensions to their MIME type.
 */
public abstract class MimeTypes {
    /**
     * Insertion-ordered map from extension string to MimeType, holding the 23 entries listed
     * below.
     */
    public static final LinkedHashMap mimeTypes;

    /**
     * Case-insensitive because getExtension lower-cases its result. A name without a usable
     * extension gives "" and so returns false.
     */
    public static boolean isHtmlFile(String fileName) {
        String extension = getExtension(fileName);
        return extension.equals("html") || extension.equals("htm");
    }

    static {
        // Each FeatureFlag pairs an extension with its MimeType before the map is filled. The
        // array length must match the number of entries.
        FeatureFlag[] pairs = new FeatureFlag[23];

        // html
        MimeType mimeType = new MimeType("text/html", true);
        pairs[0] = new FeatureFlag("html", mimeType);

        // htm
        mimeType = new MimeType("text/html", true);
        pairs[1] = new FeatureFlag("htm", mimeType);

        // js
        mimeType = new MimeType("text/javascript", true);
        pairs[2] = new FeatureFlag("js", mimeType);

        // mjs
        mimeType = new MimeType("text/javascript", true);
        pairs[3] = new FeatureFlag("mjs", mimeType);

        // css
        mimeType = new MimeType("text/css", true);
        pairs[4] = new FeatureFlag("css", mimeType);

        // json
        mimeType = new MimeType("application/json", true);
        pairs[5] = new FeatureFlag("json", mimeType);

        // txt
        mimeType = new MimeType("text/plain", true);
        pairs[6] = new FeatureFlag("txt", mimeType);

        // png
        mimeType = new MimeType("image/png", false);
        // The second MimeType argument is true only for the text-based types above, html through
        // txt, and false from here on.
        pairs[7] = new FeatureFlag("png", mimeType);

        // jpg
        mimeType = new MimeType("image/jpeg", false);
        pairs[8] = new FeatureFlag("jpg", mimeType);

        // jpeg
        mimeType = new MimeType("image/jpeg", false);
        pairs[9] = new FeatureFlag("jpeg", mimeType);

        // webp
        mimeType = new MimeType("image/webp", false);
        pairs[10] = new FeatureFlag("webp", mimeType);

        // gif
        mimeType = new MimeType("image/gif", false);
        pairs[11] = new FeatureFlag("gif", mimeType);

        // svg
        mimeType = new MimeType("image/svg+xml", false);
        pairs[12] = new FeatureFlag("svg", mimeType);

        // ogg
        mimeType = new MimeType("audio/ogg", false);
        pairs[13] = new FeatureFlag("ogg", mimeType);

        // mp3
        mimeType = new MimeType("audio/mpeg", false);
        pairs[14] = new FeatureFlag("mp3", mimeType);

        // wav
        mimeType = new MimeType("audio/wav", false);
        pairs[15] = new FeatureFlag("wav", mimeType);

        // m4a
        mimeType = new MimeType("audio/mp4", false);
        pairs[16] = new FeatureFlag("m4a", mimeType);

        // mp4
        mimeType = new MimeType("video/mp4", false);
        pairs[17] = new FeatureFlag("mp4", mimeType);

        // webm
        mimeType = new MimeType("video/webm", false);
        pairs[18] = new FeatureFlag("webm", mimeType);

        // woff
        mimeType = new MimeType("font/woff", false);
        pairs[19] = new FeatureFlag("woff", mimeType);

        // woff2
        mimeType = new MimeType("font/woff2", false);
        pairs[20] = new FeatureFlag("woff2", mimeType);

        // ttf
        mimeType = new MimeType("font/ttf", false);
        pairs[21] = new FeatureFlag("ttf", mimeType);

        // otf
        mimeType = new MimeType("font/otf", false);
        pairs[22] = new FeatureFlag("otf", mimeType);

        // The capacity comes from the entry count through MapSizing.mapCapacity.
        LinkedHashMap map = new LinkedHashMap(MapSizing.mapCapacity(23));
        MapSizing.putAll(pairs, map);
        mimeTypes = map;
    }

    public static String getExtension(String fileName) {
        // Throws NullPointerException for a null name.
        fileName.getClass();
        String name = StringUtils.baseName(fileName);
        int lastDotIndex = StringUtils.lastIndexOf(name, '.');

        // Returns "" when the name has no dot, when its only dot starts the name (".nomedia"), or
        // when it ends with a dot ("file."). "archive.tar.gz" gives "gz".
        if (!(lastDotIndex > 0 && lastDotIndex != name.length() - 1)) {
            return "";
        }

        name = name.substring(lastDotIndex + 1);

        // Locale.ROOT keeps the result independent of the device locale, so "INDEX.HTML" yields
        // "html" even under a Turkish locale.
        name = name.toLowerCase(Locale.ROOT);
        return name;
    }
}
