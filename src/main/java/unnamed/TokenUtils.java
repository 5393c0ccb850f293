package unnamed;

import java.security.SecureRandom;

import kotlin.text.Regex;

/** Random token and origin-token helpers. */
public abstract class TokenUtils {
    public static final SecureRandom RANDOM = new SecureRandom();
    public static final Regex TOKEN_PATTERN =
            new Regex("^[a-f0-9]{32}$");
    public static final Regex ORIGIN_PATTERN =
            new Regex("^g-[a-f0-9]{32}\\.invalid$");

    public static String toOriginToken(String nonce) {
        // Only exactly 32 lowercase hex digits pass, so 31 characters or any uppercase letter logs
        // and returns null.
        if (TOKEN_PATTERN.toPattern().matcher(nonce).matches()) {
            return StringFormatter.concat("g-", nonce, ".invalid");
        }
        Logger.log("bad origin token");
        return null;
    }

    public static String generateImpToken() {
        // The 8 random bytes become 16 characters, two per byte.
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        char[] chars = new char[16];
        for (int value = 0, index = 0; value < 8; value++) {
            // Masking with 0xFF makes the byte unsigned, so both nibbles index 0..15; e.g. 0xA3
            // uses digit 10, then digit 3.
            int b = bytes[value] & 0xFF;
            chars[index * 2]      = ReflectionUtil.HEX_DIGITS[b >>> 4];
            chars[index * 2 + 1]  = ReflectionUtil.HEX_DIGITS[b & 0x0F];
            index++;
        }
        return "imp-".concat(new String(chars));
    }

    public static String generateToken() {
        // 16 bytes give 32 characters, the length TOKEN_PATTERN requires.
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        char[] chars = new char[32];
        for (int value = 0, index = 0; value < 16; value++) {
            int b = bytes[value] & 0xFF;
            chars[index * 2]      = ReflectionUtil.HEX_DIGITS[b >>> 4];
            chars[index * 2 + 1]  = ReflectionUtil.HEX_DIGITS[b & 0x0F];
            index++;
        }
        return new String(chars);
    }
}
