/*
 * Click handler that opens one fixed government bank site in a custom tab through the static
 * WebsActivity.openCustomTab.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.WebsActivity;

public final class OpenBcSiteListener implements View.OnClickListener {
    public final WebsActivity activity;

    public OpenBcSiteListener(WebsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WebsActivity.openCustomTab(this.activity, "http://www.bc.gob.cu/");
    }
}
