/*
 * Calls the number 103 from the useful-numbers screen using the activity's shared alertBuilder and
 * spareIntent5. On dual-SIM devices a chooser lets the user place the call or open the dialer with
 * 103 filled in; otherwise the call starts at once. No permission check is made before the CALL
 * intent.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class TelefutilesCall103Listener implements View.OnClickListener {
    /**
     * Activity supplying dualSimEnabled, the shared alertBuilder and spareIntent5.
     */
    public final TelefutilesActivity telefutilesActivity;

    public TelefutilesCall103Listener(TelefutilesActivity telefutilesActivity) {
        this.telefutilesActivity = telefutilesActivity;
    }

    @Override
    public final void onClick(View view) {
        // alertBuilder is shared with the 105 and *123 listeners and is not recreated, so title,
        // message and both buttons are overwritten on every tap before create().
        if (this.telefutilesActivity.dualSimEnabled) {
            this.telefutilesActivity.alertBuilder.setTitle("Escoja SIM");
            this.telefutilesActivity.alertBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
            this.telefutilesActivity.alertBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // Action and data are both set each time because spareIntent5 is an activity
                    // field reused across taps.
                    TelefutilesCall103Listener.this.telefutilesActivity.spareIntent5.setAction("android.intent.action.CALL");
                    TelefutilesCall103Listener.this.telefutilesActivity.spareIntent5.setData(Uri.parse("tel:103"));
                    TelefutilesCall103Listener.this.telefutilesActivity.startActivity(TelefutilesCall103Listener.this.telefutilesActivity.spareIntent5);
                }
            });
            this.telefutilesActivity.alertBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // DIAL leaves the number in the dialer without calling, so the user confirms
                    // the call there.
                    TelefutilesCall103Listener.this.telefutilesActivity.spareIntent5.setAction("android.intent.action.DIAL");
                    TelefutilesCall103Listener.this.telefutilesActivity.spareIntent5.setData(Uri.parse("tel:103"));
                    TelefutilesCall103Listener.this.telefutilesActivity.startActivity(TelefutilesCall103Listener.this.telefutilesActivity.spareIntent5);
                }
            });
            this.telefutilesActivity.alertBuilder.create().show();
            return;
        }
        // Single-SIM path: CALL starts right away with no dialog.
        this.telefutilesActivity.spareIntent5.setAction("android.intent.action.CALL");
        this.telefutilesActivity.spareIntent5.setData(Uri.parse("tel:103"));
        this.telefutilesActivity.startActivity(this.telefutilesActivity.spareIntent5);
    }
}
