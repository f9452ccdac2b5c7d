/*
 * Click handler that creates a ThemeDialog, an inner class of CallPanel, with the panel's own
 * context.
 */
package app.ui;

import android.view.View;

public final class InnerActivityListener implements View.OnClickListener {

    public final CallPanel menu;

    public InnerActivityListener(CallPanel callPanel) {
        this.menu = callPanel;
    }

    @Override
    public final void onClick(View view) {
        // The qualified new binds the dialog to this CallPanel instance; the reference is not
        // kept.
        this.menu.new ThemeDialog(this.menu.context);
    }
}
