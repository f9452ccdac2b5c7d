/*
 * Opens a fixed web address in a custom tab through WebsActivity.openCustomTab, passing the held
 * activity, whenever the attached view is clicked.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.WebsActivity;

public final class GranmaClickListener implements View.OnClickListener {
    public final WebsActivity activity;
    public GranmaClickListener(WebsActivity activity) { this.activity = activity; }
    @Override public final void onClick(View v) {
        WebsActivity.openCustomTab(activity, "http://www.granma.cu/");
    }
}
