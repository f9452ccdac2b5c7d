package app.ui;

import android.webkit.DownloadListener;

import com.mellabex.bagdata.UrlsActivity;

/**
 * The in-app browser's download hook: keeps the download's details on the screen and asks for the
 * storage permission (code 1234); onRequestPermissionsResult then queues the download.
 */
public final class WebDownloadListener implements DownloadListener {

    public final UrlsActivity activity;

    public WebDownloadListener(UrlsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        activity.downloadUrl = url;
        activity.userAgent = userAgent;
        activity.contentDisposition = contentDisposition;
        activity.mimeType = mimetype;
        activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1234);
    }
}
