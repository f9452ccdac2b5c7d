package util;

import java.util.Locale;

/**
 * Tells web links (http and https) apart from other scanned URIs.
 */
public final class UriUtils {

    public static boolean isBrowsable(String uri) {
        String lower = uri.toLowerCase(Locale.ENGLISH);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
