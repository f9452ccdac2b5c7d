/*
 * Sends the USSD code tel:*133*2*2# on click through the activity's reusable intentFour. When dual
 * SIM is on, the shared alert builder is reset with a title, message and two buttons, then shown.
 * The positive button calls straight away. The negative button opens the dialer with the code
 * prefilled. When dual SIM is off, the call goes out without asking.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class PlansmsOption2Listener implements View.OnClickListener {
    public final PlansmsActivity activity;
    public PlansmsOption2Listener(PlansmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if(activity.dualSimEnabled) {
            activity.alertBuilder.setTitle("Escoja SIM");
            activity.alertBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
            // Both buttons overwrite the builder's earlier handlers, so a previous option's code
            // cannot fire from this dialog.
            activity.alertBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    activity.intentFour.setAction(Intent.ACTION_CALL);
                    // The '#' must stay encoded as %23, or the URI parser treats it as a fragment
                    // and drops it from the number.
                    activity.intentFour.setData(Uri.parse("tel:*133*2*2%23"));
                    activity.startActivity(activity.intentFour);
                }
            });
            activity.alertBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    activity.intentFour.setAction(Intent.ACTION_DIAL);
                    activity.intentFour.setData(Uri.parse("tel:*133*2*2%23"));
                    activity.startActivity(activity.intentFour);
                }
            });
            activity.alertBuilder.create().show();
        }
        else {
            activity.intentFour.setAction(Intent.ACTION_CALL);
            activity.intentFour.setData(Uri.parse("tel:*133*2*2%23"));
            activity.startActivity(activity.intentFour);
        }
    }
}
