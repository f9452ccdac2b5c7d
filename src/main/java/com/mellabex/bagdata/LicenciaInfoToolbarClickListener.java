/*
 * Handles a click in the license dialog by branching on the activity's toolbarTag. "infoToolbar"
 * only closes the dialog. "tuto" first starts a tap-target hint on linear12, using an SMS prompt
 * built with numeroMovil, then sets cost to 2.0 and closes the dialog.
 */
package com.mellabex.bagdata;

import android.view.View;

import app.adapter.FormatHelper;
import app.qr.AppUtils;

public final class LicenciaInfoToolbarClickListener implements View.OnClickListener { public LicenciaInfoToolbarClickListener(LicenciaActivity.LicenseDialog holder) {
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      LicenciaActivity activity = this.holder.activity;
      // toolbarTag must be non-null because equals is called on it; a tag that matches neither
      // literal leaves the dialog open.
      if (activity.toolbarTag.equals("infoToolbar")) {
         activity.dialog.dismiss();
      }

      activity = this.holder.activity;
      if (activity.toolbarTag.equals("tuto")) {
         activity.showTapTarget(activity.linear12, "Primero", AppUtils.appendToString(FormatHelper.newStringBuilder("Envíe un sms con el código al número "), activity.numeroMovil, ""));
         this.holder.activity.cost = 2.0D;
         this.holder.activity.dialog.dismiss();
      }

   }

   public final LicenciaActivity.LicenseDialog holder;
}
