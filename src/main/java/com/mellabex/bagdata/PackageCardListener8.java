/*
 * Sends this package card's carrier code as a tel: intent, choosing between two codes with
 * hasUsim. When dualSim is set, a SIM dialog offers a direct call or the dialer. Otherwise the
 * call starts at once, and only if checkCallPermission returns true. The activity's intentD is
 * reused, so each path writes its own action and data first.
 */
package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class PackageCardListener8 implements View.OnClickListener {
   public PackageCardListener8(PaquetesActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // A fresh builder stored in the shared dialogBuilder4 field means no title or buttons set by
      // PackageCardListener10 survive into this dialog.
      this.activity.dialogBuilder4 = new AlertDialog.Builder(this.activity);
      if (this.activity.dualSim) {
         this.activity.dialogBuilder4.setTitle("Escoja SIM");
         this.activity.dialogBuilder4.setMessage("Seleccione con que SIM desea realizar dicha operación");
         this.activity.dialogBuilder4.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               // If permission is missing, the button starts no intent and the dialog just closes.
               if (PackageCardListener8.this.activity.checkCallPermission()) {
                  PackageCardListener8.this.activity.intentD.setAction("android.intent.action.CALL");
                  // The trailing "%23" encodes '#'; left raw, Uri.parse would read it as a
                  // fragment and drop it from the number.
                  PackageCardListener8.this.activity.intentD.setData(Uri.parse((PackageCardListener8.this.activity.hasUsim ? "tel:*133*1*4*4" : "tel:*133*1*3*4") + "%23"));
                  PackageCardListener8.this.activity.startActivity(PackageCardListener8.this.activity.intentD);
               }
            }
         });
         this.activity.dialogBuilder4.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               // DIAL needs no call permission; it only fills the dialer, and the user completes
               // the call there.
               PackageCardListener8.this.activity.intentD.setAction("android.intent.action.DIAL");
               PackageCardListener8.this.activity.intentD.setData(Uri.parse((PackageCardListener8.this.activity.hasUsim ? "tel:*133*1*4*4" : "tel:*133*1*3*4") + "%23"));
               PackageCardListener8.this.activity.startActivity(PackageCardListener8.this.activity.intentD);
            }
         });
         this.activity.dialogBuilder4.create().show();
      } else if (this.activity.checkCallPermission()) {
         this.activity.intentD.setAction("android.intent.action.CALL");
         this.activity.intentD.setData(Uri.parse((this.activity.hasUsim ? "tel:*133*1*4*4" : "tel:*133*1*3*4") + "%23"));
         this.activity.startActivity(this.activity.intentD);
      }
   }

   public final PaquetesActivity activity;
}
