/*
 * Unchecked IllegalArgumentException subtype that carries only a message string.
 */
package app.schema;

public final class InvalidSchemaException
    extends IllegalArgumentException {
    public InvalidSchemaException(String s) {
        super(s);
    }
}
