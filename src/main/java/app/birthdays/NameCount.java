package app.birthdays;

/**
 * Holds a name together with a count.
 */
public final class NameCount {
    /**
     * Both fields are public and mutable; they hold 0 and null until assigned.
     */
    public int count;
    public String name;
}
