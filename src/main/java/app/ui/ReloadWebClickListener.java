/*
 * Retries the web page on tap.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.UrlsActivity;

public final class ReloadWebClickListener implements View.OnClickListener {
    public final UrlsActivity urlsActivity;

    public ReloadWebClickListener(UrlsActivity urlsActivity) {
        this.urlsActivity = urlsActivity;
    }

    @Override
    public final void onClick(View it) {
        // The swipe layout is shown and the no-internet panel is hidden first; then loadUrl
        // requests again whatever URL the WebView currently reports.
        urlsActivity.swipeLayout.setVisibility(View.VISIBLE);
        urlsActivity.noInternetLayout.setVisibility(View.GONE);
        urlsActivity.webView.loadUrl(urlsActivity.webView.getUrl());
    }
}
