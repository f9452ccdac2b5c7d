package app.callback;

/**
 * Told of each result a link task found for a scanned item, after it is shown.
 */
public interface TaskCallback {
    void onResult(String itemId, String text, String linkUrl);
}
