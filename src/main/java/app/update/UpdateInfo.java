package app.update;

/**
 * One element of the update service's "elements" array, read by the update check.
 */
public final class UpdateInfo {
    public String version;
    public String title;
    public String notes;
    public String url;
    public String size;
    public String checksum;
}
