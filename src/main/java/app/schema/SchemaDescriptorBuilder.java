package app.schema;

import model.Key;

/**
 * Mutable holder whose fields are read once by the SchemaDescriptor constructor.
 */
public final class SchemaDescriptorBuilder {
    
    public model.Bounds type;
    public Key[] primaryKeys;
    public Key[] secondaryKeys;
    public ColumnFlags options;
}
