/*
 * Dials 106 when tapped. The CallPanel's mapIntent is reused, so its action and data are set again
 * on every tap before the call starts.
 */
package app.ui;

import android.net.Uri;
import android.view.View;

public final class Llamada9ClickListener implements View.OnClickListener {
    public final CallPanel host;

    public Llamada9ClickListener(CallPanel h) {
        this.host = h;
    }

    @Override
    public final void onClick(View view) {
        this.host.mapIntent.setAction("android.intent.action.CALL");
        this.host.mapIntent.setData(Uri.parse("tel:106"));
        this.host.context.startActivity(this.host.mapIntent);
    }
}
