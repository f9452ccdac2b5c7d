package app.update;

/**
 * One entry of "elements" in the update server's output-metadata.json. versionCode, versionName
 * and outputFile are the build tools' own fields; date, size and notes are what the update
 * dialog shows besides them.
 */
public final class UpdateInfo {
    public String versionCode;
    public String versionName;
    public String outputFile;
    public String date;
    public String size;
    public String notes;
}
