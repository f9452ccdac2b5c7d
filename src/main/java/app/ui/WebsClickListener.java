/*
 * Opens one fixed web address through WebsActivity.openUrl, passing the activity as the context.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.WebsActivity;

public final class WebsClickListener implements View.OnClickListener {
    public final WebsActivity activity;

    public WebsClickListener(WebsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View view) {
        WebsActivity.openUrl(this.activity, "http://autopesquisa.sld.cu/");
    }
}
