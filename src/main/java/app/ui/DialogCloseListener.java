/*
 * Dialog button handler that stores "cerradoo" under "forrzakeyy" in the preferences handed to the
 * constructor.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.qr.AppUtils;

public final class DialogCloseListener implements DialogInterface.OnClickListener {

   public final SharedPreferences preferences;

   public DialogCloseListener(SharedPreferences preferences) {
      this.preferences = preferences;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      // The which argument is ignored, so any button wired to this listener saves the same value.
      AppUtils.savePreference(this.preferences, "forrzakeyy", "cerradoo");
   }
}
