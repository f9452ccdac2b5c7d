/*
 * Sends the USSD code tel:*222*468# on click through the activity's spare intent spareIntent11. If
 * dual SIM is enabled, it shows a dialog from the activity's shared alert builder first.
 * "Predeterminada" calls at once with ACTION_CALL. "Escoja" opens the dialer with the code filled
 * in via ACTION_DIAL. Otherwise it calls directly.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class TelefutilesOption1Listener implements View.OnClickListener {
    public final TelefutilesActivity activity;
    public TelefutilesOption1Listener(TelefutilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if(activity.dualSimEnabled){
            activity.alertBuilder.setTitle("Escoja SIM");
            activity.alertBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
            // The shared builder keeps no earlier handlers once these two are set, so the shown
            // dialog acts only for this option.
            activity.alertBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    activity.spareIntent11.setAction(Intent.ACTION_CALL);
                    // %23 is the encoded '#'. Without encoding, Uri.parse would read it as a
                    // fragment and the dialed code would end at 468.
                    activity.spareIntent11.setData(Uri.parse("tel:*222*468%23"));
                    activity.startActivity(activity.spareIntent11);
                }
            });
            activity.alertBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    activity.spareIntent11.setAction(Intent.ACTION_DIAL);
                    activity.spareIntent11.setData(Uri.parse("tel:*222*468%23"));
                    activity.startActivity(activity.spareIntent11);
                }
            });
            activity.alertBuilder.create().show();
        }
        else {
            activity.spareIntent11.setAction(Intent.ACTION_CALL);
            activity.spareIntent11.setData(Uri.parse("tel:*222*468%23"));
            activity.startActivity(activity.spareIntent11);
        }
    }
}
