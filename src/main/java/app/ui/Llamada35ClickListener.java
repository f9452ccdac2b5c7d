/*
 * Dials tel:*222*468%23 when tapped, through the CallPanel's reused ambulanceIntent and its
 * context.
 */
package app.ui;

import android.net.Uri;
import android.view.View;

public final class Llamada35ClickListener implements View.OnClickListener {

    public final CallPanel menu;

    public Llamada35ClickListener(CallPanel callPanel) {
        this.menu = callPanel;
    }

    @Override
    public final void onClick(View view) {
        this.menu.ambulanceIntent.setAction("android.intent.action.CALL");
        // The # is written as %23 because Uri.parse would otherwise read it as the start of a
        // fragment and leave it out of the number.
        this.menu.ambulanceIntent.setData(Uri.parse("tel:*222*468%23"));
        this.menu.context.startActivity(this.menu.ambulanceIntent);
    }
}
