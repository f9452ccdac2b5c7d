/*
 * Sends the USSD code tel:*133*2*3# on click, using the activity's reusable intentFive. With dual
 * SIM enabled it asks through the shared alert builder. "Predeterminada" dials immediately with
 * ACTION_CALL. "Escoja" hands the code to the dialer with ACTION_DIAL so the user confirms it
 * there. With dual SIM off it goes straight to ACTION_CALL.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class PlansmsOption3Listener implements View.OnClickListener {
    public final PlansmsActivity activity;
    public PlansmsOption3Listener(PlansmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if(activity.dualSimEnabled) {
            activity.alertBuilder.setTitle("Escoja SIM");
            activity.alertBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
            // Setting both buttons on the shared builder replaces handlers left by other options
            // before create() builds this dialog.
            activity.alertBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    activity.intentFive.setAction(Intent.ACTION_CALL);
                    // %23 encodes the trailing '#'. Left unencoded, it would start a URI fragment
                    // and the code would arrive without it.
                    activity.intentFive.setData(Uri.parse("tel:*133*2*3%23"));
                    activity.startActivity(activity.intentFive);
                }
            });
            activity.alertBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    activity.intentFive.setAction(Intent.ACTION_DIAL);
                    activity.intentFive.setData(Uri.parse("tel:*133*2*3%23"));
                    activity.startActivity(activity.intentFive);
                }
            });
            activity.alertBuilder.create().show();
        }
        else {
            activity.intentFive.setAction(Intent.ACTION_CALL);
            activity.intentFive.setData(Uri.parse("tel:*133*2*3%23"));
            activity.startActivity(activity.intentFive);
        }
    }
}
