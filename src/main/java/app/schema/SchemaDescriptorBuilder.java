/*
 * Mutable fields gathered by callers and read by the SchemaDescriptor constructor.
 */
package app.schema;

import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.Tag;

public final class SchemaDescriptorBuilder {
    
    public BoundingBox type;
    public Tag[] primaryKeys;
    public Tag[] secondaryKeys;
    public ColumnFlags options;
}
