/*
 * Mutable field holder that callers fill and the IntervalKey constructor reads.
 */
package app.schema;

import org.mapsforge.core.model.BoundingBox;

public final class IntervalBuilder {
    public byte kind;
    public long offset;
    public long leftKey;
    public long rightKey;
    public BoundingBox range;
    public byte flagA;
    public byte flagB;
}
