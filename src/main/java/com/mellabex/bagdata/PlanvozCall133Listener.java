/*
 * Starts the fixed code "tel:*133*3*1%23" from the voice-plan screen, using the activity's shared
 * dialogBuilder and auxIntentA. With dualSimEnabled it first shows a chooser: one button places
 * the call and the other opens the dialer prefilled. Otherwise it places the call at once. No
 * permission check is made here before the CALL intent starts.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class PlanvozCall133Listener implements View.OnClickListener {
    /**
     * Activity providing the dual-SIM flag, the shared builder and intent, and the context for
     * startActivity.
     */
    public final PlanvozActivity planvozActivity;

    public PlanvozCall133Listener(PlanvozActivity planvozActivity) {
        this.planvozActivity = planvozActivity;
    }

    @Override
    public final void onClick(View view) {
        // dialogBuilder belongs to the activity and is not recreated, so each tap overwrites its
        // title, message and both buttons before create(); PlanvozCallListener reconfigures the
        // same builder the same way.
        if (this.planvozActivity.dualSimEnabled) {
            this.planvozActivity.dialogBuilder.setTitle("Escoja SIM");
            this.planvozActivity.dialogBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
            this.planvozActivity.dialogBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    PlanvozCall133Listener.this.planvozActivity.auxIntentA.setAction("android.intent.action.CALL");
                    PlanvozCall133Listener.this.planvozActivity.auxIntentA.setData(Uri.parse("tel:*133*3*1%23"));
                    PlanvozCall133Listener.this.planvozActivity.startActivity(PlanvozCall133Listener.this.planvozActivity.auxIntentA);
                }
            });
            this.planvozActivity.dialogBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // DIAL opens the dialer with the number filled in instead of placing the call.
                    PlanvozCall133Listener.this.planvozActivity.auxIntentA.setAction("android.intent.action.DIAL");
                    PlanvozCall133Listener.this.planvozActivity.auxIntentA.setData(Uri.parse("tel:*133*3*1%23"));
                    PlanvozCall133Listener.this.planvozActivity.startActivity(PlanvozCall133Listener.this.planvozActivity.auxIntentA);
                }
            });
            this.planvozActivity.dialogBuilder.create().show();
            return;
        }
        // Action and data are set on every tap because auxIntentA is shared and may still carry
        // DIAL from an earlier chooser choice.
        this.planvozActivity.auxIntentA.setAction("android.intent.action.CALL");
        this.planvozActivity.auxIntentA.setData(Uri.parse("tel:*133*3*1%23"));
        this.planvozActivity.startActivity(this.planvozActivity.auxIntentA);
    }
}
