package com.mellabex.bagdata;

import android.view.View;

/**
 * Closes the info dialog only when infoId equals "info_paquetes"; other ids leave it open.
 */
public final class PaquetesInfoClickListener implements View.OnClickListener {
   public PaquetesInfoClickListener(PaquetesActivity.InfoDialog holder) {
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      PaquetesActivity activity = this.holder.activity;
      if (activity.infoId.equals("info_paquetes")) {
         activity.infoDialog.dismiss();
      }

   }

   public final PaquetesActivity.InfoDialog holder;
}
