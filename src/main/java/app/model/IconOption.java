package app.model;

/**
 * One plan or bonus the user may pick for the notification icon.
 */
public final class IconOption {
    public String key;
    public String label;
    public String value;
    public boolean checked;
}
