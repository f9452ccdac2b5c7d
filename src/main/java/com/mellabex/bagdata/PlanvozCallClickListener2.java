/*
 * Sends a fixed carrier code through auxIntentE as a tel: intent. When dualSimEnabled is set, the
 * activity's shared dialogBuilder is filled with a SIM choice. Its positive button calls at once,
 * and its negative button opens the dialer. Otherwise the call starts directly.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class PlanvozCallClickListener2 implements View.OnClickListener {
   public PlanvozCallClickListener2(PlanvozActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      if (this.activity.dualSimEnabled) {
         // dialogBuilder belongs to the activity and is filled by the other Planvoz listeners too,
         // so the title, the message and both buttons are set again to replace what an earlier
         // click left.
         this.activity.dialogBuilder.setTitle("Escoja SIM");
         this.activity.dialogBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
         this.activity.dialogBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               // The action is set on every path because an earlier press of the negative button
               // may have left auxIntentE holding DIAL.
               PlanvozCallClickListener2.this.activity.auxIntentE.setAction("android.intent.action.CALL");
               // "%23" is the encoded '#', which keeps the symbol in the number when the Uri is
               // parsed.
               PlanvozCallClickListener2.this.activity.auxIntentE.setData(Uri.parse("tel:*133*3*4%23"));
               PlanvozCallClickListener2.this.activity.startActivity(PlanvozCallClickListener2.this.activity.auxIntentE);
            }
         });
         this.activity.dialogBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               // DIAL puts the code into the dialer without calling, so the user places the call
               // there.
               PlanvozCallClickListener2.this.activity.auxIntentE.setAction("android.intent.action.DIAL");
               PlanvozCallClickListener2.this.activity.auxIntentE.setData(Uri.parse("tel:*133*3*4%23"));
               PlanvozCallClickListener2.this.activity.startActivity(PlanvozCallClickListener2.this.activity.auxIntentE);
            }
         });
         this.activity.dialogBuilder.create().show();
      } else {
         // Without dual SIM, no dialog is shown and the call is placed immediately.
         this.activity.auxIntentE.setAction("android.intent.action.CALL");
         this.activity.auxIntentE.setData(Uri.parse("tel:*133*3*4%23"));
         this.activity.startActivity(this.activity.auxIntentE);
      }

   }

   public final PlanvozActivity activity;
}
