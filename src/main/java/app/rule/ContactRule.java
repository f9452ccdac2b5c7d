/*
 * Immutable triple of two ContactMatch values and a MatchMode. Its equals, hashCode and toString
 * treat each field as nullable.
 */
package app.rule;

import app.adapter.FormatHelper;

import app.match.ContactMatch;
import app.match.MatchMode;

public final class ContactRule {

  public final MatchMode mode;

  public final ContactMatch first;

  public final ContactMatch second;

  public ContactRule(ContactMatch first, ContactMatch second, MatchMode mode) {
    this.first = first;
    this.second = second;
    this.mode = mode;
  }

  // Override
  @Override
  public final boolean equals(Object o) {
    // Comparison is positional: first must equal first and second must equal second, so swapping
    // the two matches gives a different rule.
    if (!(o instanceof ContactRule)) return false;
    final ContactRule other = (ContactRule) o;
    return (this.first == null ? other.first == null : this.first.equals(other.first)) &&
    (this.second == null ? other.second == null : this.second.equals(other.second)) &&
    (this.mode == null ? other.mode == null : this.mode.equals(other.mode));
  }

  // Override
  @Override
  public final int hashCode() {
    // XOR is symmetric, so rules (A, B, m) and (B, A, m) get the same hash even though equals
    // reports them different. Null fields add 0.
    return (
      ((this.first == null) ? 0 : this.first.hashCode()) ^
      ((this.second == null) ? 0 : this.second.hashCode()) ^
      ((this.mode == null) ? 0 : this.mode.hashCode())
    );
  }

  // Override
  @Override
  public final String toString() {
    // Prints the mode's value field, or "null" when mode is null, for example "[ A , B : x ]".
    return FormatHelper.newStringBuilder("[ ").append(first).append(" , ").append(second).append(" : ").append(mode == null ? "null" : mode.value).append(" ]").toString();
  }

}
