package app.ui;

import android.view.View;

import com.mellabex.bagdata.WebsActivity;

/** Opens the Cubaeduca site, the address the Webs tab lists for it, in a Custom Tab. */
public final class SubCardAClickListener implements View.OnClickListener {

    public final WebsActivity activity;

    public SubCardAClickListener(WebsActivity websActivity) {
        this.activity = websActivity;
    }

    @Override
    public final void onClick(View view) {
        WebsActivity.openCustomTab(activity, "http://www.cubaeduca.cu/");
    }
}
