/*
 * Click handler that opens a fixed web address through WebsActivity.openCustomTab, passing the
 * owning activity as the first argument.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.WebsActivity;

public final class OpenRedCubaListener implements View.OnClickListener {

    public final WebsActivity activity;

    public OpenRedCubaListener(WebsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WebsActivity.openCustomTab(activity, "http://www.redcuba.cu/");
    }
}
