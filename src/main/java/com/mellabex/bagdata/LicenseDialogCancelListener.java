/*
 * Has the same two branches as the toolbar listener, with their actions swapped. When toolbarTag
 * is "infoToolbar" it starts the tap-target hint on linear12 with the SMS prompt ending in
 * numeroMovil, sets cost to 2.0 and closes the dialog. When toolbarTag is "tuto" it only closes
 * the dialog.
 */
package com.mellabex.bagdata;

import android.view.View;

import app.adapter.FormatHelper;
import app.qr.AppUtils;

public final class LicenseDialogCancelListener implements View.OnClickListener { public LicenseDialogCancelListener(LicenciaActivity.LicenseDialog holder) {
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      LicenciaActivity activity = this.holder.activity;
      // toolbarTag must be non-null, since equals is called on it; any other tag leaves the dialog
      // as it is.
      if (activity.toolbarTag.equals("infoToolbar")) {
         activity.showTapTarget(activity.linear12, "Primero", AppUtils.appendToString(FormatHelper.newStringBuilder("Envíe un sms con el código al número "), activity.numeroMovil, ""));
         this.holder.activity.cost = 2.0D;
         this.holder.activity.dialog.dismiss();
      }

      activity = this.holder.activity;
      if (activity.toolbarTag.equals("tuto")) {
         activity.dialog.dismiss();
      }

   }

   public final LicenciaActivity.LicenseDialog holder;
}
