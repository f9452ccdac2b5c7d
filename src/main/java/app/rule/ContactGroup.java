/*
 * Holds a prioritized list of items whose equality is based on content. equals and hashCode use
 * the items and the negated flag but ignore priority. toString wraps the list in braces through
 * FormatHelper.
 */
package app.rule;

import app.adapter.FormatHelper;

import java.util.ArrayList;

public final class ContactGroup {

  public final boolean negated;

  public final int priority;

  public final ArrayList items;

  public ContactGroup(int priority, ArrayList items) {
    // Copying into a new ArrayList means later changes to the caller's list do not change this
    // group. The elements themselves are shared.
    this.items = new ArrayList(items);
    this.priority = priority;
    // This constructor is the only place negated is set, and it always sets false.
    this.negated = false;
  }

  // Override
  @Override
  public final boolean equals(Object o) {
      // Priority is left out, so groups with the same items at priorities 1 and 2 compare equal.
      // hashCode matches this.
      if (!(o instanceof ContactGroup)) return false;
      final ContactGroup other = (ContactGroup) o;
      return this.items.equals(other.items) && this.negated == other.negated;
  }

  // Override
  @Override
  public final int hashCode() {
    return items.hashCode()
    ^
    Boolean.valueOf(negated).hashCode()
    ;
  }

  // Override
  @Override
  public final String toString() {
    return FormatHelper.newStringBuilder("{ ").append(items).append(" }").toString();
  }

}
