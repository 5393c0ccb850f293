/*
 * Checks and normalizes relative game paths, hashes imported bytes with SHA-256, derives a
 * revision id and finds broken static references. resolvePath adapts host request paths to
 * parsePath. copyHashed and hashHex both produce lowercase hex through hex. findMissingReferences
 * reads each HTML or CSS file under root, pulls references out with the two patterns via collect,
 * normalizes each one against the file's folder with resolve, and reports those missing from the
 * path set. All methods are static and keep no state.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Path, hash and reference checks of the game import. */
public final class ManifestChecks {
    /**
     * Only quoted values match; group 1 holds the value, so unquoted attributes are not seen.
     */
    public static final Pattern HTML_REF = Pattern.compile("(?i)\\b(?:src|href|poster)\\s*=\\s*[\"']([^\"']*)[\"']");
    public static final Pattern CSS_REF = Pattern.compile("(?i)url\\(\\s*[\"']?([^\"')]*)[\"']?\\s*\\)|@import\\s+[\"']([^\"']*)[\"']");

    /** A relative path inside a game: '/'-separated, no empty, "." or ".." segments, no backslash or control characters. */
    public static PathResult parsePath(String path) {
        if (path.isEmpty()) {
            return new BadPath("empty");
        }
        // The cap counts UTF-16 chars, not bytes.
        if (path.length() > 512) {
            return new BadPath("too long");
        }
        if (path.startsWith("/")) {
            return new BadPath("absolute");
        }
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            // Rejecting ':' also rejects any "scheme:" or "c:" form.
            if (c < 0x20 || c == 0x7f || c == '\\' || c == ':') {
                return new BadPath("bad character");
            }
        }
        // The limit -1 keeps trailing empty strings, so "a/" splits to ["a", ""] and is rejected,
        // as is "a//b".
        for (String segment : path.split("/", -1)) {
            if (segment.isEmpty() || segment.equals(".") || segment.equals("..")) {
                return new BadPath("bad segment");
            }
        }
        return new AssetPath(path);
    }

    /** A request path of the game host: leading "/" dropped, percent-decoded, "" = index.html, then parsePath. */
    public static PathResult resolvePath(String rawPath) {
        String path = rawPath == null ? "" : rawPath;
        // Every leading slash is stripped before decoding, so an encoded "%2Fa" becomes "/a" and
        // parsePath rejects it as absolute.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        // An encoded "%2e%2e" decodes to ".." and fails the segment check.
        path = Uri.decode(path);
        // For example, "/" gives "index.html" and "/img/%20a.png" gives "img/ a.png".
        return parsePath(path.isEmpty() ? "index.html" : path);
    }

    public static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hex(byte[] digest) {
        // Two chars per byte, high nibble first. For byte 0xAF (-81), (-81 >> 4) & 15 is 10 ('a')
        // and -81 & 15 is 15 ('f'); the mask drops sign extension.
        char[] chars = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            chars[i * 2] = Character.forDigit((digest[i] >> 4) & 15, 16);
            chars[i * 2 + 1] = Character.forDigit(digest[i] & 15, 16);
        }
        return new String(chars);
    }

    /** SHA-256 as lowercase hex. */
    public static String hashHex(byte[] bytes) {
        return hex(sha256().digest(bytes));
    }

    /** Copies while hashing; more than cap bytes throws ReadException. */
    public static CopyResult copyHashed(InputStream in, OutputStream out, long cap) throws IOException {
        MessageDigest digest = sha256();
        byte[] buffer = new byte[65536];
        long total = 0L;
        int n;
        while ((n = in.read(buffer)) >= 0) {
            total += n;
            // The total is checked before hashing or writing, so the chunk that crosses the cap is
            // neither hashed nor written, but earlier chunks stay in out.
            if (total > cap) {
                throw new ReadException("over " + cap + " bytes");
            }
            digest.update(buffer, 0, n);
            out.write(buffer, 0, n);
        }
        return new CopyResult(total, hex(digest.digest()));
    }

    /** The revision id: the same files, validation level and game.json give the same id. */
    public static String computeContentId(Packet packet, List copied) {
        ArrayList<String> lines = new ArrayList<>();
        for (Object item : copied) {
            FileRecord record = (FileRecord) item;
            // Tab-separated so that path, size and hash stay distinct fields in the hashed text.
            lines.add(record.path + "\t" + record.size + "\t" + record.hash);
        }
        // Sorting makes the id independent of the order of copied.
        Collections.sort(lines);
        // A null gameJsonHash joins as the text "null".
        String text = String.join("\n", lines) + "\n#" + packet.kind().name() + "\n" + packet.gameJsonHash;
        // Keeps the first 32 hex chars, which are 16 of the 32 digest bytes.
        return hashHex(text.getBytes(StandardCharsets.UTF_8)).substring(0, 32);
    }

    /** Static references in the copied HTML and CSS files that point at no copied file ("page -> ref"). */
    public static List findMissingReferences(File root, Set paths) throws IOException {
        // The TreeSet drops repeated entries and keeps the result sorted.
        TreeSet<String> missing = new TreeSet<>();
        for (Object item : paths) {
            String path = (String) item;
            String lower = path.toLowerCase(Locale.ROOT);
            boolean html = lower.endsWith(".html") || lower.endsWith(".htm");
            if (!html && !lower.endsWith(".css")) {
                continue;
            }
            // Reads the whole file as UTF-8; an unreadable file throws and ends the scan.
            String text = new String(Files.readAllBytes(new File(root, path).toPath()), StandardCharsets.UTF_8);
            ArrayList<String> refs = new ArrayList<>();
            // HTML files are also scanned with CSS_REF to catch inline url() and @import.
            if (html) {
                collect(HTML_REF.matcher(text), refs);
            }
            collect(CSS_REF.matcher(text), refs);
            int slash = path.lastIndexOf('/');
            // The folder keeps its slash: "a/b/index.html" gives "a/b/", and a top-level file
            // gives "".
            String dir = slash < 0 ? "" : path.substring(0, slash + 1);
            for (String ref : refs) {
                String target = resolve(dir, ref);
                if (target != null && !paths.contains(target)) {
                    missing.add(path + " -> " + ref);
                }
            }
        }
        return new ArrayList<>(missing);
    }

    static void collect(Matcher matcher, List<String> out) {
        while (matcher.find()) {
            for (int group = 1; group <= matcher.groupCount(); group++) {
                if (matcher.group(group) != null) {
                    // A value like " img.png " is added as "img.png".
                    out.add(matcher.group(group).trim());
                }
            }
        }
    }

    /** The game path a reference names, or null when it names no local file (remote, data:, anchors, templates). */
    static String resolve(String dir, String ref) {
        // Cuts at whichever of '?' or '#' comes first: "a.png?v=1#x" becomes "a.png".
        int cut = ref.length();
        for (char c : new char[]{'?', '#'}) {
            int index = ref.indexOf(c);
            if (index >= 0 && index < cut) {
                cut = index;
            }
        }
        String path = ref.substring(0, cut);
        // Skips pure anchors, "//host" links, any "scheme:" reference and template text with '{'
        // or '$'.
        if (path.isEmpty() || path.startsWith("//") || path.matches("^[A-Za-z][A-Za-z0-9+.-]*:.*") || path.contains("{") || path.contains("$")) {
            return null;
        }
        path = Uri.decode(path);
        // A leading slash means the game root; otherwise the path is relative to dir.
        String full = path.startsWith("/") ? path.substring(1) : dir + path;
        ArrayList<String> parts = new ArrayList<>();
        for (String segment : full.split("/")) {
            if (segment.isEmpty() || segment.equals(".")) {
                continue;
            }
            if (segment.equals("..")) {
                // When ".." climbs above the root, the unnormalized joined path is returned and
                // then looked up as it is.
                if (parts.isEmpty()) {
                    return full;
                }
                parts.remove(parts.size() - 1);
            } else {
                parts.add(segment);
            }
        }
        // For example, dir "css/" and "../img/a.png" give [css], then [], then "img/a.png"; "./"
        // gives null.
        return parts.isEmpty() ? null : String.join("/", parts);
    }
}
