package app.model;

/**
 * One key and value of a fixed line's "perfil".
 */
public final class ProfileField {
    public String key;
    public String value;
}
