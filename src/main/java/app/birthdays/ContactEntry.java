/*
 * Holds one list row: the label constructor makes a separator row, and the no-arg constructor
 * makes a contact row whose id, name and number are set afterwards.
 */
package app.birthdays;

public final class ContactEntry {
   public long id;
   public String name;
   public String number;
   public boolean isSeparator;
   public String label;

   public ContactEntry(String label) {
       this.label = label;
       isSeparator = true;
   }

   public ContactEntry() {
       isSeparator = false;
   }
}
