/*
 * Dials tel:*2266 on click using the activity's spareIntent1. Unlike the USSD options, this code
 * has no '#', so nothing needs encoding. With dual SIM enabled, the shared alert builder asks
 * first. The positive button calls at once, and the negative button opens the dialer with the
 * number filled in. Without dual SIM the call goes out straight away.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class TelefutilesOption2Listener implements View.OnClickListener {
    public final TelefutilesActivity activity;
    public TelefutilesOption2Listener(TelefutilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if(activity.dualSimEnabled){
            activity.alertBuilder.setTitle("Escoja SIM");
            activity.alertBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
            // These buttons replace whatever an earlier option left on the shared builder, so only
            // this option's number can be dialed from the dialog.
            activity.alertBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    activity.spareIntent1.setAction(Intent.ACTION_CALL);
                    activity.spareIntent1.setData(Uri.parse("tel:*2266"));
                    activity.startActivity(activity.spareIntent1);
                }
            });
            activity.alertBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    activity.spareIntent1.setAction(Intent.ACTION_DIAL);
                    activity.spareIntent1.setData(Uri.parse("tel:*2266"));
                    activity.startActivity(activity.spareIntent1);
                }
            });
            activity.alertBuilder.create().show();
        }
        else {
            activity.spareIntent1.setAction(Intent.ACTION_CALL);
            activity.spareIntent1.setData(Uri.parse("tel:*2266"));
            activity.startActivity(activity.spareIntent1);
        }
    }
}
