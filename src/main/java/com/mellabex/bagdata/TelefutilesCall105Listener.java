/*
 * Calls the number 105 from the useful-numbers screen through the activity's shared alertBuilder
 * and spareIntent4. When dualSimEnabled is set, a chooser offers a direct call ("Predeterminada")
 * or the dialer with 105 prefilled ("Escoja"); otherwise the call is placed directly. No
 * permission check precedes the CALL intent here.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class TelefutilesCall105Listener implements View.OnClickListener {
    /**
     * Activity whose flag, shared builder and spareIntent4 every branch below uses.
     */
    public final TelefutilesActivity telefutilesActivity;

    public TelefutilesCall105Listener(TelefutilesActivity telefutilesActivity) {
        this.telefutilesActivity = telefutilesActivity;
    }

    @Override
    public final void onClick(View view) {
        // The builder is shared with the 103 and *123 listeners, so every setting is rewritten
        // here before create() to keep their buttons out of this dialog.
        if (this.telefutilesActivity.dualSimEnabled) {
            this.telefutilesActivity.alertBuilder.setTitle("Escoja SIM");
            this.telefutilesActivity.alertBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
            this.telefutilesActivity.alertBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // spareIntent4 is reused across taps, so both action and data are set before
                    // each start.
                    TelefutilesCall105Listener.this.telefutilesActivity.spareIntent4.setAction("android.intent.action.CALL");
                    TelefutilesCall105Listener.this.telefutilesActivity.spareIntent4.setData(Uri.parse("tel:105"));
                    TelefutilesCall105Listener.this.telefutilesActivity.startActivity(TelefutilesCall105Listener.this.telefutilesActivity.spareIntent4);
                }
            });
            this.telefutilesActivity.alertBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // DIAL only fills in 105 in the dialer; the call is not placed from here.
                    TelefutilesCall105Listener.this.telefutilesActivity.spareIntent4.setAction("android.intent.action.DIAL");
                    TelefutilesCall105Listener.this.telefutilesActivity.spareIntent4.setData(Uri.parse("tel:105"));
                    TelefutilesCall105Listener.this.telefutilesActivity.startActivity(TelefutilesCall105Listener.this.telefutilesActivity.spareIntent4);
                }
            });
            this.telefutilesActivity.alertBuilder.create().show();
            return;
        }
        // Without dual SIM, the call is started immediately and no chooser is shown.
        this.telefutilesActivity.spareIntent4.setAction("android.intent.action.CALL");
        this.telefutilesActivity.spareIntent4.setData(Uri.parse("tel:105"));
        this.telefutilesActivity.startActivity(this.telefutilesActivity.spareIntent4);
    }
}
