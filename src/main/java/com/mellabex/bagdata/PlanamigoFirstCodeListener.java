/*
 * Click handler that sends the Plan Amigo USSD code ending 2*1 through PlanamigoActivity's shared
 * auxIntent3. With dualSimEnabled it first asks, through confirmDialogBuilder, whether to call
 * directly or open the dialer; otherwise it calls at once.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class PlanamigoFirstCodeListener implements View.OnClickListener {
    public final PlanamigoActivity activity;

    public PlanamigoFirstCodeListener(PlanamigoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        PlanamigoActivity host = this.activity;
        // The builder is shared with other handlers, so its title, message and both buttons are
        // overwritten here before showing. The return keeps the direct call from also firing.
        if (host.dualSimEnabled) {
            host.confirmDialogBuilder.setTitle("Escoja SIM");
            host.confirmDialogBuilder.setMessage("Seleccione con que SIM desea realizar dicha operaci\u00f3n");
            host.confirmDialogBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialogInterface, int i) {
                    host.auxIntent3.setAction("android.intent.action.CALL");
                    host.auxIntent3.setData(Uri.parse("tel:*133*4*2*1%23"));
                    host.startActivity(host.auxIntent3);
                }
            });
            host.confirmDialogBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // DIAL leaves the SIM choice and the final press to the dialer, while the CALL
                    // above dials immediately.
                    host.auxIntent3.setAction("android.intent.action.DIAL");
                    host.auxIntent3.setData(Uri.parse("tel:*133*4*2*1%23"));
                    host.startActivity(host.auxIntent3);
                }
            });
            host.confirmDialogBuilder.create().show();
            return;
        }
        host.auxIntent3.setAction("android.intent.action.CALL");
        host.auxIntent3.setData(Uri.parse("tel:*133*4*2*1%23"));
        host.startActivity(host.auxIntent3);
    }
}
