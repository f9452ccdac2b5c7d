package common;

import support.AccessChecker;

/**
 * Field helpers for the directory database's text columns.
 */
public final class FileUtilities {

    /** The identity-card field as shown on the details screen: trimmed, "" when missing. */
    public static String formatField(String field) {
        return field == null ? "" : field.trim();
    }

    /** A text field whose UTF-8 bytes were read as UTF-16, read again as UTF-8. */
    public static String fixText(String text) {
        return text == null ? "" : AccessChecker.fixEncoding(text);
    }
}
