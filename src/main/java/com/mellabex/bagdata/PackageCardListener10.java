/*
 * Sends a carrier code for this package card as a tel: intent, choosing one of two codes by the
 * activity's hasUsim flag. With dualSim set, a dialog offers either an immediate call on the
 * default SIM or the dialer. Otherwise the call is placed directly, but only when
 * checkCallPermission returns true. Every path sets both the action and the data on the shared
 * intentE before starting it.
 */
package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class PackageCardListener10 implements View.OnClickListener {
   public PackageCardListener10(PaquetesActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // dialogBuilder4 is also used by PackageCardListener8, so replacing it on every click keeps
      // that listener's buttons from carrying over.
      this.activity.dialogBuilder4 = new AlertDialog.Builder(this.activity);
      if (this.activity.dualSim) {
         this.activity.dialogBuilder4.setTitle("Escoja SIM");
         this.activity.dialogBuilder4.setMessage("Seleccione con que SIM desea realizar dicha operación");
         this.activity.dialogBuilder4.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               // When checkCallPermission returns false, pressing this button starts nothing and
               // the dialog simply closes.
               if (PackageCardListener10.this.activity.checkCallPermission()) {
                  PackageCardListener10.this.activity.intentE.setAction("android.intent.action.CALL");
                  // "%23" is the percent-encoded '#', so Uri.parse keeps it in the number instead
                  // of treating it as the start of a fragment.
                  PackageCardListener10.this.activity.intentE.setData(Uri.parse((PackageCardListener10.this.activity.hasUsim ? "tel:*133*1*4*5" : "tel:*133*1*3*5") + "%23"));
                  PackageCardListener10.this.activity.startActivity(PackageCardListener10.this.activity.intentE);
               }
            }
         });
         this.activity.dialogBuilder4.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               // ACTION_DIAL only opens the dialer with the code filled in and needs no call
               // permission; the user then places the call.
               PackageCardListener10.this.activity.intentE.setAction("android.intent.action.DIAL");
               PackageCardListener10.this.activity.intentE.setData(Uri.parse((PackageCardListener10.this.activity.hasUsim ? "tel:*133*1*4*5" : "tel:*133*1*3*5") + "%23"));
               PackageCardListener10.this.activity.startActivity(PackageCardListener10.this.activity.intentE);
            }
         });
         this.activity.dialogBuilder4.create().show();
      } else if (this.activity.checkCallPermission()) {
         this.activity.intentE.setAction("android.intent.action.CALL");
         this.activity.intentE.setData(Uri.parse((this.activity.hasUsim ? "tel:*133*1*4*5" : "tel:*133*1*3*5") + "%23"));
         this.activity.startActivity(this.activity.intentE);
      }
   }

   public final PaquetesActivity activity;
}
