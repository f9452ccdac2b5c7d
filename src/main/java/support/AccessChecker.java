package support;

import java.nio.charset.StandardCharsets;

/**
 * Repairs a guide address whose UTF-8 bytes were read as UTF-16 (PhoneDetailsActivity spots it by
 * most characters lying above 255): the characters are turned back into their bytes, low byte
 * first, and decoded again as UTF-8.
 */
public final class AccessChecker {
    public static String fixEncoding(String text) {
        return new String(text.getBytes(StandardCharsets.UTF_16LE), StandardCharsets.UTF_8);
    }
}
