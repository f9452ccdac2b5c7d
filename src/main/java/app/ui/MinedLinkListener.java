/*
 * Click handler that passes one fixed website address to WebsActivity's static openCustomTab on
 * behalf of the given activity.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.WebsActivity;

public final class MinedLinkListener implements View.OnClickListener {

    public final WebsActivity activity;

    public MinedLinkListener(WebsActivity websActivity) {
        this.activity = websActivity;
    }

    @Override
    public final void onClick(View view) {
        WebsActivity.openCustomTab(activity, "http://www.mined.gob.cu/");
    }
}
