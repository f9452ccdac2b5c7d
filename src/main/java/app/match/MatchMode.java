package app.match;

/**
 * How a ContactRule joins its two matches; ContactRule prints value.
 */
public final class MatchMode {

  public final String value;

  public MatchMode(String value) {
    this.value = value;
  }
}
