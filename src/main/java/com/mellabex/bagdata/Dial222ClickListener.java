/*
 * Sends the fixed tel code *222# from the combined-plans screen through the reused intent in4.
 * When dualsimm is set, the shared builder d becomes a SIM chooser: "Predeterminada" calls
 * directly with ACTION_CALL, and "Escoja" opens the dialer with ACTION_DIAL. Otherwise the call is
 * placed right away. Nothing is launched until a chooser button is pressed.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class Dial222ClickListener implements View.OnClickListener {
    public final PlanesCombinados plans;

    public Dial222ClickListener(final PlanesCombinados plans) {
        this.plans = plans;
    }

    @Override
    public void onClick(final View v) {
        // The builder d is shared with other plan listeners. Title, message and both button
        // handlers are set afresh on every click so that these four settings from another listener
        // are replaced.
        if (plans.dualsimm) {
            plans.d.setTitle("Escoja SIM");
            plans.d.setMessage("Seleccione con que SIM desea realizar dicha operación");
            plans.d.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // in4 is reused across clicks. Each path sets both action and data
                    // before starting it, so nothing from an earlier launch carries over.
                    plans.in4.setAction(Intent.ACTION_CALL);
                    // The '%23' in the URI is the encoded '#', because an unencoded '#' would
                    // begin a URI fragment.
                    plans.in4.setData(Uri.parse("tel:" + "*222%23"));
                    plans.startActivity(plans.in4);
                }
            });
            plans.d.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // ACTION_DIAL only shows the code in the dialer and does not place the call.
                    plans.in4.setAction(Intent.ACTION_DIAL);
                    plans.in4.setData(Uri.parse("tel:" + "*222%23"));
                    plans.startActivity(plans.in4);
                }
            });
            plans.d.create().show();
        } else {
            // Single-SIM path: ACTION_CALL with the same URI, and no chooser shown.
            plans.in4.setAction(Intent.ACTION_CALL);
            plans.in4.setData(Uri.parse("tel:" + "*222%23"));
            plans.startActivity(plans.in4);
        }
    }
}
