/*
 * Opens WebsActivity from the URLs screen when the view is tapped.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.UrlsActivity;
import com.mellabex.bagdata.WebsActivity;

public final class OpenWebsClickListener implements View.OnClickListener {
    public final UrlsActivity urlsActivity;

    public OpenWebsClickListener(UrlsActivity urlsActivity) {
        this.urlsActivity = urlsActivity;
    }

    @Override
    public final void onClick(View it) {
        // The activity's shared emptyIntent is reused and given an explicit class, so WebsActivity
        // starts whatever the action. The application context is used only to build the component
        // name.
        urlsActivity.emptyIntent.setAction("android.intent.action.VIEW");
        urlsActivity.emptyIntent.setClass(urlsActivity.getApplicationContext(), WebsActivity.class);
        urlsActivity.startActivity(urlsActivity.emptyIntent);
    }
}
