/*
 * Keeps one static list of contacts for the whole process, keyed by phone number and shared by
 * every caller. A number is added only once and is found only by exact string equality.
 * ContactLookup also stores entries with id -1 to record numbers that have no contact.
 */
package app.birthdays;

import java.util.ArrayList;

public final class ContactCache {
    public static final ArrayList<ContactEntry> contacts = new ArrayList<>();

    /**
     * The first entry for a number wins; a later call with the same number but a different id or
     * name is ignored.
     */
    public static void addContact(long id, String phoneNumber, String name) {
    	boolean encontrado = false;
        for (int q = 0; q < contacts.size(); q++) {
            if (((ContactEntry) contacts.get(q)).number.equals(phoneNumber)) {
            	encontrado = true;
                break;
            }
        }
        if (!encontrado) {
            ContactEntry entry = new ContactEntry();
            entry.id = id;
            entry.number = phoneNumber;
            entry.name = name;
            contacts.add(entry);
        }
    }

    /**
     * Linear scan that returns null when no entry holds exactly this string, so '1234 5678' and
     * '12345678' are different keys.
     */
    public static ContactEntry findContact(String phoneNumber) {
        for (int q = 0; q < contacts.size(); q++) {
            if (((ContactEntry) contacts.get(q)).number.equals(phoneNumber))
                return (ContactEntry) contacts.get(q);
        }
        return null;
    }
}
