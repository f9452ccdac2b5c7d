/*
 * Click handler that hands a fixed website address to WebsActivity's static openCustomTab, using
 * the given activity.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.WebsActivity;

public final class TvCubanaLinkListener implements View.OnClickListener {

    public final WebsActivity activity;

    public TvCubanaLinkListener(WebsActivity websActivity) {
        this.activity = websActivity;
    }

    @Override
    public final void onClick(View view) {
        WebsActivity.openCustomTab(activity, "http://www.tvcubana.icrt.cu/");
    }
}
