package com.mellabex.bagdata;

import android.view.View;

/**
 * Closes the info dialog only while dialogTag equals "informacion"; otherwise the click does
 * nothing.
 */
public final class TelefutilesInfoClickListener implements View.OnClickListener {
   public TelefutilesInfoClickListener(TelefutilesActivity.InfoDialog holder) {
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      TelefutilesActivity activity = this.holder.activity;
      if (activity.dialogTag.equals("informacion")) {
         activity.infoDialog.dismiss();
      }

   }

   public final TelefutilesActivity.InfoDialog holder;
}
