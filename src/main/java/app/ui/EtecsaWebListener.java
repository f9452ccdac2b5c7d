/*
 * Opens the ETECSA site, over plain http, through WebsActivity.openCustomTab on tap; the URL is
 * fixed and the tapped view is ignored.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.WebsActivity;

// Click listener that opens the ETECSA website.
public final class EtecsaWebListener implements View.OnClickListener {

    public final WebsActivity activity;

    @Override
    public void onClick(View view) {
        WebsActivity.openCustomTab(activity, "http://www.etecsa.cu/");
    }

    public EtecsaWebListener(WebsActivity activity) {
        this.activity = activity;
    }
}
