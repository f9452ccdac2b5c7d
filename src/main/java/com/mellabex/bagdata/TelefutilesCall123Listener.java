/*
 * Starts the code "tel:*123" from the useful-numbers screen through the activity's shared
 * alertBuilder and spareIntent6. With dualSimEnabled, a chooser offers either a direct call or the
 * dialer with the code filled in. Otherwise the call is placed immediately. No permission check is
 * made here before the CALL intent.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class TelefutilesCall123Listener implements View.OnClickListener {
    /**
     * Activity providing dualSimEnabled, the shared alertBuilder and spareIntent6.
     */
    public final TelefutilesActivity telefutilesActivity;

    public TelefutilesCall123Listener(TelefutilesActivity telefutilesActivity) {
        this.telefutilesActivity = telefutilesActivity;
    }

    @Override
    public final void onClick(View view) {
        // alertBuilder is shared by the 103, 105 and *123 listeners; since it is not rebuilt,
        // title, message and both buttons are set again on each tap before create().
        if (this.telefutilesActivity.dualSimEnabled) {
            this.telefutilesActivity.alertBuilder.setTitle("Escoja SIM");
            this.telefutilesActivity.alertBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
            this.telefutilesActivity.alertBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // spareIntent6 is an activity field, so action and data are both rewritten to
                    // override whatever an earlier tap left.
                    TelefutilesCall123Listener.this.telefutilesActivity.spareIntent6.setAction("android.intent.action.CALL");
                    TelefutilesCall123Listener.this.telefutilesActivity.spareIntent6.setData(Uri.parse("tel:*123"));
                    TelefutilesCall123Listener.this.telefutilesActivity.startActivity(TelefutilesCall123Listener.this.telefutilesActivity.spareIntent6);
                }
            });
            this.telefutilesActivity.alertBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // DIAL opens the dialer with the code prefilled instead of placing the call.
                    TelefutilesCall123Listener.this.telefutilesActivity.spareIntent6.setAction("android.intent.action.DIAL");
                    TelefutilesCall123Listener.this.telefutilesActivity.spareIntent6.setData(Uri.parse("tel:*123"));
                    TelefutilesCall123Listener.this.telefutilesActivity.startActivity(TelefutilesCall123Listener.this.telefutilesActivity.spareIntent6);
                }
            });
            this.telefutilesActivity.alertBuilder.create().show();
            return;
        }
        // Single-SIM path: CALL starts at once without any dialog.
        this.telefutilesActivity.spareIntent6.setAction("android.intent.action.CALL");
        this.telefutilesActivity.spareIntent6.setData(Uri.parse("tel:*123"));
        this.telefutilesActivity.startActivity(this.telefutilesActivity.spareIntent6);
    }
}
