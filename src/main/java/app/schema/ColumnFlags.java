package app.schema;

/**
 * Flags decoded from one byte. The name is left unset by the constructor.
 */
public final class ColumnFlags {

    public final boolean required;
    public final boolean repeated;
    public final boolean packed;
    public final boolean deprecated;
    public final boolean lazy;
    public final boolean inline;
    public String name;
    // Each flag is one of the six high bits of the input byte
    public ColumnFlags(byte input) {
        // The two low bits, 1 and 0, are ignored. For example, 0b10100011 gives required and
        // packed only.
        super();
        this.required = (input & (1 << 7)) != 0;
        this.repeated = (input & (1 << 6)) != 0;
        this.packed = (input & (1 << 5)) != 0;
        this.deprecated = (input & (1 << 4)) != 0;
        this.lazy = (input & (1 << 3)) != 0;
        this.inline = (input & (1 << 2)) != 0;
    }
}
