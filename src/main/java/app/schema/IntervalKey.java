/*
 * Immutable key built from an IntervalBuilder. It copies the builder's fields, converts the
 * bounding box into tile column and row limits at zoom level kind, and derives spans, area and a
 * score from them. Equality and hashing use only leftKey, rightKey and kind, so keys that differ
 * in offset, flags or range count as equal.
 */
package app.schema;

import org.mapsforge.core.util.MercatorProjection;

public final class IntervalKey {

    public final byte flagA;
    public final byte flagB;
    public final long leftKey;
    public final long offset;
    public final long rightKey;
    public final byte kind;
    public final long minValue;
    public final long minBound;
    public final long spanA;
    public final long spanB;
    public final long area;
    public final long score;
    public final int hash;
    
    public IntervalKey(IntervalBuilder builder) {
        super();
        this.leftKey = builder.leftKey;
        this.offset = builder.offset;
        this.rightKey = builder.rightKey;
        this.kind = builder.kind;
        this.flagA = builder.flagA;
        this.flagB = builder.flagB;
        
        // The hash is computed once from the same three fields that equals compares, folding each
        // long's high and low halves together.
        this.hash = (((7 * 31 + (int) (this.leftKey ^ (this.leftKey >>> 32))) * 31) +
            (int) (this.rightKey ^ (this.rightKey >>> 32))) * 31 + this.kind;
        
        // builder.range must be non-null. Tile rows grow southward, so maxLatitude gives the
        // smaller row number, which is why spanB subtracts maxBound from minBound.
        long maxBound = MercatorProjection.latitudeToTileY(builder.range.maxLatitude, this.kind);
        this.minValue = MercatorProjection.longitudeToTileX(builder.range.minLongitude, this.kind);
        this.minBound = MercatorProjection.latitudeToTileY(builder.range.minLatitude, this.kind);
        long maxValue = MercatorProjection.longitudeToTileX(builder.range.maxLongitude, this.kind);

        this.spanA = maxValue - this.minValue + 1L;
        this.spanB = this.minBound - maxBound + 1L;

        // Example: columns 3 to 5 give spanA 3 and rows 10 to 11 give spanB 2, so area is 6 and
        // score is 6 * 5 + offset.
        this.area = this.spanA * this.spanB;
        this.score = this.area * 5L + this.offset;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) { return true; }
        if (!(other instanceof IntervalKey)) { return false; }
        IntervalKey k = (IntervalKey)other;
        if (this.leftKey != k.leftKey) { return false; }
        if (this.rightKey != k.rightKey) { return false; }
        if (this.kind != k.kind) { return false; }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
