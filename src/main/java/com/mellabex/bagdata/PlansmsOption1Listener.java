/*
 * Sends the USSD code tel:*133*2*1# when its view is clicked, reusing the activity's intentThree.
 * If dual SIM is enabled, it first shows a dialog built from the activity's shared alert builder.
 * "Predeterminada" places the request at once with ACTION_CALL. "Escoja" uses ACTION_DIAL, which
 * opens the dialer with the code filled in and sends nothing until the user acts. Without dual SIM
 * it calls directly.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class PlansmsOption1Listener implements View.OnClickListener {
    public final PlansmsActivity activity;
    public PlansmsOption1Listener(PlansmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if(activity.dualSimEnabled) {
            activity.alertBuilder.setTitle("Escoja SIM");
            activity.alertBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
            // The builder is shared, so setting the buttons here replaces any left by an earlier
            // click, and the shown dialog runs only this option's code.
            activity.alertBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    activity.intentThree.setAction(Intent.ACTION_CALL);
                    // %23 is the URI-encoded '#'. Written raw, '#' would begin a fragment and cut
                    // the code short.
                    activity.intentThree.setData(Uri.parse("tel:*133*2*1%23"));
                    activity.startActivity(activity.intentThree);
                }
            });
            activity.alertBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    activity.intentThree.setAction(Intent.ACTION_DIAL);
                    activity.intentThree.setData(Uri.parse("tel:*133*2*1%23"));
                    activity.startActivity(activity.intentThree);
                }
            });
            activity.alertBuilder.create().show();
        }
        else{
            activity.intentThree.setAction(Intent.ACTION_CALL);
            activity.intentThree.setData(Uri.parse("tel:*133*2*1%23"));
            activity.startActivity(activity.intentThree);
        }
    }
}
