package com.mellabex.bagdata;

import android.view.View;

/**
 * Dismisses the info dialog only when dialogTag equals "informacion"; any other tag leaves it open.
 */
public final class TelefutilesInfoDialogClickListener implements View.OnClickListener {
   public TelefutilesInfoDialogClickListener(TelefutilesActivity.InfoDialog holder) {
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
