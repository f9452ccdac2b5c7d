/*
 * Sends one fixed USSD code through the activity's shared intentL and checks call permission
 * before any direct CALL. On dual-SIM devices a freshly built dialogBuilder4 offers a CALL on the
 * default SIM or a DIAL that lets the user choose. On single SIM it calls at once.
 */
package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class PackageCardListener11 implements View.OnClickListener {
    public final PaquetesActivity activity;
    public PackageCardListener11(PaquetesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A new builder on each click, so no buttons from another card's prompt carry over.
        activity.dialogBuilder4 = new AlertDialog.Builder(activity);
        if(activity.dualSim){
            activity.dialogBuilder4.setTitle("Escoja SIM");
            activity.dialogBuilder4.setMessage("Seleccione con que SIM desea realizar dicha operación");
            activity.dialogBuilder4.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Checked at button press, so the prompt appears even without permission. Only
                    // the CALL choice is gated.
                    if(!activity.checkCallPermission()){return;}
                    activity.intentL.setAction(Intent.ACTION_CALL);
                    activity.intentL.setData(Uri.parse("tel:*133*1*4*2%23"));
                    activity.startActivity(activity.intentL);
                }
            });
            activity.dialogBuilder4.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // DIAL only fills in the dialer, so no permission check is made.
                    activity.intentL.setAction(Intent.ACTION_DIAL);
                    activity.intentL.setData(Uri.parse("tel:*133*1*4*2%23"));
                    activity.startActivity(activity.intentL);
                }
            });
            activity.dialogBuilder4.create().show();
        }
        else {
            // Without permission the single-SIM click ends here and nothing is started.
            if(!activity.checkCallPermission()){return;}
            activity.intentL.setAction(Intent.ACTION_CALL);
            activity.intentL.setData(Uri.parse("tel:*133*1*4*2%23"));
            activity.startActivity(activity.intentL);
        }
    }
}
