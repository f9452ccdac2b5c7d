package app.ui;

import android.view.View;

import com.mellabex.bagdata.WebsActivity;

/**
 * On each click, passes its stored activity and one fixed news-site address to
 * WebsActivity.openCustomTab so the page opens in a custom tab.
 */
public final class JuventudClickListener implements View.OnClickListener {

    public final WebsActivity activity;

    @Override
    public final void onClick(View v) {
        WebsActivity.openCustomTab(activity, "http://www.juventudrebelde.cu/");
    }

    public JuventudClickListener(WebsActivity activity) {
        this.activity = activity;
    }
}
