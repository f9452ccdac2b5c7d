package app.schema;

/**
 * Mutable input for IntervalKey. range must be non-null before building.
 */
public final class IntervalBuilder {
    public byte kind;
    public long offset;
    public long leftKey;
    public long rightKey;
    public model.Bounds range;
    public byte flagA;
    public byte flagB;
}
