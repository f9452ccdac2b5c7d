/*
 * Immutable snapshot of a SchemaDescriptorBuilder that takes the required flag from its
 * ColumnFlags and shares the bounding box and both Tag arrays by reference.
 */
package app.schema;

import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.Tag;

public final class SchemaDescriptor {

    public final boolean required;
    public final BoundingBox type;
    public final Tag[] primaryKeys;
    public final Tag[] secondaryKeys;
    
    public SchemaDescriptor(SchemaDescriptorBuilder builder) {
        // builder.options must be set, or reading its fields throws NullPointerException.
        ColumnFlags options = builder.options;
        String name = options.name;
        this.required = options.required;
        this.type = builder.type;
        this.primaryKeys = builder.primaryKeys;
        this.secondaryKeys = builder.secondaryKeys;
    }
    
}
