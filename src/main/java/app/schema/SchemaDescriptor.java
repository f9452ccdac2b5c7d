package app.schema;

import model.Key;

/**
 * Immutable view of a built schema. The arrays are stored as given, not copied.
 */
public final class SchemaDescriptor {

    public final boolean required;
    public final model.Bounds type;
    public final Key[] primaryKeys;
    public final Key[] secondaryKeys;
    
    /**
     * Takes its values from the builder's public fields, so options must be set before this runs.
     */
    public SchemaDescriptor(SchemaDescriptorBuilder builder) {
        ColumnFlags options = builder.options;
        String name = options.name;
        this.required = options.required;
        this.type = builder.type;
        this.primaryKeys = builder.primaryKeys;
        this.secondaryKeys = builder.secondaryKeys;
    }
    
}
