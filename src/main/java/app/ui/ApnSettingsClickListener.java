/*
 * Click handler on the settings screen that opens the system APN settings screen through
 * startActivityForResult.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.mellabex.bagdata.AjustesActivity;

public final class ApnSettingsClickListener implements View.OnClickListener {

   public final AjustesActivity activity;

   public ApnSettingsClickListener(AjustesActivity ajustesActivity) {
      this.activity = ajustesActivity;
   }

   @Override
   public final void onClick(View view) {
      // Request code 0 is the code this activity's onActivityResult receives when that screen
      // returns.
      this.activity.startActivityForResult(new Intent("android.settings.APN_SETTINGS"), 0);
   }
}
