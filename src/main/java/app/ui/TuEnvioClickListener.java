/*
 * Opens a fixed site address on tap through WebsActivity.openCustomTab, using the WebsActivity
 * passed to the constructor as the launching activity.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.WebsActivity;

public final class TuEnvioClickListener implements View.OnClickListener {
    public final WebsActivity websActivity;

    public TuEnvioClickListener(WebsActivity websActivity) {
        this.websActivity = websActivity;
    }

    @Override
    public final void onClick(View it) {
        WebsActivity.openCustomTab(websActivity, "http://www.tuenvio.cu/");
    }
}
