/*
 * Directly calls a fixed code through the owning CallPanel's shared intent and context.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class Llamada15ClickListener implements View.OnClickListener {

    public final CallPanel owner;

    public Llamada15ClickListener(CallPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // This mutates the shared intent, replacing any action and data set on it before.
        owner.shareIntent.setAction(Intent.ACTION_CALL);
        owner.shareIntent.setData(Uri.parse("tel:" + "*123"));
        owner.context.startActivity(owner.shareIntent);
    }
}
