/*
 * Opens a fixed web page in a custom tab through WebsActivity when the bound view is clicked.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.WebsActivity;

public final class WebsLinkClickListener implements View.OnClickListener {

    public final WebsActivity activity;

    public WebsLinkClickListener(WebsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        WebsActivity.openCustomTab(activity, "http://www.pamarillas.cu/");
    }
}
