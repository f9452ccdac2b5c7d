/*
 * Places a phone call on tap by reusing the host's codeCallIntent and starting it through the
 * host's context.
 */
package app.ui;

import android.net.Uri;
import android.view.View;

public final class Llamada5ClickListener implements View.OnClickListener {
    public final CallPanel host;

    public Llamada5ClickListener(CallPanel host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // ACTION_CALL dials straight away, and on Android this needs the CALL_PHONE permission.
        host.codeCallIntent.setAction("android.intent.action.CALL");
        host.codeCallIntent.setData(Uri.parse("tel:*2266"));
        host.context.startActivity(host.codeCallIntent);
    }
}
