package com.mellabex.bagdata;

import android.view.View;

/**
 * Closes the info dialog only when show_dialog equals "info_paquetes"; other ids leave it open.
 */
public final class PaquetesInfoClickListener implements View.OnClickListener {
   public PaquetesInfoClickListener(PaquetesActivity.InfoDialog holder) {
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      PaquetesActivity activity = this.holder.activity;
      if (activity.show_dialog.equals("info_paquetes")) {
         activity.dialog.dismiss();
      }

   }

   public final PaquetesActivity.InfoDialog holder;
}
