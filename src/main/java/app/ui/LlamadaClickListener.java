package app.ui;

import android.net.Uri;
import android.view.View;

public final class LlamadaClickListener implements View.OnClickListener {
    public final CallPanel host;

    public LlamadaClickListener(CallPanel h) {
        this.host = h;
    }

    @Override
    public final void onClick(View view) {
        this.host.mapIntent.setAction("android.intent.action.CALL");
        this.host.mapIntent.setData(Uri.parse("tel:106"));
        this.host.context.startActivity(this.host.mapIntent);
    }
}
