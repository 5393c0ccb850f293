package unnamed;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Maps file extensions to their MIME type.
 */
public abstract class MimeTypes {
    /**
     * Keys are lowercase extensions without the dot, in the insertion order of the table below.
     */
    public static final LinkedHashMap mimeTypes;

    /**
     * Case-insensitive, since getExtension lowercases; throws on a null name.
     */
    public static boolean isHtmlFile(String str) {
        str.getClass();
        String extension = getExtension(str);
        return extension.equals("html") || extension.equals("htm");
    }

    static {
        // Length must match the filled entries; an empty slot would reach putAll as null.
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
        FeatureFlag featureFlag = new FeatureFlag("ogg", mimeType);
        pairs[13] = featureFlag;

        // mp3
        mimeType = new MimeType("audio/mpeg", false);
        featureFlag = new FeatureFlag("mp3", mimeType);
        pairs[14] = featureFlag;

        // wav
        mimeType = new MimeType("audio/wav", false);
        featureFlag = new FeatureFlag("wav", mimeType);
        pairs[15] = featureFlag;

        // m4a
        mimeType = new MimeType("audio/mp4", false);
        featureFlag = new FeatureFlag("m4a", mimeType);
        pairs[16] = featureFlag;

        // mp4
        mimeType = new MimeType("video/mp4", false);
        featureFlag = new FeatureFlag("mp4", mimeType);
        pairs[17] = featureFlag;

        // webm
        mimeType = new MimeType("video/webm", false);
        featureFlag = new FeatureFlag("webm", mimeType);
        pairs[18] = featureFlag;

        // woff
        mimeType = new MimeType("font/woff", false);
        featureFlag = new FeatureFlag("woff", mimeType);
        pairs[19] = featureFlag;

        // woff2
        mimeType = new MimeType("font/woff2", false);
        featureFlag = new FeatureFlag("woff2", mimeType);
        pairs[20] = featureFlag;

        // ttf
        mimeType = new MimeType("font/ttf", false);
        featureFlag = new FeatureFlag("ttf", mimeType);
        pairs[21] = featureFlag;

        // otf
        mimeType = new MimeType("font/otf", false);
        featureFlag = new FeatureFlag("otf", mimeType);
        pairs[22] = featureFlag;

        // Capacity is sized for 23 entries, so adding a type means updating both counts.
        LinkedHashMap mapCapacity = new LinkedHashMap(IntMath.mapCapacity(23));
        IntMath.putAll(pairs, mapCapacity);
        mimeTypes = mapCapacity;
    }

    /**
     * Returns the lowercase text after the base name's last dot; "Photo.JPG" gives "jpg". A dot
     * first or last, or none found, gives the empty string, so ".hidden" and "name." give "".
     */
    public static String getExtension(String str) {
        str.getClass();
        String dot_name = StringUtils.baseName(str);
        int lastDotIndex = StringUtils.lastIndexOf(dot_name, '.');

        if (!(lastDotIndex > 0 && lastDotIndex != dot_name.length() - 1)) {
            return "";
        }

        dot_name = dot_name.substring(lastDotIndex + 1);
        Locale ROOT = Locale.ROOT;
        ROOT.getClass();

        // Locale.ROOT keeps lowercasing independent of the device locale, such as Turkish dotted
        // I.
        dot_name = dot_name.toLowerCase(ROOT);
        dot_name.getClass();
        return dot_name;
    }
}
