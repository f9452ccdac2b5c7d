/*
 * Opens the Mi Cubacel portal through WebsActivity.openCustomTab when the bound view is tapped;
 * the URL is fixed and the view argument is ignored.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.WebsActivity;

// Click listener that opens the Mi Cubacel portal.
public final class CubacelWebListener implements View.OnClickListener {

    public final WebsActivity activity;

    @Override
    public void onClick(View view) {
        WebsActivity.openCustomTab(activity, "https://mi.cubacel.net/");
    }

    public CubacelWebListener(WebsActivity activity) {
        this.activity = activity;
    }
}
