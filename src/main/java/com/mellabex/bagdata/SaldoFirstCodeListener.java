/*
 * Click handler that sends the USSD code *222# through SaldoActivity's shared spareIntent. With
 * isDualSim set it first offers, through the shared secondDialogBuilder, a direct call or the
 * dialer; otherwise it calls at once.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class SaldoFirstCodeListener implements View.OnClickListener {
    public final SaldoActivity activity;

    public SaldoFirstCodeListener(SaldoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        SaldoActivity host = this.activity;
        if (host.isDualSim) {
            // secondDialogBuilder is reused by other handlers, so its title, message and buttons
            // are set afresh. The return keeps the direct call below from also running.
            host.secondDialogBuilder.setTitle("Escoja SIM");
            host.secondDialogBuilder.setMessage("Seleccione con que SIM desea realizar dicha operaci\u00f3n");
            host.secondDialogBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialogInterface, int i) {
                    host.spareIntent.setAction("android.intent.action.CALL");
                    host.spareIntent.setData(Uri.parse("tel:*222%23"));
                    host.startActivity(host.spareIntent);
                }
            });
            host.secondDialogBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // DIAL shows the code in the dialer so the user picks the SIM, while the CALL
                    // above places it immediately.
                    host.spareIntent.setAction("android.intent.action.DIAL");
                    host.spareIntent.setData(Uri.parse("tel:*222%23"));
                    host.startActivity(host.spareIntent);
                }
            });
            host.secondDialogBuilder.create().show();
            return;
        }
        host.spareIntent.setAction("android.intent.action.CALL");
        host.spareIntent.setData(Uri.parse("tel:*222%23"));
        host.startActivity(host.spareIntent);
    }
}
