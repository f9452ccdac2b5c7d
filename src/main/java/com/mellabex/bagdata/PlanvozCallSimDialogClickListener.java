/*
 * Sends a fixed carrier code through auxIntentC as a tel: intent. When dualSimEnabled is set, the
 * shared dialogBuilder is refilled with a SIM choice, where the positive button calls directly and
 * the negative button opens the dialer. Otherwise the call begins right away.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class PlanvozCallSimDialogClickListener implements View.OnClickListener {
   public PlanvozCallSimDialogClickListener(PlanvozActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      if (this.activity.dualSimEnabled) {
         // This builder is shared with the other Planvoz listeners, so every setting is written
         // again here; otherwise a previous listener's buttons and their intents would be shown.
         this.activity.dialogBuilder.setTitle("Escoja SIM");
         this.activity.dialogBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
         this.activity.dialogBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               // auxIntentC is reused across clicks, so the action is set on each path; without
               // this, a DIAL left by the negative button would stay in place.
               PlanvozCallSimDialogClickListener.this.activity.auxIntentC.setAction("android.intent.action.CALL");
               // '#' is written as "%23" so that Uri.parse keeps it in the number rather than
               // splitting it off as a fragment.
               PlanvozCallSimDialogClickListener.this.activity.auxIntentC.setData(Uri.parse("tel:*133*3*2%23"));
               PlanvozCallSimDialogClickListener.this.activity.startActivity(PlanvozCallSimDialogClickListener.this.activity.auxIntentC);
            }
         });
         this.activity.dialogBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               // DIAL stops at the dialer with the code entered; the call is only placed if the
               // user confirms there.
               PlanvozCallSimDialogClickListener.this.activity.auxIntentC.setAction("android.intent.action.DIAL");
               PlanvozCallSimDialogClickListener.this.activity.auxIntentC.setData(Uri.parse("tel:*133*3*2%23"));
               PlanvozCallSimDialogClickListener.this.activity.startActivity(PlanvozCallSimDialogClickListener.this.activity.auxIntentC);
            }
         });
         this.activity.dialogBuilder.create().show();
      } else {
         // On single-SIM setups, the click calls straight away without any dialog.
         this.activity.auxIntentC.setAction("android.intent.action.CALL");
         this.activity.auxIntentC.setData(Uri.parse("tel:*133*3*2%23"));
         this.activity.startActivity(this.activity.auxIntentC);
      }

   }

   public final PlanvozActivity activity;
}
