/*
 * Handles a package card tap by calling a fixed tel: code picked by hasUsim, through the
 * activity's shared intentA. On dual-SIM devices a chooser comes first: "Predeterminada" places
 * the call and "Escoja" opens the dialer with the code filled in. Otherwise the call is placed
 * directly. Every path runs checkCallPermission first and launches nothing when it returns false.
 */
package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class PackageCardListener6 implements View.OnClickListener {
    public final PaquetesActivity paquetesActivity;

    public PackageCardListener6(PaquetesActivity paquetesActivity) {
        this.paquetesActivity = paquetesActivity;
    }

    @Override
    public final void onClick(View view) {
        // A new builder on each tap keeps buttons from a previous tap out of this dialog; it is
        // stored on the activity, replacing whatever was there.
        this.paquetesActivity.dialogBuilder4 = new AlertDialog.Builder(this.paquetesActivity);
        if (this.paquetesActivity.dualSim) {
            this.paquetesActivity.dialogBuilder4.setTitle("Escoja SIM");
            this.paquetesActivity.dialogBuilder4.setMessage("Seleccione con que SIM desea realizar dicha operación");
            this.paquetesActivity.dialogBuilder4.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    if (!PackageCardListener6.this.paquetesActivity.checkCallPermission()) {
                        return;
                    }
                    // intentA is shared, so both action and data are set on every use; the last
                    // values written decide what starts.
                    PackageCardListener6.this.paquetesActivity.intentA.setAction("android.intent.action.CALL");
                    // The code is chosen from hasUsim at tap time: "*133*1*4*2" when true,
                    // "*133*1*3*2" otherwise, with %23 as the URI-encoded '#'.
                    PackageCardListener6.this.paquetesActivity.intentA.setData(Uri.parse(PackageCardListener6.this.paquetesActivity.hasUsim ? "tel:*133*1*4*2%23" : "tel:*133*1*3*2%23"));
                    PackageCardListener6.this.paquetesActivity.startActivity(PackageCardListener6.this.paquetesActivity.intentA);
                }
            });
            this.paquetesActivity.dialogBuilder4.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    if (!PackageCardListener6.this.paquetesActivity.checkCallPermission()) {
                        return;
                    }
                    // Unlike the call button, DIAL only opens the dialer with the code prefilled;
                    // the permission check still runs before it.
                    PackageCardListener6.this.paquetesActivity.intentA.setAction("android.intent.action.DIAL");
                    PackageCardListener6.this.paquetesActivity.intentA.setData(Uri.parse(PackageCardListener6.this.paquetesActivity.hasUsim ? "tel:*133*1*4*2%23" : "tel:*133*1*3*2%23"));
                    PackageCardListener6.this.paquetesActivity.startActivity(PackageCardListener6.this.paquetesActivity.intentA);
                }
            });
            this.paquetesActivity.dialogBuilder4.create().show();
            return;
        }
        // Single-SIM path: no dialog, and the call starts right after the permission check.
        if (!this.paquetesActivity.checkCallPermission()) {
            return;
        }
        this.paquetesActivity.intentA.setAction("android.intent.action.CALL");
        this.paquetesActivity.intentA.setData(Uri.parse(this.paquetesActivity.hasUsim ? "tel:*133*1*4*2%23" : "tel:*133*1*3*2%23"));
        this.paquetesActivity.startActivity(this.paquetesActivity.intentA);
    }
}
