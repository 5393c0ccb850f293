/*
 * Turns raw manifest bytes into either a ManifestSuccess carrying InstallOptions and warnings, or
 * a ManifestFailure carrying an error code and a short detail. The bytes are size-capped, strictly
 * decoded as UTF-8, stripped of a leading BOM, and parsed as a JSON object. Fields are then
 * checked in a fixed order: the first hard error returns at once, while softer problems add a
 * warning and fall back to null or a default. An optional files array is validated into FileRecord
 * entries. asLong is the shared rule for reading whole numbers from JSON values.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.Regex;

public abstract class ManifestParser {
    /**
     * IDs are 3 to 96 characters long, start with a lowercase letter or digit, and continue with
     * lowercase letters, digits, dots, underscores or hyphens.
     */
    public static final Regex ID_PATTERN = new Regex("^[a-z0-9][a-z0-9._-]{2,95}$");
    /**
     * Exactly 64 lowercase hex digits.
     */
    public static final Regex SHA256_PATTERN = new Regex("^[a-f0-9]{64}$");
    /**
     * A hash sign followed by 3 or 6 hex digits, in either case.
     */
    public static final Regex COLOR_PATTERN = new Regex("^#([0-9a-fA-F]{3}|[0-9a-fA-F]{6})$");
    public static final String BOM = String.valueOf('\ufeff');

    public static ManifestOutcome parse(byte[] data, boolean isBuiltin, ImportLimits limits) {
        // The 1 MiB cap is checked on the raw bytes before any decoding.
        if (data.length > 1048576L) return new ManifestFailure("MANIFEST_TOO_LARGE", data.length + " bytes");
        String text;
        try {
            // A fresh CharsetDecoder used through decode(ByteBuffer) reports malformed input as a
            // CharacterCodingException instead of substituting characters.
            String decoded = Charsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data)).toString();
            text = StringUtils.removePrefix(decoded, BOM);
        } catch (CharacterCodingException e) {
            return new ManifestFailure("MANIFEST_INVALID_JSON", "not UTF-8");
        }
        JSONObject jsonObject;
        try {
            // Only the first JSON value is read, and it must be an object. A top-level array,
            // string or number is rejected.
            Object fromJson = new JSONTokener(text).nextValue();
            jsonObject = fromJson instanceof JSONObject ? (JSONObject) fromJson : null;
            if (jsonObject == null) {
                return new ManifestFailure("MANIFEST_INVALID_JSON", "root is not an object");
            }
        } catch (JSONException e) {
            String message = e.getMessage();
            return new ManifestFailure("MANIFEST_INVALID_JSON", message != null ? StringUtils.truncate(160, message) : "parse error");
        }
        ArrayList warnings = new ArrayList();
        int schemaVersion;
        if (jsonObject.has("schemaVersion")) {
            // Any whole number in any numeric type is accepted. For example, 1.0 passes, but 1.5
            // and the string "1" fail.
            Long valueAsLong = asLong(jsonObject.opt("schemaVersion"));
            if (valueAsLong == null) return new ManifestFailure("MANIFEST_INVALID_FIELD", "schemaVersion");
            schemaVersion = (int) valueAsLong.longValue();
        } else {
            warnings.add("schemaVersion missing; assuming 1");
            schemaVersion = 1;
        }
        // Whether read or defaulted, the version must equal 1.
        if (schemaVersion != 1) return new ManifestFailure("MANIFEST_UNSUPPORTED_SCHEMA", StringFormatter.withLabel(schemaVersion, "schemaVersion="));
        String idOrNull = null;
        // A JSON null id counts as absent, so idOrNull stays null.
        if (jsonObject.has("id") && !jsonObject.isNull("id")) {
            Object id = jsonObject.opt("id");
            String idString = id instanceof String ? (String) id : null;
            if (idString == null) return new ManifestFailure("MANIFEST_BAD_ID", "id is not a string");
            if (!ID_PATTERN.toPattern().matcher(idString).matches()) return new ManifestFailure("MANIFEST_BAD_ID", StringUtils.truncate(100, idString));
            idOrNull = idString;
            // The pattern allows the "builtin." prefix, so it is refused separately unless the
            // manifest is built in.
            if (idString.startsWith("builtin.") && !isBuiltin) return new ManifestFailure("MANIFEST_RESERVED_ID", idString);
        }
        Object titleValue = jsonObject.opt("title");
        String rawTitle = titleValue instanceof String ? (String) titleValue : null;
        String newTitle = null;
        if (rawTitle != null) {
            // A non-string title is ignored without a warning. A title that trims to empty becomes
            // null.
            CharSequence trimmedTitle = StringUtils.trim(rawTitle);
            newTitle = trimmedTitle.toString();
            if (newTitle != null) {
                if (newTitle.length() <= 0) newTitle = null;
                if (newTitle != null && newTitle.codePointCount(0, newTitle.length()) > 60) {
                    warnings.add("title truncated");
                    // The cut is made by code point, so a surrogate pair is never split. A
                    // 70-code-point title keeps its first 60.
                    newTitle = newTitle.substring(0, newTitle.offsetByCodePoints(0, 60));
                }
            }
        }

        Object versionValue = jsonObject.opt("version");
        String rawVersion = versionValue instanceof String ? (String) versionValue : null;
        String newVersion = null;
        if (rawVersion != null) {
            CharSequence trimmedVersion = StringUtils.trim(rawVersion);
            if (trimmedVersion.toString() != null) {
                // The trimmed version is passed to StringUtils.truncate with a limit of 40. An
                // empty result becomes null.
                newVersion = StringUtils.truncate(40, trimmedVersion.toString());
                if (newVersion.length() <= 0) newVersion = null;
            }
        }
        if (jsonObject.has("entry")) {
            Object entryValue = jsonObject.opt("entry");
            String entryPage = entryValue instanceof String ? (String) entryValue : null;
            // An absent entry is accepted. A present entry must be exactly "index.html", and a
            // non-string is reported as "non-string".
            if (!Intrinsics.areEqual(entryPage, "index.html")) return new ManifestFailure("MANIFEST_BAD_ENTRY", StringUtils.truncate(100, entryPage == null ? "non-string" : entryPage));
        }
        String icon;
        if (jsonObject.has("icon")) {
            Object iconValue = jsonObject.opt("icon");
            String iconPath = iconValue instanceof String ? (String) iconValue : null;
            if (iconPath == null) return new ManifestFailure("MANIFEST_INVALID_FIELD", "icon");
            // The stored icon is the path returned in AssetPath. Without an icon field it defaults
            // to "icon.png".
            PathResult iconResult = ManifestChecks.parsePath(iconPath);
            if (iconResult instanceof AssetPath)
                icon = ((AssetPath) iconResult).path;
            else if (iconResult instanceof BadPath)
                return new ManifestFailure("MANIFEST_BAD_PATH", "icon: ".concat(((BadPath) iconResult).reason));
            else
                throw new NoWhenBranchMatchedException();
        } else icon = "icon.png";
        // Any orientation other than "landscape" only adds a warning.
        if (jsonObject.has("orientation") && !Intrinsics.areEqual(jsonObject.opt("orientation"), "landscape"))
            warnings.add("orientation ignored; v1 is landscape only");
        Integer playerApiVersion = null;
        if (jsonObject.has("playerApiVersion")) {
            Long apiVersionValue = asLong(jsonObject.opt("playerApiVersion"));
            if (apiVersionValue == null) return new ManifestFailure("MANIFEST_INVALID_FIELD", "playerApiVersion");
            int apiVersion = (int) apiVersionValue.longValue();
            // Only 1 is accepted. Without the field, playerApiVersion stays null.
            if (apiVersion < 1 || apiVersion > 1) return new ManifestFailure("MANIFEST_UNSUPPORTED_PLAYER_API", StringFormatter.withLabel(apiVersion, "playerApiVersion="));
            playerApiVersion = apiVersion;
        }
        Object colorValue = jsonObject.opt("backgroundColor");
        String rawColor = colorValue instanceof String ? (String) colorValue : null;
        String resultColor = null;
        if (rawColor != null) {
            CharSequence trimmedColor = StringUtils.trim(rawColor);
            String optColor = trimmedColor.toString();
            if (optColor != null) {
                if (COLOR_PATTERN.toPattern().matcher(optColor).matches()) {
                    // A 3-digit shorthand doubles each digit, so "#a1f" becomes "#AA11FF". A
                    // 6-digit value is only uppercased, so "#ff8800" becomes "#FF8800".
                    if (optColor.length() == 4) {
                        String digits = optColor.substring(1);
                        ArrayList doubledDigits = new ArrayList(digits.length());
                        for (int charIndex = 0; charIndex < digits.length(); charIndex++) {
                            char digit = digits.charAt(charIndex);
                            doubledDigits.add(digit + "" + digit);
                        }
                        resultColor = CollectionUtils.join(doubledDigits, "", null, 62);
                        resultColor = resultColor.toUpperCase(Locale.ROOT);
                        resultColor = "#".concat(resultColor);
                    } else {
                        resultColor = optColor.toUpperCase(Locale.ROOT);
                    }
                } else {
                    warnings.add("backgroundColor ignored");
                    resultColor = null;
                }
            }
        }
        Integer sortOrder = null;
        if (jsonObject.has("sortOrder")) {
            Long sortOrderValue = asLong(jsonObject.opt("sortOrder"));
            // A non-whole value, or one outside ±1,000,000, only warns, and sortOrder stays null.
            if (sortOrderValue == null || sortOrderValue < -1000000L || sortOrderValue > 1000000L) {
                warnings.add("sortOrder ignored");
            } else sortOrder = (int) sortOrderValue.longValue();
        }
        ArrayList list = null;
        // The do/while(true) acts as a breakable block. Breaking with list still null means there
        // is no inventory, and a failure returns from inside.
        do {
            if (!jsonObject.has("files")) break;
            Object files = jsonObject.opt("files");
            if (jsonObject.isNull("files")) break;
            JSONArray jsonArray = files instanceof JSONArray ? (JSONArray) files : null;
            if (jsonArray == null) return new ManifestFailure("MANIFEST_BAD_FILES", "files is not an array");
            // An empty array is treated like a missing files field.
            if (jsonArray.length() == 0) break;
            InventoryOutcome manifestFiles;
            // More than 2000 entries are rejected before any entry is examined.
            if (jsonArray.length() > 2000) manifestFiles = new InventoryFailure(StringFormatter.withLabel(jsonArray.length(), "too many files: "));
            else {
                ArrayList records = new ArrayList(jsonArray.length());
                // Paths are compared after NFC normalization and lowercasing, so "A.png" and
                // "a.png" count as duplicates.
                HashSet seenPaths = new HashSet();
                int index = 0;
                while (true) {
                    if (index >= jsonArray.length()) {
                        // The inventory must list the entry page.
                        boolean hasEntry = false;
                        for (int recordIndex = 0; recordIndex < records.size(); recordIndex++) {
                            // The match is against the stored path from AssetPath,
                            // case-sensitively.
                            if (((FileRecord) records.get(recordIndex)).path.equals("index.html")) {
                                hasEntry = true;
                                break;
                            }
                        }
                        manifestFiles = hasEntry ? new EntryList(records) : new InventoryFailure("inventory lacks index.html");
                        break;
                    }
                    Object fileValue = jsonArray.opt(index);
                    JSONObject fileObject = fileValue instanceof JSONObject ? (JSONObject) fileValue : null;
                    if (fileObject == null) {
                        manifestFiles = new InventoryFailure("files[" + index + "] is not an object");
                        break;
                    }
                    Object pathValue = fileObject.opt("path");
                    String manifestPath = pathValue instanceof String ? (String) pathValue : null;
                    if (manifestPath == null) {
                        manifestFiles = new InventoryFailure("files[" + index + "].path");
                        break;
                    }
                    PathResult filePathResult = ManifestChecks.parsePath(manifestPath);
                    if (filePathResult instanceof BadPath) {
                        manifestFiles = new InventoryFailure("files[" + index + "].path: " + ((BadPath) filePathResult).reason);
                        break;
                    } else if (!(filePathResult instanceof AssetPath)) throw new NoWhenBranchMatchedException();
                    else {
                        manifestPath = ((AssetPath) filePathResult).path;
                        // The manifest file itself must not be listed in the inventory.
                        if (manifestPath.equals("game.json")) {
                            manifestFiles = new InventoryFailure("inventory must not list game.json");
                            break;
                        } else if (MimeTypes.mimeTypes.get(MimeTypes.getExtension(manifestPath)) == null) {
                            manifestFiles = new InventoryFailure("unsupported type: ".concat(StringUtils.truncate(120, manifestPath)));
                            break;
                        } else {
                            Long size = asLong(fileObject.opt("size"));
                            // Size must be a whole number from 0 up to 67,108,864 bytes (64 MiB).
                            // A missing size reads as null and fails here.
                            if (size == null || size < 0L) {
                                manifestFiles = new InventoryFailure("files[" + index + "].size");
                                break;
                            } else if (size > 67108864L) {
                                manifestFiles = new InventoryFailure("file too large: ".concat(StringUtils.truncate(120, manifestPath)));
                                break;
                            } else {
                                Object shaValue = fileObject.opt("sha256");
                                String sha256 = shaValue instanceof String ? (String) shaValue : null;
                                if (sha256 == null || !SHA256_PATTERN.toPattern().matcher(sha256).matches()) {
                                    manifestFiles = new InventoryFailure("files[" + index + "].sha256");
                                    break;
                                } else {
                                    String normalizedManifestPath = Normalizer.normalize(manifestPath, Normalizer.Form.NFC);
                                    normalizedManifestPath = normalizedManifestPath.toLowerCase(Locale.ROOT);
                                    if (!seenPaths.add(normalizedManifestPath)) {
                                        manifestFiles = new InventoryFailure("duplicate path: ".concat(StringUtils.truncate(120, manifestPath)));
                                        break;
                                    } else {
                                        // The record keeps the path as parsed, not the lowercased
                                        // key used for the duplicate check.
                                        records.add(new FileRecord(size.longValue(), manifestPath, sha256));
                                        index++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (manifestFiles instanceof EntryList) {
                list = ((EntryList) manifestFiles).entries;
                break;
            } else if (!(manifestFiles instanceof InventoryFailure)) throw new NoWhenBranchMatchedException();
            else return new ManifestFailure("MANIFEST_BAD_FILES", ((InventoryFailure) manifestFiles).message);
        } while (true);
        // Only an absent, null or empty files field reaches this point with list still null.
        if (list == null) warnings.add("no inventory; basic validation");
        return new ManifestSuccess(new InstallOptions(schemaVersion, idOrNull, newTitle, newVersion, icon, playerApiVersion, resultColor, sortOrder, list), warnings);
    }

    /**
     * Integer, Long, Short and Byte simply widen. A Double or Float must be whole, so 3.0 gives 3
     * and 3.5 gives null. A BigInteger must have a bitLength below 63. A BigDecimal must convert
     * exactly. Strings, booleans and null all give null.
     */
    public static Long asLong(Object value) {
        if (value instanceof Integer) {
            return (long) (Integer) value;
        } else if (value instanceof Long) {
            return (long) (Long) value;
        } else if (value instanceof Short) {
            return (long) (short) value;
        } else if (value instanceof Byte) {
            return (long) (byte) value;
        } else if (value instanceof Double) {
            // The Double must also fall within ±9.223372036854776E18.
            if (((Number) value).doubleValue() % 1.0d == 0.0d && ((Number) value).doubleValue() >= -9.223372036854776E18d && ((Number) value).doubleValue() <= 9.223372036854776E18d) {
                return (long) ((Number) value).doubleValue();
            }
        } else if (value instanceof Float) {
            if (((Number) value).floatValue() % 1.0f == 0.0f) {
                return (long) ((Number) value).floatValue();
            }
        } else if (value instanceof BigInteger) {
            // This accepts values from -2^62 up to 2^62 - 1. For example, 2^62 has a bitLength of
            // 63 and gives null.
            if (((BigInteger) value).bitLength() < 63) {
                return ((BigInteger) value).longValue();
            }
        } else if (value instanceof BigDecimal) {
            try {
                // longValueExact throws for a fractional value or one out of range, and that is
                // mapped to null.
                return Long.valueOf(((BigDecimal) value).longValueExact());
            } catch (ArithmeticException e) {
                return null;
            }
        }
        return null;
    }
}
