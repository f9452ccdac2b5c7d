/*
 * Starts the fixed code "tel:*222*869%23" from the voice-plan screen through the activity's shared
 * auxIntentB. When dualSimEnabled is set, it reuses the activity's dialogBuilder to offer a direct
 * call ("Predeterminada") or the prefilled dialer ("Escoja"). Otherwise it starts the call
 * immediately. It makes no permission check before the CALL intent.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class PlanvozCallListener implements View.OnClickListener {
    /**
     * Activity holding the flag, shared builder and intent that every path below reads.
     */
    public final PlanvozActivity planvozActivity;

    public PlanvozCallListener(PlanvozActivity planvozActivity) {
        this.planvozActivity = planvozActivity;
    }

    @Override
    public final void onClick(View view) {
        // The builder is shared with PlanvozCall133Listener, so title, message and both buttons
        // are all set again here before create(); skipping one would leave that listener's button
        // in this dialog.
        if (this.planvozActivity.dualSimEnabled) {
            this.planvozActivity.dialogBuilder.setTitle("Escoja SIM");
            this.planvozActivity.dialogBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
            this.planvozActivity.dialogBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    PlanvozCallListener.this.planvozActivity.auxIntentB.setAction("android.intent.action.CALL");
                    PlanvozCallListener.this.planvozActivity.auxIntentB.setData(Uri.parse("tel:*222*869%23"));
                    PlanvozCallListener.this.planvozActivity.startActivity(PlanvozCallListener.this.planvozActivity.auxIntentB);
                }
            });
            this.planvozActivity.dialogBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // DIAL only opens the dialer with the code prefilled; nothing is called until
                    // the user confirms there.
                    PlanvozCallListener.this.planvozActivity.auxIntentB.setAction("android.intent.action.DIAL");
                    PlanvozCallListener.this.planvozActivity.auxIntentB.setData(Uri.parse("tel:*222*869%23"));
                    PlanvozCallListener.this.planvozActivity.startActivity(PlanvozCallListener.this.planvozActivity.auxIntentB);
                }
            });
            this.planvozActivity.dialogBuilder.create().show();
            return;
        }
        // auxIntentB may still hold DIAL from an earlier chooser tap, so the action is reset to
        // CALL before starting.
        this.planvozActivity.auxIntentB.setAction("android.intent.action.CALL");
        this.planvozActivity.auxIntentB.setData(Uri.parse("tel:*222*869%23"));
        this.planvozActivity.startActivity(this.planvozActivity.auxIntentB);
    }
}
