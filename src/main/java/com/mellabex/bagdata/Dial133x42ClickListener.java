/*
 * Starts a fixed tel code from the combined-plans screen. When dualsimm is set, the shared builder
 * d is shown as a SIM chooser: its positive button calls directly with ACTION_CALL, and its
 * negative button opens the dialer with ACTION_DIAL so the user places the call from there.
 * Without dualsimm it calls at once. All three paths reuse the activity's intent in.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class Dial133x42ClickListener implements View.OnClickListener {
    public final PlanesCombinados plans;

    public Dial133x42ClickListener(final PlanesCombinados plans) {
        this.plans = plans;
    }

    @Override
    public void onClick(final View v) {
        // Title, message and both buttons are set again on d at every click, so these four
        // settings from an earlier use of the shared builder are replaced.
        if (plans.dualsimm) {
            plans.d.setTitle("Escoja SIM");
            plans.d.setMessage("Seleccione con que SIM desea realizar dicha operación");
            plans.d.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // in is reused. Action and data are both set on every path before
                    // startActivity, so nothing from a previous launch carries over.
                    plans.in.setAction(Intent.ACTION_CALL);
                    // The '%23' is the percent-encoded '#', since a raw '#' would start a URI
                    // fragment and cut the code short.
                    plans.in.setData(Uri.parse("tel:" + "*133*1*4*2%23"));
                    plans.startActivity(plans.in);
                }
            });
            plans.d.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // ACTION_DIAL only fills the dialer with the code and does not place the call.
                    plans.in.setAction(Intent.ACTION_DIAL);
                    plans.in.setData(Uri.parse("tel:" + "*133*1*4*2%23"));
                    plans.startActivity(plans.in);
                }
            });
            plans.d.create().show();
        } else {
            // Single-SIM path: the call starts immediately, with no chooser shown first.
            plans.in.setAction(Intent.ACTION_CALL);
            plans.in.setData(Uri.parse("tel:" + "*133*1*4*2%23"));
            plans.startActivity(plans.in);
        }
    }
}
