/*
 * Places a phone call on tap by reusing the host's numberCallIntent and starting it through the
 * host's context.
 */
package app.ui;

import android.net.Uri;
import android.view.View;

public final class Llamada7ClickListener implements View.OnClickListener {
    public final CallPanel host;

    public Llamada7ClickListener(CallPanel host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // The action and data are overwritten on every tap, so the shared intent keeps no earlier
        // target.
        host.numberCallIntent.setAction("android.intent.action.CALL");
        host.numberCallIntent.setData(Uri.parse("tel:104"));
        host.context.startActivity(host.numberCallIntent);
    }
}
