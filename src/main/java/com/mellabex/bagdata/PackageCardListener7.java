/*
 * Handles a package card tap by calling a fixed tel: code chosen by hasUsim, through the
 * activity's shared intentC and dialogBuilder4. When dualSim is set, a chooser appears first:
 * "Predeterminada" checks permission and places the call, while "Escoja" opens the dialer with the
 * code filled in and skips the check. Without dualSim, the call is placed directly after the
 * permission check.
 */
package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class PackageCardListener7 implements View.OnClickListener {
    public final PaquetesActivity paquetesActivity;

    public PackageCardListener7(PaquetesActivity paquetesActivity) {
        this.paquetesActivity = paquetesActivity;
    }

    @Override
    public final void onClick(View view) {
        // A fresh builder per tap, stored on the activity, so buttons set by another card's tap
        // are not reused here.
        this.paquetesActivity.dialogBuilder4 = new AlertDialog.Builder(this.paquetesActivity);
        if (this.paquetesActivity.dualSim) {
            this.paquetesActivity.dialogBuilder4.setTitle("Escoja SIM");
            this.paquetesActivity.dialogBuilder4.setMessage("Seleccione con que SIM desea realizar dicha operación");
            this.paquetesActivity.dialogBuilder4.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    if (!PackageCardListener7.this.paquetesActivity.checkCallPermission()) {
                        return;
                    }
                    // Action and data are both rewritten because intentC is shared and may still
                    // hold DIAL from an earlier "Escoja" tap.
                    PackageCardListener7.this.paquetesActivity.intentC.setAction("android.intent.action.CALL");
                    // hasUsim is read at tap time: "*133*1*4*3" when true, "*133*1*3*3" otherwise;
                    // %23 encodes '#'.
                    PackageCardListener7.this.paquetesActivity.intentC.setData(Uri.parse(PackageCardListener7.this.paquetesActivity.hasUsim ? "tel:*133*1*4*3%23" : "tel:*133*1*3*3%23"));
                    PackageCardListener7.this.paquetesActivity.startActivity(PackageCardListener7.this.paquetesActivity.intentC);
                }
            });
            this.paquetesActivity.dialogBuilder4.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // DIAL opens the dialer instead of placing the call, and this button calls no
                    // permission check.
                    PackageCardListener7.this.paquetesActivity.intentC.setAction("android.intent.action.DIAL");
                    PackageCardListener7.this.paquetesActivity.intentC.setData(Uri.parse(PackageCardListener7.this.paquetesActivity.hasUsim ? "tel:*133*1*4*3%23" : "tel:*133*1*3*3%23"));
                    PackageCardListener7.this.paquetesActivity.startActivity(PackageCardListener7.this.paquetesActivity.intentC);
                }
            });
            this.paquetesActivity.dialogBuilder4.create().show();
            return;
        }
        // Single SIM: no chooser; a false permission result returns without launching anything.
        if (!this.paquetesActivity.checkCallPermission()) {
            return;
        }
        this.paquetesActivity.intentC.setAction("android.intent.action.CALL");
        this.paquetesActivity.intentC.setData(Uri.parse(this.paquetesActivity.hasUsim ? "tel:*133*1*4*3%23" : "tel:*133*1*3*3%23"));
        this.paquetesActivity.startActivity(this.paquetesActivity.intentC);
    }
}
