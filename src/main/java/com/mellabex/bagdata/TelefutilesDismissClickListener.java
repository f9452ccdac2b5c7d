/*
 * Writes "3" under "key99" into the given SharedPreferences through AppUtils.savePreferenceNow,
 * then closes the activity's simChoiceDialog. The holder and the preferences come from the
 * constructor and are never replaced.
 */
package com.mellabex.bagdata;

import android.content.SharedPreferences;
import android.view.View;

import app.qr.AppUtils;

public final class TelefutilesDismissClickListener implements View.OnClickListener {
   public TelefutilesDismissClickListener(TelefutilesActivity.SimChoiceDialog dialogHolder, SharedPreferences preferences) {
      this.dialogHolder = dialogHolder;
      this.preferences = preferences;
   }

   @Override
   public final void onClick(View view) {
      AppUtils.savePreferenceNow(this.preferences, "key99", "3");
      this.dialogHolder.activity.simChoiceDialog.dismiss();
   }

   public final TelefutilesActivity.SimChoiceDialog dialogHolder;
   public final SharedPreferences preferences;
}
