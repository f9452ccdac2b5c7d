package app.model;

/**
 * One plan or bonus the user may show in the notification or widget, stored as JSON in the
 * preferences: key is its "Listas" id, label "PLAN <tipo>" or "BONO <tipo>", checked whether it is
 * shown and switchChecked whether its daily usage is shown instead of the remaining amount.
 */
public final class DataOption {
    public String key;
    public String label;
    public boolean checked;
    public boolean switchChecked;
}
