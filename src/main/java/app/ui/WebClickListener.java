package app.ui;

import android.view.View;

/**
 * Click handler for a WebsAdapter row that sends the row's value, unlike MisWebsClickListener,
 * which uses the label, and its position to WebsAdapter.openInCustomTab.
 */
public final class WebClickListener implements View.OnClickListener {
    public final DataRecord item;
    public final int position;
    public final WebsAdapter owner;

    public WebClickListener(WebsAdapter owner, DataRecord item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        WebsAdapter.openInCustomTab(owner, item.value, position);
    }
}
