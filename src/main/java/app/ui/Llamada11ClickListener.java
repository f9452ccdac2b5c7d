package app.ui;

import android.net.Uri;
import android.view.View;

// Click listener that places a call to 105.
public final class Llamada11ClickListener implements View.OnClickListener {

    // Panel that holds the intent and context used for the call
    public final CallPanel host;

    public Llamada11ClickListener(CallPanel host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Overwrites only the action and data of host.cameraIntent, so anything else on it goes
        // with the call. Needs CALL_PHONE.
        host.cameraIntent.setAction("android.intent.action.CALL");
        host.cameraIntent.setData(Uri.parse("tel:105"));
        host.context.startActivity(host.cameraIntent);
    }
}
