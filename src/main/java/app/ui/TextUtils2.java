package app.ui;

import java.util.Iterator;

/**
 * Shared helpers: the bottom-navigation tab MainActivity shows, the 8-digit local form of a phone
 * number for the *99 and hidden-id calls, and JSON key iterators for for-each loops.
 */
public final class TextUtils2 {
    /** Id name of the selected bottom-navigation item, "" before MainActivity restores it. */
    public static String currentNavigation = "";

    /**
     * Strips separators and the +53, *99, *+99, +539953, 9953 and +5399 prefixes (and a trailing
     * "99" of the 99 forms) the same way ClipboardPhoneListener does; returns "" unless 8 digits
     * remain.
     */
    public static String normalizeNumber(String number) {
        String phone = number.replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
        if (phone.startsWith("+53") && (!phone.startsWith("+5399") || phone.startsWith("+539953"))) phone = phone.substring(3);
        if (phone.startsWith("*99")) {
            phone = phone.substring(3);
        } else if (phone.startsWith("*+99")) {
            phone = phone.substring(4);
        } else if (phone.startsWith("+539953")) {
            phone = phone.substring(7);
        } else if (phone.startsWith("9953") || phone.startsWith("+5399")) {
            phone = phone.substring(phone.startsWith("9953") ? 4 : 5);
            if (phone.length() == 10 && phone.endsWith("99")) phone = phone.substring(0, 8);
        } else if (phone.startsWith("53") && phone.length() == 10) {
            phone = phone.substring(2);
        }
        return phone.matches("[0-9]{8}") ? phone : "";
    }

    /** Lets a JSONObject.keys() iterator be walked once by a for-each loop. */
    public static <T> Iterable<T> keys(Iterator<T> iterator) {
        return () -> iterator;
    }
}
