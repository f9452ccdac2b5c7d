package app.ui;

import android.net.Uri;
import android.view.View;

// Click listener that places a call to 103.
public final class Llamada13ClickListener implements View.OnClickListener {

    // Panel that holds the intent and context used for the call
    public final CallPanel host;

    public Llamada13ClickListener(CallPanel host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Overwrites only the action and data of host.browserIntent, so anything else on it goes
        // with the call. Needs CALL_PHONE.
        host.browserIntent.setAction("android.intent.action.CALL");
        host.browserIntent.setData(Uri.parse("tel:103"));
        host.context.startActivity(host.browserIntent);
    }
}
