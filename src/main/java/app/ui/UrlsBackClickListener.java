/*
 * Handles a retry tap. It shows the swipe layout again, hides the no-connection layout, reloads
 * the WebView's current page and then steps back in its history.
 */
package app.ui;

import android.view.View;
import android.webkit.WebView;

import com.mellabex.bagdata.UrlsActivity;

public final class UrlsBackClickListener implements View.OnClickListener {
    public final UrlsActivity activity;

    public UrlsBackClickListener(UrlsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View view) {
        // The values 0 and 8 are View.VISIBLE and View.GONE.
        this.activity.swipeLayout.setVisibility(0);
        this.activity.noInternetLayout.setVisibility(8);
        WebView webView = this.activity.webView;
        webView.loadUrl(webView.getUrl());
        this.activity.webView.goBack();
    }
}
